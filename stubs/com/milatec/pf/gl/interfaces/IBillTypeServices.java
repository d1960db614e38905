// Stand-in for the platform's IBillTypeServices: bill types (SYS_BILLTYPE), their numbering, bill grouping and
// value-set rules.
package com.milatec.pf.gl.interfaces;

import java.util.List;

import com.milatec.pf.gl.dto.FBillCombinationDTO;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;

public interface IBillTypeServices {

	FBillTypeDTO getBillTypeByCode(String billtypeCode);

	String getBillNo(String billtypeCode, XMLData data);

	String getBillNoByBillNoRuleCode(Object ruleCode, XMLData data);

	FBillCombinationDTO getBillCombination(String billtypeCode);

	List getValueSetField(String billtypeCode);

	/** Sets the fields the bill type's value-set rules derive (overwriting set ones when overwrite is true). */
	FVoucherDTO getMatchedELECODE(FVoucherDTO dto, boolean overwrite);

	List getMatchedELECODEToList(List dtos, boolean overwrite);
}
