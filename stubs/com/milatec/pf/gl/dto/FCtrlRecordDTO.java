// Stand-in for the platform's FCtrlRecordDTO: one budget control record (its balance and the element values of its
// code combination) as the voucher service lists it.
package com.milatec.pf.gl.dto;

import java.beans.PropertyDescriptor;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.XMLData;

public class FCtrlRecordDTO extends FBaseDTO {

	private String sum_id;
	private String account_id;
	private String ccid;
	private String rcid;
	private String billtype_code;
	private String fromctrlid;
	private String ctrllevel;
	private String create_date;
	private String avi_money;
	private String use_money;
	private String minus_money;
	private String canuse_money;
	private String en_id;
	private String en_code;
	private String en_name;
	private String bs_id;
	private String bs_code;
	private String bs_name;
	private String bis_id;
	private String bis_code;
	private String bis_name;
	private String mk_id;
	private String mk_code;
	private String mk_name;
	private String pk_id;
	private String pk_code;
	private String pk_name;
	private String mb_id;
	private String mb_code;
	private String mb_name;
	private String gb_id;
	private String gb_code;
	private String gb_name;
	private String bap_id;
	private String bap_code;
	private String bap_name;
	private String pb_id;
	private String pb_code;
	private String pb_name;
	private String bsi_id, bsi_code, bsi_name, bi_id, bi_code, bi_name, file_id, file_code, file_name;
	private String cb_code, cb_name, bac_code, bac_name; // their ids are FBaseDTO's
	private String hold3_id;
	private int set_year;
	private int set_month;

	public String getSum_id() { return sum_id; }
	public void setSum_id(String sum_id) { this.sum_id = sum_id; }
	public String getAccount_id() { return account_id; }
	public void setAccount_id(String account_id) { this.account_id = account_id; }
	public String getCcid() { return ccid; }
	public void setCcid(String ccid) { this.ccid = ccid; }
	public String getRcid() { return rcid; }
	public void setRcid(String rcid) { this.rcid = rcid; }
	public String getBilltype_code() { return billtype_code; }
	public void setBilltype_code(String billtype_code) { this.billtype_code = billtype_code; }
	public String getFromctrlid() { return fromctrlid; }
	public void setFromctrlid(String fromctrlid) { this.fromctrlid = fromctrlid; }
	public String getCtrllevel() { return ctrllevel; }
	public void setCtrllevel(String ctrllevel) { this.ctrllevel = ctrllevel; }
	public String getCreate_date() { return create_date; }
	public void setCreate_date(String create_date) { this.create_date = create_date; }
	public String getAvi_money() { return avi_money; }
	public void setAvi_money(String avi_money) { this.avi_money = avi_money; }
	public String getUse_money() { return use_money; }
	public void setUse_money(String use_money) { this.use_money = use_money; }
	public String getMinus_money() { return minus_money; }
	public void setMinus_money(String minus_money) { this.minus_money = minus_money; }
	public String getCanuse_money() { return canuse_money; }
	public void setCanuse_money(String canuse_money) { this.canuse_money = canuse_money; }
	public String getEn_id() { return en_id; }
	public void setEn_id(String en_id) { this.en_id = en_id; }
	public String getEn_code() { return en_code; }
	public void setEn_code(String en_code) { this.en_code = en_code; }
	public String getEn_name() { return en_name; }
	public void setEn_name(String en_name) { this.en_name = en_name; }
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
	public String getPk_id() { return pk_id; }
	public void setPk_id(String pk_id) { this.pk_id = pk_id; }
	public String getPk_code() { return pk_code; }
	public void setPk_code(String pk_code) { this.pk_code = pk_code; }
	public String getPk_name() { return pk_name; }
	public void setPk_name(String pk_name) { this.pk_name = pk_name; }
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
	public String getBsi_id() { return bsi_id; }
	public void setBsi_id(String bsi_id) { this.bsi_id = bsi_id; }
	public String getBsi_code() { return bsi_code; }
	public void setBsi_code(String bsi_code) { this.bsi_code = bsi_code; }
	public String getBsi_name() { return bsi_name; }
	public void setBsi_name(String bsi_name) { this.bsi_name = bsi_name; }
	public String getBi_id() { return bi_id; }
	public void setBi_id(String bi_id) { this.bi_id = bi_id; }
	public String getBi_code() { return bi_code; }
	public void setBi_code(String bi_code) { this.bi_code = bi_code; }
	public String getBi_name() { return bi_name; }
	public void setBi_name(String bi_name) { this.bi_name = bi_name; }
	public String getFile_id() { return file_id; }
	public void setFile_id(String file_id) { this.file_id = file_id; }
	public String getFile_code() { return file_code; }
	public void setFile_code(String file_code) { this.file_code = file_code; }
	public String getFile_name() { return file_name; }
	public void setFile_name(String file_name) { this.file_name = file_name; }
	public String getCb_code() { return cb_code; }
	public void setCb_code(String cb_code) { this.cb_code = cb_code; }
	public String getCb_name() { return cb_name; }
	public void setCb_name(String cb_name) { this.cb_name = cb_name; }
	public String getBac_code() { return bac_code; }
	public void setBac_code(String bac_code) { this.bac_code = bac_code; }
	public String getBac_name() { return bac_name; }
	public void setBac_name(String bac_name) { this.bac_name = bac_name; }
	public String getHold3_id() { return hold3_id; }
	public void setHold3_id(String hold3_id) { this.hold3_id = hold3_id; }
	public int getSet_year() { return set_year; }
	public void setSet_year(int set_year) { this.set_year = set_year; }
	public int getSet_month() { return set_month; }
	public void setSet_month(int set_month) { this.set_month = set_month; }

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

	/** The non-null properties as a row keyed by lower-case property name. */
	public XMLData toXMLData() {
		XMLData data = new XMLData();
		PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(this);
		for (int i = 0; i < pds.length; i++) {
			if (pds[i].getReadMethod() == null || pds[i].getName().equals("class"))
				continue;
			try {
				Object v = pds[i].getReadMethod().invoke(this);
				if (v != null && !(v instanceof java.util.List))
					data.put(pds[i].getName().toLowerCase(), v.toString());
			} catch (Exception e) {
			}
		}
		return data;
	}
}
