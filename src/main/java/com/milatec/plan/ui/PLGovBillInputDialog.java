/*
 * Shows a modal dialog for entering or editing a government procurement master bill and its detail
 * plan lines. A form at the top holds the master bill, and a two-part list below shows the bill's
 * detail lines above the budget lines still available to it. Both constructors build the widgets,
 * start background loads for both lists and then open the dialog, which blocks until quit disposes
 * it. The master bill held in currentGovBillDTO is shared state: saving sets it, and the detail
 * buttons, deletion, refresh and quit all read it. Detail lines are added, edited or removed
 * through child dialogs or the business service, and the lists are reloaded afterwards.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.DoubleListWithExplain;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.thread.LoadGovBudgetBound;
import com.milatec.plan.ui.thread.LoadGovPlanVoucherData;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PLGovBillInputDialog extends FDialog {

    private static final long serialVersionUID = 1704428639989552927L;

    /**
     * Service used for every load, save and delete in this dialog; it is taken from the factory
     * when the instance is created.
     */
    IPlanNormalBusiness planNormalBusiness = BusinessFactory
            .getPlanNormalBusiness();

    private DisplayPanel panel;

    DoubleListWithExplain doubleList;

    private FInputPanel inputPanel;

    private FListPanel detailPlanPanel;

    FListPanel budgetPanel;

    private JPanel btnPanel;

    private JPanel detailBtnPanel;

    private FButton addBtn;

    private FButton addBtn2;

    private FButton modiBtn;

    private FButton deleBtn;

    private FButton saveMainBtn;

    private FButton quitBtn;

    private PlanGovBillDTO currentGovBillDTO;

    /**
     * 0 when the dialog was opened for a new master bill, 1 when it was opened for an existing
     * one; initComponent reads it to choose between loading the form and defaulting the month.
     */
    private int functionType;

    private FTreeAssistInput enTree;

    /**
     * Code ("chr_code") of the unit last picked in the unit tree; null until the tree fires a
     * change.
     */
    private String enCode;

    /**
     * Only read and written through isDoWorkflow and setDoWorkflow; nothing else in this dialog
     * uses it.
     */
    private boolean isDoWorkflow;

    /**
     * Red reminder label, added to the button row once a master bill exists.
     */
    private FLabel remindPanel;

    /**
     * Builds no components, so every widget field and panel stays null.
     */
    public PLGovBillInputDialog() {

    }

    /**
     * 新增政采主单构造方法
     * 
     * @param parent
     * @param fromPanel
     */
    public PLGovBillInputDialog(JFrame parent, DisplayPanel fromPanel) {
        super(parent);
        // functionType must be set before initComponent, which reads it to default the month box.
        this.functionType = 0;
        this.initComponent(fromPanel);
        // 1.界面组件数据初始化
        this.detailPlanPanel.setData((List) null);
        // Passing null loads available budget lines without filtering by unit.
        this.showBudgetData(null);
        // Must come last: initDialog makes the dialog modal and visible, so the constructor blocks
        // there until the dialog is disposed.
        this.initDialog();
    }

    public PLGovBillInputDialog(JFrame parent, DisplayPanel fromPanel,
            PlanGovBillDTO govBillDTO) {
        super(parent);
        // The bill is stored before initComponent so that the form is filled from it, the unit
        // tree is locked and the detail buttons stay visible.
        this.functionType = 1;
        this.currentGovBillDTO = govBillDTO;

        this.initComponent(fromPanel);
        // 1.界面组件数据初始化
        this.showDetailPlanData(govBillDTO.getId());
        if (this.currentGovBillDTO != null) {
            // Available budget lines are limited to the bill's own unit.
            this.showBudgetData(this.currentGovBillDTO.getEn_code());
        }

        this.initDialog();
    }

    /**
     * Builds the form, the two lists and the button row, then wires the listeners. It relies on
     * functionType and currentGovBillDTO already being set by the calling constructor. Any failure
     * while creating the form or tables is logged and rethrown as PlatformException, so the dialog
     * is never shown half built.
     */
    private void initComponent(DisplayPanel fromPanel) {
        this.panel = fromPanel;
        this.getContentPane().setLayout(new BorderLayout());
        // 1.输入表单
        this.inputPanel = new FInputPanel();
        this.inputPanel.setBorder(new TitledBorder(null, "政府采购主单内容录入:",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null, null));
        // 2.双列表（上部:计划明细；底部：可用指标）
        this.doubleList = new DoubleListWithExplain();
        // 2.1双列表的分页条不可见
        this.doubleList.setHighPageRollerVisible(false);
        // 2.2获取双列表上下部表格控件
        this.detailPlanPanel = this.doubleList.getHighTable();
        this.budgetPanel = this.doubleList.getLowTable();
        // 2.3上下部表格控件的行高
        this.detailPlanPanel.setRowHeight(16);
        this.budgetPanel.setRowHeight(16);
        // 2.4设置双列表上下部表格的标题
        this.doubleList.setHighTitle("采购计划明细单:");
        this.doubleList.setLowTitle("可用指标列表:");
        // 3.初始化控件
        try {
            // 3.1初始化输入表单
            this.inputPanel.create(this.panel.getCurrentUiID("001", 1));
            // The unit tree is kept in a field because its selection drives enCode and the budget
            // list filter.
            this.enTree = (FTreeAssistInput) this.inputPanel
                    .getSubControl("en_id");
            // 设置预算单位
            if (this.functionType == 1) {
                this.inputPanel.setDataByDto(this.currentGovBillDTO);
                // 预算单位不可修改
                this.enTree.setEnabled(false);
            }

            // 设置当前月份为月份默认显示，但用户可以修改
            if (this.functionType == 0) {
                FComboBox setMonthBox = (FComboBox) this.inputPanel
                        .getSubControl("set_month");
                // 当前是本月份，其值应该减一
                setMonthBox.setSelectedIndex(this.planNormalBusiness
                        .getCurrentPlanMonth() - 1);
            }
            // 3.2初始化双列表表格控件
            this.detailPlanPanel.create(this.panel.getCurrentUiID("002", 2));
            this.budgetPanel.create(this.panel.getCurrentUiID("002", 3));
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
            throw new PlatformException(e);
        }
        // 4.初始化各按钮
        // 4.1初始化“保存主单”按钮
        JPanel mainBtnPanel = new JPanel();
        this.saveMainBtn = new FButton("saveMainBtn", "保存主单");
        this.saveMainBtn.setBorderVisible(true);
        mainBtnPanel.add(this.saveMainBtn);
        // 4.2初始化“新增”，“修改”，“删除”明细按钮
        this.detailBtnPanel = new JPanel();
        this.addBtn = new FButton("addBtn1", "按指标新增");
        this.addBtn.setBorderVisible(true);
        this.detailBtnPanel.add(this.addBtn);

        this.addBtn2 = new FButton("addBtn2", "新增自筹");
        this.addBtn2.setBorderVisible(true);
        this.detailBtnPanel.add(this.addBtn2);

        this.modiBtn = new FButton("modiBtn", "修改明细");
        this.modiBtn.setBorderVisible(true);
        this.detailBtnPanel.add(this.modiBtn);

        this.deleBtn = new FButton("delete", "删除明细");
        this.deleBtn.setBorderVisible(true);
        this.detailBtnPanel.add(this.deleBtn);
        // 4.3初始化“退出”按钮
        JPanel otherPanel = new JPanel();
        this.quitBtn = new FButton("quitBtn", "退出");
        this.quitBtn.setBorderVisible(true);
        otherPanel.add(this.quitBtn);
        FLabel lable = new FLabel();
        lable.setTitle("如果要录入新单，请点击退出按钮后重新录入！");
        lable.setTitleColor("#FF0000");
        // 4.4将所有按钮放至按钮组里
        this.btnPanel = new JPanel();
        this.btnPanel.setLayout(new FlowLayout());
        this.btnPanel.add(mainBtnPanel);
        this.btnPanel.add(this.detailBtnPanel);
        this.btnPanel.add(otherPanel);
        this.remindPanel = new FLabel();
        this.remindPanel.setTitle("如果要录入新单，请点击退出按钮后重新录入！");
        this.remindPanel.setTitleColor("#FF0000");
        // With no master bill yet, the detail buttons are removed; they are put back only after
        // the first successful save.
        if (this.currentGovBillDTO == null) {
            this.btnPanel.remove(this.detailBtnPanel);
        } else {
            // An existing bill can only be re-saved, so the main button starts in "modify" mode
            // and shows the reminder.
            this.saveMainBtn.setText("修改主单");
            this.btnPanel.add(this.remindPanel);
        }
        // 5.将按钮组和双列表至于同一个面板中
        JPanel detailPanel = new JPanel();
        detailPanel.setLayout(new BorderLayout());
        detailPanel.add(this.btnPanel, BorderLayout.NORTH);
        detailPanel.add(doubleList, BorderLayout.CENTER);
        // Only the two tables are needed here, so the explanation area of the double list is
        // hidden.
        this.doubleList.hideExplainArea(true);
        // 6.将输入表单和上面的面板放置到其所在的dialog的panl里
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(this.inputPanel, BorderLayout.NORTH);
        this.getContentPane().add(detailPanel, BorderLayout.CENTER);
        // 7.事件监听
        this.addListeners();
    }

    /**
     * Registers every listener. Most handlers reach the shared state through
     * PLGovBillInputDialog.this, so a change to currentGovBillDTO made by one handler is seen by
     * all the others.
     */
    private void addListeners() {
        this.enTree.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce) {
                XMLData enXMLData = PLGovBillInputDialog.this.enTree
                        .getSelectedData();
                // A change that leaves nothing selected is ignored, which keeps the previous
                // enCode and budget filter.
                if (enXMLData == null) {
                    return;
                }
                PLGovBillInputDialog.this.enCode = (String) enXMLData
                        .get("chr_code");
                // The unit code is written onto an existing bill so that refresh can later filter
                // the budget list without asking the tree again.
                if (PLGovBillInputDialog.this.currentGovBillDTO != null) {
                    PLGovBillInputDialog.this.currentGovBillDTO
                            .setEn_code(PLGovBillInputDialog.this.enCode);
                }
                // Each time a unit is picked, the available budget list is reloaded for that unit.
                PLGovBillInputDialog.this
                        .showBudgetData(PLGovBillInputDialog.this.enCode);

            }
        });
        // 保存主单按钮监听
        this.saveMainBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    PLGovBillInputDialog.this.setCursor(new Cursor(
                            Cursor.WAIT_CURSOR));
                    // A false result means saveGovBill has already shown its own message, so the
                    // handler only stops.
                    boolean res = PLGovBillInputDialog.this.saveGovBill();
                    if (res == false) {
                        return;
                    }
                    // The button text marks whether this is the first save. After the first save
                    // the detail buttons are inserted at index 1, between the save button and the
                    // quit button, the reminder is appended, and later saves only report success.
                    if (PLGovBillInputDialog.this.saveMainBtn.getText().equals(
                            "保存主单")) {
                        PLGovBillInputDialog.this.saveMainBtn.setText("修改主单");
                        PLGovBillInputDialog.this.btnPanel.add(
                                PLGovBillInputDialog.this.detailBtnPanel, 1);
                        PLGovBillInputDialog.this.btnPanel
                                .add(PLGovBillInputDialog.this.remindPanel);
                        PlatformTools
                                .showSuccessDialog("主单保存成功，请添加明细计划");
                    } else {
                        PlatformTools.showSuccessDialog("主单修改成功。");
                    }

                    // Once a bill is saved its unit can no longer change, so the tree is locked
                    // and the bill takes the last chosen unit code.
                    if (PLGovBillInputDialog.this.currentGovBillDTO != null) {
                        PLGovBillInputDialog.this.enTree.setEnabled(false);
                        PLGovBillInputDialog.this.currentGovBillDTO
                                .setEn_code(PLGovBillInputDialog.this.enCode);
                    }
                } catch (Exception ex) {
                    // Errors here are only logged and not rethrown; the finally block still
                    // restores the cursor.
                    LogClient.error(ex.getMessage());
                } finally {
                    PLGovBillInputDialog.this.setCursor(new Cursor(
                            Cursor.DEFAULT_CURSOR));
                }

            }
        });
        // 按指标新增明细按钮监听
        this.addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PLGovBillInputDialog.this.setCursor(new Cursor(
                        Cursor.WAIT_CURSOR));
                // The selected available budget row is the source of the new detail line, so a row
                // must be chosen first.
                XMLData data = PLGovBillInputDialog.this.budgetPanel
                        .getCurrentRow();
                try {
                    if (data == null) {
                        PlatformTools.showFailDialog("请先选择可用指标!");
                    } else {
                        FCtrlRecordDTO ctrlRecordDTO = new FCtrlRecordDTO();
                        // The XML row is turned into a control record DTO, the shape the by-budget
                        // input dialog expects.
                        ctrlRecordDTO.copy(data);
                        // The shared user object itself is marked "INPUT", unlike the delete path,
                        // which marks a clone.
                        PLGovBillInputDialog.this.panel.getUser().setActionType(
                                "INPUT");
                        new PLGovInputByBudgetDialog(
                                PLGovBillInputDialog.this, ctrlRecordDTO);
                    }
                } catch (Exception ex) {
                    LogClient.error(ex.getMessage());
                    throw new PlatformException(ex);
                } finally {
                    PLGovBillInputDialog.this.setCursor(new Cursor(
                            Cursor.DEFAULT_CURSOR));
                }
            }
        });

        // 新增自筹明细按钮监听
        this.addBtn2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A null third argument opens the self-funded dialog for a new line rather than
                // for editing.
                new PLGovBillSelfDialog(
                        PLGovBillInputDialog.this, PLGovBillInputDialog.this.panel,
                        null);
            }
        });

        // 修改明细按钮监听
        this.modiBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                List xmlList = PLGovBillInputDialog.this.detailPlanPanel
                        .getSelectedData();
                // Editing needs exactly one selected line: none and more than one are both refused
                // with their own messages. For example, three selected lines produce "您选择了3条数据…".
                if (xmlList == null || xmlList.size() <= 0) {
                    PlatformTools.showFailDialog("请先选择一条计划明细!");
                } else if (xmlList.size() > 1) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("您选择了").append(xmlList.size())
                            .append("条数据，只能选择一条记录数据进行修改。");
                    PlatformTools.showFailDialog(sb.toString());
                } else {
                    try {
                        PLGovBillInputDialog.this.setCursor(new Cursor(
                                Cursor.WAIT_CURSOR));
                        XMLData data = (XMLData) xmlList.get(0);
                        PlanVoucherDTO dto = new PlanVoucherDTO();
                        dto.copy(data);
                        // 根据单据类型弹出不同的界面,按照业务子类型(268)
                        if (dto.getBilltype_code().trim().equals("268")) {
                            // 按自筹修改
                            new PLGovBillSelfDialog(
                                    PLGovBillInputDialog.this,
                                    PLGovBillInputDialog.this.panel, dto);

                        } else {
                            // 按指标修改
                            new PLGovInputByBudgetDialog(
                                    PLGovBillInputDialog.this, dto);
                        }
                    } catch (Exception ex) {
                        LogClient.error(ex.getMessage());
                        throw new PlatformException(ex);
                    } finally {
                        PLGovBillInputDialog.this.setCursor(new Cursor(
                                Cursor.DEFAULT_CURSOR));
                    }

                }
            }
        });
        // 删除明细按钮监听
        this.deleBtn.addActionListener(new ActionListener() {
            // Deletes the selected detail lines after confirmation. The bill's amount is lowered
            // before the service call, so the service receives the reduced total along with the
            // lines, and the dialog refreshes afterwards.
            public void actionPerformed(ActionEvent e) {
                List xmlList = PLGovBillInputDialog.this.detailPlanPanel
                        .getSelectedData();
                BigDecimal totalDeleteMoney = new BigDecimal(0);
                if (xmlList == null || xmlList.size() <= 0) {
                    PlatformTools.showFailDialog("请先选择要删除的计划明细!");
                } else {
                    List dtoList = new ArrayList();
                    // Sums the plan money of every selected line; for example, lines of 200 and
                    // 300 give a total of 500.
                    for (int i = 0; i < xmlList.size(); i++) {
                        XMLData xmlData = (XMLData) xmlList.get(i);
                        PlanVoucherDTO planDTO = new PlanVoucherDTO();
                        planDTO.copy(xmlData);
                        totalDeleteMoney = totalDeleteMoney.add(planDTO
                                .getPlan_money());
                        dtoList.add(planDTO);
                    }
                    StringBuffer stb = new StringBuffer();
                    stb.append("确定将选定的").append(dtoList.size())
                            .append("条记录删除?");
                    MessageBox msgBox = new MessageBox(stb.toString(), 2, 3);
                    msgBox.setVisible(true);
                    // Only a dialog result of 1 continues; any other answer leaves the data
                    // untouched.
                    if (1 != msgBox.getResult()) {
                        return;
                    }
                    try {
                        PLGovBillInputDialog.this.setCursor(new Cursor(
                                Cursor.WAIT_CURSOR));
                        // 在界面显示金额减去部分
                        BigDecimal newBillMoney = PLGovBillInputDialog.this.currentGovBillDTO
                                .getPlan_money().subtract(totalDeleteMoney);
                        PLGovBillInputDialog.this.currentGovBillDTO
                                .setPlan_money(newBillMoney);

                        // A clone is marked "DELETE", so the action type on the panel's shared
                        // user is not changed.
                        CurrentUser user = (CurrentUser) PLGovBillInputDialog.this.panel
                                .getUser().clone();
                        user.setActionType("DELETE");
                        // The service's returned bill replaces the current one. A null result
                        // shows the failure message and keeps the current bill with its amount
                        // restored.
                        PlanGovBillDTO deletedResult = PLGovBillInputDialog.this.planNormalBusiness
                                .doDeleteGovVoucher(dtoList,
                                        PLGovBillInputDialog.this.currentGovBillDTO,
                                        user);
                        if (deletedResult != null) {
                            PLGovBillInputDialog.this.currentGovBillDTO = deletedResult;
                            PlatformTools.showSuccessDialog("删除成功！");
                        } else {
                            PLGovBillInputDialog.this.currentGovBillDTO
                                    .setPlan_money(newBillMoney.add(totalDeleteMoney));
                            PlatformTools.showFailDialog("删除失败!");
                        }
                    } catch (PlanException ex) {
                        LogClient.error(ex.getMessage());
                        // Only PlanException is caught, logged and rethrown. The cursor is reset,
                        // but the refresh below does not run.
                        throw ex;
                    } finally {
                        PLGovBillInputDialog.this.setCursor(new Cursor(
                                Cursor.DEFAULT_CURSOR));
                    }
                    // Reloads both lists from the now-current bill, including after a failed
                    // delete.
                    PLGovBillInputDialog.this.refresh();
                }
            }
        });
        // 退出按钮监听
        this.quitBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PLGovBillInputDialog.this.quit();
            }
        });

        // 为可用预算列表添加双击编辑事件
        this.budgetPanel.addMouseListener(new MouseAdapter() {
            // A double-click on an available budget row works like pressing the by-budget add
            // button.
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    try {
                        PLGovBillInputDialog.this.setCursor(new Cursor(
                                Cursor.WAIT_CURSOR));
                        PLGovBillInputDialog.this.addBtn.doClick();
                    } finally {
                        PLGovBillInputDialog.this.setCursor(new Cursor(
                                Cursor.DEFAULT_CURSOR));
                    }
                }
            }
        });

        // 添加对窗体按“×”时的相应事件
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            // initDialog sets DO_NOTHING_ON_CLOSE, so the window's close box closes the dialog
            // only through quit, and quit may cancel it.
            public void windowClosing(WindowEvent e) {
                PLGovBillInputDialog.this.quit();
            }
        });

    }

    /**
     * Closes the dialog. If the master bill has no detail lines left, it first asks whether to
     * delete that empty bill. Cancelling returns and keeps the dialog open. Confirming deletes the
     * bill and closes the dialog whether the delete succeeds or fails. With no bill, or a bill
     * that has lines, the source panel's current page is reloaded and the dialog is disposed.
     */
    final void quit() {

        if (this.currentGovBillDTO != null) {
            String govID = this.currentGovBillDTO.getId();
            // Unlike showDetailPlanData, this query runs synchronously, so the decision is based
            // on the lines stored right now.
            List govVouchers = this.getDetailPlanGovVouchers(govID);
            if (govVouchers == null || govVouchers.size() == 0) {
                MessageBox msgBox = new MessageBox("新增的政府采购主单无明细，选择确认将删除此无明细主单，取消则返回录入界面。",
                        2, 3);
                msgBox.setVisible(true);
                if (1 != msgBox.getResult()) {
                    return;
                }
                List govBills = new ArrayList();
                govBills.add(this.currentGovBillDTO);
                boolean flag = this.planNormalBusiness.deletePlanGovBill(
                        govBills, this.panel.getUser());
                if (flag) {
                    PlatformTools.showSuccessDialog("删除无明细主单成功。");
                } else {
                    PlatformTools.showFailDialog("删除无明细主单失败。");
                }
            }
        }
        // 刷新来源面板的当前页
        this.panel.onJumpCurrentPage();
        this.dispose();
    }

    /**
     * 为上部计划明细表格加载数据
     * 
     * @param govID 政采主单ID
     */
    public void showDetailPlanData(String govID) {
        // A null id loads nothing and leaves the table as it is.
        if (govID != null) {
            // 1.构造加载计划明细表格数据所需要的信息
            WhereObject whereObj = new WhereObject();
            // Matches detail lines by master bill id. The id is quoted as an SQL string literal
            // and then handed over as raw SQL through setSpecialSql.
            whereObj.and("gov_bill_id", "=", toSqlLiteral(govID));
            whereObj.setSpecialSql(whereObj.toString());
            // 2.加载数据
            new LoadGovPlanVoucherData(this.panel, this.detailPlanPanel,
                    this.planNormalBusiness, whereObj).start();
        }

    }

    /**
     * Returns the stored detail lines of a bill, or null when govID is null. A fresh pagination
     * object is passed in, so no page from the table is reused.
     */
    private List getDetailPlanGovVouchers(String govID) {
        List govVouchers = null;
        if (govID != null) {
            WhereObject whereObj = new WhereObject();
            whereObj.and("gov_bill_id", "=", toSqlLiteral(govID));
            whereObj.setSpecialSql(whereObj.toString());
            govVouchers = this.planNormalBusiness.loadPlanVoucher2(whereObj,
                    new FPaginationDTO());
        }
        return govVouchers;
    }

    /**
     * Wraps a value in single quotes and doubles any quote inside it; for example, O'Neil becomes
     * 'O''Neil'. A null value throws NullPointerException.
     */
    private static String toSqlLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * 加载可用指标数据
     * 
     * @param enCode 预算单位编码，为空时不按单位过滤
     */
    private void showBudgetData(String enCode) {
        // 准备数据
        WhereObject whereObj = new WhereObject();
        ConditionObj conObj = new ConditionObj();
        if (enCode != null) {
            // The unit code is passed as a condition value instead of being built into SQL text.
            conObj.add("and", "en_code", "=", enCode);
        }
        whereObj.setObject(conObj);
        // 激活加载线程
        new LoadGovBudgetBound(this.panel, this.budgetPanel,
                this.planNormalBusiness, whereObj, this.doubleList
                        .getPageRollerLow()).start();
    }

    /**
     * Checks the form, builds or updates the master bill and saves it through the service. It
     * returns true only when the service returns a bill. Every validation and service failure is
     * shown in a dialog and returns false instead of throwing, so the caller only checks the
     * result.
     */
    private boolean saveGovBill() {
        try {
            // 1.验证录入表单中的数据合法性（不能为空项不能为空...）
            XMLData inputData = this.inputPanel.getData();
            // Checks run in a fixed order and stop at the first failure. The first seven fields
            // are checked only for null; content, unit and remark must also not be empty strings.
            if (inputData.get("set_month") == null) {
                PlatformTools.showFailDialog("新增明细计划前需先录入主单信息,月份不能为空!");
                return false;
            }
            if (inputData.get("en_id") == null) {
                PlatformTools.showFailDialog("预算单位不能为空!");
                return false;
            }
            if (inputData.get("plan_date") == null) {
                PlatformTools.showFailDialog("计划时间不能为空!");
                return false;
            }
            if (inputData.get("pk_id") == null) {
                PlatformTools.showFailDialog("支出类型不能为空!");
                return false;
            }
            if (inputData.get("gid_id") == null) {
                PlatformTools.showFailDialog("采购项目不能为空!");
                return false;
            }
            if (inputData.get("amount") == null) {
                PlatformTools.showFailDialog("数量不能为空!");
                return false;
            }
            if (inputData.get("price") == null) {
                PlatformTools.showFailDialog("单价不能为空!");
                return false;
            }
            if (inputData.get("content") == null
                    || inputData.get("content").equals("")) {
                PlatformTools.showFailDialog("采购内容不能为空!");
                return false;
            }
            if (inputData.get("unit") == null
                    || inputData.get("unit").equals("")) {
                PlatformTools.showFailDialog("计量单位不能为空!");
                return false;
            }
            if (inputData.get("remark") == null
                    || inputData.get("remark").equals("")) {
                PlatformTools.showFailDialog("联系人/电话不能为空!");
                return false;
            }

            // 2.准备界面数据到domain对象中
            PlanGovBillDTO newGovBillDTO = null;
            if (this.currentGovBillDTO == null) {
                // A new bill starts with no id and a plan amount of 0; detail lines added later
                // change the amount.
                newGovBillDTO = new PlanGovBillDTO();
                newGovBillDTO.setId(null);
                newGovBillDTO.setPlan_money(new BigDecimal(0));
            } else {
                // An existing bill is updated in place, so the form values are copied onto the
                // same object that currentGovBillDTO refers to.
                newGovBillDTO = this.currentGovBillDTO;
                newGovBillDTO.setId(this.currentGovBillDTO.getId());
                newGovBillDTO.setPlan_money(this.currentGovBillDTO
                        .getPlan_money());
            }
            // Form values overwrite the matching fields of the bill.
            newGovBillDTO.copy(inputData);
            // 3.新增政采单时回写单据编号
            boolean createBillNo = true;
            // 4.调用接口保存更新政采单
            this.currentGovBillDTO = this.planNormalBusiness
                    .insertOrUpdatePlanGovBill(newGovBillDTO, this.panel
                            .getUser(), createBillNo);

            if (this.currentGovBillDTO != null) {
                return true;
            }
            PlatformTools.showFailDialog("按指标新增预算前保存采购主单信息不成功，无法新增计划明细！");
            return false;

        } catch (Exception ex) {
            LogClient.error(ex.getMessage());
            // 不抛出异常，仅提示错误信息
            PlatformTools.showFailDialog(ex.getMessage());
            return false;
        }
    }

    /**
     * Sets the window up and shows it. Because the dialog is modal, setVisible(true) blocks until
     * quit disposes it, so this must be the last step of each constructor.
     */
    private void initDialog() {
        setTitle("政府采购计划录入");
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
        this.setModal(true);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        Dimension dim = getToolkit().getScreenSize();
        // The dialog fills the screen width, and its height is the screen height minus 30.
        setSize(dim.width, dim.height - 30);

        setVisible(true);
    }

    public DisplayPanel getPanel() {
        return this.panel;
    }

    public FListPanel getDetailPlanPanel() {
        return this.detailPlanPanel;
    }

    public FListPanel getBudgetPanel() {
        return this.budgetPanel;
    }

    /**
     * Reloads both lists for the current bill; with no bill, it only clears the upper table. When
     * the bill has no unit code, the code is taken from the tree's selection and saved on the
     * bill. If the tree has no selection either, the detail list still reloads but the budget list
     * is left as it was.
     */
    public void refresh() {

        if (this.currentGovBillDTO == null) {
            this.detailPlanPanel.setData((List) null);
        } else {
            // 1.界面组件数据初始化/刷新
            this.showDetailPlanData(this.currentGovBillDTO.getId());
            String enCode = this.currentGovBillDTO.getEn_code();
            if (enCode == null) {
                XMLData enXMLData = this.enTree.getSelectedData();
                if (enXMLData == null) {
                    return;
                }
                enCode = (String) enXMLData.get("chr_code");
                if (this.currentGovBillDTO != null) {
                    this.currentGovBillDTO.setEn_code(enCode);
                }
            }
            this.showBudgetData(enCode);
        }

    }

    public PlanGovBillDTO getCurrentGovBillDTO() {
        return this.currentGovBillDTO;
    }

    /**
     * Replaces the bill that refresh, delete and quit act on; the lists are not reloaded until
     * refresh is called.
     */
    public void setCurrentGovBillDTO(PlanGovBillDTO govBillDTO) {
        this.currentGovBillDTO = govBillDTO;
    }

    public boolean isDoWorkflow() {
        return isDoWorkflow;
    }

    public void setDoWorkflow(boolean isDoWorkflow) {
        this.isDoWorkflow = isDoWorkflow;
    }

}
