/*
 * Gives callers one entry point for work-order reads by forwarding every call to a WorkOrderQuery
 * for current records or, for the methods ending in 4History, to a WorkOrderHisQuery. The
 * constructor builds both delegates once through initialize, and every later call shares them, so
 * construction must succeed before any query can run. Most methods turn a SystemException from the
 * delegate into a WorkOrderException that carries the code work_order_error_0004 and the original
 * cause. The remaining methods return the delegate's result with no translation, so its exceptions
 * reach the caller unchanged. Ids and paging arguments pass through untouched.
 */
package com.welvitor.iom.workorder.client;

import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.bl.WorkOrderHisQuery;
import com.welvitor.iom.workorder.bl.WorkOrderQuery;
import com.welvitor.iom.workorder.dto.ConditionDto;
import com.welvitor.iom.workorder.dto.ExternalOrderDto;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.ScoutDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;
import com.welvitor.iom.workorder.dto.WorkOrderRelaDto;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import org.apache.log4j.Logger;

public class WorkOrderQueryClient {
	/**
	 * Delegate for queries on current work orders, assigned in initialize.
	 */
	WorkOrderQuery workOrderQuery = null;
	/**
	 * Delegate for the 4History queries, assigned next to the current-record delegate in
	 * initialize.
	 */
	WorkOrderHisQuery workOrderHisQuery = null;
	private static Logger log = Logger.getLogger(WorkOrderQueryClient.class
			.getName());

	/**
	 * Creating the client creates both delegates at once, and any WorkOrderException raised while
	 * doing so aborts construction.
	 */
	public WorkOrderQueryClient() throws WorkOrderException {
		initialize();
	}

	private void initialize() throws WorkOrderException {
		workOrderQuery = new WorkOrderQuery();
		workOrderHisQuery = new WorkOrderHisQuery();
	}

