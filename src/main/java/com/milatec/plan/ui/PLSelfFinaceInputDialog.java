/*
 * Shows a modal Swing dialog that either records a new plan voucher or edits an existing one,
 * depending on functionCode. init builds a generated input panel, an amount field and buttons,
 * then finds three tree inputs by their source codes. Picking a value in the "EN" input queries
 * the dictionary for "bap" rows and then, from the chosen row, for "pb" rows, and fills the other
 * two inputs with the results. On OK, preworkForSave checks the amount, and the panel data and
 * amount are copied into the shared pvdto. pvdto then goes to insertPlanVoucher, or to
 * modifyPlanVoucher together with the original kept in oldDtoList. Each constructor sets
 * functionCode before init and loads edit data before uniqueOperation, because uniqueOperation
 * shows the modal dialog and blocks until it closes.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.beanutils.BeanUtils;

public class PLSelfFinaceInputDialog extends FDialog {

	private static final long serialVersionUID = -1233543543656544l;
	public FInputPanel inputPanel;
	private IPlanNormalBusiness planNormalBusiness = BusinessFactory
			.getPlanNormalBusiness();
    private FDecimalField decimalField;
    /**
     * Holds the unmodified DTO passed to the edit constructor; it is filled only in edit mode and
     * is sent alongside the new values to modifyPlanVoucher.
     */
    private List oldDtoList = new ArrayList();//用于存储要修改的对象
    /**
     * 0 selects insert mode and 1 selects edit mode; init reads it to hide the continuous-entry
     * box, and the OK handler reads it to choose the business call.
     */
    private int functionCode = 0;
    private FTreeAssistInput input;
    private FTreeAssistInput zero;
    private FTreeAssistInput supplyBank;
    /**
     * One DTO reused for every save: each OK press overwrites its fields from the panel data, the
     * amount and the current month, so with continuous entry the same object is inserted again
     * with new values.
     */
    private PlanVoucherDTO pvdto = new PlanVoucherDTO();
    private JCheckBox inputCheckBox;
    /*
     * 自筹资金录入
     */
	public PLSelfFinaceInputDialog(JFrame parent, DisplayPanel panel) {
		super(parent);
		// Must be set before init, which reads it to decide whether the continuous-entry box is
		// shown.
		functionCode = 0;
		this.init(panel);
		uniqueOperation();
	}
	
	/*
	 * 自筹资金修改
	 */
	public PLSelfFinaceInputDialog(JFrame parent, PlanVoucherDTO aeditDto, DisplayPanel npanel) {
		super(parent);
		functionCode = 1;
		this.init(npanel);
		// Runs before uniqueOperation because that call shows the modal dialog and does not return
		// until it closes, so the fields have to be filled first.
		modifyAdditional(aeditDto);
		uniqueOperation();
	}
	private void init(final DisplayPanel parent) {

		getContentPane().setLayout(new BorderLayout());
		JPanel panelTitle = new JPanel();
		panelTitle.setPreferredSize(new Dimension(0, 35));
		getContentPane().add(panelTitle, BorderLayout.NORTH);
		JPanel panelMain = new JPanel();
		panelMain.setPreferredSize(new Dimension(0, 80));
		getContentPane().add(panelMain, BorderLayout.SOUTH);

		JLabel label = new JLabel();
		label.setFont(new Font("宋体", Font.PLAIN, 12));
		label.setText(" 自 筹 资 金 录 入  ");
		panelTitle.add(label);

		inputPanel = new FInputPanel();
		try {
			// The panel layout comes from the display panel's UI id for code "001" and the user's
			// bill type; a failure is logged and rethrown, so no dialog is built.
			inputPanel.create(parent.getCurrentUiID("001",
					2), parent.getUser()
					.getBilltype_code(), null, null);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			throw new PlatformException(e);
		}

		inputPanel.setBorder(new javax.swing.border.TitledBorder(null, "",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
		getContentPane().add(inputPanel, BorderLayout.CENTER);

		panelMain.setLayout(new GridLayout(2, 0));
		JPanel panelMoney = new JPanel();
		panelMain.add(panelMoney);
		panelMoney.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 3));
		JPanel panelButton = new JPanel();
		panelMain.add(panelButton);
		decimalField = new FDecimalField("自筹金额:");
		Font font = new Font("宋体", Font.PLAIN, 12);
		decimalField.setPreferredSize(new Dimension(180, 20));
		panelMoney.add(decimalField);
		panelMoney.setBorder(new javax.swing.border.TitledBorder(null, "",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));

		inputCheckBox = new JCheckBox();
		inputCheckBox.setText("连续录入");
		JButton clearBtn = new JButton();
		clearBtn.setText("清空");
		clearBtn.setFont(font);
		final JButton okButton = new JButton("确定");
		okButton.setFont(font);
		final JButton closeButton = new JButton("关闭");
		closeButton.setFont(font);
		panelButton.setBorder(new javax.swing.border.TitledBorder(null, "",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
		panelButton.add(inputCheckBox);
		panelButton.add(okButton);
		panelButton.add(clearBtn);
		panelButton.add(closeButton);

		if (functionCode == 1) {
			inputCheckBox.setVisible(false);
		}
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PLSelfFinaceInputDialog.this.dispose();
			}
		});

		clearBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				PLSelfFinaceInputDialog.this.decimalField.setValue(null);
				List clrList = PLSelfFinaceInputDialog.this.inputPanel
						.getSubControls();
				// Relies on the first sub control of the generated panel being a tree input; the
				// two dependent inputs are then emptied explicitly, both their data and their
				// selection.
				FTreeAssistInput temInput = (FTreeAssistInput) clrList.get(0);
				temInput.setValue("");
				PLSelfFinaceInputDialog.this.supplyBank.setData((List) null);
				PLSelfFinaceInputDialog.this.supplyBank.setValue(null);
				PLSelfFinaceInputDialog.this.zero.setData((List) null);
				PLSelfFinaceInputDialog.this.zero.setValue(null);
			}
		});

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//先检查数据
				if(preworkForSave() == false)
					return;
				XMLData xmlData = inputPanel.getData();
				pvdto.copy(xmlData);
				// The value is expected to be a Double; going through toString keeps the typed
				// digits, so 0.1 becomes BigDecimal 0.1 rather than the binary expansion of the
				// double.
				Double money = (Double)decimalField.getValue();
				pvdto.setPlan_money(new BigDecimal(money.toString()));
				
				List dtoList = new ArrayList();
				pvdto.setSet_month(DateHandler.getCurrentMonth());
				dtoList.add(pvdto);
				
				if(functionCode == 0){
					try {
						setCursor(new Cursor(Cursor.WAIT_CURSOR));
						boolean save = planNormalBusiness.insertPlanVoucher(dtoList, parent.getUser(),"001");
						if(save){
							PlatformTools.showSuccessDialog("信息录入成功。");
							// With continuous entry ticked, the dialog stays open after a
							// successful save so another record can be typed; after a failure it
							// stays open either way.
							if(inputCheckBox.isSelected() == false){
								PLSelfFinaceInputDialog.this.dispose();
							}
						}else{
							PlatformTools.showFailDialog("录入失败。");
						}
					} catch(BaseException ee){
						ExceptionHandler.showErrorDialog(ee);
					} finally {
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						// The list page is refreshed in finally, so it reloads even when the
						// insert failed or threw.
						parent.onJumpCurrentPage();
					}
					
				}
				if(functionCode == 1){
					MessageBox  box = new MessageBox("确定修改当前数据？",2,3);
		    	    box.setVisible(true);
		    	    // Only a result of 1 from the confirmation box goes on to save; any other
		    	    // answer leaves the dialog open with nothing sent.
		    	    if(1 == box.getResult()){
		    	    	try{
		    	    		 setCursor(new Cursor(Cursor.WAIT_CURSOR));
		    	    		 boolean isSaved = planNormalBusiness.modifyPlanVoucher(oldDtoList,dtoList,parent.getUser());
		    	    		 if(isSaved){
		    				 	PlatformTools.showSuccessDialog("信息修改成功。");
		    				 }else{
		    					PlatformTools.showFailDialog("修改失败。"); 
		    				 }
		    	    	}catch(BaseException ee){
		    				ExceptionHandler.showErrorDialog(ee);
		    			}finally{
		    				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		    				// After an edit attempt the parent moves to its first page; unlike
		    				// insert mode, the dialog is not disposed here.
		    				parent.onFirst();
		    			}
		    			
		    	    }
				}
			}
		});

		// Each lookup scans the panel's sub controls for a matching source code and yields null if
		// none matches, so the panel layout needs all three.
		input = getTreeCom("EN");
		zero = getTreeCom("BAP");
		supplyBank = getTreeCom("PB");

		input.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(final ValueChangeEvent event) {
				// A cleared unit empties both dependent inputs; otherwise the account list is
				// loaded first, because conjunction reads the account that doReference selected.
				if (input.getValue() == null) {
					supplyBank.setData((List) null);
					supplyBank.setValue(null);
					zero.setData((List) null);
					zero.setValue(null);
				} else {
					doReference();
					conjunction();
				}
			}
		});

	}

	/**
	 *单位编码参照 
	 */
	private void doReference() {
		// Filters "bap" rows by the selected unit's chr_code and account type 12, doubling single
		// quotes, so a code O'B gives " and owner_code='O''B' and account_type = 12".
		XMLData dataS = input.getSelectedData();
		String char_code = dataS.getSubObject("chr_code").toString();
		IDictionary dic = ServiceFactory.getDictionary();
		String[] strStar = { "*" };
		String sql = new StringBuffer().append(" and owner_code='").append(
				char_code.replace("'", "''")).append("' and account_type = ").append(12)
				.toString();
		List xmlList = null;
		try {
			xmlList = dic.findEleValues("bap", (FPaginationDTO) null, strStar, true, "",
					new HashMap(), sql);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			// On a query failure xmlList stays null, and the branch below clears the account
			// input.
			PlatformTools.showFailDialog("查询账户信息失败。");
		}
		if (xmlList == null || xmlList.size() <= 0) {
			zero.setData((List) null);
			zero.setValue(null);
		} else {
			zero.setData(xmlList);
			// A single row is selected at once; with several rows the list is filled but nothing
			// is selected, so the user must choose.
			if (xmlList.size() == 1) {
				XMLData data = (XMLData) xmlList.get(0);
				zero.setValue((String) data.get("chr_id"));
			} else
				zero.setValue(null);
		}
	}

	/**
	 * 账户关连处理
	 */
	private void conjunction() {
		XMLData dataY = zero.getSelectedData();
		String bank_code;
		if(dataY==null){
			// With no account selected the bank lookup still runs, filtered on an empty code.
			bank_code="";
		}else{
			bank_code = dataY.getSubObject("bank_code").toString();
		}
		IDictionary dic = ServiceFactory.getDictionary();
		String[] strStar = { "*" };
		String sql = new StringBuffer().append(" and chr_code='").append(
				bank_code.replace("'", "''")).append("'").toString();
		List xmlList = null;
		try {
			xmlList = dic.findEleValues("pb", (FPaginationDTO) null, strStar, true, "",
					new HashMap(), sql);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			PlatformTools.showFailDialog("查询银行信息失败。");
		}
		if (xmlList == null || xmlList.size() <= 0) {
			supplyBank.setData((List) null);
			supplyBank.setValue(null);
		} else {
			supplyBank.setData(xmlList);
			// Same rule as for accounts: one matching bank is selected at once, and several are
			// only listed for the user to pick.
			if (xmlList.size() == 1) {
				XMLData data = (XMLData) xmlList.get(0);
				supplyBank.setValue((String) data.get("chr_id"));
			} else
				supplyBank.setValue(null);
		}
	}

	/**
	 * Returns the first sub control whose source equals code, or null; every sub control visited
	 * is cast to FTreeAssistInput, so the panel is expected to hold only such inputs.
	 */
	private FTreeAssistInput getTreeCom(String code) {
		FTreeAssistInput ntem = null;
		List ctrlList = inputPanel.getSubControls();
		if (ctrlList != null && ctrlList.size() >= 0) {
			int i = 0;
			do {
				ntem = (FTreeAssistInput) ctrlList.get(i);
				i++;
				if (ntem.getSource().equals(code)) {
					return ntem;
				}
			} while (i < ctrlList.size());
		} else {
			return null;
		}
		return null;
	}
	
	private boolean preworkForSave() {
		if(decimalField.getValue() == null){
			PlatformTools.showFailDialog("金额不能为空");
			return false;
		}
		// After the null check, zero and then negative amounts are rejected with warnings, so only
		// a positive amount reaches the save; for example, -5 passes the first check and stops at
		// the third.
		if(new BigDecimal(decimalField.getValue().toString()).doubleValue() == 0){
			PlatformTools.showWarningDialog("金额不能为零");
			return false;
		}
		if(new BigDecimal(decimalField.getValue().toString()).doubleValue() < 0){
			PlatformTools.showWarningDialog("金额不能为负数");
			return false;
		}
		return true;
	}
    //对象复制赋值法
	private void modifyAdditional(PlanVoucherDTO aeditDto) {
		try {
			// Copies the edited DTO's properties into pvdto so it starts with the record's values
			// before the panel data is copied over it on OK; copy failures are only printed.
			BeanUtils.copyProperties(this.pvdto, aeditDto);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		oldDtoList.add(aeditDto);
		inputPanel.setData(aeditDto.toXMLData());
		decimalField.setValue(aeditDto.getPlan_money());
	}

	private void uniqueOperation() {
		setSize(690, 360);
		setResizable(false);// 拖动改变大小
		setTitle("列表详细信息");
		Dimension dim = getToolkit().getScreenSize();
		// Centers the window: on a 1920x1080 screen the 690x360 dialog lands at (615, 360).
		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
		setModal(true);
		// The dialog is modal, so this call blocks the calling constructor until the dialog is
		// disposed.
		setVisible(true);
	}
}
