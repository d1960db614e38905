/*
 * Shows a modal dialog where a reviewer types or picks an opinion for a list of selected records.
 * The dialog shows each record's number and amount, with the amounts summed below. Past opinions
 * are kept as one-entry-per-line text files in a per-user folder. Two history files exist, and the
 * dialog title picks which one is used: "审核意见" selects the checkAdvice file, and any other title
 * selects the returnAdvice file. loadData reads a file into a list and setData rewrites it, and
 * both the history popup and the confirm button go through them. Confirming stores the text in a
 * field that getText returns once the dialog has been closed.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

/**
 * Every control and listener is built in initPanel; the fields below are shared between those
 * listeners and the file helpers.
 */
public class PLCheckAdvice extends FDialog{

	private static final long serialVersionUID = 5924047482421676676L;
	private FTable table;
	private JTextArea textArea;
	private SpringLayout springLayout;
	/**
	 * Compared against "审核意见" in each listener to choose the history file and its default entries.
	 */
	String title;
	/**
	 * Set only by the confirm button, so it stays null when the dialog closes any other way.
	 */
	private String text;
	/**
	 * Absolute paths built in initPanel and ending in the file name, e.g. <home>/milatecZF/<user
	 * code>/checkAdvice.txt.
	 */
	String checkAdvicePath;
	String returnAdvicePath;
	private String checkSysPath;

	/**
	 * The modal flag is set and setVisible is the last step, so code after the constructor call
	 * normally runs once the dialog is disposed, and can then read getText.
	 */
	public PLCheckAdvice(JFrame parent,String title,List selectList) throws IOException{
		super(parent);
		this.getContentPane().setLayout(new BorderLayout());
		this.initPanel(title,selectList);
		Dimension dim = this.getToolkit().getScreenSize();
		// The free screen space is divided by 4 rather than 2, which places the dialog toward the
		// upper left rather than centred; the size is only set afterwards.
		this.setLocation((dim.width -this.getWidth())/4,(dim.height-this.getHeight())/4);
		this.setResizable(false);// 设置为不允许改变大小
		this.setModal(true);
		this.setTitle(title);
		this.setSize(400, 434);
		this.setVisible(true);
	}

