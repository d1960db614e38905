/*
 * Holds one batch-input rule: a named configuration stored as an XML string under the "plan_set"
 * kind through the batch configure business, and applies it to voucher records. loadConfigure
 * fetches and parses that XML into the control list, the default element set, the share list and
 * the direct and authorized payment settings rows, and saveConfigure writes the same keys back as
 * a "row" document. getControlWhere turns the control list into "in" conditions on a query, and
 * fillInDefaultData copies default elements into a record. fillInAccData fills payer and payee
 * account fields according to the record's pk_code, using dictionary lookups and reporting each
 * failure in a dialog. Business and dictionary services are obtained from factories on first use
 * and then reused.
 */
package com.milatec.plan.common.conf;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ibs.IBatchConfigureBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Getters for string, list and XMLData fields replace a null field with an empty value and store
 * it. A getter call therefore changes later null checks that read the fields directly, such as
 * those in fillInAccData and saveConfigure.
 */
public class BatchInputConfigure implements Serializable {
	/**
     * generated serialVersionUID
     */
    private static final long serialVersionUID = 3794014801574050623L;

    /**
     * Storage key of the loaded rule. loadConfigure clears it to "" and then fills it,
     * saveConfigure replaces it with the key returned by saveData, and isExistsCodeOrName passes
     * it on.
     */
    private String id = null;

	private String name;

	private String code;

	/**
	 * Each entry is a HashMap from an element code to its selected values. getControlWhere reads
	 * each value as one XMLData with chr_code, a List of such rows, or an XMLData whose values are
	 * such rows.
	 */
	private List control;

	/**
	 * XMLData rows that carry either remark, or ele_code with chr_id and chr_code; see
	 * fillInDefaultData.
	 */
	private List defaultSet;

	private String specialSql;
    
    private String canculateMethod;
    
    /**
     * Settings row for direct payment, read through keys such as paySetType, gainSetType,
     * payAccType, gainAccType and the default account fields. While it is null, fillInAccData
     * skips the direct branch.
     */
    private XMLData planDirectAcc;
    
    /**
     * Settings row for authorized payment, used like planDirectAcc. checkDefaultAcc recognises it
     * by reference.
     */
    private XMLData planAccreditAcc;

	private List pencentList;

	private String billTypeCode;

	/**
	 * Obtained from BusinessFactory on first use by each method that needs it, then reused.
	 */
	private IBatchConfigureBusiness batchBusiness;

	/**
	 * Fetched lazily by getAutoAccValue only.
	 */
	private IBaseBusiness baseBusiness;

	/**
	 * Returned by getRuleCode. Only the constructors set it; loadConfigure refreshes currentName
	 * but not this field.
	 */
	private String currentCode;

	private String currentName = "";

	private String coaForControl;

	private String coaForDefault;

	/**
	 * -1 means no scheme is chosen; saveConfigure then omits the key. loadConfigure changes it
	 * only when the stored XML has a point entry.
	 */
	private int point = -1;

	private boolean isInsertByMonth = false;
    
    /**
     * Fetched lazily by getAutoAccValue. doGainReference and doPayReference fetch their own
     * dictionary instead.
     */
    private IDictionary dic;

	/**
	 * 默认构造函数
	 */
	public BatchInputConfigure() {
		// getRuleNames() queries the business on every call. With at least one rule, the code and
		// name are cleared and loadConfigure("") only resets the three lists, because an empty
		// code returns before any load.
		if (getRuleNames().size() > 0) {
			currentCode = "";
			currentName = "";
			loadConfigure(currentCode);
		}
	}

	public BatchInputConfigure(boolean isToLoad) {
		if (isToLoad) {
			if (getRuleNames().size() > 0) {
				// The first rule's code and name become current, but loadConfigure is then called
				// with "", so only the lists are reset and that rule's content is not loaded. Each
				// read here queries getRuleNames() again.
				currentCode = ((XMLData) getRuleNames().get(0))
						.getSubObject("code").toString();
				currentName = ((XMLData) getRuleNames().get(0))
						.getSubObject("name").toString();
			}
			loadConfigure("");
		}
	}

	/**
	 * 根据结构代码生成结构对象
	 * 
	 * @param code
	 *            结构代码
	 */
	public BatchInputConfigure(String code) {
		// loadConfigure sets currentName from the stored row. A null or empty code loads nothing.
		currentCode = code;
		loadConfigure(code);
	}

	/**
	 * 获取结构主键
	 * 
	 * @return id
	 */
	public String getId() {
		// A null key is replaced by "" and stored. The other string getters below follow the same
		// pattern.
		if (id == null)
			id = "";
		return id;
	}

	/**
	 * 获取结构名称
	 * 
	 * @return name
	 */
	public String getName() {
		if (name == null)
			name = "";
		return name;
	}

