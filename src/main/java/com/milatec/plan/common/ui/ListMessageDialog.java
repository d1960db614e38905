/*
 * Opens a modal dialog that lists the given table's current row as name/content pairs, one pair
 * for each visible column that has an id. The pairs are shown in a two-column FListPanel with an
 * OK button that disposes of the dialog. Because the constructor makes the modal dialog visible,
 * it does not return until the dialog is closed.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 列出列表当前行各列（名称、内容）的提示对话框
 */
@SuppressWarnings("all")
public class ListMessageDialog extends JDialog {

	public ListMessageDialog(JFrame owner, FListPanel table) {
		super(owner, "信息", true);
		FListPanel list = new FListPanel();
		FBaseTableColumn name = new FBaseTableColumn();
		name.setId("name");
		name.setTitle("名称");
		FBaseTableColumn value = new FBaseTableColumn();
		value.setId("value");
		value.setTitle("内容");
		list.addColumn(name);
		list.addColumn(value);
		List rows = new ArrayList();
		XMLData row = table.getCurrentRow();
		// Checking the row in the loop condition means that when there is no current row the list
		// is simply left empty.
		for (int i = 0; row != null && i < table.getColumnCount(); i++) {
			FBaseTableColumn column = table.getColumnModel().getColumn(i);
			// Hidden columns and columns without an id are skipped, because there is no field to
			// read for them.
			if (column == null || !column.isVisible() || column.getId() == null)
				continue;
			// The map keys match the ids "name" and "value" given to the two display columns,
			// which ties each entry to its column.
			Map item = new HashMap();
			item.put("name", column.getTitle());
			item.put("value", row.get(column.getId()));
			rows.add(item);
		}
		list.setData(rows);
		JButton ok = new JButton("确定");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		getContentPane().add(list, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The size is fixed at 420 by 360 pixels, and the dialog is centred on its owner before it
		// is shown.
		setSize(420, 360);
		setLocationRelativeTo(owner);
		setVisible(true);
	}
}
