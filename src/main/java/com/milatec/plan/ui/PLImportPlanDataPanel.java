/*
 * Lists imported plan data in a single table with a navigation tree and a query panel, and checks
 * that the function's import parameters are configured. init builds the layout and then validates
 * five function arguments, storing them in the shared PlanImportBean or throwing when any is
 * missing. refresh turns the query panel and tree selection into a WhereObject and hands it to a
 * LoadImportPlanData thread. getModuleLog reports the counts of ungenerated and generated items
 * taken from the business interface.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.plan.common.bean.PlanImportBean;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.FramePanelWithTree;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.ui.SingleListWithExplain;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.thread.LoadImportPlanData;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public class PLImportPlanDataPanel extends DisplayPanel{
	
	private static final long serialVersionUID = -7155302752222753087L;

	private SingleListWithExplain panel;
	
	private FramePanelWithTree sheet;
	
	private FListPanel table;

	private FTree tree;
	
	private FQueryPanel queryPanel;
	
	private IPlanNormalBusiness business;
	
	/**
	 * Shared instance from PlanImportBean.getInstance, filled only when every parameter is
	 * present.
	 */
	private PlanImportBean bean;

	@Override
	public void init() {
    	panel = new SingleListWithExplain();	
    	panel.hideExplainArea(true);//隐藏下方说明区域
    	sheet = new FramePanelWithTree(panel,this);
    	tree = sheet.getTreePanel().getNavigateTree();
    	table = panel.getTable();
    	queryPanel = new FQueryPanel();
        try {
			// Creation errors are only printed, so init carries on with whatever state the table
			// and query panel are left in.
			table.create(getUiID("002", 1));
			queryPanel.create(getUiID("003", 1));
		} catch (ControlException e) {
			e.printStackTrace();
		}
        sheet.addMainQueryArea(queryPanel);
		panel.addQueryComponent(getCmbState());

        this.setLayout(new BorderLayout());
        this.add(sheet,BorderLayout.CENTER); 
        
        // Validation runs after the layout is added; any missing value shows a failure dialog and
        // then aborts init with a RuntimeException.
        boolean initParam = ininParam();
		if(!initParam){
			throw new RuntimeException("参数配置不全!");
		}
	}
	@Override
	protected void refresh() {
        // Each refresh starts a new loader thread with the current query values and tree filter.
        WhereObject object = getWhere(queryPanel, tree);
		new LoadImportPlanData(this, object).start();
	}

	@Override
    public FTable[] getOperationTable()
    {
		FTable[] tables = new FTable[1];
		tables[0] = table;
        return tables;
    }

	
    public FramePanel getSheet()
    {
        return sheet;
    }

    
    public OperationPanel getPanel()
    {
        return panel;
    }

    
    public int loadRowsCount()
    {
        return 0;
    }

    public FPageRoller getPageRoller()
    {
        return panel.getPageRoller();
    }
    
    public List getModuleLog(String userid, String roleid, String moduleid) {
    	List list = new ArrayList();
    	// The business interface is fetched here on first use because init never sets it.
    	if(null == business){
    		business = BusinessFactory.getPlanNormalBusiness();
    	}
    	int importNum = business.loadImportPlanCount(getUser());
    	int planNum = business.loadPlanVoucherForImport(getUser());
    	// Two entries are returned: code 001 carries the count of imports not yet generated and
    	// code 002 the count of plan vouchers already generated, both as strings.
    	FWFLogDTO dto1 = new FWFLogDTO();
		dto1.setNum(importNum+"");
		dto1.setStatus_code("001");
		dto1.setStatus_name("未生成");
		FWFLogDTO dto2 = new FWFLogDTO();
		dto2.setNum(planNum+"");
		dto2.setStatus_code("002");
		dto2.setStatus_name("已生成");
		list.add(dto1);
		list.add(dto2);
		return list;
    }
    
    /**
     * Reads each argument and appends a warning for every one that is null or empty, so all
     * missing settings are reported together in one dialog.
     */
    private boolean ininParam(){
    	//默认编码
    	String defaultCode = getArg("defaultCode");
    	StringBuffer warnStr = new StringBuffer("");
    	if(null == defaultCode || "".equals(defaultCode)){
    		warnStr.append("请在功能上配置默认值编码defaultCode@value,");
    	}
    	String cp_code = getArg("cp_code");
    	if(null == cp_code || "".equals(cp_code)){
    		warnStr.append("\n");
    		warnStr.append("请在功能上配置编码对照编码cp_code@value,");
    	}
    	String relationCodes = getArg("relationCodes");
    	if(null == relationCodes || "".equals(relationCodes)){
    		warnStr.append("\n");
    		warnStr.append("请在功能上配置要素关联关系编码relationCodes@value^value");
    	}
    	//导入文件格式
    	String importFileStruct = getArg("importFileStruct");
    	if(null == importFileStruct || "".equals(importFileStruct)){
    		warnStr.append("\n");
    		warnStr.append("请在功能上配置导入格式参数importFileStruct@value^value");
    	}
    	String transEles = getArg("transEles");
    	if(null == transEles || "".equals(transEles)){
    		warnStr.append("\n");
    		warnStr.append("请在功能上配置导入格式参数transCode@value^value");
    	}
    	// An empty warning means all five arguments are set; multi-valued arguments are split on
    	// '^', so "a^b" becomes ["a", "b"].
    	if("".equals(warnStr.toString())){
    		bean = PlanImportBean.getInstance();
    		bean.setDefaultCode(defaultCode);
        	bean.setCp_code(cp_code);
        	bean.setRelationCodes(relationCodes.split("\\^"));
        	bean.setImportFileStruct(importFileStruct.split("\\^"));
        	// The transEles argument becomes the budget check elements.
        	bean.setCheckBudgetEle(transEles.split("\\^"));
    		return true;
    	}else{
    		// The final character of the collected text is removed before the warnings are shown.
    		warnStr.deleteCharAt(warnStr.length()-1);
    		PlatformTools.showFailDialog(warnStr.toString());
    		return false;
    	}
    }
}
