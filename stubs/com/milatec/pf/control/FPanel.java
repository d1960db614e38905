// Stand-in for the platform's panel control: a plain JPanel.
package com.milatec.pf.control;

import javax.swing.JPanel;

public class FPanel extends JPanel {
}
