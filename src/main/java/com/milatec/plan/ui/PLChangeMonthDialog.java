/*
 * Shows a modal dialog that moves the plan row selected in a display panel to a later month of the
 * current year. The selected row is copied into a PlanVoucherDTO, and its plan money is shown
 * read-only. The user picks a target month from the current month to 12. On confirm the row is
 * split three ways: an unchanged copy, a new row for the target month, and the original zeroed and
 * ended. All three go to the business layer in one call, then the panel refreshes and the dialog
 * closes.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;

public class PLChangeMonthDialog extends FDialog{

	private FButton quitBtn;//确定按钮
	private FButton cancelBtn;//取消按钮
	private FComboBox monthList;//月份下拉对象
	private String moneyValue;//调整金额
	private PlanVoucherDTO fdto;
	/**
	 * Business service fetched once per dialog and used only by the confirm handler.
	 */
	IPlanNormalBusiness planNormalBusiness = BusinessFactory
			.getPlanNormalBusiness();
	private DisplayPanel panel;
	/**
	 * Because the dialog is made modal before show(), the constructor does not return until the
	 * dialog is closed. The location centres it: on a 1920-wide screen, x = (1920 - 250) / 2 =
	 * 835.
	 */
	public PLChangeMonthDialog(DisplayPanel panel) {
		super(Global.mainFrame);
		this.panel = panel;
		init(panel);
		this.setSize(250,150);
		this.setModal(true);
		this.setResizable(false);
		Dimension dim = getToolkit().getScreenSize();
		setLocation((dim.width - this.getWidth()) / 2,
						(dim.height - this.getHeight()) / 2);
		this.show();
	}
	
	public void init(DisplayPanel panel){
		fdto = new PlanVoucherDTO();
		// Needs at least one selected row in the panel's first operation table. Only the first
		// selected row is used, and its plan money must be set.
		FTable table = panel.getOperationTable()[0];
		List dataList = table.getSelectedData();
		PlatformTools.copyProperties(fdto, dataList.get(0));
		//获得当前条目的计划总额
		this.moneyValue = fdto.getPlan_money().toString();
		initView(fdto);
	}
	
	public void initView(PlanVoucherDTO fdto){

		String money = moneyValue;
		this.setTitle("计划跨月调整");
		JPanel centerPanel = new JPanel();
		
		
		FPanel rightPanel = new FPanel();
		
		
		//上面的月份
		FPanel rightUpPanel = new FPanel();
		rightUpPanel.setPreferredSize(new Dimension(150,25));
		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH);
			month++;
		monthList = new FComboBox();
		//加入需要设置的月份
		String monthStr="";
		// Lists months from the current one to 12, so in December only 12 is offered.
		// Calendar.MONTH is zero-based, hence the increment above.
		for(int i=month;i<=12;i++){
			monthStr = monthStr + i + "#" + i + "月+";}
		monthList.setRefModel(monthStr);
		monthList.setTitle("调整后月份:");
		monthList.setTitleAdapting(true);
		monthList.setPreferredSize(new Dimension(150,20));
		rightUpPanel.add(monthList);
		//下面的金额
		FPanel rightDownPanel = new FPanel();
		rightDownPanel.setPreferredSize(new Dimension(150,25));
		FTextField moneyText = new FTextField();
		// Pads whole amounts for display, so 1500 becomes 1500.00. Values that already have a
		// point are shown unchanged.
		money = money.indexOf(".") == -1 ? money + ".00":money;
		moneyText.setValue(money);
		moneyText.setTitle("调整金额:");
		moneyText.setEditable(false);
		moneyText.setTitleAdapting(true);
		moneyText.setPreferredSize(new Dimension(150,20));
		rightDownPanel.add(moneyText);
		
		
		rightPanel.add(rightUpPanel,BorderLayout.NORTH);
		rightPanel.add(rightDownPanel,BorderLayout.SOUTH);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(rightPanel,BorderLayout.CENTER);
		
		
		this.getContentPane().add(centerPanel, BorderLayout.CENTER);
		this.getContentPane().add(btnPanel(), BorderLayout.SOUTH);
	}
	
	private JPanel btnPanel(){
		
		JPanel btnPanel = new JPanel();
		quitBtn = new FButton();
		quitBtn.setText("确定");
		quitBtn.setBorderVisible(true);
		quitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
								
				String newMonth = monthList.getValue().toString();
				// Pads the month to three digits, so 7 gives 007 and 11 gives 011. It becomes part
				// of the fill mode code, here 001007.
				if(newMonth.length()==1){
					newMonth = "00"+newMonth;
				}else{
					newMonth = "0"+newMonth;
				}
				
				// 跨月调整:
				//1.设置组号和制单方式;
				//2.添加原单据、新增单据和修改单据到对应数组中;
				//3.调用数据后台提交。
				try {
					List insertVoucherList = new ArrayList();
					List oldVoucherList = new ArrayList();
					List updateVoucherList = new ArrayList();
					// Cloned before any change, so the old list holds the row as it was loaded.
					PlanVoucherDTO oldDto = (PlanVoucherDTO) fdto.clone();
					oldVoucherList.add(oldDto);
					String timeStr = PlatformTools.groupNo();
					fdto.setGroup_no(timeStr);
					fdto.setFill_mode_code("001" + newMonth);
					// Cloned after the group number and fill mode are set, so the new row shares
					// them. Its null id marks it for insertion, and its month parses back from the
					// padded string, so 007 gives 7.
					PlanVoucherDTO newDto = (PlanVoucherDTO) fdto.clone();
					newDto.setId(null);
					newDto.setSet_month(Integer.parseInt(newMonth));
					newDto.setPl_code("003");
					insertVoucherList.add(newDto);
					// The original row keeps its month but loses its money and is marked ended, so
					// the whole amount moves to the new row.
					fdto.setPlan_money(new BigDecimal(0.00));
					fdto.setSet_month(oldDto.getSet_month());
					fdto.setIs_end(1);//将状态置为截止
					updateVoucherList.add(fdto);
					
					if(planNormalBusiness.modifyMonthPlan(insertVoucherList,oldVoucherList,updateVoucherList,panel.getUser(), "003")){
						//提示成功完成信息
						PlatformTools.showSuccessDialog("计划调整成功。");
					}else{
						//提示未成功完成信息
						PlatformTools.showFailDialog("计划调整失败。");
					}
					// Refreshes the panel whether the call returned true or false, but not when it
					// threw.
					panel.onJumpCurrentPage();
				} catch (BaseException be) {
					ExceptionHandler.showErrorDialog(be);
					return;
				} catch (Exception ex) {
					ex.printStackTrace();
					PlatformTools.showFailDialog("计划调整失败。");
					return;
				}finally{
					// Runs on every path, including the returns in the catch blocks, so the dialog
					// always closes after confirm.
					PLChangeMonthDialog.this.dispose();
				}
			}
		});
		btnPanel.add(quitBtn);
		cancelBtn = new FButton();
		cancelBtn.setText("取消");
		cancelBtn.setBorderVisible(true);
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PLChangeMonthDialog.this.dispose();
			}

		});
		btnPanel.add(cancelBtn);
		btnPanel.setPreferredSize(new Dimension(-1*49,40));
		
		return btnPanel;
	}
	
}
