package com.milatec.plan.bs;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.PlanImportBean;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.server.PresentFormCache;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mappingfiles.plan.PlanImportInterface;

import org.apache.commons.beanutils.BeanUtils;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {

	// 增加数据权限
	private IDataRight dataRight;

	private IPlanVoucherDAO planVoucherDAO;
	private IBaseBusiness planBaseBusiness;
    private IBillTypeServices billTypeService;
    private IDictionary dictionary;

	private GeneralDAO generalDAO;
	 private IPlanNormalBusiness planNormalBusiness;
	 private IComparisonListManager comparsionManager;
	
	public void saveImportPlanData(List xmlList, XMLData defaultData,PlanImportBean bean) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String cp_code =bean .getCp_code();
		CurrentUser user = bean.getUser();
		String[] relationCodes = bean.getRelationCodes();
		
		List list=new ArrayList();
		if(PresentFormCache.cacheRelationForImportPlan.size()==0){
			planNormalBusiness.createRelationCache(relationCodes);
		}
		int n=xmlList.size();
		for(int i=0;i<n;i++){
			XMLData data=(XMLData)xmlList.get(i);
			PlanImportInterface planInterface = new PlanImportInterface();
			PlatformTools.populate(planInterface, data);
			planInterface = (PlanImportInterface) comparsionManager.convertInDTOWithComparison(planInterface, cp_code, user);
			
			// 根据要素值代码从要素关系中找到要素值,并赋值
			for (int j = 0; j < relationCodes.length; j++) {
				// 从缓存中找到要素关联
				XMLData relationXml = (XMLData) PresentFormCache.cacheRelationForImportPlan.get(relationCodes[j]);
				String pri_ele_code = (String) relationXml.get("pri_ele_code");
				String key = BeanUtils.getProperty(planInterface, new StringBuffer().append(pri_ele_code).append("_code").toString());
				Object relaObj = relationXml.get(key);
				// 取要素值对应的次要要素信息
				if (relaObj != null) {
					XMLData relaData = new XMLData();
					// 关联信息可能是单条记录，也可能是多条记录的列表，多条时合并
					if (relaObj instanceof XMLData) {
						relaData = (XMLData) relationXml.get(key);
					} else {
						List relaList = (List) relaObj;
						for (int a = 0; a < relaList.size(); a++) {
							XMLData currData = (XMLData) relaList.get(a);
							relaData.putAll(currData);
						}
					}
					PlatformTools.populate(planInterface, relaData);
					relationXml = null;
				}
			}
			PlatformTools.populate(planInterface, defaultData);
			data=null;
			// 自动产生ID主键
			String newid=UUIDRandom.generateServer();
			planInterface.setId(newid );
			planInterface.setSet_month(new Integer(DateHandler
					.getCurrentMonth()));
			list.add(planInterface);
		}
		
		generalDAO.saveOrUpdateAll(list);
	}

	/**
	 * 建立要素中要素值的关系放入缓存 
	 */
	public void createRelationCache(String []relationCodes){

		String sql = "select * from plan_sys_relation_manager where relation_code = ?";
		String detailSql = "select * from plan_sys_relations where relation_id = ?";
		for (int i = 0; i < relationCodes.length; i++) {
			String relation_code = relationCodes[i];
			// 从关系管理表中找到要素关系定义
			List xmlList = generalDAO.findBySql(sql, new Object[] { relation_code });
			if (null == xmlList || xmlList.size() == 0) {
				continue;
			}
			XMLData relationXml = (XMLData) xmlList.get(0);
			XMLData relationData = new XMLData();
			PresentFormCache.cacheRelationForImportPlan.put(relation_code, relationData);
			String pri_code = ((String) relationXml.get("pri_ele_code")).toLowerCase();
			String sec_code = ((String) relationXml.get("sec_ele_code")).toLowerCase();
			relationData.put("pri_ele_code", pri_code);
			relationData.put("sec_ele_code", sec_code);
			
			List detailList = generalDAO.findBySql(detailSql, new Object[] { relationXml.get("relation_id")});
			if(null==detailList||detailList.size()==0){
				throw new RuntimeException("根据要素关联关系ID "+relationXml.get("relation_id")+"无法取得要素关联!");
			}
			int n=detailList.size();
			for(int j=0;j<n;j++){
				XMLData xml=(XMLData)detailList.get(j);
				XMLData eleXml=new XMLData();
				eleXml.put(new StringBuffer().append(sec_code).append("_id").toString(), xml.get("sec_ele_value_id"));
				eleXml.put(new StringBuffer().append(sec_code).append("_code").toString(), xml.get("sec_ele_value_code"));
				eleXml.put(new StringBuffer().append(sec_code).append("_name").toString(), xml.get("sec_ele_value_name"));
				
				relationData.put(xml.get("pri_ele_value"), eleXml);
			}
		}
	}
	
    public void doCreateGrantPlanVoucherByImportData(CurrentUser user, PlanImportBean bean) throws Exception {
        // 自动生成
        String dataRight = getDataRightByUser(user, "e");
        String checkSql = new StringBuffer().append("select * from  plan_import_interface e ").append(
                "where e.is_flag = 1 ").append(dataRight).toString();
        List xmlList = generalDAO.findBySql(checkSql);
        if (null == xmlList || xmlList.size() == 0) {
            return;
        }
        List signList = new ArrayList();
        List importList = new ArrayList();
        int n = xmlList.size();
        for (int i = 0; i < n; i++) {
            XMLData data = (XMLData) xmlList.get(i);
            PlanImportInterface importPlan = new PlanImportInterface();
            PlatformTools.populate(importPlan, data);
            importPlan.setIs_flag(2);
            importList.add(importPlan);

            String pl_code = "001";
            String billtype_code = user.getBilltype_code();
            String coa_id = billTypeService.getBillTypeByCode(billtype_code).getCoa_id();

            PlanVoucherDTO planVoucherDTO = new PlanVoucherDTO();
            signList.add(planVoucherDTO);
            PlatformTools.populate(planVoucherDTO, data);
            String now = DateHandler.getDateFromNow(0);
            planVoucherDTO.setCreate_user(user.getUserId());
            // 区划代码
            planVoucherDTO.setRg_code(user.getRg_code());
            planVoucherDTO.setCreate_date(now);
            planVoucherDTO.setBal_version(1);
            // 计划金额的原始金额，建议金额
            BigDecimal money = new BigDecimal(new StringBuffer().append(data.get("plan_money"))
                    .append("").toString());
            planVoucherDTO.setInput_money(money);// 原始金额
            planVoucherDTO.setAdvice_money(money);// 建议金额
            planVoucherDTO.setPlan_money(money);
            planVoucherDTO.setRemark(bean.getPlan_remark());// 添加备注

            planVoucherDTO.setPl_code(pl_code);
            planVoucherDTO.setOrigin_model(2);
            // 生成单号
            String vou_no = "";
            try {
                vou_no = billTypeService.getBillNo(billtype_code, planVoucherDTO.mapping());
            } catch (Exception e) {
                throw new BaseException("生成单号规则出错");
            }
            planVoucherDTO.setCoa_id(coa_id);
            planVoucherDTO.setVoucher_no(vou_no);
            planVoucherDTO.setBilltype_code(billtype_code);
            planVoucherDTO.setSet_year(user.getSetYear());
            planVoucherDTO.setSet_month(DateHandler.getCurrentMonth());
            // 根据预算单位取单位零余额账号
            String en_code = planVoucherDTO.getEn_code();
            List bapList = dictionary.findEleValues("bap", null, null,
                    false, "", new HashMap(), new StringBuffer(
                    "  and account_type =12 and owner_code ='")
                    .append(en_code == null ? null : en_code.replace("'", "''")).append("'").toString());
            if (null == bapList || bapList.size() == 0) {
                throw new BaseException("根据预算单位无法获得单位零余额账户");
            }
            XMLData bapData = (XMLData) bapList.get(0);
            planVoucherDTO.setBap_id((String) bapData.get("chr_id"));
            planVoucherDTO.setBap_code((String) bapData.get("chr_code"));
            planVoucherDTO.setBap_name((String) bapData.get("chr_name"));
            planVoucherDTO.setPb_id((String) bapData.get("bank_id"));
            planVoucherDTO.setPb_code((String) bapData.get("bank_code"));
            planVoucherDTO.setPb_name((String) bapData.get("bank_name"));
        }
        user.setModuleId(null);
        try {

            List reVoucherList = planBaseBusiness.doWorkFlow(user, "计划录入", signList,
                    true, true);
            if (reVoucherList != null && reVoucherList.size() > 0) {
                try {
                    planVoucherDAO.batchInsert(reVoucherList);
                    generalDAO.saveOrUpdateAll(importList);
                } catch (Exception x) {
                    throw new BaseException("插入计划明细表出错");
                }
            } else {
                throw new BaseException("工作流异常");
            }
        } catch (Exception e) {
            throw new BaseException(e.getMessage());
        }
    }

    public void updatePlanImport(String content, String ID) {
		int flag=0;
		if (content==null) flag=1;
		String upStr="update plan_import_interface set content=?,is_flag=? where id=?";
		generalDAO.executeBySql(upStr, new Object[] { String.valueOf(content), Integer.valueOf(flag), ID });
	}
    
	/**
     * 数据检查，对初始状态(is_flag=0)的导入数据进行预算检查<br/>
     * 在预算视图中检索到的记录置为检查通过(is_flag=1)，重复记录只保留可用金额较大的一条<br/>
     * 检索不到的记录置为 is_flag=-2
     * */
	public void doCheckBudgetForImportData(CurrentUser user, PlanImportBean importBean, WhereObject object) {
		Map idCache = new HashMap();
		List passCheckList = new ArrayList();
		List noPassCheckList = new ArrayList();
		String dataRight = getDataRightByUser(user, object.getAlias());
		StringBuffer idBuffer = new StringBuffer("");
		List deleteIds = new ArrayList();
		
		List result = planVoucherDAO.loadPlanDataBySql(new StringBuffer().append("select * from vw_import_plan_budget ").append(object.getAlias())
				.append(" where 1 = 1 ").append(object.getSpecialSql()).append(dataRight).append(" and is_flag =0 ").toString(), null,
				new PlanImportInterface());
		int n = result.size();
		for (int i = 0; i < n; i++) {
			PlanImportInterface dto = (PlanImportInterface) result.get(i);
			if (idCache.containsKey(dto.getId())) {
				// 如果有重复数据要过滤掉
				PlanImportInterface oldDto = (PlanImportInterface) idCache.get(dto.getId());
				oldDto.setIs_convert(1);
				if (oldDto.getCanuse_money().doubleValue() < dto
						.getCanuse_money().doubleValue()) {
					dto.setIs_convert(1);
					dto.setIs_flag(1);
					idCache.put(dto.getId(), dto);
					passCheckList.remove(oldDto);
					passCheckList.add(dto);
				}
			} else {
				idCache.put(dto.getId(), dto);
				dto.setIs_flag(1);
				// 记录需从原始表中删除的ID
				idBuffer.append("?,");
				deleteIds.add(dto.getId());
				passCheckList.add(dto);
			}
		}
		// 从原始表中删除相应的数据
		if (idBuffer.length() != 0) {
			idBuffer.deleteCharAt(idBuffer.length() - 1);
			String deleteSql = new StringBuffer().append("delete from plan_import_interface where id in(").append(idBuffer).append(")").toString();
			generalDAO.executeBySql(deleteSql, deleteIds.toArray());
		}
		// 保存\更新检查OK的记录
		List sqlList = PlatformTools.generateSql(passCheckList,
				"plan_import_interface");
		for (int i = 0; i < sqlList.size(); i++) {
			List temp = (List) sqlList.get(i);
			String sql = (String) temp.get(0);
			Object[] obj = (Object[]) temp.get(1);
			generalDAO.executeBySql(sql, obj);
		}

		// 保存\更新检查 FAIL 的记录
		noPassCheckList = planVoucherDAO.loadPlanDataBySql(new StringBuffer("select * from plan_import_interface ").append(object.getAlias()).append(" where is_flag = 0 ").append(
				object.getSpecialSql()).append(dataRight).toString(), null, new PlanImportInterface());
		int n1 = noPassCheckList.size();
		for (int i = 0; i < n1; i++) {
			PlanImportInterface dto = (PlanImportInterface) noPassCheckList.get(i);
			dto.setIs_flag(-2);
		}
		generalDAO.saveOrUpdateAll(noPassCheckList);
		idCache.clear();
	}

    /*************************************************************************************************************************************
     * 数据查询，预算检查，数据更新
     ************************************************************************************************************************************/
    private String getBudgetCheckSql(String[] ele_codes, String dataRight, WhereObject object) {
        String sql = "select * from  vw_import_plan_budget";
        WhereObject obj = figureLoadPlanBudgetSql(ele_codes, object);
        sql = new StringBuffer(sql).append(sql).append(obj.getSpecialSql())
                .append("is_flag = 0").append(dataRight).toString();
        return sql;

    }

    private String getDataRightByUser(CurrentUser user, String aliasName) {
        String sql = "";
        try {
            sql = dataRight.getSqlBusiRightByUserNoCCID(user.getUserId(), aliasName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sql;

    }

    private WhereObject figureLoadPlanBudgetSql(String[] ele_codes,
            WhereObject object) {
        StringBuffer buffer = new StringBuffer("");

        for (int i = 0; i < ele_codes.length; i++) {
            // 所有的关联
            buffer.append(new StringBuffer().append(" and a.").append(ele_codes[i]).append(
                    "_code = b.").append(ele_codes[i]).append(" ").toString());
        }
        object.setSpecialSql(new StringBuffer().append(object.toString()).append(
                buffer.toString()).toString());
        return object;
    }

    private String getBudgetCheckSql(PlanImportBean importBean, String dataRightSql) {
        String sql = "";
        return sql;
    }

	public IComparisonListManager getComparsionManager() {
		return comparsionManager;
	}

	public void setComparsionManager(IComparisonListManager comparsionManager) {
		this.comparsionManager = comparsionManager;
	}

	public int deletePlanImport(String ID) {
		if (ID == null) {
			return 0;
		}
		List ids = splitIdList(ID);
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < ids.size(); i++) {
			marks.append(i == 0 ? "?" : ",?");
		}
		String delStr="delete plan_import_interface where id in ("+marks+")";
	    int ret=generalDAO.executeBySql(delStr, ids.toArray());
		return ret;
	}

	private static List splitIdList(String ids) {
		List values = new ArrayList();
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			String v = parts[i].trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			values.add(v);
		}
		return values;
	}
	
}
