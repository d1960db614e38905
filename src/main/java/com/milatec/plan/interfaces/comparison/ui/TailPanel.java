/*
 * Lays out one tab per element, each an EleUnitPanel holding that element's dictionary values with
 * an out_code column, and lets the user configure elements or fill out_code from an Excel sheet.
 * All rebuilds go through generalTabPane(List, ComparisonObj): the element-list and scheme
 * overloads both reduce to it. It stores the elements and scheme, clears the tabs, and refills
 * panelList in tab order, so a tab index also indexes panelList; the import relies on that
 * pairing. Which dialog the config button opens depends on the CodePanelListener given through
 * setCodePanelListener.
 */
package com.milatec.plan.interfaces.comparison.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.util.ParseFileByExcel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.interfaces.comparison.bean.ComparisonObj;
import com.milatec.plan.interfaces.comparison.bean.EleComparisonObj;
import com.milatec.plan.interfaces.comparison.bean.InfoComparisonObj;
import com.milatec.plan.interfaces.comparison.ui.util.CodePanelListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * 对照内容：每个要素一页（内部编码、名称、外部编码），配置要素、从Excel导入外部编码
 */
public class TailPanel extends JPanel {

	/**
	 * Holds one EleUnitPanel per element, index-aligned with panelList.
	 */
	private FTabbedPane tabPane = new FTabbedPane();

	private FButton configButton = new FButton("config", "配置要素");

	private FButton importButton = new FButton("import", "导入外部编码");

	/**
	 * Rows of ele_code and ele_name now shown; each rebuild replaces the list and does not merge
	 * into it.
	 */
	private List eleList = new ArrayList();

	/**
	 * Panels in tab order: panelList.get(i) is the panel of tab i.
	 */
	private List panelList = new ArrayList();

	/**
	 * Scheme whose out codes were last laid over the rows; null when the tabs come from a plain
	 * element list.
	 */
	private ComparisonObj comparisonObj;

	private CodePanelListener codePanelListener;

	private SysCodePanel leftPanel;

