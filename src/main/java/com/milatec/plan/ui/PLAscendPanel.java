/*
 * Shows the balance information for a voucher as tabs, one PLAscendDetailPanel per balance DTO
 * from PLBalanceInfo. Only the first tab is loaded up front. After that, every tab selection
 * reloads the selected tab from the business layer unless the tab is named 品目额度. The DTO list and
 * sum-type list are read in step: index i in each, and the tab index, all describe the same
 * record. The tabs sit in a scroll pane under a titled border.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PLBalanceDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PLAscendPanel extends JPanel {

	private static final long serialVersionUID = 3187896480152839424L;

  private JScrollPane scrollPane = new JScrollPane();
  private FTabbedPane tabPane = new FTabbedPane();
  private PLBalanceInfo balanceInfo;
  private IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

  public PLAscendPanel(String vou_id) {
    this.balanceInfo = new PLBalanceInfo(vou_id);
    
    this.initPanel(vou_id);
  }

  public void initPanel(String vou_id){
    for(int i=0;i<this.balanceInfo.getBalanceDTOList().size();i++){
      // The DTO and the sum-type record at the same index belong together, because PLBalanceInfo
      // adds them in pairs.
      PLAscendDetailPanel ascendDetailPanel = new PLAscendDetailPanel((PLBalanceDTO)this.balanceInfo.getBalanceDTOList().get(i),(String)((XMLData)this.balanceInfo.getSumTypeList().get(i)).get("sum_id"));
      // The first tab is loaded eagerly because the change listener is attached only after all
      // tabs are added.
      if(i == 0){
        ascendDetailPanel.loadData(ascendDetailPanel.getBalancePanel(),ascendDetailPanel.getBalanceDetailPanel(),((PLBalanceDTO)this.balanceInfo.getBalanceDTOList().get(i)).getSum_detail_sql(),
                                                                                                                    (String)((XMLData)this.balanceInfo.getSumTypeList().get(i)).get("sum_id"),
                                                                                                                    (String)((XMLData)this.balanceInfo.getSumTypeList().get(i)).get("sum_type_code"));
      }
      tabPane.add(ascendDetailPanel);
    }

    tabPane.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e) {
        // Tab names come from the DTO's sum type display name, set in
        // PLAscendDetailPanel.initPanel. The tab named 品目额度 is not reloaded on selection.
        if(!"品目额度".equals(tabPane.getSelectedComponent().getName())){
          PLAscendDetailPanel ascendPanel =(PLAscendDetailPanel)tabPane.getSelectedComponent();
          // The selected index maps directly to the list index because tabs were added in list
          // order. Data is fetched again on every selection, not cached.
          int i = tabPane.getSelectedIndex();
          ascendPanel.loadData(ascendPanel.getBalancePanel(),ascendPanel.getBalanceDetailPanel(),
                               ((PLBalanceDTO)balanceInfo.getBalanceDTOList().get(i)).getSum_detail_sql(),
                               (String)((XMLData)balanceInfo.getSumTypeList().get(i)).get("sum_id"),
                               (String)((XMLData)balanceInfo.getSumTypeList().get(i)).get("sum_type_code"));
        }
      }
    });

    // A preferred height of 120 with zero width keeps the tab area short inside the scroll pane.
    this.tabPane.setPreferredSize(new Dimension(0, 120));
    scrollPane.setViewportView(tabPane);

    this.setLayout(new RowPreferedLayout(4));
    setBorder(new TitledBorder(null, "额度信息", 0, 0, null, null));
    add(scrollPane, new TableConstraints(12, 4));
  }

}
