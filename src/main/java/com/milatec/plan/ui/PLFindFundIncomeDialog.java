/*
 * Shows a modal dialog that lists fund income and expense rows, filtered by a begin and end time.
 * The constructor calls init, which builds the filter bar, fills cacheList with fixed rows, and
 * builds the table, in that order. It then sizes, centers and shows the dialog. refreshTable
 * copies the cacheList rows whose "time" falls inside the chosen range into dataList and hands
 * that list to the table. It runs once while the table is built and again on each click of the
 * filter button, so the time choosers and cacheList must exist before initTable runs.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class PLFindFundIncomeDialog extends FDialog {
	private FButton quitBtn;
	private FButton searchBtn;	
	
	IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
	private FPanel titlePanel;
	private FTreeAssistInput enInput;
	private FListPanel table;
	private List cacheList;
	private List dataList;
	private DisplayPanel panel;
	private FTimeChooser beginTime;
	private FTimeChooser endTime;
	
	public PLFindFundIncomeDialog(DisplayPanel panel){
		super (Global.mainFrame);
		this.panel = panel;		
		init();
	}
	public void init()
	{
		// initTitle creates the time choosers and initList fills cacheList; both must run before
		// initTable, because initTable calls refreshTable, which reads them.
		initTitle();
		initList();
		initTable();	
		
		this.setTitle("基金收入查询");		
		this.setSize(600,400);
		this.setModal(true);
		this.setResizable(false);
		Dimension dim =this.getToolkit().getScreenSize();
		// Centers the dialog on the screen; on a 1280x1024 screen the 600x400 dialog lands at
		// (340, 312).
		this.setLocation((dim.width-this.getWidth())/2,(dim.height-this.getHeight())/2);
		
		this.show();
	}
	
	//初始化查询条件面板
	private void initTitle(){
		titlePanel = new FPanel();
		FPanel titleLeftPanel = new FPanel();
		//时间控件
		beginTime = new FTimeChooser("起始时间:");		
		beginTime.setPreferredSize(new Dimension(160, 20));
		beginTime.setTitleAdapting(true);
		endTime = new FTimeChooser("结束时间:");		
		endTime.setPreferredSize(new Dimension(160, 20));
		endTime.setTitleAdapting(true);
		/*
		 * 集团
		 */
		enInput = new FTreeAssistInput();		
		enInput.setTitle("选择组:");
		enInput.setPreferredSize(new Dimension(100, 20));
		enInput.setTitleAdapting(true);
		
		titleLeftPanel.add(beginTime,"West");
		titleLeftPanel.add(endTime,"Center");
		titleLeftPanel.add(enInput,"East");
		
		searchBtn = new FButton();
		searchBtn.setText("筛选");
		searchBtn.setBorderVisible(true);

		searchBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Re-filters cacheList with the choosers' current values; only the two times are
				// read here.
				PLFindFundIncomeDialog.this.refreshTable();
			}

		});
		
		titlePanel = new FPanel();		
		titlePanel.add(titleLeftPanel,"West");
		titlePanel.add(searchBtn,"East");
		getContentPane().add(titlePanel, "North");		
	}
	//初始化查询结果列表表头
	private void initTable() {
		//表
		table = new FListPanel();
		
		//第-个表头
		FBaseTableColumn typeColumn = new FBaseTableColumn();
		// Each column id must match a key in the row XMLData, such as "type" or "lastyear", for
		// the table to pick up that cell's value.
		typeColumn.setId("type");
		typeColumn.setTitle("基金分类类型");
		typeColumn.setWidth(80);
		
		//上年结余
		FBaseTableColumn lastYearColumn = new FBaseTableColumn();
		lastYearColumn.setId("lastyear");
		lastYearColumn.setTitle("上年结余");		
		FDecimalField lastYearMoney = new FDecimalField();
		// A decimal field is attached as the column's control for its money value.
		lastYearColumn.addControl(lastYearMoney);
		lastYearColumn.setWidth(80);
		
		//本年收入
		FBaseTableColumn yearInColumn = new FBaseTableColumn();
		yearInColumn.setId("yearin");
		yearInColumn.setTitle("本年收入");
		// yearInColumn acts as a group header: nowInColumn and nowInSumColumn are added as its
		// children below, and its width of 150 equals their 75 + 75.
		yearInColumn.setWidth(150);		
		//本期收入
		FBaseTableColumn nowInColumn = new FBaseTableColumn();
		nowInColumn.setId("nowin");
		nowInColumn.setTitle("本期收入");		
		FDecimalField nowInMoney = new FDecimalField();
		nowInColumn.addControl(nowInMoney);
		nowInColumn.setWidth(75);		
		//累计收入
		FBaseTableColumn nowInSumColumn = new FBaseTableColumn();
		nowInSumColumn.setId("nowinsum");
		nowInSumColumn.setTitle("累计收入");		
		FDecimalField nowInSumMoney = new FDecimalField();
		nowInSumColumn.addControl(nowInSumMoney);
		nowInSumColumn.setWidth(75);		
		yearInColumn.addControl(nowInColumn);
		yearInColumn.addControl(nowInSumColumn);
		
		//本年支出
		FBaseTableColumn yearOutColumn = new FBaseTableColumn();
		yearOutColumn.setId("yearout");
		yearOutColumn.setTitle("本年支出");
		// A group header like yearInColumn, holding the nowout and nowoutsum child columns.
		yearOutColumn.setWidth(150);		
		//本期支出
		FBaseTableColumn nowOutColumn = new FBaseTableColumn();
		nowOutColumn.setId("nowout");
		nowOutColumn.setTitle("本期支出");		
		FDecimalField nowOutMoney = new FDecimalField();
		nowOutColumn.addControl(nowOutMoney);
		nowOutColumn.setWidth(75);		
		//累计支出
		FBaseTableColumn nowOutSumColumn = new FBaseTableColumn();
		nowOutSumColumn.setId("nowoutsum");
		nowOutSumColumn.setTitle("累计支出");		
		FDecimalField nowOutSumMoney = new FDecimalField();
		nowOutSumColumn.addControl(nowOutSumMoney);
		nowOutSumColumn.setWidth(75);		
		yearOutColumn.addControl(nowOutColumn);
		yearOutColumn.addControl(nowOutSumColumn);
		
		//基金余额
		FBaseTableColumn fundLeftColumn = new FBaseTableColumn();
		fundLeftColumn.setId("fundleft");
        fundLeftColumn.setTitle("基金余额");
        FDecimalField fundLeftMoney = new FDecimalField();
        fundLeftColumn.addControl(fundLeftMoney);
		fundLeftColumn.setWidth(100);
		
		table.addColumn(typeColumn);
		table.addColumn(lastYearColumn);
		table.addColumn(yearInColumn);
		table.addColumn(yearOutColumn);
		table.addColumn(fundLeftColumn);

		// With no time chosen yet, both bounds stay at "00000000", so this first call shows every
		// cached row.
		refreshTable();
		getContentPane().add(table, "Center");
		getContentPane().add(btnPanel(), "South");
		
	}
    //初始化退出按钮界面
	private JPanel btnPanel() {
    	JPanel btnPanel = new JPanel();
    	
    	quitBtn = new FButton();
    	quitBtn.setText("确定");
    	quitBtn.setBorderVisible(true);
    	quitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				PLFindFundIncomeDialog.this.dispose();		
			}
    	});

    	btnPanel.add(quitBtn);
    	btnPanel.setPreferredSize(new Dimension(-49,40));
    	return btnPanel;
    }
	/**
	 * Loads two fixed rows into a new cacheList; each "time" is a hyphen-separated string that
	 * refreshTable turns into digits to compare as a number.
	 */
	public void initList()
	{
		
		cacheList = new ArrayList();
		XMLData xml = new XMLData();
		
		xml.put("type", "三峡工程");
		xml.put("lastyear", "0");
		xml.put("nowin", "0");
		xml.put("nowinsum", "399999");
		xml.put("nowout", "0");
		xml.put("nowoutsum", "199999");
		xml.put("fundleft", "200000");
		xml.put("time", "2007-04-18");		
		cacheList.add(xml);
		
		xml = new XMLData();
		xml.put("type", "三峡工程2");
		xml.put("lastyear", "0");
		xml.put("nowin", "0");
		xml.put("nowinsum", "299999");
		xml.put("nowout", "0");
		xml.put("nowoutsum", "199999");
		xml.put("fundleft", "100000");
		xml.put("time", "2007-04-19");		
		cacheList.add(xml);
		

	}
	private void refreshTable(){
		// "00000000" marks "no lower bound"; the loop below skips the begin check while begin
		// keeps this value.
		String begin = "00000000";
		if(beginTime.getValue() != null){
			// The chooser's text with its hyphens removed must be all digits, or Long.parseLong
			// below throws NumberFormatException.
			begin = beginTime.getValue().toString().replaceAll("-", "");
		}
		String end = "00000000";
		if(endTime.getValue() != null){
			end = endTime.getValue().toString().replaceAll("-", "");
		}
		dataList = new ArrayList();
		int n = cacheList.size();
		for(int i = 0; i < n; i++)
		{
			XMLData data = (XMLData)cacheList.get(i);			
			// Every cached row needs a "time" entry, since toString is called on it directly.
			String time = data.get("time").toString();
			time = time.replaceAll("-", "");
			if(!begin.equals("00000000")){
				// The begin bound is inclusive: with begin 11112222, a time of 11112221 is skipped
				// but 11112222 is kept.
				if(Long.parseLong(begin)>Long.parseLong(time)){
					continue;
				}		
			}			
			if(!end.equals("00000000")){
				// The end bound is inclusive too: a row is dropped only when its time is greater
				// than end.
				if(Long.parseLong(end)<Long.parseLong(time)){
					continue;
				}		
			}	
			dataList.add(data);			
		}
		// A fresh dataList is built on each call, so the table always shows the latest filter
		// result.
		table.setData(dataList);
	}
}
