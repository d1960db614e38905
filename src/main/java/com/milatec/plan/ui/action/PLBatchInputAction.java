/*
 * Turns the rows selected in the panel's second operation table into plan vouchers, using the
 * panel's batch-input configuration and the choices made in a setup dialog, then saves them all in
 * one business call. For each row and each chosen percentage entry, realActionPerform fills in
 * default and account data. addInsertData then scales the row's money by percentage and multiplier
 * and either spreads it over the chosen months through dividByMonth or builds one voucher.
 * canculateMethod decodes the configured calculation string, and scaleControl truncates amounts to
 * the configured precision. The configure and planVoucherList fields are shared state set at the
 * start of each run and read by the helpers.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.conf.BatchInputConfigure;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ui.BatchInputSetupDialog;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLBatchInputPanel;
import com.milatec.plan.ui.PresentFormManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PLBatchInputAction extends CommonAction {

    private static final long serialVersionUID = -8750594773350648915L;

    IPlanNormalBusiness planNormalBusiness = BusinessFactory
            .getPlanNormalBusiness();

    IBaseBusiness baseBusiness = BusinessFactory.getBaseBusiness();

    PresentFormManager manager = new PresentFormManager();

    /**
     * Vouchers built during one run: reset before the row loop, appended to by addInsertData and
     * dividByMonth, and cleared only after a successful insert.
     */
    List planVoucherList;

    /**
     * Taken from the panel at the start of each run; the helper methods read it, so they work only
     * after realActionPerform has set it.
     */
    BatchInputConfigure configure = null;

    /**
     * <p>
     * Description:The constructor
     */
    public PLBatchInputAction() {
    }

    /**
     * <p>
     * Description:The constructor
     * 
     * @param panel
     */
    public PLBatchInputAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent e) {

        PLBatchInputPanel panel = (PLBatchInputPanel) this.getPanel();
        configure = panel.getLocalConfigure();

        if (configure == null) {
            PlatformTools
                    .showFailDialog("当前页面没有配置任何应用规则,请到相关配置界面设定规则.");
            return;
        }

        // do default set
        configure.setDefaultSet(configure.getDefaultSet());

        // get选中行数据
        List list = this.getPanel().getOperationTable()[1]
                .getSelectedData();
        if (list == null || list.size() < 1) {
            PlatformTools.showFailDialog("请先选择好计划额度数据。");
            return;
        }

        // 弹出批量录入设置框
        BatchInputSetupDialog dia = new BatchInputSetupDialog(
                Global.mainFrame, configure);
        dia.show(true);

        // 比例数据
        List pecentList = dia.getActualPencentList();
        // When the dialog's flag is false the run ends and the dialog is disposed; nothing has
        // been built yet at that point.
        if (!dia.flag) {
            dia.dispose();
            return;
        }

        boolean isEdited = false;
        if (pecentList.size() != configure.getPencentage().size()) {
            isEdited = true;
        }
        XMLData pencentData;
        XMLData configData;
        for (int i = 0; !isEdited && i < pecentList.size(); i++) {
            pencentData = (XMLData) pecentList.get(i);
            configData = (XMLData) configure.getPencentage().get(i);
            if (!pencentData.getSubObject("code").toString().equals(
                    configData.getSubObject("code").toString())
                    || !pencentData.getSubObject("pencent").toString().equals(
                            configData.getSubObject("pencent").toString())) {

                isEdited = true;
            }
        }

        // addInsertData removes past months from this same list object, so those removals carry
        // over to later rows and percentage entries in the same run.
        List monthList = dia.getInputMonths();
        String fill_mode_code = dia.getFillModeCode();

        // 生成数据

        String pencent = "";
        planVoucherList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {

            // A fresh map per row, so the puts below go into the copy rather than into the
            // selected row's own map.
            XMLData data = new XMLData();
            data.putAll((XMLData) list.get(i));
            // fromctrlid links each voucher back to the sum_id of the row it came from.
            data.put("fromctrlid", data.get("sum_id"));

            // 前台给用的填报方式默认赋值
            data.put("fill_mode_code", fill_mode_code);

            XMLData dataTmp = new XMLData();
            // Saves the row's original pk fields so that each percentage pass can restore them
            // first. Without that, the prefix check below would compare against the code written
            // by the previous entry.
            if (data.getSubObject("pk_code") != null) {
                dataTmp.put("pk_code", data.get("pk_code").toString());
                dataTmp.put("pk_name", data.get("pk_name").toString());
                dataTmp.put("pk_id", data.get("pk_id").toString());

            }
            // set 系统的默认值
            data = configure.fillInDefaultData(data);

            // Money source, multiplier and divisor are computed once per row, after defaults are
            // applied, and reused for every percentage entry.
            String[] value = canculateMethod(data);
            
            for (int ip = 0; ip < pecentList.size(); ip++) {
            	data.putAll(dataTmp);
                XMLData pData = (XMLData) pecentList.get(ip);
                pencent = pData.getSubObject("pencent").toString();

                // 该指标是结构指标 但其他结构也需要生成指标和数据的逻辑
                if (data.get("pk_code") != null && pData.get("code") != null) {
                    // For a row that has a pk_code, only entries whose code starts with it are
                    // used; for example, row code 01 takes entries 0101 and 0102 but not 02. The
                    // entry's code, name and id then replace the row's.
                    if (!pData.get("code").toString().startsWith(
                            data.get("pk_code").toString())) {
                        continue;
                    }
                    // 将填报人补齐为明细人
                    data.put("pk_code", pData.get("code").toString());
                    data.put("pk_name", pData.get("name").toString());
                    data.put("pk_id", pData.get("id").toString());
                } else if (pData.get("code") != null){
                    // 将填报人含空值的，补齐为明细人
                    data.put("pk_code", pData.get("code").toString());
                    data.put("pk_name", pData.get("name").toString());
                    data.put("pk_id", pData.get("id").toString());
                } else{
                	continue;
                }

                // 如果外层table 传递进来业务名称，就将其转换
                if (this.getPanel().getArg("batchBillCode") != null) {
                    data.put("billtype_code", this.getPanel().getArg(
                            "batchBillCode"));
                }

                // A null result from fillInAccData ends the whole action at once, and vouchers
                // built for earlier rows are never saved.
                if (null == configure.fillInAccData(data, true)) {
                    return;
                }

                // 将符合条件的数据添加到地集合里
                addInsertData(monthList, pencent, data, value);

            }
            
            // With no percentage entries the inner loop builds nothing, so the run ends quietly
            // after the first row.
            if(pecentList.size() == 0){
            	return;
            }
        }

        // 插入数据库
        if (planVoucherList.size() <= 0) {
            PlatformTools.showFailDialog("没有形成合法有效的数据，录入失败。"
                    + "请注意只有本月或是本月之后的月份才能形成数据,"
                    + "同时指标支付方式与规则的录入支付方式设置要相符合。");
            return;
        }

        try {
            this.getPanel().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            boolean result = true;
            for (int k = 0; k < planVoucherList.size(); k++) {
                // 根据主单据编码获取单据类型编码
                if (!PlatformTools.getbillTypeCodeByDto(
                        (PlanVoucherDTO) planVoucherList.get(k), this
                                .getPanel().getUser())) {
                    PlatformTools.showFailDialog("没有获取交易凭证编码！");
                    this.getPanel().setCursor(
                            new Cursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                ((PlanVoucherDTO) planVoucherList.get(k)).setBilltype_code(this
                        .getPanel().getUser().getBilltype_code());
            }

            // All vouchers are inserted in a single call, so the outcome is reported once for the
            // whole batch.
            result = planNormalBusiness.inserPlanVoucherMultiPK(
                    planVoucherList, this.getPanel().getUser(), "001", true);

            if (result) {
                PlatformTools.showSuccessDialog("批量录入操作成功！");
                planVoucherList.clear();
                this.getPanel().onJumpCurrentPage();
            } else {
                PlatformTools.showFailDialog("录入操作失败！");
                this.getPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } catch (Exception et) {
            ExceptionHandler.showErrorDialog(new BaseException(et));
        } finally {
            this.getPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

    }

    /**
     * Builds the vouchers for one row and one percentage entry from the money, multiplier and
     * divisor in value. Example: money 12000, pencent 50 and mul 100 give 12000×50×100/10000 =
     * 6000.00, cut to two decimals.
     */
    private void addInsertData(List monthList, String pencent, XMLData data,
            String[] value) {

        boolean isLeftMoney = true;
        String moneyStr = value[0];
        String mul = value[1];
        String divid = value[2];

        // 最后一行是12月,最后一个月舍和数,不分摊
        if (monthList != null && monthList.size() > 0
                && configure.isInsertByMonth()) {
            XMLData lastMonth = (XMLData) monthList.get(monthList.size() - 1);
            int mon = Integer.parseInt(lastMonth.getSubObject("chr_code")
                    .toString());
            mon = mon % 100;

            if (mon == 12 && new BigDecimal(pencent).toString().equals("100")) {
                isLeftMoney = false;
            }
        }
        //参与计算的金额
        moneyStr = new BigDecimal(moneyStr).multiply(new BigDecimal(pencent))
                .multiply(new BigDecimal(mul)).divide(new BigDecimal(10000), 2,
                        BigDecimal.ROUND_DOWN).toString();

        // 去掉当前计划月份之前的月份
        int mon = 0;
        int i = 0;
        // Months earlier than the current plan month are removed from the front, and the loop
        // stops at the first month that is not past. Because each removal steps i back, i equals
        // the size only when the list has been emptied. mon keeps the first remaining month, which
        // the single-voucher branch uses as set_month.
        for (i = 0; i < monthList.size(); i++) {
            XMLData monData = (XMLData) monthList.get(i);

            mon = Integer.parseInt(monData.getSubObject("chr_code").toString());
            mon = mon % 100;
            if (mon >= baseBusiness.getCurrentPlanMonth()) {
                break;
            }
            monthList.remove(monData);
            i--;

        }

        // 填报月份全部过去，所有数据不生成
        if (i == monthList.size()) {
            return;

        }
        //月计划方式
        if (configure.isInsertByMonth())
            dividByMonth(monthList, data, new BigDecimal(moneyStr), isLeftMoney, divid);
        else {
            // 不分月插入，只插入当前月份的计算数据
            PlanVoucherDTO dto = new PlanVoucherDTO();
            PlatformTools.populate(dto, data);
            dto.setSet_month(mon);

            BigDecimal result = null;
            // For the string 0000,00000 the amount is used as is. Otherwise it is multiplied by
            // the remaining month count and divided by the divisor before scaleControl; for
            // example, 6000 with 6 months and divisor 12 gives 3000.00.
            if(configure.getCanculateMethod().equals("0000,00000")){
            	result = this.scaleControl(new BigDecimal(moneyStr));
            	
            }else{
            	 result = this.scaleControl(new BigDecimal(moneyStr).multiply(
                         new BigDecimal(monthList.size())).divide(new BigDecimal(divid), 2,
                         BigDecimal.ROUND_DOWN));

            }
            dto.setPlan_money(result);
            dto.setAdvice_money(result);
            dto.setInput_money(result);


            // Vouchers whose amount ends up zero are not added.
            if (dto.getPlan_money().doubleValue() - 0 != 0)
                planVoucherList.add(dto);

        }
    }
    
    /**  
     * <p>Description:分月分摊</p> 
     * @param monthList
     * @param data 静态数据
     * @param totalMoney 业务后的填报金额
     * @param isLeftMoney 是否有舍余额
     * @param divid 除数
     */
    private void dividByMonth(List monthList, XMLData data, BigDecimal totalMoney, boolean isLeftMoney, String divid) {

        XMLData monData;
        PlanVoucherDTO dto;
        // Each month's share is the total divided by the divisor and truncated to whole units,
        // e.g. 1000.00 / 12 gives 83.
        BigDecimal result = totalMoney.divide(new BigDecimal(divid), 0, BigDecimal.ROUND_DOWN);
        int mon;
        for (int i = 0; i < monthList.size(); i++) {
            monData = (XMLData) monthList.get(i);

            mon = Integer.parseInt(monData.getSubObject("chr_code").toString());

            mon = mon % 100;

            // 创建要保存到数据库的对象
            dto = new PlanVoucherDTO();
            PlatformTools.populate(dto, data);
            dto.setSet_month(mon);
            
            // An empty fill mode is built from the two-digit month: month 3 gives 001003 and month
            // 11 gives 001011.
            if ((dto.getFill_mode_code() == null || dto
                    .getFill_mode_code().length() == 0)) {

                if (mon >= 10)
                    dto.setFill_mode_code("0010" + String.valueOf(mon));
                else
                    dto.setFill_mode_code("00100" + String.valueOf(mon));
            }

            if (!isLeftMoney) {

                // 未处理金额转化成定义的小数点
                result = this.scaleControl(result);
            } else {
                // 未处理金额转化成定义的小数点
                result = this.scaleControl(result);

            }

            dto.setPlan_money(result);
            dto.setAdvice_money(result);
            dto.setInput_money(result);

            // 最后一个月
            if (i == monthList.size() - 1) {
                if ((isLeftMoney) && (result.doubleValue() - 0 != 0)) {

                } else {
                    // 用总金额减去前面各月的金额，得到最后一个月的金额
                    result = totalMoney
                            .subtract(
                                    result
                                            .multiply(new BigDecimal(
                                                    monthList.size() - 1)));
                }
                
                dto.setPlan_money(result);
                dto.setAdvice_money(result);
                dto.setInput_money(result);
            }

            if (dto.getPlan_money().doubleValue() - 0 != 0)
                planVoucherList.add(dto);
        }
    }

	/**
	 * Truncates to the precision from configure.getPoint(). A point of −1 keeps two decimals, 0
	 * drops the decimals, and 1 to 4 cut down to a multiple of 10, 100, 1000 or 10000; for
	 * example, point 2 turns 1234.56 into 1200. For points 0 to 4 this happens only when the
	 * integer part exceeds 1, 10, 100, 1000 or 10000 respectively, and any other point leaves the
	 * amount unchanged.
	 */
	private BigDecimal scaleControl(BigDecimal result) {
		int i = configure.getPoint();
		switch (i) {
		case -1:
			result = result.setScale(2,
					BigDecimal.ROUND_DOWN);
			break;
		case 0:
			if (result.intValue() > 1)
				result = result.setScale(0,
						BigDecimal.ROUND_DOWN);
			break;
		case 1:
			if (result.intValue() > 10) {
				result = result.movePointLeft(1);
				result = result.setScale(0,
						BigDecimal.ROUND_DOWN);
				result = result.movePointRight(1);
			}
			break;
		case 2:
			if (result.intValue() > 100) {
				result = result.movePointLeft(2);
				result = result.setScale(0,
						BigDecimal.ROUND_DOWN);
				result = result.movePointRight(2);
			}
			break;
		case 3:
			if (result.intValue() > 1000) {
				result = result.movePointLeft(3);
				result = result.setScale(0,
						BigDecimal.ROUND_DOWN);
				result = result.movePointRight(3);
			}
			break;
		case 4:
			if (result.intValue() > 10000) {
				result = result.movePointLeft(4);
				result = result.setScale(0,
						BigDecimal.ROUND_DOWN);
				result = result.movePointRight(4);
			}
			break;
		}
		return result;
	}

    /**
     * Splits the configured string at commas and parses the first part as an integer whose digits
     * choose the inputs. A ones digit of 1 takes avi_money, otherwise canuse_money. A hundreds
     * digit of 1 takes the second part as the multiplier, otherwise 100. A value from 1000 to 1999
     * sets the divisor to 12; otherwise a tens digit of 1 sets it to 13 minus the current plan
     * month, and else to 1. Example: 0110 parses to 110, giving canuse_money, the second part as
     * multiplier and, in month 7, a divisor of 6.
     */
    private String[] canculateMethod(XMLData data) {
    	String moneyStr;
        // 参与计算的比例
        String mul = null;
        // 除数
        String divid = null;
		
        String canculaStr = configure.getCanculateMethod();
		String[] value = canculaStr.split(",");
        int vint = new Integer(value[0]);
        // 参与计算的金额
        if (vint % 10 == 1) {
            moneyStr = data.getSubObject("avi_money").toString();
        } else {
            moneyStr = data.getSubObject("canuse_money").toString();
        }
        if (vint % 1000 / 100 == 1) {
            mul = value[1];
        } else {
            mul = "100";
        }

        if (vint / 1000 == 1) {
            divid = "12";
        } else if (vint % 100 / 10 == 1) {
            divid = String.valueOf((13 - baseBusiness.getCurrentPlanMonth()));
        } else {
            divid = "1";
        }
        
        String[] result = {moneyStr, mul, divid};
		
        return result;
    }
}
