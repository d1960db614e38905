/*
 * Loads plan vouchers into the panel's first operation table on a background thread, showing a
 * busy placeholder until PlatformTools.replaceTableAsDone puts the table back. isSumData picks the
 * summary or detail query. Without isToSetValue the rows are shown as returned. Otherwise rows
 * with a bill type code and pb_id but no bac_id go through bill type matching, bac and cb
 * dictionary lookups, and coa_id and ccid assignment before display. Resolved cb entries are
 * shared across loads in the static UICache.cacheMatchCb map, keyed by bac_id.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.UICache;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 填充TABLE数据的线程，非阻塞等待app
 */
public class LoadPlanVoucher extends Thread {

    private DisplayPanel panel;
    private IPlanNormalBusiness planNormalBusiness;
    private WhereObject where;
    private boolean isToSetValue;
    private IBaseBusiness baseBusiness;
    /**
     * Only the value 1 selects the summary query; any other value, 0 included, loads detail rows.
     */
    private int isSumData;
    private IDictionary dic;

    private IBillTypeServices billtypeService = ServiceFactory
            .getBillTypeServices();

    private IVoucherService voucherService = ServiceFactory.getIVoucherService();

    public LoadPlanVoucher(DisplayPanel panel,
                           IPlanNormalBusiness planNormalBusiness,WhereObject where,
                           int isSumData, boolean toSetValue) {
        this.panel = panel;
        this.planNormalBusiness = planNormalBusiness;
        this.where = where;
        this.isSumData = isSumData;
        this.isToSetValue = toSetValue;
        baseBusiness=BusinessFactory.getBaseBusiness();
        dic = com.milatec.pf.ServiceFactory.getDictionary();
    }

