package com.milatec.plan.server;

import java.util.*;
import org.junit.Test;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.PlanTestSupport;
import com.milatec.plan.interfaces.bs.PlanService;

public class ServerProbeTest {
	static Map user() {
		Map m = new HashMap();
		m.put("userId", "{PL-USER-001}"); m.put("roleId", "{PL-ROLE-001}"); m.put("setYear", "2026"); m.put("rg_code", "320500");
		m.put("moduleId", "112040001"); m.put("billtype_code", "263");
		return m;
	}
	static XMLData row(String sql, Object[] p) {
		XMLData x = new XMLData(); x.putAll((Map) PlanTestSupport.dao().findBySql(sql, p).get(0)); return x;
	}
	@Test public void salary() throws Exception {
		PlanService s = (PlanService) PlanTestSupport.bean("plan.planService");
		XMLData b = new XMLData();
		XMLData src = row("select * from vw_plan_voucher where id = ?", new Object[]{"{PV-001}"});
		for (Iterator it = src.keySet().iterator(); it.hasNext();) { String k = (String) it.next(); if (k.matches("[a-z]+_(id|code|name)") && src.get(k) != null) b.put(k, src.get(k)); }
		b.remove("agent_bill_id"); b.remove("clear_bill_id"); b.remove("checked_bill_id"); b.remove("en_bill_id"); b.remove("agenten_bill_id"); b.remove("gov_bill_id");
		b.put("id", "{SAL-1}"); b.put("budget_id", "{SUM-635-001}"); b.put("pay_money", "1234");
		System.out.println("BUDGET " + b);
		try { Map r = s.createSalaryPlan(new ArrayList(Arrays.asList(b)), new XMLData(), user()); System.out.println("RESULT " + r);
		System.out.println("ROWS " + PlanTestSupport.dao().findBySql("select id, checked_bill_id, agent_bill_id, clear_bill_id, pl_code from plan_voucher where id = ?", new Object[]{"{SAL-1}"}));
		} catch (Throwable t) { t.printStackTrace(System.out); }
	}
}
