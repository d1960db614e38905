/*
 * Provides an empty panel whose only setup is a BorderLayout, leaving its content to callers.
 */
package com.milatec.plan.common.ui.explain;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DataInfoPanel extends JPanel{

	private static final long serialVersionUID = 1777198179334762246L;
    
	public DataInfoPanel(){
		setLayout(new BorderLayout());
	}
	
}
