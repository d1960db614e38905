/*
 * Dialog for entering a new procurement record or editing an existing one. The record is made of
 * element values in the inherited treeCard plus three amounts: declared, budget and winning bid.
 * The constructor that is used fixes functionCode: 0 means insert and 1 means modify, where modify
 * preloads the card and amounts from the given record. On confirm, the save listener checks the
 * required elements and requires all three amounts. In modify mode it lays the result over a copy
 * of the original record, then sends one record to insertPlanGovTrans or ModifyPlanGovTrans
 * depending on functionCode.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.PayInputDialog;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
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
import javax.swing.border.TitledBorder;

public class PLGovSZInputDialog extends PayInputDialog {
	/**
	 * Record being built for saving. It is created on the first confirm click and reused on later
	 * clicks, so in insert mode a repeated confirm overwrites the same keys.
	 */
	private XMLData allData = null;
	private FDecimalField inputMoney = null;// 申报金额
	private FDecimalField planMoney = null;// 预算金额
	private FDecimalField finalMoney = null;// 中标金额
	/**
	 * Record passed in for modification; it stays null in insert mode, which tells the save path
	 * not to merge.
	 */
	private XMLData oldData = null;
	private IPlanNormalBusiness planNormalBusiness = null;

	public PLGovSZInputDialog(JFrame frame, DisplayPanel panelHere) {
		super(frame);
		this.planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		// Mode 0 sends saves to insertPlanGovTrans and keeps the dialog open after success, so
		// several records can be entered in turn.
		this.functionCode = 0;
		this.panel = panelHere;
		this.needLabelPanel = false;
		this.initDialog();
		this.addListener();
		// Window is 600 wide and 180 plus the inherited treePanelHeight tall; the modify
		// constructor uses 170 instead.
		this.uniqueOperation(600, 180 + treePanelHeight);
		// 焦点定位到第一个可见的要素控件
		if (treeCard.getSubControls() != null && treeCard.getSubControls().size() >= 0) {
			List clrList = treeCard.getSubControls();
			for (int i = 0; i < clrList.size(); i++) {
				Component obj = (Component) clrList.get(i);
				if (obj.isVisible() == true) {
					AbstractDataField adf = (AbstractDataField) clrList.get(i);
					adf.requestFocus();
					break;
				}
			}
		}
		this.setTitle("采购信息录入");
	}

	public PLGovSZInputDialog(JFrame frame, DisplayPanel panelHere,
			XMLData modifyData) {
		super(frame);
		this.planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		// Mode 1 sends saves to ModifyPlanGovTrans and closes the dialog after a successful save.
		this.functionCode = 1;
		this.panel = panelHere;
		this.needLabelPanel = false;
		this.oldData = modifyData;
		this.initDialog();
		try {
			// Builds the element card from UI id "001" and fills it with the record; a failure is
			// reported, but construction continues with whatever the card holds.
			treeCard.create(panel.getCurrentUiID("001", 1));
			treeCard.setData(modifyData);
			setTreePanel();
		} catch (Exception e) {
			e.printStackTrace();
			PlatformTools.showFailDialog("加载要素信息时出现错误！" + e.getMessage());
		}
		// Each amount is copied only when the key is present, so a missing amount leaves its field
		// blank; the fields are created in moneyPanel and must already exist here.
		if (modifyData.getSubObject("input_money") != null)
			inputMoney.setValue(modifyData.getSubObject("input_money"));
		if (modifyData.getSubObject("plan_money") != null)
			planMoney.setValue(modifyData.getSubObject("plan_money"));
		if (modifyData.getSubObject("final_money") != null)
			finalMoney.setValue(modifyData.getSubObject("final_money"));
		this.addListener();
		this.uniqueOperation(600, 170 + treePanelHeight);
		this.setTitle("采购信息录入");
	}

	protected JPanel accountPanel() {
		return null;
	}

	/**
	 * Builds the amount section and also titles the inherited treePanel. The three 250-pixel
	 * fields sit in rows 0 to 2 of column 0, left-anchored, with a 320-pixel right inset inside
	 * the 550-pixel-wide panel.
	 */
	protected JPanel moneyPanel() {
		JPanel moneyPanel = new JPanel();

		treePanel.setBorder(new TitledBorder(null, "要素：",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));

		this.inputMoney = new FDecimalField();
		this.planMoney = new FDecimalField();
		this.finalMoney = new FDecimalField();

		inputMoney.setTitle("申报金额：");
		planMoney.setTitle("预算金额：");
		finalMoney.setTitle("中标金额：");

		inputMoney.setPreferredSize(new Dimension(250, 20));
		planMoney.setPreferredSize(new Dimension(250, 20));
		finalMoney.setPreferredSize(new Dimension(250, 20));

		moneyPanel.setBorder(new TitledBorder(null, "金额：",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));

		moneyPanel.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 0;
		con.gridy = 0;
		con.anchor = GridBagConstraints.WEST;
		con.insets = new Insets(3, 0, 2, 320);
		moneyPanel.add(inputMoney, con);

		con.gridy = 1;
		moneyPanel.add(planMoney, con);

		con.gridy = 2;
		moneyPanel.add(finalMoney, con);

		moneyPanel.setPreferredSize(new Dimension(550, 0));
		return moneyPanel;
	}

	private void addListener() {
		saveBtn.setTitle("确定");
		quitBtn.setTitle("取消");

		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (allData == null) {
					allData = new XMLData();
				}

				try {
					// Throws when a required element is empty; the message is shown and then
					// rethrown as PlanException, so nothing below runs.
					treeCard.checkMustInputFields();
				} catch (Exception ex) {
					if (ex.getMessage() != null && ex.getMessage().length() > 0) {
						PlatformTools.showFailDialog(ex.getMessage());
					} else {
						PlatformTools
								.showFailDialog("检查必录入要素时出现错误.");
					}
					ex.printStackTrace();
					throw new PlanException(ex.getMessage());
				}

				allData.putAll(treeCard.getData());

				// Amounts are checked in order; the first blank one aborts the save, leaving any
				// amounts already put in allData.
				if (inputMoney.getValue() == null
						|| inputMoney.getValue().toString().length() == 0) {
					PlatformTools.showFailDialog("申报金额没有录入，请录入后再保存。");
					return;
				}

				allData.put("input_money", inputMoney.getValue());

				if (planMoney.getValue() == null
						|| planMoney.getValue().toString().length() == 0) {
					PlatformTools.showFailDialog("预算金额没有录入，请录入后再保存。");
					return;
				}

				allData.put("plan_money", planMoney.getValue());

				if (finalMoney.getValue() == null
						|| finalMoney.getValue().toString().length() == 0) {
					PlatformTools.showFailDialog("中标金额没有录入，请录入后再保存。");
					return;
				}

				allData.put("final_money", finalMoney.getValue());

				// In modify mode the new values overwrite a copy of the original record, so keys
				// the dialog does not edit are still sent.
				if (oldData != null) {
					XMLData dataHere = (XMLData) oldData.clone();
					dataHere.putAll(allData);
					allData = dataHere;
				}
				// The business methods take a list; this handler always sends exactly one record.
				List list = new ArrayList();
				list.add(allData);

				boolean result = false;
				try {
					CurrentUser user = panel.getUser();
					if (functionCode == 0) {
						result = planNormalBusiness.insertPlanGovTrans(list,
								user);
					} else if (functionCode == 1) {
						result = planNormalBusiness.ModifyPlanGovTrans(list,
								user);
					}
				} catch (Exception ee) {
					ee.printStackTrace();
					PlatformTools.showFailDialog("操作失败！" + ee.getMessage());
					return;
				}
				// Success marks the owner panel for refresh; only modify mode closes the dialog.
				if (result) {
					PlatformTools.showSuccessDialog("操作成功！");
					panel.setNeedRefresh(true);
					if (functionCode == 1) {
						dispose();
					}
				} else {
					PlatformTools.showFailDialog("操作失败！");
				}
			}
		});
		quitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}
}
