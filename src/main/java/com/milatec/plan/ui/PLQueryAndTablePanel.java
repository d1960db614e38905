/*
 * Builds a panel that pairs a query area with a paged, editable table of sealed plan amounts. The
 * search button starts a thread that asks the list panel's page roller to go to the first page.
 * This panel is registered as the roller's Rollable, and its jump stores the page index and size
 * in pageSet, reloads through showPlanSumBound and returns the total row count kept in count.
 * Loaded rows get minus_money preset to the usable amount, and getDataWithMoney later returns only
 * rows whose minus_money is still non-blank and not "0".
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.SingleListOprPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** 计划封存的查询，表体以及滚动条 */
public class PLQueryAndTablePanel extends JPanel implements Rollable
{
    private static final long serialVersionUID = 6285234699934572247L;
    
    /**
     * Owning display panel. It supplies UI ids, the current user and the where-clause builder, so
     * init and showPlanSumBound both rely on it being non-null.
     */
    private DisplayPanel panel;

	/** 查询面板 */
	private FQueryPanel queryPanel = new FQueryPanel();

	private SingleListOprPanel singleListPanel = new SingleListOprPanel();

	private IPlanNormalBusiness planNormalBusiness;

	private FButton search;

	/**
	 * Total row count across all pages from the last load; jump returns it.
	 */
	private int count = 0;
	
	/**
	 * Order number passed with "003" to pick the query panel layout.
	 */
	private int queryOrder;
	
	/**
	 * Order number passed with "002" to pick the table layout.
	 */
	private int viewOrder;

	/**
	 * Leaves the panel empty: init is not called, so no layout, query controls, button or table
	 * columns are built.
	 */
	public PLQueryAndTablePanel()
	{
		super();
	}

	/**
	 * Stores the owner and both layout orders before init, which reads all three.
	 */
	public PLQueryAndTablePanel(DisplayPanel panel, int queryOrder, int viewOrder)
	{
		super();
		this.panel = panel;
		this.viewOrder = viewOrder;
		this.queryOrder = queryOrder;
		init();
	}

