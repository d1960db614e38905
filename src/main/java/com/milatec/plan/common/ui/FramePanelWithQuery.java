/*
 * Adds nothing to FramePanel and builds the same frame, with queries above the list, around the
 * given panel.
 */
package com.milatec.plan.common.ui;

import javax.swing.JComponent;

/**
 * 带查询区的功能框架
 */
@SuppressWarnings("all")
public class FramePanelWithQuery extends FramePanel {

	public FramePanelWithQuery(JComponent operationPanel) {
		super(operationPanel);
	}
}
