/*
 * Lists the bill types loaded once at construction, each shown as its code and name. It passes the
 * selected type's code to the ReportFormConfig set through setConfig, and selections made before
 * setConfig do nothing.
 */
package com.milatec.plan.controlproperty.ui;

import com.milatec.pf.util.XMLData;
import com.milatec.plan.conf.BusinessFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 单据类型列表：选中一个单据类型时，在报表配置中显示它的报表
 */
public class BillTypePanel extends JPanel {

	private ReportFormConfig config;

	public BillTypePanel() {
		final List billTypes = BusinessFactory.getControlProperty().loadSysBillType();
		// A null result gives an empty list rather than an exception.
		Object[] items = new Object[billTypes == null ? 0 : billTypes.size()];
		for (int i = 0; i < items.length; i++) {
			XMLData data = (XMLData) billTypes.get(i);
			items[i] = data.get("code") + " " + data.get("name");
		}
		final JList list = new JList(items);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events and the -1 index of a cleared selection. The code is
				// read from billTypes at the list index, so items must stay in the same order as
				// billTypes.
				if (!e.getValueIsAdjusting() && list.getSelectedIndex() >= 0 && config != null)
					config.showConfigList((String) ((XMLData) billTypes.get(list.getSelectedIndex())).get("code"));
			}
		});
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(220, 0));
		setBorder(BorderFactory.createTitledBorder("单据类型"));
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	public void setConfig(ReportFormConfig config) {
		this.config = config;
	}
}
