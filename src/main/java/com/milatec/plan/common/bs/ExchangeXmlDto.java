/*
 * Reads exchange XML into lists of DTOs. The stream method builds an XMLHandler, gives it the two
 * injected managers and lets it parse. The file method opens the file and passes it through
 * ComAndEnc.notComAndEnc with the arguments shown before feeding the result to the stream method.
 * In the file method, errors are printed and null is returned, while the stream method lets the
 * handler's exceptions reach the caller.
 */
package com.milatec.plan.common.bs;

import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ibs.IExchangeXmlDto;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;
import com.milatec.plan.interfaces.interfaceset.ibs.IGeneralExportSetManager;

import gov.mof.exchange.client.util.ComAndEnc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ExchangeXmlDto implements IExchangeXmlDto {
	IGeneralExportSetManager manager;
	private IComparisonListManager comparisonListManager;
	
	
	public IGeneralExportSetManager getManager() {
		return manager;
	}
	public void setManager(IGeneralExportSetManager manager) {
		this.manager = manager;
	}
	public IComparisonListManager getComparisonListManager() {
		return comparisonListManager;
	}
	public void setComparisonListManager(
			IComparisonListManager comparisonListManager) {
		this.comparisonListManager = comparisonListManager;
	}
	
	/**
	 * 由xml输入流转化为dto对象集合。
	 * @param inputstream xml输入流
	 * @return dto对象集合
	 */
	public List listXmlToDtoByStream(InputStream inputstream , CurrentUser user) {
			// A fresh handler per call, with both managers set before parsing starts.
			XMLHandler handler = new XMLHandler();
			handler.setComparisonListManager(comparisonListManager);
			handler.setManager(manager);
			return handler.listXmlToDtoByStream(inputstream,user);
	}	
	/**
	 * 由xml文件转化为dto对象集合。
	 * @param fileXml xml文件
	 * @return dto对象集合，出错时为null
	 */
	public List listXmlToDto(File fileXml,CurrentUser user) {
		InputStream fin = null;
		InputStream inputStream = null;
		try {
			fin = new FileInputStream(fileXml);
			// The file stream is wrapped by the exchange client utility, and parsing reads from
			// the wrapper rather than from the raw file.
			inputStream = ComAndEnc.notComAndEnc(fin, "002", "002");
			return this.listXmlToDtoByStream(inputStream,user);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The wrapper is closed before the underlying file stream, and each close is guarded
			// so that a failure in one still lets the other run.
			closeQuietly(inputStream);
			closeQuietly(fin);
		}
		// Reached only after an exception, so a null result means the file could not be read or
		// parsed.
		return null;
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	
}
