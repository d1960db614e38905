/*
 * Loads the plan tree nodes from the DAO as one ordered list of XMLData and keeps it in treeList
 * for reuse. Child lookups and the display data walk that list in order. New nodes are saved as
 * PayFillMode records. setCacheData turns the list into numbered name strings, code lists and leaf
 * groups and stores them in the static PresentFormCache.cacheMap. renewCache clears both the list
 * and the map, so the next loadTree or loadPresentFormMap rebuilds from the DAO.
 */
package com.milatec.plan.bs;

import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.server.PresentFormCache;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.dao.hibernate.PlanTreeStructureDAO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanTreeStructureBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PayFillMode;

public class PlanTreeStructureBusinessImpl implements IPlanTreeStructureBusiness {

	private PlanTreeStructureDAO planTreeStructureDAO;

	/**
	 * Node list fetched once by loadTree and reused; only renewCache sets it back to null so the
	 * next call refetches.
	 */
	private List treeList = null;

	public PlanTreeStructureBusinessImpl() {
	}

	public List loadTree() {
		if (treeList == null) {
			treeList = planTreeStructureDAO.getNodeMapList();
		}
		return treeList;
	}

	// 查找一个节点的所有直接子节点的XMLDATA列表
	public List loadSons(XMLData CurrentNode) {
		if (treeList == null) {
			treeList = this.loadTree();
		}

		List result = new ArrayList();
		XMLData tempData;
		int i = 0;
		// Scans forward to the entry whose chr_id equals the current node's, leaving i one past
		// it; if nothing matches, or the match is the last entry, i equals the size and an empty
		// list is returned. get(0) runs before any size check, so the list must hold at least one
		// entry.
		do {
			tempData = (XMLData) treeList.get(i);
			i++;
		} while (!tempData.getSubObject("chr_id").toString().equals(CurrentNode.getSubObject("chr_id").toString()) && i < treeList.size());
		if (i == treeList.size()) {
			return new ArrayList();
		}
		tempData = (XMLData) treeList.get(i);
		// Collects following entries whose parent_id is the current node's chr_id and stops at the
		// first entry sharing the node's own parent_id, its next sibling. Example with A(chr_id 1,
		// parent 0), B(2, parent 1), C(3, parent 1), D(4, parent 0): loadSons(A) starts at B, adds
		// B and C, stops at D.
		while (!tempData.getSubObject("parent_id").toString().equals(CurrentNode.getSubObject("parent_id").toString()) && i < treeList.size()) {
			if (tempData.getSubObject("parent_id").toString().equals(CurrentNode.getSubObject("chr_id").toString())) {
				result.add(tempData);
			}
			i++;
			// Guards the read past the end; when i reaches the size, tempData keeps the last entry
			// and the loop exits on the size test.
			if (i < treeList.size())
				tempData = (XMLData) treeList.get(i);
		}

		return result;
	}

	// 遍历以某个结点为根的子树结点（结果列表未填充）
	public List loadSubtree(XMLData CurrentNode) {
		if (treeList == null) {
			treeList = this.loadTree();
		}

		List result = new ArrayList();
		XMLData tempData;
		int i = 0;
		tempData = (XMLData) treeList.get(i);
		// Matching is by object identity, not by chr_id, so CurrentNode must be the very object
		// held in treeList; otherwise a PlanException is thrown after logging.
		while (tempData != CurrentNode && ++i < treeList.size()) {
			tempData = (XMLData) treeList.get(i);
		}
		if (i == treeList.size()) {
			LogClient.error("列表中不存在此节点");
			throw new PlanException();
		}
		// Steps past the found node; if it was the last entry, the empty result is returned at
		// once.
		i++;
		if (i == treeList.size()) {
			return result;
		}
		tempData = (XMLData) treeList.get(i);
		while (tempData.getSubObject("parent_id").toString().equals(CurrentNode.getSubObject("parent_id").toString()) && i < treeList.size()) {

			tempData = (XMLData) treeList.get(i);
			i++;
		}
		return result;
	}

