package com.welvitor.iom.system.dao.querybean;

import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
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

	/**
	 * -- 按服务名取有效服务(状态10A)的语句, 没有时返回null
	 * 
	 * @param serviceName
	 * @return
	 * @throws SQLException
	 */
	public String getQuerySql(String serviceName) throws SQLException;

	/**
	 * -- 执行查询语句; ?按参数顺序取值, :名称按参数名取值(没有该参数时为空)
	 * 
	 * @param querySql
	 * @param params
	 * @return
	 * @throws SQLException
	 */
	public QueryResult executeQuery(String querySql, Param[] params)
			throws SQLException;

	/**
	 * -- 依次执行以分号分隔的语句, 参数取值同executeQuery; SELECT语句的首行按字段名设置参数
	 * (后面的语句可用:字段名取值)
	 * 
	 * @param sql
	 * @param params
	 * @return SELECT设置的参数(后执行的在前)及传入的参数
	 * @throws SQLException
	 */
	public Param[] executeUpdate(String sql, Param[] params) throws SQLException;
}