	/**
	 * Builds the per-user folder <user.home>/milatecZF/<Global.user_code>/, creating it if
	 * absent, then lays out the fixed 400x434 dialog.
	 */
	public void initPanel(String title,List selectList) {
		//判断路径是否存在
		this.title = title;
		String systemPath = System.getProperty("user.home");
		String separator = System.getProperty("file.separator");
		String userID = Global.user_code;
		// The trailing separator lets the three file names below be appended directly.
		String path =new StringBuffer().append(systemPath).append(separator).append("milatecZF").append(separator).append(userID).append(separator).toString();

		this.checkAdvicePath = new StringBuffer().append(path).append("checkAdvice.txt").toString();
		this.returnAdvicePath = new StringBuffer().append(path).append("returnAdvice.txt").toString();
		this.checkSysPath =new StringBuffer().append(path).append("checkSys.txt").toString();

		// Uses the same folder without a trailing separator; mkdirs creates both milatecZF and the
		// user folder, and this must run before any history file is created below.
		String catalog = new StringBuffer().append(systemPath).append(separator).append("milatecZF").append(separator).append(userID).toString();
		File file = new File(catalog);
		if(!file.exists()){
			file.mkdirs();
		}

		JPanel panel = new JPanel();
		panel.setFont(new Font("", Font.PLAIN, 10));
		springLayout = new SpringLayout();
		panel.setLayout(springLayout);
		getContentPane().add(panel, BorderLayout.CENTER);

		textArea = new JTextArea();
		textArea.setLineWrap(true);
		// The prefilled opinion depends on the title, so the user can confirm at once without
		// typing.
		if(title.equals("审核意见")){
			textArea.setText("审核通过");
		}else{
			textArea.setText("审核不通过");
		}
		textArea.setBorder(new TitledBorder(null,"", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null,null));
		textArea.setPreferredSize(new Dimension(100, 100));
		panel.add(textArea);
		// Every constraint is an offset from the panel's north or west edge; the text area spans y
		// 5 to 215 and stays 5 px inside the right edge.
		springLayout.putConstraint(SpringLayout.SOUTH, textArea, 215, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.EAST, textArea, -5, SpringLayout.EAST, panel);
		springLayout.putConstraint(SpringLayout.NORTH, textArea, 5, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.WEST, textArea, 5, SpringLayout.WEST, panel);

		final FButton btnSys = new FButton();
		btnSys.setFont(new Font("宋体", Font.PLAIN, 12));
		btnSys.setText("清除");
		btnSys.setBorderVisible(true);
		panel.add(btnSys);
		// The buttons share the row y 366 to 391 and are placed side by side through their west
		// and east offsets, e.g. 5 to 80 and then 80 to 155.
		springLayout.putConstraint(SpringLayout.SOUTH, btnSys, 391, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.NORTH, btnSys, 366, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.EAST, btnSys, 80, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.WEST, btnSys, 5, SpringLayout.WEST, panel);

		final FButton btnHistory = new FButton();
		btnHistory.setFont(new Font("宋体", Font.PLAIN, 12));
		btnHistory.setText("回复/记录");
		btnHistory.setBorderVisible(true);
		panel.add(btnHistory);
		springLayout.putConstraint(SpringLayout.SOUTH, btnHistory, 391, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.EAST, btnHistory, 155, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.NORTH, btnHistory,366,SpringLayout.NORTH,panel);
		springLayout.putConstraint(SpringLayout.WEST, btnHistory, 80, SpringLayout.WEST, panel);

		final FButton btnConfirm = new FButton();
		btnConfirm.setFont(new Font("宋体", Font.PLAIN, 12));
		btnConfirm.setText("确定");
		btnConfirm.setBorderVisible(true);
		panel.add(btnConfirm);
		springLayout.putConstraint(SpringLayout.EAST, btnConfirm, 325, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.WEST, btnConfirm, 260, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.SOUTH, btnConfirm, 391, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.NORTH, btnConfirm, 366, SpringLayout.NORTH, panel);

		final FButton btnExit = new FButton();
		btnExit.setFont(new Font("宋体", Font.PLAIN, 12));
		btnExit.setText("取消");
		btnExit.setBorderVisible(true);
		panel.add(btnExit);
		springLayout.putConstraint(SpringLayout.SOUTH, btnExit, 391, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.NORTH, btnExit, 366, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.EAST, btnExit, 391, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.WEST, btnExit, 326, SpringLayout.WEST, panel);

		// Starts selected, and its listener does nothing; its state is read only when confirm is
		// pressed.
		final JCheckBox CheckBox = new JCheckBox();
		CheckBox.setFont(new Font("宋体", Font.PLAIN, 12));
		CheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			}
		});
		CheckBox.setSelected(true);
		CheckBox.setText("保存记录");
		panel.add(CheckBox);
		springLayout.putConstraint(SpringLayout.EAST, CheckBox, 258, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.WEST, CheckBox, 160, SpringLayout.WEST, panel);
		springLayout.putConstraint(SpringLayout.SOUTH, CheckBox, 389, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.NORTH, CheckBox, 368, SpringLayout.NORTH, panel);

		// Seeds this file with the two default opinions, but only when it does not yet exist.
		File f = new File(this.checkSysPath);
		if(!f.exists()){
			try {
				f.createNewFile();
				List list = new ArrayList();
				list.add(0,"审核通过");
				list.add(1,"审核不通过");
				this.setData(list,this.checkSysPath);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		File f1 = new File(this.returnAdvicePath);
		if(!f1.exists()){
			try {
				f.createNewFile();
				List list = new ArrayList();
				list.add(0,"审核不通过");
				this.setData(list,this.returnAdvicePath);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		//清除文本
		btnSys.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				JPopupMenu popHistory = showClear();
				popHistory.show(e.getComponent(),0, 26);
			}
		});

		//确定
		btnConfirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Newlines are stripped so the opinion occupies a single line of the history file,
				// because loadData treats each line as one entry.
				String text = textArea.getText().replaceAll("\n", "");
				// An opinion that is empty after stripping shows a prompt and keeps the dialog
				// open without setting the result.
				if(text.equals("")){
					JOptionPane.showMessageDialog((Component)e.getSource(),"请填写意见");
					return ;
				}
				if(CheckBox.isSelected()){//保存记录
					try {
						List list  = new ArrayList();
						// In this file the two defaults sit at indexes 0 and 1, so a new opinion
						// goes in at index 2 and appears right after them. contains does an exact
						// string match, so a repeated opinion is not stored twice.
						if(title.equals("审核意见")){
							File f = new File(checkAdvicePath);
							if(f.exists()){
								list = loadData(checkAdvicePath);
								if(!list.contains(text)){
									list.add(2,text);
								}
								setData(list,checkAdvicePath);
							}else{
								// A missing file is first written with the defaults and then read
								// back, so the same insert logic applies as in the existing-file
								// branch.
								f.createNewFile();
								List firstList = new ArrayList();
								firstList.add(0,"审核通过");
								firstList.add(1,"审核不通过");
								setData(firstList,checkAdvicePath);
								list = loadData(checkAdvicePath);
								if(!list.contains(text)){
									list.add(2,text);
								}
								setData(list,checkAdvicePath);
							}

						}else{
							File f = new File(returnAdvicePath);
							if(f.exists()){
								list = loadData(returnAdvicePath);
								if(!list.contains(text)){
									// The return file holds a single default, so a new opinion
									// goes in at index 1.
									list.add(1,text);
								}
								setData(list,returnAdvicePath);
							}else{
								f.createNewFile();
								List firstList = new ArrayList();
								firstList.add(0, "审核不通过");
								setData(firstList,returnAdvicePath);
								list = loadData(returnAdvicePath);
								if(!list.contains(text)){
									list.add(1,text);
								}
								setData(list,returnAdvicePath);
							}
						}


					} catch (IOException e1) {
						e1.printStackTrace();
					}
					CheckBox.setSelected(true);
				}else{//不保存记录
					CheckBox.setSelected(false);
				}
				// The text is stored before dispose so the caller can read it through getText
				// after the modal dialog closes.
				setText(text);
				dispose();
			}
		});

		//回复历史
		btnHistory.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				// Button 1 is the left mouse button, so other clicks do not open the history.
				if(e.getButton() == 1){//区分鼠标左右键
					try {
						List list = new ArrayList();
						if(title.equals("审核意见")){
							File f = new File(checkAdvicePath);
							if(f.exists()){
								list = loadData(checkAdvicePath);
							}else{
								f.createNewFile();
								List firstList = new ArrayList();
								firstList.add(0, "审核通过");
								firstList.add(1, "审核不通过");
								setData(firstList,checkAdvicePath);
								list = loadData(checkAdvicePath);
							}

						}else{
							File f = new File(returnAdvicePath);
							if(f.exists()){
								list = loadData(returnAdvicePath);
							}else{
								f.createNewFile();
								List firstList = new ArrayList();
								firstList.add(0, "审核不通过");
								setData(firstList,returnAdvicePath);
								list = loadData(returnAdvicePath);
							}
						}

						// The popup has a fixed size of 398 x 150. Its x offset of -82 from a
						// button whose west edge is at 80 puts it near the panel's left edge.
						JPopupMenu popHistory = new JPopupMenu();
						popHistory.setPopupSize(398, 150);
						// Picking an entry in the list replaces the text area with that entry's
						// full text (see showData).
						JScrollPane roll = new JScrollPane(showData(list));
						popHistory.add(roll);
						popHistory.show(e.getComponent(),-82, 28);

					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		});

		//取消
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		// Column ids are keys looked up in each XMLData row.
		table = new FTable();
		table.setData(selectList);

		FBaseTableColumn accountNumColumn = new FBaseTableColumn();
		accountNumColumn.setTitle("申请单号");
		accountNumColumn.setWidth(160);
		accountNumColumn.setId("voucher_no");
		// Only the first record is checked: if its voucher_no is null or empty, every row shows
		// bill_no instead.
		if(selectList!=null && selectList.size()>0){
			XMLData xmlData = (XMLData) selectList.get(0);
			Object vou = xmlData.get("voucher_no");
			if(vou==null||vou.equals("")){
				accountNumColumn.setId("bill_no");
			}
		}
		table.addColumn(accountNumColumn);

		FBaseTableColumn payMoneyColumn = new FBaseTableColumn();
		payMoneyColumn.setFormat("decimal");
		payMoneyColumn.setTitle("申请金额");
		payMoneyColumn.setWidth(160);
		payMoneyColumn.setId("plan_money");
		table.addColumn(payMoneyColumn);

		panel.add(table);
		springLayout.putConstraint(SpringLayout.SOUTH, table, 330, SpringLayout.NORTH, panel);
		springLayout.putConstraint(SpringLayout.EAST, table, 0, SpringLayout.EAST, textArea);
		springLayout.putConstraint(SpringLayout.NORTH, table, 5, SpringLayout.SOUTH, textArea);
		springLayout.putConstraint(SpringLayout.WEST, table, 5, SpringLayout.WEST, panel);

		JLabel label = new JLabel();
		label.setText("金额合计:");
		panel.add(label);
		springLayout.putConstraint(SpringLayout.SOUTH, label,360,SpringLayout.NORTH,panel);
		springLayout.putConstraint(SpringLayout.EAST, label,95,SpringLayout.WEST,panel);
		springLayout.putConstraint(SpringLayout.NORTH, label,340,SpringLayout.NORTH,panel);
		springLayout.putConstraint(SpringLayout.WEST, label,30,SpringLayout.WEST,panel);

		JLabel lblAll = new JLabel();
		panel.add(lblAll);
		springLayout.putConstraint(SpringLayout.SOUTH, lblAll,360,SpringLayout.NORTH,panel);
		springLayout.putConstraint(SpringLayout.EAST, lblAll,230,SpringLayout.WEST,panel);
		springLayout.putConstraint(SpringLayout.NORTH, lblAll,340,SpringLayout.NORTH,panel);
		springLayout.putConstraint(SpringLayout.WEST, lblAll,105,SpringLayout.WEST,panel);

		// Each plan_money value is parsed as a double and added as a BigDecimal. For example, 12.5
		// and 7.25 sum to 19.75, and the label then shows "19.75 元".
		float all = 0;
		BigDecimal allmoney = new BigDecimal(all);
		for (int i = 0; i < selectList.size(); i++) {
			XMLData date = (XMLData) selectList.get(i);
			BigDecimal money = new BigDecimal(Double.parseDouble(date.get("plan_money").toString()));
			allmoney = allmoney.add(money);
		}
		// Exactly two fraction digits are shown, with grouping from the default locale, e.g.
		// 1234.5 becomes 1,234.50 where commas group thousands.
		NumberFormat cFormat = NumberFormat.getNumberInstance();
		cFormat.setMaximumFractionDigits(2);
		cFormat.setMinimumFractionDigits(2);

		lblAll.setText(new StringBuffer().append(cFormat.format(allmoney)).append(" 元").toString());

	}

	//从文件逐行读取记录到List
	public List loadData(String name) throws IOException{
		// Each line becomes one string without its line terminator, and an empty file gives an
		// empty list. Callers check that the file exists first, because FileReader throws on a
		// missing file.
		FileReader fr = new FileReader(name);
		BufferedReader br = new BufferedReader(fr);
		String Line = br.readLine();
		List list = new ArrayList();
		while(Line != null){
			list.add(Line);
			Line = br.readLine();
		}
		fr.close();
		return list;
	}

	//将List中的记录逐行写入文件
	public void setData(List list,String name) throws IOException{
		// FileWriter without append truncates the file, so the list replaces the whole history.
		// Each element's toString is written followed by the platform line separator.
		FileWriter fw = new FileWriter(name);
		BufferedWriter bw = new BufferedWriter(fw);
		for(int i=0;i<list.size();i++){
			bw.write(list.get(i).toString());
			bw.newLine();
		}
		// The flush is needed because closing fw directly would not push out text still buffered
		// in bw.
		bw.flush();
		fw.close();
	}

	//将List对象显示在FList中
	public FList showData(final List list){
		final FList fList =new FList();
		List newList = new ArrayList();

		// Entries longer than 30 characters show only their first 29 characters plus a dot marker.
		// A 30-character entry is shown whole.
		for(int i=0;i<list.size();i++){
			String oldStr = (String) list.get(i);
			String newStr = null;
			if(oldStr.length() > 30){
				newStr = new StringBuffer().append(oldStr.substring(0, 29)).append("······").toString(); //显示在FList里的样子
			}else{
				newStr = oldStr;
			}
			newList.add(newStr);
		}
		fList.setListData(newList.toArray()); //在FList里设置显示的数据
		// Display rows are built in the same order as list, so the selected index picks the
		// untruncated original text.
		fList.addListSelectionListener(new ListSelectionListener(){//选中记录时将完整内容填入文本框
			public void valueChanged(ListSelectionEvent e) {
				textArea.setText(list.get(fList.getSelectedIndex()).toString());
			}
		});
		return fList;
	}

	//清除文本的按钮下拉框
	public JPopupMenu showClear(){
		JPopupMenu popHistory = new JPopupMenu();
		JMenuItem menu1 = new JMenuItem("清除文本");
		JMenuItem menu2 = new JMenuItem("清除记录");
		menu1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				textArea.setText("");
			}
		});
		menu2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Any result other than 1 leaves the history files untouched.
				MessageBox box = new MessageBox("确定要删除所有历史记录吗?", 2, 3);
				box.setVisible(true);
				if(1 != box.getResult()) {
					return;
				}
				try{
					// The approval history is reset to just its two defaults.
					if(title.equals("审核意见")){
						File f = new File(checkAdvicePath);
						if(f.exists()){
							f.delete();
						}
						f.createNewFile();
						List firstList = new ArrayList();
						firstList.add(0,"审核通过");
						firstList.add(1,"审核不通过");
						setData(firstList,checkAdvicePath);
					}else{
						// An existing return history is deleted. The history button recreates it
						// with its single default the next time it is used.
						File f = new File(returnAdvicePath);
						if(f.exists()){
							f.delete();
						}else{
							f.createNewFile();
							List firstList = new ArrayList();
							firstList.add(0,"审核不通过");
							setData(firstList,returnAdvicePath);
						}
					}
				}catch(IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		popHistory.add(menu1);
		popHistory.add(menu2);
		return popHistory;
	}

	/**
	 * Returns null unless the confirm button accepted a non-empty opinion.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
