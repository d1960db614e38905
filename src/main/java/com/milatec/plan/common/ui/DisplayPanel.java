/*
 * Base panel for business screens: subclasses build the tables and load rows, while this class
 * supplies the state combo box, paging, query conditions and the current user. initize either
 * hands paging to the subclass's page roller, which calls jump, or calls refresh once. Changing
 * the state rebuilds the toolbar and reloads from the first page. The module row, the user and the
 * states are each read on first use and then cached for the panel's life.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.util.sessionmanager.UserInfoContext;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.exception.ViewException;
import com.milatec.plan.common.util.WhereObject;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * 业务功能界面的基类：状态框、分页、查询条件、当前用户。
 * The host hands it module id, parameters and states, then calls initize().
 */
@SuppressWarnings("all")
public abstract class DisplayPanel extends FModulePanel implements Rollable {

	/** 状态下拉框 */
	protected FComboBox cmbState = new FComboBox();

	private List states; // SYS_MODULE_STATUS rows shown in cmbState

	private String countState; // state counted by getModuleLog

	private CurrentUser user;

	private XMLData module;

	/**
	 * Current page; jump keeps it in step with the page roller, and subclasses read it through
	 * getPageSet.
	 */
	private FPaginationDTO pageSet = new FPaginationDTO();

	private boolean needRefresh;

	private boolean needRefreshAll;

	public DisplayPanel() {
		setLayout(new BorderLayout());
	}

	public abstract void init();

	protected abstract void refresh();

	public abstract FTable[] getOperationTable();

	public abstract FramePanel getSheet();

	public abstract OperationPanel getPanel();

	public abstract int loadRowsCount();

	public abstract FPageRoller getPageRoller();

	/** Loads the states, builds the toolbar, calls init() and loads the first page. */
	public void initize() {
		// States are loaded before super.initize so the combo box already holds the first state
		// when the host setup runs.
		getCmbState();
		super.initize();
		FPageRoller roller = getPageRoller();
		if (roller != null) {
			// The roller takes its page size from pageSet and calls jump to fetch pages.
			roller.setPageRows(pageSet.getPagecount());
			roller.setRollable(this);
		} else {
			refresh();
		}
	}

	/** Called by the page roller: loads the page and returns the row count. */
	public int jump(int pageIndex, int pageRows) {
		pageSet.setCurrpage(pageIndex);
		pageSet.setPagecount(pageRows);
		pageSet.setRows(pageRows);
		// refresh runs before the count, so it sees the page number just set but the previous
		// total.
		refresh();
		int count = loadRowsCount();
		pageSet.setTotalrows(count);
		return count;
	}

	public FPaginationDTO getPageSet() {
		return pageSet;
	}

	/**
	 * Without a page roller each navigation call just reloads through refresh.
	 */
	public void onFirst() {
		if (getPageRoller() == null)
			refresh();
		else
			getPageRoller().onFirst();
	}

	public void onLast() {
		if (getPageRoller() == null)
			refresh();
		else
			getPageRoller().onLast();
	}

	public void onJumpCurrentPage() {
		if (getPageRoller() == null)
			refresh();
		else
			getPageRoller().onJump(Integer.valueOf(getPageRoller().getCurrentPageIndex()));
	}

	/** 刷新下表：默认重载当前页 */
	public void refreshLowTable() {
		onJumpCurrentPage();
	}

