/*
 * Generates primary-key ids by delegating to an IBaseBusiness, resolved on first call and then
 * reused.
 */
package com.milatec.plan.common.conf;

import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.conf.BusinessFactory;

/**
 * 主键ID生成器
 *
 */

public class PayIDGenerator {
	static private IBaseBusiness baseBusiness = null;

	public static synchronized String generate() {

		String ret = null;
		// Under a server log the bean is looked up by name, otherwise it comes from
		// BusinessFactory. A failure is rethrown unchecked and leaves the field null, so the next
		// call retries.
		if (baseBusiness == null){
			try{
		   		if (SessionUtil.isServerLog()){
		   			baseBusiness = (IBaseBusiness) SessionUtil.getServerBean("plan.common.bs.baseBusiness");
		   		}else{
		   			baseBusiness = BusinessFactory.getBaseBusiness();
		   		}
			}catch (Exception e){
				throw new RuntimeException(e);

			}
		}
		
		ret = baseBusiness.generate();
		return ret;
	}
	
	
}
