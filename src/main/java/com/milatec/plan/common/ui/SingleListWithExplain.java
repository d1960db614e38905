/*
 * Places one SingleListOprPanel above an explanation panel in a vertical split pane and passes
 * title, query control, table and page roller calls through to that list.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.gl.viewer.FListPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 单列表，下方带说明区
 */
@SuppressWarnings("all")
public class SingleListWithExplain extends OperationPanel {

	private SingleListOprPanel listPanel = new SingleListOprPanel();

	/**
	 * While the panel is visible, its minimum size equals its preferred size, so the divider
	 * cannot be dragged to make it shorter than its preferred height. When hidden, it falls back
	 * to the default minimum.
	 */
	private JPanel explainArea = new JPanel() {
		public java.awt.Dimension getMinimumSize() {
			return isVisible() ? getPreferredSize() : super.getMinimumSize();
		}
	};

	private JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, listPanel, explainArea);

	public SingleListWithExplain() {
		setLayout(new BorderLayout());
		// Extra height is split 60% to the list and 40% to the explanation area, and the one-touch
		// arrows can collapse either side.
		splitPane.setResizeWeight(0.6);
		splitPane.setOneTouchExpandable(true);
		add(splitPane, BorderLayout.CENTER);
	}

	public void setTitle(String title) {
		listPanel.setTitle(title);
	}

	public void addQueryComponent(JComponent component) {
		listPanel.addQueryComponent(component);
	}

	public FListPanel getTable() {
		return listPanel.getTable();
	}

	public FPageRoller getPageRoller() {
		return listPanel.getPageRoller();
	}

	public JPanel getExplainArea() {
		return explainArea;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public void hideExplainArea(boolean hide) {
		explainArea.setVisible(!hide);
		// Resetting the divider lets the list take back the space of a hidden explanation area, or
		// give space back when the area is shown again.
		splitPane.resetToPreferredSizes();
	}
}
