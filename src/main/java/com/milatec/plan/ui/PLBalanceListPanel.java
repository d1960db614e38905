/*
 * Builds a Swing panel that shows, for each upstream account allowed for the current bill type,
 * one row with its quota record's total, used and available amounts, above a prompt label and a
 * "显示额度" button. createBalancePanel rebuilds the rows from getBalanceList. That method first
 * checks that the entry card has every right element and required account COA element, then loads
 * one control record per account. getXMLData merges the card data with the historic record, if
 * any. modifyBalanceList releases or occupies the bill's money on every row, and oldMoney and
 * oldMap remember the first release so later rebuilds can replay it.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.core.sqlgen.CcidMatchSqlGenerator;
import com.milatec.pf.gl.dao.ConditionItem;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.rule.dto.RightGroupTypeDTO;
import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ibs.IPlanRightELECache;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 按上游科目分类显示其中的各类额度情况
 * 只显示上游科目所属类型的额度的情况
 */
@SuppressWarnings("unchecked")
public class PLBalanceListPanel  extends JPanel {
	private static final long serialVersionUID = -4074575866187287239L;

	/**
	 * Both services are fetched from BusinessFactory on the first initPanel call.
	 */
	private IPlanNormalBusiness planNormalBusiness = null;
	private IPlanRightELECache planRightELECache = null;

	private FInputPanel treeCard;
	private CurrentUser user;
	private JDialog dialog;

	/**
	 * Holds the PLBalancePanel rows from the last getBalanceList call, or null when that lookup
	 * stopped early; modifyBalanceList works on these rows.
	 */
	private List balancePanelList;
	private JPanel balance;//总额度显示存放面板
	private JPanel btnPanel;//控制按钮面板存放
	private FLabel labInf;
	private FButton btnFind;

	private int balanceHeight;//额度显示面板的高度,每添加一行，要加20
	private int btnHeight;//按钮面板的高度

	private DisplayPanel panel;

	/**
	 * When non-null, its keys fill gaps in the card data, its coa_id picks the account that keeps
	 * the old record, and the button panel is hidden.
	 */
	private XMLData oldXML = null;//查询出来的历史记录中的内容

	/**
	 * Fetched once by bill type code on the first getBalanceList call and reused on later
	 * rebuilds.
	 */
	private List rightELEList = null;//当前单据的权限要素，从缓存中获取

	/**
	 * Set by the first restore call (flag 0); every later row rebuild replays the restore with
	 * this amount.
	 */
	private String oldMoney = null;//修改前占用掉的金额

	/**
	 * Maps sum_type_code to the sum_id seen at the first restore; later restores add money back
	 * only to rows whose sum_id still matches.
	 */
	private Map oldMap = null;//记录原来各科目对应的sum_id，只恢复原来的额度

