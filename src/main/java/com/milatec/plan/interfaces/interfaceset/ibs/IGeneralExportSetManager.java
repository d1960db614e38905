package com.milatec.plan.interfaces.interfaceset.ibs;

import com.milatec.plan.interfaces.interfaceset.bean.ExportSet;

/** 导入导出设置接口 */
public interface IGeneralExportSetManager {

	/** 接口配置，未配置时为 null */
	public ExportSet getInterfaceConfig(String code);
}
