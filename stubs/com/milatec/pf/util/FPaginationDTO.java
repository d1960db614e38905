// Stand-in for the platform's FPaginationDTO: paging of a query (current page, page size, total rows).
package com.milatec.pf.util;

import java.io.Serializable;

public class FPaginationDTO implements Serializable {

	private int currpage = 1;
	// rows per page
	private int pagecount = 20;
	private int rows = 20;
	private int totalrows;

	public int getCurrpage() {
		return currpage;
	}

	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getTotalrows() {
		return totalrows;
	}

	public void setTotalrows(int totalrows) {
		this.totalrows = totalrows;
	}
}
