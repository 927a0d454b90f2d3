/*
 * Reads and writes the UOS_HOLIDAY_SYSTEM table over JDBC. Each method gets a connection from the
 * inherited getConnection, binds one prepared statement, runs it and releases everything through
 * cleanUp in a finally block. Rows are never physically deleted: inserts write state 10A and
 * deletes write 10X. The list queries return only 10A rows, while findByKey and the name and time
 * checks skip only 10X rows. addHolidaySystem and updateHolidaySystem first run validate, so a
 * RequiredException is raised before any connection is opened.
 */
package com.welvitor.iom.worktime.dao.holidaysystem;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.worktime.dto.HolidaySystemDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HolidaySystemDAOImpl extends AbstractDAOImpl implements
		HolidaySystemDAO {

	/**
	 * The subclasses' implicit constructors call this one, which lets the factory's newInstance
	 * create them.
	 */
	public HolidaySystemDAOImpl() {

	}

	public HolidaySystemDAOImpl(String dataSourceName) {
		super(dataSourceName);
	}

	public HolidaySystemDAOImpl(String dataSourceName, boolean transactional,
			String userName) {
		super(dataSourceName, transactional, userName);
	}

	public HolidaySystemDto addHolidaySystem(HolidaySystemDto holidaySystemDto)
			throws SQLException, RequiredException {
		validate(holidaySystemDto);
		String insertSql = "INSERT INTO UOS_HOLIDAY_SYSTEM(ID,ORG_ID,HOLIDAY_SYSTEM_NAME,DOWN_FLAG,BEGIN_DATE,END_DATE,STATE,STATE_DATE,CREATE_DATE,OPER_TYPE,COMMENTS)" +
				" VALUES(?,?,?,?,?,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;

		// Bind positions are counted from 1 in the order of the column list, so the eleven set
		// calls must stay in that order.
		int index = 1;
		java.util.Date currentDate = new java.util.Date();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(insertSql);
			// The caller supplies the ID, so none is generated here. The org ID must be non-null
			// because validate does not check it.
			ps.setLong(index++, holidaySystemDto.getId().longValue());
			ps.setLong(index++, holidaySystemDto.getOrgId().longValue());
			ps.setString(index++, holidaySystemDto.
					getHolidaySystemName());
			ps.setString(index++, holidaySystemDto.getDownFlag());
			Date bd = holidaySystemDto.getBeginDate();
			if(bd == null) {
				ps.setNull(index++,Types.DATE);
			} else {
				ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(bd));
			}
			Date ed = holidaySystemDto.getEndDate();
			if(ed == null) {
				ps.setNull(index++,Types.DATE);
			} else {
				ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(ed));
			}
			// New rows start in state 10A, the state that findHolidaySystemDtoes and
			// findHolidaySystems select on.
			ps.setString(index++,"10A"); //state
			// A single currentDate fills both STATE_DATE and CREATE_DATE, so a new row's two times
			// are equal.
			ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(currentDate));
			ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(currentDate));
			ps.setString(index++,holidaySystemDto.getOperType());
			ps.setString(index++,holidaySystemDto.getComments());

			ps.executeUpdate();
			// The same DTO is returned, and its state and the time fields written here are not set
			// on it.
			return holidaySystemDto;
		} finally {
			cleanUp(conn,null, ps, null);
		}
	}

	public HolidaySystemDto updateHolidaySystem(HolidaySystemDto holidaySystemDto)
			throws SQLException, RequiredException {
		validate(holidaySystemDto);
		// ORG_ID, STATE and CREATE_DATE are left unchanged. The row is matched by ID alone,
		// whatever its STATE. When no row matches, the update count is not checked and the DTO is
		// still returned.
		String updateSql = "UPDATE UOS_HOLIDAY_SYSTEM SET HOLIDAY_SYSTEM_NAME=?,DOWN_FLAG=?,BEGIN_DATE=?,END_DATE=?,OPER_TYPE=?,COMMENTS=? WHERE ID=?";
		int index = 1;
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(updateSql);
			ps.setString(index++, holidaySystemDto.
					getHolidaySystemName());
			ps.setString(index++, holidaySystemDto.getDownFlag());
			Date bd = holidaySystemDto.getBeginDate();
			if(bd == null) {
				ps.setNull(index++,Types.DATE);
			} else {
				ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(bd));
			}
			Date ed = holidaySystemDto.getEndDate();
			if(ed == null) {
				ps.setNull(index++,Types.DATE);
			} else {
				ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(ed));
			}
			ps.setString(index++,holidaySystemDto.getOperType());
			ps.setString(index++,holidaySystemDto.getComments());
			// The ID binds the WHERE placeholder, which is why it comes last.
			ps.setLong(index++, holidaySystemDto.getId().longValue());
			ps.executeUpdate();
			return holidaySystemDto;
		} finally {
			cleanUp(conn,null, ps, null);
		}
	}

	/**
	 * Soft delete: sets the state to 10X.
	 */
	@Override
	public void deleteHolidaySystem(Long id) throws SQLException{
		// STATE_DATE records when the row was marked 10X. An ID that matches no row changes
		// nothing and raises no error.
		String updateSql = "UPDATE UOS_HOLIDAY_SYSTEM SET STATE=?,STATE_DATE=? WHERE ID = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(updateSql);
			ps.setString(1,"10X");
			ps.setTimestamp(2,DateUtilities.dateToTimeStamp(new java.util.Date()));
			ps.setLong(3,id.longValue());
			ps.executeUpdate();
		} finally {
			cleanUp(conn,null, ps, null);
		}
	}

	/**
	 * Checks run in order, and the first null field stops with a RequiredException naming it. The
	 * org ID and comments are not checked.
	 */
	private void validate(HolidaySystemDto holidaySystemDto)
			throws RequiredException {
		if (holidaySystemDto == null) {
			throw new RequiredException("EXCEPTION = null");
		}

		if (holidaySystemDto.getId() == null) {
			throw new RequiredException("EXCEPTION.ID requried");
		}

		if (holidaySystemDto.getHolidaySystemName() == null) {
			throw new RequiredException(
					"EXCEPTION.HOLIDAY_SYSTEM_NAME requried");
		}

		if (holidaySystemDto.getDownFlag() == null) {
			throw new RequiredException("EXCEPTION.DOWNFLAG requried");
		}
		if (holidaySystemDto.getOperType() == null) {
			throw new RequiredException("EXCEPTION.OPER_TYPE requried");
		}
		if (holidaySystemDto.getBeginDate() == null) {
			throw new RequiredException("EXCEPTION.BEGINDATE requried");
		}
		if (holidaySystemDto.getEndDate() == null) {
			throw new RequiredException("EXCEPTION.ENDDATE requried");
		}
	}

	public HolidaySystemDto findByKey(Long holidaySystemId)
			throws SQLException {
		// A row in state 10X is treated the same as a missing ID, so both give null.
		String selectSql = "SELECT " +
				"ID,ORG_ID,HOLIDAY_SYSTEM_NAME,DOWN_FLAG,BEGIN_DATE,END_DATE," +
				"STATE,STATE_DATE,CREATE_DATE,OPER_TYPE,COMMENTS" +
				" FROM UOS_HOLIDAY_SYSTEM" +
				" WHERE ID=? AND STATE<>?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		HolidaySystemDto hsdto = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(selectSql);
			ps.setLong(1, holidaySystemId.longValue());
			ps.setString(2,"10X");
			rs = ps.executeQuery();
			if (rs.next()) {
				hsdto = new HolidaySystemDto();
				// The ID is copied from the argument instead of being read from the ID column.
				hsdto.setId(holidaySystemId);
				hsdto.setOrgId(new Long(rs.getLong("ORG_ID")));
				hsdto.setHolidaySystemName(rs.getString("HOLIDAY_SYSTEM_NAME"));
				hsdto.setDownFlag(rs.getString("DOWN_FLAG"));
				// The dates are read with getTimestamp here, but the two list methods read them
				// with getDate.
				hsdto.setBeginDate(rs.getTimestamp("BEGIN_DATE"));
				hsdto.setEndDate(rs.getTimestamp("END_DATE"));
				hsdto.setState(rs.getString("STATE"));
				hsdto.setStateDate(rs.getTimestamp("STATE_DATE"));
				hsdto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				hsdto.setOperType(rs.getString("OPER_TYPE"));
				hsdto.setComments(rs.getString("COMMENTS"));
			}
			return hsdto;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	public HolidaySystemDto[] findHolidaySystemDtoes(Long orgId)
			throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// The filter is exactly STATE=10A, so the list can leave out rows that findByKey still
		// returns. Rows come back in ascending ID order.
		String sql = "SELECT " +
				"ID,ORG_ID,HOLIDAY_SYSTEM_NAME,DOWN_FLAG,BEGIN_DATE,END_DATE," +
				"STATE,STATE_DATE,CREATE_DATE,OPER_TYPE,COMMENTS" +
				" FROM UOS_HOLIDAY_SYSTEM WHERE ORG_ID=? AND STATE=? ORDER BY ID";
		List hlist = new ArrayList();

		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, orgId.longValue());
			ps.setString(2,"10A");
			rs = ps.executeQuery();
			while (rs.next()) {
				HolidaySystemDto dto = new HolidaySystemDto();
				dto.setId(new Long(rs.getLong("ID")));
				// The org ID is taken from the argument because the WHERE clause fixes it.
				dto.setOrgId(orgId);
				dto.setHolidaySystemName(rs.getString("HOLIDAY_SYSTEM_NAME"));
				dto.setDownFlag(rs.getString("DOWN_FLAG"));
				dto.setBeginDate(rs.getDate("BEGIN_DATE"));
				dto.setEndDate(rs.getDate("END_DATE"));
				dto.setState(rs.getString("STATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setOperType(rs.getString("OPER_TYPE"));
				dto.setComments(rs.getString("COMMENTS"));
				hlist.add(dto);
			}
			// When no rows match, the result is an empty array, not null.
			return (HolidaySystemDto[]) hlist
					.toArray(new HolidaySystemDto[hlist.size()]);
		} finally {
			cleanUp(conn,null, ps, rs);
		}
	}

	public boolean isExistHolidaySystemName(String holidaySystemName,
			Long holidaySystemId) throws SQLException {
		// ID<>? excludes the system being checked, so saving system 5 under its own name finds no
		// conflict. There is no ORG_ID filter, so names are compared across all organizations.
		String sql = "SELECT ID FROM UOS_HOLIDAY_SYSTEM WHERE " +
				"HOLIDAY_SYSTEM_NAME=? AND ID<>? AND STATE<>? ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, holidaySystemName);
			ps.setLong(2,holidaySystemId.longValue());
			ps.setString(3,"10X");
			rs = ps.executeQuery();
			// The result is true if at least one conflicting row exists, and only the first row is
			// fetched.
			return rs.next();
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * Checks whether another non-deleted holiday system of a different
	 * oper type covers the given time.
	 */
	public boolean isTimeExist(Date currTime, Long holidaySystemId,
			String operType) throws SQLException {


		// currTime binds both bounds, so a row matches when BEGIN_DATE<=currTime<=END_DATE. For
		// example, a row spanning days 1 to 10 matches a time on day 5. Rows with the same oper
		// type are ignored, and a NULL date never satisfies the comparison.
		String sql = "SELECT ID FROM UOS_HOLIDAY_SYSTEM WHERE " +
				"BEGIN_DATE<=? "  +
				"AND END_DATE>=? " +
				"AND ID<>? "  +
				"AND OPER_TYPE<>? " +
				"AND STATE<>?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(currTime));
			ps.setTimestamp(2, DateUtilities.dateToTimeStamp(currTime));
			ps.setLong(3, holidaySystemId.longValue());
			ps.setString(4, operType);
			ps.setString(5,"10X");
			rs = ps.executeQuery();
			return rs.next();
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}
	/**
	 * Checks whether another non-deleted holiday system of a different
	 * oper type lies completely within the given period.
	 */
	public boolean isTimeInclude(Date beginDate, Date endDate,
			Long holidaySystemId, String operType) throws SQLException {
		// A row matches only when it lies entirely inside the given period. For a period of days 1
		// to 31, a row spanning days 5 to 10 matches, but a row spanning days 25 to 35 does not.
		String sql = "SELECT ID FROM UOS_HOLIDAY_SYSTEM WHERE " +
				"BEGIN_DATE>=? "  +
				"AND END_DATE<=? " +
				"AND ID<>? "  +
				"AND OPER_TYPE<>? " +
				"AND STATE<>?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(beginDate));
			ps.setTimestamp(2, DateUtilities.dateToTimeStamp(endDate));
			ps.setLong(3, holidaySystemId.longValue());
			ps.setString(4, operType);
			ps.setString(5,"10X");
			rs = ps.executeQuery();
			return rs.next();
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}


		/**
		 * Works like findHolidaySystemDtoes without the organization filter, returning every 10A
		 * row in ID order.
		 */
		public HolidaySystemDto[] findHolidaySystems() throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT " +
				"ID,ORG_ID,HOLIDAY_SYSTEM_NAME,DOWN_FLAG,BEGIN_DATE,END_DATE," +
				"STATE,STATE_DATE,CREATE_DATE,OPER_TYPE,COMMENTS" +
				" FROM UOS_HOLIDAY_SYSTEM WHERE STATE=? ORDER BY ID";
		List hlist = new ArrayList();

		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1,"10A");
			rs = ps.executeQuery();
			while (rs.next()) {
				HolidaySystemDto dto = new HolidaySystemDto();
				dto.setId(new Long(rs.getLong("ID")));
				// The org ID is read from each row here because rows from all organizations are
				// returned.
				dto.setOrgId(new Long(rs.getLong("ORG_ID")));
				dto.setHolidaySystemName(rs.getString("HOLIDAY_SYSTEM_NAME"));
				dto.setDownFlag(rs.getString("DOWN_FLAG"));
				dto.setBeginDate(rs.getDate("BEGIN_DATE"));
				dto.setEndDate(rs.getDate("END_DATE"));
				dto.setState(rs.getString("STATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setOperType(rs.getString("OPER_TYPE"));
				dto.setComments(rs.getString("COMMENTS"));
				hlist.add(dto);
			}
			return (HolidaySystemDto[]) hlist
					.toArray(new HolidaySystemDto[hlist.size()]);
		} finally {
			cleanUp(conn,null, ps, rs);
		}
	}

}
