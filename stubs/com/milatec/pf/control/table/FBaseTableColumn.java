// Stand-in for the platform's table column: a TableColumn bound to a row key (id), with title,
// alignment, number format, editability and, for a grouped header, child columns.
package com.milatec.pf.control.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import com.milatec.pf.control.FDecimalField;

public class FBaseTableColumn extends TableColumn {

	private String id;

	private boolean editable;

	private boolean visible = true;

	private int alignment = SwingConstants.LEFT;

	private String format;

	final List children = new ArrayList();

	public FBaseTableColumn() {
		setPreferredWidth(100);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		setIdentifier(id);
	}

	public String getTitle() {
		return getHeaderValue() == null ? "" : getHeaderValue().toString();
	}

	public void setTitle(String title) {
		setHeaderValue(title);
	}

	public void setWidth(int width) {
		super.setWidth(width);
		setPreferredWidth(width);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible) {
			setMinWidth(0);
			setMaxWidth(0);
			setPreferredWidth(0);
		}
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(String alignment) {
		this.alignment = "right".equalsIgnoreCase(alignment) ? SwingConstants.RIGHT
				: "center".equalsIgnoreCase(alignment) ? SwingConstants.CENTER : SwingConstants.LEFT;
	}

	/** "decimal" (or "money") shows numbers as #,##0.00; any other text is a DecimalFormat pattern. */
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
		if (format != null)
			alignment = SwingConstants.RIGHT;
	}

	/** A decimal field makes it a number column; a column makes this a grouped header over it. */
	public void addControl(Object control) {
		if (control instanceof FBaseTableColumn)
			children.add(control);
		else if (control instanceof FDecimalField)
			setFormat("decimal");
	}
}
