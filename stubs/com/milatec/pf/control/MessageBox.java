// Stand-in for the platform's modal message box. type: 1 information, 2 question, other warning;
// buttons: 1 OK, 3 yes/no, 2 OK/cancel. result is 1 when OK/yes is chosen.
package com.milatec.pf.control;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.BorderFactory;

import com.milatec.pf.util.Global;

public class MessageBox extends JDialog {

	public int result;

	public MessageBox(String message, int type) {
		this(message, type, 1);
	}

	public MessageBox(String message, int type, int buttons) {
		this(Global.mainFrame, message, type, buttons);
	}

	public MessageBox(JFrame owner, String message, int type, int buttons) {
		super(owner, "提示", true);
		JLabel label = new JLabel("<html>" + (message == null ? "" : message.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>")) + "</html>");
		label.setIcon(UIManager.getIcon(type == 1 ? "OptionPane.informationIcon"
				: type == 2 ? "OptionPane.questionIcon" : "OptionPane.warningIcon"));
		label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JPanel south = new JPanel(new FlowLayout());
		south.add(button(buttons == 3 ? "是" : "确定", 1));
		if (buttons == 3)
			south.add(button("否", 0));
		else if (buttons != 1)
			south.add(button("取消", 2));
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	private JButton button(String text, final int value) {
		JButton b = new JButton(text);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = value;
				dispose();
			}
		});
		return b;
	}

	public int getResult() {
		return result;
	}
}
