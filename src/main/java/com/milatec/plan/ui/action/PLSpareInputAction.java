/*
 * Starts a spare-fund entry from the current row of the panel's second operation table. It stops
 * with a warning when no row is current or when the panel's spare amount is not larger than its
 * use amount. Otherwise it copies the row into an FCtrlRecordDTO and opens PLSpareInputDialog in
 * insert mode.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.ui.PLSpareInputDialog;
import com.milatec.plan.ui.PLSpareInputPanel;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Map;

/*
 * (add数据，点“录入”弹出面板录入数据)
 */
public class PLSpareInputAction extends CommonAction {
	//表格中存放各个指标的启用金额的Map
	private Map moneyMap;

	public PLSpareInputAction() {
		super();
	}

	public PLSpareInputAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = this.getPanel();
		FTable table = panel.getOperationTable()[1];
		XMLData data = table.getCurrentRow();
		
		
		if (data == null) {
			PlatformTools.showWarningDialog("请先选择好要参照的指标数据");
			return;
		}
		
		// Both casts require the action's panel to be a PLSpareInputPanel; any other DisplayPanel
		// throws ClassCastException here.
		BigDecimal canUseMoney = ((PLSpareInputPanel)panel).getSpareMoney();
		BigDecimal inputMoney = ((PLSpareInputPanel)panel).getUseMoney();
		
		// Equal amounts are rejected too: spare 100 against use 100 gives 0 and shows the warning,
		// while spare 100.01 passes.
		if(canUseMoney.compareTo(inputMoney) <= 0){
			PlatformTools.showWarningDialog("启用金额不足");
			return;
		}
		
		FCtrlRecordDTO dto = new FCtrlRecordDTO();
		try{
			dto.copy(data);
			new PLSpareInputDialog(Global.mainFrame,panel,dto, "insert");
		}catch (Exception e1){
			PlatformTools.showWarningDialog(e1.getMessage());
		}
	}
}
