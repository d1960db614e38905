/*
 * Calls the PlanService bean from the Spring context directly, with a user() context map, and
 * checks the vouchers, bills, balances and exchange files it writes. elements() copies a seed
 * voucher's element columns as input, and row() with Q reads a created voucher's bill ids, plan
 * code and money. bills() loads bill DTOs for the upload tests, whose files sent() searches in the
 * folder that seedGaps() sets up. Tests run in name order, which the {GRP-1} tests rely on.
 */
package com.milatec.plan.server;

import static com.milatec.plan.PlanTestSupport.dao;
import static com.milatec.plan.PlanTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.PlanTestSupport;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanAgentBillDTO;
import com.milatec.plan.domain.PlanClearBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.interfaces.bs.PlanService;

/** PlanService as the salary and pay modules call it: the bean of the Spring context, on the seed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlanServiceTest {

	/**
	 * Shared column list; callers append a condition with a single placeholder.
	 */
	static final String Q = "select checked_bill_id, agent_bill_id, clear_bill_id, pl_code, plan_money from plan_voucher where ";
	/**
	 * Temporary folder the upload tests' files are read from.
	 */
	static File exchange;

	@BeforeClass
	public static void seedGaps() throws Exception {
		exchange = Files.createTempDirectory("exchange").toFile();
		// Points the PAY_EXCHANGE_DIR parameter at that folder, which sent() then searches.
		dao().executeBySql("update sys_userpara set chr_value = ? where chr_code = ?", new Object[] { exchange.getPath(), "PAY_EXCHANGE_DIR" });
	}

	static PlanService service() {
		return (PlanService) PlanTestSupport.bean("plan.planService");
	}

	/**
	 * Builds a new map on each call, holding the user, role, year 2026, region, module and bill
	 * type the service calls receive.
	 */
	static Map user() {
		Map m = new HashMap();
		m.put("userId", "{PL-USER-001}");
		m.put("roleId", "{PL-ROLE-001}");
		m.put("setYear", "2026");
		m.put("rg_code", "320500");
		m.put("moduleId", "112040001");
		m.put("billtype_code", "263");
		return m;
	}

	/** The element values (ids, codes, names) and ccid of a seed plan voucher. */
	static XMLData elements(String voucher) {
		XMLData v = (XMLData) dao().findBySql("select * from vw_plan_voucher where id = ?", new Object[] { voucher }).get(0);
		XMLData e = new XMLData();
		// Keeps only non-null keys made of one lowercase word plus _id, _code or _name, such as
		// en_id or bap_code; checked_bill_id and plan_money do not match, and endsWith drops a key
		// named bill_id.
		for (Iterator it = v.keySet().iterator(); it.hasNext();) {
			String k = (String) it.next();
			if (k.matches("[a-z]+_(id|code|name)") && !k.endsWith("bill_id") && v.get(k) != null)
				e.put(k, v.get(k));
		}
		// ccid has no underscore, so it is copied separately.
		e.put("ccid", v.get("ccid"));
		return e;
	}

	static Map row(String where, Object id) {
		List rows = dao().findBySql(Q + where, new Object[] { id });
		// Fails unless exactly one voucher matches, naming the condition and id.
		assertEquals(where + " " + id, 1, rows.size());
		return (Map) rows.get(0);
	}

	static List bills(String table, String id, Object dto) {
		return ((IPlanVoucherDAO) PlanTestSupport.bean("plan.planVoucherDAO")).loadPlanDataBySql("select * from " + table + " where id = ?",
				new Object[] { id }, dto);
	}

	/**
	 * Builds a voucher DTO from a seed voucher's elements, with its own id, bill type, amount and
	 * source quota, dated December 2026.
	 */
	static PlanVoucherDTO voucher(String seed, String id, String billtype, String money, String from) {
		PlanVoucherDTO d = new PlanVoucherDTO();
		PlatformTools.populate(d, elements(seed));
		d.setId(id);
		d.setBilltype_code(billtype);
		d.setPlan_money(new BigDecimal(money));
		d.setFromctrlid(from);
		d.setSet_year(2026);
		d.setSet_month(12);
		return d;
	}

	@Test
	public void salaryPlanCreatesItsVoucherAndBills() {
		XMLData b = elements("{PV-001}");
		b.put("id", "{SAL-1}");
		// budget_id names the quota drawn on and pay_money the amount.
		b.put("budget_id", "{SUM-635-001}");
		b.put("pay_money", "1234");
		Map r = service().createSalaryPlan(new ArrayList(Arrays.asList(b)), new XMLData(), user());
		Map v = row("id = ?", "{SAL-1}");
		// A salary plan gets plan code "101", a checked bill, an agent bill of type 231 carrying
		// the 1234 and a clear bill of type 232.
		assertEquals("101", v.get("pl_code"));
		assertNotNull(v.get("checked_bill_id"));
		assertEquals("231", value("select billtype_code from plan_agent_bill where id = ? and plan_money = 1234", new Object[] { v.get("agent_bill_id") }));
		assertEquals("232", value("select billtype_code from plan_clear_bill where id = ?", new Object[] { v.get("clear_bill_id") }));
		assertEquals(1, ((List) r.get("PlanAgentBillList")).size());
		// The regex strips a trailing decimal point and zeros, so "175234.00" compares as
		// "175234"; the figure is the quota's use after the 1234 is booked.
		assertEquals("175234", value("select use_money from gl_balance where sum_id = ?", new Object[] { "{SUM-635-001}" }).replaceAll("\\.0*$", ""));
	}

	@Test
	public void salaryPlanWithoutMoneyIsRefused() {
		XMLData b = elements("{PV-001}");
		// No pay_money is set, so the call must fail.
		b.put("id", "{SAL-2}");
		try {
			service().createSalaryPlan(new ArrayList(Arrays.asList(b)), new XMLData(), user());
			// fail() throws an AssertionError, which is not a RuntimeException, so the catch below
			// does not swallow it.
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("缺少金额") >= 0);
		}
		// Nothing may be written for the refused plan.
		assertEquals("0", value("select count(*) from plan_voucher where id = ?", new Object[] { "{SAL-2}" }));
	}

	@Test
	public void adjustSalaryPlanKeepsThePlanCodeGiven() {
		XMLData b = elements("{PV-001}");
		b.put("id", "{ADJ-1}");
		b.put("fromctrlid", "{SUM-635-002}");
		b.put("pay_money", "500");
		// The last argument is the plan code, and the voucher must carry "003".
		service().createAdjustSalaryPlan(new ArrayList(Arrays.asList(b)), new XMLData(), user(), "003");
		Map v = row("id = ?", "{ADJ-1}");
		assertEquals("003", v.get("pl_code"));
		assertNotNull(v.get("checked_bill_id"));
		assertEquals("500", value("select plan_money from plan_clear_bill where id = ?", new Object[] { v.get("clear_bill_id") }));
	}

	@Test
	public void deletePlanRemovesTheVoucherAndReversesItsBooking() {
		// The condition is passed as an SQL fragment beginning with " and "; deleting {PV-003}
		// must bring quota {SUM-635-007}'s use_money back to 31000.
		assertTrue(service().deletePlan(" and id = '{PV-003}'"));
		assertEquals("0", value("select count(*) from plan_voucher where id = ?", new Object[] { "{PV-003}" }));
		assertEquals("31000", value("select use_money from gl_balance where sum_id = ?", new Object[] { "{SUM-635-007}" }).replaceAll("\\.0*$", ""));
	}

	@Test
	public void selfFinancingPlanCreatesVoucherAndBills() {
		PlanVoucherDTO v = new PlanVoucherDTO();
		PlatformTools.populate(v, elements("{PV-001}"));
		// vou_money carries the amount in, and it comes out as the voucher's plan_money.
		v.setVou_money("700");
		List r = service().createSelfFinancingPlan(new ArrayList(Arrays.asList(v)), "{PL-USER-001}");
		assertEquals(1, r.size());
		Map row = row("id = ?", ((PlanVoucherDTO) r.get(0)).getId());
		assertEquals("700", row.get("plan_money"));
		assertNotNull(row.get("agent_bill_id"));
		assertNotNull(row.get("clear_bill_id"));
	}

	@Test
	public void selfFinancingPlanOfAUnitGivenByIdGetsTheUnitsZeroBalanceAccount() {
		PlanVoucherDTO v = new PlanVoucherDTO();
		XMLData e = elements("{PV-001}");
		// Drops the unit code and the account and bank fields, leaving the unit given only by id.
		String[] drop = { "en_code", "bap_id", "bap_code", "bap_name", "pb_id", "pb_code", "pb_name" };
		for (int i = 0; i < drop.length; i++)
			e.remove(drop[i]);
		PlatformTools.populate(v, e);
		v.setVou_money("700");
		List r = service().createSelfFinancingPlan(new ArrayList(Arrays.asList(v)), "{PL-USER-001}");
		assertEquals(1, r.size());
		// The service must arrive at the same bap_id as the seed voucher of that unit.
		assertEquals(value("select bap_id from vw_plan_voucher where id = '{PV-001}'", null),
				value("select bap_id from vw_plan_voucher where id = ?", new Object[] { ((PlanVoucherDTO) r.get(0)).getId() }));
	}

	@Test
	public void uploadPlanAgentBillSendsTheFileAndStampsTheExport() throws Exception {
		String r = service().uploadPlanAgentBill(bills("plan_agent_bill", "{AGENT-001}", new PlanAgentBillDTO()), user());
		// The exact summary string is checked, then export_num 1 and the data type and attribute
		// fragments in a written file.
		assertEquals("共上传1个文件,成功1个", r);
		assertEquals("1", value("select export_num from plan_agent_bill where id = ?", new Object[] { "{AGENT-001}" }));
		assertTrue(sent("<dataType>204</dataType>"));
		assertTrue(sent("2312026000001</attribute>"));
		assertTrue(sent("2632026000010</attribute>"));
	}

	@Test
	public void uploadPlanClearBillSendsTheFileAndStampsTheExport() throws Exception {
		service().uploadPlanClearBill(bills("plan_clear_bill", "{CLEAR-001}", new PlanClearBillDTO()), user());
		assertEquals("1", value("select export_num from plan_clear_bill where id = ?", new Object[] { "{CLEAR-001}" }));
		assertTrue(sent("<dataType>205</dataType>"));
		assertTrue(sent("2322026000001</attribute>"));
	}

	static boolean sent(String tag) throws Exception {
		// Only the 2026 subfolder is searched; a missing folder makes listFiles return null and
		// the result false.
		File[] files = new File(exchange, "2026").listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			if (new String(Files.readAllBytes(files[i].toPath()), "UTF-8").indexOf(tag) >= 0)
				return true;
		return false;
	}

	@Test
	public void uploadBySmallTransSendsAgentBillsOrClearBills() throws Exception {
		Map info = new HashMap();
		info.put("dataType", "000000801301");
		// Called once with agent bills and once with clear bills, each with its own dataType and
		// last argument; both must be stamped as exported.
		service().uploadPlanBillBySmallTrans(bills("plan_agent_bill", "{AGENT-002}", new PlanAgentBillDTO()), user(), info, 1);
		info.put("dataType", "000000801601");
		service().uploadPlanBillBySmallTrans(bills("plan_clear_bill", "{CLEAR-002}", new PlanClearBillDTO()), user(), info, 0);
		assertEquals("1", value("select export_num from plan_agent_bill where id = ?", new Object[] { "{AGENT-002}" }));
		assertEquals("1", value("select export_num from plan_clear_bill where id = ?", new Object[] { "{CLEAR-002}" }));
	}

	@Test
	public void carryForwardBillsAuthorizedDetailsOnAgentAndClearBills() {
		Map centre = new HashMap();
		// The "direct" list holds a 261 voucher built from {PV-005} and the "accredit" list a 263
		// voucher built from {PV-002}.
		centre.put("direct", new ArrayList(Arrays.asList(voucher("{PV-005}", "{CF-D}", "261", "200", "{SUM-635-002}"))));
		centre.put("accredit", new ArrayList(Arrays.asList(voucher("{PV-002}", "{CF-A}", "263", "300", "{SUM-635-003}"))));
		assertTrue(service().doCreateCarryForwardPlanBill(centre, user()));
		Map d = row("id = ?", "{CF-D}");
		Map a = row("id = ?", "{CF-A}");
		assertNotNull(d.get("checked_bill_id"));
		// The direct voucher gets a checked bill but no agent bill; the accredit one gets an agent
		// bill of 300 and a clear bill.
		assertNull(d.get("agent_bill_id"));
		assertEquals("300", value("select plan_money from plan_agent_bill where id = ?", new Object[] { a.get("agent_bill_id") }));
		assertNotNull(value("select id from plan_clear_bill where id = ?", new Object[] { a.get("clear_bill_id") }));
	}

	@Test
	public void imprestAdjustPlanDrawsBackTheQuotaWithItsBills() throws Exception {
		ConditionObj c = new ConditionObj();
		c.addSqlCondition(" and sum_id = '{SUM-651-015}'");
		FCtrlRecordDTO q = (FCtrlRecordDTO) ((IVoucherService) PlanTestSupport.bean("pf.voucherService")).findSumCtrlRecords("361", null, c).get(0);
		service().doCreateImprestAdjustPlanAndAllBill(q, user(), "{GRP-1}");
		// Only one voucher is in {GRP-1} yet, since this test runs before the normal-plan test
		// adds another.
		Map v = row("group_no = ?", "{GRP-1}");
		assertEquals("002", v.get("pl_code"));
		// The agent bill's amount is the negative of the quota's available money, e.g. 2500
		// available gives -2500.
		assertEquals(-Double.parseDouble(q.getAvi_money()), Double.parseDouble(value("select plan_money from plan_agent_bill where id = ?", new Object[] { v.get("agent_bill_id") })), 0);
		assertNotNull(value("select id from plan_clear_bill where id = ?", new Object[] { v.get("clear_bill_id") }));
	}

	@Test
	public void normalPlanBoundByImprestBooksAPlanOnTheQuota() throws Exception {
		XMLData x = elements("{PV-002}");
		x.put("fromctrlid", "{SUM-635-003}");
		x.put("use_money", "400");
		Map r = service().doCreateNormalPlanBoundByImprest(x, user(), new String[] { "en", "bs", "bsi", "bis", "mk", "mb", "bi", "file", "gb" }, "{GRP-1}");
		// plan_money > 0 tells this plan from the one the imprest test put in the same group.
		Map v = row("group_no = ? and plan_money > 0", "{GRP-1}");
		assertEquals("261", value("select billtype_code from plan_voucher where group_no = ? and plan_money > 0", new Object[] { "{GRP-1}" }));
		assertNotNull(v.get("checked_bill_id"));
		// The new plan's toctrlid must be the sum_id of the returned "normal" record, and the
		// "imprest" record must show the 400 used.
		assertEquals(value("select toctrlid from plan_voucher where group_no = ? and plan_money > 0", new Object[] { "{GRP-1}" }),
				((FCtrlRecordDTO) r.get("normal")).getSum_id());
		assertEquals("400", ((FCtrlRecordDTO) r.get("imprest")).getUse_money());
	}

	@Test
	public void setDetailForPlanBillHangsEachDetailOnItsBills() {
		Map r = new HashMap();
		// Passes the group column and the voucher, agent and clear tables; the result map gets
		// "agent" and "clear" maps keyed by group number.
		service().setDetailForPlanBill(r, new String[] { "{GRP-1}" },
				new Object[] { "group_no", "plan_voucher", "plan_agent_bill", "plan_clear_bill" });
		List agents = (List) ((Map) r.get("agent")).get("{GRP-1}");
		List clears = (List) ((Map) r.get("clear")).get("{GRP-1}");
		// Two of each, from the two plans the imprest and normal-plan tests put in {GRP-1}.
		assertEquals(2, agents.size());
		assertEquals(2, clears.size());
		PlanAgentBillDTO a = (PlanAgentBillDTO) agents.get(0);
		// The first agent bill's first detail is a voucher pointing back to that bill.
		assertEquals(a.getId(), ((PlanVoucherDTO) a.getDetails().get(0)).getAgent_bill_id());
	}
}
