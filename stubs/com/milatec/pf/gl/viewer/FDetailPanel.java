// Stand-in for the platform's detail viewer: the fields of a UI id shown read-only, filled from a row.
package com.milatec.pf.gl.viewer;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;

public class FDetailPanel extends JPanel {

	private List fields = new ArrayList();

	public FDetailPanel() {
		super(new GridLayout(0, 2, 6, 4));
	}

	public void create(String uiId) {
		removeAll();
		fields.clear();
		List rows = FTable.loadUiDetail(uiId);
		for (int i = 0; i < rows.size(); i++) {
			AbstractDataField f = Fields.make((XMLData) rows.get(i));
			f.setEditable(false);
			fields.add(f);
			add(f);
		}
		revalidate();
	}

	public void setData(XMLData data) {
		Fields.write(fields, data);
	}
}
