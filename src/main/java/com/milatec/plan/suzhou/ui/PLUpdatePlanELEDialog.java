/*
 * Modal dialog for changing the element values and the amount of one control record, passed in as
 * dto. The constructor builds a read-only card of the record's current elements, an editable card
 * for the new elements, an optional account row, an amount field and Save/Quit buttons. It sizes
 * the window from the counts of visible controls and then shows itself. Value-change listeners on
 * the MB, EN and PK trees of the editable card decide whether the account row is shown, fill it
 * through a dictionary query and set bapFlag. Save validates in preworkForSave, then saveAct sends
 * the chosen elements to updatePlanELE and refreshes the owning panel.
 */
package com.milatec.plan.suzhou.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.client.CoaClient;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;

import java.awt.BorderLayout;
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

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.springframework.beans.factory.BeanFactory;

/**
 * 额度要素变更给单位零余额
 */
public class PLUpdatePlanELEDialog extends FDialog {

	private static final long serialVersionUID = -6356082856144017545L;

	/**
	 * Business service used by saveAct; init fills it from the Spring bean factory when it is not
	 * already set.
	 */
	IPlanSuzhouBusiness planSuzhouBusiness;

	private FButton quitBtn;

	private FButton saveBtn;

	/**
	 * Owning panel; it supplies the UI ids and the user, and is told to reload its current page
	 * when the dialog closes.
	 */
	DisplayPanel panel;

	private FPanel treeELEShowPanel;
	/**
	 * Pixel heights returned by the two init panel methods; setDialogLayout adds them into the
	 * window height.
	 */
	private int panelELEShowheight;

	private FPanel treeELEUpdatePanel;
	private int panelELEUpdateheight;

	private JPanel accountPanel;

	private JPanel moneyPanel;

	private JPanel btnPanel;

	private FDecimalField money;

	private FInputPanel treeCard = null;

	private FCtrlRecordDTO dto;

	/**
	 * Window height, recomputed by every setDialogLayout call, while the width stays fixed.
	 */
	private int height = 0;

	private int width = 560;

	private FTreeAssistInput mbTree;

	private FTreeAssistInput enTree;

	private FTreeAssistInput pkTree;

	private FTreeAssistInput bapTree;

	/**
	 * True while the account row is shown: an account must then be chosen before saving, and
	 * saveAct passes that account with isGrant true.
	 */
	private boolean bapFlag = false;

	/**
	 * Value placed in the account_type condition of the doReference query.
	 */
	private int accreditAccType = 12;

	/**
	 * Prefix read from the pay configuration; a PK code that starts with it makes the account row
	 * appear.
	 */
	private String grantPKCode;

	FInputPanel treeShowCard;

	public PLUpdatePlanELEDialog(JFrame parent, DisplayPanel npanel,
			FCtrlRecordDTO dto) {
		// The order matters: init builds all components, then uniqueOperation sizes and shows
		// them. Because the dialog is modal, setVisible(true) blocks, so the constructor returns
		// only after the dialog is closed.
		super(parent);
		init(npanel, dto);
		uniqueOperation();
	}

	private void init(DisplayPanel npanel, FCtrlRecordDTO dto) {

		// The wait cursor covers card creation and the remote lookups; uniqueOperation restores
		// the default cursor.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		this.dto = dto;

		panel = npanel;

		IPayConfigure configure = BusinessFactory.getPayConfigure();

		if (planSuzhouBusiness == null) {
			planSuzhouBusiness = getPlanSuzhouBusiness();
		}

		// The listeners compare PK codes against this prefix, so it must be set before they can
		// fire.
		grantPKCode = configure.getAccreditPKCode();

		// The listeners attach to the trees that initDialog looks up, so addListeners must come
		// after it.
		initDialog();

		addListeners();
	}

