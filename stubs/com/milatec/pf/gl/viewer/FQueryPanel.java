// Stand-in for the platform's query viewer: the query fields of a UI id (SYS_UIDETAIL), laid out
// as its direct children; hands back the values entered as a SQL condition.
package com.milatec.pf.gl.viewer;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;

public class FQueryPanel extends JPanel {

	private List fields = new ArrayList();

	// QUERY_RELATION_SIGN of each field (=, like, >=, <=...)
	private List signs = new ArrayList();

	public FQueryPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 2));
	}

	public void create(Object uiId) throws ControlException {
		removeAll();
		fields.clear();
		signs.clear();
		List rows;
		try {
			rows = FTable.loadUiDetail(uiId == null ? null : uiId.toString());
		} catch (RuntimeException e) {
			throw new ControlException(e);
		}
		for (int i = 0; i < rows.size(); i++) {
			XMLData d = (XMLData) rows.get(i);
			AbstractDataField f = Fields.make(d);
			fields.add(f);
			signs.add(d.get("query_relation_sign"));
			add(f);
		}
		revalidate();
	}

	public List getSubControls() {
		return fields;
	}

	/** " and alias.field <sign> 'value'" for each field filled in (text fields match with like). */
	public String getCondition(String alias) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fields.size(); i++) {
			AbstractDataField f = (AbstractDataField) fields.get(i);
			Object v = Fields.value(f);
			if (v == null || f.getId() == null)
				continue;
			String sign = signs.get(i) == null ? (f instanceof FTextField ? "like" : "=") : signs.get(i).toString().trim();
			String s = v.toString().replaceAll("'", "''");
			if ("like".equalsIgnoreCase(sign))
				s = "%" + s + "%";
			sb.append(" and ").append(alias == null || alias.length() == 0 ? "" : alias + ".").append(f.getId())
					.append(' ').append(sign).append(" '").append(s).append('\'');
		}
		return sb.toString();
	}
}
