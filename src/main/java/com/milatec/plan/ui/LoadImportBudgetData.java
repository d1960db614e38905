/*
 * Runs the budget-index check for imported data on a separate thread. It shows a progress window
 * owned by the check dialog, passes the panel's user and the shared PlanImportBean instance to the
 * business layer, and closes the progress window when the check finishes.
 */
package com.milatec.plan.ui;

import com.milatec.pay.common.ui.ProgressFrame;
import com.milatec.plan.common.bean.PlanImportBean;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

public class LoadImportBudgetData extends Thread {
    private DisplayPanel panel;

    private PLImportDataBudgetCheckDialog dialog;

    private IPlanNormalBusiness business;

    private PlanImportBean bean = PlanImportBean.getInstance();

    public LoadImportBudgetData(DisplayPanel panel,
                             PLImportDataBudgetCheckDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    public void run() {
        ProgressFrame pf = new ProgressFrame(dialog,"正在匹配导入数据指标...",false);

        // The business object is fetched on first run rather than in the constructor.
        if (null == business) {
            business = BusinessFactory.getPlanNormalBusiness();
        }

        try {
            business.doCheckBudgetForImportData(this.panel.getUser(),bean,new WhereObject());
        } finally {
            pf.dispose();
        }
    }
}
