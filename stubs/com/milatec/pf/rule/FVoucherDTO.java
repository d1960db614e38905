// Stand-in for the platform's FVoucherDTO: base bean of a business voucher (elements, control ids, workflow flags),
// filled from and turned into XMLData rows through its bean properties.
package com.milatec.pf.rule;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.XMLData;

public class FVoucherDTO extends FBaseDTO implements Cloneable {

	private String bac_id;
	private String bac_code;
	private String bac_name;
	private String bap_id;
	private String bap_code;
	private String bap_name;
	private String pb_id;
	private String pb_code;
	private String pb_name;
	private String cb_id;
	private String cb_code;
	private String cb_name;
	private String en_id;
	private String en_code;
	private String en_name;
	private String pk_id;
	private String pk_code;
	private String pk_name;
	private String bs_id;
	private String bs_code;
	private String bs_name;
	private String bis_id;
	private String bis_code;
	private String bis_name;
	private String mk_id;
	private String mk_code;
	private String mk_name;
	private String mb_id;
	private String mb_code;
	private String mb_name;
	private String gb_id;
	private String gb_code;
	private String gb_name;
	private String bsi_code, bsi_name, bi_code, bi_name, file_code, file_name; // their ids are FBaseDTO's
	private String gpbarn_id;
	private String gpbarn_code;
	private String gpplan_id;
	private String pf_id;
	private String billtype_code;
	private String billtype_id;
	private String ccid;
	private String rcid;
	private String create_date;
	private String create_user;
	private String latest_op_date;
	private String latest_op_user;
	private String last_ver;
	private String ctrllevel;
	private String fromctrlid;
	private String toctrlid;
	private String fromctrltype;
	private String toctrltype;
	private String remark;
	private String vou_id;
	private String vou_money;
	private String vou_no;
	private String warning;
	private int set_year;
	private int set_month;
	private int is_valid;
	private int is_end;
	private int bal_version;
	private int is_busincrease;
	private long flow_id;
	private List details;

