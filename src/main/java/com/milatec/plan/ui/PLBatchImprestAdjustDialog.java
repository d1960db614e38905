/*
 * Modal dialog that holds a display panel, a list, an int flag, and text-field and button
 * components. The constructor stores its arguments, calls init, and then sizes, centres and shows
 * the window, so it returns only once the dialog is closed.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTextField;
import com.milatec.plan.common.ui.DisplayPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class PLBatchImprestAdjustDialog extends FDialog {


	private DisplayPanel panel;
	
	private List xmlList;
	
	private int flag;
	
	private boolean isAllMinus;
	
	private FTextField textField;
	
	
	private FButton saveBtn;
	
	private FButton cancelBtn;
	
	private JPanel textPanel;
	
	private JPanel btnPanel;


	/**
	 * Builds the dialog without storing any data or showing it.
	 */
	public PLBatchImprestAdjustDialog(){}
	
	
	public PLBatchImprestAdjustDialog(JFrame parent, DisplayPanel disPanel, List xmlList,int flag){
		super(parent);
		panel = disPanel;
		this.xmlList = xmlList;
		this.flag = flag;
		init();
		setLocation();
	}
	
	public void init(){
	}
	
	private void initTextField(){
		textField = new FTextField();
	}
	
	private void initTextFieldMsg(){
	}
	
	/**
	 * Puts the confirm and cancel buttons centred in one row, confirm first.
	 */
	private void initBtnPanel(){
		btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		saveBtn = new FButton(null,"确定");
		cancelBtn = new FButton(null,"取消");
		
		btnPanel.add(saveBtn);
		btnPanel.add(cancelBtn);
	}
	
	private void addListener(){
		saveBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent en){
			}
		
		});
		
		cancelBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent en){
			}
		});
	}
	
	
	/**
	 * Takes no arguments, so it is a separate overload of the inherited setLocation(int, int) that
	 * it calls below.
	 */
	private void setLocation(){
		setSize(new Dimension(200, 200));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setResizable(false);
		Dimension screen = getToolkit().getScreenSize();
		// Modality is set before setVisible, so the call below blocks the caller until the dialog
		// is disposed.
		setModal(true);
		
		// This centres the dialog on the screen.
		int width = (screen.width - getWidth()) / 2;
		int height = (screen.height - getHeight()) / 2;
		setLocation(width, height);
		setVisible(true);
		
	}
}