	public FComboBox getCmbState() {
		// Filled once, from getStates or, when that is empty and a module id is set, from the
		// module's sys_module_status rows in display order.
		if (states == null) {
			states = getStates();
			if (states.isEmpty() && getModuleID() != null)
				states = getDao().findBySql("select status_id, display_title from sys_module_status where module_id = ? order by display_order",
						new Object[] { getModuleID() });
			cmbState.setTitle("状态");
			cmbState.setTitleAdapting(true);
			for (int i = 0; i < states.size(); i++) {
				Map s = (Map) states.get(i);
				// Each item's value is the status_id and its text the display_title; the first
				// item is selected, so getCurrentState has a value as soon as any state exists.
				cmbState.insertItemAt((String) s.get("status_id"), (String) s.get("display_title"), i);
			}
			if (states.size() > 0)
				cmbState.setSelectedIndex(0);
			cmbState.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					createToolBar(getCurrentState());
					// after the subclass has rebuilt its tables for the new state
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							onFirst();
						}
					});
				}
			});
		}
		return cmbState;
	}

	/** 当前状态编码，如 "001" */
	public String getCurrentState() {
		// While getModuleLog counts a state, countState overrides the combo box, so subclass
		// queries built from getCurrentState target that state.
		if (countState != null)
			return countState;
		return (String) getCmbState().getValue();
	}

	public CurrentUser getUser() {
		// Built once from the session and the module row; unlike CurrentUser.getInstance, it also
		// carries this module's id and bill types. busbilltype_code comes from the argument of
		// that name and falls back to the module's bill type.
		if (user == null) {
			UserInfoContext ctx = SessionUtil.getUserInfoContext();
			user = new CurrentUser();
			user.setUserId(ctx.getUserID());
			user.setRoleId(ctx.getRoleID() == null ? null : ctx.getRoleID().toString());
			if (ctx.getSetYear() != null)
				user.setSetYear(Integer.parseInt(ctx.getSetYear()));
			user.setRg_code((String) SessionUtil.getParaMap().get("RG_CODE"));
			user.setModuleId(getModuleID());
			String billType = (String) getModule().get("bill_type_code");
			user.setBilltype_code(billType);
			user.setBusbilltype_code(getArg("busbilltype_code") == null ? billType : getArg("busbilltype_code"));
		}
		return user;
	}

	/** The n-th (from 1) UI id of the given UI type configured for this module. */
	public String getUiID(String uiType, int index) throws ControlException {
		List list = getDao().findBySql("select v.ui_id from sys_module_view v, sys_uimanager u where v.ui_id = u.ui_id and v.module_id = ? and u.ui_type = ? order by v.disp_order",
				new Object[] { getModuleID(), uiType });
		// index counts from 1, so index 2 returns the second row by disp_order; 0 or anything
		// beyond the list throws ControlException.
		if (index < 1 || index > list.size())
			throw new ControlException("功能" + getModuleID() + "没有配置类型为" + uiType + "的第" + index + "个界面");
		return (String) ((Map) list.get(index - 1)).get("ui_id");
	}

	public String getCurrentUiID(String uiType, int index) throws ControlException {
		return getUiID(uiType, index);
	}

	public WhereObject getWhere(FQueryPanel queryPanel) {
		return getWhere(queryPanel, null);
	}

	public WhereObject getWhere(FQueryPanel queryPanel, FTree tree) {
		return fillWhere(new WhereObject(), queryPanel, tree);
	}

	/** 指标余额的查询条件：列不带别名（余额由记账服务按科目查询） */
	public WhereObject getBlanceWhere(FQueryPanel queryPanel, FTree tree, String billTypeCode) {
		WhereObject where = new WhereObject();
		where.setAlias("");
		return fillWhere(where, queryPanel, tree);
	}

	/** 查询区条件加导航树所选节点（编码前缀） */
	private WhereObject fillWhere(WhereObject where, FQueryPanel queryPanel, FTree tree) {
		if (tree != null) {
			XMLData node = tree.getSelectedData();
			// Example: tree id "EN" and node code "01" add en_code like '01%'; quotes in the code
			// are doubled.
			if (node != null && node.get("chr_code") != null)
				where.and(tree.getId().toLowerCase() + "_code", "like", "'" + node.get("chr_code").toString().replace("'", "''") + "%'");
		}
		if (queryPanel != null) {
			// The query panel's condition, built for the where's alias, replaces any special SQL
			// the where held; failures surface as ViewException.
			try {
				where.setSpecialSql(queryPanel.getCondition(where.getAlias()));
			} catch (Exception e) {
				throw new ViewException(e);
			}
		}
		return where;
	}

	/** 按功能参数 displayTree=0 隐藏导航树 */
	public void hideDisplayTree(FramePanelWithTree sheet) {
		if ("0".equals(getArg("displayTree")))
			sheet.hideTree();
	}

	/** 按功能参数 displayDetail=0 隐藏说明区 */
	public void hideDisplayDetail(OperationPanel panel) {
		if ("0".equals(getArg("displayDetail")))
			panel.hideExplainArea(true);
	}

	/** 各状态的单据数 */
	public List getModuleLog(String userId, String roleId, String moduleId) {
		List list = new ArrayList();
		getCmbState();
		for (int i = 0; i < states.size(); i++) {
			Map s = (Map) states.get(i);
			FWFLogDTO dto = new FWFLogDTO();
			dto.setModule_id(moduleId);
			dto.setModule_name(getModule().get("module_name"));
			dto.setStatus_code((String) s.get("status_id"));
			dto.setStatus_name((String) s.get("display_title"));
			// countState is set around each loadRowsCount so the subclass counts that state; the
			// finally block clears it even when counting throws, which returns getCurrentState to
			// the combo box.
			countState = (String) s.get("status_id");
			try {
				dto.setNum(String.valueOf(loadRowsCount()));
			} finally {
				countState = null;
			}
			list.add(dto);
		}
		return list;
	}

	public boolean getNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	public void setNeedRefreshAll(boolean needRefreshAll) {
		this.needRefreshAll = needRefreshAll;
	}

	private XMLData getModule() {
		if (module == null) {
			List list = getDao().findBySql("select module_name, bill_type_code from sys_module where module_id = ?", new Object[] { getModuleID() });
			// An unknown module gives an empty XMLData, so getModule never returns null.
			module = list.isEmpty() ? new XMLData() : (XMLData) list.get(0);
		}
		return module;
	}

	private static GeneralDAO getDao() {
		// The DAO is fetched from the server beans on every call rather than held in a field.
		return (GeneralDAO) SessionUtil.getServerBean("generalDAO");
	}
}
