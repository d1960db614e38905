/*
 * Swing tool that takes a SQL condition on sys_module (alias t), queries the UI, menu, module,
 * status, button and action rows tied to the matching modules, and shows them as INSERT statements
 * in a text area. Pressing the button copies the field text into modulecode and calls make. make
 * issues ten queries through findBySql in a fixed order and appends one statement per returned
 * row, each ended by CRLF. findBySql opens a fresh JDBC connection per query from
 * plan-db.properties and turns each row into a map via getHashMapByResultset, keyed by upper-case
 * column name with NULL read as an empty string.
 */
package com.milatec.plan.common.util;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ModuleViewTool extends JFrame{

	/**
	 * Output area; make replaces its whole text on each run instead of appending to it.
	 */
	private JTextArea textArea;
	/**
	 * Holds a raw WHERE condition. Its text is spliced verbatim into every query, so it must be
	 * valid SQL that refers to sys_module through alias t, as the default value does.
	 */
	private JTextField jmodulecode;
	
	/**
	 * Copy of the field text that make reads. It is refreshed only in the button listener, so
	 * edits in the field take effect when the button is pressed.
	 */
	private String modulecode ;
	
	public ModuleViewTool() {
		// A null layout means every component below is placed by its setBounds pixel rectangle,
		// and resizing the frame does not move them.
		getContentPane().setLayout(null);
		setSize(991, 520);
		JButton jbutton = new JButton();
		jbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The copy must come before make, because make reads the field and never the text
				// field itself.
				modulecode =jmodulecode.getText();
				make();
			}
		});
		jbutton.setText("New JButton");
		jbutton.setBounds(620, 15, 105, 30);
		getContentPane().add(jbutton);
		
		jmodulecode = new JTextField();
		// Default condition selects modules by module_code; any other predicate on t works the
		// same way.
		jmodulecode.setText("t.module_code =  '112998'");
		jmodulecode.setBounds(15, 14, 590, 30);
		getContentPane().add(jmodulecode);
		// Seeds modulecode from the default text, so it is never null when make first runs.
		modulecode =jmodulecode.getText();
		 
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(5, 52, 975, 457);
		getContentPane().add(scrollPane);
		
		textArea = new JTextArea();
		scrollPane.setViewportView(textArea);
		
	}

	/**
	 * Builds and shows the frame; no query runs until the button is pressed.
	 */
	public static void main(String arg[]) {
		ModuleViewTool t = new ModuleViewTool();
		t.show();
	}

	/**
	 * Runs on the Swing event thread that delivers the button click, so the window does not
	 * repaint until all ten queries finish. An empty result adds nothing for that table, and so
	 * does a failed query, because findBySql then returns only the rows it read before the
	 * failure.
	 */
	protected void make() {
		// Collects every statement; the text area is updated once, at the end.
		StringBuffer sb = new StringBuffer();
		
		 GeneralDAO dao = null;
		 
		 List list;
		 
		 //业务模块界面
		 list=findBySql(new StringBuffer().append("select * from sys_uimanager where ui_id in  (select ui_id from sys_module_view where module_id in (select module_id from sys_module t where ").append(modulecode).append(" ))").toString());
		 
		 System.out.println("________________________+++++++++++++++_______________");
		 Map map;
		 // list now holds SYS_UIMANAGER rows for the UIs that sys_module_view links to the
		 // matching modules. Each row also prints a 1-based progress counter to stdout.
		 int n = list.size();
		 for (int i = 0; i < n; i++) {
			 System.out.println(new StringBuffer().append("此地已走过").append(i + 1).toString());
			 map = (Map) list.get(i);
			 // The column list and the value appends below must stay in the same order: 17 names,
			 // 17 values.
			 sb.append("insert into SYS_UIMANAGER (UI_ID, UI_CODE, UI_NAME, UI_TYPE, UI_SOURCE, REMARK, SET_YEAR, CREATE_USER, CREATE_DATE, LATEST_OP_USER, LATEST_OP_DATE, COLUMNS, ID, TITLE, LAST_VER,QUERY_RELATION_SIGN,SYS_ID)");
			 sb.append(" values (");
			 // Every value of this table goes through sqlText, so a text such as it's is written
			 // as 'it''s', and a NULL column, read as an empty string, becomes ''.
			 sb.append("'").append(sqlText(map.get("UI_ID"))).append("',");
			 sb.append("'").append(sqlText(map.get("UI_CODE"))).append("',");
			 sb.append("'").append(sqlText(map.get("UI_NAME"))).append("',");
			 sb.append("'").append(sqlText(map.get("UI_TYPE"))).append("',");
			 sb.append("'").append(sqlText(map.get("UI_SOURCE"))).append("',");
			 sb.append("'").append(sqlText(map.get("REMARK"))).append("',");
			 sb.append("'").append(sqlText(map.get("SET_YEAR"))).append("',");
			 sb.append("'").append(sqlText(map.get("CREATE_USER"))).append("',");
			 sb.append("'").append(sqlText(map.get("CREATE_DATE"))).append("',");
			 sb.append("'").append(sqlText(map.get("LATEST_OP_USER"))).append("',");
			 sb.append("'").append(sqlText(map.get("LATEST_OP_DATE"))).append("',");
			 sb.append("'").append(sqlText(map.get("COLUMNS"))).append("',");
			 sb.append("'").append(sqlText(map.get("ID"))).append("',");
			 sb.append("'").append(sqlText(map.get("TITLE"))).append("',");
			 sb.append("'").append(sqlText(map.get("LAST_VER"))).append("',");
			 sb.append("'").append(sqlText(map.get("QUERY_RELATION_SIGN"))).append("',");
			 sb.append("'").append(sqlText(map.get("SYS_ID"))).append("'");
			 sb.append(");");
			 sb.append("\r\n");
		 }
		// Detail rows for the same set of UI ids as the first query.
		list=findBySql(new StringBuffer().append("select * from sys_uidetail where ui_id in (select ui_id from sys_module_view where module_id in (select module_id from sys_module t where ").append(modulecode).append(" ))").toString());
		 n = list.size();
		 for (int i = 0; i < n; i++) {
			 map = (Map) list.get(i);
			 sb.append("insert into SYS_UIDETAIL (UI_DETAIL_ID, UI_ID, FIELD_NAME, DISP_MODE, IS_NESSARY, IS_ENABLED, SET_YEAR, FIELD_INDEX, ID, TITLE, COLS, VISIBLE, EDITABLE, VALUE,REF_MODEL, SOURCE, WIDTH, IS_MUST_INPUT, LAST_VER, ENABLED,DETAIL_TYPE,PARENT_ID,QUERY_RELATION_SIGN)");
			 sb.append(" values (");
			 // In this block only TITLE goes through sqlText; the other values are copied as read.
			 sb.append("'").append(map.get("UI_DETAIL_ID").toString()).append("',");
			 sb.append("'").append(map.get("UI_ID").toString()).append("',");
			 sb.append("'").append(map.get("FIELD_NAME").toString()).append("',");
			 sb.append("'").append(map.get("DISP_MODE").toString()).append("',");
			 sb.append("'").append(map.get("IS_NESSARY").toString()).append("',");
			 sb.append("'").append(map.get("IS_ENABLED").toString()).append("',");
			 sb.append("'").append(map.get("SET_YEAR").toString()).append("',");
			 sb.append("'").append(map.get("FIELD_INDEX").toString()).append("',");
			 sb.append("'").append(map.get("ID").toString()).append("',");
			 sb.append("'").append(sqlText(map.get("TITLE"))).append("',");
			 sb.append("'").append(map.get("COLS").toString()).append("',");
			 sb.append("'").append(map.get("VISIBLE").toString()).append("',");
			 sb.append("'").append(map.get("EDITABLE").toString()).append("',");
			 sb.append("'").append(map.get("VALUE").toString()).append("',");
			 sb.append("'").append(map.get("REF_MODEL").toString()).append("',");
			 sb.append("'").append(map.get("SOURCE").toString()).append("',");
			 sb.append("'").append(map.get("WIDTH").toString()).append("',");
			 sb.append("'").append(map.get("IS_MUST_INPUT").toString()).append("',");
			 sb.append("'").append(map.get("LAST_VER").toString()).append("',");
			 sb.append("'").append(map.get("ENABLED").toString()).append("',");
			 sb.append("'").append(map.get("DETAIL_TYPE").toString()).append("',");
			 sb.append("'").append(map.get("PARENT_ID").toString()).append("',");
			 sb.append("'").append(map.get("QUERY_RELATION_SIGN").toString()).append("'");
			 sb.append(");");
			 sb.append("\r\n");
		 }
		//菜单参数
		 list=findBySql(new StringBuffer().append("select * from sys_menu where menu_id in (select menu_id from sys_menu_module where module_id in (select module_id from sys_module t where ").append(modulecode).append(" ))").toString());
		 // list holds SYS_MENU rows for the menus that sys_menu_module links to the matching
		 // modules.
		 n = list.size();
		 for (int i = 0; i < n; i++) {
			 map = (Map) list.get(i);
			 sb.append("insert into SYS_MENU (MENU_ID, MENU_CODE, MENU_NAME, ICON, ENABLED, LEVEL_NUM, IS_LEAF, TIPS, DISP_ORDER, USER_SYS_ID, LAST_VER,STEP_SHORTCUT,DIRECT_SHORTCUT_LETTER,DIRECT_SHORTCUT_FUNCTION1,DIRECT_SHORTCUT_FUNCTION2)");
			 sb.append(" values (");
			 sb.append("'").append(map.get("MENU_ID").toString()).append("',");
			 sb.append("'").append(map.get("MENU_CODE").toString()).append("',");
			 // MENU_NAME and TIPS go through sqlText here; the other menu columns are copied as
			 // read.
			 sb.append("'").append(sqlText(map.get("MENU_NAME"))).append("',");
			 sb.append("'").append(map.get("ICON").toString()).append("',");
			 sb.append("'").append(map.get("ENABLED").toString()).append("',");
			 sb.append("'").append(map.get("LEVEL_NUM").toString()).append("',");
			 sb.append("'").append(map.get("IS_LEAF").toString()).append("',");
			 sb.append("'").append(sqlText(map.get("TIPS"))).append("',");
			 sb.append("'").append(map.get("DISP_ORDER").toString()).append("',");
			 sb.append("'").append(map.get("USER_SYS_ID").toString()).append("',");
			 sb.append("'").append(map.get("LAST_VER").toString()).append("',");
			 sb.append("'").append(map.get("STEP_SHORTCUT").toString()).append("',");
			 sb.append("'").append(map.get("DIRECT_SHORTCUT_LETTER").toString()).append("',");
			 sb.append("'").append(map.get("DIRECT_SHORTCUT_FUNCTION1").toString()).append("',");
			 sb.append("'").append(map.get("DIRECT_SHORTCUT_FUNCTION2").toString()).append("'");
			 sb.append(");");
			 sb.append("\r\n");
		 }


		 list=findBySql(new StringBuffer().append("select * from sys_module t where ").append(modulecode).toString());
		 // The module rows themselves, selected directly by the condition.
		 n = list.size();
		 for (int i = 0; i < n; i++) {
			 map = (Map) list.get(i);
			 sb.append("insert into SYS_MODULE (MODULE_ID, MODULE_CODE, MODULE_NAME, SYS_ID, MODULE_TYPE, ENABLED, DEFAULT_ICON, TIPS, CLASS_NAME, FUNC_NAME, PARAM, BILL_TYPE_CODE, LAST_VER)");
			 sb.append(" values (");
			 sb.append("'").append(map.get("MODULE_ID").toString()).append("',");
			 sb.append("'").append(map.get("MODULE_CODE").toString()).append("',");
			 sb.append("'").append(sqlText(map.get("MODULE_NAME"))).append("',");
			 sb.append("'").append(map.get("SYS_ID").toString()).append("',");
			 sb.append("'").append(map.get("MODULE_TYPE").toString()).append("',");
			 sb.append("'").append(map.get("ENABLED").toString()).append("',");
			 sb.append("'").append(map.get("DEFAULT_ICON").toString()).append("',");
			 sb.append("'").append(sqlText(map.get("TIPS"))).append("',");
			 sb.append("'").append(map.get("CLASS_NAME").toString()).append("',");
			 sb.append("'").append(map.get("FUNC_NAME").toString()).append("',");
			 sb.append("'").append(map.get("PARAM").toString()).append("',");
			 sb.append("'").append(map.get("BILL_TYPE_CODE").toString()).append("',");
			 sb.append("'").append(map.get("LAST_VER").toString()).append("'");
			 sb.append(");");
			 sb.append("\r\n");
		 }
		 //菜单参数
		 list=findBySql(new StringBuffer().append("select * from sys_menu_module where module_id in (select module_id from sys_module t where   ").append(modulecode).append(" )").toString());
		 // Menu-to-module link rows for the matching modules.
		 n = list.size();
		 for (int i = 0; i < n; i++) {
			 map = (Map) list.get(i);
			 sb.append("insert into SYS_MENU_MODULE (MENU_ID, MODULE_ID, DISPLAY_ORDER, DISPLAY_TITLE, LAST_VER)");
			 sb.append(" values (");
			 sb.append("'").append(map.get("MENU_ID").toString()).append("',");
			 sb.append("'").append(map.get("MODULE_ID").toString()).append("',");
			 sb.append("'").append(map.get("DISPLAY_ORDER").toString()).append("',");
			 sb.append("'").append(sqlText(map.get("DISPLAY_TITLE"))).append("',");
			 sb.append("'").append(map.get("LAST_VER").toString()).append("'");
			 sb.append(");");
			 sb.append("\r\n");
		 }
		 list=findBySql(new StringBuffer().append("select * from sys_module_view where module_id in (select module_id from sys_module t where ").append(modulecode).append(" )").toString());
		 // Module-to-UI link rows, the same links the first two queries used to find their UI ids.
		 n = list.size();
		 for (int i = 0; i < n; i++) {
			 map = (Map) list.get(i);
			 sb.append("insert into SYS_MODULE_VIEW (MODULE_ID, UI_ID, DISP_ORDER, SET_YEAR, REMARK, LAST_VER,KEY_VALUE)");
			 sb.append(" values (");
			 sb.append("'").append(map.get("MODULE_ID").toString()).append("',");
			 sb.append("'").append(map.get("UI_ID").toString()).append("',");
			 sb.append("'").append(map.get("DISP_ORDER").toString()).append("',");
			 sb.append("'").append(map.get("SET_YEAR").toString()).append("',");
			 sb.append("'").append(sqlText(map.get("REMARK"))).append("',");
			 sb.append("'").append(map.get("LAST_VER").toString()).append("',");
			 sb.append("'").append(map.get("KEY_VALUE").toString()).append("'");
			 sb.append(");");
			 sb.append("\r\n");
		 }
		 
		 list=findBySql(new StringBuffer().append(" select * from sys_action s where s.action_id in( select action_id from sys_button  where button_id in (select a.button_id from sys_module_status_button a,(select * from sys_module_status p where p.module_id in (select t.module_id from sys_module t where  ").append(modulecode).append(" )) b where a.module_id = b.module_id and a.status_id = b.status_id))").toString());
		 // Actions referenced by the buttons of the matching modules. A button counts only if
		 // sys_module_status_button pairs it with a (module_id, status_id) that also exists in
		 // sys_module_status.
		 n = list.size();
		 for (int i = 0; i < n; i++) {
			 map = (Map) list.get(i);
			 sb.append("insert into sys_action (action_id, action_code, action_name, enabled,  func_name,class_name,param,action_type,last_ver,SYS_ID )");
			 sb.append(" values (");
			 sb.append("'").append(map.get("ACTION_ID").toString()).append("',");
			 sb.append("'").append(map.get("ACTION_CODE").toString()).append("',");
			 sb.append("'").append(sqlText(map.get("ACTION_NAME"))).append("',");
			 // ENABLED is the one value in the document emitted without quotes, so a stored 1
			 // appears as the bare literal 1.
			 sb.append(map.get("ENABLED").toString()).append(",");
			 sb.append("'").append(map.get("FUNC_NAME").toString()).append("',");
			 sb.append("'").append(map.get("CLASS_NAME").toString()).append("',");
			 sb.append("'").append(map.get("PARAM").toString()).append("',");
			 sb.append("'").append(map.get("ACTION_TYPE").toString()).append("',");
			 sb.append("'").append(map.get("LAST_VER").toString()).append("',");
			 sb.append("'").append(map.get("SYS_ID").toString()).append("'");
			 sb.append(");");
			 sb.append("\r\n");
		 }

		 list=findBySql(new StringBuffer().append("select * from sys_button  where button_id in (select a.button_id from sys_module_status_button a,(select * from sys_module_status p where p.module_id in (select t.module_id from sys_module t where  ").append(modulecode).append(" )) b where a.module_id = b.module_id and a.status_id = b.status_id)").toString());
		 // Buttons found by the same status join as the action query above.
		 n = list.size();
		 for (int i = 0; i < n; i++) {
		 		map = (Map) list.get(i);
			 sb.append("insert into SYS_BUTTON (BUTTON_ID, ACTION_ID, MODULE_ID, DISPLAY_ORDER, DISPLAY_TITLE, TIPS, GROUP_NAME, BUTTON_ICON, GROUP_ICON, PARENT_BUTTON_ID, LAST_VER)");
		 		sb.append(" values (");
		 		sb.append("'").append(map.get("BUTTON_ID").toString()).append("',");
		 		sb.append("'").append(map.get("ACTION_ID").toString()).append("',");
		 		sb.append("'").append(map.get("MODULE_ID").toString()).append("',");
		 		sb.append("'").append(map.get("DISPLAY_ORDER").toString()).append("',");
		 		sb.append("'").append(sqlText(map.get("DISPLAY_TITLE"))).append("',");
		 		sb.append("'").append(sqlText(map.get("TIPS"))).append("',");
		 		sb.append("'").append(sqlText(map.get("GROUP_NAME"))).append("',");
		 		sb.append("'").append(map.get("BUTTON_ICON").toString()).append("',");
		 		sb.append("'").append(map.get("GROUP_ICON").toString()).append("',");
		 		sb.append("'").append(map.get("PARENT_BUTTON_ID").toString()).append("',");
		 		sb.append("'").append(map.get("LAST_VER").toString()).append("'");
		 		sb.append(");");
		 		sb.append("\r\n");
		 	}


		 list=findBySql(new StringBuffer().append("select * from sys_module_status  where module_id in (select t.module_id from sys_module t where ").append(modulecode).append(" )").toString());
		 // Status rows of the matching modules.
		 n = list.size();
		 for (int i = 0; i < n; i++) {
		 		map = (Map) list.get(i);
			 sb.append("insert into SYS_MODULE_STATUS (MODULE_ID, STATUS_ID, DISPLAY_ORDER, DISPLAY_TITLE, LAST_VER)");
		 		sb.append(" values (");
		 		sb.append("'").append(map.get("MODULE_ID").toString()).append("',");
		 		sb.append("'").append(map.get("STATUS_ID").toString()).append("',");
		 		sb.append("'").append(map.get("DISPLAY_ORDER").toString()).append("',");
		 		sb.append("'").append(sqlText(map.get("DISPLAY_TITLE"))).append("',");
		 		sb.append("'").append(map.get("LAST_VER").toString()).append("'");
		 		sb.append(");");
		 		sb.append("\r\n");
		 	}
		 list=findBySql(new StringBuffer().append("select sys_module_status_button.* from sys_module_status_button where module_id in  (select t.module_id from sys_module t where  ").append(modulecode).append(" )").toString());
		 // Unlike the button and action queries, this takes every status-button link of the
		 // matching modules, without checking sys_module_status.
		 n = list.size();
		 for (int i = 0; i < n; i++) {
		 		map = (Map) list.get(i);
			 sb.append("insert into SYS_MODULE_STATUS_BUTTON (MODULE_ID, STATUS_ID, BUTTON_ID, LAST_VER)");
		 		sb.append(" values (");
		 		sb.append("'").append(map.get("MODULE_ID").toString()).append("',");
		 		sb.append("'").append(map.get("STATUS_ID").toString()).append("',");
		 		sb.append("'").append(map.get("BUTTON_ID").toString()).append("',");
		 		sb.append("'").append(map.get("LAST_VER").toString()).append("'");
		 		sb.append(");");
		 		sb.append("\r\n");
		 	}
		
		 
		
		
		 System.out.println("______________________________________________________");
		// Replaces the area's text with the full script, so output from an earlier run is
		// discarded.
		textArea.setText(sb.toString());
	}

	/**
	 * 执行SQL返回查询结果 
	 * 
	 * @param sql
	 * @return 每行一个XMLData的列表
	 */
	public List findBySql(String sql) {
		// Rows are appended as they are read, so a failure partway through returns the rows read
		// before it.
		List result = new ArrayList();
		Connection conn = null;
		try {
			Properties db = new Properties();
			// The settings are loaded from the classpath on every call. If the resource is
			// missing, load fails and the catch below returns an empty list.
			InputStream in = ModuleViewTool.class.getResourceAsStream("/plan-db.properties");
			try {
				db.load(in);
			} finally {
				if (in != null)
					in.close();
			}
			// A plan.db.url system property overrides the URL from the file; user and password
			// always come from the file.
			conn = DriverManager.getConnection(System.getProperty("plan.db.url", db.getProperty("plan.db.url")),
					db.getProperty("plan.db.user"), db.getProperty("plan.db.password"));
			// The statement is prepared from the complete text and has no bound parameters.
			PreparedStatement ps = conn.prepareStatement(sql);
						System.out.println(sql);
			ResultSet rs = ps.executeQuery();
			Map map = null;
			// Each row becomes one map built by getHashMapByResultset.
			while (rs.next()) {
				map = getHashMapByResultset(rs);
				result.add(map);
			}
			rs.close();
			ps.close();
			// Closes the connection on success. The finally block closes it again, which JDBC
			// treats as a no-op on an already closed connection.
			conn.close();
		} catch (Exception e) {
			// Failures are printed, not rethrown, so make cannot tell an error from an empty
			// result.
			e.printStackTrace();
		} finally {
			// Covers the failure path, where the close inside the try was skipped.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Doubles each single quote so the text can sit inside a quoted SQL literal, for example it's
	 * becomes it''s. The value must be non-null.
	 */
	private static String sqlText(Object value) {
		return value.toString().replace("'", "''");
	}


	/**
	 * 将ResultSet当前行按大写列名封装为XMLData，空值转为空串
	 *  @param rs
	 *  @return XMLData
	 */
	protected XMLData getHashMapByResultset(ResultSet rs) {
		XMLData hm = new XMLData();
		try {
			ResultSetMetaData rsMeta = rs.getMetaData();
			// Columns are visited from the last to the first, counting down from getColumnCount to
			// 1.
			int i = rsMeta.getColumnCount();
						
			String sColumName = null;
			String value = null;
			while (i > 0) {
				// Keys are upper-cased so that make's upper-case lookups match whatever case the
				// driver reports.
				sColumName = rsMeta.getColumnName(i).toUpperCase();
				// Reading by name returns the first column with that name, so duplicate names all
				// map to one value.
				value = rs.getString(sColumName);
				if(value == null)
					value = "";
				hm.put(sColumName,value);
				i--;
			}
		} catch (SQLException e) {
			// On a metadata or read error, the map keeps the columns already stored.
			e.printStackTrace();
		}
		return hm;
	}

}
