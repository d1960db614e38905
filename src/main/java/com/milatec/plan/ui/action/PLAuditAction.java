/*
 * Audits the selected plan vouchers of the panel's first operation table. The first run caches
 * that table and both services. Each run copies the selected rows into PlanVoucherDTOs and stops
 * with a failure message if any voucher with the accredit prefix lacks account ids. The list then
 * goes to doCheckPlanVoucher with a fixed advice, the user, the isSumData and auditFlag panel
 * arguments and the panel's current state. The returned string carries a warning and a success
 * flag split at '&'. Success calls onJumpCurrentPage and shows the success message, with the
 * warning appended when there is one.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
    * 功能描述：审核
    * 
    */
public class PLAuditAction extends CommonAction {

    private static final long serialVersionUID = -6040671458510513153L;

    private FTable topTable;

    IPlanNormalBusiness planNormalBusiness;

    IPayConfigure payConfigure;

    String advice = null;

    /**
     * Holds the last string returned by doCheckPlanVoucher. It keeps its value between runs and is
     * read after the try block to build the message.
     */
    String warn = "";

    public PLAuditAction() {
    }

    public PLAuditAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent e) {
        DisplayPanel panel = null;
        panel = this.getPanel();
        // planNormalBusiness acts as the first-run flag. The table and both services are set
        // together once and reused afterward, so topTable stays the table found on that first run.
        if (planNormalBusiness == null) {
            this.topTable = panel.getOperationTable()[0];
            planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
            payConfigure = BusinessFactory.getPayConfigure();
        }
        // Each voucher's pk_code is compared against this prefix with startsWith in the loop
        // below.
        String accreditStr = payConfigure.getAccreditPKCode();

        if (this.topTable.getSelectedData().size() <= 0) {
            PlatformTools.showFailDialog("请选择要送审的信息");
        } else {
            List list = this.topTable.getSelectedData();
            List list1 = new ArrayList(list.size());
            for (int i = 0; i < list.size(); i++) {
                XMLData xml = (XMLData) list.get(i);
                PlanVoucherDTO dto = new PlanVoucherDTO();
                dto.copy(xml);
                list1.add(dto);

                //授权支付数据在审核时，需要数据中账户不为空
                if (dto.getPk_code().startsWith(accreditStr)) {
                    if (dto.getBap_id() == null || dto.getPb_id() == null) {
                        PlatformTools.showFailDialog("业务数据缺少账户信息，请修改数据填充此信息");
                        return;
                    }
                }

            }

            boolean b = false;

            int auditFlag = 0;

            int isSumData = 0;

            // Both arguments default to 0 when absent or of zero length. A non-numeric value makes
            // parseInt throw before the service is called.
            if (panel.getArg("auditFlag") != null && panel.getArg("auditFlag").length() > 0) {
                auditFlag = Integer.parseInt(panel.getArg("auditFlag"));

            }
            if (panel.getArg("isSumData") != null && panel.getArg("isSumData").length() > 0) {
                isSumData = Integer.parseInt(panel.getArg("isSumData"));
            }
            try {
                Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);

                String advice = "审核通过";
                warn = planNormalBusiness.doCheckPlanVoucher(list1, advice, this.getPanel().getUser(), isSumData, auditFlag, panel.getCurrentState());
                // 返回值格式为 "警告信息&是否成功"
                String warning = warn.substring(warn.indexOf("&") + 1, warn.length());
                // Boolean.valueOf yields true only for the text "true", ignoring case. Any other
                // flag text counts as failure.
                b = Boolean.valueOf(warning);

            } catch (PlanException ee) {
                throw ee;
            } finally {
                Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            }
            if (b) {
                // Called before the dialog is shown and only on success.
                this.getPanel().onJumpCurrentPage();
                // An empty text before '&' shows the plain success message. Otherwise that text is
                // appended after the success text as a warning.
                if (warn.substring(0, warn.indexOf("&")).equals("")) {
                    PlatformTools.showSuccessDialog("数据操作成功!");
                } else {
                    PlatformTools.showSuccessDialog("数据操作成功, 警告: " + warn.substring(0, warn.indexOf("&")));
                }
            } else {
                PlatformTools.showFailDialog("数据操作失败");
            }

        }
    }
}