    public void run() {
        panel.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
        List list = new ArrayList();
        FTable table = panel.getOperationTable()[0];
        //加进度显示
        table.setData((List) null);
        // The data is cleared first, so the table is empty behind the placeholder and stays empty
        // if the query returns nothing.
        Component c = PlatformTools.replaceTableAsDoing(table);
        if (isSumData == 1)
            list = planNormalBusiness.loadSumPlanVoucher(panel.getUser(),
                    where, panel.getCurrentState(), panel.getPageSet());
        else {
            list = planNormalBusiness.loadPlanVoucher3(panel.getUser(),where,
                    panel.getCurrentState(), panel.getPageSet());
        }

        if (isToSetValue) {
            // A null or empty result restores the table and cursor and returns early, leaving the
            // null data set above and skipping updateUI.
            if (list == null || list.size() == 0) {
                PlatformTools.replaceTableAsDone(c, table);
                panel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                return;
                }
            // dataList collects the rows to display and list2 the DTOs still to be matched.
            // Pass-through rows are added in this loop, so in the final table they come before
            // every enriched row, whatever their original order.
            List list2 = new ArrayList();
            List dataList = new ArrayList();
            int n = list.size();
            for (int i = 0; i < n; i++) {
                PlanVoucherDTO voucherDTO = new PlanVoucherDTO();
                // Each row is kept both as its original XMLData, which is shown if it skips
                // matching, and as a populated DTO used by the test below.
                XMLData xml=(XMLData)list.get(i);                
                PlatformTools.populate(voucherDTO, (XMLData) list.get(i));
               
                // 只有在有业务代码、有pb_id且未设定清算账户的情况下 才向其中填充更多的信息
                if ((voucherDTO.getBilltype_code()==null || voucherDTO.getBilltype_code().equals(""))
                        || (voucherDTO.getPb_id()==null || voucherDTO.getPb_id().length()<1)
                        || (voucherDTO.getBac_id() != null && !voucherDTO.getBac_id().equals("")))
                    dataList.add(xml);
                else
                    list2.add(voucherDTO);
            }
            try {
                if (list2.size() != 0) {

                    // list now holds the matched DTOs. Each row takes the coa_id of its own bill
                    // type.
                    list = billtypeService.getMatchedELECODEToList(list2, true);
                    PlanVoucherDTO dto;
                    int n1 = list.size();
                    // For each matched DTO the cb entry for its bac_id comes from the cache or
                    // from a fresh lookup. Only successful lookups are cached, so a failing bac_id
                    // is looked up again for every row that carries it.
                    for (int i = 0; i < n1; i++) {
                        dto = (PlanVoucherDTO) list.get(i);
                        XMLData outCb = null;
                        if (!UICache.cacheMatchCb
                                .containsKey(dto.getBac_id())) {
                            // escapeLiteral doubles apostrophes, so an id a'b is sent as 'a''b'
                            // inside the quotes.
                            String querySql = new StringBuffer(
                                    "and chr_id = '")
                                    .append(escapeLiteral(dto.getBac_id())).append("'")
                                    .toString();

                            List bacList = dic
                                    .findEleValues("bac", (FPaginationDTO) null,
                                            null, true,
                                            "", new HashMap(),
                                            querySql);
                            // When no bac element has this id, the row is still shown, with bac_id
                            // cleared, and a failure dialog names its voucher number and amount.
                            // The loop then moves on to the next row.
                            if (bacList == null || bacList.size() == 0) {
                                dto.setBac_id(null);
                                dataList.add(dto.toXMLData());
                                
                                PlatformTools.showFailDialog("计划明细‘" + dto.getVoucher_no() + 
                                		"，金额为" + dto.getPlan_money_str() +"’的清算账户定值失败！"
										+ "请重新挂接计划的定值设置。");
                                continue;
                            }
                            
                            XMLData bacXML = (XMLData) bacList
                                    .get(0);

                            // The bac element's bank_code is the chr_code of the cb element to
                            // find; only the first hit of each lookup is used.
                            String chr_code = bacXML
                                    .getSubObject("bank_code").toString();
                            querySql = new StringBuffer("and chr_code = '")
                                    .append(escapeLiteral(chr_code)).append("'").toString();
                            
                            List cbList = dic
                                    .findEleValues("cb", (FPaginationDTO) null, null, true,
                                            "", new HashMap(),
                                            querySql);
                            // Without a cb match the row is shown without cb, coa_id or ccid
                            // values, and without a dialog.
                            if (cbList == null || cbList.size() == 0) {
                                dataList.add(dto.toXMLData());
                                continue;
                            }

                            bacXML = (XMLData) cbList.get(0);
                            outCb = new XMLData();

                            
                            outCb.put("chr_id", bacXML.getSubObject("chr_id").toString());
                            outCb.put("chr_code", bacXML.getSubObject("chr_code").toString());
                            outCb.put("chr_name", bacXML.getSubObject("chr_name").toString());
                            
                            UICache.cacheMatchCb.put(dto.getBac_id(), outCb);
                        }
                        // A fresh lookup and a cache hit both reach this point, so the DTO is
                        // always filled from the cached entry.
                        outCb = (XMLData) UICache.cacheMatchCb
                                .get(dto.getBac_id());
                        dto.setCb_id(outCb.get("chr_id").toString());
                        dto.setCb_code(outCb.get("chr_code").toString());
                        dto.setCb_name(outCb.get("chr_name").toString());
                        dto.setCoa_id(billtypeService.getBillTypeByCode(
                                dto.getBilltype_code()).getCoa_id());
                        // dto 取完会计属性 部门 项目 之后， 调用外部接口取ccid
                        dto.setCcid(voucherService.getCCID(dto));
                        dataList.add(dto.toXMLData());
                    }
                }
                // The table gets data only after every row is processed, so a failure on any row
                // shows no partial result.
                table.setData(dataList);
            } catch (Exception e) {
                e.printStackTrace();
                PlatformTools.replaceTableAsDone(c, table);
                panel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                throw new BaseException(e.getMessage(), e);
            }
        } else {
            // Without isToSetValue the query result is set as is, even when null or empty.
            table.setData(list);
        }
        panel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        PlatformTools.replaceTableAsDone(c, table);
        table.updateUI();
    }

    /**
     * Returns null for null, and StringBuffer.append then writes the text null into the query.
     * Otherwise each apostrophe is doubled, so it's becomes it''s.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replaceAll("'", "''");
    }
}
