/*
 * Shows one row of an FListPanel as a read-only modal detail dialog: the row's columns become
 * labelled fields in two form columns, above a PLAscendPanel built from the row's "id" and a bar
 * of navigation controls. The constructor first reads the table's column count, row count and
 * current row into fields that the later build steps rely on. It then opens the dialog, which
 * blocks until closed because it is modal. Previous, next, Home and End move the table's selection
 * and call refresh, which reloads the current row and rebuilds both panels. The checkbox and the
 * space key write the row's check state back into the table.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class PLDetailDialog extends FDialog {
    private static final long serialVersionUID = 7464427107819956580L;
    private JPanel planPanel = new JPanel();
    private PLAscendPanel balancePanel;
    private JPanel btnPanel = new JPanel();
    private JScrollPane planScrollPane;
    private FTabbedPane planTabPane = new FTabbedPane();
    private JPanel planDetailPanel = new JPanel();
    private XMLData planData;
    /**
     * Shown only when the table has a check column; it mirrors the current row's "isCheck" value
     * and writes changes back through checkB.
     */
    final JCheckBox checkbox = new JCheckBox();
    final JButton front = new JButton();
    final JButton next = new JButton();
    final JButton confirm = new JButton();
    /**
     * Column count of the table, read in init and getHeight; a float so the halving there keeps
     * its fraction until Math.round is applied.
     */
    private float col = 0;
    /**
     * Row count taken once in init and not re-read; nextB and the End key use it as the navigation
     * bound.
     */
    float row = 0;
    /**
     * Number of field rows per form column, derived from col and from whether the table has a
     * check column.
     */
    private float num = 0;
    /**
     * Exposed only through getHeight.
     */
    private float height = 0;

    IPlanNormalBusiness planNormalBusiness;

    /**
     * Order matters: init sets planData, col, num and the scroll pane that the panel builders and
     * check read. diaLayout comes last because making the modal dialog visible blocks here until
     * it is disposed.
     */
    public PLDetailDialog(JFrame parent, FListPanel table) {
        super(parent);
        init(table);
        initPlanPanel(table);
        initBalancePanel(table);
        initButtonPanel(table);
        check(table);
        getFocusListeners();
        diaLayout();
    }

    private void init(FListPanel table) {
        planScrollPane = new JScrollPane();
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        col = table.getColumnCount();
        row = table.getRowCount();
        // Derives num so the two form columns hold every data column, leaving out the leading
        // check column when there is one. For example, 7 columns with a check column give (7 - 1)
        // / 2 = 3, and 7 without give round(3.5) = 4. 8 with give round(3.5) = 4, and 8 without
        // give 4. height is (88 * num - 22) / 3, so num 4 gives 110.
        if (col % 2 == 1) {
            if (table.getIsCheck()) {
                num = (col - 1) / 2;
                height = (88 * num - 22) / 3;
            } else {
                num = Math.round(col / 2);
                height = (88 * num - 22) / 3;
            }
        } else {
            if (table.getIsCheck()) {
                num = Math.round((col - 1) / 2);
                height = (88 * num - 22) / 3;
            } else {
                num = col / 2;
                height = (88 * num - 22) / 3;
            }
        }
        // The selected row of the table; its values fill the fields and its "id" seeds the balance
        // panel.
        planData = table.getCurrentRow();
        if (planData == null) {
            return;
        }
    }

    private void diaLayout() {
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(planPanel, BorderLayout.NORTH);
        this.getContentPane().add(balancePanel, BorderLayout.CENTER);
        this.getContentPane().add(btnPanel, BorderLayout.SOUTH);
        this.setSize(900, 670);
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setResizable(false);
        this.setTitle("列表详细信息");
        // Centres the fixed 900 by 670 dialog on the screen.
        Dimension dim = this.getToolkit().getScreenSize();
        this.setLocation((dim.width - this.getWidth()) / 2, (dim.height - this.getHeight()) / 2);
        // Modal, so the following setVisible(true) does not return until the dialog is closed.
        this.setModal(true);
        this.setVisible(true);
    }

    /**
     * Builds a three-column form, two 235dlu field columns around a 22dlu gap, and fills it
     * through getPlanDetail. Rows start at one and grow by four for each num above one, which
     * covers fields placed at rows 1, 3, 5 and so on. refresh calls this again with new tab and
     * detail panels, reusing the scroll pane made in init.
     */
    private void initPlanPanel(FListPanel table) {
        FormLayout layout = new FormLayout("235dlu", "default");
        layout.appendColumn(new ColumnSpec("left:22dlu"));
        layout.appendColumn(new ColumnSpec("235dlu"));
        for (int i = 1; i < num; i++) {
            layout.appendRow(FormFactory.RELATED_GAP_ROWSPEC);
            layout.appendRow(FormFactory.DEFAULT_ROWSPEC);
            layout.appendRow(FormFactory.RELATED_GAP_ROWSPEC);
            layout.appendRow(FormFactory.DEFAULT_ROWSPEC);
        }
        planDetailPanel.setLayout(layout);
        getPlanDetail(table, planDetailPanel, planData);
        planTabPane.add(planDetailPanel, "计划信息");
        planScrollPane.setViewportView(planTabPane);
        planPanel.setLayout(new RowPreferedLayout(4));
        planPanel.setBorder(new javax.swing.border.TitledBorder(null, "计划明细", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
        planPanel.add(planScrollPane, new TableConstraints(12, 4));
    }

    private void initBalancePanel(FListPanel table) {
        // Rebuilt from the current row's "id" every time refresh runs; the cast expects that value
        // to be a String.
        balancePanel = new PLAscendPanel((String) planData.get("id"));
    }

    /**
     * Labels and fonts the four controls and wires them before laying them out right-aligned; the
     * 165-pixel blank spacer keeps the close button apart from the navigation controls.
     */
    private void initButtonPanel(FListPanel table) {
        checkbox.setText("选定√");
        front.setText("上一个\t");
        next.setText("下一个");
        confirm.setText("关\u3000闭");
        Font font = new Font("宋体", Font.PLAIN, 12);
        checkbox.setFont(font);
        front.setFont(font);
        next.setFont(font);
        confirm.setFont(font);
        setBtnListener(table);

        FlowLayout flowlayout = new FlowLayout();
        flowlayout.setAlignment(FlowLayout.RIGHT);

        btnPanel.setLayout(flowlayout);
        btnPanel.add(checkbox);
        btnPanel.add(front);
        btnPanel.add(next);
        JPanel blankright = new JPanel();
        blankright.setPreferredSize(new Dimension(165, 0));
        btnPanel.add(blankright);
        btnPanel.add(confirm);

    }

    /**
     * Places every other data column, starting with the first, in form column 1 at rows 1, 3, 5
     * and so on. The loop index is the table column position when a check column exists, which
     * skips column 0, and is one past it otherwise. n raises the bound by one when the left side
     * takes the extra field. Titles ending in "金额", ignoring spaces, get a left-aligned decimal
     * field and all others a text field, both read-only and filled from planData by column id.
     */
    public void setFirstLoop(FListPanel table, int n, JPanel panel, XMLData planData) {
        int rowIndex = 1;
        for (int colIndex = 1; colIndex < col + n; colIndex = colIndex + 2) {
            FBaseTableColumn column = null;
            if (table.getIsCheck()) {
                column = (FBaseTableColumn) table.getColumnModel().getColumn(colIndex);
            } else {
                column = (FBaseTableColumn) table.getColumnModel().getColumn(colIndex - 1);
            }
            String strTitle = column.getTitle();
            strTitle = strTitle.replaceAll(" ", "");
            if (strTitle.endsWith("金额")) {
                FDecimalField moneyField = new FDecimalField();
                moneyField.setAlignment("left");
                moneyField.setEditable(false);
                moneyField.setProportion(0.32f);
                moneyField.setTitle(column.getTitle() + "：");
                moneyField.setValue(planData.get(column.getId()));
                moneyField.setPreferredSize(new Dimension(0, 22));
                panel.add(moneyField, new CellConstraints(1, rowIndex));
            } else {
                FTextField textField = new FTextField();
                textField.setEditable(false);
                textField.setProportion(0.32f);
                textField.setTitle(column.getTitle() + "：");
                textField.setValue(planData.get(column.getId()));
                textField.setPreferredSize(new Dimension(0, 22));
                panel.add(textField, new CellConstraints(1, rowIndex));
            }
            rowIndex = rowIndex + 2;
        }
    }

    /**
     * Works like setFirstLoop but starts one column later and places into form column 3, so the
     * two loops alternate table columns between left and right on the same rows. For example, 7
     * columns without a check column put table columns 0, 2, 4, 6 on the left and 1, 3, 5 on the
     * right.
     */
    public void setSecondLoop(FListPanel table, int n, JPanel panel, XMLData planData) {
        int first = 1;
        int rowIndex = 1;
        for (int colIndex = first + 1; colIndex < col + n; colIndex = colIndex + 2) {
            FBaseTableColumn column = null;
            if (table.getIsCheck()) {
                column = (FBaseTableColumn) table.getColumnModel().getColumn(colIndex);
            } else {
                column = (FBaseTableColumn) table.getColumnModel().getColumn(colIndex - 1);
            }
            String strTitle = column.getTitle();
            strTitle = strTitle.replaceAll(" ", "");
            if (strTitle.endsWith("金额")) {
                FDecimalField moneyField = new FDecimalField();
                moneyField.setAlignment("left");
                moneyField.setEditable(false);
                moneyField.setProportion(0.32f);
                moneyField.setTitle(column.getTitle() + "：");
                moneyField.setValue(planData.get(column.getId()));
                moneyField.setPreferredSize(new Dimension(0, 22));
                panel.add(moneyField, new CellConstraints(3, rowIndex));
            } else {
                FTextField textField = new FTextField();
                textField.setEditable(false);
                textField.setProportion(0.32f);
                textField.setTitle(column.getTitle() + "：");
                textField.setValue(planData.get(column.getId()));
                textField.setPreferredSize(new Dimension(0, 22));
                panel.add(textField, new CellConstraints(3, rowIndex));
            }
            rowIndex = rowIndex + 2;
        }
    }

    /**
     * Re-reads the column count, recomputes num and height by the same rules as init, overwriting
     * both fields, and returns height truncated. 8 columns without a check column give num 4 and
     * 110.
     */
    public int getHeight(FListPanel table) {
        col = table.getColumnCount();
        if (col % 2 == 1) {
            if (table.getIsCheck()) {
                num = (col - 1) / 2;
                height = (88 * num - 22) / 3;
            } else {
                num = Math.round(col / 2);
                height = (88 * num - 22) / 3;
            }
        } else {
            if (table.getIsCheck()) {
                num = Math.round((col - 1) / 2);
                height = (88 * num - 22) / 3;
            } else {
                num = col / 2;
                height = (88 * num - 22) / 3;
            }
        }
        return (int) height;
    }

    /**
     * Chooses n for each loop so that together they cover every data column once. With a check
     * column both bounds stay at col: for 8 columns the left gets 1, 3, 5, 7 and the right 2, 4,
     * 6. Without one, the side that would miss the last column gets n = 1. Odd counts give it to
     * the left (7 columns: 0, 2, 4, 6), and even counts to the right (8 columns: 1, 3, 5, 7).
     */
    private void getPlanDetail(FListPanel table, JPanel panel, XMLData planData) {
        if (col % 2 == 1) {
            if (table.getIsCheck()) {
                setFirstLoop(table, 0, panel, planData);
                setSecondLoop(table, 0, panel, planData);
            } else {
                setFirstLoop(table, 1, panel, planData);
                setSecondLoop(table, 0, panel, planData);
            }
        } else {
            if (table.getIsCheck()) {
                setFirstLoop(table, 0, panel, planData);
                setSecondLoop(table, 0, panel, planData);
            } else {
                setFirstLoop(table, 0, panel, planData);
                setSecondLoop(table, 1, panel, planData);
            }
        }
    }

    /**
     * Copies the checkbox state into the check cell of the table's current row, then repaints the
     * table with updateUI.
     */
    public void checkB(FListPanel table) {
        int i = table.getCurrentRowIndex();
        if (checkbox.isSelected()) {
            table.setCheckBoxSelectedAtRow(i, true);
        } else {
            table.setCheckBoxSelectedAtRow(i, false);
        }
        table.updateUI();

    }

    /**
     * Selects the previous row and rebuilds the view, then check syncs the checkbox to the newly
     * loaded row. The button is disabled once the index is 1 or less, since the move lands on row
     * 0; at index 0 nothing moves. Next is re-enabled first, as stepping back leaves a following
     * row.
     */
    public void frontB(FListPanel table) {
        next.setEnabled(true);
        int i = table.getCurrentRowIndex();
        if (i <= 1) {
            front.setEnabled(false);
        }
        if (i >= 1) {
            int prevRow = i - 1;
            table.setRowSelectionInterval(prevRow, prevRow);
            refresh(table);
        }
        check(table);
    }

    /**
     * Mirrors frontB against the row count taken in init. With 5 rows, index 3 disables next and
     * moves to row 4, the last; index 4 disables next and does not move.
     */
    public void nextB(FListPanel table) {
        front.setEnabled(true);
        int i = table.getCurrentRowIndex();
        if (i >= row - 2) {
            next.setEnabled(false);
        }
        if (i <= row - 2) {
            int nextRow = i + 1;
            table.setRowSelectionInterval(nextRow, nextRow);
            refresh(table);
        }
        check(table);
    }

    /**
     * With a check column the checkbox follows the current row's "isCheck" value, a missing value
     * reading as unchecked; without one the checkbox is hidden.
     */
    public void check(FListPanel table) {
        if (table.getIsCheck()) {
            Boolean temp = (Boolean) planData.get("isCheck");
            if (temp == null) {
                checkbox.setSelected(false);
            } else if (temp.booleanValue()) {
                checkbox.setSelected(true);
            } else {
                checkbox.setSelected(false);
            }
        } else {
            checkbox.setVisible(false);
        }
    }

    /**
     * Reloads the current row and rebuilds the detail form and the balance panel for it; a null
     * row returns early and leaves the previous row on screen. New tab and detail panels are made
     * before initPlanPanel so the old row's fields are not kept beside the new ones. The balance
     * panel is removed and added again in the CENTER slot so the layout holds the new instance.
     */
    public void refresh(FListPanel table) {
        planData = table.getCurrentRow();
        if (planData == null) {
            return;
        }
        this.getContentPane().remove(planTabPane);
        this.getContentPane().remove(planDetailPanel);
        planTabPane = new FTabbedPane();
        planDetailPanel = new JPanel();
        initPlanPanel(table);
        planPanel.updateUI();
        this.getContentPane().remove(balancePanel);
        initBalancePanel(table);
        this.getContentPane().add(balancePanel, BorderLayout.CENTER);
        balancePanel.updateUI();
    }

    /**
     * Wires the buttons and the dialog's keyboard shortcuts to the same handlers. The buttons are
     * made non-focusable and the dialog focusable so key presses reach the dialog's key listener
     * rather than a button.
     */
    public void setBtnListener(final FListPanel table) {
        checkbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkB(table);
            }
        });
        front.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                frontB(table);
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nextB(table);
            }
        });

        front.setFocusable(false);
        checkbox.setFocusable(false);
        next.setFocusable(false);
        confirm.setFocusable(false);
        this.setFocusable(true);
        this.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Space flips the checkbox in code, since a key press is not a click on it, and
                // then writes the new state to the table.
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    if (checkbox.isSelected()) {
                        checkbox.setSelected(false);
                    } else {
                        checkbox.setSelected(true);
                    }
                    checkB(table);
                }
                if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    PLDetailDialog.this.dispose();
                }
                if (e.getKeyCode() == KeyEvent.VK_PAGE_UP || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_LEFT) {
                    frontB(table);
                }
                if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    nextB(table);
                }

                // Home jumps to row 0 and End to the last row counted in init; both set the button
                // states directly instead of going through frontB or nextB.
                if (e.getKeyCode() == KeyEvent.VK_HOME) {
                    next.setEnabled(true);
                    front.setEnabled(false);
                    table.setRowSelectionInterval(0, 0);
                    refresh(table);
                    check(table);
                }

                if (e.getKeyCode() == KeyEvent.VK_END) {
                    front.setEnabled(true);
                    next.setEnabled(false);
                    int lastRow = (int)row;
                    table.setRowSelectionInterval(lastRow - 1, lastRow - 1);
                    refresh(table);
                    check(table);
                }
            }
        });
        confirm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

    }

}
