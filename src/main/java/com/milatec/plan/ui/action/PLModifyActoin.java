/*
 * Opens the detail input dialog to edit the single row selected in the panel's first operation
 * table. The row is copied into a PlanVoucherDTO before the dialog is built. The main frame shows
 * a wait cursor until the dialog returns or fails. Any exception is printed and rethrown as a
 * BaseException.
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

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * 本类是功能浏览界面点击修改按钮时触发的事件
 */
public class PLModifyActoin extends CommonAction {
	private static final long serialVersionUID = 5952137201720630201L;

	// 本功能的table
	private FTable table;

	/**
	 * 构造函数
	 */
	public PLModifyActoin() {
	}

	/**
	 * 构造函数
	 * 
	 * @param pan
	 *            显示的Panel
	 */
	public PLModifyActoin(DisplayPanel pan) {
		super(pan);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = null;
		panel = this.getPanel();
		table = getPanel().getOperationTable()[0];
		XMLData data;
		List list = table.getSelectedData();
		int isSumData = 1;
		Global.mainFrame.setCursor(java.awt.Cursor.WAIT_CURSOR);
		try {
			// A non-numeric "isSumData" argument makes parseInt throw, and that is wrapped in the
			// BaseException below.
			if (panel.getArg("isSumData") != null) {
				isSumData = Integer
						.parseInt(panel.getArg("isSumData"));
			}
			// An empty selection and a selection of more than one row are both refused, because
			// the dialog edits one DTO.
			if(list==null||list.size() < 1){
				PlatformTools.showFailDialog("请先选择好要修改的数据再进行修改操作。");
			}else if(list.size()>1){
                PlatformTools.showFailDialog("请选择单条数据进行修改操作。");
            }else {
    			data = (XMLData) list.get(0);
    			if (data == null) {
    				PlatformTools.showFailDialog("请先选择好要修改的数据再进行修改操作。");
    			} else {
    				PlanVoucherDTO dto = new PlanVoucherDTO();
    				// The dialog gets a copy filled from the row rather than the XMLData itself.
    				dto.copy(data);
    					new PLDetailInputDialog(
    							Global.mainFrame,dto,getPanel());
    			}
            }
		} catch (Exception ee) {
			ee.printStackTrace();
			throw new BaseException(ee);
		} finally {
	        // The cursor is reset even when the dialog throws.
	        Global.mainFrame.setCursor(java.awt.Cursor.DEFAULT_CURSOR);
	        
		}
	}
}