	/**
	 * 获取编码值
	 * 
	 * @return code
	 */
	public String getCode() {
		if (code == null)
			code = "";
		return code;
	}

	/**
	 * 设置计算方法描述
	 * 
	 * @param value
	 */
	public void setCanculateMethod(String value) {
		this.canculateMethod = value;
	}

	/**
	 * 获取计算方法描述
	 * 
	 * @return canculateMethod
	 */
	public String getCanculateMethod() {
		return canculateMethod;
	}

	/**
	 * 获取控制要素集
	 * 
	 * @return control
	 */
	public List getControl() {
		// Returns the field itself, so callers that add to the list change the configuration
		// directly.
		if (control == null) {
			control = new ArrayList();
		}
		return control;
	}

	/**
	 * 获取默认要素集
	 * 
	 * @return defaultSet
	 */
	public List getDefaultSet() {
		if (defaultSet == null) {
			defaultSet = new ArrayList();
		}
		return defaultSet;
	}
    
    /**
     * 设置按份额录入时临时保存的份额列表
     * @param list
     */
    public void setPencentage(List list) {
        // Kept by reference and written as pencentlist by saveConfigure.
        this.pencentList = list;
    }

	/**
	 * 获取按份额录入时临时保存的份额列表
	 * 
	 * @return pencentList
	 */
	public List getPencentage() {
		if (pencentList == null) {
			pencentList = new ArrayList();
		}
		return pencentList;
	}

	/**
	 * 获取单据种类代码
	 * 
	 * @return billTypeCode
	 */
	public String getBillTypeCode() {
		if (billTypeCode == null)
			billTypeCode = "";
		return billTypeCode;
	}

	/**
	 * 设置结构主键
	 * 
	 * @param nid
	 */
	public void setId(String nid) {
		this.id = nid;
	}

	/**
	 * 设置结构名称
	 * 
	 * @param nname
	 */
	public void setName(String nname) {
		this.name = nname;
	}

	/**
	 * 设置控制要素集
	 * 
	 * @param controlList
	 */
	public void setControl(List controlList) {
		control = controlList;
	}

	/**
	 * 设置特殊条件
	 * 
	 * @param value
	 */
	public void setSepcialSql(String value) {
		this.specialSql = value;
	}

	/**
	 * 获取特殊条件
	 * 
	 * @return specialSql
	 */
	public String getSepcialSql() {
		if (specialSql == null) {
			specialSql = "";
		}
		return specialSql;
	}

	/**
	 * 设置默认要素集
	 * 
	 * @param defaultList
	 */
	public void setDefaultSet(List defaultList) {
		defaultSet = defaultList;
	}

	/**
	 * 获取按月分录旗标。
	 * 
	 * @return isInsertByMonth
	 */
	public boolean isInsertByMonth() {
		return isInsertByMonth;
	}

	/**
	 * 设置按月分录旗标。
	 * 
	 * @param flag
	 */
	public void setIsInsertByMonth(boolean flag) {
		isInsertByMonth = flag;
	}

	/**
	 * 设置单据种类编码值
	 * 
	 * @param billCode
	 */
	public void setBillTypeCode(String billCode) {
		billTypeCode = billCode;
	}

	/**
	 * 设置 直接支付 科目默认属性行
	 * 
	 * @param data
	 */
	public void setPlanDirectAcc(XMLData data) {
		// A non-null row enables the direct branch of fillInAccData.
		planDirectAcc = data;
	}

	/**
	 * 获取 直接支付 科目默认属性行
	 * 
	 * @return planDirectAcc
	 */
	public XMLData getPlanDirectAcc() {
		// Creating an empty row here makes the field non-null. fillInAccData then takes this
		// branch with an empty settings row, which leaves the record unchanged.
		if (planDirectAcc == null) {
			planDirectAcc = new XMLData();
		}
		return planDirectAcc;
	}

	/**
	 * 设置 授权支付 科目默认属性行
	 * 
	 * @param data
	 */
	public void setPlanAccreditAcc(XMLData data) {
		planAccreditAcc = data;
	}

	/**
	 * 获取 授权支付 科目默认属性行
	 * 
	 * @return planAccreditAcc
	 */
	public XMLData getPlanAccreditAcc() {
		if (planAccreditAcc == null) {
			planAccreditAcc = new XMLData();
		}
		return planAccreditAcc;
	}

	/**
	 * 设置控制条件要素的科目设置属性值
	 * 
	 * @param value
	 */
	public void setCoaForControl(String value) {
		coaForControl = value;
	}

	/**
	 * 获取控制条件要素的科目设置属性值
	 * 
	 * @return coaForControl 科目设置属性值
	 */
	public String getCoaForControl() {
		if (coaForControl == null)
			coaForControl = "";
		return coaForControl;
	}

