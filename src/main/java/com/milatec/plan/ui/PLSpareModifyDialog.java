/*
 * A non-modal dialog for setting the reserve fund limit in bulk, either for one level-1 unit
 * chosen from a tree input or for every unit at a chosen level. The constructor builds and shows
 * the dialog, and the two radio buttons switch which input is enabled. On confirm, the handler
 * builds a (code, amount, mode) triple, with mode "0" for by-department and "1" for by-level, and
 * passes it to modifyBatchEnterprise. It then reports the result, reloads the owning
 * DisplayPanel's current page on success, and disposes the dialog.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>
 * Title:预算单位 修改对话框
 * </p>
 *
 * <p>
 * Description: 可直接修改某个部门及其下属单位的最大预算额度
 * </p>
 */
public class PLSpareModifyDialog extends FDialog {
	private FButton saveBn;

	private FButton quitBn;
	private JRadioButton rdo;
	private JRadioButton byLevelRadio;
	
	private IDictionary dic;
	
	//业务层扩展对象
	private IBaseBusiness baseBusiness;

	//树形结构的选择控件
	private FTreeAssistInput budgetInput;
	
	private JLabel lab;
	
	private FComboBox level;
	
	//备用金限额
	FDecimalField money;	
	
	//上级面板
	private DisplayPanel panel;
	
	/**
	 * The given panel is kept so that a successful save can make it redisplay its current page.
	 */
	public PLSpareModifyDialog(DisplayPanel disPanel) {
		super(Global.mainFrame, "备用金额度批量修改", false);
		panel = disPanel;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initDialog();

	}

	/**
	 * 初始化对话框元素
	 */
	private void initDialog() {
		//初始化预算单位组件
		budgetInput = new FTreeAssistInput();
		//查询全部字段
		String[] strStar = { "*" };
		dic = ServiceFactory.getDictionary();
		// Loads every column of the level-1 units from the "en" element, ordered by code, as the
		// choices for the tree input.
		List list = dic.findEleValues("en", null, strStar, true, "", null,
				"and level_num = '1' order by chr_code");

		budgetInput.setData(list);

		budgetInput.setEnabled(true);
		budgetInput.setTitle("");
		budgetInput.setProportion(0.05f);
		budgetInput.setPreferredSize(new Dimension(250, 20));
		//级次
		level = new FComboBox();
		// The three options sit at indexes 0 to 2, which the confirm handler turns into level
		// numbers 1 to 3.
		level.setRefModel("1#一级单位+2#二级单位+3#三级单位");
		level.setSize(200, 50);
		// Starts disabled because the by-department radio starts selected, so only the tree input
		// is active.
		level.setEnabled(false);
		level.setPreferredSize(new Dimension(250, 20));
		level.setProportion(0.05f);
		//按部门选取
		JPanel basePanel = new JPanel();
		//级次选取
		JPanel levelPanel = new JPanel();
		
		//金额
		JPanel moneyPanel = new JPanel();
		
		//按钮
		JPanel btnPanel = new JPanel();
		
		
		//金额
		money = new FDecimalField();
		// The field starts at 0.00, so the amount is never null unless the field itself yields
		// null.
		money.setValue("0.00");
		money.setPreferredSize(new Dimension(250,20));
		money.setProportion(0.05f);
		lab = new JLabel("   金  额:");
		
		/**
		 * 增加单选键
		 */
		getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 20, 25));
		// Grouping the radios makes them mutually exclusive, so exactly one of the two branches in
		// the confirm handler runs.
		ButtonGroup group = new ButtonGroup();
		rdo = new JRadioButton("按部门",true);
		byLevelRadio = new JRadioButton("按级次");
		group.add(rdo);
		group.add(byLevelRadio);
		
		basePanel.setLayout(new FlowLayout());
		basePanel.add(rdo);
		basePanel.add(budgetInput);
		
		levelPanel.setLayout(new FlowLayout());
		levelPanel.add(byLevelRadio);
		levelPanel.add(level);
		
		moneyPanel.setLayout(new FlowLayout());
		moneyPanel.add(lab);
		moneyPanel.add(money);
		
		//确定按钮
		saveBn = new FButton();
		saveBn.setText("确定");
		saveBn.setBorderVisible(true);
		btnPanel.add(saveBn);
		//取消按钮
		quitBn = new FButton();
		quitBn.setText("取消");
		quitBn.setBorderVisible(true);
		btnPanel.add(quitBn);
		
		getContentPane().add(basePanel);
		getContentPane().add(levelPanel);
		getContentPane().add(moneyPanel);
		getContentPane().add(btnPanel);

		setLocation(500, 200);
		setSize(400, 300);
		setVisible(true);
		
		//==========================添加监听事件======================//
		//单选监听事件
		rdo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				budgetInput.setEnabled(true);
				level.setEnabled(false);
			}
		});
		
		byLevelRadio.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				budgetInput.setEnabled(false);
				level.setEnabled(true);
			}
		});
		
		//"确定"增加监听事件
		saveBn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//所选预算单位,级次
				String chr_code = null;
				String code = null;
				//定义事务操作是否成功的标志
				boolean success = false;
				// The business object is fetched on the first confirm only and reused afterwards.
				if (baseBusiness == null) {
					baseBusiness = BusinessFactory.getBaseBusiness();
				}
				
				//按部门
				if(rdo.isSelected()){
					XMLData data = budgetInput.getSelectedData();
					// Without a selected unit there is no code to send, so the handler stops and
					// leaves the dialog open.
					if(data == null){
						PlatformTools.showFailDialog("请选择要修改的部门");
						return;
					}
					chr_code = (String)data.getSubObject("chr_code");
					// Mode "0" tells the business call that chr_code holds a unit code.
					code = "0"; 
				}
				//按级次
				else if(byLevelRadio.isSelected()){
					// Converts the combo index to a level number. For example, picking the
					// second-level entry gives index 1, so chr_code is "2" with mode "1".
					chr_code = String.valueOf(level.getSelectedIndex()+1);
					code = "1";
				}
				//金额
				if(money.getValue()!=null){
					String amt = money.getValue().toString();
					success = baseBusiness.modifyBatchEnterprise(chr_code,amt,code);
					if(success){
						PlatformTools.showSuccessDialog("更新成功!");
						//更新界面的显示
						panel.onJumpCurrentPage();
					}else{
						// A failed update is reported as possibly caused by a new limit lower than
						// the enabled amount.
						PlatformTools.showFailDialog("更新失败!可能存在修改限额小于启用额度的情况。");
					}
					dispose();
				}else{
					PlatformTools.showFailDialog("请先填写要维护的备用金数额。");
				}
			}
		});

		//"取消"增加监听事件
		quitBn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		//===========================监听事件添加完毕====================//
	}
}
