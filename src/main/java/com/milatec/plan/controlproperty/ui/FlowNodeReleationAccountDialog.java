/*
 * Runs a modal dialog that links one flow node to an account type and a bill type, with
 * verification and value-assignment options, and saves the link as one relation record. Each
 * constructor builds the components, then (except the String one) loads the combo lists from the
 * panel's business object, lays out nested GridBag panels, wires the listeners, packs and shows
 * the dialog. The OK button calls toSaveSet, which validates the check boxes and encodes them into
 * formatted numeric strings. A non-null record is then inserted through the panel's business
 * object, and a returned id triggers buildRelationship and a panel refresh. The grid fields are
 * shared working state: iniGridBagProperty resets them and setGridBagCon reads them for each
 * component.
 */
package com.milatec.plan.controlproperty.ui;

import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.util.PlatformTools;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Being constructed with true as the modal flag, the dialog's setVisible(true) call blocks until
 * dispose, so each constructor returns only after the dialog has closed.
 */
public class FlowNodeReleationAccountDialog extends FDialog {
    private JLabel lab_node_name;
    private JLabel lab_account_name;
    private JLabel lab_billtype_name;
    private JComboBox combo_account_name;
    private JComboBox combo_billtype_name;

    private FPanel pan_top;
    private FPanel pan_opertion;
    //verify account
    private FPanel pan_verify;
    private JCheckBox check_verify;
    private JCheckBox check_v_bankaccount;
    private JLabel lab_addition;
    private JTextField comdt_addition;

    private FPanel pan_fixvalue;
    private JCheckBox check_fixvalue;
    private JCheckBox check_rew_bankaccount;
    private JCheckBox check_fv_automodule;
    private FPanel pan_fv_automodule;
    private JRadioButton radio_fv_auto_fixvalue;
    private JRadioButton radio_fv_auto_depand;
    private JLabel lab_fv_order;
    private JTextField comdt_fv_order;
    private JCheckBox check_fv_manualmodule;
    private FPanel pan_fv_manualmodule;
    private JCheckBox check_fv_manual_relating;
    private JCheckBox check_fv_manual_depand;
    private JTextField comdt_fv_relating_field;

    private JButton btnOk;
    private JButton btnCancel;
    private FPanel pan_Buttons;

    /**
     * Working constraint values for the next component; each placement calls iniGridBagProperty,
     * overrides a few of these, then calls setGridBagCon, which reads them all at that moment.
     */
    private GridBagConstraints gridConstraints;
    /**
     * Layout of the content pane; lscompDimension places the four top-level rows through it before
     * switching sectionLayout to a fresh layout for each nested panel.
     */
    private GridBagLayout gridLayout = new GridBagLayout();
    private GridBagLayout sectionLayout;
    private int gridx;
    private int gridy;
    private int gridwidth;
    private int gridheight;
    private int anchor;
    private int fill;
    private int ipadx;
    private int ipady;
    private Insets inset;
    private double weightx;
    private double weighty;

    /**
     * Source of the business objects used for loading lists, inserting and building the relation;
     * the String constructor never assigns it and also skips iniCompValues, so its combos stay
     * empty.
     */
    private FlowNodeReleationAccountPanel manPanel;
    /**
     * Set only by the XMLData constructor; otherwise null, and toSaveSet still copies it into
     * module_id.
     */
    private String operate_node_id;
    /**
     * Holds "code name" from the node record; it is both the label caption and the module_dispname
     * of the saved record.
     */
    private String flownodeName;
    /**
     * Both caches keep the loaded XMLData rows in the same order as the combo items, so toSaveSet
     * maps a selected index straight back to its row.
     */
    private List billtypelistcache;
    private List accounttypelistcache;

    /**
     * Makes the two automatic-mode radios mutually exclusive; neither starts selected, which
     * toSaveSet treats the same as the fixed-value radio.
     */
    private ButtonGroup radiogroup;

    /**
     * Opens the dialog with an empty node caption; operate_node_id and flownodeName stay null.
     */
    public FlowNodeReleationAccountDialog(FlowNodeReleationAccountPanel fromPanel) {
        super(Global.mainFrame, true);
        manPanel = fromPanel;
        iniDialog("");
    }

    /**
     * Takes the node id from chr_id and builds the caption from chr_code and chr_name joined by a
     * space.
     */
    public FlowNodeReleationAccountDialog(FlowNodeReleationAccountPanel fromPanel,
                                          XMLData operateX) {
        super(Global.mainFrame, true);
        manPanel = fromPanel;
        operate_node_id = operateX.get("chr_id").toString();
        flownodeName = operateX.get("chr_code") + " "
                + operateX.get("chr_name");
        iniDialog(flownodeName);
    }

