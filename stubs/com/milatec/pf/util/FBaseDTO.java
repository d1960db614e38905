// Stand-in for the platform's FBaseDTO: base bean of the bill DTOs, filled from an XMLData row; holds the chart
// and the element ids a code combination is matched on.
package com.milatec.pf.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class FBaseDTO implements Serializable {

	private String coa_id;

	private String en_id, bs_id, bsi_id, bis_id, mk_id, mb_id, bi_id, file_id, gb_id, pk_id, pb_id, cb_id, bap_id, bac_id, gpplan_id;

	public FBaseDTO() {
	}

	/** Copies every value whose key names a writable property of this bean. */
	public void copy(XMLData data) throws Exception {
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String name = String.valueOf(e.getKey());
			if (e.getValue() != null && PropertyUtils.isWriteable(this, name))
				BeanUtils.setProperty(this, name, e.getValue());
		}
	}

	public String getCoa_id() {
		return coa_id;
	}

	public void setCoa_id(String coa_id) {
		this.coa_id = coa_id;
	}

	public String getEn_id() { return en_id; }
	public void setEn_id(String en_id) { this.en_id = en_id; }
	public String getBs_id() { return bs_id; }
	public void setBs_id(String bs_id) { this.bs_id = bs_id; }
	public String getBsi_id() { return bsi_id; }
	public void setBsi_id(String bsi_id) { this.bsi_id = bsi_id; }
	public String getBis_id() { return bis_id; }
	public void setBis_id(String bis_id) { this.bis_id = bis_id; }
	public String getMk_id() { return mk_id; }
	public void setMk_id(String mk_id) { this.mk_id = mk_id; }
	public String getMb_id() { return mb_id; }
	public void setMb_id(String mb_id) { this.mb_id = mb_id; }
	public String getBi_id() { return bi_id; }
	public void setBi_id(String bi_id) { this.bi_id = bi_id; }
	public String getFile_id() { return file_id; }
	public void setFile_id(String file_id) { this.file_id = file_id; }
	public String getGb_id() { return gb_id; }
	public void setGb_id(String gb_id) { this.gb_id = gb_id; }
	public String getPk_id() { return pk_id; }
	public void setPk_id(String pk_id) { this.pk_id = pk_id; }
	public String getPb_id() { return pb_id; }
	public void setPb_id(String pb_id) { this.pb_id = pb_id; }
	public String getCb_id() { return cb_id; }
	public void setCb_id(String cb_id) { this.cb_id = cb_id; }
	public String getBap_id() { return bap_id; }
	public void setBap_id(String bap_id) { this.bap_id = bap_id; }
	public String getBac_id() { return bac_id; }
	public void setBac_id(String bac_id) { this.bac_id = bac_id; }
	public String getGpplan_id() { return gpplan_id; }
	public void setGpplan_id(String gpplan_id) { this.gpplan_id = gpplan_id; }
}
