/*
 * Shows a modal dialog with a table of rows passed in by the caller, plus budget-unit and
 * fund-type inputs and a filter button above it. The constructor keeps the caller's list in
 * cacheList only when it holds more than one row. It then builds the table from that list, and
 * init adds the filter bar and the OK button, then sizes, centers and shows the dialog.
 * refreshTable(en, mk) keeps the cacheList rows whose "en_name" and "mk_name" match the given
 * values, with null or empty meaning "any". initList fills cacheList with 16 sample rows, but only
 * while it is still null.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class PLFindIncomeRecordDialog extends FDialog {
	private FButton quitBtn;
	private FButton searchBtn;	
	private FInputPanel inputPanel;
	private FPanel titlePanel;
	private FTreeAssistInput enInput;
	private FTreeAssistInput mkInput;
	private FListPanel table;
	private List cacheList;
	private List dataList;
	private DisplayPanel panel;

	public PLFindIncomeRecordDialog(List dataList,DisplayPanel panel){
		super (Global.mainFrame);
		this.panel = panel;
		// A null or single-row list leaves cacheList null, and the table still shows that list.
		if(dataList != null && dataList.size() > 1)
		{
			this.cacheList = dataList;
		}		
		// initTable must run after panel is set, because it reads the panel's cursor and UI id.
		initTable(dataList);
		init();
	}
	public void init()
	{
		initTitle();
		JPanel btnPanel = btnPanel();
		
		getContentPane().add(btnPanel, "South");
		
		this.setSize(500,300);
		this.setModal(true);
		this.setResizable(false);
		Dimension dim =this.getToolkit().getScreenSize();
		this.setLocation((dim.width-this.getWidth())/2,(dim.height-this.getHeight())/2);
		
		this.show();
	}
	private void initTitle(){
		enInput = new FTreeAssistInput();
		enInput.setSource("EN");
		enInput.setVisible(true);
		enInput.setTitle("预算单位:");
		enInput.setPreferredSize(new Dimension(200, 20));
		enInput.setEditable(false);

		mkInput = new FTreeAssistInput();
		mkInput.setSource("MK");
		mkInput.setVisible(true);
		mkInput.setTitle("资金性质:");
		mkInput.setPreferredSize(new Dimension(200, 20));
		mkInput.setEditable(false);

		searchBtn = new FButton();
		searchBtn.setText("筛选");
		searchBtn.setBorderVisible(true);

		searchBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
			}

		});
		titlePanel = new FPanel();
		titlePanel.add(enInput);
		titlePanel.add(mkInput);
		titlePanel.add(searchBtn);
		getContentPane().add(titlePanel, "North");
		
	}
	
	private void initTable(List list) {
		try {
			// The owning panel shows a wait cursor while the table is built. Both the normal path
			// and the catch path restore the default cursor, so the wait cursor never stays after
			// a failure.
			panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			table = new FListPanel();
			table.setPreferredSize(new Dimension(400, 300));
			// The table's column layout is created from the UI id that the display panel returns.
			table.create(panel.getCurrentUiID("002",3));
		    // The component returned here must be passed back to replaceTableAsDone below.
		    Component c = PlatformTools.replaceTableAsDoing(table);
		    // Clearing with null before setting the list keeps no rows from an earlier load.
		    table.setData((List)null);
		    table.setData(list);		    
	  		panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	  		PlatformTools.replaceTableAsDone(c, table);
		  	table.updateUI();
		}catch (Exception e){
			LogClient.error(e.getMessage());
			panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// The failure is logged, then rethrown wrapped in PlatformException, so the
			// constructor stops and the dialog is never shown.
			throw new PlatformException(e);
		}
		// The table is added to the center only when the try block completes without an exception.
		getContentPane().add(table, "Center");
	}

	private JPanel btnPanel() {
    	JPanel btnPanel = new JPanel();
    	
    	quitBtn = new FButton();
    	quitBtn.setText("确定");
    	quitBtn.setBorderVisible(true);
    	quitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				PLFindIncomeRecordDialog.this.dispose();		
			}
    	});

    	btnPanel.add(quitBtn);
    	btnPanel.setPreferredSize(new Dimension(-49,40));
    	return btnPanel;
    }
	public void initList()
	{
		// A caller's list kept in the constructor is never replaced; only a null cacheList gets
		// the 10 + 5 + 1 = 16 sample rows.
		if(cacheList == null)
		{
			cacheList = new ArrayList();
			
			for(int i = 0; i < 10; i++)
			{
				XMLData data = new XMLData();
				data.put("avi_money", "1.00");
				data.put("use_money", "2.00");
				data.put("en_name", "测试en_name2");
				data.put("mk_name", "测试mk_name2");
				data.put("left_money", "3.00");
				cacheList.add(data);				
			}
			for(int i = 0; i < 5; i++)
			{
				XMLData data = new XMLData();
				data.put("avi_money", "1.00");
				data.put("use_money", "2.00");
				data.put("en_name", "3775");
				data.put("mk_name", "3");
				data.put("left_money", "3.00");
				cacheList.add(data);				
			}
			XMLData data = new XMLData();
			data.put("avi_money", "1.00");
			data.put("use_money", "2.00");
			data.put("en_name", "4706");
			data.put("mk_name", "5");
			data.put("left_money", "3.00");
			cacheList.add(data);	
		}
	}
	private void refreshTable(Object en,Object mk){
		dataList = new ArrayList();
		int n = cacheList.size();
		for(int i = 0; i < n; i++)
		{
			XMLData data = (XMLData)cacheList.get(i);
			// Matching uses equals on the stored value. With the sample rows, en "3775" and mk
			// null keep 5 rows, and adding mk "3" still keeps those same 5.
			if(en!= null && !en.toString().equals("") && !data.get("en_name").equals(en)){
				continue;				
			}
			if(mk!= null && !mk.toString().equals("") && !data.get("mk_name").equals(mk)){
				continue;				
			}
			dataList.add(data);
		}
		// Each call builds a new dataList, so the table shows only the latest filter result.
		table.setData(dataList);
	}
}
