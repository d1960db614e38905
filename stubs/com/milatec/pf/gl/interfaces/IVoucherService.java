// Stand-in for the platform's IVoucherService: budget control records (GL_BALANCE) and the amounts vouchers book
// on them (GL_JOURNAL).
package com.milatec.pf.gl.interfaces;

import java.util.List;

import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.FPaginationDTO;

public interface IVoucherService {

	/** Books the voucher on the control records of its bill type; throws when a record has too little left. */
	FVoucherDTO audit(FVoucherDTO dto);

	List auditBatch(List dtos);

	/** Reverses what the voucher booked and books it again as it is now. */
	void update(FVoucherDTO dto);

	void updateBatch(List dtos);

	/** Reverses what the vouchers booked. */
	void deleteBatch(List dtos);

	String getCCID(FVoucherDTO dto);

	List findAccountsMatched(String billtypeCode, FBaseDTO dto);

	BusVouType loadBvtypeByBillType(String billtypeCode);

	/** Control records the bill type draws on (FCtrlRecordDTO), filtered by obj and paged by page. */
	List findSumCtrlRecords(String billtypeCode, FPaginationDTO page, ConditionObj obj);

	List getCtrlRecords(String billtypeCode, FPaginationDTO page, ConditionObj obj);

	/** Control records of the account (GL_SUM_TYPE code). */
	List getSumCtrlRecordsByAccount(String accountCode, FPaginationDTO page, ConditionObj obj);

	List getCtrlRecordsByAccount(String accountCode, FPaginationDTO page, ConditionObj obj);
}
