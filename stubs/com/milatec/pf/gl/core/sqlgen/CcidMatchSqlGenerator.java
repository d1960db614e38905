// Stand-in for the platform's CcidMatchSqlGenerator: SQL selecting the code combinations (GL_CCIDS) of the base
// DTO's chart of accounts that carry the element values the DTO has.
package com.milatec.pf.gl.core.sqlgen;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class CcidMatchSqlGenerator implements Serializable {

	private FBaseDTO baseDto;

	public void setBaseDto(FBaseDTO baseDto) {
		this.baseDto = baseDto;
	}

	/** "select ccid from gl_ccids where coa_id = ? [and <ele>_id = ?]..."; values go to params (inlined when null). */
	public String toSql(List params) {
		StringBuffer sb = new StringBuffer("select ccid from gl_ccids where coa_id = ").append(value(baseDto.getCoa_id(), params));
		List eles = ((GeneralDAO) SessionUtil.getServerBean("generalDAO")).findBySql(
				"select ele_code from gl_coa_detail where coa_id = ?", new Object[] { baseDto.getCoa_id() });
		for (int i = 0; i < eles.size(); i++) {
			String name = ((String) ((XMLData) eles.get(i)).get("ele_code")).toLowerCase() + "_id";
			try {
				Object v = PropertyUtils.isReadable(baseDto, name) ? PropertyUtils.getProperty(baseDto, name) : null;
				if (v != null) {
					sb.append(" and ").append(name).append(" = ").append(value(v, params));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	private static String value(Object v, List params) {
		if (params == null)
			return "'" + String.valueOf(v).replace("'", "''") + "'";
		params.add(String.valueOf(v));
		return "?";
	}
}
