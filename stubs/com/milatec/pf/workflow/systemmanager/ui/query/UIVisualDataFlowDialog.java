// Stand-in for the platform's workflow history dialog: shows, modally, the workflow log of one bill
// (table name, bill id) as the workflow service (bean "pf.workFlow") records it.
package com.milatec.pf.workflow.systemmanager.ui.query;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;

public class UIVisualDataFlowDialog extends JDialog {

	public UIVisualDataFlowDialog(String entityId, String tableName) {
		super(Global.mainFrame, "工作流日志", true);
		List log = ((IWorkFlowNew) SessionUtil.getServerBean("pf.workFlow")).getWfLogDTO(tableName, entityId);
		String[][] rows = new String[log == null ? 0 : log.size()][];
		for (int i = 0; i < rows.length; i++) {
			FWFLogDTO d = (FWFLogDTO) log.get(i);
			rows[i] = new String[] { d.getModule_name(), d.getStatus_name(), d.getOperation_name(),
					d.getOperation_user(), d.getOperation_date(), d.getRemark() };
		}
		JTable table = new JTable(rows, new String[] { "功能", "状态", "操作", "操作人", "时间", "备注" });
		table.setEnabled(false);
		JButton close = new JButton("关闭");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel south = new JPanel();
		south.add(close);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(700, 360);
		setLocationRelativeTo(Global.mainFrame);
		setVisible(true);
	}
}
