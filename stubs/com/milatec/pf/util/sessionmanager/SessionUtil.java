// Stand-in for the platform's SessionUtil: the signed-in user's context (set by the host), the system
// parameters (table SYS_USERPARA) and the beans of the plan-local.xml context.
package com.milatec.pf.util.sessionmanager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class SessionUtil {

	private static UserInfoContext userInfoContext = new UserInfoContext();

	public static UserInfoContext getUserInfoContext() {
		return userInfoContext;
	}

	public static void setUserInfoContext(UserInfoContext context) {
		userInfoContext = context;
	}

	public static Object getServerBean(String name) {
		return BeanFactoryUtil.getBeanFactory("plan-local.xml").getBean(name);
	}

	/** The system parameters, code to value. */
	public static Map getParaMap() {
		List rows = ((GeneralDAO) getServerBean("generalDAO")).findBySql("select chr_code, chr_value from sys_userpara");
		Map map = new HashMap();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			XMLData row = (XMLData) it.next();
			map.put(row.get("chr_code"), row.get("chr_value"));
		}
		return map;
	}

	/** Name of the application server whose JDBC driver serves the database: the WebLogic stand-in (OracleBlobDataSource). */
	public static String getServerInfo() {
		return "weblogic";
	}

	/** The program runs as a client: business beans are reached through BusinessFactory. */
	public static boolean isServerLog() {
		return false;
	}
}
