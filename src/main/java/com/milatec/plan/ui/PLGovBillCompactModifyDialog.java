/*
 * Shows a modal dialog for editing one government procurement contract record. The constructor
 * builds four input panels, wires listeners onto four tree controls and the two buttons, then
 * fills every field from the passed DTO. Tree listeners store newly chosen codes in enCode,
 * gppCode, projectCode and mbCode, while fillValue stores the codes already on the record in
 * codeEnName, codeGPP, codeProjectName and codeMB. On save, the panel values are gathered into one
 * XMLData, each tree field is prefixed with the new code or else the stored one, and the result
 * goes to the business layer inside a fresh DTO. On success the dialog closes and the owning
 * DisplayPanel reloads its current page.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillCompactDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 开发计划-政府采购-合同修改
 */
public class PLGovBillCompactModifyDialog extends FDialog {

	private static final long serialVersionUID = 1704428639989552927L;
	private FInputPanel topInputPanel;
    private FInputPanel middleInputPanel1;
    private FInputPanel middleInputPanel2;
    private FInputPanel bottomInputPanel;
    private DisplayPanel panel;
    private JPanel btnPanel;
    private JPanel topPanel;
    private JPanel bottomPanel;
    private JPanel southPanel;
    private FButton saveBtn;
    private FButton quitBtn;
    /**
     * Rebuilt on each save click, holding the single DTO handed to the business call.
     */
    private List list;
    private XMLData xmldata;
    /**
     * Fetched from BusinessFactory on every save click rather than once at construction.
     */
    private IPlanNormalBusiness planNormalBusiness;
    private PlanGovBillCompactDTO dto;
    /**
     * Scratch value shared by the "en_name" listener, which uses it for dictionary lookups, and
     * the save handler, which resets it.
     */
    private FElementDTO eleDto;
    private XMLData xmldataProjectEN;
    private XMLData xmldataProjectProject;
    private XMLData xmldataProjectGPP;
    private XMLData xmldataMb;
    /**
     * Codes picked through the tree controls during this edit. An empty string means no new pick,
     * so save falls back to the matching code field filled by fillValue.
     */
    private String enCode = "";
    private String gppCode = "";
    private String projectCode = "";
    private String mbCode = "";
    /**
     * Primary key of the record being edited, set by fillValue and written back as "id" on save so
     * the new DTO carries the same key.
     */
    private String id = "";
    /**
     * Codes taken from the record's stored values by fillValue. Save uses them only when the
     * matching tree had no new selection.
     */
    private String codeEnName = "";
    private String codeGPP = "";
    private String codeMB = "";
    private String codeProjectName ="";
    /**
     * Dictionary service used by the "en_name" listener to resolve elements by code.
     */
    private IDictionary dic = ServiceFactory.getDictionary();
    /**
     * Result of the last business call. It decides between the success dialog and the failure
     * dialog.
     */
    private boolean isModified = false;
    /**
     * Results of the required-field checks on middle panel 1 and bottom panel. If a check throws,
     * the flag keeps its earlier value, which starts as false, so the save is refused.
     */
    private boolean checkIsTrue1;
    private boolean checkIsTrue3;
    /**
     * Snapshots of each panel's data. init takes them first and the save handler takes them again,
     * so save reads what is on screen at click time.
     */
    private XMLData xmldataTop;
    private XMLData xmldataMid1;
    private XMLData xmldataMid2;
    private XMLData xmldataBottom;

    /**
     * dto must not be null, because fillValue calls its getters right away. panel receives
     * onJumpCurrentPage after a successful save. init must run before fillValue, since fillValue
     * reads controls that init creates.
     */
    public PLGovBillCompactModifyDialog(JFrame jf, 
            DisplayPanel panel,
            PlanGovBillCompactDTO dto) {
        super(jf);
        this.panel = panel;
        this.dto = dto;

        init();
        fillValue();
    }

