/*
 * Runs a modal dialog that records one government procurement plan voucher against a budget
 * record, either as a new entry (functionCode 0) or as an edit of an existing voucher
 * (functionCode 1). Construction builds the widgets first. It then fills the balance labels and
 * the spending ceiling from the budget record, and only then shows the dialog. Pressing save
 * checks the amount against that ceiling and builds the voucher from the input panel, month and
 * amount. It then adjusts the parent bill's plan total and hands voucher and bill to the plan
 * business service; on success the parent dialog is refreshed and this one closed. State flows
 * through fields: functionCode picks the branch at each step, and the canUseMoney set by
 * getBalance is the limit that checkInput enforces.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PLGovInputByBudgetDialog extends FDialog
{
  private DisplayPanel panel;

  private PLGovBillInputDialog fromDialog;
  private FInputPanel budgetPanel;
  private FLabel planLabel;
  private FLabel sumLabel;
  private FLabel readyLabel;
  /**
   * Highest amount the user may enter, set by getBalance and compared in checkInput; in edit mode
   * it includes the edited voucher's own amount.
   */
  private BigDecimal canUseMoney;
  private FComboBox monthBox;
  private FDecimalField moneyField;
  private FButton saveBtn;
  private FButton quitBtn;
  /**
   * 0 for a new voucher, 1 for editing one; initComponent, getBalance, initDialog and the save
   * listener each branch on it.
   */
  private int functionCode;
  IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
  /**
   * Budget record a new voucher is drawn from. It stays null in edit mode, where
   * getNewPlanVoucherDTO then does not set fromctrlid itself.
   */
  private FCtrlRecordDTO currentBudget = null;
  private PlanVoucherDTO oldPlanVoucherDTO;
  /**
   * Plan amount of the edited voucher, captured at construction because getNewPlanVoucherDTO
   * writes the new amount into that same voucher object before modifyAct needs the old one.
   */
  private BigDecimal oldPlanMoney;

  /**
   * Insert mode; budgetRecord may be null, and getBalance then takes the record from the parent's
   * budget panel. functionCode must be set before initComponent, and getBalance must follow
   * initComponent because it writes into labels and the money field created there.
   */
  public PLGovInputByBudgetDialog(PLGovBillInputDialog dialog, FCtrlRecordDTO budgetRecord)
  {
    super(dialog);
    this.panel = dialog.getPanel();
    this.fromDialog = dialog;
    this.currentBudget = budgetRecord;
    this.functionCode = 0;
    initComponent();
    getBalance(null);
    initDialog();
  }

  /**
   * Edit mode; the voucher and its amount are stored before initComponent, which looks up the
   * budget record by the voucher's fromctrlid. initDialog shows the modal dialog last, so this
   * constructor returns only after the dialog is closed.
   */
  public PLGovInputByBudgetDialog(PLGovBillInputDialog dialog, PlanVoucherDTO vouchet)
  {
    super(dialog);
    this.panel = dialog.getPanel();
    this.fromDialog = dialog;
    this.functionCode = 1;
    this.oldPlanVoucherDTO = vouchet;
    this.oldPlanMoney = this.oldPlanVoucherDTO.getPlan_money();
    initComponent();
    getBalance(null);
    initDialog();
  }

  private void initComponent()
  {
    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gridCons = new GridBagConstraints();

    this.budgetPanel = new FInputPanel();
    this.budgetPanel.setBorder(new TitledBorder(null, "指标详细信息：", 0, 0, null, null));
    try
    {
      // In insert mode currentBudget may still be null here, because getBalance fills it only
      // afterwards.
      if (this.functionCode == 0)
      {
        this.budgetPanel.create(this.panel.getCurrentUiID("001", 4), "261", this.currentBudget, null);
      }
      else if (this.functionCode == 1)
      {
        // The budget record is reloaded where sum_id equals the voucher's fromctrlid, and the
        // first match is shown together with the voucher; with no match the panel is never
        // created.
        WhereObject whereObj = new WhereObject();
        ConditionObj obj = new ConditionObj();
        obj.add("and", "sum_id", "=", this.oldPlanVoucherDTO.getFromctrlid());
        whereObj.setObject(obj);
        List list = this.planNormalBusiness.loadAllBudgetBound(this.panel.getUser(), whereObj, new FPaginationDTO());
        if ((list != null) && (list.size() > 0))
        {
          this.budgetPanel.create(this.panel.getCurrentUiID("001", 4), "261", this.oldPlanVoucherDTO, (FCtrlRecordDTO)list.get(0), null);
        }
      }
    }
    catch (Exception e)
    {
      // Any failure while building the panel is logged and replaced by a PlatformException, which
      // aborts construction.
      LogClient.error(e.getMessage());

      throw new PlatformException();
    }

    // One GridBagConstraints is reused down four rows (budget panel, balance labels, amount entry,
    // buttons), so each row resets only the settings it changes. Only the amount row gets vertical
    // weight, so it takes any spare height.
    gridCons.fill = GridBagConstraints.BOTH;
    gridCons.gridx = 0;
    gridCons.gridy = 0;
    gridCons.weightx = 100.0D;
    gridCons.weighty = 0.0D;
    getContentPane().add(this.budgetPanel, gridCons);

    JPanel labelPanel = getLabelPanel();
    gridCons.gridy = 1;
    gridCons.weightx = 0.0D;
    gridCons.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(labelPanel, gridCons);

    JPanel moneyPanel = new JPanel();
    moneyPanel.setBorder(new TitledBorder(null, "预算金额：", 0, 0, null, null));
    this.monthBox = new FComboBox("月份:");
    // Each entry is value#label, joined by +. The combo index is month minus one, so a current
    // plan month of 3 selects index 2, and getNewPlanVoucherDTO adds the one back.
    String modelString = "1#一月+2#二月+3#三月+4#四月+5#五月+6#六月+7#七月+8#八月+9#九月+10#十月+11#十一月+12#十二月";

    this.monthBox.setRefModel(modelString);
    this.monthBox.setSelectedIndex(this.planNormalBusiness.getCurrentPlanMonth() - 1);
    this.moneyField = new FDecimalField("计划金额:");
    moneyPanel.add(this.monthBox);
    moneyPanel.add(this.moneyField);

    gridCons.fill = GridBagConstraints.BOTH;
    gridCons.gridy = 2;
    gridCons.weightx = 100.0D;
    gridCons.weighty = 100.0D;
    getContentPane().add(moneyPanel, gridCons);

    JPanel btnPanel = getBtnPanel();
    gridCons.gridy = 3;
    gridCons.weighty = 0.0D;
    gridCons.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(btnPanel, gridCons);

    addListeners();
  }

  /**
   * Lays out the three balance labels in one row (available quota, already used, still claimable);
   * getBalance fills in their texts.
   */
  private JPanel getLabelPanel()
  {
    JPanel labelPanel = new JPanel();
    labelPanel.setLayout(new GridBagLayout());
    this.planLabel = new FLabel();
    this.sumLabel = new FLabel();
    this.readyLabel = new FLabel();
    this.planLabel.setTitleColor("#ff0000");
    this.sumLabel.setTitleColor("#ff0000");
    this.readyLabel.setTitleColor("#ff0000");
    GridBagConstraints con = new GridBagConstraints();
    this.planLabel.setText("");

    con.gridx = 0;
    con.gridy = 0;
    con.weightx = 0.0D;
    con.insets = new Insets(0, 5, 0, 5);
    con.ipadx = 20;
    labelPanel.add(this.sumLabel, con);
    con.gridx = 1;
    labelPanel.add(this.readyLabel, con);
    con.gridx = 2;
    labelPanel.add(this.planLabel, con);

    labelPanel.setPreferredSize(new Dimension(-49, 20));
    return labelPanel;
  }

  private JPanel getBtnPanel()
  {
    JPanel btnPanel = new JPanel();
    btnPanel.setBorder(new TitledBorder(null, "", 0, 0, null, null));
    this.saveBtn = new FButton();
    this.saveBtn.setText("保存");
    this.saveBtn.setBorderVisible(true);
    btnPanel.add(this.saveBtn);
    this.quitBtn = new FButton();
    this.quitBtn.setText("退出");
    this.quitBtn.setBorderVisible(true);
    btnPanel.add(this.quitBtn);

    btnPanel.setPreferredSize(new Dimension(-49, 40));
    return btnPanel;
  }

  /**
   * Loads the budget figures, fills the three labels and sets canUseMoney, the ceiling that
   * checkInput enforces.
   */
  private void getBalance(PlanVoucherDTO editDto)
  {
    FCtrlRecordDTO dto = null;
    if (this.functionCode == 0)
    {
      // With no record passed in, the parent's selected budget row is copied and kept as
      // currentBudget. A failed copy is only logged, and the record is still used.
      if (this.currentBudget == null)
      {
        XMLData data = this.fromDialog.getBudgetPanel().getCurrentRow();
        dto = new FCtrlRecordDTO();
        try
        {
          dto.copy(data);
        }
        catch (Exception e)
        {
          LogClient.error(e.getMessage());
        }
        this.currentBudget = dto;
      }
      else
      {
        // When a record was passed in, it is reloaded by sum_id, so the figures come from the
        // business service rather than from the passed object.
        WhereObject where = new WhereObject();
        ConditionObj con = new ConditionObj();
        con.add("sum_id", "=", this.currentBudget.getSum_id());
        where.setObject(con);
        List list = this.planNormalBusiness.loadBudgetBound(this.panel.getUser(), where, null).getDataList();
        if ((list != null) && (list.size() > 0))
          dto = (FCtrlRecordDTO)list.get(0);
      }
    }
    else if (this.functionCode == 1)
    {
      WhereObject where = new WhereObject();
      ConditionObj con = new ConditionObj();
      con.add("sum_id", "=", this.oldPlanVoucherDTO.getFromctrlid());
      where.setObject(con);
      List list = this.planNormalBusiness.loadBudgetBound(this.panel.getUser(), where, null).getDataList();
      // When no budget record is found in edit mode, the method returns before any label or the
      // money field is set.
      if ((list == null) || (list.size() <= 0))
      {
        return;
      }
      dto = (FCtrlRecordDTO)list.get(0);
    }

    NumberFormat nf = NumberFormat.getInstance();
    // Available quota is avi_money minus minus_money; for example, 10000 and 1500 give 8500.
    BigDecimal tmpMoney = new BigDecimal(dto.getAvi_money()).subtract(new BigDecimal(dto.getMinus_money()));
    this.sumLabel.setTitle(new StringBuffer().append("可用指标额度：").append(nf.format(tmpMoney.doubleValue())).append("元").toString());

    BigDecimal usedMoney = new BigDecimal(dto.getUse_money());
    this.canUseMoney = new BigDecimal(dto.getCanuse_money());
    // When editing, the voucher's own amount is taken out of the used total and added to the
    // ceiling, since saving replaces that amount. For example, use 5000, canuse 1000 and an old
    // amount of 300 show 4700 used and 1300 claimable.
    if (this.oldPlanVoucherDTO != null)
    {
      usedMoney = usedMoney.subtract(this.oldPlanVoucherDTO.getPlan_money());
      this.canUseMoney = this.canUseMoney.add(this.oldPlanVoucherDTO.getPlan_money());
    }
    this.readyLabel.setTitle(new StringBuffer().append("已用指标额度：").append(nf.format(usedMoney.doubleValue())).append("元").toString());

    this.planLabel.setTitle(new StringBuffer().append("可申请计划金额:").append(nf.format(this.canUseMoney.doubleValue())).append("元").toString());
    // Edit mode pre-fills the amount field with the voucher's current plan amount.
    if (this.functionCode == 1)
      this.moneyField.setValue(this.oldPlanVoucherDTO.getPlan_money());
  }

  private void addListeners()
  {
    // Save path: check the input, then insert or modify according to functionCode; only a true
    // result refreshes the parent and closes the dialog. The finally block resets the wait cursor
    // on every exit, including early returns. Exceptions, including the BaseException rethrown by
    // the save methods, end here as a log entry.
    this.saveBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        try {
          PLGovInputByBudgetDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          if (!PLGovInputByBudgetDialog.this.checkInput()) return;
          boolean saved;
          if (PLGovInputByBudgetDialog.this.functionCode == 0)
            saved = PLGovInputByBudgetDialog.this.saveAct();
          else {
            saved = PLGovInputByBudgetDialog.this.modifyAct();
          }
          if (!saved) return;
          PLGovInputByBudgetDialog.this.fromDialog.refresh();
          PLGovInputByBudgetDialog.this.dispose();
        }
        catch (Exception ex)
        {
          LogClient.error(ex.getMessage());
          ex.printStackTrace();
        }
        finally
        {
          PLGovInputByBudgetDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }
    });
    this.quitBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PLGovInputByBudgetDialog.this.dispose();
      }
    });
  }

  private void initDialog()
  {
    // 650 by 320, centred on the screen: on a 1920 by 1080 screen it is placed at 635, 380.
    setBounds(0, 0, 650, 320);
    Dimension dim = getToolkit().getScreenSize();
    setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
    if (this.functionCode != 1)
      setTitle("政府采购计划录入");
    else
      setTitle("政府采购计划修改");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setResizable(false);
    // The dialog is modal and shown last, so setVisible blocks until the dialog is disposed.
    setModal(true);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    setVisible(true);
  }

  /**
   * Checks run in order and stop at the first failure with a message: mandatory panel fields,
   * missing amount, zero, negative, then above canUseMoney.
   */
  private boolean checkInput()
  {
    try {
      this.budgetPanel.checkMustInputFields();
    } catch (Exception e) {
      ExceptionHandler.showErrorDialog(e.getMessage());
      return false;
    }

    Double money = (Double)this.moneyField.getValue();
    if (money == null) {
      PlatformTools.showWarningDialog("金额不能为空，请输入计划金额！");
      return false;
    }
    BigDecimal inputMoney = new BigDecimal(money.toString());

    if (money.doubleValue() - 0.0D == 0.0D) {
      PlatformTools.showWarningDialog("金额不能为零，请重输！");
      return false;
    }

    if (money.doubleValue() - 0.0D < 0.0D) {
      PlatformTools.showWarningDialog("金额不能为负数，请重输！");
      return false;
    }
    // An amount equal to the ceiling passes; with a ceiling of 1300, 1300 is accepted and 1300.5
    // rejected.
    if (inputMoney.subtract(this.canUseMoney).doubleValue() - 0.0D > 0.0D) {
      PlatformTools.showWarningDialog("输入的金额不能大于可用金额!");
      return false;
    }
    return true;
  }

  /**
   * Inserts the new voucher after raising the parent bill's plan total by the entered amount, so
   * 2000 plus 500 gives 2500; a null total stays null.
   */
  private boolean saveAct() {
    List newDTOList = new ArrayList();
    newDTOList.add(getNewPlanVoucherDTO());

    PlanGovBillDTO govBillDTO = null;
    // The total read here is what the finally block writes back onto billBeforeSave when the save
    // fails or throws.
    PlanGovBillDTO billBeforeSave = this.fromDialog.getCurrentGovBillDTO();
    BigDecimal billMoneyBeforeSave = billBeforeSave.getPlan_money();
    boolean saved = false;
    try {
      govBillDTO = this.fromDialog.getCurrentGovBillDTO();

      BigDecimal planBillMoney = govBillDTO.getPlan_money();
      if (planBillMoney != null) {
        planBillMoney = planBillMoney.add(new BigDecimal(this.moneyField.getValue().toString()));
      }

      govBillDTO.setPlan_money(planBillMoney);

      boolean isBillNoNull = false;
      // A missing or blank bill number is passed to the service as a flag.
      if ((govBillDTO.getBill_no() == null) || (govBillDTO.getBill_no().trim().equals("")))
        isBillNoNull = true;
      CurrentUser user = (CurrentUser)this.panel.getUser().clone();
      user.setActionType("INPUT");

      // While the parent reports no workflow for the bill, the save goes through the call that
      // also runs the bill workflow. Once that returns a bill the parent is flagged, so later
      // saves use the plain insert.
      boolean isBillDoWorkflow = this.fromDialog.isDoWorkflow();
      if (!isBillDoWorkflow)
      {
        govBillDTO = this.planNormalBusiness.doInsertGovVoucherAndBillDoWorkflow(newDTOList, "001", govBillDTO, user, isBillNoNull);

        if (govBillDTO != null)
          this.fromDialog.setDoWorkflow(true);
      }
      else
      {
        govBillDTO = this.planNormalBusiness.doInsertGovVoucher(newDTOList, "001", govBillDTO, user, isBillNoNull);
      }

      // A null bill from the service counts as failure.
      if (govBillDTO != null) {
        saved = true;
        PlatformTools.showSuccessDialog("信息录入成功。");
        this.fromDialog.setCurrentGovBillDTO(govBillDTO);
        dispose();
        this.fromDialog.refresh();
        return true;
      }
      PlatformTools.showFailDialog("录入失败。");
      return false;
    }
    catch (BaseException ee) {
      ExceptionHandler.showErrorDialog(ee);
      throw ee; }
    finally {
      if (!saved)
        billBeforeSave.setPlan_money(billMoneyBeforeSave);
    }
  }

  private boolean modifyAct() {
    // Asks for confirmation first; only a result of 1 goes on to save.
    MessageBox box = new MessageBox("确定修改当前数据？", 2, 3);
    box.setVisible(true);

    if (1 != box.getResult()) {
      return false;
    }
    PlanGovBillDTO billBeforeSave = this.fromDialog.getCurrentGovBillDTO();
    BigDecimal billMoneyBeforeSave = billBeforeSave.getPlan_money();
    boolean saved = false;
    try
    {
      List oldList = new ArrayList();
      oldList.add(this.oldPlanVoucherDTO);
      List newDTOList = new ArrayList();
      newDTOList.add(getNewPlanVoucherDTO());

      PlanGovBillDTO govBillDTO = this.fromDialog.getCurrentGovBillDTO();

      // The bill total swaps the old amount for the new one: 2000 with an old 300 and a new 500
      // becomes 2200. oldPlanMoney is used because getNewPlanVoucherDTO, called above, has already
      // written the new amount into the edited voucher.
      BigDecimal planBillMoney = govBillDTO.getPlan_money();
      if (planBillMoney != null) {
        planBillMoney = planBillMoney.subtract(this.oldPlanMoney);
        planBillMoney = planBillMoney.add(new BigDecimal(this.moneyField.getValue().toString()));
      }

      govBillDTO.setPlan_money(planBillMoney);
      CurrentUser user = (CurrentUser)this.panel.getUser().clone();
      user.setActionType("EDIT");

      govBillDTO = this.planNormalBusiness.doModifyGovVoucher(oldList, newDTOList, govBillDTO, user);

      // Unlike saveAct, success here neither disposes nor refreshes; the save listener does both
      // after the true return.
      if (govBillDTO != null) {
        saved = true;
        PlatformTools.showSuccessDialog("信息修改成功。");
        this.fromDialog.setCurrentGovBillDTO(govBillDTO);
        return true;
      }
      PlatformTools.showFailDialog("修改失败。");
      return false;
    }
    catch (BaseException ee) {
      ExceptionHandler.showErrorDialog(ee);
      throw ee; }
    finally {
      if (!saved)
        billBeforeSave.setPlan_money(billMoneyBeforeSave);
    }
  }

  /**
   * Builds the voucher to save: edit mode reuses and overwrites the existing voucher object,
   * insert mode starts a new one. The panel data is copied in first, so the fields set afterwards
   * take precedence.
   */
  private PlanVoucherDTO getNewPlanVoucherDTO()
  {
    XMLData xmlData = this.budgetPanel.getData();
    PlanVoucherDTO planVoucherDTO = new PlanVoucherDTO();
    if (this.oldPlanVoucherDTO != null)
    {
      planVoucherDTO = this.oldPlanVoucherDTO;
    }

    planVoucherDTO.copy(xmlData);

    // group number built from the current date and time fields
    String timeStr = PlatformTools.groupNo();

    planVoucherDTO.setGroup_no(timeStr);
    // Month number is the index plus one, the reverse of the mapping set up in initComponent.
    int setMonth = this.monthBox.getSelectedIndex() + 1;
    planVoucherDTO.setSet_month(new Integer(setMonth));

    BigDecimal planMoney = null;
    Double money = (Double)this.moneyField.getValue();
    try
    {
      // Built from the Double.toString form, the same value checkInput compares, so 0.1 stays
      // 0.1. It throws NumberFormatException only for NaN or infinite values.
      planMoney = new BigDecimal(money.toString());
      // Input, advice and plan amounts all take the one entered value.
      planVoucherDTO.setInput_money(planMoney);
      planVoucherDTO.setAdvice_money(planMoney);
      planVoucherDTO.setPlan_money(planMoney);
    }
    catch (NumberFormatException nfe)
    {
      PlatformTools.showFailDialog("对不起，数字格式有错误！");
      throw new BaseException("金额录入格式有误!");
    }

    planVoucherDTO.setPlan_money(planMoney);
    planVoucherDTO.setIs_gov(new Integer(1));
    // currentBudget is non-null only in insert mode, so only a new voucher gets its source budget
    // id here.
    if (this.currentBudget != null) planVoucherDTO.setFromctrlid(this.currentBudget.getSum_id());
    // The bill id and the plan id both link the voucher to the parent's current bill.
    planVoucherDTO.setGov_bill_id(this.fromDialog.getCurrentGovBillDTO().getId());
    planVoucherDTO.setGpplan_id(this.fromDialog.getCurrentGovBillDTO().getId());

    return planVoucherDTO;
  }
}