	/**
	 * 设置默认设置行的科目设置属性值
	 * 
	 * @param value
	 */
	public void setCoaForDefault(String value) {
		coaForDefault = value;
	}

	/**
	 * 获取默认设置行的科目设置属性值
	 * 
	 * @return coaForDefault 科目设置属性值
	 */
	public String getCoaForDefault() {
		if (coaForDefault == null)
			coaForDefault = "";
		return coaForDefault;
	}

	/**
	 * 设置运行时，用户选择的控制方案
	 * 
	 * @param position
	 */
	public void setPoint(int position) {
		point = position;
	}

	/**
	 * 获取运行时，用户选择的控制方案
	 * 
	 * @return point
	 */
	public int getPoint() {
		return point;
	}

	/**
	 * 根据 WhereObj 对象生成查询条件语句对象
	 * 
	 * @param where
	 * @return whereObj 查询条件语句对象
	 */
	public WhereObject getControlWhere(WhereObject where) {
		if (where == null) {
			return null;
		}
		// specialSql is appended before the control check, so it is added even when the control
		// list is empty. Calling again with the same query appends it again.
		if (this.specialSql != null)
			where.setSpecialSql(where.getSpecialSql() + this.specialSql);
		ConditionObj obj = null;
		// A ConditionObj already on the query is extended; otherwise a new one is used.
		if (where.getObject() != null)
			obj = (ConditionObj) where.getObject();
		if (obj == null)
			obj = new ConditionObj();
		// With no controls the query is returned without attaching the new ConditionObj.
		if (control == null || control.size() <= 0)
			return where;
		for (int i = 0; i < control.size(); i++) {
			// Each key of the map names one element and adds at most one condition.
			Map map = (HashMap) control.get(i);
			Iterator iter = map.keySet().iterator();
			String inSql = "";
			while (iter.hasNext()) {
				String strKey = iter.next().toString();
				inSql = "";
				XMLData strValue = null;
				Object object = map.get(strKey);
				if (object instanceof XMLData) {
					strValue = (XMLData) object;
					// A single value row, recognised by its chr_code, is wrapped in a list so both
					// shapes go through the list branch.
					if (strValue.get("chr_code") != null) {
						List lis = new ArrayList();
						lis.add(object);
						object = lis;
					}
				}
				if (object instanceof List) {
					List lis = (List) object;
					for (int ii = 0; ii < lis.size(); ii++) {
						XMLData subData = (XMLData) lis.get(ii);
						inSql += subData.get("chr_code").toString() + ",";
					}
				} else {
					// Otherwise the XMLData is a container whose values are the rows, and each
					// row's chr_code is collected.
					Iterator iterInner = strValue.keySet().iterator();
					while (iterInner.hasNext()) {
						String key = iterInner.next().toString();
						XMLData subData = (XMLData) strValue.get(key);
						inSql += subData.get("chr_code").toString() + ",";
					}
				}
				// Drops the trailing comma and adds an "in" condition on the lowercased key plus
				// "_code". For example, key EN with rows 001 and 002 gives en_code in 001,002. A
				// key with no rows adds nothing.
				if (inSql.length() > 0) {
					inSql = inSql.substring(0, inSql.length() - 1);
					obj.add(strKey.toLowerCase() + "_code", "in", inSql);
				}
			}
		}
		where.setObject(obj);
		return where;
	}

	/**
	 * 把默认要素集设置成数据记录对象的值
	 * 
	 * @param data
	 *            数据记录对象
	 * @return data
	 */
	public XMLData fillInDefaultData(XMLData data) {
		// With no default rows the record is returned exactly as passed, even when it is null.
		if (defaultSet == null || defaultSet.size() <= 0) {
			return data;
		}
		for (int i = 0; i < defaultSet.size(); i++) {
			XMLData dataFill = (XMLData) defaultSet.get(i);
			// A row with remark only sets the record's remark. Other rows write <ele_code
			// lowercased>_id and _code, so ele_code AGENCY with chr_id 7 and chr_code 001 writes
			// agency_id=7 and agency_code=001. Later rows overwrite earlier ones for the same
			// keys.
			if (dataFill.getSubObject("remark") != null) {
				data
						.put("remark", dataFill.getSubObject("remark")
								.toString());
			} else {
				data.put(dataFill.getSubObject("ele_code").toString()
						.toLowerCase()
						+ "_id", dataFill.getSubObject("chr_id"));
				data.put(dataFill.getSubObject("ele_code").toString()
						.toLowerCase()
						+ "_code", dataFill.getSubObject("chr_code"));
			}
		}
		return data;
	}

