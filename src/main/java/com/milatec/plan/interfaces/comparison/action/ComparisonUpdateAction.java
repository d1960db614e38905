/*
 * Puts the code screen into modify mode for the scheme in the current row of the left-hand table.
 * It looks that scheme up by its cp_code in the manager's cache, stores it on the panel as the
 * original, and sets the mode to "update". ComparisonSaveAction reads that mode to skip the
 * duplicate-code check and to pass the original to saveData. As in the input action, only the save
 * and cancel buttons stay active.
 */
package com.milatec.plan.interfaces.comparison.action;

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

/**
 * @interfaceMethod
 * 类名：ComparisonUpdateAction
 * 功能：修改方案响应类
 */
public class ComparisonUpdateAction extends CommonAction{

	private IComparisonListManager comparisonManager;
	private SysCodePanel leftPanel;
	private ComparisonObj comparisonObj;
	
	public ComparisonUpdateAction(){
		
	}
	
	public ComparisonUpdateAction(DisplayPanel displayPanel){
		super(displayPanel);
	}
	
	public void realActionPerform(ActionEvent e) {
		comparisonManager = BusinessFactory.getComparisonListManager();
		ComparisonCodePanel codePanel = (ComparisonCodePanel)this.getPanel();
		TopPanel topPanel = codePanel.getTopPanel();
		TailPanel tailPanel = codePanel.getTailPanel();
		tailPanel.setConfigButtonEnable(true);
		leftPanel = ((ComparisonCodePanel)this.getPanel()).getSysPanel();
		topPanel.setTextEditable(true);
		tailPanel.setImportButtonEnable(false);
		FTable table = leftPanel.getTable();
		XMLData data = table.getCurrentRow();
		// The current row, not the multi-row selection used by the delete action, picks the
		// scheme. With no current row, a warning is shown and the mode is left unchanged.
		if(data == null){
			PlatformTools.showWarningDialog("请选择要修改的数据");
			return;
		}
		String code = (String) data.get("cp_code");
		// The cached object becomes the original that ComparisonSaveAction passes to saveData
		// together with the newly built scheme.
		comparisonObj = comparisonManager.getCacheWithCode(code);
		codePanel.setState("update");
		codePanel.setTempComparisonObj(comparisonObj);
		//设置按钮是否可编辑
		codePanel.setInputButtonEditable(false);//录入
		codePanel.setUpdateButtonEditable(false);//修改
		codePanel.setSaveButtonEditable(true);//保存
		codePanel.setCancelButtonEditable(true);//取消
		codePanel.setDeleteButtonEditable(false);//删除
	}
}
