/*
 * Shows a modal dialog where the user types a short text, can keep it in a per-user history file,
 * and hands it back to the caller. The constructor builds the panel through initPanel and then
 * calls setVisible(true), which blocks because the dialog is modal, so the caller reads getText
 * and isFlag only after the dialog is disposed. The history file holds one entry per line with the
 * newest first: loadData reads it into a list, setData rewrites the whole file from a list, and
 * showData turns the list into a pick list that fills the text area. Confirm stores the text and
 * leaves flag true, while cancel or closing the window sets flag to false.
 */
package com.milatec.plan.suzhou.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PLSelfAdviceDialog extends FDialog {
	
	private static final long serialVersionUID = 5924047482421676676L;
	private JTextArea textArea; // 文本区
	private SpringLayout springLayout;
	/**
	 * Null until confirm succeeds; cancel and window close never set it, so a canceled dialog
	 * returns null from getText.
	 */
	private String text; //获取按确定后的文本内容
	/**
	 * Full path of the history file, set in initPanel before any listener that reads or writes it
	 * can fire.
	 */
	String checkAdvicePath;
	
	/**
	 * Starts true and only cancel or window close turn it false, so true after the dialog closes
	 * means it was confirmed.
	 */
	boolean flag = true; //判断是否取消

	
	public PLSelfAdviceDialog(JFrame parent, String title) throws IOException {
		super(parent);
		
		getContentPane().setLayout(new BorderLayout());
		
		initPanel();
		
		setSize(430, 232);
		Dimension dim = getToolkit().getScreenSize();
		// Centers the 430x232 dialog on screen, e.g. a 1920x1080 screen puts its top-left corner
		// at (745, 424).
		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
		setResizable(false);
		setModal(true);
		setTitle(title);
		// Blocks here until the dialog is disposed because it is modal, so all layout and
		// listeners must be set up before this call.
		setVisible(true);
	}
	
	/**********************************************************************************************
	 * 画面面板
	 *********************************************************************************************/
	public void initPanel() {
		String systemPath = System.getProperty("user.home");
		String separator = System.getProperty("file.separator");
		String userID = Global.user_code;
		String path = systemPath + separator +"milatecZF" + separator + userID + separator ;
		// Each user has a separate history file under user.home/milatecZF/<user_code>/.
		checkAdvicePath = path + "PLSelfAdvice.txt";// 意见保存的路径
		
		// The user's folder is created first, since createNewFile below throws IOException when
		// the parent directory does not exist.
		String catalog = systemPath + separator + "milatecZF" + separator + userID;
		File file = new File(catalog);
		if(!file.exists()){
			file.mkdirs();
		}
		
		JPanel panel = new JPanel();
		panel.setFont(new Font("", Font.PLAIN, 10));
		springLayout = new SpringLayout();
		panel.setLayout(springLayout);
		getContentPane().add(panel, BorderLayout.CENTER);
		
		// 定义文本域
		textArea = new JTextArea();// 属性配置
		textArea.setLineWrap(true); // 自动换行
		textArea.setText("");
		textArea.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		textArea.setPreferredSize(new Dimension(100, 100)); // 定义大小
		panel.add(textArea);
		
		// The text area spans y 5 to 160 and the full width less 5 pixels on each side; the
		// buttons share the row from y 165 to 190 below it, and the check box starts at 170.
		springLayout.putConstraint(SpringLayout.SOUTH, textArea, 160, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.EAST, textArea, -5, SpringLayout.EAST, panel);
		springLayout.putConstraint(SpringLayout.NORTH, textArea, 5, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.WEST, textArea, 5, SpringLayout.WEST, panel);
		
		// 清除按钮
		FButton btnSys = new FButton();
		btnSys.setFont(new Font("宋体", Font.PLAIN, 12));
		btnSys.setText("清除");
		btnSys.setBorderVisible(true);
		panel.add(btnSys);
		springLayout.putConstraint(SpringLayout.SOUTH, btnSys, 190, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.NORTH, btnSys, 165, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.EAST, btnSys, 80, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.WEST, btnSys, 5, SpringLayout.WEST, panel);
		
		// 回复/记录按钮
		FButton btnHistory = new FButton();
		btnHistory.setFont(new Font("宋体", Font.PLAIN, 12));
		btnHistory.setText("回复/记录");
		btnHistory.setBorderVisible(true);
		panel.add(btnHistory);
		springLayout.putConstraint(SpringLayout.SOUTH, btnHistory, 190, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.EAST, btnHistory, 168, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.NORTH, btnHistory, 165, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.WEST, btnHistory, 80, SpringLayout.WEST, panel);
		
		//确定按钮
		FButton btnConfirm = new FButton();
		btnConfirm.setFont(new Font("宋体", Font.PLAIN, 12));
		btnConfirm.setText("确定");
		btnConfirm.setBorderVisible(true);
		panel.add(btnConfirm);
		springLayout.putConstraint(SpringLayout.EAST, btnConfirm, 325, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.WEST, btnConfirm, 260, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.SOUTH, btnConfirm, 190, SpringLayout.NORTH,
				panel);
		springLayout.putConstraint(SpringLayout.NORTH, btnConfirm, 165, SpringLayout.NORTH, panel);
		
		//退出按钮
		FButton btnExit = new FButton();
		btnExit.setFont(new Font("宋体", Font.PLAIN, 12));
		btnExit.setText("取消");
		btnExit.setBorderVisible(true);
		panel.add(btnExit);
		springLayout.putConstraint(SpringLayout.SOUTH, btnExit, 190, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.NORTH, btnExit, 165, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.EAST, btnExit, 390, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.WEST, btnExit, 325, SpringLayout.WEST, panel);
		
		//保存记录复选框
		final JCheckBox CheckBox = new JCheckBox();
		CheckBox.setFont(new Font("宋体", Font.PLAIN, 12));
		CheckBox.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
			}
		});
		// Saving to history is on by default; confirm reads this box at click time.
		CheckBox.setSelected(true);
		CheckBox.setText("保存记录");
		panel.add(CheckBox);
		springLayout.putConstraint(SpringLayout.EAST, CheckBox, 255, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.WEST, CheckBox, 170, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.SOUTH, CheckBox, 190, SpringLayout.NORTH,
				panel);
		springLayout.putConstraint(SpringLayout.NORTH, CheckBox, 170, SpringLayout.NORTH, panel);
		
		// 如果意见保存的文件没有存在则自己创建
		File f = new File(checkAdvicePath);
		// On first use an empty history file is created so later loads find a file; a failure is
		// only printed and the dialog still opens.
		if (!f.exists()) {
			try {
				f.createNewFile();
				List list = new ArrayList();
				this.setData(list,checkAdvicePath);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		//清除
		btnSys.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// Shows the clear menu just below the button, 26 pixels down from its top-left
				// corner.
				showClear().show(e.getComponent(), 0, 26);
			}
		});
		
		/**
		 * 确定按钮:保存用户填写的文本内容到文件
		 */
		btnConfirm.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Line breaks are removed so the entry fits on one line of the history file, e.g.
				// "a\nb" becomes "ab"; a text made only of line breaks counts as empty.
				String text = textArea.getText().replaceAll("\n", "");
				// Empty text shows a warning and returns without dispose, so the dialog stays open
				// for another try.
				if (text.equals("")) {
					JOptionPane.showMessageDialog(((Component) e.getSource()), "请确认用途");
					return;
				} else {
					// 如果选择"保存记录"，保存到文件
					if (CheckBox.isSelected()) {
						try {
							List list = new ArrayList();
							File f = new File(checkAdvicePath);
							if (f.exists()) {// 文件存在
								list = loadData(checkAdvicePath);// 读出数据
								// New entries go to the top; an entry already present keeps its
								// old place and is not added twice.
								if (!list.contains(text)) {
									list.add(0, text);
								}
								setData(list,checkAdvicePath);// 将新的list保存到文件
							} else {// 文件不存在
								f.createNewFile();
								List firstList = new ArrayList();
								setData(firstList,checkAdvicePath);// 将新list保存到文件
								list = loadData(checkAdvicePath);// 读出数据
								if (!list.contains(text)) {
									list.add(0, text);
								}
								setData(list,checkAdvicePath);
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					// 是否保存
					if (CheckBox.isSelected()) {
						CheckBox.setSelected(true);
					} else {
						CheckBox.setSelected(false);
					}
				}
				// The text is handed back whether or not it was saved to history.
				setText(text); // 不是控制保存。每次设值
				dispose();// 关闭窗口
			}
		});
		
		//回复/记录
		btnHistory.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// Only a left click opens the history; other mouse buttons do nothing.
				if (e.getButton() == MouseEvent.BUTTON1) {
					try {
						List list = new ArrayList();
						File f = new File(checkAdvicePath);
						if (f.exists()) {// 文件存在
							list = loadData(checkAdvicePath);
						} else {
							f.createNewFile();
							List firstList = new ArrayList();
							setData(firstList,checkAdvicePath);// 将新list保存到文件
							list = loadData(checkAdvicePath);// 读出数据
						}
						JPopupMenu popHistory = new JPopupMenu();
						popHistory.setPopupSize(430, 150); // 弹出列表的大小
						JScrollPane roll = new JScrollPane(showData(list));
						popHistory.add(roll);// 回复/记录
						// The -82 x offset roughly cancels the button's 80-pixel left inset, so
						// the 430-wide popup, as wide as the dialog, starts near the panel's left
						// edge.
						popHistory.show(e.getComponent(), -82, 28);
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}

			}
		});
		
		//退出
		btnExit.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Cancel leaves text unset, so callers must check isFlag before using getText.
				flag = false;
				dispose();
			}
		});
		
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {// 弹出窗口关闭
				// Closing the window counts as cancel, the same as the cancel button.
				flag = false;
				PLSelfAdviceDialog.this.dispose();
			}
		});
		
		
	}
	
	// 按行读取保存在文件里面的数据内容
	public List loadData(String name) throws IOException {
		// Reads the file line by line into a list in file order; an empty file gives an empty
		// list, and a missing file makes FileReader throw FileNotFoundException, which callers
		// avoid by creating the file first.
		FileReader fr = new FileReader(name);
		BufferedReader br = new BufferedReader(fr);

		String Line = br.readLine();
		List list = new ArrayList();
		while (Line != null) {
			list.add(Line);
			Line = br.readLine();
		}

		fr.close();
		return list;
	}

	// 按行保存数据到文件
	public void setData(List list,String name) throws IOException {

		// FileWriter truncates the file, so each call replaces the whole history with the list,
		// one toString per line; an empty list leaves an empty file.
		FileWriter fw = new FileWriter(name);
		BufferedWriter bw = new BufferedWriter(fw);
		for (int i = 0; i < list.size(); i++) {
			bw.write(list.get(i).toString());
			bw.newLine();
		}
		bw.flush();
		fw.close();
	}

	/**
	 * Builds a pick list whose rows are shortened for display, while a selection still copies the
	 * full entry into the text area.
	 */
	public FList showData(final List list) {
		FList fList = new FList();
		List newList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			String oldStr = (String) list.get(i);
			String newStr = null;
			// Entries over 30 characters show their first 29 plus a dot marker: a 35-character
			// entry shows 29 characters and the marker, a 30-character one shows whole.
			if (oldStr.length() > 30) {
				newStr = oldStr.substring(0, 29) + "······";
			} else {
				newStr = oldStr;
			}
			newList.add(newStr);
		}
		fList.setListData(newList.toArray());

		fList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Rows in newList keep the order of list, so the selected index picks the
				// untruncated entry from the original list.
				textArea.setText(list.get(fList.getSelectedIndex()).toString());
			}
		});
		return fList;
	}

	// 清除菜单
	public JPopupMenu showClear() {
		JPopupMenu popHistory = new JPopupMenu();
		JMenuItem menu1 = new JMenuItem("清除文本");
		JMenuItem menu2 = new JMenuItem("清除记录");
		
		menu1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				textArea.setText("");
			}
		});
		
		menu2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Only a result of 1 from the message box goes on to wipe the history; any other
				// result leaves the file untouched.
				MessageBox box = new MessageBox("确定要删除所有历史记录吗?",2,3);
				box.setVisible(true);
				if (1 != box.getResult())
					return;
				else{
					try {
						File f = new File(checkAdvicePath);
						if (f.exists()) {// 文件存在
							// The file is deleted and recreated empty, and setData then writes an
							// empty list to it.
							f.delete();
						} 
						f.createNewFile();
						List firstList = new ArrayList();
						setData(firstList,checkAdvicePath);// 将新list保存到文件
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		
		popHistory.add(menu1);
		popHistory.add(menu2);
		return popHistory;
	}
	
	/**
	 * @return Returns the text.
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text The text to set.
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * 获取取消判断flag
	 * @return flag
	 */
	public boolean isFlag() {
		return flag;
	}

	/**
	 * @param flag The flag to set.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
}
