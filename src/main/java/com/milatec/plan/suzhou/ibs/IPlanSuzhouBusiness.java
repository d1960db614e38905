/*
 * Declares the business operations behind the Suzhou plan screens: listing and counting bills and
 * plan vouchers, creating and cancelling self-financing entries, and updating plan elements,
 * bounds and vouchers. Each load method takes the current user and a WhereObject filter, and the
 * list loaders also take an FPaginationDTO for paging.
 */
package com.milatec.plan.suzhou.ibs;

import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.util.WhereObject;

import java.util.List;

/**
 * 苏州自定义接口
 */
public interface IPlanSuzhouBusiness {
    public List loadSelfBlanceBill(CurrentUser myCurrentUser, WhereObject whereObject, FPaginationDTO pageSet, String billNoKinds);

    /**
     * Counts with the same user, filter and billNoKinds as loadSelfBlanceBill, but without paging.
     */
    public int loadSelfBlanceBillCount(CurrentUser myCurrentUser, WhereObject whereObject, String billNoKinds);

    public boolean CreatePLSelfFinancing(List billList, CurrentUser myCurrentUser);

    public boolean CancelPLSelfFinancing(String vouNo);

    public PageListBean loadUpdateELEPlanSumBound(CurrentUser myCurrentUser, WhereObject whereObject,FPaginationDTO pageSet);

    /**
     * Unlike the other count methods, this one also receives the pagination object.
     */
    public int loadUpdateELEPlanSumBoundCount(CurrentUser myCurrentUser, WhereObject whereObject,FPaginationDTO pageSet);

    public boolean updatePlanELE(CurrentUser myCurrentUser, XMLData pheadData, XMLData pbodyData, FCtrlRecordDTO fCtrlDTO, String cmb_tranKind, boolean isModify);

    public boolean insertPlanVoucher1(List listRes, CurrentUser myCurrentUser, String planID);

    public boolean insertPlanVoucher(List listRes, CurrentUser myCurrentUser, String planID);

    /**
     * Takes two lists, unlike the single list taken by the insert methods.
     */
    public boolean modifyPlanVoucher(List listRes, List listResd, CurrentUser myCurrentUser);

    public int getCurrentPlanMonth();

    public int loadPlanVoucherCount(CurrentUser myCurrentUser, WhereObject whereObject, String billNoKinds);

    public List loadSumPlanVoucher(CurrentUser myCurrentUser, WhereObject whereObject, String status,FPaginationDTO pageSet);

    public List loadPlanVoucher3(CurrentUser myCurrentUser, WhereObject whereObject, String status, FPaginationDTO pageSet);
}
