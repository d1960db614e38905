package com.milatec.plan.common.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.util.PlatformTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the plan DAOs: the platform GeneralDAO plus ROWNUM paging and row counting.
 */
public class BaseDAO extends GeneralDAO {

	/** Wraps a query so that it returns one page; the bounds come from boxUpParam. */
	public static String boxUpSql(String sql) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ( select row_.*, rownum rownum_ from ( ");
		sb.append(sql);
		sb.append(" ) row_ where rownum <= ?) where rownum_ > ?");
		return sb.toString();
	}

	/** Appends the upper and lower row bounds of the current page to the parameters. */
	public static Object[] boxUpParam(Object[] parameter, FPaginationDTO pageSet) {
		int currentPage = 1;
		if (pageSet != null) {
			currentPage = pageSet.getCurrpage() == 0 ? 1 : pageSet.getCurrpage();
		} else {
			pageSet = new FPaginationDTO();
			pageSet.setCurrpage(1);
			pageSet.setPagecount(1000);
		}
		int length = parameter == null ? 0 : parameter.length;
		Object[] returnParameter = new Object[length + 2];
		if (parameter != null) {
			System.arraycopy(parameter, 0, returnParameter, 0, length);
		}
		returnParameter[length] = String.valueOf(currentPage * pageSet.getPagecount());
		returnParameter[length + 1] = String.valueOf((currentPage - 1) * pageSet.getPagecount());
		return returnParameter;
	}

	/** Number of rows the query returns. */
	public int loadRowsCount(String sql) {
		List list = findBySql("select count(*) as rowscount from (" + sql + ")");
		return Integer.parseInt((String) ((XMLData) list.get(0)).get("rowscount"));
	}

	/** Runs the query and returns each row as a new object of the class of resultObject. */
	public List findBySql(String sql, Object[] params, Object resultObject) {
		List rows = findBySql(sql, params);
		List result = new ArrayList();
		try {
			for (int i = 0; i < rows.size(); i++) {
				Object o = resultObject.getClass().newInstance();
				PlatformTools.populate(o, (Map) rows.get(i));
				result.add(o);
			}
		} catch (InstantiationException e) {
			throw new PlatformException(e);
		} catch (IllegalAccessException e) {
			throw new PlatformException(e);
		}
		return result;
	}
}
