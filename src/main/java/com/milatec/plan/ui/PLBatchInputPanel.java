package com.milatec.plan.ui;

import com.milatec.plan.common.conf.BatchInputConfigure;
import com.milatec.plan.common.util.WhereObject;

/**
 * 批量录入（G2）：计划录入界面，额度按批量录入规则（规则编码 = 参数 batchBillCode）的控制要素过滤。
 */
@SuppressWarnings("serial")
public class PLBatchInputPanel extends PLInputPanel {

	/** The rule coded batchBillCode, read anew; null when not configured or not found. */
	public BatchInputConfigure getLocalConfigure() {
		String code = getArg("batchBillCode");
		if (code == null || code.length() == 0)
			return null;
		BatchInputConfigure configure = new BatchInputConfigure(code);
		return configure.getId().length() == 0 ? null : configure;
	}

	protected WhereObject boundWhere() {
		WhereObject where = super.boundWhere();
		BatchInputConfigure configure = getLocalConfigure();
		return configure == null ? where : configure.getControlWhere(where);
	}
}