	/**
	 * 把预算科目属性设置成数据记录对象的值
	 * 
	 * @param data
	 *            数据记录对象
	 * @param isPlanInput
	 * @return data
	 */
	public XMLData fillInAccData(XMLData data, boolean isPlanInput) {    
        // The direct and authorized payment codes act as prefixes matched against the record's
        // pk_code.
        IPayConfigure configure = BusinessFactory.getPayConfigure();
        String accreditStr = configure.getAccreditPKCode();
        String directStr = configure.getDirectPKCode();
        
        // Without a pk_code the user is warned and null is returned, the same result the private
        // overload gives on failure.
        if (data.get("pk_code") == null || data.get("pk_code").toString().equals("")) {
            PlatformTools.showWarningDialog("支付方式未指定,且所选用的规则没有指定支付方式的默认数值，"
                    + "请先修改规则。");
            return null;
        }
        String pkCode = data.get("pk_code").toString();
        
        // The direct prefix is tested first, so a pk_code that starts with both prefixes uses the
        // direct settings. Settings apply only to plan input and only when the row is non-null; in
        // every other case the record is returned unchanged.
        if (pkCode.startsWith(directStr) && isPlanInput && planDirectAcc != null) {
            return fillInAccData(data, planDirectAcc);
        }
        
        if (pkCode.startsWith(accreditStr) && isPlanInput && planAccreditAcc != null) {
            return fillInAccData(data, planAccreditAcc);
        }
        
        return data;

	}

    /**
     * Applies one settings row in a fixed order: auto-set values, then the default-value check,
     * then the by-kind payer and payee lookups. Any failing step makes the method return null
     * after its dialog, and values written into data before the failure remain there.
     */
    private XMLData fillInAccData(XMLData data, XMLData accData) {    
        if (data == null) {
            return data;
        }
        // checkAutoSet returns an empty row when neither side is auto-set, so only null signals
        // failure.
        XMLData value = checkAutoSet(data, accData);
        if (null != value) {
            data.putAll(value);
        } else {
            return null;
        }
        if (!checkDefaultAcc(data, accData)) {
            return null;
        }
    
        // paySetType and gainSetType each hold a single mode, so a side in kindValue mode was not
        // filled by the auto-set or default steps.
        if (accData.getSubObject("paySetType") != null
                && accData.getSubObject("paySetType").equals("kindValue")) {
            if (!doPayReference(data, accData)) {
                return null;
            } 
        } 
        if (accData.getSubObject("gainSetType") != null
                && accData.getSubObject("gainSetType").equals("kindValue")) {
            if(!doGainReference(data, accData)) {
                return null;
            }
        }
        return data;
    }
    
    /**
     * Maps the two set types to getAutoAccValue's type code: both autoSet gives 2, payer only
     * gives 0, payee only gives 1. With neither, an empty row is returned so the merge adds
     * nothing.
     */
    private XMLData checkAutoSet(XMLData data, XMLData accData) { 
        if (accData.getSubObject("paySetType") != null
                && accData.getSubObject("paySetType").equals("autoSet")
                && accData.getSubObject("gainSetType") != null
                && accData.getSubObject("gainSetType").equals("autoSet")) {
                return getAutoAccValue(data, accData, 2);
        } else if (accData.getSubObject("paySetType") != null
                && accData.getSubObject("paySetType").equals("autoSet")) {
                return getAutoAccValue(data, accData, 0);
        } else if (accData.getSubObject("gainSetType") != null
                && accData.getSubObject("gainSetType").equals("autoSet")) {
                return getAutoAccValue(data, accData, 1);
        } else {
            return new XMLData();
        }
    }
    
