package com.milatec.plan.interfaces.comparison.ui.util;

import com.milatec.plan.interfaces.comparison.bean.ComparisonObj;

/**
 * The code comparison panel as its parts see it: its edit state and the selected row.
 */
public interface CodePanelListener {

	public String getState();

	public void setTempComparisonObj(ComparisonObj tempComparisonObj);
}
