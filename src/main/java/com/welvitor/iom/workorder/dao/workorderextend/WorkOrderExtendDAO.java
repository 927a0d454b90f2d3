/*
 * Declares a lookup of a work order's extension parameter records by work order id, returned as an
 * array.
 */
package com.welvitor.iom.workorder.dao.workorderextend;

import com.welvitor.iom.workorder.dto.WorkOrderExtendDto;

import java.sql.SQLException;

public interface WorkOrderExtendDAO
{
	/**
	 * 根据工单id查询工单扩展属性
	 */

	public WorkOrderExtendDto[] qryWorkOrderExtendDtos(Long workOrderId)throws SQLException;
	
}
