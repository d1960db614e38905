/*
 * Hands out typed service objects looked up by name in one Spring bean factory, which is built
 * from "plan-local.xml" when the class is first initialised. Each public getter passes a fixed
 * bean name to getServerBean and casts the result to its interface, so callers never touch the
 * factory directly. A name missing from the context fails in Spring's getBean at call time, and a
 * bean of another type fails with a ClassCastException at the cast, not when the class loads.
 */
package com.milatec.plan.conf;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ibs.IBatchConfigureBusiness;
import com.milatec.plan.common.ibs.IExchangeDtoXml;
import com.milatec.plan.common.ibs.IExchangeXmlDto;
import com.milatec.plan.common.ibs.IMessageUploadFile;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.ibs.ISalaryAccManageBusiness;
import com.milatec.plan.controlproperty.ibs.IControlProperty;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ibs.IPlanRightELECache;
import com.milatec.plan.ibs.IPlanTreeStructureBusiness;
import com.milatec.plan.ibs.IPlanVoucherBusiness;
import com.milatec.plan.interfaces.clearbank.ibs.IClearBankInterfaceBusiness;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;
import com.milatec.plan.interfaces.interfaceset.ibs.IGeneralExportSetManager;

import org.springframework.beans.factory.BeanFactory;

public class BusinessFactory {

	/**
	 * Set once in the static initialiser. If getSpringBeanFactory throws here, class
	 * initialisation fails and every getter in this class then fails with it.
	 */
	private static BeanFactory factory = BeanFactoryUtil
			.getSpringBeanFactory("plan-local.xml");

	/**
	 * The getters all follow the same pattern: a literal bean name, then a cast. To add a service,
	 * copy the exact name the context defines, because the lookup matches the string as written.
	 */
	public static IPlanVoucherBusiness getPlanVoucherBusiness() {
		return (IPlanVoucherBusiness) getServerBean("plan.planVoucherBusiness");
	}
	
	public static IPlanRightELECache getPlanRightELECache() {
		return (IPlanRightELECache) getServerBean("plan.planRightELECache");
	}
	
	public static IPlanNormalBusiness getPlanNormalBusiness() {
		return (IPlanNormalBusiness) getServerBean("plan.planNormalBusiness");
	}
	
	public static IPlanTreeStructureBusiness getPlanTreeStructureBusiness() {
		return (IPlanTreeStructureBusiness) getServerBean("plan.planTreeBusiness");
	}
	
	public static IPayConfigure getPayConfigure() {
		return (IPayConfigure) getServerBean("plan.payConfigure");
	}
	
	public static IBatchConfigureBusiness getBatchConfigureBusiness() {
		return (IBatchConfigureBusiness) getServerBean("plan.common.bs.batchConfigureBusiness");
	}
	
	public static IPLFuncConfigBusiness getPLFuncConfigBusiness() {
		return (IPLFuncConfigBusiness) getServerBean("plan.common.bs.PLFuncConfigBusiness");
	}
	
	public static ISalaryAccManageBusiness getSalaryAccManageBusiness() {
		return (ISalaryAccManageBusiness) getServerBean("plan.common.bs.SalaryAccManageBusiness");
	}
	
	public static IBaseBusiness getBaseBusiness() {
		return (IBaseBusiness) getServerBean("plan.common.bs.baseBusiness");
	}
	
	public static IClearBankInterfaceBusiness getClearBankInterfaceBusiness() {
		return (IClearBankInterfaceBusiness) getServerBean("plan.interfaces.clearbank.bs.ClearBankInterfaceBusiness");
	}
	
	public static IGeneralExportSetManager getGeneralExportSetManager() {
		return (IGeneralExportSetManager) getServerBean("plan.interfaces.interfaceset.bs.generalExportSetManager");
	}
	
	/**
	 * This name and the next use a "com.milatec." prefix, which the "plan." names above do not.
	 * Each string must match its bean id literally.
	 */
	public static IExchangeDtoXml getExchangeDtoXml() {
		return (IExchangeDtoXml) getServerBean("com.milatec.plan.common.bs.ExchangeDtoXml");
	}
	
	public static IExchangeXmlDto getExchangeXmlDto() {
		return (IExchangeXmlDto) getServerBean("com.milatec.plan.common.bs.ExchangeXmlDto");
	}
	
	public static IComparisonListManager getComparisonListManager() {
		return (IComparisonListManager)getServerBean("plan.interfaces.comparison.bs.ComparisonListManager");
	}
	
	public static IControlProperty getControlProperty() {
		return (IControlProperty) getServerBean("plan.controlproperty.ibs.IControlProperty");
	}
	
	/**
	 * This name starts with "milatec.plan", not "plan." or "com.milatec.plan". Bean ids are
	 * compared as plain strings, so the prefix must stay as it is.
	 */
	public static IMessageUploadFile getMessageUploadFile() {
		return (IMessageUploadFile) getServerBean("milatec.plan.common.bs.MessageUploadFile");
	}
	
	/**
	 * This is the single lookup point for every getter. Whether repeated calls return the same
	 * instance depends on the bean's scope in the XML, not on this class.
	 */
	private static Object getServerBean(String name) {
		return factory.getBean(name);
	}
}
