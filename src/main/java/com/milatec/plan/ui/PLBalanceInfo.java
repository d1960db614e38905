/*
 * Loads the summary type records for a voucher and turns each into a PLBalanceDTO through
 * PLBalanceUtil. Null records and records with no DTO are dropped. Every kept DTO and its source
 * record are added together, so the two lists stay the same length and aligned by index.
 */
package com.milatec.plan.ui;

import com.milatec.pf.util.XMLData;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PLBalanceDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.util.ArrayList;
import java.util.List;

public class PLBalanceInfo {
private List balanceDTOList = new ArrayList();//额度预算控制方式信息：PLBalanceDTO
private List sumTypeList = new ArrayList();//汇总类型：XMLData
IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

  public PLBalanceInfo(String vou_id) {
    List sumTypeListTemp = planNormalBusiness.getAscendSumTypeList(vou_id);
    XMLData balance;

    for(int i=0;i<sumTypeListTemp.size();i++){
      balance = (XMLData)sumTypeListTemp.get(i);
      PLBalanceDTO balanceDTO = new PLBalanceDTO();
      // Null records are skipped without adding to either list.
      if(balance != null){
        balanceDTO = PLBalanceUtil.getBalanceDTO(balance);
        if(balanceDTO!= null){
          // Adding to both lists in the same step keeps index i in balanceDTOList matching index i
          // in sumTypeList.
          this.balanceDTOList.add(balanceDTO);
          this.sumTypeList.add(sumTypeListTemp.get(i));
        }
      }
    }
  }
  public List getBalanceDTOList(){
    // The internal list itself is returned, so callers see and can change this object's contents.
    return this.balanceDTOList;
  }
  public List getSumTypeList(){
    return this.sumTypeList;
  }
}
