/*
 * Modal dialog for picking a business office (MB) and loading the matching plan bills into the
 * owning panel's upper table. On confirm, the code before the first space of the chosen text is
 * looked up in the dictionary for related EN elements. Their chr_code values are joined into an OR
 * condition on alias.en_code, and a LoadPlanGovBill thread is started just before the dialog
 * closes.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.DoubleListWithExplain;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.thread.LoadPlanGovBill;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

/** 根据业务处室查找对话框 */
public class PLSearchByMBDialog extends FDialog
{
    private FTreeAssistInput mbInput;

    private DisplayPanel panel;

    private FButton quitBtn;

    /** 字典类，用于查询数据 */
    IDictionary dic = ServiceFactory.getDictionary();

    private IPlanNormalBusiness planNormalBusiness;

    /** 构造函数 */
    public PLSearchByMBDialog(DisplayPanel panel)
    {
        /** 实例化父类 */
        super(Global.mainFrame);
        // The panel must be set before init runs. Because init shows a modal dialog, the
        // constructor returns only after the dialog is closed.
        this.panel = panel;
        init();
    }

    // 初始化界面
    public void init()
    {
    	setTitle("根据业务处室查找");

        mbInput = new FTreeAssistInput();
        mbInput.setSource("MB");
        mbInput.setTitle("业务处室");
        mbInput.setPreferredSize(new Dimension(200, 20));
        getContentPane().add(mbInput, BorderLayout.CENTER);

        /** 设置主面板的按钮面板 */

        JPanel btnPanel = btnPanel();
        getContentPane().add(btnPanel, BorderLayout.SOUTH);
        setSize(200, 100);
        setModal(true);
        setResizable(false);
        // Centres the dialog horizontally and places it one sixth of the way down. On a 1920x1080
        // screen the 200x100 dialog lands at (1920-200)/2 = 860 and (1080-100)/6 = 163.
        Dimension dim = this.getToolkit().getScreenSize();
        this.setLocation((dim.width - this.getWidth()) / 2,
                (dim.height - this.getHeight()) / 6);
        show();
    }

    private JPanel btnPanel()
    {
        JPanel btnPanel = new JPanel();
        quitBtn = new FButton();
        quitBtn.setText("确定");
        quitBtn.setBorderVisible(true);

        quitBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Text such as "001 Finance" becomes "001". Text with no space is used whole.
                String code = mbInput.getText();
                // 取空格前的编码部分
                int spaceIndex = code.indexOf(" ");
                if (spaceIndex >= 0)
                {
                    code = code.substring(0, spaceIndex);
                }
                XMLData relatedMap = new XMLData();
                relatedMap.put("MB", code);

                String[] strStar = { "*" };
                // Fetches all columns of the EN elements related to the MB code, unpaged.
                List xmlList = dic.findEleValues("EN", (FPaginationDTO) null, strStar, true, "",
                        relatedMap, "");

                WhereObject whereObj = new WhereObject();

                // '000' is always included, so with no matching elements the condition is " and (
                // alias.en_code = '000' )".
                StringBuffer plusCondition = new StringBuffer(
                        " and ( alias.en_code = '000' ");

                int n = xmlList.size();

                for (int i = 0; i < n; i++)
                {
                    plusCondition.append(" or ");
                    XMLData temp = (XMLData) xmlList.get(i);
                    plusCondition.append("alias.en_code = ");
                    plusCondition.append(quoteLiteral(temp.get("chr_code")));
                }
                plusCondition.append(")");

                planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
                whereObj.setSpecialSql(plusCondition.toString());

                // getPanel must return a DoubleListWithExplain, or the cast throws. The load runs
                // on its own thread, and dispose closes the dialog right after it starts.
                new LoadPlanGovBill(panel, ((DoubleListWithExplain) panel
                        .getPanel()).getHighTable(), planNormalBusiness,
                        whereObj, false).start();
                dispose();
            }
        });
        btnPanel.add(quitBtn);
        btnPanel.setPreferredSize(new Dimension(-49, 40));
        return btnPanel;
    }

    /** 将值转为SQL字符串常量，单引号按SQL规则转义 */
    private static String quoteLiteral(Object value)
    {
        // Quotes each chr_code as an SQL string literal by doubling single quotes, so x'y becomes
        // 'x''y'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
