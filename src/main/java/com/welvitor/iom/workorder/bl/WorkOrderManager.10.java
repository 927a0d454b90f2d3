package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAO;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ProjMgrDto;
import com.welvitor.iom.orderaccept.dto.RecDevDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WorkOrderManager {
  
   /**
    * <p>记录工单明细并保存退单原因，然后完成工单</p>
    * @param workOrderIds 工单IDs
    * @param partyId 参与人ID
    * @param partyName 参与人名称
    * @param partyType 参与人类型
    * @param workResult 工单结果
    * @param remark 备注
    * @param operator 登录对象
    * @param returnReasonId 原因ID
    * @throws WorkOrderException
    * @throws UOSException
    */
 	public void outPlant(Long[] workOrderIds,String partyId,String partyName,String partyType,ExecutantDto[] executants,Date date,String workResult,Long extraId,String remark,LoginDto operator,Long returnReasonId)throws WorkOrderException,UOSException{
			// One detail DTO is reused for every work order, so each field set inside the loop
			// overwrites the previous order's values before the next insert.
			WorkOrderDetailDto workOrderDetail = new WorkOrderDetailDto();
			WorkOrderDto workOrder = null;
			Date dateNow = new Date();
			try{
				for(int i=0;i<workOrderIds.length;i++){
					Long workOrderId = workOrderIds[i];
		       //工单明细
					workOrderDetail.setPartyId(partyId);
					workOrderDetail.setPartyName(partyName);
					workOrderDetail.setPartyType(partyType);
					workOrderDetail.setWorkOrderId(workOrderId);
					workOrderDetail.setWorkResult(workResult);
					workOrderDetail.setWorkStationId("10H");
					workOrderDetail.setPerformState("10C");
					workOrderDetail.setStaffId(LongUtils.valueOf(operator.getStaffId()));
					workOrderDetail.setFinishDate(dateNow);
					workOrderDetail.setStartDate(dateNow);
					workOrderDetail.setWorkResult(workResult);
					
					WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(workOrderDetail);
					
					workOrder =  WorkOrderManagerDAOFactory.getDAO().queryWorkOrderInfoByKey(workOrderId);					
					
					//工单类型为10C时不允许处理
					 if(workOrder != null&&workOrder.getWorkOrderType().equals("10C")){
              throw new WorkOrderException("work_order_error_0052");
					 }
					
				// If queryWorkOrderInfoByKey returns null, this line throws NullPointerException,
				// which none of the catch clauses handle, so it leaves the method unwrapped.
				workOrder.setReturnReasonId(returnReasonId);
				        
				 //查询退单原因名称
				if(returnReasonId !=null){  
					// The reason id is appended as a Long, so the SQL text holds only digits; a
					// null id skips the lookup and leaves the reason name unset.
					StringBuffer buf1 = new StringBuffer();
				  buf1.append("select return_reason_name from uos_return_reason where id = ").append(returnReasonId); 
					
					String reasonName = ToolDAOFactory.getDAO().qryKey(buf1.toString());
					workOrder.setReasonName(reasonName);
				}
					
				WorkOrderDAOFactory.getDAO().updateWorkOrder(workOrder);
				 
				}
				// Finishing runs only once every order in the array has had its detail row and
				// return reason saved; one failure stops the whole batch before anything is
				// finished.
				finishWorkOrder(workOrderIds,partyId,partyName,partyType,executants,date,workResult,extraId,remark,operator);
			}catch(WorkOrderException e){
				e.printStackTrace();
				throw e;
			}catch(UOSException e){
				e.printStackTrace();
				throw e;
			}catch(SQLException e){
				e.printStackTrace();
				     throw new WorkOrderException(e.getMessage(), e);
			}
		}
 /** 保存每个工单的资源信息后完工 **/		
 public void finishPeram(Long[] workOrderIds,String partyId,String partyName,String partyType,ExecutantDto[] executants,Date date,String workResult,Long extraId,String remark,LoginDto operator)throws WorkOrderException{
	try{
		
		// Each work order gets its own ResAssignDto carrying the same workResult as peram info,
		// saved before the batch is finished.
		for(int i=0;i<workOrderIds.length;i++){
    	
			   ResAssignDto resDto = new ResAssignDto();
			   resDto.setWorkOrderId(workOrderIds[i]);
			   resDto.setPeramInfo(workResult);
			   resDto.setOutSystem("RIM");
			   addOrderResDto(resDto);
			
					
		}
		finishWorkOrder(workOrderIds,partyId,partyName,partyType,executants,date,workResult,extraId,remark,operator);
	}catch(Exception e){
		
		// Any failure, including one from finishWorkOrder, is reported as the same error code, and
		// the original cause is not attached.
		WorkOrderError error = new WorkOrderError("work_order_error_0011");
		
		throw new WorkOrderException(error);
		
	}
}	
	
	/** 工单打印 修改工单各个状态service 方法 
	 * @param workOrderIds(工单ids) 
	 * @param staffId(员工id)
	 * @throws UOSException (抛异常)
	 */
	
	public void updateWorkOrderPrintState(Long[] workOrderIds,Long staffId)throws UOSException{
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		// One DTO is reused across the loop with only the id changed, so every order receives the
		// same print state "10C" and the same print date.
		WorkOrderDto workOrderDto = new WorkOrderDto();
		WorkOrderDto workOrderDtoQuery = new WorkOrderDto();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderQueryDAO workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
		
		 //打印
		 workOrderDto.setPrintState("10C");		
		 // The same timestamp is used for the print date and for the detail row's start and
		 // finish, so all rows written in one call share it.
		 Date date = new Date(); 
  	 workOrderDto.setPrintDate(date);

  	 try{
  		 if(workOrderIds!=null){
			  	 WorkOrderDetailDto workOrderDetail = new WorkOrderDetailDto();
  			 for(int i=0 ;i<workOrderIds.length;i++){
  				 workOrderDto.setId(workOrderIds[i]);
  				// 修改工单
  				 workOrderDAO.updateWorkOrder(workOrderDto);  				  				 
  				//修改工单明细
				   workOrderDtoQuery = workOrderQueryDAO.queryWorkOrderByKey(workOrderIds[i]);
  				   workOrderDetail.setPartyId(workOrderDtoQuery.getPartyId());
  				   workOrderDetail.setPartyName(workOrderDtoQuery.getPartyName());
  				   workOrderDetail.setPartyType(workOrderDtoQuery.getPartyType());
  				   workOrderDetail.setWorkOrderId(workOrderIds[i]);
  				 //已打印
  				   workOrderDetail.setWorkStationId("10P");
  				   workOrderDetail.setPerformState("10C");
  					 workOrderDetail.setStaffId(staffId);
  					 workOrderDetail.setFinishDate(date);
  					 workOrderDetail.setStartDate(date);
  					 workOrderDetailDAO.insertWorkOrderDetail(workOrderDetail);
  			 }
      
  		 }
  	 }catch(SQLException e){
  		throw new SystemException(e.getMessage());
    }
	}
	public int qryWoDispatchRuleInstCount(Long dispatchRuleId)throws UOSException{
	
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
	   try{
			return workOrderDAO.qryWoDispatchRuleInstCount(dispatchRuleId);
		
	  
	   }catch(SQLException e){
	      throw new SystemException(e.getMessage());
	   }
	}
	
	/** 测试方法  按生成规则计算工单计划执行时间

	 * @param timing (生成规则)
	 */
	public void test(String timing)throws ParseException{
		if(timing !=null){
			
			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH);
			
			month+=1;
			int day = now.get(Calendar.DATE);
			// DAY_OF_WEEK runs from 1 for Sunday to 7, so week runs from 0 for Sunday to 6.
			int week = now.get(Calendar.DAY_OF_WEEK)-1;
			int month_end = now.getActualMaximum(Calendar.DATE); 
			
			WoWorkOrderTimingDto dto = new WoWorkOrderTimingDto();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			/**
			 * 时间 类型：
			 * 精确 once
			 * 天 day
			 * 周 week
			 * 月 month
			 */
			String str="";
			//天
			if(timing.indexOf("day")>=0){
                  
				//执行时间
				String time = timing.substring(timing.indexOf("(")+1,timing.lastIndexOf(")"));
				//当前日期 + 1天
				now.add(Calendar.DATE,  1);
				    year = now.get(Calendar.YEAR);
				    month = now.get(Calendar.MONTH);
				    month+=1;
				    day = now.get(Calendar.DATE);
				    str =new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ").append(time).toString();
					
			}else if(timing.indexOf("week")>=0){
				//周
				 int day1 = new Long(timing.substring(timing.indexOf("(")+1,timing.lastIndexOf(")"))).intValue();
				 // The target weekday minus today's weekday gives the days ahead; zero or less
				 // wraps to the following week, so today itself is never chosen. Example: target 1
				 // on a Wednesday (3) gives -2, which becomes 5, the next Monday.
				 day1 = day1-week;
				 if(day1<=0) 
					 day1=day1+7; 
				 now.add(Calendar.DATE,  day1);
			     year = now.get(Calendar.YEAR);
			     month = now.get(Calendar.MONTH);
				 month +=1;
				 day = now.get(Calendar.DATE);
		
				 // For week and month rules, the day number is in parentheses and the time of day
				 // is in square brackets.
				 String time = timing.substring(timing.indexOf("[")+1,timing.lastIndexOf("]"));
				 str =new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ").append(time).toString();
			}else if(timing.indexOf("month")>=0){
	             //月是第几天
				 int day1 = new Long(timing.substring(timing.indexOf("(")+1,timing.lastIndexOf(")"))).intValue();
				 // A day past the month's end is clamped to the last day of the current month.
				 // Example: 31 in a 30-day month becomes 30.
				 if(day1>month_end){
					 day1 = month_end;
				 }
				 
				 //当月执行日已过则顺延到下月
				 if(day>day1){
					 month+=1;
					 if(month>12){
						 month = 01;
						 year+=1;
					 }
				 }
				 String time = timing.substring(timing.indexOf("[")+1,timing.lastIndexOf("]"));
				 str =new StringBuffer().append(year).append("-").append(month).append("-").append(day1).append(" ").append(time).toString();
			}else if(timing.indexOf("once")>=0){
				// For "once", the text in parentheses must already be a complete "yyyy-MM-dd
				// HH:mm:ss" value.
				str = timing.substring(timing.indexOf("(")+1,timing.lastIndexOf(")"));
			}
			 // If no keyword matches, str stays empty and parse throws ParseException.
			 // Single-digit months and days are accepted by the parser, so "2024-3-5" works.
			 dto.setPlanExecuteDate(df.parse(str));
	    }
	}
	
	
	/** 提交工单挂起 修改工单各个状态service 方法 
	 * @param workOrderIds(工单ids) 
	 * @param loginDto(操作人对象)
	 * @throws SQLException (抛异常)
	 */
	public boolean suspendApplyWorkOrders(Long[] workOrderIds,Date date,String returnReason,LoginDto loginDto)throws SQLException,SystemException{
		boolean flag = false;
		Date date1 = new Date();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
		WorkOrderDto workOrderDto = new WorkOrderDto();
  	 try{
  		// A null or empty id array writes nothing and returns false; true means at least one order
  		// was updated.
  		if(workOrderIds!=null&&workOrderIds.length!=0){
  			for(int i=0;i<workOrderIds.length;i++){	
  				Long workOrderId = workOrderIds[i];
  				//工单提交挂起
  				workOrderDto.setId(workOrderId);
  				workOrderDto.setStateDate(date1);
  				// Each order moves to state "10B" and gets a "1SB" detail row with the operator as
  				// a "STA" party.
  				workOrderDto.setWorkOrderState("10B");
  				workOrderDto.setReturnReason(returnReason);
  				workOrderDAO.updateWorkOrder(workOrderDto);
									
  		    // 工单明细
  			  workOrderDetailDto.setPartyId(loginDto.getStaffId());
  			  workOrderDetailDto.setPartyName(loginDto.getStaffName());
  			  workOrderDetailDto.setPartyType("STA");
  		    workOrderDetailDto.setWorkOrderId(workOrderId);
  		    workOrderDetailDto.setWorkStationId("1SB");
  		    workOrderDetailDto.setPerformState("10C");
  		    workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
  		    workOrderDetailDto.setFinishDate(date1);
  		    workOrderDetailDto.setStartDate(date1);
  		    workOrderDetailDto.setWorkResult(returnReason);
  				//添加工单明细
  		    workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
  		    flag = true;
  			}
  		}
    }catch(SQLException e){
    	// Only the message is kept; the original exception's cause and SQL state are dropped.
    	throw new SQLException(e.getMessage());
    }
		return flag;
	}
	
	/** (工单)审核挂起
	 * @param workOrderIds (工单Ids)
	 * @param auditResult(审核结果)
	 * @param auditComment(审核意见)
	 * @param loginDto(操作人对象)
	 * @throws SQLException (抛异常)
	 */
	public boolean auditSuspendWorkOrder(Long[] workOrderIds,String auditResult,String auditComment,LoginDto loginDto,Date date)throws WorkOrderException,SQLException,UOSException{
		boolean flag = false;
		Date date1 = new Date();
		WorkOrderDetailDto workOrderDetailDto =new WorkOrderDetailDto();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderMgrDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDto workOrderDto = new WorkOrderDto();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderLimitPauseDto pause = new WorkOrderLimitPauseDto();
		try{
		   if(workOrderIds!=null&&workOrderIds.length!=0){
		  	  for(int i=0;i<workOrderIds.length;i++){	
		  		  Long workOrderId = workOrderIds[i];
		  		  // Both "1" and "通过" mean approved; after the first pass auditResult becomes
		  		  // "通过", so every later order in the array takes the same branch.
		  		  if(auditResult.equals("1")||auditResult.equals("通过")){//审核通过
		  			  auditResult = "通过";
		  			  workOrderDto.setId(workOrderId);
		  			  workOrderDto.setStateDate(date1);
		  			  workOrderDto.setWorkOrderState("10S");	
		  			  workOrderDto.setReturnReason(auditComment);
		  			  
		  			  workOrderDAO.updateWorkOrder(workOrderDto);
						
		  			  // Each approved order gets a new limit-pause row, keyed from the
		  			  // WO_WORK_ORDER_LIMIT_PAUSE sequence, with audit state "10A" and a start
		  			  // date.
		  			  pause.setId(new Long(SequenceGenerator.getSequenceValue(
										"WO_WORK_ORDER_LIMIT_PAUSE", 9)));//限制暂停 ID
		  			pause.setWorkOrderId(workOrderId);//工单ID
		  			pause.setStartDate(date1);//开始日期
		  			pause.setAuditState("10A");//审核状态
		  			// new Long throws NumberFormatException if the staff id is not numeric; this
		  			// is rethrown with its message only.
		  			pause.setAuditStaffId(new Long(loginDto.getStaffId()));//审核员工
		  			pause.setAuditComments(auditComment);//审核意见
		  			workOrderMgrDAO.insertIntoWorkOrderLimitPause(pause);   
		  				   	
		  		    //工单明细
		  			 workOrderDetailDto.setWorkOrderId(workOrderId);
		  			 workOrderDetailDto.setWorkStationId("1SU");
		  			 workOrderDetailDto.setPartyId(loginDto.getStaffId());
		  			 workOrderDetailDto.setPartyType("STA");
		  			 workOrderDetailDto.setWorkResult(auditResult+"。"+auditComment);
		  			 workOrderDetailDto.setPerformState("10C");
		  			 workOrderDetailDto.setStartDate(date1);
		  			 workOrderDetailDto.setFinishDate(date1);
		  			 workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
		  			 workOrderDetailDto.setWorkFlag("1");
		  		    workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
		  		    flag = true;
		  		  }else{//审核不通过
		  			auditResult = "不通过";
		  			workOrderDto.setId(workOrderId);
		  			workOrderDto.setStateDate(date1);
		  			workOrderDto.setWorkOrderState("10I");//审核不通过，工单状态置为10I
		  			workOrderDto.setReturnReason(auditComment);
		  			workOrderDAO.updateWorkOrder(workOrderDto);

			  			//工单明细
			  	  	workOrderDetailDto.setWorkOrderId(workOrderId);
			  	  	workOrderDetailDto.setWorkStationId("10I");//作业状态
			  	  	workOrderDetailDto.setPartyId(loginDto.getStaffId());
			  	  	workOrderDetailDto.setPartyType("STA");
			  	  	workOrderDetailDto.setWorkResult(auditResult+"。"+auditComment);
			  	  	workOrderDetailDto.setPerformState("10C");
			  	  	workOrderDetailDto.setStartDate(new Date());
			  	  	workOrderDetailDto.setFinishDate(new Date());
			  	  	workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
			  	  	workOrderDetailDto.setWorkFlag("0");
			  		  workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
			  		  flag = true;
		  		}   				  
		  	  }
		  }
		}catch(NumberFormatException e){
		  	throw new NumberFormatException(e.getMessage());
		}catch(SQLException e){
		  throw new SQLException(e.getMessage());
		}
		return flag;
	}
	/**  工单申请解挂
	 * @param workOrderIds (工单Ids)
	 * @param processResult(解挂结果)
	 * @param processRemark(解挂意见)
	 * @param loginDto(操作人对象)
	 * @throws SQLException (抛异常)
	 */
	public boolean releaseSuspendWorkOrder(Long[] workOrderIds,String processResult,String processRemark,LoginDto loginDto)throws SQLException,UOSException{
		boolean flag =false;
		Date date1 = new Date();
		WorkOrderDetailDto workOrderDetailDto =new WorkOrderDetailDto();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderMgrDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDto workOrderDto = new WorkOrderDto();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
  		WorkOrderLimitPauseDto pause = new WorkOrderLimitPauseDto();
  		
  		try{
  			if(workOrderIds!=null&&workOrderIds.length!=0){
		  	 for(int i=0;i<workOrderIds.length;i++){	
		  		 Long workOrderId = workOrderIds[i];
			  		
		  		// Only an approved result does anything; any other value leaves every order
		  		// untouched and returns false.
		  		if(processResult.equals("1")||processResult.equals("通过")){//审核通过
		  			processResult="通过";
		  			workOrderDto.setId(workOrderId);
		  			workOrderDto.setStateDate(date1);
		  			workOrderDto.setWorkOrderState("10I");
		  			workOrderDto.setReturnReason(processRemark);
		  			// Ext state "S" is written together with the return to "10I".
		  			workOrderDto.setExtState("S");
		  			
		  			workOrderDAO.updateWorkOrder(workOrderDto);
					//更新 限制暂停表
						Long lastID = workOrderMgrDAO.qryLatestIdByWorkOrderId(workOrderId);
						if(lastID!=null){
							pause.setId(lastID);//主键
			  			pause.setWorkOrderId(workOrderId);//工单ID
			  			pause.setEndDate(date1);//结束日期
			  			pause.setAuditState("10B");//审核状态
			  			pause.setAuditStaffId(new Long(loginDto.getStaffId()));//审核员工
			  			pause.setAuditComments(processRemark);//审核意见
			  			   
			  			workOrderMgrDAO.updateWorkOrderLimitPause(pause);
		  			}
		  		    //工单明细
		  			 workOrderDetailDto.setWorkOrderId(workOrderId);
		  			 workOrderDetailDto.setWorkStationId("10I");
		  			 workOrderDetailDto.setPartyId(loginDto.getStaffId());
		  			 workOrderDetailDto.setPartyType("STA");
		  			 workOrderDetailDto.setWorkResult(processResult+"。"+processRemark);
		  			 workOrderDetailDto.setPerformState("10C");
		  			 workOrderDetailDto.setStartDate(date1);
		  			 workOrderDetailDto.setFinishDate(date1);
		  			 workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
		  			 workOrderDetailDto.setWorkFlag("1");
				  	  workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
				  	  flag = true;
		  		  }  				  
		  	  
		  	 }
  			}
		}catch(NumberFormatException e){
		  	throw new NumberFormatException(e.getMessage());
		}catch(SQLException e){
		  throw new SQLException(e.getMessage());
		}
		return flag;
	}
	
	/**  工单的项目经理转派时，将原来项目经理信息的状态改为10X，
	 *  并新建一条状态为10A的项目经理信息
	 * @param workOrderId (工单id)
	 * @param partyId (参与人ID)
	 * @param partyType (参与人类型)
	 * @throws UOSException
	 * @throws SQLException
	 */
	private void amendProjMgrInfo(Long workOrderId,String partyId,String partyType)throws UOSException,SQLException{
		ProjMgrDAO projMgrDAO = null;
		projMgrDAO = ProjMgrDAOFactory.getDAO();
		//根据工单ID 查询 项目经理信息
		ProjMgrDto projMgrDto = projMgrDAO.queryPMOrderByWOIdAndState(workOrderId,"10A");
		
		ProjMgrDto projDto = new ProjMgrDto();
		
		//修改原来的项目经理信息状态为10X
		if(projMgrDto!=null){
			projMgrDto.setState("10X");
			projMgrDAO.updatePMOrder(projMgrDto);
			projDto.setOrderId(projMgrDto.getOrderId());//订单ID
			projDto.setRelaType(projMgrDto.getRelaType());//关系类型
		}		
		//新建项目经理信息
		projDto.setWorkOrderId(workOrderId);//工单ID
		// Party type must be "ORG", "STA" or "JOB" for an id to be set, and partyId must be
		// numeric. A null partyType throws NullPointerException.
		if(partyType.equals("ORG")){//机构配置
			projDto.setOrgId(new Long(partyId));//机构ID
		}
		if(partyType.equals("STA")){//员工配置
			projDto.setStaffId(new Long(partyId));//员工ID
		}
		if(partyType.equals("JOB")){//员工职位ID
			projDto.setJobId(new Long(partyId));//员工职位ID
		}
		projDto.setState("10A");	//状态
		projDto.setCreateDate(new Date());//创建时间
		projDto.setId(projMgrDAO.queryProjMgrId());//ID 实例ID
		projMgrDAO.insertPMOrder(projDto);
		log.info("-------------转派后,修改项目经理监控单------------");
	}
	
	
	 /** 测试工作流
	 * @param processInstId (流程实例ID)
	 * @param activityInstId (活动实例ID)
	 * @param workitemId (工作项ID)
	 * @throws UOSException 
	 */
	public void testflow(String processInstId,String activityInstId,String workitemId)throws UOSException{
	
	    UOSFlowClient uosFlowClient = new UOSFlowClient();
		WMConnectInfo connectInfo = null;
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId("-1");      
		loginDto.setStaffName("admin");
		loginDto.setOrgId("-1");
		loginDto.setPositionId("-1");
		// Fixed credentials with id "-1" are used to connect before rolling back the given process
		// instance.
		connectInfo = new WMConnectInfo(loginDto.getStaffId(),loginDto.getPassword(),loginDto.getPositionId(), loginDto.getOrgId());
		uosFlowClient.connect(connectInfo);
		uosFlowClient.rollbackProcessInstance(processInstId,activityInstId,workitemId);

		
	}
	
  /**  
	 * @param workOrderIds （工单ids）
   * @param workResult  (完工结果)
   * @param operator (操作人对象)
   * @throws WorkOrderException (抛异常)
   * @throws UOSException    (抛异常)
   *  
	 **/
	public void finishWorkOrderWithFinishDate1(Long[] workOrderIds,String partyId,String partyName,String partyType,ExecutantDto[] executants,Date date,Date finishDate,String workResult,Long extraId,String remark,LoginDto operator)throws WorkOrderException,UOSException{
			  // finishDate is not passed on, so this behaves like a finish without an explicit
			  // finish date.
			  finishWorkOrderByCond(workOrderIds,partyId,partyName,partyType,executants,date,workResult,extraId,remark,operator,null);	
	}
    /** 带装置回填
	 * @param workOrderIds
	 * @param workResult
	 * @param operator
	 * @param recDevice
	 */
	public void finishWorkOrderWithGetDev(Long[] workOrderIds,String partyId,String partyName,String partyType,ExecutantDto[] executants,Date date,String workResult,Long extraId,String remark,LoginDto operator,RecDevDto[] recDevice)throws WorkOrderException,UOSException, SQLException{
		  // The order is finished before the device rows are saved; if a device insert fails, the
		  // work orders have already been finished.
		  finishWorkOrderByCond(workOrderIds,partyId,partyName,partyType,executants,date,workResult,extraId,remark,operator,null);	
          
		  WorkOrderManagerDAO workOrderMgrDAO = WorkOrderManagerDAOFactory.getDAO();
		  
		  if(recDevice!=null &&recDevice.length!=0){
	         for(int i=0;i<recDevice.length;i++){
	        		 // Each device gets a fresh id from the OM_ORDER_REC_DEV sequence, plus state
	        		 // "10A" and a creation time, set on the caller's DTOs.
	        		 Long recDevId = new Long(SequenceGenerator.getSequenceValue("OM_ORDER_REC_DEV", 9));
	        		 recDevice[i].setId(recDevId);
	        		 recDevice[i].setCreateDate(new Date());
	        		 recDevice[i].setState("10A");
	        		 workOrderMgrDAO.insertOrderRecDev(recDevice[i]);
	          }
		   	}
	}
	  /**
	 * @param workOrderIds
	 * @param partyId
	 * @param partyName
	 * @param partyType
	 * @param executants
	 * @param date
	 * @param workResult
	 * @param extraId
	 * @param remark
	 * @param operator
	 * @param resInfo(资源信息)
	 * @throws WorkOrderException
	 * @throws UOSException
	 * @throws SQLException
	 */
	public void finishWorkOrderWithResInfo(Long[] workOrderIds,String partyId,String partyName,String partyType,ExecutantDto[] executants,Date date,String workResult,Long extraId,String remark,LoginDto operator,String resInfo)throws WorkOrderException,UOSException, SQLException{
		finishWorkOrderByCond(workOrderIds,partyId,partyName,partyType,executants,date,workResult,extraId,remark,operator,null);	
		WorkOrderManagerDAO workOrderMgrDAO = WorkOrderManagerDAOFactory.getDAO();

		//查询工单对应的订单 
		OrderDto orderDto = workOrderMgrDAO.queryOrderInfo(workOrderIds[0]);		
		// A null or empty resInfo skips the resource record; finishing has already happened either
		// way.
		if(resInfo!=null&&!resInfo.equals("")){
			ResAssignDto resAssignDto = new ResAssignDto();
			resAssignDto.setWorkOrderId(workOrderIds[0]);
			if(orderDto!=null&&orderDto.getId()!=null){
				resAssignDto.setOrderId(orderDto.getId());//订单ID
			}
			resAssignDto.setOutSystem("RIM");
			resAssignDto.setPeramInfo("测量回填资源信息："+resInfo);
			addAppendOrderResDto(resAssignDto);
		}
	}
	
	
 
}
