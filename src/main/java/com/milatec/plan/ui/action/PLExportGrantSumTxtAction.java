/*
 * Exports the rows selected in the first operation table as bank interface files. Any selected row
 * without a details entry first gets its voucher rows loaded by clear_bill_id, cached back into
 * the row under details. Next the user picks a directory, and the panel's code argument selects an
 * export configuration whose bill and detail class names drive the reflective conversion of each
 * row and its details into DTOs. The clear bank interface builds a file name and content for each
 * DTO. After every file is written, the plan service updates the export date and the page is
 * refreshed.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.interfaces.clearbank.ibs.IClearBankInterfaceBusiness;
import com.milatec.plan.interfaces.interfaceset.bean.ExportSet;
import com.milatec.plan.interfaces.interfaceset.ibs.IGeneralExportSetManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import org.apache.commons.beanutils.BeanUtils;

public class PLExportGrantSumTxtAction extends CommonAction {
    /**
     * Both services and the export set manager are resolved once per action instance, when the
     * fields are initialised.
     */
    private IClearBankInterfaceBusiness bankInterface = BusinessFactory.getClearBankInterfaceBusiness();
    private IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

    private IGeneralExportSetManager manager = BusinessFactory.
                                               getGeneralExportSetManager();

    public PLExportGrantSumTxtAction() {
        super();
    }

    public PLExportGrantSumTxtAction(DisplayPanel displayPanel) {
        super(displayPanel);
    }

    public void realActionPerform(ActionEvent e) {
        FTable[] table = getPanel().getOperationTable();
        FTable topTable = table[0];
        List dataList = topTable.getSelectedData();

        if (dataList == null || dataList.size() == 0) {
            PlatformTools.showWarningDialog("请选择要导出的数据");
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            XMLData xmlData = (XMLData) dataList.get(i);
            // Details are loaded only when absent, so rows that already carry details from an
            // earlier export are not loaded again.
            if (xmlData.get("details") == null) {
                String id = (String) xmlData.get("id");
                WhereObject where = new WhereObject();
                where.and("clear_bill_id", "=", "'"+id+"'");
                List list = planNormalBusiness.loadPlanVoucherNoWf(this.getPanel().getUser(),where,null);
                xmlData.put("details", list);
            }
        }

        // The directory is asked for before the code argument is checked, so a missing or unknown
        // code is reported only after a directory is chosen.
        String filePath = getFilePath();
        //用户没有选择文件保存路径，则退出
        if (filePath.equals("")) {
            return;
        }


        String code = getPanel().getArg("code");
        if (code == null || code.equals("")) {
            PlatformTools.showWarningDialog("银行接口编码没有在功能中配置");
            return;
        }
        ExportSet config = manager.getInterfaceConfig(code);
        if (config == null) {
            PlatformTools.showWarningDialog("在功能中配置的银行接口编码不存在");
            return;
        }

        // When the bill or detail class name is blank this yields an empty list, so the loop
        // writes nothing and the export date update receives that empty list.
        List dtoList = convertToDtoList(dataList, config);

        // A blank name or content for any DTO stops the whole run. Files written for earlier DTOs
        // stay on disk and the export date is not updated.
        for (int i = 0; i < dtoList.size(); i++) {
            String filename = bankInterface.generateFileName(code, dtoList.get(i));
            if (filename == null || filename.equals("")) {
                PlatformTools.showWarningDialog("文件名无法生成,无法生成文件");
                return;
            }

            String fileContent = bankInterface.getFileContent(code,
                    dtoList.get(i));
            if (fileContent == null || fileContent.equals("")) {
                PlatformTools.showWarningDialog("文件内容无法生成,无法生成文件");
                return;
            }
            File file = new File(filePath, filename);

            try {
                // writeFile has already shown its warning, so the BaseException is used here only
                // to stop the run without another dialog.
                writeFile(file, fileContent);
            } catch (BaseException e2) {
                return;
            }
        }
        try {
            // The refresh happens before the dialog and regardless of the update result; success
            // is shown only when the update returns true. Any exception from the update or the
            // refresh becomes a warning with its message.
            boolean b = planNormalBusiness.updateExportDate(this.getPanel().getUser(), dtoList);
            this.getPanel().onJumpCurrentPage(); //刷新界面导出日期
          if (b) {
               PlatformTools.showSuccessDialog("文件已经保存到" + filePath + "目录下");
           }
        } catch (Exception e1) {
            PlatformTools.showWarningDialog(e1.getMessage());
        }
        return;
    }

    /**
     * Returns the absolute path of the approved directory, or an empty string when the dialog is
     * cancelled or closed, which the caller treats as an abort.
     */
    private String getFilePath() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showSaveDialog(this.getPanel());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getAbsolutePath();
        } else {
            return "";
        }

    }

    /**
     * The writer is closed in finally even if writing fails. Any IOException is shown, printed and
     * rethrown as a BaseException with the same message.
     */
    private void writeFile(File file, String content) {
        try {
            FileWriter writer = new FileWriter(file);
            try {
                writer.write(content);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            PlatformTools.showWarningDialog("文件存储过程中出现异常");
            e.printStackTrace();
            throw new BaseException(e.getMessage());
        }

    }

    /**
     * Creates the configured bill class through its no-argument constructor and copies matching
     * properties from the row, then does the same with the detail class for each detail row. The
     * bill object must be an FVoucherDTO for the details to be attached; a missing class, a failed
     * copy or a failed cast is rethrown as a BaseException.
     */
    private Object convertToDto(XMLData data, ExportSet config) {
        if ((config.getBillClassName() == null) ||
            config.getBillClassName().equals("")
            || (config.getDetailClassName() == null) ||
            config.getDetailClassName().equals("")) {
            return null;
        }
        Object bDto = null;
        Object vDto = null;


        try {
            bDto = Class.forName(config.getBillClassName()).newInstance();
            BeanUtils.copyProperties(bDto, data);

            List details = (List) data.getSubObject("details"); //得到凭证子表的数据
            List detailList = new ArrayList();
            // A null details list gives an empty detail list rather than an error.
            for (int m = 0; details != null && m < details.size();
                    m++) {
                vDto = Class.forName(config.getDetailClassName()).newInstance();
                BeanUtils.copyProperties(vDto,
                                         details.get(m));
                detailList.add(vDto);

            }
            ( (FVoucherDTO) bDto).setDetails(detailList);
            return bDto;
        } catch (Exception e1) {

            throw new BaseException(e1.getMessage());
        }

    }

    /**
     * The result keeps the order of dataList, with one DTO per row.
     */
    private List convertToDtoList(List dataList, ExportSet config) {
        List dtoList = new ArrayList();
        if ((config.getBillClassName() == null) ||
            config.getBillClassName().equals("")
            || (config.getDetailClassName() == null) ||
            config.getDetailClassName().equals("")) {
            return new ArrayList();
        }
        for (int i = 0; i < dataList.size(); i++) {
            XMLData data = (XMLData) dataList.get(i);
            Object dto = convertToDto(data, config);
            dtoList.add(dto);
        }
        return dtoList;

    }

}
