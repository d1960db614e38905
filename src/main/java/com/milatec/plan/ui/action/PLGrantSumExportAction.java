/*
 * Exports the selected rows of the panel's first operation table as bank files, one file per row,
 * into a directory the user picks. A selected row that has no "details" entry first gets its
 * detail vouchers loaded by its id. The rows are then turned into bill DTOs by reflection, using
 * the class names from the export setting found through the panel's "code" argument. For each DTO
 * the clear-bank business supplies the file name and content. After each write the file is
 * normally read back to check that its detail amounts add up to the bill amount.
 */
package com.milatec.plan.ui.action;

import com.milatec.pay.common.exception.BaseException;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.interfaces.clearbank.ibs.IClearBankInterfaceBusiness;
import com.milatec.plan.interfaces.interfaceset.bean.ExportSet;
import com.milatec.plan.interfaces.interfaceset.bean.FieldInfo;
import com.milatec.plan.interfaces.interfaceset.ibs.IGeneralExportSetManager;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import org.apache.commons.beanutils.BeanUtils;

public class PLGrantSumExportAction extends CommonAction {

    /**
     * All three business objects come from BusinessFactory once, when the action is created, and
     * are reused on every click.
     */
    private IClearBankInterfaceBusiness bankInterface = BusinessFactory.getClearBankInterfaceBusiness();
    private IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
    private IGeneralExportSetManager manager = BusinessFactory.getGeneralExportSetManager(); // 导入导出设置接口

    /**
     * 构造函数
     */
    public PLGrantSumExportAction() {

    }

    /**
     * 构造函数
     *
     * @param panel 显示的Panel
     */
    public PLGrantSumExportAction(DisplayPanel panel) {
        super(panel);
    }

    @Override
    public void realActionPerform(ActionEvent e) {
        // Only the first operation table is read, so the selection must be made in that table.
        FTable[] table = getPanel().getOperationTable();
        FTable topTable = table[0];

        List<XMLData> dataList = topTable.getSelectedData();

        if (dataList == null || dataList.size() == 0) {
            PlatformTools.showWarningDialog("请选择要导出的数据");
            return ;
        }
        
      //找到要导出的从表数据
        for(int i=0;i<dataList.size();i++){
        	// Rows that already carry "details" are left as they are. Other rows get the vouchers
        	// whose clear_bill_id equals the row's id. The list is stored under "details", where
        	// convertToDto later reads it with getSubObject.
        	XMLData xmlData = (XMLData)dataList.get(i);
        	Object getObject = xmlData.get("details");
        	if(getObject==null){
        		String id = (String)xmlData.get("id");
        		WhereObject where = new WhereObject();
        		where.and("clear_bill_id", "=", "'"+id+"'");
        		List list = planNormalBusiness.loadPlanVoucherNoWf(getPanel().getUser(), where, null);
        		xmlData.put("details", list);
        	}
        }
		// 选择文件路径
		String filePath = getFilePath();
		// 判断用户是否不保存退出
		if (filePath.equals("")) {
			// getFilePath returns an empty string when the chooser is cancelled, and then nothing
			// is written.
			return;
		}
		
		// 功能中配置的银行接口编码
        String code = this.getPanel().getArg("code");
		// The panel's "code" argument selects both the export setting and the bank interface, so
		// it is checked before anything is built.
		if(code==null||code.equals("")){
			PlatformTools.showWarningDialog("银行接口编码没有在功能中配置");
			return;
		}
		
        // The ExportSet supplies the DTO class names and also the field lists and begin lines that
        // checkMoney uses.
        ExportSet config = manager.getInterfaceConfig(code);
        if(config==null){
            PlatformTools.showWarningDialog("在功能中配置的银行接口编码不存在");
            return;
        }
        
        // The DTOs are in the same order as the selected rows. The list is empty when either class
        // name in the setting is blank; then the loop writes nothing and the success dialog is
        // still shown.
        List dtoList = this.convertToDtoList(dataList,config);
        
        for(int i=0;i<dtoList.size();i++){
        	
			// A blank file name or blank content stops the whole export at that row. Files already
			// written for earlier rows stay in the directory.
			String fileName = bankInterface.generateFileName(code,dtoList.get(i));
			if(fileName==null||fileName.equals("")){
				PlatformTools.showWarningDialog("文件名无法生成,无法生成文件");
				return;
			}
			
			String fileContent = bankInterface.getFileContent(code,dtoList.get(i));
			if(fileContent==null||fileContent.equals("")){
				PlatformTools.showWarningDialog("文件内容无法生成,无法生成文件");
				return;
			}
			
			// FileWriter truncates an existing file of the same name, so exporting again into the
			// same directory replaces earlier files.
			File file = new File(filePath,fileName);
			
			this.writeFile(file,fileContent);
			
	        String isCheck  = (String)this.getParameter("ischeck");
	        // The check runs when "ischeck" is absent or equals "1"; any other value skips it. A
	        // failed check ends the loop with a BaseException, after the file has been written.
	        if(isCheck==null||isCheck.equals("1")){
	            if(!this.checkMoney(file,config)){
	                throw new BaseException("系统异常，请重新导出");
	            }            
	        }
        }
		
		
		PlatformTools.showSuccessDialog("文件已经保存到" + filePath + "目录下");
	}

