/*
 * Modal dialog that shows each summary element from the given list as a checked checkbox, placed
 * in two columns. Only the codes BSI, EN and BS can be unchecked. The constructor builds the
 * layout and then makes the dialog visible, so it blocks until the dialog closes; the caller then
 * reads getBillList. Confirm collects the checked entries, while quit or the window close leaves
 * the list null. The counters num, k, col and height are shared between foundExplain, the two
 * placement loops and getHeight. An empty list returns before anything is built, and the dialog is
 * never shown.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.util.XMLData;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * <p>Description:  单据汇总规则的选择对话框</p>
 */
public class BillCoaCombinationDialog extends JDialog
{
    /**
     * Number of grid rows that hold checkboxes: half of col, rounded up.
     */
    private float num = 0; //记录循环控件的次数

    /**
     * Row cursor for setFirstLoop; it must start at 1, and setSecondLoop resets it afterwards.
     */
    private int k = 1; //记录组合框的个数

    /**
     * Stored as a float so that col / 2 keeps its fraction for rounding; getHeight(List) rewrites
     * it.
     */
    private float col = 0; //记录组合框的列数

    private float height = 0; //记录控件的高度

    private JPanel panel;

    private JPanel panel_1;

    private JPanel panel_2;

    private JPanel panel_3;

    private JPanel panel_4;

    private List list = null;

    private List billList = null;

    public BillCoaCombinationDialog(JFrame parent, List list)
    {
        super(parent);

        this.list = list;
        int size = list.size();
        if (size == 0)
            return;
        // Order matters: init sets col, foundExplain relies on it, and uniqueOperation must come
        // last because it shows the modal dialog.
        init(list);
        foundExplain(list);
        uniqueOperation(list);
    }

    public BillCoaCombinationDialog(JDialog parent, List list)
    {
        super(parent);

        this.list = list;
        int size = list.size();
        if (size == 0)
            return;
        init(list);
        foundExplain(list);
        uniqueOperation(list);
    }

