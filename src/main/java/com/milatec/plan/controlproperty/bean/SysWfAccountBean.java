/*
 * Turns one relation row into typed fields. It copies the plain string columns and unpacks
 * value_set_evaluate into flags, an index and a field name. The constructor splits that string on
 * '-' into at most five parts and reads each part by fixed character positions. Parts that are
 * missing leave the defaults of false, 0 and null, and the getters only return the parsed values.
 */
package com.milatec.plan.controlproperty.bean;

import com.milatec.pf.util.XMLData;

import java.io.Serializable;

/**
 * One flow-node/account relation row. value_set_evaluate is read as FlowNodeReleationAccountDialog
 * writes it: "bank rewrite flag-assign mode-auto mode manual mode-fix value index-relating field",
 * each mode two digits ("1x" first option, "x1" second option).
 */
public class SysWfAccountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String module_id;
	private String module_dispname;
	private String chr_id;
	private String chr_dispname;
	private String billtype_id;
	private String billtype_dispname;
	private String verify_set_mode;
	private boolean bankRewriteFlag;
	private boolean evaluateAutoFlag;
	private boolean evaluateShiftFlag;
	private boolean evaluateAutoFixvalueFlag;
	private boolean evaluateAutoDependFlag;
	private boolean evaluateShiftRelacingFlag;
	private boolean evaluateShiftDependFlag;
	private int evaluateAutoFixvalueIndex;
	private String evalateShiftRelacingField;

	public SysWfAccountBean(XMLData data) {
		id = (String) data.get("id");
		module_id = (String) data.get("module_id");
		module_dispname = (String) data.get("module_dispname");
		chr_id = (String) data.get("chr_id");
		chr_dispname = (String) data.get("chr_dispname");
		billtype_id = (String) data.get("billtype_id");
		billtype_dispname = (String) data.get("billtype_dispname");
		verify_set_mode = (String) data.get("verify_set_mode");
		// A null evaluate string leaves every flag false, the index 0 and the field null.
		String evaluate = (String) data.get("value_set_evaluate");
		if (evaluate == null) {
			return;
		}
		// The limit of 5 keeps any further '-' inside the fifth part, the field. Example:
		// "1-10-0110-2-abc" gives bank rewrite true, auto true, shift false, fix value false, auto
		// depend true, shift relacing true, shift depend false, index 2 and field "abc".
		String[] parts = evaluate.split("-", 5);
		// Only the first character counts, and an empty first part gives false.
		bankRewriteFlag = parts[0].startsWith("1");
		if (parts.length > 1) {
			// This part must have at least two characters, and the third part below needs four;
			// shorter parts throw StringIndexOutOfBoundsException.
			evaluateAutoFlag = parts[1].charAt(0) == '1';
			evaluateShiftFlag = parts[1].charAt(1) == '1';
		}
		if (parts.length > 2) {
			evaluateAutoFixvalueFlag = parts[2].charAt(0) == '1';
			evaluateAutoDependFlag = parts[2].charAt(1) == '1';
			evaluateShiftRelacingFlag = parts[2].charAt(2) == '1';
			evaluateShiftDependFlag = parts[2].charAt(3) == '1';
		}
		if (parts.length > 3) {
			// The fourth part must be integer text, or parseInt throws NumberFormatException.
			evaluateAutoFixvalueIndex = Integer.parseInt(parts[3]);
		}
		if (parts.length > 4) {
			evalateShiftRelacingField = parts[4];
		}
	}

	public String getid() {
		return id;
	}

	public String getModule_id() {
		return module_id;
	}

	public String getmodule_dispname() {
		return module_dispname;
	}

	public String getchr_id() {
		return chr_id;
	}

	public String getchr_dispname() {
		return chr_dispname;
	}

	public String getbilltype_id() {
		return billtype_id;
	}

	public String getbilltype_dispname() {
		return billtype_dispname;
	}

	public String getverify_set_mode() {
		return verify_set_mode;
	}

	public boolean getBankRewriteFlag() {
		return bankRewriteFlag;
	}

	public boolean getEvaluateAutoFlag() {
		return evaluateAutoFlag;
	}

	public boolean getEvaluateShiftFlag() {
		return evaluateShiftFlag;
	}

	public boolean getEvaluateAutoFixvalueFlag() {
		return evaluateAutoFixvalueFlag;
	}

	public boolean getEvaluateAutoDependFlag() {
		return evaluateAutoDependFlag;
	}

	public boolean getEvaluateShiftRelacingFlag() {
		return evaluateShiftRelacingFlag;
	}

	public boolean getEvaluateShiftDependFlag() {
		return evaluateShiftDependFlag;
	}

	public int getEvaluateAutoFixvalueIndex() {
		return evaluateAutoFixvalueIndex;
	}

	public String getEvalateShiftRelacingField() {
		return evalateShiftRelacingField;
	}
}
