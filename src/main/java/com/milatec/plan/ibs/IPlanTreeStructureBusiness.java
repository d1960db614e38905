/*
 * A tree-structure service contract: load the whole tree, a node's sons or a subtree selected by
 * XMLData; save or delete subtrees; read a Map; and renew a cache.
 */
package com.milatec.plan.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.CurrentUser;

import java.util.List;
import java.util.Map;

public interface IPlanTreeStructureBusiness
{
	public List loadTree();

	public List loadSons(XMLData xData);

	public List loadSubtree(XMLData xData);

	public boolean saveSubTree(List treeList, CurrentUser curUser);

	public void deleteSubTree(String[] deleteIndex);

	public Map loadPresentFormMap();

	public void renewCache();
}
