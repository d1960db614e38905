/*
 * Lets the user edit a three-level tree of modes, their periods and the months in each period, and
 * keeps every change in memory until the save button writes it. loadTree builds a
 * DefaultMutableTreeNode tree from treeBussiness, and each node carries an XMLData row marked
 * clean. The three JLists show the root's children, the selected mode's children and the selected
 * period's children, matched by index. Add handlers append toBeAdded nodes with generated ids and
 * codes, and delete handlers detach nodes into deleteList. Saving first deletes every row under
 * the queued nodes, then sends the toBeAdded rows that searchForUpdate finds; the sync button
 * drops all unsaved edits and reloads.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanTreeStructureBusiness;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 *   	          	编制方式管理界面
 *                  界面上有三个list，分别用来显示编制方式、编制期间和月份。
 *                  可以完成这三种列表项的增加，删除操作，本界面中，所有对编制方式，编制期间和月份的操作均在内存中完成，
 *                  点击保存按钮后，操作保存到数据库的操作才进行。若用户直接退出不保存，则库表内容不致被修改。
 *                  可以看出，在本模块中，查询完成时list议即可显示，新增时编制方式新增按钮直接对编制方式的list进行添加，
 *                  编制期间的新增按钮也只可在选中list中的编制方式项后才可进行。
 */
public class PLPresentFormManagePanel extends FModulePanel {
	static final long serialVersionUID = 1234567890L;
	/**
	 * Guide text area that showUserGuide overwrites; it is created in selectedPanel, so
	 * showUserGuide can only run after initize.
	 */
	private com.milatec.pf.control.FTextArea inforArea;

	/**
	 * Passed to saveSubTree with each batch of new rows.
	 */
	private CurrentUser user = CurrentUser.getInstance();
	private IPlanTreeStructureBusiness treeBussiness;
	{ treeBussiness = BusinessFactory.getPlanTreeStructureBusiness(); }
	/**
	 * Holds the most recently added mode node; the mode add handler replaces it each time.
	 */
	private DefaultMutableTreeNode newNode = null;	// 新增树
	/**
	 * Nodes detached from the tree at any level, kept until save expands each into its subtree
	 * rows for deletion; save and sync both empty it.
	 */
	private List deleteList = new ArrayList();		// 删除编制方式方法集合
	/**
	 * Set by mode selection or by adding a mode, and reset to null by deleting a mode or by sync;
	 * the period and month handlers refuse to act while it is null.
	 */
	private DefaultMutableTreeNode currentSelectedNode1 = null;			// 当前被点中的编制方式结点
	/**
	 * Set by period selection, and reset to null whenever the mode selection changes, a period is
	 * deleted or sync runs.
	 */
	private DefaultMutableTreeNode currentSelectedNode2 = null;			// 当前被点中的编制期间结点
	/**
	 * Its user object is a plain String rather than XMLData, which is why searchForUpdate skips it
	 * by identity; its child order must match presentFormList.
	 */
	private   DefaultMutableTreeNode root;					// 树的根结点
	/**
	 * Mode rows in load order, rebuilt by every loadTree() call and used only to refill
	 * presentModel.
	 */
	private  List presentList = new ArrayList();			// 存放编制方式结点的list
	private  DefaultListModel presentModel;				// 编制方式list的model
	private  JList presentFormList;							// 编制方式列表
	private JList periodList;   							// 编制期间列表
	private  JList monthList;							// 月份列表
	private DefaultListModel monthModel;					// 月份列表的model
	/**
	 * Both are replaced by MonthSelectDialog each time it opens; the month add handler reads
	 * leftMonthList after the dialog closes.
	 */
	private DefaultListModel leftMonthModel;
	JList leftMonthList;
	/**
	 * Created lazily by getSaveBtn, so the listener is attached only once.
	 */
	private com.milatec.pf.control.FButton savebtn;

	public PLPresentFormManagePanel() {
	    // Logs the concrete class name at error level when the panel is constructed.
	    LogClient.error("当前调用panel："+this.getClass().toString());
	}

	/**
	 * The tree must be loaded first, because drawPresentFormPanel fills the mode list from
	 * presentList, which loadTree fills. The single model created here becomes the period list's
	 * model and is also refilled by the mode selection listener.
	 */
	public void initize(){
		 root = loadTree(); 
		 setLayout(new java.awt.BorderLayout());
         DefaultListModel  model = new DefaultListModel();
         selectedPanel(this,model);
	}
	
