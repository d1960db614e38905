/*
 * Builds exchange XML messages from voucher objects, payment-setting records and header details,
 * and then returns the message joined into one string, returns it as encoded file beans, or
 * uploads it as files to the exchange centre through DataExchangeManager. generateXml and
 * generatePayConsignXml first store the agency, bank, region, business-id and callback values in
 * instance fields. Only then do they call turn2XML on the header, which reads those fields, so
 * these two steps must stay in that order. Body content comes from the ExportSet field lists or
 * from a fixed layout, is built as object, record and attribute trees, and is escaped through
 * replaceChar. File names come from getBillno, which uses either a bill-number rule or an id with
 * a timestamp.
 */
package com.milatec.plan.common.bs;

import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.FileBean;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;
import com.milatec.plan.webservice.agent.ExchangeAttributeInfo;
import com.milatec.plan.interfaces.exchange.ExchangeHeadInfo;
import com.milatec.plan.webservice.agent.ExchangeObjectInfo;
import com.milatec.plan.interfaces.exchange.ExchangeReceivesInfo;
import com.milatec.plan.webservice.agent.ExchangeRecordInfo;
import com.milatec.plan.interfaces.interfaceset.bean.ExportSet;
import com.milatec.plan.interfaces.interfaceset.bean.FieldInfo;
import com.milatec.plan.interfaces.interfaceset.ibs.IGeneralExportSetManager;

import gov.mof.exchange.client.DataExchangeManager;
import gov.mof.exchange.client.util.ComAndEnc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * One instance carries message state between generating a message and rendering its header, so the
 * header fields always reflect the most recent generateXml or generatePayConsignXml call on this
 * instance.
 */
public class DtoToXmlHandler {
	private String GeneCodeConfig;

	/**
	 * en_codeinfo, pb_codeinfo, cb_codeinfo, admDivCode, idInfo and callBackClassName are
	 * overwritten at the start of every message build and are emitted as the agencyCode,
	 * payBankCode, clearBankCode, admDivCode, businessId and callBackClassName header elements.
	 */
	private String en_codeinfo;

	private String pb_codeinfo;

	private String cb_codeinfo;

	private String admDivCode;

	private String yearinfo;

	private String idInfo;

	private String callBackClassName;

	private IComparisonListManager comparisonListManager;

	private IGeneralExportSetManager manager;
	
	FieldInfo fieldBillInfo = null;
	
	
	// 单据号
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
	 * billTypeService is needed only when an ExportSet has a non-empty file rule, because
	 * getBillno then asks it for the bill number.
	 */
	public DtoToXmlHandler(IGeneralExportSetManager manager,
			IComparisonListManager comparisonListManager,IBillTypeServices billTypeService) {
		this.manager = manager;
		this.comparisonListManager = comparisonListManager;
		this.billTypeService = billTypeService;
	}

	/**
	 * Each message is followed by a "|", so the result for two items has the form "xml1|xml2|"
	 * with a trailing separator, and an empty list gives "".
	 */
	public String listDto(List list, HeadInfo info, CurrentUser user) {
		GeneCodeConfig = info.getDataType();
		String geneReturnMul = null;
		StringBuffer geneReturn = new StringBuffer();

		for (int i = 0; i < list.size(); i++) {
			geneReturnMul = generateXml(list.get(i), info, user);
			geneReturn.append(geneReturnMul + "|");
		}

		return geneReturn.toString();
	}
	
    /**
     * A code with no interface config returns "" instead of a file name.
     */
    public String generateFileName(String code,Object dto) {
    	ExportSet config = manager.getInterfaceConfig(code);
    	return generateFileNameByExportSet(config,dto);
    }
	/**
	 * Any failure, including a dto that is not an FVoucherDTO or a rejected bill-number rule, is
	 * printed and turns into "" with no ".xml" suffix.
	 */
	private String generateFileNameByExportSet(ExportSet config,Object dto) {
		if(config==null) return "";
		String filename="";
		try {
		FVoucherDTO fdto = (FVoucherDTO)dto;
	    XMLData xml =fdto.toXMLData();
	    // cid_id is set to the first ten characters of DateHandler.getDateFromNow(0) so that a
	    // bill-number rule can refer to it; this key exists only in this path and not in the
	    // upload paths.
	    xml.put("cid_id",DateHandler.getDateFromNow(0).substring(0,10));
	    filename = getBillno(config,xml);
		} catch(Exception ex) {
			ex.printStackTrace();
			return "";
		}
		return filename+".xml";
	}

