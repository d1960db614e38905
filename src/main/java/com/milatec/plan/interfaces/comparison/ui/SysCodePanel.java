/*
 * Left-hand list of systems showing cp_code and cp_name, filled from getSysList when the panel is
 * built. A click on a row copies that row into the right panel's top fields, looks up the cached
 * ComparisonObj for its cp_code, rebuilds the tail panel's tabs from it, and stores it on the
 * listener as the current object. Clicks are ignored while the listener's state is "update".
 * rightPanel and codePanelListener must both be set before the first click, which
 * ComparisonCodePanel.init does.
 */
package com.milatec.plan.interfaces.comparison.ui;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.interfaces.comparison.bean.ComparisonObj;
import com.milatec.plan.interfaces.comparison.bean.EleComparisonObj;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;
import com.milatec.plan.interfaces.comparison.ui.util.CodePanelListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * <p>
 * Title: 系统编码及名称面板
 * </p>
 */
public class SysCodePanel extends JPanel {
    FTable table;

    private List comparisonList;

    IComparisonListManager comparisonManager;

    CodePanelListener codePanelListener;

    ComparisonRightPanel rightPanel;

    TopPanel topPanel;

    TailPanel tailPanel;

    private EleUnitPanel elePanel;

    ComparisonObj comparisonObj;

    private EleComparisonObj eleObj;

    public SysCodePanel() {
        init();
    }

    public void init() {
        comparisonManager = BusinessFactory.getComparisonListManager();
        this.setBorder(BorderFactory.createTitledBorder("系统编码及名称"));
        this.setLayout(new BorderLayout());

        table = new FTable();

        FBaseTableColumn code = new FBaseTableColumn();
        code.setTitle("编码");
        code.setId("cp_code");
        table.addColumn(code);

        FBaseTableColumn name = new FBaseTableColumn();
        name.setTitle("名称");
        name.setId("cp_name");
        table.addColumn(name);

        // Fixes the preferred width at 255 so the split pane gives the list a set starting width.
        this.setPreferredSize(new Dimension(255, 200));

        List sysData = comparisonManager.getSysList();
        table.setData(sysData);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(final MouseEvent e) {
                // While a record is being updated, selecting another system would overwrite the
                // edit in progress, so the click does nothing.
                if (codePanelListener.getState().equals("update")) {
                } else {
                    // The top and tail panels are read from rightPanel at each click rather than
                    // in init, because rightPanel is only set after the constructor has run.
                    topPanel = rightPanel.getTopPanel();
                    tailPanel = rightPanel.getTailPanel();

                    if (table.getCurrentRow() != null) {
                        XMLData data = table.getCurrentRow();
                        String cp_code = (String) data.get("cp_code");
                        topPanel.setText(data);
                        // The same object is shown in the tail panel and kept on the listener, so
                        // later toolbar actions work on the record that is displayed.
                        comparisonObj = comparisonManager
                                .getCacheWithCode(cp_code);
                        tailPanel.generalTabPane(comparisonObj);
                        codePanelListener.setTempComparisonObj(comparisonObj);
                    }
                }
            }
        });
        this.add(table);
    }

    /**
     * Replaces the table's rows with the given list and keeps a reference to it.
     */
    public void setSysCode(List comparisonList) {
        this.comparisonList = comparisonList;
        table.setData(comparisonList);
    }

    public FTable getTable() {
        return table;
    }

    public int getCurrentRow() {
        return table.getCurrentRowIndex();
    }

    public ComparisonRightPanel getRightPanel() {
        return rightPanel;
    }

    public void setRightPanel(ComparisonRightPanel rightPanel) {
        this.rightPanel = rightPanel;
    }

    public CodePanelListener getCodePanelListener() {
        return codePanelListener;
    }

    public void setCodePanelListener(CodePanelListener codePanelListener) {
        this.codePanelListener = codePanelListener;
    }
}
