// Stand-in for the platform's tabbed pane: a plain JTabbedPane.
package com.milatec.pf.control;

import javax.swing.JTabbedPane;

public class FTabbedPane extends JTabbedPane {
}
