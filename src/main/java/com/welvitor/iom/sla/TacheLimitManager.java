/*
 * Builds nested XML trees from catalog queries (areas, tache catalogs, service catalogs), lists
 * services, and manages SLA time-limit settings through the DAO from FlowLimitDAOFactory. The tree
 * builders share one query client and nest each row under the row whose path code is its prefix up
 * to the last dot. The insert methods first remove area IDs that already have a setting, using
 * getAdd. qryFlowLimit queries limits in batches of at most 40 area IDs.
 */
package com.welvitor.iom.sla;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.StringUtils;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionException;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionRepository;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.sla.dao.FlowLimitDAO;
import com.welvitor.iom.sla.dao.FlowLimitDAOFactory;
import com.welvitor.iom.sla.dto.FlowAlertRuleDto;
import com.welvitor.iom.sla.dto.FlowLimitDto;
import com.welvitor.iom.sla.dto.FlowLimitDtoUpper;
import com.welvitor.iom.sla.dto.TacheAlertRuleDto;
import com.welvitor.iom.sla.dto.TacheLimitDto;
import com.welvitor.iom.tache.dto.TacheDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class TacheLimitManager {
	
	public static final Logger logger = Logger.getLogger(TacheLimitManager.class);
	
	/**
	 * Created once in the constructor and used by every XML builder and by addLimitUpgradeRule to
	 * run named queries and services.
	 */
	private IomCommonServiceClient iomCQS = null ;

	public TacheLimitManager(){
		iomCQS = new IomCommonServiceClient();
	}
	
	// 操作：UOS区域信息
	
	/**
	 * 取得UOS区域信息
	 */
	public String getUOSAreaXML() throws UOSException{
		try{
			QueryResult uosAreaRs = iomCQS.queryService("qryUOSAreaInfo", null, null);			
			HashMap parentNodes = new HashMap();
			Document doc = XMLDom4jUtils.createDocument();
			Element rootNode = doc.addElement(new QName("items"));
			// Rows must arrive with parents before children: a row whose parent path code has not
			// been seen yet is attached to the root instead.
			for(int i=0; i< uosAreaRs.getRecordCount(); i++) {
				int areaId = uosAreaRs.getInt(i,"ID");
				
				String areaCode = uosAreaRs.getString(i,"PATH_CODE");
				// The parent key is the path code minus its last segment, so "1.3.7" looks for
				// "1.3". A code without a dot keeps itself as the key and so lands at the root
				// unless the same code appeared earlier.
				String choiceAreaCode = areaCode;
				if(areaCode.lastIndexOf(".")>=0)
				choiceAreaCode = areaCode.substring(0,areaCode.lastIndexOf(".")); 
				Element rNode = null;
				if(parentNodes.containsKey(choiceAreaCode))
					rNode = XMLDom4jUtils.appendChild((Element)parentNodes.get(choiceAreaCode),"item");
				else
					rNode = XMLDom4jUtils.appendChild(rootNode,"item");
				rNode.addAttribute("id",String.valueOf(areaId));
				rNode.addAttribute("name",uosAreaRs.getString(i,"NAME"));
				rNode.addAttribute("code",uosAreaRs.getString(i,"CODE"));
				rNode.addAttribute("path_code",areaCode);
				// Every area node is registered, so any later row can nest under it.
				parentNodes.put(areaCode,rNode);		
			}	
			return doc.asXML();
		}catch(Exception ex){
			// Any failure is wrapped with code TACHE_ERR004, including a null PATH_CODE that fails
			// at lastIndexOf.
			SLAError a = new SLAError("TACHE_ERR004");
			throw new SLAException(a, ex);
			
		}
	}
	
	// 操作：客户化环节：获取环节目录及相应的目录环节信息
	/**
	 * 取得所有待配置的目录环节信息
	 */
	public String getTacheCatalogWithTacheXML() 
	throws UOSException
	{
		try{
			QueryResult tacheRS = iomCQS.queryService("qryTacheCatalogWithTache", null, null);
			HashMap parentNodes = new HashMap();
			Document doc = XMLDom4jUtils.createDocument();
			Element rootNode = doc.addElement(new QName("items"));
			for(int i=0; i< tacheRS.getRecordCount(); i++) {
				int tacheId = tacheRS.getInt(i,"ID");
				
				String tacheCode = tacheRS.getString(i,"PATH_CODE");
				String choiceTacheCode = tacheCode;
				if(tacheCode.lastIndexOf(".")>=0)
				choiceTacheCode = tacheCode.substring(0,tacheCode.lastIndexOf("."));
				Element rNode = null;
				if(parentNodes.containsKey(choiceTacheCode))
					rNode = XMLDom4jUtils.appendChild((Element)parentNodes.get(choiceTacheCode),"item");
				else
					rNode = XMLDom4jUtils.appendChild(rootNode,"item");
				rNode.addAttribute("id",String.valueOf(tacheId));
				rNode.addAttribute("name",tacheRS.getString(i,"NAME"));
				rNode.addAttribute("flag",tacheRS.getString(i,"FLAG"));//  C - 环节目录, E - 环节配置	
				rNode.addAttribute("TACHE_CODE",tacheRS.getString(i,"TACHE_CODE"));
				rNode.addAttribute("pathName",tacheRS.getString(i,"PATH_NAME"));
				rNode.addAttribute("path_code",tacheCode);// 保存路径code	
				// All rows are registered as possible parents, whatever their FLAG.
				parentNodes.put(tacheCode,rNode);	
			}	
			return doc.asXML();
		}catch(Exception ex){
			SLAError a = new SLAError("TACHE_ERR005");
			throw new SLAException(a, ex);
			
		}
	}

	/**
	 * 取得所有sql为 queryName的 catalog信息
	 */
	public String getCatalogWithEntityXML(String queryName) 
	throws UOSException
	{
		try{
			// The caller's queryName picks the query, which must return ID, NAME, FLAG and
			// PATH_CODE columns.
			QueryResult tacheRS = iomCQS.queryService(queryName, null, null);
			HashMap parentNodes = new HashMap();
			Document doc = XMLDom4jUtils.createDocument();
			Element rootNode = doc.addElement(new QName("items"));
			for(int i=0; i< tacheRS.getRecordCount(); i++) {
				int tacheId = tacheRS.getInt(i,"ID");
				
				String tacheCode = tacheRS.getString(i,"PATH_CODE");
				String choiceTacheCode = tacheCode;
				if(tacheCode.lastIndexOf(".")>=0)
					choiceTacheCode = tacheCode.substring(0,tacheCode.lastIndexOf("."));
				Element rNode = null;
				if(parentNodes.containsKey(choiceTacheCode))
					rNode = XMLDom4jUtils.appendChild((Element)parentNodes.get(choiceTacheCode),"item");
				else
					rNode = XMLDom4jUtils.appendChild(rootNode,"item");
				rNode.addAttribute("id",String.valueOf(tacheId));
				rNode.addAttribute("name",tacheRS.getString(i,"NAME"));
				rNode.addAttribute("flag",tacheRS.getString(i,"FLAG"));//  C - 环节目录, E - 环节配置	
				rNode.addAttribute("path_code",tacheCode);// 保存路径code	
				// 只有目录节点才能作为父节点
				if(tacheRS.getString(i,"FLAG").equalsIgnoreCase("C"))
					parentNodes.put(tacheCode,rNode);	
			}	
			return doc.asXML();
		}catch(Exception ex){
			SLAError a = new SLAError("TACHE_ERR006");
			throw new SLAException(a, ex);
			
		}
	}

	/**
	 * 取得业务目录信息
	 * module: service
	 */
	public String getServiceCatalogXML()
	throws UOSException
	{
		try{
			QueryResult catalogRS = iomCQS.queryService("qryServiceCatalog", null, null);
			HashMap parentNodes = new HashMap();
			Document doc = XMLDom4jUtils.createDocument();
			Element rootNode = doc.addElement(new QName("items"));
			// Every row is marked as a catalog folder ("C", not clicked, with a folder image),
			// unlike the leaf entries from getServiceListXML.
			for (int i = 0; i < catalogRS.getRecordCount(); i++) {
				int catalogId = catalogRS.getInt(i,"ID");
				
				String catalogCode = catalogRS.getString(i,"PATH_CODE");
				String choiceCatalogCode = catalogCode;
				if(catalogCode.lastIndexOf(".")>=0)
					choiceCatalogCode = catalogCode.substring(0,catalogCode.lastIndexOf("."));
					
				Element rNode = null;
				if(parentNodes.containsKey(choiceCatalogCode))
					rNode = XMLDom4jUtils.appendChild((Element)parentNodes.get(choiceCatalogCode),"item");
				else
					rNode = XMLDom4jUtils.appendChild(rootNode,"item");
						
				rNode.addAttribute("id",String.valueOf(catalogId));
				rNode.addAttribute("name",catalogRS.getString(i,"NAME"));
				rNode.addAttribute("path_code",catalogCode);
				rNode.addAttribute("isClick","0");
				rNode.addAttribute("flag","C");
				rNode.addAttribute("IMG_SRC","../images/folder.gif");
				parentNodes.put(catalogCode,rNode);
			}
			return doc.asXML();			
		} catch(Exception ex){
			// This uses the same error code as getCatalogWithEntityXML.
			SLAError a = new SLAError("TACHE_ERR006");
			throw new SLAException(a, ex);
			
		}
	}

	/**
	 * 获取服务列表
	 */
	public String getServiceListXML(int catalogId) throws UOSException {
		int i;
		ArrayList paramList = new ArrayList();
		Param.addParam(paramList, "CATALOG_ID", catalogId);		
		// No try block here, so query failures reach the caller unwrapped.
		QueryResult serviceRS = iomCQS.queryService("qryServiceByCatalogID",Param.toArray(paramList), null);

		Document doc = XMLDom4jUtils.createDocument();
		Element rootNode = doc.addElement(new QName("items"));
		// Returns null rather than an empty items document when the catalog has no services.
		if(serviceRS.getRecordCount() ==0)
			return null;
		for (i = 0; i < serviceRS.getRecordCount(); i++) { 
			Element rNode = XMLDom4jUtils.appendChild(rootNode,"item");
			rNode.addAttribute("id",serviceRS.getString(i,"ID"));
			rNode.addAttribute("name",serviceRS.getString(i,"NAME"));
			// Each service is a flat leaf entry, flagged "E".
			rNode.addAttribute("flag","E");
		}
		return doc.asXML();
	}
		
	/**
	 * 插入时限告警流程
	 */
	public FlowLimitDto insertTacheLimit(FlowLimitDto flowLimitDto) throws UOSException {
			try {
				FlowLimitDAO flowLimitDAO = FlowLimitDAOFactory.getDAO();
				// Existing area IDs for this flow setting are removed. For example, existing [1,2]
				// and requested [2,3] leave [3].
				Long[] areaIds = getAdd(flowLimitDAO.selectAreaIdsByFlowDto(flowLimitDto),flowLimitDto.getAreaIds());
				// The DAO lookup runs before the serviceId check. With no service, or with every
				// area already set, nothing is inserted and null is returned.
				if(flowLimitDto.getServiceId()== null || areaIds.length ==0 ) return null;
				// The DTO's area list is overwritten with the filtered IDs before the insert.
				flowLimitDto.setAreaIds(areaIds);
				return flowLimitDAO.insertTacheLimit(flowLimitDto);
			} catch (SQLException e) {
				// SQL failures are rethrown as the platform's SystemException.
				throw new SystemException(e);
			}
		}
		
	/**
	 * 根据时限关联id获取流程告警规则
	 */
	public FlowAlertRuleDto[] qryFlowAlertRuleByTLID(Long tacheLimitId) throws SQLException {
			try {
				return FlowLimitDAOFactory.getDAO().qryFlowAlertRuleByTLID(tacheLimitId);
			} catch (SQLException e) {
				// The SQLException is passed on unchanged.
				throw e;
			}
		}
		
	/**
	 * 根据时限关联id获取环节告警规则
	 */
	public TacheAlertRuleDto[] qryTacheAlertRuleByTLID(Long tacheLimitId) throws SQLException {
			try {
				return FlowLimitDAOFactory.getDAO().qryTacheAlertRuleByTLID(tacheLimitId);
			} catch (SQLException e) {
				throw e;
			}
		}	
	/**
	 * 插入时限告警环节
	 	 */
	public TacheLimitDto insertTacheLimits(TacheLimitDto tacheLimitDto, Long[] areaIdParams) throws UOSException {
			try {
				FlowLimitDAO flowLimitDAO = FlowLimitDAOFactory.getDAO();
				// Same filtering as insertTacheLimit, but the requested areas come as a parameter
				// and the DTO itself is not changed.
				Long[] areaIds = getAdd(flowLimitDAO.selectAreaIdsByTacheDto(tacheLimitDto),areaIdParams);
				if(tacheLimitDto.getTacheId()==null || areaIds.length ==0 ) return null;
				return flowLimitDAO.insertTacheLimits(tacheLimitDto, areaIds);
			} catch (SQLException e) {
				throw new SystemException(e);
			}
		}
	
	/** 获取sequence序列 */
	public long getSequenceValue(String sequenceName, int start) throws UOSException {
	        try {
	            return SequenceGenerator.getSequenceValue(sequenceName, start);
	        } catch (UOSException e) {
	            throw e;
	        }
	    }	
	/**
	 * 新增提前预警规则
	 */
	
	public Param[] addLimitUpgradeRule(Param[] userParams) throws UOSException {
		// Each of the five parameters must be present with at least one value. A missing one
		// throws before the service call and outside the try block.
		String strData = Param.findParam(userParams,"LIFT_RULE_SCRIPT").getParamValues()[0];
		ArrayList params = new ArrayList();
		params.clear();
		Param.addParam(params, "ID",Param.findParam(userParams,"ID").getParamValues()[0]);
		Param.addParam(params, "AREA_ID",Param.findParam(userParams,"AREA_ID").getParamValues()[0]);
		Param.addParam(params, "LIFT_NAME",Param.findParam(userParams,"LIFT_NAME").getParamValues()[0]);
		Param.addParam(params, "LIFT_COMMENTS",Param.findParam(userParams,"LIFT_COMMENTS").getParamValues()[0]);
		// Only the rule script is decoded; the other values are passed as received.
		Param.addParam(params, "LIFT_RULE_SCRIPT",StringUtils.decodeString(strData));
			
		Param[] result;
		Param[] retParamsv = (Param[])params.toArray(new Param[0]);
		// UOSException passes through as is, and any other failure becomes an SLAException with
		// code TACHE_ERR007.
		try{		
			result = iomCQS.callService("addLimitUpgradeRule", retParamsv);
		} catch (UOSException e) {
			throw e;
		} catch (Exception ex) {
			SLAError a = new SLAError("TACHE_ERR007");
			throw new SLAException(a, ex);
			
		}
		return result;	
	}

	public TacheDto[] qryTachesByProcess(final String pdId)
	throws ProcessDefinitionException
	{
		try {
			List tmp = new ArrayList();
			ProcessDefinitionRepository repo = ProcessDefinitionRepository
					.singleton();
			// Activities are read from the process definition held by the repository singleton, in
			// the order it returns them.
			List as = repo.findProcessDefinitionById(pdId).getActivities();
			for (Iterator it = as.iterator(); it.hasNext();) {
				Activity a = (Activity) it.next();
				String id = a.getExTacheId();
				// Activities without an external tache ID are skipped, so the result may be
				// shorter than the activity list.
				if (id == null)
					continue;
				TacheDto t = new TacheDto();
				// The ID is parsed as a number, so a non-numeric value throws
				// NumberFormatException, which is not caught here.
				t.setId(new Long(a.getExTacheId()));
				t.setTacheName(a.getExTacheName());
				t.setTacheCode(a.getExTacheCode());
				tmp.add(t);
			}
			return (TacheDto[]) tmp.toArray(new TacheDto[0]);
		} catch (ProcessDefinitionException e) {
			throw e;
		
		}
	}

	/* 返回 areaIds 中不在 dtoareaIds 里的元素 */
	public static Long[] getAdd(List dtoareaIds, Long[] areaIds) {		
		ArrayList tmp = new ArrayList();
		for ( int i = 0; i < areaIds.length; i ++ ) {
			if ( !dtoareaIds.contains(areaIds[i]) )
				tmp.add(areaIds[i]);
		}
		return (Long[])tmp.toArray(new Long[tmp.size()]);
	}

	/** 根据规则ID和地区ID，查询出规则信息*/
	public FlowLimitDtoUpper[] qryFlowLimit(String ruleIds, String areaIds) throws DAOSysException, SQLException {
		String[] str1 = null;
		// Both arguments are comma-separated numbers. Spaces or empty items make Long.valueOf
		// throw.
		str1 = ruleIds.split(",");
		String[] str2 = areaIds.split(",");
		Long[] ruleId = new Long[str1.length];
		Long[] areaId = new Long[str2.length];
		for(int i=0;i<str1.length;i++){
			ruleId[i] = Long.valueOf(str1[i]);
		}
		for(int j=0;j<str2.length;j++){
			areaId[j] = Long.valueOf(str2[j]);
		}
		ArrayList result = new ArrayList();
		int areaLength = areaId.length;
		// The batch size: at most 40 area IDs go into one DAO call.
		int num = 40;
		int temp = 0;
		if(areaLength<=num){
			// With 40 or fewer areas, one query returns the whole result.
			result = FlowLimitDAOFactory.getDAO().qryFlowLimit(areaId,ruleId);
		}else{
			// 地区ID按每批 num 个分组查询
			temp = areaLength / num;
			if(areaLength % num ==0){
				temp = temp -1;
			}
			// Every batch row has length 40, so the tail of the last batch after the copied IDs
			// stays null and is passed to the DAO like that.
			Long[][] selArea = new Long[temp+1][num];
			int n = 0;
			for(int k = 0 ; k <=temp;k++){
				// n tracks the start of the next batch: 40 after the first, then (k+1)*40 after
				// each middle batch. The last batch copies areaLength - n IDs.
				if(k == 0){
					System.arraycopy(areaId, 0, selArea[k], 0, num);
					n = num;
				}else if(k == temp){
					System.arraycopy(areaId, n, selArea[k], 0, areaLength - n);
				}else{
					System.arraycopy(areaId, n, selArea[k], 0, num);
					n = (k+1) * num;
				}
			}
			// The batch results are appended in batch order into one list.
			for(int m = 0 ; m<=temp ; m++){
				ArrayList temp1 = new ArrayList();
				temp1 = FlowLimitDAOFactory.getDAO().qryFlowLimit(selArea[m],ruleId);
				result.addAll(temp1);
			}
		}
		return (FlowLimitDtoUpper[])result.toArray(new FlowLimitDtoUpper[0]);
	}
	
}
