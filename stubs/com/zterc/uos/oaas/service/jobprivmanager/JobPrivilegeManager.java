package com.zterc.uos.oaas.service.jobprivmanager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.exception.OAASError;
import com.zterc.uos.oaas.exception.OAASException;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.service.jobprivmanager.JobPrivilegeManager:
 * the privileges (codes) that jobs grant (VW_JOB_PRIV) to the staff holding them (UOS_JOB_STAFF).
 */
public class JobPrivilegeManager {

	/**
	 * The privilege codes the job grants to the staff member, when the staff member holds the job;
	 * else none.
	 */
	public Collection findButtonPrivsByJob(int staffId, int jobId) throws OAASException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection codes = new ArrayList();
		try {
			conn = DAOUtils.getConnection();
			ps = conn.prepareStatement("SELECT DISTINCT VJP.PRIV_CODE FROM VW_JOB_PRIV VJP "
					+ "JOIN UOS_JOB_STAFF UJS ON UJS.JOB_ID = VJP.JOB_ID AND UJS.STATE = '1' "
					+ "WHERE VJP.JOB_ID = ? AND UJS.STAFF_ID = ?");
			ps.setInt(1, jobId);
			ps.setInt(2, staffId);
			rs = ps.executeQuery();
			while (rs.next()) {
				codes.add(rs.getString(1));
			}
			return codes;
		} catch (SQLException e) {
			throw new OAASException(new OAASError("oaas-priv"), e);
		} finally {
			DAOUtils.cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * Whether the staff member, in the given job, has the privilege of the given code.
	 */
	public boolean findPrivByStaffId(Integer staffId, Integer jobId, String privCode) throws OAASException {
		return findButtonPrivsByJob(staffId.intValue(), jobId.intValue()).contains(privCode);
	}
}
