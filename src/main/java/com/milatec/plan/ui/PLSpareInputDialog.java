/*
 * Shows a small modal dialog for entering a spare-fund amount against a control record and saves
 * that amount as a plan voucher. The constructor reads the spare and used totals from the display
 * panel. init then builds the amount field, prefilled with the remaining balance, adds the buttons
 * and shows the dialog. On OK the amount is checked and saveAct builds a voucher from the control
 * record. setBapAcc looks up the unit's account to fill bap_id and pb_id, and
 * insertSparePlanVoucher saves the voucher before the parent page is refreshed and the dialog
 * closes.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;

public class PLSpareInputDialog extends FDialog {

	/**
	 * Must be a PLSpareInputPanel, because the constructor casts it to read the spare and used
	 * totals.
	 */
	private DisplayPanel panel;
	private FDecimalField text;
	private FPanel inputPanel;
	private FPanel buttonPanel;
	private FCtrlRecordDTO ctrlDTO;
	private String operate;
	/**
	 * Created in init, this list holds the vouchers sent to insertSparePlanVoucher; saveAct adds
	 * one voucher on each call.
	 */
	List voucherList;
	private BigDecimal spareMoney;
	//已用资金
	private BigDecimal useMoney;

	private IPlanNormalBusiness planNormalBusiness = BusinessFactory
	.getPlanNormalBusiness();
	
	public PLSpareInputDialog() {
	}

	//构造函数
	public PLSpareInputDialog(JFrame parent, DisplayPanel panel,
			FCtrlRecordDTO ctrlDTO, String operate) {
		super(parent);
		this.panel = panel;
		this.ctrlDTO = ctrlDTO;
		this.operate = operate;
		// Both totals are read before init because initInputPanel uses them for the default
		// amount.
		this.spareMoney = ((PLSpareInputPanel)panel).getSpareMoney();
		this.useMoney = ((PLSpareInputPanel)panel).getUseMoney();
		init();
	}

	// 初始化
	private void init() {
		voucherList = new ArrayList();
		buttonPanel = new FPanel();
		buttonPanel.setLayout(new FlowLayout());

		FButton okButton = new FButton();
		okButton.setText("确定");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				
				if(text.getValue()==null){
					PlatformTools.showWarningDialog("请录入备用金金额");
					return;
				}
				// Zero and negative amounts are rejected before anything is saved, so saveAct
				// receives only a positive value.
				if(new BigDecimal(text.getValue().toString()).doubleValue() - 0 == 0){
					PlatformTools.showWarningDialog("录入的备用金金额为零，为无效录入，不形成数据。");
					return;
				}
				if(new BigDecimal(text.getValue().toString()).doubleValue() - 0 < 0){
					PlatformTools.showWarningDialog("录入的备用金金额为负数，为无效录入，不形成数据。");
					return;
				}
						
				PLSpareInputDialog.this.saveAct();
				// Refresh and dispose run whatever saveAct did, so a failed lookup or save still
				// closes the dialog after its message.
				PLSpareInputDialog.this.panel.onJumpCurrentPage();
				PLSpareInputDialog.this.dispose();
			}
		});
		FButton cancelButton = new FButton();
		cancelButton.setText("取消");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PLSpareInputDialog.this.dispose();
			}
		});

		buttonPanel.add(okButton, 1);
		buttonPanel.add(cancelButton, 1);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(this.initInputPanel(), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		this.uniqueOperation();
		// Last step of init: the dialog is modal, so this call blocks the constructor until the
		// dialog closes.
		show();
	}

	private void saveAct() {
		PlanVoucherDTO voucherDTO = new PlanVoucherDTO();
		PlatformTools.copyProperties(voucherDTO, ctrlDTO);
		// Links the voucher to its control record's sum_id; the entered amount is then used for
		// plan, input and advice money alike.
		voucherDTO.setFromctrlid(ctrlDTO.getSum_id());
		BigDecimal inputMoney = new BigDecimal(String.valueOf(text.getValue()));
		voucherDTO.setPlan_money(inputMoney);
		voucherDTO.setInput_money(inputMoney);
		voucherDTO.setAdvice_money(inputMoney);
		voucherList.add(voucherDTO);
		// bap_id，pb_id
		if(!this.setBapAcc(voucherDTO)){
			return;
		}
		try {
			boolean result = planNormalBusiness.insertSparePlanVoucher(voucherList,panel.getUser(), "001");
			if(result)
				PlatformTools.showSuccessDialog("录入成功");
			else{
				PlatformTools.showFailDialog("录入失败");
				}
		} catch (PlatformException e) {
			PlatformTools.showWarningDialog(e.getMessage());
		}
	}

	private boolean setBapAcc(PlanVoucherDTO voucherDTO){
		if (voucherDTO.getEn_code()!=null) {
			// 获取bap_id
			String char_code = voucherDTO.getEn_code();
			IDictionary dic = ServiceFactory.getDictionary();
			String[] strStar = { "*" };
			// Matches only enabled accounts of type 12 owned by the unit's code, with single
			// quotes doubled.
			String sql = new StringBuffer().append(" and owner_code='").append(
					char_code.replace("'", "''")).append("'").append("and account_type=")
					.append(12).append(" and enabled = 1").toString();
			List xmlList = null;
			try {
				xmlList = dic.findEleValues("bap", (FPaginationDTO) null, strStar, true, "",new HashMap(), sql);
			} catch (Exception e) {
				PlatformTools.showFailDialog("获取预算单位账户信息失败：" + e.getMessage());
				return false;
			}
			if (xmlList != null && xmlList.size() != 0) {
				// The first matching account is used even when several match; its chr_id becomes
				// bap_id and its bank_id becomes pb_id, each only when present.
				XMLData bapData = (XMLData) xmlList.get(0);
				if(bapData.getSubObject("chr_id")!=null)
					voucherDTO.setBap_id((String) bapData.getSubObject("chr_id"));
				if(bapData.getSubObject("bank_id")!=null)
					voucherDTO.setPb_id((String) bapData.getSubObject("bank_id"));
			} else {
				PlatformTools.showFailDialog("未找到预算单位账户信息。");
				return false;
			}
		} else {
			PlatformTools.showFailDialog("未能正确获得" + "预算单位编码," + "所以不能获取付款账户信息.请您确认是否已正确输入预算单位," );
			return false;
		}
		return true;
	}
	
	public FPanel initInputPanel() {
		inputPanel = new FPanel();
		text = new FDecimalField();
		text.setTitle("启用金额");
		text.setMinValue(0);
		// Prefills the remaining balance: for example, spare 1000 and used 250.5 give "749.5".
		text.setValue(String.valueOf(spareMoney.doubleValue()-useMoney.doubleValue()));
		text.setPreferredSize(new Dimension(250, 20));
		inputPanel.add(text);
		inputPanel.setBorder(new javax.swing.border.TitledBorder(null, "备用金额度", 0, 0,null, null));
		return inputPanel;
	}

	private void uniqueOperation() {
		setSize(new Dimension(300, 130));
		setResizable(false);// 拖动改变大小
		setTitle("启用金额录入");
		Dimension dim = getToolkit().getScreenSize();
		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
		// Only sets modality here; init shows the dialog afterwards.
		setModal(true);
	}
	

}
