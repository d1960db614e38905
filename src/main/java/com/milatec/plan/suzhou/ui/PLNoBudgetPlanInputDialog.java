/*
 * A modal Swing dialog that adds or edits one plan voucher. The constructor used picks the mode
 * (functionCode 0 or 1). init builds the configured element input panel, then the account, amount
 * and button panels, and finds the unit (EN) and pay-method (PK) tree inputs inside it.
 * setDialogLayout rebuilds the content pane each time the pay method changes, and doReference
 * reloads the account list for the selected unit. Save checks the form, copies it into the shared
 * pvdto, adds bank, account, amount and month, then calls the business insert or modify.
 * uniqueOperation must run last, because it shows the modal dialog, which blocks the constructor
 * until the dialog closes.
 */
package com.milatec.plan.suzhou.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;
import com.milatec.plan.ui.PLBalanceListPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.springframework.beans.factory.BeanFactory;

/**
 * The window size is not fixed: height and width are worked out by setDialogLayout from the panels
 * it shows, and uniqueOperation applies them.
 */
public class PLNoBudgetPlanInputDialog extends FDialog {

	private static final long serialVersionUID = 8079204584692725727L;

	private IPlanSuzhouBusiness planSuzhouBusiness;

	// -----------------------------------------------------
	DisplayPanel panel; // 主界面
	private int panelheight; // 输入面板高度

	private FInputPanel inputPanel; // 输入面板

	private JPanel accountPanel; // 账户面板 呈现id 找到特定账户信息后才可以填充
	private JPanel moneyPanel; // 金额面板 呈现 金额

	private JPanel btnPanel;

	private FTreeAssistInput enTree;

	private FTreeAssistInput pkTree;

	private FTreeAssistInput bapTree; // 特定账户

	private int accreditAccType = 12; // 授权
	private int realAccType = 62; // 实拨

	private FButton saveBtn;

	private FButton quitBtn;

	private FDecimalField money; // 金额

	/**
	 * Filled only in modify mode with the voucher being edited, and sent to modifyPlanVoucher
	 * beside the new list.
	 */
	private List oldDtoList = new ArrayList();
	// -----------------------------------------------------

	// -----------------------------------------------------
	// 0为录入计划 1为修改计划
	private int functionCode;

	/**
	 * Prefix that a pay-method chr_code is tested against with startsWith; a match means the
	 * account panel is shown and a zero-balance account is required.
	 */
	private String grantPKCode; // 授权pk_code

	private String realPKCode; // 实拨pk_code

	/**
	 * Stays 0 until setDialogLayout adds up the panel heights; both constructors reach
	 * setDialogLayout before uniqueOperation sizes the window.
	 */
	private int height = 0;

	private int width = 560;

	/**
	 * One DTO is reused across saves in continuous entry; each save overwrites its fields with the
	 * form data.
	 */
	private PlanVoucherDTO pvdto = new PlanVoucherDTO();
	/**
	 * Built lazily on the first layout that shows balances, then reused on every later re-layout.
	 */
	private PLBalanceListPanel balanceListPanel;

	// 是否显示单位余额
	private boolean monVis = true;

	// 是否连续录入 主要针对录入计划 修改计划可屏蔽
	private JCheckBox inputCheckBox;

	/**
	 * Input mode: init builds the panels, and uniqueOperation shows the dialog modally.
	 */
	public PLNoBudgetPlanInputDialog(JFrame parent, DisplayPanel panel) {
		super(parent);
		functionCode = 0;
		init(panel);
		uniqueOperation();
	}

	/**
	 * Modify mode: modifyAdditional runs after init because it needs inputPanel, money and bapTree
	 * to exist, and before uniqueOperation, whose setVisible blocks.
	 */
	public PLNoBudgetPlanInputDialog(JFrame parent, PlanVoucherDTO aeditDto,
			DisplayPanel panel) {
		super(parent);
		functionCode = 1;
		init(panel);
		modifyAdditional(aeditDto);
		uniqueOperation();
	}

