/*
 * Base dialog for entering or modifying plan payment records, with subclasses supplying the
 * account and money panels. initDialog stacks rows in a GridBagLayout: element panel, account
 * panel, optional balance-list holder, money panel and button row. uniqueOperation must run after
 * initDialog; it fills the balance list, sizes and centers the window, and sets the title from
 * functionCode. It then registers a close listener that refreshes the owning DisplayPanel and
 * shows the dialog modally. The DisplayPanel, treeCard and functionCode are shared state read by
 * every later step.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ui.PLBalanceListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

abstract public class PayInputDialog extends FDialog {

    /**
     * Owning display panel; it supplies the UI id for the element card and receives the refresh
     * flags when the dialog closes.
     */
    protected DisplayPanel panel;

    protected JCheckBox inputCheckBox;

    protected FButton saveBtn;

    protected FButton saveCheckBtn;

    protected FButton quitBtn;

    protected FButton clearBtn;

    protected JPanel randomPanel;

    protected PLBalanceListPanel balanceListPanel;

    /**
     * Budget passed to the balance list; in INSERTBYBUDGET mode the close listener merges its XML
     * form into the owner's current row.
     */
    protected FCtrlRecordDTO currentBudget = null;

    protected List dtoList = new ArrayList();

    /**
     * In modify mode the first element is read as a PlanVoucherDTO to seed the balance list with
     * its plan money.
     */
    protected List oldDtoList = new ArrayList();

    protected int treePanelHeight;

    protected JPanel treePanel;

    protected FInputPanel treeCard = null;

    protected boolean needLabelPanel = true;

    protected int basicHeight;

    protected int basicWidth;

    /**
     * Selects the mode; the default 0 equals INSERTDATA, and the value 3 is also treated as a
     * modification in uniqueOperation.
     */
    protected int functionCode = 0;

    protected final static int INSERTDATA = 0;

    protected final static int MODIFYDATA = 1;

    protected final static int INSERTBYBUDGET = 2;

    public PayInputDialog() {
    }

    public PayInputDialog(Frame owner) {
        super(owner);
    }

    public PayInputDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public PayInputDialog(Frame owner, String title) {
        super(owner, title);
    }

    public PayInputDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public PayInputDialog(Frame owner, String title, boolean modal,
            GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public PayInputDialog(Dialog owner) {
        super(owner);
    }

    public PayInputDialog(Dialog owner, boolean modal) {
        super(owner, modal);
    }

    public PayInputDialog(Dialog owner, String title) {
        super(owner, title);
    }

    public PayInputDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public PayInputDialog(Dialog owner, String title, boolean modal,
            GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    protected abstract JPanel moneyPanel();

    protected abstract JPanel accountPanel();

    /**
     * initTreePanel, 标题要素面板
     */
    protected void initTreePanel() {
        treePanel = new JPanel();
        treePanel.setBorder(new TitledBorder(null, "要素：", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        // Any failure while building the card is only printed, so the dialog still opens with an
        // empty titled element panel.
        try {
            // 通过PANEL来定义要素。
            treeCard = new FInputPanel();
            // Only insert mode builds and sizes the card; in other modes treeCard stays empty and
            // is never added to treePanel.
            if (functionCode == INSERTDATA) {
                treeCard.create(panel.getCurrentUiID("001", 1));
                setTreePanel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setTreePanel, 设置要素面板的样式尺寸
     *
     */
    protected void setTreePanel() {
        // The visible-control count is added to the field's current value, which is zero on the
        // first call.
        if (treeCard.getSubControls() == null || treeCard.getSubControls().size() < 0)
            treePanelHeight = 0;
        else {
            List clrList = treeCard.getSubControls();
            for (int i = 0; i < clrList.size(); i++) {
                Component obj = (Component) clrList.get(i);
                if (obj.isVisible()) {
                    treePanelHeight++;
                }
            }
        }
        // 两个控件一行，每行高 25
        if (treePanelHeight % 2 == 1)
            treePanelHeight++;
        // Rows are rounded up by the even adjustment above, for example 5 visible controls become
        // 6, giving 3 rows and 3*25+20 = 95 pixels; no controls give 20.
        treePanelHeight = treePanelHeight / 2;
        treePanelHeight = treePanelHeight * 25 + 20;
        treePanel.setLayout(new BorderLayout());
        treePanel.add(treeCard, BorderLayout.CENTER);
        treePanel.setPreferredSize(new Dimension(-49, treePanelHeight));
    }

    /**
     *
     * @param code 控件的source
     * @return 要素的树形控件, tree style component
     */
    protected FTreeAssistInput getTreeCom(String code) {
        FTreeAssistInput ntem = null;
        // Needs treeCard to exist, so this is only meaningful after initTreePanel has run.
        List ctrlList = treeCard.getSubControls();
        if (ctrlList != null && ctrlList.size() > 0) {
            // Returns the first FTreeAssistInput whose source equals code, or null once every
            // control has been checked without a match.
            for (int i = 0; ; ) {
                Object object = ctrlList.get(i);
                if (object instanceof FTreeAssistInput) {
                    ntem = (FTreeAssistInput) object;
                    if (ntem.getSource() != null && ntem.getSource().equals(
                            code)) {
                        return ntem;
                    }
                }
                if (++i >= ctrlList.size()) {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     *
     * @return 返回按钮面板
     */
    protected JPanel btnPanel() {
        JPanel btnPanel = new JPanel();
        inputCheckBox = new JCheckBox();
        inputCheckBox.setText("连续录入");
        btnPanel.add(inputCheckBox);

        saveBtn = new FButton();
        saveBtn.setText("保存");
        saveBtn.setBorderVisible(true);
        btnPanel.add(saveBtn);

        saveCheckBtn = new FButton();
        saveCheckBtn.setText("保存送审");
        saveCheckBtn.setBorderVisible(true);
        saveCheckBtn.setVisible(false);
        btnPanel.add(saveCheckBtn);

        // 清空按钮只创建，不加入面板
        clearBtn = new FButton();
        clearBtn.setText("清空 ");

        clearBtn.setBorderVisible(true);

        quitBtn = new FButton();
        quitBtn.setText("退出");

        quitBtn.setBorderVisible(true);
        btnPanel.add(quitBtn);

        // initDialog later replaces this preferred height of 10 with 30.
        btnPanel.setPreferredSize(new Dimension(-49, 10));
        return btnPanel;
    }

    protected void initDialog() {
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints frameCon = new GridBagConstraints();
        // 要素、展开、折叠面板
        initTreePanel();
        frameCon.fill = GridBagConstraints.BOTH;
        frameCon.gridx = 0;
        frameCon.gridy = 0;
        frameCon.weightx = 100.0;
        frameCon.weighty = 0;
        getContentPane().add(treePanel, frameCon);
        // 第一行面板
        JPanel accountPanel = accountPanel();
        // The row index advances even when the subclass returns no account panel, leaving that
        // grid row empty.
        frameCon.gridy++;

        if (null != accountPanel) {
            frameCon.gridx = 0;
            frameCon.fill = GridBagConstraints.HORIZONTAL;
            getContentPane().add(accountPanel, frameCon);
        }

        // randomPanel only exists when needLabelPanel is true; it holds the balance list.
        if (needLabelPanel) {
            randomPanel = new JPanel();
            frameCon.gridy++;
            getContentPane().add(randomPanel, frameCon);
        }

        // 第二行面板
        frameCon.fill = GridBagConstraints.BOTH;
        frameCon.gridy++;
        // Only the money panel gets vertical weight, so it takes all extra height; the weight is
        // reset to 0 so the button row stays fixed.
        frameCon.weighty = 100.0;
        JPanel moneyPanel = moneyPanel();
        if (moneyPanel != null)
            getContentPane().add(moneyPanel, frameCon);
        frameCon.weighty = 0;

        // 最后一行
        JPanel btnPanel = btnPanel();
        btnPanel.setPreferredSize(new Dimension(-49, 30));
        frameCon.gridy++;
        getContentPane().add(btnPanel, frameCon);

    }

    /**
     * setBasicSize
     *
     * @param width int
     * @param height int
     */
    protected void setBasicSize(int width, int height) {
        basicHeight = height;
        basicWidth = width;
    }

    /**
     * uniqueOperation
     * @param width int
     * @param height int
     */
    protected void uniqueOperation(int width, int height) {
        // This requires initDialog to have run, since it uses treeCard and randomPanel. A dialog
        // without the label panel (randomPanel) has no balance list.
        if (needLabelPanel) {
            balanceListPanel = new PLBalanceListPanel(panel, treeCard, this,
                    currentBudget);
            randomPanel.setLayout(new GridBagLayout());
            GridBagConstraints frameCon = new GridBagConstraints();
            frameCon.fill = GridBagConstraints.BOTH;
            frameCon.gridx = 0;
            frameCon.gridy = 0;
            frameCon.weightx = 100.0;
            frameCon.weighty = 0;
            randomPanel.add(balanceListPanel, frameCon);
        }

        // The width and height arguments set the actual size; basicWidth and basicHeight are not
        // used here.
        setSize(width, height);

        // 屏幕居中
        Dimension dim = getToolkit().getScreenSize();
        // Centers the dialog using its size after setSize; for example a 1024-wide screen and
        // 600-wide dialog give x = 212.
        setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);

        // Modes 1 and 3 count as modification; with a balance list and at least one old record,
        // the first record's plan money is pushed into the list as a string at index 0.
        if (functionCode == MODIFYDATA || functionCode == 3) {
            this.setTitle("计划修改");
            if (balanceListPanel != null && oldDtoList != null && oldDtoList.size() > 0) {
                PlanVoucherDTO monData = (PlanVoucherDTO) oldDtoList.get(0);
                String strMon = monData.getPlan_money().toString();
                balanceListPanel.modifyBalanceList(strMon, 0);
            }

        }
        else {
            this.setTitle("计划录入");
        }

        this.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                boolean isRefreshAll = false;
                // 如果是成功返回数据，就刷新当前行。。。。
                if (panel.getNeedRefresh()) {
                    XMLData data = null;
                    if (panel.getOperationTable().length >= 2) {
                        if (panel.getOperationTable()[1] != null) {
                            data = panel.getOperationTable()[1].getCurrentRow();
                        }
                    }
                    try {
                        // Without a current row in the second operation table the whole page is
                        // refreshed; in INSERTBYBUDGET mode the budget fields are merged into the
                        // existing row instead, and every other mode also refreshes everything.
                        if (data == null) {
                            isRefreshAll = true;
                        } else {
                            if (functionCode == INSERTBYBUDGET) {
                                data.putAll(currentBudget.toXMLData());
                            } else {
                                isRefreshAll = true;
                            }
                        }
                    } catch (Exception ee) {
                        // Any failure converting the budget to XMLData is rethrown as a
                        // BaseException from inside the close event.
                        throw new BaseException("对话框指标转换XMLData错误。");
                    }

                    if (panel.getOperationTable().length >= 2) {
                        if (panel.getOperationTable()[1] != null) {
                            panel.getOperationTable()[1].validate();
                            panel.getOperationTable()[1].updateUI();
                        }
                    }
                }
                // These two calls run on every close, so the owner always reloads its current
                // page, even when no refresh was requested.
                panel.setNeedRefreshAll(isRefreshAll);
                panel.onJumpCurrentPage();
            }
        });

        // Cleared before showing so that only actions taken in this dialog can trigger the refresh
        // in the close listener.
        panel.setNeedRefresh(false);
        // Disposing on close is what fires windowClosed and so runs the refresh listener.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // The dialog is modal, so setVisible blocks the caller until the dialog is closed.
        this.setModal(true);
        this.setVisible(true);
    }
}
