/*
 * Stacks one list screen: a header with a title label on the left and a left-aligned strip of
 * query controls, the FListPanel in the centre, and an FPageRoller at the bottom. Query controls
 * can be added at run time, and the getters always return the same table and page roller
 * instances.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.gl.viewer.FListPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 单个列表：标题、查询控件条、列表、翻页条
 */
@SuppressWarnings("all")
public class SingleListOprPanel extends JPanel {

	private JLabel title = new JLabel();

	private JPanel queryStrip = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));

	private FListPanel table = new FListPanel();

	private FPageRoller pageRoller = new FPageRoller();

	public SingleListOprPanel() {
		setLayout(new BorderLayout());
		JPanel top = new JPanel(new BorderLayout());
		top.add(title, BorderLayout.WEST);
		top.add(queryStrip, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
		add(pageRoller, BorderLayout.SOUTH);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void addQueryComponent(JComponent component) {
		queryStrip.add(component);
		// Revalidating lets a control added after the panel is shown get a place in the layout.
		queryStrip.revalidate();
	}

	public FListPanel getTable() {
		return table;
	}

	public FPageRoller getPageRoller() {
		return pageRoller;
	}

	public void hidePageRoller(boolean hide) {
		// The page roller is hidden when the flag is true and shown when it is false.
		pageRoller.setVisible(!hide);
	}
}