	public String getBac_id() { return bac_id; }
	public void setBac_id(String bac_id) { this.bac_id = bac_id; }
	public String getBac_code() { return bac_code; }
	public void setBac_code(String bac_code) { this.bac_code = bac_code; }
	public String getBac_name() { return bac_name; }
	public void setBac_name(String bac_name) { this.bac_name = bac_name; }
	public String getBap_id() { return bap_id; }
	public void setBap_id(String bap_id) { this.bap_id = bap_id; }
	public String getBap_code() { return bap_code; }
	public void setBap_code(String bap_code) { this.bap_code = bap_code; }
	public String getBap_name() { return bap_name; }
	public void setBap_name(String bap_name) { this.bap_name = bap_name; }
	public String getPb_id() { return pb_id; }
	public void setPb_id(String pb_id) { this.pb_id = pb_id; }
	public String getPb_code() { return pb_code; }
	public void setPb_code(String pb_code) { this.pb_code = pb_code; }
	public String getPb_name() { return pb_name; }
	public void setPb_name(String pb_name) { this.pb_name = pb_name; }
	public String getCb_id() { return cb_id; }
	public void setCb_id(String cb_id) { this.cb_id = cb_id; }
	public String getCb_code() { return cb_code; }
	public void setCb_code(String cb_code) { this.cb_code = cb_code; }
	public String getCb_name() { return cb_name; }
	public void setCb_name(String cb_name) { this.cb_name = cb_name; }
	public String getEn_id() { return en_id; }
	public void setEn_id(String en_id) { this.en_id = en_id; }
	public String getEn_code() { return en_code; }
	public void setEn_code(String en_code) { this.en_code = en_code; }
	public String getEn_name() { return en_name; }
	public void setEn_name(String en_name) { this.en_name = en_name; }
	public String getPk_id() { return pk_id; }
	public void setPk_id(String pk_id) { this.pk_id = pk_id; }
	public String getPk_code() { return pk_code; }
	public void setPk_code(String pk_code) { this.pk_code = pk_code; }
	public String getPk_name() { return pk_name; }
	public void setPk_name(String pk_name) { this.pk_name = pk_name; }
	public String getBs_id() { return bs_id; }
	public void setBs_id(String bs_id) { this.bs_id = bs_id; }
	public String getBs_code() { return bs_code; }
	public void setBs_code(String bs_code) { this.bs_code = bs_code; }
	public String getBs_name() { return bs_name; }
	public void setBs_name(String bs_name) { this.bs_name = bs_name; }
	public String getBis_id() { return bis_id; }
	public void setBis_id(String bis_id) { this.bis_id = bis_id; }
	public String getBis_code() { return bis_code; }
	public void setBis_code(String bis_code) { this.bis_code = bis_code; }
	public String getBis_name() { return bis_name; }
	public void setBis_name(String bis_name) { this.bis_name = bis_name; }
	public String getMk_id() { return mk_id; }
	public void setMk_id(String mk_id) { this.mk_id = mk_id; }
	public String getMk_code() { return mk_code; }
	public void setMk_code(String mk_code) { this.mk_code = mk_code; }
	public String getMk_name() { return mk_name; }
	public void setMk_name(String mk_name) { this.mk_name = mk_name; }
	public String getMb_id() { return mb_id; }
	public void setMb_id(String mb_id) { this.mb_id = mb_id; }
	public String getMb_code() { return mb_code; }
	public void setMb_code(String mb_code) { this.mb_code = mb_code; }
	public String getMb_name() { return mb_name; }
	public void setMb_name(String mb_name) { this.mb_name = mb_name; }
	public String getGb_id() { return gb_id; }
	public void setGb_id(String gb_id) { this.gb_id = gb_id; }
	public String getGb_code() { return gb_code; }
	public void setGb_code(String gb_code) { this.gb_code = gb_code; }
	public String getGb_name() { return gb_name; }
	public void setGb_name(String gb_name) { this.gb_name = gb_name; }
	public String getBsi_code() { return bsi_code; }
	public void setBsi_code(String bsi_code) { this.bsi_code = bsi_code; }
	public String getBsi_name() { return bsi_name; }
	public void setBsi_name(String bsi_name) { this.bsi_name = bsi_name; }
	public String getBi_code() { return bi_code; }
	public void setBi_code(String bi_code) { this.bi_code = bi_code; }
	public String getBi_name() { return bi_name; }
	public void setBi_name(String bi_name) { this.bi_name = bi_name; }
	public String getFile_code() { return file_code; }
	public void setFile_code(String file_code) { this.file_code = file_code; }
	public String getFile_name() { return file_name; }
	public void setFile_name(String file_name) { this.file_name = file_name; }
	public String getGpbarn_id() { return gpbarn_id; }
	public void setGpbarn_id(String gpbarn_id) { this.gpbarn_id = gpbarn_id; }
	public String getGpbarn_code() { return gpbarn_code; }
	public void setGpbarn_code(String gpbarn_code) { this.gpbarn_code = gpbarn_code; }
	public String getGpplan_id() { return gpplan_id; }
	public void setGpplan_id(String gpplan_id) { this.gpplan_id = gpplan_id; }
	public String getPf_id() { return pf_id; }
	public void setPf_id(String pf_id) { this.pf_id = pf_id; }
	public String getBilltype_code() { return billtype_code; }
	public void setBilltype_code(String billtype_code) { this.billtype_code = billtype_code; }
	public String getBilltype_id() { return billtype_id; }
	public void setBilltype_id(String billtype_id) { this.billtype_id = billtype_id; }
	public String getCcid() { return ccid; }
	public void setCcid(String ccid) { this.ccid = ccid; }
	public String getRcid() { return rcid; }
	public void setRcid(String rcid) { this.rcid = rcid; }
	public String getCreate_date() { return create_date; }
	public void setCreate_date(String create_date) { this.create_date = create_date; }
	public String getCreate_user() { return create_user; }
	public void setCreate_user(String create_user) { this.create_user = create_user; }
	public String getLatest_op_date() { return latest_op_date; }
	public void setLatest_op_date(String latest_op_date) { this.latest_op_date = latest_op_date; }
	public String getLatest_op_user() { return latest_op_user; }
	public void setLatest_op_user(String latest_op_user) { this.latest_op_user = latest_op_user; }
	public String getLast_ver() { return last_ver; }
	public void setLast_ver(String last_ver) { this.last_ver = last_ver; }
	public String getCtrllevel() { return ctrllevel; }
	public void setCtrllevel(String ctrllevel) { this.ctrllevel = ctrllevel; }
	public String getFromctrlid() { return fromctrlid; }
	public void setFromctrlid(String fromctrlid) { this.fromctrlid = fromctrlid; }
	public String getToctrlid() { return toctrlid; }
	public void setToctrlid(String toctrlid) { this.toctrlid = toctrlid; }
	public String getFromctrltype() { return fromctrltype; }
	public void setFromctrltype(String fromctrltype) { this.fromctrltype = fromctrltype; }
	public String getToctrltype() { return toctrltype; }
	public void setToctrltype(String toctrltype) { this.toctrltype = toctrltype; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getVou_id() { return vou_id; }
	public void setVou_id(String vou_id) { this.vou_id = vou_id; }
	public String getVou_money() { return vou_money; }
	public void setVou_money(String vou_money) { this.vou_money = vou_money; }
	public String getVou_no() { return vou_no; }
	public void setVou_no(String vou_no) { this.vou_no = vou_no; }
	public String getWarning() { return warning; }
	public void setWarning(String warning) { this.warning = warning; }
	public int getSet_year() { return set_year; }
	public void setSet_year(int set_year) { this.set_year = set_year; }
	public int getSet_month() { return set_month; }
	public void setSet_month(int set_month) { this.set_month = set_month; }
	public int getIs_valid() { return is_valid; }
	public void setIs_valid(int is_valid) { this.is_valid = is_valid; }
	public int getIs_end() { return is_end; }
	public void setIs_end(int is_end) { this.is_end = is_end; }
	public int getBal_version() { return bal_version; }
	public void setBal_version(int bal_version) { this.bal_version = bal_version; }
	public int getIs_busincrease() { return is_busincrease; }
	public void setIs_busincrease(int is_busincrease) { this.is_busincrease = is_busincrease; }
	public long getFlow_id() { return flow_id; }
	public void setFlow_id(long flow_id) { this.flow_id = flow_id; }
	public List getDetails() { return details; }
	public void setDetails(List details) { this.details = details; }

	public void setFromctrlid(Object fromctrlid) { this.fromctrlid = fromctrlid == null ? null : fromctrlid.toString(); }
	public void setToctrlid(Object toctrlid) { this.toctrlid = toctrlid == null ? null : toctrlid.toString(); }

	/** Sets every property named by a key of the row (values that do not convert are skipped). */
	public void copy(XMLData data) {
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String name = String.valueOf(e.getKey()).toLowerCase();
			try {
				if (e.getValue() != null && PropertyUtils.isWriteable(this, name))
					BeanUtils.setProperty(this, name, e.getValue());
			} catch (Exception ex) {
			}
		}
	}

	/** The non-null properties (but the details) as a row keyed by lower-case property name. */
	public XMLData toXMLData() {
		return toXMLData(this);
	}

	/** The properties the bill numbering rules read. */
	public XMLData mapping() {
		return toXMLData();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	static XMLData toXMLData(Object bean) {
		XMLData data = new XMLData();
		PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(bean);
		for (int i = 0; i < pds.length; i++) {
			String name = pds[i].getName();
			if (pds[i].getReadMethod() == null || name.equals("class") || name.equals("details"))
				continue;
			try {
				Object v = pds[i].getReadMethod().invoke(bean);
				if (v instanceof BigDecimal)
					v = ((BigDecimal) v).toPlainString();
				if (v != null && !(v instanceof List))
					data.put(name.toLowerCase(), v.toString());
			} catch (Exception e) {
			}
		}
		return data;
	}
}
