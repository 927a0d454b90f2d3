/*
 * Reads, inserts and updates staff vacation rows in UOS_STAFF_VACATION through JDBC, taking one
 * connection per call from getConnection() and releasing it with cleanUp. The query returns one
 * staff's rows in state '10A', joined with vacation type, org and staff names. The insert writes
 * every column from the DTO and sets both timestamps to now. The update builds its SET list from
 * the DTO's non-null fields and binds the values in that same order. Insert and update hand back
 * the DTO they were given.
 */
package com.welvitor.iom.workconfig.dao.staffvocation;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workconfig.bl.WorkConfigDispatchQuery;
import com.welvitor.iom.workconfig.dto.StaffVocationDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 维护人员休假记录
 */

public class StaffVocationDAOImpl
	extends AbstractDAOImpl
	implements StaffVocationDAO {
	/**
	 * Logs under the WorkConfigDispatchQuery class name, not this class.
	 */
	private static Logger log =
		Logger.getLogger(
			WorkConfigDispatchQuery.class.getName());

	public StaffVocationDAOImpl() {
		super();
	}

	/**
	 * @see com.welvitor.iom.workconfig.dao.staffvocation.StaffVocationDAO#queryStaffVocations(Long)
	 */
	public StaffVocationDto[] queryStaffVocations(Long staffId) throws SQLException {
		StringBuffer sbSQL = null;

		sbSQL = new StringBuffer();
		ResultSet staffVocationRs = null;
		List results = new ArrayList();

		sbSQL.append("SELECT USV.ID,USV.ORG_ID,USV.STAFF_ID,USV.VACATION_TYPE,USV.PLAN_BEGIN_DATE,USV.PLAN_END_DATE,USV.BEGIN_DATE,USV.END_DATE, ");
		sbSQL.append("USV.STATE,USV.STATE_DATE,USV.CREATE_DATE,USV.COMMENTS,USV.VACATION_STATE,UVT.VACATION_TYPE_NAME,UO.ORG_NAME, US.STAFF_NAME "); 
		sbSQL.append("FROM UOS_STAFF_VACATION USV  ");
		// Inner join, so a vacation whose VACATION_TYPE has no row in UOS_VACATION_TYPE is left
		// out of the result.
		sbSQL.append("JOIN UOS_VACATION_TYPE UVT ON UVT.VACATION_TYPE=USV.VACATION_TYPE ");
		// Left joins keep the vacation row when the org or staff is missing; ORG_NAME or
		// STAFF_NAME is then null.
		sbSQL.append("LEFT JOIN UOS_ORG UO ON UO.ORG_ID=USV.ORG_ID  ");
		sbSQL.append("LEFT JOIN UOS_STAFF US ON US.STAFF_ID=USV.STAFF_ID  ");
		sbSQL.append("WHERE USV.STATE='10A' AND USV.STAFF_ID=?");

		
		Connection conn = null;
		PreparedStatement preSelectStatement = null;
		try {
			conn = this.getConnection();
			preSelectStatement =
				conn.prepareStatement(
					sbSQL.toString());
			// setLong takes a primitive, so staffId is unboxed here and a null staffId throws
			// NullPointerException.
			preSelectStatement.setLong(1,staffId);

			staffVocationRs = preSelectStatement.executeQuery();
			StaffVocationDto dto = null;
			while (staffVocationRs.next()) {
				dto = new StaffVocationDto();
				// Id columns are read with getObject and converted to Long by LongUtils.valueOf.
				dto.setId(LongUtils.valueOf(staffVocationRs.getObject("ID")));
				dto.setOrgId(LongUtils.valueOf(staffVocationRs.getObject("ORG_ID")));
				dto.setStaffId(LongUtils.valueOf(staffVocationRs.getObject("STAFF_ID")));
				dto.setVocationType(LongUtils.valueOf(staffVocationRs.getObject("VACATION_TYPE")));
				// Date columns are read as Timestamp, a subclass of java.util.Date, so they fit
				// the DTO's date setters.
				dto.setPlanBeginDate(staffVocationRs.getTimestamp("PLAN_BEGIN_DATE"));
				dto.setPlanEndDate(staffVocationRs.getTimestamp("PLAN_END_DATE"));
				dto.setBeginDate(staffVocationRs.getTimestamp("BEGIN_DATE"));
				dto.setEndDate(staffVocationRs.getTimestamp("END_DATE"));
				dto.setState(staffVocationRs.getString("STATE"));
				dto.setStateDate(staffVocationRs.getTimestamp("STATE_DATE"));
				dto.setCreateDate(staffVocationRs.getTimestamp("CREATE_DATE"));
				dto.setComments(staffVocationRs.getString("COMMENTS"));
				dto.setVocationState(staffVocationRs.getString("VACATION_STATE"));
				dto.setVocationTypeName(staffVocationRs.getString("VACATION_TYPE_NAME"));
				dto.setOrgName(staffVocationRs.getString("ORG_NAME"));
				dto.setStaffName(staffVocationRs.getString("STAFF_NAME"));
				results.add(dto);
			}

			// When no row matches, this returns an empty array rather than null.
			return (StaffVocationDto[]) results.toArray(new StaffVocationDto[] {});
		}
		finally {
			cleanUp(conn,null,preSelectStatement,staffVocationRs);
		}
	}

	
	/**
	 * @see com.welvitor.iom.workconfig.dao.staffvocation.StaffVocationDAO#insertStaffVocation(StaffVocationDto)
	 */
	public StaffVocationDto insertStaffVocation(StaffVocationDto staffVocation) throws SQLException {
		
		StringBuffer sbSQL=new StringBuffer();
		
		Connection conn = null;
		PreparedStatement preInsertStatement = null;
		ResultSet rs = null;
		// i is the next 1-based parameter index, so the set calls must follow the column list
		// order exactly.
		int i=1;
		try {
			conn = this.getConnection();
			sbSQL.append("INSERT INTO UOS_STAFF_VACATION");
			sbSQL.append("(ID,ORG_ID,STAFF_ID,VACATION_TYPE,PLAN_BEGIN_DATE,PLAN_END_DATE,BEGIN_DATE,END_DATE,");
			sbSQL.append("STATE,STATE_DATE,CREATE_DATE,COMMENTS,VACATION_STATE) ");
			sbSQL.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
			preInsertStatement = conn.prepareStatement(sbSQL.toString());
			
			// Id, org, staff and type are unboxed, so each must be non-null; the id is not
			// generated here and must come from the caller.
			preInsertStatement.setLong(i++,staffVocation.getId().longValue());
			preInsertStatement.setLong(i++,staffVocation.getOrgId().longValue());
			preInsertStatement.setLong(i++,staffVocation.getStaffId().longValue());
			preInsertStatement.setLong(i++,staffVocation.getVocationType().longValue());
			// Each date field is converted to a Timestamp by DateUtilities.dateToTimeStamp before
			// binding.
			preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(staffVocation.getPlanBeginDate()));
			preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(staffVocation.getPlanEndDate()));
			preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(staffVocation.getBeginDate()));
			preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(staffVocation.getEndDate()));
			preInsertStatement.setString(i++, staffVocation.getState());
			// STATE_DATE and CREATE_DATE both get the current time
			Date date = new Date();
			// One Date instance feeds both columns, so STATE_DATE and CREATE_DATE get the same
			// value.
			preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			preInsertStatement.setString(i++, staffVocation.getComments());
			preInsertStatement.setString(i++, staffVocation.getVocationState());
			preInsertStatement.executeUpdate();
		}
		finally {
			// rs is never assigned, so cleanUp gets null for it along with the statement and
			// connection.
			cleanUp(conn, null, preInsertStatement, rs);
		}
		// Returns the caller's object as it was; the timestamps written are not copied back into
		// it.
		return staffVocation;
	}
	
	/**
	 * @see com.welvitor.iom.workconfig.dao.staffvocation.StaffVocationDAO#updateStaffVocation(StaffVocationDto)
	 */
	public StaffVocationDto updateStaffVocation(StaffVocationDto staffVocation) throws SQLException {
		
		StringBuffer sbSQL=new StringBuffer();
		
		// only non-null fields are updated; STATE_DATE is always set to now
		sbSQL.append("UPDATE UOS_STAFF_VACATION SET STATE_DATE=?");
		// Optional columns are appended in a fixed order, and the binding block below tests the
		// same fields in the same order so positions line up. For example, setting only state and
		// comments gives SET STATE_DATE=?, STATE=?, COMMENTS=? WHERE ID=? with four parameters.
		// ORG_ID, STAFF_ID and CREATE_DATE are never part of the SET list.
		if (staffVocation.getVocationType() != null)
			sbSQL.append(", VACATION_TYPE=?");
		if (staffVocation.getPlanBeginDate() != null)
			sbSQL.append(", PLAN_BEGIN_DATE=?");
		if (staffVocation.getPlanEndDate() != null)
			sbSQL.append(", PLAN_END_DATE=?");
		if (staffVocation.getBeginDate() != null)
			sbSQL.append(", BEGIN_DATE=?");
		if (staffVocation.getEndDate() != null)
			sbSQL.append(", END_DATE=?");
		if (staffVocation.getState() != null)
			sbSQL.append(", STATE=?");
		if (staffVocation.getComments() != null)
			sbSQL.append(", COMMENTS=?");
		if (staffVocation.getVocationState() != null)
			sbSQL.append(", VACATION_STATE=?");
		// The id is always the last placeholder and is required; if no row has that id,
		// executeUpdate changes zero rows and no error is raised.
		sbSQL.append(" WHERE ID=?");

		
		Connection conn = null;
		PreparedStatement preInsertStatement = null;
		ResultSet rs = null;
		int i = 1;
		try {
			conn = this.getConnection();
			preInsertStatement = conn.prepareStatement(sbSQL.toString());
			// Parameter 1 is always the new STATE_DATE, matching the fixed start of the SET list.
			preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(new Date()));
			if (staffVocation.getVocationType() != null)
				preInsertStatement.setLong(i++,staffVocation.getVocationType().longValue());
			if (staffVocation.getPlanBeginDate() != null)
				preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(staffVocation.getPlanBeginDate()));
			if (staffVocation.getPlanEndDate() != null)
			{
				preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(staffVocation.getPlanEndDate()));
				sbSQL.append(", PLAN_END_DATE=?");
			}	
			if (staffVocation.getBeginDate() != null)
				preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(staffVocation.getBeginDate()));
			if (staffVocation.getEndDate() != null)
				preInsertStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(staffVocation.getEndDate()));
			if (staffVocation.getState() != null)
				preInsertStatement.setString(i++, staffVocation.getState());
			if (staffVocation.getComments() != null)
				preInsertStatement.setString(i++, staffVocation.getComments());
			if (staffVocation.getVocationState() != null)
				preInsertStatement.setString(i++, staffVocation.getVocationState());
			// After the optional values, i points at the WHERE placeholder; with no optional
			// fields set it is 2.
			preInsertStatement.setLong(i++,staffVocation.getId().longValue());
			preInsertStatement.executeUpdate();
		}
		finally {
			cleanUp(conn, null, preInsertStatement, rs);
		}
		// The DTO comes back as given; its stateDate does not reflect the time written.
		return staffVocation;
	}

}
