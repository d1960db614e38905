/*
 * Holds the button bar and the query area of the import-check dialog, and keeps the filter state
 * used to narrow the checked rows. The main constructor stores the dialog, panel and business,
 * lays out the buttons with the dialog's query panel, and then wires the listeners. Save runs the
 * import save action on the display panel, disables re-check and refreshes the dialog. Re-check
 * starts a LoadImportBudgetData thread. Refresh and exit hand off to the dialog. getWhere turns
 * each selected query input, plus the check box toggle, into one condition.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.action.PLSavePlanVoucherByImportDataAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 数据导入 时，检查结果界面的 控制界面，
 * 包括 ： 保存按钮 、 重新检查按钮、 刷新按钮、 退出按钮
 */
public class PLImportDataBudgetCheckContorlPanel extends JPanel {

    private static final long serialVersionUID = 7509156176613249051L;

    /**
     * Supplies the query panel and check box, and is refreshed or disposed by the buttons.
     */
    private PLImportDataBudgetCheckDialog dialog;

    private DisplayPanel panel;

    private IPlanNormalBusiness business;

    private JPanel btnPanel;
    private FButton saveBtn; // 保存按钮
    private FButton refreshBtn; // 刷新按钮
    private FButton exitBtn; // 退出按钮
    private FButton clearBtn; // 重新检查按钮

    private FCheckBox checkBox;

    private FQueryPanel queryPanel;

    private String defaultName;
    private XMLData defaultData;
    /**
     * Starts false and is flipped on every check box value change. It is not read back from the
     * box. When true, getWhere adds is_convert <> 0.
     */
    private boolean is_more;

    /**
     * Builds nothing. The fields stay null and no buttons exist.
     */
    public PLImportDataBudgetCheckContorlPanel() {
    }

    public PLImportDataBudgetCheckContorlPanel(PLImportDataBudgetCheckDialog dialog, DisplayPanel panel,
                                               IPlanNormalBusiness business) {
        this.dialog = dialog;
        this.panel = panel;
        this.business = business;
        // init must run after the dialog is stored because it reads the dialog's query panel and
        // check box. The listeners come after init because they need those buttons and that check
        // box.
        init();
        addActionListener();
    }

    private void init() {

        saveBtn = new FButton(null, "\u6570\u636e\u4fdd\u5b58");
        clearBtn = new FButton(null, "\u91cd\u65b0\u68c0\u67e5");
        refreshBtn = new FButton(null, "\u754c\u9762\u5237\u65b0");
        exitBtn = new FButton(null, "\u754c\u9762\u9000\u51fa");

        btnPanel = new JPanel();
        btnPanel.setBorder(BorderFactory.createTitledBorder("\u64cd\u4f5c\u533a\u57df:"));
        btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        btnPanel.add(saveBtn);
        btnPanel.add(clearBtn);
        btnPanel.add(refreshBtn);
        btnPanel.add(exitBtn);

        // The query panel and check box belong to the dialog and are only placed here, not
        // created.
        queryPanel = dialog.getQueryPanel();
        checkBox = dialog.getCheckBox();

        setLayout(new BorderLayout());
        add(btnPanel, "North");
        add(queryPanel, "Center");
    }

    public WhereObject getWhere() {
        WhereObject object = new WhereObject();
        List list = queryPanel.getSubControls();
        // Every sub control is cast to FTreeAssistInput. A control with a selection adds id =
        // 'chr_id', for example en_id = '12'. Controls without a selection add nothing.
        for (int i = 0; i < list.size(); i++) {
            FTreeAssistInput input = (FTreeAssistInput) list.get(i);
            if (input.getSelectedData() != null) {
                object.and(input.getId(), "=", "'" + escapeLiteral(input.getSelectedData().get("chr_id")) + "'");
            }
        }
        if (is_more) {
            object.and("is_convert", "<>", "0");
        }
        object.setSpecialSql(object.toString());
        return object;
    }

    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    @SuppressWarnings("serial")
    private void addActionListener() {

        saveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ex) {
                PLSavePlanVoucherByImportDataAction action = new PLSavePlanVoucherByImportDataAction(panel);
                // The save action runs on the event thread, so the button is disabled and the
                // dialog refreshed only after it returns.
                action.realActionPerform(ex);
                // Nothing in this panel enables re-check again after a save.
                clearBtn.setEnabled(false); // 禁用重新检查按钮
                dialog.refreshDialog();
            }
        });

        clearBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ex) {
                // Re-checking runs on its own thread, so the dialog stays responsive.
                new LoadImportBudgetData(panel, dialog).start();
            }
        });

        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ex) {
                dialog.refreshDialog(); // 刷新界面
            }
        });

        exitBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ex) {
                dialog.dispose(); // 释放
            }
        });

        checkBox.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent ex) {
                // Flips the flag whatever the new value is, so it stays in step only if each
                // change fires exactly one event.
                if (!is_more) {
                    is_more = true;
                } else {
                    is_more = false;
                }
            }
        });
    }

}
