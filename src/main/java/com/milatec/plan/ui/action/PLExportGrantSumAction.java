/*
 * Exports the clear bill rows selected in the panel's first operation table as files in a
 * directory the user picks. Each selected row is copied into a PlanClearBillDTO and a header is
 * built from the dataType argument. After a directory is approved, the plan service generates file
 * beans, and writefile saves each one under its own name. A failed file does not stop the rest,
 * and a single success or fail dialog sums up the run before the page is refreshed.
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
import com.milatec.plan.domain.PlanClearBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * <p>Title: 授权支付凭证汇总单生成xml文件</p>
 */
public class PLExportGrantSumAction extends CommonAction {
    private IPlanNormalBusiness PlanNormalBusiness;
    private DisplayPanel panel = null; //取得当前panel
    private FTable table; //取得当前Table
    /**
     * Holds the dataType argument of the latest run; each run overwrites it before use.
     */
    private String dataType;


    public PLExportGrantSumAction() {
    }

    public PLExportGrantSumAction(DisplayPanel displaypanel) {
        super(displaypanel);
    }

    public void realActionPerform(ActionEvent e) {
        List dataList = null;
        panel = getPanel();
        dataType = panel.getArg("dataType");
        if (dataType == null) {
            PlatformTools.showWarningDialog("功能中缺少dataType参数");
            return;
        }
        table = panel.getOperationTable()[0];
        PlanNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        List billList = table.getSelectedData();
        // A null or empty selection ends in the fail dialog without opening the directory chooser.
        if (billList != null && billList.size() > 0) {

            List xList = new ArrayList();
            for (int i = 0; i < billList.size(); i++) {
                XMLData x = (XMLData) billList.get(i);

                PlanClearBillDTO dto = new PlanClearBillDTO();
               dto.copy(x);
                xList.add(dto);
            }
            HeadInfo head = new HeadInfo();
            head.setDataType(dataType);
            head.setSendApp("000000031");

            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int returnV = chooser.showSaveDialog(panel);
            if (returnV == JFileChooser.APPROVE_OPTION) {
                try {
                    // Generation runs only after a directory is approved. A PlatformException
                    // shows its message and returns before any file is written or the page is
                    // refreshed.
                    dataList = PlanNormalBusiness.generatePlanClearBill(xList,
                            head, getPanel().getUser());
                } catch (PlatformException ex) {
                    PlatformTools.showFailDialog(ex.getMessage());
                    return;
                }
                File filepath = chooser.getSelectedFile().getAbsoluteFile(); //得到选择的路径
                // Cleared by any bean whose write returns false or throws, while the loop still
                // tries the remaining beans; e.g. one failure among four files still leaves three
                // written.
                boolean allWritten = true;
                for (int i = 0; i < dataList.size(); i++) {
                    FileBean f = (FileBean) dataList.get(i);
                    String s = f.getFilecontent();
                    try {
                        if (!writefile(new File(filepath, f.getFilename()), s)) {
                            allWritten = false;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        allWritten = false;
                    }
                }
                if (allWritten) {
                    PlatformTools.showSuccessDialog("文件已经生成到" +
                                                    filepath.getAbsolutePath() +
                                                    "目录下");
                } else {
                    PlatformTools.showFailDialog("文件写入" +
                                                 filepath.getAbsolutePath() +
                                                 "目录失败");
                }
                // The refresh runs whether the run succeeded or failed.
                getPanel().onJumpCurrentPage();
            }
        } else {
            PlatformTools.showFailDialog("请选择要导出的信息");
        }

    }

    //文件保存
    private boolean writefile(File file, String s) {
        // The writer is closed again only on the IOException path; on success the close inside the
        // try is the only one. When no exception occurs, the result is whether the file exists.
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            fw.write(s);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return false;
        }
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

}
