// Stand-in for the platform's element input: a titled field whose value is picked from a tree of
// element values (the rows given with setData, or those of the element named by setSource, read
// from the dictionary service). The value is the chosen row's chr_id, or chr_code when code is value; a field whose
// id is not an element's x_id (en_name, gpp) gives the row's chr_name. The text is never typed; the picker chooses.
package com.milatec.pf.dictionary.control;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.util.XMLData;

public class FTreeAssistInput extends AbstractDataField {

	private JTextField text = new JTextField();

	private JButton pick = new JButton("...");

	private JPanel editor = new JPanel(new BorderLayout());

	private List data;

	private String source;

	private String searchCondition;

	private XMLData selected;

	private String actualValue;

	private boolean codeAsValue;

	private boolean setActualValue;

	private boolean setValueByExistingData;

	private boolean editable = true;

	public FTreeAssistInput() {
		text.setEditable(false);
		editor.add(text, BorderLayout.CENTER);
		editor.add(pick, BorderLayout.EAST);
		pick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
		allLayout();
	}

	public FTreeAssistInput(String title, String source) {
		this();
		setTitle(title);
		setSource(source);
	}

	public JComponent getEditor() {
		return editor;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
		data = null;
	}

	public void setSearchCondition(String condition) {
		searchCondition = condition;
		if (source != null)
			data = null;
	}

	/** Rows to choose from (a List, or an XMLData holding them under "row"), or one row (an XMLData) which also becomes the value. */
	public void setData(Object rows) {
		if (rows instanceof XMLData && ((XMLData) rows).get("row") instanceof List) {
			data = (List) ((XMLData) rows).get("row");
		} else if (rows instanceof XMLData) {
			data = new ArrayList();
			data.add(rows);
			select((XMLData) rows);
		} else {
			data = rows == null ? new ArrayList() : (List) rows;
		}
	}

	private List rows() {
		if (data == null)
			data = source == null ? new ArrayList()
					: ServiceFactory.getDictionary().findEleValues(source, null, null, true, "", null,
							searchCondition == null ? "" : searchCondition);
		return data == null ? new ArrayList() : data;
	}

	public void setIsCodeAsValue(boolean b) {
		codeAsValue = b;
	}

	public void setIsSetActualValue(boolean b) {
		setActualValue = b;
	}

	public void setIsSetValueByExistingData(boolean b) {
		setValueByExistingData = b;
	}

	private String key(Map row) {
		Object v = row.get(codeAsValue ? "chr_code" : "chr_id");
		return v == null ? null : v.toString();
	}

	private static String show(Map row) {
		Object c = row.get("chr_code"), n = row.get("chr_name");
		return ((c == null ? "" : c + " ") + (n == null ? "" : n)).trim();
	}

	public XMLData getSelectedData() {
		return selected;
	}

	public String getText() {
		return text.getText();
	}

	public Object getValue() {
		if (selected != null && getId() != null && !getId().endsWith("_id"))
			return selected.get("chr_name");
		return selected != null ? key(selected) : actualValue;
	}

	/**
	 * Chooses the row whose id (or code) is the value; with existing-data matching, the text
	 * "code name" finds its row too. A value with no row is shown as text, and kept as the value when actual values
	 * are set.
	 */
	public void setValue(Object value) {
		String v = value == null ? null : value.toString();
		XMLData row = null;
		List rows = v == null ? new ArrayList() : rows();
		for (int i = 0; i < rows.size() && row == null; i++) {
			Map r = (Map) rows.get(i);
			String k = key(r);
			if (v.equals(k) || setValueByExistingData && k != null && (v.startsWith(k + " ") || v.equals(show(r))))
				row = (XMLData) r;
		}
		Object old = getValue();
		selected = row;
		actualValue = row == null && (setActualValue || setValueByExistingData) ? v : null;
		text.setText(row != null ? show(row) : v == null ? "" : v);
		fireValueChange(old, getValue());
	}

	private void select(XMLData row) {
		Object old = getValue();
		selected = row;
		actualValue = null;
		text.setText(row == null ? "" : show(row));
		fireValueChange(old, getValue());
	}

	/** Not editable: the text can't be typed, the picker still chooses. */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		pick.setEnabled(enabled);
	}

	// modal tree of the rows; double click or OK chooses, clear empties the value
	private void choose() {
		final JDialog d = new JDialog(SwingUtilities.getWindowAncestor(this), getTitle(), JDialog.DEFAULT_MODALITY_TYPE);
		final FTree tree = new FTree();
		tree.setData(rows(), getTitle() == null ? "" : getTitle());
		final JTextField find = new JTextField(12);
		JButton go = new JButton("查找"), ok = new JButton("确定"), clear = new JButton("清空");
		final ActionListener take = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData row = tree.getSelectedData();
				if (row != null && tree.getSelectionPath().getPathCount() > 1) {
					select(row);
					d.dispose();
				}
			}
		};
		ok.addActionListener(take);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					take.actionPerformed(null);
			}
		});
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				select(null);
				d.dispose();
			}
		});
		go.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String s = find.getText().trim();
				int start = tree.getLeadSelectionRow() + 1;
				for (int k = 0; k < 2 * tree.getRowCount(); k++) {
					int r = (start + k) % Math.max(tree.getRowCount(), 1);
					if (tree.getPathForRow(r) != null && tree.getPathForRow(r).getLastPathComponent().toString().indexOf(s) >= 0) {
						tree.setSelectionRow(r);
						tree.scrollRowToVisible(r);
						break;
					}
					if (k == tree.getRowCount() - 1)
						for (int x = 0; x < tree.getRowCount(); x++)
							tree.expandRow(x);
				}
			}
		});
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(find);
		north.add(go);
		JPanel south = new JPanel();
		south.add(ok);
		south.add(clear);
		d.getContentPane().add(north, BorderLayout.NORTH);
		d.getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		d.getContentPane().add(south, BorderLayout.SOUTH);
		d.setSize(360, 460);
		d.setLocationRelativeTo(this);
		d.setVisible(true);
	}
}