	/**
	 * Looks up one work order by id; a SystemException is rethrown as WorkOrderException with code
	 * work_order_error_0004 and the original as cause, the pattern most methods below repeat.
	 */
	public WorkOrderDto queryWorkOrder(Long id) throws WorkOrderException {
		try {
			return workOrderQuery.queryWorkOrder(id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}
	/**
	 * Unlike the current-record lookup, nothing is caught here, so the history delegate's
	 * exceptions pass straight to the caller.
	 */
	public WorkOrderDto queryWorkOrder4History(Long id) throws WorkOrderException {
		return workOrderHisQuery.queryWorkOrder4History(id);
	}

	public WorkOrderPageDto queryWorkOrderByCondForFront(QryConditionDto dto,
			int pageNo, int pageSize) throws WorkOrderException {
		try {
			return workOrderQuery.queryWorkOrderByCondForFront(dto, pageNo,
					pageSize);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	/**
	 * Calls the delegate method queryWorkOrderByCondForFrontForSuspend, whose name differs from
	 * this one; pageNo and pageSize are forwarded as given.
	 */
	public WorkOrderPageDto queryWorkOrderByCondForSuspend(QryConditionDto dto,
			int pageNo, int pageSize) throws WorkOrderException {
		try {
			return workOrderQuery.queryWorkOrderByCondForFrontForSuspend(dto,pageNo,pageSize);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public WorkOrderPageDto queryWorkOrderByCondForFront4History(
			QryConditionDto dto, int pageNo, int pageSize)
			throws WorkOrderException {
		try {
			return workOrderHisQuery
					.queryWorkOrderByCondForFront4History(dto, pageNo, pageSize);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public WorkOrderPageDto queryWorkOrderByCondForTask(QryConditionDto dto,
			int pageNo, int pageSize) throws WorkOrderException {
		try {
			return workOrderQuery.queryWorkOrderByCondForTask(dto, pageNo,
					pageSize);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	/**
	 * SystemException is declared, but one thrown by the delegate is caught and wrapped, so
	 * callers get WorkOrderException from this path.
	 */
	public WorkOrderDetailDto[] queryWorkOrderDetailDtosByWorkOrderId(Long id)
			throws SystemException, WorkOrderException {
		try {
			return workOrderQuery
					.queryWorkOrderDetailDtosByWorkOrderId(id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}
	/**
	 * Catches Exception rather than SystemException, so runtime failures from the history
	 * delegate's queryWorkOrdersDetailDtosByWorkOrderId4History are wrapped as WorkOrderException
	 * too.
	 */
	public WorkOrderDetailDto[] queryWorkOrderDetailDtosByWorkOrderId4History(Long id)
			throws SystemException, WorkOrderException {
		try {
			return workOrderHisQuery.queryWorkOrdersDetailDtosByWorkOrderId4History(id);
		} catch (Exception e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public ExternalOrderDto[] queryExternalWorkOrderDetailDtosByWorkOrderId(
			Long id) throws WorkOrderException {
		try {
			return workOrderQuery.queryExternalWorkOrderDetailDtosByWorkOrderId(id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public WorkOrderWarnDto[] queryWorkOrderWarnDtosByWorkOrderId(Long id)
			throws SystemException, WorkOrderException {
		try {
			return workOrderQuery
					.queryWorkOrderWarnDtosByWorkOrderId(id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public WorkOrderDto[] queryWorkOrdersByOrderId(java.lang.Long id)
			throws WorkOrderException {
		try {
			return workOrderQuery.queryWorkOrdersByOrderId(id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	/**
	 * Passes the order id and the sort value to the delegate unchanged; how sort affects the
	 * result is decided there.
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdSort(Long orderId, Long sort)
			throws WorkOrderException {
		try {
			return workOrderQuery.queryWorkOrdersByOrderIdSort(orderId, sort);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public WorkOrderDto[] queryWorkOrdersByOrderIdAndId(Long orderId, Long id)
			throws WorkOrderException {
		try {
			return workOrderQuery.queryWorkOrdersByOrderIdAndId(orderId, id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}
	/**
	 * Returns the history delegate's array without any exception translation.
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderId4History(java.lang.Long id)
			throws WorkOrderException {
		return workOrderHisQuery.queryWorkOrdersByOrderId4History(id);
	}

	public PhaseWorkOrderDto[] queryPhaseDtosByWorkOrderId(Long id)
			throws WorkOrderException {
		try {
			return workOrderQuery.queryPhaseDtosByWorkOrderId(id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public WorkOrderLimitPauseDto[] queryLimitPauseDtosByWorkOrderId(Long id)
			throws WorkOrderException {
		try {
			return workOrderQuery.queryLimitPauseDtosByWorkOrderId(id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public WorkOrderArchiveNoByteDto queryArchiveDtoByKey(Long id)
			throws WorkOrderException {
		try {
			return workOrderQuery.queryArchiveDtoByKey(id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public WorkOrderPageDto queryWorkOrderByCond(QryConditionDto condition,
			int pageNo, int pageSize) throws WorkOrderException, SystemException {
		try {
			return workOrderQuery.queryWorkOrderByCond(condition, pageNo,
					pageSize);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public WorkOrderDto[] queryRelaWorkOrders(Long id)
			throws WorkOrderException, SystemException {
		try {
			return workOrderQuery.queryRelaWorkOrders(id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public ScoutDto[] queryScoutDtosByCond(ConditionDto condition)
			throws SystemException, WorkOrderException {
		try {
			return workOrderQuery
					.queryScoutDtosByCond(condition);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}

	public WorkOrderRelaDto queryWorkOrderRela(Long id) throws SystemException,
			WorkOrderException {
		try {
			return workOrderQuery
					.queryWorkOrderRela(id);
		} catch (SystemException e) {
			throw new WorkOrderException("work_order_error_0004", e);
		}
	}
	/**
	 * Forwards the id array as is, and with no try/catch lets SystemException and
	 * WorkOrderException reach the caller directly.
	 */
	public Long[] leastWorkStaffs(Long[] ids) throws SystemException,
	WorkOrderException {
		return workOrderQuery.leastWorkStaffs(ids);
	}
	
	/**
	 * The three qryAll methods declare only SystemException and translate nothing, so callers must
	 * handle it themselves.
	 */
	public WorkOrderDto[] qryAllWorkOrderByCustOrder(Long id) throws SystemException {
		return workOrderQuery.qryAllWorkOrderByCustOrder(id);
	}

	public WorkOrderDto[] qryAllWorkOrderByProcessIns(Long id) throws SystemException {
		return workOrderQuery.qryAllWorkOrderByProcessIns(id);
	}

	public WorkOrderDto[] qryAllWorkOrderByProcessIns4History(Long id) throws SystemException {
		return workOrderHisQuery.qryAllWorkOrderByProcessIns4History(id);
	}
}