    /**
     * Unlike iniDialog, this path packs before setting the label text, so the packed size is
     * measured against the placeholder caption.
     */
    public FlowNodeReleationAccountDialog(String labelcaption) {
        this.getContentPane().setLayout(gridLayout);
        newComponets();
        lscompDimension();
        addcompEvents();
        this.pack();

        lab_node_name.setText("节点名称: " + labelcaption);
        this.setVisible(true);
    }

    /**
     * Components must exist before values, layout and listeners touch them; the caption is set
     * before pack so the packed size includes it, and setVisible comes last because it blocks for
     * a modal dialog.
     */
    private void iniDialog(String flownodeName) {
        this.getContentPane().setLayout(gridLayout);
        newComponets();
        iniCompValues();
        lscompDimension();
        addcompEvents();
        lab_node_name.setText("节点名称: " + flownodeName);
        this.pack();
        this.setVisible(true);
    }

    /**
     * Only pan_opertion gets a titled border with text; the other panels get titled borders with
     * no title.
     */
    private void newComponets() {
        lab_node_name = new JLabel("功能节点名称:");
        lab_account_name = new JLabel("账户类型:");
        lab_billtype_name = new JLabel("支付凭证类型:");
        combo_account_name = new JComboBox();
        combo_billtype_name = new JComboBox();
        pan_top = new FPanel();
        pan_top.setBorder(new TitledBorder(null, null,
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null,
                null));
        pan_opertion = new FPanel();
        pan_opertion.setBorder(new TitledBorder(null, "操作选择",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null,
                null));
        check_verify = new JCheckBox("校验账户");
        check_v_bankaccount = new JCheckBox("校验银行");
        lab_addition = new JLabel("附加其他校验字段:");
        comdt_addition = new JTextField();
        pan_verify = new FPanel();
        pan_verify.setBorder(new TitledBorder(null, null,
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null,
                null));
        pan_fixvalue = new FPanel();
        check_fixvalue = new JCheckBox("赋值");
        check_rew_bankaccount = new JCheckBox("回写银行字段");
        pan_fixvalue.setBorder(new TitledBorder(null, null,
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null,
                null));
        check_fv_automodule = new JCheckBox("自动");
        radio_fv_auto_fixvalue = new JRadioButton("定值方式");
        radio_fv_auto_depand = new JRadioButton("数据属主方式");
        lab_fv_order = new JLabel("定值顺序:");
        comdt_fv_order = new JTextField();
        pan_fv_automodule = new FPanel();
        pan_fv_automodule.setBorder(new TitledBorder(null, null,
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null,
                null));
        radiogroup = new ButtonGroup();
        radiogroup.add(radio_fv_auto_fixvalue);
        radiogroup.add(radio_fv_auto_depand);
        check_fv_manualmodule = new JCheckBox("手动选择");
        check_fv_manual_relating = new JCheckBox("关联方式");
        check_fv_manual_depand = new JCheckBox("数据属主");
        comdt_fv_relating_field = new JTextField();
        pan_fv_manualmodule = new FPanel();
        pan_fv_manualmodule.setBorder(new TitledBorder(null, null,
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null,
                null));
        btnOk = new JButton("确定");
        btnCancel = new JButton("取消");
        pan_Buttons = new FPanel();
    }

    /**
     * The order field starts read-only and only the fixed-value radio listener unlocks it; the two
     * lists are cached here so toSaveSet can resolve combo indexes later.
     */
    private void iniCompValues() {
        this.setTitle("账户设置");

        comdt_fv_order.setEditable(false);
        billtypelistcache = manPanel.getOPBusiness().loadSysBillType();
        comboPutValues(combo_billtype_name, billtypelistcache, null);
        accounttypelistcache = manPanel.getOPBusiness().loadEleAccountType();
        comboPutValues(combo_account_name, accounttypelistcache, null);
    }

    /**
     * Adds one "code name" item per XMLData row, trimming only the name, so item i always matches
     * row i of the list; a null list leaves the combo empty.
     */
    private void comboPutValues(JComboBox iobject, List ivList,
                                String iKeyName) {
        if (ivList == null) {
            return;
        }
        XMLData txmldata;
        for (int i = 0; i < ivList.size(); i++) {
            txmldata = (XMLData) ivList.get(i);
            ((JComboBox) iobject).addItem(txmldata.get("code").toString() + " " +
                    txmldata.get("name").toString().trim());
        }
    }

