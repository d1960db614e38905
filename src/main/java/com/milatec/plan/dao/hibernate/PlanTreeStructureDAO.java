/*
 * Reads the tree of fill-mode nodes with native SQL, saves new nodes and deletes PayFillMode
 * entities by ID.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.plan.dao.IPlanTreeStructureDAO;

import java.util.List;

public class PlanTreeStructureDAO extends GeneralDAO implements IPlanTreeStructureDAO {

	public PlanTreeStructureDAO() {
		super();
	}

	public List getNodeMapList() {
    	// Oracle's connect by query walks down from the children of the fixed parent ID and sorts
    	// the result by chr_code. An empty result returns null, not an empty list.
    	StringBuffer sb = new StringBuffer("select * from ele_pay_fill_mode t start with parent_id = 'ZFXT-BZFS' connect by prior chr_id = parent_id order by chr_code");
        List list = this.findBySql(sb.toString());
        if(list.size()>0) {
        	return list;
        } else {
        	return null;
        }
	}

	public boolean insertNodes(List newList) {
		try {
			// Any exception is caught and reported only as false.
			super.save(newList);
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	public void deleteNode(String[] changed) {
		if (changed != null) {
            for (int i = 0; i < changed.length; i++) {
                // Every PayFillMode with a matching CHR_ID is deleted.
                List payFillModel = this.getHibernateTemplate().find("from PayFillMode where CHR_ID = ?", changed[i]);
                this.getHibernateTemplate().deleteAll(payFillModel);
            }
        }
		
	}

}
