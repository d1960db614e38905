/*
 * Shows two linked combo boxes side by side, one choosing a form and one choosing a period within
 * it, and maps the chosen pair to entries of the lists that PresentFormManager loads. comboList
 * holds one reference-model string per form, with one '#' per period. showList and fill_mode are
 * flat lists indexed across the periods of all forms in order, so a lookup sums the '#' counts of
 * earlier forms and adds the period number. The manager fills both boxes and installs the listener
 * that changes the period model when the form changes.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.conf.BusinessFactory;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class PresentFormController extends JPanel {

	private FComboBox presentFormComBox;
	private FComboBox periodComBox;

	/**
	 * Taken from the manager and read by getFillModeCodeByIndexs using the same flat period index
	 * as showList.
	 */
	private List fill_mode = new ArrayList();
	IPayConfigure configure = (IPayConfigure) BusinessFactory
			.getPayConfigure();
	List comboList = new ArrayList();
	/**
	 * A new list filled in the constructor with the manager's entries, so adding or removing here
	 * does not change the manager's list; each element is itself a List.
	 */
	List showList = new ArrayList();
	static final int HEIGHT = 25;
	static final int WIDTH = 150;

	public PresentFormController() {
		int i;
		int n;
		PresentFormManager manager = new PresentFormManager();	
		List temList = manager.getShowList();
		fill_mode = manager.getFillList();
		comboList = manager.getStringList();		
		n = temList.size();
		for (i = 0; i < n; i++) {
			List list = (List) temList.get(i);
			showList.add(list);
		}
	    presentFormComBox = new FComboBox();
		presentFormComBox.setLayout(new GridLayout());
		presentFormComBox.setTitle("编制方式：");
		periodComBox = new FComboBox();
		periodComBox.setLayout(new GridLayout());
		periodComBox.setTitle("编制期间：");
		// Requires comboList to have at least one entry; this loads the first form's periods, and
		// the manager sets both models again right after.
		periodComBox.setRefModel((String) comboList.get(0));
		// This listener does nothing; the period model is changed by the listener that
		// presentFormCtrlCreate adds.
		presentFormComBox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent valuechangeevent) {
			}
		});

		manager.presentFormCtrlCreate(presentFormComBox, periodComBox);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(presentFormComBox);
		add(Box.createHorizontalStrut(50));
		add(periodComBox);
		this.setPreferredSize(new Dimension(WIDTH, HEIGHT));
	}

	/**
	 * isRelated is not read; this behaves exactly like the no-argument constructor.
	 */
	public PresentFormController(boolean isRelated) {
		this();
	}

	/**
	 * Only indexes from 1 to item count minus one are applied, so 0 or an out-of-range value
	 * leaves that box's selection as it is.
	 */
	public void setSelectedIndexs(int fstIndex, int sndIndex) {
		if (fstIndex > 0 && fstIndex < presentFormComBox.getItemsCount()) {
			presentFormComBox.setSelectedIndex(fstIndex);
		}
		if (sndIndex > 0 && sndIndex < periodComBox.getItemsCount()) {
			periodComBox.setSelectedIndex(sndIndex);
		}
	}

	/**
	 * Flag 0 disables and 1 enables the matching box; any other value leaves it unchanged.
	 */
	public void setEnabled(int flag1, int flag2) {
		if (flag1 == 0) {
			presentFormComBox.setEnabled(false);
		} else if (flag1 == 1) {
			presentFormComBox.setEnabled(true);
		}
		if (flag2 == 0) {
			periodComBox.setEnabled(false);
		} else if (flag2 == 1) {
			periodComBox.setEnabled(true);
		}
	}

	/**
	 * no 1 touches only the form box, 2 only the period box, any other value both, applying the
	 * same enabled state and index, with index 0 or out of range skipped.
	 */
	public void setStatus(int no, boolean isEnabled, int selectedIndex) {
		if (no != 2) {
			presentFormComBox.setEnabled(isEnabled);
			if (selectedIndex > 0
					&& selectedIndex < presentFormComBox.getItemsCount()) {
				presentFormComBox.setSelectedIndex(selectedIndex);
			}
		}
		if (no != 1) {
			periodComBox.setEnabled(isEnabled);
			if (selectedIndex > 0
					&& selectedIndex < periodComBox.getItemsCount()) {
				periodComBox.setSelectedIndex(selectedIndex);
			}
		}
	}

	public List getShowListItem() {

		int i;
		int ab = 0;
		String st;
		int icountx = 0;

		// Both box values must parse as integers and are 1-based numbers, not list indexes; a
		// non-numeric value throws NumberFormatException.
		int a = Integer.parseInt(presentFormComBox.getValue().toString());
		int b = Integer.parseInt(periodComBox.getValue().toString());

		// count the periods ('#' entries) of all preceding forms
		for (i = 0; i < a - 1; i++) {
			st = (String) comboList.get(i);
			icountx = 0;
			for (int ii = 0; ii < st.length(); ii++) {
				if (st.charAt(ii) == '#') {
					icountx = icountx + 1;
				}
			}
			ab = ab + icountx;
		}
		// Example: with comboList ["x#y#", "p#q#r#"], form 2 and period 3 give ab = 2 + 3 = 5, so
		// showList element 4 is returned.
		ab = ab + b;
		return (List) showList.get(ab - 1);
	}

	public String getFillModeCodeByIndexs() {
		int i;
		int ab = 0;
		String st;
		int icountx = 0;

		int a = Integer.parseInt(presentFormComBox.getValue().toString());
		int b = Integer.parseInt(periodComBox.getValue().toString());

		for (i = 0; i < a - 1; i++) {
			st = (String) comboList.get(i);
			icountx = 0;
			for (int ii = 0; ii < st.length(); ii++) {
				if (st.charAt(ii) == '#') {
					icountx = icountx + 1;
				}
			}
			ab = ab + icountx;
		}
		// The period is made 0-based here, so the same form 2, period 3 example gives index 2 + 2
		// = 4.
		ab = ab + (b - 1);

		// A negative index or any index past fill_mode gives "".
		if (ab < fill_mode.size() && ab >= 0) {
			return (String) fill_mode.get(ab);
		} else {
			return "";
		}
	}

	public FComboBox getComboBox(boolean isPresentForm) {
		if (isPresentForm) {
			return this.presentFormComBox;
		} else {
			return this.periodComBox;
		}
	}

	/**
	 * Points the period box at the model of the form whose 1-based value is selected; a value
	 * outside 1 to item count changes nothing.
	 */
	public void doAction() {

		int n = presentFormComBox.getItemsCount();

		for (int i = 0; i < n; i++) {
			if (i == Integer.parseInt(presentFormComBox.getValue().toString()) - 1) {
				periodComBox.setRefModel((String) comboList.get(i));
				break;
			}
		}
	}

	public void doRelatedAction(String value) {
		// Does nothing unless the configured flag is exactly "true"; past this check value must be
		// non-null.
		if (configure.getIsInpmRefer() == null
				|| !configure.getIsInpmRefer().equals("true")) {
			return;
		}
		if (value.equals(configure.getBasicOutcome())) {
			// Basic outcome fixes the form box on index 1 and project outcome on index 0, both
			// locked; any other value unlocks it without changing the selection.
			presentFormComBox.setSelectedIndex(1);
			presentFormComBox.setEnabled(false);
		} else if (value.equals(configure.getProjectOutcome())) {
			presentFormComBox.setSelectedIndex(0);
			presentFormComBox.setEnabled(false);
		} else {
			presentFormComBox.setEnabled(true);
		}
	}
}
