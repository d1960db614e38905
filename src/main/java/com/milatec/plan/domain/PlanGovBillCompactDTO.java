/*
 * Holds a contract's own columns as a mutable, serializable bean extending FVoucherDTO, each with
 * a getter and setter that only store or return it. Every field is an object reference, so a new
 * instance has all of them null. It has none of the print, export or confirm fields that the bill
 * beans share.
 */
package com.milatec.plan.domain;

import com.milatec.pf.rule.FVoucherDTO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A government purchase contract summary; the properties of mappingfiles.plan.PlanGovBillCompact.
 */
public class PlanGovBillCompactDTO extends FVoucherDTO implements Serializable {

	/**
	 * Fixed at 1L so serialized forms survive compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String bill_no;
	/**
	 * Free text fields are stored as given, with no trimming or length check.
	 */
	private String compact_name;
	private String depart_main;
	private String fkbl;
	private String fktj;
	private String bis;
	private String gpp;
	private String gs;
	private String khh;
	private String lxfs;
	private String ppxh;
	private String project_name;
	/**
	 * reserved, shouldpay and total are BigDecimal; nothing here derives one from the others or
	 * checks that they agree.
	 */
	private BigDecimal reserved;
	private BigDecimal shouldpay;
	/**
	 * Held as a String, like gpp_danjia, so any text is accepted.
	 */
	private String sl;
	/**
	 * Null until set. Compare BigDecimal amounts with compareTo, since equals also checks scale,
	 * so 5.0 and 5.00 are unequal under equals.
	 */
	private BigDecimal total;
	private String vendor;
	private String zh;
	private String dianhua;
	private String gpp_danjia;
	private String nsm_name;
	private String mb;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBill_no() {
		return bill_no;
	}

	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}

	public String getCompact_name() {
		return compact_name;
	}

	public void setCompact_name(String compact_name) {
		this.compact_name = compact_name;
	}

	public String getDepart_main() {
		return depart_main;
	}

	public void setDepart_main(String depart_main) {
		this.depart_main = depart_main;
	}

	/**
	 * Accessor names mirror the field names letter for letter, so bean introspection reports fkbl
	 * as the property name.
	 */
	public String getFkbl() {
		return fkbl;
	}

	public void setFkbl(String fkbl) {
		this.fkbl = fkbl;
	}

	public String getFktj() {
		return fktj;
	}

	public void setFktj(String fktj) {
		this.fktj = fktj;
	}

	public String getBis() {
		return bis;
	}

	public void setBis(String bis) {
		this.bis = bis;
	}

	public String getGpp() {
		return gpp;
	}

	public void setGpp(String gpp) {
		this.gpp = gpp;
	}

	public String getGs() {
		return gs;
	}

	public void setGs(String gs) {
		this.gs = gs;
	}

	public String getKhh() {
		return khh;
	}

	public void setKhh(String khh) {
		this.khh = khh;
	}

	public String getLxfs() {
		return lxfs;
	}

	public void setLxfs(String lxfs) {
		this.lxfs = lxfs;
	}

	public String getPpxh() {
		return ppxh;
	}

	public void setPpxh(String ppxh) {
		this.ppxh = ppxh;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public BigDecimal getReserved() {
		return reserved;
	}

	/**
	 * Stores the reference it is given; BigDecimal is immutable, so later arithmetic cannot change
	 * it.
	 */
	public void setReserved(BigDecimal reserved) {
		this.reserved = reserved;
	}

	public BigDecimal getShouldpay() {
		return shouldpay;
	}

	public void setShouldpay(BigDecimal shouldpay) {
		this.shouldpay = shouldpay;
	}

	public String getSl() {
		return sl;
	}

	public void setSl(String sl) {
		this.sl = sl;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public String getVendor() {
		return vendor;
	}

	/**
	 * Any string, including null, is stored.
	 */
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getZh() {
		return zh;
	}

	public void setZh(String zh) {
		this.zh = zh;
	}

	public String getDianhua() {
		return dianhua;
	}

	public void setDianhua(String dianhua) {
		this.dianhua = dianhua;
	}

	public String getGpp_danjia() {
		return gpp_danjia;
	}

	public void setGpp_danjia(String gpp_danjia) {
		this.gpp_danjia = gpp_danjia;
	}

	public String getNsm_name() {
		return nsm_name;
	}

	public void setNsm_name(String nsm_name) {
		this.nsm_name = nsm_name;
	}

	public String getMb() {
		return mb;
	}

	public void setMb(String mb) {
		this.mb = mb;
	}
}
