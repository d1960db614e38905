/*
 * Background loader for the self-funded balance query. It clears the panel's first operation
 * table, shows a loading state and a wait cursor, fetches the rows through the business interface
 * and puts them in the table.
 */
package com.milatec.plan.suzhou.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;

import java.awt.Component;
import java.awt.Cursor;
import java.util.List;

/**
 * 
 * <p> 
 * Title: 自筹资金余额查询数据
 * </p>
 * 
 */
public class LoadSelfBlance extends Thread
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
     * 当前用户
     */
    private CurrentUser user;

    /**
     * 构造方法
     */
    public LoadSelfBlance()
    {
        // Sets no panel, business interface or filter; run relies on the fields set by the
        // three-argument constructor.
        super();
    }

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
    public LoadSelfBlance(DisplayPanel panel,
            IPlanSuzhouBusiness planSuzhouBusiness, WhereObject where)
    {
        this.panel = panel;
        this.planSuzhouBusiness = planSuzhouBusiness;
        // The user is read from the panel here, when the thread is built, not when run starts.
        this.user = panel.getUser();
        this.where = where;
    }

    /**
     * Unlike LoadPlanVoucher, loadSelfBlanceBill takes the page settings before the current state.
     */
    public void run()
    {
        // 设置鼠标状态为等待
        this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // 获取表格
        FTable table = this.panel.getOperationTable()[0];
        // 清空表格所有数据
        table.setData((List) null);
        // 设置表格为加载状态
        Component c = PlatformTools.replaceTableAsDoing(table);
        // List数据集合
        List list = null;
        // 加载数据
        list = this.planSuzhouBusiness.loadSelfBlanceBill(this.user,
                this.where, this.panel.getPageSet(), this.panel.getCurrentState());
        // 设置表格为完成加载状态
        PlatformTools.replaceTableAsDone(c, table);
        // 设置表格数据
        table.setData(list);
        // 设置鼠标为默认状态
        this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
