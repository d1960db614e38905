/*
 * Spare-fund plan screen built on plan entry. refresh and the row count read spare plan vouchers
 * under the "display" alias with the same condition, and the quotas load as in plan entry. The
 * spare amount and the started amount are looked up for the enterprise of the quota row selected
 * in the lower table.
 */
package com.milatec.plan.ui;

import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ui.thread.LoadSparePlanVoucher;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 备用金计划（G15）：上表备用金计划，下表额度（参数 boundType 同计划录入）。
 * 备用金额度与已启用金额取自所选额度的预算单位（ele_enterprise 的 reserve_amt、reserve_start）。
 */
@SuppressWarnings("serial")
public class PLSpareInputPanel extends PLInputPanel {

	public void refresh() {
		// vw_spare_plan_voucher is read as "display" (PlanVoucherDAO.figureLoadSparePlanVoucherSql)
		WhereObject where = getWhere(queryPanel, tree);
		where.setAlias("display");
		new LoadSparePlanVoucher(this, getCurrentState(), planNormalBusiness, where).start();
		// Quotas reload after every plan refresh, as in plan entry.
		loadBound();
	}

	/** 备用金计划的行数（按 refresh 的条件，不分页读出） */
	public int loadRowsCount() {
		WhereObject where = getWhere(queryPanel, tree);
		where.setAlias("display");
		// The rows are counted by loading the full, unpaged list; a null list counts as 0.
		List list = planNormalBusiness.loadSparePlanVoucher(where, getUser(), getCurrentState(), null);
		return list == null ? 0 : list.size();
	}

	/** 备用金额度 */
	public BigDecimal getSpareMoney() {
		return unitMoney("reserve_amt");
	}

	/** 已启用金额 */
	public BigDecimal getUseMoney() {
		return unitMoney("reserve_start");
	}

	private BigDecimal unitMoney(String key) {
		XMLData row = lowTable.getCurrentRow();
		// With no selected quota row, the result is zero without a lookup. en_id is read from the
		// row as a String.
		Map unit = row == null ? null : planNormalBusiness.loadEnSpareMoney((String) row.get("en_id"));
		Object value = unit == null ? null : unit.get(key);
		// A missing unit, a missing key or empty text all give 0. Otherwise the text is parsed,
		// for example "1500.50" gives 1500.50; non-numeric text throws NumberFormatException.
		return value == null || value.toString().length() == 0 ? new BigDecimal(0) : new BigDecimal(value.toString());
	}
}
