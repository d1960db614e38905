// Stand-in for the platform's list control: a plain JList.
package com.milatec.pf.control;

import javax.swing.JList;

public class FList extends JList {
}