    private XMLData getAutoAccValue(XMLData data, XMLData accData, int type) {
        if (baseBusiness == null) {
            baseBusiness = BusinessFactory.getBaseBusiness();
        }
        if(dic == null) {
            dic = ServiceFactory.getDictionary();
        }
        XMLData resultData = new XMLData();
        // The record is copied into a PlanVoucherDTO, and the base business matches element codes
        // onto it.
        FVoucherDTO dto = new PlanVoucherDTO();
        PlatformTools.populate(dto, data);
        // A bill type code is required for matching; without it the method reports it and returns
        // null.
        if(dto.getBilltype_code() == null || dto.getBilltype_code().equals("")) {
            PlatformTools.showFailDialog("没有获取正确的批量录入定值参数，请检查录入界面“batchBillCode”参数。");
            return null;
        }
        try {
            // A failing match only shows a dialog, and the method continues with the DTO as
            // populated from the record.
            dto = baseBusiness.getMatchedELECODE(dto, true);
        } catch (Exception e) {
            PlatformTools.showSuccessDialog("批量录入账户定值异常，请检查数据设置。");
        }
        // When a payer account id was matched, its bap row gives bank_code, and the pb row with
        // that code supplies the bank id, code and name on the DTO. A missing row in either lookup
        // returns null. This runs for every type, including 1.
        if(dto.getBap_id() != null) {
            // Values pass through toSqlLiteral before they are joined into the dictionary
            // condition.
            String sql = "and chr_id = " + toSqlLiteral(dto.getBap_id());
            List xlist = dic.findEleValues("bap", (FPaginationDTO) null, null,true,
                    "", new HashMap<>(), sql);
            if(xlist == null || xlist.size() == 0) {
                PlatformTools.showSuccessDialog("付款账户定值结果没有找到。");
                return null;
            }
            XMLData dataa = (XMLData)xlist.get(0);
            String bank_code = dataa.getSubObject("bank_code").toString();
            sql = "and chr_code = " + toSqlLiteral(bank_code);
            List xlist2 = dic.findEleValues("pb", (FPaginationDTO) null, null,true,
                    "", new HashMap<>(), sql);
            if(xlist2 == null || xlist2.size() == 0) {
                PlatformTools.showSuccessDialog("付款账户定值结果没有找到。");
                return null;
            }
            dataa = (XMLData)xlist2.get(0);
            dto.setPb_id(dataa.getSubObject("chr_id").toString());
            dto.setPb_code(dataa.getSubObject("chr_code").toString());
            dto.setPb_name(dataa.getSubObject("chr_name").toString());
        }
        
        // Types 0 and 2 copy the pay values into the result. Type 1 returns an empty XMLData, so
        // nothing is merged for it.
        switch (type) {
        case 0:
        case 2:
            // For types 0 and 2, a payer account that was not matched is reported and returned as
            // null, and no partial result is merged.
            if (dto.getBap_id() != null) {
                resultData.put("bap_id", dto.getBap_id());
                resultData.put("bap_code", dto.getBap_code());
                resultData.put("bap_name", dto.getBap_name());
                resultData.put("pb_id", dto.getPb_id());
                resultData.put("pb_code", dto.getPb_code());
                resultData.put("pb_name", dto.getPb_name());
            } else {
                PlatformTools.showWarningDialog("付款账户定值失败，请检查定值相关设置。");
                return null;
            }
            break;
        case 1:
            break;
        }
        return resultData;
    }

    /**
     * Quotes a value as an SQL string literal and doubles each embedded quote, so A'B becomes
     * 'A''B'. A null value becomes the quoted text null, as String.valueOf gives.
     */
    private static String toSqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Identifies the row by reference, not by content. The direct row needs no default check, the
     * authorized row has its payer defaults applied, and any other row passes.
     */
    private boolean checkDefaultAcc(XMLData data, XMLData accData) {
        if (accData == planDirectAcc) {
            return true;
        } else if (accData == planAccreditAcc) {
            return checkPayDefaultValue(data, accData);
        }
        return true;
    }

    /**
     * When the payee side is in defaultValue mode, copies the default payee account id, code and
     * name from the row. A row without payee_account_id fails with a dialog, and any other mode
     * passes unchanged.
     */
    private boolean checkGainDefaultValue(XMLData data, XMLData accData) {
        if (accData.getSubObject("gainSetType") != null
                && accData.getSubObject("gainSetType").equals("defaultValue")) {
            if (accData != null && accData.getSubObject("payee_account_id") != null) {
                data.put("payee_account_id", accData.getSubObject("payee_account_id").toString());
                data.put("payee_account_code", accData.getSubObject("payee_account_code").toString());
                data.put("payee_account_name", accData.getSubObject("payee_account_name").toString());
            } else {
                PlatformTools.showFailDialog("收款账户银行未找到，请检查当前所应用规则的付款账户默认值设置");
                return false;
            }
        }
        return true;
    }

    /**
     * In defaultValue mode the row must have both pb_id and bap_id. pb_id is written before bap_id
     * is checked, so a failure on bap_id leaves pb_id already in the record.
     */
    private boolean checkPayDefaultValue(XMLData data, XMLData accData) {
        if (accData.getSubObject("paySetType") != null
                && accData.getSubObject("paySetType").equals("defaultValue")) {
            if (accData != null && accData.getSubObject("pb_id") != null) {
                data.put("pb_id", accData.getSubObject("pb_id").toString());
            } else {
                PlatformTools.showFailDialog("付款账户银行未找到，请检查当前所应用规则的付款账户默认值设置。");
                return false;
            }
            if (accData != null && accData.getSubObject("bap_id") != null) {
                data.put("bap_id", accData.getSubObject("bap_id").toString());
                data.put("bap_code", accData.getSubObject("bap_code").toString());
                data.put("bap_name", accData.getSubObject("bap_name").toString());
            } else {
                PlatformTools.showFailDialog("付款账户银行未找到，请检查当前所应用规则的付款账户默认值设置。");
                return false;
            }
        }
        return true;
    }
    
    
    
