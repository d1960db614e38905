// Stand-in for the platform's voucher (budget control) service (bean "pf.voucherService"). Control accounts are
// GL_SUM_TYPE (sum_type_id, sum_type_code, sum_type_name, coa_id); GL_BUSVOU_ACCTMDL (billtype_code, sum_type_id,
// is_plus) says which accounts a bill type's vouchers draw on (is_plus 0: use_money grows) or add to (is_plus 1:
// avi_money grows). Control records are GL_BALANCE rows (sum_id, account_id, ccid, rcid, set_year, set_month,
// avi_money, use_money, minus_money, fromctrlid, create_date); what each voucher booked is kept in GL_JOURNAL
// (vou_id, billtype_code, sum_id, vou_money, is_plus, is_valid, is_end, set_month, create_date) so it can be reversed.
package com.milatec.pf.gl.interfaces;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.dto.RightGroupTypeDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class VoucherService implements IVoucherService {

	private static final String RECORDS = "select b.sum_id, b.account_id, b.rcid, b.set_month, b.avi_money, b.use_money,"
			+ " b.minus_money, b.avi_money - b.use_money - b.minus_money as canuse_money, b.fromctrlid, b.create_date, c.*"
			+ " from gl_balance b join gl_ccids c on b.ccid = c.ccid";

	private GeneralDAO generalDAO;
	private ICoa coa;
	private IDataRight dataRight;
	private IBillTypeServices billTypeService;

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public void setCoa(ICoa coa) {
		this.coa = coa;
	}

	public void setDataRight(IDataRight dataRight) {
		this.dataRight = dataRight;
	}

	public void setBillTypeService(IBillTypeServices billTypeService) {
		this.billTypeService = billTypeService;
	}

	/**
	 * Takes back what the voucher booked before, then books vou_money on each account of its bill type: on the record
	 * fromctrlid (or the one of its code combination) of a drawn account, and on toctrlid of an added account while
	 * that record is of the voucher's code combination or the voucher booked on it before (else on the record of that
	 * combination and month, made when missing); sets fromctrlid/toctrlid to the records used. Only the new bookings
	 * must leave each record what it needs: what is taken back on the way may be booked again on the same record.
	 * A voucher with details books each detail instead.
	 */
	public FVoucherDTO audit(FVoucherDTO dto) {
		if (dto.getDetails() != null && dto.getDetails().size() > 0) {
			auditBatch(dto.getDetails());
			return dto;
		}
		String vouId = id(dto);
		List booked = reverse(vouId, false);
		BigDecimal money = new BigDecimal(dto.getVou_money() == null || dto.getVou_money().length() == 0 ? "0" : dto.getVou_money());
		List rules = rules(dto.getBilltype_code());
		for (int i = 0; i < rules.size(); i++) {
			XMLData rule = (XMLData) rules.get(i);
			String account = (String) rule.get("sum_type_id");
			boolean plus = "1".equals(rule.get("is_plus"));
			String own = plus ? dto.getToctrlid() : dto.getFromctrlid();
			boolean anyCcid = !plus || booked.contains(own);
			String ccid = anyCcid ? null : coa.getCCIDbyELEvalue((String) rule.get("coa_id"), dto.toXMLData().asXML("data"));
			String sumId = own != null && !(anyCcid ? find("sum_id = ? and account_id = ?", own, account)
					: find("sum_id = ? and account_id = ? and ccid = ?", own, account, ccid)).isEmpty() ? own : null;
			if (sumId == null) {
				if (ccid == null)
					ccid = coa.getCCIDbyELEvalue((String) rule.get("coa_id"), dto.toXMLData().asXML("data"));
				List found = plus ? find("account_id = ? and ccid = ? and set_year = ? and set_month = ?", account, ccid,
						String.valueOf(dto.getSet_year()), String.valueOf(dto.getSet_month()))
						: find("account_id = ? and ccid = ?", account, ccid);
				if (!found.isEmpty())
					sumId = (String) ((XMLData) found.get(0)).get("sum_id");
				else if (plus) {
					sumId = UUIDRandom.generate();
					generalDAO.executeBySql("insert into gl_balance (sum_id, account_id, ccid, rcid, set_year, set_month,"
							+ " avi_money, use_money, minus_money, fromctrlid, create_date) values (?, ?, ?, ?, ?, ?, 0, 0, 0, ?, ?)",
							new Object[] { sumId, account, ccid, dto.getRcid(), Integer.valueOf(dto.getSet_year()),
									Integer.valueOf(dto.getSet_month()), dto.getFromctrlid(), DateHandler.getDateFromNow(0) });
				} else
					throw new IllegalStateException("凭证" + vouId + "没有找到可用的额度");
			}
			book(sumId, plus, money, true);
			generalDAO.executeBySql("insert into gl_journal (vou_id, billtype_code, sum_id, vou_money, is_plus, is_valid,"
					+ " is_end, set_month, create_date) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { vouId,
					dto.getBilltype_code(), sumId, money, Integer.valueOf(plus ? 1 : 0), Integer.valueOf(dto.getIs_valid()),
					Integer.valueOf(dto.getIs_end()), Integer.valueOf(dto.getSet_month()), DateHandler.getDateFromNow(0) });
			if (plus)
				dto.setToctrlid(sumId);
			else
				dto.setFromctrlid(sumId);
		}
		return dto;
	}

	public List auditBatch(List dtos) {
		for (int i = 0; i < dtos.size(); i++)
			audit((FVoucherDTO) dtos.get(i));
		return dtos;
	}

	public void update(FVoucherDTO dto) {
		audit(dto);
	}

	public void updateBatch(List dtos) {
		auditBatch(dtos);
	}

	public void deleteBatch(List dtos) {
		for (int i = 0; i < dtos.size(); i++)
			reverse(id((FVoucherDTO) dtos.get(i)), true);
	}

	/** The code combination of the voucher in its chart (coa_id, else its bill type's). */
	public String getCCID(FVoucherDTO dto) {
		String coaId = dto.getCoa_id() != null ? dto.getCoa_id() : billTypeService.getBillTypeByCode(dto.getBilltype_code()).getCoa_id();
		return coa.getCCIDbyELEvalue(coaId, dto.toXMLData().asXML("data"));
	}

	/** The accounts the bill type books on. */
	public List findAccountsMatched(String billtypeCode, FBaseDTO dto) {
		List rules = rules(billtypeCode);
		List list = new ArrayList();
		for (int i = 0; i < rules.size(); i++) {
			XMLData r = (XMLData) rules.get(i);
			List eles = coa.getCoabyID((String) r.get("coa_id")).getRecordListByTag("row");
			List details = new ArrayList();
			for (int j = 0; j < eles.size(); j++) {
				XMLData e = (XMLData) eles.get(j);
				details.add(new FCoaDetail((String) e.get("ele_code"), (String) e.get("ele_name"),
						Integer.parseInt((String) e.get("level_num"))));
			}
			FCoaDTO coaDto = new FCoaDTO();
			coaDto.setCoaDetail(details);
			list.add(new BusVouAcctmdl(new BusVouAccount((String) r.get("sum_type_id"), (String) r.get("sum_type_code"),
					(String) r.get("sum_type_name"), Long.parseLong((String) r.get("coa_id")), coaDto), "1".equals(r.get("is_plus"))));
		}
		return list;
	}

	/** The elements of the charts of the accounts the bill type draws on. */
	public BusVouType loadBvtypeByBillType(String billtypeCode) {
		List rows = generalDAO.findBySql("select distinct d.ele_code, e.ele_name from gl_busvou_acctmdl a"
				+ " join gl_sum_type s on s.sum_type_id = a.sum_type_id join gl_coa_detail d on d.coa_id = s.coa_id"
				+ " left join sys_element e on upper(e.ele_code) = upper(d.ele_code)"
				+ " where a.billtype_code = ? and a.is_plus = 0", new Object[] { billtypeCode });
		List eles = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			XMLData r = (XMLData) rows.get(i);
			eles.add(new RightGroupTypeDTO((String) r.get("ele_code"), (String) r.get("ele_name")));
		}
		return new BusVouType(eles);
	}

	public List findSumCtrlRecords(String billtypeCode, FPaginationDTO page, ConditionObj obj) {
		return records("select sum_type_id from gl_busvou_acctmdl where billtype_code = ? and is_plus = 0", billtypeCode, page, obj);
	}

	public List getCtrlRecords(String billtypeCode, FPaginationDTO page, ConditionObj obj) {
		return findSumCtrlRecords(billtypeCode, page, obj);
	}

	public List getSumCtrlRecordsByAccount(String accountCode, FPaginationDTO page, ConditionObj obj) {
		return records("select sum_type_id from gl_sum_type where sum_type_code = ?", accountCode, page, obj);
	}

	public List getCtrlRecordsByAccount(String accountCode, FPaginationDTO page, ConditionObj obj) {
		return getSumCtrlRecordsByAccount(accountCode, page, obj);
	}

	/** The control records of the accounts the SQL selects, filtered by obj (and the user's rights), paged. */
	private List records(String accounts, String key, FPaginationDTO page, ConditionObj obj) {
		List params = new ArrayList();
		params.add(key);
		StringBuffer sb = new StringBuffer("select * from (").append(RECORDS).append(") t where t.account_id in (")
				.append(accounts).append(")");
		if (obj != null)
			sb.append(obj.toSql(null, params));
		if (obj == null || obj.isAllowRight())
			sb.append(dataRight.getSqlBusiRightNoCCID(SessionUtil.getUserInfoContext().getUserID(),
					String.valueOf(SessionUtil.getUserInfoContext().getRoleID()), "t"));
		String order = obj == null || obj.getOrderSql().length() == 0 ? " order by t.sum_id" : obj.getOrderSql();
		Object[] p = params.toArray();
		List rows;
		if (page == null) {
			rows = generalDAO.findBySql(sb + order, p);
		} else {
			XMLData n = (XMLData) generalDAO.findBySql("select count(*) as num from (" + sb + ") q", p).get(0);
			page.setTotalrows(Integer.parseInt((String) n.get("num")));
			int cur = page.getCurrpage() == 0 ? 1 : page.getCurrpage();
			rows = generalDAO.findBySql("select * from (select row_.*, rownum rownum_ from (" + sb + order
					+ ") row_ where rownum <= " + cur * page.getPagecount() + ") where rownum_ > " + (cur - 1) * page.getPagecount(), p);
		}
		List list = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			FCtrlRecordDTO dto = new FCtrlRecordDTO();
			dto.copy((XMLData) rows.get(i));
			list.add(dto);
		}
		return list;
	}

	/** The booking rules of a bill type with their accounts. */
	private List rules(String billtypeCode) {
		return generalDAO.findBySql("select a.sum_type_id, a.is_plus, s.sum_type_code, s.sum_type_name, s.coa_id"
				+ " from gl_busvou_acctmdl a join gl_sum_type s on s.sum_type_id = a.sum_type_id where a.billtype_code = ?"
				+ " order by a.is_plus", new Object[] { billtypeCode });
	}

	private List find(String where, Object... params) {
		return generalDAO.findBySql("select sum_id from gl_balance where " + where, params);
	}

	/** Adds money to the record (avi_money when plus, else use_money); refuses, when checked, what leaves it below 0. */
	private void book(String sumId, boolean plus, BigDecimal money, boolean check) {
		XMLData r = (XMLData) generalDAO.findBySql("select avi_money - use_money - minus_money as canuse from gl_balance"
				+ " where sum_id = ?", new Object[] { sumId }).get(0);
		BigDecimal left = new BigDecimal((String) r.get("canuse"));
		BigDecimal after = plus ? left.add(money) : left.subtract(money);
		if (check && after.signum() < 0 && after.compareTo(left) < 0)
			throw new IllegalStateException("额度不足：可用" + left.toPlainString() + "，需要" + money.abs().toPlainString());
		generalDAO.executeBySql("update gl_balance set " + (plus ? "avi_money = avi_money + ?" : "use_money = use_money + ?")
				+ " where sum_id = ?", new Object[] { money, sumId });
	}

	/** Takes back what the voucher booked (checked, or not when it is booked again); returns the records it was on. */
	private List reverse(String vouId, boolean check) {
		List rows = generalDAO.findBySql("select sum_id, vou_money, is_plus from gl_journal where vou_id = ?", new Object[] { vouId });
		List sums = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			XMLData r = (XMLData) rows.get(i);
			book((String) r.get("sum_id"), "1".equals(r.get("is_plus")), new BigDecimal((String) r.get("vou_money")).negate(), check);
			sums.add(r.get("sum_id"));
		}
		generalDAO.executeBySql("delete from gl_journal where vou_id = ?", new Object[] { vouId });
		return sums;
	}

	/** The voucher's id (its "id" property, else vou_id). */
	private static String id(FVoucherDTO dto) {
		try {
			if (PropertyUtils.isReadable(dto, "id") && PropertyUtils.getProperty(dto, "id") != null)
				return PropertyUtils.getProperty(dto, "id").toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return dto.getVou_id();
	}
}
