/*
 * Moves FramePanel's workArea into a horizontal split pane with a TreeQueryPanel on its left;
 * hideTree later puts workArea back without the tree.
 */
package com.milatec.plan.common.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * 左侧导航树（预算单位），右侧查询区和列表区；选中树节点时界面翻到第一页
 */
@SuppressWarnings("all")
public class FramePanelWithTree extends FramePanel {

	private TreeQueryPanel treePanel;

	private JSplitPane splitPane;

	public FramePanelWithTree(JComponent operationPanel, DisplayPanel owner) {
		super(operationPanel);
		treePanel = new TreeQueryPanel(owner);
		// Takes workArea out of this panel so that the split pane, which then holds it, becomes
		// the only CENTER child.
		remove(workArea);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, workArea);
		splitPane.setOneTouchExpandable(true);
		add(splitPane, BorderLayout.CENTER);
	}

	public TreeQueryPanel getTreePanel() {
		return treePanel;
	}

	public void hideTree() {
		// Works only while the split pane is still attached; after this, getTreePanel still
		// returns the tree panel, but the panel is no longer shown.
		remove(splitPane);
		add(workArea, BorderLayout.CENTER);
		revalidate();
	}
}
