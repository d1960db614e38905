// Stand-in for the platform's tool bar: a JToolBar that takes buttons.
package com.milatec.pf.control;

import javax.swing.JToolBar;

public class FToolBar extends JToolBar {

	public void addControl(FButton button) {
		add(button);
	}
}