	/**
	 * Mutates headInfo as a side effect: an empty sendApp is filled from the session parameter
	 * PAY_EXCHANGE_SENDAPP, and a non-empty user region code replaces admDivCode. Both changes
	 * persist for later calls that reuse the same HeadInfo.
	 */
	public String generateXml(Object dto, HeadInfo headInfo, CurrentUser user) {
		//获取名值对 用于 sendApp赋值 
		if(headInfo.getSendApp()==null||headInfo.getSendApp().equals("")){
			Map parasMap = SessionUtil.getParaMap(); 
			String sendapp = (String)parasMap.get("PAY_EXCHANGE_SENDAPP");
			headInfo.setSendApp(sendapp);
		}
		if((user.getRg_code()!=null)&&!(user.getRg_code().equals(""))){//用于 行政区划赋值
			headInfo.setAdmDivCode(user.getRg_code());
		}

		ExchangeHeadInfo head = new ExchangeHeadInfo();
		PlatformTools.copyProperties(head, headInfo);
        // The version and year are set after the property copy, so they override whatever headInfo
        // carried.
        head.setVersion("fonudercy2.0");
		head.setYear(user.getSetYear());
		String codeConfig = head.getDataType();
		
		admDivCode = head.getAdmDivCode();

		// 得到单位、银行代码及主键
		en_codeinfo = pb_codeinfo = cb_codeinfo = idInfo = null;
		try {
			en_codeinfo = BeanUtils.getProperty(dto, "en_code");
			pb_codeinfo = BeanUtils.getProperty(dto, "pb_code");
			cb_codeinfo = BeanUtils.getProperty(dto, "cb_code");
			idInfo = BeanUtils.getProperty(dto, "id");
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}

		ExchangeReceivesInfo datai = new ExchangeReceivesInfo();
		ExchangeObjectInfo voucherBillObject = new ExchangeObjectInfo();
		ExchangeRecordInfo voucherBillRecord = new ExchangeRecordInfo();
		FieldInfo fieldInfo = new FieldInfo();
		// Unlike generatePayConsignXml, a missing config here is fatal and stops generation with a
		// PlatformException.
		ExportSet set = manager.getInterfaceConfig(codeConfig);
		if (set == null) {
			throw new PlatformException("配置异常！");
		}
		callBackClassName = set.getCallBackClass();

		String comparisonId = set.getCodeComparisonId();
		
		// With a comparison id, the dto is replaced by the converted copy before any field is
		// read, so the codes taken above come from the unconverted dto.
		if(comparisonId!=null) {//如果有对照
		   dto = comparisonListManager.convertOutDTOWithComparison(dto,comparisonId,user);
		}
		//只用于主(单据)子表(分录)中只具有一层子表(分录) 的拼XML方式
		List billConfig = set.getBillFieldList();//单据节点对应的配置list
		List voucherConfig = set.getVoucherFieldList();//分录节点对应的配置list
		// The dto must be an FVoucherDTO; any other type fails here with a ClassCastException.
		List detailList = (List)((FVoucherDTO)dto).getDetails();
		if(detailList == null){//明细为null的情况下，只拼单据节点
			// Each configured bill field becomes one attribute. The DTO property name is the
			// configured field name lower-cased, DATE fields pass through formatDate, and a null
			// or empty value falls back to the configured default.
			for(int i=0;i< billConfig.size();i++){
				ExchangeAttributeInfo voucherBillAttribute = new ExchangeAttributeInfo();
				FieldInfo fieldinfoBill = (FieldInfo) billConfig.get(i);
				try {
					voucherBillAttribute.setName(fieldinfoBill.getExportFieldName());
					String dtoname = BeanUtils.getProperty(dto, fieldinfoBill.getFieldName().toLowerCase());
					if(fieldinfoBill.getDataType().equals("DATE")){
						dtoname = formatDate(dtoname,fieldinfoBill);
					}
					if(dtoname==null||dtoname.equals("")){
						voucherBillAttribute.setValue(fieldinfoBill.getDefaultValue());
					}else {
						voucherBillAttribute.setValue(dtoname);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					voucherBillAttribute.setName(fieldinfoBill.getExportFieldName());
					voucherBillAttribute.setValue(fieldinfoBill.getDefaultValue());
				}
				voucherBillRecord.addAttribute(voucherBillAttribute);
			}
			voucherBillObject.add(voucherBillRecord);
			voucherBillObject.setName(set.getPrimaryTableName());
			voucherBillObject.setDescription(set.getPrimaryTableName());
			
			// Only the data object is placed in the body, while the header is rendered from head
			// and the instance fields set above.
			head.add(datai);
			String sreHead = turn2XML(head);
			String strData = turn2XML(voucherBillObject);

			StringBuffer buffer = new StringBuffer();
			buffer.append("<?xml version=\"1.0\" encoding=\"GBK\"?> <root>")
					.append(sreHead).append("<body>").append(strData).append(
							"</body></root>");
			return buffer.toString();
		}
		else {	  
		  for(int i=0;i< billConfig.size();i++){
			ExchangeAttributeInfo voucherBillAttribute = new ExchangeAttributeInfo();
			FieldInfo fieldinfoBill = (FieldInfo) billConfig.get(i);
			// In this branch the name is assigned after the property read. If that read throws an
			// access or invocation error, the attribute keeps no name and
			// turn2XML(ExchangeAttributeInfo) drops it from the output.
			try {
				String dtoname = BeanUtils.getProperty(dto, fieldinfoBill.getFieldName().toLowerCase());
				if(fieldinfoBill.getDataType().equals("DATE")){
					dtoname = formatDate(dtoname,fieldinfoBill);
				}
				voucherBillAttribute.setName(fieldinfoBill.getExportFieldName());
				if(dtoname==null||dtoname.equals("")){
					voucherBillAttribute.setValue(fieldinfoBill.getDefaultValue());
				}else {
					voucherBillAttribute.setValue(dtoname);
				}
				String fieldType = fieldinfoBill.getDataType();
			} catch (IllegalAccessException e) {
		
			} catch (InvocationTargetException e) {
		
			} catch (NoSuchMethodException e) {
				voucherBillAttribute.setName(fieldinfoBill.getExportFieldName());
				voucherBillAttribute.setValue(fieldinfoBill.getDefaultValue());
			}
			 
			voucherBillRecord.addAttribute(voucherBillAttribute);
		  }
		  voucherBillObject.add(voucherBillRecord);
		  voucherBillObject.setName(set.getPrimaryTableName());
		  voucherBillObject.setDescription(set.getPrimaryTableName());
          // A single detail object hangs under the one bill record, and the loop below adds one
          // record per detail DTO.
          ExchangeObjectInfo voucherObject = new ExchangeObjectInfo();
          voucherBillRecord.addObject(voucherObject);
		
		// Detail values follow the same rules as bill fields, but on every reflection error the
		// configured default is used.
		for(int i=0;i<detailList.size();i++){
			Object detailDto = (Object) detailList.get(i);
			ExchangeRecordInfo voucherRecord = new ExchangeRecordInfo();
			for(int j=0;j<voucherConfig.size();j++){
			    ExchangeAttributeInfo voucherAttribute = new ExchangeAttributeInfo();
				FieldInfo fieldinfoBillDetails = (FieldInfo) voucherConfig.get(j);
				try {		
					voucherAttribute.setName(fieldinfoBillDetails.getExportFieldName());
					String dtoDetailname = BeanUtils.getProperty(detailDto,fieldinfoBillDetails.getFieldName().toLowerCase());
					if(fieldinfoBillDetails.getDataType().equals("DATE")){
						dtoDetailname = formatDate(dtoDetailname,fieldinfoBillDetails);
					}
					if(dtoDetailname==null||dtoDetailname.equals("")){
                        voucherAttribute.setValue(fieldinfoBillDetails.getDefaultValue());
					}else {
						voucherAttribute.setValue(dtoDetailname);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					voucherAttribute.setValue(fieldinfoBillDetails.getDefaultValue());
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					voucherAttribute.setValue(fieldinfoBillDetails.getDefaultValue());
				} catch (NoSuchMethodException e) {
					voucherAttribute.setValue(fieldinfoBillDetails.getDefaultValue());
					voucherAttribute.setName(fieldinfoBillDetails.getExportFieldName());
				}
				voucherRecord.addAttribute(voucherAttribute);
			}
			voucherObject.add(voucherRecord);
		}	
		// If the detail table name is null, turn2XML(ExchangeObjectInfo) emits nothing for the
		// detail object while the bill record itself is still written.
		voucherObject.setName(set.getDetailTableName());
		voucherObject.setDescription(set.getDetailTableName());
		
		head.add(datai);
		String sreHead = turn2XML(head);
		String strData = turn2XML(voucherBillObject);

		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"GBK\"?> <root>")
				.append(sreHead).append("<body>").append(strData).append(
						"</body></root>");
		return buffer.toString();
		}
	}

	/**
	 * A null info gives an empty string. Otherwise the header lists the description twice, once as
	 * an attribute and once as an element. The code elements come from the instance fields rather
	 * than from info, so generateXml or generatePayConsignXml has to set them before this call.
	 */
	public String turn2XML(ExchangeHeadInfo info) {
		StringBuffer lsbXML = new StringBuffer();
		if (info == null) {
		} else {

			lsbXML.append("<header description=\""
					+ replaceChar(info.getDescription()) + "\">");
			lsbXML.append("<version>" + replaceChar(info.getVersion())
					+ "</version>"); // 版本号
			lsbXML.append("<compressCode>"
					+ replaceChar(info.getCompressCode())
					+ "</compressCode>"); // 压缩代码
			lsbXML.append("<encrptCode>" + replaceChar(info.getEncrptCode())
					+ "</encrptCode>"); // 加密代码
			lsbXML.append("<name>" + replaceChar(info.getName()) + "</name>"); // 数据报文名称
			lsbXML.append("<description>"
					+ replaceChar(info.getDescription()) + "</description>"); // 数据报文描述
			lsbXML.append("<exchangeId>"
					+ replaceChar(info.getExchangeId())
					+ "</exchangeId>"); // 报文流水号
			lsbXML.append("<responseFlag>"
					+ replaceChar(info.getResponseFlag())
					+ "</responseFlag>"); // 回执标志
			lsbXML.append("<sendTime>"
					+ replaceChar(info.getStrSendTime()) + "</sendTime>"); // 发送时间
			lsbXML.append("<year>" + replaceChar(info.getStrYear())
					+ "</year>"); // 年度
			lsbXML.append("<sendApp>" + replaceChar(info.getSendApp())
					+ "</sendApp>"); // 系统分类
			lsbXML.append("<sender>" + replaceChar(info.getSender())
					+ "</sender>"); // 发送者
			// The receivers block is always built from a new ExchangeReceivesInfo, not from the
			// data on info.
			ExchangeReceivesInfo data = new ExchangeReceivesInfo();
			lsbXML.append(turn2XML(data));
			lsbXML.append("<dataType>" + replaceChar(info.getDataType())
					+ "</dataType>"); // 代码
			lsbXML.append("<agencyCode>" + replaceChar(en_codeinfo)
					+ "</agencyCode>"); // 代码

			lsbXML.append("<admDivCode>" + replaceChar(admDivCode)
					+ "</admDivCode>"); // 代码
			lsbXML.append("<payBankCode>" + replaceChar(pb_codeinfo)
					+ "</payBankCode>"); // 代码
			lsbXML.append("<clearBankCode>" + replaceChar(cb_codeinfo)
					+ "</clearBankCode>"); // 代码
			lsbXML.append("<businessId>" + replaceChar(idInfo)
					+ "</businessId>"); // 代码
			lsbXML.append("<callBackClassName>" + replaceChar(callBackClassName)
					+ "</callBackClassName>"); // 类名
			lsbXML.append("</header>");
		}
		return lsbXML.toString();
	}

	/**
	 * The output nests a receivers element inside the outer receivers wrapper, next to a single
	 * receiver element.
	 */
	public String turn2XML(ExchangeReceivesInfo info) {
		StringBuffer lsbXML = new StringBuffer();
		lsbXML.append("<receivers>");
		lsbXML.append("<receiver>" + replaceChar(info.getReceiver())
				+ "</receiver>");
		lsbXML.append("<receivers>" + replaceChar(info.getReceivers())
				+ "</receivers>");
		lsbXML.append("</receivers>");
		return lsbXML.toString();
	}

	/**
	 * An object with a null name produces no output at all, including its records.
	 */
	public String turn2XML(ExchangeObjectInfo info) {

		StringBuffer lsbXML = new StringBuffer();
		if (info.getName() == null) {
		} else {
			lsbXML.append("<object name=\"" + replaceChar(info.getName())
					+ "\" description=\""
					+ replaceChar(info.getDescription()) + "\">"); // 表名及描述
			for (Iterator it = info.iteratorExchangeRecordInfo(); it.hasNext();) {
				ExchangeRecordInfo record = (ExchangeRecordInfo) it.next();
				lsbXML.append(turn2XML(record));
			}
			lsbXML.append("</object>");
		}
		return lsbXML.toString();
	}

	/**
	 * A record writes all of its attributes first and then any nested objects, so detail objects
	 * always follow the bill's own attributes.
	 */
	public String turn2XML(ExchangeRecordInfo info) {
		StringBuffer lsbXML = new StringBuffer();
		lsbXML.append("<record>");
		for (Iterator it = info.iteratorExchangeAttributeInfo(); it.hasNext();) {
			ExchangeAttributeInfo attribute = (ExchangeAttributeInfo) it.next();

			lsbXML.append(turn2XML(attribute));
		}
		for (Iterator it = info.iteratorExchangeObjectInfo(); it.hasNext();) {
			ExchangeObjectInfo object = (ExchangeObjectInfo) it.next();
			lsbXML.append(turn2XML(object));
		}
		lsbXML.append("</record>");
		return lsbXML.toString();
	}

	/**
	 * An attribute with a null or empty name is skipped completely. Only the name, description and
	 * value are escaped; the type is written as it is.
	 */
	public String turn2XML(ExchangeAttributeInfo info) {
		StringBuffer lsbXML = new StringBuffer();
		if (info.getName() == null || info.getName().equals("")) {
			return "";
		} else {
			lsbXML.append("<attribute name=\""
					+ replaceChar(info.getName()) + "\" fieldtype=\""
					+ info.getType() + "\" description=\""
					+ replaceChar(info.getDescription()) + "\">");
			lsbXML.append(replaceChar(info.getValue()));
			lsbXML.append("</attribute>");
		}
		return lsbXML.toString();
	}

	/**
	 * A null or empty input returns "", which lets callers pass nullable getters straight into
	 * element text.
	 */
	public String replaceChar(String param) {
		if (param == null)
			return "";
		if (param.length() > 0 && param != null) {
			param = replace(param);
		} else {
			param = "";
		}
		return param;
	}

	/**
	 * Only the characters <, > and & are changed, and every other character passes through
	 * unchanged. For example, "a<b&c" becomes "a&lt;b&amp;c".
	 */
	public String replace(String allstr) {
		StringBuffer returnString = new StringBuffer(allstr.length());
		char ch = ' ';

		for (int i = 0; i < allstr.length(); i++) {
			ch = allstr.charAt(i);

			if (ch == '<') {
				returnString = returnString.append("&lt;");
			} else if (ch == '>') {
				returnString = returnString.append("&gt;");
			} else if (ch == '&') {
				returnString = returnString.append("&amp;");
			} else {

				returnString = returnString.append(ch);
			}

		}

		return returnString.toString();
	}

	/**
	 * Converts a value from the fixed source pattern yyyy-MM-dd HH:mm:ss into the field's data
	 * format. With the format yyyyMMdd, for instance, the separators and the time part are
	 * dropped. A missing format, a null or empty value, or a value that does not parse (such as
	 * one without a time part) returns the input unchanged.
	 */
	private String formatDate(String date, FieldInfo fieldInfo) {
		String format = fieldInfo.getDataFormat();
		if (format == null || format.equals("")) {
			return date;
		} else {
			if ((date != null) && !date.equals("")) {
				
				SimpleDateFormat ori = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat dest = new java.text.SimpleDateFormat(format);
				try {
					Date d = (java.util.Date) ori.parse(date);
					return dest.format(d);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			} else {
				return date;
			}
		}
		return date;
	}

	/**
	 * 生成每张单据的xml并上传到交换中心
	 * 
	 * @param list
	 * @param info
	 * @param user
	 */
	public String uploadFiles(List list, HeadInfo info, CurrentUser user) {

		// The config is looked up once by data type and used for every file name in the loop.
		ExportSet config = manager.getInterfaceConfig(info.getDataType());
		String result = "";
		int total = list.size();
		int success = 0;
		// Every voucher is sent as its own GBK-encoded file named by getBillno plus ".xml", with
		// exchange credentials from the session parameters.
		for (int i = 0; i < list.size(); i++) {
			FVoucherDTO voucherDto = (FVoucherDTO) list.get(i);
			String fileContent = this.generateXml(voucherDto, info, user);
			try {
				XMLData data = voucherDto.toXMLData();
			    String filename = getBillno(config,data);
				filename = filename + ".xml";
				InputStream inputStream = new ByteArrayInputStream(fileContent
						.getBytes("GBK"));
				
				Map parasMap = SessionUtil.getParaMap(); 
				String exchangeuser = (String)parasMap.get("PAY_EXCHANGE_USER");
				String password = (String)parasMap.get("PAY_EXCHANGE_PASSWORD");

				int year = user.getSetYear();
				result =  ((DataExchangeManager)PlatformTools.getDataExchangeManager()).uploadFile(exchangeuser,
						password, filename, inputStream, false,year);
				// Any failure in this block, a reply other than "ws_OK" included, ends the whole
				// loop with the configuration message. Files already uploaded stay uploaded.
				if (result.equals("ws_OK")) {
                    success++;
                }
                else {
                    throw new BaseException("交换中心异常，发送失败");
                }
			} catch (Exception e) {
			    throw new BaseException("交换中心异常，请找管理员正确配置");
			}
		}
		// Because every failure throws inside the loop, this case is only reached when the list is
		// empty.
		if(success==0) {
		     throw new PlatformException("上传失败");
		}
		return "共上传" + total + "个文件,成功" + success + "个";
	}
	
	/**
	 * Each voucher's message is passed through ComAndEnc.comAndEnc, and the result is read back in
	 * 1024-byte chunks. Both the conversion to bytes and the conversion back to a string use the
	 * platform default charset, unlike the GBK bytes sent by the upload methods.
	 */
	public List generateFile(List list,HeadInfo info, CurrentUser user) {
		List fileList = new ArrayList();
		ExportSet config = manager.getInterfaceConfig(info.getDataType());
		for (int i = 0; i < list.size(); i++) {
			FileBean fileBean = new FileBean();
			FVoucherDTO voucherDto = (FVoucherDTO) list.get(i);
			try {
				String fileContent = this.generateXml(voucherDto, info, user);
				InputStream inputstream = new ByteArrayInputStream(fileContent.getBytes());
				InputStream ins = null;
		        ins = ComAndEnc.comAndEnc(inputstream,"002","002");
		        ByteArrayOutputStream fout = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int length = 0;
				while((length=ins.read(b))!=-1){
					fout.write(b,0,length);
				}
				fileContent = new String(fout.toByteArray());
				fout.close();
				fileBean.setFilecontent(fileContent);
				
			    String filename =  getBillno(config,voucherDto.toXMLData());
				filename = filename + ".xml";
				fileBean.setFilename(filename);
			} catch (Exception e) {		
				
				 // Any failure for one voucher aborts the whole list and carries only the original
				 // exception's message.
				 throw new BaseException(e.getMessage());
			}
			fileList.add(fileBean);
		}
	   return fileList;
	}

	/**
	 * <p>Title: uploadPayConsignFiles</p>
	 * <p>Description: 导出支付申请xml放入交换中心的方法</p>
	 * @param list
	 * @param head
	 * @param user
	 * @param balanceMap
	 */
	public String uploadPayConsignFiles(List list, HeadInfo head,CurrentUser user, Map balanceMap) {
		
		// If the config is null, getBillno fails for the first record, and the loop ends with the
		// configuration message.
		ExportSet config = manager.getInterfaceConfig(head.getDataType());
		String result = "";
		int total = list.size();
		int success = 0;
		for (int i = 0; i < list.size(); i++) {
			XMLData xml = (XMLData)list.get(i);
			//解析转换数据为 EXCHANGE 对象，并生成XML字符串 
		    String fileContent = this.generatePayConsignXml(xml, head, user, balanceMap);
			
		    try {
			    // Unlike uploadFiles, no ".xml" suffix is added to this file name.
			    String filename = getBillno(config, xml);// 拼xml文件在交换中心上的名称
				InputStream inputStream = new ByteArrayInputStream(fileContent
						.getBytes("GBK"));
				
				Map parasMap = SessionUtil.getParaMap(); 
				String exchangeuser = (String)parasMap.get("PAY_EXCHANGE_USER");
				String password = (String)parasMap.get("PAY_EXCHANGE_PASSWORD");

				int year = user.getSetYear();
				result =  ((DataExchangeManager)PlatformTools.getDataExchangeManager()).uploadFile(exchangeuser,
						password, filename, inputStream, false,year);
				if (result.equals("ws_OK")) {
                    success++;
                }
                else {
                    throw new BaseException("交换中心异常，发送失败");
                }
			} catch (Exception e) {
			    throw new BaseException("交换中心异常，请找管理员正确配置");
			}
		}
		if(success==0) {
		     throw new PlatformException("上传失败");
		}
		return "共上传" + total + "个文件,成功" + success + "个";
	}

	/**
	 * <p>Title: generatePayConsignXml</p>
	 * <p>Description: 根据传入支付申请表的相关值，用固定形式拼xml</p>
	 * @param xml 支付申请表信息
	 * @param head xml头
	 * @param user 当前用户信息
	 * @param balanceMap
	 * @return
	 */
	private String generatePayConsignXml(XMLData xml, HeadInfo head, CurrentUser user, Map balanceMap) {

		// Follows the same header preparation as generateXml, but the business id comes from the
		// record's id entry, the agency and bank codes come from balanceMap, and a missing
		// ExportSet only leaves the callback class null.
		if(head.getSendApp()==null||head.getSendApp().equals("")){
			Map parasMap = SessionUtil.getParaMap(); 
			String sendapp = (String)parasMap.get("PAY_EXCHANGE_SENDAPP");
			head.setSendApp(sendapp);
		}
		if((user.getRg_code()!=null)&&!(user.getRg_code().equals(""))){//用于 行政区划赋值
			head.setAdmDivCode(user.getRg_code());
		}
		
		ExchangeHeadInfo exhead = new ExchangeHeadInfo();
		PlatformTools.copyProperties(exhead, head);
		exhead.setVersion("fonudercy2.0");
		exhead.setYear(user.getSetYear());
		admDivCode = head.getAdmDivCode();
		idInfo = xml.get("id") == null ? null : xml.get("id").toString();
		ExportSet set = manager.getInterfaceConfig(head.getDataType());
		callBackClassName = set == null ? null : set.getCallBackClass();
		
		en_codeinfo = (String)balanceMap.get("en_code");
		pb_codeinfo = (String)balanceMap.get("pb_code");
		cb_codeinfo = (String)balanceMap.get("cb_code");
		
		ExchangeReceivesInfo datai = new ExchangeReceivesInfo();
		head.add(datai);
		
		// The header is rendered from exhead, which received its properties from head before the
		// receivers object was added to head.
		String sreHead = turn2XML(exhead);
		String strData = turn2XML(xml);

		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"GBK\"?> <root>")
				.append(sreHead).append("<body>").append(strData).append(
						"</body></root>");
		return buffer.toString();
	}
	/**
	 * Turns a map value into escaped element text, so a missing key becomes an empty element
	 * instead of the text "null".
	 */
	private String attrText(Object value) {
		return value == null ? "" : replaceChar(value.toString());
	}

	/**
	 * <p>Title: turn2XML</p>
	 * <p>Description: 将支付申请转换为xml</p>
	 * @param xml
	 * @return
	 */
	public String turn2XML(XMLData xml) {
		StringBuffer xmlStr = new StringBuffer();
		
		xmlStr.append("<object name=\"pay_consign_setting\"  description=\"支付申请表\"> <record> ");
		
		//主键
		xmlStr.append("<attribute name=\"id\"  fieldType=\"0\" description=\"主键\">");
		xmlStr.append(attrText(xml.get("id")));
		xmlStr.append("</attribute>");
				   
		xmlStr.append("<attribute name=\"plan_id\"  fieldType=\"0\" description=\"计划额度主键\">");
		xmlStr.append(attrText(xml.get("plan_id")));
		xmlStr.append("</attribute>");
		
		xmlStr.append("<attribute name=\"update_time\"  fieldType=\"0\" description=\"设置时间\">");
		xmlStr.append(attrText(xml.get("update_time")));
		xmlStr.append("</attribute>");
		
		xmlStr.append("<attribute name=\"set_year\"  fieldType=\"0\" description=\"年度\">");
		xmlStr.append(attrText(xml.get("set_year")));
		xmlStr.append("</attribute>");

		xmlStr.append("<attribute name=\"en_disp_code\"  fieldType=\"0\" description=\"单位代码\">");
		xmlStr.append(attrText(xml.get("en_disp_code")));
		xmlStr.append("</attribute>");
		
		xmlStr.append(" </record> </object>");
		
		return xmlStr.toString();
	}
	
	// 封单号(用于记账凭证/工资表批量)
	
	private List generateVoucherOrSalaryXML(HeadInfo info,ExportSet config,CurrentUser user,List list) {
		int total = list.size();
		List vouchList = new ArrayList();
  		// 拼接单号xml文件
		String vouFileCon = "";
		String vouFileName = "";
		for (int i = 0; i < total; i++) {
			FVoucherDTO vouDto = (FVoucherDTO) list.get(i);
			vouFileCon = this.generateXml(vouDto, info, user);
			XMLData voudata = vouDto.toXMLData();
			try {
				vouFileName = getBillno(config, voudata);

				InputStream inputStream = new ByteArrayInputStream(vouFileCon
						.getBytes("GBK"));
				Map voucherMap = new HashMap();
				voucherMap.put("fileName", vouFileName);
				voucherMap.put("inputStream", inputStream);
				vouchList.add(voucherMap);

			} catch (Exception e1) {
			    throw new BaseException("交换中心异常，请找管理员正确配置");
			}
		}
		return vouchList;
	}
    /**
	 * <p>Title: uploadVoucherAndSalary</p>
	 * <p>Description: 导出多个单号套打数据</p>
	 * @param list
	 * @param typeMap
	 * @param user
	 * @return
	 */
	public String uploadVoucherAndSalary(List list,Map typeMap, CurrentUser user) {
		int billSize = list.size();
		int total = billSize;
		int success = 0;
		List voucherList = new ArrayList();//多个单号集合中的凭证详细
		List salaryList = new ArrayList();//多个单号集合中的工资详细
		// These HeadInfo objects carry only a data type, so generateXml fills in sendApp from the
		// session and admDivCode from the user.
		HeadInfo vouInfo = new HeadInfo();
		vouInfo.setDataType((String)typeMap.get("vouType")); //记账凭证类型
		ExportSet config = manager.getInterfaceConfig(vouInfo.getDataType());
		// 拼接单号xml文件
		voucherList = this.generateVoucherOrSalaryXML(vouInfo, config, user, list);
		HeadInfo salInfo = new HeadInfo();
		salInfo.setDataType((String)typeMap.get("salaryType")); //工资表类型
		ExportSet salconfig = manager.getInterfaceConfig(salInfo.getDataType());
		for(int i = 0;i<billSize;i++){
			FVoucherDTO vouDto = (FVoucherDTO) list.get(i);
			List salaryBillDto = (List)vouDto.getDetails(); //得到工资表dto集合
			int size = salaryBillDto.size();
			total = total + size ;
			// 拼接单号xml文件
			salaryList.addAll(this.generateVoucherOrSalaryXML(salInfo, salconfig, user, salaryBillDto));	
		}
		// All streams are built before the first upload, then the voucher files go first and the
		// salary files second, with the success count carried through both calls.
		try{
			success = uploadVouSalary(success,voucherList,user);
			success = uploadVouSalary(success,salaryList,user);
		}catch(Exception e){
			throw new BaseException("交换中心异常，请找管理员正确配置");
		}
		// Any failed upload throws before this point, so a zero count means there was nothing to
		// send.
		if (success == 0) {
			throw new PlatformException("上传失败");
		}
		return "共上传" + total + "个文件,成功" + success + "个";
	}
	
	/**
	 * Adds one to the incoming count for each "ws_OK" reply and returns the new count. The first
	 * other reply throws, so the list items after it are not sent.
	 */
	private int uploadVouSalary(int success, List vouchList, CurrentUser user) {
		    String result = "";
			int year = user.getSetYear();
			Map parasMap = SessionUtil.getParaMap(); 
			String exchangeuser = (String)parasMap.get("PAY_EXCHANGE_USER");
			String password = (String)parasMap.get("PAY_EXCHANGE_PASSWORD");
	        int size = vouchList.size();
			for(int j=0;j<size;j++){
	            Map vouMap = (HashMap)vouchList.get(j);
	            result = ((DataExchangeManager)PlatformTools.getDataExchangeManager()).uploadFile(exchangeuser,
						password,(String) vouMap.get("fileName"), (InputStream)vouMap.get("inputStream"), false,year);
				if (result.equals("ws_OK")) {
	                  success++;
	            }
				else {
	                  throw new BaseException("交换中心异常，发送失败");
	            }
	        }
			return success;
	}
	
	public IBillTypeServices getBillTypeService() {
		return billTypeService;
	}

	public void setBillTypeService(IBillTypeServices billTypeService) {
		this.billTypeService = billTypeService;
	}

	/**
	 * A non-empty file rule delegates naming to the bill-number service. Otherwise the name is
	 * vou_id, or the session user's ID when vou_id is absent, followed by a hyphen and the current
	 * milliseconds. Braces become X, so an id of "{ab}" gives "XabX-" followed by the millisecond
	 * count. Any failure, including a null config, becomes a BaseException.
	 */
	private String getBillno(ExportSet con,XMLData data) {
	    //单号规则
	    
		try {
		if(con.getFileRule()!=null&&!con.getFileRule().equals("")) {
		    return billTypeService.getBillNoByBillNoRuleCode(con.getFileRule(),data);
		}
		String id = (String)data.get("vou_id");
		String temp ="";
	    if (id==null) {
	    	//用用户id作为单号 
	    	  id = SessionUtil.getUserInfoContext().getUserID();
	    }
		// String.replace changes every occurrence, so the indexOf check only decides whether a
		// replacement is needed.
		if(id.indexOf("{")!=-1) {
			  temp = id.replace('{','X');
			  id = temp;
		  } 	
		if(id.indexOf("}")!=-1){
			  temp = id.replace('}','X');
			  id = temp;
		  }
		return id + "-"+ System.currentTimeMillis();
		} catch(Exception ex) {
			throw new BaseException("获取单号失败！");
		}
	}
	
	/**
	 * Only acts when PlatformTools.isUsingFeedback() is true. It then confirms each XMLData item
	 * with the exchange centre by its id, using the given response flag and remark. A missing id
	 * or a rejected confirmation stops the loop and is rethrown with the cause's message appended,
	 * and confirmations already sent are not undone.
	 */
	public  static void cofirmTransaction(List dataList, CurrentUser user,String responseFlag,String responseRemark){
	    int total = dataList.size();
	    if (PlatformTools.isUsingFeedback()) {
		    String exchangeuser = (String) SessionUtil.getParaMap().get("PAY_EXCHANGE_USER");
		    String password = (String) SessionUtil.getParaMap().get("PAY_EXCHANGE_PASSWORD");
		    int year = user.getSetYear();
		    try {
			    for (int i = 0; i < total;i++) {
			    	XMLData xmlData = (XMLData)dataList.get(i);
			        ((DataExchangeManager) PlatformTools
			                .getDataExchangeManager()).confirmTransaction(exchangeuser,
			                password, "", (xmlData.get("id")).toString(), year,responseFlag,responseRemark);
			    }   
		        } catch (Exception e) {
			        throw new BaseException("交换中心异常，请找管理员正确配置" + e.getMessage());
			    }
		      }
	    }
}