	/**
	 * 按账户类型查找预算单位的收款账户并写入数据记录对象
	 * 
	 * @param dataS
	 *            数据记录对象
	 * @return 是否成功
	 */
	private boolean doGainReference(XMLData dataS, XMLData accData) {

		// A row with no payee account type needs no lookup, and that counts as success.
		if (accData == null || accData.getSubObject("gainAccType") == null
				|| accData.getSubObject("gainAccType").toString().equals("")) {
			return true;
		}

		String char_name = "";
		// The unit comes from en_code. Its enabled PAYEE_ACCOUNT rows are fetched by owner_code
		// and searched for the configured account type.
		if (dataS.getSubObject("en_code") != null) {
			String char_code = dataS.getSubObject("en_code").toString();
			char_name += dataS.getSubObject("en_name").toString();
			IDictionary dic = ServiceFactory.getDictionary();
			String[] strStar = { "*" };
			String sql = " and owner_code=" + toSqlLiteral(char_code) + " and enabled=1";
			List xmlList = null;
			try {
				xmlList = dic.findEleValues("PAYEE_ACCOUNT",
						(FPaginationDTO) null, strStar, true, "",
						new HashMap<>(), sql);
			} catch (Exception e) {
				PlatformTools.showFailDialog("预算单位为“" + char_name + "”且账户类型为 "
						+ accData.getSubObject("gainAccType") + " 的收款账户信息查找错误，请与系统管理员联系。");
				return false;
			}
			// A lookup that throws or finds nothing is reported with the unit name and account
			// type and returns false.
			if (xmlList == null || xmlList.size() == 0) {
				PlatformTools.showFailDialog("预算单位为“" + char_name + "”且账户类型为 "
						+ accData.getSubObject("gainAccType") + " 的收款账户信息查找错误，请与系统管理员联系。");
				return false;
			}
			// The first enabled account of the unit whose account_type matches and which has a
			// chr_id is written. A failure is reported when the last row does not match or lacks a
			// chr_id.
			for (int i = 0; i < xmlList.size(); i++) {
				XMLData data = (XMLData) xmlList.get(i);
				if (data.getSubObject("account_type").toString().equals(
						accData.getSubObject("gainAccType"))) {
					if (data != null && data.getSubObject("chr_id") != null) {
						dataS.put("payee_account_id", data.getSubObject("chr_id").toString());
						dataS.put("payee_account_code", data.getSubObject("chr_code").toString());
						dataS.put("payee_account_name", data.getSubObject("chr_name").toString());
						return true;
					} else if (i == xmlList.size() - 1) {
						PlatformTools.showFailDialog("预算单位为“" + char_name
								+ "”且账户类型为 " + accData.getSubObject("gainAccType")
								+ " 的收款账户信息查找错误，请与系统管理员联系。");
						return false;
					}
				} else {
					if (i == xmlList.size() - 1) {
						PlatformTools.showFailDialog("预算单位为“" + char_name
								+ "”且账户类型为 " + accData.getSubObject("gainAccType")
								+ " 的收款账户信息查找错误，请与系统管理员联系。");
						return false;
					}
				}
			}
		} else {
			// Without en_code there is no unit to search, so the method fails.
			PlatformTools
					.showFailDialog("未能正确获得预算单位编码,所以不能获取单位零余额账户信息.请您确认是否已正确输入预算单位。");
			return false;
		}
		return true;
	}

	/**
	 * 按账户类型查找预算单位的付款账户并写入数据记录对象
	 * 
	 * @param dataS
	 *            数据记录对象
	 * @return 是否成功
	 */
	private boolean doPayReference(XMLData dataS, XMLData accData) {

		// A row with no payer account type needs no lookup, and that counts as success.
		if (accData == null || accData.getSubObject("payAccType") == null
				|| accData.getSubObject("payAccType").toString().equals("")) {
			return true;
		}

		String char_name = "";
		// Enabled bap rows owned by the unit are fetched. The first one of the configured type
		// that has both bank_id and chr_id supplies the pb fields from its bank_* values and the
		// bap fields from its own chr_* values.
		if (dataS.getSubObject("en_code") != null) {
			String char_code = dataS.getSubObject("en_code").toString();
			char_name += dataS.getSubObject("en_name").toString();
			IDictionary dic = ServiceFactory.getDictionary();
			String[] strStar = { "*" };
			String sql = " and owner_code=" + toSqlLiteral(char_code) + " and  enabled=1";
			List xmlList = null;
			try {
				xmlList = dic.findEleValues("bap", (FPaginationDTO) null,
						strStar, true, "", new HashMap<>(), sql);
			} catch (Exception e) {
				PlatformTools.showFailDialog("预算单位为" + char_name
						+ "的付款账户未找到，请与系统管理员联系。");
				return false;
			}
			if (xmlList == null || xmlList.size() == 0) {
				PlatformTools.showFailDialog("预算单位为" + char_name
						+ "的付款账户未找到，请与系统管理员联系。");
				return false;
			}
			for (int i = 0; i < xmlList.size(); i++) {
				XMLData data = (XMLData) xmlList.get(i);
				if (data.getSubObject("account_type").toString().equals(
						accData.getSubObject("payAccType"))) {
					if (data != null && data.getSubObject("bank_id") != null
							&& data.getSubObject("chr_id") != null) {
						dataS.put("pb_id", data.getSubObject("bank_id").toString());
						dataS.put("pb_name", data.getSubObject("bank_name")
								.toString());
						dataS.put("pb_code", data.getSubObject("bank_code").toString());
						dataS.put("bap_id", data.getSubObject("chr_id").toString());
						dataS.put("bap_code", data.getSubObject("chr_code")
								.toString());
						dataS.put("bap_name", data.getSubObject("chr_name").toString());
						return true;
					} else {
						// As in doGainReference, a failure is reported only when the last row is
						// reached without a usable match; earlier mismatches fall through to the
						// next row.
						if (i == xmlList.size() - 1) {
							PlatformTools.showFailDialog("预算单位为" + char_name
									+ "且账户类型为" + accData.getSubObject("payAccType")
									+"的付款账户信息未找到，请与系统管理员联系。");
							return false;
						}
					}
				} else {
					if (i == xmlList.size() - 1) {
						PlatformTools.showFailDialog("预算单位为“" + char_name
								+ "”且账户类型为" + accData.getSubObject("payAccType")
								+ "的付款账户信息未找到，请与系统管理员联系。");
						return false;
					} else {
						continue;
					}
				}
			}
		} else {
			PlatformTools
					.showFailDialog("未能正确获得预算单位编码,所以不能获取单位零余额账户信息.请您确认是否已正确输入预算单位。");
			return false;
		}

		return true;
	}

