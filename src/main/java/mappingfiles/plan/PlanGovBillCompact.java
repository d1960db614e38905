/*
 * Holds the contract details linked to a bill as plain mutable state: the names and parties, the
 * supplier's bank details, the payment terms and several amounts. Each field has one getter and
 * one setter that read or write it directly, with no checks. Three amounts are BigDecimal, while
 * the payment ratio, the main equipment amount and the unit price are kept as text. toString is
 * not overridden, so Object's default form is used.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;

public class PlanGovBillCompact implements Serializable
{
	private String id;//主KEY
	private String bill_no;//增发公函编号
	private String compact_name;//项目名称(合同名称)
	private String depart_main;//主办单位
	private String en_name;//需求单位
	/**
	 * The payment ratio and conditions are stored as text. Any arithmetic on them needs parsing by
	 * the caller, and malformed text is not rejected here.
	 */
	private String fkbl;//合同付款比例
	private String fktj;//合同付款条件
	/**
	 * Kept as a String, unlike the BigDecimal amounts below, so it cannot be added to or compared
	 * with them without conversion.
	 */
	private String bis;//主设备合同金额
	private String gpp;//GPP上传情况
	private String gs;//供货商
	private String khh;//开户行
	private String lxfs;//联系方式
	private String ppxh;//品牌规格型号
	private String project_name;//合同描述
	/**
	 * Nothing here requires reserved, shouldpay and total to add up or to stay in any order. Each
	 * one is set and read on its own.
	 */
	private BigDecimal reserved;//合同暂定金额
	private BigDecimal shouldpay;//合同应付金额
	private String sl;//合同税率
	private BigDecimal total;//合同金额
	private String vendor;//合同供应商
	private String zh;//供货商开户账号
	/**
	 * The fields from here to the end have no description in the code. They are stored and
	 * returned unchanged like the rest.
	 */
	private String dianhua;
	private String gpp_danjia;
	private String nsm_name;
	private String mb;

	/**
	 * Creates an empty contract record. All fields start as null because none of them is a
	 * primitive.
	 */
	public PlanGovBillCompact() {
	}

	public PlanGovBillCompact(String id) {
		// Only the id is set. The bill_no link and the amounts stay null until their setters run.
		this.id = id;
	}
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
	public String getEn_name() {
		return en_name;
	}
	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}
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
	/**
	 * Returns the unit price as the stored text, not as a number.
	 */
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
