/*
 * Checks and saves a comparison scheme entered or edited on the code screen, then returns the
 * screen to idle mode. The mode flag set by the input or update action chooses the path. In "save"
 * mode a code the manager reports as existing is rejected and the scheme is saved with no
 * original. In "update" mode the cached original held by the panel is passed as well. The header
 * map supplies the code, name and system codes. The tail panel supplies the element list and one
 * element panel per element, whose rows become that element's mappings.
 */
package com.milatec.plan.interfaces.comparison.action;

import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.interfaces.comparison.bean.ComparisonObj;
import com.milatec.plan.interfaces.comparison.bean.EleComparisonObj;
import com.milatec.plan.interfaces.comparison.bean.InfoComparisonObj;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;
import com.milatec.plan.interfaces.comparison.ui.ComparisonCodePanel;
import com.milatec.plan.interfaces.comparison.ui.EleUnitPanel;
import com.milatec.plan.interfaces.comparison.ui.SysCodePanel;
import com.milatec.plan.interfaces.comparison.ui.TailPanel;
import com.milatec.plan.interfaces.comparison.ui.TopPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @interfaceMethod
 * 类名：ComparisonSaveAction
 * 功能：保存方案响应类
 */
public class ComparisonSaveAction extends CommonAction{

	private List eleData;
	private EleUnitPanel eleUnitPanel;
	private TailPanel tailPanel;
	private TopPanel topPanel;
	private SysCodePanel sysPanel;
	private ComparisonObj comparisonObj;
	private InfoComparisonObj infoObj;
	private IComparisonListManager comparisonManager;
	
	public ComparisonSaveAction(){
		
	}
	
	public ComparisonSaveAction(TailPanel operatePanel){
		this.tailPanel = operatePanel;
	}
	
	public ComparisonSaveAction(DisplayPanel displayPanel){
		super(displayPanel);
	}
	
	public void realActionPerform(ActionEvent arg0) {
		ComparisonCodePanel codePanel = (ComparisonCodePanel) this.getPanel();
		EleComparisonObj eleObj = null;
		List eleObjList = new ArrayList(); 
		List infoList = null;
		tailPanel = codePanel.getTailPanel();
		topPanel = codePanel.getTopPanel();
		sysPanel = codePanel.getSysPanel();
		comparisonManager = BusinessFactory.getComparisonListManager();
		
		Map textMap = topPanel.getText();
		String code = (String) textMap.get("cp_code");
		String name = (String) textMap.get("cp_name");
		String state = ((ComparisonCodePanel) this.getPanel()).getState();
		
		// Any mode other than "save" or "update", such as the empty mode after a cancel or an
		// earlier save, only produces a warning and leaves the screen as it is.
		if(!state.equals("save") && !state.equals("update")){
			PlatformTools.showWarningDialog("请选择录入或修改操作!");
		}else{
			if(code.equals("") || name.equals("")){
				PlatformTools.showWarningDialog("编码、名称不可为空");
				return;
			}
			if(state.equals("save")){
				// The duplicate-code check runs only for new schemes; in update mode no such check
				// is made.
				boolean result = comparisonManager.checkCode(code);
				if(result){
					PlatformTools.showWarningDialog("编码重复，请重新输入");
					return;
				}
			}
			comparisonObj = new ComparisonObj();
			comparisonObj.setCode(code);
			comparisonObj.setName(name);
			comparisonObj.setInSysCode((String) textMap.get("in_sys_code"));
			comparisonObj.setOutSysCode((String) textMap.get("out_sys_code"));
			comparisonObj.setState(state);
			//要对照的元素信息
			eleObj = new EleComparisonObj();
			
			List list = tailPanel.getEleList();
			// A scheme with no elements is rejected before anything is saved.
			if(list.size() == 0){
				PlatformTools.showWarningDialog("请填写好要对照的内容");
				return;
			}
			for(int k=0; k<list.size(); k++){
				XMLData data = (XMLData) list.get(k);
				eleObj = new EleComparisonObj();
				eleObj.setEleCode((String) data.get("ele_code"));
				eleObj.setEleName((String) data.get("ele_name"));
				eleObjList.add(eleObj);
			}
			comparisonObj.setEleList(eleObjList);
			
			List panelList = tailPanel.getPanelList();
			// The j-th element panel fills the info list of the j-th element built above, so the
			// panel list must follow the same order as the element list and be no longer than it.
			// A panel whose data is null leaves that element's info list unset.
			for(int j=0; j<panelList.size(); j++){
				eleUnitPanel = (EleUnitPanel) panelList.get(j);
				eleData = eleUnitPanel.getEleData();
				//避免空指针
				if (eleData != null) {
					infoList = new ArrayList();
					for (int k = 0; k < eleData.size(); k++) {
						infoObj = new InfoComparisonObj();
						XMLData data = (XMLData) eleData.get(k);
						String out_code = (String) data.get("out_code");
						infoObj.setOuterChrCode(out_code);
						// Rows without an outer code are skipped, so only mapped rows are saved.
						// For example, three rows with out codes "01", "" and "03" yield two info
						// entries.
						if (out_code == null || out_code.length() == 0) {
							continue;
						}
						infoObj.setInnerChrCode((String) data.get("chr_code"));
						infoObj.setChrName((String) data.get("chr_name"));
						infoObj.setInnerChrID((String) data.get("chr_id"));
						infoList.add(infoObj);
					}
					((EleComparisonObj) eleObjList.get(j))
							.setInfoList(infoList);
				}
			}
			try {
				if(state.equals("save")){
					
					comparisonManager.saveData(comparisonObj, null);
					
				}else if(state.equals("update")){
					ComparisonObj tempObj = ((ComparisonCodePanel) this.getPanel()).getTempComparisonObj();
					comparisonManager.saveData(comparisonObj, tempObj);
				}
				PlatformTools.showSuccessDialog("保存成功");
			} catch (Exception e) {
				PlatformTools.showWarningDialog(e.toString());
			}
			codePanel.setState("");
			
			List list1 = comparisonManager.getComparisonCode();
			sysPanel.setSysCode(list1);
			topPanel.resetText();
			tailPanel.setConfigButtonEnable(false);
			tailPanel.setImportButtonEnable(true);
			topPanel.setTextEditable(false);
			//设置按钮是否可编辑
			codePanel.setInputButtonEditable(true);//录入
			codePanel.setUpdateButtonEditable(true);//修改
			codePanel.setSaveButtonEditable(false);//保存
			codePanel.setCancelButtonEditable(false);//取消
			codePanel.setDeleteButtonEditable(true);//删除
			tailPanel.generalTabPane(new ArrayList());
			// Clearing the held original means the next save in update mode uses whatever scheme
			// the next modify press stores.
			codePanel.setTempComparisonObj(null);
		}
	}
}
