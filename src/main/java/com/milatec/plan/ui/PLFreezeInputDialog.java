/*
 * Builds and runs a modal dialog for entering monthly freeze amounts against a plan control
 * record, either as new vouchers from an FCtrlRecordDTO or by changing one existing
 * PlanVoucherDTO. Construction runs init, which lays out an element panel, a twelve-month grid of
 * three decimal fields per month and a button row, then loads each month's total and freezable
 * amounts through IPlanNormalBusiness; uniqueOperation then sizes and shows the window. On save,
 * preworkForSave fills the shared dtoList from the element panel and the freeze fields, dropping
 * empty months and rejecting amounts above the freezable one, and saveAct or modifyAct sends the
 * list. The textField and dtoList lists and oldXMLData carry state between these steps.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class PLFreezeInputDialog extends FDialog {

	private static final long serialVersionUID = 3971921033697233566L;

	/**
	 * Shown only in insert mode; when checked, a successful save keeps the dialog open and reloads
	 * the amounts for the next entry.
	 */
	private JCheckBox inputCheckBox;

	private FButton quitBtn;

	private FButton clearBtn;

	private DisplayPanel panel;

	private FPanel treePanel;

	private JPanel directPanel;

	/**
	 * Element input panel; its data goes into every DTO built by preworkForSave, and in modify
	 * mode it is filled from editDto and disabled.
	 */
	private FInputPanel treeCard = null;

	/**
	 * True when built from an FCtrlRecordDTO (new vouchers), false when editing an existing
	 * PlanVoucherDTO; selects the load, save and close paths.
	 */
	boolean isInsertDialog;

	private FTextField note;

	/**
	 * Titles for the first field of each month row, indexed by month minus one.
	 */
	String[] month = { "一  月：", "二  月：", "三  月：", "四  月：", "五  月：",
			"六  月：", "七  月：", "八  月：", "九  月：", "十  月：", "十一月：",
			"十二月：" };

	/**
	 * Control record for insert mode; stays null in modify mode, where it is still passed to
	 * FInputPanel.create.
	 */
	private FCtrlRecordDTO dto;

	/**
	 * Voucher being changed in modify mode; null in insert mode.
	 */
	private PlanVoucherDTO editDto;

	private FButton saveBtn;

	private IPlanNormalBusiness planNormalBusiness = null;

	/**
	 * Holds 36 FDecimalField entries, three per month: for month m (1 to 12) index 3m-3 is the
	 * plan total, 3m-2 the freezable amount and 3m-1 the freeze amount entered. For March those
	 * are 6, 7 and 8.
	 */
	private List textField = new ArrayList();

	/**
	 * One voucher DTO per month before preworkForSave runs; it removes months with nothing
	 * entered, so the save listener tops the list back up to 12 before the next attempt.
	 */
	private List dtoList = new ArrayList();

	/**
	 * Pixel height given to the element panel, also added to the dialog height in uniqueOperation.
	 */
	private int treePanelHeight;

	/**
	 * First loaded bound row as XMLData, or editDto's data in modify mode; preworkForSave merges
	 * the element panel into it and reads sum_id from it. Null while nothing has been loaded.
	 */
	private XMLData oldXMLData = null;
	
	private static final int WIDTH = 610;

	/**
	 * Insert mode: the mode flag, dto and panel are set before init because init and initTreePanel
	 * read them.
	 */
	public PLFreezeInputDialog(JFrame fdesktop, DisplayPanel panel,
			FCtrlRecordDTO dto) {
		super(fdesktop);
		isInsertDialog = true;
		this.dto = dto;
		this.panel = panel;
		init();
		uniqueOperation();
	}

	/**
	 * Modify mode: editDto must be set before init, since setModifyData reads its month, control
	 * id, money and remark.
	 */
	public PLFreezeInputDialog(JFrame fdesktop, DisplayPanel panel,
			PlanVoucherDTO editDto) {
		super(fdesktop);
		isInsertDialog = false;
		this.editDto = editDto;
		this.panel = panel;
		init();
		editDto.setIs_busincrease(0);
		uniqueOperation();
	}

	/**
	 * Loading must follow initDialog because setData and setModifyData fill textField entries and
	 * hide inputCheckBox, both created there; listeners are added last. The wait cursor set here
	 * is reset in uniqueOperation.
	 */
	private void init() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (planNormalBusiness == null) {
			planNormalBusiness = BusinessFactory
					.getPlanNormalBusiness();
		}
		initDialog();
		if (isInsertDialog) { // 插入状态
			setData(dto);
		} else { // 修改状态
			setModifyData();
		}
		addListeners();
	}

	/**
	 * Stacks three rows in one GridBag column: the element panel at the fixed height from
	 * initTreePanel, the money panel taking all spare vertical space (weighty 100), and the button
	 * row filled horizontally only.
	 */
	void initDialog() {
		this.getContentPane().setLayout(new java.awt.GridBagLayout());
		GridBagConstraints frameCon = new GridBagConstraints();
		int panelheight = initTreePanel();
		treePanel.setPreferredSize(new Dimension(WIDTH - 50, panelheight));
		frameCon.fill = GridBagConstraints.BOTH;
		frameCon.gridx = 0;
		frameCon.gridy = 0;
		frameCon.weightx = 100;
		frameCon.weighty = 0;
		getContentPane().add(treePanel, frameCon);
		JPanel moneyPanel = moneyPanel();
		frameCon.fill = GridBagConstraints.BOTH;
		frameCon.gridy = 1;
		frameCon.weightx = 100;
		frameCon.weighty = 100;
		getContentPane().add(moneyPanel, frameCon);
		JPanel btnPanel = btnPanel();
		frameCon.gridy = 2;
		frameCon.weighty = 0;
		frameCon.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(btnPanel, frameCon);

	}

	/**
	 * 初始化要素面板
	 * 
	 * @return 要素面板高度
	 */
	public int initTreePanel() {
		// Builds the element panel from the current UI id for "001" and the user's bill type; a
		// ControlException is only printed and the code below still uses treeCard.
		this.treePanel = new FPanel();
		treePanel.setBorder(new TitledBorder(null, "要素：", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		try {
			treeCard = new FInputPanel();
			treeCard.create(this.panel.getCurrentUiID("001", 1), panel.getUser()
					.getBilltype_code(), dto, (List) null);
		} catch (ControlException e) {
			e.printStackTrace();
		}

		// Counts visible controls and assumes two per row at 29 pixels a row: 5 visible controls
		// round up to 6, giving 3 rows and 87 pixels.
		List comList = treeCard.getSubControls();
		treePanelHeight = 0;
		for (int i = 0, n = comList.size(); i < n; i++) {
			Component com = (Component) comList.get(i);
			if (com.isVisible()) {
				treePanelHeight++;
			}
		}
		if (treePanelHeight % 2 == 1) {
			treePanelHeight++;
		}
		
		treePanelHeight = treePanelHeight / 2;

		treePanelHeight = treePanelHeight * 29;

		treePanel.setLayout(new BorderLayout());
		treePanel.add(treeCard, BorderLayout.CENTER);

		return treePanelHeight;

	}

	/**
	 * Wraps the month grid in a titled panel; initDirectPanel must run first because it creates
	 * directPanel and fills textField.
	 */
	private JPanel moneyPanel() {
		JPanel moneyPanel = new JPanel();
		moneyPanel.setBorder(new TitledBorder(null, "金额：", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		moneyPanel.setPreferredSize(new Dimension(WIDTH - 50, 30));
		moneyPanel.setLayout(new GridBagLayout());

		GridBagConstraints con = new GridBagConstraints();
		JPanel ctrlPanel = new JPanel();
		ctrlPanel.setLayout(new GridBagLayout());

		initDirectPanel();
		directPanel.setPreferredSize(new Dimension(WIDTH - 50, 10));
		con.gridy = 1;
		con.weightx = 100;
		con.weighty = 100;
		con.fill = GridBagConstraints.BOTH;
		moneyPanel.add(directPanel, con);
		return moneyPanel;
	}

	/**
	 * 初始化金额面板
	 */
	void initDirectPanel() {

		// Lays out a header row of six labels, six rows of two months each, and a note field
		// spanning all six columns.
		directPanel = new JPanel();
		directPanel.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();

		// Ensures one voucher DTO per month; preworkForSave walks this list in step with its month
		// counter.
		while (dtoList.size() < 12) {
			dtoList.add(new PlanVoucherDTO());
		}

		// Every field starts read-only; setData or setModifyData later makes only the freeze
		// fields of loaded months editable, so months without a loaded row stay empty and are
		// skipped on save.
		for (int i = 0; i < 12; i++) {
			FDecimalField monthMoney1 = createDecimalField();
			monthMoney1.setTitle(this.month[i]);
			monthMoney1.setPreferredSize(new Dimension(130, 20));
			monthMoney1.setProportion(0.3f);
			monthMoney1.setEditable(false);
			textField.add(monthMoney1);

			FDecimalField monthMoney2 = createDecimalField();
			textField.add(monthMoney2);

			FDecimalField monthMoney3 = createDecimalField();
			textField.add(monthMoney3);

		}

		FLabel label1 = new FLabel();
		FLabel label2 = new FLabel();
		FLabel label3 = new FLabel();
		FLabel label4 = new FLabel();
		FLabel label5 = new FLabel();
		FLabel label6 = new FLabel();
		label1.setTitle("计划总金额");
		label2.setTitle("可冻结金额");
		label3.setTitle("冻结金额");
		label4.setTitle("计划总金额");
		label5.setTitle("可冻结金额");
		label6.setTitle("冻结金额");
		con.weightx = 100;
		con.gridx = 0;
		con.gridy = 0;
		directPanel.add(label1, con);
		con.gridx++;
		directPanel.add(label2, con);
		con.gridx++;
		directPanel.add(label3, con);
		con.gridx++;
		directPanel.add(label4, con);
		con.gridx++;
		directPanel.add(label5, con);
		con.gridx++;
		directPanel.add(label6, con);

		con.insets = new Insets(3, 5, 3, 5);
		// Steps three fields (one month) at a time. Indexes 0, 6, 12 and so on are odd months and
		// start a new row at column 0; indexes 3, 9 and so on are even months at columns 3 to 5 of
		// the same row, so January and February share the first data row.
		for (int i = 0; i < textField.size(); i += 3) {
			if ((i % 6) == 0) {
				con.gridy++;
				con.gridx = 0;
			} else {
				con.gridx = 3;
			}
			// Extra width only for the first field, which also carries the month title.
			con.ipadx = 30;
			directPanel.add((FDecimalField) textField.get(i), con);
			con.ipadx = 0;
			con.gridx++;
			directPanel.add((FDecimalField) textField.get(i + 1), con);
			con.gridx++;
			directPanel.add((FDecimalField) textField.get(i + 2), con);

		}
		con.gridx = 0;
		con.gridy++;
		con.gridwidth = 6;
		con.insets = new Insets(12, 10, 5, 10);
		note = new FTextField();
		note.setTitle("说  明");
		note.setPreferredSize(new Dimension(WIDTH-10, 40));
		note.setProportion(0.2f);
		directPanel.add(note, con);

	}

	/**
	 * 生成decimal框
	 */
	private FDecimalField createDecimalField() {
		// Makes a read-only, non-negative decimal field whose text is selected whenever it gains
		// focus or is clicked, so a typed amount replaces the old one.
		FDecimalField monthMoney = new FDecimalField();
		monthMoney.setMinValue(0L);
		monthMoney.setProportion(0.01f);
		monthMoney.setTitle(" ");
		monthMoney.setPreferredSize(new Dimension(100, 20));
		monthMoney.setEditable(false);
		final JTextField field = (JTextField) monthMoney.getEditor();
		field.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				field.selectAll();
			}
		});
		field.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				field.selectAll();
			}
		});
		return monthMoney;
	}

	/**
	 * Creates the continuous-entry check box and the save, clear and quit buttons in the fields
	 * that setModifyData and addListeners later use.
	 */
	private JPanel btnPanel() {

		JPanel btnPanel = new JPanel();
		
		inputCheckBox = new JCheckBox();
		inputCheckBox.setText("连续录入");
		btnPanel.add(inputCheckBox);

		saveBtn = new FButton();
		saveBtn.setText("保存");
		saveBtn.setBorderVisible(true);
		btnPanel.add(saveBtn);

		clearBtn = new FButton();
		clearBtn.setText("清空 ");
		clearBtn.setBorderVisible(true);
		btnPanel.add(clearBtn);

		quitBtn = new FButton();
		quitBtn.setText("退出");
		quitBtn.setBorderVisible(true);
		btnPanel.add(quitBtn);
		btnPanel.setPreferredSize(new Dimension(WIDTH - 50, 40));
		return btnPanel;
	}

	/**
	 * 为新插入窗口初始化数据
	 */
	private void setData(FCtrlRecordDTO dto) {
		
		// Loads bounds in two queries: months up to the current plan month come from
		// loadPlanSumBoundIncludeZero and are all filed under the current month; later months come
		// from loadPlanDetailBoundByMonth with their own month. sum_id is quoted through
		// escapeSqlLiteral.
		int currentMonth = planNormalBusiness.getCurrentPlanMonth();
		// 本月及以前月份的额度，统一归入本月
		WhereObject whereBefore = new WhereObject();
		whereBefore.setSpecialSql(new StringBuffer()
			.append("and sum_id = '")
			.append(escapeSqlLiteral(dto.getSum_id()))
			.append("' and set_month<='")
			.append(currentMonth)
			.append("'").toString());
		List listBeforeCurrentMonth = planNormalBusiness.loadPlanSumBoundIncludeZero(
			panel.getUser(),whereBefore,new FPaginationDTO()
		).getDataList();
		// 本月以后各月的额度
		WhereObject whereAfter = new WhereObject();
		whereAfter.setSpecialSql(new StringBuffer()
			.append("and sum_id = '")
			.append(escapeSqlLiteral(dto.getSum_id()))
			.append("' and set_month>'")
			.append(currentMonth)
			.append("'").toString());
		List listAfterCurrentMonth = planNormalBusiness.loadPlanDetailBoundByMonth(
			panel.getUser(),whereAfter,new FPaginationDTO()
		).getDataList();
		List list = new ArrayList();
		if (listBeforeCurrentMonth != null && listBeforeCurrentMonth.size() > 0) {
			for (int i = 0; i < listBeforeCurrentMonth.size(); i++) {
				FCtrlRecordDTO cdto = (FCtrlRecordDTO) listBeforeCurrentMonth.get(i);
				// Moves each earlier row onto the current month; if several rows land on one
				// month, the loop below leaves that month showing the last one.
				cdto.setSet_month(currentMonth);
			}
			list.addAll(listBeforeCurrentMonth);
		}
		if (listAfterCurrentMonth != null && listAfterCurrentMonth.size() > 0) {
			list.addAll(listAfterCurrentMonth);
		}
		
		// With no loaded rows this returns before oldXMLData is set or any field is filled.
		try {
			if (list == null || list.size() <= 0) {
				return;
			}

			FCtrlRecordDTO cdto = (FCtrlRecordDTO) list.get(0);
			oldXMLData = (XMLData) cdto.toXMLData();
		} catch (Exception e) {
			throw new BaseException("DTO转换为XMLData时发生错误！");
		}

		for (int i = 0, n = list.size(); i < n; i++) {
			FCtrlRecordDTO cdto = (FCtrlRecordDTO) list.get(i);
			// set_month is 1-based; a value below 1 stops filling the remaining rows.
			int month = cdto.getSet_month() - 1;
			if (month < 0) {
				return;
			}

			FDecimalField field = (FDecimalField) textField.get(month * 3);
			field.setValue(new java.math.BigDecimal(cdto.getAvi_money()));
			field.setEditable(false);
			// Freezable amount is avi_money minus (use_money plus minus_money): 1000 minus (300
			// plus 200) gives 500.
			field = (FDecimalField) textField.get(month * 3 + 1);
			field.setValue(new java.math.BigDecimal(cdto.getAvi_money())
					.subtract(new java.math.BigDecimal(cdto.getUse_money()).add(new java.math.BigDecimal(cdto
							.getMinus_money()))));
			field.setEditable(false);
			field = (FDecimalField) textField.get(month * 3 + 2);
			// The freeze entry starts at zero and is the month's only editable field; zero counts
			// as nothing entered on save.
			field.setValue(new BigDecimal(0.0));
			field.setEditable(true);
		}
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSqlLiteral(Object value) {
		// Doubles each single quote so the value stays inside the quoted literal: a'b becomes
		// a''b. A null value becomes the text null.
		return String.valueOf(value).replaceAll("'", "''");
	}

	/**
	 * 为修改窗口初始化数据
	 */
	private void setModifyData() {
		// Only one voucher is edited, so continuous entry is hidden.
		inputCheckBox.setVisible(false);
		int currentMonth = planNormalBusiness.getCurrentPlanMonth();
		
		List list = null;
		WhereObject where = new WhereObject();
		// Same split as setData: a voucher month at or before the current plan month reads the
		// summed bound up to the current month, a later month reads that month's detail bound,
		// keyed by editDto's fromctrlid.
		if(editDto.getSet_month() <= currentMonth) {
			where.setSpecialSql(new StringBuffer()
				.append("and sum_id = '")
				.append(escapeSqlLiteral(editDto.getFromctrlid()))
				.append("' and set_month<='")
				.append(currentMonth)
				.append("'").toString());
			list = planNormalBusiness.loadPlanSumBoundIncludeZero(
				panel.getUser(),where,new FPaginationDTO()
			).getDataList();
		}else {
			where.setSpecialSql(new StringBuffer()
				.append("and sum_id = '")
				.append(escapeSqlLiteral(editDto.getFromctrlid()))
				.append("' and set_month='")
				.append(editDto.getSet_month())
				.append("'").toString());
			list = planNormalBusiness.loadPlanDetailBoundByMonth(
				panel.getUser(),where,new FPaginationDTO()
			).getDataList();
		}
		
		try {
			// Without a bound row nothing is shown, treeCard stays editable and oldXMLData stays
			// null.
			if (list == null || list.size() <= 0) {
				return;
			}
		} catch (Exception e) {
			throw new BaseException("DTO转换为XMLData时发生错误！");
		}

		// Shows the voucher's elements read-only, disabling the panel and each child component.
		oldXMLData = (XMLData) editDto.toXMLData();
		treeCard.setData(oldXMLData);
		treeCard.setEnabled(false);

		for (int i = 0; i < treeCard.getComponentCount(); i++) {
			Component thisCom = treeCard.getComponent(i);
			thisCom.setEnabled(false);
		}
		treeCard.setEditable(false);

		// Only the first bound row is used. The target row is the current plan month when the
		// voucher month is not later than it, otherwise the voucher's own month.
		FCtrlRecordDTO cdto = (FCtrlRecordDTO) list.get(0);
		FDecimalField field;
		if(editDto.getSet_month() <= currentMonth) {
	        field = (FDecimalField) textField.get((currentMonth - 1) * 3);
		}else {
			field = (FDecimalField) textField.get((editDto.getSet_month() - 1) * 3);
		}
		field.setValue(new java.math.BigDecimal(cdto.getAvi_money()));
		field.setEditable(false);
		if(editDto.getSet_month() <= currentMonth) {
	        field = (FDecimalField) textField.get((currentMonth - 1) * 3 + 1);
		}else {
			field = (FDecimalField) textField.get((editDto.getSet_month() - 1) * 3 + 1);
		}
		// The voucher's own plan_money is added back to the freezable amount: 1000 minus (300 plus
		// 200) plus 150 gives 650.
		field.setValue(new java.math.BigDecimal(cdto.getAvi_money())
				.subtract(new java.math.BigDecimal(cdto.getUse_money()).add(new java.math.BigDecimal(cdto
						.getMinus_money()))).add(editDto.getPlan_money() ));
		field.setEditable(false);
		if(editDto.getSet_month() <= currentMonth) {
	        field = (FDecimalField) textField.get((currentMonth - 1) * 3 + 2);
		}else {
			field = (FDecimalField) textField.get((editDto.getSet_month() - 1) * 3 + 2);
		}
		field.setEditable(true);
		// A negative plan_money is shown by dropping the first character of its text, so -150
		// appears as 150.
		if (editDto.getPlan_money().doubleValue()>=0){			
			field.setValue(editDto.getPlan_money());
		}else {				
			field.setValue(editDto.getPlan_money().toString().substring(1));
		}

		if (editDto.getRemark() != null) {
			note.setValue(editDto.getRemark());
		}
	}

	/**
	 * 添加监听器
	 */
	void addListeners() {

		// A failed check returns after topping dtoList back up to 12, since preworkForSave may
		// have removed entries. Insert closes after success unless continuous entry is checked;
		// modify refreshes the list page and closes after success. Otherwise dtoList is topped up
		// and, after a successful continuous insert, setData reloads the amounts so freeze fields
		// return to zero.
		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean resultFlag;
				if (!preworkForSave()) {
					while (dtoList.size() < 12) {
						dtoList.add(new PlanVoucherDTO());
					}
					return;
				}
				if (isInsertDialog) {
					resultFlag = saveAct();
					if (resultFlag && !inputCheckBox.isSelected()){
						dispose();
						return;
					}
				} else {
					resultFlag = modifyAct();
					if (resultFlag) {
						panel.onJumpCurrentPage();
						dispose();
						return;
					}
				}
				while (dtoList.size() < 12) {
					dtoList.add(new PlanVoucherDTO());
				}
				if (resultFlag) setData(dto);
			}
		});

		quitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		clearBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				FDecimalField text = null;
				// Clears every freeze field (indexes 2, 5 up to 35) and the note; a null freeze
				// value is skipped on save, while totals and freezable amounts stay.
				for (int i = 2, n = textField.size(); i < n; i = i + 3) {
					text = (FDecimalField) textField.get(i);
					text.setValue(null);
				}
				note.setValue("");
			}
		});
	}

	/**
	 * 保存冻结录入数据
	 */
	private boolean saveAct() {
		// Stamps every DTO with one group number from PlatformTools.groupNo and is_busincrease 1,
		// and inserts the list with plan code "003". Returns true only on a successful insert,
		// which also refreshes the list page; a BaseException is shown and gives false, and the
		// cursor is reset in every case.
		PlanVoucherDTO temDto = null;
		String timeStr = PlatformTools.groupNo();

		for (int i = 0, n = dtoList.size(); i < n; i++) {
			temDto = (PlanVoucherDTO) dtoList.get(i);
			temDto.setGroup_no(timeStr);
			temDto.setIs_busincrease(1);
			if (note.getValue() != null) {
				temDto.setRemark(note.getValue().toString());
			}

		}
		try {
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			if (planNormalBusiness.insertPlanVoucher(dtoList, panel.getUser(),"003")) {
				PlatformTools.showSuccessDialog("信息录入成功。");
				panel.onJumpCurrentPage();
				return true;
			} else {
				PlatformTools.showFailDialog("录入失败。");
				return false;
			}

		} catch (BaseException ee) {
			ExceptionHandler.showErrorDialog(ee);
			return false;
		} finally {
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}


	/**
	 * 修改数据
	 */
	private boolean modifyAct() {
		// Sends the original voucher as the old list and dtoList as the new one. In modify mode
		// only the month filled by setModifyData has a freeze value, so dtoList holds at most one
		// entry after preworkForSave.
		List oldList = new ArrayList();
		oldList.add(editDto);
		PlanVoucherDTO temDto = null;
		int currentMonth = planNormalBusiness.getCurrentPlanMonth();
		for (int i = 0, n = dtoList.size(); i < n; i++) {
			temDto = (PlanVoucherDTO) dtoList.get(i);
			// Remark is cleared when the note is null, whereas saveAct then leaves it unchanged.
			if (note.getValue() != null) {
				temDto.setRemark(note.getValue().toString());
			} else {
				temDto.setRemark(null);
			}
			// Raises any month earlier than the current plan month to it, the same rule
			// setModifyData uses to pick the row it shows.
			if(temDto.getSet_month() < currentMonth) {
				temDto.setSet_month(currentMonth);
			}
		}
		try {
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			if (planNormalBusiness.modifyPlanVoucher(oldList, dtoList, panel
					.getUser())) {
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
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Turns the form into dtoList entries and validates them, returning false when the list cannot
	 * be saved. i indexes dtoList and month counts 1 to 12; when a month is dropped, i-- cancels
	 * the i++ so the next DTO is reused for the next month. Entries are changed in place, so a
	 * false result can leave the list shorter than 12.
	 */
	private boolean preworkForSave() {
		XMLData data = new XMLData();
		data = treeCard.getData();

		// 准备数据
		int i = 0; // 列表计数
		int month = 1; // 月份计数
		while (i < dtoList.size()) {
			PlanVoucherDTO temdto = (PlanVoucherDTO) dtoList.get(i);
			try {
				if (oldXMLData != null) {
					// Element panel data is put into oldXMLData before populating, so the DTO gets
					// the loaded row's values with the panel's values over them.
					oldXMLData.putAll(data);
					PlatformTools.populate(temdto, oldXMLData);
				} else {
					PlatformTools.populate(temdto, data);
				}
				temdto.setPl_code("003");

				if (isInsertDialog) {
					// In insert mode this needs oldXMLData from setData. If none was loaded, the
					// NullPointerException stops the save.
					temdto.setFromctrlid((String) oldXMLData.getSubObject(
							"sum_id").toString());
					temdto.setToctrlid(null);
				}

				temdto.setBilltype_code(panel.getUser().getBilltype_code());
				temdto.setFlow_id(0L);
			} catch (NullPointerException exception) {
				exception.printStackTrace();
				return false;
			}

			// Month m's freeze field is at index 3m-1 and its freezable field at 3m-2; for month 1
			// these are 2 and 1.
			FDecimalField temText = (FDecimalField) textField.get(month * 3 - 1);
			// A hidden, empty or zero freeze amount (for example 0.00) drops the month from the
			// list.
			if (!temText.isVisible() || temText.getValue() == null
					|| new java.math.BigDecimal(temText.getValue().toString()).subtract(new BigDecimal(0.00d))
							.doubleValue() == 0.00d) {
				// 未录入金额的月份不提交
				dtoList.remove(i);
				i--;
			} else {
				FDecimalField canAdjustMoneyText = (FDecimalField) textField.get(month * 3 - 2);
				// An entry above the freezable amount fails the whole save: freezable 500 minus
				// entered 600 gives -100, signum -1. A missing freezable amount fails too.
				if (canAdjustMoneyText.getValue() == null
						|| new java.math.BigDecimal(canAdjustMoneyText.getValue().toString()).subtract(
								new BigDecimal(temText.getValue().toString())).signum() == -1) {
					PlatformTools.showFailDialog(new StringBuffer().append(String.valueOf(month)).append(
							"月份录入金额超过可冻结金额，录入失败！").toString());
					return false;
				}
				temdto.setSet_month(month);
				// Input, advice and plan money all take the entered amount; a
				// NumberFormatException shows a message and then throws BaseException out of this
				// method.
				try {
					temdto.setInput_money(new java.math.BigDecimal(temText.getValue().toString()));
					temdto.setAdvice_money(new java.math.BigDecimal(temText.getValue().toString()));
					temdto.setPlan_money(new java.math.BigDecimal(temText.getValue().toString()));
				} catch (NumberFormatException nfe) {
					PlatformTools.showFailDialog("对不起，程序有错误！");
					throw new BaseException("bad input!");
				}
			}
			i++;
			month++;
		}

		// Every month dropped means no amount was entered at all.
		if (dtoList.size() <= 0) {
			PlatformTools.showFailDialog("录入金额全部为空，不能进行操作。");
			return false;
		}

		return true;
	}

	/**
	 * 设定固定属性
	 */
	private void uniqueOperation() {

		// Sizes the dialog from the element panel height (350 plus 87 gives 437 for three element
		// rows), centres it on the screen, resets the cursor set by init and shows it.
		this.setSize(WIDTH +220, 350 + treePanelHeight);
		Dimension dim = this.getToolkit().getScreenSize();
		this.setLocation((dim.width - this.getWidth()) / 2,
				(dim.height - this.getHeight()) / 2);
		this.setTitle("计划冻结录入");
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setResizable(true);
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		this.setVisible(true);
		this.setModal(true);

	}

}