	/**
	 * 显示本panel
	 * @param panel 要显示panel的面板
	 * @param model 表项list的model
	 */
	private void selectedPanel(JPanel panel,DefaultListModel model) {
		inforArea = new FTextArea();
		inforArea.setValue("     您现在可以对已有编制方式进行查看,修改或删除操作,您也可以新增一个编制方式。操作时可以直接在编制方式列表选择一个已有的编制方式进行查看或修改操作，或是直接点击“新增”按钮增加编制方式。");
		inforArea.setPreferredSize(new  java.awt.Dimension(800,80));
		inforArea.setEnabled(false);
		inforArea.setProportion(0);
		
		javax.swing.JPanel inforPanel = new javax.swing.JPanel();
		inforPanel.setBorder(new TitledBorder(null,"信息:",0,0,new Font(null,0,15),null));
		inforPanel.setLayout(new java.awt.BorderLayout());	
		inforPanel.add(inforArea,java.awt.BorderLayout.CENTER);

		 JPanel selectPanel = new javax.swing.JPanel();
         // Null layout: the three column panels are placed by the setBounds calls at the end of
         // this method.
         selectPanel.setLayout(null);			// 选择面板
         selectPanel.setBorder(new TitledBorder(null,"编制方式管理列表:",0,0,new Font(null,0,15),null));
         
         com.milatec.pf.control.FButton reloadData = new com.milatec.pf.control.FButton();
         reloadData.setTitle("同步");
  
		JPanel btnPanel = new JPanel();
		btnPanel.add(getSaveBtn());
		btnPanel.add(reloadData);
		btnPanel.setPreferredSize(new Dimension(800, 40));
		
		// Sync handler: rebuilds everything from the database and drops every unsaved addition and
		// queued deletion.
		reloadData.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
                showUserGuide("  您刚刚点击了“同步”按钮，这使得当前界面显示数据与数据库中数据的最新状态相一致。同时可以使配置即时生效。");
				// Renewing the cache before loadTree makes the reload read current data instead of
				// cached rows.
				treeBussiness.renewCache();	// 关键的一步：renew cache 			
				// Replacing root discards the in-memory tree with all its toBeAdded nodes, so
				// clearing deleteList and both selections keeps the state consistent with the new
				// tree.
				root=loadTree();
				deleteList.clear();
				currentSelectedNode1 = null;
				currentSelectedNode2 = null;
				// Refilled from presentList, which the loadTree call above has just rebuilt.
				presentModel.removeAllElements();
				int n = presentList.size();
				for (int i = 0; i < n; i++) {
					XMLData data =(XMLData)presentList.get(i);
					presentModel.addElement(data.getSubObject("chr_name").toString());
				}
                ((DefaultListModel)periodList.getModel()).removeAllElements();
                ((DefaultListModel)monthList.getModel()).removeAllElements();
                periodList.validate();
                monthList.validate();
				validate();

			}			
		});
		
		// 将各部分置入主panel中
		panel.add(inforPanel, BorderLayout.NORTH);
		panel.add(selectPanel, BorderLayout.CENTER);
		panel.add(btnPanel, BorderLayout.SOUTH);
		
		// The same model goes to the period panel, so the mode selection listener fills the period
		// list through it.
		JPanel pfPanel = drawPresentFormPanel(model);	// 画编制方式面板
		JPanel pPanel = drawPeriodPanel( model );		// 画编制期间面板
		JPanel mPanel = drawMonthPanel();				// 画月份列表
		// 将各部分加入选择面板中		
		selectPanel.add(pfPanel);
		selectPanel.add(pPanel);
		selectPanel.add(mPanel);
		
		// The columns sit side by side at x = 50, 210 and 380, each 150 wide and 400 high.
		pfPanel.setBounds(50,40,150,400);
		pPanel.setBounds(210,40,150,400);
		mPanel.setBounds(380,40,150,400);
		
	}		

	private com.milatec.pf.control.FButton getSaveBtn(){
		if (savebtn != null) return savebtn;
		
		savebtn = new com.milatec.pf.control.FButton();
		savebtn.setTitle("保存");
		savebtn.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent ev){
				// 确认对话框
				MessageBox mb = new MessageBox("您确定要保存当前所做修改吗？",
						2,3);
				mb.setVisible(true);
				// Only result 1 continues; any other answer leaves the tree and the database
				// untouched.
				if( 1 != mb.getResult() )  return;   // 不为“是”，返回
				
				// Deletions run before the save of new rows, so both steps take effect in one
				// click.
				if(deleteList.size() != 0)
				{
					List DeleteList = new ArrayList();
					int n = deleteList.size();
					for(int i = 0 ; i < n ; i++)
					{
						// Each queued node expands into its own row plus all its descendants; a
						// mode with two periods of one month each yields five rows: mode, period,
						// month, period, month.
						DeleteList.addAll(convertTreeToList( (DefaultMutableTreeNode)deleteList.get(i) ));
					}
					String[] changed = new String[DeleteList.size()];
					int n1 = DeleteList.size();
					for(int i = 0 ; i < n1 ; i++){
						XMLData data = (XMLData) DeleteList.get(i);
						changed[i] = (String) data.getSubObject("chr_id");
					}
					// The ids are sent in the pre-order that convertTreeToList produces.
					treeBussiness.deleteSubTree(changed);
					// Removing a list from itself empties it, so the same nodes are not deleted
					// again by the next save.
					deleteList.removeAll(deleteList);
				}
			
				// Passing false leaves the rows as they are. They are marked clean only after a
				// successful save, so a later save does not collect the same rows again.
				List newList = searchForUpdate(root, false);
				// On failure the rows keep toBeAdded, so the next save collects them again.
				boolean result = treeBussiness.saveSubTree(newList,user);
				if (!result) PlatformTools.showFailDialog("保存失败！");
				if (result) {
					searchForUpdate(root, true);
					// After a successful save the cache is renewed, so later reads see the new
					// rows.
					treeBussiness.renewCache();
					PlatformTools.showSuccessDialog("保存成功！"); 
				}
			}
		});
		return savebtn;
	}
	
	/**
	 * 从数据库中读出树
	 */
	DefaultMutableTreeNode  loadTree()
	{
		// Reads the mode rows and builds a tree under a String-labelled root; each mode's
		// descendants come from the overload below.
		List treeList = treeBussiness.loadTree();
		DefaultMutableTreeNode uniqueNode = new DefaultMutableTreeNode("编制方式");
		// Resetting presentList keeps repeated loads (sync) from appending the same modes twice.
		if(presentList.size()>0)
			presentList = new ArrayList();
		// 尚无编制方式时读出 null
		int n = treeList == null ? 0 : treeList.size();
		for (int i = 0; i < n; i++) {
			XMLData data = (XMLData) treeList.get(i);
			// Only rows whose parent_id equals the constant that new modes also get become
			// top-level modes; deeper rows are reached through loadSons in the recursion.
			if (data.getSubObject("parent_id").toString().equals("ZFXT-BZFS")) {
				presentList.add(data);
				DefaultMutableTreeNode node = loadTree( data );
				// 到目前为止，将编制方式加入root下
				uniqueNode.add(node);
			}
		}
		return uniqueNode;
	}
	
	
	/**
	 * @param root
	 */
	DefaultMutableTreeNode loadTree(XMLData root ) {
		// Builds the subtree for one row by depth-first recursion; a null row gives an empty node.
		if (root == null)
			return new DefaultMutableTreeNode();
		String name = root.getSubObject("chr_name").toString();
		DefaultMutableTreeNode nodeNow = new DefaultMutableTreeNode(
				name);
		// 把已经从数据库读出来的树置为clean状态
		root.put("dirty_mode","clean");
		
		// The node's label String is replaced by the row itself, and every list refill reads
		// chr_name from this row.
		nodeNow.setUserObject(root); // 将Object放入结点中
		// Children are fetched one level per call, so the number of recursion levels equals the
		// depth of the tree under this row.
		List treeList = treeBussiness.loadSons( root);
		if (treeList == null)
			return nodeNow;
		int n = treeList.size();
		for (int i = 0; i < n; i++) {
			// The parameter is reused as the loop variable; this node's row was stored above
			// before the loop started.
			root = (XMLData) treeList.get(i);
			DefaultMutableTreeNode th = loadTree( root);
			if (th != null)
				nodeNow.add(th);
		}
		return nodeNow;
	}
 
	/**
	 * 画编制方式面板，其内部包含一个带滚动条的JList，以及一个在list下面的面板，面板上有“新增”，“删除”按钮。
	 * @param model 编制期间的列表模型
	 */
	private  JPanel drawPresentFormPanel(DefaultListModel model) {
		// 得手动维护模型
		presentModel = new DefaultListModel();
		// The list is filled in presentList order, which is the same order in which loadTree added
		// the modes to root.
		int n = presentList.size();
		for( int i = 0 ; i < n ; i ++)
		{
			XMLData data = (XMLData)presentList.get(i);
			presentModel.addElement(data.getSubObject("chr_name").toString());
		}
		presentFormList = new JList(presentModel); // 建编制方式列表
		JScrollPane scrollPane = new JScrollPane(presentFormList);
		presentFormList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setPreferredSize(new Dimension(70,260));
		presentFormList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// 已构造list，现在找出当前选择的是哪一个结点，将其存入变量中供下面对树的操作用
				if( presentFormList.getSelectedIndex() == -1 ||
				presentFormList.getSelectedIndex() > root.getChildCount())
					return;											// 返回
				// With no modes there is no child to map the index to.
				if (root.getChildCount()==0) return;
					
				// List index i maps to root child i: adding appends to both, and deleting removes
				// the same position from both.
				currentSelectedNode1 = (DefaultMutableTreeNode)root.getChildAt(
					presentFormList.getSelectedIndex());
				
				currentSelectedNode2 = null; // 将当前编制期间节点置空
    			// model is the period list's model, so the old mode's periods disappear before the
    			// new ones are listed.
    			model.removeAllElements();
    			monthModel.removeAllElements();
				// A mode without periods leaves the period list empty and shows no guide text.
				if(currentSelectedNode1.getChildCount()==0)     return;   // 返回
				// 取编制期间名，把名字写入列表中
				int n = currentSelectedNode1.getChildCount();
				for( int i = 0 ; i < n ; i ++)
				{
				    DefaultMutableTreeNode tem = (DefaultMutableTreeNode)currentSelectedNode1.getChildAt(i);
				    XMLData data = (XMLData)tem.getUserObject();
				    model.addElement(data.getSubObject("chr_name").toString());
				
				}
				showUserGuide("您刚刚选中了编制方式“"+presentFormList.getSelectedValue().toString()+"”,现在“编制期间”一栏中显示其下的编制期间，您可以点选其中任一编制期间查看其所包含月份。" );
				
		}});
		
        
		JPanel returnPanel = new JPanel(); 
		// 此panel用于返回
		returnPanel.setLayout(new BoxLayout(returnPanel,BoxLayout.Y_AXIS));
		
		com.milatec.pf.control.FLabel label = new com.milatec.pf.control.FLabel();
		label.setTitle("现有编制方式");
		returnPanel.add(label);
		returnPanel.add(scrollPane);
		
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BoxLayout(btnPanel,BoxLayout.X_AXIS));
		returnPanel.add(btnPanel);
		
		com.milatec.pf.control.FButton addPFButton = new com.milatec.pf.control.FButton();
		addPFButton.setText("新增");
		btnPanel.add(addPFButton);
		
		addPFButton.addActionListener( new ActionListener() {			
			public void actionPerformed(ActionEvent e){											
				// 用对话框输入
				InputDialog dia = new InputDialog(PLPresentFormManagePanel.this,"新增编制方式","请输入新编制方式的名称：");
				// An empty value means the dialog was cancelled or left blank, and nothing
				// changes.
				if( dia != null && !dia.getValue().equals("") ) {
					// 新增的树
					newNode =  new DefaultMutableTreeNode();
					// 取树中下一级第一个结点；尚无编制方式时从空数据建起
					XMLData data = new XMLData();
					// A fresh row with only parent_id is used when there is no mode to copy from.
					data.put("parent_id", "ZFXT-BZFS");
					if (root.getChildCount() > 0) {
						DefaultMutableTreeNode node1 = (DefaultMutableTreeNode)root.getChildAt(0);
						// Cloning the first mode gives the new row that mode's other fields,
						// including its parent_id.
						data = (XMLData)((XMLData)node1.getUserObject()).clone();
					}
					// 新值
					data.put("chr_name", dia.getValue());
					// 设定为新增
					data.put("dirty_mode", "toBeAdded");
					// 需要新的ID
					data.put("chr_id",UUIDRandom.generate());
					// 新增的为第一层
					data.put("level_num", "1");
					// 新增的均非叶结点
					data.put("is_leaf", "0");
					// 需要求出新code，和最后一个兄弟code相同长度
		            String code = "000";
		            // The new code extends the last mode's code; with no modes the start value
		            // "000" gives "001".
		            if (root.getChildCount() > 0) {
		            	DefaultMutableTreeNode joint = 	(DefaultMutableTreeNode)root.getChildAt(root.getChildCount()-1);
		            	XMLData fetch =(XMLData)joint.getUserObject();
		            	code = fetch.getSubObject("chr_code").toString();
		            }
		            //由最后一个兄弟code确定新code，将其+1，前面补0，至其与最后一个兄弟code等长
		            int i = Integer.parseInt(code);
		            i++;
	            	String code1 = ""+i;
	                int k = code1.length(); 
	            	int n = code.length();
	                for( ; k < n ; k ++)
	                	code1 = "0"+code1;
		            
					data.put("chr_code", code1);
					newNode.setUserObject(data);
					// Appended at the end of both root and the list, which keeps the index mapping
					// used by the selection listener.
					root.add(newNode); // 把新编制方式结点加入root中
					presentModel.addElement(dia.getValue());
                  	currentSelectedNode1 = newNode;					
    				// Selecting the new row fires the selection listener, which sets
    				// currentSelectedNode1 again and clears the period and month lists.
    				presentFormList.setSelectedIndex( root.getChildCount() - 1);
					
    				showUserGuide("  您刚刚已成功添加了新编制方式“" + dia.getValue() + "”。"+
	                "选中该编制方式，您可以为新的编制方式添加编制期间。");
					dia.dispose();
				}					
			}	
		});
		
		com.milatec.pf.control.FButton deletePFButton = new com.milatec.pf.control.FButton();
		deletePFButton.setText("删除");
		btnPanel.add(deletePFButton);
		
		deletePFButton.addActionListener( new ActionListener() {			
			public void actionPerformed(ActionEvent e){											
				// Nothing selected: the user is told to pick a mode first.
				if( presentFormList.getSelectedIndex() == -1)
				{	PlatformTools.showFailDialog("请先选择好要删除的编制方式。");
					showUserGuide("  在使用编制方式删除按钮前，请先在“当前编制方式”列表中选择好要删除的编制方式。");
					return;
				}
				 MessageBox box = new MessageBox("确定将选中的编制方式“"+presentFormList.getSelectedValue()+"”删除吗？",
										2, 3);
		           box.setVisible(true);
		           // Only result 1 goes on to delete.
		           if( 1 != box.getResult() )
		              return; // 不为“确定”则返回
		           // The node is queued before it is detached; its whole subtree is deleted from
		           // the database at save.
		           deleteList.add(currentSelectedNode1);
		           root.remove(currentSelectedNode1);
		           currentSelectedNode1 = null;
		           
		           // 将选择面板中的内容清空
		           model.removeAllElements();
		           
		           currentSelectedNode2 = null; // 将当前编制期间节点置空
		           monthModel.removeAllElements();
		           
		            // The index is read before clearSelection, because after clearing,
		            // getSelectedIndex returns -1.
		            int index = presentFormList.getSelectedIndex();
		           presentFormList.clearSelection();
		           // Removes from the list the same position the node had under root, so the two
		           // stay aligned.
		           presentModel.removeElementAt(index);
		           
		           showUserGuide("\t\t\t您已成功删除一条编制方式。");
			}	
		});
		return returnPanel;
	}
		

	
	/**
	 * 画编制期间面板，其内部包含一个带滚动条的JList，以及一个在list下面的面板，面板上有“新增”，“删除”按钮。
	 * @param model 期间列表
	 * @return 画好的panel
	 */
	private  JPanel drawPeriodPanel(DefaultListModel model) { 
		// The model comes from initize and is shared with the mode selection listener, which
		// refills it.
		periodList = new JList(model); // 建编制期间列表
		JScrollPane scrollPane1 = new JScrollPane(periodList);
		periodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane1.setPreferredSize(new Dimension(60,260));
		periodList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				   try {
				    // 当前被选中的编制期间的位置
					int index = periodList.getSelectedIndex();
					// An index beyond the selected mode's children is ignored; if no mode is
					// selected, the resulting exception is caught below.
					if( 0 > index || index >= currentSelectedNode1.getChildCount()) return ;
					// 取得编制期间的结点，赋为currentSelectedNode2
					currentSelectedNode2 = (DefaultMutableTreeNode)currentSelectedNode1.getChildAt(index);					
					monthModel.removeAllElements();	
					// 把该期间下的月份名写入月份列表中
					int n = currentSelectedNode2.getChildCount();
					for( int i = 0 ; i < n ; i ++)
					{
						DefaultMutableTreeNode tem = (DefaultMutableTreeNode)currentSelectedNode2.getChildAt(i);
						XMLData data = (XMLData)tem.getUserObject();
						monthModel.addElement(data.getSubObject("chr_name").toString());
					}
				    }catch(Exception er){
				    	// Any exception thrown while switching periods is reported with a fail
				    	// dialog instead of propagating.
				    	PlatformTools.showFailDialog("绘制编制期间管理面板时出现一个错误.");
				    }
		}});
		
    	JPanel returnPanel = new JPanel();
		returnPanel.setLayout(new BoxLayout(returnPanel,BoxLayout.Y_AXIS));
		
		com.milatec.pf.control.FLabel label = new com.milatec.pf.control.FLabel();
		label.setTitle("编制期间");
		returnPanel.add(label);
		returnPanel.add(scrollPane1);
				
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BoxLayout(btnPanel,BoxLayout.X_AXIS));
		returnPanel.add(btnPanel);
		
		com.milatec.pf.control.FButton addPButton = new com.milatec.pf.control.FButton();
		addPButton.setText("新增");
		addPButton.setPreferredSize(new Dimension(70,20));
		btnPanel.add(addPButton);
		
		addPButton.addActionListener( new ActionListener() {			
			public void actionPerformed(ActionEvent e){	
				// A period needs a parent mode, so it cannot be added without a selected mode.
				if( currentSelectedNode1 == null )
				{					
					showUserGuide("若想增加编制期间，首先应该选择其属于的编制方式。" );
					PlatformTools.showFailDialog("请先选择编制方式");
					return;
				}
				 showUserGuide("您点击了编制期间新增按钮，现请在对话框中填入新的编制期间名称。");
                // 用对话框输入
				InputDialog dia = new InputDialog(PLPresentFormManagePanel.this,"新增编制期间","请录入新编制期间名称：");
				if( dia != null && !dia.getValue().equals("")  ) {
					// 新增的结点
					DefaultMutableTreeNode node =  new DefaultMutableTreeNode();
					// The new period is cloned from the first period of the first mode. When the
					// first mode has no period, the selected mode is cloned instead.
					DefaultMutableTreeNode nodew = root.getChildAt(0).getChildCount() > 0
						? (DefaultMutableTreeNode)root.getChildAt(0).getChildAt(0) : currentSelectedNode1;
					// The clone keeps the template row unchanged; only the copy's fields are
					// overwritten below.
					XMLData data =(XMLData)nodew.getUserObject();
					data=(XMLData)data.clone();
					// 新值
					data.put("chr_name", dia.getValue());
					// 设定为新增
					data.put("dirty_mode", "toBeAdded");
					// 需要新的ID
					data.put("chr_id",UUIDRandom.generate());
					// 新增的为第二层
					data.put("level_num", "2");
					// 新增的均非叶结点
					data.put("is_leaf", "0");
					String code;
					// 需要求出新code，和最后一个兄弟code相同长度
		            if(currentSelectedNode1.getChildCount() == 0)
		            {
		            	XMLData xmldata = (XMLData)currentSelectedNode1.getUserObject();
		            	code = xmldata.getSubObject("chr_code").toString()+"001";		 
		            }
					else {
						DefaultMutableTreeNode tem = (DefaultMutableTreeNode)currentSelectedNode1.getChildAt(currentSelectedNode1.getChildCount()-1);
						XMLData xmldata = (XMLData)tem.getUserObject();
						code = xmldata.getSubObject("chr_code").toString();
						//由最后一个兄弟code确定新code，将其+1，前面补0，至其与最后一个兄弟code等长
						int i = Integer.parseInt(code);
						int	length = code.length();
						i++;
						code = "00000000"+i;
						code = code.substring(code.length()-length,code.length());
				    }
					
					
					data.put("chr_code", code);
					// 父结点为当前的编制方式
					XMLData fa = (XMLData)currentSelectedNode1.getUserObject();
					// The parent must be set here because the cloned template may belong to
					// another mode.
					data.put("parent_id", (String)fa.getSubObject("chr_id"));
				
					node.setUserObject(data);
					// 将结点放到其父结点
					model.addElement(dia.getValue());
					currentSelectedNode1.add(node); // 将这个新数据结点加入当前编制方式下
					// Selecting the new entry fires the period listener, which makes it
					// currentSelectedNode2 and clears the month list.
					periodList.setSelectedIndex(currentSelectedNode1.getChildCount()-1);
					showUserGuide("  您刚才新增编制期间“" + dia.getValue() +"”,现在您可以选中该编制期间,在“月份”一栏将显示其包含的月份。点击“新增”按钮可以定义其所包含的月份.");
				}					
			}	
		});
		
		com.milatec.pf.control.FButton deletePButton = new com.milatec.pf.control.FButton();
		deletePButton.setText("删除");
		btnPanel.add(deletePButton);
		
		deletePButton.addActionListener( new ActionListener() {			
			public void actionPerformed(ActionEvent er){											
				// Only acts when a period is selected; otherwise a fail dialog is shown.
				if( currentSelectedNode2 != null ) {					
		           deleteList.add(currentSelectedNode2);
		           // 将编制于左面的结点取出
		           currentSelectedNode1.remove(currentSelectedNode2);
		           currentSelectedNode2 = null;
		           monthModel.removeAllElements();
		       // The selected list index is the position the removed node had under the mode.
		       int index = periodList.getSelectedIndex();
				periodList.clearSelection();
				DefaultListModel model =(DefaultListModel) periodList.getModel();
				model.removeElementAt(index);
				}else PlatformTools.showFailDialog("请先选择要删除的编制期间。");
			}});
        return returnPanel;
	}
	
	
	/**
	 * 画月份面板，其内部包含一个带滚动条的JList，以及一个在list下面的面板，面板上有“新增”，“删除”按钮。
	 */
	private  JPanel drawMonthPanel() {
		// monthModel is created here, after the listeners that use it were registered; those
		// listeners only run on later user events.
		monthModel = new DefaultListModel();
		monthList = new JList(monthModel);
		// 加入面板等着画
		JScrollPane scrollPane3 = new JScrollPane(monthList);
		scrollPane3.setPreferredSize(new Dimension(30,260));
			
    	JPanel returnPanel = new JPanel();
		returnPanel.setLayout(new BoxLayout(returnPanel,BoxLayout.Y_AXIS));

		com.milatec.pf.control.FLabel label = new com.milatec.pf.control.FLabel();
		label.setTitle("月份");
		returnPanel.add(label);
		returnPanel.add(scrollPane3);
	
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BoxLayout(btnPanel,BoxLayout.X_AXIS));
		returnPanel.add(btnPanel);
		
		com.milatec.pf.control.FButton addMonthButton = new com.milatec.pf.control.FButton();
		addMonthButton.setText("新增");	
		btnPanel.add(addMonthButton);
		
		addMonthButton.addActionListener(   // 调一个对话框得本期间所含月份，把它们加入当前结点list中。
			new ActionListener() {
			public void actionPerformed(ActionEvent event){
				// Months hang under a period, so both a mode and a period must be selected.
				if( null==currentSelectedNode1) {
					PlatformTools.showFailDialog("请先选择好编制方式和编制期间。");
					return;			
				}				
		        if( null==currentSelectedNode2) {
					PlatformTools.showFailDialog("请先选择好编制期间。");
					return;			
				}			
				
				// The dialog is modal, so the constructor returns only after the user closes it.
				MonthSelectDialog dia = new MonthSelectDialog(PLPresentFormManagePanel.this);
				showUserGuide("  弹出的对话框中可以选择您要添加的月份。");
				Object[] value = dia.getSelectedMonth();
				// null means the dialog was cancelled or closed; an empty array means OK was
				// pressed with nothing selected.
				if (value == null){
					return;
				}
					
				if( value.length == 0) {
					PlatformTools.showFailDialog("请先选择要添加的月份");
				 return;
				}	
				
				// 将结点放到其父结点
				int n = value.length;
                for(int i = 0 ; i < n ; i ++)
				{
					DefaultMutableTreeNode temNode = new DefaultMutableTreeNode();
					
				   // 取得到它左边的结点上的XMLData对象
				   XMLData data =(XMLData)currentSelectedNode2.getUserObject();
				   data=(XMLData)data.clone();
				   // 设定真正名字
				    data.put("chr_name",value[i]);
				   // 设定为新增
				   data.put("dirty_mode", "toBeAdded");
                   // 是第3层结点
				   data.put("level_num", "3");
				   // 需要新的ID
				   data.put("chr_id",UUIDRandom.generate());
				   // 叶结点
				   data.put("is_leaf", "1");
				   // 需要求出新code，得到了月份名，用getCodeByName可得到其序号，加父结点code即得结果
		        	XMLData xmldata = (XMLData)currentSelectedNode2.getUserObject();
		        	// Month code is the period code plus the month's three-digit number, e.g.
		        	// "003001" and the fifth month give "003001005".
		        	String code = (String)(xmldata.getSubObject("chr_code").toString()
		        	       			+ getCodeByName((String)value[i]));
					data.put("chr_code", code);
				   // 父结点id
				   XMLData fa = (XMLData)currentSelectedNode2.getUserObject();
				   // The parent_id is set to the period's chr_id so the row hangs under that
				   // period.
				   data.put("parent_id", (String)(fa.getSubObject("chr_id")));
					temNode.setUserObject(data);
					
					// Months are appended in the dialog's selection order, not sorted among
					// existing months.
					currentSelectedNode2.add(temNode);
				}
				
                // The list entries come from the dialog's own list selection, the same values
                // returned by getSelectedMonth, added after the names already shown.
                Object[] object = leftMonthList.getSelectedValues();
                int n1 = object.length;
                for(int i = 0 ; i < n1 ; i ++)
                {
                	monthModel.addElement(object[i]);
                }
                dia.dispose();
                showUserGuide("  数据已经成功添加，但是如果想保存您所做的修改，在退出页面前必须点击“保存”按钮来保存所做的修改。");
			}
			});
				
		com.milatec.pf.control.FButton deleteMonthButton = new com.milatec.pf.control.FButton();
		deleteMonthButton.setText("删除");
		btnPanel.add(deleteMonthButton);
		deleteMonthButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent  ee)
			{
				// Months are removed from the tree and from the list, and the tree nodes are
				// queued for deletion.
				if (monthList.getSelectedIndex() != -1 )  {
				int[] remove = monthList.getSelectedIndices();
				int n = remove.length;
				// Removing from the highest index down keeps lower indices valid; for {1,3}, child
				// 3 goes first and child 1 is still in place.
				for(int i = n - 1 ; i >= 0 ; i--)
				{
					// Queued before removal so save deletes the month's row.
					deleteList.add(currentSelectedNode2.getChildAt(remove[i]));
                    currentSelectedNode2.remove(remove[i]);
				}
                Object[] object = monthList.getSelectedValues();
                int n1 = object.length;
                for(int i = 0 ; i < n1 ; i ++)
	                	{
	                	// Removal by value works because a period never lists the same month name
	                	// twice: leftMonths hides names the period already has.
	                	monthModel.removeElement(object[i]);
	                	}
            }else PlatformTools.showFailDialog("请先选择好要调整月份的编制方式和期间，再选择要删除的月份");
            return ;
           }
		});
			
		return returnPanel;
	}
	
	
	/**
	 * Modal one-field text input dialog; the caller reads the result through getValue after the
	 * constructor returns.
	 */
	static class InputDialog extends FDialog {
		
		com.milatec.pf.control.FTextField input = new com.milatec.pf.control.FTextField(); // 输入框		
		String value = "";
		
		/**
		 * 需要填入的内容 。有两属性：对话框名称，要填的 （如，录入名：）
		 */
		InputDialog(PLPresentFormManagePanel owner,String diaName,String inputFieldName) {
			// Modal, so setVisible at the end of the constructor blocks until dispose, and
			// getValue called right after construction returns the final input.
			super(com.milatec.pf.util.Global.mainFrame);			
			this.setModal(true);
			this.setTitle(diaName);
			this.setSize(400,120);
			
			com.milatec.pf.control.FButton btnOK = new com.milatec.pf.control.FButton();
			com.milatec.pf.control.FButton btnCancel = new com.milatec.pf.control.FButton();
			btnOK.setTitle("确定");
			btnCancel.setTitle("取消");
			btnOK.setSelected(true);
			
			input.setPreferredSize(new Dimension(350,40) );
			input.setTitle(inputFieldName);
		 	input.setProportion(0.5f);
			input.setFocus();
			
			btnOK.addActionListener( new ActionListener(){
				// OK with empty input leaves value as "", which callers treat the same as cancel.
				public void actionPerformed(ActionEvent e){if( 0 != input.getValue().length() )
					value = input.getValue();		
					dispose();}				
				});
			btnCancel.addActionListener( new ActionListener(){
				public void actionPerformed(ActionEvent e){
				value = "";
				dispose();}				
			});

			this.getContentPane().setLayout(new BorderLayout());
			JPanel inputPanel = new JPanel();
			inputPanel.add(input);			
			this.getContentPane().add(inputPanel,BorderLayout.CENTER);
					
			// 按钮放在SOUTH上面
			JPanel btnPanel = new JPanel();
		
			btnPanel.add(btnOK);
			btnPanel.add(btnCancel);
			
			this.getContentPane().add(btnPanel,BorderLayout.SOUTH);
			input.setBounds(5,15,250,20);
			
			java.awt.Dimension dim = this.getToolkit().getScreenSize(); // 取屏幕的尺寸
			// Centres the dialog on the screen.
			this.setLocation( ( dim.width - this.getWidth())/2 , ( dim.height - this.getHeight())/2);
			this.setVisible(true); 
		}		

		/**客户程序要通过此方法拿到输入结果 
		 * @return 所输入的名称
		 */
		protected String getValue() {return value;}
		  
	}
	
	/**
	 * Modal month picker that installs its list into the owner's leftMonthModel and leftMonthList
	 * fields.
	 */
	static class MonthSelectDialog extends FDialog {
		Object[] selectedMonth;		
		MonthSelectDialog(PLPresentFormManagePanel owner){
			super(com.milatec.pf.util.Global.mainFrame);			
			this.setModal(true);
			this.setTitle("编制方式月份选择");
			this.setSize(180,330);			
						
			com.milatec.pf.control.FButton btnOK = new com.milatec.pf.control.FButton();
			com.milatec.pf.control.FButton btnCancel = new com.milatec.pf.control.FButton();
			btnOK.setTitle("确定");
			btnCancel.setTitle("取消");
			btnOK.setSelected(true);
			
			btnOK.addActionListener( new ActionListener(){
				public void actionPerformed(ActionEvent e){
				// The selection stays readable in owner.leftMonthList after dispose, which the
				// month add handler relies on.
				selectedMonth = owner.leftMonthList.getSelectedValues();
				dispose();}				
				});
			btnCancel.addActionListener( new ActionListener(){
				// Cancel leaves selectedMonth null, which tells the caller to do nothing.
				public void actionPerformed(ActionEvent e){
				dispose();}				
			});

			owner.leftMonthModel = new DefaultListModel();
			owner.leftMonthList = new JList(owner.leftMonthModel);
			// 放入可选的月份
			List temList = owner.leftMonths();
			int n = temList.size();
			for(int i = 0 ; i < n ; i ++)
			{	owner.leftMonthModel.addElement((String)temList.get(i));
			}
			
			JScrollPane scrollPane4 = new JScrollPane(owner.leftMonthList);
			scrollPane4.setPreferredSize(new Dimension(30,240));
	
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(scrollPane4,BorderLayout.CENTER);
			JPanel btnPanel = new JPanel();
			btnPanel.add(btnOK);
			btnPanel.add(btnCancel);
			this.getContentPane().add(btnPanel,BorderLayout.SOUTH);
			scrollPane4.setBounds(5,5,150,250);
			java.awt.Dimension dim = this.getToolkit().getScreenSize(); // 取屏幕的尺寸			
			this.setLocation( ( dim.width - this.getWidth())/2 , ( dim.height - this.getHeight())/2);
			this.setVisible(true); 
		}
		public  Object[] getSelectedMonth(){return selectedMonth;}
	}
	
	/**
	 * 取得可选的月份 
	 * @return 可选月份的集合
	 */
	private List leftMonths() {
		// Lists the months not yet present under the selected period, in calendar order; with no
		// period selected all twelve are returned.
		List monList = new ArrayList();	
		int[] month = {1,2,3,4,5,6,7,8,9,10,11,12};
        String[] name = {"一月","二月","三月","四月","五月","六月",
        		"七月","八月","九月","十月","十一月","十二月",};
		
		if(currentSelectedNode2 != null)
		{
	        int n = currentSelectedNode2.getChildCount();
	        for(int i = 0 ; i < n ; i ++ )
	        {
	        	DefaultMutableTreeNode node = (DefaultMutableTreeNode)currentSelectedNode2.getChildAt(i);
	        	XMLData monthData = (XMLData)node.getUserObject();	        	
		        for(int x = 0 ; x < 12 ; x++ )
		        {	
			    	// A name already present under the period is blanked so the loop below skips
			    	// it.
			    	if(monthData.getSubObject("chr_name").toString().equals(name[x]))
			     		name[x] = "";
		    	}
			}
		}
        for(int i = 0 ; i < 12 ; i ++)
        {
	        // Example: a period holding the first and third months yields the other ten names,
	        // starting with the second month.
	        if( month[i] != i+1 || name[i].equals("")) continue;
	        monList.add(name[i]);
	    }    
	    return monList;        
	}
		
	/**
	 * Maps a month name to its three-digit number, "001" to "012"; any other name falls through to
	 * the final return.
	 */
	private String getCodeByName(String name)
	{
		 if("一月".equals(name)){
		 	return "001";
		 }else if("二月".equals(name)){
		 	return "002";
		 }else if("三月".equals(name)){
		 	return "003";
		 }else if("四月".equals(name)){
		 	return "004";
		 }else if("五月".equals(name)){
		 	return "005";
		 }else if("六月".equals(name)){
		 	return "006";	
		  }else if("七月".equals(name)){
	 		return "007";	
		  }else if("八月".equals(name)){
	 		return "008";	
		  }else if("九月".equals(name)){
	 		return "009";	
		  }else if("十月".equals(name)){
	 		return "010";	
		  }else if("十一月".equals(name)){
	 		return "011";	
		  }else if("十二月".equals(name)){
	 		return "012";	
		  }
		 return "???";	
	}

	private void saveXMLTreeList(){
		if(newNode == null){
			PlatformTools.showFailDialog("保存树为空，保存失败");
			return;
		}
		List saveList = convertTreeToList(newNode);
		treeBussiness.saveSubTree(saveList,user);
	}
	private void deleteXMLTreeList(){
		if(newNode == null){
			PlatformTools.showFailDialog("删除数据为空，删除失败");
			return;
		}
		List deleteList = convertTreeToList(newNode);
		treeBussiness.saveSubTree(deleteList,user);
	}
	
	/**
	 * 将树中的元素转换成一个列表
	 * @param treeRoot
	 * @return
	 */
	public List convertTreeToList(DefaultMutableTreeNode treeRoot){
		// Pre-order flattening: the node's own user object comes first, then each child's subtree
		// in child order.
		List newList = new ArrayList();		
		newList.add(treeRoot.getUserObject());
		if(treeRoot.getChildCount() == 0)	return newList;
		
		int n = treeRoot.getChildCount();
		for(int i = 0 ; i < n ; i ++){
			newList.addAll(convertTreeToList((DefaultMutableTreeNode)treeRoot.getChildAt(i)));
		}	
		return newList;
	}
	
	/**
	 * 查找从根结点出发，所有状态为toBeAdded的下属结点，并形成一个List返回
	 * @return 状态为toBeAdded结点的List
	 */
	List searchForUpdate(DefaultMutableTreeNode root, boolean markAsClean) {
		
		// Collects, in pre-order, the rows of all nodes below the given node whose dirty_mode is
		// toBeAdded; with markAsClean true it also sets those rows to clean.
		List resultList  =  new ArrayList();
		if (root == null)
			return resultList;
		
		// Leaf case; the panel's root is excluded because its user object is a String, not
		// XMLData.
		if (root.getChildCount()==0 && root!=this.root){
			XMLData data = (XMLData)root.getUserObject();
			if (data.getSubObject("dirty_mode").toString().equals("toBeAdded")) {
				resultList.add(data);
					
				if (markAsClean)
					data.put("dirty_mode","clean");
			}
			return resultList;
		}
			
		// An inner node's own row is checked before its children, so a parent row precedes its
		// descendants in the result.
		if (root!=this.root){
			XMLData data = (XMLData)root.getUserObject();
			if (data.getSubObject("dirty_mode").toString().equals("toBeAdded")) {
				resultList.add(data);
					
				if (markAsClean)
					data.put("dirty_mode","clean");
			}
		}
		
		
		 	// Recursion covers every level; for the panel's root this walks all modes, periods and
		 	// months.
		 	int n = root.getChildCount();
			for (int i = 0;i< n;i++){
				List now = searchForUpdate((DefaultMutableTreeNode) root.getChildAt(i),markAsClean);	
				resultList.addAll(now);
			}
			
			
			return resultList;
	}
	
	/**
	 * @param tipOfGuide 所要显示的提示语句
	 */
	private void showUserGuide(String tipOfGuide)
	{
	    // Replaces the whole guide text instead of appending to it.
	    inforArea.setValue(tipOfGuide);
	}
}
