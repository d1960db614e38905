/*
 * Shows a modal, fixed-size list of in-transit authorized payment details for the given summary
 * ids and code. The constructor stores its arguments and calls init, which creates the table from
 * the host panel's UI id, loads its rows once through getPayVoucherOnTheWay, and then centers and
 * shows the window. The close button disposes it, and nothing reloads the rows after opening.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

public class PLPayVoucherOnTheWayDialog extends FDialog {

    private FButton quitBtn;
    /**
     * The business interface is obtained when the instance is created, before the constructor body
     * runs, so refreshTable can already use it.
     */
    IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
    private FListPanel table;
    private DisplayPanel panel;
    private List sumIDList;
    private String en_code;
    public PLPayVoucherOnTheWayDialog(DisplayPanel panel,List sumIDList,String en_code){
        super(Global.mainFrame, true);
        this.panel=panel;
        this.sumIDList = sumIDList;
        this.en_code = en_code;
        init();
    }

    public void init(){
        initTable();

        this.setTitle("在途授权支付明细");
        this.setSize(600,400);
        this.setModal(true);
        this.setResizable(false);
        // Centered on screen: on a 1366x768 screen the corner is ((1366-600)/2, (768-400)/2) =
        // (383, 184).
        Dimension dim = this.getToolkit().getScreenSize();
        this.setLocation((dim.width - this.getWidth()) / 2,
                (dim.height - this.getHeight()) / 2);
        this.show();

    }

    private void initTable(){
        table = new FListPanel();
        try {
            table.create(panel.getCurrentUiID("002", 2));
        } catch (ControlException e) {
            e.printStackTrace();
            // A table creation failure aborts construction with a RuntimeException that wraps the
            // original error.
            throw new RuntimeException(e);
        }
        this.getContentPane().add(table, BorderLayout.CENTER);
        this.getContentPane().add(btnPanel(), BorderLayout.SOUTH);
        refreshTable();
    }

    private JPanel btnPanel() {
        JPanel btnPanel = new JPanel();
        quitBtn = new FButton();
        quitBtn.setText("关闭");
        quitBtn.setBorderVisible(true);
        quitBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                PLPayVoucherOnTheWayDialog.this.dispose();
            }
        });
        btnPanel.add(quitBtn);
        btnPanel.setPreferredSize(new Dimension(-49, 40));
        return btnPanel;
    }

    private void refreshTable(){
        // sumIDList and en_code go straight to the business call, and the returned rows replace
        // the table's data.
        List dataList = planNormalBusiness.getPayVoucherOnTheWay(sumIDList,en_code);
        table.setData(dataList);

    }
}
