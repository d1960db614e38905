/*
 * Shows a modal window that splits imported budget rows into those that passed the code check
 * (upper table) and those that did not (lower table). The constructor builds the layout, starts a
 * LoadImportBudgetData thread, and then sizes, centers and shows the window. The result tables
 * stay empty until refreshDialog hooks a LoadAfterBudgetCheckThread into the upper page roller.
 * That thread's jump method queries the business interface with the host panel's user and the
 * control panel's filter, filling both tables. Double-clicking an upper row opens a detail dialog
 * chosen by its is_convert value.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.exception.ViewException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.DoubleListWithExplain;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.ListMessageDialog;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;

public class PLImportDataBudgetCheckDialog extends FDialog {
	
	/**
	 * Host panel that supplies the user and the UI ids, and whose cursor the loader thread
	 * switches while loading.
	 */
	DisplayPanel panel;
	
	IPlanNormalBusiness business;
	
	private FramePanel sheet;

	private DoubleListWithExplain doublePanel;

	FListPanel topTable;

	private FListPanel lowTable;

	private FQueryPanel queryPanel;

	/**
	 * Toggle placed at the right edge of the upper table's query area and exposed through
	 * getCheckBox.
	 */
	private final FCheckBox checkBox = new FCheckBox();

	private PLImportDataBudgetCheckContorlPanel controlPanel;

	/**
	 * initUI is not run here, so every UI and business field stays unset.
	 */
	public PLImportDataBudgetCheckDialog() {
	} 

	public PLImportDataBudgetCheckDialog(DisplayPanel panel, IPlanNormalBusiness business) {
		super(Global.mainFrame);
		this.panel = panel;
		this.business = business;
		// The UI is built first, so the tables and control panel exist before the background load
		// starts and the window is shown.
		initUI();
		(new LoadImportBudgetData(panel, this)).start();
		setLocation();
	}

	private void initUI() {
		doublePanel = new DoubleListWithExplain();
		doublePanel.setLowPageRollerVisible(false);
		sheet = new FramePanel(doublePanel);
		doublePanel.hideExplainArea(true);//隐藏下方说明区域
		topTable = doublePanel.getHighTable();
		lowTable = doublePanel.getLowTable();
		queryPanel = new FQueryPanel();
		try {
			// The query panel uses a 003 id and both tables are created from the same 002 id.
			queryPanel.create(this.panel.getCurrentUiID("003", 1));
			topTable.create(this.panel.getCurrentUiID("002", 2));
			lowTable.create(this.panel.getCurrentUiID("002", 2));
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
			throw new ViewException(ex.getMessage(), ex);
		}
		doublePanel.setHighTitle("通过编码检查数据:");
		doublePanel.setLowTitle("未通过编码检查数据:");
		checkBox.setTitle("只显示对应多条指标数据:");
		checkBox.setTitleAdapting(true);
		// The empty center filler pushes the check box to the right edge of the upper query area.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JPanel(), BorderLayout.CENTER);
		panel.add(checkBox, BorderLayout.EAST);
		doublePanel.addQueryComponentToHigh(panel);
        Container con = this.getContentPane();
        con.setLayout(new BorderLayout());
		controlPanel = new PLImportDataBudgetCheckContorlPanel(this, this.panel, this.business);
		con.add(controlPanel,BorderLayout.NORTH);
		con.add(sheet,BorderLayout.CENTER);   		
        addActionListener();
	}

	private void setLocation() {
		setTitle("指标检查界面");

		// The window has a fixed 850x600 size and is centered; on a 1920x1080 screen its corner
		// lands at ((1920-850)/2, (1080-600)/2) = (535, 240).
		Dimension dim = new Dimension(850, 600);
		setSize(dim);

		setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - dim.width) / 2,
                (Toolkit.getDefaultToolkit().getScreenSize().height - dim.height) / 2);
		setResizable(false);
		setModal(true);
		// The completion message appears before the dialog itself becomes visible and tells the
		// user to press refresh to load the results.
		PlatformTools.showSuccessDialog("指标检查完毕,请按刷新显示结果！");
		setVisible(true);
	}
	
	public void refreshDialog() {
		// Each call loads on a new thread, and the tables stay empty until this is invoked.
		new LoadAfterBudgetCheckThread(this).start();
	}

	/**
	 * Pager callback: once it is registered with the upper page roller, paging calls jump, which
	 * reloads both tables for the requested page.
	 */
	static class LoadAfterBudgetCheckThread extends Thread implements Rollable {

		private final PLImportDataBudgetCheckDialog dialog;

		LoadAfterBudgetCheckThread(PLImportDataBudgetCheckDialog dialog) {
			this.dialog = dialog;
		}

		public void run() {
			FPageRoller pageRoller = dialog.getFPageRoller();
			// With no rows yet, this becomes the roller's Rollable; otherwise it is added and the
			// current page is reloaded at once.
			if (pageRoller.getTotalRows() == 0)
				pageRoller.setRollable(this);
			else {
				pageRoller.addRollable(this);
				pageRoller.onJump(pageRoller.getCurrentPageIndex());
			}
		}

		public int jump(int pageIndex, int pageRow) {
			int totalCount = 0;
			try {
				dialog.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				FPaginationDTO pageSet = new FPaginationDTO();
				pageSet.setCurrpage(pageIndex);
				pageSet.setRows(pageRow);
				// The page size is written both as rows and as page count, and the requested index
				// becomes the current page.
				pageSet.setPagecount(pageRow);

				FTable topTable = dialog.doublePanel.getHighTable();
				FTable lowTable = dialog.doublePanel.getLowTable();

				// 设置数据为空
				topTable.setData((List) null);
				lowTable.setData((List) null);

				// 通过编码
				Component c = PlatformTools.replaceTableAsDoing(topTable);
				// The filtered query runs twice in mode 1: once with the page set for the visible
				// rows, and once with no page set, so the size of the full list gives the total
				// that the method returns.
				List topList = dialog.business.loadAfterBudgetCheckImportData(dialog.panel.getUser(), dialog.controlPanel.getWhere(), pageSet,
						1);
				totalCount = dialog.business.loadAfterBudgetCheckImportData(dialog.panel.getUser(), dialog.controlPanel.getWhere(), null,
						1).size();
				PlatformTools.replaceTableAsDone(c, topTable);
				topTable.setData(topList);

				// 未通过编码
				c = PlatformTools.replaceTableAsDoing(lowTable);
				// The lower table ignores the control panel's filter and paging; it loads all rows
				// in mode -2 with an empty WhereObject.
				List lowList = dialog.business.loadAfterBudgetCheckImportData(dialog.panel.getUser(), new WhereObject(), null,
						-2);
				PlatformTools.replaceTableAsDone(c, lowTable);
				lowTable.setData(lowList);
			} finally {
				// 恢复
				dialog.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));				
			}
			return totalCount;
		}
	}

	public FPageRoller getFPageRoller() {
		return doublePanel.getPageRollerHigh();
	}

	public FQueryPanel getQueryPanel() {
		return queryPanel;
	}

	public FCheckBox getCheckBox() {
		return checkBox;
	}

	/**
	 * A new array is built on each call, with the upper table first.
	 */
	public FTable[] getOperationTable() {
		FTable[] table = new FTable[2];
		table[0] = topTable;
		table[1] = lowTable;
		return table;
	}
	private void addActionListener() {
        topTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
					XMLData data;
					if ((data = topTable
							.getCurrentRow()) == null) {
						return;
                    }
					// Rows whose is_convert is "0" open a message list over the upper table, and
					// any other value opens the detail dialog; single clicks and double clicks
					// with no current row do nothing.
					if (data.get("is_convert").equals("0")) {
						new ListMessageDialog(Global.mainFrame, topTable);
					} else {
						new ShowMoreImportPlanBudgetDialog(Global.mainFrame, PLImportDataBudgetCheckDialog.this.panel, PLImportDataBudgetCheckDialog.this,business);
					}
                }
            }
        });

	}
}
