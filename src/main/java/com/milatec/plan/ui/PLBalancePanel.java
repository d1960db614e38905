/*
 * One quota row: account name, total, used and available amount labels in four equal columns, plus
 * the quota type fields and the control record that PLBalanceListPanel fills in and updates.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FLabel;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * 显示单个额度详细信息的面板
 */
public class PLBalancePanel extends JPanel{

	private static final long serialVersionUID = -4153123790124434534L;
	private FLabel accountLabel;
	private FLabel sumLabel;
	private FLabel readyLabel;
	private FLabel planLabel;
	
	private String sum_type_id;//额度类型id
	private String sum_type_code;//额度类型编码
	private String sum_type_name;//额度类型名称
	
	/**
	 * Starts as an empty record, so getCtrlDTO returns non-null before any setCtrlDTO call.
	 */
	private FCtrlRecordDTO ctrlDTO = new FCtrlRecordDTO();//额度的详细信息如总金额，已用金额，可用金额等
	
	
	public PLBalancePanel(){
		super();
		
		this.setLayout(new GridBagLayout());
		
		accountLabel = new FLabel();
		sumLabel = new FLabel();
		readyLabel = new FLabel();
		planLabel = new FLabel();		
		
		accountLabel.setOpaque(true);
		sumLabel.setTitleColor("#ff0000");
		readyLabel.setTitleColor("#ff0000");
		planLabel.setTitleColor("#ff0000");
		
		accountLabel.setHorizontalAlignment(SwingConstants.LEFT);
		sumLabel.setHorizontalAlignment(SwingConstants.LEFT);
		readyLabel.setHorizontalAlignment(SwingConstants.LEFT);
		planLabel.setHorizontalAlignment(SwingConstants.LEFT);
		
		// Empty-titled borders draw a frame around each cell.
		accountLabel.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		sumLabel.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		readyLabel.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		planLabel.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		
		// Zero rows with four columns lets the grid add rows as needed, so the four labels form
		// one row of equal widths.
		this.setLayout(new GridLayout(0,4,0,0));
		
		this.add(accountLabel);
		this.add(sumLabel);
		this.add(readyLabel);
		this.add(planLabel);
		
		// The 20-pixel height matches the 20 per row counted by PLBalanceListPanel when it sizes
		// the dialog.
		this.setPreferredSize(new Dimension(-9,20));
	}

	public FLabel getAccountLabel() {
		return accountLabel;
	}

	public FLabel getPlanLabel() {
		return planLabel;
	}

	public FLabel getReadyLabel() {
		return readyLabel;
	}

	public FLabel getSumLabel() {
		return sumLabel;
	}

	public FCtrlRecordDTO getCtrlDTO() {
		return ctrlDTO;
	}
	
	/**
	 * The list panel updates the stored record's amounts in place through getCtrlDTO.
	 */
	public void setCtrlDTO(FCtrlRecordDTO ctrlDTO){
		this.ctrlDTO = ctrlDTO;
	}

	public String getSum_type_code() {
		return sum_type_code;
	}

	public void setSum_type_code(String sum_type_code) {
		this.sum_type_code = sum_type_code;
	}

	public String getSum_type_id() {
		return sum_type_id;
	}

	public void setSum_type_id(String sum_type_id) {
		this.sum_type_id = sum_type_id;
	}

	public String getSum_type_name() {
		return sum_type_name;
	}

	public void setSum_type_name(String sum_type_name) {
		this.sum_type_name = sum_type_name;
	}
}
