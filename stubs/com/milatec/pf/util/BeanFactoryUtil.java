// Stand-in for the platform's BeanFactoryUtil: one Spring context per XML file name, built once and kept.
package com.milatec.pf.util;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class BeanFactoryUtil {

	private static final Map factories = new HashMap();

	// The platform's BeanUtils set a null row value as null; commons-beanutils 1.9 refuses a null BigDecimal.
	static {
		org.apache.commons.beanutils.ConvertUtils.register(new org.apache.commons.beanutils.converters.BigDecimalConverter(null),
				java.math.BigDecimal.class);
	}

	public static synchronized BeanFactory getBeanFactory(String file) {
		BeanFactory f = (BeanFactory) factories.get(file);
		if (f == null) {
			f = new ClassPathXmlApplicationContext(file);
			factories.put(file, f);
		}
		return f;
	}

	public static BeanFactory getSpringBeanFactory(String file) {
		return getBeanFactory(file);
	}
}
