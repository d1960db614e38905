/*
 * Lays out a SingleListOprPanel above an ExplainPanelh in a vertical JSplitPane, exposing both
 * halves through public fields.
 */
package com.milatec.plan.common.ui;

import java.awt.BorderLayout;

import javax.swing.JSplitPane;

/**
 * 主从表以上下分割的方式显示
 */
@SuppressWarnings("all")
public class SingleListWithExplainh extends OperationPanel {

    public SingleListOprPanel topPanel;
    public ExplainPanelh explainPanel;
    private JSplitPane splitPane;

    public SingleListWithExplainh() {
        init();
    }

    private void init() {
        setLayout(new BorderLayout());
        topPanel = new SingleListOprPanel();
        explainPanel = new ExplainPanelh();
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // The fields end up holding these second instances, which are the ones placed into the
        // split pane.
        topPanel = new SingleListOprPanel();
        splitPane.setLeftComponent(topPanel);
        explainPanel = new ExplainPanelh();
        splitPane.setRightComponent(explainPanel);
        // Weight 0.5 shares extra height equally between the two halves.
        splitPane.setResizeWeight(0.5);
        add(splitPane);
    }
}
