/*
 * Deletes a comparison scheme picked in the left-hand code table once the user confirms. It then
 * reloads the table from the manager's cache and clears the header fields and element tabs. Only
 * the first selected row's cp_code is passed to deleteDataWithCode, even when several rows are
 * selected.
 */
package com.milatec.plan.interfaces.comparison.action;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.interfaces.comparison.bean.ComparisonObj;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;
import com.milatec.plan.interfaces.comparison.ui.ComparisonCodePanel;
import com.milatec.plan.interfaces.comparison.ui.SysCodePanel;
import com.milatec.plan.interfaces.comparison.ui.TailPanel;
import com.milatec.plan.interfaces.comparison.ui.TopPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * @interfaceMethod
 * 类名：ComparisonDeleteAction
 * 功能：删除方案响应类
 */
public class ComparisonDeleteAction extends CommonAction{

	private TopPanel topPanel;
	private TailPanel tailPanel;
	private SysCodePanel leftPanel;
	private IComparisonListManager comparisonManager;
	private FTable table;
	private ComparisonObj comparisonObj;
	
	public ComparisonDeleteAction(){
		
	}
	
	public ComparisonDeleteAction(DisplayPanel displayPanel){
		super(displayPanel);
	}
	
	public void realActionPerform(ActionEvent e) {
		comparisonManager = BusinessFactory.getComparisonListManager();
		leftPanel = ((ComparisonCodePanel)this.getPanel()).getSysPanel();
		topPanel = ((ComparisonCodePanel)this.getPanel()).getTopPanel();
		tailPanel = ((ComparisonCodePanel)this.getPanel()).getTailPanel();
		table = leftPanel.getTable();
		List cacheList = table.getSelectedData();	
		// With nothing selected, the action warns and stops before any dialog or manager call.
		if(cacheList.size() == 0){
			PlatformTools.showWarningDialog("请选择要删除的数据");
			return;
		}
		
		MessageBox mBox = new MessageBox("是否删除", 2, 3);
		mBox.getResult();
		mBox.show();
		// The result is read after show() returns. Any value other than 1, such as the user
		// declining or closing the box, aborts the delete.
		int   result = mBox.getResult();
		//1 表示用户确认删除
		if(result != 1)  	return;
		table.getSubControls();
		
		XMLData data = (XMLData) cacheList.get(0);
		String cp_code = (String) data.get("cp_code");
		try {
			comparisonManager.deleteDataWithCode(cp_code);
			PlatformTools.showSuccessDialog("删除成功");
		} catch (Exception ex) {
			PlatformTools.showWarningDialog(ex.toString());
		}
		List list = comparisonManager.getCache();
		leftPanel.setSysCode(list);
		topPanel.resetText();
		tailPanel.generalTabPane(new ArrayList());
	}
}
