package com.welvitor.iom.order.dao.orderconstretmont;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.order.dto.OrderConstRetMontDto;
import com.welvitor.iom.order.dto.OrderConstRetMontPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Data access for rows in OM_CONST_RET_MONIT; obtain an instance through
 * OrderConstRetMontDAOFactory so the database-specific subclass is used.
 */
public interface OrderConstRetMontDAO {

	/**
	 * 功能：记录驳回到建设部门的工单
	 * @param orderConstRetMontDto 工单驳回实体
	 * @throws SQLException <br>
	 */
	public int insertOrderConstRetMontDto(OrderConstRetMontDto orderConstRetMontDto)throws SQLException,RequiredException,TooLongException ;
	/**
	 * 功能：修改建设部门工单
	 * @param orderConstRetMontDto 工单驳回实体
	 * @throws SQLException <br>
	 */
	public void updateOrderConstRetMontDto(OrderConstRetMontDto orderConstRetMontDto)throws SQLException ;
	/**
	 * 功能：查询建设部门工单
	 * @param orderConstRetMontDto 工单驳回实体
	 * @throws SQLException <br>
	 */
	public Collection selectOrderConstRetMontDto(OrderConstRetMontDto orderConstRetMontDto)throws SQLException ;
	/**
	 * 功能：查询建设部门工单
	 * @param qryConditionDto 查询条件
	 * @param iCurrpage 当前页
	 * @param iPagesize 每页大小
	 * @throws SQLException <br>
	 */
	public OrderConstRetMontPageDto queryOrderConstRetMonitByCond(QryConditionDto qryConditionDto,int iCurrpage,int iPagesize)throws SQLException,UOSException;
}
