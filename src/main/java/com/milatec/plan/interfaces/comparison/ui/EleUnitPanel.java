/*
 * Shows one element's code mappings in a three-column table: internal code (chr_code), name
 * (chr_name) and external code (out_code). Only the external code column starts editable, and
 * setTableEditable switches that column alone. The Control interface methods for id and parent do
 * nothing and return null.
 */
package com.milatec.plan.interfaces.comparison.ui;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;

public class EleUnitPanel extends JPanel implements Control {
    private FTable table;

    private List eleData;

    private FBaseTableColumn inSysCode;

    private FBaseTableColumn inSysName;

    private FBaseTableColumn outSysCode;

    public EleUnitPanel() {
        init();
    }

    public void init() {
        table = new FTable();

        inSysCode = new FBaseTableColumn();
        inSysCode.setTitle("内部系统编码");
        inSysCode.setId("chr_code");
        inSysCode.setWidth(200);
        table.addColumn(inSysCode);

        inSysName = new FBaseTableColumn();
        inSysName.setTitle("名称");
        inSysName.setId("chr_name");
        inSysName.setWidth(250);
        table.addColumn(inSysName);

        outSysCode = new FBaseTableColumn();
        outSysCode.setTitle("外部对照编码");
        outSysCode.setId("out_code");
        outSysCode.setWidth(200);
        // Editing is allowed on this column only, since it holds the values the user maps to.
        outSysCode.setEditable(true);
        table.addColumn(outSysCode);

        this.setLayout(new BorderLayout());
        this.add(table);
    }

    public void setTableEditable(boolean editable) {
        outSysCode.setEditable(editable);
    }

    public com.milatec.pf.control.table.FBaseTableColumn getCodeColumn() {
        return outSysCode;
    }

    /**
     * Keeps the given list and also loads it into the table. getEleData returns this stored list,
     * while getData asks the table for its current data.
     */
    public void setEleData(List eleData) {
        this.eleData = eleData;
        table.setData(eleData);
    }

    public List getEleData() {
        return eleData;
    }

    public List getData() {
        return table.getData();
    }

    public void setId(String id) {
    }

    public String getId() {
        return null;
    }

    public Control getParentControl() {
        return null;
    }

    public void setParentControl(Control parentControl) {
    }

    public com.milatec.pf.control.table.FTable getTable() {
        return table;
    }

    public void setTable(com.milatec.pf.control.table.FTable table) {
        this.table = table;
    }
}