	/** 初始化界面 */
	private void init()
	{
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
				
	    FPageRoller pageRoller = singleListPanel.getPageRoller();
	    // Registers this panel as a Rollable target of the list panel's roller.
	    pageRoller.addRollable(this);
		setLayout(new BorderLayout());
		try
		{
			// If the table create throws, the query panel create is skipped as well; the exception
			// is only printed and construction continues.
			singleListPanel.getTable().create(
                    getPanel().getCurrentUiID("002", viewOrder));
			queryPanel.create(getPanel().getCurrentUiID("003", queryOrder));
		}
		catch (ControlException e)
		{
			e.printStackTrace();
		}
		// 添加查询按钮
		search = new FButton();
		search.setTitle("查询");
		JPanel btnPanel = new JPanel();
		GridBagLayout btnGridBag = new GridBagLayout();
		btnPanel.setLayout(btnGridBag);
		btnPanel.add(search);

		{
			// ///////////////定义查询按钮对象参数
			int btnGridwidth = 1;
			int btnGridheight = 1;
			double btnWeightx = 1.0;
			double btnWeighty = 1.0;
			int btnAnchor = GridBagConstraints.NORTH;
			int btnFill = GridBagConstraints.NONE;
			Insets btnInset = new Insets(0, 5, 0, 0);
			int btnIpadx = 0;
			int btnIpady = 0;
			int btnGridx = 1;
			int btnGridy = 1;
			// Puts the button at column 1, row 1 of its own grid, pinned to the top with a 5-pixel
			// left gap and no stretching.
			GridBagConstraints btnCon = new GridBagConstraints(btnGridx,
					btnGridy, btnGridwidth, btnGridheight, btnWeightx,
					btnWeighty, btnAnchor, btnFill, btnInset, btnIpadx,
					btnIpady);
			btnGridBag.setConstraints(search, btnCon);
		}

		// The button panel goes inside the query panel so it sits next to the query fields.
		queryPanel.add(btnPanel);

		/** 用顶部面板包装queryPanel */
		JPanel topPanel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		topPanel.setLayout(gridbag);
		topPanel.add(queryPanel);
		topPanel.setBorder(new TitledBorder(null, "查询区", TitledBorder.LEFT,
                TitledBorder.DEFAULT_POSITION, null, null));
		{
			// ///////////////定义查询面板对象参数
			int gridwidth = 1;
			int gridheight = 1;
			double weightx = 1.0;
			double weighty = 1.0;
			int anchor = GridBagConstraints.NORTH;
			int fill = GridBagConstraints.BOTH;
			Insets inset = new Insets(5, 5, 5, 5);
			int ipadx = 0;
			int ipady = 0;
			int gridx = 1;
			int gridy = 0;
			// The query panel fills its cell in both directions with a 5-pixel margin on every
			// side.
			GridBagConstraints con = new GridBagConstraints(gridx, gridy,
					gridwidth, gridheight, weightx, weighty, anchor, fill,
					inset, ipadx, ipady);
			gridbag.setConstraints(queryPanel, con);
		}

		/** 添加显示提示文字的标签 */
		JLabel label = new JLabel();
		// Each page load ends in setData with freshly loaded rows, which replaces anything typed
		// into the current page.
		label.setText("注意：翻页前请先保存当前页面所做的录入操作！");
		label.setForeground(Color.red);
		singleListPanel.addQueryComponent(label);

		search.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			    /** 从第一页开始查找计划封存信息 */
			    new LoadAdustPlanSumBound(PLQueryAndTablePanel.this).start();
			}
		});
		add("Center", singleListPanel);
		add("North", topPanel);
		setPreferredSize(new Dimension(400, 200));
	}

	/***************************************************************************
	 * 判断查询面板中是否未选择任何值
	 */
	private boolean isNullSelect(FQueryPanel queryPanel)
	{
		// Starts true and flips to false at the first sub control holding selected data, so true
		// means nothing was chosen. Every sub control is cast to FTreeAssistInput, so any other
		// control type raises ClassCastException.
		boolean selected = true;
		List list = queryPanel.getSubControls();
		for (int i = 0; i < list.size(); i++)
		{
			FTreeAssistInput input = (FTreeAssistInput) list.get(i);
			XMLData data = input.getSelectedData();
			if (data != null)
			{
				selected = false;
				break;
			}
		}
		return selected;
	}

	/***************************************************************************
	 * 拿到封存单里面金额不为空且不为0的数据
	 */
	public List getDataWithMoney()
	{
		// Ends any active cell edit first so a value still being typed is part of getData.
		singleListPanel.getTable().stopEditing();
		List planList = new ArrayList();
		List list = singleListPanel.getTable().getData();
		if (list == null) return new ArrayList();
		for (int i = 0; i < list.size(); i++)
		{
			XMLData data = (XMLData) list.get(i);
			// Concatenating with "" turns a missing value into the text "null", which the next
			// check skips along with blank and "0". A value such as "0.00" is not equal to "0" and
			// is kept.
			String minusMoney = data.getSubObject("minus_money") + "";
			if (minusMoney == null || minusMoney.trim().equals("") || minusMoney.equals("0") || minusMoney.equals("null")) continue;
			planList.add(data);
		}
		return planList;
	}

	/***************************************************************************
	 * 查询出封存数据
	 */
	
    public void showPlanSumBound()
    {
	    FTable table = singleListPanel.getTable();
	    // Where clause comes from the owner, built from the query panel and the user's bill type,
	    // then narrowed to rows with set_month above zero.
	    WhereObject where = panel.getBlanceWhere(queryPanel,null,panel.getUser().getBilltype_code());
	    where.setSpecialSql(where.getSpecialSql() + " and set_month > 0");
        /** 开启正在载入画面 */
        Component c = PlatformTools.replaceTableAsDoing(table);
        List topList;
        try {
            // Loads the single page described by pageSet.
            PageListBean bean = planNormalBusiness.loadPlanSumBound(panel.getUser(),
                    where, pageSet);
            List list = bean.getDataList();
            count = bean.getTotalrows();
            topList = convertDto2XmlList(list);
        } finally {
            PlatformTools.replaceTableAsDone(c, table);
        }
        singleListPanel.getTable().setData(topList);
    }
	
	/**
	 * Static nested thread holding an explicit outer reference. Its only job is to move to the
	 * first page off the calling thread.
	 */
	private static class LoadAdustPlanSumBound extends Thread 
    {
        private final PLQueryAndTablePanel outer;
        /** 构造函数 仅保存外部面板引用 */
        public LoadAdustPlanSumBound(PLQueryAndTablePanel outer) 
        {
            this.outer = outer;
        }
        public void run() 
        {
            outer.onFirst(); // 跳转到第一页
        }
    }
	
	/***************************************************************************
	 * 将dto对象转换成xml列表
	 * 
	 * @param list
	 * @return
	 */
	private List convertDto2XmlList(List list)
	{
		List dataList = new ArrayList();
		// Null or empty input yields an empty list rather than null.
		if (list == null || list.size() <= 0) return dataList;
		int n = list.size();
		for (int i = 0; i < n; i++)
		{
			FCtrlRecordDTO dto = (FCtrlRecordDTO) list.get(i);
			// Each record starts with minus_money equal to canuse_money, so the full usable amount
			// is offered by default.
			dto.setMinus_money(dto.getCanuse_money());
			try
			{
				// A record whose conversion throws is printed and dropped, so the result can be
				// shorter than the input.
				dataList.add(dto.toXMLData());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return dataList;
	}

	/***************************************************************************
	 * 设置页面信息并加载该页数据
	 * 
	 * @param pageIndex
	 * @param pageRows
	 * @return 总行数
	 */
	public int jump(int pageIndex, int pageRows)
	{
	    // Commits any pending cell edit before the page is replaced.
	    singleListPanel.getTable().stopEditing();
		pageSet.setCurrpage(pageIndex);
		pageSet.setRows(pageRows);
		// Both rows and pagecount take pageRows, and pagecount is then handed back to the roller,
		// so the roller keeps the requested page size. For example, jump(3, 20) loads page 3 with
		// 20 rows and returns the overall total, say 95.
		pageSet.setPagecount(pageRows);
		showPlanSumBound();
		singleListPanel.getPageRoller().setPageRows(pageSet.getPagecount());
		return count ;
	}
	
    public void onFirst() 
    {
    	singleListPanel.getPageRoller().onFirst();
	}
	
    public void onLast() 
    {
        singleListPanel.getPageRoller().onLast();
    }

    /**
     * Reloads the current page by jumping to the roller's own current index, without changing
     * page.
     */
    public void onJumpCurrentPage()
    {
    	singleListPanel.getPageRoller().onJump(singleListPanel.getPageRoller().getCurrentPageIndex());
    }
    
	/**
	 * Declared here but, like every field initializer, assigned before any constructor body runs,
	 * so init and jump always see a non-null object.
	 */
	private FPaginationDTO pageSet = new FPaginationDTO();

    public DisplayPanel getPanel()
    {
        return panel;
    }

    public void setPanel(DisplayPanel panel)
    {
        this.panel = panel;
    }

    public FQueryPanel getQueryPanel()
    {
        return queryPanel;
    }

    public void setQueryPanel(FQueryPanel queryPanel)
    {
        this.queryPanel = queryPanel;
    }

    public SingleListOprPanel getSingleListPanel()
    {
        return singleListPanel;
    }

    public void setSingleListPanel(SingleListOprPanel singleListPanel)
    {
        this.singleListPanel = singleListPanel;
    }
}
