/*
 * Exports the selected plan rows as XML files. Each row is copied into a PlanEnBillDTO, and the
 * plan service's doExportPlanEnBill, given the key column en_bill_id and a header, returns one
 * string whose parts are separated by '|'. After the user approves a directory, each part is
 * written to its own newly created, uniquely named file there.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanEnBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.interfaces.exchange.ExchangeHeadInfo;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

/**
 * <p>Title: 导出计划凭证数据 </p>
 */
public class PLExportPlanEnBillAction extends CommonAction {
  IPlanNormalBusiness planNormalBusiness;
  private FTable table;
  HashMap map = new HashMap();
  DisplayPanel panel = null;
  public PLExportPlanEnBillAction() {
  }

  public PLExportPlanEnBillAction(DisplayPanel displayPanel) {
    super(displayPanel);
  }

  public void realActionPerform(ActionEvent e) {
    // The panel and table are read on each run, and the service is fetched from the factory each
    // time.
    table = getPanel().getOperationTable()[0];
    planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
    List billList = table.getSelectedData();
    if (billList != null && billList.size() > 0) {
      List dataList = new ArrayList(billList.size());
      for (int i = 0; i < billList.size(); i++) {
        XMLData x = (XMLData) billList.get(i);
        PlanEnBillDTO dto = new PlanEnBillDTO();
        dto.copy(x);
        dataList.add(dto);
      }
      StringTokenizer st = null;
      ExchangeHeadInfo head = new ExchangeHeadInfo();
      head.setDataType("000000031999");
      try {
        // The export runs before the directory dialog, so cancelling the dialog discards the
        // generated content; any exception here becomes a warning and ends the action.
        String s = planNormalBusiness.doExportPlanEnBill(dataList,
            "en_bill_id", head, getPanel().getUser());
        // StringTokenizer treats consecutive separators as one, so "a||b" yields two files and no
        // empty one.
        st = new StringTokenizer(s, "|");
      }
      catch (Exception e1) {
        PlatformTools.showWarningDialog(e1.getMessage());
        return;
      }
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      int returnVal = chooser.showSaveDialog(getPanel());
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        try {
          File f = chooser.getSelectedFile();
          while (st.hasMoreTokens()) {
            FileWriter w = null;
            // each exported part goes to its own file
            File file = File.createTempFile("exprot", ".xml", f.getAbsoluteFile());
            w = new FileWriter(file.getAbsolutePath());
            try {
              System.out.println("filename" + file.getAbsolutePath());
              String tmpS = st.nextToken();
              w.write(tmpS);
            }
            finally {
              // The writer is closed even when writing a part fails.
              w.close();
            }
          }
          PlatformTools.showSuccessDialog("文件已经生成到" + f.getAbsolutePath() +
                                          "目录下");
        }
        catch (IOException e1) {
          e1.printStackTrace();
          PlatformTools.showWarningDialog("文件生成异常");
        }
      }
    }
    else {
      PlatformTools.showFailDialog("请选择要导出的信息");
    }
  }
}
