/*
 * Stacks two list panels in a vertical split pane, with an explanation panel on the east side, and
 * passes each list's table, page roller, title and query controls through to that list. Both lists
 * are created with the panel, so every getter returns the same objects for the panel's whole life.
 * The visibility methods change a child's visibility and then revalidate, so the layout is worked
 * out again.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.gl.viewer.FListPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 上下两个列表（上表为主，下表为明细），右侧带说明区
 */
@SuppressWarnings("all")
public class DoubleListWithExplain extends OperationPanel {

	private SingleListOprPanel high = new SingleListOprPanel();

	private SingleListOprPanel low = new SingleListOprPanel();

	private JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, high, low);

	private JPanel explainArea = new JPanel(new BorderLayout());

	public DoubleListWithExplain() {
		setLayout(new BorderLayout());
		// A resize weight of 0.5 gives each list half of any extra height.
		splitPane.setResizeWeight(0.5);
		add(splitPane, BorderLayout.CENTER);
		add(explainArea, BorderLayout.EAST);
	}

	public SingleListOprPanel getSingleListHigh() {
		return high;
	}

	public SingleListOprPanel getSingleListLow() {
		return low;
	}

	public FListPanel getHighTable() {
		return high.getTable();
	}

	public FListPanel getLowTable() {
		return low.getTable();
	}

	public FPageRoller getPageRollerHigh() {
		return high.getPageRoller();
	}

	public FPageRoller getPageRollerLow() {
		return low.getPageRoller();
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public void setHighTitle(String title) {
		high.setTitle(title);
	}

	public void setLowTitle(String title) {
		low.setTitle(title);
	}

	public void addQueryComponentToHigh(JComponent component) {
		high.addQueryComponent(component);
	}

	public void setHighPageRollerVisible(boolean visible) {
		// The list panel takes a hide flag, so the visible flag is inverted here; passing true
		// shows the page roller.
		high.hidePageRoller(!visible);
	}

	public void setLowPageRollerVisible(boolean visible) {
		low.hidePageRoller(!visible);
	}

	/** 切换下表的显示：显示时隐藏，隐藏时显示（各界面切换状态时调用） */
	public void hideLowList() {
		// This toggles rather than sets, so two calls bring back the first state, and callers must
		// know the current state before calling.
		low.setVisible(!low.isVisible());
		// Moves the divider back to the position given by the children's preferred sizes, so the
		// split follows the changed visibility.
		splitPane.resetToPreferredSizes();
		revalidate();
	}

	public void hideExplainArea(boolean hide) {
		explainArea.setVisible(!hide);
		revalidate();
	}
}
