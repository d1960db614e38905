/*
 * Modal dialog that applies one procurement method to every selected government procurement plan.
 * The constructor pre-fills the chooser when all plans share a method, builds the input and button
 * rows, and blocks in setVisible until the dialog closes. Confirm writes the chosen id, code and
 * name into each DTO and saves the whole list through the plan business in one call. On success it
 * closes and reloads the panel's current page.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 政府采购计划确定采购方式：为所选计划选定采购方式（要素 GPP）并保存提交
 */
public class PLGovBillConfirmGPPDialog extends FDialog {

	public PLGovBillConfirmGPPDialog(JFrame mainIn, final DisplayPanel panel, final List dtoList) {
		super(mainIn);
		final FTreeAssistInput gppInput = new FTreeAssistInput("采购方式：", "GPP");
		gppInput.setPreferredSize(new Dimension(300, 24));
		// 所选计划采购方式相同时带出原值
		PlanGovBillDTO first = (PlanGovBillDTO) dtoList.get(0);
		String sameGpp = first.getGpp_id();
		// The loop stops once a mismatch sets sameGpp to null, so for ids A, A, B the input starts
		// empty. A first plan with no method also leaves it empty.
		for (int i = 1; i < dtoList.size() && sameGpp != null; i++) {
			if (!sameGpp.equals(((PlanGovBillDTO) dtoList.get(i)).getGpp_id()))
				sameGpp = null;
		}
		if (sameGpp != null)
			gppInput.setValue(sameGpp);
		JPanel pInput = new JPanel();
		pInput.add(gppInput);

		FButton confirm = new FButton("confirm", "确定");
		confirm.setBorderVisible(true);
		FButton quit = new FButton("quit", "退出");
		quit.setBorderVisible(true);
		JPanel pAction = new JPanel();
		pAction.add(confirm);
		pAction.add(quit);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pInput, BorderLayout.CENTER);
		getContentPane().add(pAction, BorderLayout.SOUTH);

		confirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData gpp = gppInput.getSelectedData();
				// Nothing is saved without a chosen method; the dialog stays open for another
				// choice.
				if (gpp == null) {
					PlatformTools.showFailDialog("请选择采购方式!");
					return;
				}
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				try {
					for (int i = 0; i < dtoList.size(); i++) {
						PlanGovBillDTO dto = (PlanGovBillDTO) dtoList.get(i);
						dto.setGpp_id((String) gpp.get("chr_id"));
						dto.setGpp_code((String) gpp.get("chr_code"));
						dto.setGpp_name((String) gpp.get("chr_name"));
					}
					// The one save call covers the whole list; its boolean result alone decides
					// the success and failure messages.
					if (BusinessFactory.getPlanNormalBusiness().doConfirmGovBillGPP(dtoList, "确定采购方式", panel.getUser())) {
						PlatformTools.showSuccessDialog("已确定" + dtoList.size() + "条计划的采购方式!");
						dispose();
						// The current page is reloaded so the saved methods show in the panel's
						// list.
						panel.onJumpCurrentPage();
					} else {
						PlatformTools.showFailDialog("确定采购方式失败!");
					}
				} finally {
					// The cursor is restored in finally, so it resets even if the save throws.
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		quit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		setTitle("确定采购方式");
		setSize(380, 120);
		Dimension screen = getToolkit().getScreenSize();
		// Centres the dialog; on a 1920-pixel-wide screen x = (1920 - 380) / 2 = 770.
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		setModal(true);
		// On a modal dialog, setVisible(true) blocks the caller until the dialog is disposed, so
		// the listeners and layout must be set up before this line.
		setVisible(true);
	}
}
