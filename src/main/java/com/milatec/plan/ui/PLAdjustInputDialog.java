/*
 * Provides the modal dialog for entering plan reductions ("计划调减录入"), in an insert mode built from
 * an FCtrlRecordDTO and an edit mode built from a PlanVoucherDTO. Each constructor builds the UI
 * through initDialog, which creates the element panel, the 12-month amount grid and the buttons.
 * It then fills the grid (setData or setModifyData), wires the buttons, and finally sizes and
 * shows the dialog. The amount grid keeps three decimal fields per month in textField and a
 * parallel list of 12 PlanVoucherDTO slots in dtoList. On save, preworkForSave prunes and fills
 * those slots before they are sent to IPlanNormalBusiness for insert or modify.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.dictionary.client.CoaClient;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The constructors block inside setVisible because the dialog is modal, so they return only after
 * the dialog has been disposed.
 */
public class PLAdjustInputDialog extends FDialog {
	private JCheckBox inputCheckBox;
	private FButton quitBtn;
	private FButton clearBtn;
	private DisplayPanel panel;
	private FPanel treePanel;// 树形
	private JPanel directPanel;// 12个月输入面板
	/**
	 * Element input panel built in initTreePanel. It must exist before setModifyData and
	 * preworkForSave, which both read or write its data.
	 */
	private FInputPanel treeCard = null;
	/**
	 * Chooses between insert and modify behaviour in the save handler and in preworkForSave.
	 */
	boolean isInsertDialog;
	private FTextField note;
	String month[] = new String[] { "一   月：", "二   月：", "三   月：", "四   月：",
			"五   月：", "六   月：", "七   月：", "八   月：", "九   月：", "十   月：",
			"十一月：", "十二月：" };
	private FCtrlRecordDTO dto;
	private PlanVoucherDTO editDto;
	private FButton saveBtn;
	IPlanNormalBusiness planNormalBusiness=BusinessFactory.getPlanNormalBusiness();
	// 每月三个输入框：计划总金额、可调减金额、调减金额
	private List textField = new ArrayList();
	/**
	 * Holds one PlanVoucherDTO slot per month, with position i matched to month i+1 when a save
	 * begins. preworkForSave removes slots, so the save handler refills the list to 12 afterwards.
	 */
	private List dtoList = new ArrayList();
	/**
	 * Pixel height of the element panel, computed by initTreePanel and added to the base height of
	 * 350 in uniqueOperation.
	 */
	private int treePanelHeight;
	/**
	 * Also set in insert mode: setData loads it from the first bound record. preworkForSave merges
	 * the element-panel data into it before populating each DTO.
	 */
	private XMLData oldXMLData = null;// 编辑状态旧数据
	private static final int WIDTH = 610;

	/**
	 * Insert mode. The given record supplies the sum_id whose monthly bounds are loaded, and it
	 * becomes the target of each new voucher.
	 */
	public PLAdjustInputDialog(JFrame parent, DisplayPanel npanel,
			FCtrlRecordDTO dto) {
		super(parent);

		isInsertDialog = true;
		init(npanel, dto);
		uniqueOperation();
	}

	/**
	 * Edit mode. Only one month row is filled, and the element panel is locked to the voucher's
	 * own values.
	 */
	public PLAdjustInputDialog(JFrame parent, DisplayPanel npanel,
			PlanVoucherDTO editDto) {
		super(parent);

		isInsertDialog = false;
		init(npanel, editDto);// 修改状态
		// Runs after init has already read editDto, and before the dialog is shown and saved.
		editDto.setIs_busincrease(0);
		uniqueOperation();
	}

