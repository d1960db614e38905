/*
 * Lists salary bank account sets in a checkable table with add, modify and delete buttons above
 * it, using the business object from BusinessFactory for storage. initData turns each loaded
 * record's defaultSet string into a flat row for the table's ten columns. refreshPanel rebuilds
 * those rows and hands them to the table after any change. The nested dialog collects three
 * account picks and either inserts them as a new set or sends a change for the chosen row's code,
 * then disposes itself and refreshes its owning panel. The business field is fetched lazily
 * wherever it is used, so no entry point needs earlier setup.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.ibs.ISalaryAccManageBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SalaryBankAccManagePanel extends FModulePanel{
	
	private JPanel panel;
	private JPanel btnPanel;
	private FButton addBtn;
	private FButton modifyBtn;
	private FButton delBtn;
	private FTable defaultTable;
	
	/**
	 * Package-visible so ManageDialog can read it and fill it lazily through its parent reference.
	 */
	ISalaryAccManageBusiness business;
	
	/**
	 * Holds the flat display rows built by initData. getPanel and refreshPanel read it, and it is
	 * cleared and refilled rather than replaced.
	 */
	private  List tableList=new ArrayList();
	

    /**
     * initData must run first, because getPanel only passes tableList to the table when it already
     * holds rows.
     */
    public void initize(){
    	
    	initData();
    	initPanel();

    }
    
    public void initPanel(){
    	setLayout(new BorderLayout());
    	this.add(getPanel(),BorderLayout.CENTER);  
    	this.add(getBtnPanel(), BorderLayout.NORTH); 
    	
    }
    public void initData(){
    	if(business==null)
        	business=(ISalaryAccManageBusiness) BusinessFactory
        	.getSalaryAccManageBusiness();
    	// Clearing first keeps a reload from appending duplicates, and an empty or null load
    	// leaves the table source empty.
    	tableList.clear();
    	List list=business.loadSalaryAcc();
    	if(list==null||list.size()==0){
    		return;
    	}
    	int n=list.size();
    	for(int i=0;i<n;i++){
    		XMLData data=(XMLData) list.get(i);
			String defaultSet=data.get("defaultSet").toString();
			// the last three characters hold the code, the rest is the XML
			String code=defaultSet.substring(defaultSet.length()-3,defaultSet.length());
			// With a defaultSet of length 40, code takes characters 37 to 39, and the XML parsed
			// below is characters 0 to 36.
			XMLData temp=null;
    		try {
				temp=ParseXML.convertXmlToObj(defaultSet.substring(0,defaultSet.length()-3));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Keys d0, d1 and d2 give the bap, bac and payee entries, and each is read for
			// chr_code, chr_name, account_no and bank_name.
			XMLData bap=(XMLData) temp.get("d0");
			XMLData bac=(XMLData) temp.get("d1");
			XMLData payee=(XMLData) temp.get("d2");
			XMLData newData=new XMLData();
			newData.put("code", code);
			// Code and name are joined with no separator, so chr_code "101" and chr_name "Main"
			// give "101Main". ManageDialog.initData later shows this joined string in the matching
			// input.
			newData.put("payee",payee.get("chr_code").toString()+payee.get("chr_name"));
			newData.put("payee_account_no", payee.get("account_no"));
			newData.put("payee_bank", payee.get("bank_name"));
			newData.put("bap", bap.get("chr_code").toString()+bap.get("chr_name"));
			newData.put("bap_account_no", bap.get("account_no"));
			newData.put("bap_bank", bap.get("bank_name"));
			newData.put("bac", bac.get("chr_code").toString()+bac.get("chr_name"));
			newData.put("bac_account_no", bac.get("account_no"));
			newData.put("bac_bank", bac.get("bank_name"));
			tableList.add(newData);
			
    	}
    	
    }
    /**
     * Each call builds a new table and replaces defaultTable, so the button listeners and
     * refreshPanel act on the latest one. Column ids must match the keys put in initData for cells
     * to fill.
     */
    public JPanel getPanel(){
    	panel=new JPanel();
    	defaultTable= new FTable();
    	this.defaultTable.setIsCheck(true); 
    	
    	FBaseTableColumn c1=new FBaseTableColumn();
    	c1.setTitle("\u7f16\u53f7");
    	c1.setId("code");
    	c1.setWidth(100);
    	
    	FBaseTableColumn c2=new FBaseTableColumn();
    	FBaseTableColumn c22=new FBaseTableColumn();
    	FBaseTableColumn c23=new FBaseTableColumn();
    	c22.setTitle("\u6536\u6b3e\u5e10\u53f7");
    	c23.setTitle("\u6536\u6b3e\u5f00\u6237\u884c");
    	c22.setId("payee_account_no");
    	c23.setId("payee_bank");
    	c22.setWidth(150);
    	c23.setWidth(150);
    	
    	c2.setTitle("\u6536\u6b3e\u5e10\u6237");
    	c2.setId("payee");
    	c2.setWidth(150);
    	
    	FBaseTableColumn c3=new FBaseTableColumn();
    	c3.setTitle("\u652f\u4ed8\u5e10\u6237");
    	c3.setId("bap");
    	c3.setWidth(200);
    	
    	FBaseTableColumn c42=new FBaseTableColumn();
    	FBaseTableColumn c43=new FBaseTableColumn();
    	c42.setTitle("\u652f\u4ed8\u5e10\u53f7");
    	c43.setTitle("\u652f\u4ed8\u5f00\u6237\u884c");
    	c42.setId("bap_account_no");
    	c43.setId("bap_bank");
    	c42.setWidth(150);
    	c43.setWidth(150);
    	
    	
    	FBaseTableColumn c5=new FBaseTableColumn();
    	FBaseTableColumn c52=new FBaseTableColumn();
    	FBaseTableColumn c53=new FBaseTableColumn();
    	c52.setTitle("\u6e05\u7b97\u5e10\u53f7");
    	c53.setTitle("\u6e05\u7b97\u5f00\u6237\u884c");
    	c52.setId("bac_account_no");
    	c53.setId("bac_bank");
    	c52.setWidth(150);
    	c53.setWidth(150);
    	
    	c5.setTitle("\u6e05\u7b97\u5e10\u6237");
    	c5.setId("bac");
    	c5.setWidth(200);
    	
    	// Adding order fixes the columns from left to right: code, then the payee group, then bap,
    	// then bac.
    	defaultTable.addColumn(c1);
    	defaultTable.addColumn(c2);
    	defaultTable.addColumn(c22);
    	defaultTable.addColumn(c23);
    	defaultTable.addColumn(c3);
    	defaultTable.addColumn(c42);
    	defaultTable.addColumn(c43);
    	defaultTable.addColumn(c5);
    	defaultTable.addColumn(c52);
    	defaultTable.addColumn(c53);

    	if(tableList!=null&&tableList.size()!=0){
    		defaultTable.setData(tableList);
    	}
    	panel.setLayout(new BorderLayout()); 
    	
    	panel.add(defaultTable, BorderLayout.CENTER);
    	
		return panel;
    }
    /**
     * addListener is called after all three buttons exist, since it registers on the addBtn,
     * modifyBtn and delBtn fields.
     */
    public JPanel getBtnPanel(){
    	btnPanel=new JPanel();
    	addBtn=new FButton(null,"\u589e\u52a0");
    	addBtn.setBorderVisible(true);
    	modifyBtn=new FButton(null,"\u4fee\u6539");
    	modifyBtn.setBorderVisible(true);
    	delBtn=new FButton(null,"\u5220\u9664");
    	delBtn.setBorderVisible(true);
    	addListener();
    	btnPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// 组件间隔距离
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		// The buttons share one row, at grid columns 0, 1 and 2.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		btnPanel.add(addBtn,gridBagConstraints);
		gridBagConstraints.gridx = 1;
		btnPanel.add(modifyBtn, gridBagConstraints);
		gridBagConstraints.gridx = 2;
		btnPanel.add(delBtn, gridBagConstraints);
    	return btnPanel;	
    }
    
    public void addListener(){
    	addBtn.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent en){
    			// Null data with flag true puts the dialog in add mode.
    			ManageDialog man=new SalaryBankAccManagePanel.ManageDialog(SalaryBankAccManagePanel.this,Global.mainFrame,null,true);
    			man.setVisible(true);
    		}
    	});
    	delBtn.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent en){
    			// Reads the selected rows of the table, which has check boxes turned on in
    			// getPanel.
    			List list=defaultTable.getSelectedData();
    			if(list==null||list.size()==0){
    				PlatformTools.showFailDialog("\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u6570\u636e");
    				return;
    			}
    			
    	    	if(business==null)
    	        	business=(ISalaryAccManageBusiness) BusinessFactory
    	        	.getSalaryAccManageBusiness();
    			// The prompt embeds the number of selected rows, and deletion goes ahead only when
    			// the result is 1.
    			MessageBox dialog = new MessageBox("\u786e\u5b9a\u8981\u5220\u9664"+list.size()+"\u6761\u6570\u636e\u5417?",
    					2, 3);
    			dialog.setVisible(true);
    			if(dialog.getResult()==1){
    				boolean flag=business.delSalaryAcc(list);
    				if(flag){
    					PlatformTools.showSuccessDialog("\u5220\u9664\u6210\u529f");
    				}else {
    					PlatformTools.showFailDialog("\u5220\u9664\u5931\u8d25");
    				}
    				// The refresh runs after both success and failure, so the table is reloaded
    				// from storage either way.
    				refreshPanel();
    			}else {
    				return;
    			}
    		}
    	});
    	
    	modifyBtn.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent en){
    			List list=defaultTable.getSelectedData();
    			if(list==null||list.size()==0){
    				PlatformTools.showFailDialog("\u8bf7\u9009\u62e9\u8981\u4fee\u6539\u7684\u6570\u636e");
    				return;
    			}
    			// Modify handles exactly one row. Its XMLData, which carries the "code" key, is
    			// passed with flag false for modify mode.
    			if(list.size()!=1){
    				PlatformTools.showFailDialog("\u53ea\u652f\u6301\u4fee\u6539\u4e00\u6761\u6570\u636e");
    				return;
    			}else {
        			ManageDialog man=new SalaryBankAccManagePanel.ManageDialog
        			(SalaryBankAccManagePanel.this,Global.mainFrame,(XMLData)list.get(0),false);
        			man.setVisible(true);
    			}

    		}
    	});
    	
    	
    }
    
    /**
     * Unlike getPanel, setData is called even when tableList is empty, so the table is emptied
     * after the last row is deleted.
     */
    public void refreshPanel(){
    	initData();
    	defaultTable.setData(tableList);
    	
    }
    
   /**
    * flag true means add, and false means modify the given data row. parent supplies the business
    * object, the refresh, and the btnPanel slot the button row passes through.
    */
   public static class ManageDialog extends FDialog{
    	
    	 XMLData data;
    	
    	 boolean flag;
    	 FTreeAssistInput bap;
    	 FTreeAssistInput bac;
    	 FTreeAssistInput payee;
    	 
    	 /**
    	  * Each of these holds the latest pick from its input's value-change listener and stays
    	  * null until a value changes.
    	  */
    	 XMLData bapData;
    	 XMLData bacData;
    	 XMLData payeeData;
    	 
    	private JPanel trPanel;
    	private JPanel btnPane;
    	private FButton addBtn;
    	private FButton exBtn;
    	final SalaryBankAccManagePanel parent;
    	public ManageDialog(SalaryBankAccManagePanel parent,JFrame frame,XMLData data,boolean flag){
    		super(frame);
    		this.parent=parent;
    		this.data=data;
    		this.flag=flag;
    		init();

    	}
    	/**
    	 * initDialog builds the inputs that initData then fills, and baseInit sizes and centers
    	 * the finished dialog.
    	 */
    	public void init(){
    		initDialog();
    		initData();
    		baseInit();
    	}
    	
    	public void initDialog(){
    		this.getContentPane().setLayout(new BorderLayout());
    		setTrPanel();
    		setBtnPanel();
    		this.getContentPane().add(trPanel,BorderLayout.CENTER);
    		// setBtnPanel has just put the Save and Exit row into parent.btnPanel, so this adds
    		// that row. From then on the outer panel's field refers to the dialog's row.
    		this.getContentPane().add(parent.btnPanel,BorderLayout.SOUTH);
    	}
    	
    	public void setTrPanel(){
    		if(bap==null){
    			bap=new FTreeAssistInput();
    			bap.setSource("BAP");
    			bap.setTitle("\u652f\u4ed8\u5e10\u6237:");
    			bap.setSearchCondition("AND account_type= 11");
    			// The same proportion and 260x20 size are used for all three inputs so they line
    			// up in the single grid column.
    			bap.setProportion(0.35f);
    			bap.setPreferredSize(new Dimension(260, 20));
    			bap.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    		}
    		
    		// The listener is added outside the null check, so each call of setTrPanel adds
    		// another one. init calls it once.
    		bap.addValueChangeListener(new ValueChangeListener(){
    			public void valueChanged(ValueChangeEvent e){
    				bapData=bap.getSelectedData();
    			}
    		});
    		
    		if(bac==null){
    			bac=new FTreeAssistInput();
    			bac.setSource("BAC");
    			bac.setTitle("\u6e05\u7b97\u5e10\u6237:");
    			bac.setSearchCondition("AND account_type= 21");
    			bac.setProportion(0.35f);
    			bac.setPreferredSize(new Dimension(260, 20));
    			bac.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    		}
    		bac.addValueChangeListener(new ValueChangeListener(){
    			public void valueChanged(ValueChangeEvent en){
    				bacData=bac.getSelectedData();
    			}
    		});
    		
    		if(payee==null){
    			payee=new FTreeAssistInput();
    			payee.setSource("PAYEE_ACCOUNT");
    			payee.setTitle("\u6536\u6b3e\u5e10\u6237:");
    			payee.setSearchCondition("AND account_type= 61");
    			payee.setProportion(0.35f);
    			payee.setPreferredSize(new Dimension(260, 20));
    			payee.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    		}
    		payee.addValueChangeListener(new ValueChangeListener(){
    			public void valueChanged(ValueChangeEvent en){
    				payeeData=payee.getSelectedData();
    			}
    		});
    		
    		trPanel=new JPanel();
        	trPanel.setLayout(new GridBagLayout());
    		
    		
    		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    		gridBagConstraints.gridx = 0;
    		gridBagConstraints.gridy = 0;
    		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
    		gridBagConstraints.anchor = GridBagConstraints.NORTH;
    		
    		// The three inputs are stacked in rows 0, 1 and 2 of one column.
    		trPanel.add(bap, gridBagConstraints);
    		gridBagConstraints.gridy = 1;
    		trPanel.add(bac,gridBagConstraints);
    		gridBagConstraints.gridy = 2;
    		trPanel.add(payee,gridBagConstraints);
    		
    	}
    	
    	public void setBtnPanel(){
    		addBtn=new FButton(null,"\u4fdd\u5b58");
    		addBtn.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent en){
    				if(flag){

    					// Add mode needs all three picks. Otherwise it warns and returns, leaving
    					// the dialog open.
    					if(bapData==null||bacData==null||payeeData==null){
    						PlatformTools.showFailDialog("\u8bf7\u9009\u62e9\u5b8c\u6574\u4fe1\u606f");
    						
    						return;
    					}
    					List list=new ArrayList();
    					// Positions 0, 1 and 2 follow the d0, d1 and d2 order that initData reads
    					// back.
    					list.add(0, bapData);
    					list.add(1, bacData);
    					list.add(2, payeeData);
        		    	if(parent.business==null)
        		        	parent.business=(ISalaryAccManageBusiness) BusinessFactory
        		        	.getSalaryAccManageBusiness();
        		    	boolean temp=parent.business.insertSalaryAcc(list);
        		    	if(temp){
        		    		PlatformTools.showSuccessDialog("\u589e\u52a0\u6210\u529f");
        		    	}else{
        		    		PlatformTools.showFailDialog("\u589e\u52a0\u5931\u8d25");
        		    	}
    					
    				}else {
    					XMLData xml=new XMLData();
    					// Modify mode sends only picks whose "is_leaf" is "1". Unset or non-leaf
    					// picks leave their key out, so xml may be empty.
    					if(bapData!=null&&bapData.get("is_leaf").equals("1")){
    						xml.put("d0", bapData);
    					}
    					if(bacData!=null&&bacData.get("is_leaf").equals("1")){
    						xml.put("d1", bacData);
    					}
    					if(payeeData!=null&&payeeData.get("is_leaf").equals("1")){
    						xml.put("d2", payeeData);
    					}
        		    	if(parent.business==null)
        		        	parent.business=(ISalaryAccManageBusiness) BusinessFactory
        		        	.getSalaryAccManageBusiness();
        		    	// The code is the three-character key the outer initData put into the row.
        		    	boolean temp=parent.business.modifySalaryAcc(data.get("code")
        		    			.toString(),xml);
        		    	if(temp){
        		    		PlatformTools.showSuccessDialog("\u4fee\u6539\u6210\u529f");
        		    	}else{
        		    		PlatformTools.showFailDialog("\u4fee\u6539\u5931\u8d25");
        		    	}
    	    		
    				}
    				// After any insert or modify attempt, the dialog closes and then the table is
    				// reloaded.
    				dispose();
    				parent.refreshPanel();
    			}
    		});
    		addBtn.setBorderVisible(true);
    		exBtn=new FButton(null,"\u9000\u51fa");
    		exBtn.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent en){
    				dispose();
    			}
    		});
    		exBtn.setBorderVisible(true);
    		// The Save and Exit row is stored in the parent's field rather than the dialog's, and
    		// initDialog reads it from there.
    		parent.btnPanel=new JPanel();
    		parent.btnPanel.add(addBtn);
    		parent.btnPanel.add(exBtn);
    	}
    	
    	public void baseInit(){
    		if(flag){
    			this.setTitle("\u65b0\u589e");
    		}else {
    			this.setTitle("\u4fee\u6539");
    		}
    		// On a 1920x1080 screen the 300x200 dialog is placed at x (1920-300)/2 = 810 and y
    		// (1080-200)/2 = 440.
    		Dimension screenSize = getToolkit().getScreenSize();
			setSize(new Dimension(300, 200));
    		setResizable(false);
    		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    	}
    	
    	   public void initData()
    	    {
    	    	// Add mode leaves the inputs empty and editable. Modify mode shows the row's
    	    	// joined code and name strings and sets each input to not editable.
    	    	if(flag){
    	    		return;
    	    	}
    	    	if(data==null)
    	    		return;
    	    	bap.setValue(data.get("bap").toString());
    	    	bap.setEditable(false);
    	    	bac.setValue(data.get("bac").toString());
    	    	bac.setEditable(false);
    	    	payee.setValue(data.get("payee").toString());
    	    	payee.setEditable(false);
    	    	
    	    }
    	
    }
   
    
}