	/**
	 * The order matters: initTreePanel must create inputPanel before getTreeCom searches its
	 * sub-controls, and all the panels must exist before setDialogLayout places them.
	 */
	private void init(DisplayPanel panel) {
		// 初始化是否显示单位余额 参数由DisplayPanel提供 默认为显示
		String is_money = panel.getArg("is_money");
		// Only the exact string "false" hides the balance list; a missing or different value
		// leaves it shown.
		if (is_money != null && is_money.equals("false"))
			monVis = false;

		this.panel = panel;

		if (planSuzhouBusiness == null) {
			planSuzhouBusiness = getPlanSuzhouBusiness();
		}

		IPayConfigure configure = (IPayConfigure) BusinessFactory
				.getPayConfigure();
		grantPKCode = configure.getAccreditPKCode();
		realPKCode = configure.getRealPKCode();

		panelheight = initTreePanel(); // 得到树面板高度

		// The preferred height is the row-based height that initTreePanel computed.
		inputPanel.setPreferredSize(new Dimension(-49, panelheight));

		accountPanel = accountPanel();

		moneyPanel = moneyPanel();

		btnPanel = btnPanel();

		enTree = getTreeCom("EN");// 预算单位编码

		pkTree = getTreeCom("PK");// 支付方式编码

		addListeners();

		// 录入计划
		if (this.functionCode == 0) {
			// With no pay method preset, the layout is built without the account panel and no
			// account lookup is run.
			if (pkTree.getValue() == null) {
				setDialogLayout("");
			} else {
				XMLData data = (XMLData) pkTree.getSelectedData();
				String str = data.getSubObject("chr_code").toString();
				setDialogLayout(str); // 设置对话框布局
				this.doReference(str); // 填充零余额账户
			}
		} else {
			// 修改计划 屏蔽连续录入
			inputCheckBox.setVisible(false);
		}
	}

