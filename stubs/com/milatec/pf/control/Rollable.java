// Stand-in for the platform's paging callback: jump(page, rows) loads a page and returns the row count.
package com.milatec.pf.control;

public interface Rollable {

	int jump(int pageIndex, int pageRows);
}
