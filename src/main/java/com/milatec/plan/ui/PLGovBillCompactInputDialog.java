/*
 * Builds and runs a modal Swing dialog for entering one procurement contract record. Four form
 * panels supply the fields, and four tree pickers store their selected chr_code in string fields
 * as the user picks. On save, three panels are checked for required input. Their values are then
 * merged into one XMLData keyed by DTO field, copied into a PlanGovBillCompactDTO and passed to
 * the plan business service as a one-element list. On success the dialog closes and tells the
 * DisplayPanel that opened it to reload its current page.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillCompactDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

@SuppressWarnings("rawtypes")
public class PLGovBillCompactInputDialog extends FDialog {

	private static final long serialVersionUID = 1704428639989552927L;

	private FInputPanel topInputPanel;
	private FInputPanel middleInputPanel1;
	private FInputPanel middleInputPanel2;

	private FInputPanel bottomInputPanel;
	private JPanel btnPanel;
	private JPanel topPanel;
	private JPanel bottomPanel;
	private JPanel southPanel;
	private DisplayPanel panel;
	private FButton saveBtn;
	private FButton quitBtn;
	/**
	 * Raw list, rebuilt on each save, that carries the single DTO to addPLGovBillCompact; it is
	 * the reason for the rawtypes suppression.
	 */
	private List list;
	private XMLData xmldata;
	private IPlanNormalBusiness planNormalBusiness;
	private PlanGovBillCompactDTO dto;
	/**
	 * Shared scratch value: the EN listener leaves the parent unit record here, and each save
	 * click resets it.
	 */
	private FElementDTO eleDto;

	private XMLData xmldataProjectEN;
	private XMLData xmldataProjectProject;
	private XMLData xmldataProjectGPP;
	private XMLData xmldataMb;
	// 存放树表的选中值，保存用；
	private String enCode = "";
	/**
	 * Each code stays "" until its tree listener sees a non-null selection. Save uses "" to decide
	 * whether to write an empty value or "code name".
	 */
	private String gppCode = "";
	private String projectCode = "";
	private String mbCode = "";
	private IDictionary dic = ServiceFactory.getDictionary();
	/**
	 * Holds the result of the last addPLGovBillCompact call and decides whether the success or the
	 * failure dialog is shown.
	 */
	private boolean isSaved = false;
	/**
	 * Results of checkMustInputFields. If a check throws, the flag keeps its previous value, which
	 * starts as false.
	 */
	private boolean checkIsTrue1, checkIsTrue2, checkIsTrue3;

	private XMLData xmldataTop;
	private XMLData xmldataMid1;
	private XMLData xmldataMid2;
	private XMLData xmldataBottom;

	/**
	 * The calling panel is kept so that a successful save can ask it to reload. init() builds the
	 * whole dialog before the constructor returns.
	 */
	public PLGovBillCompactInputDialog(JFrame parent,
			DisplayPanel fromPanel) {
		super(parent);
		this.panel = fromPanel;
		init();
	}

	/*
	 * 初始化界面
	 */
	public void init() {

		this.getContentPane().setLayout(new BorderLayout());

		topInputPanel = new FInputPanel();
		bottomInputPanel = new FInputPanel();
		middleInputPanel1 = new FInputPanel();
		middleInputPanel2 = new FInputPanel();

		// Each panel is created from its id string. Any failure is logged and rethrown as
		// PlatformException, so construction aborts and no dialog is built.
		try {
			topInputPanel.create("112340");
			middleInputPanel1.create("112350");
			middleInputPanel2.create("112360");
			bottomInputPanel.create("112370");

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
			throw new PlatformException(e);
		}

		// 初始化面板
		btnPanel = new JPanel();
		topPanel = new JPanel();
		bottomPanel = new JPanel();
		southPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout());
		topPanel.setLayout(new BorderLayout());
		bottomPanel.setLayout(new BorderLayout());
		southPanel.setLayout(new BorderLayout());

		// 初始化按钮
		saveBtn = new FButton("saveBtn", "保存");
		quitBtn = new FButton("quitBtn", "退出");

		// 设置按钮边框可见
		saveBtn.setBorderVisible(true);
		quitBtn.setBorderVisible(true);

		// These first snapshots are only read by the EN listener. The save handler fetches fresh
		// data from the panels each time.
		xmldataTop = this.topInputPanel.getData();
		xmldataMid1 = this.middleInputPanel1.getData();
		xmldataMid2 = this.middleInputPanel2.getData();
		xmldataBottom = this.bottomInputPanel.getData();
		xmldata = new XMLData();

		// The casts require these subcontrols to be FTreeAssistInput. The locals are final so the
		// anonymous listeners can capture them.
		final FTreeAssistInput TreeEN = (FTreeAssistInput) this.topInputPanel
				.getSubControl("en_name");// 获取树表控件的对象
		final FTreeAssistInput TreeGPP = (FTreeAssistInput) this.middleInputPanel1
				.getSubControl("gpp");
		final FTreeAssistInput TreeProjectProject = (FTreeAssistInput) this.middleInputPanel1
				.getSubControl("project_name");
		final FTreeAssistInput TreeMB = (FTreeAssistInput) this.topInputPanel
				.getSubControl("mb");

		// 监听树表状态值改变事件
		TreeEN.addValueChangeListener(new ValueChangeListener() {

			@Override
			public void valueChanged(ValueChangeEvent vce) {

					// The selected unit is looked up in element "EN" by its chr_code. That
					// record's chr_code1 is then looked up again, and the second record's code and
					// name are shown in depart_main. For example, a unit whose chr_code1 is 101
					// displays "101 <name of 101>". enCode keeps the selected unit's own code.
					xmldataProjectEN = TreeEN.getSelectedData();

					// 如果选中的数据不为空，获取树表末级key所对应的值value
					if (xmldataProjectEN != null) {
						String projectName = xmldataProjectEN.get("chr_code")
								.toString();
						// 先查选中单位，再按其 chr_code1 查所属单位
						eleDto = dic.findEleValueByCode("EN", projectName);
						eleDto = dic.findEleValueByCode("EN", eleDto.get(
								"chr_code1").toString());
						xmldataTop.getSubObject("en_name");
						xmldataProjectEN = TreeEN.getSelectedData();
						// 将所属单位的编码和名称显示在FTextField中
						FTextField ftf = (FTextField) topInputPanel
								.getSubControl("depart_main");
						ftf.setValue(eleDto.get("chr_code") + " "
								+ eleDto.get("chr_name").toString());
						enCode = xmldataProjectEN.get("chr_code").toString();
					}
				}
		});

		// 监听树表状态值改变事件
		TreeGPP.addValueChangeListener(new ValueChangeListener() {

			@Override
			public void valueChanged(ValueChangeEvent vce) {
				// A null selection leaves the previously stored gppCode unchanged. The same holds
				// for the project and mb listeners below.
				xmldataProjectGPP = TreeGPP.getSelectedData();

				// 如果选中的数据不为空，获取树表末级key所对应的值value
				if (xmldataProjectGPP != null)
					gppCode = xmldataProjectGPP.get("chr_code").toString();

			}
		});
		
		// 监听树表状态值改变事件
				TreeProjectProject.addValueChangeListener(new ValueChangeListener() {

					@Override
					public void valueChanged(ValueChangeEvent vce) {
						xmldataProjectProject = TreeProjectProject.getSelectedData();

						// 如果选中的数据不为空，获取树表末级key所对应的值value
						if (xmldataProjectProject != null)
							projectCode = xmldataProjectProject.get("chr_code").toString();

					}
				});
				
				// 监听树表状态值改变事件
				TreeMB.addValueChangeListener(new ValueChangeListener() {

					@Override
					public void valueChanged(ValueChangeEvent vce) {
						xmldataMb = TreeMB.getSelectedData();

						// 如果选中的数据不为空，获取树表末级key所对应的值value
						if (xmldataMb != null)
							mbCode = xmldataMb.get("chr_code").toString();

					}
				});
		/*
		 * 保存按钮事件
		 */
		saveBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A new list and element DTO are created on each click, so nothing carries over
				// from an earlier attempt.
				list = new ArrayList();
				eleDto = new FElementDTO();

				// 获取XMLData 中封装的值
				xmldataTop = topInputPanel.getData();
				xmldataMid1 = middleInputPanel1.getData();
				xmldataMid2 = middleInputPanel2.getData();
				xmldataBottom = bottomInputPanel.getData();
				// xmldata封装的是dto中字段与面板字段的映射

				xmldata = new XMLData();

				// 验证输入域必须要填的值是否有值，有值为true，未空为false
				try {
					// Only three panels are checked; middleInputPanel2 is not. A failing panel
					// shows the same required-field warning and stops the save.
					checkIsTrue1 = middleInputPanel1.checkMustInputFields();
					checkIsTrue2 = topInputPanel.checkMustInputFields();
					checkIsTrue3 = bottomInputPanel.checkMustInputFields();
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				if (!checkIsTrue1) {

					PlatformTools.showWarningDialog("必须填写的信息为: 项目名称,业务处室,合同编号,合同名称,采购项目,采购方式,供货商,开户行,账号,联系人,联系电话");
					return;
				}
				if (!checkIsTrue2) {

					PlatformTools.showWarningDialog("必须填写的信息为: 项目名称,业务处室,合同编号,合同名称,采购项目,采购方式,供货商,开户行,账号,联系人,联系电话");
					return;
				}
				if (!checkIsTrue3) {

					PlatformTools.showWarningDialog("必须填写的信息为: 项目名称,业务处室,合同编号,合同名称,采购项目,采购方式,供货商,开户行,账号,联系人,联系电话");
					return;
				}

				else {

					// Each tree field is stored as "code name". For example, enCode "001" and
					// shown name "Finance" give "001 Finance". With no stored code the field
					// becomes "", even if a name is displayed.
					xmldata.put("bis", xmldataTop.getSubObject("bis"));
					if (enCode.equals("")) {
						xmldata.put("en_name", "");
					} else {
						xmldata.put("en_name", enCode + " "
								+ xmldataTop.getSubObject("en_name"));
					}

					xmldata.put("depart_main", xmldataTop.getSubObject("depart_main"));

					if (mbCode.equals("")) {
						xmldata.put("mb", "");
					} else {
						xmldata.put("mb", mbCode + " "
								+ xmldataTop.getSubObject("mb"));
					}
					
					xmldata.put("bill_no", xmldataMid1.getSubObject("bill_no"));
					
					xmldata.put("compact_name", xmldataMid1.getSubObject("compact_name"));
					
					
					if (projectCode.equals("")) {
						xmldata.put("project_name", "");
					} else {
						xmldata.put("project_name", projectCode + " "
								+ xmldataMid1.getSubObject("project_name"));
					}
					if (gppCode.equals("")) {
						xmldata.put("gpp", "");
					} else {
						xmldata.put("gpp", gppCode + " "
								+ xmldataMid1.getSubObject("gpp"));
					}
					
					
					// The plain fields are copied unchanged, taken from the panel that holds them:
					// mid1, mid2 or bottom.
					xmldata.put("nsm_name", xmldataMid1.getSubObject("nsm_name"));
					xmldata.put("gs", xmldataMid1.getSubObject("gs"));
					xmldata.put("vendor", xmldataMid1.getSubObject("vendor"));
					xmldata.put("ppxh", xmldataMid1.getSubObject("ppxh"));
					xmldata.put("gpp_danjia", xmldataMid1.getSubObject("gpp_danjia"));
					xmldata.put("sl", xmldataMid1.getSubObject("sl"));
					xmldata.put("total", xmldataMid2.getSubObject("total"));
					xmldata.put("fktj", xmldataMid2.getSubObject("fktj"));
					xmldata.put("shouldpay", xmldataMid2.getSubObject("shouldpay"));
					xmldata.put("reserved", xmldataMid2.getSubObject("reserved"));
					xmldata.put("fkbl", xmldataMid2.getSubObject("fkbl"));
					xmldata.put("khh", xmldataBottom.getSubObject("khh"));
					xmldata.put("zh", xmldataBottom.getSubObject("zh"));					
					xmldata.put("lxfs", xmldataBottom.getSubObject("lxfs"));
					xmldata.put("dianhua", xmldataBottom.getSubObject("dianhua"));
					dto = new PlanGovBillCompactDTO();
					// copy maps the XMLData keys onto DTO fields. The list then holds just this
					// DTO for the service call.
					if (xmldata.size() != 0) {
						dto.copy(xmldata);
						list.add(dto);

						planNormalBusiness = BusinessFactory
								.getPlanNormalBusiness();
						if (list != null && list.size() > 0) {
							isSaved = planNormalBusiness.addPLGovBillCompact(list);
						}
						// The dialog is disposed before the originating panel is asked to reload
						// its current page.
						if (isSaved) {
							PlatformTools.showSuccessDialog("录入成功");
							dispose();
							panel.onJumpCurrentPage();
						} else {
							PlatformTools.showFailDialog("录入失败");
						}

					} else {
						PlatformTools.showFailDialog("录入失败");
					}
				}

			}

		});

		/*
		 * 退出按钮事件
		 */
		quitBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Closes the dialog without saving anything.
				dispose();

			}
		});

		// topInputPanel and middleInputPanel1 are stacked in the north area. middleInputPanel2,
		// bottomInputPanel and the buttons fill the center area.
		topPanel.add(topInputPanel, BorderLayout.NORTH);

		topPanel.add(middleInputPanel1, BorderLayout.SOUTH);

		bottomPanel.add(middleInputPanel2, BorderLayout.NORTH);

		bottomPanel.add(bottomInputPanel, BorderLayout.CENTER);

		btnPanel.add(saveBtn);

		btnPanel.add(quitBtn);

		bottomPanel.add(btnPanel, BorderLayout.SOUTH);

		this.getContentPane().add(topPanel, BorderLayout.NORTH);

		this.getContentPane().add(bottomPanel, BorderLayout.CENTER);

		// The window settings are applied after all content has been added.
		baseInit();

	}

	public void baseInit() {
		this.setTitle("政府采购合同录入");
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setResizable(false);
		this.setModal(true);
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// setSize runs before getWidth and getHeight are read, so the position uses 650x450. The
		// dialog is centered horizontally and placed one third down. For example, on a 1920x1080
		// screen x = (1920-650)/2 = 635 and y = (1080-450)/3 = 210.
		Dimension dim = this.getToolkit().getScreenSize();
		this.setSize(650, 450);
		this.setLocation((dim.width - this.getWidth()) / 2,
				(dim.height - this.getHeight()) / 3);

	}

}
