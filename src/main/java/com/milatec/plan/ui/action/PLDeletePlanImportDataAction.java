/*
 * Deletes imported plan records chosen by check box in the panel's first operation table. Each
 * row's id goes into a quoted, comma-separated string. After confirmation the string is passed to
 * deletePlanImport, and the returned count decides the message. The wait cursor is set at the
 * start and restored on every exit path. Once the confirmation box has been reached, the finally
 * block reloads the page, even when the user cancels.
 */
package com.milatec.plan.ui.action;

import com.milatec.pay.common.exception.BaseException;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * @desc 删除计划导入数据事件
 */
public class PLDeletePlanImportDataAction extends CommonAction
{
	private static final long serialVersionUID = 1044317200175075373L;

	/** 面板指针，易于操作 */
	private DisplayPanel panel;

	/** 计划基础数据接口 */
	private IPlanNormalBusiness business;

	public PLDeletePlanImportDataAction(DisplayPanel panel)
	{
		super(panel);
	}

	public PLDeletePlanImportDataAction()
	{

	}

	@Override
	public void realActionPerform(ActionEvent e)
	{

		// 1.设置等待光标
		panel = this.getPanel();
		panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// 2.取出用户选择需要删除的明细数据
		List xmlList = panel.getOperationTable()[0].getSelectedDataByCheckBox();

		if (null == xmlList || xmlList.size() == 0)
		{
			PlatformTools.showFailDialog("请选择要删除的明细数据！");
			panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		if (null == business)
		{
			business = BusinessFactory.getPlanNormalBusiness();
		}
		// 3.获取明细数据的主键ID
		StringBuffer sub = new StringBuffer();
		for (int i = 0; i < xmlList.size(); i++)
		{
			XMLData data = (XMLData) xmlList.get(i);
			String id = data.get("id").toString();
			// Each id is wrapped in single quotes and followed by a comma. The ids a and b give
			// 'a','b' once the trailing comma is cut off before the call.
			sub.append("'" + id + "',");
		}
		try
		{
			// 4.弹出删除确认提示框
			MessageBox box = new MessageBox("是否删除" + xmlList.size()
					+ "条导入数据?", 2, 3);
			box.setVisible(true);
			// Returning here still runs finally, so cancelling resets the cursor and reloads the
			// page.
			if (box.getResult() == 2)
			{
				return;
			}

			String idstr = sub.substring(0, sub.length() - 1);
			// 5.接口调用
			int ret = business.deletePlanImport(idstr);
			// Zero deleted rows is reported as a failure. A positive count, such as 2, appears in
			// the success message.
			if (ret > 0)
			{
				PlatformTools.showSuccessDialog("成功删除" + ret + "条数据！");
			}
			else
			{
				PlatformTools.showFailDialog("删除操作失败！");
			}
		}
		catch (BaseException fe)
		{
			// Printed and reported to the user; finally still refreshes the page.
			fe.printStackTrace();
			PlatformTools.showFailDialog("删除操作失败！");
		}
		finally
		{
			panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			panel.onJumpCurrentPage();
		}

	}

}
