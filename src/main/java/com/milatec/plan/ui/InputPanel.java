/*
 * Builds twelve monthly amount fields once, each labelled with its month and selecting all of its
 * text on click or focus, then makes the months before the current plan month read-only. layItems
 * lays out any chosen subset of these fields in one or two columns, each followed by a 元 label,
 * and records the resulting panel height. The subset last laid out is kept in currentShowList.
 * getItemByMonth with false reads currentShowList, so layItems must have run with a non-empty list
 * before that call.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FDecimalField;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.conf.BusinessFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputPanel extends JPanel {
	// ***************************************************************************
	/**
	 * inputItemsList是连续12个月对应的十二个文本框 .
	 */
	private List inputItemsList = new ArrayList();

	/**
	 * currentShowList是当前录入面板上要使用的文本框 .
	 */
	private List currentShowList;

	/**
	 * 面板高度
	 */
	public int panelHeight;

	// ***************************************************************************
	private IBaseBusiness baseBusiness = BusinessFactory.getBaseBusiness();

	// ***************************************************************************
	InputPanel() {
		this.panelHeight = 0;

		// Field initializers run before this body, so baseBusiness is already set when initList
		// reaches setCurrentMonthLimited.
		initList();
	}

	// ***************************************************************************
	private void initList() {
		String[] month = { "一   月：", "二   月：", "三   月：", "四   月：", "五   月：",
				"六   月：", "七   月：", "八   月：", "九   月：", "十   月：", "十一 月：",
				"十二 月：" };

		for (int i = 0; i < 12; i++) {
			FDecimalField monthMoney = new FDecimalField();

			monthMoney.setTitle(month[i]);
			// The minimum lets negative amounts down to minus one billion be entered.
			monthMoney.setMinValue(-1000000000L);
			monthMoney.setProportion((float) 0.3);
			monthMoney.setPreferredSize(new Dimension(200, 18));
			// The cast assumes the editor of an FDecimalField is a JTextField, and field is final
			// so that both listeners can capture it.
			final JTextField field = (JTextField) monthMoney.getEditor();

			field.addMouseListener(new MouseListener() {
				public void mouseReleased(MouseEvent e) {
				}

				public void mousePressed(MouseEvent e) {
				}

				public void mouseClicked(MouseEvent e) {
					// Selecting all on click and on focus gain means typing replaces the old
					// amount instead of inserting into it.
					field.selectAll();
				}

				public void mouseExited(MouseEvent e) {
				}

				public void mouseEntered(MouseEvent e) {
				}
			});

			field.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) {
				}

				public void focusGained(FocusEvent e) {
					field.selectAll();

				}

			});

			inputItemsList.add(monthMoney);
		}

		// This runs after all twelve fields exist, because it indexes inputItemsList from month 1
		// up.
		setCurrentMonthLimited();
	}

	// ***************************************************************************
	/**
	 * 用list中的文本框布置本面板上的UI布局.
	 */
	public void layItems(List list) {
		FDecimalField monthMoney;
		JLabel yuan;
		JLabel danwei;
		GridBagConstraints con;
		int n;
		int full;
		int count;
		JPanel pan;
		int panelSize;

		// A null or empty list returns before removeAll, so the previous layout, currentShowList
		// and panelHeight stay as they were.
		if (list == null || list.size() <= 0) {
			return;
		}

		this.removeAll();
		this.setLayout(new GridBagLayout());

		con = new GridBagConstraints();

		// Both branches leave currentShowList holding the same fields in the same order as list.
		// The comparison only keeps the old list object when the fields are identical.
		if (currentShowList == null) // 第一次运行到这里
		{
			currentShowList = list;
		} else if (!compareList(currentShowList, list)) {
			currentShowList = list;
		}

		n = list.size();

		// full is the row count, half of n rounded up; for example, 7 fields give 4 rows, with
		// fields 0 to 3 on the left and 4 to 6 on the right.
		if (n % 2 == 0) {
			full = n / 2;
		} else {
			full = n / 2 + 1;
		}

		// Three fields or fewer are stacked in a single column, one row each.
		if (n <= 3) {
			full = n;
		}

		for (int i = 0; i < full; i++) {
			con.insets = new Insets(5, 10, 5, 10);
			con.gridy = i;
			con.weightx = 0;
			con.gridx = 0;
			monthMoney = (FDecimalField) list.get(i);
			monthMoney.setVisible(true);
			add(monthMoney, con);

			con.gridx = 1;
			yuan = new JLabel("元");
			add(yuan, con);

			// With fewer than four fields, the first row gets an empty panel padded 200 pixels
			// wide in column 2 to reserve width. ipadx is reset right after so the padding does
			// not carry over to later cells.
			if (n < 4 && i == 0) {
				con.gridx = 2;
				con.ipadx = 200;

				pan = new JPanel();
				add(pan, con);

				con.ipadx = 0;
			} else {
				con.gridx = 2;

				// count is the index of the right-column partner of row i; for 7 fields, row 0
				// pairs with field 4. For three fields or fewer, count is never below n, so
				// nothing is placed.
				if (n % 2 == 0) {
					count = i + n / 2;
				} else {
					count = i + n / 2 + 1;
				}

				// With an odd count, the last row has no partner and stays half filled.
				if (count < list.size()) {
					monthMoney = (FDecimalField) list.get(count);
					monthMoney.setVisible(true);
					add(monthMoney, con);

					danwei = new JLabel("元");
					con.gridx = 3;
					add(danwei, con);
				}
			}
		}

		// The height is the row count times 28: the rounded-up half of the item count, or the item
		// count itself for three items or fewer; for example 5 items give 3 * 28 = 84.
		panelSize = list.size();

		if (panelSize % 2 == 1) {
			++panelSize;
		}

		panelSize /= 2;

		if (n <= 3) {
			panelSize = full;
		}

		panelSize *= 28;
		panelHeight = panelSize;
	}

	// ***************************************************************************
	/**
	 * 返回当前录入面板上使用的文本框 .
	 */
	public List getCurrentShowList() {
		return currentShowList;
	}

	// ***************************************************************************
	public int getPanelHeight() {
		return panelHeight;
	}

	// ***************************************************************************
	public FDecimalField getItemByMonth(int i, boolean isReturnUnshow) {
		// Months run from 1 to 12. An out-of-range month, or a month not in currentShowList when
		// isReturnUnshow is false, gets a new detached field, so callers never receive null and
		// writes to it do not reach the panel.
		if (0 < i && i <= 12) {
			if (isReturnUnshow) {
				return (FDecimalField) inputItemsList.get(i - 1);
			} else {
				for (int count = 0; count < currentShowList.size(); count++) {
					// Matching is by object identity against the shown fields.
					if (currentShowList.get(count) == inputItemsList.get(i - 1)) {
						return (FDecimalField) inputItemsList.get(i - 1);
					}
				}
			}
		}

		return new FDecimalField();
	}

	// ***************************************************************************
	public void clearAllItems() {
		FDecimalField text = null;
		int n = inputItemsList.size();

		for (int i = 0; i < n; i++) {
			text = (FDecimalField) inputItemsList.get(i);
			// All twelve fields are cleared, including those not currently laid out.
			text.setValue(null);
		}
	}

	// ***************************************************************************
	public void setAllUnvisible() {
		FDecimalField text = null;
		int n = inputItemsList.size();

		for (int i = 0; i < n; i++) {
			text = (FDecimalField) inputItemsList.get(i);
			// layItems makes visible again only the fields it places.
			text.setVisible(false);
		}
	}

	// ***************************************************************************
	public void setCurrentMonthLimited() {
		int month = baseBusiness.getCurrentPlanMonth();

		// For plan month m, fields 0 to m-2 are made read-only; m = 4 locks January to March, and
		// m = 1 locks none. Nothing here makes a field editable again.
		for (int i = 0; i != month - 1; i++) {
			final FDecimalField field = (FDecimalField) inputItemsList.get(i);
			field.setEditable(false);
		}
	}

	// ***************************************************************************
	/**
	 * 返回list1和list2每个元素是否相同 .
	 */
	private boolean compareList(List list1, List list2) {
		// Lists of different sizes differ; otherwise every position must hold the same object, not
		// merely an equal one.
		if (list1.size() != list2.size()) {
			return false;
		}

		for (int i = 0; i < list1.size(); i++) {
			if (list1.get(i) != list2.get(i)) {
				return false;
			}
		}

		return true;
	}
}
