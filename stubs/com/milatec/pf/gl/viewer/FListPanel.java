// Stand-in for the platform's list viewer: an FTable whose columns come from a UI id (create).
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.table.FTable;

public class FListPanel extends FTable {
}