	public TailPanel() {
		setLayout(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(configButton);
		buttons.add(importButton);
		add(buttons, BorderLayout.NORTH);
		add(tabPane, BorderLayout.CENTER);
		// Stays disabled until the owner calls setConfigButtonEnable.
		configButton.setEnabled(false);
		configButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EleConfigPanel dialog;
				// The dialog edits the shown scheme only when there is one and the listener
				// reports "update"; with no listener set it opens without a scheme.
				if (comparisonObj != null && codePanelListener != null && "update".equals(codePanelListener.getState()))
					dialog = new EleConfigPanel(Global.mainFrame, "配置要素", true, TailPanel.this, comparisonObj);
				else
					dialog = new EleConfigPanel(Global.mainFrame, "配置要素", true, TailPanel.this);
				dialog.setModal(true);
				dialog.setVisible(true);
			}
		});
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importOutCodes();
			}
		});
	}

	/** 当前页：从Excel（第1列内部编码，第2列外部编码）导入外部编码 */
	private void importOutCodes() {
		// getSelectedIndex gives -1 when there are no tabs, so importing needs a prior rebuild.
		int index = tabPane.getSelectedIndex();
		if (index < 0) {
			PlatformTools.showWarningDialog("请先选择要导入的要素");
			return;
		}
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		// The two names become the keys, in column order, of each parsed XMLData: first column
		// chr_code, second out_code.
		ParseFileByExcel parser = new ParseFileByExcel(chooser.getSelectedFile().getPath(), new String[] { "chr_code", "out_code" });
		parser.parseFile();
		List rows = ((EleUnitPanel) panelList.get(index)).getEleData();
		List codes = parser.getXmlList();
		int n = 0;
		// For each row the first sheet entry with the same chr_code wins. n counts matched rows,
		// not sheet lines: with 3 rows of which 2 match, n is 2, and the unmatched row keeps its
		// old out_code.
		for (int i = 0; i < rows.size(); i++) {
			XMLData row = (XMLData) rows.get(i);
			for (int j = 0; j < codes.size(); j++) {
				XMLData code = (XMLData) codes.get(j);
				if (code.get("chr_code").equals(row.get("chr_code"))) {
					row.put("out_code", code.get("out_code"));
					n++;
					break;
				}
			}
		}
		((EleUnitPanel) panelList.get(index)).setEleData(rows);
		PlatformTools.showSuccessDialog("导入" + n + "条外部编码");
	}

	/** 按所选要素（ele_code, ele_name）重建各页 */
	public void generalTabPane(List eles) {
		// A null scheme means no out_code overlay on any row.
		generalTabPane(eles, null);
	}

	/** 显示一个对照方案 */
	public void generalTabPane(ComparisonObj obj) {
		// Turns the scheme's elements into the same ele_code/ele_name rows a plain selection uses;
		// a null scheme or a null element list gives no tabs.
		List eles = new ArrayList();
		for (int i = 0; obj != null && obj.getEleList() != null && i < obj.getEleList().size(); i++) {
			EleComparisonObj ele = (EleComparisonObj) obj.getEleList().get(i);
			XMLData data = new XMLData();
			data.put("ele_code", ele.getEleCode());
			data.put("ele_name", ele.getEleName());
			eles.add(data);
		}
		generalTabPane(eles, obj);
	}

	/** 按要素重建各页，外部编码取自对照方案（可为空） */
	public void generalTabPane(List eles, ComparisonObj obj) {
		// A null list becomes empty so the loop and getEleList never see null.
		eleList = eles == null ? new ArrayList() : eles;
		comparisonObj = obj;
		// Both are cleared before re-adding so tab i and panelList entry i stay paired.
		tabPane.removeAll();
		panelList.clear();
		for (int i = 0; i < eleList.size(); i++) {
			XMLData ele = (XMLData) eleList.get(i);
			String eleCode = (String) ele.get("ele_code");
			// Each rebuild fetches every element's values from the dictionary again.
			List rows = ServiceFactory.getDictionary().findEleValues(eleCode, null, null, true, "", null, "");
			List infos = outCodes(obj, eleCode);
			// Every matching info entry writes out_code, so with duplicate inner codes the last
			// one in the scheme's list wins.
			for (int j = 0; rows != null && j < rows.size(); j++) {
				XMLData row = (XMLData) rows.get(j);
				for (int k = 0; k < infos.size(); k++) {
					InfoComparisonObj info = (InfoComparisonObj) infos.get(k);
					if (info.getInnerChrCode() != null && info.getInnerChrCode().equals(row.get("chr_code")))
						row.put("out_code", info.getOuterChrCode());
				}
			}
			EleUnitPanel panel = new EleUnitPanel();
			// A null dictionary result still yields a tab, just an empty one.
			panel.setEleData(rows == null ? new ArrayList() : rows);
			panelList.add(panel);
			tabPane.add((String) ele.get("ele_name"), panel);
		}
		// Needed because tabs were swapped while the pane may already be on screen.
		tabPane.revalidate();
		tabPane.repaint();
	}

	/**
	 * Returns the info list of the first scheme element whose code equals eleCode. It returns an
	 * empty list when there is no scheme, no match, or the match has no info list, so callers can
	 * loop without null checks.
	 */
	private static List outCodes(ComparisonObj obj, String eleCode) {
		for (int i = 0; obj != null && obj.getEleList() != null && i < obj.getEleList().size(); i++) {
			EleComparisonObj ele = (EleComparisonObj) obj.getEleList().get(i);
			if (eleCode != null && eleCode.equals(ele.getEleCode()) && ele.getInfoList() != null)
				return ele.getInfoList();
		}
		return new ArrayList();
	}

	public List getEleList() {
		return eleList;
	}

	public void setEleList(List eleList) {
		this.eleList = eleList;
	}

	public List getPanelList() {
		return panelList;
	}

	public void setCodePanelListener(CodePanelListener codePanelListener) {
		this.codePanelListener = codePanelListener;
	}

	public void setLeftPanel(SysCodePanel leftPanel) {
		this.leftPanel = leftPanel;
	}

	public void setConfigButtonEnable(boolean enable) {
		configButton.setEnabled(enable);
	}

	public void setImportButtonEnable(boolean enable) {
		importButton.setEnabled(enable);
	}
}