	private void uniqueOperation() {

		// height was already set by setDialogLayout inside initDialog; the location centres the
		// window on the screen.
		setSize(width, height);
		Dimension dim = getToolkit().getScreenSize();
		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight())
				/ 2);

		setTitle("额度要素变更");

		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// Refreshes the owning panel whenever the dialog is disposed, whether by Quit, the
				// close box or a successful save.
				panel.onJumpCurrentPage();
			}
		});

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(true);
		setModal(true);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		setVisible(true);
	}

	/**
	 * 初始化界面
	 */
	void initDialog() {

		// 1.初始化面板
		panelELEShowheight = initELEShowPanel();
		// The editable card must exist before getTreeCom runs below, because the tree lookup
		// searches only treeCard's controls. The first layout passes null, so the account row
		// starts hidden.
		panelELEUpdateheight = initELEUpdatePanel();
		accountPanel = accountPanel();
		moneyPanel = moneyPanel();
		btnPanel = btnPanel();

		// 3.设置界面布局
		setDialogLayout(null);

		// 预算单位、业务处室要一起存在
		/**
		 * 树的赋值写在initDialog 保证mbTree或者enTree不为null
		 */
		enTree = getTreeCom("EN");
		// Each lookup returns the visible tree of the editable card whose source is exactly the
		// given code, or null.
		mbTree = getTreeCom("MB");
		// MB and EN only work as a pair; if just one is configured, a failure dialog is shown but
		// set-up continues.
		if ((enTree == null && mbTree != null)
				|| (enTree != null && mbTree == null)) {
			PlatformTools.showFailDialog("请配置好录入视图中的预算单位和业务处室！");
		}
		// 处理预算单位或者mbTree为null的情况

		if (enTree == null) {
			// Placeholder trees are never added to any panel, so addListeners can register on them
			// without null checks.
			enTree = new FTreeAssistInput();
		}
		if (mbTree == null) {
			mbTree = new FTreeAssistInput();
		}
		pkTree = getTreeCom("PK");
		if (pkTree == null) {
			pkTree = new FTreeAssistInput();
		}
	}

	/**
	 * Builds the read-only card from UI index 1, filled from dto, and returns its height. Visible
	 * controls are counted, rounded up to an even number, halved into rows and multiplied by 29
	 * pixels. For example, 5 visible controls give 6, then 3 rows, then 87.
	 */
	public int initELEShowPanel() {

		treeELEShowPanel = new FPanel();
		treeELEShowPanel.setBorder(new javax.swing.border.TitledBorder(null,
				"要素信息显示", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));

		// 这里是显示面板
		treeShowCard = new FInputPanel();

		// A creation failure is only printed, and construction carries on.
		try {
			treeShowCard.create(panel.getCurrentUiID("001", 1),
					panel.getUser().getBilltype_code(), dto,
					(List) null);
		} catch (ControlException e) {
			e.printStackTrace();
		}

		XMLData hold3Data = treeShowCard.getData();
		if (hold3Data != null && hold3Data.size() > 0) {
			// A hold3_id found in the display card's data is copied back into dto, so the change
			// check and the save call both see it.
			String hold3id = (String) hold3Data.get("hold3_id");
			if (hold3id != null) {
				dto.setHold3_id(hold3id);
			}
		}

		List comList = treeShowCard.getSubControls();
		int treePanelHeight = 0;

		Component com1;
		int n = comList.size();
		for (int i = 0; i < n; i++) {
			com1 = (Component) comList.get(i);

			if (com1.isVisible()) {
				treePanelHeight++;
			}
		}
		if (treePanelHeight % 2 == 1) {
			treePanelHeight++;
		}
		treePanelHeight = treePanelHeight / 2;
		treePanelHeight = treePanelHeight * 29;
		treeELEShowPanel.setLayout(new BorderLayout());
		treeELEShowPanel.add(treeShowCard, BorderLayout.CENTER);

		return treePanelHeight;
	}

	/**
	 * Builds the editable card with no initial record, so every input starts empty. Its height is
	 * returned by the same two-per-row rule of 29 pixels per row.
	 */
	public int initELEUpdatePanel() {
		treeELEUpdatePanel = new FPanel();
		treeELEUpdatePanel.setBorder(new javax.swing.border.TitledBorder(null,
				"信息变更", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));

		try {
			// 这里是变更面板
			treeCard = new FInputPanel();

			// 变更的时候需要判断，是不是从额度级向下进行的变更
			int enFlag = ((PLUpdatePlanELEPanel) panel).getEnFlag();

			// enFlag 1 selects UI index 2, in which, per the comment, the EN can change; any other
			// value selects index 3. The cast requires the owning panel to be a
			// PLUpdatePlanELEPanel, otherwise a ClassCastException is thrown.
			if (enFlag == 1) {
				// 预算单位可变
				treeCard.create(panel.getCurrentUiID("001", 2),
						panel.getUser().getBilltype_code(), null,
						(List) null);
			} else {
				treeCard.create(panel.getCurrentUiID("001", 3),
						panel.getUser().getBilltype_code(), null,
						(List) null);
			}
		} catch (ControlException e) {
			e.printStackTrace();
			// Unlike the display card, a failure here is also reported to the user; treeCard is
			// still the empty panel created above.
			PlatformTools.showFailDialog("无法创建要素变更区：" + e.getMessage());
		}

		List comList = treeCard.getSubControls();
		int height = 0;

		Component com1;
		int n = comList.size();
		for (int i = 0; i < n; i++) {
			com1 = (Component) comList.get(i);

			if (com1.isVisible()) {
				height++;
			}
		}
		if (height % 2 == 1) {
			height++;
		}
		height = height / 2;
		height = height * 29;
		treeELEUpdatePanel.setLayout(new BorderLayout());
		treeELEUpdatePanel.add(treeCard, BorderLayout.CENTER);

		return height;
	}

	/**
	 * 账户录入
	 * 
	 * @return
	 */
	private JPanel accountPanel() {

		// Account row: bapTree, which receives doReference's results, plus an empty label of the
		// same width in the second grid column. Its preferred height of 21 is what setDialogLayout
		// adds when the row is shown.
		JPanel accountPanel = new JPanel();
		JPanel inPanel = new JPanel();

		accountPanel.setBorder(new javax.swing.border.TitledBorder(null,
				"账户录入", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
		accountPanel.setPreferredSize(new Dimension(-49, 21));
		inPanel.setLayout(new GridBagLayout());

		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 0;
		con.gridy = 0;
		con.weightx = 50;
		con.weighty = 50;
		con.fill = GridBagConstraints.BOTH;

		bapTree = new FTreeAssistInput();
		bapTree.setTitle("单位零余额：");
		bapTree.setPreferredSize(new Dimension(266, 21));
		inPanel.add(bapTree, con);

		FLabel lab = new FLabel();
		lab.setPreferredSize(new Dimension(266, 21));
		con.gridx = 1;
		inPanel.add(lab, con);

		accountPanel.add(inPanel);
		return accountPanel;
	}

	/**
	 * 录入金额
	 * 
	 * @return
	 */
	private JPanel moneyPanel() {

		// The amount field starts at the record's available amount minus its used amount. For
		// example, 1000 available and 250 used gives 750, which is also the upper limit checked in
		// preworkForSave.
		JPanel moneyPanel = new JPanel();
		JPanel inPanel = new JPanel();

		moneyPanel.setBorder(new javax.swing.border.TitledBorder(null, "金额",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
		moneyPanel.setPreferredSize(new Dimension(-49, 21));

		inPanel.setLayout(new GridBagLayout());

		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 1;
		con.gridy = 1;
		con.weightx = 50;
		con.weighty = 50;
		con.fill = GridBagConstraints.BOTH;

		money = new FDecimalField("变更金额：");
		money.setValue(new BigDecimal(dto.getAvi_money())
				.subtract(new BigDecimal(dto.getUse_money())));
		money.setPreferredSize(new Dimension(220, 21));

		inPanel.add(money, con);

		moneyPanel.add(inPanel);
		return moneyPanel;
	}

	// 初始化 保存、退出操作按钮
	private JPanel btnPanel() {
		// The 40-pixel preferred height is added into the window height by setDialogLayout.
		JPanel btnPanel = new JPanel();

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

	private void setDialogLayout(String strPKCode) {

		// Every call rebuilds the content pane from the same panel instances, so the listeners can
		// switch the account row on and off by calling this again.
		getContentPane().removeAll();

		// Height starts at 110 and grows with each row shown. With a display height of 87, an
		// update height of 58 and no account row: 110 + 87 + 58 - 30 + 21 + 40 gives 286.
		height = 110;
		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints frameCon = new GridBagConstraints();
		frameCon.fill = GridBagConstraints.BOTH;
		frameCon.gridx = 0;
		frameCon.gridy = 0;
		frameCon.weightx = 100;
		frameCon.weighty = 0;
		getContentPane().add(treeELEShowPanel, frameCon);
		height = height + panelELEShowheight;

		frameCon.fill = GridBagConstraints.BOTH;
		frameCon.gridy++;
		frameCon.weightx = 100;
		frameCon.weighty = 0;
		getContentPane().add(treeELEUpdatePanel, frameCon);
		height = height + panelELEUpdateheight;

		// The account row appears only for a PK code that starts with grantPKCode; otherwise 30
		// pixels are taken off instead of adding its 21.
		if (strPKCode != null && strPKCode.startsWith(grantPKCode)) {

			frameCon.fill = GridBagConstraints.BOTH;
			frameCon.gridy++;
			frameCon.weighty = 50;
			getContentPane().add(accountPanel, frameCon);
			height = (int) (height + accountPanel.getPreferredSize().getHeight());
			bapTree.setTitle("单位零余额：");
		} else {
			height = height - 30;
		}

		frameCon.fill = GridBagConstraints.BOTH;
		frameCon.gridy++;
		frameCon.weighty = 50;
		getContentPane().add(moneyPanel, frameCon);
		height = (int) (height + moneyPanel.getPreferredSize().getHeight());

		frameCon.gridy++;
		frameCon.weighty = 0;
		frameCon.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(btnPanel, frameCon);
		height = (int) (height + btnPanel.getPreferredSize().getHeight());

		// Resizing and validate are needed because the listeners call this again after the dialog
		// is already visible.
		setSize(width, height);
		validate();
		repaint();
	}

	void addListeners() {

		saveBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Save runs only when every check in preworkForSave passes; each failing check has
				// already shown its own message.
				if (!preworkForSave()) {
					return;
				}

				saveAct();
			}

		});

		quitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposing triggers the windowClosed listener, which refreshes the owning panel.
				dispose();
			}
		});

		/**
		 * 加了预算单位选择后，如果预算单位发生变化了，那么账户也是应该要发生变化的。
		 * 
		 * 如果之前账户是单位零余额，但预算单位选择了空值，没有了预算单位，还是要变成普通账户
		 */

		mbTree.addValueChangeListener(new ValueChangeListener() {

			// Changing MB clears EN, and then the account row is decided from the PK tree alone. A
			// selected PK code that starts with grantPKCode loads the accounts owned by the
			// record's original EN code and shows the row; otherwise the row is hidden and bapFlag
			// is cleared. With no PK selected, the account list and value are also emptied.
			public void valueChanged(ValueChangeEvent arg0) {

				// 业务处室变化时清空预算单位
				enTree.setValue(null);

				if (enTree.getValue() == null) {

					if (pkTree != null && pkTree.getSelectedData() != null) {

						XMLData xml = pkTree.getSelectedData();

						String str = xml.getSubObject("chr_code").toString();

						if (str.startsWith(grantPKCode)) {
							// 变更
							doReference(dto.getEn_code());
							setDialogLayout(str);
							bapFlag = true;
						} else {
							setDialogLayout(null);
							bapFlag = false;
						}
					} else {
						bapTree.setData((List) null);
						bapTree.setValue(null);
						setDialogLayout(null);
						bapFlag = false;
					}
				}
			}

		});

		enTree.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent arg0) {

				// There are four cases. If EN is cleared and a PK is selected, the query uses the
				// record's original EN code. If EN and PK are both selected, it uses the new EN
				// code. If EN is selected without a PK, the record's own pk_code decides and the
				// query uses the new EN code. If neither is selected, the account tree is emptied.
				// In every case the row is shown, and bapFlag set, only when the deciding PK code
				// starts with grantPKCode.
				if (enTree.getValue() == null) {

					if (pkTree != null && pkTree.getSelectedData() != null) {
						XMLData xml = pkTree.getSelectedData();
						String str = xml.getSubObject("chr_code").toString();
						if (str.startsWith(grantPKCode)) {
							// 变更
							doReference(dto.getEn_code());
							setDialogLayout(str);
							bapFlag = true;
						} else {
							setDialogLayout(null);
							bapFlag = false;
						}
					} else {
						bapTree.setData((List) null);
						bapTree.setValue(null);
						setDialogLayout(null);
						bapFlag = false;
					}
				} else {
					if (pkTree != null && pkTree.getSelectedData() != null) {
						XMLData xml = pkTree.getSelectedData();
						String str = xml.getSubObject("chr_code").toString();
						if (str.startsWith(grantPKCode)) {
							XMLData xmlEN = enTree.getSelectedData();
							String strENCode = xmlEN.getSubObject("chr_code")
									.toString();
							doReference(strENCode);
							setDialogLayout(str);
							bapFlag = true;
						} else {
							setDialogLayout(null);
							bapFlag = false;
						}
					} else {
						if (dto.getPk_code().startsWith(grantPKCode)) {
							// 变更
							XMLData xml = enTree.getSelectedData();
							String str = xml.getSubObject("chr_code")
									.toString();
							doReference(str);
							setDialogLayout(dto.getPk_code());
							bapFlag = true;
						} else {
							setDialogLayout(null);
							bapFlag = false;
						}
					}
				}
			}

		});

		pkTree.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent arg0) {

				// If PK is cleared while an EN is selected, the record's pk_code decides and the
				// query uses the selected EN code; with no EN selected, the account tree is
				// emptied. If a PK is selected, its code decides, and the query uses the selected
				// EN code or, when none is selected, the record's en_code.
				if (pkTree.getValue() == null) {

					if (enTree != null && enTree.getSelectedData() != null) {

						XMLData xml = enTree.getSelectedData();
						String str = xml.getSubObject("chr_code").toString();

						if (dto.getPk_code().startsWith(grantPKCode)) {
							// 变更
							doReference(str);
							setDialogLayout(dto.getPk_code());
							bapFlag = true;
						} else {
							setDialogLayout(null);
							bapFlag = false;
						}
					} else {
						bapTree.setData((List) null);
						bapTree.setValue(null);
						setDialogLayout(null);
						bapFlag = false;
					}
				} else {
					if (enTree != null && enTree.getSelectedData() != null) {
						XMLData xml = enTree.getSelectedData();
						String strENCode = xml.getSubObject("chr_code")
								.toString();
						XMLData xmlPK = pkTree.getSelectedData();
						String strPKCode = xmlPK.getSubObject("chr_code")
								.toString();
						if (strPKCode.startsWith(grantPKCode)) {
							doReference(strENCode);
							setDialogLayout(strPKCode);
							bapFlag = true;
						} else {
							setDialogLayout(null);
							bapFlag = false;
						}
					} else {
						XMLData xml = pkTree.getSelectedData();
						String str = xml.getSubObject("chr_code").toString();
						if (str.startsWith(grantPKCode)) {
							// 变更
							doReference(dto.getEn_code());
							setDialogLayout(str);
							bapFlag = true;
						} else {
							setDialogLayout(null);
							bapFlag = false;
						}
					}
				}

			}

		});
	}

	// 关联查询
	private void doReference(String strENCode) {

		// Loads the enabled accounts of type accreditAccType that are owned by the given EN code,
		// from the "bap" element through the dictionary service, passing the condition as an extra
		// SQL fragment.
		IDictionary dic = ServiceFactory.getDictionary();
		String[] strStar = new String[1];
		strStar[0] = "*";
		// The code is placed inside single quotes, so quoteLiteral doubles any quote it contains.
		String sql = new StringBuffer()
				.append(" and owner_code='" + quoteLiteral(strENCode) + "' and account_type="
						+ accreditAccType + " and enabled = 1").toString();

		List xmlList = null;
		try {
			xmlList = dic.findEleValues("bap", (FPaginationDTO) null,
					strStar, true, "", new HashMap(), sql);
		} catch (Exception e) {
			// On failure xmlList stays null, so the branch below clears the account tree.
			e.printStackTrace();
			PlatformTools.showFailDialog("查询单位零余额账户失败：" + e.getMessage());
		}

		if (xmlList != null && xmlList.size() > 0) {
			// 有数,还需要判断其他几个境况
			bapTree.setData(xmlList);

			// A single match is selected automatically. With several matches the user must pick
			// one, and preworkForSave blocks saving until they do.
			if (xmlList.size() == 1) {
				XMLData data = (XMLData) xmlList.get(0);
				bapTree.setValue((String) data.get("chr_id"));
			} else {
				bapTree.setValue(null);
			}
		} else {
			bapTree.setData((List) null);
			bapTree.setValue(null);
		}
	}

	private static String quoteLiteral(String value) {
		if (value == null) {
			return null;
		}
		// Doubles each single quote, so a'b becomes a''b and the value stays one SQL string
		// literal; null passes through unchanged.
		return value.replaceAll("'", "''");
	}

	/**
	 * The checks run in order and stop at the first failure: an account when bapFlag is set, a
	 * real change, MB and EN chosen together, then a positive amount no larger than available
	 * minus used.
	 */
	private boolean preworkForSave() {

		if (bapFlag) {
			XMLData bapData = bapTree.getSelectedData();
			if (bapData == null) {
				PlatformTools.showWarningDialog("请选择单位零余额账户！");
				return false;
			}
		}

		// When no element changed, saving is still allowed if the account row is shown and the
		// chosen account id differs, ignoring case, from the record's bap_id.
		if (!isELEChange(treeCard)) {
			if (!bapFlag) {
				PlatformTools.showFailDialog("变更要素与原要素相同，请重新选择！");
				return false;
			} else {

				// 判断单位零余额相不相同
				XMLData bapData = bapTree.getSelectedData();

				if (bapData == null) {
					PlatformTools.showFailDialog("变更要素与原要素相同，请重新选择！");
					return false;
				} else {
					String strBapID = bapData.getSubObject("chr_id").toString();
					if (dto.getBap_id().equalsIgnoreCase(strBapID)) {
						PlatformTools.showFailDialog("变更要素与原要素相同，请重新选择！");
						return false;
					}
				}
			}
		} else {
			// When elements did change, MB and EN must both be selected or both left empty.
			if (mbTree != null && mbTree.getSelectedData() != null) {
				if (enTree == null || enTree.getSelectedData() == null) {
					PlatformTools.showFailDialog("请选择预算单位！");
					return false;
				}
			}
			if (enTree != null && enTree.getSelectedData() != null) {
				if (mbTree == null || mbTree.getSelectedData() == null) {
					PlatformTools.showFailDialog("变更预算单位前，请先选择业务处室！");
					return false;
				}
			}
		}

		// Null, blank, zero and negative amounts are all rejected here, before the amount is
		// parsed again below.
		if (money.getValue() == null
				|| money.getValue().toString().trim().equals("")
				|| new BigDecimal(money.getValue().toString()).signum() == 0
				|| new BigDecimal(money.getValue().toString()).signum() == -1) {
			PlatformTools.showFailDialog("变更金额不能为空，也不能小于等于0！");
			return false;
		}

		/**
		 * 可变更额度为(额度-已用)，变更金额大于这个额度时给出提示。
		 */
		BigDecimal middleMoney = new BigDecimal(dto.getAvi_money())
		.subtract(new BigDecimal(dto.getUse_money()));
		// Example: with 750 available and 800 entered, the difference is 50 and signum is 1, so
		// the save is refused. Exactly 750 gives 0 and passes.
		if ((new BigDecimal(money.getValue().toString().trim()))
				.subtract(middleMoney).signum() == 1) {
			PlatformTools
					.showFailDialog(new StringBuffer()
							.append("变更金额超过可变更金额：").append(
									middleMoney.toString()).append("元，请重新录入！")
							.toString());
			return false;
		}
		return true;
	}

	private boolean saveAct() {

		try {

			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			XMLData bapData = null;
			boolean isGrant = false;

			// 判断有没有单位零余额：选了单位零余额时直接取账户，否则根据拨款类别判断

			if (bapFlag) {
				bapData = bapTree.getSelectedData();
				isGrant = true;
			} else {

				if (pkTree != null && pkTree.getSelectedData() != null) {
					XMLData pkData = pkTree.getSelectedData();
					String strPK = pkData.getSubObject("chr_code").toString();
					if (strPK.startsWith(grantPKCode)) {
						isGrant = true;
					} else {
						isGrant = false;
					}
				} else {

					if (dto.getPk_code().startsWith(grantPKCode)) {
						isGrant = true;
					} else {
						isGrant = false;
					}

				}
			}

			XMLData eleData = treeCard.getData();
			if (eleData == null) {
				PlatformTools.showWarningDialog("无法获取要素变更区数据！");
				return false;
			}

			// 去掉未选择要素的id、code、name
			List eleList = getEleCode(panel.getUser().getBilltype_code());
			// For each element code of the bill type's COA, such as EN, the keys en_id, en_code
			// and en_name are removed when en_id has no value. As a result, only the elements the
			// user actually chose reach updatePlanELE.
			int size = eleList.size();

			for (int i = 0; i < size; i++) {

				if (eleData.get(eleList.get(i).toString().toLowerCase()
						+ "_id") == null) {

					eleData.remove(eleList.get(i).toString().toLowerCase()
							+ "_id");
					eleData.remove(eleList.get(i).toString().toLowerCase()
							+ "_code");
					eleData.remove(eleList.get(i).toString().toLowerCase()
							+ "_name");

				}

			}

			// The amount is sent as the field's text. On success the dialog is disposed and the
			// owning panel reloaded; a false result leaves the dialog open.
			if (planSuzhouBusiness.updatePlanELE(panel.getUser(), bapData,
					eleData, dto, money.getValue().toString(), isGrant)) {

				PlatformTools.showSuccessDialog("要素变更成功。");

				dispose();
				panel.onJumpCurrentPage();

				return true;
			} else {
				PlatformTools.showFailDialog("要素变更失败。");
				return false;
			}

		} catch (BaseException ee) {
			// Only BaseException is caught here; the finally block restores the cursor on every
			// path, including the early return above.
			ExceptionHandler.showErrorDialog(ee);
			return false;
		} finally {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

	}

	/**
	 * Reports a change when any visible tree in the card has a selection whose chr_id differs from
	 * the dto value stored under its lowercased source plus "_id"; for example, source EN is
	 * compared with en_id. Trees without a selection never count, and any exception is treated as
	 * no change.
	 */
	private boolean isELEChange(FInputPanel input) {

		try {

			XMLData data = dto.toXMLData();

			List list = input.getSubControls();
			Object obj;
			FTreeAssistInput tree;
			for (int i = 0; i < list.size(); i++) {
				obj = list.get(i);
				if (obj instanceof FTreeAssistInput) {
					tree = (FTreeAssistInput) obj;
					if (tree.isVisible()) {
						if (tree.getSelectedData() != null) {
							if (!tree
									.getSelectedData()
									.getSubObject("chr_id")
									.toString()
									.equals(
											data
													.getSubObject(tree
															.getSource()
															.toLowerCase()
															+ "_id"))) {
								return true;
							}
						}
					}
				}
			}
			return false;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 根据类型获取组件
	 * 
	 * @param code
	 * @return
	 */
	private FTreeAssistInput getTreeCom(String code) {

		// Only visible trees match, and the source must equal the code exactly, so "EN" does not
		// match "en".
		FTreeAssistInput ntem = null;
		List ctrlList = treeCard.getSubControls();
		if (ctrlList != null && ctrlList.size() > 0) {
			for (int i = 0; i < ctrlList.size(); i++) {
				Object object = (Object) ctrlList.get(i);
				if (object instanceof FTreeAssistInput) {
					ntem = (FTreeAssistInput) object;
					if (ntem.isVisible()) {
						if (ntem.getSource() != null
								&& ntem.getSource().equals(code)) {
							return ntem;
						}
					}
				}
			}
		}
		return null;

	}

	/**
	 * Gets the bill type's COA id, then returns the ele_code of each row in that COA's detail; if
	 * there are no rows, the list is empty.
	 */
	private List getEleCode(String billTypeCode) {

		List eleList = new ArrayList();
		CoaClient coaClient = new CoaClient();
		String coaId = ServiceFactory.getBillTypeServices().getBillTypeByCode(
				billTypeCode).getCoa_id();
		XMLData data = coaClient.getCoaDetailbyID(coaId);

		List codeList = (List) data.getSubObject("row");
		if (codeList == null) {
			return eleList;
		}
		for (int i = 0; i < codeList.size(); i++) {
			XMLData ele = (XMLData) codeList.get(i);

			String ele_code = (String) ele.get("ele_code");

			eleList.add(ele_code);
		}
		return eleList;
	}

	public IPlanSuzhouBusiness getPlanSuzhouBusiness() {
		// Looks the bean up from plan-local.xml on every call; init calls this only while the
		// field is still null.
		BeanFactory factory = BeanFactoryUtil.getBeanFactory("plan-local.xml");
		return (IPlanSuzhouBusiness) factory
				.getBean("plan.planSuzhouBusiness");
	}
}
