package com.zterc.uos.oaas.service.jobmanager.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.oaas.vo.Job;

/**
 * Stand-in for the framework's job DAO: reads jobs (UOS_JOB).
 */
public class JobDAO extends AbstractDAOImpl {

	/**
	 * The job of the given id, or null.
	 */
	public Job findByKey(int jobId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement("SELECT JOB_ID, JOB_NAME, ORG_ID FROM UOS_JOB WHERE JOB_ID = ?");
			ps.setInt(1, jobId);
			rs = ps.executeQuery();
			if (!rs.next()) {
				return null;
			}
			Job job = new Job();
			job.setJobId(rs.getInt("JOB_ID"));
			job.setJobName(rs.getString("JOB_NAME"));
			job.setOrgId(rs.getInt("ORG_ID"));
			return job;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}
}