	/**
	 * The wait cursor set here is reset to the default in uniqueOperation. initDialog must run
	 * before setData because setData writes into the textField entries that initDialog creates.
	 */
	private void init(DisplayPanel npanel, FCtrlRecordDTO dto) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		this.dto = dto;
		panel = npanel;
		initDialog();
		setData(dto);
		addListeners();
	}

	/**
	 * Unlike the insert variant, this leaves the dto field unset, so initTreePanel receives
	 * whatever dto currently holds.
	 */
	private void init(DisplayPanel npanel, PlanVoucherDTO dto) {
		editDto = dto;
		panel = npanel;
		initDialog();
		setModifyData();
		addListeners();
	}

	/**
	 * Must run after init so that treePanelHeight is known. For example, a 87 px element panel
	 * gives an 830×437 dialog centred on the screen.
	 */
	private void uniqueOperation() {

		setSize(830, 350 + treePanelHeight);

		Dimension dim = this.getToolkit().getScreenSize();
		this.setLocation((dim.width - this.getWidth()) / 2,
				(dim.height - this.getHeight()) / 2);
		this.setTitle("计划调减录入");
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setResizable(true);
		setModal(true);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setVisible(true);

	}

	/**
	 * Height is derived from visible sub-controls, two per row at 29 px. For example, 5 visible
	 * controls round up to 6, giving 3 rows and 87 px. Zero visible controls give 0. A
	 * ControlException from the panel is rethrown as a BaseException.
	 */
	public int initTreePanel() {
		treePanel = new FPanel();
		treePanel.setBorder(new TitledBorder(null, "要素：", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		try {
			treeCard = new FInputPanel();
			treeCard.create(panel.getCurrentUiID("001",
					1), panel.getUser().getBilltype_code(),
					dto, (List) null);
		} catch (ControlException e) {
			e.printStackTrace();
			throw new BaseException("要素录入面板创建失败！");
		}
		List comList = treeCard.getSubControls();
		treePanelHeight = 0;
		for (int i = 0, n = comList.size(); i < n; i++) {
			Component com = (Component) comList.get(i);
			if (com.isVisible())
				treePanelHeight++;
		}
		if (treePanelHeight % 2 == 1)
			treePanelHeight += 1;
		treePanelHeight /= 2;
		treePanelHeight *= 29;// 每行高度为29像素

		treePanel.setLayout(new BorderLayout());
		treePanel.add(treeCard, BorderLayout.CENTER);

		return treePanelHeight;
	}

	/**
	 * Save either inserts all non-empty months as one group or modifies the edited voucher. Clear
	 * resets only the reduction column and the note. Quit disposes the dialog.
	 */
	void addListeners() {
		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// A failed precheck may already have removed slots from dtoList, so the list is
				// padded back to 12 before returning.
				if (!preworkForSave()) {// 不满足前提条件
					while (dtoList.size() < 12) {
						dtoList.add(new PlanVoucherDTO());
					}
					return;
				}

				boolean resultFlag;
				if (isInsertDialog) {
					resultFlag = saveAct();
					// With continuous entry ("连续录入") checked, a successful insert keeps the dialog
					// open and reloads the bounds instead of closing.
					if (resultFlag && !inputCheckBox.isSelected()) {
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

				// Restores the 12 slots after preworkForSave pruned them, whether the save
				// succeeded or failed. Surviving DTOs are reused and are refilled by the next
				// preworkForSave.
				while (dtoList.size() < 12) {
					dtoList.add(new PlanVoucherDTO());
				}

				// Reloads the bounds after a successful insert, so the reducible amounts reflect
				// the reduction just saved.
				if (resultFlag)
					setData(dto);// 连续录入时重新加载数据

			}

			// Every DTO in this batch shares one group number from PlatformTools.groupNo(), is
			// flagged with is_busincrease 1, and carries the note as its remark. A false result or
			// a BaseException shows a dialog and returns false.
			private boolean saveAct() {

				PlanVoucherDTO temDto = null;
				String timeStr = PlatformTools.groupNo();
				for (int i = 0, n = dtoList.size(); i < n; i++) {
					temDto = (PlanVoucherDTO) dtoList.get(i);
					temDto.setGroup_no(timeStr);
					temDto.setIs_busincrease(1);

					if (note.getValue() != null)
						temDto.setRemark(note.getValue().toString());
				}

				try {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					if (planNormalBusiness.insertPlanVoucher(dtoList,
							panel.getUser(), "002")) {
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
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}

			}

			// The old list holds only editDto, and dtoList holds the single remaining month. An
			// empty note clears the remark rather than leaving the earlier one in place.
			private boolean modifyAct() {
				List oldList = new ArrayList();
				oldList.add(editDto);
				PlanVoucherDTO temDto = null;
				int currentMonth = planNormalBusiness.getCurrentPlanMonth();
				for (int i = 0, n = dtoList.size(); i < n; i++) {
					temDto = (PlanVoucherDTO) dtoList.get(i);
					if (note.getValue() != null)
						temDto.setRemark(note.getValue().toString());
					else
						temDto.setRemark(null);

					// Months before the current plan month are moved forward. For example, with
					// the current month at 5, a set_month of 3 is saved as 5.
					if (temDto.getSet_month() < currentMonth)
						temDto.setSet_month(currentMonth);
				}

				try {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					if (planNormalBusiness.modifyPlanVoucher(oldList, dtoList,
							panel.getUser())) {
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
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}

			}

			// Returns false without saving when the element data is missing, a required value is
			// null, or an amount exceeds its bound. After it returns true, dtoList holds only
			// months with a non-zero reduction, each stored as a negative amount.
			private boolean preworkForSave() {
				XMLData data = new XMLData();
				data = treeCard.getData();
				if (data == null) {
					PlatformTools.showWarningDialog("无法获取要素录入区数据！");
					return false;
				}
				// 去除空要素
				List eleList = getEleCode(panel.getUser().getBilltype_code());
				// For each element code of the bill type's COA whose _id is null, the _id, _code
				// and _name keys are dropped so they are not copied into the DTOs.
				for (int i = 0, size = eleList.size(); i < size; i++) {
					if (data.get(eleList.get(i).toString().toLowerCase()
							+ "_id") == null) {
						data.remove(eleList.get(i).toString().toLowerCase()
								+ "_id");
						data.remove(eleList.get(i).toString().toLowerCase()
								+ "_code");
						data.remove(eleList.get(i).toString().toLowerCase()
								+ "_name");
					}
				}
				// The index i tracks list position and month tracks the field row. Removing a slot
				// decrements i but still advances month. For example, if January is empty, slot 0
				// is removed and February is then processed at i = 0.
				for (int i = 0, month = 1; i < dtoList.size(); i++, month++) {

					PlanVoucherDTO temdto = (PlanVoucherDTO) (dtoList.get(i));
					try {
						// putAll lets element-panel values override the loaded record's values
						// before populating. The same merged map is reused for every month.
						if (oldXMLData != null) {
							oldXMLData.putAll(data);
							PlatformTools.populate(temdto, oldXMLData);
						} else {
							PlatformTools.populate(temdto, data);
						}
						temdto.setPl_code("002");
						// Insert mode links each voucher to the source record's sum_id as
						// toctrlid. If oldXMLData was never loaded, the resulting
						// NullPointerException is caught below and makes the save return false.
						if (isInsertDialog) {
							temdto.setToctrlid(oldXMLData
									.getSubObject("sum_id").toString());
							if (oldXMLData.getSubObject("fromctrlid") != null)
								temdto.setFromctrlid(oldXMLData.getSubObject(
										"fromctrlid").toString());
						}

						temdto.setBilltype_code(panel.getUser()
								.getBilltype_code());
						temdto.setFlow_id(0L);
					} catch (NullPointerException e) {
						e.printStackTrace();
						return false;
					}

					// 检查录入数额是否为空及数值正确性
					FDecimalField temText = (FDecimalField) textField
							.get(month * 3 - 1);
					// Reads the month's reduction field at index month*3-1, which for March is
					// index 8. A hidden, empty or zero reduction discards that month's slot.
					if (!temText.isVisible()
							|| temText.getValue() == null
							|| new BigDecimal(temText.getValue().toString())
									.doubleValue() - 0 == 0) {
						dtoList.remove(i);// 移除整条记录
						i--;
						continue;
					}
					// 检查录入金额边界
					FDecimalField canAdjustMoneyText = (FDecimalField) textField
							.get(month * 3 - 2);
					// The reducible field at month*3-2 bounds the reduction. For example,
					// reducible 500 with reduction 600 gives -100, signum -1, and the save is
					// rejected with the month named in the message.
					if (canAdjustMoneyText.getValue() == null
							|| new BigDecimal(canAdjustMoneyText.getValue()
									.toString()).subtract(
									new BigDecimal(temText.getValue()
											.toString())).signum() == -1) {
						PlatformTools.showFailDialog(String.valueOf(month)
								+ "月份录入金额超过可调减金额，录入失败！");
						return false;
					}

					temdto.setSet_month(month);
					try {
						// Reductions are stored negated. Entering 200 sets the input, advice and
						// plan amounts to -200.
						temdto.setInput_money(new BigDecimal("0")
								.subtract(new BigDecimal(temText.getValue()
										.toString())));
						temdto.setAdvice_money(new BigDecimal("0")
								.subtract(new BigDecimal(temText.getValue()
										.toString())));
						temdto.setPlan_money(new BigDecimal("0")
								.subtract(new BigDecimal(temText.getValue()
										.toString())));
					} catch (NumberFormatException nfe) {
						PlatformTools.showFailDialog("对不起，程序有错误！");
						throw new BaseException("bad input!");
					}
				}
				// Reached when every month was empty, so no slot survived the pruning.
				if (dtoList.size() <= 0) {
					PlatformTools.showFailDialog("录入金额全部为空，不能进行操作。");
					return false;
				}
				return true;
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
				// Visits indices 2, 5, 8 and so on, which is the reduction field of each month.
				// The plan total and reducible fields are left unchanged.
				for (int i = 2, n = textField.size(); i < n; i += 3) {
					text = (FDecimalField) textField.get(i);
					text.setValue(null);

				}
				note.setValue("");
			}
		});

	}


	/**
	 * Fields start non-editable with a minimum of 0. setData and setModifyData make the reduction
	 * field editable only for the months they fill.
	 */
	private FDecimalField createDecimalField() {
		FDecimalField monthMoney = new FDecimalField();
		monthMoney.setMinValue(0L);
		monthMoney.setProportion(0.01f);
		monthMoney.setTitle(" ");
		monthMoney.setPreferredSize(new Dimension(100, 20));
		monthMoney.setEditable(false);
		// Selecting all text on focus and on click makes a new value replace the old one instead
		// of being appended to it.
		final JTextField field = (JTextField) monthMoney.getEditor();
		field.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				field.selectAll();
			}

			public void focusLost(FocusEvent e) {
			}
		});
		field.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				field.selectAll();
			}
		});
		return monthMoney;
	}

	/**
	 * Builds the 12-month grid of 36 fields and the note field, and pads dtoList to 12 slots. The
	 * local month array shadows the field of the same name.
	 */
	void initDirectPanel() {
		directPanel = new JPanel();
		directPanel.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		String month[] = new String[] { "一  月：", "二  月：", "三  月：", "四  月：",
				"五  月：", "六  月：", "七  月：", "八  月：", "九  月：", "十  月：",
				"十一月：", "十二月：" };
		while (dtoList.size() < 12) {
			dtoList.add(new PlanVoucherDTO());
		}

		// Field order per month is plan total, then reducible amount, then reduction. Every later
		// index calculation depends on this order.
		for (int i = 0; i < 12; i++) {
			FDecimalField monthMoney = createDecimalField();
			monthMoney.setTitle(month[i]);
			monthMoney.setPreferredSize(new Dimension(130, 20));
			monthMoney.setProportion(0.3f);
			monthMoney.setEditable(false);
			textField.add(monthMoney);
			FDecimalField canAdjustMoney = createDecimalField();
			textField.add(canAdjustMoney);
			FDecimalField adjustMoney = createDecimalField();
			textField.add(adjustMoney);
		}
		FLabel label1 = new FLabel();
		FLabel label2 = new FLabel();
		FLabel label3 = new FLabel();
		FLabel label4 = new FLabel();
		FLabel label5 = new FLabel();
		FLabel label6 = new FLabel();
		label1.setTitle("计划总金额");
		label2.setTitle("可调减金额");
		label3.setTitle("调减金额");
		label4.setTitle("计划总金额");
		label5.setTitle("可调减金额");
		label6.setTitle("调减金额");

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
		// Places two months per row. A triple whose index is a multiple of 6 (January, March and
		// so on) starts a new row at column 0, and the next month fills columns 3 to 5. January
		// and February therefore share row 1, and November and December share row 6.
		for (int i = 0; i < textField.size(); i += 3) {
			if (i % 6 == 0) {
				con.gridy++;
				con.gridx = 0;
			} else {
				con.gridx = 3;
			}

			con.ipadx = 30;
			directPanel.add((FDecimalField) textField.get(i), con);
			con.ipadx = 0;
			con.gridx++;
			directPanel.add(((FDecimalField) textField.get(i + 1)), con);
			con.gridx++;
			directPanel.add(((FDecimalField) textField.get(i + 2)), con);
		}
		// The note spans all six columns on the row below the last month row.
		con.gridx = 0;
		con.gridy++;
		con.gridwidth = 6;
		con.insets = new Insets(12, 10, 5, 10);
		note = new FTextField();
		note.setTitle("说  明");
		note.setPreferredSize(new Dimension(600, 40));
		note.setProportion(0.2f);

		directPanel.add(note, con);
	}

	/**
	 * Discards its argument and builds a fresh field. The result is the same as the no-argument
	 * version except for its 120 px width.
	 */
	private FDecimalField createDecimalField(FDecimalField monthMoney) {
		monthMoney = new FDecimalField();
		monthMoney.setMinValue(0L);
		monthMoney.setProportion(0.01f);
		monthMoney.setTitle(" ");
		monthMoney.setPreferredSize(new Dimension(120, 20));
		monthMoney.setEditable(false);
		final JTextField field = (JTextField) monthMoney.getEditor();
		field.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				field.selectAll();
			}

			public void focusLost(FocusEvent e) {
			}
		});
		field.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				field.selectAll();
			}
		});
		return monthMoney;
	}

	/**
	 * Order matters: initTreePanel sets treePanelHeight, and the money panel creates textField,
	 * dtoList and note. The button panel creates inputCheckBox and saveBtn, which setModifyData
	 * and addListeners later use.
	 */
	void initDialog() {
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints frameCon = new GridBagConstraints();

		int panelheight = initTreePanel();
		treePanel.setPreferredSize(new Dimension(560, panelheight));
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
	 * The continuous-entry checkbox is only consulted in insert mode, and setModifyData hides it.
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
		btnPanel.setPreferredSize(new Dimension(560, 40));
		return btnPanel;
	}

	/**
	 * ctrlPanel is built but never added. Only directPanel is placed, and it fills the panel with
	 * full weight.
	 */
	private JPanel moneyPanel() {
		JPanel moneyPanel = new JPanel();
		moneyPanel.setBorder(new TitledBorder(null, "金额：", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		moneyPanel.setPreferredSize(new Dimension(560, 30));
		moneyPanel.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();

		JPanel ctrlPanel = new JPanel();
		ctrlPanel.setLayout(new GridBagLayout());

		initDirectPanel();
		directPanel.setPreferredSize(new Dimension(560, 10));
		con.gridy = 1;
		con.weightx = 100;
		con.weighty = 100;
		con.fill = GridBagConstraints.BOTH;
		moneyPanel.add(directPanel, con);

		return moneyPanel;
	}

	/**
	 * Loads bounds for the given sum in two parts. Records up to the current plan month come from
	 * loadPlanSumBound and all land in the current month's row. Later months come from
	 * loadPlanDetailBoundByMonth, one row each. If both lists are empty, it returns without
	 * changing any field or oldXMLData.
	 */
	private void setData(FCtrlRecordDTO dto) {

		int currentMonth = planNormalBusiness.getCurrentPlanMonth();
		WhereObject whereBefore = new WhereObject();

		whereBefore.setSpecialSql("and sum_id = '" + dto.getSum_id()
				+ "' and set_month<='" + currentMonth + "'");
		List listBeforeCurrentMonth = planNormalBusiness.loadPlanSumBound(
				panel.getUser(), whereBefore, new FPaginationDTO()).getDataList();
		WhereObject whereAfter = new WhereObject();
		whereAfter.setSpecialSql("and sum_id = '" + dto.getSum_id()
				+ "' and set_month>'" + currentMonth + "'");
		List listAfterCurrentMonth = planNormalBusiness.loadPlanDetailBoundByMonth(
				panel.getUser(), whereAfter, new FPaginationDTO())
				.getDataList();

		List list = new ArrayList();
		if (listBeforeCurrentMonth != null
				&& listBeforeCurrentMonth.size() > 0) {
			for (int i = 0; i < listBeforeCurrentMonth.size(); i++) {
				FCtrlRecordDTO cdto = (FCtrlRecordDTO) listBeforeCurrentMonth
						.get(i);
				// Rewrites the month of every earlier record to the current month. For example,
				// with the current month at 4, records for months 1 to 4 all fill the April row,
				// and the last one wins.
				cdto.setSet_month(currentMonth);
			}
			list.addAll(listBeforeCurrentMonth);
		}

		if (listAfterCurrentMonth != null && listAfterCurrentMonth.size() > 0) {
			list.addAll(listAfterCurrentMonth);
		}

		try {
			// The first record becomes oldXMLData, the template preworkForSave copies into each
			// voucher.
			if (list != null && list.size() > 0) {
				FCtrlRecordDTO cdto = (FCtrlRecordDTO) list.get(0);
				oldXMLData = cdto.toXMLData();
			} else {
				return;
			}
		} catch (Exception e) {
			throw new BaseException("DTO转换为XMLData时发生错误！");
		}

		for (int i = 0, n = list.size(); i < n; i++) {
			FCtrlRecordDTO cdto = (FCtrlRecordDTO) list.get(i);
			int month = cdto.getSet_month() - 1;
			// A set_month below 1 stops the loop, leaving the remaining records unshown.
			if (month < 0)
				return;

			FDecimalField field = (FDecimalField) textField.get(month * 3);
			field.setValue(new BigDecimal(cdto.getAvi_money()));
			field.setEditable(false);

			field = (FDecimalField) textField.get(month * 3 + 1);
			// Reducible equals available minus (used plus already reduced). For example, 1000 -
			// (300 + 200) = 500.
			field.setValue(new BigDecimal(cdto.getAvi_money())
					.subtract(new BigDecimal(cdto.getUse_money())
							.add(new BigDecimal(cdto.getMinus_money()))));
			field.setEditable(false);

			field = (FDecimalField) textField.get(month * 3 + 2);
			// Only rows that have a bound record get an editable reduction field. All other months
			// stay non-editable.
			field.setValue(new BigDecimal(0.0));
			field.setEditable(true);
		}

	}

	/**
	 * Fills only one month row, the current plan month if the voucher's month is not later than
	 * it, otherwise the voucher's own month. If no bound record is found, it returns before
	 * filling the element panel or any amount.
	 */
	private void setModifyData() {
		inputCheckBox.setVisible(false);
		int currentMonth = planNormalBusiness.getCurrentPlanMonth();
		WhereObject where = new WhereObject();
		List list;
		if (editDto.getSet_month() <= currentMonth) {
			where.setSpecialSql("and sum_id = '" + editDto.getToctrlid()
					+ "' and set_month<='" + currentMonth + "'");
			list = planNormalBusiness.loadPlanSumBoundIncludeZero(panel.getUser(),
					where, new FPaginationDTO()).getDataList();
		} else {
			where.setSpecialSql("and sum_id = '" + editDto.getToctrlid()
					+ "' and set_month='" + editDto.getSet_month() + "'");
			list = planNormalBusiness.loadPlanDetailBoundByMonth(panel.getUser(),
					where, new FPaginationDTO()).getDataList();
		}

		try {
			if (list == null || list.size() <= 0)
				return;
		} catch (Exception e) {
			throw new BaseException("DTO转换为XMLData时发生错误！");
		}
		FDecimalField field;

		// The element panel shows the edited voucher's elements and is disabled, so a modification
		// can change only the amount and the note.
		oldXMLData = editDto.toXMLData();

		treeCard.setData(oldXMLData);

		treeCard.setEnabled(false);
		for (int i = 0; i < treeCard.getComponentCount(); i++) {
			Component thisCom = treeCard.getComponent(i);
			thisCom.setEnabled(false);
		}
		treeCard.setEditable(false);
		FCtrlRecordDTO cdto = (FCtrlRecordDTO) list.get(0);

		if (editDto.getSet_month() <= currentMonth) {
			field = (FDecimalField) textField.get((currentMonth - 1) * 3);
		} else {
			field = (FDecimalField) textField.get((editDto.getSet_month() - 1) * 3);
		}
		field.setValue(new BigDecimal(cdto.getAvi_money()));
		field.setEditable(false);

		if (editDto.getSet_month() <= currentMonth) {
			field = (FDecimalField) textField.get((currentMonth - 1) * 3 + 1);
		} else {
			field = (FDecimalField) textField
					.get((editDto.getSet_month() - 1) * 3 + 1);
		}
		// Adds the voucher's own amount back: plan money is negative for a reduction. For example,
		// available 1000, used 300, reduced 200 and plan money -100 give 500 - (-100) = 600.
		field.setValue(new BigDecimal(cdto.getAvi_money())
				.subtract(
						(new BigDecimal(cdto.getUse_money()).add(new BigDecimal(
								cdto.getMinus_money())))).subtract(
						editDto.getPlan_money()));
		field.setEditable(false);

		if (editDto.getSet_month() <= currentMonth) {
			field = (FDecimalField) textField.get((currentMonth - 1) * 3 + 2);
		} else {
			field = (FDecimalField) textField
					.get((editDto.getSet_month() - 1) * 3 + 2);
		}
		field.setEditable(true);
		// 调减金额按正数显示
		if (editDto.getPlan_money().doubleValue() >= 0) {
			field.setValue(editDto.getPlan_money());
		} else {
			// A negative amount is shown without its leading minus sign. For example, -100.00 is
			// shown as "100.00".
			field.setValue(editDto.getPlan_money().toString().substring(1));
		}

		if (editDto.getRemark() != null)
			note.setValue(editDto.getRemark());

	}

	/**
	 * Resolves the bill type's COA through the bill type service. It returns the ele_code of each
	 * "row" entry of the COA detail, or an empty list when there are no rows.
	 */
	private List getEleCode(String billTypeCode) {
		List eleList = new ArrayList();
		CoaClient coaClient = new CoaClient();
		String coaId = ServiceFactory.getBillTypeServices().getBillTypeByCode(
				billTypeCode).getCoa_id();
		XMLData data = coaClient.getCoaDetailbyID(coaId);
		List codeList = (List) data.getSubObject("row");
		if (codeList == null)
			return eleList;
		for (int i = 0; i < codeList.size(); i++) {
			XMLData ele = (XMLData) codeList.get(i);
			String ele_code = (String) ele.get("ele_code");
			eleList.add(ele_code);
		}
		return eleList;
	}
}
