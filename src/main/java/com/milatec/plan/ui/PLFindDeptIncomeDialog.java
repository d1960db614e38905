/*
 * Modal dialog listing per-budget-unit control records in an FListPanel, with a unit picker and a
 * filter button above and a close button below. The constructor shows the list passed in and keeps
 * it as the cache only when it holds more than one row. Otherwise the first filter click loads
 * records from planNormalBusiness and turns them into cached rows. Filtering keeps cached rows
 * whose "en_code" starts with the code before the first space in the picker's text, or shows the
 * whole cache when there is no code.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class PLFindDeptIncomeDialog extends FDialog {

	private FButton quitBtn;

	private FButton searchBtn;

	private FInputPanel inputPanel;

	private FPanel titlePanel;

	private FTreeAssistInput enInput;
	
	IPlanNormalBusiness planNormalBusiness = BusinessFactory.
		getPlanNormalBusiness();
	
	private FListPanel table;
	
	/**
	 * Unfiltered rows, null until set by the constructor or a successful load; every filter reads
	 * from it.
	 */
	private List cacheList; // 缓存列表数据
	
	/**
	 * Result of the last filter with a code, rebuilt on each such filter.
	 */
	private List dataList;
	
	private DisplayPanel panel;

	/**
	 * panel must be assigned before initTable, which takes its cursor and UI id from it. init
	 * shows the modal dialog, so the constructor returns only after it is closed.
	 */
	public PLFindDeptIncomeDialog(List dataList, DisplayPanel panel) {
		super(Global.mainFrame);
		this.panel = panel;
		if (dataList != null && dataList.size() > 1)
			cacheList = dataList;
		initTable(dataList);
		init();
	}

	public void init() {

		initTitle();
		JPanel btnPanel = btnPanel();
		this.getContentPane().add(btnPanel, BorderLayout.SOUTH);
		this.setSize(400, 300);
		this.setModal(true);
		this.setResizable(false);
		Dimension dim = this.getToolkit().getScreenSize();
		this.setLocation((dim.width - this.getWidth()) / 2, (dim.height - this
				.getHeight()) / 2);
		this.show();

	}

	private void initTitle() {
		enInput = new FTreeAssistInput();

		enInput.setSource("EN");

		enInput.setVisible(true);
		enInput.setTitle("  预算单位：");
		enInput.setPreferredSize(new Dimension(240, 20));
		enInput.setEditable(false);

		searchBtn = new FButton();
		searchBtn.setText("筛选");
		searchBtn.setBorderVisible(true);
		searchBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Loads the cache on first use; if that load failed the cache is still null and
				// the click does nothing more.
				initList();
				if (cacheList == null)
					return;
				// 刷新表格
				String en_code = enInput.getText();
				// Keeps the text before the first space as the unit code, so "1010 name" gives
				// "1010". No text, or text without a space, means no filter, and a leading space
				// gives an empty code that matches every row.
				if (en_code != null && en_code.indexOf(" ") != -1)
					en_code = en_code.substring(0, en_code.indexOf(" "));
				else
					en_code = null;
				refreshTable(en_code);
			}
		});

		titlePanel = new FPanel();
		titlePanel.setLayout(new BorderLayout());

		FPanel titleLeftPanel = new FPanel();

		titleLeftPanel.add(enInput);
		titleLeftPanel.add(searchBtn);

		titlePanel.add(titleLeftPanel, BorderLayout.WEST);
		getContentPane().add(titlePanel, BorderLayout.NORTH);
	}

	private void initTable(List list) {
		try
        {
			panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			table = new FListPanel();
			table.setPreferredSize(new Dimension(400, 300));
            table.create(panel.getCurrentUiID("002",4));  // 单独初始化表格
            // The component returned here is handed back to replaceTableAsDone once the data is
            // set.
            Component c = PlatformTools.replaceTableAsDoing(table);
            table.setData((List)null);
            table.setData(list);
            panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            PlatformTools.replaceTableAsDone(c, table);
            table.updateUI();
        }
        catch(Exception e)
        {
            LogClient.error(e.getMessage());
            // Failures are logged and rethrown as PlatformException wrapping the exception itself.
            throw new PlatformException(e);
        }
        finally
        {
            // Resets the cursor even when creating the table throws.
            panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
		this.getContentPane().add(table,BorderLayout.CENTER);
	}

	private JPanel btnPanel() {
		JPanel btnPanel = new JPanel();
		quitBtn = new FButton();
		quitBtn.setText("确定");
		quitBtn.setBorderVisible(true);
		quitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
		btnPanel.add(quitBtn);
		// The SOUTH slot of BorderLayout stretches the panel to the dialog's width, so only the
		// 40-pixel height takes effect.
		btnPanel.setPreferredSize(new Dimension(-49, 40));
		return btnPanel;
	}
	
	/**
	 * Loads from the service only when nothing is cached. A failed call reports the error and
	 * leaves the cache unset, so the next search loads again.
	 */
	public void initList() {
		if (cacheList == null) {
			List dtoList = new ArrayList();
			try {
				dtoList = planNormalBusiness.getSumCtrlRecordsByCtrlType(
						"401", null, null);
			} catch (Exception e) {
				e.printStackTrace();
				PlatformTools.showFailDialog("加载控制数据失败：" + e.getMessage());
				return;
			}
			// Any successful call, even one with no records, sets the cache, so later searches
			// reuse it instead of loading again.
			getTableDataList(dtoList);
		}
	}
	
	/**
	 * Expects cacheList to be non-null. The empty-string test inside the loop lets an empty code
	 * keep every row.
	 */
	private void refreshTable(String en_code) {
		if (en_code != null) {
			dataList = new ArrayList();
			int n = cacheList.size();
			for (int i = 0; i < n; i++) {
				XMLData data = (XMLData) cacheList.get(i);
				if (en_code == null || en_code.toString().equals("")
						|| data.get("en_code").toString().startsWith(en_code))
					dataList.add(data);
			}
			table.setData(dataList);
		} else {
			table.setData(cacheList);
		}
	}

	
	/**
	 * Replaces the cache with one XMLData row per non-null DTO, copying the money, unit and
	 * mk_name values. It adds left_money as avi_money minus use_money, computed with BigDecimal
	 * from their string forms, so 1000.50 and 200.25 give "800.25".
	 */
	private  void getTableDataList(List dtoList) {
		cacheList = new ArrayList();
		if (dtoList != null && dtoList.size() > 0) {
			int n = dtoList.size();
			for (int i = 0; i < n; i++){
				FCtrlRecordDTO tempDto = (FCtrlRecordDTO) dtoList.get(i);
				if (tempDto != null) {
					XMLData data = new XMLData();
					data.put("avi_money",tempDto.getAvi_money());// 可用金额
					data.put("use_money",tempDto.getUse_money());// 已使用金额
					data.put("en_name",tempDto.getEn_name());// 预算单位名称
					data.put("en_code",tempDto.getEn_code());// 预算单位编码
					data.put("mk_name",tempDto.getMk_name());
					BigDecimal left_money = new BigDecimal(data.get("avi_money").toString()).
					subtract(new BigDecimal(data.get("use_money").toString()));
					data.put("left_money",left_money.toString());
					cacheList.add(data);
				}
			}
		}
	}	
}
