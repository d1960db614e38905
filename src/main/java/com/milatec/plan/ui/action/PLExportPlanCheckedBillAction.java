/*
 * Exports the checked bills selected in the panel's first operation table as files in a directory
 * the user picks. Each row is copied into a PlanCheckedBillDTO, and a header is built with the
 * sender, the dataType argument and an AdmDivCode value. After a directory is approved, the plan
 * service generates file beans that writeFile saves under their own names. Unlike the sibling
 * exports, the first failed file ends the run with a fail dialog naming that file.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.bean.FileBean;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanCheckedBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * <p>Title: 对帐单数据交换生成xml文件</p>
 */
public class PLExportPlanCheckedBillAction extends CommonAction {

    private IPlanNormalBusiness planNormalBusiness;

    private FTable table;

    private HashMap map = new HashMap();

    private DisplayPanel panel = null;
    private String dataType;

    public PLExportPlanCheckedBillAction() {

    }

    public PLExportPlanCheckedBillAction(DisplayPanel displayPanel) {
        super(displayPanel);
    }

    public void realActionPerform(ActionEvent e) {
        List list = null;
        panel = getPanel();
        dataType = panel.getArg("dataType");
        if (dataType == null) {
              PlatformTools.showWarningDialog("功能中缺少dataType参数");
              return;
        }
        // Only the first operation table is read; its selected rows are the input.
        table = panel.getOperationTable()[0];
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        List billList = table.getSelectedData();

        if (billList != null && billList.size() > 0) {

            // Presized to the selection count because exactly one DTO is added per selected row.
            List dataList = new ArrayList(billList.size());

            for (int i = 0; i < billList.size(); i++) {
                XMLData x = (XMLData) billList.get(i);
                PlanCheckedBillDTO dto = new PlanCheckedBillDTO();
                dto.copy(x);
                dataList.add(dto);
            }

            HeadInfo head = new HeadInfo();
            head.setSendApp("000000031");
            head.setDataType(dataType);
            // Only this export's header also carries an AdmDivCode value.
            head.setAdmDivCode("000000");

            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int returnVal = chooser.showSaveDialog(getPanel());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                try {
                    list = planNormalBusiness.generatePlanCheckedBill(dataList,
                            head, getPanel().getUser());
                } catch (PlatformException ex) {
                    // A generation failure shows a warning rather than a fail dialog and ends
                    // without refreshing the page.
                    PlatformTools.showWarningDialog(ex.getMessage());
                    return;
                }

                File filePath = chooser.getSelectedFile().getAbsoluteFile();
                // The first file that fails stops the loop. Files already written stay, later ones
                // are skipped, and the page is refreshed before returning.
                for (int i = 0; i < list.size(); i++) {
                    FileBean f = (FileBean) list.get(i);
                    String s = f.getFilecontent();
                    try {
                        if (!writeFile(new File(filePath, f.getFilename()), s)) {
                            PlatformTools.showFailDialog("文件生成失败：" + f.getFilename());
                            getPanel().onJumpCurrentPage();
                            return;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        PlatformTools.showFailDialog("文件生成失败：" + f.getFilename());
                        getPanel().onJumpCurrentPage();
                        return;
                    }
                }
                // Reached only when every file bean has been written.
                PlatformTools.showSuccessDialog("文件已经生成到" +
                        filePath.getAbsolutePath() +
                        "目录下");
                getPanel().onJumpCurrentPage();
            }
        } else {
            PlatformTools.showFailDialog("请选择要导出的信息");
        }

    }

    /**
     * Returns false when opening or writing throws; FileNotFoundException is a subtype of
     * IOException and gets the same handling. The finally block closes the writer a second time,
     * which matters when write throws after the writer has been opened. Otherwise the result is
     * whether the file exists.
     */
    private boolean writeFile(File file, String content) {
        FileWriter fout = null;
        try {
            fout = new FileWriter(file);
            fout.write(content);
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

}
