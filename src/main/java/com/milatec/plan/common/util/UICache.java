/*
 * Static, application-wide HashMaps serve as caches; they are unsynchronized and keep entries
 * until something removes them.
 */
package com.milatec.plan.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面缓存，对UI ，数据库中数据
 */
public class UICache {
	
	/**
	 * 因为在前台涉及联动，依据业务相应的动，预算项目
	 * 会变更，所以为了界面的响应速度，把一些要用的数据缓存进来 key:业务活动 value，预算项目
	 */
	public static Map en_list = new HashMap();
	
	public static Map cacheMatchCb = new HashMap();
	
	/**
	 * key:billtype_code,value:coa
	 */
	public static Map cacheBilltype2Coa = new HashMap();
}
