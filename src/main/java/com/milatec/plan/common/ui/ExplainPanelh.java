/*
 * Tabbed panel showing budget control records, a chart and plan details. Selecting a row in the
 * first tab's list copies it into ctrlRecordDTO, and switching to the chart tab loads the plan
 * vouchers linked to that record and redraws the chart. refreshBudget fills the list from the
 * business service, filtered by the query panel and, when the checkbox is ticked, by the current
 * plan voucher. The service calls run only when both planNormalBusiness and displayPanel are set.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.explain.ChartInfoPanel;
import com.milatec.plan.common.ui.explain.DataInfoPanel;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.domain.FCtrlRecordPayDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ExplainPanelh extends JTabbedPane {

	private SingleListOprPanel ctrlInfo;

	private ChartInfoPanel chartInfo;

	private DataInfoPanel detailInfo;

	private FQueryPanel queryPanel;

	/**
	 * Record behind the list's current row; it is null until a row is selected or after a failed
	 * copy, and the chart tab does nothing while it is null.
	 */
	private FCtrlRecordDTO ctrlRecordDTO;

	/**
	 * Set from outside; when present, it supplies the sum_id filter in refreshBudget and the local
	 * money shown on the chart.
	 */
	private PlanVoucherDTO planVoucherDTO;

	FListPanel budgetTable;

	JButton qButton;

	JCheckBox qBox;

	IPlanNormalBusiness planNormalBusiness;

	DisplayPanel displayPanel;

	public ExplainPanelh(IPlanNormalBusiness planNormalBusiness,
			DisplayPanel displayPanel) {
		// LEFT places the tabs along the left edge; the no-argument constructor keeps the default
		// top placement and leaves the service and display panel null until their setters are
		// called.
		super(LEFT);
		this.planNormalBusiness = planNormalBusiness;
		this.displayPanel = displayPanel;
		init();
		addChangeListener(new ChangeIndexLisener());
	}

	public ExplainPanelh() {
		init();
		addChangeListener(new ChangeIndexLisener());
	}

	private void init() {
		ctrlInfo = new SingleListOprPanel();
		chartInfo = new ChartInfoPanel();
		detailInfo = new DataInfoPanel();
		this.add(ctrlInfo, "指标额度信息");
		this.add(chartInfo, "图示");
		this.add(detailInfo, "计划详情");

		qButton = new JButton("查询");
		qButton.setPreferredSize(new Dimension(60, 23));
		qBox = new JCheckBox();
		qBox.setText("根据计划过滤");
		ctrlInfo.addQueryComponent(qButton);
		ctrlInfo.addQueryComponent(qBox);
		// The list inside the first tab, so the rows loaded by refreshBudget appear there.
		budgetTable = ctrlInfo.getTable();
		budgetTable.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while the selection is still moving. A failed copy
				// is printed and clears the record.
				if (!e.getValueIsAdjusting()) {
					XMLData xmlData = budgetTable.getCurrentRow();
					if (xmlData == null) {
						return;
					}
					ctrlRecordDTO = new FCtrlRecordDTO();
					try {
						ctrlRecordDTO.copy(xmlData);
					} catch (Exception e1) {
						ctrlRecordDTO = null;
						e1.printStackTrace();
					}
				}
			}
		});
	}

	public void addComponent(Component component) {
		this.add(component);
	}

	public Component addDefaultPanel() {
		JPanel panel = new JPanel();
		addComponent(panel);
		return panel;
	}

	public FTable getCtrlTable() {
		return this.ctrlInfo.getTable();
	}
	public void refreshBudget() {

		WhereObject where = new WhereObject();
		
		// The query panel's condition becomes the special SQL; a failure is logged and rethrown as
		// BaseException, which ends the refresh.
		if (queryPanel != null) {
			try {
				where.setSpecialSql(queryPanel.getCondition(where.getAlias()));
			} catch (Exception e) {
				LogClient.error(e.getMessage());
				throw new BaseException(e);
			}
		}

		// With the box ticked, sum_id must equal the voucher's fromctrlid, and the combined
		// condition is folded into the special SQL of a fresh WhereObject before loading.
		if (qBox.isSelected()&&planVoucherDTO!=null) {
           WhereObject  object=where;
			where.and("sum_id", "=", toSqlLiteral(planVoucherDTO.getFromctrlid()));
			String sql = where.getSpecialSql() + where.toString();
			where = new WhereObject();
			where.setSpecialSql(sql);
		}
		if (planNormalBusiness != null) {
			List budgetList = loadBudgetBound(where);

			// A null list leaves the table unchanged; a record whose toXMLData fails is printed
			// and skipped, so the table can hold fewer rows than were loaded.
			if (budgetList != null) {

				List xmlData = new ArrayList();
				int n =  budgetList.size();
				for (int i = 0; i < n; i++) {
					FCtrlRecordDTO dto = (FCtrlRecordDTO) budgetList.get(i);
					try {

						xmlData.add(dto.toXMLData());
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
				budgetTable.setData(xmlData);
			}
		}	

	}

	/**
	 * Runs on every tab change; only index 1, the chart tab, does any work.
	 */
	public void refresh() {
		int index = this.getSelectedIndex();
		switch (index) {
		case 1: {
			if (ctrlRecordDTO == null) {
				return;
			}
			// 图示页：按所选指标加载计划并刷新图表
			if (planNormalBusiness != null && displayPanel != null) {
				// Plans are matched by fromctrlid against the selected record's sum_id, the
				// reverse of the link used in refreshBudget.
				WhereObject where = new WhereObject();
				where.and("fromctrlid", "=", toSqlLiteral(ctrlRecordDTO.getSum_id()));
				List planList = planNormalBusiness
						.loadPlanVoucher3(displayPanel.getUser(), where,
								displayPanel.getCurrentState(), null);
				List planDtoList = new ArrayList();
				if (planList != null && planList.size() > 0) {
					int n = planList.size();
					for (int i = 0; i < n; i++) {
						XMLData xml = (XMLData) planList.get(i);
						PlanVoucherDTO dto = new PlanVoucherDTO();
						dto.copy(xml);
						planDtoList.add(dto);
					}
				}

				FCtrlRecordPayDTO payDTO = new FCtrlRecordPayDTO(ctrlRecordDTO);

				payDTO.setDetails(planDtoList);

				String[] column = { "canuse_money", "en_code", "en_name",
						"pk_code", "pk_name", "plan_money_str" };
				String[] columnName = { "可使用额度", "单位编码", "单位名称", "支付方式编码",
						"支付方式名称", "计划金额" };
				if (planVoucherDTO != null) {
					payDTO.setLocal_money(planVoucherDTO.getPlan_money_str());
				}
				chartInfo.refresh(payDTO, column, columnName);
			}
			break;
		}
		}
	}

	/**
	 * Wraps the value in single quotes and doubles any inner quotes, so a'b becomes 'a''b' and
	 * null becomes 'null'.
	 */
	private static String toSqlLiteral(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Returns null when the service or the display panel is missing; otherwise it returns the data
	 * list of a query made with a new FPaginationDTO.
	 */
	public List loadBudgetBound(WhereObject where) {
		if (planNormalBusiness == null || displayPanel == null) {
			return null;
		}
		return planNormalBusiness.loadBudgetBound(displayPanel.getUser(),
				where, new FPaginationDTO()).getDataList();

	}

	class ChangeIndexLisener implements ChangeListener {

		public void stateChanged(ChangeEvent e) {
			refresh();
		}
	}

	public static void main(String[] args) {

	}

	public FQueryPanel getQueryPanel() {
		return queryPanel;
	}

	public void setQueryPanel(FQueryPanel queryPanel) {
		this.queryPanel = queryPanel;
	}

	public FCtrlRecordDTO getCtrlRecordDTO() {
		return ctrlRecordDTO;
	}

	public void setCtrlRecordDTO(FCtrlRecordDTO ctrlRecordDTO) {
		this.ctrlRecordDTO = ctrlRecordDTO;
	}

	public PlanVoucherDTO getPlanVoucherDTO() {
		return planVoucherDTO;
	}

	public void setPlanVoucherDTO(PlanVoucherDTO planVoucherDTO) {
		this.planVoucherDTO = planVoucherDTO;
	}

	public DisplayPanel getDisplayPanel() {
		return displayPanel;
	}

	public void setDisplayPanel(DisplayPanel displayPanel) {
		this.displayPanel = displayPanel;
	}

	public IPlanNormalBusiness getPlanNormalBusiness() {
		return planNormalBusiness;
	}

	public void setPlanNormalBusiness(IPlanNormalBusiness planNormalBusiness) {
		this.planNormalBusiness = planNormalBusiness;
	}

	public FListPanel getBudgetTable() {
		return budgetTable;
	}

	public void setBudgetTable(FListPanel budgetTable) {
		this.budgetTable = budgetTable;
	}


}
