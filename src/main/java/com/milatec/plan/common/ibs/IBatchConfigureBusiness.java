/*
 * Declares storage of named batch plan input rules by code and type: checking whether a code or
 * name exists, saving and loading a rule's XML, deleting by code or name, and listing rule names.
 */
package com.milatec.plan.common.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * Stored rules of the batch plan input.
 */
public interface IBatchConfigureBusiness {

	public int isExistCode(String code, String name, String id, String type);

	public String saveData(String XMLStr, String name, String id, String code, String type) throws Exception;

	public XMLData loadData(String code, String type) throws Exception;

	public boolean deleteRuleByCode(String Code);

	public boolean deleteRuleByName(String name, String type);

	public List loadAllDataName(String sqlStr);

	public List loadDefaultDataName(String defaultType);
}
