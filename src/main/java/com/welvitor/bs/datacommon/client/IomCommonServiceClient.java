package com.welvitor.bs.datacommon.client;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.ObjectNotFoundException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.iom.system.dao.querybean.QueryBeanDAO;
import com.welvitor.iom.system.dao.querybean.QueryBeanDAOFactory;

import java.sql.SQLException;

/**
 * 公共服务客户端: 按服务名(SERVICE_BEAN)取QUERY_BEAN中配置的语句执行。
 * 语句中?按参数顺序取值, :名称按参数名取值。
 * 存储的服务(callService)以分号分隔多条语句; 其中的SELECT语句取首行, 按字段名设置出参
 * (如 SELECT SEQ.NEXTVAL ID FROM DUAL 设置ID), 后面的语句用:ID取值。返回的参数依次为
 * 出参(后设置的在前)和入参, 故调用者按名称(Param.findParam)或result[0]取新生成的值。
 */
public class IomCommonServiceClient {
	public IomCommonServiceClient() {
	}

	/**
	 * 执行命名查询
	 * @param serviceName 服务名
	 * @param inParams 入参, 可为null
	 * @param outParams 出参, 命名查询没有出参
	 * @return 查询结果
	 * @throws UOSException
	 */
	public QueryResult queryService(String serviceName, Param[] inParams, Param[] outParams)
			throws UOSException {
		try {
			QueryBeanDAO dao = QueryBeanDAOFactory.getDAO();
			// The statement text comes from the QUERY_BEAN configuration, and inParams are bound
			// by the DAO as described in the class comment.
			return dao.executeQuery(getSql(dao, serviceName), inParams);
		} catch (SQLException e) {
			// SQL errors are wrapped so callers only ever see UOSException.
			throw new SystemException(e);
		}
	}

	/**
	 * 执行命名的更新服务(可含多条以分号分隔的语句)
	 * @param serviceName 服务名
	 * @param params 参数
	 * @return 出参(SELECT语句设置的参数)及传入的参数
	 * @throws UOSException
	 */
	public Param[] callService(String serviceName, Param[] params) throws UOSException {
		try {
			QueryBeanDAO dao = QueryBeanDAOFactory.getDAO();
			// The DAO runs each statement in the service, and the returned parameters are built as
			// the class comment describes.
			return dao.executeUpdate(getSql(dao, serviceName), params);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Looks up the statement configured under serviceName.
	 */
	private String getSql(QueryBeanDAO dao, String serviceName) throws SQLException,
			UOSException {
		String sql = dao.getQuerySql(serviceName);
		// An unknown service name fails with ObjectNotFoundException instead of running a null
		// statement.
		if (sql == null)
			throw new ObjectNotFoundException("服务", serviceName);
		return sql;
	}
}
