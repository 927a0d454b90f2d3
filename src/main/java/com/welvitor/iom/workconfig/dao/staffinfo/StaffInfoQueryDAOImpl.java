/*
 * Loads the abilities of several staff members in one query and groups them into one StaffSkillDto
 * per staff. The SQL joins staff abilities, job abilities and ability grades, with one placeholder
 * per staff id. Each DTO's skill list holds the upper-cased ABILITY_NAME values of that staff's
 * rows.
 */
package com.welvitor.iom.workconfig.dao.staffinfo;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.oaas.vo.Staff;
import com.welvitor.iom.workconfig.dto.StaffSkillDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 *批量查询人员的traits
 */

public class StaffInfoQueryDAOImpl
	extends AbstractDAOImpl
	implements StaffInfoQueryDAO {
	

	/**
	 * @see com.welvitor.iom.workconfig.dao.staffinfo.StaffInfoQueryDAO#findAbilityByStaff(Staff[])
	 */
	public StaffSkillDto[] findAbilityByStaff(Staff[] staffs) throws SQLException {
		StringBuffer sbSQL =
			new StringBuffer(
				"SELECT A.STAFF_ID,B.ID,B.ABILITY_NAME,B.COMMENTS,C.ABILITY_GRADE_NAME,A.ABILITY_GRADE_ID FROM "
					+ "CONSTRUCT_STAFF_ABILITY A,JOB_ABILITY B,ABILITY_GRADE C WHERE "
					+ "C.ID=A.ABILITY_GRADE_ID AND A.ID=B.ID AND B.ID= C.JOB_ABILITY_ID "
					+ "AND A.STAFF_ID IN(");
		// Writes staffs.length-1 placeholders with commas, and the last one is appended after the
		// loop; three staffs give IN(?,?,?).
		for (int i = 0; i < staffs.length - 1; i++) {
			sbSQL.append("?,");
		}
		sbSQL.append("?").append(") ORDER BY A.STAFF_ID");

		Connection connections = null;
		PreparedStatement preSelectStatement = null;
		ResultSet preSelectRs = null;
		StaffSkillDto staffSkill = null;
		List results = new ArrayList();
		ArrayList abilities = null;
		// -1 marks that no staff has been seen yet, so the first row starts a DTO unless its
		// STAFF_ID is -1.
		long id = -1;
		long tmp = -1;
		try {
			connections = getConnection();
			preSelectStatement =
				connections.prepareStatement(sbSQL.toString());
			for (int i = 0; i < staffs.length; i++) {
				// Bind positions are 1-based and follow the array order, and getStaffId() is
				// unboxed, so it must not be null.
				preSelectStatement.setLong(i + 1, staffs[i].getStaffId().longValue());
			}

			preSelectRs = preSelectStatement.executeQuery();
			// rows are ordered by staff id, so a new dto starts whenever the id changes
			while (preSelectRs.next()) {
				tmp = preSelectRs.getLong("STAFF_ID");
				if (id != tmp) {
					staffSkill = new StaffSkillDto();
					abilities = new ArrayList();
					staffSkill.setStaffId(
						new Long(preSelectRs.getLong("STAFF_ID")));
					// The empty list is attached first, and later rows for the same staff fill it
					// through the abilities reference.
					staffSkill.setSkillAl(abilities);
					results.add(staffSkill);
				}
				abilities.add(preSelectRs.getString("ABILITY_NAME").toUpperCase());
				id = tmp;
			}
			// Returns null rather than an empty array when no row matches, so callers must check
			// for null.
			if (results.size() == 0)
						return null;
					else
						return (StaffSkillDto[]) results.toArray(new StaffSkillDto[] {});
		}
		finally {
			// Releases the result set, statement and connection whether the query returns or
			// throws.
			cleanUp(connections, null, preSelectStatement, preSelectRs);
		}
	}

}
