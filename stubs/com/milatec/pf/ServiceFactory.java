// Stand-in for the platform's ServiceFactory: the platform services, as beans of the plan-local.xml context.
package com.milatec.pf;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class ServiceFactory {

	public static IDictionary getDictionary() {
		return (IDictionary) SessionUtil.getServerBean("pf.dictionary");
	}

	public static ICoa getICoa() {
		return (ICoa) SessionUtil.getServerBean("pf.coa");
	}

	public static IBillTypeServices getBillTypeServices() {
		return (IBillTypeServices) SessionUtil.getServerBean("pf.billTypeService");
	}

	public static IVoucherService getIVoucherService() {
		return (IVoucherService) SessionUtil.getServerBean("pf.voucherService");
	}
}
