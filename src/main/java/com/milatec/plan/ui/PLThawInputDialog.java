/*
 * Shows a dialog where the user enters per-month thaw amounts against a plan record and saves them
 * as plan vouchers. The dialog has three parts: an element panel built from the record, a 12-month
 * money grid and a note field. The grid holds three fields per month (plan total, thawable amount,
 * thaw amount) in one flat list, indexed by month times three. In insert mode setData loads plan
 * and freeze bounds around the current plan month; in edit mode setModifyData fills one month from
 * the voucher. On save, preworkForSave turns each non-empty thaw field into a voucher holding the
 * negated amount, and saveAct or modifyAct sends them to the business layer. The constructors must
 * call init before uniqueOperation, because the dialog's size depends on the element panel's
 * height.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * @Description: 预算解冻录入对话框类
 */

public class PLThawInputDialog extends FDialog {

    /**
     * 标识符
     */
    private static final long serialVersionUID = 3971921033697233566L;
    /**
     * 连续录入复选按钮
     */
    private JCheckBox inputCheckBox;
    /**
     * "退出"
     */
    private FButton quitBtn;
    /**
     * "清空"
     */
    private FButton clearBtn;
    /**
     * 父窗体
     */
    private DisplayPanel panel;
    /**
     * 主控件
     */
    private FPanel treePanel;
    /**
     * Inner grid that holds the header labels, the 36 money fields and the note; created by
     * initDirectPanel and placed inside the money panel.
     */
    private JPanel directPanel;
    /**
     * 放控件的地方
     */
    private FInputPanel treeCard = null;
    /**
     * 是否是新增
     */
    boolean isInsertDialog;
    /**
     * 说明栏
     */
    private FTextField note;
    /**
     * 月份字符串
     */
    String[] month = {"一  月：", "二  月：", "三  月：", "四  月：", "五  月：", "六  月：",
                      "七  月：", "八  月：", "九  月：", "十  月：", "十一月：", "十二月："};
    /**
     * 成员变量：主面板的dto对象
     */
    private FCtrlRecordDTO dto;
    /**
     * Voucher being edited; only the edit constructor sets it, and in that mode dto stays null.
     */
    private PlanVoucherDTO editDto;
    /**
     * 成员变量：保存按钮对象
     */
    private FButton saveBtn;
	/**
	 * Fetched lazily in init; every load and save in the dialog goes through it.
	 */
	private IPlanNormalBusiness planNormalBusiness = null;
    /**
     * 存储文本框的对象
     */
    private List textField = new ArrayList();
    /**
     * 存储预算凭证对象的数组
     */
    private List dtoList = new ArrayList();

    /**
     * 树面板的高度
     */
    private int treePanelHeight;

    /**
     * 原始数据
     */
    private XMLData oldXMLData = null;

    /**
     * 对话框的宽度
     */
    private static final int WIDTH = 610;

    /**
     * 构造函数
     * 
     * @param parent
     *        主对话框
     * @param npanel
     *        数据模型
     */
    public PLThawInputDialog(JFrame parent, DisplayPanel npanel,
            FCtrlRecordDTO dto) {
        super(parent);
        // Must be set before init, which uses this flag to choose between setData and
        // setModifyData.
        isInsertDialog = true;
        this.dto = dto;
        panel = npanel;
        init();
        // Runs after init because it sizes the dialog from treePanelHeight, which initTreePanel
        // computes, and then shows the dialog.
        uniqueOperation();
    }

    public PLThawInputDialog(JFrame parent, DisplayPanel npanel,
            PlanVoucherDTO editDto) {
        super(parent);
        isInsertDialog = false;
        this.editDto = editDto;
        panel = npanel;
        init();
        // This voucher is later passed as the only old record to modifyPlanVoucher, so it carries
        // the 0 flag; saveAct sets 1 on new vouchers.
        editDto.setIs_busincrease(0);
        uniqueOperation();
    }

