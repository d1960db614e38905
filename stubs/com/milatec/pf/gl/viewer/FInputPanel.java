// Stand-in for the platform's input viewer: the input fields of a UI id (SYS_UIDETAIL), two to a
// row; reads and fills them as an XMLData row and checks the must-input fields.
package com.milatec.pf.gl.viewer;

import java.awt.GridLayout;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.commons.beanutils.BeanUtils;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;

public class FInputPanel extends JPanel {

	private List fields = new ArrayList();

	public FInputPanel() {
		super(new GridLayout(0, 2, 6, 4));
	}

	public void create(String uiId) {
		removeAll();
		fields.clear();
		List rows = FTable.loadUiDetail(uiId);
		for (int i = 0; i < rows.size(); i++) {
			AbstractDataField f = Fields.make((XMLData) rows.get(i));
			fields.add(f);
			add(f);
		}
		revalidate();
	}

	/** The fields, filled from the budget control record, whose element values can't be changed. */
	public void create(Object uiId, String billTypeCode, FCtrlRecordDTO ctrlRecord, List list) throws ControlException {
		create(uiId, billTypeCode, null, ctrlRecord, list);
	}

	/** The fields, filled from the voucher, then from the control record (which locks its values). */
	public void create(Object uiId, String billTypeCode, FVoucherDTO voucher, FCtrlRecordDTO ctrlRecord, List list) throws ControlException {
		try {
			create(uiId == null ? null : uiId.toString());
		} catch (RuntimeException e) {
			throw new ControlException(e);
		}
		if (voucher != null)
			setDataByDto(voucher);
		if (ctrlRecord != null) {
			XMLData row = ctrlRecord.toXMLData();
			for (int i = 0; i < fields.size(); i++) {
				AbstractDataField f = (AbstractDataField) fields.get(i);
				Object v = row.get(f.getId());
				if (v != null && v.toString().length() > 0) {
					f.setValue(v);
					f.setEditable(false);
				}
			}
		}
	}

	public List getSubControls() {
		return fields;
	}

	public Object getSubControl(String id) {
		for (int i = 0; i < fields.size(); i++)
			if (id != null && id.equalsIgnoreCase(((AbstractDataField) fields.get(i)).getId()))
				return fields.get(i);
		return null;
	}

	public XMLData getData() {
		XMLData row = new XMLData();
		Fields.read(fields, row);
		return row;
	}

	public void setData(XMLData data) {
		Fields.write(fields, data);
	}

	/** Fills the fields from a DTO's properties (its toXMLData() when it has one). */
	public void setDataByDto(Object dto) throws ControlException {
		try {
			Map row;
			try {
				Method m = dto.getClass().getMethod("toXMLData");
				row = (Map) m.invoke(dto);
			} catch (NoSuchMethodException e) {
				row = BeanUtils.describe(dto);
			}
			Fields.write(fields, row);
		} catch (Exception e) {
			throw new ControlException(e);
		}
	}

	public void setEditable(boolean editable) {
		for (int i = 0; i < fields.size(); i++)
			((AbstractDataField) fields.get(i)).setEditable(editable);
	}

	/** True when every visible must-input field has a value; else throws naming the first empty one. */
	public boolean checkMustInputFields() throws ControlException {
		for (int i = 0; i < fields.size(); i++) {
			AbstractDataField f = (AbstractDataField) fields.get(i);
			if (f.isVisible() && Boolean.TRUE.equals(f.getClientProperty("mustInput")) && Fields.value(f) == null)
				throw new ControlException(f.getTitle() + "不能为空！");
		}
		return true;
	}
}