	/**
	 * 根据结构代码载入相应的结构内容
	 * 
	 * @param code
	 *            结构代码
	 */
	public void loadConfigure(String code) {
		// The three lists are reset before the code check, so even an empty code clears them.
		// Other fields keep their previous values until a stored row is parsed.
		pencentList = new ArrayList();
		control = new ArrayList();
		defaultSet = new ArrayList();
		if (code == null || "".equals(code))
			return;
		if (batchBusiness == null) {
			batchBusiness = BusinessFactory.getBatchConfigureBusiness();
		}
		String result = "";
		// id is cleared before loading, so a missing stored row leaves it empty and the next save
		// passes an empty id.
		id = "";
		try {
			// Any exception here, including one from a missing value, id or name entry, is
			// replaced by a BaseException with a fixed message.
			XMLData data1 = batchBusiness.loadData(code, "plan_set");
			if (data1 == null) {
				return;
			}
			result = data1.getSubObject("value").toString();
			id = data1.getSubObject("id").toString();
			currentName = data1.getSubObject("name").toString();
			name = currentName;
		} catch (Exception e) {
			throw new BaseException("数据载入失败！");
		}
		// An empty stored value loads nothing further.
		if (result == null || result.equals("")) {
			return;
		}
		XMLData data = null;
		try {
			data = ParseXML.convertXmlToObj(result);
		} catch (FileNotFoundException ee) {
			data = new XMLData();
			return;
		} catch (IOException eee) {
			throw new BaseException(eee);
		} catch (Exception es) {
			throw new BaseException(es);
		}
		// A single share row is parsed as XMLData and is wrapped in a list. A value that is
		// neither XMLData nor a list is ignored, and the empty list stays.
		Object pencentObj = data.getSubObject("pencentlist");
		if (pencentObj instanceof XMLData) {
			List lis = new ArrayList();
			lis.add(pencentObj);
			pencentObj = lis;
		}
		if (pencentObj instanceof List) {
			pencentList = (List) pencentObj;
		}
		// defaultSet keeps its fresh list and receives the parsed rows, while control below takes
		// the parsed list object itself.
		Object obj = data.getSubObject("defaultSet");
		if (obj instanceof List) {
			defaultSet.addAll((List) obj);
		} else if (obj != null) {
			defaultSet.add(obj);
		}
		obj = data.getSubObject("control");
		if (obj instanceof XMLData) {
			List list = new ArrayList();
			list.add(obj);
			obj = list;
		}
		if (obj instanceof List) {
			control = (List) obj;
		} else if (obj != null) {
			control.add(obj);
		}
		// These fields are assigned whether or not the key is present, so an absent key sets the
		// field to null. specialSql is then turned into "" below.
		planDirectAcc = (XMLData) data.getSubObject("planDirectAcc");
		planAccreditAcc = (XMLData) data.getSubObject("planAccreditAcc");
		coaForControl = (String) data.getSubObject("coaForControl");
		coaForDefault = (String) data.getSubObject("coaForDefault");
		specialSql = (String) data.getSubObject("specialSql");
        canculateMethod = (String) data.getSubObject("canculateMethod");
		// isInsertByMonth and point change only when their keys exist; otherwise they keep earlier
		// values. point must parse as an int, or parseInt throws.
		if (data.getSubObject("isInsertByMonth") != null) {
			if (data.getSubObject("isInsertByMonth").toString().equals("true")) {
				isInsertByMonth = true;
			} else
				isInsertByMonth = false;
		}
		if (data.getSubObject("point") != null) {
			point = Integer.parseInt(data.getSubObject("point").toString());
		}
		if (specialSql == null) {
			specialSql = "";
		}
	}

