/*
 * Shows budget units with their reserve fund limit and enabled amount in one table, where the
 * limit column can be edited in place. init builds the frame with its tree hidden and then adds
 * the columns. refresh reloads the rows whose code starts with the code of the selected tree node,
 * or all rows when no node is selected. getOperationTable hands out the single table.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.FramePanelWithTree;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.ui.SingleListOprPanel;

import java.util.List;

/**
 * <p>
 * Title:预算单位备用金额度批量修改
 * </p>
 *
 * <p>
 * Description:单独作为一个panel
 * </p>
 */
public class PLSpareModifyPanel extends DisplayPanel {
	private FramePanelWithTree sheet;

	private SingleListOprPanel operPanel = new SingleListOprPanel();
	//额度表
	private FTable tables;
	//字典表
	private IDictionary dic;
	//编码前缀
	private String code;

	/**
	 * 初始化
	 */
	public void init() {
		//设置版面布局（树+查询）
		sheet = new FramePanelWithTree(operPanel, this);
		// Clears the query area, so the frame offers no query inputs.
		sheet.getQueryAllArea().removeAll();
		//设置不显示树标签
		this.hideDisplayTree(sheet);
		//初始化操作面板中的TABLE
		tables = operPanel.getTable();
		// Paging is hidden, and loadRowsCount reports 0.
		operPanel.hidePageRoller(true);
		
		add(sheet);
		// Must run after tables is assigned from the operation panel, because the columns are
		// added to that table.
		initTable();
	}

	/**
	 * 描述：初始化Table
	 */
	private void initTable() {
		//预算单位编码
		FBaseTableColumn idColumn = new FBaseTableColumn();
		idColumn.setId("chr_code");
		idColumn.setTitle("预算单位编码");
		idColumn.setWidth(150);
		tables.addColumn(idColumn);
		//预算单位名称
		FBaseTableColumn nameColumn = new FBaseTableColumn();
		nameColumn.setId("chr_name");
		nameColumn.setTitle("预算单位名称");
		nameColumn.setWidth(180);
		tables.addColumn(nameColumn);
		//备用金限额
		FBaseTableColumn amtColumn = new FBaseTableColumn();
		amtColumn.setId("reserve_amt");
		amtColumn.setTitle("备用金限额");
		amtColumn.setWidth(160);
		amtColumn.setAlignment("right");
		//这一列不仅显示金额，还可直接在此列进行编辑
		amtColumn.setFormat("decimal");
		// Only the limit column is set editable; the enabled-amount column is not.
		amtColumn.setEditable(true);
		tables.addColumn(amtColumn);
		//启用额度(不可编辑)
		FBaseTableColumn startColumn = new FBaseTableColumn();
		startColumn.setId("reserve_start");
		startColumn.setTitle("启用额度");
		startColumn.setWidth(160);
		startColumn.setAlignment("right");
		startColumn.setFormat("decimal");
		tables.addColumn(startColumn);
	}

	/**
	 * 描述：刷新额度表中的数据记录，
	 * 包括所选节点以及其下的所有子结点。
	 */
	protected void refresh() {
		//取得树的某节点节点编码
		XMLData data = sheet.getTreePanel().getNavigateTree().getSelectedData();
		//未选节点时查询全部
		if(data == null){
			// An empty prefix turns the filter into like '%', which matches every code.
			code = "";
		}else{
			code = (String)data.getSubObject("chr_code");
		}
		// The column list is passed as one comma-separated string rather than as separate
		// elements.
		String[] strStar = { "chr_id,chr_code,chr_name,reserve_amt,reserve_start" };
		dic = ServiceFactory.getDictionary();
		// The code is concatenated into a prefix filter. For example, "001" gives chr_code like
		// '001%', which matches the node and every code that begins with it.
		List list = dic.findEleValues(
				"enmanager",
				null,
				strStar,
				false,
				"",
				null,
				"and chr_code like '"+code+"%' order by chr_code");

		tables.setData(list);
	}

	public void alert() {
	}

	public FPageRoller getPageRoller(){
		return operPanel.getPageRoller();
	}
	
	/**
	 * Wraps the operation panel's table in a one-element array.
	 */
	public FTable[] getOperationTable() {
		FTable[] table = new FTable[1];
		table[0] = operPanel.getTable();
		return table;
	}

	public FramePanel getSheet() {
		return null;
	}

	public OperationPanel getPanel() {
		return null;
	}

	public int loadRowsCount() {
		return 0;
	}
}
