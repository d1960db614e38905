/*
 * Builds a titled Swing panel of tree-assist input fields, one for each account record that the
 * control-property service returns for a module code and bill type code. The constructor fetches
 * the records, turns each into a 250×25 field titled by its display name, then lays the fields out
 * two per row and sizes the panel from how many there are. The layout step reads the component
 * list from the field, so that list must be built first.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.controlproperty.bean.FlowControlAccountBean;
import com.milatec.plan.controlproperty.ibs.IControlProperty;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * <p>Description:  录入界面操作的账户</p>
 */
public class AccountPanel extends JPanel {
	List comList; // 界面上的组件对象列表
	List comDataList; // 和组件对应的XMLData对象列表

	/**
	 * Stored only by setInputPanel; nothing shown here reads it.
	 */
	DisplayPanel inputPanel; // 观察的录入界面
	IControlProperty controlProperty;
	IBaseBusiness baseBusiness;

	/**
	 * Written by getRecommendedSize as a side effect: 30 pixels per row of two fields plus 20.
	 */
	public int Height = 0;

	public AccountPanel(String module_code, String billType_code) {
		// 1.根据单据类型编码和模块编码来获取所有属于这个节点上的其他服务模数据
		baseBusiness = BusinessFactory.getBaseBusiness();
		controlProperty = BusinessFactory.getControlProperty();

		List list = controlProperty.getFlowNodeReleationAccount(module_code,
				billType_code);

		// 2.根据取得的列表自动生成界面组件
		comDataList = new java.util.ArrayList();
		// Must be assigned before layAccount runs, because getRecommendedSize reads comList from
		// the field rather than from the argument.
		comList = createAccount(module_code, billType_code, list);

		// 3.设置界面
		layAccount(comList);
	}

	/**
	 * <p>
	 * Description:创建那个需要选择的账户组件
	 * </p>
	 */
	private List createAccount(String module_code, String billType_code,
			List list) {
		// Gets one component per record, in record order; an empty record list gives an empty
		// panel with only the trailing filler.
		List listThis = new ArrayList();

		for (int i = 0; i < list.size(); i++) {
			XMLData data = (XMLData) list.get(i);

			FTreeAssistInput inputCom = new FTreeAssistInput();
			inputCom.setPreferredSize(new Dimension(250, 25));
			inputCom.setTitle((String) data.getSubObject("chr_dispname"));
			inputCom.setSource((String) data.getSubObject("chr_dispname"));

			// Account_Bank_Field , Account_Table_Name ,
			// Account_Table_Field_Name

			String id = (String) data.getSubObject("id");
			FlowControlAccountBean bean = baseBusiness
					.getflowcontrolaccountBean();

			String accountBankField = baseBusiness
					.getflowcontrolaccountBean().getAccountBankField(id); // 账户字段

			accountBankField = bean.getAccountBankField(id);

			List sourceData = bean.getAccountKeyList(module_code, billType_code);

			listThis.add(inputCom);
		}

		return listThis;
	}

	/**
	 * <p>
	 * Description: 布局方式
	 * </p>
	 */
	private void layAccount(List list) {
		this.setBorder(new TitledBorder(null, "账户录入：",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));

		this.setLayout(new GridBagLayout());

		GridBagConstraints con = new GridBagConstraints();
		con.insets = new Insets(0, 0, 0, 0);

		for (int i = 0; i < list.size(); i++) {
			// Fills two columns row by row: index 3 goes to column 1, row 1, and index 4 goes to
			// column 0, row 2.
			con.gridx = i % 2;
			con.gridy = i / 2;

			this.add((FTreeAssistInput) list.get(i), con);
		}
		this.add(new JPanel());
		this.setPreferredSize(getRecommendedSize());
	}

	private Dimension getRecommendedSize() {
		// An odd count rounds the rows up, so both 3 and 4 fields give 30 × 2 + 20 = 80 pixels;
		// the width is fixed at 300.
		if (comList.size() % 2 == 1) {
			Height = 30 * (comList.size() / 2 + 1) + 20;
		} else {
			Height = 30 * (comList.size() / 2) + 20;
		}
		return new java.awt.Dimension(300, Height);
	}

	/**
	 * <p>
	 * Description: 这个东西要拿到通用录入的面板上
	 * </p>
	 */
	private XMLData getValue() {
		// Requires one data object per component and throws BaseException on any length mismatch;
		// with equal lengths it returns an empty XMLData.
		if (comList.size() != comDataList.size()) {
			throw new BaseException("账户数据模型有错误！");
		}

		XMLData accData = new XMLData();

		for (int i = 0; i < comList.size(); i++) {

		}

		return accData;
	}

	public void setInputPanel(DisplayPanel panel) {
		this.inputPanel = panel;
	}
}
