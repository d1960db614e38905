/*
 * Non-modal dialog that matches a procurement record, held in data, to a budget quota row. init
 * builds the button panel and a PLGovSZTransBudgetListPanel, registers this dialog as the page
 * roller's Rollable so paging calls jump, then sizes and shows itself. The query button and jump
 * both run showBudget. showBudget filters by the query panel, loads one page through
 * loadPLGovTransBudget with data and fills the table with XMLData rows. The match button merges
 * data into the selected row, and save completes and submits it through doFixPlanGovTrans; on
 * success the dialog closes and the owner reloads its current page.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.SingleListOprPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 采购指标选择弹出框
 */
public class PLGovSZTransSetBudgetDialog extends JDialog implements Rollable {

	private static final long serialVersionUID = -3536075804958557186L;
	// 快速查询面板
	private PLGovSZTransBudgetListPanel budgetListPanel;
	// 按钮面板
	private JPanel buttonPanel;
	// 勾对按钮
	private FButton appointButton;

	// 查询按钮
	private FButton refreshButton;

	/**
	 * Assigned only in showBudget, so the match button and save depend on a query having run
	 * first.
	 */
	private FListPanel table;

	private DisplayPanel panel;

	private IDictionary dic;

	private IPlanNormalBusiness planNormalBusiness = null;
	/**
	 * Procurement record being matched; it is merged into the chosen row and passed to the quota
	 * query as a filter. It is set only by the four-argument constructor.
	 */
	private XMLData data;

	public PLGovSZTransSetBudgetDialog() {
		init();
	}

	public PLGovSZTransSetBudgetDialog(DisplayPanel panel) {
		// Non-modal, so the owner window stays usable while the dialog is open.
		super(Global.mainFrame, "对应指标额度", false);
		this.panel = panel;
		init();
	}

	public PLGovSZTransSetBudgetDialog(DisplayPanel panel, CurrentUser user) {
		super(Global.mainFrame, "对应指标额度", false);
		this.panel = panel;
		init();
	}

	public PLGovSZTransSetBudgetDialog(JFrame mainFrame, XMLData data,
			DisplayPanel panel) {
		super(mainFrame, "对应指标额度", false);
		this.data = data;
		this.panel = panel;
		init();
	}

	private void init() {
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

		dic = ServiceFactory.getDictionary();

		Container con = getContentPane();

		con.setLayout(new BorderLayout());
		initButtonPanel();

		budgetListPanel = new PLGovSZTransBudgetListPanel(panel);
		SingleListOprPanel viewList = budgetListPanel.getSingleListPanel();
		viewList.setTitle("指标额度：                       ");

		// Page changes on the roller are routed to jump through this registration.
		budgetListPanel.getSingleListPanel().getPageRoller().setRollable(this);
		List list = budgetListPanel.getSingleListPanel().getTable().getData();

		// When the table has no rows at this point, the dialog is disposed before it is filled or
		// shown.
		if (list == null || list.size() == 0) {
			dispose();
			return;
		}
		con.add(BorderLayout.NORTH, buttonPanel);
		con.add(BorderLayout.CENTER, budgetListPanel);

		Dimension dim = this.getToolkit().getScreenSize();
		int h = 60, w = 100;
		// Example on a 1920×1080 screen: height = 1080 − 240 = 840 and width = 1920 − 500 = 1420,
		// so the size is 1770×840 at location (100, 60).
		int height = (int) dim.getHeight() - h * 4;
		int width = (int) dim.getWidth() - w * 5;
		// 按屏幕大小设置窗口尺寸
		setSize(width + 350, height);
		setLocation(w, h);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		this.setVisible(true);
	}

