// Stand-in for the platform's toolbar action: a Swing Action bound to a module panel, with the
// PARAM values and ACTION_TYPE the host reads from SYS_ACTION.
package com.milatec.pf.framework.systemmanager;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class CommonAction extends AbstractAction {

	private FModulePanel modulePanel;

	private Map parameters = new HashMap();

	private String actionType;

	public CommonAction() {
	}

	public CommonAction(String name, Icon icon) {
		super(name, icon);
	}

	public CommonAction(FModulePanel modulePanel) {
		this.modulePanel = modulePanel;
	}

	public CommonAction(FModulePanel modulePanel, String name) {
		super(name);
		this.modulePanel = modulePanel;
	}

	public CommonAction(FModulePanel modulePanel, String name, Icon icon) {
		super(name, icon);
		this.modulePanel = modulePanel;
	}

	public void actionPerformed(ActionEvent e) {
	}

	public FModulePanel getModulePanel() {
		return modulePanel;
	}

	public void setModulePanel(FModulePanel modulePanel) {
		this.modulePanel = modulePanel;
	}

	public Object getParameter(String key) {
		return parameters.get(key);
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters == null ? new HashMap() : parameters;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
