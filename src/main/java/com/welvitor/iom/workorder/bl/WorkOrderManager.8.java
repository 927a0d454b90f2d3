package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAO;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAOFactory;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.orderaccept.bl.DispatchOrderManager;
import com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAOFactory;
import com.welvitor.iom.product.dao.resassign.ResAssignDAO;
import com.welvitor.iom.product.dao.resassign.ResAssignDAOFactory;
import com.welvitor.iom.product.dto.IndepProdInstResDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class WorkOrderManager
{

    /**
     * 添加工单和资源关联的信息
     * @param workOrderId 工单标识
     * @param resId 资源标识
     * @param outSystem 外系统
     * @return Long
     */
    public Long addOrderRes(Long workOrderId, Long resId, String outSystem) throws WorkOrderException, UOSException
    {
        ResAssignDto resAssignDto = new ResAssignDto();
        resAssignDto.setWorkOrderId(workOrderId);
        // The resource id is stored through setAreaId.
        resAssignDto.setAreaId(resId);
        resAssignDto.setOutSystem(outSystem);
        return addOrderResDto(resAssignDto);
    }
    /**
     * 添加工单和资源关联的信息，用Dto做输出参数
     * @param resAssignDto com.welvitor.iom.product.dto.ResAssignDto
     * @return Long
     */
    public Long addOrderResDto(ResAssignDto resAssignDto) throws WorkOrderException, UOSException
    {
        WorkOrderManagerDAO workOrderManagerDao =
                    WorkOrderManagerDAOFactory.getDAO();
        ResAssignDAO resAssignDao = ResAssignDAOFactory.getDAO();
        OrderManagerDAO orderMngDao = OrderManagerDAOFactory.getDAO();
        try
        {
            //查询工单下和资源关联的信息
            OrderDto orderDto = workOrderManagerDao.queryOrderRimRes(resAssignDto.getWorkOrderId());
            //如果已经存在一个的信息，则进行更新
            if(orderDto.getServiceOrderDto() != null && orderDto.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId() != null)
            {
                resAssignDto.setId(orderDto.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId());
                log.debug(".............开始更新资源数据");
                resAssignDao.updateResAssign(resAssignDto); 
            }
            //如果记录都不存在，则需要新增
            else
            {
            	orderDto = workOrderManagerDao.queryOrderInfo(resAssignDto.getWorkOrderId());
            	log.debug(".............开始新增资源数据");
                SoResAssignDto soResAssignDto = new SoResAssignDto();
                SoResAssignDAO soResAssignDao = SoResAssignDAOFactory.getDAO();
                //先进行新增
				Long soOrderId = null;
				// The resource row is inserted first because its generated id is needed for the
				// service-order link below.
				Long resAssignId = resAssignDao
                                .insertResAssign(resAssignDto);
                resAssignDto.setId(resAssignId);
                
                //判断是否是客户定单，如果不是进行转换        
                if("10D".equals(orderDto.getOrderType()))
                {
                	soOrderId = (new DispatchOrderManager()).queryServiceOrderId(orderDto.getId());
                }
                else
                {
                	soOrderId = orderDto.getId();
                }
                
                //再插入定单和资源的关系    
                log.debug(".............开始新增资源和定单关系");
                soResAssignDto.setResAssignId(resAssignId);
                //查询服务定单
                OrderDto queryOrderDto = new OrderDto();
                log.debug(".............orderDto.getProcessinstanceid()="+orderDto.getProcessinstanceid());
                queryOrderDto.setProcessinstanceid(orderDto.getProcessinstanceid());
                queryOrderDto = orderMngDao.queryOrderBaseInfoByDto(queryOrderDto);
        		// When the service order has an independent product instance, the resource
        		// assignment already on that instance is kept as the old assignment.
        		if(queryOrderDto.getServiceOrderDto().getIndepProdInstId() != null)
        		{
        			IndepProdInstResDto indepDto = IndepProdInstResDAOFactory.getDAO().selectPmIndepProdInstResById(queryOrderDto.getServiceOrderDto().getIndepProdInstId());
        			if(indepDto!=null && indepDto.getResAssignId()!=null)
        			{
        				soResAssignDto.setOldResAssignId(indepDto.getResAssignId());
        			}
        		}
                soResAssignDto.setServiceOrderId(soOrderId);
                soResAssignDao.insertSoResAssign(soResAssignDto);
            }
            // Returns the existing id on update or the new id on insert.
            return resAssignDto.getId();
        }
         catch(SQLException exception)
        {
            log.error(exception.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0028");
            throw new WorkOrderException(error, exception);
        }
    }

	/** 人工操作自动工单
     * @param workOrderId Long 工单标识
     * @param loginDto LoginDto 操作员信息
     * @throws WorkOrderException
     */
    public void autoWorkToManual(Long workOrderId, LoginDto loginDto)
            throws WorkOrderException, SQLException, UOSException
    {
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
        OrderDto orderDto = new OrderDto();
        WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        WorkConfigQuery workConfigQuery = new WorkConfigQuery();
        DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
        TacheManager tacheManager = new TacheManager();
        TacheDefineDto tacheDto = new TacheDefineDto();
        WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
        WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory
                        .getDAO();
        Date now = new Date();
        WorkOrderDto workOrderDto = null;
        try
        {
            workOrderDto = workOrderManagerDao
                            .queryWorkOrderInfoByKey(workOrderId);
            // An unknown work order id returns quietly with no change.
            if (workOrderDto == null) {
                return ;
            }
            // Return work orders have no operation definition, so they fall back to operation 1
            // (forward). This value is also what the dispatch rule lookup below uses.
            if(workOrderDto.getOperDefId() == null) // 判断是不是回单，回单的话这个字段没有值
            {
            	workOrderDto.setOperDefId("1"); // 设定为正向操作定义
            }
			if(workOrderDto.getDirection()==null)
			{
				workOrderDto.setDirection("1"); // 方向默认为正向
			}
            orderDto.setId(workOrderDto.getBaseOrderId());
            orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);
            tacheDto = tacheManager.getTacheDefineDtoByKey(workOrderDto
                            .getTacheDefineId());
            DispatchRuleDto[] dispatchRuleDtos = workConfigQuery
                            .qryDispatchRule(tacheDto.getTacheId(), orderDto
                                            .getAreaId(), Long.valueOf(workOrderDto.getOperDefId()), orderDto.getId());
            // Only the first dispatch rule counts; an empty result throws
            // ArrayIndexOutOfBoundsException.
            dispatchRuleDto = dispatchRuleDtos[0];
            WorkOrderDto updateWorkOrderDto = new WorkOrderDto();
            updateWorkOrderDto.setId(workOrderId);
            updateWorkOrderDto.setIsAutoWorkOrder("N");
			// Handing the work order to a person needs a backup party; without one nothing is
			// updated.
			if(dispatchRuleDto.getBackupPartyId() == null)
			{
				WorkOrderError error = new WorkOrderError(
						"work_order_error_0050");
				throw new WorkOrderException(error);				
			}
            updateWorkOrderDto.setPartyId(dispatchRuleDto.getBackupPartyId());
            updateWorkOrderDto.setPartyType(dispatchRuleDto.getBackupPartyType());
            updateWorkOrderDto.setPartyName(dispatchRuleDto.getBackupPartyName());
            //改变工单状态为已派
            updateWorkOrderDto.setWorkOrderState("10I");
            // The work order is updated before the detail row is inserted. A failure at the insert
            // leaves the order already switched to manual unless an outer transaction rolls it
            // back.
            workOrderDAO.updateWorkOrder(updateWorkOrderDto);
            workOrderDetailDto.setPartyId(dispatchRuleDto.getBackupPartyId());
			workOrderDetailDto.setPartyType(dispatchRuleDto.getBackupPartyType());	
			workOrderDetailDto.setPartyName(dispatchRuleDto.getBackupPartyName());	
            workOrderDetailDto.setWorkOrderId(workOrderId);
            workOrderDetailDto.setWorkStationId("10M"); // 结束原因为人工完工
            workOrderDetailDto.setPerformState("10P"); // 转实施状态
            // new Long(String) throws NumberFormatException when the staff id is not numeric.
            workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId())); // 工单实施人为当前登录员工
            workOrderDetailDto.setStaffName(loginDto.getStaffName());
            workOrderDetailDto.setFinishDate(now); // 结束日期
            workOrderDetailDto.setStartDate(now); // 开始日期
            workOrderDetailDto.setWorkResult(""); // 工单处理意见
            workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
        }
        catch (UOSException e)
        {
			log.error(e.getMessage());
            throw e;
        }catch (SQLException e)
        {
            log.debug(e.getMessage());
            throw e;
        }
    }

	/** 批量操作自动工单
     */
    public boolean autoWorksToManual(Long[] workOrderId, LoginDto loginDto)
            throws WorkOrderException, UOSException, UOSException,
            SQLException, WorkOrderException
    {
		int index = 0;
		
		index = workOrderId.length;
		
        // Stops at the first failure; work orders already handled stay changed. A null array
        // throws NullPointerException.
        for ( int i =0;i<workOrderId.length;i++)
        {
            autoWorkToManual(workOrderId[i],loginDto);
        }
        return true;
    }

    /** 重新执行组件
     * @param workOrderId Long 工单标识
     * @param loginDto LoginDto 操作员信息，人工执行操作时需要记录到工单明细中
     * @throws WorkOrderException
     */
    public synchronized boolean reExcuteAutoWork(Long workOrderId, LoginDto loginDto)
            throws WorkOrderException, UOSException, SQLException
    {
        WorkOrderDto workOrderDto = new WorkOrderDto();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory
                        .getDAO();
        OrderDto orderDto = new OrderDto();
        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        ArrayList staffIdList = new ArrayList();
        WorkConfigQuery workConfigQuery = new WorkConfigQuery();
        DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
        TacheManager tacheManager = new TacheManager();
        TacheDto tacheDto = new TacheDto();
        WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
        WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
        WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
        Date now = new Date();
        boolean returnFlag = true;

        try
        {
            boolean isHaveReturnOrder = workOrderManagerDao.isHaveReturnOrder(workOrderId);

            if(isHaveReturnOrder)
            {
                WorkOrderError error = new WorkOrderError("work_order_error_0006");
                throw new WorkOrderException(error);
            }

            workOrderDto.setId(workOrderId);
            Collection workOrderDtos = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto);
            Iterator workOrderDtosIterator = workOrderDtos.iterator();

            // Only the last row the DAO returns is kept. With no rows, workOrderDto is still the
            // probe DTO that holds only the id, so the base order lookup below runs with a null
            // id.
            while(workOrderDtosIterator.hasNext())
            {
                workOrderDto = (WorkOrderDto)workOrderDtosIterator.next();
            }
            orderDto.setId(workOrderDto.getBaseOrderId());
            orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);
            tacheDto = tacheManager.getTacheDto(workOrderDto.getTacheDefineId());
            Long  operType = null;
            // Work order type 10A re-runs with the normal operation rule; every other type uses
            // the back rule. A null type throws NullPointerException here.
            if(workOrderDto.getWorkOrderType().equals("10A"))
            {
            	operType = WorkOrderDomain.OPER_NORMAL;
            }
            else
            {
            	operType = WorkOrderDomain.OPER_BACK;
            }
            DispatchRuleDto[] dispatchRuleDtos = workConfigQuery.qryDispatchRule(tacheDto.getId(), orderDto.getAreaId(), operType,orderDto.getId());
            // Only the first dispatch rule is used; an empty result throws
            // ArrayIndexOutOfBoundsException.
            dispatchRuleDto = dispatchRuleDtos[0];
            WorkOrderDto updateWorkOrderDto = new WorkOrderDto();
            updateWorkOrderDto.setId(workOrderId);
            updateWorkOrderDto.setIsAutoWorkOrder("Y");
            updateWorkOrderDto.setPartyType(dispatchRuleDto.getPartyType());
            updateWorkOrderDto.setPartyId(dispatchRuleDto.getPartyID());
            updateWorkOrderDto.setPartyName(dispatchRuleDto.getPartyName());
            workOrderDAO.updateWorkOrder(updateWorkOrderDto);

            WorkOrderDetailDto workOrderDetailParam = new WorkOrderDetailDto();
            workOrderDetailParam.setWorkOrderId(workOrderId);
            workOrderDetailParam.setWorkStationId("10M");
            workOrderDetailParam.setPerformState("10P");
            Collection workOrderDetailDtos = workOrderDetailDAO.selectWorkOrderDetail(workOrderDetailParam);
            // Re-execution goes ahead only if the work order is in state 10E, or if a
            // manual-finish detail row (station 10M, state 10P) exists, which is the row
            // autoWorkToManual writes. In any other state it fails with work_order_error_0057.
            if( (workOrderDto != null && workOrderDto.getWorkOrderState().equals("10E"))
            || (workOrderDetailDtos != null && workOrderDetailDtos.size() > 0) )
            {
            	 log.debug("--开始重新执行组件----");
            		 log.debug("operType.longValue():"+operType.longValue());
            		 log.debug("--dispatchRuleDto.getRollBackType():"+dispatchRuleDto.getRollBackType());
            		 log.debug("--dispatchRuleDto.getPartyType():"+dispatchRuleDto.getPartyType());
            // The rollback component runs only for operType 0 and rollback type ROL, and only when
            // a rollback business object id is set. A null rollback type throws
            // NullPointerException.
            if(operType.longValue() == 0L
            			&&	dispatchRuleDto.getRollBackType().equals("ROL"))
            {
            	//执行反向 
	        	log.debug("--执行反向组件----");
	            dispatchRuleDto.setBizObjID(dispatchRuleDto.getRollBackBizObjID());
	            if(dispatchRuleDto.getRollBackBizObjID() != null)
	            {
	                BusinessObjDto businessObjDto = BusinessObjDAOFactory.getDAO().selectBusinessObjById(dispatchRuleDto.getRollBackBizObjID());
	                // An unknown business object id falls back to an empty BusinessObjDto rather
	                // than passing null to autoWorkExecute.
	                if(businessObjDto == null)
	                {
	                    businessObjDto = new BusinessObjDto();
	                }
	                dispatchRuleDto.setBusinessObjDto(businessObjDto);
					// Forcing AYN here also makes the rollback path take part in the auto-return
					// check after the try block.
					dispatchRuleDto.setCallType("AYN"); // 默认为异步
	                returnFlag = autoWorkExecute(workOrderDto, dispatchRuleDto);
	
	            }
            }	
    		else if(dispatchRuleDto.getPartyType().equals("SYS"))
    		{
    			log.debug("--执行正向组件----");
	            returnFlag = autoWorkExecute(workOrderDto, dispatchRuleDto);
    		
    		}
    		else
    		{
				log.debug("--组件没有执行，原因是配置不正确");
    		}
	            workOrderDetailDto.setPartyId(dispatchRuleDto.getPartyID());
				workOrderDetailDto.setPartyType(dispatchRuleDto.getPartyType());	
                workOrderDetailDto.setPartyName(dispatchRuleDto.getPartyName());
	            workOrderDetailDto.setWorkOrderId(workOrderId);
	            workOrderDetailDto.setWorkStationId("10I"); // 结束原因为人工完工
	            workOrderDetailDto.setPerformState("10A"); // 转实施状态
	            workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId())); // 工单实施人为当前登录员工
	            workOrderDetailDto.setStaffName(loginDto.getStaffName());
	            workOrderDetailDto.setFinishDate(now); // 结束日期
	            workOrderDetailDto.setStartDate(now); // 开始日期
	            workOrderDetailDto.setWorkResult(""); // 工单处理意见
	            workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);	     
            }
            else
            {
                throw new WorkOrderException("work_order_error_0057");
            }
        }
        catch (UOSException e)
        {
			log.error(e.getMessage());
            throw e;
        }catch (SQLException e)
        {
            log.debug(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0034");
            throw new WorkOrderException(error, e);
        }
        
        // The work order is read again after the component has run, because the execution may have
        // changed its state. State 10F is never moved back to 10I.
        workOrderDto = workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId);
        if( (returnFlag == true) && (workOrderDto != null)
															&& !(workOrderDto.getWorkOrderState().equals("10F")))
        {
        	WorkOrderDto updateWorkOrderDto = new WorkOrderDto();
        	updateWorkOrderDto.setId(workOrderId);
        	
        	//改变工单状态为已派
        	updateWorkOrderDto.setWorkOrderState("10I");
        	workOrderDAO.updateWorkOrder(updateWorkOrderDto);
        	log.info("-------------工单自动回单------------");
        		
        	// 是否自动回单
			if( dispatchRuleDto.getPartyType().equals("SYS")
					&& dispatchRuleDto.getCallType().equals("AYN") && dispatchRuleDto.getIsAutomaticReturn() )
			{
				(new WorkOrderManager()).finishAutoWorkOrder(workOrderId,
									new Boolean(returnFlag), null);
			}
        	
        }
        return returnFlag;
    }

	/** 批量操作自动工单
     */
    public boolean reExcuteAutoWorks(Long[] workOrderId, LoginDto loginDto)
            throws UOSException, SQLException, WorkOrderException
    {
		int index = 0;
		
		        boolean returnFlag = true;
		index = workOrderId.length;
		
        // Unlike autoWorksToManual, a false result does not stop the loop; only exceptions do. The
        // method returns false if any work order returned false.
        for ( int i =0;i<workOrderId.length;i++)
        {
           if(!reExcuteAutoWork(workOrderId[i],loginDto))
           {
			   returnFlag = false;
           }
        }
        return returnFlag;
    }

    /** 将一个WorkOrderDto数组ExecutantDto[]转换成RuntimeInfoDto运行时信息对象
     * @param executantDtos com.welvitor.iom.workorder.dto.ExecutantDto[]
     * @return com.zterc.uos.workflow.model.RuntimeInfoDto
     * 按规则获得引擎运行需要的数据RuntimeInfoDto
     */
    public RuntimeInfoDto parseExecutantDto(ExecutantDto[] executantDtos)
    {
        RuntimeInfoDto runtimeInfo = new RuntimeInfoDto();
        Collection orgCollection = new ArrayList();
        String type = null;
        for (int i = 0; i < executantDtos.length; i++)
        {
			log.debug("executantDtos["+i+"].getType():"+executantDtos[i]);
            type = executantDtos[i].getType();
            // STA, JOB and ORG map to participant kinds 1, 2 and 3; other types are skipped. A
            // null type throws NullPointerException, and a non-numeric value throws
            // NumberFormatException.
            if (type.equals("STA"))
            {
                orgCollection.add(new WMParticipantImpl(Integer
                        .parseInt(executantDtos[i].getValue()), 1));
            }
            else if (type.equals("JOB"))
            {
                orgCollection.add(new WMParticipantImpl(Integer
                        .parseInt(executantDtos[i].getValue()), 2));
            }
            else if (type.equals("ORG"))
            {
                orgCollection.add(new WMParticipantImpl(Integer
                        .parseInt(executantDtos[i].getValue()), 3));
            }
        }
        // The participants are set under uos_next_activity; an empty input gives an empty
        // collection.
        runtimeInfo.setParticipant("uos_next_activity", orgCollection);
        return runtimeInfo;
    }
    
	/**
	 * 判断是否是操作型的工单
	 * @param type
	 * @return boolean
	 */
	public boolean isOperWork(String type)
	{
		// These types are non-operational; any other type, including an unknown one, counts as
		// operational. A null type throws NullPointerException.
		if(type.equals("10L") || // 费用收取工单
							type.equals("G")	|| // 系统工单
							type.equals("10U") ||// 移组工单
							type.equals("10A") || // 模拟工单
							type.equals("P01") ||  //开通模拟				
							type.equals("W01"))    //回退工单
			
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
    /** 判断是否生成新的工单
     * @param workOrderId Long 订单标识
     * @param isReOperWorkOrder Long
     * @param tacheId Long 环节实例标识
     * @param operId Long 环节操作标识
     * @throws OrderManagerException
     */
    public boolean isCreateNewWorkOrder(Long workOrderId, Long isReOperWorkOrder, Long tacheId, Long operId)
        throws OrderManagerException
    {
        OrderDto orderDto = new OrderDto();
        Long beginVer = null;

        try
        {
            OrderChangeRelaDto[] orderChangeRelaDtos =
                            OrderQueryDAOFactory.getDAO().queryOrderChangeRelaDtos(workOrderId);
            for (int i = 0; i < orderChangeRelaDtos.length; i++)
            {
                if (orderChangeRelaDtos[i].getCurrentOrderId().longValue() == workOrderId.longValue()){
                    // 保存工单对应的订单实例的版本号
                    beginVer = orderChangeRelaDtos[i].getVer();
                    break;
                }
            }
            // Walks one slot past the end of the change list: slots before the end take the
            // current order id of any entry whose version is older than beginVer, and the extra
            // last slot takes the old order id of the final entry. The first candidate that has a
            // work order for this tache decides the result, so the list order sets which earlier
            // version is compared.
            for (int i = 0; i < orderChangeRelaDtos.length + 1; i++)
            {
                Long oldOrderId = null;
                if (i == orderChangeRelaDtos.length)
                {
                    // The extra slot reads the last entry, so an empty change list makes i-1 equal
                    // -1 here; that ArrayIndexOutOfBoundsException is caught by the generic
                    // handler below and rethrown as an OrderManagerException with an empty
                    // message.
                    oldOrderId = orderChangeRelaDtos[i-1].getOldOrderId();
                }
                else if (orderChangeRelaDtos[i].getVer() < beginVer)
                    {
                    oldOrderId = orderChangeRelaDtos[i].getCurrentOrderId();
                }
                if (oldOrderId != null)
                {
                  // 根据订单实例和环节实例标识，查询环节实例和订单实例对应的工单标识
                  Long previousWorkOrderId = WorkOrderQueryDAOFactory.getDAO().qryTacheInOrder(oldOrderId, tacheId, operId);
                  if (previousWorkOrderId != null)
                  {
                      orderDto.setId(workOrderId);
                      // True from compWorkOrderKeyInfo means the earlier work order's key data
                      // matches this one, so no new work order is needed; any difference means a
                      // new one is created.
                      if (compWorkOrderKeyInfo(workOrderId,isReOperWorkOrder,oldOrderId,previousWorkOrderId, tacheId,
                                OrderManagerDAOFactory.getDAO().queryOrderBaseInfoByDto(orderDto).getAreaId()))
                      {
                          return false;
                      }
                      else {
                          return true;
                      }
                  }
                }
            }
            // 不存在上次版本订单实例和环节实例对应的工单，则直接返回真
            return true;
        }catch (SQLException e)
        {
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0001");
            throw new OrderManagerException(error, e);
        }catch (Exception e) {
            log.debug(e.getMessage());
            throw new OrderManagerException("");
        }
    }

    /**
     * 根据归档订单考察是否存在已归档的环节实例相对应的未归档的工单，如果存在，则进行重发
     * @param orderId 订单的流程实例标识
     */
    public void dispRevWorkOrder(Long orderId)
        throws UOSException
    {
		//获取工单在数据库中与该订单之前相关联的所有最近状态的工单，防止根据订单只能查出当前状态的工单
		WorkOrderQueryDAO workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
        WorkOrderDto[] workOrderDtos = null;
        
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        OrderDto orderDto = null;
        Long beginVer = null;
        try{
            OrderDto paramOrderDto = new OrderDto();
            paramOrderDto.setProcessinstanceid(orderId);
            paramOrderDto = orderManagerDAO.queryOrderBaseInfoByDto(paramOrderDto);
            // Only archived orders (type 10C) are checked for work orders to resend.
            if (!paramOrderDto.getOrderType().equals("10C"))//非归档订单时不进行工单重发处理
            {
                  return;
            }

        	//获取工单在数据库中与该订单之前相关联的所有最近状态的工单，防止根据订单只能查出当前状态的工单
            workOrderDtos = workOrderQueryDAO.qryNormalTaches(paramOrderDto.getId());

			//获取按照版本排序的订单信息
			OrderChangeRelaDto[] orderChangeRelaDtos = OrderQueryDAOFactory.getDAO().queryOrderChangeRelaDtos(paramOrderDto.getId());
			
			//获取订单获取的版本号
            for (int i = 0; i < orderChangeRelaDtos.length; i++)
            {
                if (orderChangeRelaDtos[i].getCurrentOrderId().longValue() == paramOrderDto.getId().longValue()){
                    beginVer = orderChangeRelaDtos[i].getVer();
                    break;
                }
			}

			//处理当前订单之后的所有订单
            for (int i = 0; i < orderChangeRelaDtos.length+1; i++)
            {
                Long oldOrderId = null;
                if(i==orderChangeRelaDtos.length)
                {
				    // With an empty change list i-1 is -1 and this throws
				    // ArrayIndexOutOfBoundsException; it is not a SQLException, so it leaves the
				    // method unwrapped.
				    oldOrderId = orderChangeRelaDtos[i-1].getOldOrderId();
                }
                else if(orderChangeRelaDtos[i].getVer() < beginVer)
                {
					oldOrderId = orderChangeRelaDtos[i].getCurrentOrderId();
                }
                if(oldOrderId != null)
                {
					//当前订单之后所有订单对应的工单信息
					WorkOrderDto[] prorderworkorderDtos = workOrderQueryDAO.qryNormalTaches(oldOrderId);
				
					//根据oldOrderId获得对应的orderId
					orderDto = new OrderDto();
					orderDto.setId(oldOrderId);
					orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);					
					
					//获取订单对应工单信息
					for (int k = 0; k < prorderworkorderDtos.length; k++)
					{
						boolean isCreateNewWorkOrderFlag = true;

						//重发当前订单没有的工单
						for (int j = 0; j < workOrderDtos.length; j++)
						{
						//比较获取环节实例ID
							if( (prorderworkorderDtos[k].getTacheId()).longValue()==(workOrderDtos[j].getTacheId()).longValue())
							{
								isCreateNewWorkOrderFlag = false;
								break;
							}
						}
						if (isCreateNewWorkOrderFlag)
						{
							//重发工单
							WorkOrderEngine workOrderEngine = new WorkOrderEngine();
							// The resent work order takes the earlier order's process instance id
							// and keeps the old work order's operation, party and work item.
							workOrderEngine.createWorkOrder(orderDto.getProcessinstanceid(),
									prorderworkorderDtos[k].getTacheId(),
									  prorderworkorderDtos[k].getOperId(),
									  "10G",
									  null,
									  prorderworkorderDtos[k].getPartyId(),
									  prorderworkorderDtos[k].getPartyType(),
									  prorderworkorderDtos[k].getWorkitemid(),
									  "0",
									  false,null);
						}
					}

                }
            }
        }catch (SQLException e)
        {
            log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0004");
            throw new WorkOrderException(error, e);
        }
    }

    

}