	// 保存子树结点列表
	public boolean saveSubTree(List subTreeRoot, CurrentUser user) {
		List fillModeList = new ArrayList();
		int i, count;
		PayFillMode fillMode;
		String now;
		if (subTreeRoot == null || subTreeRoot.size() == 0)
			return true;
		count = subTreeRoot.size();
		for (i = 0; i < count; i++) {
			now = DateHandler.getDateFromNow(0);
			fillMode = new PayFillMode();
			// Each XMLData is copied into a new PayFillMode, then creator, rg_code and creation
			// date are overwritten from the user and the clock, and is_deleted is forced to 0.
			PlatformTools.populate(fillMode, (XMLData) subTreeRoot.get(i));
			fillMode.setcreate_date(now);
			fillMode.setcreate_user(user.getUserId());
			fillMode.setrg_code(user.getRg_code());
			fillMode.setis_deleted(0);
			fillModeList.add(fillMode);
		}
		// All records go to the DAO in a single save call; any exception is swallowed and reported
		// only as false.
		try {
			planTreeStructureDAO.save(fillModeList);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// 删除子树
	public void deleteSubTree(String[] changed) {
		this.planTreeStructureDAO.deleteNode(changed);
	}

	public static void main(String[] args) {

	}

	public void setPlanTreeStructureDAO(PlanTreeStructureDAO planTreeStructureDAO) {
		this.planTreeStructureDAO = planTreeStructureDAO;
	}

	/**
	 * Display data built by setCacheData and mirrored in PresentFormCache.cacheMap under keys of
	 * the same names.
	 */
	private String strType = "";

	private List strList = new ArrayList();

	private List showList = new ArrayList();

	private List fill_mode = new ArrayList();

	public Map loadPresentFormMap() {
		// Returns the shared static map itself, so callers see later changes to it.
		setCacheData();
		return PresentFormCache.cacheMap;
	}

	/**
	 * 设置缓存数据
	 * 
	 */
	private void setCacheData() {
		// The presence of showList decides whether a build is needed; when present, the four
		// fields are reloaded from the map and nothing is recomputed.
		if (PresentFormCache.cacheMap.get("showList") != null) {
			showList = ((List) PresentFormCache.cacheMap.get("showList"));
			strType = ((String) PresentFormCache.cacheMap.get("strType"));
			strList = ((List) PresentFormCache.cacheMap.get("strList"));
			fill_mode = ((List) PresentFormCache.cacheMap.get("fill_mode"));
			return;
		}
		PresentFormCache.cacheMap = new HashMap();

		showList = new ArrayList();
		strType = "";
		strList = new ArrayList();
		fill_mode = new ArrayList();

		List list1;

		int n = 1;
		int i = 0, m = 1;
		strType = "";
		String str2 = "";
		List temList = new ArrayList();
		list1 = this.loadTree();
		// Walks the nodes in list order. Example: T1(level 1), S1(level 2, no sons), T2(level 1),
		// S2(level 2, has sons), L1 and L2 (leaves) give strType "1#T1+2#T2", strList ["1#S1",
		// "1#S2"], fill_mode [S1 code, S2 code], showList [[S1], [L1, L2]].
		while (i < list1.size()) {
			XMLData temp = (XMLData) list1.get(i++);
			if (temp.getSubObject("level_num").toString().equals("1")) {
				strType = strType + m + "#" + temp.getSubObject("chr_name").toString() + "+";
				m++;
				// n above 1 means level-2 names were added since the previous level-1 entry, so
				// that group is closed: its trailing '+' is cut, it is stored in strList and
				// numbering restarts at 1.
				if (n != 1) {
					n = 1;
					str2 = str2.substring(0, str2.length() - 1);
					strList.add(str2);
					str2 = new String();
					str2 = "";
				}
			} else if (temp.getSubObject("level_num").toString().equals("2")) {
				List temp1 = this.loadSons(temp);
				// A level-2 node without sons becomes its own one-entry group in showList after
				// pending leaves are flushed, and continue skips the leaf check below.
				if (temp1.size() <= 0) {
					if (temList.size() > 0) {
						this.showList.add(temList);
						temList = new ArrayList();
					}
					temList.add(temp);
					this.showList.add(temList);
					temList = new ArrayList();
					str2 = str2 + n + "#" + temp.getSubObject("chr_name").toString() + "+";
					this.fill_mode.add(temp.getSubObject("chr_code").toString());
					n++;
					continue;
				} else {
					str2 = str2 + n + "#" + temp.getSubObject("chr_name").toString() + "+";
					this.fill_mode.add(temp.getSubObject("chr_code").toString());
					n++;
				}
			}
			// Only is_leaf equal to "1" joins the current group; any other node closes a non-empty
			// group.
			if (temp.getSubObject("is_leaf").toString().equals("1"))
				temList.add(temp);
			else if (temList.size() > 0) {
				if (temList != null)
					this.showList.add(temList);
				temList = new ArrayList();
			}
		}
		// The final group is appended even when it is empty.
		if (this.showList != null)
			this.showList.add(temList);
		if (strType.length() > 0) {
			strType = strType.substring(0, strType.length() - 1);
		}
		if (str2.length() > 0) {
			str2 = str2.substring(0, str2.length() - 1);
			this.strList.add(str2);
		}
		PresentFormCache.cacheMap.put("showList", showList);
		PresentFormCache.cacheMap.put("strType", strType);
		PresentFormCache.cacheMap.put("strList", strList);
		PresentFormCache.cacheMap.put("fill_mode", fill_mode);

	}

	// 刷新缓存
	public void renewCache() {
		// Resets both shared caches so the next loadTree refetches and the next loadPresentFormMap
		// rebuilds from the fresh list.
		PresentFormCache.cacheMap = new HashMap();
		treeList = null;
	}
}
