// Stand-in for the platform's panel control: a JPanel. The platform's add(control, n) takes n as
// the cells the control spans, not as a position, so the control is appended.
package com.milatec.pf.control;

import java.awt.Component;

import javax.swing.JPanel;

public class FPanel extends JPanel {
	public Component add(Component comp, int span) {
		return super.add(comp);
	}
}
