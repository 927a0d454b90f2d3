package com.welvitor.iom.order.dao.orderwarn;

import com.welvitor.iom.order.dto.OrderWarnDto;

import java.sql.SQLException;

/**
 * 数据访问接口
 * 
 */
public interface OrderWarnDAO
{	
	/**
	 * 添加实体
	 * @throws SQLException 
	 */
    public int insertOrderWarn(OrderWarnDto orderwarn) throws SQLException ;

	/**
	 * 更新实体
	 * @throws SQLException 
	 */
	public void updateOrderWarn(OrderWarnDto orderwarn) throws SQLException ;

	/**
	 * 删除实体
	 * @throws SQLException 
	 */
	public void deleteOrderWarn(Long id) throws SQLException ;
	
}
