package com.milatec.plan.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rows and the row count over all pages.
 */
public class PageListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List dataList;
	private int totalrows;

	public List getDataList() {
		return dataList;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;
	}

	public int getTotalrows() {
		return totalrows;
	}

	public void setTotalrows(int totalrows) {
		this.totalrows = totalrows;
	}
}
