/*
 * Modal dialog for adding or editing a self-raised voucher under the gov bill held by the parent
 * PLGovBillInputDialog. A null voucher means a new entry, and a non-null voucher means an edit.
 * Save requires a budget unit (en_id) in the input panel and a positive amount. It fills the
 * voucher, adjusts the bill total and calls an insert service or doModifyGovVoucher. On success it
 * hands the returned bill back to the parent and refreshes it. Otherwise it restores the bill
 * total it had changed. init builds the components, and uniqueOperation sizes the dialog and shows
 * it.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PLGovBillSelfDialog extends FDialog {

	private static final long serialVersionUID = -1233543543656544L;

	private JPanel mainPanel;

	private FDecimalField moneyField;

	private FComboBox monthBox;

	private FInputPanel inputPanel;

	private FTextArea textRemark;

	private IPlanNormalBusiness planNormalBusiness;

	private PLGovBillInputDialog fromDialog;

	private PlanVoucherDTO oldPlanVoucherDTO;

	/**
	 * Captured at construction, because saving an edit writes the new amount into
	 * oldPlanVoucherDTO before the bill total is recalculated from the old amount.
	 */
	private BigDecimal oldPlanMoney;

	public PLGovBillSelfDialog(final PLGovBillInputDialog fromDialog,
			final DisplayPanel fromPanel, PlanVoucherDTO planVoucherDTO) {
		super(fromDialog);
		this.fromDialog = fromDialog;
		this.oldPlanVoucherDTO = planVoucherDTO;
		if (planVoucherDTO != null)
			this.oldPlanMoney = planVoucherDTO.getPlan_money();
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		// Set before uniqueOperation shows the dialog, so that showing it blocks the caller until
		// it closes.
		setModal(true);
		init(fromPanel);
		uniqueOperation();
	}

	@SuppressWarnings("serial")
	private void init(final DisplayPanel fromPanel) {
		getContentPane().setLayout(new BorderLayout());

		JPanel panelTitle = new JPanel();
		panelTitle.setPreferredSize(new Dimension(0, 25));
		getContentPane().add(panelTitle, BorderLayout.NORTH);

		JPanel panelMain = new JPanel();
		panelMain.setPreferredSize(new Dimension(0, 75));
		getContentPane().add(panelMain, BorderLayout.SOUTH);

		JLabel label = new JLabel();
		Font font = new Font("宋体", Font.PLAIN, 12);
		label.setFont(font);
		label.setText(" 新 增 自 筹 录 入 ");
		panelTitle.add(label);

		mainPanel = new JPanel();
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
				null, null));
		mainPanel.setLayout(new BorderLayout(5, 20));
		inputPanel = new FInputPanel();
		try {
			inputPanel.create(fromDialog.getPanel().getCurrentUiID("001", 5));
		} catch (Exception e1) {
			// If the input panel cannot be created, the error is only printed and the dialog is
			// still shown.
			e1.printStackTrace();
		}
		inputPanel.setPreferredSize(new Dimension(0, 22));

		textRemark = new FTextArea("备  注 ：");

		JPanel black = new JPanel();
		black.setPreferredSize(new Dimension(230, 0));

		mainPanel.add(inputPanel, BorderLayout.NORTH);
		mainPanel.add(textRemark, BorderLayout.CENTER);
		mainPanel.add(black, BorderLayout.EAST);

		panelMain.setLayout(new GridLayout(2, 0));

		JPanel moneyPanel = new JPanel();
		monthBox = new FComboBox("月份:");
		// The twelve entries are listed in month order, so a combo index plus one is always the
		// month number.
		String modelString = "1#一月+2#二月+3#三月+4#四月+5#五月+6#六月+7#七月+8#八月+9#九月+10#十月+11#十一月+12#十二月";
		monthBox.setRefModel(modelString);
		// The current plan month is 1-based and the combo index is 0-based, so month 3 selects
		// index 2.
		monthBox.setSelectedIndex(planNormalBusiness.getCurrentPlanMonth() - 1);
		monthBox.setTitleAdapting(true);

		moneyField = new FDecimalField("自筹金额:");
		moneyField.setMinValue(0L);
		moneyPanel.add(monthBox);
		moneyPanel.add(moneyField);
		panelMain.add(moneyPanel);

		JPanel panelButton = new JPanel();
		panelMain.add(panelButton);

		JButton buttonOk = new JButton("保存");
		buttonOk.setFont(font);
		JButton buttonClose = new JButton("关闭");
		buttonClose.setFont(font);
		panelButton.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		panelButton.add(buttonOk);
		panelButton.add(buttonClose);

		try {
			// 新增
			if (oldPlanVoucherDTO == null) {
				PlanGovBillDTO govBillDTO = fromDialog.getCurrentGovBillDTO();
				inputPanel.setDataByDto(govBillDTO);

			}
			// 编辑
			else {
				inputPanel.setDataByDto(oldPlanVoucherDTO);
				if (oldPlanVoucherDTO.getGov_remark() != null)
					textRemark.setValue(oldPlanVoucherDTO.getGov_remark()
							.toString());
				// In edit mode this overrides the current-month default with the voucher's own
				// month.
				monthBox.setSelectedIndex(oldPlanVoucherDTO.getSet_month() - 1);
				moneyField.setValue(oldPlanVoucherDTO.getPlan_money());

			}
		} catch (ControlException e) {
			LogClient.error(e.getMessage());
			e.printStackTrace();
		}

		// 事件
		buttonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		buttonOk.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				XMLData xml = inputPanel.getData();
				String remark = (String) textRemark.getValue();
				int month = monthBox.getSelectedIndex() + 1;
				// 取得预算单位信息
				if (xml == null || xml.get("en_id") == null) {
					PlatformTools.showSuccessDialog("请先选择预算单位");
					return;
				}
				// 自筹金额
				Double money = (Double) moneyField.getValue();
				if (money == null) {
					PlatformTools.showWarningDialog("金额不能为空，请输入计划金额！");
					return;
				}
				// Zero and negative amounts are rejected with separate messages, so only positive
				// amounts go on.
				if ((money - 0) == 0) {
					PlatformTools.showWarningDialog("金额不能为零，请重输！");
					return;
				}
				if ((money - 0) < 0) {
					PlatformTools.showWarningDialog("金额不能为负数，请重输！");
					return;
				}
				PlanVoucherDTO selfDTO = new PlanVoucherDTO();
				// In edit mode the existing voucher object itself is filled in, so the lines below
				// change oldPlanVoucherDTO directly.
				if (oldPlanVoucherDTO != null)
					selfDTO = oldPlanVoucherDTO;
				selfDTO.setGov_remark(remark);
				selfDTO.setPlan_money(new BigDecimal(money.toString()));
				selfDTO.setSet_month(month);
				selfDTO.setIs_gov(1); // 1：自筹
				selfDTO.setIs_busincrease(1);
				selfDTO.copy(xml); // 将预算单位信息复制到自筹DTO中

				PlanGovBillDTO govBillDTO = fromDialog.getCurrentGovBillDTO();
				// Kept so the bill total can be put back if this save does not go through.
				final PlanGovBillDTO billBeforeSave = govBillDTO;
				// Snapshot taken before either branch changes the bill's total.
				final BigDecimal billMoneyBeforeSave = govBillDTO.getPlan_money();
				boolean saved = false;
				// Both the bill id and the plan id on the voucher are set from the current bill's
				// id.
				selfDTO.setGov_bill_id(govBillDTO.getId());
				selfDTO.setGpplan_id(govBillDTO.getId());

				List selfList = new ArrayList();
				selfList.add(selfDTO);
				String filterOrgId = "001";
				try {
					PLGovBillSelfDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					CurrentUser cloneUser = (CurrentUser) fromPanel.getUser().clone();
					cloneUser.setBilltype_code("268");

					BigDecimal planMoney = new BigDecimal(money.toString());
					// 新增
					if (oldPlanVoucherDTO == null) {
						cloneUser.setActionType("INPUT");
						// A new voucher adds its amount to the bill. For example, a bill of 1000
						// with a new 200 entry becomes 1200.
						BigDecimal billMoney = govBillDTO.getPlan_money().add(planMoney);
						govBillDTO.setPlan_money(billMoney);

						boolean isBillNoNull = false;

						String billNo = govBillDTO.getBill_no();
						// A null or blank bill number is passed on as a flag to both insert calls.
						if (billNo == null || (billNo.toString().trim().equals(""))) {
							isBillNoNull = true;
						}
						// 判断是否已经进行工作流业务
						boolean isBillDoWorkflow = fromDialog.isDoWorkflow();
						// The workflow variant runs only while the parent says no workflow has
						// started. After its first non-null result, the flag is set, so later
						// inserts use the plain call.
						if (!isBillDoWorkflow) {
							govBillDTO = planNormalBusiness.doInsertGovVoucherAndBillDoWorkflow(selfList,
									filterOrgId, govBillDTO, cloneUser, isBillNoNull);
							if (govBillDTO != null)
								fromDialog.setDoWorkflow(true);
						} else {
							govBillDTO = planNormalBusiness.doInsertGovVoucher(selfList, filterOrgId, govBillDTO,
									cloneUser, isBillNoNull);
						}
					} else
					// 编辑
					{
						cloneUser.setActionType("EDIT");
						// The bill swaps the old amount for the new one. For example, a bill of
						// 1000 with a voucher changed from 300 to 200 becomes 1000 + 200 - 300 =
						// 900.
						BigDecimal billMoney = govBillDTO.getPlan_money().add(planMoney).subtract(oldPlanMoney);
						govBillDTO.setPlan_money(billMoney);
						oldPlanVoucherDTO.setPlan_money(planMoney);
						List oldVoucherList = new ArrayList();
						oldVoucherList.add(oldPlanVoucherDTO);
						// The same list is passed as both old and new, and its voucher already
						// carries the new amount.
						govBillDTO = planNormalBusiness.doModifyGovVoucher(oldVoucherList, oldVoucherList, govBillDTO,
								cloneUser);
					}

					// A null bill back from either service call is treated as a failed save.
					if (govBillDTO != null) {
						saved = true;
						PlatformTools.showSuccessDialog("保存成功");
						fromDialog.setCurrentGovBillDTO(govBillDTO);
						// 更新页面
						fromDialog.refresh();
						dispose();
					} else {
						PlatformTools.showFailDialog("保存失败");
					}
				} catch (PlanException ee) {
					// PlanException is rethrown unchanged, while any other exception only shows
					// its message. The finally block still runs in both cases.
					throw ee;
				} catch (Exception ex) {
					PlatformTools.showFailDialog(ex.getMessage());
					ex.printStackTrace();
				} finally {
					// Any path that did not reach a successful save, including exceptions, puts
					// back the bill total changed above.
					if (!saved)
						billBeforeSave.setPlan_money(billMoneyBeforeSave);
					PLGovBillSelfDialog.this.setCursor(new Cursor(
							Cursor.DEFAULT_CURSOR));
				}
			}
		});

	}

	private void uniqueOperation() {
		this.setSize(500, 250);
		this.setResizable(false);
		this.setTitle("自筹资金录入");
		Dimension screen = getToolkit().getScreenSize();
		// Centres the dialog on the screen.
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
		this.setVisible(true);
		// Because the dialog is already modal, this line runs only after the dialog has closed.
		this.setModal(true);
	}

}
