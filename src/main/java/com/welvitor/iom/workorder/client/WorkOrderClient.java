/*
 * Provides a thin facade over a WorkOrderManager for dispatching, finishing, pausing, resuming,
 * locking, auditing and suspending work orders and for linking orders to resources. Most methods
 * forward their arguments unchanged to the manager field. In a finally block they then set that
 * field to null, whether the call returned or threw, so an instance serves one such call and a
 * second one would dereference null. The attachment methods build their own WorkOrderAffix per
 * call and leave the field alone. upBakInfoFinishWorkOrde chains booking updates, a conditional
 * finish and an order update in a fixed order.
 */
package com.welvitor.iom.workorder.client;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.BookingManager;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.dto.BokFdbValDto;
import com.welvitor.iom.order.dto.BokInfoDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dto.RecDevDto;
import com.welvitor.iom.workorder.bl.WorkOrderAffix;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.ExecuteDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Date;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class WorkOrderClient implements Serializable 
{
	/**
	 * Assigned only in the constructor and never rebuilt, so once a delegating method clears it,
	 * the instance cannot delegate again.
	 */
	private WorkOrderManager workOrder = null;
	private static Logger logger = Logger.getLogger(WorkOrderClient.class);

	/**
	 * Failures from the manager's constructor propagate as UOSException or NamingException, so no
	 * client exists without a manager.
	 */
	public WorkOrderClient() throws UOSException, NamingException
	{
		workOrder = new WorkOrderManager();
	}

//	生成工单 工单处理通知 接受工单
	public Long[] dispWorkOrder(Long[] woIds, String targetIds, String toTargets, String opCode, 
		String remark, Long areaId, Date startDate, Date endDate,Long dealerId)throws WorkOrderException,UOSException 
	{
		try
		{
			// The return expression is evaluated before the finally block runs, so the caller
			// still receives the manager's array even though the field is cleared right after.
			return workOrder.dispWorkOrder(woIds,targetIds,toTargets,opCode,
				remark,areaId,startDate,endDate,dealerId);
		}
		finally
		{
			// Runs on success and on exception alike; the same clearing pattern repeats in every
			// delegating method below.
			workOrder = null;
		}
	}

//	配置服务工单SF
	public Long[] addWorkOrderSf(Long[] sfIds, ExecuteDto[] executes, String staffId, 
		Long areaId, Date startDate, Date endDate)throws WorkOrderException,UOSException 
	{
		try
		{
			// Arrays and dates go to the manager as the same references the caller passed; nothing
			// is checked or copied here.
			return workOrder.addWorkOrderSf(sfIds, executes, staffId, 
				areaId,startDate,endDate);
		}
		finally
		{
			workOrder = null;
		}
	}

//	工单完成
    public void finishWorkOrder(Long[] woIds, String targetIds, String toTargets, String opCode,
    		ExecutantDto[] executants,  Date startDate,String remark, 
    		Long areaId, String reason, LoginDto loginDto)throws WorkOrderException,UOSException 
	{
		try
		{
			// Any WorkOrderException or UOSException from the manager reaches the caller
			// unchanged; the finally block only clears the field.
			workOrder.finishWorkOrder(woIds,targetIds,toTargets,opCode,
				executants,startDate,remark,areaId,reason,loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}

//  工单完成
    public void finishWorkOrderByCond( Long[] woIds ,
                            String staffId ,
                            String channelId ,
                            String operateCode ,
                            ExecutantDto[] executants ,
                            Date startDate ,
                            String remark,
                            Long latnId ,
                            String seciflyDate ,
                            LoginDto loginDto,
                            FormDataDto[] condition) throws WorkOrderException, UOSException
    {
            try
            {
                    // Also reached from upBakInfoFinishWorkOrde, which relies on this method to
                    // clear the field afterwards.
                    workOrder.finishWorkOrderByCond( woIds ,
                            staffId ,
                            channelId ,
                            operateCode ,
                            executants ,
                            startDate ,
                            remark,
                            latnId ,
                            seciflyDate ,
                            loginDto,
                            condition) ;
            }
            finally
            {
                    workOrder = null;
            }
    }

	
	
//	挂起工单
    public void pauseWorkOrder(Long woId, Long pauseOpt, String remark, 
    		String startDate, LoginDto loginDto)throws WorkOrderException,UOSException 
	{
		try
		{
			// startDate is passed as a String here, unlike the Date used by the resume method, so
			// the manager's string format applies.
			workOrder.pauseWorkOrder(woId, pauseOpt, remark, 
				startDate, loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}

//	恢复工单
    public void backPauseWorkOrder(Long backType, Long woId, String opCode, Date backDate, 
    		LoginDto loginDto)throws WorkOrderException, UOSException 
	{
		try
		{
			workOrder.backPauseWorkOrder(backType, woId, opCode, backDate, 
				loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}

//	接收工单
    public void getWorkOrder(Long[] woIds, Long alStatus, String areaId, String remark)throws WorkOrderException,UOSException 
	{
		try
		{
			workOrder.getWorkOrder(woIds, alStatus, areaId, remark);
		}
		finally
		{
			workOrder = null;
		}
	}

//	退单或打回
	public Boolean returnWorkOrder(Long[] returns, Long type, String remark, LoginDto loginDto)throws WorkOrderException,UOSException 
	{
		try
		{
			// The Boolean comes straight from the manager and may be null if the manager returns
			// null; unboxing it would then throw.
			return workOrder.returnWorkOrder(returns, type, remark, loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}

	/*审核工单*/
    public void auditWorkOrder(Long[] woIds, String auditOpinion, 
    		String standard, LoginDto loginDto)throws WorkOrderException,UOSException
	{
		try
		{
			workOrder.auditWorkOrder(woIds, auditOpinion, standard, loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}

	/*工单阶段完成*/
    public void finishPhaseWorkOrder(Long alertId, Long phaseId, String remark, Long errCode)throws WorkOrderException,UOSException 
	{
		try
		{
			workOrder.finishPhaseWorkOrder(alertId, phaseId, remark, errCode);
		}
		finally
		{
			workOrder = null;
		}
	}

	/*工单锁*/
    public boolean workOrderLock(Long workId, LoginDto loginDto)throws WorkOrderException,UOSException 
	{
		try
		{
			// Because the field is cleared after this call, the matching unlock must be made on a
			// different client instance.
			return workOrder.workOrderLock(workId, loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}
 
	/* 释放锁 */
    public void workOrderUnLock(Long workId, LoginDto loginDto)throws WorkOrderException,UOSException
	{
		try
		{
			workOrder.workOrderUnLock(workId, loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}
 
	// 订单、资源关联
    public Long addOrderRes(Long orderId, Long resId, String offerNumber)throws WorkOrderException,UOSException 
	{
		try
		{
			return workOrder.addOrderRes(orderId, resId, offerNumber);
		}
		finally
		{
			workOrder = null;
		}
	}

	/** 工单集合加锁 */
	public boolean workOrdersLock(Long[] woIds, LoginDto loginDto)throws WorkOrderException,UOSException
	{
		try
		{
			// The batch lock follows the same one-call rule; lock and unlock of a set of work
			// orders need separate clients.
			return workOrder.workOrdersLock(woIds, loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}

	public void workOrdersUnLock(Long[] woIds, LoginDto loginDto)throws WorkOrderException,UOSException 
	{
		try
		{
			workOrder.workOrdersUnLock(woIds, loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}

	// 自动工单转手工工单
    public boolean autoWorksToManual(Long[] woIds, LoginDto loginDto)throws WorkOrderException , UOSException, SQLException
	{
		try
		{
			// SQLException from the manager is declared here as well, so database failures surface
			// without wrapping.
			return workOrder.autoWorksToManual(woIds, loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}

	//重新执行自动工单
    public boolean reExcuteAutoWorks(Long[] woIds, LoginDto loginDto) throws UOSException, SQLException
	{
		try
		{
			return workOrder.reExcuteAutoWorks(woIds, loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}

	// 工单处理流程是否到完成结点,流程中下一结点是"完成"
    public boolean isFinishWork(Long woId) throws UOSException
	{
		try
		{
			// The answer is whatever the manager reports for this single work order.
			return workOrder.isFinishWork(woId);
		}
		finally
		{
			workOrder = null;
		}
	}

    public void finishWorkOrderWithFinishDate(Long[] woIds, String staffId, String channelId, 
            String operateCode, ExecutantDto[] executants,
            Date createDate, Date finishDate, String remark, Long latnId,
            String seciflyDate, LoginDto loginDto) throws WorkOrderException, UOSException
	{
		try
		{
			// Both createDate and finishDate are forwarded, so the finish time comes from the
			// caller rather than being taken from the clock here.
			workOrder.finishWorkOrderWithFinishDate(woIds,staffId,channelId,
				operateCode,executants,createDate,finishDate,remark,
				latnId,seciflyDate,loginDto);
		}
		finally
		{
			workOrder = null;
		}
	}

	//订单 资源去 关联关系
    public void delOrderRes(Long orderId, Long resId, LoginDto loginDto)throws WorkOrderException,RemoteException
    {
    	try
    	{
    		workOrder.delOrderRes(orderId,resId,loginDto);
    	}finally
		{
			workOrder = null;
		}
    	
    }
    
    //MOR 订单 资源关联
    public Long addOrderResForMor(Long orderId, Long resId,Long alertId) throws WorkOrderException, UOSException,RemoteException 
    {
      try 
      {
        // alertId is the only argument that differs from addOrderRes; the field is cleared just
        // the same.
        return workOrder.addOrderResForMor(orderId,resId,alertId);
      } 
      finally
      {
        workOrder = null;
      }
    }
    
    //根据资源查询工单
    public WorkOrderDto[] queryWorkOrderForRes(Long resId) throws WorkOrderException, RemoteException
    {
      try
      {
        // The array is returned directly to the caller.
        return workOrder.queryWorkOrderForRes(resId);
      }
      finally
      {
        workOrder = null;
      }
    }
    
    public void dispRevWorkOrder(Long woId) throws UOSException,RemoteException
    {
      try
      {
        workOrder.dispRevWorkOrder(woId);
      }
      finally
      {
        workOrder = null;
      }
    }
    
    public void finishWorkForDoWork(boolean updateOrders,Long[] woIds ,
                String staffId , 
                String channelId , 
                String operateCode , 
                ExecutantDto[] executants , 
                Date startDate , 
                String remark ,
                Long latnId , 
                String seciflyDate , 
                LoginDto loginDto) 
                throws UOSException ,RemoteException
    {
      try
      {
        workOrder.finishWorkForDoWork(updateOrders,woIds,staffId,channelId,operateCode,
                                executants,startDate,remark,latnId,seciflyDate,loginDto);
      }
      finally
      {
        workOrder = null;
      }
    }
    
    public void outPlant(Long[] woIds ,
                            String staffId ,
                            String channelId ,
                            String operateCode ,
                            ExecutantDto[] executants ,
                            Date startDate ,
                            String remark,
                            Long latnId ,
                            String seciflyDate ,
                            LoginDto loginDto,
                            Long plantId) throws WorkOrderException, RemoteException,WorkOrderException,UOSException
    {
      try
      {
        // plantId is forwarded as the last argument.
        workOrder.outPlant(woIds,staffId,channelId,operateCode,executants,startDate,
                            remark,latnId,seciflyDate,loginDto,plantId);
      }
      finally
      {
        workOrder = null;
      }
    }
    
    public void finishPeram(Long[] woIds ,
                            String staffId ,
                            String channelId ,
                            String operateCode ,
                            ExecutantDto[] executants ,
                            Date startDate ,
                            String remark,
                            Long latnId ,
                            String seciflyDate ,
                            LoginDto loginDto) throws WorkOrderException, RemoteException
    {
      try
      {
        workOrder.finishPeram(woIds,staffId,channelId,operateCode,executants, startDate , 
                    remark, latnId ,seciflyDate, loginDto);
      }
      finally
      {
        workOrder = null;
      }
    }
    
//	挂起工单申请
    public boolean suspendApplyWorkOrders(Long[] workId, Date expectedDate, 
    		String remark, LoginDto loginDto)throws  SQLException,SystemException,SQLException {
		
		int index = 0;
		try {			
			// Only the manager's result is returned.
			return workOrder.suspendApplyWorkOrders(workId, expectedDate, remark, loginDto);			
		} finally {			
			workOrder = null;
		}
	}

//	 挂起工单审核
	public boolean auditSuspendWorkOrder(Long[] workId, String remark, String auditResult,
			LoginDto loginDto, Date expectedDate) throws WorkOrderException,SQLException, WorkOrderException,UOSException,SQLException,WorkOrderException {

		int index = 0;
		try {
			// auditResult and expectedDate go through untouched.
			return workOrder.auditSuspendWorkOrder(workId, remark, auditResult, loginDto, expectedDate);
		} finally {
			workOrder = null;
		}
	}

//	  释放挂起工单
	public boolean releaseSuspendWorkOrder(Long[] workId, String remark,
			String releaseType, LoginDto loginDto) throws SQLException, UOSException, SQLException{

		int index = 0;
		try {
			// releaseType is passed as a string and is not validated here.
			return workOrder.releaseSuspendWorkOrder(workId, remark, releaseType, loginDto);
		} finally {
			workOrder = null;
		}
	}
	
    /**
     * Manual driver that exercises a resource query and a conditional finish against a live
     * environment.
     */
    public static void main(String[] args) throws Exception
    {
        // Set before any client is built, since construction looks up resources and can throw
        // NamingException.
        System.setProperty( "com.zterc.uos.jndipropertiesfile" ,
                            "H:/IOM/IOMProj/IOMProjWeb/WEB-INF/jndi.properties" ) ;
        WorkOrderClient wc = new WorkOrderClient();
        LoginDto loginDto = new LoginDto();
        loginDto.setStaffId("5236");
        loginDto.setStaffName("demo_user");
        loginDto.setPassword("");
        loginDto.setPositionId("-1");
        
        ExecutantDto eDto = new ExecutantDto();
        eDto.setType("ORG");
        eDto.setValue("107");
        ExecutantDto[] executants ={eDto};
        
        wc.queryWorkOrderForRes(new Long(300403));
        Long[] workIds = new Long[1];
        workIds[0] = new Long(381566);
        // Builds a one-entry condition list, a single name/value pair, for the conditional finish.
        FormDataDto n = new FormDataDto();
        n.setName("isOk");
        n.setValue("Y");
        FormDataDto[] c = new FormDataDto[1];
        c[0] = n;
        // A fresh client is required because the earlier queryWorkOrderForRes call cleared the
        // first client's manager field.
        wc = new WorkOrderClient();
        // remark and latnId are passed as null and seciflyDate as an empty string, so the manager
        // must tolerate these values.
        wc.finishWorkOrderByCond(workIds,"5236","demo_staff","STA",executants,new Date(),null,null,"",
                                    loginDto,c);
    }
    
    public void finishWorkOrderWithGetDev(Long[] woIds, String staffId, String channelId, 
        String operateCode, ExecutantDto[] executants, Date startDate, String remark, Long areaId, 
        String seciflyDate, LoginDto loginDto, RecDevDto[] recDev) throws WorkOrderException,
        UOSException, SQLException, WorkOrderException, UOSException {
            
        try {
            // recDev is passed through as the final argument; SQLException is also declared for
            // this path.
            workOrder.finishWorkOrderWithGetDev(woIds,staffId,channelId,operateCode,executants,startDate,remark,areaId,
            seciflyDate ,loginDto,recDev);
        } finally {
            workOrder = null;
        }
    }
    
    public void insertWorkOrderAffix(Long workorderId,Long DocumentId,Long Type) throws SQLException
	{
		// Created per call and independent of the manager field, so the attachment methods work
		// any number of times, even after a delegating call has cleared the field.
		WorkOrderAffix workOrderAffix = new WorkOrderAffix();
		try
		{
			workOrderAffix.insertWorkOrderAffix(workorderId,DocumentId,Type);
		}
		catch(SQLException e)
		{
			workOrderAffix = null;
			// Rethrows the same exception object, so the caller sees the original SQLException;
			// other exceptions are not caught.
			throw e;
		}
	}

    public void updateWorkOrderAffix(Long workorderId,Long Type) throws SQLException
	{
		WorkOrderAffix workOrderAffix = new WorkOrderAffix();
		try
		{
			workOrderAffix.updateWorkOrderAffix(workorderId,Type);
		}
		catch(SQLException e)
		{
			workOrderAffix = null;
			throw e;
		}
	}

    public void deleteWorkOrderAffix(Long Id,Long Type) throws SQLException
	{
		WorkOrderAffix workOrderAffix = new WorkOrderAffix();
		try
		{
			workOrderAffix.deleteWorkOrderAffix(Id,Type);
		}
		catch(SQLException e)
		{
			workOrderAffix = null;
			throw e;
		}
	}
	
    public void deleteAffixDoc(Long docId)throws SQLException
	{
		WorkOrderAffix workOrderAffix = new WorkOrderAffix();
		try
		{
			workOrderAffix.deleteAffixDoc(docId);
		}
		catch(SQLException e)
		{
			workOrderAffix = null;
			throw e;
		}
	}
    
    public void workOrderChangeInfo(Long workorderId,String staffId,String orgId,
        String opCode,Date createDate,Date launchTime,Long latnId,String remark,
        String seciflyDate,String changeType,Date planStart,Date planEnd,Long dealerStaffId
        ,Long staffIdNum,Long dealerStaffId2) throws WorkOrderException,UOSException
    {
        try
        {
            // Fifteen arguments are forwarded by position, and several share the types Long, Date
            // or String, so swapping two of them compiles silently; keep the order aligned with
            // the manager's signature.
            workOrder.workOrderChangeInfo(workorderId,staffId,orgId,
                 opCode,createDate,launchTime,latnId,remark,
                 seciflyDate,changeType,planStart,planEnd,dealerStaffId,
                 staffIdNum,dealerStaffId2);
        }
        finally
        {
            workOrder = null;
        }
    }
    
    public void upBakInfoFinishWorkOrde(BokInfoDto bokInfo, BokFdbValDto[] bokFdbValDtos,Long[] woIds , 
        String staffId , 
        String channelId , 
        String operateCode , 
        ExecutantDto[] executants , 
        Date startDate , 
        String remark ,
        Long latnId , 
        String seciflyDate , 
        LoginDto loginDto ,
        FormDataDto[] condition ,OrderDto orderDto) throws WorkOrderException,UOSException
    {
        // A null orderDto throws NullPointerException here, before any booking or order update
        // runs.
        logger.info(
            new StringBuffer().append( "orderDto : ").append( orderDto.getId() ).toString() );
        // Fresh managers are made for each call; only the finish step uses the instance field.
        BookingManager bookingManager = new BookingManager();
        OrderManager orderManager = new OrderManager();
        // Steps run in sequence: update booking info, insert feedback values, finish the work
        // orders, then update the order. If one step throws, later steps are skipped and earlier
        // ones are not undone in this method.
        bookingManager.updateBokInfo( bokInfo );
        bookingManager.insertBokFdbVal( bokFdbValDtos );
        // Goes through the public method, so the manager field is cleared afterwards and this
        // client cannot make another delegating call.
        finishWorkOrderByCond( woIds , 
        staffId , 
        channelId , 
        operateCode , 
        executants , 
        startDate , 
        remark ,
        latnId , 
        seciflyDate , 
        loginDto ,
        condition) ;
        // Reached only if the finish step returned normally.
        orderManager.updateOrder(orderDto);
    }
}
