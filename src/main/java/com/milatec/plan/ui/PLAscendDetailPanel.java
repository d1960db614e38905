/*
 * A tabbed pane for one balance type. It always shows a balance detail tab and shows a second list
 * tab of detail rows only when the DTO names a detail panel. loadData fills these panels: the
 * balance record comes from the business layer by sum type and id, and the detail rows come from
 * the given SQL. The pane's name is taken from the DTO, and PLAscendPanel reads it when tabs
 * change.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.gl.viewer.FDetailPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PLBalanceDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.util.ArrayList;
import java.util.List;

public class PLAscendDetailPanel extends FTabbedPane {
	private static final long serialVersionUID = -5222880569496882724L;
  FDetailPanel balancePanel = new FDetailPanel();
  FListPanel detailPanel = new FListPanel();
  IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
  public PLAscendDetailPanel(PLBalanceDTO balanceDTO,String sum_id) {
    if(balanceDTO!= null)
      this.initPanel(balanceDTO);
  }

  public void initPanel(PLBalanceDTO balanceDTO) {
    if(balanceDTO!= null){
        try{
          balancePanel.create(balanceDTO.getBalance_panel_id());
          this.add(balancePanel,"额度信息");
          if ((balanceDTO.getDetail_panel_id() == null) || (balanceDTO.getDetail_panel_id().equals("")))
            ;
          else{
            detailPanel.create(balanceDTO.getDetail_panel_id());
            this.add(detailPanel,"明细信息");
          }
        }catch(Exception e){throw new RuntimeException(e);}
          // This name is what PLAscendPanel's tab listener compares against 品目额度 to skip
          // reloading.
          setName(balanceDTO.getSum_type_disname());
    }
  }

  public FDetailPanel getBalancePanel(){
    return balancePanel;
  }

  public FListPanel getBalanceDetailPanel(){
    return detailPanel;
  }

  public void loadData(FDetailPanel balancePanel,FListPanel detailPanel,String sql,String sum_id,String sum_type_code){
    try{
      // A failure loading the balance is shown in an error dialog but does not stop the detail
      // rows from loading below.
      XMLData data = planNormalBusiness.getAscendBalance(sum_type_code,sum_id, new FPaginationDTO());
      balancePanel.setData(data);
    }catch(Exception e){
      e.printStackTrace();
      ExceptionHandler.showErrorDialog(e.getMessage());
    }
    // sql must not be null; an empty string skips the detail query and leaves the list panel's
    // data unchanged.
    if(!sql.equals("")){
      List newData = planNormalBusiness.getAscendBalanceDetailList(sql);
      List detailList = new ArrayList();
      for(int i=0;newData != null && i<newData.size();i++){
        // Each element is cast to XMLData while it is copied, so a row of another type raises
        // ClassCastException here. A null result gives an empty list.
        detailList.add((XMLData)newData.get(i));
      }
      detailPanel.setData(detailList);
    }
    this.updateUI();
  }
}
