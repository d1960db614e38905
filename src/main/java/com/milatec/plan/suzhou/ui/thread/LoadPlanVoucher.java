/*
 * Background loader that fills the panel's first operation table with plan vouchers, either
 * summary or detail rows, while the table shows a loading state and the panel a wait cursor. When
 * values are to be set, rows that have a bill type and a pb_id but no bac_id are matched through
 * the bill type service. Those rows are then completed with a clearing bank account, a coa_id and
 * a ccid. Bank accounts found for a bac_id are kept in the shared static UICache.cacheMatchCb map,
 * so later loads skip the two dictionary lookups for that key.
 */
package com.milatec.plan.suzhou.ui.thread;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.UICache;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadPlanVoucher extends Thread {

	private DisplayPanel panel;

	private IPlanSuzhouBusiness planSuzhouBusiness;

	private WhereObject where;

	/**
	 * When false, the loaded rows go to the table as they are, with no matching step.
	 */
	private boolean isToSetValue;

	/**
	 * Only the value 1 selects the summary query; any other value loads detail rows.
	 */
	private int isSumData;

	private IDictionary dic;
	private IBillTypeServices billtypeService = ServiceFactory
			.getBillTypeServices();
	private IVoucherService voucherService = ServiceFactory
			.getIVoucherService();

	public LoadPlanVoucher(DisplayPanel panel,
			IPlanSuzhouBusiness planSuzhouBusiness, WhereObject where,
			int isSumData, boolean toSetValue) {
		this.panel = panel;
		this.planSuzhouBusiness = planSuzhouBusiness;
		this.where = where;
		this.isSumData = isSumData;
		this.isToSetValue = toSetValue;
		this.dic = ServiceFactory.getDictionary();
	}

	public void run() {
		// 设置鼠标状态为等待
		this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// 数据集合
		List list = new ArrayList();
		// 获取表格
		FTable table = this.panel.getOperationTable()[0];
		// 清空表格的数据
		table.setData((List) null);
		// 设置表格为加载状态
		Component c = PlatformTools.replaceTableAsDoing(table);

		// 根据isSumData判断加载汇总数据还是明细数据
		if (isSumData == 1) {
			// 加载数据
			list = this.planSuzhouBusiness.loadSumPlanVoucher(this.panel
					.getUser(), this.where, this.panel.getCurrentState(),
					this.panel.getPageSet());
		} else {
			// 加载数据
			list = this.planSuzhouBusiness.loadPlanVoucher3(this.panel
					.getUser(), this.where, this.panel.getCurrentState(),
					this.panel.getPageSet());
		}
		// 根据isToSetValue判断是否给表格设置数据
		if (isToSetValue) {
			if (list == null || list.size() == 0) {
				PlatformTools.replaceTableAsDone(c, table);
				// 设置鼠标状态为默认状态
				this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			List list2 = new ArrayList();// 需要查辅助核算和清算账户
			List list3 = new ArrayList();// 不需要查询辅助核算和清算账户

			PlanVoucherDTO dto = null;
			XMLData data = null;
			int n = list.size();
			for (int i = 0; i < n; i++) {
				dto = new PlanVoucherDTO();
				data = (XMLData) list.get(i);
				PlatformTools.populate(dto, data);
				// Rows missing a bill type code or a pb_id cannot be matched, and rows that
				// already have a bac_id need no match. All of these keep their loaded XMLData;
				// only the rest become DTOs for matching.
				if ((dto.getBilltype_code() == null)
						|| (dto.getBilltype_code().equals(""))
						|| (dto.getPb_id() == null)
						|| (dto.getPb_id().length() < 1)
						|| ((dto.getBac_id() != null)
								&& !(dto.getBac_id().equals("")))) {
					list3.add(data);
				} else {
					list2.add(dto);
				}
			}
			// 如果实体集合不为空,则为表格加载内容
			try {
				// Unmatched rows keep their loaded order and matched rows are appended after them,
				// so rows A (no bill type), B (needs a match) and C (has a bac_id) show as A, C,
				// then B.
				if (list2.size() != 0) {
					// 对所有要进行处理的数据进行处理
					List matchList = this.billtypeService
							.getMatchedELECODEToList(list2, true);
					// Each matched row takes the coa_id of its own bill type.
					String coa_id = null;
					int n1 = matchList.size();
					for (int i = 0; i < n1; i++) {
						dto = (PlanVoucherDTO) matchList.get(i);
						// Only successful lookups are cached; a missing bac or cb entry is looked
						// up again on the next load.
						if (!UICache.cacheMatchCb.containsKey(dto.getBac_id())) {
							// 获取清算账户内容（单引号转义后拼入条件）
							String sql = "and chr_id = '"
									+ String.valueOf(dto.getBac_id()).replace("'", "''")
									+ "'";
							List xlist = this.dic.findEleValues("bac",
									(FPaginationDTO) null, null, true, "",
									new HashMap(), sql);
							// 判断数据是否存在
							if ((xlist == null) || (xlist.size() == 0)) {
								// With no bac entry, the row is shown with its bac_id cleared, and
								// the user is told to fix that plan's value settings.
								dto.setBac_id(null);
								list3.add(dto.toXMLData());
								PlatformTools
										.showFailDialog("计划明细‘"
												+ dto.getVoucher_no()
												+ "，金额为"
												+ dto.getPlan_money_str()
												+ "’的清算账户定值失败！请重新挂接计划的定值设置。");
								continue;
							} else {
								// 获取银行账户内容
								XMLData dataa = (XMLData) xlist.get(0);
								String bank_code = dataa
										.getSubObject("bank_code").toString();
								sql = "and chr_code = '" + bank_code.replace("'", "''") + "'";
								List xlist2 = this.dic.findEleValues("cb",
										(FPaginationDTO) null, null, true, "",
										new HashMap(), sql);
								// A bac entry whose bank_code has no cb entry keeps its bac_id but
								// gets no cb fields, coa_id or ccid, and no message is shown.
								if ((xlist2 == null) || (xlist2.size() == 0)) {
									list3.add(dto.toXMLData());
									continue;
								} else {
									dataa = (XMLData) xlist2.get(0);
									XMLData cbXml = new XMLData();
									cbXml.put("chr_id", dataa.getSubObject(
											"chr_id").toString());
									cbXml.put("chr_code", dataa.getSubObject(
											"chr_code").toString());
									cbXml.put("chr_name", dataa.getSubObject(
											"chr_name").toString());
									UICache.cacheMatchCb
											.put(dto.getBac_id(), cbXml);
								}
							}
						}
						// 设置内容字段
						XMLData outCb = (XMLData) UICache.cacheMatchCb.get(dto
								.getBac_id());
						dto.setCb_id(outCb.get("chr_id").toString());
						dto.setCb_code(outCb.get("chr_code").toString());
						dto.setCb_name(outCb.get("chr_name").toString());

						// The cb fields and coa_id are set before getCCID is called, so the DTO it
						// receives already carries them.
						coa_id = this.billtypeService.getBillTypeByCode(
								dto.getBilltype_code()).getCoa_id();
						dto.setCoa_id(coa_id);
						// 计算ccid
						dto.setCcid(voucherService.getCCID(dto));

						list3.add(dto.toXMLData());
					}
				}
				table.setData(list3);
			} catch (Exception ex) {
				ex.printStackTrace();
				this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				PlatformTools.replaceTableAsDone(c, table);
				throw new BaseException(ex.getMessage(), ex);
			}
		} else {
			table.setData(list);
		}
		// 取消鼠标等待状态
		this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// 设置表格为完成加载状态
		PlatformTools.replaceTableAsDone(c, table);
		table.updateUI();
	}
}