    private void init(List list)
    {
        getContentPane().setLayout(new BorderLayout());

        panel = new JPanel();
        panel.setLayout(new FlowLayout());
        panel.setPreferredSize(new Dimension(0, 30));

        getContentPane().add(panel, BorderLayout.NORTH);

        JLabel label = new JLabel();
        label.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        label.setText("单  据  汇  总  规  则");
        panel.add(label);

        panel_1 = new JPanel();
        panel_1.setPreferredSize(new Dimension(0, 32));

        getContentPane().add(panel_1, BorderLayout.SOUTH);
        col = list.size();
        JButton quit = new JButton();
        quit.setText("退  出");
        Font font = new Font("宋体", Font.PLAIN, 12);
        quit.setFont(font);

        JButton confirm = new JButton();
        confirm.setText("确  定");
        confirm.setFont(font);

        FlowLayout flowlayout = new FlowLayout();
        panel_1.setLayout(flowlayout);

        panel_1.add(confirm);
        panel_1.add(quit);
        confirm.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                billList = new ArrayList();
                // Walks the checkboxes in the order they were added, so the result follows the
                // first column and then the second column, not list order: for five entries it is
                // 0, 2, 4, 1, 3.
                Object[] obj = panel_2.getComponents();
                for (int i = 0; i < panel_2.getComponentCount(); i++)
                {
                    JCheckBox cbx = (JCheckBox) obj[i];

                    // Matches by display name, so every entry whose ele_name equals a checked
                    // box's text is added, including repeats.
                    for (int j = 0; j < list.size(); j++)
                    {
                        XMLData xml = (XMLData) list.get(j);
                        if (cbx.isSelected()
                                && cbx.getText().equals(xml.get("ele_name")))
                        {
                            billList.add(xml);
                        }
                    }
                }

                dispose();
            }

        });

        quit.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }

        });
    }

    public void foundExplain(List list)
    {
        panel_3 = new JPanel();
        panel_3.setLayout(new BorderLayout());
        panel_3.setBorder(new TitledBorder(null, "",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null, null));

        getContentPane().add(panel_3, BorderLayout.CENTER);

        panel_4 = new JPanel();
        panel_4.setPreferredSize(new Dimension(25, 0));
        panel_3.add(panel_4, BorderLayout.WEST);

        panel_2 = new JPanel();
        panel_2.setPreferredSize(new Dimension(0, getHeight(list)));

        // Three columns: two 60dlu columns for the checkboxes around a default-width gap column.
        // Rows start with a single default row.
        FormLayout layout = new FormLayout("60dlu", "default");
        layout.appendColumn(new ColumnSpec("default"));
        layout.appendColumn(new ColumnSpec("60dlu"));

        // Math.round on the float half rounds up, so 5 entries give num 3 and 4 entries give num
        // 2.
        if (col % 2 == 1)
            num = Math.round(col / 2);
        else
            num = col / 2;
        // Adds num − 1 gap-and-content pairs, so content rows sit at odd indices 1 to 2·num − 1.
        for (int i = 1; i < num; i++)
        {
            layout.appendRow(FormFactory.RELATED_GAP_ROWSPEC);
            layout.appendRow(FormFactory.DEFAULT_ROWSPEC);
        }
        panel_2.setLayout(layout);

        panel_3.add(panel_2, BorderLayout.CENTER);
        // With an odd count, the first column gets the extra element: the limit col + 2 lets k
        // reach col itself.
        if (col % 2 == 1)
        {
            setFirstLoop(list, 2);
            setSecondLoop(list, 0);
        }
        else
        {
            setFirstLoop(list, 0);
            setSecondLoop(list, 2);
        }
        panel_2.updateUI();
    }

    /**
     * 把第1、3、5……个组合框依次放在第一列
     * 
     * @param list
     * @param n
     */
    public void setFirstLoop(List list, int n)
    {
        // For five entries with n = 2, k takes the values 1, 3 and 5, placing elements 0, 2 and 4
        // at rows 1, 3 and 5 of column 1.
        while (k < col + n)
        {
            XMLData coaData = (XMLData) list.get(k - 1);
            JCheckBox firstCbx = new JCheckBox();
            firstCbx.setSelected(true);
            firstCbx.setText(coaData.get("ele_name").toString());

            String eleCode = coaData.get("ele_code").toString();
            if (eleCode.equals("BSI") || eleCode.equals("EN")
                    || eleCode.equals("BS"))
            {
                firstCbx.setEnabled(true);
            }
            else
            {
                firstCbx.setEnabled(false);
            }

            firstCbx.setPreferredSize(new Dimension(0, 22));

            panel_2.add(firstCbx, new CellConstraints(1, k));
            k += 2;
        }
    }

    /**
     * 把第2、4、6……个组合框依次放在第三列
     * 
     * @param list
     * @param n
     */
    public void setSecondLoop(List list, int n)
    {
        k = 1;
        // For five entries with n = 0, j takes the values 2 and 4, placing elements 1 and 3 at
        // rows 1 and 3 of column 3; four entries with n = 2 give the same rows.
        for (int j = k + 1; j < col + n; j += 2)
        {
            XMLData coaData = (XMLData) list.get(j - 1);
            JCheckBox secondCbx = new JCheckBox();
            secondCbx.setSelected(true);
            secondCbx.setText(coaData.get("ele_name").toString());
            String eleCode = coaData.get("ele_code").toString();
            if (eleCode.equals("BSI") || eleCode.equals("EN")
                    || eleCode.equals("BS"))
            {
                secondCbx.setEnabled(true);
            }
            else
            {
                secondCbx.setEnabled(false);
            }
            secondCbx.setPreferredSize(new Dimension(0, 22));
            panel_2.add(secondCbx, new CellConstraints(3, j - 1));
        }
    }

    /**
     * 根据组合框的个数计算面板的高度
     * 
     * @param list
     * @return 面板的高度
     */
    public int getHeight(List list)
    {
        // Recomputes col and num as a side effect, as well as returning the height.
        col = list.size();
        if (col % 2 == 1)
        {
            num = Math.round(col / 2);
            // Five entries: (88 × 3 − 22) / 3 = 80.67, which becomes 80. Four entries: (176 − 22)
            // / 3 = 51.33, which becomes 51.
            height = (88 * num - 22) / 3;
        }
        else
        {
            num = col / 2;
            height = (88 * num - 22) / 3;
        }
        return (int) height;
    }

    private void uniqueOperation(List list)
    {
        // The fixed width is 260; five entries give a height of 80 + 135 = 215.
        setSize(260, getHeight(list) + 135);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        setTitle("单据汇总规则");
        Dimension dim = getToolkit().getScreenSize();
        // The no-argument getHeight here is the dialog's own height, not the list overload.
        setLocation((dim.width - getWidth()) / 2,
                (dim.height - getHeight()) / 2);
        setModal(true);
        // Because the dialog is modal, this call blocks the constructor until confirm, quit or the
        // window close disposes it.
        this.setVisible(true);
    }

    public List getBillList()
    {
        // Null unless confirm was pressed.
        return billList;
    }

    public void setBillList(List billList)
    {
        this.billList = billList;
    }
}
