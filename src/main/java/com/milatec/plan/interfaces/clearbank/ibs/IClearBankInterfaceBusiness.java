package com.milatec.plan.interfaces.clearbank.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.CurrentUser;

import java.util.List;

/** 清算账户数据接口转换业务处理类接口定义 */
public interface IClearBankInterfaceBusiness {
	
	/** 获得待生成的文件的名字*/
	public String generateFileName (String bankCode , Object obj) ;
	/** 业务处理方法：获得文件内容 */
	public String getFileContent (String bankCode , Object obj) ;


	/**
	 * Builds a single content string from several bills for one bank code; getFileContent does the
	 * same for a single object.
	 */
	public String getMultiBillContent(String bankCode,List billList);

	/** 业务处理方法：获得文件内容 */
	public List getFileContentList (String bankCode , List objList) ;

	
	/**
	 * 获得文件名称。
	 *
	 * @param user 当前用户
	 * @param suffixOfFileName 文件名后缀
	 * @param params xmlData 数据
	 */
	public  String generateFileNameByXMLData(CurrentUser user,String suffixOfFileName, XMLData params);

	/**
	 * 获得文件内容。
	 *
	 * @param user 当前用户
	 * @param billType 单据类型
	 * @param valueList 单据数组
	 */
	public String getMultiBillContentByXMLData(CurrentUser user,String billType,List valueList );

}
