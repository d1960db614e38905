/*
 * Modal-capable dialog that lists every element from loadEleList in a checkbox table. The
 * constructor that takes a ComparisonObj switches to edit mode: init pre-checks the elements that
 * object already holds, and OK uses the two-argument generalTabPane overload. In both modes OK
 * gives the checked rows to the TailPanel through setEleList and then rebuilds its tabs. Exit just
 * disposes of the dialog.
 */
package com.milatec.plan.interfaces.comparison.ui;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.interfaces.comparison.bean.ComparisonObj;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class EleConfigPanel extends JDialog {
    private IComparisonListManager comparisonManager;

    private List selectData;

    private List eleList;

    private ComparisonObj comparisonObj;

    private FTable table;

    private TailPanel elePanel;

    /**
     * Set to true only by the edit constructor, and read by init and by the OK handler to choose
     * which path to take.
     */
    private boolean flagButton = false;

    public EleConfigPanel(Frame owner, String title, boolean modal,
            TailPanel elePanel) throws HeadlessException {
        super(owner, title, modal);
        this.elePanel = elePanel;
        init();
    }

    public EleConfigPanel(Frame owner, String title, boolean modal,
            TailPanel elePanel, ComparisonObj comparisonObj) {
        super(owner, title, modal);
        this.comparisonObj = comparisonObj;
        this.elePanel = elePanel;
        flagButton = true;
        init();
    }

    public void init() {
        table = new FTable(true);
        // The manager is fetched here and used at once to load the list. Because init runs inside
        // the constructor, a later setComparisonManager call does not change the rows already
        // shown.
        comparisonManager = BusinessFactory.getComparisonListManager();
        FBaseTableColumn eleCode = new FBaseTableColumn();
        eleCode.setId("ele_code");
        eleCode.setTitle("要素简称");
        eleCode.setWidth(150);
        table.addColumn(eleCode);

        FBaseTableColumn eleName = new FBaseTableColumn();
        eleName.setId("ele_name");
        eleName.setTitle("要素名称");
        eleName.setWidth(155);
        table.addColumn(eleName);
        eleList = comparisonManager.loadEleList();
        table.setData(eleList);
        // Matches each listed row's ele_code against the eleCode key of the stored elements and
        // checks the rows that match. The counter t stops the outer loop once every stored element
        // has been found. For example, with two stored elements matching rows 1 and 4, the loop
        // stops after row 4. If the stored list is empty, t equals its size of 0 after the first
        // row, so nothing is checked. Duplicate stored codes keep t below the size, so the whole
        // list is scanned.
        if (flagButton == true) {
            int t = 0;
            List elePastList = comparisonObj.getEleList();
            for (int i = 0; i < eleList.size(); i++) {
                XMLData eleData = (XMLData) eleList.get(i);
                String ele_code = (String) eleData.get("ele_code");
                for (int j = 0; j < elePastList.size(); j++) {
                    XMLData elePastData = (XMLData) elePastList.get(j);
                    String ele_past_code = (String) elePastData.get("eleCode");
                    if (ele_code.equals(ele_past_code)) {
                        table.setCheckBoxSelectedAtRow(i, true);
                        t++;
                        break;
                    }
                }
                if (t == elePastList.size()) {
                    break;
                }
            }
        }

        JPanel buttonPanel = new JPanel();
        JButton buttonOK = new JButton("确定");
        JButton buttonCancel = new JButton("退出");
        buttonPanel.add(buttonOK);
        buttonPanel.add(buttonCancel);

        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Without an existing object, the tabs are built from the selection alone. In edit
                // mode, the existing ComparisonObj is also passed, so its data can be applied to
                // the chosen elements.
                if (flagButton == false) {
                    selectData = table.getSelectedData();
                    elePanel.setEleList(selectData);
                    elePanel.generalTabPane(selectData);
                    closeWindow();
                } else {
                    flagButton = true;
                    selectData = table.getSelectedData();
                    elePanel.setEleList(selectData);
                    elePanel.generalTabPane(selectData, comparisonObj);
                    closeWindow();
                }

            }
        });
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeWindow();
            }
        });
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(table, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // The dialog opens at a fixed screen position and size, whatever its owner.
        this.setLocation(300, 100);
        this.setSize(400, 500);
    }

    private void closeWindow() {
        this.dispose();
    }

    public void setComparisonManager(IComparisonListManager comparisonManager) {
        this.comparisonManager = comparisonManager;
    }
}
