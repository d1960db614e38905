/*
 * Modal, read-only dialog that shows a given contract list in a table built from a fixed UI
 * definition, with a single close button. The constructor blocks in setVisible until the dialog is
 * closed.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.plan.common.ui.DisplayPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 计划对应的政府采购合同（vw_gp_barn）列表
 */
public class PLGovContractVoucherDialog extends FDialog {

	/** 政府采购合同明细界面（与 PLBalanceUtil 的 642/643 明细界面相同） */
	private static final String CONTRACT_UI_ID = "{96FB75F6-EB52-11DC-8125-E3B0298A6D77}";

	public PLGovContractVoucherDialog(JFrame mainIn, DisplayPanel panel, List contracts) {
		super(mainIn);
		FListPanel table = new FListPanel();
		try {
			// A failure to build the table from the definition is rethrown unchecked, so the
			// constructor never goes on to show an unbuilt table.
			table.create(CONTRACT_UI_ID);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		// The rows are shown exactly as passed in; the dialog does no loading of its own.
		table.setData(contracts);

		FButton quit = new FButton("quit", "退出");
		quit.setBorderVisible(true);
		quit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel pAction = new JPanel();
		pAction.add(quit);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(table, BorderLayout.CENTER);
		getContentPane().add(pAction, BorderLayout.SOUTH);
		setTitle("政府采购合同");
		setSize(700, 400);
		Dimension screen = getToolkit().getScreenSize();
		// Centres the dialog; a 700-wide window on a 1920 screen gets x = 610.
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		// Being modal, setVisible blocks the caller until the quit button or the window close
		// disposes the dialog.
		setVisible(true);
	}
}
