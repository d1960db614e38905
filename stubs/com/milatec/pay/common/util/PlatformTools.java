// Stand-in for the pay module's PlatformTools: bean/DTO/POJO conversion and insert-statement building. The plan
// module carries the same tools (com.milatec.plan.common.util.PlatformTools); these hand on to them.
package com.milatec.pay.common.util;

import java.util.List;
import java.util.Map;

public class PlatformTools {

	public static void populate(Object dest, Map orig) {
		com.milatec.plan.common.util.PlatformTools.populate(dest, orig);
	}

	public static Object dto2pojo(List dtoList, Object pojoObject, boolean isGenerateId) {
		return com.milatec.plan.common.util.PlatformTools.dto2pojo(dtoList, pojoObject, isGenerateId);
	}

	public static List generateSql(List pojoList, String tableName) {
		return com.milatec.plan.common.util.PlatformTools.generateSql(pojoList, tableName);
	}

	public static String convertStrNullToEmpty(String str) {
		return com.milatec.plan.common.util.PlatformTools.convertStrNullToEmpty(str);
	}
}
