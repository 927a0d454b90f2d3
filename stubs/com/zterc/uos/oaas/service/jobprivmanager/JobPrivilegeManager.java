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
 * the privileges (codes) that jobs grant (VW_JOB_PRIV).
 */
public class JobPrivilegeManager {

	/**
	 * The privilege codes the job grants. The first argument (the staff member, or the area, as
	 * the callers have it) does not narrow them.
	 */
	public Collection findButtonPrivsByJob(int staffId, int jobId) throws OAASException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection codes = new ArrayList();
		try {
			conn = DAOUtils.getConnection();
			ps = conn.prepareStatement("SELECT DISTINCT PRIV_CODE FROM VW_JOB_PRIV WHERE JOB_ID = ?");
			ps.setInt(1, jobId);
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
	 * Whether the staff member, in the given job, has the privilege of the given code (whether the
	 * job grants it).
	 */
	public boolean findPrivByStaffId(Integer staffId, Integer jobId, String privCode) throws OAASException {
		return findButtonPrivsByJob(staffId.intValue(), jobId.intValue()).contains(privCode);
	}
}