    /**
     * Position is computed from the current size before setSize, so at this point the width and
     * height may still be 0; for a 1920x1080 screen and size 0 the origin is (480, 270); the later
     * pack replaces the 400x600 size.
     */
    private void lscompDimension() {
        Dimension dim = this.getToolkit().getScreenSize();
        this.setLocation((dim.width - this.getWidth()) / 4,
                (dim.height - this.getHeight()) / 4);
        this.setSize(400, 600);
        Container c_parent = this.getContentPane();
        sectionLayout = gridLayout;
        iniGridBagProperty();
        fill = GridBagConstraints.HORIZONTAL;
        gridx = 0;
        gridy = 0;
        // iniGridBagProperty creates a new Insets each time, so changing these fields affects only
        // the component placed next.
        inset.top = 25;
        inset.left = 15;
        inset.bottom = 15;
        setGridBagCon(sectionLayout, c_parent, lab_node_name);
        iniGridBagProperty();
        fill = GridBagConstraints.HORIZONTAL;
        gridx = 0;
        gridy = 1;
        inset.bottom = 5;
        // Rows 0 to 3 of the content pane hold, in order, the node label, the account and bill
        // combos, the operation panel and the buttons.
        setGridBagCon(sectionLayout, c_parent, pan_top);
        iniGridBagProperty();
        fill = GridBagConstraints.HORIZONTAL;
        gridx = 0;
        gridy = 2;
        ipadx = 150;
        // ipadx 150 widens the operation panel beyond its preferred width, which in turn widens
        // the whole column.
        setGridBagCon(sectionLayout, c_parent, pan_opertion);
        iniGridBagProperty();
        fill = GridBagConstraints.HORIZONTAL;
        gridx = 0;
        gridy = 3;
        inset.bottom = 5;
        setGridBagCon(sectionLayout, c_parent, pan_Buttons);
        c_parent = pan_opertion;
        // Every nested panel gets its own GridBagLayout before children are added, since
        // setGridBagCon registers constraints on sectionLayout, not on the container.
        sectionLayout = new GridBagLayout();
        c_parent.setLayout(sectionLayout);
        iniGridBagProperty();
        gridx = 0;
        gridy = 0;
        setGridBagCon(sectionLayout, c_parent, check_verify);
        iniGridBagProperty();
        fill = GridBagConstraints.HORIZONTAL;
        gridx = 0;
        gridy = 1;
        inset.top = -10;
        // A negative top inset pulls each subpanel up against the check box above it.
        setGridBagCon(sectionLayout, c_parent, pan_verify);
        iniGridBagProperty();
        gridx = 0;
        gridy = 2;
        setGridBagCon(sectionLayout, c_parent, check_fixvalue);
        iniGridBagProperty();
        fill = GridBagConstraints.HORIZONTAL;
        gridx = 0;
        gridy = 3;
        inset.top = -10;
        setGridBagCon(sectionLayout, c_parent, pan_fixvalue);
        c_parent = pan_verify;
        sectionLayout = new GridBagLayout();
        c_parent.setLayout(sectionLayout);
        iniGridBagProperty();
        gridx = 0;
        gridy = 0;
        setGridBagCon(sectionLayout, c_parent, check_v_bankaccount);
        iniGridBagProperty();
        gridx = 0;
        gridy = 1;
        // The label and text field share row 1; the field's -70 left inset and 230 internal
        // padding extend it back toward the label.
        inset.left = 5;
        setGridBagCon(sectionLayout, c_parent, lab_addition);
        iniGridBagProperty();
        fill = GridBagConstraints.HORIZONTAL;
        gridx = 1;
        gridy = 1;
        ipadx = 230;
        inset.left = -70;
        inset.top = -2;
        setGridBagCon(sectionLayout, c_parent, comdt_addition);
        c_parent = pan_fixvalue;
        sectionLayout = new GridBagLayout();
        c_parent.setLayout(sectionLayout);
        iniGridBagProperty();
        gridx = 0;
        gridy = 0;
        setGridBagCon(sectionLayout, c_parent, check_rew_bankaccount);
        iniGridBagProperty();
        gridx = 0;
        gridy = 1;
        setGridBagCon(sectionLayout, c_parent, check_fv_automodule);
        iniGridBagProperty();
        gridx = 1;
        gridy = 1;
        setGridBagCon(sectionLayout, c_parent, check_fv_manualmodule);
        iniGridBagProperty();
        // The automatic and manual subpanels sit side by side in columns 0 and 1, each under its
        // own check box on row 1.
        fill = GridBagConstraints.HORIZONTAL;
        gridx = 0;
        gridy = 2;
        inset.top = -10;
        inset.right = 5;
        setGridBagCon(sectionLayout, c_parent, pan_fv_automodule);
        iniGridBagProperty();
        fill = GridBagConstraints.HORIZONTAL;
        gridx = 1;
        gridy = 2;
        inset.top = -10;
        inset.right = 5;
        setGridBagCon(sectionLayout, c_parent, pan_fv_manualmodule);
        c_parent = pan_fv_automodule;
        sectionLayout = new GridBagLayout();
        c_parent.setLayout(sectionLayout);
        iniGridBagProperty();
        gridx = 0;
        gridy = 0;
        // Row 0 holds the fixed-value radio, the order label and the order field; row 1 holds the
        // owner radio alone.
        setGridBagCon(sectionLayout, c_parent, radio_fv_auto_fixvalue);
        iniGridBagProperty();
        gridx = 1;
        gridy = 0;
        setGridBagCon(sectionLayout, c_parent, lab_fv_order);
        iniGridBagProperty();
        gridx = 2;
        gridy = 0;
        ipadx = 40;
        inset.left = -20;
        inset.top = -2;
        setGridBagCon(sectionLayout, c_parent, comdt_fv_order);
        iniGridBagProperty();
        gridx = 0;
        gridy = 1;
        setGridBagCon(sectionLayout, c_parent, radio_fv_auto_depand);
        c_parent = pan_fv_manualmodule;
        sectionLayout = new GridBagLayout();
        c_parent.setLayout(sectionLayout);
        iniGridBagProperty();
        gridx = 0;
        gridy = 0;
        setGridBagCon(sectionLayout, c_parent, check_fv_manual_relating);
        iniGridBagProperty();
        gridx = 1;
        gridy = 0;
        inset.left = -30;
        inset.top = 2;
        ipadx = 60;
        setGridBagCon(sectionLayout, c_parent, comdt_fv_relating_field);
        iniGridBagProperty();
        gridx = 0;
        gridy = 1;
        setGridBagCon(sectionLayout, c_parent, check_fv_manual_depand);
        c_parent = pan_top;
        sectionLayout = new GridBagLayout();
        c_parent.setLayout(sectionLayout);
        iniGridBagProperty();
        // Account label and combo occupy columns 0 and 1, bill-type label and combo columns 2 and
        // 3, on one row.
        gridx = 0;
        gridy = 0;
        inset.top = 3;
        setGridBagCon(sectionLayout, c_parent, lab_account_name);
        iniGridBagProperty();
        gridx = 1;
        gridy = 0;
        inset.left = -5;
        setGridBagCon(sectionLayout, c_parent, combo_account_name);
        iniGridBagProperty();
        gridx = 2;
        gridy = 0;
        inset.top = 3;
        setGridBagCon(sectionLayout, c_parent, lab_billtype_name);
        iniGridBagProperty();
        gridx = 3;
        gridy = 0;
        inset.left = -5;
        setGridBagCon(sectionLayout, c_parent, combo_billtype_name);
        c_parent = pan_Buttons;
        sectionLayout = new GridBagLayout();
        c_parent.setLayout(sectionLayout);
        iniGridBagProperty();
        // The buttons are anchored to the north-east of their cells; Cancel's settings are reset
        // first, so only OK gets this anchor.
        anchor = GridBagConstraints.NORTHEAST;
        fill = GridBagConstraints.EAST;
        gridx = 0;
        gridy = 0;
        inset.top = 3;
        setGridBagCon(sectionLayout, c_parent, btnOk);
        iniGridBagProperty();
        gridx = 1;
        gridy = 0;
        inset.top = 3;
        setGridBagCon(sectionLayout, c_parent, btnCancel);
    }

