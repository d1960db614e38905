// Stand-in for the platform's tree node content: the row a tree node shows ("code name") and its
// check mark. FTree puts one in each DefaultMutableTreeNode as user object.
package com.milatec.pf.control;

import javax.swing.tree.DefaultMutableTreeNode;

public class PfTreeNode extends DefaultMutableTreeNode {

	private Object customerObject;

	private String showContent;

	boolean checked;

	public PfTreeNode(Object customerObject, String showContent) {
		this.customerObject = customerObject;
		this.showContent = showContent;
	}

	public Object getCustomerObject() {
		return customerObject;
	}

	public String getShowContent() {
		return showContent;
	}

	public String toString() {
		return showContent;
	}
}
