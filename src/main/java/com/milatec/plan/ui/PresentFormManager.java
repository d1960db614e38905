/*
 * Loads the form and period tables from the plan tree business and answers lookups into them by
 * form and period position. strList holds one reference-model string per form with one '#' per
 * period, while showList and fill_mode are flat per-period lists in form order, so each lookup
 * first sums the '#' counts of earlier forms. presentFormCtrlCreate fills a form box and a period
 * box, selects the period that holds the current plan month, and updates the period box whenever
 * the form changes.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanTreeStructureBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PresentFormManager {

    private String strType = "";
    private List strList = new ArrayList();
    private List showList = new ArrayList();
    private List fill_mode = new ArrayList();
    IBaseBusiness baseBusiness;

    public PresentFormManager() {
        IPlanTreeStructureBusiness treeBussiness=BusinessFactory.getPlanTreeStructureBusiness();
        Map localMap =treeBussiness.loadPresentFormMap();
        // Without a show list in the map, all four fields keep their empty defaults, and later
        // strList.get(0) calls throw IndexOutOfBoundsException.
        if (localMap.get("showList")!=null){
	        showList=(List)localMap.get("showList");
	        strType=(String)localMap.get("strType");
	        strList=(List)localMap.get("strList");
	        fill_mode=(List)localMap.get("fill_mode");
        }
    }

    public void presentFormCtrlCreate(final FComboBox presentFormBox, final FComboBox peoridBox) {

        // Fetched on the first call and kept for the listener below.
        if(baseBusiness==null)
        	baseBusiness = BusinessFactory.getBaseBusiness();
        presentFormBox.setRefModel(strType);
        peoridBox.setRefModel((String) strList.get(0));
        int i = baseBusiness.getCurrentPlanMonth();
        // The form box's selected index is passed as the count of preceding forms whose periods
        // are skipped.
        i = getCurrentPeriod(presentFormBox.getSelectedIndex(), i);
        peoridBox.setSelectedIndex(i);
        presentFormBox.addValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(ValueChangeEvent valuechangeevent)
            {
                int n = presentFormBox.getItemsCount();
                for(int i = 0; i < n; i++)
                {
                    // Box values are 1-based form numbers, so value n loads strList entry n-1;
                    // with no match the period model stays as it was.
                    if(i != Integer.parseInt(presentFormBox.getValue().toString()) - 1)
                        continue;
                    peoridBox.setRefModel((String)strList.get(i));
                }
                // After the model change, selects the period containing the current plan month
                // within the newly chosen form.
                int i = baseBusiness.getCurrentPlanMonth();
                i = getCurrentPeriod(presentFormBox.getSelectedIndex(), i);
                peoridBox.setSelectedIndex(i);
}
        });
    }

    public List getShowList() {
        return showList;
    }

    public List getFillList() {
        return fill_mode;
    }

    /**
     * type is a 0-based form index and peorid a 0-based period offset added straight to the flat
     * index.
     */
    public String getFillModeCode(int type, int peorid) {
        int i;
        int ab = 0;
        String st;
        int icountx = 0;
        for (i = 0; i < type; i++) {
            st = (String) strList.get(i);
            icountx = 0;
            for (int ii = 0; ii < st.length(); ii++) {
                if (st.charAt(ii) == '#') {
                    icountx = icountx + 1;
                }
            }
            ab = ab + icountx;
        }
        ab = ab + peorid;
        if (ab < fill_mode.size()) {
            return fill_mode.get(ab).toString();
        } else {
            // Past the end of fill_mode a code is built from the period number instead: peorid 3
            // gives "001003" and 12 gives "001012".
            if (peorid < 10) {
                return "00100" + String.valueOf(peorid);
            } else {
                return "0010" + String.valueOf(peorid);
            }
        }
    }

    public List getStringList() {
        return strList;
    }

    /**
     * a is a 0-based form index and CurrentMonth a month count; the result is a 0-based period
     * within that form.
     */
    public int getCurrentPeriod(int a, int CurrentMonth) {

        int i;
        int ab = 0;
        String st;
        int icountx = 0;
        // skip the periods ('#' entries) of all preceding forms
        for (i = 0; i < a; i++) {
            st = (String) strList.get(i);
            icountx = 0;
            for (int ii = 0; ii < st.length(); ii++) {

                if (st.charAt(ii) == '#') {
                    icountx = icountx + 1;
                }
            }
            ab = ab + icountx;
        }
        i = 0;
        // Each showList entry counts as the months of one period, and the month is reduced by each
        // size until a period covers it. Example: 3-month periods and month 5 give 5 - 3 = 2, then
        // 2 - 3 <= 0, so period 1 is returned; month 0 or less returns 0.
        while (true) {
            List list = (List) showList.get(ab);

            if (CurrentMonth - list.size() <= 0) {
                return i;
            } else {
                CurrentMonth = CurrentMonth - list.size();
                i = i + 1;
                ab = ab + 1;
            }
        }
    }

    public List getSelectedMonths(int type, int peorid) {
        int i;
        int ab = 0;
        String st;
        int icountx = 0;
        // Both arguments arrive 0-based and are made 1-based so the arithmetic matches
        // getShowListItem in PresentFormController; form 0, period 0 returns showList element 0.
        type = type + 1;
        peorid = peorid + 1;
        for (i = 0; i < type - 1; i++) {
            st = (String) strList.get(i);
            icountx = 0;
            for (int ii = 0; ii < st.length(); ii++) {
                if (st.charAt(ii) == '#') {
                    icountx = icountx + 1;
                }
            }
            ab = ab + icountx;
        }
        ab = ab + peorid;
        return (List) showList.get(ab - 1);
    }

}
