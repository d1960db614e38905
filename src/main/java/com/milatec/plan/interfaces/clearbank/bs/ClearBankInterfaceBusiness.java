/*
 * Writes bills as comma-separated text for a bank interface, laid out by the ExportSet that
 * IGeneralExportSetManager returns for the bank code. getFileContent places a header of export
 * field names and then the records at each begin row, and the multi-bill methods repeat this per
 * bill. The injected services must be set through the setters before use.
 */
package com.milatec.plan.interfaces.clearbank.bs;

import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.interfaces.clearbank.ibs.IClearBankInterfaceBusiness;
import com.milatec.plan.interfaces.interfaceset.bean.ExportSet;
import com.milatec.plan.interfaces.interfaceset.bean.FieldInfo;
import com.milatec.plan.interfaces.interfaceset.ibs.IGeneralExportSetManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 清算银行文本文件：按银行接口编码的导入导出设置，主单一行、明细每条一行，字段以逗号分隔；
 * 主单、明细开始行之前的一行为字段标题。
 */
public class ClearBankInterfaceBusiness implements IClearBankInterfaceBusiness {

	/**
	 * Rows end in CR LF on every platform.
	 */
	private static final String LINE = "\r\n";

	private IGeneralExportSetManager manager;

	private IBillTypeServices billTypeService;

	/** 有文件规则时按单号规则生成，否则为 银行接口编码_单号.txt */
	public String generateFileName(String bankCode, Object obj) {
		ExportSet set = manager.getInterfaceConfig(bankCode);
		if (set == null)
			return null;
		XMLData row = row(obj);
		// A null or empty rule falls back to the code and bill number. For example, bank B01 with
		// bill_no A17 gives B01_A17.txt, and a missing bill_no gives B01_null.txt.
		if (set.getFileRule() != null && !"".equals(set.getFileRule()))
			return billTypeService.getBillNoByBillNoRuleCode(set.getFileRule(), row) + ".txt";
		return bankCode + "_" + row.get("bill_no") + ".txt";
	}

	public String getFileContent(String bankCode, Object obj) {
		ExportSet set = manager.getInterfaceConfig(bankCode);
		if (set == null)
			return null;
		// Example: bill begin 3 with no voucher begin gives row 1 blank, row 2 the bill header,
		// row 3 the bill, and details from row 4 with no header. Voucher begin 6 adds a blank row
		// 4 and the detail header on row 5.
		int billLine = toInt(set.getBillBeginLine(), 1);
		int voucherLine = toInt(set.getVoucherBeginLine(), billLine + 1);
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i < billLine; i++)
			sb.append(i == billLine - 1 ? header(set.getBillFieldList()) : "").append(LINE);
		XMLData bill = row(obj);
		sb.append(record(bill, set.getBillFieldList())).append(LINE);
		for (int i = billLine + 1; i < voucherLine; i++)
			sb.append(i == voucherLine - 1 ? header(set.getVoucherFieldList()) : "").append(LINE);
		// A Map, which XMLData is, supplies details under the details key; any other object must
		// be an FVoucherDTO. A null list writes only the bill part.
		List details = obj instanceof Map ? (List) ((Map) obj).get("details") : ((FVoucherDTO) obj).getDetails();
		for (int i = 0; details != null && i < details.size(); i++)
			sb.append(record(row(details.get(i)), set.getVoucherFieldList())).append(LINE);
		return sb.toString();
	}

	public String getMultiBillContent(String bankCode, List billList) {
		// Each bill's text ends with CR LF, so bills follow each other directly and their header
		// rows repeat.
		if (manager.getInterfaceConfig(bankCode) == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < billList.size(); i++)
			sb.append(getFileContent(bankCode, billList.get(i)));
		return sb.toString();
	}

	public List getFileContentList(String bankCode, List objList) {
		List list = new ArrayList();
		for (int i = 0; i < objList.size(); i++)
			list.add(getFileContent(bankCode, objList.get(i)));
		return list;
	}

	/** 按当前单据类型的单号规则生成 */
	public String generateFileNameByXMLData(CurrentUser user, String suffixOfFileName, XMLData params) {
		return billTypeService.getBillNo(user.getBilltype_code(), params) + suffixOfFileName;
	}

	/** billType 为导入导出设置编码 */
	public String getMultiBillContentByXMLData(CurrentUser user, String billType, List valueList) {
		return getMultiBillContent(billType, valueList);
	}

	private static XMLData row(Object obj) {
		if (obj instanceof XMLData)
			return (XMLData) obj;
		return ((FVoucherDTO) obj).toXMLData();
	}

	private static String header(List fields) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fields.size(); i++)
			sb.append(i == 0 ? "" : ",").append(((FieldInfo) fields.get(i)).getExportFieldName());
		return sb.toString();
	}

	private static String record(Map row, List fields) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fields.size(); i++) {
			FieldInfo f = (FieldInfo) fields.get(i);
			// Row keys are looked up by the lowercased field name, so mixed-case keys are not
			// found and the value becomes empty.
			Object v = row.get(f.getFieldName().toLowerCase());
			String value = v == null ? "" : v.toString();
			if ("DATE".equals(f.getDataType()) && f.getDataFormat() != null && !"".equals(f.getDataFormat())
					&& !"".equals(value)) {
				try {
					// Text not in yyyy-MM-dd HH:mm:ss is left as it was, because the
					// ParseException is swallowed.
					value = new SimpleDateFormat(f.getDataFormat())
							.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value));
				} catch (ParseException e) {
				}
			}
			// Runs after date formatting and replaces empty values, including nulls turned into
			// empty text above.
			if ("".equals(value) && f.getDefaultValue() != null)
				value = f.getDefaultValue();
			sb.append(i == 0 ? "" : ",").append(value);
		}
		return sb.toString();
	}

	private static int toInt(String value, int def) {
		// Null or blank gives the default. Other text is trimmed and parsed, so non-numeric text
		// throws NumberFormatException.
		return value == null || "".equals(value.trim()) ? def : Integer.parseInt(value.trim());
	}

	public void setManager(IGeneralExportSetManager manager) {
		this.manager = manager;
	}

	public void setBillTypeService(IBillTypeServices billTypeService) {
		this.billTypeService = billTypeService;
	}
}