	/**
	 * 选择文件路径
	 * 
	 * @return
	 */
	private String getFilePath() {
		JFileChooser chooser = new JFileChooser();
		// Only directories can be chosen, because the file names come from the bank interface.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// 显示文件保存路径选择器
		int returnVal = chooser.showSaveDialog(this.getPanel());

		// 用户确认后返回所选目录
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile().getAbsolutePath();
		}

		return "";
	}
	
	/**
	 * 文件写方法
	 * @param file
	 * @param fileContent
	 */
	private void writeFile(File file, String fileContent) {
		// Write errors are reported in a dialog and rethrown, so the export stops.
		FileWriter writer = null;
		try {
			// FileWriter writes with the default charset of the running JVM.
			writer = new FileWriter(file);
			writer.write(fileContent);
			writer.close();
		} catch (IOException e) {
			PlatformTools.showWarningDialog("文件存储过程中出现异常");
			e.printStackTrace();
			throw new BaseException("文件存储过程中出现异常");
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	/**
	 * 根据接口设置自动匹配数据
	 * @param xmlData 对象
	 * @return
	 */
	private Object convertToDto(XMLData xmlData,ExportSet config) {
		
		// 根据参数获得需要具体映射的银行接口DTO
		if (config.getBillClassName() == null
				|| config.getBillClassName().equals("")
				|| config.getDetailClassName() == null
				|| config.getDetailClassName().equals("")) {

			// convertToDtoList checks the same class names before it calls this method, so this
			// null is not returned on that path.
			return null;
		} else {
			// 主表dto对象
			Object bDto = null;
			// 根据得到的主表DTO类名，得到主表DTO对象
			try {
				// Both configured classes are created with newInstance, so each needs an
				// accessible no-argument constructor. BeanUtils copies the row's values onto the
				// bill properties whose names match.
				bDto = Class.forName(config.getBillClassName()).newInstance();
				// 自动将数据赋值到主表DTO中
				BeanUtils.copyProperties(bDto, xmlData);

				// 从表dto对象
				Object vDto;

				// 从表数据结合
				List<XMLData> details = (List<XMLData>) xmlData
						.getSubObject("details");
				List detailList = new ArrayList();

				// A row with no details list gives the bill an empty detail list.
				for (int m = 0; details != null && m < details.size(); m++) {
					vDto = Class.forName(config.getDetailClassName())
							.newInstance();

					// 自动将数据赋值到从表dto中
					BeanUtils.copyProperties(vDto, details.get(m));
					// The details are set through FVoucherDTO, so the configured bill class must
					// be assignable to it. A ClassCastException is not among the exceptions caught
					// below.
					detailList.add(vDto);
				}

				((FVoucherDTO) bDto).setDetails(detailList);
			} catch (IllegalAccessException e) {
				// Reflection failures are printed and rethrown as BaseException.
				e.printStackTrace();
				throw new BaseException(e.getMessage());
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				throw new BaseException(e.getMessage());
			} catch (InstantiationException e) {
				e.printStackTrace();
				throw new BaseException(e.getMessage());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				throw new BaseException(e.getMessage());
			}

			return bDto;
		}

	}
	
	/**
	 * 将选中的对象实体转换为生成文件所需要的主，从表对象结合
	 * @param dataList 选中的对象实体
	 * @param config导入导出配置
	 * @return 主，从表对象结合
	 */
	private List convertToDtoList(List<XMLData> dataList, ExportSet config) {
		
		List dtoList = new ArrayList();
		// A blank class name gives an empty list instead of a list of nulls.
		if(config.getBillClassName() == null || config.getBillClassName().equals(""))
			return dtoList;
		if(config.getDetailClassName() == null || config.getDetailClassName().equals(""))
			return dtoList;
		
		for (int i = 0; i < dataList.size(); i++) {
			XMLData data = dataList.get(i);
			Object dto = convertToDto(data,config);
			dtoList.add(dto);
		}
		return dtoList;
	}
	
	/**
	 * 验证导出文件主从表的金额
	 * @param file
	 * @param config
	 * @return
	 */
	public static boolean checkMoney(File file, ExportSet config){
		// getMoneyIndex runs outside the try, so its BaseException reaches the caller unchanged.
		// Inside the try, a begin line that is not a number, or an IOException while reading, is
		// rewrapped as a BaseException that keeps only the message.
		int billMoneyIndex = getMoneyIndex(config.getBillFieldList());
		int voucherMoneyIndex = getMoneyIndex(config.getVoucherFieldList());
		try {
			int billBeginLine = Integer.parseInt(config.getBillBeginLine());
			int voucherBeginLine = Integer.parseInt(config.getVoucherBeginLine());
			return checkMoney(file, billMoneyIndex, voucherMoneyIndex, billBeginLine, voucherBeginLine);
		} catch (Exception e) {
			throw new BaseException(e.getMessage());
		}
	}
	
	/**
	 * 验证文件从表总金额与主表金额是否一致
	 * @param file 要读取的文件
	 * @param billMoneyIndex 主单中“金额”的列位置
	 * @param voucherMoneyIndex 从单中“金额”的列位置
	 * @param billBeginLine 主单开始行
	 * @param voucherBeginLine 从单开始行
	 * @return
	 * @throws IOException 
	 */
	public static boolean checkMoney(File file, int billMoneyIndex, int voucherMoneyIndex, int billBeginLine, int voucherBeginLine) throws IOException {
		FileReader fr = null;

			fr = new FileReader(file);
			try {
	
			String s = new String();
			BufferedReader br = new BufferedReader(fr);
	
			// 跳到主单所在行
			for (int i = 1; i < billBeginLine ; i++) {
				br.readLine();
			}
			s = br.readLine();
			for(int j = billBeginLine +1; j< voucherBeginLine; j++){
				br.readLine();
			}
			BigDecimal billMoney = new BigDecimal((s.split(",")[billMoneyIndex]));
			BigDecimal total = new BigDecimal("0");
			// 累加从单金额
			while ((s = br.readLine()) != null) {
				total = total.add(new BigDecimal(s.split(",")[voucherMoneyIndex]));
			}
			
			// compareTo ignores scale, so a bill amount of "100.00" matches details of "60" and
			// "40".
			if(total.compareTo(billMoney)==0)
				return true;
			else
				return false;
			} finally {
				// The BufferedReader only wraps fr, so closing fr releases the file.
				fr.close();
			}
	}
	
	/**
	 * 获得“金额”在主单或从单所配置的位置, 
	 * @param list list
	 * @return
	 */
	
	public static int getMoneyIndex(List list){
		// The result is the position of the first field whose name contains "_money" in any case,
		// and it is used as the column index after splitting on commas. For example, the fields
		// [bill_no, pay_money] give 1, so the field list order must follow the column order in the
		// file. An empty list, or a list without such a field, throws.
		for(int i = 0; i < list.size(); i++){
			FieldInfo f = (FieldInfo) list.get(i);
			String name = f.getFieldName();
			if(name.toLowerCase().indexOf("_money")!=-1){
				return i;
			}
		}
		throw new BaseException("没找到金额");
	}
	
}
