/*
 * Opens a modal dialog listing the budget data rows that match the row selected in the first
 * operation table of a PLImportDataBudgetCheckDialog, so one can be chosen to replace the plan
 * budget. The rows load on a background thread through IPlanNormalBusiness while a placeholder
 * stands in for the table. saveBtn with a selected row calls doReplacePlanBudget, closes this
 * dialog and refreshes the parent check dialog; exitBtn only closes it.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.exception.ViewException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ShowMoreImportPlanBudgetDialog extends FDialog {

    private static final long serialVersionUID = 8843035226509123563L;

    private DisplayPanel panel;
    private PLImportDataBudgetCheckDialog dialog;
    private FListPanel table;
    private XMLData data;

    private FButton saveBtn = new FButton(null, "\u786E\u5B9A");
    private FButton exitBtn = new FButton(null, "\u9000\u51FA");

    private IPlanNormalBusiness business;

    private JPanel btnPanel;

    /**
     * Leaves every field but the buttons null and builds no components; init runs only from the
     * four-argument constructor.
     */
    public ShowMoreImportPlanBudgetDialog() {
    }

    public ShowMoreImportPlanBudgetDialog(JFrame parent, DisplayPanel panel, PLImportDataBudgetCheckDialog dialog, IPlanNormalBusiness business) {

        super(parent);
        this.panel = panel;
        this.dialog = dialog;
        this.business = business;


        init();
    }

    private void init() {

        // Read before the loader thread starts, since that thread passes outer.data to the
        // business call.
        data = dialog.getOperationTable()[0].getCurrentRow();

        table = new FListPanel();
        try {
            // A failure building the table from the UI id is logged and rethrown as ViewException,
            // ending construction before the dialog is shown.
            table.create(panel.getCurrentUiID("002", 2));
        } catch (Exception ex) {
            LogClient.error(ex.getMessage());
            throw new ViewException(ex.getMessage(), ex);
        }

        btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        btnPanel.add(saveBtn);
        btnPanel.add(exitBtn);

        Container con = getContentPane();
        con.setLayout(new BorderLayout());
        con.add(table, BorderLayout.CENTER);
        con.add(btnPanel, BorderLayout.SOUTH);

        // Loading starts and listeners are attached before setLocation, because setModal(true)
        // with setVisible(true) blocks the caller until the dialog closes.
        refreshDialog();
        addListener();
        setLocation();
    }

    private void refreshDialog() {

        new LoadMoreSalaryBudgetData(this).start();
    }

    /**
     * Static nested thread holding an explicit reference to the dialog and reading its panel,
     * table, business and data fields.
     */
    static class LoadMoreSalaryBudgetData extends Thread {

        private final ShowMoreImportPlanBudgetDialog outer;

        LoadMoreSalaryBudgetData(ShowMoreImportPlanBudgetDialog outer) {
            this.outer = outer;
        }

        public void run() {
            // The wait cursor is set on the parent display panel, not the dialog; the table is
            // cleared and replaced by a busy placeholder until the business call returns.
            outer.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            outer.table.setData((List) null);
            Component c = PlatformTools.replaceTableAsDoing(outer.table);
            List xmlList = outer.business.loadMoreBudgetImportData(outer.data);
            PlatformTools.replaceTableAsDone(c, outer.table);
            outer.table.setData(xmlList);
            outer.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private void setLocation() {

        setTitle("导入数据对应多条指标数据列表:");

        Dimension dim = new Dimension( 800, 200);
        setSize(dim);

        setResizable(true);
        setModal(true);
        setVisible(true);

        // Centres the 800 by 200 size on the screen: a 1920 by 1080 screen gives (560, 440).
        setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - dim.width) / 2, (Toolkit.getDefaultToolkit().getScreenSize().height - dim.height) / 2);
    }

    public FTable[] getFTable() {

        // Only slot 0 is filled; slot 1 stays null.
        FTable[] a = new FTable[2];
        a[0] = table;
        return a;
    }

    private void addListener() {

        saveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ex) {

                XMLData data = table.getCurrentRow();
                // With no row selected, a failure dialog is shown and nothing is replaced.
                if (data == null) {
                    PlatformTools.showFailDialog("请选择要替换的数据！");
                    return;
                }
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                business.doReplacePlanBudget(data);
                PlatformTools.showSuccessDialog("替换成功！");

                // The dialog is disposed before the parent check dialog reloads its data.
                dispose();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                dialog.refreshDialog();
            }
        });

        exitBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ex) {
                dispose();
            }
        });
    }
}
