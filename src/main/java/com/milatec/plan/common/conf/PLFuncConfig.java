/*
 * Holds one module's plan-function configuration: header values (record id, module code and name,
 * bill type, bill code, sum type), lists of control elements, default-fill elements and
 * percentages, and two special SQL strings. loadConfigure fetches the stored record through
 * IPLFuncConfigBusiness and unpacks its XML configdata into these fields. Callers edit the fields
 * through the accessors, and saveConfigure turns them back into XML and saves them along with the
 * header. fillInDefaultData copies the default-fill elements into a caller's XMLData. The business
 * object comes from BusinessFactory on first use unless one is set.
 */
package com.milatec.plan.common.conf;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.conf.BusinessFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PLFuncConfig implements Serializable {

	private static final long serialVersionUID = -5070463457294213167L;

	/**
	 * ID串
	 */
	private String id = null;
	/**
	 * 模块ID串
	 */
	private String moduleId;

	/**
	 * 模块名称
	 */
	private String moduleName;

	/**
	 * 模块代码
	 */
	private String moduleCode;
	/**
	 * 控制要素设置List
	 */
	private List control;
	/**
	 * 控制要素设置List
	 */
	private List control1;

	/**
	 * 预留补入要素List
	 */
	private List defaultSet;

	/**
	 * 特殊SQL语句
	 */
	private String specialSql;

	/**
	 * 特殊SQL语句（第二组）
	 */
	private String specialSql1;

	/**
	 * 计划直接指标
	 */
	private XMLData planDirectAcc;

	/**
	 * 计划授权指标
	 */
	private XMLData planAccreditAcc;

	/**
	 * 百分比数字数据集合
	 */
	private List pencentList;

	/**
	 * 单据类型代码
	 */
	private String billtypeCode;

	/**
	 * Read from the stored record; its getter returns "0" while this is unset.
	 */
	private String billCode;

	/**
	 * Read from the stored record and passed back unchanged on save; its getter returns "" while
	 * this is unset.
	 */
	private String sumTypeId;

	/*
	 * 模块名称
	 */
	private String currentName = "";

	/*
	 * 控制要素科目级次
	 */
	private String coaForControl;

	/*
	 * 预留补入要素科目级次
	 */
	private String coaForDefault;

	/**
	 * Only stored and returned by its accessors here.
	 */
	private IDictionary dic;

	/**
	 * 计划配置Business
	 */
	private IPLFuncConfigBusiness funcBusiness;

	/**
	 * 模块代码
	 */
	private String currentCode;

	public PLFuncConfig() {
	}

	/**
	 * Sets both currentCode and moduleCode, resolves the module id from the code, then loads at
	 * once. loadConfigure then replaces moduleCode with the code in the stored record, if one is
	 * found.
	 */
	public PLFuncConfig(String currentCode) {
		this.currentCode = currentCode;
		this.moduleCode = currentCode;
		IPLFuncConfigBusiness business = BusinessFactory
				.getPLFuncConfigBusiness();
		moduleId = business.loadModuleId(currentCode);
		loadConfigure(moduleId);
	}
	/**
	 * Static helpers that delegate straight to a freshly obtained business object and need no
	 * loaded instance.
	 */
	public static List getModuleNames(){
		IPLFuncConfigBusiness business = BusinessFactory
				.getPLFuncConfigBusiness();
			return business.loadModuleName();
	}
	public static List getBilltypes(String moduleCode){
		IPLFuncConfigBusiness business = BusinessFactory
		.getPLFuncConfigBusiness();
		return business.loadBilltype(moduleCode);
	}
	public static List getBillCodes(String moduleCode){
		IPLFuncConfigBusiness business = BusinessFactory
		.getPLFuncConfigBusiness();
		return business.loadBillCode(moduleCode);
	}
	/**
	 * For each default-fill element, writes two keys into xml, built from its lowercased ele_code.
	 * For example, ele_code "AS" with chr_id "001" and chr_code "101" yields as_id=001 and
	 * as_code=101. Later elements with the same ele_code overwrite earlier ones. The same xml
	 * object is changed in place and returned; an empty or null defaultSet returns it untouched.
	 */
	public XMLData fillInDefaultData(XMLData xml) {
		if (defaultSet != null && defaultSet.size() > 0) {
			for (int i = 0; i < this.defaultSet.size(); i++) {
				XMLData xmlfill = (XMLData) defaultSet.get(i);
				xml.put(xmlfill.getSubObject("ele_code").toString()
						.toLowerCase()
						+ "_id", xmlfill.getSubObject("chr_id"));
				xml.put(xmlfill.getSubObject("ele_code").toString()
						.toLowerCase()
						+ "_code", xmlfill.getSubObject("chr_code"));
			}
		}
		return xml;
	}

	// 加载配置数据
	public void loadConfigure(String moduleId) {
		// The lists are reset before any early return, so after a call they are never null, even
		// when nothing is loaded. The coa and special SQL fields are not reset here.
		pencentList = new ArrayList();
		control = new ArrayList();
		control1 = new ArrayList();
		defaultSet = new ArrayList();
		if (moduleId == null || "".equals(moduleId)) {
			return;
		}
		if (funcBusiness == null) {
			funcBusiness = BusinessFactory.getPLFuncConfigBusiness();
		}
		String xmlData = "";
		// id is cleared first, so if no record is found it stays "" rather than keeping a previous
		// record's id.
		this.id = "";
		try {

			XMLData tempXml = funcBusiness
					.loadData(moduleId);
			if (tempXml == null)
				return;
			// Each header value is read with toString, so a missing key throws inside this try and
			// surfaces as the generic load-failure BaseException.
			this.id = tempXml.getSubObject("id").toString();
			this.moduleCode = tempXml.getSubObject("moduleCode").toString();
			this.currentName = tempXml.getSubObject("moduleName").toString();
			this.billtypeCode = tempXml.getSubObject("billtypeCode").toString();
			this.billCode = tempXml.getSubObject("billCode").toString();
			this.billtypeCode = tempXml.getSubObject("billtypeCode").toString();
			this.billCode = tempXml.getSubObject("billCode").toString();
			this.sumTypeId = tempXml.getSubObject("sumTypeId").toString();
			xmlData = tempXml.getSubObject("configdata").toString();
			this.moduleName = currentName;
		} catch (Exception e) {
			throw new BaseException("数据载入失败！");
		}
		if (xmlData != null && !xmlData.equals("")) {
			XMLData returnData = null;
			try {
				returnData = ParseXML.convertXmlToObj(xmlData);
			} catch (FileNotFoundException ee) {
				returnData = new XMLData();
				// The header fields are already set at this point, so this path leaves a
				// half-loaded configuration whose lists are empty.
				return;
			} catch (IOException eee) {
				throw new BaseException(eee);
			} catch (Exception es) {
				throw new BaseException(es);
			}
			// 百分比数字
			Object obj = returnData.getSubObject("pencentlist");
			// Both single and repeated elements must end up as a List. A lone XMLData is wrapped
			// in a one-element list, and a value of any other type is ignored, leaving the empty
			// list.
			if (obj instanceof XMLData) {
				List l = new ArrayList();
				l.add(obj);
				obj = l;
			}
			if (obj instanceof List)
				this.pencentList = (List) obj;
			// 预留补入要素
			obj = returnData.getSubObject("defaultSet");
			if (obj instanceof List) {
				// Unlike the other lists, defaultSet keeps the fresh list and copies the entries
				// into it.
				defaultSet.addAll((List) obj);
			} else if (obj != null) {
				defaultSet.add(obj);
			}

			// 控制要素设置

			obj = returnData.getSubObject("control");
			if (obj instanceof XMLData) {
				List l = new ArrayList();
				l.add(obj);
				obj = l;
			}
			if (obj instanceof List)
				this.control = (List) obj;
			else if (obj != null) {
				// A non-XMLData, non-List value is kept as a single entry in the fresh list.
				this.control.add(obj);
			}
			obj = returnData.getSubObject("control1");
			if (obj instanceof XMLData) {
				List l = new ArrayList();
				l.add(obj);
				obj = l;
			}
			if (obj instanceof List)
				this.control1 = (List) obj;
			else if (obj != null) {
				this.control1.add(obj);
			}
			// 科目级次

			this.coaForControl = (String) returnData
					.getSubObject("coaForControl");
			this.coaForDefault = (String) returnData
					.getSubObject("coaForDefault");

			this.specialSql = (String) returnData.getSubObject("specialSql");
			this.specialSql1 = (String) returnData.getSubObject("specialSql1");
			// An absent SQL entry becomes "", matching what the getters return.
			if (specialSql == null) {
				specialSql = "";
			}
			if (specialSql1 == null) {
				specialSql1 = "";
			}
		} else {
			return;
		}
	}

	// 保存配置数据
	public void saveConfigure() {
		if (funcBusiness == null) {
			funcBusiness = BusinessFactory.getPLFuncConfigBusiness();
		}
		// Only non-null strings are put, but the three lists are always put, even when empty.
		// pencentList is not written.
		XMLData returnData = new XMLData();
		// 科目要素
		if (coaForControl != null)
			returnData.put("coaForControl", coaForControl);
		if (coaForDefault != null)
			returnData.put("coaForDefault", coaForDefault);
		if (specialSql != null)
			returnData.put("specialSql", specialSql);
		if (specialSql1 != null)
			returnData.put("specialSql1", specialSql1);
		// 预留补入要素
		returnData.put("defaultSet", defaultSet);
		// 控制要素设置
		returnData.put("control", control);
		returnData.put("control1", control1);

		// 配置转换为xml串保存
		String xmlBlobnew = "";
		try {
			xmlBlobnew = ParseXML.convertObjToXml(returnData, "row");
			// The result is discarded. Parsing the freshly built XML makes a string that cannot be
			// read back fail here as a BaseException, before anything reaches saveData.
			ParseXML.convertXmlToObj(xmlBlobnew);
		} catch (IOException e) {
			throw new BaseException(e);
		} catch (Exception ee) {
			throw new BaseException(ee);
		}
		
		// The module id is resolved again from moduleCode, so a module code changed through
		// setModuleCode takes effect on save.
		this.moduleId = funcBusiness
		.loadModuleId(this.moduleCode);
		try {
			// The id returned by saveData replaces this.id and is the id passed on the next save.
			id = funcBusiness.saveData(xmlBlobnew, id,
					this.moduleId, this.moduleCode, this.moduleName,
					this.billtypeCode, this.billCode, this.sumTypeId);
		} catch (Exception e1) {
			throw new BaseException(e1);
		}
	}

	public String getBilltypeCode() {
		// This lazy default is written back into the field, so later saves also send "0". Most
		// other String getters below do the same with "".
		if (billtypeCode == null) {
			billtypeCode = "0";
		}
		return billtypeCode;
	}

	public void setBilltypeCode(String billtypeCode) {
		this.billtypeCode = billtypeCode;
	}

	public String getCoaForControl() {
		if (coaForControl == null) {
			coaForControl = "";
		}
		return coaForControl;
	}

	public void setCoaForControl(String coaForControl) {
		this.coaForControl = coaForControl;
	}

	public String getCoaForDefault() {
		if (coaForDefault == null) {
			coaForDefault = "";
		}
		return coaForDefault;
	}

	public void setCoaForDefault(String coaForDefault) {
		this.coaForDefault = coaForDefault;
	}

	public List getControl() {
		if (control == null) {
			control = new ArrayList();
		}
		return control;
	}

	public void setControl(List control) {
		this.control = control;
	}

	public List getControl1() {
		if (control1 == null) {
			control1 = new ArrayList();
		}
		return control1;
	}

	public void setControl1(List control) {
		this.control1 = control;
	}

	public String getCurrentCode() {
		return currentCode;
	}

	public void setCurrentCode(String currentCode) {
		this.currentCode = currentCode;
	}

	public String getCurrentName() {
		return currentName;
	}

	public void setCurrentName(String currentName) {
		this.currentName = currentName;
	}

	public List getDefaultSet() {
		if (defaultSet == null) {
			defaultSet = new ArrayList();
		}
		return defaultSet;
	}

	public void setDefaultSet(List defaultSet) {
		this.defaultSet = defaultSet;
	}

	public IDictionary getDic() {
		return dic;
	}

	public void setDic(IDictionary dic) {
		this.dic = dic;
	}

	public IPLFuncConfigBusiness getFuncBusiness() {
		return funcBusiness;
	}

	public void setFuncBusiness(IPLFuncConfigBusiness funcBusiness) {
		this.funcBusiness = funcBusiness;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModuleCode() {
		if (moduleCode == null) {
			moduleCode = "";
		}
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public List getPencentList() {
		if (pencentList == null) {
			pencentList = new ArrayList();
		}
		return pencentList;
	}

	public void setPencentList(List pencentList) {
		this.pencentList = pencentList;
	}

	public XMLData getPlanAccreditAcc() {
		return planAccreditAcc;
	}

	public void setPlanAccreditAcc(XMLData planAccreditAcc) {
		this.planAccreditAcc = planAccreditAcc;
	}

	public XMLData getPlanDirectAcc() {
		return planDirectAcc;
	}

	public void setPlanDirectAcc(XMLData planDirectAcc) {
		this.planDirectAcc = planDirectAcc;
	}

	public String getSpecialSql() {
		if (specialSql == null) {
			specialSql = "";
		}
		return specialSql;
	}

	public void setSpecialSql(String specialSql) {
		this.specialSql = specialSql;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleName() {
		if (moduleName == null) {
			moduleName = "";
		}
		return moduleName;
	}

	public String getBillCode() {
		if (billCode == null) {
			billCode = "0";
		}
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getSpecialSql1() {
		if (specialSql1 == null) {
			specialSql1 = "";
		}
		return specialSql1;
	}

	public void setSpecialSql1(String specialSql1) {
		this.specialSql1 = specialSql1;
	}

	/**
	 * @return the moduleId
	 */
	public String getModuleId() {
		if (moduleId == null) {
			moduleId = "";
		}
		return moduleId;
	}

	/**
	 * @param moduleId
	 *            the moduleId to set
	 */
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getSumTypeId() {
		if (sumTypeId == null) {
			sumTypeId = "";
		}
		return sumTypeId;
	}

	public void setSumTypeId(String sumTypeId) {
		this.sumTypeId = sumTypeId;
	}

}
