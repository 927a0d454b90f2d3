/*
 * Looks up resource-request dispatch rules for an order and keeps the order's stored dispatch rule
 * instances. Rule lookup loads the order and resolves its process definition package. It then
 * collects the order's service and resource service type ids and queries by area, falling back to
 * other areas from the area info string when nothing matches. The instance methods fetch a DAO
 * from its factory on each call and wrap SQLException in SystemException; delAndInsDipRuleInst and
 * saveDipRuleInst replace an order's instances by deleting and then inserting.
 */
package com.welvitor.iom.orderaccept.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.processdefinition.client.ProcessDefinitionClient;
import com.zterc.uos.workflow.processdefinition.dto.ProcessDefinitionDto;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dao.diprule.DipRuleDAO;
import com.welvitor.iom.orderaccept.dao.diprule.DipRuleDAOFactory;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleDto;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleInstDto;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAO;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class DipRuleManager {
private static Logger log = Logger.getLogger(DipRuleManager.class.getName()); 
	/**
	 * Returns null when either type-id list is null or empty, and returns whatever the DAO gave
	 * (possibly empty) when no area matches.
	 */
	public ResreqDipRuleDto[] queryDisOrderType(Long orderId,Long orderTypeId)throws UOSException,ParseException{
		ResAffirmSty st=new ResAffirmSty();  
		DipRuleDAO dao=DipRuleDAOFactory.getDAO();
	    WorkConfigQueryDAO workConfigQueryDao=WorkConfigQueryDAOFactory.getDAO();
		OrderManagerDAO orderManagerDao=OrderManagerDAOFactory.getDAO();
		ResreqDipRuleDto[] dtos=null;
		try{
			OrderDto dto = new OrderDto();
			dto.setId(orderId);
			OrderDto orderDto = orderManagerDao.queryOrderBaseInfoByDto(dto);
			//根据流程实例ID得到流程定义
			ProcessDefinitionClient client=new ProcessDefinitionClient();
			// The package id of this process definition is one of the filters applied to every
			// rule query below.
			ProcessDefinitionDto processDefinitionDto= client.selectProcessDefinitionById(client.qryParetnIdByUosId(orderDto.
					getProcessinstanceid(), "1"));
			//得到订单项中的所有服务类型
		    String[] serviceIds=st.queryServiceId(orderId);
		    //得到订单项中所有资源服务类型
		    String[] resSvcIds=st.queryResSvcId(orderId);
		    if (serviceIds!=null && serviceIds.length>0){
		    	if(resSvcIds!=null && resSvcIds.length>0){//按地域、服务类型、资源服务类型、订单类型和流程包查询派发规则
					dtos=dao.queryDisOrderType(orderDto.getAreaId(),serviceIds,resSvcIds,orderTypeId,processDefinitionDto.getPackageId());
					//如果没有，则对包的地域ID回溯
					if (dtos==null || dtos.length<=0) {
						log.debug("开始回朔.................");
						String areaInfo=workConfigQueryDao.queryAreaInfo(orderDto.getAreaId());
						if (areaInfo!=null){
							// Dots become commas so both separators split alike, e.g. "1.20.300"
							// gives ["1","20","300"]; the loop then tries "20" and then "1",
							// skipping the last entry and stopping at the first area with a
							// non-empty result.
							areaInfo= areaInfo.replace('.', ',');
							String[] areaIds=areaInfo.split(",");
							if (areaIds!=null && areaIds.length>1){
								for (int i=areaIds.length-2;i>=0;i--){
									dtos=dao.queryDisOrderType(LongUtils.valueOf(areaIds[i]),serviceIds,resSvcIds,orderTypeId,processDefinitionDto.getPackageId());
									if (dtos!=null && dtos.length>0) {
										break;
									}
								}
							}
						}
						
					}	
		    	}
		    	
		    }		
		}catch (SQLException e){
			throw new SystemException(e);
		}
	   return dtos;
	}
	
	public ResreqDipRuleInstDto[] queryDipRuleInst(Long orderId)throws UOSException{
		DipRuleDAO dao=DipRuleDAOFactory.getDAO();
		try{
			ResreqDipRuleInstDto[] dtos=dao.selectDipRuleInst(orderId);
			return dtos;
		}catch (SQLException e){
			throw new SystemException(e);
		}
	
	}
	
	public void insertDipRuleInst(ResreqDipRuleInstDto dto)throws UOSException{
		DipRuleDAO dao=DipRuleDAOFactory.getDAO();
		try{
			// Any id already on the dto is overwritten with a new value from this sequence.
			Long id = new Long(SequenceGenerator.getSequenceValue("WO_RESREQ_DIP_RULE_INST",9));
			dto.setId(id);
			dao.insertDipRuleInst(dto);
		}catch (SQLException e){
			throw new SystemException(e);
		}
	
		
	}
	
	public void deleteDipRuleInst(Long[] orderId)throws UOSException {
		DipRuleDAO dao=DipRuleDAOFactory.getDAO();
		try{
			// A null or empty array skips the DAO call entirely.
			if (orderId!=null && orderId.length>0)
				dao.deleteDipRuleInst(orderId);	
		}catch (SQLException e){
			throw new SystemException(e);
		}
	}
	
	/**
	 * Deletion runs first so that the new rows are not removed by it; the two steps are separate
	 * DAO calls.
	 */
	public void delAndInsDipRuleInst(Long[] orderId,ResreqDipRuleInstDto[] dtos) throws UOSException {
		log.debug("first delete then insert!");
		this.deleteDipRuleInst(orderId);
		this.insertDipRuleInst(dtos);
		log.debug("end method delAndInsDipRuleInst!");
	}
	/**
	 * Unlike the single-dto overload, no sequence ids are assigned here, so each dto must already
	 * carry its id.
	 */
	public void insertDipRuleInst(ResreqDipRuleInstDto[] dto)throws UOSException{
		DipRuleDAO dao=DipRuleDAOFactory.getDAO();
		try{
			dao.insertDipRuleInst(dto);
		}catch (SQLException e){
			throw new SystemException(e);
		}	
	}
	/**
	 * 保存工单派发实例，保留同一环节下未被新实例覆盖的已有实例
	 * @param orderId 订单id
	 * @param workOrderId 工单id
	 * @param dtos 工单派发实例数组
	 * @throws Exception
	 */
	public void saveDipRuleInst(Long[] orderId,Long[] workOrderId,ResreqDipRuleInstDto[] dtos)
	throws Exception
	{
		if (log.isDebugEnabled()) {
			log.debug("保存工单派发实例...");
		}
		WorkOrderQueryDAO workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
		if(workOrderId != null){
			// orderId and workOrderId are read as parallel arrays, so orderId needs at least as
			// many entries as workOrderId.
			for(int i = 0;i < workOrderId.length; i++){
			Set ts = new HashSet();
			WorkOrderDto dto = workOrderQueryDAO.queryWorkOrderByKey(workOrderId[i]);
			Long nodeID = dto.getTacheDefineId();
			// The same dtos objects are updated in place for every work order, so after the loop
			// they hold the last work order's ids and tache.
			for(int j = 0; j<dtos.length;j++){
				dtos[j].setOrderId(orderId[i]);
				dtos[j].setWorkOrderId(workOrderId[i]);
				dtos[j].setTacheDefineId(dto.getTacheDefineId());
			}
			ResreqDipRuleInstDto[] arrayDto = DipRuleDAOFactory.getDAO().selectDipRuleInst(orderId[i]);
			// An existing instance is kept only if it sits on this work order's tache and no new
			// dto has the same partyId and partyType. For example, with existing (5,A) and (6,A)
			// and new (5,A), (6,A) is kept alongside the new (5,A). Instances on other taches are
			// not kept.
			for(int j = 0; j < arrayDto.length; j++){
				if(nodeID.equals(arrayDto[j].getTacheDefineId())){
					boolean flag = true;
					for (int k = 0 ;k < dtos.length ; k++){
						if(arrayDto[j].getPartyId().equals(dtos[k].getPartyId()) && arrayDto[j].getPartyType().equals(dtos[k].getPartyType())){
							flag = false;
						}
					}
					if (flag){
						ts.add(arrayDto[j]);
					}
				}
			}
			for (int j = 0; j< dtos.length; j++){
				ts.add(dtos[j]);
			}
			
			// All instances of the order are deleted, then the merged set is inserted in their
			// place.
			DipRuleDAOFactory.getDAO().deleteDipRuleInst(orderId[i]);
			DipRuleDAOFactory.getDAO().insertDipRuleInst((ResreqDipRuleInstDto[])ts.toArray(new ResreqDipRuleInstDto[0]));
			}
		}
		
		
	}
}
