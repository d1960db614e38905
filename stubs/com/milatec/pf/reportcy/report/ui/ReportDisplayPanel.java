// Stand-in for the platform's report preview: shows the table a ReportCore built, with a print button.
package com.milatec.pf.reportcy.report.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.milatec.pf.reportcy.report.op.ReportCore;

public class ReportDisplayPanel extends JPanel {

	private final ReportCore core;

	public ReportDisplayPanel(ReportCore core) {
		super(new BorderLayout());
		this.core = core;
	}

	/** Lays out the report: title and print button above the table. */
	public void repaintNoQueryPanel() {
		removeAll();
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton print = new JButton("打印");
		print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					core.print();
				} catch (PrinterException ex) {
					JOptionPane.showMessageDialog(ReportDisplayPanel.this, ex.getMessage());
				}
			}
		});
		top.add(print);
		top.add(new JLabel(core.getTitle()));
		String[][] data = (String[][]) core.getRows().toArray(new String[core.getRows().size()][]);
		JTable table = new JTable(data, core.getColumns());
		table.setEnabled(false);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		revalidate();
		repaint();
	}
}
