/*
 * Declares the control-property operations. BillTypePanel gets an implementation through
 * BusinessFactory.getControlProperty() and reads each loadSysBillType element as XMLData with code
 * and name keys. The lists are raw, so each implementation decides the element types.
 */
package com.milatec.plan.controlproperty.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/** 控制属性业务接口：打印报表、单据合并规则、流程节点与账户关系 */
public interface IControlProperty {

	public List loadRFConfigByBillTypeId(String billTypeId);

	public boolean savePFConfig(String billTypeId, List rows);

	public List loadUniteBillRuleList(String billTypeCode);

	public List doLoadNodeTreeList();

	public List getFlowNodeReleationAccount(String moduleCode, String billTypeCode);

	public String doInsertReleationProperty(List rows);

	public boolean doDeleteReleationProperty(List rows);

	public List loadEleAccountType();

	public List loadSysBillType();

	public XMLData turnListoXmldata(List list, String key);
}
