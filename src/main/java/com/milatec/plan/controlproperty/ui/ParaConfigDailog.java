/*
 * Dialog that lists the parameters of one report row as a two-column table. The row's arg_list is
 * split on "|" into entries of the form name@flag. A flag of "1" becomes 集合, "0" becomes 非集合, and
 * any other flag leaves the type empty. Both buttons and the window's close action only dispose
 * the dialog, so nothing entered here is kept.
 */
package com.milatec.plan.controlproperty.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.controlproperty.bean.ReportFormBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ParaConfigDailog extends JDialog{
	
	private FTable table;
	
	private FButton sure;
	
	private FButton cancel;
	
	private JPanel centerPanel;
	
	private JPanel bottomPanel;
	
	public ParaConfigDailog(){
		super(Global.mainFrame, "报表配置");
		init();
	}
	
	/**
	 * init runs before initData because the table that initData fills is created in
	 * initCenterPanel.
	 */
	public ParaConfigDailog(XMLData data){
		super(Global.mainFrame, "报表配置");
		init();
		initData(data);
	}
	
	/**
	 * Both panels must be built before they are placed in the content pane. Otherwise null would
	 * be added.
	 */
	public void init(){
		initCenterPanel();
		initBottomPanel();
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center",centerPanel);
		getContentPane().add("South",bottomPanel);
		
		setLocation(400,400);
		setSize(400,200);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeWindow();
			}
		});
	}
	
	/**
	 * A null or empty arg_list leaves the table empty.
	 */
	private void initData(XMLData data){
		ReportFormBean bean=new ReportFormBean(data);
		String arg=bean.getArg_list();
		if(arg==null || arg.equals("")){
			
		}else{
			try{
				// StringTokenizer skips empty tokens, so "a@1||b@0" yields the two entries (a, 集合)
				// and (b, 非集合).
				StringTokenizer st=new StringTokenizer(arg,"|");
				List list = new ArrayList();
				while(st.hasMoreTokens()){
					String sTemp = st.nextToken() ;
					StringTokenizer tokenizer=new StringTokenizer(sTemp,"@");
					XMLData para= new XMLData();
					String paraname="";
					// "@1" parses to the single token "1", which becomes the name. The missing
					// second token then triggers the warning below.
					if(tokenizer.hasMoreTokens()){
						paraname=tokenizer.nextToken();
					}else{
						PlatformTools.showWarningDialog("界面参数配置错误！请按照如下格式配置：key1@value1|key2@value2|key3@value3");
						return;	
					}
					String paratype="";
					if(tokenizer.hasMoreTokens()){
						String s=tokenizer.nextToken();
						if(s.equals("1")){
							paratype="集合";
						}else if(s.equals("0")){
							paratype="非集合";
						}
					}else{
						// The table is refilled on every pass through the loop, so rows parsed
						// before a bad entry stay visible after the warning and return.
						PlatformTools.showWarningDialog("界面参数配置错误！请按照如下格式配置：key1@value1|key2@value2|key3@value3");
						return;	
					}
					para.put("paraname", paraname);	
					para.put("paratype",paratype);
					list.add(para);
					table.setData(list);
				}
					
			}catch(Exception e){
				PlatformTools.showWarningDialog("界面参数配置错误！请按照如下格式配置：key1@value1|key2@value2|key3@value3");
				return;	
			}
		}
	}
	
	public void initCenterPanel(){
		centerPanel=new JPanel();
		table= new FTable();
		// Sorting is off, so the rows stay in the order of the arg_list entries.
		table.setSortable(false);
		table.setPreferredSize(new Dimension(600, 400));
		table.setShowRowNumber(true);
		
		FBaseTableColumn paraname = new FBaseTableColumn();
		paraname.setId("paraname");
		paraname.setTitle("参数名称");
		paraname.setWidth(150);
		table.addColumn(paraname);
		
		FBaseTableColumn paratype = new FBaseTableColumn();
		paratype.setId("paratype");
		paratype.setTitle("参数类型");
		paratype.setWidth(150);
		table.addColumn(paratype);
		
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(table);
	}
	
	/**
	 * 初始化界面底部
	 *
	 */
	private void initBottomPanel(){
		bottomPanel =new JPanel();
		// The buttons must exist before their constraints are set. Confirm goes in column 1 and
		// cancel in column 2 of row 0.
		initButton();
		GridBagLayout gridbag = new GridBagLayout();
		bottomPanel.setLayout(gridbag);
		int gridwidth = 1;
		int gridheight =1;
		double weightx = 0;
		double weighty = 0;
		int anchor = GridBagConstraints.NORTH;
		int fill   = GridBagConstraints.BOTH;
		Insets inset = new Insets(5,5,5,5);
		int ipadx  = 0;
		int ipady  = 0;
		int gridx = 1;
		int gridy = 0;
		
		GridBagConstraints con = new GridBagConstraints(gridx,gridy,gridwidth,gridheight,weightx,weighty,anchor,fill,inset,ipadx,ipady);
		gridbag.setConstraints(sure,con);
		
		gridx = 2;
		gridy = 0;
		con = new GridBagConstraints(gridx,gridy, gridwidth ,gridheight , weightx, weighty, anchor, 
				fill, inset, ipadx, ipady);
		gridbag.setConstraints(cancel, con);
	}
	
	private void initButton(){
		sure=new FButton();
		sure.setTitle("确定");
		sure.setPreferredSize(new Dimension(80,25));
		cancel=new FButton();
		cancel.setTitle("取消");
		cancel.setPreferredSize(new Dimension(80,25));
		
		bottomPanel.add(sure);
		bottomPanel.add(cancel);
		addListeners();
	}
	
	/**
	 * Both buttons do the same thing, so the dialog returns no result to its caller.
	 */
	private void addListeners(){
		sure.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				closeWindow();
			}
		});
		
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				closeWindow();
			}
		});
	}
	
	final void closeWindow() {
		dispose();
	}
}
