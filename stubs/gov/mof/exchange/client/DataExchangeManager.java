// Stand-in for the exchange client's DataExchangeManager. Instead of the exchange centre it keeps the files in a
// folder, <PAY_EXCHANGE_DIR system parameter, default ./exchange>/<year>/, so a download reads back what an
// upload wrote. A confirmation is handed to the ITransactionCallBack beans of the plan-local.xml context.
package gov.mof.exchange.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.ListableBeanFactory;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class DataExchangeManager {

	private final ExchangeConfig exchangeConfig = new ExchangeConfig();

	public ExchangeConfig getExchangeConfig() {
		return exchangeConfig;
	}

	private static File folder(int year) {
		String dir = (String) SessionUtil.getParaMap().get("PAY_EXCHANGE_DIR");
		if (dir == null || dir.trim().equals(""))
			dir = new File(System.getProperty("user.dir"), "exchange").getPath();
		return new File(dir, String.valueOf(year));
	}

	/** Stores the file; "ws_OK" when done. */
	public String uploadFile(String user, String password, String fileName, InputStream in, boolean compressed, int year) {
		File dir = folder(year);
		dir.mkdirs();
		try {
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) != -1;)
					out.write(b, 0, n);
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return "ws_OK";
	}

	/** The stored file, or null when there is none of that name. */
	public InputStream downloadFileReturnInputStream(String user, String password, String fileName, int year, String appId, boolean compressed) {
		try {
			return new FileInputStream(new File(folder(year), fileName));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/** The stored files of the year whose header names dataType, each as a row with its name in data_url. */
	public List getDownloadFileList(String user, String password, int year, String appId, String dataType, int flag) {
		List list = new ArrayList();
		File[] files = folder(year).listFiles();
		if (files == null)
			return list;
		Arrays.sort(files);
		String tag = "<dataType>" + dataType + "</dataType>";
		for (int i = 0; i < files.length; i++) {
			try {
				if (files[i].isFile() && new String(Files.readAllBytes(files[i].toPath())).indexOf(tag) != -1) {
					XMLData row = new XMLData();
					row.put("data_url", files[i].getName());
					list.add(row);
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return list;
	}

	/** Confirms the business record: each callback is told its id, status and remark. */
	public void confirmTransaction(String user, String password, String taskName, String businessId, int year, String status, String remark) {
		CallBackInfo info = new CallBackInfo(businessId, status, remark);
		ListableBeanFactory beans = (ListableBeanFactory) BeanFactoryUtil.getBeanFactory("plan-local.xml");
		for (Iterator it = beans.getBeansOfType(ITransactionCallBack.class).values().iterator(); it.hasNext();)
			((ITransactionCallBack) it.next()).handle(info);
	}
}
