/*
 * Tests the plan module's entry points that outside code calls. It covers doTask of the
 * plan.planGovService bean booking procurement records, DataExchangeManager.confirmTransaction
 * stamping agent and clear bills, and findTasks of the message-area bean. Each test drives one
 * entry point against the seeded database. It then reads the outcome back with SQL through
 * PlanTestSupport's dao() and value() helpers.
 */
package com.milatec.plan.server;

import static com.milatec.plan.PlanTestSupport.dao;
import static com.milatec.plan.PlanTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.milatec.pf.esb.IService;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.plan.PlanTestSupport;

import gov.mof.exchange.client.DataExchangeManager;

/** The entry points the platform calls: the service bus, the exchange client's callbacks, the message area. */
public class ServerEntryPointsTest {

	static IService gov() {
		return (IService) PlanTestSupport.bean("plan.planGovService");
	}

	/**
	 * Starts from the elements of {PV-001} and sets both id and voucher_no to the given id, so
	 * each test's voucher row can be found by that id; toctrlid names the seeded budget
	 * {SUM-635-001}.
	 */
	static XMLData procurement(String id) {
		XMLData x = PlanServiceTest.elements("{PV-001}");
		x.put("id", id);
		x.put("voucher_no", id);
		x.put("plan_money", "321");
		x.put("toctrlid", "{SUM-635-001}");
		return x;
	}

	@Test
	public void govDoTaskBooksProcurementPlansOnTheirBudget() throws Exception {
		XMLData x = procurement("{GOV-1}");
		// Arrays.asList is fixed-size, so it is copied into an ArrayList to give doTask a
		// resizable list.
		List r = (List) gov().doTask(new ArrayList(Arrays.asList(x)));
		assertEquals(1, r.size());
		Map v = (Map) dao().findBySql("select * from plan_voucher where id = ?", new Object[] { "{GOV-1}" }).get(0);
		assertEquals("263", v.get("billtype_code"));
		assertEquals("{SUM-635-001}", v.get("fromctrlid"));
		assertNotNull(v.get("toctrlid"));
		assertEquals("2", v.get("origin_model"));
		assertEquals("{SUM-635-001}", x.get("toctrlid"));
		// The regex drops a trailing dot and zeros, so "174321.0" or "174321.00" compares equal to
		// "174321".
		assertEquals("174321", value("select use_money from gl_balance where sum_id = ?", new Object[] { "{SUM-635-001}" }).replaceAll("\\.0*$", ""));
	}

	@Test
	public void govDoTaskRefusesARecordWithoutItsBudget() throws Exception {
		XMLData x = procurement("{GOV-2}");
		x.remove("toctrlid");
		try {
			gov().doTask(new ArrayList(Arrays.asList(x)));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("tocrlid为空") >= 0);
		}
		assertEquals("0", value("select count(*) from plan_voucher where id = ?", new Object[] { "{GOV-2}" }));
	}

	@Test
	public void exchangeConfirmationStampsAgentAndClearBills() {
		// Only the object id, year, flag and text vary. The flag and text land on whichever bill
		// table holds the id, so "1" plus "已接收" reads back as "1已接收".
		new DataExchangeManager().confirmTransaction("plan", "", "", "{AGENT-003}", 2026, "1", "已接收");
		new DataExchangeManager().confirmTransaction("plan", "", "", "{CLEAR-003}", 2026, "2", "退回");
		assertEquals("1已接收", value("select exchange_flag || exchange_text from plan_agent_bill where id = ?", new Object[] { "{AGENT-003}" }));
		assertEquals("2退回", value("select exchange_flag || exchange_text from plan_clear_bill where id = ?", new Object[] { "{CLEAR-003}" }));
	}

	@Test
	public void messageAreaCountsTheSeedsPendingTasks() throws Exception {
		List tasks = ((IMessageClient) PlanTestSupport.bean("milatec.plan.common.bs.MessageUploadFile")).findTasks("{PL-USER-001}",
				"{PL-ROLE-001}");
		StringBuffer sb = new StringBuffer();
		// Each task is rendered as module id, menu id and content, ended by '|'. The expected
		// string fixes the order in which findTasks returns the modules.
		for (int i = 0; i < tasks.size(); i++) {
			FTaskItemDTO t = (FTaskItemDTO) tasks.get(i);
			sb.append(t.getModule_id()).append(' ').append(t.getMenu_id()).append(' ').append(t.getTask_content()).append('|');
		}
		assertEquals("112040020 {MENU-112040020} 未接收：4条； |112040071 {MENU-112040071} 未接收：1条； |"
				+ "112040065 {MENU-112040065} 未接收：8条； |", sb.toString());
	}
}
