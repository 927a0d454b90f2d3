/*
 * Processes a batch of timed work-order rows. Batch size and failure limit come from runtime
 * parameters, with defaults of 10 and 2. For each row it loads the work order and its base order
 * and takes the first dispatch rule. For a "SYS" rule it calls the configured class and method
 * reflectively with (base order id, work order id), and for "AYN" call types with automatic return
 * it also finishes the work order. It then dispatches the work order. In the finally block of each
 * row it writes back the fail count, state and dates, and inserts a history row.
 */
package com.welvitor.iom.jobschedule;

import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.service.parameter.ParameterRepository;
import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.bl.WorkOrderEngine;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOImpl;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOImpl;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingDto;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingHisDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class AutoWorkOrderExecuteJob {

  private static Logger _logger = Logger
      .getLogger(AutoWorkOrderExecuteJob.class);

  /**
   * AutoWorkOrderExecuteJob constructor
   */
  public AutoWorkOrderExecuteJob() {
    super();
  }

  public void execute() {

    //批量条数
    long batchNum = 10;

    //失败次数限制
    long failNumLimit = 2;

    //job名称
    String jobName = null;

    String failReason = null;

    WorkConfigQuery wcQuery = new WorkConfigQuery();

    OrderDto orderDto = null;

    DispatchRuleDto dispatchRuleDto = null;

    WorkOrderDto workOrderDto = null;

    String logInfo = null;

    WoWorkOrderTimingDto[] woWorkOrderTimingDtos = null;

    WorkOrderEngine workOrderEngine = new WorkOrderEngine();

    TacheManager tacheManager = new TacheManager();

    WorkOrderManager workOrderManager = new WorkOrderManager();

    OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();

    // A missing parameter or a non-numeric value keeps the default, because the exception is
    // swallowed; a value of "25" gives batchNum 25.
    try {
      ParameterDTO dto = ParameterRepository.getInstance().getParameter(
          "runtime.scheduler_WorkOrder_batchNum");
      if (dto != null) {
        batchNum = new Long(dto.getValue()).longValue();
      }
    }
    catch (Exception e) {
    }

    try {
      ParameterDTO dto = ParameterRepository.getInstance().getParameter(
          "runtime.timing_WorkOrder_failNum");
      if (dto != null) {
        failNumLimit = new Long(dto.getValue()).longValue();
      }
    }
    catch (Exception e) {
    }
    // A failed query leaves the array null, so the debug line logs 0 and no row is processed.
    try {
      woWorkOrderTimingDtos = WorkOrderDAOFactory.getDAO()
          .selectWoWorkOrderTiming(batchNum, failNumLimit);
    }
    catch (Exception ex) {
    }

    _logger.debug(new StringBuffer().append("woWorkOrderTimingDtos.length:")
        .append(woWorkOrderTimingDtos == null ? 0 : woWorkOrderTimingDtos.length).toString());

    if (woWorkOrderTimingDtos != null && woWorkOrderTimingDtos.length > 0) {
      for (int n = 0; n < woWorkOrderTimingDtos.length; n++) {

        WoWorkOrderTimingDto woWorkOrderTimingDto = woWorkOrderTimingDtos[n];

        // The stored fail count is raised only on failure and doubles as the history sequence:
        // with failNum 1, a throwing row stores 2 and writes history seq 2, while a successful row
        // keeps 1.
        long seqNum = woWorkOrderTimingDto.getFailNum();

        boolean flag = false;

        boolean jobexecutedflag = false;

        failReason = null;

        // One timestamp is used for the execute date, the last date and the history row.
        Date currentDate = new Date();

        try {

          WorkOrderDto query_model = new WorkOrderDto();
          query_model.setId(new Long(woWorkOrderTimingDto.getWorkOrderId()));

          WorkOrderManagerDAOImpl dao = new WorkOrderManagerDAOImpl();

          Iterator it = dao.queryWorkOrderInfoByDto(query_model).iterator();
          workOrderDto = null;
          // If several rows match, the last one wins; if none match, the value stays null and
          // this row fails.
          while (it.hasNext()) {
            WorkOrderDto wdto = (WorkOrderDto) it.next();
            workOrderDto = wdto;

          }

          // If no work order matched, workOrderDto is null here; the NullPointerException is
          // caught below and counted as a failure.
          orderDto = orderManagerDAO.queryOrderBaseInfo(workOrderDto
              .getBaseOrderId());
          orderDto.setId(workOrderDto.getBaseOrderId());

          //查询调度规则
          DispatchRuleDto[] dispatchRuleDtos = wcQuery.qryDispatchRule(
              workOrderDto.getTacheId(), orderDto.getAreaId(), new Long(1L),orderDto.getId());

          // Only the first rule is used. With no rules nothing runs, and the row is still stored
          // as "10C" with its fail count unchanged.
          if (dispatchRuleDtos != null && dispatchRuleDtos.length != 0) {
            dispatchRuleDto = dispatchRuleDtos[0];

            //作为组件的调用的情况，首先判断该环节的派单对象类型
            //当该环节的派单对象为组件的时候，调用该方法
            //用反射调用组件,业务对象的类名，业务对象的方法名。(动态调用)
            if (workOrderDto != null && orderDto != null) {

              _logger.debug("---------工单组件执行-----------");

              TacheDto tacheDto = tacheManager.getTacheDto(workOrderDto
                  .getTacheDefineId());

              // A null party type throws here and the row counts as failed.
              if (dispatchRuleDto.getPartyType().equals("SYS")) {

                Tool invoking = new Tool();

                Class[] longParmType = {
                    Long.class, Long.class
                };

                Object[] longParm = {
                    workOrderDto.getBaseOrderId(), workOrderDto.getId()
                };
                _logger.info(new StringBuffer()
                    .append("------组件类名：")
                    .append(dispatchRuleDto.getBusinessObjDto().getClassName())
                    .toString());
                _logger.info(new StringBuffer()
                    .append("------组件方法名：")
                    .append(
                        dispatchRuleDto.getBusinessObjDto().getMethodName())
                    .toString());
                invoking.methodInvoke(dispatchRuleDto.getBusinessObjDto()
                    .getClassName(), dispatchRuleDto.getBusinessObjDto()
                    .getMethodName(), longParmType, longParm);
                // Set only after the reflective call returns, so a throwing component skips
                // auto-finish and dispatch.
                jobexecutedflag = true;
              }

              _logger.debug(new StringBuffer().append("---------工单组件执行结果:")
                  .append(String.valueOf(jobexecutedflag)).toString());
              //当配置文件中的工单回单公式为：自动回单
              if (dispatchRuleDto.getPartyType().equals("SYS")) {
                // This branch needs the same "SYS" test that set jobexecutedflag, so the flag
                // passed to finishAutoWorkOrder is true whenever it runs.
                if (dispatchRuleDto.getCallType().equals("AYN")
                    && dispatchRuleDto.getIsAutomaticReturn()) {
                  _logger.debug("---------自动回单----------");

                  workOrderManager.finishAutoWorkOrder(workOrderDto.getId(),
                      new Boolean(jobexecutedflag), null);
                }
              }

              _logger.debug("---------施工调度-----------");

              // Dispatch runs for every row that has a rule, whatever its party type, after any
              // auto-finish.
              workOrderEngine.workOrderDispatch(orderDto, dispatchRuleDto,
                  workOrderDto.getId(), tacheDto.getId());

            }

          }
        }
        catch (Exception ex) {
          // Any exception from the lookup, component call, finish or dispatch counts as one
          // failure for this row.
          seqNum = seqNum + 1;
          flag = true;
          failReason = ex.getMessage();

        }
        finally {

          try {
            woWorkOrderTimingDto.setFailNum(seqNum);
            // "10C" is the default and is replaced by "10E" only when the row failed.
            woWorkOrderTimingDto.setState("10C"); //Job状态 :10C处理中
            if (flag) {
              woWorkOrderTimingDto.setState("10E");//Job状态 :10E失败
            }
            woWorkOrderTimingDto.setExecuteDate(currentDate);
            woWorkOrderTimingDto.setLastDate(currentDate);
            //更新定时调度任务表(WO_WORK_ORDER_TIMING)
            WorkOrderDAOFactory.getDAO().updateWoWorkOrderTiming(
                woWorkOrderTimingDto);
            WoWorkOrderTimingHisDto hisDto = new WoWorkOrderTimingHisDto();
            hisDto.setWorkitemId(woWorkOrderTimingDto.getWorkitemId());
            hisDto.setSeq(seqNum);
            hisDto.setExecuteDate(currentDate);
            // The history reason is the exception message on failure, and this success text
            // otherwise.
            String failInfo = "执行成功";
            if (failReason != null) {
              failInfo = failReason;
            }
            hisDto.setFailReason(failInfo);
            try {
              // An SQLException from the history insert is printed here; other exceptions fall to
              // the outer catch.
              new WorkOrderDAOImpl().insertWoWorkOrderTimingHis(hisDto);
            }
            catch (SQLException e) {
              e.printStackTrace();
            }
          }
          catch (Exception ex1) {
          }
        }
      }
    }

  } //public void execute() {

} //end class
