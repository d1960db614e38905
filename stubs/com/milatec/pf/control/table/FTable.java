// Stand-in for the platform's data table: a JPanel holding a JTable whose rows are XMLData maps
// and whose columns (FBaseTableColumn) read the row by their id. With check boxes on, column 0 is
// the check column, kept in each row under "isCheck" (Boolean).
package com.milatec.pf.control.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableModel;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class FTable extends javax.swing.JPanel {

	public static final String CHECK = "isCheck";

	private List data = new ArrayList();

	private final List columns = new ArrayList();

	private final ColumnModel columnModel = new ColumnModel();

	private final Model model = new Model();

	private final JTable table = new JTable(model, columnModel);

	private final JScrollPane scroll = new JScrollPane(table);

	private boolean isCheck;

	public FTable() {
		this(false);
	}

	public FTable(boolean isCheck) {
		super(new BorderLayout());
		table.setAutoCreateColumnsFromModel(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setDefaultRenderer(Object.class, new Renderer());
		add(scroll, BorderLayout.CENTER);
		setIsCheck(isCheck);
	}

	/** The column model, whose columns are FBaseTableColumns. */
	public static class ColumnModel extends DefaultTableColumnModel {
		public FBaseTableColumn getColumn(int index) {
			return (FBaseTableColumn) super.getColumn(index);
		}
	}

	private class Model extends AbstractTableModel {
		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return columns.size();
		}

		public String getColumnName(int c) {
			return col(c).getTitle();
		}

		public Class getColumnClass(int c) {
			return CHECK.equals(col(c).getId()) ? Boolean.class : Object.class;
		}

		public boolean isCellEditable(int r, int c) {
			return col(c).isEditable();
		}

		public Object getValueAt(int r, int c) {
			Object v = ((Map) data.get(r)).get(col(c).getId());
			return CHECK.equals(col(c).getId()) ? Boolean.valueOf(Boolean.TRUE.equals(v)) : v;
		}

		public void setValueAt(Object v, int r, int c) {
			FBaseTableColumn col = col(c);
			if (col.getFormat() != null && v != null && !(v instanceof Number) && v.toString().trim().length() > 0) {
				try {
					v = new BigDecimal(v.toString().replaceAll(",", "").trim()).toPlainString();
				} catch (NumberFormatException e) {
					return;
				}
			}
			((Map) data.get(r)).put(col.getId(), v);
			fireTableCellUpdated(r, c);
		}
	}

	private FBaseTableColumn col(int modelIndex) {
		return (FBaseTableColumn) columns.get(modelIndex);
	}

	// shows numbers of formatted columns with their format and alignment
	private class Renderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int r, int c) {
			FBaseTableColumn col = col(t.convertColumnIndexToModel(c));
			String f = col.getFormat();
			if (f != null && v != null && v.toString().trim().length() > 0) {
				try {
					v = new DecimalFormat("decimal".equals(f) || "money".equals(f) ? "#,##0.00" : f)
							.format(new BigDecimal(v.toString().replaceAll(",", "").trim()));
				} catch (RuntimeException e) {
				}
			}
			Component comp = super.getTableCellRendererComponent(t, v, sel, focus, r, c);
			setHorizontalAlignment(col.getAlignment());
			return comp;
		}
	}

	/** Builds the columns from the SYS_UIDETAIL rows of the UI id (a row named isCheck turns the check column on). */
	public void create(String uiId) {
		List rows = loadUiDetail(uiId);
		boolean check = isCheck;
		isCheck = false;
		columns.clear();
		while (columnModel.getColumnCount() > 0)
			columnModel.removeColumn(columnModel.getColumn(0));
		setIsCheck(check);
		for (int i = 0; i < rows.size(); i++) {
			XMLData d = (XMLData) rows.get(i);
			String field = (String) d.get("field_name");
			if (CHECK.equalsIgnoreCase(field)) {
				setIsCheck(true);
				continue;
			}
			FBaseTableColumn c = new FBaseTableColumn();
			c.setId(field == null ? null : field.toLowerCase());
			c.setTitle((String) d.get("title"));
			if (d.get("width") != null)
				c.setWidth(Integer.parseInt(d.get("width").toString().trim()));
			String mode = String.valueOf(d.get("disp_mode")).toLowerCase();
			if (mode.indexOf("decimal") >= 0 || mode.indexOf("money") >= 0)
				c.setFormat("decimal");
			c.setEditable(isTrue(d.get("editable")));
			addColumn(c);
			if (d.get("visible") != null && !isTrue(d.get("visible")))
				c.setVisible(false);
		}
	}

	/** The SYS_UIDETAIL rows of a UI id, in FIELD_INDEX order. */
	public static List loadUiDetail(String uiId) {
		return ((GeneralDAO) SessionUtil.getServerBean("generalDAO")).findBySql(
				"select * from sys_uidetail where ui_id = ? order by field_index", new Object[] { uiId });
	}

	/** "1", "true", "y" or "yes" */
	public static boolean isTrue(Object v) {
		String s = v == null ? "" : v.toString().trim().toLowerCase();
		return s.equals("1") || s.equals("true") || s.equals("y") || s.equals("yes");
	}

	public void addColumn(FBaseTableColumn column) {
		if (!column.children.isEmpty()) {
			for (int i = 0; i < column.children.size(); i++) {
				FBaseTableColumn child = (FBaseTableColumn) column.children.get(i);
				child.setTitle(column.getTitle() + "-" + child.getTitle());
				addColumn(child);
			}
			return;
		}
		column.setModelIndex(columns.size());
		columns.add(column);
		columnModel.addColumn(column);
		model.fireTableStructureChanged();
	}

	public ColumnModel getColumnModel() {
		return columnModel;
	}

	public int getColumnCount() {
		return columnModel.getColumnCount();
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean check) {
		if (check == isCheck)
			return;
		isCheck = check;
		if (check) {
			FBaseTableColumn c = new FBaseTableColumn();
			c.setId(CHECK);
			c.setTitle("");
			c.setWidth(24);
			c.setEditable(true);
			addColumn(c);
			columnModel.moveColumn(columnModel.getColumnCount() - 1, 0);
		} else {
			for (int i = 0; i < columnModel.getColumnCount(); i++)
				if (CHECK.equals(columnModel.getColumn(i).getId()))
					columnModel.removeColumn(columnModel.getColumn(i));
		}
	}

	public void setData(List rows) {
		stopEditing();
		data = new ArrayList();
		for (int i = 0; rows != null && i < rows.size(); i++) {
			Object r = rows.get(i);
			if (!(r instanceof XMLData) && r instanceof Map) {
				XMLData x = new XMLData();
				x.putAll((Map) r);
				r = x;
			}
			data.add(r);
		}
		model.fireTableDataChanged();
	}

	public List getData() {
		stopEditing();
		return data;
	}

	public TableModel getModel() {
		return model;
	}

	public int getRowCount() {
		return data.size();
	}

	public void setRowHeight(int h) {
		table.setRowHeight(h);
	}

	public void stopEditing() {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	public void addListSelectionListener(ListSelectionListener l) {
		table.getSelectionModel().addListSelectionListener(l);
	}

	public int convertModelRowIndexToView(int i) {
		return table.convertRowIndexToView(i);
	}

	public int convertViewRowIndexToModel(int i) {
		return table.convertRowIndexToModel(i);
	}

	public void setRowSelectionInterval(int from, int to) {
		table.setRowSelectionInterval(from, to);
	}

	/** Model index of the current (lead selected) row, -1 when none. */
	public int getCurrentRowIndex() {
		int v = table.getSelectedRow();
		return v < 0 ? -1 : table.convertRowIndexToModel(v);
	}

	public Object getSelectedIndex() {
		return Integer.valueOf(getCurrentRowIndex());
	}

	/** The selected row; null when none or several rows are selected. */
	public XMLData getCurrentRow() {
		stopEditing();
		int i = getCurrentRowIndex();
		return i < 0 || table.getSelectedRowCount() > 1 ? null : (XMLData) data.get(i);
	}

	public Object getValue(String column, Object rowIndex) {
		int i = Integer.parseInt(rowIndex.toString());
		return i < 0 || i >= data.size() ? null : ((Map) data.get(i)).get(column);
	}

	public List getSelectedData() {
		stopEditing();
		List l = new ArrayList();
		int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
			l.add(data.get(table.convertRowIndexToModel(rows[i])));
		return l;
	}

	public List getSelectedDataByCheckBox() {
		stopEditing();
		List l = new ArrayList();
		for (int i = 0; i < data.size(); i++)
			if (Boolean.TRUE.equals(((Map) data.get(i)).get(CHECK)))
				l.add(data.get(i));
		return l;
	}

	public void setCheckBoxSelectedAtRow(int row, boolean checked) {
		if (row < 0 || row >= data.size())
			return;
		((Map) data.get(row)).put(CHECK, Boolean.valueOf(checked));
		model.fireTableRowsUpdated(row, row);
	}

	public void addBlankRow() {
		stopEditing();
		data.add(new XMLData());
		model.fireTableRowsInserted(data.size() - 1, data.size() - 1);
	}

	public void deleteRow(int row) {
		stopEditing();
		data.remove(row);
		model.fireTableRowsDeleted(row, row);
	}

	public void deleteAllRows() {
		setData(null);
	}

	public void moveUpCurrentRow() {
		move(-1);
	}

	public void moveDownCurrentRow() {
		move(1);
	}

	private void move(int step) {
		int i = getCurrentRowIndex();
		if (i < 0 || i + step < 0 || i + step >= data.size())
			return;
		stopEditing();
		data.add(i + step, data.remove(i));
		model.fireTableDataChanged();
		int v = table.convertRowIndexToView(i + step);
		table.setRowSelectionInterval(v, v);
	}

	public void setSortable(boolean sortable) {
		table.setAutoCreateRowSorter(sortable);
	}

	/** Numbers the rows in a row header. */
	public void setShowRowNumber(boolean show) {
		if (!show) {
			scroll.setRowHeaderView(null);
			return;
		}
		final JList numbers = new JList(new AbstractListModel() {
			public int getSize() {
				return data.size();
			}

			public Object getElementAt(int i) {
				return String.valueOf(i + 1);
			}
		});
		numbers.setFixedCellWidth(30);
		numbers.setFixedCellHeight(table.getRowHeight());
		((JLabel) numbers.getCellRenderer()).setHorizontalAlignment(JLabel.CENTER);
		numbers.setEnabled(false);
		model.addTableModelListener(new javax.swing.event.TableModelListener() {
			public void tableChanged(javax.swing.event.TableModelEvent e) {
				numbers.setFixedCellHeight(table.getRowHeight());
				numbers.revalidate();
				numbers.repaint();
			}
		});
		scroll.setRowHeaderView(numbers);
	}

	/** The input controls of the table: none, since cells are edited in place. */
	public void getSubControls() {
	}

	public void addMouseListener(java.awt.event.MouseListener l) {
		super.addMouseListener(l);
		if (table != null)
			table.addMouseListener(l);
	}

}
