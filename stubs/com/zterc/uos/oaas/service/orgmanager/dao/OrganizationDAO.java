package com.zterc.uos.oaas.service.orgmanager.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.oaas.vo.Organization;

/**
 * Stand-in for the framework's organisation DAO: reads organisations (UOS_ORG).
 */
public class OrganizationDAO extends AbstractDAOImpl {

	private static final String SELECT = "SELECT UO.ORG_ID, UO.ORG_NAME, UO.AREA_ID, UO.PARENT_ID FROM UOS_ORG UO ";

	/**
	 * The organisation of the given id, or null.
	 */
	public Organization findByKey(int orgId) throws SQLException {
		return query(SELECT + "WHERE UO.ORG_ID = ?", orgId);
	}

	/**
	 * The organisation a job belongs to, or null.
	 */
	public Organization findByJob(long jobId) throws SQLException {
		return query(SELECT + "JOIN UOS_JOB UJ ON UJ.ORG_ID = UO.ORG_ID WHERE UJ.JOB_ID = ?", jobId);
	}

	private Organization query(String sql, long id) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, id);
			rs = ps.executeQuery();
			if (!rs.next()) {
				return null;
			}
			Organization org = new Organization();
			org.setOrgId(rs.getInt("ORG_ID"));
			org.setOrgName(rs.getString("ORG_NAME"));
			org.setAreaId(rs.getInt("AREA_ID"));
			org.setParentId(rs.getInt("PARENT_ID"));
			return org;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}
}
