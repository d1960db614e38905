// Stand-in for the platform's client host: the program's start. Signs the seed's user in (sign-in is not
// rebuilt), shows a menu of the modules configured in SYS_MENU / SYS_MENU_MODULE / SYS_MODULE, and opens a
// chosen module: its panel created by reflection, given its module id, PARAM values, states and the toolbar
// actions configured per state (SYS_MODULE_STATUS_BUTTON / SYS_BUTTON / SYS_ACTION), then initize() called
// unless the panel set itself up in its constructor.
package com.milatec.pf.framework.systemmanager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.util.sessionmanager.UserInfoContext;

public class PlatformMain {

	private static JTabbedPane tabs = new JTabbedPane();

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				signIn();
				JFrame frame = new JFrame("计划管理");
				Global.mainFrame = frame;
				frame.setJMenuBar(createMenu());
				frame.getContentPane().add(tabs);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setSize(1200, 800);
				frame.setVisible(true);
			}
		});
	}

	static GeneralDAO dao() {
		return (GeneralDAO) SessionUtil.getServerBean("generalDAO");
	}

	/** The seed's first user, with the first role given to that user, is the signed-in user. */
	public static void signIn() {
		XMLData user = (XMLData) dao().findBySql("select u.user_id, u.user_code, u.set_year, u.user_sys_id, r.role_id"
				+ " from sys_user u left join sys_user_role r on r.user_id = u.user_id order by u.user_code").get(0);
		UserInfoContext ctx = new UserInfoContext();
		ctx.setUserID((String) user.get("user_id"));
		ctx.setRoleID(user.get("role_id"));
		ctx.setSetYear((String) user.get("set_year"));
		ctx.getContext().put("user_sys_id", user.get("user_sys_id"));
		SessionUtil.setUserInfoContext(ctx);
		Global.user_code = (String) user.get("user_code");
		Global.clientContext.setAttribute(ctx.getUserID(), "");
	}

	/** A menu entry goes into the menu whose code is the longest proper prefix of its own (its parent), else its own. */
	static JMenuBar createMenu() {
		JMenuBar bar = new JMenuBar();
		Map menus = new HashMap();
		List rows = dao().findBySql("select m.menu_name, mm.module_id, mm.display_title, nvl((select max(p.menu_code) from sys_menu p"
				+ " where m.menu_code like p.menu_code || '%' and p.menu_code <> m.menu_code), m.menu_code) parent_code,"
				+ " (select max(p.menu_name) from sys_menu p where p.menu_code = nvl((select max(q.menu_code) from sys_menu q"
				+ " where m.menu_code like q.menu_code || '%' and q.menu_code <> m.menu_code), m.menu_code)) parent_name"
				+ " from sys_menu m, sys_menu_module mm where m.menu_id = mm.menu_id order by m.disp_order, mm.display_order");
		for (Iterator it = rows.iterator(); it.hasNext();) {
			final XMLData row = (XMLData) it.next();
			JMenu menu = (JMenu) menus.get(row.get("parent_code"));
			if (menu == null) {
				menu = new JMenu((String) row.get("parent_name"));
				menus.put(row.get("parent_code"), menu);
				bar.add(menu);
			}
			menu.add(new AbstractAction((String) row.get("display_title")) {
				public void actionPerformed(ActionEvent e) {
					try {
						FModulePanel panel = openModule((String) row.get("module_id"));
						JPanel page = new JPanel(new BorderLayout());
						page.add(panel.getToolbarPanel(), BorderLayout.NORTH);
						page.add(panel, BorderLayout.CENTER);
						tabs.addTab((String) row.get("display_title"), page);
						tabs.setSelectedComponent(page);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(Global.mainFrame, ex.toString(), "打开功能失败", JOptionPane.ERROR_MESSAGE);
					}
				}
			});
		}
		return bar;
	}

	/** Creates the module's panel as the host does and calls initize(), unless the panel did so itself. */
	public static FModulePanel openModule(String moduleId) throws Exception {
		XMLData module = (XMLData) dao().findBySql("select class_name, param from sys_module where module_id = ?",
				new Object[] { moduleId }).get(0);
		FModulePanel panel = (FModulePanel) Class.forName((String) module.get("class_name")).newInstance();
		panel.setModuleID(moduleId);
		panel.setArgs(parseParam((String) module.get("param")));
		List states = dao().findBySql("select status_id, display_title from sys_module_status where module_id = ? order by display_order",
				new Object[] { moduleId });
		panel.setStates(states);
		for (Iterator it = states.iterator(); it.hasNext();) {
			String statusId = (String) ((Map) it.next()).get("status_id");
			List actions = new ArrayList();
			List rows = dao().findBySql("select a.class_name, a.param, a.action_type, b.display_title"
					+ " from sys_module_status_button sb, sys_button b, sys_action a where sb.button_id = b.button_id"
					+ " and b.action_id = a.action_id and sb.module_id = ? and sb.status_id = ? order by b.display_order",
					new Object[] { moduleId, statusId });
			for (Iterator ai = rows.iterator(); ai.hasNext();) {
				actions.add(createAction(panel, (XMLData) ai.next()));
			}
			panel.setActions(statusId, actions);
		}
		// a panel that set itself up in its constructor is not set up again
		if (panel.getComponentCount() == 0)
			panel.initize();
		return panel;
	}

	/** By its no-argument constructor, or by the one taking the module panel where it has none. */
	static CommonAction createAction(FModulePanel panel, XMLData row) throws Exception {
		Class c = Class.forName((String) row.get("class_name"));
		CommonAction action = null;
		Constructor[] cons = c.getConstructors();
		for (int i = 0; i < cons.length && action == null; i++) {
			if (cons[i].getParameterTypes().length == 0)
				action = (CommonAction) cons[i].newInstance(new Object[0]);
		}
		for (int i = 0; i < cons.length && action == null; i++) {
			Class[] types = cons[i].getParameterTypes();
			if (types.length == 1 && types[0].isInstance(panel))
				action = (CommonAction) cons[i].newInstance(new Object[] { panel });
		}
		action.setModulePanel(panel);
		action.setParameters(parseParam((String) row.get("param")));
		// an action configured without a type moves no flow: it hands "", not the type of the action run before it
		action.setActionType(row.get("action_type") == null ? "" : (String) row.get("action_type"));
		action.putValue(Action.NAME, row.get("display_title"));
		return action;
	}

	/** PARAM text "key@value|key@value". */
	static Map parseParam(String param) {
		Map map = new HashMap();
		if (param != null) {
			String[] pairs = param.split("\\|");
			for (int i = 0; i < pairs.length; i++) {
				int at = pairs[i].indexOf('@');
				if (at > 0)
					map.put(pairs[i].substring(0, at).trim(), pairs[i].substring(at + 1).trim());
			}
		}
		return map;
	}
}
