/*
 * Finds SLA time limits for tasks and flows of orders. A manual limit stored for a task and an
 * order takes precedence. Where none is stored, the two array-building methods build an entry
 * whose limits come from a rule, matched by task, the area's path code, service and priority taken
 * from the work order's base order. Area IDs are turned into path codes through AreaManager before
 * any limit query. The common query client created in the constructor is used only to resolve a
 * parent area.
 */
package com.welvitor.iom.sla;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.service.areamanager.AreaManager;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.sla.dao.FlowLimitDAOFactory;
import com.welvitor.iom.sla.dao.manualtachelimit.ManualTacheLimitDAOFactory;
import com.welvitor.iom.sla.dao.manualtachelimit.ManualTacheLimitDAOImpl;
import com.welvitor.iom.sla.dto.FlowLimitDto;
import com.welvitor.iom.sla.dto.ManualTacheLimitDto;
import com.welvitor.iom.sla.dto.TacheLimitDto;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workorder.bl.WorkOrderQuery;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOImpl;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SLAIntf {
	public static final Logger logger = Logger.getLogger(SLAIntf.class);
	/**
	 * Created by the constructor; only getParentAreaIdByID uses it.
	 */
	private IomCommonServiceClient iomCQS = null;
	
	public SLAIntf() {
		super();
		iomCQS = new IomCommonServiceClient();
	}

	/**
	 * Copies a stored manual limit into a TacheLimitDto, boxing its primitive fields and taking
	 * the tache ID from the argument; returns null when nothing is stored for this tache and
	 * order.
	 */
	public TacheLimitDto getManualTacheLimitByTacheId(long tacheId,long orderId)throws DAOSysException,SQLException{
		TacheLimitDto result=null;
		
		ManualTacheLimitDto mtDto = ManualTacheLimitDAOFactory.getDAO().qryMTLByOTacheId(tacheId, orderId);
		if(mtDto!=null){
			result = new TacheLimitDto();
			result.setLimitValue(new Long(mtDto.getLimitValue()));
			result.setAlertValue(new Long(mtDto.getAlertValue()));
			result.setTimeUnit(mtDto.getTimeUnit());
			result.setIsWorkTime(mtDto.getIsWorkTime());
			result.setTacheId(new Long(tacheId));
			result.setId(new Long(mtDto.getId()));
		}
		
		return result;
	}
	/**
	 * activityId is ignored; currAreaId is unboxed and must be non-null, and its area's path code,
	 * not the ID, is what the rule query matches on.
	 */
	public TacheLimitDto qryTacheLimitByTASOP(Long tacheId,Long activityId,Long currAreaId,Long serviceId,String orderPriority) throws SQLException,UOSException{
		return ManualTacheLimitDAOFactory.getDAO().qryTacheLimitByTASOP(tacheId, new AreaManager().findByKey(currAreaId.intValue()).getPathCode(), serviceId, orderPriority);
	}
	
	/**
	 * Returns the priority from the order's base info; the base info must exist, since its getter
	 * is called without a null check.
	 */
	public String qryLimitUpdateByOrderId(Long orderId)throws UOSException{
		String orderPriority=null;
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		OrderDto odto = new OrderDto();
		odto.setId(orderId);
		OrderDto bodto = orderManagerDAO.queryOrderBaseInfoByDto(odto);
		orderPriority = bodto.getOrderPriority();
		return orderPriority;
	}
	
	
	/**
	 * An area ID of 0 returns null without a query; any other ID is cast to int before lookup, so
	 * values beyond int range wrap.
	 */
	public FlowLimitDto qryFlowLimitByASOP(Long activityId,long currAreaId,long serviceId,String orderPriority) throws UOSException,SQLException{
		if(currAreaId==0l)
			return null;
		return FlowLimitDAOFactory.getDAO().qryFlowLimitByASOP(activityId, new AreaManager().findByKey((int)currAreaId).getPathCode(), new Long(serviceId), orderPriority);
	}
	
	/**
	 * Returns -1 when no row matches or PARENT_ID is null, e.g. PARENT_ID "12" gives 12; any
	 * failure, including a non-numeric value, becomes an SLAException keyed
	 * GET_PARENTAREAID_BY_ID.
	 */
	private long getParentAreaIdByID(long areaId) throws UOSException{
		List paramList = new ArrayList();
		Param.addParam(paramList, "AREA_ID", areaId);
		QueryResult qr =null;
		try{
			qr = iomCQS.queryService("qryAreaParentIdById", Param.toArray(paramList), null);
			if(qr.getRecordCount()<=0) return -1;
			return Long.parseLong((qr.getString(0,"PARENT_ID")==null?"-1":qr.getString(0,"PARENT_ID")));
		}catch(Exception e){
			SLAError err = new SLAError(SLAError.GET_PARENTAREAID_BY_ID);
    		throw new SLAException(err, e);
		}
	}
	
	/**
	 * 查询
	 * @param workOrderId
	 * @return
	 * @throws SQLException 
	 * @throws UOSException 
	 */
	public ManualTacheLimitDto[] queryManualTacheLimitDtoByWorkOrderId(long workOrderId)throws UOSException, SQLException{
		// Builds exactly one entry per task the work order query returns, in that order.
		WorkOrderQuery wQuery= new WorkOrderQuery();
		ManualTacheLimitDAOImpl tacheDAO = new ManualTacheLimitDAOImpl();
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		WorkOrderManagerDAOImpl wdao = new WorkOrderManagerDAOImpl();
		List resultList = new ArrayList();
		TacheDto[] tachDtos =wQuery.getTachesForManualTacheLimit(workOrderId);
	
		if(tachDtos!=null){
			for(int i=0;i<tachDtos.length;i++){
				// A stored manual limit is used unchanged and no rule is consulted.
				ManualTacheLimitDto mtDto = tacheDAO.qryMTLByDOTacheId(tachDtos[i].getId(),workOrderId);
				if(mtDto!=null){
					resultList.add(mtDto);
				}else{
					
					// No stored limit: start an entry holding the task ID and name, then fill
					// limits from the matching rule if one exists.
					ManualTacheLimitDto manualDto = new ManualTacheLimitDto();
					manualDto.setTacheId(tachDtos[i].getId());
					TacheDto lastTacheDto = TacheDAOFactory.getDAO().qryTachDtoByKey(tachDtos[i].getId());
					if(lastTacheDto!=null) manualDto.setTacheName(lastTacheDto.getTacheName());
					
					WorkOrderDto wdto = new WorkOrderDto();
					wdto.setId(new Long(workOrderId));
					WorkOrderDto lastWorkDto=null;
					// Only the last row the query yields is kept; if there are none, lastWorkDto
					// stays null and the entry keeps no limit values.
					for(Iterator it = wdao.queryWorkOrderInfoByDto(wdto).iterator();it.hasNext();){
						lastWorkDto = (WorkOrderDto)it.next();
					}
					if(lastWorkDto!=null){
						OrderDto baseOrder = new OrderDto();
						baseOrder.setId(lastWorkDto.getBaseOrderId());				
		
						OrderDto lastBaseOrder = orderManagerDAO.queryOrderBaseInfoByDto(baseOrder);
						if(lastBaseOrder!=null) {	
							// The base order's ID lands in the ignored activityId parameter; area,
							// service and priority of the base order decide which rule matches.
							TacheLimitDto tmpTachLimitDto = qryTacheLimitByTASOP(tachDtos[i].getId(),lastBaseOrder.getId(),lastBaseOrder.getAreaId(),lastBaseOrder.getServiceId(),lastBaseOrder.getOrderPriority());
							if(tmpTachLimitDto!=null){
								manualDto.setLimitValue(tmpTachLimitDto.getLimitValue());
								manualDto.setAlertValue(tmpTachLimitDto.getAlertValue());
								manualDto.setTimeUnit(tmpTachLimitDto.getTimeUnit());
								manualDto.setTimeUnitName(tmpTachLimitDto.getTimeUnitName());
								manualDto.setIsWorkTime(tmpTachLimitDto.getIsWorkTime());							
							}
						}
					}
					// Added even when no rule matched, so the result length equals the task count.
					resultList.add(manualDto);
				}
			}					
		}
		// A null task array yields an empty result array.
		return (ManualTacheLimitDto[])resultList.toArray(new ManualTacheLimitDto[0]);
		
	}
	/**
	 * Same fallback as queryManualTacheLimitDtoByWorkOrderId, but for caller-given task IDs;
	 * workOrderId is unboxed and must be non-null, and every entry gets the same HTML icon cell in
	 * operF.
	 */
	public ManualTacheLimitDto[] selManualTacheLimit(Long[] tacheIds,Long workOrderId)throws java.sql.SQLException,com.zterc.uos.UOSException{
		ManualTacheLimitDAOImpl manualTacheLimitDAO = new ManualTacheLimitDAOImpl();
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		WorkOrderManagerDAOImpl wdao = new WorkOrderManagerDAOImpl();
		List resultList = new ArrayList();
		if(tacheIds!=null){
			for(int i=0;i<tacheIds.length;i++){
				ManualTacheLimitDto mtDto = manualTacheLimitDAO.qryMTLByDOTacheId(tacheIds[i].longValue(),workOrderId.longValue());
				if(mtDto!=null){
					// Stored limits also receive the icon markup, so both branches display alike.
					mtDto.setOperF("<center><img border=0 src=\"/IOMPROJ/images/icon/icon_do.gif\"></center>");
					resultList.add(mtDto);
				}else{					
					ManualTacheLimitDto tmpDto = new ManualTacheLimitDto();
					tmpDto.setOperF("<center><img border=0 src=\"/IOMPROJ/images/icon/icon_do.gif\"></center>");
					tmpDto.setTacheId(tacheIds[i].longValue());
					TacheDto lastTacheDto = TacheDAOFactory.getDAO().qryTachDtoByKey(tacheIds[i]);
					if(lastTacheDto!=null) tmpDto.setTacheName(lastTacheDto.getTacheName());
					
					WorkOrderDto wdto = new WorkOrderDto();
					wdto.setId(workOrderId);
					WorkOrderDto lastWorkDto=null;
					// The work order and base order are queried again for each task without a
					// stored limit; since workOrderId is fixed, each pass gets the same rows.
					for(Iterator it = wdao.queryWorkOrderInfoByDto(wdto).iterator();it.hasNext();){
						lastWorkDto = (WorkOrderDto)it.next();
					}
					if(lastWorkDto!=null){
						OrderDto baseOrder = new OrderDto();
						baseOrder.setId(lastWorkDto.getBaseOrderId());				
		
						OrderDto lastBaseOrder = orderManagerDAO.queryOrderBaseInfoByDto(baseOrder);
						if(lastBaseOrder!=null) {	
							TacheLimitDto tmpTachLimitDto = qryTacheLimitByTASOP(tacheIds[i],lastBaseOrder.getId(),lastBaseOrder.getAreaId(),lastBaseOrder.getServiceId(),lastBaseOrder.getOrderPriority());
							if(tmpTachLimitDto!=null){
								tmpDto.setLimitValue(tmpTachLimitDto.getLimitValue());
								tmpDto.setAlertValue(tmpTachLimitDto.getAlertValue());
								tmpDto.setTimeUnit(tmpTachLimitDto.getTimeUnit());
								tmpDto.setTimeUnitName(tmpTachLimitDto.getTimeUnitName());
								tmpDto.setIsWorkTime(tmpTachLimitDto.getIsWorkTime());							
							}
						}
					}
						
					resultList.add(tmpDto);
				}
			}					
		}
		// A null tacheIds array yields an empty result.
		return (ManualTacheLimitDto[])resultList.toArray(new ManualTacheLimitDto[0]);
	}

	/**
	 * Standalone run that points UOS JNDI lookup at a local properties file, then prints one task
	 * limit for area 104 and one flow limit for area 102.
	 */
	public static void main(String[] args)throws Exception {
		System.setProperty("com.zterc.uos.jndipropertiesfile", "D:\\jndi.properties");
		SLAIntf intf = new SLAIntf();
		TacheLimitDto rd = intf.qryTacheLimitByTASOP(new Long(2), new Long(1), new Long(104), new Long(1), "001");
		FlowLimitDto rd1 = intf.qryFlowLimitByASOP(new Long(1), 102, 1, "001");
		System.out.println(rd.toString());
		System.out.println(rd1.toString());
	}

}