    /**
     * 函数名：init 全局初始化
     */
    private void init() {

		// The wait cursor stays on while data loads; uniqueOperation restores the default cursor.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (planNormalBusiness == null) {
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}
        /* 初始化对话框 */
        initDialog();
        // Insert mode fills every month from the plan record; edit mode fills only the voucher's
        // row and locks the element panel.
        if (isInsertDialog == true) {
            setData(dto);
        } else {
            setModifyData();
        }
        // Listeners are attached last because they refer to buttons and fields that initDialog has
        // just created.
        addListeners();

    }

    /**
     * 初始化对话框
     */
    void initDialog() {
        /* 设置整个MIS布局 */
        this.getContentPane().setLayout(new GridBagLayout());
        // One constraints object serves all three rows; fields not reset between rows, such as
        // gridx 0, carry over.
        GridBagConstraints frameCon = new GridBagConstraints();

        /* 取得主控件panel */
        int panelheight = initTreePanel();
        // The width is WIDTH - 50 = 560; the height comes from the count of visible element
        // controls.
        treePanel.setPreferredSize(new Dimension(WIDTH - 50, panelheight));
        frameCon.fill = GridBagConstraints.BOTH;
        frameCon.gridx = 0;
        frameCon.gridy = 0;
        frameCon.weightx = 100;
        // The element and button rows get no vertical weight, so extra height from resizing goes
        // only to the money row (weighty 100).
        frameCon.weighty = 0;
        this.getContentPane().add(treePanel, frameCon);

        /* 获取金额面板panel */
        JPanel moneyPanel = moneyPanel();
        frameCon.fill = GridBagConstraints.BOTH;
        frameCon.gridy = 1;
        frameCon.weightx = 100;
        frameCon.weighty = 100;
        this.getContentPane().add(moneyPanel, frameCon);

        /* 按钮FPanel */
        JPanel btnPanel = btnPanel();
        frameCon.gridy = 2;
        frameCon.weighty = 0;
        frameCon.fill = GridBagConstraints.HORIZONTAL;
        this.getContentPane().add(btnPanel, frameCon);
    }

    /**
     * 初始化主控件panel
     * 
     * @return int
     */
    public int initTreePanel() {
        treePanel = new FPanel();
        treePanel.setBorder(new TitledBorder(null, "要素：", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        /* 放main dialog的卡片的面板对象 */
        try {
            // The panel is built from UI id "001" and the user's bill type, bound to dto; a
            // ControlException is only printed, and the code goes on to read its subcontrols.
            treeCard = new FInputPanel();
            treeCard.create(
                panel.getCurrentUiID("001", 1), panel.getUser().getBilltype_code(),
                dto, null);
        } catch (ControlException e) {
            e.printStackTrace();
        }
        // Height rule: count visible subcontrols, round up to an even number, halve (two controls
        // per row) and allow 29 px per row. For example, 5 visible controls give 6, then 3 rows,
        // then 87 px.
        List comList = treeCard.getSubControls();
        treePanelHeight = 0;
        int n = comList.size();
        for (int i = 0; i < n; i++) {
            Component com1 = (Component) comList.get(i);
            if (com1.isVisible())
                treePanelHeight++;
        }
        if (treePanelHeight % 2 == 1)
            treePanelHeight += 1;
        treePanelHeight /= 2;
        treePanelHeight *= 29;

        treePanel.setLayout(new BorderLayout());
        treePanel.add(treeCard, BorderLayout.CENTER);
        return treePanelHeight;
    }

    /**
     * 函数名：moneyPanel() 获取金额布局
     * 
     * @return JPanel
     */
    private JPanel moneyPanel() {
        JPanel moneyPanel = new JPanel();
        moneyPanel.setBorder(new TitledBorder(null, "金额：",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null, null));
        // Only 30 px are requested, but weighty 100 in initDialog lets this row take the remaining
        // height.
        moneyPanel.setPreferredSize(new Dimension(WIDTH - 50, 30));
        moneyPanel.setLayout(new GridBagLayout());

        GridBagConstraints con = new GridBagConstraints();

        JPanel ctrlPanel = new JPanel();
        ctrlPanel.setLayout(new GridBagLayout());
        /* 要素 */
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
     * 函数名：获取金额录入面板
     */
    void initDirectPanel() {
        /* 内层面板 */
        directPanel = new JPanel();
        directPanel.setLayout(new GridBagLayout());

        // Before this grid is built, dtoList is padded to 12 vouchers, one per month, which
        // preworkForSave later fills or removes.
        GridBagConstraints con = new GridBagConstraints();
        /* 初始化预算凭证数据 */
        while (dtoList.size() < 12)
            dtoList.add(new PlanVoucherDTO());

        /* 初始化月份标签及文本框 */
        for (int i = 0; i < 12; i++) {
            // Each month appends three fields in a fixed order: this titled plan-total field, then
            // the thawable field, then the thaw field. Month m (1-based) therefore sits at indexes
            // (m-1)*3 to (m-1)*3+2; March, for example, is 6, 7 and 8.
            FDecimalField monthMoney = createDecimalField();
            monthMoney.setTitle(month[i]);
            monthMoney.setPreferredSize(new Dimension(130, 20));
            monthMoney.setProportion((float) 0.3);
            monthMoney.setEditable(false);
            /* 将组件加入List中 */
            textField.add(monthMoney);
            /* 加入可解冻金额、解冻金额 */
            textField.add(createDecimalField());
            // Both extra fields start read-only; setData and setModifyData make only the thaw
            // field of months with data editable.
            textField.add(createDecimalField());

        }

        /* 金额录入对话框 */
        FLabel label1 = new FLabel();
        // Two sets of three headers are needed because each grid row shows two months side by
        // side.
        FLabel label2 = new FLabel();
        FLabel label3 = new FLabel();
        FLabel label4 = new FLabel();
        FLabel label5 = new FLabel();
        FLabel label6 = new FLabel();
        label1.setTitle("计划总金额");
        label2.setTitle("可解冻金额");
        label3.setTitle("解冻金额");
        label4.setTitle("计划总金额");
        label5.setTitle("可解冻金额");
        label6.setTitle("解冻金额");
        /* 总标签面板 */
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
        /* 总录入面板 */
        con.insets = new Insets(3, 5, 3, 5);
        // The loop steps one month (three fields) at a time. When i is a multiple of 6, a new row
        // starts at column 0; otherwise the month goes to columns 3 to 5. So January (i=0) and
        // February (i=3) share row 1, and March (i=6) starts row 2.
        for (int i = 0; i < textField.size(); i += 3) {
            if (i % 6 == 0) {
                con.gridy++;
                con.gridx = 0;
            } else {
                con.gridx = 3;
            }
            // Only the titled plan-total field gets the 30 px extra width; the padding is reset
            // before its two neighbours are added.
            con.ipadx = 30;
            directPanel.add((FDecimalField) textField.get(i), con);
            con.ipadx = 0;
            con.gridx++;
            directPanel.add((FDecimalField) textField.get(i + 1), con);
            con.gridx++;
            directPanel.add((FDecimalField) textField.get(i + 2), con);
        }

        /* 说明栏 */
        con.gridx = 0;
        // The note goes below the last month row and spans all six columns.
        con.gridy++;
        con.gridwidth = 6;
        con.insets = new Insets(12, 10, 5, 10);
        note = new FTextField();
        note.setTitle("说  明");
        note.setPreferredSize(new Dimension(WIDTH - 10, 40));
        note.setProportion((float) 0.2);
        directPanel.add(note, con);
    }

    /**
     * 初始化金额文本框
     * 
     * @return
     */
    private FDecimalField createDecimalField() {
        /* 录入金额文本框并对易组件的属性进行设置 */
        FDecimalField monthMoney = new FDecimalField();
        // Entries cannot go below zero; the negative sign is added later in preworkForSave.
        monthMoney.setMinValue(0L);
        monthMoney.setProportion((float) 0.01);
        monthMoney.setTitle(" ");
        monthMoney.setPreferredSize(new Dimension(100, 20));
        monthMoney.setEditable(false);
        /* 为易组件中的文本框加上FocusListener */
        final JTextField field = (JTextField) monthMoney.getEditor();
        // Selecting all on focus lets typing replace the shown value instead of adding to it.
        field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                field.selectAll();
            }
        });

        /* 为系统中的文本框加上MouseListener */
        field.addMouseListener(new MouseAdapter() {
            // A mouse click also selects all, because clicking into a field that already has focus
            // fires no focus event.
            public void mouseClicked(MouseEvent e) {
                field.selectAll();
            }
        });

        return monthMoney;

    }

    /**
     * 函数名：获取按钮编辑布局
     * 
     * @return JPanel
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
     * 函数名：setData() 向界面中填充数据
     */
    private void setData(FCtrlRecordDTO dto) {
        // The plan records for dto's sum_id are split at the current plan month. Months up to and
        // including it come from the summed bound query; later months come from the per-month
        // detail query.
        int currentMonth = planNormalBusiness.getCurrentPlanMonth();

        WhereObject whereBefore = new WhereObject();
        whereBefore.setSpecialSql(new StringBuffer().append(
                "and sum_id = '").append(dto.getSum_id()).append(
                "' and set_month<='").append(currentMonth).append("'")
                .toString());
        List listBeforeCurrentMonth = planNormalBusiness
                .loadPlanSumBoundIncludeZero(panel.getUser(),
                        whereBefore, new FPaginationDTO()).getDataList();
        WhereObject whereAfter = new WhereObject();
        whereAfter.setSpecialSql(new StringBuffer().append(
                "and sum_id = '").append(dto.getSum_id()).append(
                "' and set_month>'").append(currentMonth).append("'")
                .toString());
        List listAfterCurrentMonth = planNormalBusiness
                .loadPlanDetailBoundByMonth(panel.getUser(), whereAfter,
                        new FPaginationDTO()).getDataList();
        List list = new ArrayList();
        // Summed records are relabelled to the current month, so they land in its row. For
        // example, with currentMonth 4, the sum for months 1 to 4 shows in the April row.
        if (listBeforeCurrentMonth != null && listBeforeCurrentMonth.size() > 0) {
            for (int i = 0; i < listBeforeCurrentMonth.size(); i++) {
                FCtrlRecordDTO cdto = (FCtrlRecordDTO) listBeforeCurrentMonth
                        .get(i);
                cdto.setSet_month(currentMonth);
            }
            list.addAll(listBeforeCurrentMonth);
        }
        if (listAfterCurrentMonth != null && listAfterCurrentMonth.size() > 0)
            list.addAll(listAfterCurrentMonth);

        // The freeze bounds are matched by fromctrlid equal to the plan's sum_id, split at the
        // current month in the same way.
        WhereObject freezeBef = new WhereObject();
        freezeBef.setSpecialSql(new StringBuffer().append(
                "and fromctrlid = '").append(dto.getSum_id()).append(
                "' and set_month<='").append(currentMonth).append("'")
                .toString());
        List freezeBefCurrentMonth = planNormalBusiness
                .loadFreezeSumBound(panel.getUser(), freezeBef,
                        new FPaginationDTO()).getDataList();
        WhereObject freezeAfter = new WhereObject();
        freezeAfter.setSpecialSql(new StringBuffer().append(
                "and fromctrlid = '").append(dto.getSum_id()).append(
                "' and set_month>'").append(currentMonth).append("'")
                .toString());
        List freezeAfterCurrentMonth = planNormalBusiness
                .loadFreezeDetailBoundByMonth(panel.getUser(),
                        freezeAfter, new FPaginationDTO()).getDataList();

        Map freezeMap = new HashMap();

        // Only exactly one summed freeze record counts; with none or several, the current month
        // gets no map entry and its thawable amount shows 0.
        if (freezeBefCurrentMonth != null && freezeBefCurrentMonth.size() == 1) {
            FCtrlRecordDTO cdto = (FCtrlRecordDTO) freezeBefCurrentMonth.get(0);
            // Thawable amount = avi_money - (use_money + minus_money). For example, 1000 - (200 +
            // 100) = 700.
            BigDecimal canuseMon = new BigDecimal(cdto.getAvi_money())
                    .subtract(new BigDecimal(cdto.getUse_money()).add(new BigDecimal(
                            cdto.getMinus_money())));
            // Map keys are month numbers as strings, so the lookup below must also use
            // Integer.toString of a 1-based month.
            freezeMap.put(Integer.toString(currentMonth), canuseMon);
        }
        if (freezeAfterCurrentMonth != null && freezeAfterCurrentMonth.size() > 0) {
            for (int i = 0; i < freezeAfterCurrentMonth.size(); i++) {
                FCtrlRecordDTO cdto = (FCtrlRecordDTO) freezeAfterCurrentMonth
                        .get(i);
                BigDecimal canuseMon = new BigDecimal(cdto.getAvi_money())
                        .subtract(new BigDecimal(cdto.getUse_money()).add(new BigDecimal(
                                cdto.getMinus_money())));
                freezeMap.put(Integer.toString(cdto.getSet_month()), canuseMon);
            }
        }

        try {
            // With no plan records, the method returns before any field is filled and leaves
            // oldXMLData unchanged.
            if (list == null || list.size() <= 0)
                return;
            FCtrlRecordDTO cdto = (FCtrlRecordDTO) list.get(0);
            // The first record's data becomes the base that preworkForSave merges the element
            // panel into; preworkForSave also reads sum_id from it.
            oldXMLData = cdto.toXMLData();
        } catch (Exception e) {
            throw new BaseException("DTO转换为XMLData时发生错误！");
        }
        int n = list.size();
        for (int i = 0; i < n; i++) {
            FCtrlRecordDTO cdto = (FCtrlRecordDTO) list.get(i);

            // Converts the 1-based month to a 0-based row; a month of 0 or less ends the fill,
            // skipping any records after it.
            int month = cdto.getSet_month() - 1;
            if (month < 0)
                return;
            /* 计划数 */
            FDecimalField field = (FDecimalField) textField.get(month * 3);
            // The plan total shows avi_money, read-only.
            field.setValue(new BigDecimal(cdto.getAvi_money()));
            field.setEditable(false);

            /* 可解冻预算 */
            field = (FDecimalField) textField.get((month) * 3 + 1);
            BigDecimal canuseMon = (BigDecimal) freezeMap.get(Integer
                    .toString(month + 1));
            // A month with no freeze record shows 0 thawable, so any nonzero thaw entry for it
            // fails the check in preworkForSave.
            if (canuseMon == null)
                canuseMon = new BigDecimal(0);
            field.setValue(canuseMon);
            field.setEditable(false);

            /* 录入金额 */
            field = (FDecimalField) textField.get((month) * 3 + 2);
            // The thaw field is reset to 0 and made editable; only months that have a plan record
            // become editable.
            field.setValue(new BigDecimal(0));
            field.setEditable(true);
        }
    }

    /**
     * 函数名：setModifyData() 设置修改时的传递数据
     */
    private void setModifyData() {
        // Continuous input is hidden because an edit always closes the dialog after a successful
        // save.
        inputCheckBox.setVisible(false);
        int currentMonth = planNormalBusiness.getCurrentPlanMonth();

        WhereObject where = new WhereObject();
        BigDecimal canuseMon = null;
        List freezeList = null;
        List list;
        // A voucher dated at or before the current month is read from summed bounds up to the
        // current month; a later voucher is read from its exact month. The freeze query here
        // matches sum_id to the voucher's toctrlid.
        if (editDto.getSet_month() <= currentMonth) {
            where.setSpecialSql(new StringBuffer().append(
                    "and sum_id = '").append(editDto.getFromctrlid()).append(
                    "' and set_month<='").append(currentMonth).append("'")
                    .toString());
            list = planNormalBusiness.loadPlanSumBoundIncludeZero(
                    panel.getUser(), where, new FPaginationDTO())
                    .getDataList();

            WhereObject freezeBef = new WhereObject();
            freezeBef.setSpecialSql(new StringBuffer().append(
                    "and sum_id = '").append(editDto.getToctrlid()).append(
                    "' and set_month<='").append(currentMonth).append("'")
                    .toString());
            freezeList = planNormalBusiness.loadFreezeSumBound(
                    panel.getUser(), freezeBef, new FPaginationDTO())
                    .getDataList();
        } else {
            where.setSpecialSql(new StringBuffer().append(
                    "and sum_id = '").append(editDto.getFromctrlid()).append(
                    "' and set_month='").append(editDto.getSet_month()).append(
                    "'").toString());
            list = planNormalBusiness.loadPlanDetailBoundByMonth(
                    panel.getUser(), where, new FPaginationDTO())
                    .getDataList();

            WhereObject freezeAfter = new WhereObject();
            freezeAfter.setSpecialSql(new StringBuffer().append(
                    "and sum_id = '").append(editDto.getToctrlid()).append(
                    "' and set_month='").append(editDto.getSet_month()).append(
                    "'").toString());
            freezeList = planNormalBusiness.loadFreezeDetailBoundByMonth(
                    panel.getUser(), freezeAfter, new FPaginationDTO())
                    .getDataList();
        }
        // As in setData, only a single freeze record gives a thawable amount; otherwise it stays
        // 0.
        if (freezeList != null && freezeList.size() == 1) {
            FCtrlRecordDTO cdto = (FCtrlRecordDTO) freezeList.get(0);
            canuseMon = new BigDecimal(cdto.getAvi_money())
                    .subtract(new BigDecimal(cdto.getUse_money()).add(new BigDecimal(
                            cdto.getMinus_money())));
        }
        if (canuseMon == null)
            canuseMon = new BigDecimal(0);

        try {
            // Without plan rows, the method returns before the element panel is filled or locked.
            if (list == null || list.size() <= 0)
                return;
        } catch (Exception e) {
            throw new BaseException("DTO转换为XMLData时发生错误！");
        }
        // The voucher's own data is shown in the element panel, and the panel is locked so that
        // only the amount and the note can change.
        oldXMLData = editDto.toXMLData();
        treeCard.setData(oldXMLData);
        treeCard.setEnabled(false);
        // Each direct child is disabled too, since disabling the container alone leaves its
        // children enabled in Swing.
        for (int i = 0; i < treeCard.getComponentCount(); i++) {
            Component thisCom = treeCard.getComponent(i);
            thisCom.setEnabled(false);
        }
        treeCard.setEditable(false);

        FCtrlRecordDTO cdto = (FCtrlRecordDTO) list.get(0);
        /* 计划数 */
        FDecimalField field;
        // The row used matches the split above: the current month for earlier vouchers, otherwise
        // the voucher's own month.
        if (editDto.getSet_month() <= currentMonth) {
            field = (FDecimalField) textField.get((currentMonth - 1) * 3);
        } else {
            field = (FDecimalField) textField.get((editDto.getSet_month() - 1) * 3);
        }
        field.setValue(new BigDecimal(cdto.getAvi_money()));
        field.setEditable(false);

        /* 可解冻预算 */
        if (editDto.getSet_month() <= currentMonth) {
            field = (FDecimalField) textField
                    .get((currentMonth - 1) * 3 + 1);
        } else {
            field = (FDecimalField) textField
                    .get((editDto.getSet_month() - 1) * 3 + 1);
        }
        // plan_money is stored negated by preworkForSave, so subtracting it adds the voucher's own
        // thaw back. For example, 700 - (-200) = 900, which is the amount available to this edit.
        field.setValue(canuseMon.subtract(editDto.getPlan_money()));
        field.setEditable(false);

        /* 录入金额 */
        if (editDto.getSet_month() <= currentMonth) {
            field = (FDecimalField) textField
                    .get((currentMonth - 1) * 3 + 2);
        } else {
            field = (FDecimalField) textField
                    .get((editDto.getSet_month() - 1) * 3 + 2);
        }
        field.setEditable(true);
        // A negative amount is shown without its sign by dropping the first character of its
        // string form; "-200.00", for example, becomes "200.00".
        if (editDto.getPlan_money().doubleValue() >= 0)
            field.setValue(editDto.getPlan_money());
        else
            field.setValue(editDto.getPlan_money().toString().substring(1));

        /* 说明 */
        if (editDto.getRemark() != null)
            note.setValue(editDto.getRemark());
    }

    /**
     * 函数名：addListeners() 添加事件监听器
     */
    void addListeners() {
        // Save flow: build vouchers from the fields, then insert or modify. Afterwards, dtoList is
        // padded back to 12 entries, because preworkForSave removes the months left empty.
        saveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                /* 填充PlanVoucherDTO托对像到List中 */
                if (preworkForSave() == false) {
                    // 重新初始化 dto 数组
                    while (dtoList.size() < 12)
                        dtoList.add(new PlanVoucherDTO());
                    // Validation failed; dtoList has just been topped up to 12 with new empty
                    // vouchers, and the entries kept from this attempt are reused on the next one.
                    return;
                }
                boolean resultFlag;
                if (isInsertDialog == true) {
                    /* 保存预算凭证 */
                    resultFlag = saveAct();
                    if (resultFlag == true) {
                        /* 如果是连续录入，则保存后不退出 */
                        if (!inputCheckBox.isSelected()) {
                            dispose();
                            return;
                        }
                    }
                } else {
                    /* 修改预算凭证 */
                    resultFlag = modifyAct();
                    if (resultFlag == true) {
                        // A successful edit refreshes the parent page before closing.
                        panel.onJumpCurrentPage();
                        dispose();
                        return;
                    }
                }
                // 重新初始化 dto 数组
                while (dtoList.size() < 12)
                    dtoList.add(new PlanVoucherDTO());
                // After a continuous-mode insert, the fields are reloaded so that the thawable
                // amounts reflect the vouchers just saved; the note keeps its text.
                if (resultFlag == true)
                    setData(dto);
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
                int n = textField.size();
                // Starts at index 2 and steps by 3, so only the 12 thaw fields are cleared; plan
                // totals and thawable amounts stay.
                for (int i = 2; i < n; i += 3) {
                    text = (FDecimalField) textField.get(i);
                    text.setValue(null);
                }
                note.setValue("");
            }
        });
    }

    /* 函数名：保存触发事件 */
    private boolean saveAct() {
        PlanVoucherDTO temDto = null;
        // One group number is shared by every voucher saved in this batch.
        String timeStr = PlatformTools.groupNo();
        int n = dtoList.size();
        for (int i = 0; i < n; i++) {
            temDto = (PlanVoucherDTO) dtoList.get(i);
            temDto.setGroup_no(timeStr);
            // Marks each voucher as an insert; the edit path sets this flag to 0 instead.
            temDto.setIs_busincrease(1);
            if (note.getValue() != null)
                temDto.setRemark(note.getValue().toString());
        }

        try {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// All months are sent in one call; on success the parent page is refreshed before
			// returning.
			if (planNormalBusiness.insertPlanVoucher(dtoList, panel.getUser(), "003")) {
                PlatformTools.showSuccessDialog("信息录入成功。");
                panel.onJumpCurrentPage();
                return true;
            } else {
                PlatformTools.showFailDialog("录入失败。");
                return false;
            }
        } catch (BaseException ee) {
            // Only BaseException is caught and shown here; any other exception reaches the
            // listener.
            ExceptionHandler.showErrorDialog(ee);
            return false;
        } finally {
            // Runs on success, failure and exception, so the wait cursor never stays on.
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /* 函数名：修改触发事件 */
    private boolean modifyAct() {
        // The old side of the change holds only the voucher that was opened for editing.
        List oldList = new ArrayList();
        oldList.add(editDto);
        PlanVoucherDTO temDto = null;

        int currentMonth = planNormalBusiness.getCurrentPlanMonth();

        int n = dtoList.size();
        for (int i = 0; i < n; i++) {
            temDto = (PlanVoucherDTO) dtoList.get(i);
            if (note.getValue() != null)
                temDto.setRemark(note.getValue().toString());
            else
                temDto.setRemark(null);
            // Months earlier than the current plan month are moved up to it.
            if (temDto.getSet_month() < currentMonth) /* 处理过度状况 */
                temDto.setSet_month(currentMonth);
        }
        try {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// The old voucher and the rebuilt list are sent together, so the business layer can
			// swap one for the other.
			if (planNormalBusiness.modifyPlanVoucher(oldList, dtoList, panel.getUser())) {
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
     * 函数名：preworkForSave() 保存前的一些处理
     * 
     * @return boolean
     */
    private boolean preworkForSave() {
        XMLData data = new XMLData();
        // Current element-panel values; these override the matching keys of oldXMLData in the
        // merge below.
        data = treeCard.getData();

        // month follows the grid row, not the list index. When an empty month is removed, i steps
        // back but month still advances, so with the 12 entries the dialog keeps, month runs from
        // 1 to 12. For example, if January is empty, the voucher at index 0 is removed and the
        // next one, now at index 0, takes February.
        int month = 1;
        /* 利用XMLData填充dto对象 */
        for (int i = 0; i < dtoList.size(); i++) {
            PlanVoucherDTO temdto = (PlanVoucherDTO) dtoList.get(i);
            try {
                // putAll changes oldXMLData itself, so the merged values stay in it for later
                // vouchers and later saves.
                if (oldXMLData != null) {
                    oldXMLData.putAll(data);
                    PlatformTools.populate(temdto, oldXMLData);
                } else
                    PlatformTools.populate(temdto, data);

                /* 计划类型 */
                temdto.setPl_code("004");
                /* 封装dto对像 */
                /* 拷贝XMLData的相关字段 */
                if (isInsertDialog == true) {
                    // A NullPointerException here, such as when oldXMLData was never set because
                    // no plan records loaded, is caught below and aborts the save.
                    temdto.setFromctrlid(oldXMLData.getSubObject("sum_id")
                            .toString());
                    temdto.setToctrlid(null);
                }
                /* 单据类型 */
                temdto.setBilltype_code(panel.getUser().getBilltype_code());
                // Each voucher gets flow id 0 and the user's bill type.
                temdto.setFlow_id((long) 0);
            } catch (NullPointerException exception) {
                exception.printStackTrace();
                // Returns false with a stack trace only; the user sees no message for this case.
                return false;
            }
            /* 获取月份的金额 */
            FDecimalField temText = (FDecimalField) textField
                    .get(month * 3 - 1);
            // Index month*3-1 is that month's thaw field (1 for January gives 2). A hidden, null
            // or zero value counts as empty, and the voucher is removed.
            if (temText.isVisible() == true && temText.getValue() != null
                    && (new BigDecimal(temText.getValue().toString())
                            .doubleValue() - 0.0) != 0) {
                /* 判断解冻金额是否超过可解冻金额 */
                FDecimalField canAdjustMoneyText = (FDecimalField) textField
                        .get(month * 3 - 2);
                // Index month*3-2 is the thawable field. A null value, or an entry above it, stops
                // the save; for example, 500 available with 600 entered gives a negative
                // difference and the month's error message.
                if ((canAdjustMoneyText.getValue() == null) || (new BigDecimal(
                        canAdjustMoneyText.getValue().toString())
                        .subtract(
                                new BigDecimal(temText.getValue()
                                        .toString())).signum() == -1)) {
                    PlatformTools.showFailDialog(new StringBuffer()
                            .append(String.valueOf(month)).append(
                                    "月份录入金额超过可解冻金额，录入失败！")
                            .toString());
                    return false;
                }
                // The voucher takes the grid row's month, whatever month it held before.
                temdto.setSet_month(month);
                try {
                    // All three amounts are stored as the negated entry; an entry of 200, for
                    // example, is stored as -200.
                    temdto.setInput_money(new BigDecimal("0")
                            .subtract(new BigDecimal(temText
                                    .getValue().toString())));
                    temdto.setAdvice_money(new BigDecimal("0")
                            .subtract(new BigDecimal(temText
                                    .getValue().toString())));
                    temdto.setPlan_money(new BigDecimal("0")
                            .subtract(new BigDecimal(temText
                                    .getValue().toString())));
                } catch (NumberFormatException nfe) {
                    // After the message, a BaseException is thrown out of the save listener
                    // instead of returning false.
                    PlatformTools.showFailDialog("对不起，程序有错误！");
                    throw new BaseException("bad input!");
                }
            } else {
                // remove that empty dto data
                dtoList.remove(i);
                // Steps i back so the entry that shifted into the removed slot is checked next.
                i--;
            }
            month++;
        }

        // If every month was empty, the list is now empty and the listener pads it back to 12.
        if (dtoList.size() <= 0) {
            PlatformTools.showFailDialog("录入金额全部为空，不能进行操作。");
            return false;
        }
        return true;
    }

    /**
     * 函数名：uniqueOperation 唯一操作
     */
    private void uniqueOperation() {
        // The width is WIDTH + 220 = 830, and the height grows with the element panel; for
        // example, 87 px gives 437.
        this.setSize(WIDTH + 220, 350 + treePanelHeight);
        Dimension dim = this.getToolkit().getScreenSize();
        // Centres the dialog on the screen using its final size.
        this.setLocation((dim.width - this.getWidth()) / 2, (dim.height - this
                .getHeight()) / 2);
        this.setTitle("计划解冻录入");
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setResizable(true);
        // Ends the wait cursor set at the start of init.
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.setVisible(true);
        this.setModal(true);
    }
}
