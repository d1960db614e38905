/*
 * Modal dialog that moves a batch of plan voucher DTOs to one month picked from a combo box and
 * saves them through the plan business service. The constructor stores the list and the display
 * panel, builds the components in init, and then sizes, centres and shows the window in
 * setWindows. Confirming writes the chosen month into every DTO, sends the list to
 * modifyPlanVoucherMonth, reports the result, refreshes the panel and closes the dialog.
 * Cancelling only closes it.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.util.Global;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;

public class PLBatchChangeMonthDialog extends FDialog{
    private FButton saveBtn;
    private FButton cancelBtn;
    private FComboBox monthList;
    IPlanNormalBusiness planNormalBusiness = BusinessFactory
    .getPlanNormalBusiness();
    private DisplayPanel panel;
    /**
     * Holds the caller's own DTO objects, so a month written by the confirm handler stays on them
     * even when the save then fails.
     */
    private List dtoList;
	/**
	 * init must run before setWindows, because setWindows shows the dialog modally and does not
	 * return until the dialog is disposed.
	 */
	public PLBatchChangeMonthDialog(List voucherDTOList,DisplayPanel panel){
		super(Global.mainFrame);
		this.panel = panel;
		dtoList = voucherDTOList;
		init();
		setWindows();
	}

	public void init(){
		setTitle("计划明细月份批量修改");
        JPanel centerPanel = new JPanel();
        FPanel upPanel = new FPanel();
        upPanel.setPreferredSize(new Dimension(150,25));
        
        // Months start at 1 unless the user's set year is the current calendar year.
        // Calendar.MONTH is zero-based, so in March it gives 2 and the list runs from 3 to 12.
        int month = 1;
        Calendar c = Calendar.getInstance();
        if(panel.getUser().getSetYear() == c.get(Calendar.YEAR)){
            month = c.get(Calendar.MONTH)+1;
        }
        
        monthList = new FComboBox();
        // items in the form value#label, separated by '+'
        String monthStr = "";
        // A start month of 11 builds "11#11月+12#12月+": one item for each remaining month, up to
        // and including 12.
        for(int i = month ; i <= 12 ; i ++){
        	monthStr += i+"#"+i+"月+";
        }
        monthList.setRefModel(monthStr);
        
        monthList.setTitle("修改后月份:");
        monthList.setTitleAdapting(true);
        monthList.setPreferredSize(new Dimension(150,20));
        upPanel.add(monthList);
        
        centerPanel.setLayout(new BorderLayout());
		centerPanel.add(upPanel, BorderLayout.CENTER);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(btnPanel(), BorderLayout.SOUTH);
	}

	 private JPanel btnPanel(){
	        JPanel btnPanel = new JPanel();

	        saveBtn = new FButton();
	        saveBtn.setText("确定");
	        saveBtn.setBorderVisible(true);

	        saveBtn.addActionListener(new ActionListener(){
	            public void actionPerformed(ActionEvent event) {

	                String newMonth = monthList.getValue().toString() ;
	                // The value is padded to three characters and then parsed back. "5" becomes
	                // "005" and is stored as 5; "11" becomes "011" and is stored as 11.
	                if(newMonth.length() == 1) {
						newMonth = "00"+ newMonth;
					} else {
						newMonth ="0"+newMonth;
					}
	                try{
	                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        // The new list holds the same DTO references as dtoList, in the same
                        // order.
                        List updateVoucherDTOList = new ArrayList();
                        for (int i = 0; i < dtoList.size(); i++) {
                            PlanVoucherDTO newDto = (PlanVoucherDTO) dtoList.get(i);
                            newDto.setSet_month(Integer.parseInt(newMonth));
                            updateVoucherDTOList.add(newDto);
                        }
                        
                        // A true result from the service shows the success message, and false
                        // shows the failure message.
                        if(planNormalBusiness.modifyPlanVoucherMonth(updateVoucherDTOList, panel.getUser())){
	                            PlatformTools.showSuccessDialog("计划明细月份修改成功。");
	                            } else {
	                            	PlatformTools.showFailDialog("计划明细月份修改失败。");
	                            }
						// The panel refreshes after either message, but not when a BaseException is
						// thrown.
						panel.onJumpCurrentPage();
	                }catch(BaseException de){
	                    ExceptionHandler.showErrorDialog(de);
	                }catch (Exception ex){
	            		ex.printStackTrace();
	            		PlatformTools.showFailDialog("计划明细月份修改失败。");
	            		panel.onJumpCurrentPage();
	            	}finally{
	                    // Runs on every path, so the cursor is restored and the dialog closes
	                    // whether the save succeeded, failed or threw.
	                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	                    dispose();
	                }
	            }
	        });
	        btnPanel.add(saveBtn);

	        cancelBtn = new FButton();
	        cancelBtn.setText("取消");
	        cancelBtn.setBorderVisible(true);
	        cancelBtn.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent event) {
	                // Closes without touching the DTOs or calling the service.
	                dispose();
	            }
	        });
	        btnPanel.add(cancelBtn);

	        btnPanel.setPreferredSize(new Dimension(-49, 40));
	        return btnPanel;
	    }

	 /**
	  * Fixes the window at 250 by 150 and centres it by halving the leftover screen width and
	  * height. show comes last, so the modal block starts only once the window is placed.
	  */
	 public void setWindows(){
	        setSize(250,150);
	        setModal(true);
	        setResizable(false);
	        Dimension dim = this.getToolkit().getScreenSize();
	        setLocation((dim.width - this.getWidth()) / 2,
	                (dim.height - this.getHeight()) / 2);
	        show();
	    }
}
