package com.zterc.uos.oaas.service.staffmanager.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.oaas.vo.Staff;

/**
 * Stand-in for the framework's staff DAO: reads staff members (UOS_STAFF) in force (STATE '1',
 * DELETE_STATE '0'), each with the job and organisation of their basic post (UOS_JOB_STAFF with
 * ISBASIC '1', UOS_JOB), or of the post asked for.
 */
public class StaffDAO extends AbstractDAOImpl {

	private static final String SELECT = "SELECT US.STAFF_ID, US.STAFF_NAME, US.PASSWORD, UJ.JOB_ID, UJ.ORG_ID "
			+ "FROM UOS_STAFF US LEFT JOIN UOS_JOB_STAFF UJS ON UJS.STAFF_ID = US.STAFF_ID AND UJS.STATE = '1' "
			+ "AND UJS.ISBASIC = '1' LEFT JOIN UOS_JOB UJ ON UJ.JOB_ID = UJS.JOB_ID "
			+ "WHERE US.STATE = '1' AND US.DELETE_STATE = '0' ";

	/**
	 * The staff member of the given id, or null.
	 */
	public Staff findByKey(int staffId) throws SQLException {
		Staff[] staffs = query(SELECT + "AND US.STAFF_ID = ?", new Object[] { new Integer(staffId) });
		return staffs.length == 0 ? null : staffs[0];
	}

	/**
	 * The staff member who logs on under the given user name, or null.
	 */
	public Staff findByUserName(String userName) throws SQLException {
		Staff[] staffs = query(SELECT + "AND US.USERNAME = ?", new Object[] { userName });
		return staffs.length == 0 ? null : staffs[0];
	}

	/**
	 * The staff members of an organisation (UOS_STAFF_QUALIFIEDORG).
	 */
	public Staff[] findAllByOrg(int orgId) throws SQLException {
		return query("SELECT US.STAFF_ID, US.STAFF_NAME, US.PASSWORD, 0 JOB_ID, USQ.ORG_ID "
				+ "FROM UOS_STAFF US JOIN UOS_STAFF_QUALIFIEDORG USQ ON USQ.STAFF_ID = US.STAFF_ID "
				+ "WHERE US.STATE = '1' AND US.DELETE_STATE = '0' AND USQ.ORG_ID = ? ORDER BY US.STAFF_ID",
				new Object[] { new Integer(orgId) });
	}

	/**
	 * The staff members holding a job, each with that job and its organisation.
	 */
	public Staff[] findStaffsByJob(int jobId) throws SQLException {
		return query("SELECT US.STAFF_ID, US.STAFF_NAME, US.PASSWORD, UJ.JOB_ID, UJ.ORG_ID "
				+ "FROM UOS_STAFF US JOIN UOS_JOB_STAFF UJS ON UJS.STAFF_ID = US.STAFF_ID AND UJS.STATE = '1' "
				+ "JOIN UOS_JOB UJ ON UJ.JOB_ID = UJS.JOB_ID "
				+ "WHERE US.STATE = '1' AND US.DELETE_STATE = '0' AND UJ.JOB_ID = ? ORDER BY US.STAFF_ID",
				new Object[] { new Integer(jobId) });
	}

	/**
	 * The organisations a staff member belongs to (UOS_STAFF_QUALIFIEDORG), as that staff member
	 * once per organisation.
	 */
	public Staff[] findOrgsOfStaff(long staffId) throws SQLException {
		return query("SELECT US.STAFF_ID, US.STAFF_NAME, US.PASSWORD, 0 JOB_ID, USQ.ORG_ID "
				+ "FROM UOS_STAFF US JOIN UOS_STAFF_QUALIFIEDORG USQ ON USQ.STAFF_ID = US.STAFF_ID "
				+ "WHERE US.STAFF_ID = ? ORDER BY USQ.ORG_ID", new Object[] { new Long(staffId) });
	}

	private Staff[] query(String sql, Object[] values) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				Staff staff = new Staff();
				staff.setStaffId(new Integer(rs.getInt("STAFF_ID")));
				staff.setStaffName(rs.getString("STAFF_NAME"));
				staff.setPassword(rs.getString("PASSWORD"));
				staff.setJobId(rs.getInt("JOB_ID"));
				staff.setOrgId(rs.getInt("ORG_ID"));
				list.add(staff);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (Staff[]) list.toArray(new Staff[list.size()]);
	}
}
