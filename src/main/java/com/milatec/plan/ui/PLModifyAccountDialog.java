/*
 * Presents a modal account chooser that lists account code and type rows from the given list and
 * records the row the user confirms. The constructor builds the table and button bar and shows the
 * dialog. OK copies the table's current row into data and closes, but warns and stays open when
 * nothing is selected. Cancel and the window's close button just dispose. Callers read the choice
 * through getData, which keeps its last value when the dialog is cancelled.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.util.PlatformTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JPanel;

public class PLModifyAccountDialog extends FDialog {

    /* Button */
    private FButton sure;

    private FButton cancel;

    private FTable table;

    private JPanel centerPanel;

    private JPanel bottomPanel;

    /**
     * Chosen row: written by OK and left untouched by Cancel or closing the window.
     */
    private XMLData data;

    public XMLData getData() {
        return data;
    }

    public void setData(XMLData data) {
        this.data = data;
    }

    /**
     * Modal mode is switched on here even though the super call passes false.
     */
    public PLModifyAccountDialog(List list) {
        super(Global.mainFrame, "零余额帐户修改", false);
        setModal(true);
        init(list);
    }

    public void init(List list) {
        // The center panel is built first because it creates the table that receives the list
        // below.
        initCenterPanel();
        initBottomPanel();
        getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", centerPanel);
        getContentPane().add("South", bottomPanel);
        table.setData(list);
         this.setLocation(400, 200);
        this.setSize(400, 400);
        this.setVisible(true);
        // Closing from the title bar disposes the dialog the same way as Cancel, leaving data
        // unchanged.
        this.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                closeWindow();
            }
        });

    }

    public void initCenterPanel() {
        centerPanel = new JPanel();
        table = new FTable();
        table.setPreferredSize(new Dimension(600,400));
        table.setShowRowNumber(true);
        FBaseTableColumn paraname = new FBaseTableColumn();
        // The column ids chr_code and chr_name are the keys read from each row of the list.
        paraname.setId("chr_code");
        paraname.setTitle("帐户编码");
        paraname.setWidth(150);
        table.addColumn(paraname);
        FBaseTableColumn paratype = new FBaseTableColumn();
		paratype.setId("chr_name");
        paratype.setTitle("帐户类型");
        paratype.setWidth(150);
        table.addColumn(paratype);


        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(table);
    }

    private void initBottomPanel() {
        // The panel must exist before initButton, which adds both buttons to it.
        bottomPanel = new JPanel();
        initButton();
        GridBagLayout gridbag = new GridBagLayout();
        bottomPanel.setLayout(gridbag);
        int gridwidth = 1,  gridheight = 1;
        double weightx = 0.0,  weighty = 0.0;
        int anchor = GridBagConstraints.NORTH;
        int fill = GridBagConstraints.BOTH;
        Insets inset = new Insets(5, 5, 5, 5);
        int ipadx = 0,  ipady = 0;
        // OK sits in column 1 and Cancel in column 2 of the same row, each filling its cell with
        // 5-pixel insets.
        int gridx = 1;
        int gridy = 0;
        GridBagConstraints con = new GridBagConstraints(gridx, gridy,
                gridwidth, gridheight, weightx, weighty, anchor, fill, inset,
                ipadx, ipady);
        gridbag.setConstraints(sure, con);

        gridx = 2;
        gridy = 0;
        con = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
                weightx, weighty, anchor, fill, inset, ipadx, ipady);
        gridbag.setConstraints(cancel, con);


    }

    private void initButton() {
        sure = new FButton();
        sure.setTitle("确定");
        sure.setPreferredSize(new Dimension(80, 25));
        cancel = new FButton();
        cancel.setTitle("取消");
        cancel.setPreferredSize(new Dimension(80, 25));
        bottomPanel.add(sure);
        bottomPanel.add(cancel);

        addListeners();
    }

    private void addListeners() {
        sure.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                XMLData data = table.getCurrentRow();
                // data is stored before the null check, so pressing OK with no row selected resets
                // any earlier value to null while the dialog stays open.
                PLModifyAccountDialog.this.setData(data);
                if(data == null)
                {
                    PlatformTools.showWarningDialog("请选中一条数据");
                    return;
                }
                closeWindow();
            }
        });
        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                closeWindow();
            }
        });
    }

    final void closeWindow() {
        dispose();
    }

}
