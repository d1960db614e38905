/*
 * Modal dialog that shows one row of a list table as read-only labelled fields in two columns,
 * with the first matching budget record below them. It lets the user step between rows and set the
 * row's check mark. The constructor sets the previous and next buttons for the starting row,
 * builds the frame and key bindings, fills the panels, syncs the checkbox, and then sizes and
 * shows the window. Each step moves the table selection; foundExplain then rebuilds both panels
 * and replaces the centre of the content pane, and check copies the row's isCheck value into the
 * checkbox. The float fields col, row and num and the int cursor k are state shared between these
 * methods.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FDetailPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class PLBudgetQueryDialog extends FDialog{

	private static final long serialVersionUID = -4426471036880175915L;
	/**
	 * num is the number of two-field form rows; col and row hold the table's column and row counts
	 * as floats. k is the column cursor of setFirstLoop and must be 1 when that loop starts.
	 */
	private float num = (float) 0.00;
	private int k = 1;
	private float col = (float) 0.00;
	float row = (float)0.00;
	private XMLData data = null;
	private JPanel panel_2;
	private float height = (float)0.00;
	private DisplayPanel disPanel ;
	private FDetailPanel budgetDetail;
	IPlanNormalBusiness planNormalBusiness;
	final JCheckBox checkbox = new JCheckBox();
	final JButton front = new JButton();
	final JButton next = new JButton();
	
	
	/**
	 * init must run before foundExplain, whose cast of the content pane layout to BorderLayout
	 * relies on the layout that init sets.
	 */
	public PLBudgetQueryDialog(JFrame parent,FListPanel table,DisplayPanel disPanel)
	{
		super(parent);
		this.disPanel = disPanel;
		initbutton(table);
		init(table);
		foundExplain(table);
		check(table);
		getFocusListeners();
		uniqueOperation(table);
	}
	



	private void init(final FListPanel table){
		final XMLData xmlData = table.getCurrentRow();
		// With no current row, init returns before setting the layout or adding any component.
		if (xmlData == null) {
			return;
		}
		getContentPane().setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
		panel.setPreferredSize(new Dimension(0, 30));
		getContentPane().add(panel, BorderLayout.NORTH);
		
		
		JLabel label = new JLabel();
		label.setFont(new Font("宋体",0,14));
		label.setText("列  表  详  细  信  息");
		panel.add(label);
		
		JPanel panel_1 = new JPanel();
		panel_1.setPreferredSize(new Dimension(0, 32));
		getContentPane().add(panel_1,BorderLayout.SOUTH);
		col = table.getColumnCount();
		row = table.getRowCount();
		
		JButton confirm = new JButton();
		
		checkbox.setText("选定√");
		front.setText("上一个\t");
		next.setText("下一个");
		confirm.setText("关　闭");
		
		Font font = new Font("宋体", Font.PLAIN, 12);
		front.setFont(font);
		next.setFont(font);
		confirm.setFont(font);
		checkbox.setFont(font);
		front.setLocation(0, 15);
		
		confirm.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		
		FlowLayout flowlayout = new FlowLayout();
		panel_1.setLayout(flowlayout);
		flowlayout.setAlignment(FlowLayout.RIGHT);
		panel_1.add(checkbox);
		panel_1.add(front);
		panel_1.add(next);
		
		JPanel blankleft = new JPanel(); 
		blankleft.setPreferredSize(new Dimension(165, 0));
		JPanel blankright = new JPanel(); 
		blankright.setPreferredSize(new Dimension(65, 0));
		panel_1.add(blankleft);
		panel_1.add(confirm);
		panel_1.add(blankright);
		
		checkbox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){	
				checkB(table);
			}});
		
		front.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				frontB(table);
			}});
		
		next.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				nextB(table);
			}});
		// Keeping the buttons and checkbox out of focus lets key presses reach the listener added
		// to the dialog below.
		front.setFocusable(false);
		checkbox.setFocusable(false);
		next.setFocusable(false);
		setFocusable(true);
		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e){
				// Space flips the checkbox first and then writes its new state into the table
				// through checkB.
				if(e.getKeyCode() == KeyEvent.VK_SPACE){
				if(checkbox.isSelected()){
					checkbox.setSelected(false);
				}
				else{
					checkbox.setSelected(true);
				}
				checkB(table);
				}
				if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE){
					dispose();
				}
				if(e.getKeyCode() == KeyEvent.VK_PAGE_UP || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_LEFT){
					frontB(table);
				}
				if(e.getKeyCode() == KeyEvent.VK_PAGE_DOWN || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_RIGHT){
					nextB(table);
				}
				// Home selects row 0 and End selects row (int) row - 1. Each sets the buttons
				// directly and rebuilds the panels and checkbox for that row.
				if(e.getKeyCode() == KeyEvent.VK_HOME){
					next.setEnabled(true);
					front.setEnabled(false);
					table.setRowSelectionInterval(0, 0);
					foundExplain(table);
					check(table);
				}
				if(e.getKeyCode() == KeyEvent.VK_END){
					front.setEnabled(true);
					next.setEnabled(false);
					int i = (int)row; 
					table.setRowSelectionInterval(i-1, i-1);
					foundExplain(table);
					check(table);
				}
			}
		});
	}
	
	/**
	 * Copies the checkbox state into the table's check cell at the current row index.
	 */
	public void checkB(FListPanel table) {
		int i = table.getCurrentRowIndex();
		if (checkbox.isSelected()) {
			table.setCheckBoxSelectedAtRow(i, true);
		} else {
			table.setCheckBoxSelectedAtRow(i, false);
		}
	}
	
	/**
	 * Moves the selection up one row and re-enables next first. At index 1 the button is disabled
	 * and row 0 is selected; at index 0 the button is only disabled and nothing moves.
	 */
	public void frontB(FListPanel table) {
		next.setEnabled(true);
		int i = table.getCurrentRowIndex();
		if (i <= 1) {
			front.setEnabled(false);
		}
		if (i >= 1) {
			int a = i-1;
			table.setRowSelectionInterval(a, a);
			foundExplain(table);
		}
		check(table);
	}
	
	/**
	 * row is the row count, so with 5 rows index 3 disables the button and selects row 4, and
	 * index 4 disables it without moving.
	 */
	public void nextB(FListPanel table) {
		front.setEnabled(true);
		int i = table.getCurrentRowIndex();
		if (i >= row - 2) {
			next.setEnabled(false);
		}
		if (i <= row - 2) {
			int a = i+1;
			table.setRowSelectionInterval(a, a);
			foundExplain(table);
		}
		check(table);
	}
	
	/**
	 * Sets the buttons for the starting row: a single row hides both, the first row disables
	 * previous and the last row disables next.
	 */
	public void initbutton(FListPanel table) {
		int i = table.getCurrentRowIndex();
		float rowCount = table.getRowCount();
		if (i == 0 && i == rowCount - 1) {
			front.setVisible(false);
			next.setVisible(false);
		}
		if (i == 0) {
			front.setEnabled(false);
		}
		if (i == rowCount - 1) {
			next.setEnabled(false);
		}
	}
	
	/**
	 * With a check column, a null or false isCheck in the current row clears the checkbox and true
	 * sets it. Without a check column the checkbox is hidden.
	 */
	public void check(FListPanel table) {
		if(table.getIsCheck())
		{
			final XMLData data = table.getCurrentRow();
			Boolean temp = (Boolean) data.get("isCheck");
			if (temp == null) {
				checkbox.setSelected(false);
			} else if (temp) {
				checkbox.setSelected(true);
			} else {
				checkbox.setSelected(false);
			}
		}
		else
		{
			checkbox.setVisible(false);
		}
	}
	
	public void foundExplain(final FListPanel table) {
		panel_2 = new JPanel();
		panel_2.setPreferredSize(new Dimension(0, this.getHeight(table)));
		
		// Three columns: a 155dlu field column, a 22dlu left-aligned gap and a second 155dlu field
		// column. The form starts with one row.
		FormLayout layout = new FormLayout("155dlu", "default");
		layout.appendColumn(new ColumnSpec("left:22dlu"));
		layout.appendColumn(new ColumnSpec("155dlu"));
		
		// num is half the shown columns rounded up, leaving out the check column when there is
		// one. With 5 columns and a check column num is 2; with no check column Math.round(2.5)
		// gives 3.
		if(col%2==1)
		{
			if(table.getIsCheck())
			{
				num = (col-1)/2;
			}
			else
			{
				num = Math.round(col/2);
			}
		}
		else
		{	
			if(table.getIsCheck())
			{
				num = Math.round((col-1)/2);
			}
			else
			{
				num = col/2;
			}
		}
		
		// Each further pair adds a gap row and a field row, so fields sit on odd rows 1, 3, 5, and
		// a num of 3 gives five rows.
		for(int i=1;i<num;i++)
		{
			layout.appendRow(FormFactory.RELATED_GAP_ROWSPEC);
			layout.appendRow(FormFactory.DEFAULT_ROWSPEC);
		}
		panel_2.setLayout(layout);
		panel_2.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		
		JPanel panelBlack=new JPanel();
		panelBlack.setLayout(new GridLayout(2,0));
		// The service is assigned here, before queryBudget uses it below.
		planNormalBusiness=BusinessFactory.getPlanNormalBusiness();
		budgetDetail = new FDetailPanel();
		budgetDetail.setBorder(new TitledBorder(null, " 对应指标明细 ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		try {
			budgetDetail.create(disPanel.getCurrentUiID("004", 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.queryBudget(table);
		
		panel_2.setBorder(new TitledBorder(null, "计划明细", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panelBlack.add(panel_2);
		panelBlack.add(budgetDetail);
		
		
		
		// Each rebuild replaces the panel at CENTER, removing the previous one first.
		Component oldCenter = ((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		if (oldCenter != null) {
			getContentPane().remove(oldCenter);
		}
		getContentPane().add(panelBlack, BorderLayout.CENTER);
		
		data = table.getCurrentRow();
		if (data == null) {
			return;
		}
		
		// The offsets make the two loops cover the shown columns. With 5 columns and no check
		// column, the first loop (offset 2) takes table columns 0, 2, 4 and the second takes 1, 3.
		// With 6 columns and no check column the offsets swap, giving 0, 2, 4 and 1, 3, 5.
		if(col%2 == 1)
		{
			if(table.getIsCheck())
			{
				setFirstLoop(table,0);
				setSecondLoop(table,0);
			}
			else
			{
				setFirstLoop(table,2);
				setSecondLoop(table,0);
			}
			
		}
		else
		{
			if(table.getIsCheck())
			{
				setFirstLoop(table,0);
				setSecondLoop(table,0);
			}
			else
			{
				setFirstLoop(table,0);
				setSecondLoop(table,2);
			}
		}
		panel_2.updateUI();
	}
	
	/**
	 * Looks up budget records for the current row and shows the first one in budgetDetail. With no
	 * record, the panel is left as foundExplain created it.
	 */
	public void queryBudget(FListPanel table) {
	
		WhereObject where = new WhereObject();
		
		XMLData xmlData = table.getCurrentRow();
		List list = new ArrayList();
		FCtrlRecordDTO ctrlDTO = null;
		
		PlanVoucherDTO vDto = new PlanVoucherDTO();
		PlatformTools.populate(vDto, xmlData);
		
		ConditionObj obj = new ConditionObj();
		String str = vDto.getFromctrlid();
		// Filters by sum_id only when the row carries a non-empty fromctrlid.
		if (str != null && !"".equals(str)) {
			obj.add("sum_id", "=",str);
		}
		
		where.setObject(obj);
		
		String ctrlType = disPanel.getArg("ctrltype");
		// The ctrltype lookup is used only when the panel has a ctrltype argument and the row's
		// gb_code is "1". Every other row is looked up by its voucher DTO.
		if(null != ctrlType && "1".equals(vDto.getGb_code())){
			PageListBean bean = planNormalBusiness.loadBudgetBoundByCtrlTypeWithZero(disPanel.getUser(), where,
					null,ctrlType );
		   list = bean.getDataList();
		}else{
			list = planNormalBusiness.loadAllBudgetBoundByVoucherDto(disPanel.getUser(), where,new FPaginationDTO(),vDto);
		}
		
		if(list!= null && list.size()>0) {
			ctrlDTO = (FCtrlRecordDTO) list.get(0);
		}
		 
		if(ctrlDTO == null) { 
			return;
		}
		
		try{
			// Data is cleared before the record's XMLData is set. Exceptions here are printed, and
			// the panel keeps whatever it holds.
			budgetDetail.setData(null);
			budgetDetail.setData(ctrlDTO.toXMLData());
			budgetDetail.updateUI();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Fills form column 1, one table column per odd form row. k starts at 1 and steps by 2; it is
	 * the table index itself when there is a check column, and k - 1 when there is not. The loop
	 * leaves k past its bound, and setSecondLoop resets it.
	 */
	public void setFirstLoop(FListPanel table,int n)
	{
		while(k<col+n)
		{
			FBaseTableColumn column = null;
			if(table.getIsCheck())
			{
				column = (FBaseTableColumn) table.getColumnModel().getColumn(k);
			}
			else
			{
				column = (FBaseTableColumn) table.getColumnModel().getColumn(k-1);
			}
			// Titles in this list get a left-aligned read-only decimal field and others a
			// read-only text field. Each field shows the row value stored under the column's id.
			if (column.getTitle().equals("申请金额") || column.getTitle().equals("金额") || column.getTitle().equals("可用金额")) {
				FDecimalField moneyField = new FDecimalField();
				moneyField.setAlignment("left");
				moneyField.setEditable(false);
				moneyField.setProportion((float) 0.32);
				moneyField.setTitle(column.getTitle() +"：");
				moneyField.setValue(data.get(column.getId()));
				moneyField.setPreferredSize(new Dimension(0,22));
				panel_2.add(moneyField,new CellConstraints(1, k));
			}
			else {
				FTextField textField = new FTextField();
				textField.setEditable(false);
				textField.setProportion((float) 0.32);
				textField.setTitle(column.getTitle() +"：");
				textField.setValue(data.get(column.getId()));
				textField.setPreferredSize(new Dimension(0,22));
				panel_2.add(textField,new CellConstraints(1, k));
			}
			k=k+2;
		}	
	}
	
	/**
	 * Fills form column 3. j runs 2, 4, ... and each field lands on form row j - 1, beside the
	 * field that setFirstLoop put on that row.
	 */
	public void setSecondLoop(FListPanel table,int n)
	{
		// Resetting k here leaves it at 1 for the next setFirstLoop call.
		k = 1;
		for(int j=k+1;j<col+n;j=j+2)
		{
			FBaseTableColumn column = null;
			if(table.getIsCheck())
			{
				column = (FBaseTableColumn) table.getColumnModel().getColumn(j);
			}
			else
			{
				column = (FBaseTableColumn) table.getColumnModel().getColumn(j-1);
			}
			if (column.getTitle().equals("申请金额") || column.getTitle().equals("指标金额") || column.getTitle().equals("计划金额") || column.getTitle().equals("金额")) {
				FDecimalField moneyField = new FDecimalField();
				moneyField.setAlignment("left");
				moneyField.setEditable(false);
				moneyField.setProportion((float) 0.32);
				moneyField.setTitle(column.getTitle() +"：");
				moneyField.setValue(data.get(column.getId()));
				moneyField.setPreferredSize(new Dimension(0,22));
				panel_2.add(moneyField,new CellConstraints(3, j-1));
			}
			else {
				FTextField textField = new FTextField();
				textField.setEditable(false);
				textField.setProportion((float) 0.32);
				textField.setTitle(column.getTitle() +"：");
				textField.setValue(data.get(column.getId()));
				textField.setPreferredSize(new Dimension(0,22));
				panel_2.add(textField,new CellConstraints(3, j-1));
			}
		}	
	}
	
	/**
	 * Recomputes col and num and returns (88 * num - 22) / 3, cut to an int; a num of 3 gives 242
	 * / 3, about 80.7, returned as 80. Its table parameter makes it an overload of the inherited
	 * no-argument getHeight.
	 */
	public int getHeight(FListPanel table)
	{
		col = table.getColumnCount();
		if(col%2==1)
		{
			if(table.getIsCheck())
			{
				num = (col-1)/2;
				height = ((88*num)-22)/3;
			}
			else
			{
				num = Math.round(col/2);
				height = ((88*num)-22)/3;
			}
		}
		else
		{	
			if(table.getIsCheck())
			{
				num = Math.round((col-1)/2);
				height = ((88*num)-22)/3;
			}
			else
			{
				num = col/2;
				height = ((88*num)-22)/3;
			}
		}
		return (int)height;
	}
		
	private void uniqueOperation(FListPanel table){
		// The window is 300 pixels taller than the form's height. The centring below uses the
		// inherited getHeight(), which is the window's actual height, and modal display starts
		// last, so the constructor returns only after the dialog closes.
		setSize(600,this.getHeight(table)+300);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		
		setTitle("列表详细信息");
		Dimension dim = this.getToolkit().getScreenSize();
		setLocation((dim.width - this.getWidth()) / 2,
		            (dim.height - this.getHeight()) / 2);
		setModal(true);
		setVisible(true);
	}
}
