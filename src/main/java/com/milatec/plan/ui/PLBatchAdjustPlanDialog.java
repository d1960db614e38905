/*
 * Provides a modal dialog where the user selects rows in a PLQueryAndTablePanel, enters reduction
 * amounts and saves them as negative plan vouchers. The constructor calls init, which builds the
 * layout and ends with setVisible(true); because the dialog is modal, that call does not return
 * until the dialog is closed. On Save, the listener commits the cell being edited and copies the
 * selected rows into xmlList. preworkForSave then validates each row and fills dtoList, and only
 * after that does save stamp a shared group number and insert the list with status 002. After a
 * successful insert, the owning panel (when it is a PLBatchAdjustPlanPanel) and the dialog's own
 * list are both refreshed.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class PLBatchAdjustPlanDialog
    extends JDialog {

  private static final long serialVersionUID = 7997926656272786868L;

  /**
   * The display panel that opened the dialog. It supplies the user for the bill type and the
   * insert call, and it is refreshed after a save.
   */
  private DisplayPanel panel;
  //上面表格控制面板
  private PLQueryAndTablePanel qtPanelTop;
  //下面条形按钮面板
  private JPanel btnPanel;
  //保存按钮
  private FButton saveBtn;
  //取消按钮
  private FButton cancelBtn;
  //选择数据
  private List xmlList;
  //保存的数据dto列表
  private List dtoList;
  //计划ibs
  IPlanNormalBusiness planNormalBusiness;

  public PLBatchAdjustPlanDialog(DisplayPanel panel) {
    super(Global.mainFrame, "调减计划录入", true);
    planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
    this.panel = panel;
    init();
  }

  public void init() {
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BorderLayout());
    //查询条和表格panel
    JPanel qtPanel = new JPanel();
    //查询条和表格控制panel
    qtPanelTop = new PLQueryAndTablePanel(panel, 2, 3);
    qtPanelTop.getSingleListPanel().setTitle("调减计划录入：");
    qtPanel.setLayout(new RowPreferedLayout(1));
    qtPanel.add(qtPanelTop, new TableConstraints(1, 1, true));
    topPanel.add(BorderLayout.CENTER, qtPanel);
    //在dialog中，设置布局为边框布局
    Container con = getContentPane();
    con.setLayout(new BorderLayout());
    con.add(BorderLayout.CENTER, topPanel);
    //初始化下面条形按钮panel
    initButonPanel();
    con.add(BorderLayout.SOUTH, btnPanel);
    Dimension dim = getToolkit().getScreenSize();
    //四周留出边距
    int h = 60;
    int w = 100;
    // The dialog fills the screen minus 60 pixels at top and bottom and 100 pixels at left and
    // right. For example, a 1920x1080 screen gives a 1720x960 dialog placed at (100, 60).
    int height = (int) dim.getHeight() - h * 2;
    int width = (int) dim.getWidth() - w * 2;
    setSize(width, height);
    setLocation(w, h);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });

    // Because the dialog is modal, this call blocks the constructor's caller until the dialog is
    // disposed.
    setVisible(true);
  }

  /**
   * 初始化保存和取消按钮panel，加入监听器（保存单据和关闭dialog）。
   */
  private void initButonPanel() {
    btnPanel = new JPanel();
    saveBtn = new FButton();
    saveBtn.setTitle("保存");
    cancelBtn = new FButton();
    cancelBtn.setTitle("取消");
    GridBagLayout gridbag = new GridBagLayout();
    btnPanel.setLayout(gridbag);
    // 增加按钮到面板上
    btnPanel.add(saveBtn);
    btnPanel.add(cancelBtn);

    int gridwidth = 1;
    int gridheight = 1;
    double weightx = 0.0;
    double weighty = 0.0;
    int anchor = GridBagConstraints.NORTH;
    int fill = GridBagConstraints.BOTH;
    Insets inset = new Insets(5, 5, 5, 5);
    int ipadx = 0;
    int ipady = 0;

    int gridx = 1;
    int gridy = 0;
    GridBagConstraints con = new GridBagConstraints(gridx, gridy, gridwidth,
        gridheight, weightx, weighty, anchor,
        fill, inset, ipadx, ipady);

    // GridBagLayout stores constraints per component, so setting them after add still takes
    // effect. Save goes in column 1 and cancel in column 2 of row 0, each with a 5-pixel inset.
    gridbag.setConstraints(saveBtn, con);

    gridx = 2;
    gridy = 0;

    con = new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx,
                                 weighty, anchor,
                                 fill, inset, ipadx, ipady);
    gridbag.setConstraints(cancelBtn, con);

    saveBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // Stops any active cell edit first, so a reduction amount still being typed is written to
        // the row before the selection is read.
        PLBatchAdjustPlanDialog.this.qtPanelTop.getSingleListPanel().getTable().
            stopEditing();
        //获得页面的xmldata数据，即多行定单的数据
        xmlList = PLBatchAdjustPlanDialog.this.qtPanelTop.getSingleListPanel().
            getTable().getSelectedData();
        //如果定单为空
        if ( (xmlList == null) || (xmlList.size() <= 0)) {
          PlatformTools.showWarningDialog("请选择数据并录入正确的调减金额！");
          return;
        }
        //准备要保存的数据
        dtoList = new ArrayList();
        //数据整理
        if (preworkForSave() == false) {
          // A false result means a message has already been shown for the first bad row. Nothing
          // is inserted, even if earlier rows were valid.
          return;
        }
        // A false result from save covers an empty list, a service refusal and a BaseException
        // that has already been shown, so the fail dialog can follow an error dialog.
        if (save()) { //保存成功
          PlatformTools.showSuccessDialog("录入成功！");
          //刷新调减计划
          if (panel instanceof PLBatchAdjustPlanPanel) {
            ( (PLBatchAdjustPlanPanel) panel).onJumpCurrentPage();
          }
          //刷新列表
          qtPanelTop.onJumpCurrentPage();
        } else {
          PlatformTools.showFailDialog("录入失败！");
        }
        return;
      }
    });

    cancelBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
  }

  /**
   * Returns false without calling the service when dtoList is empty. Every DTO gets the same group
   * number from PlatformTools.groupNo and the business-increase flag 1, and the whole list is then
   * inserted in one call with status 002. A false return from the service, or a BaseException
   * (which is shown first), makes save return false. The wait cursor is reset in finally on every
   * path.
   */
  public boolean save() {
    //如果定单为空
    if ( (dtoList == null) || (dtoList.size() == 0)) {
      return false;
    }
    //每组调减计划录入共用同一个组号
    PlanVoucherDTO temDto = null;
    //定义生成组号的时间
    //得到时间戳
    String timeStr = PlatformTools.groupNo();
    //对调减计划设置组号以及业务增加标志
    for (int i = 0, n = dtoList.size(); i < n; i++) {
      temDto = (PlanVoucherDTO) dtoList.get(i);
      temDto.setGroup_no(timeStr);
      temDto.setIs_busincrease(1);
    }    //保存
    try {
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      if (!planNormalBusiness.insertPlanVoucher(dtoList, panel.getUser(),
                                                "002")
          ) { //指定状态
        return false;
      }
    }
    catch (BaseException ee) {
      ExceptionHandler.showErrorDialog(ee);
      return false;
    }
    finally {
      this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    return true;
  }

  /**
   * 保存的时候准备要保存的计划数据
   */
  private boolean preworkForSave() {
    //循环对多行定单进行处理
    for (int i = 0; i < xmlList.size(); i++) {
      // Each selected row becomes one PlanVoucherDTO. Fields are first copied by
      // PlatformTools.populate, then the status, target index id (from sum_id), optional source
      // index id, bill type and a zero flow id are set explicitly.
      XMLData xml = (XMLData) xmlList.get(i);
      //建立一个计划dto
      PlanVoucherDTO temdto = new PlanVoucherDTO();
      //将数据放进temdto里
      PlatformTools.populate(temdto, xml);
      temdto.setPl_code("002"); //单据状态
      temdto.setToctrlid(xml.getSubObject("sum_id").toString()); //指标id
      if (xml.getSubObject("fromctrlid") != null) {
        temdto.setFromctrlid(xml.getSubObject("fromctrlid").toString()); //源指标id
      }
      temdto.setBilltype_code(panel.getUser().getBilltype_code()); //单据编码
      temdto.setFlow_id(0L);
      // Concatenating with an empty string turns a missing amount into the text null, which the
      // next check rejects along with blank and non-positive values.
      String minusMoney = xml.getSubObject("minus_money") + "";
      if ( (minusMoney == null) || (minusMoney.trim().equals("")) ||
          minusMoney.equals("null") ||
          (new BigDecimal(minusMoney).signum() != 1)
          ) { //小于等于零
        PlatformTools.showFailDialog("调减金额必须大于零！");
        return false;
      }
      // The amount may equal canuse_money but not exceed it. With 100 available, an amount of 100
      // leaves a difference of 0 and passes, while 120 leaves -20 and the row is rejected.
      BigDecimal canuse_money = new BigDecimal(xml.getSubObject("canuse_money").
          toString());
      if ( (canuse_money.subtract(new BigDecimal(minusMoney))).signum() == -1) {
        PlatformTools.showFailDialog("录入的调减金额超过可调减金额，录入失败！");
        return false;
      }
      //录入调整当月
      temdto.setSet_month(planNormalBusiness.getCurrentPlanMonth());
      // The three money fields store the negated amount; for example, a reduction of 30 is saved
      // as -30 in input, advice and plan money.
      try {
        temdto.setInput_money(new BigDecimal("0").subtract(new BigDecimal(xml.
            getSubObject("minus_money").toString())));
        temdto.setAdvice_money(new BigDecimal("0").subtract(new BigDecimal(xml.
            getSubObject("minus_money").toString())));
        temdto.setPlan_money(new BigDecimal("0").subtract(new BigDecimal(xml.
            getSubObject("minus_money").toString())));
      }
      catch (NumberFormatException nfe) {
        PlatformTools.showFailDialog("对不起，程序有错误！");
        // A parse failure here is shown to the user and then thrown as a BaseException, so it
        // leaves the listener instead of returning false.
        throw new BaseException("bad input!");
      }
      // A row is added only after all its checks pass, so a later bad row stops the loop with the
      // earlier rows already in dtoList.
      dtoList.add(temdto);
    }
    return true;
  }
}