	private void initButtonPanel() {

		buttonPanel = new JPanel();
		appointButton = new FButton();
		appointButton.setTitle("勾对");
		appointButton.setVisible(true);
		appointButton.setPreferredSize(new Dimension(80, 20));
		appointButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData selData = table.getCurrentRow();
				if (selData == null) {
					PlatformTools.showFailDialog("请先选择勾对指标。");
					return;
				}

				// Record values overwrite same-named keys in the selected row before saving.
				selData.putAll(data);

				boolean success = false;

				try {
					success = save();
				} catch (Exception e1) {
					// An exception from save is shown as a warning; success stays false, so the
					// failure dialog follows it.
					PlatformTools.showWarningDialog(e1.getMessage());
				}

				if (success) {
					PlatformTools.showSuccessDialog("勾对成功");
					dispose();
					panel.onJumpCurrentPage();
				} else {
					PlatformTools.showFailDialog("勾对失败");
				}
			}
		});

		refreshButton = new FButton();
		refreshButton.setTitle("查询");

		refreshButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				showBudget(false);
			}
		});

		// The match button is in grid column 0 and the query button in column 2; nothing occupies
		// column 1.
		GridBagLayout gridbag = new GridBagLayout();
		buttonPanel.setLayout(gridbag);
		buttonPanel.add(appointButton);
		buttonPanel.add(refreshButton);

		// 选择按钮
		int gridwidth = 1, gridheight = 1, anchor = GridBagConstraints.NORTH, fill = GridBagConstraints.BOTH;
		double weightx = 0.0, weighty = 0.0;
		Insets inset = new Insets(1, 1, 1, 1);
		int ipadx = 0, ipady = 0;
		int gridx = 0, gridy = 0;

		GridBagConstraints con = new GridBagConstraints(gridx, gridy,
				gridwidth, gridheight, weightx, weighty, anchor, fill, inset,
				ipadx, ipady);

		gridbag.setConstraints(appointButton, con);

		gridx = 2;
		gridy = 0;
		con = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
				weightx, weighty, anchor, fill, inset, ipadx, ipady);

		gridbag.setConstraints(refreshButton, con);

	}

	/**
	 * Fills the selected row with record values, then runs it through a card built from UI id
	 * "001" so the row picks up the card's element values. It then sets the project code and name,
	 * uses final_money for all three amounts and copies sum_id to fromctrlid when present, and
	 * submits the result.
	 */
	private boolean save() {
		XMLData budgetData = table.getCurrentRow();
		if (budgetData == null) {
			PlatformTools.showFailDialog("没有选择好勾对数据");
			return false;
		}

		budgetData.putAll(data);

		FInputPanel treeCard = new FInputPanel();
		try {
			FCtrlRecordDTO editDto = new FCtrlRecordDTO();
			PlatformTools.populate(editDto, budgetData);
			treeCard.create(panel.getCurrentUiID("001", 1), "261", editDto,
					(List) null);
		} catch (ControlException e) {
			// A create failure is only logged; the card's data is still read and merged, possibly
			// empty.
			LogClient.error(e.getMessage());
		}
		XMLData temData = treeCard.getData();

		budgetData.putAll(temData);
		budgetData.put("gpbarn_code", data.getSubObject("project_no"));
		budgetData.put("gpbarn_name", data.getSubObject("project_name"));
		budgetData.put("input_money", data.getSubObject("final_money"));
		budgetData.put("plan_money", data.getSubObject("final_money"));
		budgetData.put("advice_money", data.getSubObject("final_money"));
		if (budgetData.getSubObject("sum_id") != null) {
			budgetData.put("fromctrlid", budgetData.getSubObject("sum_id"));
		}
		// 执行指标勾兑操作
		return planNormalBusiness.doFixPlanGovTrans(budgetData,
				getPanel().getUser());

	}

	/**
	 * Reloads using the roller's current page index. pageRows is applied to the roller before the
	 * query, so this load uses the new page size.
	 */
	public int jump(int pageIndex, int pageRows) {
		budgetListPanel.getSingleListPanel().getPageRoller().setPageRows(pageRows);
		int i = showBudget(false);
		return i;
	}

	/**
	 * Reads the page index and page size from the roller. The table is swapped for a busy
	 * indicator, and the returned component is needed to restore it. Returns the number of rows
	 * shown, or 0 when none.
	 */
	private int showBudget(boolean isAutoClose) {
		this.table = budgetListPanel.getSingleListPanel().getTable();
		WhereObject where = getPanel().getBlanceWhere(
				budgetListPanel.getQueryPanel(),
				null,
				getPanel().getUser().getBilltype_code());
		FPaginationDTO page = new FPaginationDTO();
		page.setCurrpage(budgetListPanel.getSingleListPanel().getPageRoller()
				.getCurrentPageIndex());
		page.setPagecount(budgetListPanel.getSingleListPanel().getPageRoller()
				.getPageRows());
		Component c = PlatformTools.replaceTableAsDoing(table);

		PageListBean listBean = planNormalBusiness.loadPLGovTransBudget(
				getPanel().getUser(), where, page, data);
		List list = listBean.getDataList();

		// With no results the message is shown; if isAutoClose is set the dialog closes, otherwise
		// the table is restored and given the empty or null list, clearing old rows.
		if (list == null || list.size() == 0) {
			PlatformTools.showFailDialog("根据选中的数据，没有查询到对应的指标数据。");
			if (isAutoClose) {
				dispose();
			} else {
				PlatformTools.replaceTableAsDone(c, table);
				table.setData(list);
				table.updateUI();
			}
			return 0;
		}
		List topList = convertDto2XmlList(list);
		PlatformTools.replaceTableAsDone(c, table);
		table.setData(topList);
		return topList.size();
	}

	/**
	 * Converts each DTO to XMLData; a row that fails is printed and skipped, so the result can be
	 * shorter than the input, and null or empty input gives an empty list.
	 */
	private List convertDto2XmlList(List list) {
		List dataList = new ArrayList();
		if (list != null && list.size() > 0) {
			int n = list.size();
			for (int i = 0; i < n; i++) {
				FCtrlRecordDTO dto = (FCtrlRecordDTO) list.get(i);

				try {
					dataList.add(dto.toXMLData());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return dataList;
	}

	public DisplayPanel getPanel() {
		return panel;
	}

	public void setPanel(DisplayPanel panel) {
		this.panel = panel;
	}
}
