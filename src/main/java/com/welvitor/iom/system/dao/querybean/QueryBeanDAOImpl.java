package com.welvitor.iom.system.dao.querybean;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.system.dto.QueryBeanDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Shared JDBC code for QUERY_BEAN; every method opens its own connection and releases it through
 * cleanUp even when the statement fails.
 */
public class QueryBeanDAOImpl extends AbstractDAOImpl implements QueryBeanDAO {
	public QueryBeanDAOImpl() {
	}

	public QueryBeanDAOImpl(String ds, boolean p) {
		super (ds, p);
	}

	/**
	 * -- 插入
	 * 
	 * @param query
	 * @return
	 * @throws SQLException
	 */
	public QueryBeanDto insertQueryBeanDto(QueryBeanDto query)
			throws SQLException {
		// The DTO is returned as passed in; no generated key is read back, so the caller must set
		// the service id before calling.
		String sInsert = "INSERT INTO QUERY_BEAN(SERVICE_ID,QUERY_SQL,COMMENTS) VALUES(?,?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		int idx = 1;
		try {
			con = getConnection();
			ps = con.prepareStatement(sInsert);
			ps.setLong(idx++, query.getServiceId());
			ps.setString(idx++, query.getQuerySql());
			ps.setString(idx++, query.getComments());
			ps.executeUpdate();
		} finally {
			// Runs on both success and failure, so the connection and statement are never left
			// open.
			cleanUp(con, null, ps, null);
		}
		return query;
	}

	/**
	 * -- 修改
	 * 
	 * @param serviceId
	 * @param qrySql
	 * @return
	 * @throws SQLException
	 */
	public int updateQrySql(long serviceId, String qrySql) throws SQLException {
		// Returns the number of rows changed; zero means no row has this service id.
		String sUpdate = "UPDATE QUERY_BEAN SET  QUERY_SQL=? WHERE SERVICE_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int idx = 1;
		try {
			con = getConnection();
			ps = con.prepareStatement(sUpdate);
			ps.setString(idx++, qrySql);
			ps.setLong(idx++, serviceId);
			int cnt = ps.executeUpdate();
			return cnt;
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * -- 删除
	 * 
	 * @param serviceId
	 * @return
	 * @throws SQLException
	 */
	public int delQueryBean(long serviceId) throws SQLException {
		// This is a physical delete, unlike the service bean delete, which only changes the state.
		String sDel = "DELETE FROM QUERY_BEAN WHERE SERVICE_ID=?";
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sDel);
			ps.setLong(1, serviceId);
			int cnt = ps.executeUpdate();
			return cnt;
		} finally {
			cleanUp(con, null, ps, null);
		}
	}
}
