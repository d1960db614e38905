/*
 * Builds the comparison code screen as a split pane, with a SysCodePanel on the left and a
 * ComparisonRightPanel on the right. The two panels are linked to each other, and this panel is
 * registered as the CodePanelListener of both the left panel and the right panel's TailPanel.
 * Through that listener the child panels share this panel's state string and the ComparisonObj
 * selected last. The five toolbar buttons are taken by position in init, so the toolbar must
 * already hold at least five FButton components when init runs.
 */
package com.milatec.plan.interfaces.comparison.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.interfaces.comparison.bean.ComparisonObj;
import com.milatec.plan.interfaces.comparison.ui.util.CodePanelListener;

public class ComparisonCodePanel extends DisplayPanel implements
        CodePanelListener {
    private SysCodePanel leftPanel;

    private ComparisonRightPanel rightPanel;

    private FSplitPane splitPane;

    /**
     * Starts as an empty string because the left panel's click handler calls equals on it, and a
     * null state would make that call throw.
     */
    private String state = "";

    private ComparisonObj tempComparisonObj;

    private FButton[] button = new FButton[5];

    public ComparisonCodePanel() {
    }

    public void init() {
        FToolBarPanel toolBar = this.getToolbarPanel();
        // Buttons are taken by position, and the setters below depend on this order: 0 input, 1
        // update, 2 save, 3 cancel, 4 delete. A component of another type at one of these
        // positions makes the cast fail.
        button[0] = (FButton) toolBar.getComponent(0);
        button[1] = (FButton) toolBar.getComponent(1);
        button[2] = (FButton) toolBar.getComponent(2);
        button[3] = (FButton) toolBar.getComponent(3);
        button[4] = (FButton) toolBar.getComponent(4);

        // 保存按钮和取消按钮设置为不可用
        button[2].setEnabled(false);
        button[3].setEnabled(false);

        // The right panel must exist before the left panel is handed to it, because setLeftPanel
        // forwards the reference to the right panel's TailPanel.
        rightPanel = new ComparisonRightPanel();
        leftPanel = new SysCodePanel();
        rightPanel.setLeftPanel(leftPanel);
        leftPanel.setRightPanel(rightPanel);
        // Both child panels report back to this panel, which lets a click in the left table read
        // the state and store the selected object here.
        rightPanel.getTailPanel().setCodePanelListener(this);
        leftPanel.setCodePanelListener(this);
        // The top fields start read-only, because no record is being entered or edited yet.
        rightPanel.getTopPanel().setTextEditable(false);
        splitPane = new FSplitPane();
        splitPane.setLeftComponent(leftPanel);
        splitPane.setRightComponent(rightPanel);
        this.add(splitPane);
    }

    public TailPanel getTailPanel() {
        return rightPanel.getTailPanel();
    }

    public TopPanel getTopPanel() {
        return rightPanel.getTopPanel();
    }

    public SysCodePanel getSysPanel() {
        return leftPanel;
    }

    public void refresh() {
        validate();
    }

    public FTable[] getOperationTable() {
        return null;
    }

    public FramePanel getSheet() {
        return null;
    }

    public OperationPanel getPanel() {
        return null;
    }

    public int loadRowsCount() {
        return 0;
    }

    public FPageRoller getPageRoller() {
        return null;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public ComparisonObj getTempComparisonObj() {
        return tempComparisonObj;
    }

    public void setTempComparisonObj(ComparisonObj tempComparisonObj) {
        this.tempComparisonObj = tempComparisonObj;
    }

    /**
     * Each setter enables or disables one button by its fixed index. The array entries are null
     * until init has run, so calling a setter before then throws.
     */
    public void setInputButtonEditable(boolean editable) {
        button[0].setEnabled(editable);
    }

    public void setUpdateButtonEditable(boolean editable) {
        button[1].setEnabled(editable);
    }

    public void setSaveButtonEditable(boolean editable) {
        button[2].setEnabled(editable);
    }

    public void setCancelButtonEditable(boolean editable) {
        button[3].setEnabled(editable);
    }

    public void setDeleteButtonEditable(boolean editable) {
        button[4].setEnabled(editable);
    }
}
