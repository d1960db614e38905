/*
 * Static helpers for the plan client. They copy bean properties between DTO and POJO objects
 * through Commons BeanUtils and turn reflection failures into BaseException. They build
 * parameterized insert statements, swap a Swing component for a loading panel and back, pick a
 * bill type code from a voucher's pk_code prefix and store it on the current user, and read
 * session parameters, files and web paths. dto2pojo and xml2Dto go through copyProperties,
 * convertFileToString through convertFileToBytes, FormatMoneyShow through FormatNumber, and the
 * session flag readers through convertStrNullToEmpty.
 */
package com.milatec.plan.common.util;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.conf.BusinessFactory;

import gov.mof.exchange.client.DataExchangeManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.beans.factory.BeanFactory;

/**
 * 平台工具类，自动转换AO到POJO，显示对话框等
 */
public class PlatformTools {
	/**
	 * The group number that the vouchers of one save share: the current year, then the zero-based
	 * month, the day, hour, minute and second, each padded to two digits.
	 */
	public static String groupNo() {
		// Calendar.MONTH counts from zero, so March gives the digits 02, and the result has no
		// separators: four year digits followed by ten padded digits.
		Calendar time = Calendar.getInstance();
		return "" + time.get(Calendar.YEAR) + String.format("%02d%02d%02d%02d%02d", time.get(Calendar.MONTH),
				time.get(Calendar.DATE), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
	}

	/**
	 * BeanUtils takes the destination first, so properties flow from orig into dest.
	 */
	public static void copyProperties(Object dest, Object orig) {
		try {
			// Reflection failures become the unchecked BaseException: an access failure as it is, an
			// invocation failure by its cause.
			BeanUtils.copyProperties(dest, orig);
		} catch (IllegalAccessException e) {
			throw new BaseException(e);
		} catch (InvocationTargetException e) {
			throw new BaseException(e.getCause());
		}
	}

	/**
	 * Sets each readable map entry on dest by property name, wrapping failures the same way as
	 * copyProperties.
	 */
	public static void populate(Object dest, Map orig) {
		try {
			BeanUtils.populate(dest, orig);
		} catch (IllegalAccessException e) {
			throw new BaseException(e);
		} catch (InvocationTargetException e) {
			throw new BaseException(e.getCause());
		}
	}

	/**
	 * 将dto转换为指定的pojo，这里并未对dto和pojo是否映射做出判断
	 * @param dtoList 要转换的AO集合
	 * @param pojoObject 自动转换的pojo对象
	 * @return 生成的POJO对象集合
	 */
	public static List dto2pojo(List dtoList, Object pojoObject, boolean isGenerateId){		
		// pojoObject only supplies the class: a fresh instance is made per element through its
		// no-argument constructor, and pojoObject itself is never filled.
		List pojoList = new ArrayList();
		Class dtoClass = null;
		try {
			// A null dtoList fails here inside the try and leaves as a BaseException through the
			// last catch.
			int n = dtoList.size();
			for(int i = 0; i < n; i++){
				Object obj = dtoList.get(i);
				if(dtoClass == null){
					dtoClass = obj.getClass();
				}
				Object pojo = pojoObject.getClass().newInstance();
				PlatformTools.copyProperties(pojo, obj);
				// The id is read after copying, so a copied id is kept; only a null or empty id is
				// replaced with PayIDGenerator.generate(), which needs getId and setId(String) on
				// the pojo class.
				if(isGenerateId){
					Method getIdMethod = pojoObject.getClass().getMethod("getId");
					Object id = getIdMethod.invoke(pojo);
					if(id == null || "".equals(id.toString())){
						Method setIdMethod = pojoObject.getClass().getMethod("setId",new String("").getClass());
						setIdMethod.invoke(pojo, new Object[]{PayIDGenerator.generate()});
					}
				}
				pojoList.add(pojo);
			}
		} catch(InstantiationException e){
			throw new BaseException(e);
		}catch (IllegalAccessException e) {
			throw new BaseException(e);
		} catch(NoSuchMethodException e){
			throw new BaseException(e);
		} catch(Exception e){
			throw new BaseException(e);
		} 
		return pojoList;
	}
	
	/**
	 * 将xml转换为指定的Dto，这里并未对Dto和xml是否映射做出判断
	 * @param xmlList xml对象集合
	 * @param dtoObject 转换dto对象
	 * @return 生成的DTO对象集合
	 */
	public static List xml2Dto(List xmlList, Object dtoObject, boolean isGenerateId){		
		List dtoList = new ArrayList();
		Class dtoClass = null;
		try {
			for(int i = 0; i < xmlList.size(); i++){
				Object obj = xmlList.get(i);
				if(dtoClass == null){
					dtoClass = obj.getClass();
				}

				// Same per-element copy as dto2pojo, but no id is ever assigned.
				Object pojo = dtoObject.getClass().newInstance();
				PlatformTools.copyProperties(pojo, obj);
				dtoList.add(pojo);
			}
		} catch(InstantiationException e){
			throw new BaseException(e);
		}catch (IllegalAccessException e) {
			throw new BaseException(e);
		} catch(Exception e){
			throw new BaseException(e);
		} 
		return dtoList;
	}

	/**
	 * 显示成功对话框
	 * @param message
	 */
	public static void showSuccessDialog(String message){
		// A null message is shown as an empty box rather than passed on as null.
		if(message == null){
			message = "";
		}
		new MessageBox(Global.mainFrame,message,2, 1).setVisible(true);
	}

	/**
	 * 显示失败对话框
	 * @param message
	 */
	public static void showFailDialog(String message){
		if(message == null){
			message = "";
		}
		new MessageBox(Global.mainFrame,message,1,	1).setVisible(true);
	}

	/**
	 * 显示警告对话框
	 * @param message
	 */
	public static void showWarningDialog(String message){
		if(message == null){
			message = "";
		}
		new MessageBox(Global.mainFrame,message,0,	1).setVisible(true);
	}

	/**
	 * Returns one two-element list per pojo: the insert SQL string, then an Object[] whose values
	 * match the ? placeholders in order.
	 */
	public static List generateSql(List pojoList, String tableName){
		List result = new ArrayList();
		try {
			for(int i = 0 ; i < pojoList.size(); i++){
				Object pojo = pojoList.get(i);
				Map map = PropertyUtils.describe(pojo);
				Iterator iter = map.keySet().iterator();
				List columns = new ArrayList();
				List values = new ArrayList();
				while(iter.hasNext()){
					Object key = iter.next();
					Object value = map.get(key);
					// PropertyUtils.describe includes the class property from getClass, which is
					// not a column.
					if(!("class".equals(key.toString()))){
						columns.add(key);
						values.add(value);
					}
				}
				StringBuffer insertSql = new StringBuffer();
				insertSql.append("insert into ").append(tableName).append("(");
				StringBuffer valuesSql = new StringBuffer();
				valuesSql.append("values(");
				
				List params = new ArrayList();
				for(int j = 0; j < columns.size(); j++){
					Object value = values.get(j);
					// Only non-null properties become columns, so a pojo with id "A", amt null and
					// name "x" yields insert into T(id,name) values(?,?) with params [A, x].
					// Column order follows the map's iteration order.
					if(value != null){
						insertSql.append(columns.get(j)).append(",");
						valuesSql.append("?,");
						params.add(value);
					}
				}
				// 将后面故意加上的","去掉
				if(params.size() > 0){
					insertSql.deleteCharAt(insertSql.length()-1);
					valuesSql.deleteCharAt(valuesSql.length()-1);
				}

				insertSql.append(")");
				valuesSql.append(")");

				String sql = new StringBuffer().append(insertSql.toString()).append(" ").append(valuesSql.toString()).toString();
				List sqlList = new ArrayList();
				sqlList.add(sql);
				sqlList.add(params.toArray());

				result.add(sqlList);
			}
		} catch (IllegalAccessException e) {
			throw new BaseException(e);
		} catch (InvocationTargetException e) {
			throw new BaseException(e);
		} catch (NoSuchMethodException e1) {
			throw new BaseException(e1);
		} catch(Exception e){
			throw new BaseException(e);
		}
		return result;
	}

	/**
	 * 将当前的表格换成正在处理画面，返回要换的组建，用于在处理完后。使传回当前的前台查询画面显示使用
	 * @param component
	 * @return
	 */
	public static Component replaceTableAsDoing(JComponent component){
		// Without a parent nothing is replaced and null is returned, which replaceTableAsDone
		// treats as nothing to restore.
		Container c = component.getParent();
		if(c == null){
			return null;
		}

		JLabel msg = new JLabel(Resource.getImage("pay/loading.gif"));
		msg.setVerticalAlignment(SwingConstants.TOP);
		msg.setForeground(Color.RED);
		msg.setPreferredSize(component.getPreferredSize());

		JPanel panel = new JPanel();
		// The null layout lets setBounds below place the image label absolutely inside the panel.
		panel.setLayout(null);
		panel.add(msg);
		msg.setBounds(-18, -11, 160, 120);
		panel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		panel.setPreferredSize(component.getPreferredSize());

		// The panel is appended at the end of the container, not at the removed component's
		// position. The returned panel must later be handed to replaceTableAsDone together with
		// the original component.
		c.remove(component);
		c.add(panel);
		c.validate();

		return panel;
	}

	public static void replaceTableAsDone(Component oldComponent, JComponent component){
		// Matches the null that replaceTableAsDoing returns when the component had no parent.
		if(oldComponent == null){
			return;
		}
		// The placeholder must still be in a container, or the remove call fails with a
		// NullPointerException.
		Container c = oldComponent.getParent();
		c.remove(oldComponent);
		c.add(component);
		c.validate();
	}

	/**
	 * 通过dto获取该TabPage的单据类型（这里的用意是通过dto中的pk_code，唯一标识一种单据类型存储）
	 * @param dto
	 * @return
	 */
	public static boolean getbillTypeCodeByDto(FVoucherDTO dto,CurrentUser user){
		// A user whose code is already 299 keeps it and gets true before any prefix test. The
		// codes 261, 263 and 264 are set for the first of the direct, accredit and real prefixes
		// that pk_code starts with, tested in that order. For example, direct prefix "01" and
		// pk_code "0105" give 261.
		if(dto == null)
			return false;

		IPayConfigure configure = BusinessFactory.getPayConfigure();
		String grantStr = configure.getAccreditPKCode();
		String accreditStr = configure.getRealPKCode();
		String directStr = configure.getDirectPKCode();
		// pk_code must not be null, since its length is read in each test below.
		String str = dto.getPk_code();

		if((user.getBilltype_code()!= null) && user.getBilltype_code().equalsIgnoreCase("299"))
		{
			return true;
		}
		
		// Both branches test the same prefixes in the same order and set the same codes, so the
		// outcome does not depend on fromctrlid.
		if(dto.getFromctrlid()!=null && !dto.getFromctrlid().equals(""))
		{
			
			// The length check comes first so that substring never runs past the end of a shorter
			// pk_code.
			if(str.length() >= directStr.length() && directStr.equals(str.substring(0,directStr.length())))
			{
				user.setBilltype_code("261");
				return true;
			}
			else if(str.length() >= grantStr.length() && grantStr.equals(str.substring(0,grantStr.length())))
			{
				user.setBilltype_code("263");
				return true;
			}
			else if(str.length() >= accreditStr.length() && accreditStr.equals(str.substring(0,accreditStr.length())))
			{
				user.setBilltype_code("264");
				return true;
			}
		}
		else{
			
			if(str.length() >= directStr.length() && directStr.equals(str.substring(0,directStr.length())))
			{
				user.setBilltype_code("261");
				return true;
			}
			else if(str.length() >= grantStr.length() && grantStr.equals(str.substring(0,grantStr.length())))
			{
				user.setBilltype_code("263");
				return true;
			}
			else if(str.length() >= accreditStr.length() && accreditStr.equals(str.substring(0,accreditStr.length())))
			{
				user.setBilltype_code("264");
				return true;
			}
			
		}

		return false;
	}
	
	/**
	 * Unlike getbillTypeCodeByDto, it does not honour an existing 299. A null mk_code gives 268,
	 * mk_code 003 in any case gives 267, and only then are the pk_code prefixes tested.
	 */
	public static boolean getbillTypeCodeByDto2(FVoucherDTO dto,CurrentUser user)
	{
		
		if(dto == null)
			return false;
		

		
		if(dto.getMk_code() == null){
			user.setBilltype_code("268");
			return true;
		}
		if("003".equalsIgnoreCase(dto.getMk_code()))
		{
			user.setBilltype_code("267");
			return true;
		}
		
		// The configuration here is fetched by bean name from the plan-context.xml Spring factory
		// rather than through BusinessFactory.
		BeanFactory factory = BeanFactoryUtil.getSpringBeanFactory("plan-context.xml");
		IPayConfigure configure = (IPayConfigure)factory.getBean("com.milatec.plan.common.conf.PayConfigure");

 
		String grantStr = configure.getAccreditPKCode();
		String accreditStr = configure.getRealPKCode();
		String directStr = configure.getDirectPKCode();
		String str = dto.getPk_code();
		
		if(dto.getFromctrlid()!=null && !dto.getFromctrlid().equals(""))
		{

			if(str.length() >= directStr.length() && directStr.equals(str.substring(0,directStr.length())))
			{
				user.setBilltype_code("261");
				return true;
			}
			else if(str.length() >= grantStr.length() && grantStr.equals(str.substring(0,grantStr.length())))
			{
				user.setBilltype_code("263");
				return true;
			}
			else if(str.length() >= accreditStr.length() && accreditStr.equals(str.substring(0,accreditStr.length())))
			{
				user.setBilltype_code("264");
				return true;
			}
		}
		else{
			
			if(str.length() >= directStr.length() && directStr.equals(str.substring(0,directStr.length())))
			{
				user.setBilltype_code("261");
				return true;
			}
			else if(str.length() >= grantStr.length() && grantStr.equals(str.substring(0,grantStr.length())))
			{
				user.setBilltype_code("263");
				return true;
			}
			else if(str.length() >= accreditStr.length() && accreditStr.equals(str.substring(0,accreditStr.length())))
			{
				user.setBilltype_code("264");
				return true;
			}
			
		}
		
		return false;
	}
	
	
	/**
	 * 获取raq报表文件根目录
	 * @param raqName
	 */
	public static String getRaqRoot(String raqName){
		// Joins the web path, classes, planraq and the name with forward slashes. A null name
		// yields an empty string, not a path.
		if(raqName != null){
			String webinfo = Global.getWebPath();
			
			webinfo = new StringBuffer().append(webinfo).append("/").append("classes").append("/").append("planraq").append("/").append(raqName).toString();
			return webinfo;
		}
		return "";
	}

	/**
	 * 获取当前临时文件目录
	 */
	public static String getTempRoot(){
		String webinfo = Global.getWebPath();
		// Uses the platform separator and ends with one, so a file name can be appended directly.
		webinfo = new StringBuffer().append(webinfo).append(File.separator).append("classes").append(File.separator).append("temp").append(File.separator).toString();
		return webinfo;
	}

	/**
	 * 读取文件内容，转换为字符串
	 * @param file
	 * @return
	 */
	public static String convertFileToString(File file){
		// Decodes with the platform default charset. If reading failed, convertFileToBytes returns
		// null and the String constructor throws a NullPointerException.
		return new String(PlatformTools.convertFileToBytes(file));
	}

	/**
	 * 读取文件内容，转换为字节
	 * @param file
	 * @return
	 */
	public static byte[] convertFileToBytes(File file){
		FileInputStream inputStream = null;
		try{
			// Reads in 1024-byte chunks until read returns -1. A missing or unreadable file prints
			// its stack trace and yields null, and the stream is closed in every case.
			inputStream = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream(); 
			byte[] buffer = new byte[1024]; 
			int length = 0;
			while((length = inputStream.read(buffer)) != -1){
				out.write(buffer, 0, length);
			}
			out.close(); 
			return out.toByteArray();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(inputStream != null){
				try{
					inputStream.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		return null;
	}

//	获取交换管理器
	public static Object getDataExchangeManager(){
		// Both values come from the session parameter map. A missing or empty value throws before
		// any connection object is built.
		String ip = (String)SessionUtil.getParaMap().get("PAY_EXCHANGE_IP");
		String portString = (String)SessionUtil.getParaMap().get("PAY_EXCHANGE_PORT");
		System.out.println(new StringBuffer().append("ip:").append(ip).toString());
		System.out.println(new StringBuffer().append("port").append(portString).toString());
		if(ip == null || portString == null || ip.equals("") || portString.equals("")){
			throw new RuntimeException("交换中新的ip和端口配置错误，请找管理员正确配置");
		}

		// A non-numeric port makes parseInt throw a NumberFormatException.
		int port = Integer.parseInt(portString);
		DataExchangeManager dataExchangeManager = new DataExchangeManager();
		dataExchangeManager.getExchangeConfig().setIP(ip);
		dataExchangeManager.getExchangeConfig().setPort(port);
		dataExchangeManager.getExchangeConfig().setTaskName("FinaceTask");
		return dataExchangeManager;
	}

	/**
	 * 金额格式显示
	 * @param d
	 * @param pattern -- ##,##0.00
	 * @return
	 */
	public static String FormatNumber(double d, java.lang.String pattern) {
		String s = "";
		try {
				// A malformed pattern makes applyPattern throw, which is rethrown as
				// BaseException. The default rounding is half-even, so 1234567.5 with #,##0.00
				// gives 1,234,567.50.
				DecimalFormat nf = new DecimalFormat();
				nf.applyPattern(pattern);
				s = nf.format(d);
			} catch (IllegalArgumentException e) {
				throw new BaseException(e);
			}
		return s;
	}
  
	public static String FormatMoneyShow(String s){
		
		try {
			// A non-numeric string's NumberFormatException is an IllegalArgumentException and
			// becomes a BaseException; a null string throws a NullPointerException that is not
			// caught.
			s = FormatNumber(Double.parseDouble(s), "#,##0.00");
		} catch (IllegalArgumentException e) {
			throw new BaseException(e);
		}
		return s;
		
	}
	/**
	 * 窗口显示到屏幕中间
	 * @param c
	 */
	public static void setCenterLocation(Component c) {
		// 计算屏幕分辩率
		Toolkit tk = c.getToolkit();
		Dimension dim = tk.getScreenSize();
		int screenWidth = (int) dim.getWidth();
		int screenHeight = (int) dim.getHeight();
		// 获取窗体大小
		int width = c.getWidth();
		int height = c.getHeight();
		// A 1920×1080 screen and an 800×600 window give location (560, 240). A window larger than
		// the screen gets negative coordinates.
		c.setLocation((screenWidth - width) / 2, (screenHeight - height) / 2);
	}	

	public static String convertStrNullToEmpty(String str)
	{
		// Also trims, so " 1 " becomes "1" and callers can compare exactly.
		if(str == null)
			return "";
		else
			return str.trim();
	}
	
	public static boolean isUsingFeedback()
	{
		String is_feedback = (String)SessionUtil.getParaMap().get("PAY_IS_FEEDBACK");
		is_feedback = convertStrNullToEmpty(is_feedback);
		
		// Only the exact value 1 after trimming enables feedback; an absent parameter counts as
		// off.
		if(is_feedback.equals("1"))
			return true;
		else
			return false;
	}
	
//	获取DBLink的名称
	public static String getDBLinkName(){
		// Yields an empty string when the parameter is absent.
		String dblinkName = (String)SessionUtil.getParaMap().get("DBLinkName");
		dblinkName = convertStrNullToEmpty(dblinkName);
		return dblinkName;
	}
}
