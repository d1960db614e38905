// Stand-in for the exchange client's confirmation notice: which business record, its new status and remark.
package gov.mof.exchange.client;

public class CallBackInfo {

	private final String bussinessId;
	private final String businessStatus;
	private final String businessRemark;

	public CallBackInfo(String bussinessId, String businessStatus, String businessRemark) {
		this.bussinessId = bussinessId;
		this.businessStatus = businessStatus;
		this.businessRemark = businessRemark;
	}

	public String getBussinessId() {
		return bussinessId;
	}

	public String getBusinessStatus() {
		return businessStatus;
	}

	public String getBusinessRemark() {
		return businessRemark;
	}
}
