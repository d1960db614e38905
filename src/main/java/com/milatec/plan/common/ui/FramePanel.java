/*
 * Builds a screen frame with a query block over the operation panel passed to the constructor. The
 * query block is a fixed strip above a replaceable main query area. The query block and the
 * operation panel sit together in workArea, which subclasses may move into another container. The
 * height setters set only a preferred height and revalidate, and the hide methods toggle either
 * the whole query block or just its main area.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.gl.viewer.FQueryPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 功能界面的框架：上方查询区（固定区 + 主查询区），下方列表区
 */
@SuppressWarnings("all")
public class FramePanel extends JPanel {

	private JPanel queryAllArea = new JPanel(new BorderLayout());

	private JPanel staticQueryArea = new JPanel(new BorderLayout());

	private JPanel mainQueryArea = new JPanel(new BorderLayout());

	/** 查询区加列表区 */
	protected JPanel workArea = new JPanel(new BorderLayout());

	public FramePanel(JComponent operationPanel) {
		setLayout(new BorderLayout());
		queryAllArea.add(staticQueryArea, BorderLayout.NORTH);
		queryAllArea.add(mainQueryArea, BorderLayout.CENTER);
		workArea.add(queryAllArea, BorderLayout.NORTH);
		workArea.add(operationPanel, BorderLayout.CENTER);
		add(workArea, BorderLayout.CENTER);
	}

	public void addMainQueryArea(FQueryPanel queryPanel) {
		// Clearing first keeps at most one query panel in the main area, so a second call replaces
		// the panel added before.
		mainQueryArea.removeAll();
		mainQueryArea.add(queryPanel, BorderLayout.CENTER);
		mainQueryArea.revalidate();
	}

	public JPanel getMainQueryArea() {
		return mainQueryArea;
	}

	public JPanel getQueryAllArea() {
		return queryAllArea;
	}

	public void hideMainQueryArea(boolean hide) {
		mainQueryArea.setVisible(!hide);
		revalidate();
	}

	public void hideQueryArea(boolean hide) {
		queryAllArea.setVisible(!hide);
		revalidate();
	}

	public void setMainQueryAreaHeight(int height) {
		// The width of 0 does not make the area narrower, because BorderLayout stretches NORTH and
		// CENTER children to the container's width; only the height has an effect.
		mainQueryArea.setPreferredSize(new Dimension(0, height));
		revalidate();
	}

	public void setStaticQueryAreaHeight(int height) {
		staticQueryArea.setPreferredSize(new Dimension(0, height));
		revalidate();
	}

	public void setQueryAllAreaHeight(int height) {
		queryAllArea.setPreferredSize(new Dimension(0, height));
		revalidate();
	}
}
