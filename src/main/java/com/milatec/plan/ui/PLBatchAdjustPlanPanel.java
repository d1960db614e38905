/*
 * Shows reduction plans and approval bills in a two-list view inside a frame with a query area,
 * switching the layout by the state chosen in the state combo. init builds the views, creates the
 * query panel and tables from UI ids, and connects the combo and the top table's selection to
 * handlers that convert the state code to an index with StateIndex. State 002 maps to index 1: the
 * top list holds approval bills, and a selected bill's reduction plans are loaded into the lower
 * table and cached on the row. Every other state maps to index 0, a single list of reduction
 * plans. refresh starts a background loader chosen by the same index.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.plan.common.exception.ViewException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.DoubleListWithExplain;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.FramePanelWithQuery;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.thread.LoadPlanCheckedBillByConfirmed;
import com.milatec.plan.ui.thread.LoadPlanVoucher;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PLBatchAdjustPlanPanel
    extends DisplayPanel {

  private static final long serialVersionUID = -8643087903032621189L;
  //主界面【双列表明细，上边是组，下边是明细】
  private DoubleListWithExplain panel;
  //[框架，具有查询区，和panel]
  private FramePanelWithQuery sheet;
  private FQueryPanel queryPanel;
  private FListPanel topTable;
  private FListPanel lowTable;

  //计划ibs
  private IPlanNormalBusiness planNormalBusiness;
  //条件
  private WhereObject where;

  /**
   *初始化界面
   */

  public void init() {
    //建立DoubleListWithExplain面板
    panel = new DoubleListWithExplain();
    // The lower list does not page on its own; its rows come from the selected top row, so only
    // the top page roller is used.
    panel.setLowPageRollerVisible(false);
    panel.hideExplainArea(true);
    topTable = panel.getHighTable();
    lowTable = panel.getLowTable();
    //建立FramePanelWithQuery面板（框架，具有查询区，和panel）
    sheet = new FramePanelWithQuery(panel);
    queryPanel = new FQueryPanel();
    setLayout(new BorderLayout());
    add(sheet, BorderLayout.CENTER);

    // 查询ibs取数据
    planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

    try {
      queryPanel.create(this.getCurrentUiID("003", 1));
    }
    catch (ControlException e2) {
      LogClient.error(e2.getMessage());
      throw new ViewException(e2);
    }
    sheet.hideQueryArea(false);
    sheet.addMainQueryArea(queryPanel);
    sheet.setMainQueryAreaHeight(52);
    sheet.setStaticQueryAreaHeight(0);
    panel.getSingleListHigh().setTitle("计划批复单：");
    panel.getSingleListLow().setTitle("调减计划：");

    // 处理CONTROL
    panel.addQueryComponentToHigh(getCmbState());
    // A state change only rebuilds the table columns for the new index; no data is loaded here.
    cmbState.addValueChangeListener(new ValueChangeListener()
    {
      public void valueChanged(ValueChangeEvent e) {
        ChangeFrameShowModal(StateIndex(getCurrentState()));
      }
    });
    IniTableProperty(StateIndex(getCurrentState()));
    // Selecting a top row fills the lower table in state 002 and clears it in any other state.
    topTable.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        TopTableSelected(StateIndex(getCurrentState()));
      }
    });
    hideDisplayDetail(panel);
    sheet.hideQueryArea(false);
  }

  /**
   * 刷新
   */
  public void refresh() {
    ReLoadData(StateIndex(getCurrentState()));

  }

  public OperationPanel getPanel() {
    return panel;
  }

  public void setPanel(DoubleListWithExplain panel) {
    this.panel = panel;
  }

  public FramePanel getSheet() {
    return sheet;
  }

  public void setSheet(FramePanelWithQuery sheet) {
    this.sheet = sheet;
  }

  /**
   * 获取表格
   *
   * @return FTable[]
   */
  public FTable[] getOperationTable() {
    // Index 0 is always the top table and index 1 the lower one.
    FTable[] table = new FTable[2];
    table[0] = topTable;
    table[1] = lowTable;
    return table;
  }

  /**
   * 取得记录的行数，方法需要重载
   * @return 记录的行数
   */
  public int loadRowsCount() {
    // The current state code is passed as the status filter, so the row count matches the list
    // shown for the selected state.
    return planNormalBusiness.loadPlanVoucherCount(getUser(),
                                                   getWhere(queryPanel),
                                                   this.getCurrentState()
        );
  }

  /**
   * @return
   */
  public FPageRoller getPageRoller() {
    return panel.getPageRollerHigh();
  }

  /**
   * 状态索引
   * @param indexid String
   * @return int
   */
  private int StateIndex(String indexid) {
    // Only an exact match on 002 gives index 1; any other code, including null, falls back to
    // index 0.
    String tCode0 = "001|004";
    String tCode1 = "002";

    if (tCode0.equals(indexid)) {
      return 0;
    }
    else if (tCode1.equals(indexid)) {
      return 1;
    }
    else {
      return 0;
    }
  }

  /**
   * 按状态改变界面刷新方式
   * @param itemindex int
   */
  private void ChangeFrameShowModal(int itemindex) {
    IniTableProperty(itemindex);

  }

  /**
   * 初始化各表格属性[参数.列宽,位置,是否主键，模型，标题]]
   */
  private void IniTableProperty(int itemindex) {
    try {
      // Index 0 builds the top table from UI id 002/2, the reduction plan layout. Index 1 builds
      // the top table from 002/1 for bills and the lower table from 002/2, so the lower table
      // holds the plans of the selected bill.
      if (itemindex != 1) {
        //未造入计划批复单
        this.topTable.create(this.getCurrentUiID("002", 2));
        panel.getSingleListHigh().setTitle("调减计划：");
        panel.hideLowList();
      }
      else {
        //已造入计划批复单
        this.topTable.create(this.getCurrentUiID("002", 1));
        this.lowTable.create(this.getCurrentUiID("002", 2));
        panel.getSingleListHigh().setTitle("计划批复单：");
        panel.hideLowList();
      }
    }
    catch (ControlException e2) {
      LogClient.error(e2.getMessage());
      throw new ViewException(e2);
    }

  }

  /**
   *关联表格自动加载过程
   * @param itemindex int
   */
  private void ReLoadData(int itemindex) {
    // Both loaders are started with start() and fill the tables later. In the default case, the
    // lower table is cleared at once so no details from the previous selection stay visible.
    switch (itemindex) {
      case 0:
        //调减计划
        new LoadPlanVoucher(this, planNormalBusiness,
                            this.getWhere(queryPanel), 0, true).start();
        break;
      default: //造入计划批复单、计划批复单明细
        new LoadPlanCheckedBillByConfirmed(this, planNormalBusiness,
                                           getWhere(queryPanel)).start();
        lowTable.setData((List) null);

        break;
    }
  }

  /**
   *
   * @param itemindex int
   */
  private void TopTableSelected(int itemindex) {
    if (itemindex == 0) {
      lowTable.setData( (List) null);
      return;
    }
    List list = new ArrayList();
    XMLData xmlData = topTable.getCurrentRow();

    if (xmlData == null) {
      return;
    }
    //表格需要加载数据，则设置一个details属性值，详细对象（明细表一般有多记录。
    // 因此，此处List类型）
    if (xmlData.get("details") == null) {
      // The first selection of a bill queries its plans by checked_bill_id and stores the list
      // under details on the row itself. Later selections reuse that list, so the plans shown stay
      // as first loaded until the top table is reloaded with new row objects.
      String id = (String) xmlData.get("id");
      where = new WhereObject();
      where.and("checked_bill_id", "=", "'" + escapeLiteral(id) + "'");
      list = planNormalBusiness.loadPlanVoucherNoWf(getUser(), where,
          getPageSet());
      xmlData.put("details", list);
    }
    else {
      list = (List) xmlData.get("details");
    }
    lowTable.setData(list);

  }

  /**
   *
   * @param userid String
   * @param roleid String
   * @param moduleid String
   * @return List
   */
  public List getModuleLog(String userid, String roleid, String moduleid) {
    // The log entries come from the current user and module. Each entry with status 002 then has
    // its count replaced by the number of approval bills with status 002 under the current query.
    List reList = super.getModuleLog(getUser().getUserId(),
        getUser().getRoleId(), this.getModuleID());
    int hasconfirmcount = planNormalBusiness.loadPlanCheckedBillCount(getUser(),
        getWhere(queryPanel),
        "002"
        );
    for (int i = 0; i < reList.size(); i++) {
      FWFLogDTO dto = (FWFLogDTO) reList.get(i);
      if ("002".equals(dto.getStatus_code())) {
        dto.setNum(new Integer(hasconfirmcount).toString());
      }
    }
    return reList;
  }

  /**
   * Same quote doubling as in PLBalanceUtil: each single quote becomes two, and null returns null.
   */
  private static String escapeLiteral(String value) {
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\'') {
        sb.append("''");
      }
      else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

}
