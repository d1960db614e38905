/*
 * Batch-reduces imprest amounts for the rows checked in the panel's second operation table. Rows
 * with no usable canuse_money are removed from the list, and the remaining amounts are summed. The
 * user first confirms skipping those rows, then confirms the count and formatted total, and only
 * then is batchAdjustImprestData called with the panel user. formatMoney and dotNumberShow only
 * format that total for the confirmation text, and the panel's wait cursor is restored in the
 * finally block on every exit.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class PLBatchImprestAdjustAction extends CommonAction {
	private DisplayPanel panel = null;

	private FTable table = null;

	/**
	 * The business service is obtained once, when the action is constructed, not on each run.
	 */
	private IPlanNormalBusiness business = BusinessFactory
			.getPlanNormalBusiness();

	/**
	 * <p>
	 * Description:The constructor
	 * 
	 * @param panel
	 */
	public PLBatchImprestAdjustAction(DisplayPanel panel) {
		super(panel);
	}

	/**
	 * <p>
	 * Description:The constructor
	 */
	public PLBatchImprestAdjustAction() {

	}

	public void realActionPerform(ActionEvent e) {
		table = this.getPanel().getOperationTable()[1];
		// 拿先前选中的数据
		List xmlList = table.getSelectedDataByCheckBox();
		if (xmlList == null || xmlList.size() == 0) {
			PlatformTools.showFailDialog("请选择要调减的备用金额度!");
			return;
		}

		XMLData data = null;

		// 计算总可用 金额
		BigDecimal addAll = new BigDecimal("0");
		try {
			this.getPanel().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// 遍历选中的数据
			int count = 0;
			int n = xmlList.size();
			for (int i = 0; i < n; i++) {
				data = (XMLData) xmlList.get(i);
				String canuse_money = (data.get("canuse_money")) + "";
				BigDecimal canuseMoney = new BigDecimal(canuse_money);// 可用金额
				// Rows whose canuse_money is zero or negative are removed in place, and i and n
				// step back so the row shifted into slot i is still checked. Example: amounts 0,
				// 5, 3 give count 1 and a total of 8.
				if (canuseMoney.doubleValue() <= 0) {// 可用金额为0 的不调减
					count++;
					xmlList.remove(i);
					i = i - 1;
					n = n - 1;
					continue;
				}
				// 添加转换后的 可用金额
				addAll = addAll.add(new BigDecimal(canuse_money));

			}
			// 确定框 数据 可用金额为 0 的不调减
			if (count > 0) {
				MessageBox warn = new MessageBox("将有" + count
						+ "条数据无法进行备用金调减，无可调减金额，是否继续调减其他数据?",
						2, 3);
				warn.setVisible(true);
				// Any answer other than 1 cancels the whole operation.
				if (warn.getResult() != 1)
					return;
			}

			if (xmlList.size() == 0) {
				PlatformTools.showFailDialog("无可调减数据");
				return;
			}

			// 创建确定框
			MessageBox askYesNo = new MessageBox(
					"是否确定将" + xmlList.size() + "条数据，总共"
							+ formatMoney(addAll.toString()) + "元，进行批量调减?",
					2, 3);
			askYesNo.setVisible(true);
			// 点击了 否
			if (askYesNo.getResult() != 1) {
				return;
			}

			// 保存
			boolean sucess = business.batchAdjustImprestData(xmlList,
					this.getPanel().getUser(), "002");
			if (sucess)
				PlatformTools.showSuccessDialog("操作成功!");
			// 刷新
			this.getPanel().onJumpCurrentPage();

		} catch (PlanException ex) {
			// Only PlanException becomes a failure dialog here; any other exception leaves the
			// method after the cursor is reset.
			ex.printStackTrace();
			PlatformTools.showFailDialog(ex.getMessage());
			return;
		} finally {
			this.getPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
    /**
     * An empty string or "-" becomes "0". A value containing a dot goes to dotNumberShow, and any
     * other value is grouped by thousands, e.g. 12345 gives 12,345.
     */
    private String formatMoney(String money) {
        DecimalFormat df = new DecimalFormat("#,##0.##");
        
        if (!money.equalsIgnoreCase("-"))
        {
            if (!money.equalsIgnoreCase("")) {
                if (money.indexOf('.') != -1) {
                    money = dotNumberShow(money);
                } else {
                    money = df.format(Double.parseDouble(money));
                }
            } else
                money = "0";
        } else
            money = "0";

        return money;
    }

    /**
     * Truncates to at most two decimals without rounding and puts back the trailing zeros that the
     * #,##0.## pattern drops: 1234.567 gives 1,234.56, 1234.50 gives 1,234.50, and 1234.0 gives
     * 1,234.00. A one-character string is returned as given, and a trailing dot such as 12. is
     * kept after the integer part is formatted.
     */
    protected String dotNumberShow(String str) {
        DecimalFormat df = new DecimalFormat("#,##0.##");
        String sNew = str;
        if (sNew.length() == 1)
            return sNew;
        else {
            if (sNew.charAt(sNew.length() - 1) == '.')
                sNew = df.format(Double.parseDouble(sNew)) + ".";
            else if ((sNew.length() - 1 - sNew.indexOf('.')) == 1) {
                if (sNew.charAt(sNew.length() - 1) == '0')
                    sNew = df.format(Double.parseDouble(sNew)) + ".00";
                else
                    sNew = df.format(Double.parseDouble(sNew));
            } else {
                sNew = sNew.substring(0, sNew.indexOf('.') + 3);

                if (sNew.charAt(sNew.length() - 2) == '0') {
                    if (sNew.charAt(sNew.length() - 1) == '0')
                        sNew = df.format(Double.parseDouble(sNew)) + ".00";
                    else
                        sNew = df.format(Double.parseDouble(sNew));
                } else {
                    if (sNew.charAt(sNew.length() - 1) == '0')
                        sNew = df.format(Double.parseDouble(sNew)) + "0";
                    else
                        sNew = df.format(Double.parseDouble(sNew));
                }
            }

            return sNew;
        }
    }    
}
