/*
 * Dialog for entering or editing monthly plan vouchers. The reference elements sit in a tree card,
 * the amounts sit in one field per month, and grant or real payment adds an extra account panel.
 * Each constructor sets functionCode (0 entry, 1 modify, 2 re-draft from a control record, 3
 * modify during audit) and then runs init, the mode-specific loading, listener wiring, INPM
 * handling and changeState, in that order. Both save buttons first call preworkForSave, which
 * turns the visible positive month amounts into PlanVoucherDTOs in dtoList, then insert or modify
 * them through IPlanNormalBusiness. currentBudget is adjusted so the remaining balance shown stays
 * current. pay_state holds the payment mode, taken from the prefix of the PK element's code, and
 * changeState resizes the dialog and adds or removes the account panel to match it.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.PayInputDialog;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class PLDetailInputDialog extends PayInputDialog {

	private static final long serialVersionUID = -7678381411478925873L;

	/**
	 * Read in init; supplies the save-and-submit switch and the code prefixes that map the PK
	 * element to a payment state.
	 */
	private IPayConfigure configure;

	// 计划编制方式采用的界面
	PresentFormController controller;

	/**
	 * Created in accountPanel and filled by drawRealPanel; changeState puts it in the content pane
	 * only for grant and real payment and removes it otherwise.
	 */
	private JPanel addPanel; // 账户面板
	/**
	 * One decimal field per month; created in moneyPanel, so it exists before init runs any later
	 * step.
	 */
	private InputPanel directPanel;

	/**
	 * Account picker, created lazily by drawRealPanel and kept across redraws so the chosen
	 * account survives a state change; stays null until a grant or real state has been drawn,
	 * which is why preworkForSave and setSpecialValues test it.
	 */
	private FTreeAssistInput get = null;

	// 被修改的计划信息
	private PlanVoucherDTO editDto = null;
	IPlanNormalBusiness planNormalBusiness = BusinessFactory
			.getPlanNormalBusiness();

	/**
	 * Snapshot of the voucher or control record being edited, null for plain entry;
	 * setSpecialValues merges the current tree values into it, and the audit refresh reads its
	 * plan_money.
	 */
	private XMLData oldXMLData = null;
	/**
	 * Budget rows bound to the edited voucher's sum_id, cached so modifyAdditional and loadBalance
	 * query only once; currentBudget is taken from its first row.
	 */
	private List budgetList = null;

	/**
	 * Money permission in audit mode: 0 lets only elements change, 1 writes advice and plan money,
	 * 2 writes plan money only; -1 means not yet set and is replaced in auditAdditional.
	 */
	private int editMode = -1;

	/**
	 * Base dialog size; changeState adds the tree panel height, a per-state extra and the month
	 * panel height to HEIGHT.
	 */
	private static final int HEIGHT = 180;
	private static final int WIDTH = 550;
	/**
	 * Extra dialog height for the account row under grant and real payment.
	 */
	private static final int GRANTADD = 20;
	private static final int REALADD = 30;
	/**
	 * The three values pay_state can take; changeState rejects any other value with a warning.
	 */
	private static final int DIRECTPAY = 0;
	private static final int GRANTPAY = 1;
	private static final int REALPAY = 2;

	private int pay_state = DIRECTPAY;
	/**
	 * account_type filters used when looking up accounts, the first for grant payment and the
	 * second for real payment.
	 */
	private int accreditAccType = 12;
	private int realAccType = 62;

	String is_gb = "";

	/**
	 * 用于计划录入
	 * 
	 * @param parent
	 *            JFrame
	 * @param npanel
	 *            DisplayPanel
	 */
	public PLDetailInputDialog(JFrame parent, DisplayPanel npanel) {
		super(parent);
		// Plain entry: title "计划录入" and saving inserts new vouchers.
		functionCode = 0;
		init(npanel);
		addListeners();
		inpmControl();
		changeState(pay_state);
		// changeState runs after addListeners and inpmControl so the month fields and account
		// panel match the controller's selection and pay_state once everything is wired.
		uniqueOperation(this.getWidth(), this.getHeight());
	}

	/**
	 * 用于计划修改
	 * 
	 * @param parent
	 *            JFrame
	 * @param aeditDto
	 *            PlanVoucherDTO
	 * @param npanel
	 *            DisplayPanel
	 */
	public PLDetailInputDialog(JFrame parent, PlanVoucherDTO aeditDto,
			DisplayPanel npanel) {
		super(parent);
		// Modify: modifyAdditional loads the voucher before listeners are attached, so its own
		// changeState calls fire no handlers added here.
		functionCode = 1;
		init(npanel);
		modifyAdditional(aeditDto);
		addListeners();
		inpmControl();
		// Runs after modifyAdditional, whose setEnabled(0, 2) it replaces.
		controller.setEnabled(0, 3);
		changeState(pay_state);
		uniqueOperation(this.getWidth(), this.getHeight());
	}

	/**
	 * 用于审核再编制节点
	 * 
	 * @param parent
	 *            JFrame
	 * @param editDto
	 *            FCtrlRecordDTO
	 * @param npanel
	 *            DisplayPanel
	 */
	public PLDetailInputDialog(JFrame parent, FCtrlRecordDTO editDto,
			DisplayPanel npanel) {
		super(parent);
		// Re-draft from a control record: saving inserts new vouchers and then deducts their total
		// from currentBudget.
		functionCode = 2;
		init(npanel);
		controlAdditional(editDto);
		addListeners();
		inpmControl();
		changeState(pay_state);
		uniqueOperation(this.getWidth(), this.getHeight());
	}

	/**
	 * 用于审核时候的修改
	 * 
	 * @param parent
	 *            JFrame
	 * @param editDto
	 *            PlanVoucherDTO
	 * @param npanel
	 *            DisplayPanel
	 * @param mode
	 *            修改权限
	 */
	public PLDetailInputDialog(JFrame parent, PlanVoucherDTO editDto,
			DisplayPanel npanel, int mode) {
		super(parent);
		functionCode = 3;
		// editMode must be set before auditAdditional reads it; init does not touch it.
		editMode = mode;
		init(npanel);
		modifyAdditional(editDto);
		// Runs after modifyAdditional because it sets editability on the month fields that
		// modifyAdditional laid out.
		auditAdditional();
		addListeners();
		inpmControl();
		controller.setEnabled(0, 3);
		changeState(pay_state);
		uniqueOperation(this.getWidth(), this.getHeight());
	}

	/**
	 * 录入和修改是的初始化
	 * 
	 * @param npanel
	 *            DisplayPanel
	 */
	private void init(DisplayPanel npanel) {
		// 通用初始化
		panel = npanel;

		// controller is used on the next lines, so it must exist after initDialog; moneyPanel is
		// where it is created.
		initDialog();

		configure = BusinessFactory.getPayConfigure();

		controller.setSelectedIndexs(0, 0);

		// Modify modes hide the continue-entry checkbox; the save handlers dispose the dialog
		// after a modify whatever it holds.
		if (functionCode == 1 || functionCode == 3) {
			setTitle("计划修改");
			inputCheckBox.setVisible(false);
		} else {
			setTitle("计划录入");
		}
		// 根据配置显示或隐藏保存并送审按钮
		String btnShow = configure.getSaveAndCheckBtn();
		// The save-and-submit button is shown only when the configuration returns "1" (any case)
		// and the dialog is not in audit mode; a null setting hides it.
		if (!(btnShow == null)) {
			if ("1".equalsIgnoreCase(btnShow) && !(functionCode == 3)) {
				saveCheckBtn.setVisible(true);
			} else {
				saveCheckBtn.setVisible(false);
			}
		} else {
			saveCheckBtn.setVisible(false);
		}
	}

	/**
	 * 用于修改
	 * 
	 * @param aeditDto
	 *            PlanVoucherDTO
	 */
	private void modifyAdditional(PlanVoucherDTO aeditDto) {
		// Kept for setSpecialValues, setPanelByPk and the check-panel refresh, which need the
		// values from before the edit.
		oldXMLData = aeditDto.toXMLData(); // 原始数据保存在oldXMLData里面

		editDto = aeditDto;

		// A copy goes into oldDtoList so modifyPlanVoucher receives the pre-edit values, while
		// editDto keeps the live object that getBalance uses to restore the old amount.
		PlanVoucherDTO dto = new PlanVoucherDTO();
		PlatformTools.copyProperties(dto, editDto);
		oldDtoList.add(dto);

		try {
			// With a source budget id, the tree card is built from the first budget row bound to
			// that sum_id; without one it is filled straight from the voucher.
			if (editDto.getFromctrlid() != null) {
				List list = budgetList;
				if (list == null) {
					WhereObject wo = new WhereObject();
					ConditionObj obj = new ConditionObj();
					obj
							.add("and", "sum_id", "=", editDto.getFromctrlid());
					FVoucherDTO voucherDTO = new FVoucherDTO();
					PlatformTools.copyProperties(voucherDTO, editDto);
					wo.setObject(obj);
					// 增加指定类型的限制
					String ctrlType = panel.getArg("ctrltype");
					// The ctrltype argument is used only when gb_code in the snapshot is "1";
					// otherwise rows are looked up by the voucher's own properties. Either result
					// is cached in budgetList.
					if (ctrlType != null
							&& "1".equals(oldXMLData.getSubObject("gb_code"))) {
						PageListBean bean = planNormalBusiness
								.loadBudgetBoundByCtrlTypeWithZero(panel
										.getUser(), wo, null, ctrlType);
						budgetList = bean.getDataList();
						list = budgetList;
					} else {
						list = planNormalBusiness.loadAllBudgetBoundByVoucherDto(
								panel.getUser(), wo, null, voucherDTO);
						budgetList = list;
					}
				}
				// With no budget rows the tree card is not created at all; any exception here is
				// only logged.
				if (list != null && list.size() > 0) {
					treeCard.create(panel
							.getCurrentUiID("001", 1),
							panel.getUser().getBilltype_code(), editDto,
							(FCtrlRecordDTO) list.get(0), (List) null);

				}
			} else {
				treeCard.create(panel.getCurrentUiID("001", 1));
				treeCard.setDataByDto(editDto);
			}
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}

		setTreePanel();
		// 根据支付方式进行用户面板的调整，隐藏或者显示相应内容
		setPanelByPk();

		// 给模块设置数据
		FDecimalField thisText = directPanel.getItemByMonth(aeditDto
				.getSet_month(), true);
		// Only the edited month's field is laid out and it holds the voucher's plan_money, so a
		// March voucher shows just the March field.
		List list = new ArrayList();
		list.add(thisText);
		thisText.setValue(editDto.getPlan_money());
		directPanel.layItems(list);
		controller.setEnabled(0, 2);
		// The month index is zero-based: set_month 3 selects index 2.
		controller.setSelectedIndexs(-1, aeditDto.getSet_month() - 1);

		// 调整剩余可用量
		getBalance(aeditDto);
	}

	/**
	 * addPanel is built here but not returned; changeState adds it to the content pane itself when
	 * an account row is needed.
	 */
	protected JPanel accountPanel() {
		addPanel = new JPanel();
		addPanel.setLayout(new GridBagLayout());
		return null;
	}

	/**
	 * 用于审核时候的调整
	 */
	private void auditAdditional() {
		// 修改模式
		if (!(editMode <= 2 && editMode >= 0) && panel.getArg("auditFlag") != null) {
			// A mode outside 0..2 falls back to the auditFlag panel argument, parsed as an
			// integer.
			editMode = Integer.parseInt(panel.getArg("auditFlag"));
		}
		// When neither source gives 0..2, the user is warned and the mode drops to 0, elements
		// only.
		if (!(editMode <= 2 && editMode >= 0)) {
			PlatformTools
					.showWarningDialog("当前配置的修改操作以及界面参数都没有指定修改权限，将只能修改要素。请修改相关配置。");
			editMode = 0; // 指定为只能修改要素
		}
		// Mode 0 makes every shown month field read-only; modes 1 and 2 make them all editable,
		// and preworkForSave then decides which money field receives the value.
		if (editMode == 0) {
			// 不让修改金额
			treeCard.setEnabled(true); // 表示要素能用
			List list = directPanel.getCurrentShowList();
			for (int i = 0; i < list.size(); i++) {
				FDecimalField field = (FDecimalField) list.get(i);
				field.setEditable(false);
			}
		} else {
			List list = directPanel.getCurrentShowList();
			for (int i = 0; i < list.size(); i++) {
				FDecimalField field = (FDecimalField) list.get(i);
				field.setEditable(true);
			}
		}
	}

	/**
	 * 用于再编制
	 * 
	 * @param editDto
	 *            FCtrlRecordDTO
	 */
	private void controlAdditional(FCtrlRecordDTO editDto) {
		// 保存一份原始数据
		try {
			// Failure here is only logged and leaves oldXMLData null.
			oldXMLData = editDto.toXMLData();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}

		// 下面我们对 模块和树的初始化
		// 根据原始信息生成树,修改单据上的单位信息等
		try {
			// The tree card is built from the control record, so the voucher takes over its unit
			// and element values.
			treeCard.create(panel.getCurrentUiID("001", 1), panel.getUser()
					.getBilltype_code(), editDto, (List) null);
		} catch (ControlException e) {
			LogClient.error(e.getMessage());
		}

		// The business item id, name and code are copied from the control record onto the tree
		// data so setSpecialValues passes them to every saved voucher.
		XMLData temp = treeCard.getData();
		temp.put("bis_id", editDto.getBis_id());
		temp.put("bis_name", editDto.getBis_name());
		temp.put("bis_code", editDto.getBis_code());
		treeCard.setData(temp);
		temp = treeCard.getData();

		setTreePanel();

		// 根据支付方式进行用户面板的调整，隐藏或者显示相应内容
		setPanelByPk();

		// 调整剩余可用量
		getBalance((PlanVoucherDTO) null);
	}

	/**
	 * 用于界面的显示调整，根据支付方式进行调整
	 */
	private void setPanelByPk() {
		// Maps the PK element's chr_code to a payment state by prefix. Grant is tested before
		// real, and there is no direct branch, so a code matching neither prefix leaves pay_state
		// as it is. Example: with grant prefix "AB", code "AB01" gives GRANTPAY.
		String grantStr = configure.getAccreditPKCode();
		String realStr = configure.getRealPKCode();

		// 获得收付款方式
		// 如果grantStr 是 realStr的前缀，则需要realSTR优先配制。
		FTreeAssistInput tem = getTreeCom("PK");
		// No PK element or no value selected: the state is left unchanged.
		if (tem == null || tem.getValue() == null) {
			return;
		}
		XMLData data = tem.getSelectedData();

		String str = data.getSubObject("chr_code").toString();
		// The length check keeps substring from throwing when the code is shorter than the prefix.
		if (str.length() >= grantStr.length()
				&& grantStr.equals(str.substring(0, grantStr.length()))) {
			changeState(GRANTPAY);
		} else if (str.length() >= realStr.length()
				&& realStr.equals(str.substring(0, realStr.length()))) {
			changeState(REALPAY);
		}

		// 授权支付和实拨支付情况下需要设置bap信息
		if (pay_state == REALPAY || pay_state == GRANTPAY) {
			if (oldXMLData.getSubObject("bap_code") != null
					&& oldXMLData.getSubObject("bap_name") != null) {
				get.setValue(oldXMLData.getSubObject("bap_code").toString()
						+ " "
						+ oldXMLData.getSubObject("bap_name").toString());
			}
		}
	}

	/**
	 * add the listeners
	 */
	void addListeners() {
		// Changing the first combo lets the controller act first, then re-lays the month fields
		// for the unchanged pay_state.
		controller.getComboBox(true).addValueChangeListener(
				new ValueChangeListener() {
					public void valueChanged(ValueChangeEvent e) {
						controller.doAction();
						changeState(pay_state);
					}
				});
		// The second combo only changes which month fields are shown, so only the layout is
		// redone.
		controller.getComboBox(false).addValueChangeListener(
				new ValueChangeListener() {
					public void valueChanged(ValueChangeEvent e) {
						changeState((pay_state));
					}
				});

		// 保存
		saveBtn.addActionListener(new ActionListener() {
			// Shared flow: build dtoList, insert (modes 0 and 2) or modify (modes 1 and 3),
			// refresh the balance, then decide whether the dialog closes.
			public void actionPerformed(ActionEvent e) {
				// preworkForSave fills dtoList; a false result means a message was already shown.
				if (!preworkForSave()) {
					return;
				}

				// 录入和再编制时新增，其余情况进行修改
				if (functionCode == 0 || functionCode == 2) {
					if (saveAct()) {
						panel.setNeedRefresh(true);
						// Re-draft sums the saved plan money into a throwaway DTO so getBalance
						// subtracts it from currentBudget; months of 100 and 50 deduct 150.
						if (functionCode == 2) {
							PlanVoucherDTO dto = new PlanVoucherDTO();
							dto.setPlan_money(new BigDecimal("0"));
							for (int i = 0; i < dtoList.size(); i++) {
								PlanVoucherDTO voucherDto = (PlanVoucherDTO) dtoList
										.get(i);
								dto.setPlan_money(dto.getPlan_money().add(
										voucherDto.getPlan_money()));
							}
							getBalance(dto);
						}

					} else {
						// 如果有问题
						int i = 0;
						// Walks directPanel's children from index 0, selecting and focusing each
						// in turn, and stops on the first visible field with text, so focus lands
						// there for correction.
						while (true) {
							FDecimalField field = (FDecimalField) directPanel
									.getComponent(i);
							JTextField subfield = (JTextField) field
									.getEditor();
							subfield.selectAll();
							field.setFocus();
							if (!subfield.getText().equals("")
									&& field.isVisible()) {
								return;
							}
							i++;
						}
					}
				} else {
					if (modifyAct()) {
						panel.setNeedRefresh(true);
						// Same summation as re-draft; in modify modes getBalance first adds back
						// the original amount, then subtracts this total.
						PlanVoucherDTO dto = new PlanVoucherDTO();
						dto.setPlan_money(new BigDecimal("0"));
						for (int i = 0; i < dtoList.size(); i++) {
							PlanVoucherDTO voucherDto = (PlanVoucherDTO) dtoList
									.get(i);
							dto.setPlan_money(dto.getPlan_money().add(
									voucherDto.getPlan_money()));
						}
						getBalance(dto);
						// The current row of the first operation table gets the new advice_money
						// (the first voucher's vou_money) and is shown again in the check panel's
						// money table.
						List list = new ArrayList();
						XMLData xmlData = panel.getOperationTable()[0]
								.getCurrentRow();
						xmlData.put("advice_money", ((PlanVoucherDTO) dtoList
								.get(0)).getVou_money());
						list.add(xmlData);
						// The budget table is refreshed only when the owning panel is a
						// PLCheckPanel with a money table.
						if( panel instanceof PLCheckPanel ){
							if ( ((PLCheckPanel)panel).tableMoney != null){
								((PLCheckPanel) panel).tableMoney.setData(list);
								// Rows 0, 1 and 2 of the budget table hold the left amount, the
								// total amount and the percentage, each under the "value" key.
								Map leftMoneyMap = (Map) ((PLCheckPanel) panel).tableBudget.getData().get(0);
								Map allMoneyMap = (Map) ((PLCheckPanel) panel).tableBudget.getData().get(1);
								Map use_percentMap = (Map) ((PLCheckPanel) panel).tableBudget.getData().get(2);
								// Thousands separators are removed before parsing: "1,234.50"
								// becomes 1234.50.
								String strLeftMoney = leftMoneyMap.get("value").toString();
								strLeftMoney = strLeftMoney.replaceAll(",", "");
								BigDecimal leftMoney = new BigDecimal(strLeftMoney);
								String strAllMoney = allMoneyMap.get("value").toString();
								strAllMoney = strAllMoney.replaceAll(",", "");
								BigDecimal allMoney = new BigDecimal(strAllMoney);
								// The old plan amount is given back and the new one taken: left
								// 1000, old 200, new 300 gives 900.
								leftMoney = leftMoney.add(
											new BigDecimal(oldXMLData.get("plan_money")
												.toString()))
										.subtract(
											new BigDecimal(((PlanVoucherDTO) dtoList.get(0))
												.getVou_money()));
								leftMoney = leftMoney.setScale(2, BigDecimal.ROUND_CEILING);
								leftMoneyMap.put("value", PlatformTools.FormatMoneyShow(leftMoney.toString()));
								// Left amount times 100 over the total, two decimals rounded up:
								// 900 of 3000 gives "30.00%". A zero total makes the division
								// throw.
								BigDecimal use_percent = (leftMoney.multiply(new BigDecimal(100)))
										.divide(allMoney, 2, BigDecimal.ROUND_CEILING);
								String perc = use_percent.toString();
								use_percentMap.put("value", perc+"%");
								// The three maps go back in their original order, so rows 0 to 2
								// keep the same meaning.
								java.util.List budgetList = new ArrayList();
								budgetList.add(leftMoneyMap);
								budgetList.add(allMoneyMap);
								budgetList.add(use_percentMap);
								((PLCheckPanel) panel).tableBudget.setData(budgetList);
							}
						}
						// Modify modes always close here after a successful save.
						PLDetailInputDialog.this.dispose();
					} else {
						int i = 0;
						while (true) {
							FDecimalField field = (FDecimalField) directPanel
									.getComponent(i);
							JTextField subfield = (JTextField) field
									.getEditor();
							subfield.selectAll();
							field.setFocus();
							if (!subfield.getText().equals("")
									&& field.isVisible()) {
								return;
							}
							i++;
						}
					}
				}

				// After an insert the dialog closes when the balance is used up (zero) or when
				// continue-entry is unchecked; otherwise it stays open for the next entry.
				if (currentBudget != null && currentBudget.getCanuse_money() != null) { // 当前剩余余额
					if (new BigDecimal(currentBudget.getCanuse_money())
							.signum() == 0) {
						PLDetailInputDialog.this.dispose();
					} else {
						if (!inputCheckBox.isSelected()) {
							PLDetailInputDialog.this.dispose();
						}
					}
				} else {
					if (!inputCheckBox.isSelected()) {
						PLDetailInputDialog.this.dispose();
					}
				}
				// 继续录入时清除已录入的金额和List中的内容
				directPanel.clearAllItems();
				// Reset to empty; preworkForSave pads it back to twelve DTOs on the next save.
				dtoList = new ArrayList();
			}

			private boolean modifyAct() {
				MessageBox box = new MessageBox("确定修改当前数据？", 2, 3);
				box.setVisible(true);
				// Any answer other than 1 from the confirm box cancels without saving.
				if (1 != box.getResult()) {
					return false;
				}
				PlanVoucherDTO temDto = null;

				// 按月份重新生成填报方式编码
				int n = dtoList.size();
				// Each fill mode code loses its last four characters and gets the month as four
				// digits: "AB0003" for month 11 becomes "AB0011", for month 5 "AB0005". Codes of
				// three characters or fewer stay as they are.
				for (int i = 0; i < n; i++) {
					temDto = (PlanVoucherDTO) dtoList.get(i);
					String str = temDto.getFill_mode_code();
					if (str != null && str.length() > 3) {
						str = str.substring(0, str.length() - 4);
						if (temDto.getSet_month() >= 10) {
							str = str + "00" + temDto.getSet_month();
						} else {
							str = str + "000" + temDto.getSet_month();
						}
						temDto.setFill_mode_code(str);
					}

				}
				// The wait cursor is reset in finally, so it is cleared on success, failure and
				// exception alike.
				try {
					PLDetailInputDialog.this
							.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					// The service gets the pre-edit list and the new list together; a false result
					// shows a failure message and keeps the dialog open.
					if (planNormalBusiness.modifyPlanVoucher(oldDtoList,
							dtoList, panel.getUser())) {
						PlatformTools.showSuccessDialog("信息修改成功。");
						return true;
					} else {
						PlatformTools.showFailDialog("修改失败。");
						return false;
					}
				} catch (BaseException ee) {
					ExceptionHandler.showErrorDialog(ee);
					return false;
				} finally {
					PLDetailInputDialog.this
							.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}

			private boolean saveAct() {
				PlanVoucherDTO temDto = null;

				// 取得当前时间，并产生一个成组号，作为标识
				String timeStr = PlatformTools.groupNo();

				int n = dtoList.size();
				for (int i = 0; i < n; i++) {
					temDto = (PlanVoucherDTO) dtoList.get(i);
					temDto.setGroup_no(timeStr);
					// All vouchers get the fill mode code of the controller's current selection;
					// modifyAct instead derives it per month.
					temDto.setFill_mode_code(controller
							.getFillModeCodeByIndexs());
				}
				try {
					PLDetailInputDialog.this
							.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					if (planNormalBusiness.insertPlanVoucher(dtoList, panel
							.getUser(), "001")) {
						PlatformTools.showSuccessDialog("信息录入成功。");
					} else {
						PlatformTools.showFailDialog("录入失败。");
						return false;
					}
				} catch (BaseException ee) {
					ExceptionHandler.showErrorDialog(ee);
					return false;
				} finally {
					PLDetailInputDialog.this
							.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				return true;
			}
		});

		// 保存并送审
		saveCheckBtn.addActionListener(new ActionListener() {
			// Same flow as the save button, but through the insert-and-submit and
			// modify-and-submit service calls.
			public void actionPerformed(ActionEvent e) {

				if (!preworkForSave()) {
					return;
				}

				// 录入和再编制时新增，其余情况进行修改
				if (functionCode == 0 || functionCode == 2) {
					if (saveCheckAct()) {
						panel.setNeedRefresh(true);
						// Re-draft deducts the submitted total from currentBudget, as with a plain
						// save.
						if (functionCode == 2) {
							PlanVoucherDTO dto = new PlanVoucherDTO();
							dto.setPlan_money(new BigDecimal("0"));
							for (int i = 0; i < dtoList.size(); i++) {
								PlanVoucherDTO voucherDto = (PlanVoucherDTO) dtoList
										.get(i);
								dto.setPlan_money(dto.getPlan_money().add(
										voucherDto.getPlan_money()));
							}
							getBalance(dto);
						}

					} else {
						// 如果有问题
						int i = 0;
						while (true) {
							FDecimalField field = (FDecimalField) directPanel
									.getComponent(i);
							JTextField subfield = (JTextField) field
									.getEditor();
							subfield.selectAll();
							field.setFocus();
							if (!subfield.getText().equals("")
									&& field.isVisible()) {
								return;
							}
							i++;
						}
					}
				} else {
					// Modify modes refresh the check panel's money and budget rows exactly as the
					// plain save does, then close.
					if (modifyCheckAct()) {
						panel.setNeedRefresh(true);
						PlanVoucherDTO dto = new PlanVoucherDTO();
						dto.setPlan_money(new BigDecimal("0"));
						for (int i = 0; i < dtoList.size(); i++) {
							PlanVoucherDTO voucherDto = (PlanVoucherDTO) dtoList
									.get(i);
							dto.setPlan_money(dto.getPlan_money().add(
									voucherDto.getPlan_money()));
						}
						getBalance(dto);
						List list = new ArrayList();
						XMLData xmlData = panel.getOperationTable()[0]
								.getCurrentRow();
						xmlData.put("advice_money", ((PlanVoucherDTO) dtoList
								.get(0)).getVou_money());
						list.add(xmlData);
						if( panel instanceof PLCheckPanel ){
							if ( ((PLCheckPanel)panel).tableMoney != null){
								((PLCheckPanel) panel).tableMoney.setData(list);
								Map leftMoneyMap = (Map) ((PLCheckPanel) panel).tableBudget.getData().get(0);
								Map allMoneyMap = (Map) ((PLCheckPanel) panel).tableBudget.getData().get(1);
								Map use_percentMap = (Map) ((PLCheckPanel) panel).tableBudget.getData().get(2);
								String strLeftMoney = leftMoneyMap.get("value").toString();
								strLeftMoney = strLeftMoney.replaceAll(",", "");
								BigDecimal leftMoney = new BigDecimal(strLeftMoney);
								String strAllMoney = allMoneyMap.get("value").toString();
								strAllMoney = strAllMoney.replaceAll(",", "");
								BigDecimal allMoney = new BigDecimal(strAllMoney);
								leftMoney = leftMoney.add(
											new BigDecimal(oldXMLData.get("plan_money")
												.toString()))
										.subtract(
											new BigDecimal(((PlanVoucherDTO) dtoList.get(0))
												.getVou_money()));
								leftMoney = leftMoney.setScale(2, BigDecimal.ROUND_CEILING);
								leftMoneyMap.put("value", PlatformTools.FormatMoneyShow(leftMoney.toString()));
								BigDecimal use_percent = (leftMoney.multiply(new BigDecimal(100)))
										.divide(allMoney, 2, BigDecimal.ROUND_CEILING);
								String perc = use_percent.toString();
								use_percentMap.put("value", perc+"%");
								java.util.List budgetList = new ArrayList();
								budgetList.add(leftMoneyMap);
								budgetList.add(allMoneyMap);
								budgetList.add(use_percentMap);
								((PLCheckPanel) panel).tableBudget.setData(budgetList);
							}
						}
						PLDetailInputDialog.this.dispose();
					} else {
						int i = 0;
						while (true) {
							FDecimalField field = (FDecimalField) directPanel
									.getComponent(i);
							JTextField subfield = (JTextField) field
									.getEditor();
							subfield.selectAll();
							field.setFocus();
							if (!subfield.getText().equals("")
									&& field.isVisible()) {
								return;
							}
							i++;
						}
					}
				}

				// Same closing rule as the plain save: stay open only with balance left and
				// continue-entry ticked.
				if (currentBudget != null && currentBudget.getCanuse_money() != null) { // 当前剩余余额
					if (new BigDecimal(currentBudget.getCanuse_money())
							.signum() == 0) {
						PLDetailInputDialog.this.dispose();
					} else {
						if (!inputCheckBox.isSelected()) {
							PLDetailInputDialog.this.dispose();
						}
					}
				} else {
					if (!inputCheckBox.isSelected()) {
						PLDetailInputDialog.this.dispose();
					}
				}
				// 是要清除List中的内容
				directPanel.clearAllItems();
				dtoList = new ArrayList();
			}

			// Confirms, rewrites each fill mode code with its month, then calls the
			// modify-and-submit service with old and new lists.
			private boolean modifyCheckAct() {
				MessageBox box = new MessageBox("确定修改当前数据？", 2, 3);
				box.setVisible(true);
				if (1 != box.getResult()) {
					return false;
				}
				PlanVoucherDTO temDto = null;

				// 按月份重新生成填报方式编码
				int n = dtoList.size();
				// Same month suffix rewrite as modifyAct: drop four characters, append the month
				// padded to four digits.
				for (int i = 0; i < n; i++) {
					temDto = (PlanVoucherDTO) dtoList.get(i);
					String str = temDto.getFill_mode_code();
					if (str != null && str.length() > 3) {
						str = str.substring(0, str.length() - 4);
						if (temDto.getSet_month() >= 10) {
							str = str + "00" + temDto.getSet_month();
						} else {
							str = str + "000" + temDto.getSet_month();
						}
						temDto.setFill_mode_code(str);
					}

				}
				try {
					PLDetailInputDialog.this
							.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					if (planNormalBusiness.modifyAndCheckPlanVoucher(
							oldDtoList, dtoList, panel.getUser())) {
						PlatformTools.showSuccessDialog("信息修改并送审成功。");
						return true;
					} else {
						PlatformTools.showFailDialog("修改失败。");
						return false;
					}
				} catch (BaseException ee) {
					ExceptionHandler.showErrorDialog(ee);
					return false;
				} finally {
					PLDetailInputDialog.this
							.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}

			// Gives all vouchers one group number and the controller's fill mode code, then
			// inserts and submits them in one call.
			private boolean saveCheckAct() {
				PlanVoucherDTO temDto = null;

				// 取得当前时间，并产生一个成组号，作为标识
				String timeStr = PlatformTools.groupNo();

				int n = dtoList.size();
				for (int i = 0; i < n; i++) {
					temDto = (PlanVoucherDTO) dtoList.get(i);
					temDto.setGroup_no(timeStr);
					temDto.setFill_mode_code(controller
							.getFillModeCodeByIndexs());
				}
				try {
					PLDetailInputDialog.this
							.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					if (planNormalBusiness.insertAndCheckPlanVoucher(dtoList,
							panel.getUser(), "001", true)) {
						PlatformTools.showSuccessDialog("信息录入并送审成功。");
					} else {
						PlatformTools.showFailDialog("录入失败。");
						return false;
					}
				} catch (BaseException ee) {
					ExceptionHandler.showErrorDialog(ee);
					return false;
				} finally {
					PLDetailInputDialog.this
							.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				return true;
			}
		});

		// 关闭
		quitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PLDetailInputDialog.this.dispose();
			}
		});

		// 清除
		clearBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Except in plain modify mode, editable tree inputs are blanked and read-only ones
				// kept; the month amounts are always cleared.
				List clrList = treeCard.getSubControls();
				if (functionCode != 1) {
					// 只清空树卡里可编辑的引用组件
					for (int i = 0; i < clrList.size(); i++) {
						FTreeAssistInput temInput = (FTreeAssistInput) clrList
								.get(i);
						if (temInput.isEditable()) {
							temInput.setValue("");
						}
					}
				}
				// 清空模块控件
				directPanel.clearAllItems();
			}
		});

		// Without a PK element, no payment-state listener is attached and the state stays where
		// the constructor left it.
		FTreeAssistInput tem = getTreeCom("PK");
		if (tem == null) {
			return;
		}

		// Unlike setPanelByPk, this tests the direct prefix first, so a user can switch back to
		// direct payment; the order is direct, grant, real.
		tem.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				String grantStr = configure.getAccreditPKCode();
				String realStr = configure.getRealPKCode();
				String directStr = configure.getDirectPKCode();

				// 获得收付款方式
				// 如果grantStr 是 realStr的前缀，则需要realSTR优先配制。
				if (tem == null || tem.getValue() == null) {
					return;
				}
				XMLData data = tem.getSelectedData();
				String str = data.getSubObject("chr_code").toString();
				if (str.startsWith(directStr)) {
					changeState(DIRECTPAY);
				} else if (str.startsWith(grantStr)) {
					changeState(GRANTPAY);
				} else if (str.startsWith(realStr)) {
					changeState(REALPAY);
				}
			}
		});
	}

	/**
	 * 对录入的数据进行保存前的准备工作
	 * 
	 * @return boolean
	 */
	private boolean preworkForSave() {

		// Collects warnings for zero or negative months; they are shown whether or not any valid
		// month remains.
		String Messagestr = "";

		// 得到树卡的输入项，作为基本设置项
		try {
			// A missing mandatory tree field aborts before any DTO is touched.
			treeCard.checkMustInputFields();
		} catch (Exception e) {
			ExceptionHandler.showErrorDialog(e.getMessage());
			return false;
		}
		XMLData data = treeCard.getData();
		// Grant payment needs a chosen account before anything is built.
		if (pay_state == GRANTPAY
				&& (get == null || get.getSelectedData() == null)) {
			PlatformTools.showFailDialog("请填写账户信息后再保存。");
			return false;
		}

		// One DTO per month; the loop below removes those for months without a usable amount.
		while (dtoList.size() < 12) {
			dtoList.add(new PlanVoucherDTO());
		}
		BigDecimal total = new BigDecimal("0");
		// When a month is rejected its DTO is removed and i steps back while month still advances,
		// so the next DTO takes that slot. With only March 100 and May 50 entered, two DTOs
		// remain, set to months 3 and 5, and total is 150.
		for (int i = 0, month = 1; i < dtoList.size(); month++, i++) {
			PlanVoucherDTO temdto = (PlanVoucherDTO) dtoList.get(i);
			FDecimalField temText = directPanel.getItemByMonth(month, false);
			// A month counts only if its field is visible, non-empty and strictly positive.
			if (temText.isVisible() && temText.getValue() != null
					&& new BigDecimal(temText.getValue().toString())
							.doubleValue() - 0 > 0) {
				// 如果界面数据有效。
				if(!setSpecialValues(data, temdto)){
					//先把特殊值设置到DTO中，以保存合法数据，并提示不合法数据
					return false;
				}
				// The month is set after setSpecialValues, because populate could otherwise
				// overwrite it from the snapshot.
				temdto.setSet_month(month);
				try {

					total = total.add(new BigDecimal(temText.getValue()
							.toString()));
					// Outside audit mode the entered value becomes the input, advice and plan
					// money; audit mode 1 sets advice and plan, mode 2 plan only, and mode 0 no
					// money.
					if (functionCode != 3) {
						temdto.setInput_money(new BigDecimal(temText.getValue()
								.toString()));
						temdto.setAdvice_money(new BigDecimal(temText
								.getValue().toString()));
						temdto.setPlan_money(new BigDecimal(temText.getValue()
								.toString()));
					} else {
						if (editMode == 1) {
							temdto.setAdvice_money(new BigDecimal(temText
									.getValue().toString()));
							temdto.setPlan_money(temdto.getAdvice_money());
						} else if (editMode == 2) {
							temdto.setPlan_money(new BigDecimal(temText
									.getValue().toString()));
						}
					}
				} catch (NumberFormatException nfe) {
					// A malformed number shows a message and is rethrown as BaseException, leaving
					// the save handler.
					PlatformTools.showFailDialog("对不起，数字格式有错误！");
					throw new BaseException("bad input!");
				}
			} else {// 只有录入的数据不合法的时候才进行处理，确保那些不需要录入的项目不被清空掉
				// Hidden or empty fields are dropped silently; only zero or negative entries add a
				// warning.
				if (temText.getValue() != null) {
					// 有错误信息，则产生提示字符串传到界面去。
					if (new BigDecimal(temText.getValue().toString())
							.doubleValue() - 0 == 0) {
						Messagestr = Messagestr + month + "月的录入金额为零，"
								+ "为无效录入，不形成数据。";
					} else if (new BigDecimal(temText.getValue().toString())
							.doubleValue() - 0 < 0) {
						Messagestr = Messagestr + month + "月的录入金额为负数，"
								+ "为无效录入，不形成数据。";
					}
				}
				dtoList.remove(i);
				i--;
			}
		}
		// The entered total may not exceed the smallest canuse_money over all balance panels:
		// panels of 500 and 300 allow 300, so 350 is rejected. With no panels the limit stays
		// zero.
		if(balanceListPanel != null){
			List balancePanelList = balanceListPanel.getBalancePanelList();
			BigDecimal canUseMoney = new BigDecimal("0");
			if(balancePanelList != null && balancePanelList.size() > 0){
				for(int k= 0; k < balancePanelList.size(); k++){
					PLBalancePanel balancePanel = (PLBalancePanel)balancePanelList.get(k);
					FCtrlRecordDTO ctrlDTO = balancePanel.getCtrlDTO();
					if(k == 0){
						canUseMoney = canUseMoney.add(new BigDecimal(ctrlDTO.getCanuse_money()));
					}else{
						if(canUseMoney.subtract(new BigDecimal(ctrlDTO.getCanuse_money())).signum() == 1){
							canUseMoney = new BigDecimal(ctrlDTO.getCanuse_money());
						}
					}
				}
			}
			if(canUseMoney.subtract(total).signum() == -1){
				PlatformTools.showFailDialog("录入金额大于可用金额，请重新录入！");
				return false;
			}
		}
		// With no DTO left, the collected warnings or a generic message are shown and nothing is
		// saved.
		if (dtoList.size() <= 0) {
			// 如果不等与空，显示错误信息，
			if (!Messagestr.equals("")) {
				PlatformTools.showFailDialog(Messagestr);
			} else {
				PlatformTools.showFailDialog(Messagestr + "没有合法有效的数据录入，本次操作无效。");
			}
			return false;
		} else {
			if (!Messagestr.equals("")) {
				PlatformTools.showFailDialog(Messagestr);
			}
		}
		// The bill type code is looked up from the first voucher; if none is found the save stops.
		PlanVoucherDTO dto = (PlanVoucherDTO) dtoList.get(0);
		boolean bool = PlatformTools.getbillTypeCodeByDto(dto, panel.getUser());
		if (!bool) {
			PlatformTools.showFailDialog("没有获得交易凭证编码，请细化支付方式！");
			return false;
		}
		return true;
	}

	private boolean setSpecialValues(XMLData data, PlanVoucherDTO temdto) {
		try {
			// For modify and re-draft, the current tree values overwrite the snapshot, so fields
			// not on the tree keep their original values in each voucher.
			if (oldXMLData != null) { // 修改和再编制
				oldXMLData.putAll(data);
				PlatformTools.populate(temdto, oldXMLData);
				// Modify and re-draft link each voucher to its source budget through sum_id; audit
				// mode does not set this.
				if ((functionCode == 1 || functionCode == 2)
						&& oldXMLData.get("sum_id") != null) {
					temdto.setFromctrlid(oldXMLData.get("sum_id").toString());

				}
			} else {
				PlatformTools.populate(temdto, data);
			}
		} catch (NullPointerException exception) {
			exception.printStackTrace();
		}

		// Grant payment takes pb_id from the account's bank_id and bap_id from its chr_id; if
		// either is missing the save stops with a message.
		if (pay_state == GRANTPAY) { // 授权支付
			if (get == null) {
				PlatformTools.showFailDialog("没有获得账户信息。");
				return false;
			}
			XMLData data1 = get.getSelectedData();

			if (data1 == null || data1.getSubObject("bank_id") == null) {
				PlatformTools.showFailDialog("未能获得收款账户或零余额账户bank_id。");
				return false;
			}
			temdto.setPb_id(data1.getSubObject("bank_id").toString()); // 选择账户的pb_id
			if (data1 == null || data1.getSubObject("chr_id") == null) {
				PlatformTools.showFailDialog("未能获得收款账户或零余额账户chr_id。");
				return false;
			}
			temdto.setBap_id(data1.getSubObject("chr_id").toString()); // bap信息
		}
		return true;
	}

	/**
	 * 根据不同的支付方式，产生不同的面板.
	 */
	void drawRealPanel() {

		// Called from changeState on every grant or real redraw; get is reused so its value is not
		// lost.
		GridBagConstraints con = new GridBagConstraints();

		if (get == null) {
			get = new FTreeAssistInput();
		}
		get.setLayout(new BoxLayout(get, BoxLayout.X_AXIS));
		// The picker's search condition always uses the grant account type and enabled rows only.
		get.setSearchCondition("AND account_type=" + accreditAccType
				+ " and enabled = 1");
		get.setPreferredSize(new Dimension(250, 20));

		// Three columns: an empty spacer, the picker and a fixed-width filler.
		con.gridx = 0;
		con.gridy = 0;
		addPanel.add(new JPanel(), con);

		con.gridx = 1;
		addPanel.add(get, con);

		JPanel blkPanel = new JPanel();
		blkPanel.setPreferredSize(new Dimension(280, 20));
		con.gridx = 2;
		addPanel.add(blkPanel, con);

		// Real payment keeps the picker hidden; grant shows it with its title.
		if (pay_state == REALPAY) {
			get.setVisible(false);
		} else if (pay_state == GRANTPAY) {
			get.setVisible(true);
			get.setTitle("单位零余额账户：");
		}

		// If wiring the unit dependency throws, the picker falls back to the "BAP" source.
		try {
			addAccDependence();
		} catch (Exception e) {
			get.setSource("BAP");
		}
	}

	/**
	 * 根据预算单位的变化对账户进行调整
	 */
	private void addAccDependence() {
		// Each change of the budget unit (EN element) reloads the account choices; the call below
		// fills them once for the current unit.
		FTreeAssistInput input = getTreeCom("EN");
		if (input == null) {
			PlatformTools.showFailDialog("没有找到预算单位信息,将不能生成单位零余额账户数据!");
			return;
		}
		input.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				doReference();
			}
		});
		doReference();
	}

	/**
	 * 根据单位信息调整引用内容
	 */
	private void doReference() {
		// Reloads the account picker with the accounts owned by the selected budget unit.
		FTreeAssistInput input = getTreeCom("EN");
		XMLData dateS = input.getSelectedData();
		if (dateS == null) {
			return;
		}
		if (dateS.getSubObject("chr_code") != null) {
			// 如果获得到预算单位
			// 根据预算控制，搜索出引用的bap
			String char_code = dateS.getSubObject("chr_code").toString();
			IDictionary dic = ServiceFactory.getDictionary();
			String[] strStar = { "*" };
			String sql = "";
			// The owner code and the account type of the current state form the extra filter; in
			// direct state it stays empty.
			if (pay_state == GRANTPAY) {
				sql = " and owner_code='" + char_code + "'"
						+ "and account_type=" + accreditAccType
						+ " and enabled = 1";
			} else if (pay_state == REALPAY) {
				sql = " and owner_code='" + char_code + "'"
						+ "and account_type=" + realAccType + " and enabled = 1";
			}
			List xmlList = null;
			try {
				xmlList = dic.findEleValues("bap", (FPaginationDTO) null,
						strStar, true, "", new HashMap(), sql);
			} catch (Exception e) {
			}
			// The rows are wrapped under "row" as the picker's data.
			XMLData newData = new XMLData();
			newData.put("row", xmlList);

			get.setData(newData);

			// 如果有多个账户，按照已选来定。

			if (xmlList.size() > 1) {
				for (int i = 0; i < xmlList.size(); i++) {
					XMLData dataTem = (XMLData) xmlList.get(i);
					if (dataTem.getSubObject("chr_id") != null
							&& get.getValue() != null
							&& dataTem.getSubObject("chr_id").toString().equals(
									get.getValue().toString())) {
						return;
					} else if (i == xmlList.size() - 1) {
						get.setValue("");
					}
				}
			} else if (xmlList.size() == 1) {
				XMLData dataTem = (XMLData) xmlList.get(0);
				get.setValue(dataTem.getSubObject("chr_id").toString());
			} else {
				get.setValue("");
			}
		} else {
			PlatformTools.showFailDialog("未能正确获得预算单位编码,所以不能获取单位零余额账户信息.请您确认是否已正确输入预算单位,");
		}
		return;
	}

	/**
	 * 用于调整预算项目的可编辑
	 */
	void inpmControl() {
		// The INPM element's chr_code drives controller.doRelatedAction, once now for a
		// preselected value and again on each change; without the element nothing is wired.
		if (getTreeCom("INPM") == null) {
			return;
		}
		FTreeAssistInput input = getTreeCom("INPM");
		if (input.getSelectedData() != null) {
			XMLData data = input.getSelectedData();
			controller.doRelatedAction((String) data.getSubObject("chr_code"));
		}
		input.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				if (input.getValue() == null) {
					return;
				}
				XMLData data = input.getSelectedData();
				if (data != null) {
					controller.doRelatedAction((String) data
							.getSubObject("chr_code"));
				}
			}
		});
	}

	/**
	 * 首先改变pay_state的状态，然后重画用户面板中的动态内容并调整面板大小。
	 * 
	 * @param pay
	 *            支付方式状态
	 */
	public void changeState(int pay) {

		// Dialog height = HEIGHT + tree panel height + state extra + month panel height; grant
		// with a tree of 100 and month panel of 60 gives 180+100+20+60 = 360 at width 550.
		int height = HEIGHT + treePanelHeight;
		int width = WIDTH;
		switch (pay) {
		case DIRECTPAY:
			pay_state = DIRECTPAY;
			height += 0;
			break;
		case GRANTPAY:
			pay_state = GRANTPAY;
			height += GRANTADD;
			break;
		case REALPAY:
			pay_state = REALPAY;
			height += REALADD;
			break;
		// An unknown state leaves pay_state unchanged and adds no extra height.
		default:
			PlatformTools.showFailDialog("类PLDetailInputDialog 支付方式状态管理错误！");
		}

		// The controller's rows are turned into the matching month fields before layout, so the
		// height below reflects the fields now shown.
		directPanel.layItems(convertList(controller.getShowListItem()));
		// 根据支付方式状态的变化调整模块高高度
		int som = directPanel.getPanelHeight();
		height += som;

		directPanel.setPreferredSize(new Dimension(som, 500));
		this.setSize(width, height);

		// 根据支付方式状态的变化添加动态内容
		switch (pay_state) {
		// addPanel is always removed before it is added back, so it appears at most once, in grid
		// row 1.
		case DIRECTPAY:
			this.remove(addPanel);
			break;
		case GRANTPAY:
			GridBagConstraints frameCon2 = new GridBagConstraints();
			this.remove(addPanel);
			frameCon2.fill = GridBagConstraints.BOTH;
			frameCon2.gridx = 0;
			frameCon2.gridy = 1;
			frameCon2.weightx = 100;
			frameCon2.weighty = 0;
			drawRealPanel();
			this.getContentPane().add(addPanel, frameCon2);
			break;
		case REALPAY:
			GridBagConstraints frameCon1 = new GridBagConstraints();
			this.remove(addPanel);
			frameCon1.fill = GridBagConstraints.BOTH;
			frameCon1.gridx = 0;
			frameCon1.gridy = 1;
			frameCon1.weightx = 100;
			frameCon1.weighty = 0;
			drawRealPanel();
			this.getContentPane().add(addPanel, frameCon1);
			break;
		}

		// Validation and repaint apply the new size and the added or removed account row.
		directPanel.validate();
		this.validate();
		this.repaint();
	}

	/**
	 * 金额面板，再编制时增加按月均分按钮
	 * 
	 * @return JPanel
	 */
	protected JPanel moneyPanel() {
		// Builds the amount area: the controller row on top, the month fields below; it also
		// creates directPanel and controller.
		JPanel moneyPanel = new JPanel();
		moneyPanel.setBorder(new TitledBorder(null, "金额：",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		moneyPanel.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();

		directPanel = new InputPanel();

		// Pads dtoList to twelve DTOs, one per month.
		while (dtoList.size() < 12) {
			dtoList.add(new PlanVoucherDTO());
		}
		controller = new PresentFormController();
		JPanel ctrlPanel = new JPanel();
		ctrlPanel.setLayout(new GridBagLayout());
		con.fill = GridBagConstraints.NONE;
		con.gridx = 0;
		con.gridy = 0;
		con.weightx = 0;
		con.weighty = 0;
		con.anchor = GridBagConstraints.WEST;
		ctrlPanel.add(controller, con);
		con.ipadx = 10;
		con.gridx = 3;
		con.weightx = 0;
		con.ipadx = 0;
		// The "按月均分" button exists only in re-draft mode.
		if (2 == functionCode) {
			FButton btnAverage = new FButton();
			btnAverage.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Remaining months are 12 minus the current plan month; in month 12 or later
					// the button does nothing.
					int month = BusinessFactory.getBaseBusiness()
							.getCurrentPlanMonth();
					// 没有剩余月份则不处理
					month = 12 - month;
					if (month <= 0) {
						return;
					}
					// 取各指标中最小的可用金额
					if(balanceListPanel != null){
						List balancePanelList = balanceListPanel.getBalancePanelList();
						BigDecimal canUseMoney = new BigDecimal("0");
						if(balancePanelList != null && balancePanelList.size() > 0){
							for(int i= 0; i < balancePanelList.size(); i++){
								PLBalancePanel balancePanel = (PLBalancePanel)balancePanelList.get(i);
								FCtrlRecordDTO ctrlDTO = balancePanel.getCtrlDTO();
								if(i == 0){
									canUseMoney = canUseMoney.add(new BigDecimal(ctrlDTO.getCanuse_money()));
								}else{
									if(canUseMoney.subtract(new BigDecimal(ctrlDTO.getCanuse_money())).signum() == 1){
										canUseMoney = new BigDecimal(ctrlDTO.getCanuse_money());
									}
								}
							}
							// The amount is split into month+1 parts after taking off the
							// remainder: 1003 with current month 9 gives 4 parts, remainder 3, 250
							// each.
							double mode = canUseMoney.doubleValue()
									% (new BigDecimal(month + 1)).doubleValue();
							BigDecimal result = (canUseMoney
									.subtract(new BigDecimal(mode + "")));
							result = result.divide(new BigDecimal(month + 1),
									BigDecimal.ROUND_DOWN);

							List list = directPanel.getCurrentShowList();

							// Every editable shown field gets the equal share.
							for (int i = 0; i < list.size(); i++) {
								FDecimalField input = (FDecimalField) list.get(i);
								if (input.isEditable()) {
									JTextField field = (JTextField) input
											.getEditor();
									field.setText(PlatformTools
											.FormatMoneyShow(result.toString()));
								}
							}

							// If the last shown field is December, it gets the limit minus share
							// times month, absorbing the remainder: 1003 − 250×3 = 253.
							if (list.get(list.size() - 1) == directPanel
									.getItemByMonth(12, true)) {
								// 如果已经是12月，则修改最后一月的钱数，
								FDecimalField input = directPanel
										.getItemByMonth(12, true);
								JTextField field = (JTextField) input
										.getEditor();
								field.setText(PlatformTools
										.FormatMoneyShow(canUseMoney.subtract(
												result
														.multiply(new BigDecimal(
																month))).toString()));
							}

							return;
						}else{
							return;
						}
					}
				}
			});
			btnAverage.setText("按月均分");
			con.gridx = 4;
			con.weightx = 0;
			con.insets = new Insets(0, 50, 0, 0);
			ctrlPanel.add(btnAverage, con);
		}
		ctrlPanel.setPreferredSize(new Dimension(500, 30));

		con.gridx = 0;
		con.gridy = 0;
		con.weightx = 100;
		con.weighty = 0;
		con.fill = GridBagConstraints.HORIZONTAL;
		moneyPanel.add(ctrlPanel, con);

		con.gridy = 1;
		con.weightx = 100;
		con.weighty = 100;
		con.fill = GridBagConstraints.BOTH;
		moneyPanel.add(directPanel, con);
		moneyPanel.setPreferredSize(new Dimension(500, 20));

		return moneyPanel;
	}

	/**
	 * The last two characters of each row's chr_code are the month number, so a code ending "07"
	 * maps to the July field; a shorter or non-numeric code throws.
	 */
	private List convertList(List list) {
		List resultList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			XMLData data = (XMLData) list.get(i);

			String noString = data.getSubObject("chr_code").toString();
			noString = noString.substring(noString.length() - 2);

			resultList.add(directPanel.getItemByMonth(Integer
					.parseInt(noString), true));
		}

		return resultList;
	}

	/**
	 * 得到某一个指标的余额信息
	 * 
	 */
	private void loadBalance(PlanVoucherDTO editDto) {
		// Fills currentBudget, the budget row whose balance the dialog adjusts.
		FCtrlRecordDTO dto = null;
		// Re-draft copies the selected row of the second operation table into currentBudget once;
		// later calls keep it.
		if (functionCode == 2) {
			if (currentBudget == null) {
				FTable table = panel.getOperationTable()[1];
				XMLData data = table.getCurrentRow();
				dto = new FCtrlRecordDTO();
				try {

					dto.copy(data);
				} catch (Exception e) {
					LogClient.error(e.getMessage());
				}
				currentBudget = dto;
			}

		} else {
			// Other modes query by the voucher's source budget id, taking filter properties from
			// currentBudget when present, else from the voucher.
			WhereObject where = new WhereObject();
			ConditionObj obj = new ConditionObj();
			obj.add("and", "sum_id", "=", editDto.getFromctrlid());
			FVoucherDTO voucherDTO = new FVoucherDTO();
			if (currentBudget != null) {
				PlatformTools.copyProperties(voucherDTO, currentBudget);
			} else {
				PlatformTools.copyProperties(voucherDTO, editDto);
			}
			where.setObject(obj);

			if (budgetList == null) {
				// gb_code "0" loads rows by voucher properties; otherwise by control type, taken
				// from the ctrltype argument, with a fixed default when it is blank.
				if ("0".equals(voucherDTO.getGb_code())) {
					budgetList = planNormalBusiness
							.loadAllBudgetBoundByVoucherDto(panel.getUser(),
									where, null, voucherDTO);
				} else {

					String ctrlType = panel.getArg("ctrltype");
					if (ctrlType == null || ctrlType.trim().equals("")) {
						ctrlType = "642";
					}
					PageListBean bean = planNormalBusiness
							.loadBudgetBoundByCtrlTypeWithZero(panel.getUser(),
									where, null, ctrlType);
					budgetList = bean.getDataList();
				}
			}
			// No rows shows a message and leaves currentBudget as it was; otherwise the first row
			// is used.
			if (budgetList == null || budgetList.size() <= 0) {
				PlatformTools.showFailDialog("查找相关指标信息失败.");
				return;
			} else {
				currentBudget = (FCtrlRecordDTO) budgetList.get(0);
			}
		}
	}

	/**
	 * 对余额进行调整
	 * 
	 * @param editDto
	 */
	private void getBalance(PlanVoucherDTO editDto) {
		// 对值进行调整
		// 得到当前指标的余额信息。
		if (currentBudget == null || editDto == null) {
			// Loads the budget when none is held yet or when no voucher is given.
			loadBalance(editDto);
		}
		if (editDto != null && currentBudget != null) {
			// Modify modes first give back the original amount from the field editDto, not the
			// parameter, then subtract the new one. Canuse 1000 and use 500 with original 200 and
			// new 300 end at 900 and 600. When opening, the parameter is the edited voucher
			// itself, so the balance is unchanged.
			if (functionCode == 1 || functionCode == 3) {
				// 恢复各项值
				currentBudget.setCanuse_money(new BigDecimal(currentBudget
						.getCanuse_money()).add(this.editDto.getPlan_money())
						.toString());
				currentBudget.setUse_money(new BigDecimal(currentBudget
						.getUse_money()).subtract(this.editDto.getPlan_money())
						.toString());
			}
			currentBudget.setCanuse_money(new BigDecimal(currentBudget
					.getCanuse_money()).subtract(editDto.getPlan_money()).toString());
			currentBudget.setUse_money(new BigDecimal(currentBudget
					.getUse_money()).add(editDto.getPlan_money()).toString());
		}
		// Modify modes pass "0" to the balance list; other modes pass the plan money of the given
		// voucher.
		if(balanceListPanel != null){
			if (functionCode == 1 || functionCode == 3) {
				balanceListPanel.modifyBalanceList("0", 1);
			} else {
				balanceListPanel.modifyBalanceList(editDto.getPlan_money()
					.toString(), 1);
			}
		}
	}
}
