package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAO;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAO;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAOFactory;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAO;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAOFactory;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAO;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAOFactory;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderNotifyRecordDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.order.dto.WaitResDto;
import com.welvitor.iom.product.dao.access.AccessDAO;
import com.welvitor.iom.product.dao.access.AccessDAOFactory;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OrderManager {
	private static Logger log = Logger.getLogger(OrderManager.class);
	
	public void deleteOrderNotifyDto(OrderNotifyDto condition)throws OrderManagerException {
		try {
			OrderNotifyDAO orderNotifyDAO = OrderNotifyDAOFactory.getDAO();
			orderNotifyDAO.deleteOrderNotifyDto(condition);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0060");
			throw new OrderManagerException(oerror, e);
		}
	}
	
	public int queryOrderNotifyDtoCount(OrderNotifyDto condition)throws OrderManagerException {
		int count = 0;
		try {
			OrderNotifyDAO orderNotifyDAO = OrderNotifyDAOFactory.getDAO();
			count =  orderNotifyDAO.queryOrderNotifyDtoCount(condition);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0057");
			throw new OrderManagerException(oerror, e);
		}
		return count;
	}
	
	
	/**
	 * Returns true only when the matched notify rule has IfConfirm "1". A missing rule, or any
	 * other IfConfirm value, returns false. The three state fields are checked before any lookup.
	 */
	public boolean notifyWorkStateCRM(OrderNotifyDto condition,Long orderId)throws OrderManagerException {
		try {
			OrderNotifyDAO orderNotifyDAO = OrderNotifyDAOFactory.getDAO();
			BusinessObjDAO businessObjDAO = BusinessObjDAOFactory.getDAO();
			if(condition.getOrderClass()==null || condition.getOrderState()==null || condition.getDestOrderState()==null){
				OrderManagerError oerror = new OrderManagerError("order-error-0062");
				throw new OrderManagerException(oerror);
			}
			OrderNotifyDto notify = orderNotifyDAO.queryBusinessObjId(condition);
			boolean needToBack = false;
			// When no business object is configured for this class and state change, nothing is
			// recorded or invoked, and the call returns false.
			if(notify==null || notify.getBusinessObjId()==null){
			}else{
				if(notify.getIfConfirm().equals("1")){
					needToBack = true;
				}else if(notify.getIfConfirm().equals("0")){
					needToBack = false;
				}
				
				
				// The business object must resolve to a row with an id. Otherwise the call fails
				// with order-error-0057 before any record is written.
				BusinessObjDto businessObjDto = businessObjDAO.selectBusinessObjById(notify.getBusinessObjId());
				if(businessObjDto.getId()==null){
					OrderManagerError oerror = new OrderManagerError("order-error-0057");
					throw new OrderManagerException(oerror);
				}else{
						// The notify record is written before the configured method runs, with
						// empty result flag and comment. So a record exists even when the
						// reflective call then throws.
						OrderNotifyRecordDto orderNotifyRecordDto = new OrderNotifyRecordDto();
						orderNotifyRecordDto.setOrderId(orderId);
						orderNotifyRecordDto.setBusinessObjId(notify.getBusinessObjId());
						orderNotifyRecordDto.setResultFlag("");
						orderNotifyRecordDto.setResultComment("");
						orderNotifyRecordDto.setOrderState(notify.getOrderState());
						orderNotifyRecordDto.setDestOrderState(notify.getDestOrderState());
						orderNotifyDAO.addOrderNotifyDtoRecord(orderNotifyRecordDto);
						
						// invoke the configured business object method with the order id
						Tool tool = new Tool();
						// The target method must take exactly one Long parameter, which receives
						// the order id.
						Class [] parameterTypes = new Class[] {Long.class};
						Object [] parameterValues = new Object[]{orderId};
						tool.methodInvoke(businessObjDto.getClassName(),businessObjDto.getMethodName(),parameterTypes,parameterValues);
						
						log.debug("businessObjDto.getClassName()类"+businessObjDto.getMethodName()+"方法被成功执行！！！");						
				}	
			}
			return needToBack;
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0057");
			throw new OrderManagerException(oerror, e);
		} catch (RequiredException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0057");
			throw new OrderManagerException(oerror, e);
		} catch (UOSException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0062");
			throw new OrderManagerException(oerror, e);
		}
	}
	/**
	 * Looks up the order by its process instance id and stamps it with the current time. Returns
	 * false without updating anything when no order matches.
	 */
	public boolean updateOrderFinishDate(Long processInstanceId, Long orderId)throws OrderManagerException {

		try {
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			OrderDto orderDto = new OrderDto();		
			orderDto.setProcessinstanceid(processInstanceId);
			orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);
			if (orderDto==null || orderDto.getId()==null) return false;
			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			Date end = new Date();
			return orderDAO.updateOrderFinishDate(orderDto.getId(), end);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0066");
			throw new OrderManagerException(oerror, e);
		} catch (UOSException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0066");
			throw new OrderManagerException(oerror, e);
		}
	}

	/**
	 * A null dto, or one without an id, is ignored without error.
	 */
	public void updateOrder(com.welvitor.iom.order.dto.OrderDto orderDto)
			throws OrderManagerException {
		try {
			if (orderDto != null && orderDto.getId() != null) {		 
				OrderDAO orderDAO = OrderDAOFactory.getDAO();
				orderDAO.updateOrder(orderDto);
			}
		} catch (UOSException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0066");
			throw new OrderManagerException(oerror, e);
		}
		
	}

	/**
	 * Adds the given resources to the suspend record, rolls back the order's workflow instance,
	 * and then sets the order state to "10X". The state is only written after the rollback call
	 * returns.
	 */
	public void rollbackWaitOrder(Long waitId, String[] resIds,LoginDto loginDto)
		throws OrderManagerException, WMWorkflowException, UOSException {
		SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory
				.getDAO();
		SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		OrderDto orderDto = new OrderDto();		
		UOSFlowClient uOSFlowClient = new UOSFlowClient();
			// The workflow connection is opened outside the try block. Connection failures
			// therefore surface as WMWorkflowException or UOSException, not as
			// OrderManagerException.
			uOSFlowClient.connect( new WMConnectInfo(loginDto.getStaffId(),
				loginDto.getPassword(), loginDto.getPositionId(), loginDto
							.getOrgId()));		
		try {
			addSuspendOrderRes(waitId, resIds);
			suspendBaseOrderDto = suspendBaseOrderDAO.selectSuspendBaseOrderByKey (waitId);				
			// The suspend record supplies the order id. Its process instance id is what gets
			// rolled back.
			orderDto.setId(suspendBaseOrderDto.getOrderId());
			orderDto= orderManagerDAO.queryOrderBaseInfoByDto(orderDto);			
			uOSFlowClient.rollbackProcessInstance(orderDto			
				.getProcessinstanceid().toString(), null, null);
                        // A fresh dto carries only the id and the new state, so the update is
                        // limited to those fields.
                        OrderDto orderDto1 = new OrderDto();
                        orderDto1.setId(orderDto.getId());
                        orderDto1.setOrderState("10X");
                        orderDAO.updateOrder(orderDto1);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0061");
			throw new OrderManagerException(oerror, e);
		} 
	}

	/**
	 * Inserts one suspend resource row per array entry, in array order. An empty array inserts
	 * nothing. The first failing insert stops the loop and is reported as order-error-0061.
	 */
	public void addSuspendOrderRes(Long orderId, String[] resId)
			throws OrderManagerException {
		SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory.getDAO();
		try {
			for (int i = 0; i < resId.length; i++) {
				suspendBaseOrderDAO.insertSuspendOrderRes(orderId,resId[i]);
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0061");
			throw new OrderManagerException(oerror, e);
		}
	}	
	
	public void insertWaitRes(WaitResDto waitResDto)throws OrderManagerException, UOSException {
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		try {
			orderManagerDAO.insertWaitRes(waitResDto);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0009");
			throw new OrderManagerException(oerror, e);
		}
	}
	
	public void deleteWaitRes(Long waitResId,Long orderId)throws OrderManagerException, UOSException {
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		try {
			orderManagerDAO.deleteWaitRes(waitResId,orderId);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0009");
			throw new OrderManagerException(oerror, e);
		}
	}
    /**
     * Copies the resource assignment id and, optionally, the access numbers from one order onto
     * another service order.
     */
    public void copyResInfo(Long fromOrderId,Long toServiceOrderId)throws SQLException,IOException,SQLException,UOSException{
      OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
      SoResAssignDAO soResAssignDAO = SoResAssignDAOFactory.getDAO();
      SoResAssignDto soResAssignDto = new SoResAssignDto();
      OrderDto orderDto =orderManagerDAO.queryOrderInfoByOrderId(fromOrderId);
      // The assignment link is copied only when the source order exists and has a resource
      // assignment id.
      if(orderDto!=null && orderDto.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId()!=null){
        soResAssignDto.setResAssignId(orderDto.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId());
        soResAssignDto.setServiceOrderId(toServiceOrderId);
        soResAssignDAO.insertSoResAssign(soResAssignDto);
      }
      // Numbers are copied only when the NOT_COPY_NBR_TYPE parameter exists and is non-empty. If
      // it is absent, no numbers are copied at all. The parameter value is passed to the query
      // together with both ids.
      String notCopyNbrType = "";
      ParameterManager parameterManager = new ParameterManager();  
      ParameterDTO parameterDto= parameterManager.findParameter("NOT_COPY_NBR_TYPE");
      if(parameterDto!=null){
        notCopyNbrType = parameterDto.getValue();
        log.debug("不COPY的号码类型:"+notCopyNbrType);
      }
      if(!notCopyNbrType.equals("")){
        List list = orderManagerDAO.queryNbrByOrderId(fromOrderId,toServiceOrderId,notCopyNbrType);
        orderManagerDAO.insertSoAccNbr(list);
      }
    }
    /**
     * True when the tache appears at least once in the order.
     */
    public boolean isOldOrderVisaTheTache(Long orderId,Long tacheId) throws SQLException{
      OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
      int count = orderManagerDAO.countTheTacheInTheOrder(orderId,tacheId);
      if(count>0)return true; else return false;
    }
    /**
     * The service order is updated first. Then the A-side and Z-side access records are each
     * updated only when present.
     */
    public void updateServiceOrder(ServiceOrderDto serviceOrderDto) throws SQLException {
    	OrderManagerDAOFactory.getDAO().updateServiceOrder(serviceOrderDto);
      
        AccessDAO accessDAO = AccessDAOFactory.getDAO();
        if (serviceOrderDto.getSoAccessDto() != null
        		&& serviceOrderDto.getSoAccessDto().getAccessDto() != null) {
          accessDAO.updateAccess(serviceOrderDto.getSoAccessDto().getAccessDto());
        }
        if (serviceOrderDto.getSoAccessDto() != null
        		&& serviceOrderDto.getSoAccessDto().getZAccessDto() != null) {
          accessDAO.updateAccess(serviceOrderDto.getSoAccessDto().getZAccessDto());
        }
    }
    /**
     * SQL failures are rethrown as SystemException, not OrderManagerException.
     */
    public void updateAssistOrder(AssistOrderDto assistOrderDto) throws UOSException {
       AssistOrderDAO assistOrderDAO = AssistOrderDAOFactory.getDAO();
       try {
		assistOrderDAO.updateAssistOrder(assistOrderDto);
	} catch (SQLException e) {
		throw new SystemException(e);
	}
	}
      
    
    /**
     * Only logs the suspend records of the order with handle state "4". An SQLException ends the
     * listing without being rethrown, and nothing is written.
     */
    public void test(Long ID){
    	log.info("received  *****"+ID+"，通知CRM！！！！！！！！！！！！！！");
    	SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory.getDAO();
    	SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
    	suspendBaseOrderDto.setOrderId(ID);
    	suspendBaseOrderDto.setHandleState("4");
    	Collection coll;
		try {
			coll = suspendBaseOrderDAO.selectSuspendBaseOrder(suspendBaseOrderDto);
			log.info("***********共有"+coll.size()+"个暂停记录");
			
			for (Iterator it = coll.iterator(); it.hasNext();) {	
				suspendBaseOrderDto=(SuspendBaseOrderDto) it.next();
				log.info("*********ReturnReasonId="+suspendBaseOrderDto.getReturnReasonId());
			}
		} catch (SQLException e) {
			
		}
		log.info("记录号为  *****?，通知CRM记录！！！！！！！！！");
    }
    
    /**
     * Same lookup and logging as test, with a different log text. Handle state "4" is selected,
     * and SQL errors are not rethrown.
     */
    public void test2(Long ID){
    	log.info("received  *****"+ID+"，询问CRM！！！！！！！！！！！！！！");
    	SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory.getDAO();
    	SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
    	suspendBaseOrderDto.setOrderId(ID);
    	suspendBaseOrderDto.setHandleState("4");
    	Collection coll;
		try {
			coll = suspendBaseOrderDAO.selectSuspendBaseOrder(suspendBaseOrderDto);
			log.info("***********共有"+coll.size()+"个暂停记录");
			
			for (Iterator it = coll.iterator(); it.hasNext();) {	
				suspendBaseOrderDto=(SuspendBaseOrderDto) it.next();
				log.info("*********ReturnReasonId="+suspendBaseOrderDto.getReturnReasonId());
			}
		} catch (SQLException e) {
			
		}
		log.info("记录号为  *****?，询问CRM记录！！！！！！！！！");
    }
    
    /**
     * A null array does nothing. An empty array still passes an empty collection on. Keys are kept
     * in array order.
     */
    public void buildSyn(String[] orderMainKey)  throws UOSException, SQLException {
		if (orderMainKey != null) {
			Collection coll = new ArrayList();
			for (int i = 0; i < orderMainKey.length; i++) {
				coll.add(orderMainKey[i]);
			}
			buildUosSynInstRela(coll);
		}		
	}
	
	/**
	 * Returns the first activity whose ExTacheId equals the process instance id as text, ignoring
	 * case. Null entries and entries without an ExTacheId are skipped. Returns null when nothing
	 * matches.
	 */
	private Activity getActivity(Long processInstanceID,List activList){
		for(int i=0;i<activList.size();i++){
			Activity acti = (Activity)activList.get(i);
			if (acti!=null && acti.getExTacheId()!=null && acti.getExTacheId().equalsIgnoreCase(processInstanceID.toString())){
				return acti;
			}
		}
		return null;	
	}
}
