/*
 * Switches the comparison code screen into entry mode for a new scheme: the header fields are
 * cleared and made editable, the mode flag is set to "save", and the element tabs are emptied.
 * Configuration is enabled and import is disabled. Only the save and cancel buttons stay active,
 * so the user finishes with ComparisonSaveAction or backs out with ComparisonCancelAction.
 */
package com.milatec.plan.interfaces.comparison.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.interfaces.comparison.ui.ComparisonCodePanel;
import com.milatec.plan.interfaces.comparison.ui.TailPanel;
import com.milatec.plan.interfaces.comparison.ui.TopPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * @interfaceMethod
 * 类名：ComparisonInputAction
 * 功能：编码录入方案
 */
public class ComparisonInputAction extends CommonAction{

	private TopPanel topPanel;
	private TailPanel tailPanel;
	
	public ComparisonInputAction(){
		
	}
	
	public ComparisonInputAction(DisplayPanel displayPanel){
		super(displayPanel);
	}
	
	public void realActionPerform(ActionEvent arg0) {
		ComparisonCodePanel codePanel = (ComparisonCodePanel) this.getPanel();
		topPanel = codePanel.getTopPanel();
		tailPanel = codePanel.getTailPanel();
		topPanel.resetText();
		topPanel.setTextEditable(true);
		((ComparisonCodePanel) this.getPanel()).setState("save");
		//tab置空
		List nList = new ArrayList();
		// Starting from an empty tab list keeps element mappings from a scheme shown earlier out
		// of the new one.
		tailPanel.generalTabPane(nList);
		tailPanel.setConfigButtonEnable(true);
		tailPanel.setImportButtonEnable(false);
		//设置按钮是否可编辑
		codePanel.setInputButtonEditable(false);//录入
		codePanel.setUpdateButtonEditable(false);//修改
		codePanel.setSaveButtonEditable(true);//保存
		codePanel.setCancelButtonEditable(true);//取消
		codePanel.setDeleteButtonEditable(false);//删除
	
	}
}
