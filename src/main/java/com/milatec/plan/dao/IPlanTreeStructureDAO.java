/*
 * Declares reading, inserting and deleting nodes of a stored tree structure; reads return node
 * maps, and insert reports success as a boolean.
 */
package com.milatec.plan.dao;

import java.util.List;

public interface IPlanTreeStructureDAO {

	/**
	 * 查询结构树
	 */
	public abstract List getNodeMapList();

	/**
	 * 插入结构树
	 */
	public abstract boolean insertNodes(List nodes);

	/**
	 * 删除结构树节点
	 */
	public abstract void deleteNode(String[] id);

}
