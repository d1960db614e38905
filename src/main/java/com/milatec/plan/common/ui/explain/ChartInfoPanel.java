/*
 * Shows the money figures of one FCtrlRecordPayDTO as a 3D pie chart beside a tree table built
 * from the same object. refresh stores the DTO and column arrays and then calls init. init reads
 * each amount by property name through BeanUtils and labels each slice with its text from the
 * shared static map plus its share of avi_money. It then renders the chart to a fixed-size image
 * and replaces whatever the panel held before. A property that cannot be read or parsed as a
 * number stops the build with a BaseException.
 */
package com.milatec.plan.common.ui.explain;

import com.milatec.pf.util.service.Log;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.treetable.JBeanTreeTableModel;
import com.milatec.plan.common.ui.treetable.JTreeTable;
import com.milatec.plan.domain.FCtrlRecordPayDTO;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.beanutils.BeanUtils;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

public class ChartInfoPanel extends JPanel {

	private static final long serialVersionUID = -2667633489204863976L;

	/**
	 * Maps each DTO property name used here to the text that starts its slice label; it is filled
	 * once in the static block and shared by all instances.
	 */
	static Map map = new HashMap();

	private String title;

	private FCtrlRecordPayDTO ctrlDto;
	
	private String[] columnList;

	private String[] columnName;

	static String AVI_MONEY = "avi_money";

	static String MINUS_MONEY = "minus_money";

	static String AVING_MONEY = "aving_money";

	static String CANUSE_MONEY = "canuse_money";

	static String USE_MONEY = "use_money";
	
	static String LOCAL_MONEY = "local_money";

	static {
		map.put(AVI_MONEY,"已生效金额");
		map.put(MINUS_MONEY,"在审调减金额");
		map.put(AVING_MONEY,"在审金额");
		map.put(CANUSE_MONEY,"可用金额");
		map.put(USE_MONEY,"已用金额");
		map.put(LOCAL_MONEY,"当前明细金额");
	}
	


	public ChartInfoPanel() {
	}

	public ChartInfoPanel(FCtrlRecordPayDTO ctrlDto, String[] columnList,
			String[] columnName) {
		refresh(ctrlDto, columnList, columnName);
	}

	/**
	 * The no-argument constructor leaves the DTO unset, so the panel shows nothing until this
	 * runs; each call rebuilds the whole panel.
	 */
	public void refresh(FCtrlRecordPayDTO ctrlDto, String[] columnList,
			String[] columnName) {
		this.ctrlDto = ctrlDto;
		this.columnList = columnList;
		this.columnName = columnName;
		init();
	}

	private String getKey(String key) {
		// Share of the released amount: with minus_money 250 and avi_money 1000, d is 0.25 and the
		// label ends in "25.00%". An avi_money of 0 gives Infinity or NaN from the double division
		// instead of an exception.
		double d = getValue(key) / this.getValue(AVI_MONEY);
		System.out.println(d);
		NumberFormat numberFormatter = NumberFormat.getPercentInstance();
		numberFormatter.setMinimumFractionDigits(2);
		return new StringBuffer().append(
				(String) map.get(key)).append(" ").append(
				numberFormatter.format(d)).toString();
	}
	
	private double getValue(String key){
		try{
		// A null property makes parseDouble throw, and so does non-numeric text; both are logged
		// and rethrown as BaseException.
		String temp = BeanUtils.getProperty(ctrlDto,key);
		return Double.parseDouble(temp);
		}catch (Exception e) {
			Log.error(e.getMessage());
			throw new BaseException(e);
		}
	}

	private void init() {
		title = new StringBuffer().append("已下达额度为：").append(
				ctrlDto.getAvi_money()).toString();

		DefaultPieDataset piedata = new DefaultPieDataset();

		piedata.setValue(getKey(MINUS_MONEY), getValue(MINUS_MONEY));
		piedata.setValue(getKey(AVING_MONEY), getValue(AVING_MONEY));
		piedata.setValue(getKey(CANUSE_MONEY), getValue(CANUSE_MONEY));
		piedata.setValue(getKey(USE_MONEY), getValue(USE_MONEY));
		double local_money=getValue(LOCAL_MONEY);
		// The current-detail slice is left out when its amount is exactly zero, while the other
		// four slices are always added, even when zero.
		if(local_money!=0)
			piedata.setValue(getKey(LOCAL_MONEY), local_money);

		JFreeChart chart = ChartFactory.createPieChart3D(title, piedata, true,
				true, true);
		// Replaces the title made by the factory so it can use its own font.
		chart.setTitle(new TextTitle(title, new Font("隶书", Font.ITALIC, 15)));
		chart.setBackgroundPaint(Color.white);
		// The chart is drawn once into a still image, which only another refresh redraws.
		BufferedImage image = chart.createBufferedImage(370, 220);
		JLabel lblChart = new JLabel();
		lblChart.setIcon(new ImageIcon(image));
		// Clearing first keeps a repeated refresh from stacking a second chart and table beside
		// the old ones; revalidate then lays out the new children.
		this.removeAll();
		setLayout(new java.awt.BorderLayout());
		add(lblChart, java.awt.BorderLayout.WEST);
		add(new JScrollPane(new DataPanel(this, this.ctrlDto, this.columnList,
				this.columnName)), java.awt.BorderLayout.CENTER);
		this.revalidate();

	}

	static class DataPanel extends JPanel {

		private final ChartInfoPanel chartPanel;

		public DataPanel(ChartInfoPanel chartPanel, List list, String[] column,
				String[] title) {
			this.chartPanel = chartPanel;
			JBeanTreeTableModel model = new JBeanTreeTableModel(list, column,
					title);
			JTreeTable table = new JTreeTable(model);
			setLayout(new java.awt.BorderLayout());
			add(table.getTableHeader(), java.awt.BorderLayout.NORTH);
			add(table, java.awt.BorderLayout.CENTER);
		}

		public DataPanel(ChartInfoPanel chartPanel, Object list,
				String[] column, String[] title) {
			this.chartPanel = chartPanel;
			JBeanTreeTableModel model = new JBeanTreeTableModel(list, column,
					title);
			JTreeTable table = new JTreeTable(model);
			setLayout(new java.awt.BorderLayout());
			add(table.getTableHeader(), java.awt.BorderLayout.NORTH);
			add(table, java.awt.BorderLayout.CENTER);
		}

	}

	public static void main(String[] arg) {

	}

}
