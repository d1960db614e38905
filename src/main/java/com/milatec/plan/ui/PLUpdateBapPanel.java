/*
 * Panel for moving a budget unit's quota rows from one of its accounts to another of the same
 * unit's accounts. init builds the query row and the upper table. Picking a unit loads that unit's
 * accounts into both account pickers. The search and in-transit buttons then check the selections
 * on a background thread, write the unit and account codes and ids into the shared map, and load
 * rows for the configured control type. modify sends that same map, together with the target
 * account, to the business service, so it depends on a search or in-transit lookup having run for
 * the current selection.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.DoubleListWithExplain;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.FramePanelWithQuery;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class PLUpdateBapPanel extends DisplayPanel {
	/**
	 * Split list view whose upper table shows the loaded rows; init hides its lower list and
	 * explain area, so only the upper table is used.
	 */
	DoubleListWithExplain panel;

	private FramePanelWithQuery sheet;

	private FTreeAssistInput budgetInput; // 预算单位

	private FButton search; // 检索按钮

	private FTreeAssistInput choose; // 账户选择

	private FTreeAssistInput modifyAccount; // 变更为。。

	private FButton modify; // 变更按钮

	private FButton find;

	private FLabel label;

	FListPanel topTable; // 上方表格

	private IPlanNormalBusiness planNormalBusiness;

	private WhereObject where;

	/**
	 * Shared query parameters en_code, bap_code, en_id and bap_id, written by serach and
	 * findPayVoucherOnTheWay and read by the double-click handler and modify.
	 */
	Map map = new HashMap();

	private XMLData data;

	JPanel queryPanel;

	/**
	 * A null or empty value makes search, in-transit lookup and modify each stop with a warning
	 * before calling the business service.
	 */
	private String controltype; // 控制类型

	/**
	 * Holds the last non-empty account list loaded for the selected unit.
	 */
	private List bapList;

	private IDictionary dic;

	public void init() {
		// Read from the panel arguments at init time, before any listener can fire.
		controltype = getArg("controltype");
		planNormalBusiness = BusinessFactory
				.getPlanNormalBusiness();
		this.dic = ServiceFactory.getDictionary();

		panel = new DoubleListWithExplain();
		// The upper component gets 59% of any extra space when the split pane is resized.
		panel.getSplitPane().setResizeWeight(0.59D);
		this.sheet = new FramePanelWithQuery(this.panel);

		setLayout(new BorderLayout());
		add(this.sheet, "Center");

		panel.hideExplainArea(true);
		panel.hideLowList();

		initTable();

		this.budgetInput = new FTreeAssistInput("预算单位：", "EN"); // 预算单位选择，要素类型 EN
		this.search = new FButton();
		this.search.setTitle("检索");
		this.search.setVisible(true);
		this.choose = new FTreeAssistInput();
		this.choose.setTitle("帐户选择：");
		this.modifyAccount = new FTreeAssistInput();
		this.modifyAccount.setTitle("变更为：");
		this.modify = new FButton();
		this.modify.setTitle("变更");
		this.find = new FButton();
		this.find.setTitle("显示在途授权支付明细");

		this.label = new FLabel();
		this.label.setTitle("建议先作废在途的授权凭证后在进行帐户变更");

		this.queryPanel = this.sheet.getMainQueryArea();
		// 控件布局
		this.queryPanel.setLayout(new RowPreferedLayout(10));
		this.queryPanel.add(this.budgetInput, new TableConstraints(1, 2, true));
		this.queryPanel.add(this.choose, new TableConstraints(1, 2, true));
		this.queryPanel.add(this.search, new TableConstraints(1, 1, true));
		this.queryPanel.add(this.modifyAccount,
				new TableConstraints(1, 2, true));
		this.queryPanel.add(this.modify, new TableConstraints(1, 1, true));
		this.queryPanel.add(this.find, new TableConstraints(1, 2, true));
		this.queryPanel.add(this.label, new TableConstraints(1, 2, true));
		this.sheet.setQueryAllAreaHeight(26);
		// choose and search stay disabled until a unit with accounts is picked, and modifyAccount
		// until a search loads rows. modify is left enabled and relies on modify()'s own checks.
		this.choose.setEnabled(false);
		this.search.setEnabled(false);
		this.modifyAccount.setEnabled(false);
		this.modify.setEnabled(true);

		initListener();
	}

	private void initTable() {
		this.topTable = this.panel.getHighTable(); // initListener uses it before the thread below runs
		// The table's create call runs off the calling thread; if it throws, the stack trace is
		// printed and the table keeps its default setup.
		Thread thTable = new Thread() {
			public void run() {
				// 上方表格信息
				PLUpdateBapPanel.this.topTable = PLUpdateBapPanel.this.panel
						.getHighTable();
				PLUpdateBapPanel.this.panel.setHighPageRollerVisible(false);
				PLUpdateBapPanel.this.panel.setLowPageRollerVisible(false);

				try {
					PLUpdateBapPanel.this.topTable.create(PLUpdateBapPanel.this
							.getCurrentUiID("002", 1)); // 通过配置资源获取UIID
				} catch (ControlException e) {
					e.printStackTrace();
				}
			}
		};
		thTable.start();
	}

	public void initListener() {
		this.topTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only double clicks open the in-transit dialog, and only for the clicked row.
				if (e.getClickCount() == 2) {
					topTable.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					try {
						XMLData data = topTable.getCurrentRow();
						if (data == null) {
							return;
						}
						// The list holds at most one entry. A row with a null or empty sum_id
						// still opens the dialog, with an empty list.
						List sumIDList = new ArrayList();
						if ((data.get("sum_id") != null)
								&& (!data.get("sum_id").toString().equals(""))) {
							XMLData xmlID = new XMLData();
							xmlID.put("sum_id", data.get("sum_id"));
							sumIDList.add(xmlID);
						}

						// The unit code comes from the map, so it is the one stored by the last
						// search or in-transit lookup, not read from the current picker.
						new PLPayVoucherOnTheWayDialog(PLUpdateBapPanel.this,
								sumIDList, map.get("en_code").toString());
					} catch (Exception ee) {
						ExceptionHandler.showErrorDialog(new BaseException(ee));
					} finally {
						topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
		});

		// When the selected unit's account lookup returns nothing, only a warning is shown and the
		// pickers keep their previous state and data.
		this.budgetInput.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				List list = getELeAccount();
				if ((list == null) || (list.size() == 0)) {
					PlatformTools.showWarningDialog("所选单位的零余额帐户不存在");
				} else {
					choose.setEnabled(true);
					search.setEnabled(true);

					// The old value is cleared before new data is loaded, so an account from the
					// previously picked unit is not kept as the selection.
					choose.setValue(null);
					choose.setData(list);

					modifyAccount.setValue(null);
					modifyAccount.setData(list);
					bapList = list;
				}
			}
		});

		// Loading runs on a new thread so the wait cursor set here can show. serach resets both
		// cursors on every exit path.
		this.search.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				PLUpdateBapPanel.this.topTable.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				PLUpdateBapPanel.this.queryPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				new Thread() {
					public void run() {
						PLUpdateBapPanel.this.serach();
					}
				}.start();
			}
		});

		// Same background pattern as search. modify resets both cursors in its finally block and
		// in each early return.
		this.modify.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				PLUpdateBapPanel.this.topTable.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				PLUpdateBapPanel.this.queryPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				new Thread() {
					public void run() {
						PLUpdateBapPanel.this.modify();
					}
				}.start();
			}
		});

		// Same background pattern. findPayVoucherOnTheWay resets the cursors in its finally block
		// or in the no-control-type branch.
		this.find.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				PLUpdateBapPanel.this.topTable.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				PLUpdateBapPanel.this.queryPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				new Thread() {
					public void run() {
						PLUpdateBapPanel.this.findPayVoucherOnTheWay();
					}
				}.start();
			}
		});

	}

	// 取单位下所有零余额帐户
	private List getELeAccount() {
		// Returns null when no unit is picked. The listener treats null the same as an empty list.
		XMLData data = this.budgetInput.getSelectedData();
		if (data == null) {
			return null;
		}

		String[] strStar = { "*" };
		String code = (String) data.getSubObject("chr_code");
		// For a unit code 001 the filter becomes "owner_code = '001' and account_type = '12' and
		// enabled = 1", passed with a leading "and ".
		String sql = "owner_code = '" + code
				+ "' and account_type = '12' and enabled = 1"; // account_type：零余额帐户类别
		List list = this.dic.findEleValues("bap", null, strStar, true, "", null,
				"and " + sql);
		return list;
	}

	/**
	 * 检索
	 */
	final void serach() {
		// This fresh WhereObject is only stored in the where field for getWhere; the loader does
		// not receive it.
		WhereObject where = new WhereObject();
		XMLData data = this.budgetInput.getSelectedData();
		if (data == null) {
			PlatformTools.showWarningDialog("没有选择预算单位");
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		XMLData bapdata = this.choose.getSelectedData();
		if (bapdata == null) {
			PlatformTools.showWarningDialog("没有选择零余额帐户");
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// Clearing first means that a failed or rejected load leaves an empty table instead of the
		// previous account's rows.
		this.topTable.setData(new ArrayList());

		String en_code = (String) data.getSubObject("chr_code");
		String en_id = (String) data.getSubObject("chr_id");
		String bap_code = (String) bapdata.getSubObject("chr_code");
		String bap_id = (String) bapdata.getSubObject("chr_id");
		// Each search overwrites these four keys, and modify later reads the same values.
		getMap().put("en_code", en_code);
		getMap().put("bap_code", bap_code);
		getMap().put("en_id", en_id);
		getMap().put("bap_id", bap_id);

		this.where = where;
		if ((this.controltype != null) && (!this.controltype.equals(""))) {
			List list;
			try {
				list = this.planNormalBusiness.loadPlanBoundByCtrlType(
						getUser(), getMap(), null, this.controltype);
			} catch (Exception ee) {
				this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				ExceptionHandler.showErrorDialog(new BaseException(ee));
				return;
			}
			this.topTable.setData(list);
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// The target picker becomes usable only after rows have loaded for the chosen account.
			this.modifyAccount.setEnabled(true);
		} else {
			PlatformTools.showWarningDialog("控制类型没有配置");
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 查询在途授权凭证
	 */
	final void findPayVoucherOnTheWay() {
		// Checks the same selections as serach and fills the map the same way, then opens a dialog
		// for the loaded rows.
		WhereObject where = new WhereObject();
		XMLData data = this.budgetInput.getSelectedData();
		if (data == null) {
			PlatformTools.showWarningDialog("没有选择预算单位");
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		XMLData bapdata = this.choose.getSelectedData();
		if (bapdata == null) {
			PlatformTools.showWarningDialog("没有选择零余额帐户");
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		this.topTable.setData(new ArrayList());

		this.where = where;
		if ((this.controltype != null) && (!this.controltype.equals(""))) {

			try {
				String en_code = (String) data.getSubObject("chr_code");
				String en_id = (String) data.getSubObject("chr_id");
				String bap_code = (String) bapdata.getSubObject("chr_code");
				String bap_id = (String) bapdata.getSubObject("chr_id");
				getMap().put("en_code", en_code);
				getMap().put("bap_code", bap_code);
				getMap().put("en_id", en_id);
				getMap().put("bap_id", bap_id);
				List list = this.planNormalBusiness.loadPlanBoundByCtrlType(
						getUser(), getMap(), null, this.controltype);
				topTable.setData(list);
				// An empty result warns and returns without a dialog; the finally block still
				// resets the cursors.
				if ((list == null) || (list.size() == 0)) {
					PlatformTools.showWarningDialog("没有与所选单位的零余额账户相关的额度！");

					this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				this.modifyAccount.setEnabled(true);

				// Builds one entry per loaded row, each carrying only sum_id. For example, three
				// rows give three entries, all passed to the dialog together with the unit code.
				List sumIDList = new ArrayList();
				for (int i = 0; i < list.size(); i++) {
					XMLData xml = (XMLData) list.get(i);
					XMLData xmlID = new XMLData();
					xmlID.put("sum_id", xml.get("sum_id"));
					sumIDList.add(xmlID);
				}

				new PLPayVoucherOnTheWayDialog(PLUpdateBapPanel.this,
						sumIDList, en_code);
			} catch (Exception ee) {
				// The return inside catch still runs the finally block, so the cursors are reset
				// on failure too.
				ExceptionHandler.showErrorDialog(new BaseException(ee));
				return;
			} finally {
				this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

		} else {
			PlatformTools.showWarningDialog("控制类型没有配置");
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 变更帐户
	 */
	public void modify() {
		XMLData data = this.modifyAccount.getSelectedData();
		XMLData budData = this.budgetInput.getSelectedData();

		// Checks run in this order: control type, target account, unit, source account, then
		// whether source and target are the same. The first failing check shows its warning and
		// returns.
		if ((this.controltype == null) || (this.controltype.equals(""))) {
			PlatformTools.showWarningDialog("控制类型没有配置");
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		if (data == null) {
			PlatformTools.showWarningDialog("需要变更的零余额帐户没有选择");
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		if (budData == null) {
			PlatformTools.showWarningDialog("没有选择预算单位");
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		String en_code = (String) budData.getSubObject("chr_code");
		XMLData chooseData = this.choose.getSelectedData();
		if (chooseData == null) {
			PlatformTools.showWarningDialog("没有选择零余额帐户");
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// Source and target are compared by chr_code; picking the same account in both pickers is
		// refused before any service call.
		if (data.getSubObject("chr_code").equals(
				chooseData.getSubObject("chr_code"))) {
			PlatformTools.showWarningDialog("变更账户与原账户相同，请重新选择");
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		boolean b = false;
		try {

			this.topTable.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// The map carries the codes and ids from the last search, and data is the target
			// account; a false return is shown as a change failure.
			b = this.planNormalBusiness.modifyBapAccount(getUser(), getMap(),
					null, this.controltype, data, null);
			if (b) {
				// On success, both pickers are reloaded with the unit's current accounts. The
				// target picker's data is then cleared and disabled, so another change needs a new
				// search first.
				List list = getELeAccount();
				this.choose.setData(list);
				this.modifyAccount.setData(list);
				this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				PlatformTools.showSuccessDialog("账户变更成功");

				this.modifyAccount.setData((List) null);
				this.modifyAccount.setEnabled(false);
			} else {
				this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				PlatformTools.showWarningDialog("账户变更失败");
			}
		} catch (Exception exc) {
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Service exceptions are shown as a warning with the exception message, not through
			// the error dialog used elsewhere.
			PlatformTools.showWarningDialog(exc.getMessage());
		} finally {
			this.queryPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.topTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	protected void refresh() {
	}

	/**
	 * This panel exposes no operation tables, operation panel, page roller or row count; getSheet
	 * returns the only frame it builds.
	 */
	public FTable[] getOperationTable() {
		return null;
	}

	public FramePanel getSheet() {
		return this.sheet;
	}

	public OperationPanel getPanel() {
		return null;
	}

	public int loadRowsCount() {
		return 0;
	}

	public FPageRoller getPageRoller() {
		return null;
	}

	public String getControltype() {
		return this.controltype;
	}

	public void setControltype(String controltype) {
		this.controltype = controltype;
	}

	public XMLData getData() {
		return this.data;
	}

	public void setData(XMLData data) {
		this.data = data;
	}

	public WhereObject getWhere() {
		return this.where;
	}

	public void setWhere(WhereObject where) {
		this.where = where;
	}

	/**
	 * The same map object is passed to the business service. setMap replaces it, and later
	 * searches and modify then use the new map.
	 */
	public Map getMap() {
		return this.map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
