// Stand-in for the platform's split pane: a horizontal JSplitPane.
package com.milatec.pf.control;

import javax.swing.JSplitPane;

public class FSplitPane extends JSplitPane {
}
