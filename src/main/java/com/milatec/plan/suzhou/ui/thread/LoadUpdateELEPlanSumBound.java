/*
 * Background loader for quota raise data. It fetches one page of control records for the panel's
 * user and filter and adds each record's usable amount. The records are then serialized to XMLData
 * and shown in the panel's first operation table. The table is cleared and put in a loading state
 * first, and a null or empty page list yields an empty table.
 */
package com.milatec.plan.suzhou.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;

import java.awt.Component;
import java.awt.Cursor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <p />
 * Title: 查询上调数据
 */
public class LoadUpdateELEPlanSumBound extends Thread
{

    /**
     * 主Panel
     */
    private DisplayPanel panel;

    /**
     * 苏州计划Business接口
     */
    private IPlanSuzhouBusiness planSuzhouBusiness;

    /**
     * 过滤条件
     */
    private WhereObject where;

    /**
     * 构造方法
     * 
     * @param panel
     *            主Panel
     * @param planSuzhouBusiness
     *            苏州计划Business接口
     * @param where
     *            过滤条件
     */
    public LoadUpdateELEPlanSumBound(DisplayPanel panel,
            IPlanSuzhouBusiness planSuzhouBusiness, WhereObject where)
    {
        this.panel = panel;
        this.planSuzhouBusiness = planSuzhouBusiness;
        this.where = where;
    }

    public void run()
    {
        // 设置鼠标状态为等待
        this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // 数据集合
        List list = new ArrayList();
        // 获取表格
        FTable table = this.panel.getOperationTable()[0];
        // 清空表格的数据
        table.setData((List) null);
        // 设置表格为加载状态
        Component c = PlatformTools.replaceTableAsDoing(table);

        // The page result is used directly, so the business call has to return a PageListBean
        // rather than null.
        PageListBean pageList = this.planSuzhouBusiness.loadUpdateELEPlanSumBound(this.panel
                .getUser(), this.where, this.panel.getPageSet());
        list = pageList.getDataList();
        // 定义序列化集合
        List xmlData = new ArrayList();
        if (list != null && list.size() > 0)
        {
            // 循环
            int n = list.size();
            // The usable amount is the available amount minus the used amount, computed with
            // BigDecimal from their string values: available 1000.00 and used 250.50 give 749.50.
            for (int i = 0; i < n; i++)
            {
                // 获取数据
                FCtrlRecordDTO dto = (FCtrlRecordDTO) list.get(i);
                // 设置可用额
                dto.setCanuse_money(new BigDecimal(dto.getAvi_money()).subtract(
                        new BigDecimal(dto.getUse_money())).toString());
                // A record that fails to serialize is skipped after its trace is printed, so the
                // table can hold fewer rows than the page returned.
                try
                {
                    // 序列化成xml
                    xmlData.add(dto.toXMLData());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // 设置表格为完成加载状态
        PlatformTools.replaceTableAsDone(c, table);
        // 设置表格数据
        table.setData(xmlData);
        // 设置鼠标为默认状态
        this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
