/*
 * Offers a modal choice of report print jobs for a list of records. The constructor resolves a
 * bill type code and loads the report configurations for it. It then adds one preview/print panel
 * for each configuration whose parameter conditions match the first record, and each panel's
 * buttons run the report through ReportCore with arguments built from the records. The sure and
 * cancel buttons store 1 or 0 in result, which getResult reads after the blocking setVisible
 * returns. With no configuration the dialog is never shown, and the answer comes from a separate
 * message box instead.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.systemmanager.ui.SwingResourceManager;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.controlproperty.bean.ReportFormBean;
import com.milatec.plan.controlproperty.ibs.IControlProperty;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.commons.beanutils.BeanUtils;

public class CommonPrintDialog extends FDialog {

	private static final long serialVersionUID = -604067177585213153L;

	private DisplayPanel panel;

	private JPanel outerPanel;

	private JPanel printPanel;

	private FLabel infoLabel;

	private FButton sure;

	private FButton cancel;

	private JButton previewButton;

	private JButton printButton;

	private JPanel infoPanel;

	private JPanel closePanel;

	/**
	 * Starts at 0 and keeps that value unless the sure button, the cancel button or the
	 * no-configuration message box sets it.
	 */
	private int result;

	private IControlProperty controlProperty = BusinessFactory
			.getControlProperty();

	public CommonPrintDialog(JFrame parent, DisplayPanel nPanel, List dataList, boolean needMessage) {
		super(parent);
		
		// The bill type is looked up in order: the user's business bill type, then the user's bill
		// type, then the first record's billtype_code property; that last step needs a non-empty
		// dataList.
		CurrentUser user = nPanel.getUser();
		String code = user.getBusbilltype_code();
		if (code == null || code.equals("")) {
			code = user.getBilltype_code();
		}
		
		// 用户没有单据类型时，取第一条数据的单据类型
		if (code == null || code.equals("")) {
			code = getProperty(dataList.get(0), "billtype_code");
		}
		List configList = controlProperty.loadRFConfigByBillTypeId(code);
		// The size is set before init because init centres the dialog using getWidth and
		// getHeight; on a 1920x1080 screen, 450x210 places it at (735, 435).
		int height = 210;
		this.setSize(450, height);
		this.panel = nPanel;
		init();
		// With no configuration, the answer from the message box becomes result, and the
		// constructor returns before adding panels or showing the dialog.
		if (configList.size() <= 0) {
			PlatformTools.showWarningDialog("报表没有配置");
			MessageBox box = new MessageBox("是否打印成功？", 2, 3);
			box.setVisible(true);
			result = box.getResult();
			return;
		}

		// One row with zero columns lays every choice panel side by side in equal-width columns.
		outerPanel.setLayout(new GridLayout(1, 0));
		ReportFormBean[] bean = new ReportFormBean[configList.size()];
		boolean isReport = false;
		for (int i = 0; i < configList.size(); i++) {
			XMLData data = (XMLData) configList.get(i);
			bean[i] = new ReportFormBean();
			bean[i].setData(data);
			// A configuration without para_list always gets a panel; one with para_list gets a
			// panel only when getNeedBean finds that each listed property of the first record
			// equals its expected value.
			if (bean[i].getPara_list() == null
					|| "".equals(bean[i].getPara_list().trim())) {

				Map map = getReportMap(bean[i], dataList);
				JPanel panel = this.getPrintChoicePanel(bean[i], map, needMessage);
				outerPanel.add(panel);

			} else {
				ReportFormBean needBean = getNeedBean(bean[i], dataList);
				if (needBean != null || i + 1 == configList.size()) {
					if (needBean != null) {

						Map map = getReportMap(needBean, dataList);
						JPanel panel = this.getPrintChoicePanel(needBean, map, needMessage);
						outerPanel.add(panel);
						isReport = true;
					}
				}
			}
		}
		// The dialog is modal (set in init), so this call blocks until a closing button disposes
		// it, and result is set by the time the caller reads it.
		this.setVisible(true);

	}
	/**
	 * Builds the fixed frame: the label on top, the choice-panel container in the centre and the
	 * two closing buttons below; outerPanel must exist before the constructor adds panels to it.
	 */
	public void init() {
		setTitle("报表打印");
		infoLabel = new FLabel();
		infoPanel = new JPanel();
		infoPanel.add(infoLabel);

		closePanel = new JPanel();

		sure = new FButton();
		sure.setTitle("打印成功");
		sure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = 1;
				dispose();
			}
		});

		cancel = new FButton();
		cancel.setTitle("取  消");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = 0;
				dispose();
			}
		});
		FlowLayout flow = new FlowLayout();
		flow.setAlignment(FlowLayout.CENTER);
		closePanel.setLayout(flow);
		closePanel.add(sure);
		closePanel.add(cancel);

		outerPanel = new JPanel();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(infoPanel, BorderLayout.NORTH);
		getContentPane().add(outerPanel, BorderLayout.CENTER);
		getContentPane().add(closePanel, BorderLayout.SOUTH);

		Dimension dim = getToolkit().getScreenSize();
		setLocation((dim.width - getWidth()) / 2,
				(dim.height - getHeight()) / 2);
		setModal(true);

		infoLabel.setFontSize(13);
		infoLabel.setText(" 请 选 择 操 作 ");
		infoPanel.setPreferredSize(new Dimension(150, 32));

	}
	/**
	 * Asks through a separate message box; result becomes 1 only when the box answers 1, and any
	 * other answer returns 0 without changing result.
	 */
	public int getPrintResult() {
		MessageBox box = new MessageBox("是否打印成功?", 2, 3);
		box.setVisible(true);
		if (box.getResult() == 1) {
			result = 1;
			return result;
		}
		return 0;
	}
	/**
	 * Argument types come from arg_list, and types other than "0" and "1" are left out of the map;
	 * for example, "org@0|id@1" with records whose ids are 7 and 9 gives id "7,9" plus org from
	 * the first record.
	 */
	private Map getReportMap(ReportFormBean bean, List list) {
		String arg = bean.getArg_list();
		Map reportMap = getReportFormPara(arg);

		Map printMap = new HashMap();
		Set set = reportMap.keySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			String type = (String) reportMap.get(s);
			// "0" 取第一条数据的值，"1" 取所有数据的值并以逗号连接
			if (type.equals("0")) {
				String value = getProperty(list.get(0), s);
				printMap.put(s, value);
			} else if (type.equals("1")) {
				String value = generatePrintData(list, s);
				printMap.put(s, value);
			}
		}
		return printMap;
	}

	/**
	 * Each para_list entry key@value must equal the first record's property as a string, or null
	 * is returned; a para_list that parses to no entries accepts the bean.
	 */
	private ReportFormBean getNeedBean(ReportFormBean bean, List list) {
		boolean isRight = true;
		String arg = bean.getPara_list();
		Map reportMap = getReportFormPara(arg);
		if (reportMap != null && reportMap.size() > 0) {
			Set set = reportMap.keySet();

			Iterator it = set.iterator();
			while (it.hasNext()) {
				String s = (String) it.next();
				String type = (String) reportMap.get(s);
				String value = getProperty(list.get(0), s);
				if (value == null || !value.equals(type)) {
					isRight = false;
				}
			}
		}
		if (isRight) {
			return bean;
		} else {
			return null;
		}
	}

	/**
	 * Values are joined with commas and no trailing comma, so records with codes A, B and C give
	 * "A,B,C"; a null or empty list gives "".
	 */
	private String generatePrintData(List list, String key) {
		if (list == null || list.size() == 0) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			String value = getProperty(list.get(i), key);
			if (i == list.size() - 1) {
				buffer.append(value);
			} else {
				buffer.append(value);
				buffer.append(",");
			}
		}
		return buffer.toString();
	}
	/**
	 * The reflection failures caught here become null, which getNeedBean treats as a mismatch.
	 */
	private String getProperty(Object obj, String key) {
		try {
			return BeanUtils.getProperty(obj, key);
		} catch (IllegalAccessException e) {
			return null;
		} catch (InvocationTargetException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	// 解析形如 "key@value|key@value" 的参数串
	private Map getReportFormPara(String para) {
		// Each "|" token is split at "@" into key and value, and text after a second "@" is
		// ignored; a repeated key keeps its last value. Any exception, such as a token without
		// "@", stops parsing and keeps the pairs read so far.
		StringTokenizer st;
		Map argMap = new HashMap();
		try {
			st = new StringTokenizer(para, "|");
			while (st.hasMoreTokens()) {
				String sTemp = st.nextToken();
				StringTokenizer tokenizer = new StringTokenizer(sTemp, "@");
				argMap.put(tokenizer.nextToken(), tokenizer.nextToken());
			}
		} catch (Exception e) {
		}
		return argMap;
	}
	/**
	 * Runs one report for a choice panel: the print instance sends it straight to the printer,
	 * while the preview instance shows it in a modal 800x600 window over the main frame.
	 */
	private class ButtonListener implements ActionListener {

		private Map map;

		private ReportFormBean bean;

		private boolean isPrintButton;

		private boolean isShow;

		public ButtonListener(Map map, ReportFormBean bean,
				boolean isPrintButton, boolean isShow) {
			this.map = map;
			this.bean = bean;
			this.isPrintButton = isPrintButton;
			this.isShow = isShow;
		}

		public ReportFormBean getBean() {
			return bean;
		}

		public void setBean(ReportFormBean bean) {
			this.bean = bean;
		}

		public void setMap(Map map) {
			this.map = map;
		}

		public Map getMap() {
			return map;
		}

		public void actionPerformed(ActionEvent event) {
			// The wait cursor covers report execution and is reset on both paths, including a
			// failed print, because PrinterException is caught.
			CommonPrintDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			if (isPrintButton) {
				ReportCore reportCore = new ReportCore(bean.getReport_file()
						.trim(), map);
				reportCore.execute();
				try {
					reportCore.print();
				} catch (PrinterException e1) {
					PlatformTools.showFailDialog("报表打印失败！");
				}
			} else {
				ReportCore reportCore = new ReportCore(bean.getReport_file()
						.trim(), map);
				reportCore.execute();
				ReportDisplayPanel reportDisplay = new ReportDisplayPanel(
						reportCore);
				reportDisplay.repaintNoQueryPanel();
				JDialog dialog = new JDialog(Global.mainFrame, true);
				dialog.setSize(800, 600);
				dialog.setLocationRelativeTo(Global.mainFrame);
				dialog.getContentPane().add(reportDisplay);
				dialog.show();
				dialog.dispose();
			}
			CommonPrintDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

	}

	public int getResult() {
		return result;
	}

	/**
	 * Each call replaces the printPanel, previewButton and printButton fields, so they end up
	 * referring to the last panel built; both buttons share the same bean and argument map.
	 */
	public JPanel getPrintChoicePanel(ReportFormBean bean, Map map,
			boolean isShow) {
		printPanel = new JPanel();
		printPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 0));
		previewButton = new JButton();
		printButton = new JButton();
		printPanel.add(previewButton);
		printPanel.add(printButton);

		String title = bean.getReport_title();

		printPanel.setBorder(new TitledBorder(null, title,
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));

		printButton.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		printButton.setIcon(SwingResourceManager.getIcon(CommonPrintDialog.class,
				"/images/common/print.gif"));
		printButton.setText("直接打印");
		previewButton.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		previewButton.setIcon(SwingResourceManager.getIcon(CommonPrintDialog.class,
				"/images/common/preview.gif"));
		previewButton.setText("预览打印");

		printButton.addActionListener(new ButtonListener(map, bean, true,
				isShow));
		previewButton.addActionListener(new ButtonListener(map, bean, false,
				isShow));
		return printPanel;
	}

}
