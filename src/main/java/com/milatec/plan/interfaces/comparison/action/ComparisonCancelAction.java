/*
 * Returns the comparison code screen to idle mode when the user cancels an entry or edit. It
 * clears the mode flag, blanks and locks the header fields, re-enables import and the entry,
 * modify and delete buttons, and disables save and cancel. With the mode cleared, a later save
 * press only shows a warning.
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
 * 类名：ComparisonCancelAction
 * 功能：取消按钮的响应
 */
public class ComparisonCancelAction extends CommonAction{

	public ComparisonCancelAction(){
		
	}
	
	public ComparisonCancelAction(DisplayPanel displayPanel){
		super(displayPanel);
	}
	
	public void realActionPerform(ActionEvent arg0) {
		ComparisonCodePanel codePanel = (ComparisonCodePanel)this.getPanel();
		codePanel.setState("");
		TopPanel topPanel = codePanel.getTopPanel();
		TailPanel tailPanel = codePanel.getTailPanel();
		topPanel.resetText();
		topPanel.setTextEditable(false);
		tailPanel.setConfigButtonEnable(false);
		tailPanel.setImportButtonEnable(true);
		//设置按钮是否可编辑
		codePanel.setInputButtonEditable(true);//录入
		codePanel.setUpdateButtonEditable(true);//修改
		codePanel.setSaveButtonEditable(false);//保存
		codePanel.setCancelButtonEditable(false);//取消
		codePanel.setDeleteButtonEditable(true);//删除
		//置空
		List nullList = new ArrayList();
		// An empty list rebuilds the tab pane with no element tabs, which discards any element
		// mappings that were not saved.
		tailPanel.generalTabPane(nullList);
	}
}
