/*
 * Presents JavaBeans and their nested "details" lists as a tree table. Each node is a DtoNode
 * holding a property map. A List argument yields a root whose map holds only that list under
 * "details", while a single bean is described into the root's map. Children are made on demand by
 * describing each element of a node's details list. Every column reads the map entry named by
 * columnList, and columnName supplies the headers.
 */
package com.milatec.plan.common.ui.treetable;

import com.milatec.plan.common.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class JBeanTreeTableModel extends AbstractTreeTableModel {
    
	private String[] columnList;

	private String[] columnName;

	public static String DETAILS = "details";
    
	
	private JBeanTreeTableModel(Object root) {
		super(root);
	}
	
	public JBeanTreeTableModel(List dto, String[] columnList,String[] columnName) {
		// The root is set after super(null) because DtoNode is an inner class and cannot be
		// created before the outer constructor's super call returns.
		super(null);
		DtoNode dtoroot = new DtoNode();
		dtoroot.addList(dto);
		this.root = dtoroot;
		this.columnList = columnList;
		this.columnName = columnName;
	}

	public JBeanTreeTableModel(Object dto, String[] columnList, String[] columnName) {
		super(null);
		DtoNode dtoroot = new DtoNode(dto);
		this.root = dtoroot;
		this.columnList = columnList;
		this.columnName = columnName;
	}

    public int getColumnCount() {
        if(columnList != null && columnList.length > 0){
        return columnList.length;
        }else{
        	return 0;
        }
    }

    public String getColumnName(int column) {
    	if(columnName != null && columnName.length > column){
    		return columnName[column];
    	}else{
    		return null;
    	}
    }

    public Object getValueAt(Object node, int column) {
    	if(node!=null && columnList != null && columnList.length > column){
    		DtoNode  dtoNode = (DtoNode)node;
    		String name = columnList[column];
            try{
            // PropertyUtils keeps each property's own type, so only String values can be shown;
            // any other type fails the cast and becomes a BaseException. A column index past
            // columnList gives an empty string.
            return (String)dtoNode.getDto().get(name);
            }catch (Exception e) {
            	e.printStackTrace();
            	throw new BaseException();
			}
    	}else{
    		return "";
    	}
        
    }

    public Object getChild(Object parent, int index) {
    	// Each call describes the details again and returns new DtoNode objects, so a child is
    	// never the identical object across calls.
    	List children = getChildren(parent);
    	if(children!=null&&children.size()>index){
    		return children.get(index);
    	}else{
    		return null;
    	}
    }
    
    protected List getChildren(Object node) {
        DtoNode voucherNode = (DtoNode)node;
        return voucherNode.getChildren();
    }

    public int getChildCount(Object parent) {
        if(parent != null){
        	DtoNode dto = (DtoNode)parent;
        	// A missing details entry, or one that is not a List, counts as a leaf.
        	if(dto.getDto().get(DETAILS)==null){
        		return 0;
        	}else{
        		if(dto.getDto().get(DETAILS) instanceof List){
        			List list = (List)dto.getDto().get(DETAILS);
        			return list.size();
        		}else{
        		return 0;
        		}
        	}
        }else{
        	return 0;
        }
    }

	static Class treeTableModelClass;

	static Class objectClass;

	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError, an Error rather than a checked
	 * exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (new NoClassDefFoundError(e.getMessage()));
		}
	}
    
    class DtoNode {
    	private Map dto;
    	
    	private boolean isRoot = false;

    	public DtoNode() {
    		this(new HashMap());
    		// Only this constructor marks the root, whose label is then empty.
    		isRoot = true;
    	}
    	
    	public DtoNode(Map dto) {
    		this.dto = dto;
    	}
    	
    	public DtoNode(Object bean) {
    		Map map = null;
    		try{
    			// Any failure while reading the bean's properties is rethrown as BaseException.
    			map = PropertyUtils.describe(bean);	
    		}catch (Exception e) {
    			throw new BaseException(e);
			}
    		this.dto = map; 		
    	}
    	
    	public List getChildren(){
    		if(dto.get(DETAILS)==null){
    			return null;
    		}else{
    			List list = new ArrayList();
    			List detail = (List) dto.get(DETAILS);
    			try{
    				int n = detail.size();
    				for(int i =0; i <n ; i++){
    					Map map = PropertyUtils.describe(detail.get(i));
    					list.add(new DtoNode(map));
    				}
    				return list;
    			}catch (Exception e) {
					throw new BaseException(e);
				}
    		}
    	}

    	public Map getDto() {
    		return dto;
    	}

    	public void setDto(Map dto) {
    		this.dto = dto;
    	}

    	public void addList(List list) {
    		try{
				 this.dto.put(DETAILS,(Object)list);
			 }catch (Exception e) {
				throw  new BaseException(e); 
			 }
    }
    	
    	public String toString() {
    		if(isRoot){
    			return "";
    		}else{
        		// Non-root nodes are labelled with the value of the first column's property, cast
        		// to String.
        		return (String)this.getDto().get(columnList[0]);
    		}
    	}	
     }

	public String[] getColumnList() {
		return columnList;
	}

	public void setColumnList(String[] columnList) {
		this.columnList = columnList;
	}

	public String[] getColumnName() {
		return columnName;
	}

	public void setColumnName(String[] columnName) {
		this.columnName = columnName;
	}

	public Class getColumnClass(int column) {

		// Column 0 reports the TreeTableModel interface and all others Object; each Class is
		// loaded by name once and cached in the static fields.
		if (column == 0) {
			return treeTableModelClass == null ? (treeTableModelClass = loadClass("com.milatec.plan.common.ui.treetable.TreeTableModel"))
					: treeTableModelClass;
		}

		return objectClass == null ? (objectClass = loadClass("java.lang.Object"))
				: objectClass;

	}

}
