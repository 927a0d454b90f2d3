package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAO;
import com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAOFactory;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAOFactory;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderConstRetMontDto;
import com.welvitor.iom.order.dto.OrderDispDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.orderaccept.dao.diprule.DipRuleDAOFactory;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleInstDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAO;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class WorkOrderManager
{
	private static String WorkflowType = "UOS";

	/** 完成工单 */
	public void finishWorkOrderByCond(Long[] workOrderIds, String partyId, String partyName, String partyType, ExecutantDto[] executants, Date operFinishDate, String workResult, Long operatorId, String remarks, LoginDto loginDto, FormDataDto[] formDataDto) throws WorkOrderException, UOSException
	{
		/** 如果没有填归档时间，则默认为当前时间 */
		if (operFinishDate == null) {
			operFinishDate = new Date();
		}


		// The engine switch is read from a static field set to "UOS" here, so the SF delegate only
		// runs if that field is changed elsewhere; when it does, none of the logic below executes.
		if (WorkflowType != null && WorkflowType.equalsIgnoreCase("WSADSF"))
		{
			log.info("进入WorkOrderManagerSF进行回单...");
			new WorkOrderManagerSF().finishWorkOrderByCond(workOrderIds, partyId, partyName, partyType, executants, operFinishDate, workResult, operatorId, remarks, loginDto, formDataDto);
			return;
		}


		log.debug("----finishWorkOrderByCond-----");
		ExecutantDto d = null;
		WorkOrderManagerDAO worDao = WorkOrderManagerDAOFactory.getDAO();
		AutoWorkOrderDAO autoWorkOrderDao = AutoWorkOrderDAOFactory.getDAO();
		OrderConstRetMontDAO orderConstRetMontDao = OrderConstRetMontDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDao = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		OrderManagerDAO ordDao = OrderManagerDAOFactory.getDAO();
		WorkOrderQueryDAO wqDao = WorkOrderQueryDAOFactory.getDAO();
		OrderSaveDAO dao= OrderSaveDAOFactory.getDAO();
		Date date = new Date();
		AutoWorkOrderDto autoWorkOrderDto = null;
		try
		{
			//判断工单是否挂起有退单
			if (worDao.isHaveReturnOrder(workOrderIds))
			{
				WorkOrderError err = new WorkOrderError("work_order_error_0006");
				throw new WorkOrderException(err);
			}
			//连接流程引擎
			UOSFlowClient uOSFlowClient = new UOSFlowClient();
			WMConnectInfo wmci = new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId());// 调用Workflow引擎
			uOSFlowClient.connect(wmci);           


			List list = new ArrayList();
			for (int i = 0; i < workOrderIds.length; i++)
			{
				/** 1、查询订单对应的工单信息 */
				Long workOrderId = workOrderIds[i];
				// A null id, a missing work order, or one already in a finished state ends the
				// whole call with return, not continue, so later ids in the array are left
				// untouched.
				if (workOrderId == null)
				{
					return;
				}

				WorkOrderDto workOrderDto = worDao.queryWorkOrderInfoByKey(workOrderId);
				if (workOrderDto == null)
				{
					return;
				}
				//是否为退单
				isReturnWorkOrder(workOrderDto);
				//工单已回单则退出
				if (workOrderDto.getWorkOrderState().equals("10F") || workOrderDto.getWorkOrderState().equals("10R") || workOrderDto.getWorkOrderState().equals("10A") || workOrderDto.getWorkOrderState().equals("10L"))
				{
					return;
				}
				// 订单对应的订单信息

				OrderDto ordDto = worDao.queryOrderInfoByKey(workOrderDto.getBaseOrderId());//1.发消息给CRM 2.回单时订单状态修改

				// A 10C work order with no work item has no engine task behind it, so it is closed
				// purely in the database and never touches the flow client.
				if(workOrderDto.getWorkOrderType().equals("10C")&&workOrderDto.getWorkitemid()==null){
					//2.虚拟单完成
					workOrderDto.setFinishDate(date); 
					workOrderDto.setWorkResult(workResult);
					workOrderDto.setState("10P");
					workOrderDto.setWorkOrderState("10F");

					workOrderDto.setOperFinishDate(operFinishDate);
					workOrderDto.setPartyId(partyId);
					workOrderDto.setPartyName(partyName);
					workOrderDto.setPartyType(partyType);
					workOrderDao.updateWorkOrder(workOrderDto);
					WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
					workOrderDetailDto.setPartyId(partyId);
					workOrderDetailDto.setPartyName(partyName);
					workOrderDetailDto.setPartyType(partyType);
					workOrderDetailDto.setWorkOrderId(workOrderId);
					workOrderDetailDto.setWorkStationId("10F");
					workOrderDetailDto.setPerformState("10C");
					workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
					workOrderDetailDto.setFinishDate(date);
					workOrderDetailDto.setStartDate(date);
					workOrderDetailDto.setWorkResult(workResult);
					workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
					// The order is only reported back once no 10C work order remains for it; with
					// two pending 10C orders, the first completion skips notification and the
					// second sends it.
					if(workOrderDao.count10CWorkOrderByOrderId(workOrderDto.getBaseOrderId())==0){
						//通知CRM是否失败
						boolean  isFlag=false;
						//是否为主动转CRM/RC
						String sqlStr= new StringBuffer().append("select START_MODE from OM_ORDER_DISPATCH where ACTIVITY_ID='ORDER_STATE_RETURN_CRM' and ID=")
						.append(workOrderDto.getBaseOrderId()).toString();

						//发消息给CRM为10C					
						OrderManager manager = new OrderManager();
						OrderNotifyDto rNotifyDto = new OrderNotifyDto();			
						rNotifyDto.setOrderClass(ordDto.getOrderClass());			
						rNotifyDto.setOrderState("C");
						rNotifyDto.setDestOrderState("10C");
						//是否为主动转CRM/RC

						String orderStartMode=dao.qryKey(sqlStr);
						// START_MODE "1" switches both the notified state and the stored order
						// state to the 1RC variant; any other value, or no row, keeps 10C.
						if(orderStartMode!=null&&orderStartMode.trim().equals("1")){
							rNotifyDto.setOrderState("10N");
							rNotifyDto.setDestOrderState("1RC");
						}

						// A failed notification is recorded instead of thrown: the work order goes
						// to 10E and the auto-return table holds the error, so the order state
						// below is left unchanged and can be retried.
						try {
							manager.notifyWorkStateCRM(rNotifyDto,ordDto.getId());
						} catch (OrderManagerException e1) {
							log.debug("-------------JMS 内部转发 消息发送失败------------------");
							WorkOrderDto wDto=new  WorkOrderDto();
							wDto.setId(workOrderDto.getId());
							wDto.setWorkOrderState("10E");//更新主工单状态为10E
							workOrderDao.updateWorkOrder(wDto);
							//更新自动回单表
							autoWorkOrderDto = new AutoWorkOrderDto();
							autoWorkOrderDto.setId(workOrderDto.getId());
							autoWorkOrderDto.setSuccessFlag("0");
							autoWorkOrderDto.setReturnContent(new StringBuffer().append("通知失败:").append(e1.getMessage()).toString());

							// Only messages over 2000 characters are cut, and then to their first
							// 1000 with a shorter prefix, so a 1500-character message is stored
							// whole.
							if(e1.getMessage()!=null&&e1.getMessage().length()>2000){
								autoWorkOrderDto.setReturnContent(new StringBuffer().append("失败:").append(e1.getMessage().substring(0,1000)).toString());
							}
							AutoWorkOrderDto autoT=autoWorkOrderDao.selectAutoWorkOrderDtoById(workOrderDto.getId());
							// The lookup is expected to return an empty DTO rather than null when
							// no row exists; the id being null decides insert versus update.
							if(autoT.getId()==null){
								//插入自动回单表的数据
								autoWorkOrderDao.insertAutoWorkOrder(autoWorkOrderDto);
							}else{
								autoWorkOrderDao.updateAutoWorkOrder(autoWorkOrderDto);
							}
							//通知失败，不更新订单状态
							isFlag=true;
						} 

						// The order state is written only after notification succeeds, so the
						// stored state never runs ahead of what was reported.
						if(!isFlag){
							OrderDto ordDtoUpdate =new OrderDto();
							ordDtoUpdate.setId(ordDto.getId());
							ordDtoUpdate.setOrderState("10C");
							if(orderStartMode!=null&&orderStartMode.trim().equals("1")){
								ordDtoUpdate.setOrderState("1RC");
							}
							OrderDAOFactory.getDAO().updateOrder(ordDtoUpdate);
						}
					}

					//将工单记录到归档表中去
					archiveWorkOrder(workOrderId, partyId, partyName, partyType, operatorId, remarks);
					return;
				}else if(ordDto.getOrderState().trim().equals("10A")){
					workOrderDto.setFinishDate(date); 
					workOrderDto.setWorkResult(workResult);
					workOrderDto.setState("10P");
					workOrderDto.setWorkOrderState("10F");

					workOrderDto.setOperFinishDate(operFinishDate);
					workOrderDto.setPartyId(partyId);
					workOrderDto.setPartyName(partyName);
					workOrderDto.setPartyType(partyType);
					workOrderDao.updateWorkOrder(workOrderDto);

					return;
				}else if (!isOperWork(ordDto.getOrderState()))  //判断订单是否可以操作回单
				{
					throw new OrderManagerException("order-error-0081");
				}

				WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
				workOrderDetailDto.setPartyId(partyId);
				workOrderDetailDto.setPartyName(partyName);
				workOrderDetailDto.setPartyType(partyType);
				workOrderDetailDto.setWorkOrderId(workOrderId);
				workOrderDetailDto.setWorkStationId("10F");
				workOrderDetailDto.setPerformState("10C");
				workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
				workOrderDetailDto.setFinishDate(date);
				workOrderDetailDto.setStartDate(date);
				workOrderDetailDto.setWorkResult(workResult);
				workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
				// A 10R work order closes both itself and the work order it points to through
				// getRelaWorkOrder, then drives the engine depending on the state of that related
				// order.
				if (workOrderDto.getWorkOrderType().equals("10R"))
				{
					workOrderDto.setFinishDate(date); 
					workOrderDto.setWorkResult(workResult);
					workOrderDto.setState("10P");
					workOrderDto.setWorkOrderState("10F");

					workOrderDto.setOperFinishDate(operFinishDate);
					workOrderDto.setPartyId(partyId);
					workOrderDto.setPartyName(partyName);
					workOrderDto.setPartyType(partyType);
					workOrderDao.updateWorkOrder(workOrderDto);
					//将工单记录到归档表中去
					archiveWorkOrder(workOrderId, partyId, partyName, partyType, operatorId, remarks);
					//更新原来的单子也需要归档
					WorkOrderDto queryDto = new WorkOrderDto();
					queryDto.setId(workOrderDto.getRelaWorkOrder());
					// If the query returns several rows, the last one wins; if it returns none,
					// queryDto stays the bare key-only DTO and getOrderDto below is called on it.
					for (Iterator itr = worDao.queryWorkOrderInfoByDto(queryDto).iterator(); itr.hasNext();)
					{
						queryDto = (WorkOrderDto)itr.next();
					}
					queryDto.setWorkOrderState("10R");
					queryDto.setWorkResult(workOrderDto.getWorkResult());
					queryDto.setWorkContent(workOrderDto.getWorkContent());
					queryDto.setState("10P");
					queryDto.setPartyId(partyId);
					queryDto.setPartyName(partyName);
					queryDto.setPartyType(partyType);
					workOrderDao.updateWorkOrder(queryDto);
					archiveWorkOrder(queryDto.getId(), partyId, partyName, partyType, operatorId, remarks);

					//退单完成后保证引擎可以继续往下走
					// 如果是挂起单子以 挂起理由进行setActivityToRun
					if (queryDto.getOrderDto().getOrderState().equals("WR"))
					{
						SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
						SuspendBaseOrderDto suspendDtoRes = null;
						suspendBaseOrderDto.setOrderId(ordDto.getId());
						for (Iterator itr = SuspendBaseOrderDAOFactory.getDAO().selectSuspendBaseOrder(suspendBaseOrderDto).iterator(); itr.hasNext();)
						{
							suspendDtoRes = (SuspendBaseOrderDto)itr.next();
						}
						// A suspended order has to carry a return reason because the engine call
						// needs it; without one the return is refused.
						if (suspendDtoRes == null || suspendDtoRes.getReturnReasonId() == null)
						{
							throw new WorkOrderException("work_order_error_0053");
						}
						CommonRes commonRes = new CommonRes();
						uOSFlowClient.disableWorkItem(queryDto.getWorkitemid().toString(), "10W", suspendDtoRes.getReturnReasonId().toString(), CommonRes.get("common_pending_set"));
					} else if (queryDto.getOrderDto().getOrderState().equals("P") || queryDto.getOrderDto().getOrderState().equals("W") || queryDto.getOrderDto().getOrderState().equals("BP"))
					{ //支持暂停
						uOSFlowClient.suspendWorkItem(queryDto.getWorkitemid().toString());
					} else if(queryDto.getOrderDto().getOrderState().equals("BG"))
					{ //支持变更工单回单
						WorkOrderDto []returnWorkOrderDto = workOrderDao.qryReturnWorkOrderDtoByOrderId(queryDto.getBaseOrderId());
						// The rollback waits until the last outstanding return work order for the
						// order is finished, so earlier returns on the same order leave the flow
						// where it is.
						if (returnWorkOrderDto == null || returnWorkOrderDto.length == 0)
						{
							//对应退单已经全部回单，回滚变更单流程
							OrderChangeRelaDto orderChangeRelaDto = ordDao.qryOrderChangeRelaDtoByOldOrderId(ordDto.getId());
							if (orderChangeRelaDto != null)
							{
								uOSFlowClient.rollbackProcessInstance4ChangeOrder(queryDto.getOrderDto().getProcessinstanceid().toString(), "10Q", orderChangeRelaDto.getReturnReasonId().toString(), null);

							}
						}

					} else if(queryDto.getOrderDto().getOrderState().equals("R"))
					{//支持异常单回单
						WorkOrderDto [] returnWorkOrderDto = workOrderDao.qryReturnWorkOrderDtoByOrderId(queryDto.getBaseOrderId());
						if (returnWorkOrderDto == null || returnWorkOrderDto.length == 0)
						{
							OrderDispDto  orderDispDto =  OrderDAOFactory.getDAO().selectOrderDisp(queryDto.getBaseOrderId());
							if (orderDispDto != null)
							{
								OrderExceptionDAOFactory.getDAO().updateOmOrderExceptionSateToState(ordDto.getId(), "10P");
								OrderExceptionDto exceptionDto = new OrderExceptionDto();
								exceptionDto.setOrderId(ordDto.getId());
								exceptionDto.setWorkOrderId(queryDto.getId());
								if (queryDto.getReturnReasonId() != null)
									exceptionDto.setReturnReasonId(queryDto.getReturnReasonId());
								exceptionDto.setState("10E");
								exceptionDto.setStateDate(new Date());
								exceptionDto.setCreateDate(new Date());
								exceptionDto.setReturnReasonComments(workResult);
								OrderExceptionDAOFactory.getDAO().insertOmOrderException(exceptionDto);
								uOSFlowClient.rollbackProcessInstance(ordDto.getProcessinstanceid().toString(), orderDispDto.getActivityId(), orderDispDto.getStartMode());
							}
						}
					} else
					{
						//归档之后需要作废定单
						OrderConstRetMontDto orderConstRetMontDto = new OrderConstRetMontDto();
						orderConstRetMontDto.setOrderId(queryDto.getOrderDto().getId());
						// Only an order with a const-ret-mont record has its work item discarded
						// and may be abolished; otherwise the item is just disabled.
						if (orderConstRetMontDao.selectOrderConstRetMontDto(orderConstRetMontDto).size() > 0)
						{
							uOSFlowClient.discardWorkItem(queryDto.getWorkitemid().toString(), null);
							//查询是否有正常工单存在,如果没有则作废订单
							WorkOrderDto[] workOrderTempDto = wqDao.queryWorkOrdersByOrderIdAndState(queryDto.getOrderDto().getId().longValue(), new String[]{"10I","10G","10D","10L"});
							// The order is abolished only when no work order is left in 10I, 10G,
							// 10D or 10L.
							if(workOrderTempDto.length==0){
								log.info("作废定单");
								OrderManager orderManager = new OrderManager();
								orderManager.abolishOrder(queryDto.getOrderDto().getId(), loginDto);
							}
						} else
						{
							uOSFlowClient.disableWorkItem(queryDto.getWorkitemid().toString(), null, null, null);
						}
					}
				} else
				{
					log.debug("正常单回单");
					// A work order that failed notification earlier (10E) is allowed to complete
					// even if the engine reports it cannot be returned, so retries still reach
					// completeWorkItem.
					boolean canbeReturn = worDao.canbeReturn(workOrderDto.getWorkitemid());//完单后校验流程引擎中该工单是否还存在
					if(!canbeReturn&&workOrderDto.getWorkOrderState().equalsIgnoreCase("10E")){
						canbeReturn=true;
					}
					workOrderDto.setFinishDate(date); 
					workOrderDto.setWorkResult(workResult);
					workOrderDto.setWorkOrderState("10F");
					workOrderDto.setState("10P");
					workOrderDto.setOperFinishDate(operFinishDate);
					log.debug(new StringBuffer().append("把条件结果写入到工单表中,工单ID:").append(workOrderDto.getId()).toString());
					// Each form value overwrites remarks in turn, so only the value of the last
					// entry is kept.
					if(formDataDto!=null){
						for(int j=0;j<formDataDto.length;j++)
						workOrderDto.setRemarks(formDataDto[j].getValue());
					}
					workOrderDao.updateWorkOrder(workOrderDto);
					//设置下一步的参与者
					if (executants != null)
					{
						List roleList = new ArrayList();
						d = null;
						Long orId = ordDto.getId();
						ResreqDipRuleInstDto[] dto = DipRuleDAOFactory.getDAO().selectDipRuleInst(orId);//查询分发规则实例
						for (int j = 0; j < dto.length; j++)
						{
							d = new ExecutantDto();
							d.setType(dto[j].getPartyType());//角色类型
							d.setValue(dto[j].getPartyId());//角色id
							roleList.add(d);
						}
						ExecutantDto[] roleStrArr = (ExecutantDto[])roleList.toArray(new ExecutantDto[0]);
						RuntimeInfoDto runtine = parseExecutantDto(roleStrArr);

						uOSFlowClient.setRuntimeInfo(ordDto.getProcessinstanceid().toString(), runtine);
					}

					log.debug("提交工作项 begin");
					//提交工单  

					FormData formDatas = null;
					if(formDataDto!=null){
						formDatas= new FormData();	
						for(int j=0;j<formDataDto.length;j++)
						formDatas.put(formDataDto[j].getName(), formDataDto[j].getValue());

					}
					// The engine item is completed only when it can be returned and exists; the
					// database update above has already marked the work order 10F either way.
					if(canbeReturn&&workOrderDto.getWorkitemid()!=null){
						uOSFlowClient.completeWorkItem(workOrderDto.getWorkitemid().toString(), formDatas, null);
					}
					TacheManager tacheManager = new TacheManager();
					TacheDefineDto tacheDefineDto = tacheManager.getTacheDefineByKey(workOrderDto.getTacheDefineId());
					// Without braces only the tache hook depends on tacheDefineDto; archiving
					// always runs.
					if (tacheDefineDto != null)
						autoTacheBizObjExec(tacheDefineDto.getReturnClassId(),ordDto.getProcessinstanceid(),workOrderDto.getWorkitemid());
						archiveWorkOrder(workOrderId, partyId, partyName, partyType, operatorId, remarks);
				}
			}
		} catch (WorkOrderException e)
		{
			log.error(e.getMessage());
			throw e;
		} catch (SQLException e)
		{
			log.error(e.getMessage());
			// SQL failures are wrapped so callers see only WorkOrderException;
			// OrderManagerException and engine exceptions pass through unwrapped.
			throw new WorkOrderException(e.getMessage(), e);
		}
	}

}
