/*
 * Runs one batch of timed automatic work orders, meant to be called by a scheduler. It reads batch
 * size and retry limit from system parameters, loads that many pending timing records, and for
 * each one loads the work order and its base order. It then looks up a dispatch rule, runs the
 * automatic component and any auto-return, and dispatches construction. Whatever happens, each
 * record's fail count, state and dates are written back, and one history row is inserted per
 * attempt.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.service.parameter.ParameterRepository;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOImpl;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOImpl;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingDto;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingHisDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**   
 * 自动工单处理程序(此程序为定时调用)
 */
public class AutoWorkOrderExcuteJob {

	private static Logger _logger = Logger.getLogger(WorkOrderQuery.class);
	/**
	 *   批量执行自动工单
	 */
	public void execute() throws DAOSysException, SQLException, UOSException {
		
		//	自动工单扫描中工单数量
		long batchNum = 10;
		//	自动工单执行的限制次数
		long failNumLimit = 2;
		
		WoWorkOrderTimingDto[] woWorkOrderTimingDtos = null;
		ParameterDTO paraDto = null;
		
		String failReason=null;														//工单时间任务失败取工单当时的错误信息
		WorkConfigQuery workConfigQuery=new WorkConfigQuery();						//从数据库中获取工单配置和施工调度信息											
		WoWorkOrderTimingDto woWorkOrderTimingDto = null;
		OrderDto orderDto = null;
		WoWorkOrderTimingHisDto  woWorkOrderTimingDto2 = null; 
		WorkOrderDto woOrderDto =null;
		
		WorkOrderEngine workOrderEngine = new WorkOrderEngine();
		TacheManager tacheManager = new TacheManager();
		WorkOrderManager workOrderManager = new WorkOrderManager();
	    //工单基本信息
		OrderManagerDAO orderDAO = OrderManagerDAOFactory.getDAO();
		// 获取配置参数:runtime.scheduler_WorkOrder_batchNum
		try{
			// If the value cannot be parsed, for example "abc", the Long constructor throws before
			// assignment and the default of 10 stays.
			paraDto = ParameterRepository.getInstance().getParameter("runtime.scheduler_WorkOrder_batchNum");
			if(paraDto!=null){
				batchNum = new Long(paraDto.getValue()).longValue();
			}
		}catch(NumberFormatException e ){
		}
		// 获取配置参数:runtime.timing_WorkOrder_failNum
		try{	
			//	工单时间任务 自动运行次数
			paraDto = ParameterRepository.getInstance().getParameter("runtime.timing_WorkOrder_failNum");
			if(paraDto!=null){
				// An unparsable value likewise leaves the default limit of 2.
				failNumLimit = new Long(paraDto.getValue()).longValue();
			}
		}catch(NumberFormatException e ){
		}
		//	调用DAO查询定时任务工单记录
		woWorkOrderTimingDtos = WorkOrderDAOFactory.getDAO().selectWoWorkOrderTiming(batchNum, failNumLimit);
		_logger.debug("woWorkOrderTimingDtos.length:"+woWorkOrderTimingDtos.length);
		// An empty batch ends the run without touching any record.
		if(woWorkOrderTimingDtos==null || woWorkOrderTimingDtos.length<=0){
			return;
		}
		for(int i=0; i<woWorkOrderTimingDtos.length; i++){
			woWorkOrderTimingDto = woWorkOrderTimingDtos[i];
			//	每次执行自定义业务方法之前，都需要重新初始化此标识为 false
			boolean success=false;
			// Local copy of the fail count. It is incremented only on exception and written back
			// in the finally block.
			long failNum = woWorkOrderTimingDto.getFailNum();
			//定义变量，用来标识该工单的处理状态(成功或失败)
			int result=0;
			// 确定每次执行任务的时间
			Date execDate = new Date();
			// 执行不成功需要记录错误 每次执行任务前将错误信息置为 空
			failReason = null;
			// Any exception in this block marks only this record as failed. The loop then goes on
			// to the next record.
			try {
				// 只有定时执行自动工单
				WorkOrderDto workorder3 = new WorkOrderDto();
				workorder3.setId(new Long(woWorkOrderTimingDto.getWorkOrderId()));
				
				WorkOrderManagerDAOImpl dao2=new WorkOrderManagerDAOImpl();
                //查询工单信息
				List list1 = (List) dao2.queryWorkOrderInfoByDto(workorder3);
				// If the query returns several rows, the last one wins; if it returns none,
				// the record is treated as failed.
				woOrderDto = null;
				Iterator iterator = list1.iterator();
				while (iterator.hasNext()) {
					woOrderDto = (WorkOrderDto) iterator.next();
				}
				if (woOrderDto == null) {
					throw new Exception("work order not found: " + woWorkOrderTimingDto.getWorkOrderId());
				}
				
				//工单基本信息
				orderDto = new OrderDto();
				orderDto.setId(woOrderDto.getBaseOrderId());
				// The lookup returns a new DTO that replaces the one holding only the id.
				orderDto = orderDAO.queryOrderBaseInfoByDto(orderDto);
				//	查询工单分发规则
			    DispatchRuleDto[] dispatchRuleDtos = workConfigQuery.qryDispatchRule(woOrderDto.getTacheId(), orderDto.getAreaId(), new Long(1), orderDto.getId());
				// With no rule the loop continues, but the finally block still runs, so the record
				// is stored with the success state and an unchanged fail count.
				if(dispatchRuleDtos==null || dispatchRuleDtos.length<=0){
					continue;
				}
				// Only the first matching rule is used.
				DispatchRuleDto dispatchRuleDto = dispatchRuleDtos[0];
				//同步处理工单
				if(woOrderDto!=null&&orderDto!=null){
					//自动工单处理
					_logger.debug("---------工单组件执行-----------");
					// Fetched for every record because its id is needed by the dispatch call
					// below, whatever the party type.
					TacheDto tacheDto = tacheManager.getTacheDto(woOrderDto.getTacheDefineId());
					// Only "SYS" rules run the custom component. For other types success stays
					// false, and a null party type throws and counts as a failure.
					if (dispatchRuleDto.getPartyType().equals("SYS")) { // 调用自定义组件
						//	执行自动工单
						success = workOrderManager.autoWorkExecute(woOrderDto,dispatchRuleDto);
					}
					_logger.debug("---------工单组件执行结果:"+success);
					// Auto-return needs all three conditions. The component's result is passed on,
					// so a failed run is returned as failed.
					if (dispatchRuleDto.getPartyType().equals("SYS") &&
							dispatchRuleDto.getCallType().equals("AYN") &&
							  dispatchRuleDto.getIsAutomaticReturn()) { 
						//自动回单
						_logger.debug("---------自动回单----------");
						workOrderManager.finishAutoWorkOrder(woOrderDto.getId(), new Boolean(success),null);
					}
					_logger.debug("---------施工调度-----------");
					// Dispatch runs for every record that reaches here, whether or not the
					// component ran or succeeded.
					workOrderEngine.workOrderDispatch(orderDto, dispatchRuleDto, woOrderDto.getId(),tacheDto.getId());
						
					
				}
			} catch (Exception ee) {
				failReason = ee.getMessage();
				result=1;
				// The increased count is both stored on the timing record and used as the history
				// row's sequence.
				failNum++;
				
				//此处应该做记录保存，因为要记录状态过程
			} finally {
				try{
					// Defaults to "10C", and a nonzero result switches it to "10E".
					woWorkOrderTimingDto.setFailNum(failNum);
					woWorkOrderTimingDto.setState("10C");
					// 如果执行失败，状态设置为"失败"
					if(result!=0){
						woWorkOrderTimingDto.setState("10E");
					}
					//	最好不依赖于程序中的Dto来做入库，从而防止有多个线程对同一个Dto进行读写操作
					woWorkOrderTimingDto.setExecuteDate(execDate);
					// Both dates get the single timestamp taken before this record was processed.
					woWorkOrderTimingDto.setLastDate(execDate);
					WorkOrderDAOFactory.getDAO().updateWoWorkOrderTiming(woWorkOrderTimingDto);	// 更新入库
					
					//增加任务执行记录表数据
					woWorkOrderTimingDto2 = new WoWorkOrderTimingHisDto();
					woWorkOrderTimingDto2.setWorkitemId(woWorkOrderTimingDto.getWorkitemId());
					woWorkOrderTimingDto2.setSeq(failNum);
					woWorkOrderTimingDto2.setExecuteDate(execDate);
					woWorkOrderTimingDto2.setFailReason(failReason);
					try {
						// A failed history insert is only printed, so the timing update above
						// still stands.
						new WorkOrderDAOImpl().insertWoWorkOrderTimingHis(woWorkOrderTimingDto2);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}catch(Exception ee2){}
				
			}
		}
	}
}
