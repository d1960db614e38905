// Stand-in for the platform's module toolbar: a row of buttons shown above a module panel.
package com.milatec.pf.framework.systemmanager;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class FToolBarPanel extends JPanel {

	public FToolBarPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
	}
}
