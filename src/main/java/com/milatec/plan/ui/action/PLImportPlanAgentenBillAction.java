/*
 * Imports a user-chosen XML file as agenten bills. The plan business receives the file's full
 * text, the key name "agenten_bill_id", the panel's "dataType" argument and the current user. A
 * true result shows a success dialog and moves the panel to its last record.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

/**
 * Description: <导入xml><br>
 * Function: 导入指定xml<br>
 */
public class PLImportPlanAgentenBillAction extends CommonAction {

	IPlanNormalBusiness planNormalBusiness;

	HashMap map = new HashMap();
	 DisplayPanel panel = null;

	/**
	 * 构造函数
	 */
	public PLImportPlanAgentenBillAction() {
	}

	/**
	 * 构造函数
	 * 
	 * @param displayPanel
	 *            显示的Panel
	 */
	public PLImportPlanAgentenBillAction(DisplayPanel displayPanel) {
		super(displayPanel);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		 	boolean admit = false;
		 	String attri = "";
		// 初始化 planNormalBusiness.
	    DisplayPanel panel = getPanel();
        String dataType = panel.getArg("dataType");  //单据类型
            planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
           JFileChooser chooser = new JFileChooser();
           chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
           // Cancelling the chooser leaves the method with no message.
           int returnVal = chooser.showOpenDialog(this.getPanel());
           File file = null;
           if(returnVal == JFileChooser.APPROVE_OPTION) {
        	   file = chooser.getSelectedFile().getAbsoluteFile();
        	   String name = file.getName();
        	   // The extension is the last dot-separated token of the name: "a.b.xml" gives "xml",
        	   // and a name without a dot gives the whole name. The comparison below is
        	   // case-sensitive, so a ".XML" file is refused.
        	   StringTokenizer tokenizer = new StringTokenizer(name, ".");
        	   while (tokenizer.hasMoreElements()) {
				 attri = tokenizer.nextToken(".");
			}      	   
        	   if(attri.equals("xml")){
        		   try {
        			   // Any exception from reading the file or from the business call is shown as
        			   // a warning with its message. A false result shows no message at all.
        			   admit=planNormalBusiness.doAdmitPlanAgentenBillByString(PlatformTools.convertFileToString(file),"agenten_bill_id",dataType,this.getPanel().getUser());
                        if (admit) {
                        	PlatformTools.showSuccessDialog("导入成功");
                        	 this.getPanel().onLast(); 
						}

				} catch (Exception e1) {
					PlatformTools.showWarningDialog(e1.getMessage());
				}      		   
        	   }else {
				  PlatformTools.showWarningDialog("文件格式有误，请选择.xml文件");
				}

        }
	}

}