	/**
	 * 根据结构 信息，保存结构内容
	 * 
	 * @param name
	 * @param code
	 */
	public void saveConfigure(String name, String code, String type) {
		if (batchBusiness == null) {
			batchBusiness = BusinessFactory.getBatchConfigureBusiness();
		}
		XMLData dataToSave = new XMLData();
		// Builds a row document with the keys loadConfigure reads. point is omitted while it is
		// -1, and null optional strings and settings rows are left out. The share, default and
		// control lists and canculateMethod are always put.
		if (point != -1) {
			dataToSave.put("point", String.valueOf(point));
		}
		// Written as the text true or false, the form loadConfigure compares against.
		dataToSave.put("isInsertByMonth", String.valueOf(isInsertByMonth));
		dataToSave.put("pencentlist", pencentList);

		if (planDirectAcc != null) {
			dataToSave.put("planDirectAcc", planDirectAcc);
		}
		if (planAccreditAcc != null) {
			dataToSave.put("planAccreditAcc", planAccreditAcc);
		}
		if (coaForControl != null) {
			dataToSave.put("coaForControl", coaForControl);
		}
		if (coaForDefault != null) {
			dataToSave.put("coaForDefault", coaForDefault);
		}
		if (specialSql != null) {
			dataToSave.put("specialSql", specialSql);
		}
        dataToSave.put("canculateMethod", canculateMethod);
		dataToSave.put("defaultSet", defaultSet);
		dataToSave.put("control", control);
		String byteStr = "";
		try {
			// The XML is parsed back right after serializing and the result is discarded, so
			// content that cannot be read back raises BaseException before anything is saved.
			byteStr = ParseXML.convertObjToXml(dataToSave, "row");
			ParseXML.convertXmlToObj(byteStr);
		} catch (Exception e) {
			throw new BaseException(e);
		}
		try {
			// The current id goes to saveData and the returned id replaces it, so later saves of
			// this object pass the new id.
			id = batchBusiness.saveData(byteStr, name, id, code, type);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 根据结构代码以及结构名称判断是否存在相同的结构
	 * 
	 * @param code
	 * @param name
	 */
	public int isExistsCodeOrName(String code, String name, String type) {
		if (batchBusiness == null) {
			batchBusiness = BusinessFactory.getBatchConfigureBusiness();
		}
		// Passes the current id along with code, name and type, and returns the business result
		// unchanged.
		return batchBusiness.isExistCode(code, name, id, type);
	}

	/**
	 * 获取当前规则名称
	 * 
	 * @return currentName
	 */
	public String getRuleName() {
		return currentName;
	}

	/**
	 * 获取当前规则代码
	 * 
	 * @return currentCode
	 */
	public String getRuleCode() {
		return currentCode;
	}

	/**
	 * 根据查询条件获取所有规则代码和规则名称内容
	 * 
	 * @return List
	 */
	public static List getRuleNames(String sqlStr) {
		// Each call fetches the business from the factory and queries it, passing sqlStr through
		// as the condition.
		IBatchConfigureBusiness business = BusinessFactory
				.getBatchConfigureBusiness();
		return business.loadAllDataName(sqlStr);
	}

	public static List getRuleNames() {
		return getRuleNames("");
	}

	/**
	 * 获取默认设置的名称列表
	 * 
	 * @return List
	 */
	public List getDefaultNames() {
		IBatchConfigureBusiness business = BusinessFactory
				.getBatchConfigureBusiness();
		// Lists names stored under the "default_set" kind rather than rule names.
		return business.loadDefaultDataName("default_set");
	}

	/**
	 * 根据规则代码删除规则信息
	 * 
	 * @param name
	 */
	public void deleteRuleByCode(String name) {
		if (batchBusiness == null) {
			batchBusiness = BusinessFactory.getBatchConfigureBusiness();
		}
		// The argument is passed to the business as the rule code.
		batchBusiness.deleteRuleByCode(name);
	}

	/**
	 * 根据规则名称删除规则信息
	 * 
	 * @param name
	 */
	public void deleteRuleByName(String name) {
		if (batchBusiness == null) {
			batchBusiness = BusinessFactory.getBatchConfigureBusiness();
		}
		// Deletes by name within the "plan_set" kind.
		batchBusiness.deleteRuleByName(name, "plan_set");
	}

}