    /**
     * 初始化
     */
    public void init() {
        getContentPane().setLayout(new BorderLayout());

        topInputPanel = new FInputPanel();
        bottomInputPanel = new FInputPanel();
        middleInputPanel1 = new FInputPanel();
        middleInputPanel2 = new FInputPanel();

        // Each panel is built from its own layout identifier. Any failure is logged and rethrown
        // as PlatformException, so the constructor aborts instead of leaving a dialog with missing
        // panels.
        try {
            topInputPanel.create("112340");
            middleInputPanel1.create("112350");
            middleInputPanel2.create("112360");
            bottomInputPanel.create("112370");
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
            throw new PlatformException(e);
        }

        btnPanel = new JPanel();
        topPanel = new JPanel();
        bottomPanel = new JPanel();
        southPanel = new JPanel();

        btnPanel.setLayout(new FlowLayout());

        topPanel.setLayout(new BorderLayout());
        bottomPanel.setLayout(new BorderLayout());

        southPanel.setLayout(new BorderLayout());

        saveBtn = new FButton("saveBtn", "修改");
        quitBtn = new FButton("quitBtn", "退出");

        saveBtn.setBorderVisible(true);
        quitBtn.setBorderVisible(true);
        
        xmldataTop = topInputPanel.getData();
        xmldataMid1 = middleInputPanel1.getData();
        xmldataMid2 = middleInputPanel2.getData();
        xmldataBottom = bottomInputPanel.getData();
        xmldata = new XMLData();
        
        // The tree controls are looked up by field key: two are in the top panel and two in middle
        // panel 1. The casts assume the layouts give those keys FTreeAssistInput controls.
        final FTreeAssistInput  TreeEN =  (FTreeAssistInput)topInputPanel.getSubControl("en_name");
        final FTreeAssistInput TreeGPP = (FTreeAssistInput)middleInputPanel1.getSubControl("gpp");
        final FTreeAssistInput TreeProjectProject = (FTreeAssistInput)middleInputPanel1.getSubControl("project_name");
        final FTreeAssistInput TreeMB = (FTreeAssistInput)topInputPanel.getSubControl("mb");
        // When a new "en_name" entry is picked, the chosen code is looked up in the "EN"
        // dictionary. The code in that element's "chr_code1" is then looked up too, and the second
        // element's code and name are written into "depart_main". For example, picking element A
        // whose chr_code1 is B shows B's code, a space and B's name.
        TreeEN.addValueChangeListener(new ValueChangeListener(){
            public void valueChanged(ValueChangeEvent vce){
                xmldataProjectEN = TreeEN.getSelectedData();
                
                if(xmldataProjectEN != null) {
                     String  projectName= xmldataProjectEN.get("chr_code").toString();
                     eleDto = dic.findEleValueByCode("EN",projectName);
                     eleDto = dic.findEleValueByCode("EN",eleDto.get("chr_code1").toString());
                   
                     xmldataTop.getSubObject("en_name");
                     xmldataProjectEN = TreeEN.getSelectedData();                    
                     FTextField ftf = (FTextField)topInputPanel.getSubControl("depart_main");
                     
                     ftf.setValue(eleDto.get("chr_code") + " " + eleDto.get("chr_name").toString()); 
                     // The selection is read again after the lookups, and its code becomes the
                     // code used on save.
                     enCode = xmldataProjectEN.get("chr_code").toString();
                }
            }
        });
        
        // The three other trees only record the chosen code and fill no other field.
        TreeGPP.addValueChangeListener(new ValueChangeListener(){
            public void valueChanged(ValueChangeEvent vce){
                xmldataProjectGPP = TreeGPP.getSelectedData();
                
                if(xmldataProjectGPP != null) {
                    gppCode = xmldataProjectGPP.get("chr_code").toString();   
                }
            }
        });
        
        TreeProjectProject.addValueChangeListener(new ValueChangeListener(){
            public void valueChanged(ValueChangeEvent vce){
                xmldataProjectProject = TreeProjectProject.getSelectedData();
                
                if(xmldataProjectProject != null) {
                    projectCode = xmldataProjectProject.get("chr_code").toString();
                }
            }
        });
        

        TreeMB.addValueChangeListener(new ValueChangeListener(){
            public void valueChanged(ValueChangeEvent vce){
                xmldataMb = TreeMB.getSelectedData();
                
                if(xmldataMb != null) {
                    mbCode = xmldataMb.get("chr_code").toString();          
                }
            }
        });

        saveBtn.addActionListener(new ActionListener() {

            // Save flow: re-read the panels, check required fields, build one XMLData from all
            // panels, copy it into a new DTO and send it as a one-element list.
            public void actionPerformed(ActionEvent e) {
                list = new ArrayList();
                eleDto = new FElementDTO();
                
                xmldataTop = topInputPanel.getData();
                xmldataMid1 = middleInputPanel1.getData();
                xmldataMid2 = middleInputPanel2.getData();
                xmldataBottom = bottomInputPanel.getData();
                xmldata = new XMLData();
                TreeEN.addValueChangeListener(new ValueChangeListener(){
                    public void valueChanged(ValueChangeEvent vce){
                        xmldataProjectEN = TreeEN.getSelectedData();
                        
                        if(xmldataProjectEN != null) {
                            enCode = xmldataProjectEN.get("chr_code").toString();   
                        }
                    }
                });
                
                TreeGPP.addValueChangeListener(new ValueChangeListener(){
                    public void valueChanged(ValueChangeEvent vce){
                        xmldataProjectGPP = TreeGPP.getSelectedData();
                        
                        if(xmldataProjectGPP != null) {
                            gppCode = xmldataProjectGPP.get("chr_code").toString();   
                        }
                    }
                });
                
                TreeProjectProject.addValueChangeListener(new ValueChangeListener(){
                    public void valueChanged(ValueChangeEvent vce){
                        xmldataProjectProject = TreeProjectProject.getSelectedData();
                        
                        if(xmldataProjectProject != null) {
                            projectCode = xmldataProjectProject.get("chr_code").toString();
                        }
                    }
                });
                

                TreeMB.addValueChangeListener(new ValueChangeListener(){
                    public void valueChanged(ValueChangeEvent vce){
                        xmldataMb = TreeMB.getSelectedData();
                      
                        if(xmldataMb != null) {
                            mbCode = xmldataMb.get("chr_code").toString(); 
                         
                        }
                    }
                });
                
         
                // Only middle panel 1 and the bottom panel are checked. The top panel and middle
                // panel 2 are saved without a required-field check.
                try{
                    checkIsTrue1 = middleInputPanel1.checkMustInputFields();
                    checkIsTrue3 = bottomInputPanel.checkMustInputFields();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // Both checks show the same warning, which names the required fields of both
                // panels together.
                if(!checkIsTrue1){
                    PlatformTools.showWarningDialog("必须填写的信息为: 合同编号,合同名称,采购项目,采购方式,供货商,开户行,账号,联系人,联系电话");   
                    return;
                }

                if(!checkIsTrue3){
                    PlatformTools.showWarningDialog("必须填写的信息为: 合同编号,合同名称,采购项目,采购方式,供货商,开户行,账号,联系人,联系电话");   
                    return;
                }

                xmldata.put("bis",xmldataTop.getSubObject("bis"));
               
                //获得选中的参照值
             
                TreeEN.setIsSetActualValue(true);
                // The stored value is a code, a space, then the panel's current value. With no new
                // pick and a stored value of "001 Office", codeEnName is "001", so "001 " is
                // prefixed. After a new pick with code "002", "002 " is prefixed instead.
                if(enCode.equals("")){
                    xmldata.put("en_name", codeEnName + " " + xmldataTop.getSubObject("en_name"));  
                }
                else{
                    xmldata.put("en_name", enCode + " " + xmldataTop.getSubObject("en_name"));  
                }
               
                // Carries the text the "en_name" listener wrote, or the value fillValue loaded if
                // no new pick was made.
                xmldata.put("depart_main",xmldataTop.getSubObject("depart_main"));
                // Same code-fallback rule as en_name, applied to "mb" from the top panel.
                if(mbCode.equals("")){
                    
                    xmldata.put("mb",codeMB + " " + xmldataTop.getSubObject("mb"));    
                }
                else{
                    xmldata.put("mb",mbCode + " " + xmldataTop.getSubObject("mb"));    
                }


                //中间输入面板1数据
                xmldata.put("bill_no",xmldataMid1.getSubObject("bill_no"));
                xmldata.put("compact_name",xmldataMid1.getSubObject("compact_name"));
                // Same fallback rule for the two tree fields in middle panel 1.
                if(projectCode.equals("")){
                    xmldata.put("project_name",codeProjectName + " " + xmldataMid1.getSubObject("project_name"));
                }
                else{
                    xmldata.put("project_name",projectCode + " " + xmldataMid1.getSubObject("project_name"));
                }
              
                if(gppCode.equals("")){
                    xmldata.put("gpp",codeGPP + " " + xmldataMid1.getSubObject("gpp"));
                }
                else{
                    xmldata.put("gpp",gppCode + " " + xmldataMid1.getSubObject("gpp"));
                }

                // Plain text fields are copied unchanged under the same keys the panels use.
                xmldata.put("nsm_name",xmldataMid1.getSubObject("nsm_name"));
                xmldata.put("gs",xmldataMid1.getSubObject("gs"));
                xmldata.put("vendor",xmldataMid1.getSubObject("vendor"));
                xmldata.put("ppxh",xmldataMid1.getSubObject("ppxh"));
                xmldata.put("gpp_danjia",xmldataMid1.getSubObject("gpp_danjia"));
                xmldata.put("sl",xmldataMid1.getSubObject("sl"));

                //中间输入面板2数据
                xmldata.put("total",xmldataMid2.getSubObject("total"));
                xmldata.put("fktj",xmldataMid2.getSubObject("fktj"));
                xmldata.put("shouldpay",xmldataMid2.getSubObject("shouldpay"));
                xmldata.put("reserved",xmldataMid2.getSubObject("reserved"));
                xmldata.put("fkbl",xmldataMid2.getSubObject("fkbl"));

                //最下面输入面板的数据
                xmldata.put("khh",xmldataBottom.getSubObject("khh"));
                xmldata.put("zh",xmldataBottom.getSubObject("zh"));
                xmldata.put("lxfs",xmldataBottom.getSubObject("lxfs"));
                xmldata.put("dianhua",xmldataBottom.getSubObject("dianhua"));
                
                //该dto传入的主键
                xmldata.put("id",id);
                // A new DTO replaces the field, so the save sends only values built from the form,
                // plus the kept id.
                dto = new PlanGovBillCompactDTO();

                // Only a non-empty map is copied into the DTO and sent.
                if (xmldata.size() != 0) {
                    dto.copy(xmldata);
                    list.add(dto);
                    planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
                    // At this point list holds exactly the one DTO added above.
                    if ((list != null) && (list.size() > 0)) {
                        isModified = planNormalBusiness.addPLGovBillCompact(list);
                    }
                    // The dialog is disposed first, then the owning panel reloads its current page
                    // so it shows the saved values.
                    if (isModified) {
                        PlatformTools.showSuccessDialog("修改成功");
                        dispose();
                        panel.onJumpCurrentPage();                        
                    } else {
                        PlatformTools.showFailDialog("修改失败");                        
                    }
                } else {
                    PlatformTools.showFailDialog("修改失败");
                }
            }
        });

        // Closes without saving. Edits and tree picks made in this dialog are discarded.
        quitBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });

        //添加到Panel上
        topPanel.add(topInputPanel,BorderLayout.NORTH);
        topPanel.add(middleInputPanel1,BorderLayout.SOUTH);
        bottomPanel.add(middleInputPanel2,BorderLayout.NORTH);
        bottomPanel.add(bottomInputPanel,BorderLayout.CENTER);
        btnPanel.add(saveBtn);
        btnPanel.add(quitBtn);
        bottomPanel.add(btnPanel,BorderLayout.SOUTH);
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(bottomPanel, BorderLayout.CENTER);
        // Runs after all components are added, so the fixed size and position apply to the
        // finished layout.
        baseInit();
    }

    /**
     * Dialog的初始设置
     */
    public void baseInit() {
        this.setTitle("政府采购合同修改");
        // Closing through the window frame disposes the dialog, the same as the quit button.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setResizable(false);
        this.setModal(true);
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // Centres horizontally and places the dialog one third of the way down. On a 1920 by 1080
        // screen, x = (1920 - 650) / 2 = 635 and y = (1080 - 450) / 3 = 210.
        Dimension dim = getToolkit().getScreenSize();
        this.setSize(650, 450);
        this.setLocation((dim.width - this.getWidth()) / 2,
            (dim.height - this.getHeight()) / 3);
    }

    /**
     * 填充值
     */
    public void fillValue() {
        // Controls are fetched by the same field keys that init and the save handler use, so
        // renaming a key means changing all three places.
        FTextField departMain = (FTextField)topInputPanel.getSubControl("depart_main");
        FTextField bis = (FTextField)topInputPanel.getSubControl("bis");
        FTextField billNo = (FTextField)middleInputPanel1.getSubControl("bill_no");

        FTextField compactName = (FTextField)middleInputPanel1.getSubControl("compact_name");
        
        FTextField nsmName = (FTextField)middleInputPanel1.getSubControl("nsm_name");
        FTextField gs = (FTextField)middleInputPanel1.getSubControl("gs");
        FTextField vendor = (FTextField)middleInputPanel1.getSubControl("vendor");
        FTextField ppxh = (FTextField)middleInputPanel1.getSubControl("ppxh");
        FTextField gppDanjia = (FTextField)middleInputPanel1.getSubControl("gpp_danjia");
        FTextField sl = (FTextField)middleInputPanel1.getSubControl("sl");

        FTextField fktj = (FTextField)middleInputPanel2.getSubControl("fktj");
        FTextField fkbl = (FTextField)middleInputPanel2.getSubControl("fkbl");

        FTextField khh = (FTextField)bottomInputPanel.getSubControl("khh");
        FTextField zh = (FTextField)bottomInputPanel.getSubControl("zh");
        FTextField lxfs = (FTextField)bottomInputPanel.getSubControl("lxfs");
        FTextField dianHua = (FTextField)bottomInputPanel.getSubControl("dianhua");
        FDecimalField shouldPay = (FDecimalField)middleInputPanel2.getSubControl("shouldpay");
        FDecimalField reserved = (FDecimalField)middleInputPanel2.getSubControl("reserved");
        FDecimalField total = (FDecimalField)middleInputPanel2.getSubControl("total");

        FTreeAssistInput newTreeEN = (FTreeAssistInput)topInputPanel.getSubControl("en_name");
        FTreeAssistInput newTreeGPP = (FTreeAssistInput)middleInputPanel1.getSubControl("gpp");
        FTreeAssistInput newTreeProjectProject = (FTreeAssistInput)middleInputPanel1.getSubControl("project_name");
        FTreeAssistInput newTreeMB = (FTreeAssistInput)topInputPanel.getSubControl("mb");

        departMain.setValue(dto.getDepart_main());
        bis.setValue(dto.getBis());
        billNo.setValue(dto.getBill_no());
        compactName.setValue(dto.getCompact_name());
        nsmName.setValue(dto.getNsm_name());
        gs.setValue(dto.getGs());
        vendor.setValue(dto.getVendor());
        ppxh.setValue(dto.getPpxh());
        gppDanjia.setValue(dto.getGpp_danjia());
        sl.setValue(dto.getSl());
        // Numeric values become text through concatenation with an empty string before they are
        // set on the decimal fields.
        total.setValue(dto.getTotal() + "");

        fktj.setValue(dto.getFktj());
        shouldPay.setValue(dto.getShouldpay() + "");
        reserved.setValue(dto.getReserved() + "");
        fkbl.setValue(dto.getFkbl());
        khh.setValue(dto.getKhh());
        zh.setValue(dto.getZh());
        lxfs.setValue(dto.getLxfs());
        dianHua.setValue(dto.getDianhua());
        // Both flags are set on every tree before any setValue call, so the stored values load
        // under these settings.
        newTreeEN.setIsSetValueByExistingData(true);
        newTreeEN.setIsCodeAsValue(true);
        newTreeGPP.setIsSetValueByExistingData(true);
        newTreeGPP.setIsCodeAsValue(true);
        newTreeProjectProject.setIsSetValueByExistingData(true);
        newTreeProjectProject.setIsCodeAsValue(true);
        newTreeMB.setIsSetValueByExistingData(true);
        newTreeMB.setIsCodeAsValue(true);
        newTreeEN.setValue(dto.getEn_name());
        newTreeGPP.setValue(dto.getGpp());
        newTreeProjectProject.setValue(dto.getProject_name());
        newTreeMB.setValue(dto.getMb());
        // Each stored value is "code name", and the code is the text before the first space. For
        // example, "001 Office" gives "001". A value without a space is taken whole as the code,
        // and a null value gives an empty code.
        codeEnName = codeOf(dto.getEn_name());
        codeGPP = codeOf(dto.getGpp());
        codeProjectName = codeOf(dto.getProject_name());
        codeMB = codeOf(dto.getMb());
        // Kept for the save handler, which writes it back as "id".
        id = dto.getId();
    }

    /**
     * Splits at the first space only, so "001 A B" gives "001". A value that starts with a space
     * gives an empty code, and save then prefixes just a space.
     */
    private static String codeOf(String value) {
        if (value == null) {
            return "";
        }
        int i = value.indexOf(" ");
        return i < 0 ? value : value.substring(0, i);
    }
    
}
