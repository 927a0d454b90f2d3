package com.welvitor.iom.order.dao.orderwatch;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.order.dto.CountOrderDto;

import java.sql.SQLException;

/**
 * 数据访问接口
 * 
 */
public interface OrderWatchDAO
{	
	/**
	 * 查询数据
	 * @throws SQLException 
	 */
    public CountOrderDto[] count(Param[] params) throws SQLException ;	
}