	// 初始化要素录入区，这一块的数据在新增和修改中都是一样，所以提取出来写
	public int initTreePanel() {// 初始化树面板 并返回高度
		// Rebuilt on each call, so the element controls come from the UI configuration id and the
		// user's bill type.
		this.inputPanel = new FInputPanel();
		try {
			// 获取录入数值的要素列表
			inputPanel.create(panel.getCurrentUiID("001", 1), panel.getUser()
					.getBilltype_code(), null, null);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			// Wrapping the failure in PlatformException stops the constructor, so no half-built
			// dialog is shown.
			throw new PlatformException(e);
		}
		// 获取录入区域面板
		this.inputPanel.setBorder(new TitledBorder(null, "要素录入区：",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		List comList = inputPanel.getSubControls();
		// 设定高度 一行31像素
		int treePanelHeight = 0;

		int n = comList.size();
		for (int i = 0; i < n; i++) {
			Component com = (Component) comList.get(i);
			// Hidden controls take no grid cell, so they do not add height.
			if (com.isVisible()) {// 只统计可见的控件
				treePanelHeight++;
			}
		}
		// 一行2个所以高就是偶数/2*31
		if (treePanelHeight % 2 == 1) {// 高度是奇数的时候+1
			treePanelHeight++;
		}
		treePanelHeight = treePanelHeight / 2;
		treePanelHeight = treePanelHeight * 31;

		return treePanelHeight;

	}

	// 返回账户录入区面板 就一个零余额账户树
	private JPanel accountPanel() {
		JPanel accountPanel = new JPanel();
		JPanel inPanel = new JPanel();
		accountPanel.setBorder(new TitledBorder(null, "账户录入区：",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		accountPanel.setPreferredSize(new Dimension(-49, 23));
		inPanel.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 0;
		con.gridy = 0;
		con.weightx = 50;
		con.weighty = 50;
		con.fill = GridBagConstraints.BOTH;
		// Stored in a field so doReference can later refill its data and selection.
		this.bapTree = new FTreeAssistInput();
		bapTree.setTitle("单位零余额：");
		bapTree.setPreferredSize(new Dimension(266, 21));
		inPanel.add(bapTree, con);
		// An empty label fills the second grid column next to the account tree.
		FLabel lab = new FLabel();
		lab.setPreferredSize(new Dimension(266, 21));
		con.gridx = 1;
		inPanel.add(lab, con);
		accountPanel.add(inPanel);
		return accountPanel;
	}

	// 返回金额录入区面板
	private JPanel moneyPanel() {
		JPanel moneyPanel = new JPanel();
		JPanel inPanel = new JPanel();
		moneyPanel.setBorder(new TitledBorder(null, "金额录入区：",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		moneyPanel.setPreferredSize(new Dimension(-49, 21));
		inPanel.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 1;
		con.gridy = 1;
		con.weightx = 50;
		con.weighty = 50;
		con.fill = GridBagConstraints.BOTH;
		this.money = new FDecimalField("申请金额：");
		money.setPreferredSize(new Dimension(220, 21));
		inPanel.add(money, con);
		moneyPanel.add(inPanel);
		return moneyPanel;
	}

	// 返回按钮面板
	private JPanel btnPanel() {
		JPanel btnPanel = new JPanel();
		// Created here so init can hide it in modify mode; the save handler reads it to decide
		// whether to keep the dialog open.
		inputCheckBox = new JCheckBox();
		inputCheckBox.setText("连续录入");
		btnPanel.add(inputCheckBox);
		saveBtn = new FButton();
		saveBtn.setText("保存");
		saveBtn.setBorderVisible(true);
		btnPanel.add(saveBtn);
		quitBtn = new FButton();
		quitBtn.setText("退出");
		quitBtn.setBorderVisible(true);
		btnPanel.add(quitBtn);
		btnPanel.setPreferredSize(new Dimension(-49, 40));
		return btnPanel;
	}

	/**
	 * Adds up the window height as panels are placed: 110 base plus the input panel height, then
	 * the account panel plus 15, the balances plus 20, the amount panel plus 15, and the buttons.
	 * Example: panelheight 93, a grant code and no balances gives 110+93+23+15+21+15+40 = 317.
	 */
	private void setDialogLayout(String strPKCode) {
		// 先把面板拿下去，再根据需要设定面板
		this.getContentPane().removeAll();
		height = 110;
		width = 560;
		this.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints frameCon = new GridBagConstraints();
		frameCon.fill = GridBagConstraints.BOTH;
		frameCon.gridx = 0;
		frameCon.gridy = 0;
		frameCon.weightx = 100;
		frameCon.weighty = 0;
		this.getContentPane().add(inputPanel, frameCon);
		height = height + panelheight;
		// 授权
		if (strPKCode != null && strPKCode.startsWith(this.grantPKCode)) {
			frameCon.fill = GridBagConstraints.BOTH;
			frameCon.gridy++;
			frameCon.weighty = 50;
			this.getContentPane().add(accountPanel, frameCon);
			height = (int) (height + accountPanel.getPreferredSize()
					.getHeight());
			height += 15;
			bapTree.setTitle("单位零余额：");
		}

		// 显示单位余额
		if (monVis) {
			frameCon.gridy++;
			if (balanceListPanel == null) {
				balanceListPanel = new PLBalanceListPanel(panel, inputPanel,
						this, null);
			}
			// The balance panel's own height serves as its vertical weight and is also added to
			// the window height.
			frameCon.weighty = balanceListPanel.getBalancePanelHeight();

			this.getContentPane().add(balanceListPanel, frameCon);
			height = height + balanceListPanel.getBalancePanelHeight();
			height = height + 20;
		}
		frameCon.fill = GridBagConstraints.BOTH;
		frameCon.gridy++;
		frameCon.weighty = 50;
		this.getContentPane().add(moneyPanel, frameCon);
		height = (int) (height + moneyPanel.getPreferredSize().getHeight());
		height += 15;

		frameCon.gridy++;
		frameCon.weighty = 0;
		frameCon.fill = GridBagConstraints.HORIZONTAL;
		this.getContentPane().add(btnPanel, frameCon);
		height = (int) (height + btnPanel.getPreferredSize().getHeight());
		// Applies the computed size at once so the window grows or shrinks as soon as the pay
		// method changes.
		this.setSize(width, height);
		this.validate();
		this.repaint();
	}

	private void addListeners() {

		this.quitBtn.addActionListener(new ActionListener() {
			// 退出
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		this.saveBtn.addActionListener(new ActionListener() {
			// 保存
			public void actionPerformed(ActionEvent e) {

				// Required fields and the amount range are checked before anything is copied into
				// pvdto.
				if (!preworkForSave())
					return;

				XMLData xmlData = inputPanel.getData();
				// Overwrites pvdto with the current form values, including pk_code, which is
				// checked next.
				pvdto.copy(xmlData);
				String strPKCode = pvdto.getPk_code();
				if (strPKCode == null || "".equalsIgnoreCase(strPKCode)) {
					PlatformTools.showFailDialog("请填写支付方式后再保存。");
					return;
				}
				// 设置交易凭证编码及账户信息
				if (!setSpecialValues(strPKCode, pvdto)) {
					return;
				}
				// 补填填列
				pvdto.setPlan_money(new BigDecimal(money.getValue().toString()));
				pvdto.setInput_money(new BigDecimal(money.getValue().toString()));
				pvdto.setAdvice_money(new BigDecimal(money.getValue()
						.toString()));
				pvdto.setSet_month(planSuzhouBusiness.getCurrentPlanMonth());

				// 将要保存的dto放到list中
				List dtoList = new ArrayList();
				dtoList.add(pvdto);

				// 录入模式
				if (functionCode == 0) {

					try {

						// Each insert gets a freshly generated group number, so successive
						// continuous-entry saves get their own.
						String timeStr = PlatformTools.groupNo();

						pvdto.setGroup_no(timeStr);

						setCursor(new Cursor(Cursor.WAIT_CURSOR));
						if (planSuzhouBusiness.insertPlanVoucher(dtoList,
								panel.getUser(), "001")) {
							PlatformTools.showSuccessDialog("信息录入成功。");
							// With continuous entry on, the dialog stays open, and the saved
							// amount goes to the balance list with flag 1; modify mode uses flag
							// 0.
							if (!inputCheckBox.isSelected()) {
								// 如果连续录入没选中
								dispose();
							} else {
								// 如果选中连续录入
								String money = pvdto.getPlan_money().toString();
								// 单位零余额显示
								if (monVis)
									balanceListPanel.modifyBalanceList(money, 1);
							}

						} else {
							PlatformTools.showFailDialog("录入失败。");
						}
					} catch (BaseException ee) {
						ExceptionHandler.showErrorDialog(ee);
					} finally {
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						// Runs on success, on failure and on exception, so the parent list is
						// refreshed whenever an insert was tried.
						panel.onJumpCurrentPage();

					}
				}
				// 修改模式
				if (functionCode == 1) {
					// Nothing is sent unless the user confirms and the box returns 1.
					MessageBox box = new MessageBox("确定修改当前数据？", 2, 3);
					box.setVisible(true);
					if (1 == box.getResult()) {
						try {
							setCursor(new Cursor(Cursor.WAIT_CURSOR));
							// Both the original DTO and the edited one are passed so the business
							// layer gets the before and after state.
							if (planSuzhouBusiness.modifyPlanVoucher(
									oldDtoList, dtoList, panel.getUser())) {
								PlatformTools.showSuccessDialog("信息修改成功。");
								dispose();
							} else {
								PlatformTools.showFailDialog("修改失败。");
							}
						} catch (BaseException ee) {
							ExceptionHandler.showErrorDialog(ee);
						} finally {
							setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							// After a modify the parent jumps to its first page, while an insert
							// refreshes the current page.
							panel.onFirst();
						}
					}
				}
			}
		});
		enTree.addValueChangeListener(new ValueChangeListener() {
			// 单位节点改变事件
			public void valueChanged(ValueChangeEvent arg0) {
				// Clearing the unit clears the account tree, because accounts are looked up by the
				// unit's code.
				if (enTree.getValue() == null) {
					bapTree.setData((List) null);
					bapTree.setValue(null);
				} else {
					// 选到最底级就有数据，如果不是底级在重新赋值后就为空
					if (pkTree != null && pkTree.getSelectedData() != null) {
						XMLData xml = (XMLData) pkTree.getSelectedData();
						String str = xml.getSubObject("chr_code").toString();
						doReference(str);
					} else {
						doReference(null);
					}

				}

			}
		});
		pkTree.addValueChangeListener(new ValueChangeListener() {
			// 支付方式节点改变事件
			public void valueChanged(ValueChangeEvent arg0) {
				// A cleared pay method rebuilds the layout with no account panel; a new one
				// rebuilds it and then reloads the accounts.
				if (pkTree.getValue() == null) {
					setDialogLayout("");
				} else {
					XMLData data = (XMLData) pkTree.getSelectedData();
					String str = data.getSubObject("chr_code").toString();
					// 面板重新设置
					setDialogLayout(str);
					// 补齐填充
					doReference(str);
				}

			}
		});
	}

	/**
	 * pvdto starts as a copy of the edited DTO, so fields not shown on the form are kept when the
	 * form data is copied over it at save.
	 */
	private void modifyAdditional(PlanVoucherDTO aeditDto) {

		// modify模式的附属初始化。
		try {
			PlatformTools.copyProperties(pvdto, aeditDto);
			oldDtoList.add(aeditDto);
			inputPanel.setDataByDto(aeditDto);
		} catch (ControlException e) {
			LogClient.error(e.getMessage());
			throw new PlatformException(e);
		}
		// 填充金额
		money.setValue(aeditDto.getPlan_money());

		String str = aeditDto.getPk_code();

		// The account list must be loaded first so the stored bap_id can be selected in the tree.
		doReference(str);
		// 是否授权支付
		if (str.startsWith(this.grantPKCode)) {
			if (aeditDto.getBap_code() != null
					&& !"".equals(aeditDto.getBap_code())
					&& aeditDto.getBap_name() != null
					&& !"".equals(aeditDto.getBap_name())) {
				// A stored account is restored only when both its code and its name are non-empty.
				bapTree.setValue(aeditDto.getBap_id());
			}
		}

		// 设置布局

		setDialogLayout(str);
		// 可用余额组件的赋值
		if (balanceListPanel != null && monVis)
			balanceListPanel.modifyBalanceList(aeditDto.getPlan_money()
					.toString(), 0);
	}

	/**
	 * Builds the account filter from the selected unit's chr_code and the pay code. A grant code
	 * adds the owner, account-type and enabled conditions; any other non-empty code runs the
	 * lookup with an empty condition string; a null or empty code clears the tree.
	 */
	private void doReference(String strPKCode) {
		XMLData dataS = (XMLData) enTree.getSelectedData();
		if (dataS == null) {
			bapTree.setData((List) null);
			bapTree.setValue(null);
			return;
		}
		String char_code = dataS.getSubObject("chr_code").toString();

		IDictionary dic = ServiceFactory.getDictionary();
		String[] strStar = { "*" };
		String sql = "";

		// 填充账户树形控件
		List xmlList = null;
		if (strPKCode != null && !"".equalsIgnoreCase(strPKCode)) {
			// 零余额账户
			if (strPKCode.startsWith(grantPKCode)) {
				sql = " and owner_code='" + char_code + "' and account_type="
						+ accreditAccType + " and enabled = 1";
			}
		} else {
			bapTree.setData((List) null);
			bapTree.setValue(null);
			return;
		}
		try {
			xmlList = dic.findEleValues("bap", (FPaginationDTO) null, strStar,
					true, "", new HashMap(), sql);
		} catch (Exception e) {
			// On failure an error is shown, and xmlList stays null, so the check below clears the
			// tree.
			ExceptionHandler.showErrorDialog(e.getMessage());
		}
		if (xmlList == null || xmlList.size() <= 0) {
			bapTree.setData((List) null);
			bapTree.setValue(null);
			return;
		}
		bapTree.setData(xmlList);
		// A single match is selected automatically; several leave the choice to the user.
		if (xmlList.size() == 1) {
			XMLData data = (XMLData) xmlList.get(0);
			bapTree.setValue((String) data.get("chr_id"));
		} else {
			bapTree.setValue(null);
		}
	}

	/**
	 * Scans the input panel's controls in order and returns the first tree input whose source
	 * equals the code, or null. init and addListeners use the result without a null check, so the
	 * configuration must include EN and PK controls.
	 */
	private FTreeAssistInput getTreeCom(String code) {
		FTreeAssistInput ntem = null;
		Object object = null;
		List ctrlList = inputPanel.getSubControls();
		if (ctrlList == null || ctrlList.size() <= 0) {
			return null;
		}
		int i = 0;
		do {
			object = ctrlList.get(i);
			i++;
			if (object instanceof FTreeAssistInput) {
				ntem = (FTreeAssistInput) object;
				if (ntem.getSource() != null && ntem.getSource().equals(code)) {
					return ntem;
				}
			}
		} while (i < ctrlList.size());
		return null;
	}

	/**
	 * Sizes the window from height and width, centers it on the screen, and shows it modally;
	 * setVisible blocks until the dialog is closed.
	 */
	private void uniqueOperation() { // 独特操作
		this.setSize(width, height);
		this.setResizable(false);
		if (functionCode == 0) {
			setTitle("计划录入");
		} else {
			setTitle("计划修改");
		}
		Dimension dim = getToolkit().getScreenSize();
		this.setLocation((dim.width - this.getWidth()) / 2,
				(dim.height - this.getHeight()) / 2);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// windowClosed fires after dispose, so every close, whether by Save, Quit or the
				// window frame, refreshes the parent page.
				panel.onJumpCurrentPage();
			}
		});
		this
				.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		this.setModal(true);
		this.setVisible(true);
	}

	private boolean preworkForSave() {
		// 检查必录项
		try {
			// Missing required fields stop the save and show the checker's message.
			inputPanel.checkMustInputFields();
		} catch (Exception e) {
			ExceptionHandler.showErrorDialog(e.getMessage());
			return false;
		}
		// 相关金额校验
		// 空 0 负数
		if (money.getValue() == null) {
			PlatformTools.showFailDialog("金额不能为空");
			return false;
		}
		// signum gives -1, 0 or 1, so zero and negative amounts are caught by the two checks
		// below.
		BigDecimal compare = new BigDecimal(money.getValue().toString());
		final int NOT_EXIST = -1;
		final int ZERO = 0;
		// 逻辑判断
		if (compare.signum() == ZERO) {
			PlatformTools.showWarningDialog("金额不能为零");
			return false;
		}

		if (compare.signum() == NOT_EXIST) {
			PlatformTools.showWarningDialog("金额不能为负数");
			return false;
		}
		return true;

	}

	/*
	 * 根据内容设置相关特殊的值，如交易凭证等
	 */
	private boolean setSpecialValues(String strPKCode, PlanVoucherDTO temdto) {
		// Fills the voucher's bill type code from the DTO and the user; false means the pay method
		// is not specific enough, and the save stops.
		boolean bool = PlatformTools.getbillTypeCodeByDto(temdto, this.panel
				.getUser());
		if (!bool) {
			PlatformTools.showFailDialog("没有获得交易凭证编码，请细化支付方式！");
			return false;
		}
		// 判断模式 利用支付方式PK_CODE 如果为授权支付 零余额账户必填
		if (strPKCode.startsWith(grantPKCode)) {
			if (bapTree == null || bapTree.getSelectedData() == null) {
				PlatformTools.showFailDialog("请选择零余额账户后再保存。");
				return false;
			}
			XMLData data1 = (XMLData) bapTree.getSelectedData();
			// 赋值内容 银行基础数据内容
			if (data1 == null || data1.getSubObject("bank_id") == null) {
				PlatformTools.showFailDialog("未能获得零余额账户bank_id。");
				return false;
			}
			temdto.setPb_id(data1.getSubObject("bank_id").toString());
			temdto.setPb_code(data1.getSubObject("bank_code").toString());
			temdto.setPb_name(data1.getSubObject("bank_name").toString());
			if (data1 == null || data1.getSubObject("chr_id") == null) {
				PlatformTools.showFailDialog("未能获得零余额账户chr_id。");
				return false;
			}
			temdto.setBap_id(data1.getSubObject("chr_id").toString());
			temdto.setBap_code(data1.getSubObject("chr_code").toString());
			temdto.setBap_name(data1.getSubObject("chr_name").toString());
		} else {
			// For other pay methods the bank and account fields are cleared, so values from an
			// edited voucher or an earlier grant save do not carry over.
			this.pvdto.setPb_id(null);
			this.pvdto.setPb_code(null);
			this.pvdto.setPb_name(null);
			this.pvdto.setBap_id(null);
			this.pvdto.setBap_code(null);
			this.pvdto.setBap_name(null);
		}
		return true;
	}

	/**
	 * Looks up the business bean from the Spring context on every call; init calls this only while
	 * the field is still null.
	 */
	public IPlanSuzhouBusiness getPlanSuzhouBusiness() {
		BeanFactory factory = BeanFactoryUtil.getBeanFactory("plan-local.xml");
		IPlanSuzhouBusiness business = (IPlanSuzhouBusiness) factory
				.getBean("plan.planSuzhouBusiness");
		return business;
	}

}
