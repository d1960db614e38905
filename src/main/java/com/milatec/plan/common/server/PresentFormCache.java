/*
 * Two process-wide mutable maps, created empty when the class loads and shared by every caller
 * through static fields.
 */
package com.milatec.plan.common.server;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: Bean对界面的存储对象</p>
 */
public class PresentFormCache {
    public static Map cacheMap = new HashMap();
    public static Map cacheRelationForImportPlan = new HashMap();
}
