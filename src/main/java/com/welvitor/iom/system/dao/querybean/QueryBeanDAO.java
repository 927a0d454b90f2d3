package com.welvitor.iom.system.dao.querybean;

import com.welvitor.iom.system.dto.QueryBeanDto;

import java.sql.SQLException;

/**
 * Data access for QUERY_BEAN rows, keyed by service id; each database type has its own
 * implementing class, chosen by QueryBeanDAOFactory.
 */
public interface QueryBeanDAO {
	/**
	 * -- 插入
	 * 
	 * @param query
	 * @return
	 * @throws SQLException
	 */
	public QueryBeanDto insertQueryBeanDto(QueryBeanDto query)
			throws SQLException;

	/**
	 * -- 修改
	 * 
	 * @param serviceId
	 * @param qrySql
	 * @return
	 * @throws SQLException
	 */
	public int updateQrySql(long serviceId, String qrySql) throws SQLException;

	/**
	 * -- 删除
	 * 
	 * @param serviceId
	 * @return
	 * @throws SQLException
	 */
	public int delQueryBean(long serviceId) throws SQLException;
}
