// Stand-in for the platform's module panel: the screen the host opens for a menu entry. The host
// hands it its module id, parameters, states and toolbar actions, then calls initize().
package com.milatec.pf.framework.systemmanager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JPanel;

import com.milatec.pf.control.FButton;

public class FModulePanel extends JPanel {

	private String moduleID;

	private Map args = new HashMap();

	// SYS_MODULE_STATUS rows (status_id, display_title), in display order
	private List states = new ArrayList();

	// status id -> toolbar actions of that state
	private Map stateActions = new HashMap();

	private FToolBarPanel toolbarPanel = new FToolBarPanel();

	/** Its panels add their parts with BorderLayout places. */
	public FModulePanel() {
		super(new BorderLayout());
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getArg(String key) {
		Object v = args.get(key);
		return v == null ? null : v.toString();
	}

	public void setArg(String key, String value) {
		args.put(key, value);
	}

	public Map getArgs() {
		return args;
	}

	public void setArgs(Map args) {
		this.args = args == null ? new HashMap() : args;
	}

	public List getStates() {
		return states;
	}

	public void setStates(List states) {
		this.states = states == null ? new ArrayList() : states;
	}

	public void setActions(String statusId, List actions) {
		stateActions.put(statusId, actions);
	}

	public List getActions(String statusId) {
		List l = (List) stateActions.get(statusId);
		return l == null ? new ArrayList() : l;
	}

	public FToolBarPanel getToolbarPanel() {
		return toolbarPanel;
	}

	/** Toolbar of the first state. */
	public void createToolBar() {
		createToolBar(states.isEmpty() ? null : (String) ((Map) states.get(0)).get("status_id"));
	}

	/** Puts the actions configured for the state on the toolbar. */
	public void createToolBar(String statusId) {
		toolbarPanel.removeAll();
		List actions = getActions(statusId);
		for (int i = 0; i < actions.size(); i++) {
			FButton b = new FButton();
			b.setAction((Action) actions.get(i));
			toolbarPanel.add(b);
		}
		toolbarPanel.revalidate();
		toolbarPanel.repaint();
	}

	/** Called by the host once the panel has its configuration. */
	public void initize() {
		createToolBar();
		init();
	}

	public void init() {
	}

	protected void refresh() {
	}
}
