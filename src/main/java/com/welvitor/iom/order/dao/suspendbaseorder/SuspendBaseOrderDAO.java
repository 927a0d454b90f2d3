package com.welvitor.iom.order.dao.suspendbaseorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;

import java.sql.SQLException;
import java.util.Collection;

/**
 * 挂起工单信息基础表数据访问接口类
 * <p>Title:挂起工单信息基础表数据访问接口类</p>
 * <p>Description:挂起工单信息基础表数据访问接口类</p>
 */
public interface SuspendBaseOrderDAO {

	/**
	 * 修改挂起工单信息基础信息
	 * @param suspendBaseOrderDto
	 * @throws SQLException
	 */
	public void updateSuspendBaseOrder(SuspendBaseOrderDto suspendBaseOrderDto) throws SQLException;

	/**
	 * 激活时更改 问题单的状态 为已解决
	 * @param id 
	 * @throws SQLException
	 */
	public void activeSuspendBaseOrder(Long id) throws SQLException;

	/**
	 * 根据条件查询工单信息
	 * @param suspendBaseOrderDto
	 * @return
	 * @throws SQLException
	 */
	public Collection selectSuspendBaseOrder(SuspendBaseOrderDto suspendBaseOrderDto) throws SQLException;

	/**
	 * 保存挂起工单信息基础表记录
	 * @param suspendBaseOrderDto
	 * @return
	 * @throws SQLException
	 * @throws DAOSysException
	 * @throws UOSException
	 */
	public SuspendBaseOrderDto insertSuspendBaseOrderDto(SuspendBaseOrderDto suspendBaseOrderDto) throws SQLException, DAOSysException, UOSException;
	
	/**
	 * 根据主键获取挂起工单信息
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	SuspendBaseOrderDto selectSuspendBaseOrderByKey(long id) throws SQLException;
	

	/**
	 * 新增记录
	 * @param suspendBaseOrderId
	 * @param resType
	 * @throws SQLException
	 */
	void insertSuspendOrderRes(Long suspendBaseOrderId, String resType) throws SQLException;
	
	/**
	 * 处理非强制激活，不激活定时任务.需要重新激活等待状态的订单
	 * @return
	 * @throws SQLException
	 */
	public SuspendBaseOrderDto[] selectNeedActiveWaitOrder() throws SQLException;
	
	/**
	 * 处理非强制激活，不激活定时任务.需要重新激活暂停状态的订单
	 * @return
	 * @throws SQLException
	 */
	public SuspendBaseOrderDto[] selectNeedActivePauseOrder() throws SQLException;
}
