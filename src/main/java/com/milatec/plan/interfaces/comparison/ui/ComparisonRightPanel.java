/*
 * Places a TopPanel above a TailPanel and passes the left SysCodePanel reference down to the
 * TailPanel.
 */
package com.milatec.plan.interfaces.comparison.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ComparisonRightPanel extends JPanel {
    private TopPanel topPanel;

    private TailPanel tailPanel;

    private SysCodePanel leftPanel;

    public SysCodePanel getLeftPanel() {
        return leftPanel;
    }

    public void setLeftPanel(SysCodePanel leftPanel) {
        this.leftPanel = leftPanel;
        tailPanel.setLeftPanel(leftPanel);
    }

    public ComparisonRightPanel() {
        init();
    }

    public void init() {
        topPanel = new TopPanel();
        tailPanel = new TailPanel();
        // During construction the left panel is still null. setLeftPanel therefore forwards the
        // real reference again once ComparisonCodePanel links the panels.
        tailPanel.setLeftPanel(leftPanel);
        this.setLayout(new BorderLayout());
        this.add(topPanel, BorderLayout.NORTH);
        this.add(tailPanel, BorderLayout.CENTER);
    }

    public TopPanel getTopPanel() {
        return topPanel;
    }

    public TailPanel getTailPanel() {
        return tailPanel;
    }
}
