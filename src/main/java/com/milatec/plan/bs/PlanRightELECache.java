/*
 * Caches, under each key, the list that getRightELEByBillTypeCode returns for that key's string
 * form. Any miss is loaded from the injected business object and stored. The map is static, so
 * every instance shares the same entries, and setPlanNormalBusiness must run before the first
 * miss.
 */
package com.milatec.plan.bs;

import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ibs.IPlanRightELECache;

import java.util.HashMap;
import java.util.List;

public class PlanRightELECache implements IPlanRightELECache {

	private IPlanNormalBusiness planNormalBusiness;

	/**
	 * 单据型规则缓存
	 */
	private static final HashMap RULEELE_CACHE = new HashMap();

	public PlanRightELECache() {
		super();
	}

	public void put(Object key, Object list) {
		RULEELE_CACHE.put(key, list);
	}

	/**
	 * A key that maps to null counts as a miss, so the lookup runs again and its result replaces
	 * the null entry. A null key fails at toString.
	 */
	public Object get(Object key) {
		if (RULEELE_CACHE.containsKey(key)) {
			Object result = RULEELE_CACHE.get(key);
			if (result != null) {
				return result;
			}
		}
		List result = planNormalBusiness.getRightELEByBillTypeCode(key.toString());
		RULEELE_CACHE.put(key, result);
		return result;
	}

	public void remove(Object key) {
		RULEELE_CACHE.remove(key);

	}

	public boolean isEmpty() {
		return RULEELE_CACHE.isEmpty();
	}

	public void clear() {
		RULEELE_CACHE.clear();
	}

	public IPlanNormalBusiness getPlanNormalBusiness() {
		return planNormalBusiness;
	}

	public void setPlanNormalBusiness(IPlanNormalBusiness planNormalBusiness) {
		this.planNormalBusiness = planNormalBusiness;
	}

}
