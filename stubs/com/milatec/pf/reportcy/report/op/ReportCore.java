// Stand-in for the platform's report engine. The report's arguments (name -> value, several bills'
// values joined by commas) are laid out as a table: one column per argument, one row per bill.
// print() sends that table to the Java print service.
package com.milatec.pf.reportcy.report.op;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ReportCore {

	private final String reportFile;

	private final Map params;

	private String[] columns = new String[0];

	private final List rows = new ArrayList();

	public ReportCore(String reportFile, Map params) {
		this.reportFile = reportFile;
		this.params = params;
	}

	/** Builds the rows from the arguments. */
	public void execute() {
		Map sorted = new TreeMap(params);
		columns = (String[]) sorted.keySet().toArray(new String[sorted.size()]);
		rows.clear();
		String[][] values = new String[columns.length][];
		int n = 0;
		for (int c = 0; c < columns.length; c++) {
			Object v = sorted.get(columns[c]);
			values[c] = v == null ? new String[0] : v.toString().split(",", -1);
			n = Math.max(n, values[c].length);
		}
		for (int r = 0; r < n; r++) {
			String[] row = new String[columns.length];
			for (int c = 0; c < columns.length; c++)
				row[c] = r < values[c].length ? values[c][r] : "";
			rows.add(row);
		}
	}

	public String getTitle() {
		return reportFile;
	}

	public String[] getColumns() {
		return columns;
	}

	public List getRows() {
		return rows;
	}

	/** Prints the table after the print dialog; a cancelled dialog prints nothing. */
	public void print() throws PrinterException {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new Printable() {
			public int print(Graphics g, PageFormat pf, int page) {
				int lineH = 16, perPage = (int) (pf.getImageableHeight() / lineH) - 3;
				if (page * perPage > rows.size() || page > 0 && page * perPage == rows.size())
					return NO_SUCH_PAGE;
				Graphics2D g2 = (Graphics2D) g;
				g2.translate(pf.getImageableX(), pf.getImageableY());
				g2.setFont(new Font("Dialog", Font.BOLD, 12));
				g2.drawString(reportFile, 0, lineH);
				g2.setFont(new Font("Dialog", Font.PLAIN, 10));
				int colW = columns.length == 0 ? 0 : (int) pf.getImageableWidth() / columns.length;
				for (int c = 0; c < columns.length; c++)
					g2.drawString(columns[c], c * colW, 2 * lineH + 4);
				for (int r = page * perPage, y = 3 * lineH + 4; r < Math.min(rows.size(), (page + 1) * perPage); r++, y += lineH)
					for (int c = 0; c < columns.length; c++)
						g2.drawString(((String[]) rows.get(r))[c], c * colW, y);
				return PAGE_EXISTS;
			}
		});
		if (job.printDialog())
			job.print();
	}
}
