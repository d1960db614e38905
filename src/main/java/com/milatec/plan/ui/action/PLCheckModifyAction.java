/*
 * Opens PLDetailInputDialog to edit the single plan voucher at the current row of the panel's
 * first operation table.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ui.PLDetailInputDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * 修改集中上报计划
 */
public class PLCheckModifyAction  extends CommonAction
{
	private static final long serialVersionUID = 5952137201720630201L;

	private FTable table;

	public PLCheckModifyAction(){}
	
	public PLCheckModifyAction(DisplayPanel pan){
		super(pan);
	}

	public void realActionPerform(ActionEvent e)
	{
		// The table is looked up again on every call.
		table = getPanel().getOperationTable()[0];
		XMLData selectedData = table.getCurrentRow();
		Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			// A null current row means nothing or several rows are picked, and each case has its
			// own message.
			if(selectedData == null)
			{
				// 选中了多行时提示只能选择一行数据
				if(table.getSelectedData() != null && table.getSelectedData().size() > 0)
				{
					PlatformTools.showFailDialog("只能选择一条数据进行修改！");
					return;
				}

				PlatformTools.showFailDialog("请先选择要修改的数据！");
				return;
			}
			
			PlanVoucherDTO dto = new PlanVoucherDTO();
			dto.copy(selectedData);
			// Only a negative plan amount is refused; zero and positive amounts go on to the
			// dialog.
			if (dto.getPlan_money().signum() == -1)
			{
				PlatformTools.showFailDialog("调减计划不能进行计划数修改！");
				return;
			}
			
		    // The auditFlag parameter is parsed from its string form. Without it the dialog gets
		    // -1.
		    if (this.getParameter("auditFlag")!=null)
		    {
		    	new PLDetailInputDialog(Global.mainFrame, dto, this.getPanel(),
		    			Integer.parseInt(this.getParameter("auditFlag").toString()));
		    }
		    else
		    {
		        new PLDetailInputDialog(Global.mainFrame, dto, this.getPanel() , -1);
		    }
		}
		catch(Exception ee)
		{
			// Any failure, including a bad auditFlag number, is wrapped in a BaseException. The
			// finally block still restores the cursor.
			throw new BaseException(ee);
		}
		finally
		{
			Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
