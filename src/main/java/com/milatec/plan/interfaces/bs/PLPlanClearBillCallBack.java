/*
 * Exchange transaction callback that sends each result to the shared PLExchangeCallBack under the
 * plan_clear_bill table name. The static handle is fetched on first use and then reused.
 */
package com.milatec.plan.interfaces.bs;

import gov.mof.exchange.client.CallBackInfo;
import gov.mof.exchange.client.ITransactionCallBack;

/**计划_划款通知单针对服务的回调*/
public class PLPlanClearBillCallBack implements ITransactionCallBack {

    private static PLExchangeCallBack plExchangeCallBack;

    @Override
    public boolean handle(CallBackInfo callBackInfo) {
        if (plExchangeCallBack == null) {
            plExchangeCallBack = PLExchangeCallBack.getInstance();
        }
        return plExchangeCallBack.callBack("plan_clear_bill", callBackInfo);
    }

}
