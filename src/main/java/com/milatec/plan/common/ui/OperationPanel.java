package com.milatec.plan.common.ui;

import javax.swing.JPanel;

/**
 * 功能界面的列表区（单列表、双列表，带说明区）
 */
@SuppressWarnings("all")
public class OperationPanel extends JPanel {

	/** 隐藏/显示说明区；没有说明区的列表区不做处理 */
	public void hideExplainArea(boolean hide) {
	}
}
