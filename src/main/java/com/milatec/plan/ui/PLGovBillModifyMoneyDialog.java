/*
 * Modal dialog that lowers the plan amount of one voucher and rebalances the parent gov bill to
 * match. The confirm handler accepts only a nonzero amount strictly below the current one and asks
 * the user to confirm. It then reloads the parent bill by the voucher's gov_bill_id, shifts the
 * bill total by the difference and sends the voucher and the bill to doModifyGovVoucher. After
 * that call it closes and asks the panel to reload its current page. The constructor builds the
 * dialog and shows it, and because the dialog is modal, the constructor blocks until the dialog
 * closes.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PLGovBillModifyMoneyDialog extends FDialog {
	private IPlanNormalBusiness planNormalBusiness;

	private PlanVoucherDTO voucherDTO;

	public PLGovBillModifyMoneyDialog(JFrame mainIn, DisplayPanel panel,
			FVoucherDTO voucherDTO) {
		super(mainIn);
		// The argument must really be a PlanVoucherDTO, or this cast throws ClassCastException.
		this.voucherDTO = (PlanVoucherDTO) voucherDTO;
		// Assigned before init, because init ends by showing the modal dialog and the confirm
		// listener needs this service while the dialog is open.
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		init(panel, voucherDTO);
	}

	@SuppressWarnings( { "deprecation", "serial" })
	private void init(final DisplayPanel panel, FVoucherDTO dto) {
		JLabel title = new JLabel("计划金额修改");
		JPanel pTitle = new JPanel();
		pTitle.setPreferredSize(new Dimension(0, 30));
		pTitle.add(title);

		JPanel pMoney = new JPanel();

		final FDecimalField oldMoneyField = new FDecimalField("原金额:");
		// Read-only display of the voucher's current amount, so the user can compare it with the
		// new value.
		oldMoneyField.setValue(voucherDTO.getPlan_money());
		oldMoneyField.setEditable(false);

		final FDecimalField newMoneyField = new FDecimalField("    修改为:");
		pMoney.add(oldMoneyField);
		pMoney.add(newMoneyField);

		FButton confirm = new FButton("confirm", "确定");
		confirm.setBorderVisible(true);
		FButton quit = new FButton("quit", "退出");
		quit.setBorderVisible(true);
		JPanel pAction = new JPanel();
		pAction.add(confirm);
		pAction.add(quit);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pTitle, BorderLayout.NORTH);
		getContentPane().add(pMoney, BorderLayout.CENTER);
		getContentPane().add(pAction, BorderLayout.SOUTH);

		confirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BigDecimal oldMoney = voucherDTO.getPlan_money();
				Object newValue = newMoneyField.getValue();
				// An empty field becomes zero, so it falls into the "please enter an amount"
				// branch.
				BigDecimal newMoney = newValue == null ? BigDecimal.ZERO
						: new BigDecimal(newValue.toString());
				// The checks compare doubles. With an old amount of 100, an input of 0 or 100 is
				// rejected and 99.5 passes, so only nonzero values strictly below the old amount
				// reach the confirmation.
				if ((newMoney.doubleValue() == 0)) {
					PlatformTools.showFailDialog("请输入修改金额!");
					newMoneyField.setFocus();
				} else if (newMoney.doubleValue() - oldMoney.doubleValue() >= 0) {
					PlatformTools.showFailDialog("修改后的计划金额只能小于原金额!");
				} else {
					MessageBox msg = new MessageBox("确认要将金额修改为"
							+ newMoney + "元?", 2, 3);
					msg.setVisible(true);
					// 确认后操作
					if (1 == msg.getResult()) {
						try {
							PLGovBillModifyMoneyDialog.this
									.setCursor(new Cursor(Cursor.WAIT_CURSOR));
							List oldVoucherList = new ArrayList();
							oldVoucherList.add(voucherDTO);

							// 将凭证金额修改
							PlanVoucherDTO newVoucherDTO = voucherDTO;
							newVoucherDTO.setPlan_money(newMoney);
							List newVoucherList = new ArrayList();
							newVoucherList.add(newVoucherDTO);

							// Cloned so that setting the EDIT action type does not change the user
							// object held by the panel.
							CurrentUser cloneUser = (CurrentUser) panel.getUser().clone();
							cloneUser.setActionType("EDIT");
							WhereObject where = new WhereObject();
							where.and("id", "=", "'"
									+ voucherDTO.getGov_bill_id() + "'");
							List list = planNormalBusiness.loadPlanGovBill(
									cloneUser, where, panel.getCurrentState(),
									null);
							// Exactly one bill must come back. Any other result is treated as a
							// failure to load the bill.
							if (list != null && list.size() == 1) {
								XMLData xmlData = (XMLData) list.get(0);
								PlanGovBillDTO oldBillDTO = new PlanGovBillDTO();
								oldBillDTO.copy(xmlData);
								// The bill total swaps the old voucher amount for the new one. For
								// example, a bill of 1000 with this voucher changed from 300 to
								// 200 becomes 1000 - 300 + 200 = 900.
								BigDecimal billMoney = oldBillDTO
										.getPlan_money()
										.subtract(oldMoney)
										.add(newMoney);
								oldBillDTO.setPlan_money(billMoney);
								PlanGovBillDTO newDTO = planNormalBusiness
										.doModifyGovVoucher(oldVoucherList,
												newVoucherList, oldBillDTO,
												cloneUser);
								// A null result from the service means the change was not saved.
								if (newDTO != null) {
									PlatformTools.showSuccessDialog("修改成功!");
								} else {
									PlatformTools.showFailDialog("修改失败!");
								}
								// The dialog closes and the panel reloads whether the save
								// succeeded or failed.
								dispose();
								// 更新主单
								panel.onJumpCurrentPage();
							} else {
								// Puts back the amount written into the voucher above, because
								// nothing was sent to the service.
								voucherDTO.setPlan_money(oldMoney);
								PlatformTools.showFailDialog("取主单信息失败！");
							}
						} catch (Exception exc) {
							LogClient.error(exc.getMessage());
							throw new PlatformException(exc);
						} finally {
							// Runs on every path, including the rethrow, so the wait cursor never
							// stays on.
							PLGovBillModifyMoneyDialog.this
									.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						}
					}
				}
			}
		});

		quit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		this.setTitle("修改计划明细金额");
		this.setSize(350, 120);
		Dimension screen = getToolkit().getScreenSize();
		// Centred horizontally and placed 150 pixels above the vertical centre of the screen.
		setLocation((screen.width - getWidth()) / 2,
				(screen.height - getHeight()) / 2 - 150);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		// Modality is set before setVisible, so setVisible blocks until the dialog is disposed.
		setModal(true);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setVisible(true);
	}

}
