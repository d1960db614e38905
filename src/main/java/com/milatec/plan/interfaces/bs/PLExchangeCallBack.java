/*
 * Lazily created singleton that passes an exchange callback's business id, status and remark to
 * the plan business bean's state update, along with a table name chosen by the caller.
 */
package com.milatec.plan.interfaces.bs;

import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import gov.mof.exchange.client.CallBackInfo;

/**
 * 针对服务接口中的计划服务进行回调处理，即更新bbs平台的业务处理状态
 * @ClassName PLExchangeCallBack.java
 */
public class PLExchangeCallBack {
    private static PLExchangeCallBack callBack;

    public synchronized static PLExchangeCallBack getInstance() {
        if (callBack == null) {
            callBack = new PLExchangeCallBack();
        }
        return callBack;
    }

    /**
     * Looks up the bean from the session on every call. It returns true whenever the update
     * returns without throwing; any exception from the update reaches the caller.
     */
    public boolean callBack(String tablename, CallBackInfo callBackInfo) {
        IPlanNormalBusiness planNormalBusiness = (IPlanNormalBusiness) SessionUtil.getServerBean("plan.planNormalBusiness");
        planNormalBusiness.doUpdateCallBackState(tablename, callBackInfo.getBussinessId(), callBackInfo.getBusinessStatus(), callBackInfo.getBusinessRemark());
        return true;
    }
}
