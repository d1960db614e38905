// Stand-in for the platform's pager: a bar of first/previous/next/last buttons that asks its
// Rollable to load a page (jump(page, rows), pages counted from 1) and keeps the row total it returns.
package com.milatec.pf.control;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FPageRoller extends JPanel {

	private Rollable rollable;

	private int currentPage = 1;

	private int pageRows = 20;

	private int totalRows;

	private JLabel info = new JLabel();

	public FPageRoller() {
		super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		add(info);
		add(button("首页", 0));
		add(button("上页", 1));
		add(button("下页", 2));
		add(button("末页", 3));
		show(0);
	}

	private JButton button(String text, final int what) {
		JButton b = new JButton(text);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (what == 0)
					onFirst();
				else if (what == 1)
					onJump(Integer.valueOf(currentPage - 1));
				else if (what == 2)
					onJump(Integer.valueOf(currentPage + 1));
				else
					onLast();
			}
		});
		return b;
	}

	private int pageCount() {
		return Math.max(1, (totalRows + pageRows - 1) / pageRows);
	}

	private void show(int rows) {
		info.setText("第" + currentPage + "/" + pageCount() + "页 共" + rows + "条");
	}

	/** Makes r the loader and loads the first page. */
	public void setRollable(Rollable r) {
		rollable = r;
		onFirst();
	}

	/** Makes r the loader; the caller then jumps to the page it wants. */
	public void addRollable(Rollable r) {
		rollable = r;
	}

	/** Loads the page (a number; out of range goes to the nearest page). */
	public void onJump(Object page) {
		int p = page == null ? 1 : Integer.parseInt(page.toString().trim());
		currentPage = Math.max(1, Math.min(p, pageCount()));
		if (rollable != null)
			totalRows = rollable.jump(currentPage, pageRows);
		if (currentPage > pageCount() && totalRows > 0) {
			onLast();
			return;
		}
		show(totalRows);
	}

	public void onFirst() {
		onJump(Integer.valueOf(1));
	}

	public void onLast() {
		onJump(Integer.valueOf(pageCount()));
	}

	public int getCurrentPageIndex() {
		return currentPage;
	}

	public int getPageRows() {
		return pageRows;
	}

	public void setPageRows(int rows) {
		pageRows = rows > 0 ? rows : pageRows;
	}

	public int getTotalRows() {
		return totalRows;
	}
}
