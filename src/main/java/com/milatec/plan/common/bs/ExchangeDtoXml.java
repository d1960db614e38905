/*
 * Turns DTOs into XML text, file names, XML files and uploads, passing each operation to a new
 * DtoToXmlHandler built from the injected export-set manager, comparison-list manager and bill
 * type service. Before delegating, uploadFiles and generateFile stamp the caller's HeadInfo with
 * the user's region code and with the PLAN_EXCHANGE_SENDAPP session parameter. cofirmTransaction
 * calls a static handler method, so it uses none of the injected services. The setters must run
 * before any conversion, because each handler receives whatever references the fields hold at the
 * moment of the call.
 */
package com.milatec.plan.common.bs;

import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.ibs.IExchangeDtoXml;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;
import com.milatec.plan.interfaces.interfaceset.bean.FieldInfo;
import com.milatec.plan.interfaces.interfaceset.ibs.IGeneralExportSetManager;

import java.util.List;

/**
 * 将dto转化为xml
 */
public class ExchangeDtoXml implements IExchangeDtoXml {

	private String GeneCodeConfig;

	private String en_codeinfo;

	private String pb_codeinfo;

	private String cb_codeinfo;

	private String admDivCode;

	private String yearinfo;
	
	private IComparisonListManager comparisonListManager;
	private IGeneralExportSetManager manager;
	
	FieldInfo fieldBillInfo;
	private IBillTypeServices billTypeService;
	
	
	
	

	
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
	 * dto对象集合转换为xml文档内容
	 * @param list Dto对象集合
	 * @return xml文档内容字符串
	 */
	public String listDto(List list,HeadInfo info,CurrentUser user) {
		// A new handler is built for every call, so no handler state carries over between calls.
		DtoToXmlHandler handler = new DtoToXmlHandler(manager,comparisonListManager,billTypeService);
		return handler.listDto(list,info,user);
	}

	/**
	 * 生成上传文件名
	 * @param code 当前要素代码
	 * @param dto 要写入文件的dto
	 * @return 生成好的文件名
	 */
	public String generateFileName(String code, Object dto) {
		DtoToXmlHandler handler = new DtoToXmlHandler(manager,comparisonListManager,billTypeService);
		return handler.generateFileName(code,dto);
	}

	/**
	 * 生成xml文档内容
	 * @param dto 要转化的dto对象
	 * @return 代表dto对象的xml文档内容字符串
	 */
	public String generateXml(Object dto, HeadInfo headInfo ,CurrentUser user) {
		DtoToXmlHandler handler = new DtoToXmlHandler(manager,comparisonListManager,billTypeService);
		return handler.generateXml(dto,headInfo,user);
	}
	
	/**
	 * 上传文件
	 * @param list 要上传的内容集合
	 */
	public String uploadFiles(List list, HeadInfo info,CurrentUser user) {
		// Overwrites any admDivCode already in info with the user's region code, so both info and
		// user must be non-null.
		info.setAdmDivCode(user.getRg_code());
		// Taken from the session parameter map; it is null when that key is not configured.
		info.setSendApp((String)SessionUtil.getParaMap().get("PLAN_EXCHANGE_SENDAPP"));
		DtoToXmlHandler handler = new DtoToXmlHandler(manager,comparisonListManager,billTypeService);
		return handler.uploadFiles(list, info,user);
	}
	
	/**
	 * 生成Xml文件
	 * @param list 要生成文件的内容集合
	 */
	public List generateFile(List list, HeadInfo info,CurrentUser user) {
		info.setAdmDivCode(user.getRg_code());
		info.setSendApp((String)SessionUtil.getParaMap().get("PLAN_EXCHANGE_SENDAPP"));
		DtoToXmlHandler handler = new DtoToXmlHandler(manager,comparisonListManager,billTypeService);
		return handler.generateFile(list, info,user);
	}

	public void cofirmTransaction(List dataList,CurrentUser user,String responseFlag,String responseRemark) {
		// Static call, so a transaction can be confirmed even when the managers have not been
		// injected.
		DtoToXmlHandler.cofirmTransaction(dataList, user,responseFlag,responseRemark);
	}

	public IBillTypeServices getBillTypeService() {
		return billTypeService;
	}

	public void setBillTypeService(IBillTypeServices billTypeService) {
		this.billTypeService = billTypeService;
	}


}
