package com.welvitor.iom.workorder.dao.workorderdetail;

import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;

import java.sql.SQLException;
import java.util.Collection;

/**
 * 功能描述：工单执行过程DAO类
 */
public interface WorkOrderDetailDAO {
	/**
	 * 根据工单ID查询执行过程环节信息
	 * 
	 * @param workOrderDetailDto
	 *            工单执行过程信息DTO
	 * @return
	 * @throws SQLException
	 *             数据操作异常
	 */
	public Collection selectWorkOrderDetail(WorkOrderDetailDto workOrderDetailDto) throws SQLException;

	/**
	 * 根据工单DTO新增工单执行过程数据
	 * 
	 * @param workOrderDetailDto
	 *            工单执行过程信息DTO
	 * @return
	 * @throws SQLException
	 *             数据操作异常
	 */
	public Long insertWorkOrderDetail(WorkOrderDetailDto workOrderDetailDto) throws SQLException;

	/**
	 * 更新工单执行过程数据
	 * 
	 * @param workOrderDetailDto
	 *            工单执行过程DTO
	 * @throws SQLException
	 *             数据操作异常
	 */
	public void updateWorkOrderDetail(WorkOrderDetailDto workOrderDetailDto) throws SQLException;

}