	/**
	 * oldDTO is null for a new bill; if conversion throws, the trace is printed and oldXML stays
	 * null, so the panel behaves as for a new bill.
	 */
	public PLBalanceListPanel(DisplayPanel panel,FInputPanel treeCard,JDialog dialog,FCtrlRecordDTO oldDTO){
		this.user = panel.getUser();
		this.panel = panel;
		this.treeCard = treeCard;
		this.dialog = dialog;
		try{
		if(oldDTO != null){
			oldXML = oldDTO.toXMLData();
		}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		initPanel();
	}

	private void initPanel(){
		if(planNormalBusiness == null){
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}
		if(planRightELECache == null){
			planRightELECache = BusinessFactory.getPlanRightELECache();
		}

		this.setLayout(new GridBagLayout());
		GridBagConstraints frameCon = new GridBagConstraints();
		frameCon.fill = GridBagConstraints.BOTH;
		frameCon.gridx = 0;
		frameCon.gridy = 0;
		frameCon.weightx = 100;
		frameCon.weighty = 0;

		// The button panel must exist first, because building the rows calls getBalanceList, which
		// writes labInf and may hide btnPanel.
		btnHeight = createBtnPanel();
		balanceHeight = createBalancePanel();

		// Rows go in grid row 0 and the button panel in row 1.
		this.add(balance,frameCon);
		frameCon.gridy++;
		this.add(btnPanel,frameCon);

	}


	/**
	 * 将所有的额度显示出来
	 * @return
	 */
	private int createBalancePanel(){
		// Grows by 20 per row, matching the 20-pixel preferred height of PLBalancePanel.
		int height = 0;

		if(balance == null){
			balance = new JPanel();
		}
		else{
			// Reusing the same panel keeps it in place inside this container when the button
			// rebuilds the rows.
			balance.removeAll();
		}
		balance.setLayout(new GridBagLayout());

		GridBagConstraints frameCon = new GridBagConstraints();
		frameCon.fill = GridBagConstraints.BOTH;
		frameCon.gridx = 0;
		frameCon.gridy = 0;
		frameCon.weightx = 100;
		frameCon.weighty = 0;


		// Null means the lookup failed and the reason is in labInf; the panel is then left empty
		// and the height is 0.
		balancePanelList = getBalanceList();
		if(balancePanelList != null && balancePanelList.size() > 0){
			for(int i=0;i< balancePanelList.size();i++){
				PLBalancePanel balancePanel = (PLBalancePanel) balancePanelList.get(i);
				balancePanel.getAccountLabel().setText(balancePanel.getSum_type_name());

				// The total shown is avi_money minus minus_money, e.g. 1000 and 200 show 800.
				BigDecimal money = new BigDecimal(balancePanel.getCtrlDTO().getAvi_money())
						.subtract(new BigDecimal(balancePanel.getCtrlDTO().getMinus_money()));
				balancePanel.getSumLabel().setTitle(new StringBuffer().append("总金额：")
						.append(PlatformTools.FormatMoneyShow(money.toString())).append("元").toString());
				balancePanel.getSumLabel().setToolTipText(new StringBuffer().append("总金额：")
						.append(PlatformTools.FormatMoneyShow(money.toString())).append("元").toString());

				balancePanel.getReadyLabel().setTitle(new StringBuffer().append("已用金额：")
						.append(PlatformTools.FormatMoneyShow(balancePanel.getCtrlDTO().getUse_money())).append("元").toString());
				balancePanel.getReadyLabel().setToolTipText(new StringBuffer().append("已用金额：")
						.append(PlatformTools.FormatMoneyShow(balancePanel.getCtrlDTO().getUse_money())).append("元").toString());

				balancePanel.getPlanLabel().setTitle(new StringBuffer().append("可用金额：")
						.append(PlatformTools.FormatMoneyShow(balancePanel.getCtrlDTO().getCanuse_money())).append("元").toString());
				balancePanel.getPlanLabel().setToolTipText(new StringBuffer().append("可用金额：")
						.append(PlatformTools.FormatMoneyShow(balancePanel.getCtrlDTO().getCanuse_money())).append("元").toString());

				frameCon.gridy++;
				balance.add(balancePanel,frameCon);
				height += 20;
			}

			// The rebuilt rows hold freshly loaded records, so the amount released earlier is
			// added back again. oldMap limits this to rows with the same sum_id.
			if(oldMoney != null){
				modifyBalanceList(oldMoney,0);
			}
		}

		// Repaints after removeAll and the new additions.
		balance.updateUI();

		return height;
	}

	private int createBtnPanel(){
		int height = 0;

		btnPanel = new JPanel();
		btnPanel.setLayout(new BorderLayout(0,0));

		labInf = new FLabel();
		labInf.setTitleColor("#ff0000");
		labInf.setTitle("权限要素信息");

		btnFind = new FButton();
		btnFind.setPreferredSize(new Dimension(85,23));
		btnFind.setTitle("显示额度");

		btnPanel.add(labInf,"West");
		btnPanel.add(btnFind,"East");

		btnFind.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// The dialog keeps its other parts and swaps the old row height for the new one,
				// e.g. 300 − (40+24) + (60+24) = 320 when two rows become three.
				int height = dialog.getHeight() - getBalancePanelHeight();
				balanceHeight = createBalancePanel();
				height += getBalancePanelHeight();

				dialog.setSize(dialog.getWidth(), height);
				dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// Fixed height of the button row, which getBalancePanelHeight adds when no history is
		// shown.
		height = 24;

		return height;
	}


	/**
	 * Returns the rows, or null on any missing input or failed lookup, with the reason written to
	 * labInf.
	 */
	private List getBalanceList(){
		List balanceList = new ArrayList();

		if(rightELEList == null){
			String type_code = user.getBilltype_code();
			// Without a bill type, neither the right elements nor the accounts can be found, so
			// the lookup stops with a dialog.
			if(type_code == null || type_code.equals("")){
				PlatformTools.showFailDialog("获取单据类型失败！");
				return null;
			}
			rightELEList = (List) planRightELECache.get(type_code);
		}
		String strInf = checkRightELE(rightELEList);
		// An empty string means every right element has a value.
		if("".equalsIgnoreCase(strInf)){
			XMLData data = getXMLData();

			String oldCOA = null;//记录原有的额度信息的科目
			if(oldXML != null){
				Object obj = oldXML.get("coa_id");
				// A historic record needs its coa_id to pick out the account that keeps the old
				// record.
				if(obj == null || obj.equals("")){
					PlatformTools.showFailDialog("获取科目类型COA失败！");
					return null;
				}

				oldCOA = obj.toString();
			}

			FBaseDTO baseDTO = new FBaseDTO();
			try{
			if(data != null){
				// If the copy throws, the trace is printed and the query continues with whatever
				// baseDTO holds.
				baseDTO.copy(data);
			}
			}
			catch(Exception e1){
				e1.printStackTrace();
			}
			// The accounts depend on both the bill type and the entered values; their COA elements
			// are checked before any record is loaded.
			List accountList = planNormalBusiness.getAccountsByBillTypeCode(user.getBilltype_code(), baseDTO);
			List accountELEList = planNormalBusiness.getCoaELEByAccount(accountList);
			strInf = checkAccountCOAELE(accountELEList);
			if("".equalsIgnoreCase(strInf)){
				try{
					if(accountList == null || accountList.size() <=0){
						strInf = "未找到可用上游科目！  ";
						labInf.setTitle(strInf);
						labInf.setToolTipText(strInf);
						return null;
					}

					for(int i =0 ;i<accountList.size();i++){
						BusVouAccount account = (BusVouAccount) accountList.get(i);
						PLBalancePanel balancePanel = new PLBalancePanel();

						balancePanel.setSum_type_id(account.getAccountId());
						balancePanel.setSum_type_code(account.getAccountCode());
						balancePanel.setSum_type_name(account.getAccountName());

						//查看是否是原来需要的额度信息
						long coaid = account.getCoaId();
						String coaID = String.valueOf(coaid);
						// The account whose COA matches the historic record shows that record
						// again, without a query.
						if(oldCOA != null && oldCOA.equals(coaID)){
							FCtrlRecordDTO oldCtrlDto = new FCtrlRecordDTO();
							oldCtrlDto.copy(oldXML);
							balancePanel.setCtrlDTO(oldCtrlDto);
							balanceList.add(balancePanel);
							continue;
						}

						CcidMatchSqlGenerator sqlGen = new CcidMatchSqlGenerator();
						// baseDTO is shared across iterations, so coa_id is overwritten for each
						// account before the generator uses it.
						baseDTO.setCoa_id(String.valueOf(account.getCoaId()));
						sqlGen.setBaseDto(baseDTO);

						// Matches ccid through SQL built from the entered values and this
						// account's COA, with rights filtering switched off.
						ConditionItem item = new ConditionItem();
						item.setField("ccid");
						item.setAndOR("and");
						item.setOperation("=");
						item.setCustomerSqlGen(sqlGen);
						ConditionObj obj = new ConditionObj();
						obj.addItem(item);
						obj.setAllowRight(false);//不需要加入权限

						List list = planNormalBusiness.getSumCtrlRecordsByCtrlType(account.getAccountCode(), null, obj);
						FCtrlRecordDTO ctrlDto = new FCtrlRecordDTO();
						// One account without a record ends the whole lookup, so no rows are shown
						// at all.
						if(list == null || list.size() <=0){
							strInf = new StringBuffer().append(account.getAccountName()).append("未找到当前条件对应额度  ").toString();
							labInf.setTitle(strInf);
							labInf.setToolTipText(strInf);
							return null;
						}
						// Only the first matching record is used.
						ctrlDto = (FCtrlRecordDTO) list.get(0);
						balancePanel.setCtrlDTO(ctrlDto);

						balanceList.add(balancePanel);
					}
				}
				catch(Exception e){
					// After an exception no rows are returned and the prompt shows the failure.
					e.printStackTrace();
					strInf = "获取额度信息失败！  ";
					labInf.setTitle(strInf);
					labInf.setToolTipText(strInf);
					return null;
				}

				// strInf is empty here, so this clears the prompt.
				labInf.setTitle(strInf);

				if(oldXML != null){
					btnPanel.setVisible(false);//有历史记录时隐藏按钮面板
				}

				return balanceList;
			}
			// Lists the account COA elements that are still empty.
			strInf = new StringBuffer().append("请录入以下要素：").append(strInf).toString();
			labInf.setTitle(strInf);
			labInf.setToolTipText(strInf);

		}
		else{
			strInf = new StringBuffer().append("请录入以下要素：").append(strInf).toString();
			labInf.setTitle(strInf);
			labInf.setToolTipText(strInf);

		}

		return null;
	}

	/**
	 * 判断录单时权限要素是否录入，没录入，提示出来
	 * @param eleList
	 * @return
	 */
	private String checkRightELE(List eleList){
		// An element counts as entered when the data has a non-null "<code in lower case>_id"
		// entry, e.g. code ABC checks "abc_id". Returns the missing names joined by "、", or an
		// empty string.
		String strELEName = "";

		XMLData xml = getXMLData();

		if(eleList != null && eleList.size() >0){
			for(int i =0;i<eleList.size();i++){
				RightGroupTypeDTO dto = (RightGroupTypeDTO) eleList.get(i);
				if(xml.getSubObject(new StringBuffer().append(dto.getELE_CODE().toLowerCase()).append("_id").toString()) == null){
					String eleName = dto.getELE_NAME();
					strELEName += eleName + "、";
				}
			}
		}

		if(!"".equalsIgnoreCase(strELEName)){
			// Drops the trailing "、".
			strELEName = strELEName.substring(0, strELEName.length()-1);
		}
		return strELEName;
	}

	/**
	 * 检查科目下面是否有必录权限要素的检查
	 * @param coaDetailList
	 * @return
	 */
	private String checkAccountCOAELE(List coaDetailList){
		String strELEName = "";

		XMLData xml = getXMLData();

		if(coaDetailList != null && coaDetailList.size() >0){
			for(int i = 0;i<coaDetailList.size();i++){
				FCoaDetail coaDetail = (FCoaDetail) coaDetailList.get(i);
				// Details at level -2 are not checked.
				if(coaDetail.getLevelNum() != -2){
					if(xml.getSubObject(new StringBuffer().append(coaDetail.getEleCode().toLowerCase()).append("_id").toString()) == null){
						String eleName = coaDetail.getEleName();
						strELEName += eleName + "、";
					}
				}
			}
		}

		if(!"".equalsIgnoreCase(strELEName)){
			strELEName = strELEName.substring(0, strELEName.length()-1);
		}
		return strELEName;
	}

	/**
	 * 每次录单输入金额改变，要复到原来的，然后再减去后面的
	 * @param strMoney 被占用的额度
	 * @param flag 为0表示恢复被占用的额度，否则占用额度
	 */
	public void modifyBalanceList(String strMoney,int flag){
		// A null or empty amount changes nothing.
		if(strMoney == null || "".equals(strMoney)){
			return;
		}

		BigDecimal useMoney = null;
		BigDecimal readyMoney = null;

		Map tempMap = null;

		if(balancePanelList != null && balancePanelList.size()>0){
			// tempMap is only created on the first restore, so the sum_id snapshot is taken once.
			if(flag == 0 && oldMap == null){
				tempMap = new HashMap();
			}

			for(int i=0;i< balancePanelList.size();i++){
				PLBalancePanel balancePanel = (PLBalancePanel) balancePanelList.get(i);
				balancePanel.getAccountLabel().setText(balancePanel.getSum_type_name());
				FCtrlRecordDTO ctrlDTO = balancePanel.getCtrlDTO();

				// Restore subtracts the amount from used money and adds it to available money;
				// e.g. used 300, available 700 and amount 50 give 250 and 750. Occupying does the
				// opposite.
				if(flag == 0){
					if(oldMap == null){
						tempMap.put(balancePanel.getSum_type_code(), ctrlDTO.getSum_id());
						useMoney = new BigDecimal(ctrlDTO.getUse_money()).subtract(new BigDecimal(strMoney));
						readyMoney = new BigDecimal(ctrlDTO.getCanuse_money()).add(new BigDecimal(strMoney));
					}
					else{
						String oldsum_id = (String) oldMap.get(balancePanel.getSum_type_code());
						// Rows whose record was replaced by a different quota keep their amounts
						// unchanged.
						if(oldsum_id != null && oldsum_id.equals(ctrlDTO.getSum_id())){//是原来的额度,才可以恢复，否则，保持不变
							useMoney = new BigDecimal(ctrlDTO.getUse_money()).subtract(new BigDecimal(strMoney));
							readyMoney = new BigDecimal(ctrlDTO.getCanuse_money()).add(new BigDecimal(strMoney));
						}
						else{
							useMoney = new BigDecimal(ctrlDTO.getUse_money());
							readyMoney = new BigDecimal(ctrlDTO.getCanuse_money());
						}
					}

					// Only the first restored amount is remembered for replay after rebuilds.
					if(oldMoney == null){
						oldMoney = strMoney;
					}
				}
				else{//占用后的已用多少，可用多少
					useMoney = new BigDecimal(ctrlDTO.getUse_money()).add(new BigDecimal(strMoney));
					readyMoney = new BigDecimal(ctrlDTO.getCanuse_money()).subtract(new BigDecimal(strMoney));
				}

				// Written back into the record, so successive calls build on each other.
				ctrlDTO.setUse_money(useMoney.toString());
				ctrlDTO.setCanuse_money(readyMoney.toString());

				balancePanel.getReadyLabel().setTitle(new StringBuffer().append("已用金额：")
						.append(PlatformTools.FormatMoneyShow((useMoney).toString())).append("元").toString());
				balancePanel.getReadyLabel().setToolTipText(new StringBuffer().append("已用金额：")
						.append(PlatformTools.FormatMoneyShow((useMoney).toString())).append("元").toString());

				balancePanel.getPlanLabel().setTitle(new StringBuffer().append("可用金额：")
						.append(PlatformTools.FormatMoneyShow(readyMoney.toString())).append("元").toString());
				balancePanel.getPlanLabel().setToolTipText(new StringBuffer().append("可用金额：")
						.append(PlatformTools.FormatMoneyShow(readyMoney.toString())).append("元").toString());
			}

			// oldMap is filled once and stays fixed for the life of the panel.
			if(oldMap == null && tempMap != null){
				oldMap = new HashMap();
				oldMap.putAll(tempMap);
			}
		}
	}

	/**
	 * Card values win, and a history key fills in only where the card value is null.
	 */
	public XMLData getXMLData(){
		XMLData data = treeCard.getData();
		if(oldXML != null){
			Set set = oldXML.keySet();
			Iterator iter = set.iterator();

			while(iter.hasNext()){
				String key = (String) iter.next();
				Object value = data.get(key);
				if(value == null){
					Object oldValue = oldXML.get(key);
					if(oldValue != null){
						data.put(key, oldValue);
					}
				}
			}
		}
		return data;
	}


	public List getBalancePanelList() {
		return balancePanelList;
	}

	/**
	 * With history the button panel is hidden, so its height is not counted.
	 */
	public int getBalancePanelHeight(){
		if(oldXML != null){
			return balanceHeight;
		}
		return balanceHeight + btnHeight;
	}

}