    private void addcompEvents() {
        radio_fv_auto_fixvalue.addActionListener(new java.awt.event.
                ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The field starts non-editable (iniCompValues), and is editable only while this
                // radio is selected.
                comdt_fv_order.setEditable(radio_fv_auto_fixvalue.isSelected());
            }
        });

        // Selecting the owner radio locks the field again, but any text already typed stays;
        // toSaveSet ignores it in that mode.
        radio_fv_auto_depand.addActionListener(new java.awt.event.
                ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                comdt_fv_order.setEditable(false);
            }
        });

        // A null from toSaveSet means a validation message was already shown and the dialog stays
        // open for correction.
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                XMLData tmp = toSaveSet();

                if (tmp == null) {
                    return;
                }
                List tList = new ArrayList();
                tList.add(tmp);
                // The record is wrapped in a one-element list for the insert call, which returns
                // the new id.
                String id = manPanel.getOPBusiness().doInsertReleationProperty(tList);
                // A null or empty id counts as a failed save, and no relation is built.
                if ((id == null) || ("".equals(id))) {
                    PlatformTools.showFailDialog("记录保存失败!");
                } else {
                    // The new id goes into the same record before buildRelationship, so the
                    // relation carries the stored id; the dialog stays open after a successful
                    // save.
                    tmp.put("id", id);
                    manPanel.getBusinessBean().buildRelationship(tmp);
                    PlatformTools.showSuccessDialog("记录保存成功!");
                    manPanel.refresh();
                }
            }
        });

        // Cancel and closing the window both dispose without saving.
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                dispose();
            }
        });
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }

    /**
     * Defaults for every placement: one cell, weight 1.0 in both directions so spare space is
     * shared, north-west anchor, no padding and zero insets.
     */
    private void iniGridBagProperty() {
        gridwidth = 1;
        gridheight = 1;
        weightx = 1.0;
        weighty = 1.0;
        anchor = GridBagConstraints.NORTHWEST;
        fill = GridBagConstraints.WEST;
        ipadx = 0;
        ipady = 0;
        inset = new Insets(0, 0, 0, 0);
    }

    /**
     * Constraints are registered on gbl, not on the container, so gbl must be the layout already
     * installed on that container.
     */
    private void setGridBagCon(GridBagLayout gbl, Container container,
                               JComponent iobject) {
        gridConstraints = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
                weightx, weighty, anchor,
                fill, inset, ipadx, ipady);
        gbl.setConstraints(iobject, gridConstraints);
        container.add(iobject);
    }

    /**
     * Validates the selections in a fixed order, showing a message and returning null at the first
     * failure, and otherwise returns the record with verify_set_mode, value_set_verify and
     * value_set_evaluate encoded as strings.
     */
    private XMLData toSaveSet() {
        XMLData rsxmldata = new XMLData();
        int set_verify_mode = 0;
        int set_verify_bank_flag = 0;
        int set_fv_rw_bank_flag = 0;
        int set_fv_mode = 0; //0:无设置值；1.手动赋值；10.自动；11.自动和手动
        int set_fv_auto_mode = 0; //设置自动方式，0,1,10
        int set_fv_shift_mode = 0; //设置手动方式，0,1,10,11
        // Stays 1 unless the automatic mode sets it: 0 for the owner radio, or the parsed order
        // for the fixed-value radio.
        int evaluate_auto_fixvalue_index = 1;

        // At least one of verify and assign must be checked.
        if ((!check_fixvalue.isSelected()) && (!check_verify.isSelected())) {
            PlatformTools.showFailDialog("未指定操作方式!");
            return null;
        }

        // Both checked gives 11, assign only gives 1, verify only gives 10.
        if (check_fixvalue.isSelected() && check_verify.isSelected()) {
            set_verify_mode = 11;
        } else if (check_fixvalue.isSelected()) {
            set_verify_mode = 1;
        } else {
            set_verify_mode = 10;
        }

        // The verify-bank box counts only when verify is checked; otherwise the flag stays 0.
        if (check_verify.isSelected() && check_v_bankaccount.isSelected()) {
            set_verify_bank_flag = 10;
        }

        // Without assign, the rewrite flag, fv mode and both sub-modes stay 0 and the index stays
        // 1.
        if (check_fixvalue.isSelected()) {
            if (check_rew_bankaccount.isSelected()) {
                set_fv_rw_bank_flag = 10;
            }
            // The empty branch means at least one of automatic or manual must be checked to
            // continue.
            if ((check_fv_automodule.isSelected()) || check_fv_manualmodule.isSelected()) {
            } else {
                PlatformTools.showFailDialog("未设定有效的赋值方式!");
                return null;
            }
            // Both give 11, automatic only gives 10, manual only gives 1.
            if (check_fv_automodule.isSelected() && check_fv_manualmodule.isSelected()) {
                set_fv_mode = 11;
            } else if (check_fv_automodule.isSelected()) {
                set_fv_mode = 10;
            } else {
                set_fv_mode = 1;
            }

            //>>>自动
            if (check_fv_automodule.isSelected()) {
                if (radio_fv_auto_depand.isSelected()) {
                    set_fv_auto_mode = 1;
                    evaluate_auto_fixvalue_index = 0;
                } else {
                    set_fv_auto_mode = 10;
                    try {
                        evaluate_auto_fixvalue_index = Integer.parseInt(comdt_fv_order.getText().toString());
                    } catch (Exception ex) {
                        PlatformTools.showFailDialog("定值顺序序列转换无效!");
                        return null;
                    }
                }
            }
            //>>>手动选择
            if (check_fv_manualmodule.isSelected()) {
                // At least one manual type is required; the relating field must be non-blank only
                // when relating is chosen alone, not when both types are checked.
                if ((check_fv_manual_depand.isSelected()) || check_fv_manual_relating.isSelected()) {
                } else {
                    PlatformTools.showFailDialog("未指定手动选择类型!");
                    return null;
                }
                if (check_fv_manual_depand.isSelected() && check_fv_manual_relating.isSelected()) {
                    set_fv_shift_mode = 11;
                } else if (check_fv_manual_depand.isSelected()) {
                    set_fv_shift_mode = 1;
                } else {
                    if ("".equals(comdt_fv_relating_field.getText().trim())) {
                        PlatformTools.showFailDialog("未指定手动方式的关联字段!");
                        return null;
                    }
                    set_fv_shift_mode = 10;
                }
            }
        }
        // Adding the first item to a JComboBox selects it, so -1 arises here only when a combo is
        // empty, for example when its list was null.
        if (this.combo_account_name.getSelectedIndex() == -1) {
            PlatformTools.showFailDialog("无效账户类型!");
            return null;
        }
        if (this.combo_billtype_name.getSelectedIndex() == -1) {
            PlatformTools.showFailDialog("无效支付凭证类型!");
            return null;
        }
        // The account is identified by its id but the bill type by its code.
        String set_account_id = ((XMLData) accounttypelistcache.get(combo_account_name.getSelectedIndex())).get("id").toString();
        String set_account_dispname = combo_account_name.getSelectedItem().toString();

        String set_billtype_id = ((XMLData) billtypelistcache.get(combo_billtype_name.getSelectedIndex())).get("code").toString();
        String set_billtype_dispname = combo_billtype_name.getSelectedItem().toString();

        // The bank flag is formatted with pattern 00, and the additional field text, when
        // non-empty, is appended after a dash untrimmed.
        String Set_str_verify_Value = PlatformTools.FormatNumber(set_verify_bank_flag, "00");
        if (!"".equals(this.comdt_addition.getText())) {
            Set_str_verify_Value = Set_str_verify_Value + "-" + comdt_addition.getText().toString();
        }

        // The segments are rewrite flag, fv mode, then the auto and shift modes joined with no
        // dash between them, then the index with pattern 000.
        String Set_str_Evaluate_Value = PlatformTools.FormatNumber(set_fv_rw_bank_flag, "00")
                + "-" + PlatformTools.FormatNumber(set_fv_mode, "00")
                + "-" + PlatformTools.FormatNumber(set_fv_auto_mode, "00") + PlatformTools.FormatNumber(set_fv_shift_mode, "00")
                + "-" + PlatformTools.FormatNumber(evaluate_auto_fixvalue_index, "000");
        // The relating field text is always appended, even when manual relating is off, so an
        // empty field leaves the string ending in a dash.
        Set_str_Evaluate_Value = Set_str_Evaluate_Value + "-" +
                this.comdt_fv_relating_field.getText().trim();

        // Keys here are what doInsertReleationProperty and buildRelationship receive; chr_id now
        // holds the account id, not the node id.
        rsxmldata.put("module_id", operate_node_id);
        rsxmldata.put("module_dispname", flownodeName);
        rsxmldata.put("chr_id", set_account_id);
        rsxmldata.put("chr_dispname", set_account_dispname);
        rsxmldata.put("billtype_id", set_billtype_id);
        rsxmldata.put("billtype_dispname", set_billtype_dispname);

        rsxmldata.put("verify_set_mode", PlatformTools.FormatNumber(set_verify_mode, "00"));
        rsxmldata.put("value_set_verify", Set_str_verify_Value);
        rsxmldata.put("value_set_evaluate", Set_str_Evaluate_Value);
        return rsxmldata;
    }
}
