/*
 * Stores work-time records in the UOS_WORK_TIME table through JDBC, taking connections from
 * AbstractDAOImpl and passing each connection, statement and result set to cleanUp in a finally
 * block. Rows are never physically removed: insert writes state 10A, delete rewrites it to 10X,
 * the organization list returns only 10A rows, and the clash checks and active-time query skip 10X
 * rows. Add and update run validate first. Each clash check excludes the ID being saved, so a
 * record never clashes with its own stored copy.
 */
package com.welvitor.iom.worktime.dao.worktime;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.worktime.dto.WorkTimeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 工作时间DAO层
 */
public class WorkTimeDAOImpl extends AbstractDAOImpl implements WorkTimeDAO {
	public WorkTimeDAOImpl() {
		super();
	}

	public WorkTimeDAOImpl(String dataSourceName) {
		super(dataSourceName);
	}

	public WorkTimeDAOImpl(String dataSourceName, boolean transactional, String userName) {
		super(dataSourceName, transactional, userName);
	}

	/**
	 * 添加工作时间
	 * @param wtDto
	 * @return WorkTimeDto
	 */
	public WorkTimeDto addWorkTime(WorkTimeDto wtDto) throws SQLException,RequiredException {
		// Runs before any connection is opened, so a missing field fails without touching the
		// database.
		validate(wtDto);

		// The ID comes from the DTO and is not generated here, so the caller must supply a unique
		// value.
		String sql = "INSERT INTO UOS_WORK_TIME("
				+ "ID,WORK_TIME_NAME,ORG_ID,DOWN_FLAG,"
				+ "WORK_TIME_RULE,EFF_DATE,EXP_DATE,"
				+ "STATE,STATE_DATE,CREATE_DATE,COMMENTS)"
				+ " VALUES(?,?,?,?,?,?,?,?,?,?,?)";
	

		Connection connection = null;
		PreparedStatement ps = null;
		int _index = 1;
		Date d = new Date();

		try {
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			// _index advances once per placeholder, so the setter order must match the column list
			// exactly.
			ps.setLong(_index++, wtDto.getId());
			ps.setString(_index++, wtDto.getWorkTimeName());
			// The org ID is unboxed here and validate does not check it, so a null org ID throws
			// NullPointerException.
			ps.setLong(_index++, wtDto.getOrgId());
			ps.setString(_index++, wtDto.getDownFlag());
			ps.setString(_index++, wtDto.getWorkTimeRule());
			Date date = wtDto.getEffDate();
			if (date == null) {
				ps.setNull(_index++, java.sql.Types.DATE);
			} else {
				ps.setTimestamp(_index++, DateUtilities.dateToTimeStamp(date));
			}
			date = wtDto.getExpDate();
			if (date == null) {
				ps.setNull(_index++, java.sql.Types.DATE);
			} else {
				ps.setTimestamp(_index++, DateUtilities.dateToTimeStamp(date));
			}
			
			// New rows always start in state 10A, the state findWorkTimeDtoes filters on; the
			// DTO's own state is ignored.
			ps.setString(_index++, "10A");
			// STATE_DATE and CREATE_DATE both get the single instant d captured before the
			// connection was opened.
			ps.setTimestamp(_index++, DateUtilities.dateToTimeStamp(d));
			ps.setTimestamp(_index++, DateUtilities.dateToTimeStamp(d));
			ps.setString(_index++, wtDto.getComments());
			ps.executeUpdate();
			// The DTO is returned as passed in; its state, state date and create date are not
			// filled in.
			return wtDto;
		} finally {
			cleanUp(connection, null, ps, null);
		}
	}

	/**
	 * 更新工作时间
	 * @param wtDto
	 * @return WorkTimeDto
	 */
	public WorkTimeDto updateWorkTime(WorkTimeDto wtDto) throws SQLException,RequiredException {
		validate(wtDto);
		
		// ORG_ID, STATE and CREATE_DATE are not in the SET list, so an update cannot move a record
		// to another organization or change its state.
		String sql = "UPDATE UOS_WORK_TIME SET "
				+ "WORK_TIME_NAME=?,"
				+ "DOWN_FLAG=?,"
				+ "WORK_TIME_RULE=?,"
				+ "EFF_DATE=?,"
				+ "EXP_DATE=?,"
				+ "COMMENTS=? "
				+"WHERE ID=?";
		
		Connection connection = null;
		PreparedStatement ps = null;
		int _index = 1;

		try {
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			ps.setString(_index++, wtDto.getWorkTimeName());
			ps.setString(_index++, wtDto.getDownFlag());
			ps.setString(_index++, wtDto.getWorkTimeRule());
			Date date = wtDto.getEffDate();
			if (date == null) {
				ps.setNull(_index++, java.sql.Types.DATE);
			} else {
				ps.setTimestamp(_index++, DateUtilities.dateToTimeStamp(date));
			}
			date = wtDto.getExpDate();
			if (date == null) {
				ps.setNull(_index++, java.sql.Types.DATE);
			} else {
				ps.setTimestamp(_index++, DateUtilities.dateToTimeStamp(date));
			}
			ps.setString(_index++, wtDto.getComments());
			ps.setLong(_index++, wtDto.getId());
			// The affected-row count is ignored, so an ID with no row updates nothing and still
			// returns the DTO without error.
			ps.executeUpdate();
			return wtDto;
		} finally {
			cleanUp(connection, null, ps, null);
		}
	}

	/**
	 * 删除工作时间,单点删除
	 * @param workTimeId
	 */
	public void deleteWorkTime(Long workTimeId) throws SQLException {

		// Deletion is logical: the row stays and only its state and state date change, so
		// findByKey can still load it.
		String sql = "UPDATE UOS_WORK_TIME SET STATE=?,STATE_DATE=? WHERE ID = ?";
		
		Connection connection = null;
		PreparedStatement ps = null;
		
		try {
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			// 10X is the state every clash check and findActiveWorkTimes exclude with STATE<>?.
			ps.setString(1, "10X");
			ps.setTimestamp(2, DateUtilities.dateToTimeStamp(new Date()));
			// A null workTimeId fails on unboxing before the statement runs.
			ps.setLong(3, workTimeId);
			ps.executeUpdate();
		} finally {
			cleanUp(connection, null, ps, null);
		}
	}

	/**
	 * Throws on the first null field in a fixed order, so only one is reported; a DTO with both
	 * name and rule null reports WORKTIMENAME REQUIRED. Only nulls are rejected: empty strings and
	 * an expiry before the effective date pass.
	 */
	private void validate(WorkTimeDto wtDto) throws RequiredException {
		if (wtDto == null) {
			throw new RequiredException("EXCEPTION");
		}

		if(wtDto.getId() == null) {
			throw new RequiredException("EXCEPTION"+".ID REQUIRED");
		}
		
		//判断工作时间名称不能为空
		if(wtDto.getWorkTimeName() == null) {
			throw new RequiredException("EXCEPTION"+".WORKTIMENAME REQUIRED");
		}
		
		if(wtDto.getDownFlag() == null) {
			throw new RequiredException("EXCEPTION"+".DOWNFLAG REQUIRED");
		}

		if(wtDto.getWorkTimeRule() == null) {
			throw new RequiredException("EXCEPTION"+".WORKTIME_RULE REQUIRED");
		}
		
		if(wtDto.getEffDate() == null) {
			throw new RequiredException("EXCEPTION"+".EFFDATE REQUIRED");
		}
		if(wtDto.getExpDate() == null) {
			throw new RequiredException("EXCEPTION"+".EXPDATE REQUIRED");
		}
	
	}

	/**
	 * 根据工作时间ID查询工作时间
	 * @param workTimeId
	 * @return WorkTimeDto
	 */
	public WorkTimeDto findByKey(Long workTimeId) throws SQLException {

		// Reads the row whatever its state, so records set to 10X are still returned.
		String sql = "SELECT ID,WORK_TIME_NAME,ORG_ID,DOWN_FLAG,WORK_TIME_RULE,EFF_DATE,EXP_DATE,STATE,STATE_DATE,CREATE_DATE,COMMENTS"
				+ " FROM UOS_WORK_TIME "
				+"WHERE ID=?";

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		WorkTimeDto wtDto = null;

		try {
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			ps.setLong(1, workTimeId);
			rs = ps.executeQuery();
			// At most one row is read; with no match wtDto stays null and null is returned.
			if (rs.next()) {
				wtDto = new WorkTimeDto();
				wtDto.setId(workTimeId);
				wtDto.setWorkTimeName(rs.getString("WORK_TIME_NAME"));
				// getLong yields 0 for a SQL NULL, so a row without an organization comes back
				// with org ID 0, not null.
				wtDto.setOrgId(new Long(rs.getLong("ORG_ID")));
				wtDto.setDownFlag(rs.getString("DOWN_FLAG"));
				wtDto.setWorkTimeRule(rs.getString("WORK_TIME_RULE"));
				wtDto.setEffDate(rs.getTimestamp("EFF_DATE"));
				wtDto.setExpDate(rs.getTimestamp("EXP_DATE"));
				wtDto.setState(rs.getString("STATE"));
				wtDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				wtDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				wtDto.setComments(rs.getString("COMMENTS"));				
			}
			return wtDto;
		} finally {
			cleanUp(connection, null, ps, rs);
		}
	}

	/**
	 * 根据组织查询工作时间
	 * @param orgId
	 * @return WorkTimeDto[]
	 */
	public WorkTimeDto[] findWorkTimeDtoes(Long orgId) throws SQLException {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

	    // Only 10A rows, in ascending ID order; no match gives an empty array, not null.
	    String sql = "SELECT ID,WORK_TIME_NAME,ORG_ID,DOWN_FLAG,"
	    		+ "WORK_TIME_RULE,EFF_DATE,EXP_DATE,"
	    		+ "STATE,STATE_DATE,CREATE_DATE,COMMENTS"
	    		+ " FROM UOS_WORK_TIME "
	    		+"WHERE ORG_ID=? AND STATE=? ORDER BY ID";
		
		ArrayList<WorkTimeDto> workTimesList = new ArrayList<WorkTimeDto>();
		WorkTimeDto wtDto;
		try {
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			ps.setLong(1, orgId);
			ps.setString(2, "10A");
			rs = ps.executeQuery();
			while (rs.next()) {
				wtDto = new WorkTimeDto();
				wtDto.setId(new Long(rs.getLong("ID")));
				wtDto.setWorkTimeName(rs.getString("WORK_TIME_NAME"));
				// Copied from the argument, since the WHERE clause makes it equal to the row's
				// value.
				wtDto.setOrgId(orgId);
				wtDto.setDownFlag(rs.getString("DOWN_FLAG"));
				wtDto.setWorkTimeRule(rs.getString("WORK_TIME_RULE"));
				wtDto.setEffDate(rs.getTimestamp("EFF_DATE"));
				wtDto.setExpDate(rs.getTimestamp("EXP_DATE"));
				wtDto.setState(rs.getString("STATE"));
				wtDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				wtDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				wtDto.setComments(rs.getString("COMMENTS"));
				workTimesList.add(wtDto);
			}

			WorkTimeDto[] workTimes = new WorkTimeDto[workTimesList.size()];
			return workTimesList.toArray(workTimes);
		} finally {
			cleanUp(connection, null, ps, rs);
		}
	}

	/**
	 * 根据名称以及唯一ID判断该名称是否已存在
	 * @param workTimeName,workTimeId
	 * @return boolean
	 */
	public boolean isExistWorkTimeName(String workTimeName, Long workTimeId) throws SQLException{
		
		// True when any other record with a state other than 10X has exactly this name; if only
		// record 5 is named Shift A, the call with ID 5 returns false and with ID 6 true. Rows
		// with a NULL state never match, as SQL treats NULL<>'10X' as unknown.
		String sql = "SELECT ID FROM UOS_WORK_TIME WHERE WORK_TIME_NAME=? AND ID<>? AND STATE<>? ";
		
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			connection = getConnection();

			ps = connection.prepareStatement(sql);
			ps.setString(1, workTimeName);
			// A null workTimeId fails on unboxing, so a new record must be checked with the ID it
			// will be saved under.
			ps.setLong(2,workTimeId);
			ps.setString(3,"10X");
			rs = ps.executeQuery();
			return rs.next();
		} finally {
			cleanUp(connection, null, ps, rs);
		}
		
	}
    /**
     * 判断同一组织内该名称是否已存在
     * @param workTimeName
     * @param orgId
     * @param workTimeId
     * @return
     * @throws SQLException
     */
	public boolean isExistWorkTimeNameSameOrg(String workTimeName, Long orgId,
			Long workTimeId) throws SQLException {
		
		// Same check as isExistWorkTimeName, narrowed to one organization; the same name in
		// another organization does not count.
		String sql = "SELECT ID FROM UOS_WORK_TIME WHERE WORK_TIME_NAME=? AND ID<>? AND STATE<>? AND ORG_ID=? ";
		
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			connection = getConnection();

			ps = connection.prepareStatement(sql);
			ps.setString(1, workTimeName);
			ps.setLong(2,workTimeId);
			ps.setString(3,"10X");
			ps.setLong(4, orgId.longValue());
			rs = ps.executeQuery();
			return rs.next();
		} finally {
			cleanUp(connection, null, ps, rs);
		}
	}

	/**
	 * 判断该时间是否存在于另一个时间段内
	 * @param inputTime,workTimeId
	 * @return boolean
	 */
	public boolean isTimeExist(Date inputTime, Long workTimeId)
			throws SQLException {

		// Matches another record whose range encloses inputTime, inclusive on both ends, so a time
		// equal to a record's EFF_DATE or EXP_DATE counts as inside; rows with a NULL bound never
		// match.
		String sql = "SELECT ID FROM UOS_WORK_TIME WHERE EFF_DATE<=? AND EXP_DATE >=? AND ID<>? AND STATE<>? ";
		
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			connection = getConnection();

			ps = connection.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(inputTime));
			ps.setTimestamp(2, DateUtilities.dateToTimeStamp(inputTime));
			ps.setLong(3,workTimeId);
			ps.setString(4,"10X");
			rs = ps.executeQuery();
			return rs.next();
		} finally {
			cleanUp(connection, null, ps, rs);
		}

	}
	
	/**
	 * @param inputTime
	 * @param orgId
	 * @param workTimeId
	 * @return
	 * @throws SQLException
	 */
	public boolean isTimeExistSameOrg(Date inputTime, Long orgId,
			Long workTimeId) throws SQLException {

		// Same inclusive containment test as isTimeExist, limited to records of orgId.
		String sql = "SELECT ID FROM UOS_WORK_TIME WHERE EFF_DATE<=? AND EXP_DATE >=? AND ID<>? AND STATE<>? AND ORG_ID=? ";

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			connection = getConnection();

			ps = connection.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(inputTime));
			ps.setTimestamp(2, DateUtilities.dateToTimeStamp(inputTime));
			ps.setLong(3, workTimeId);
			ps.setString(4, "10X");
			ps.setLong(5, orgId.longValue());
			rs = ps.executeQuery();
			return rs.next();
		} finally {
			cleanUp(connection, null, ps, rs);
		}

	}

	/**
	 * 判断该时间段是否包括在另一个时间段内（对立面）
	 * @param effTime,expTime,workTimeId
	 * @return boolean
	 */
	public boolean isTimeInclude(Date effTime, Date expTime, Long workTimeId)
			throws SQLException {

		// Matches other records lying wholly within effTime to expTime, inclusive. Checking both
		// endpoints with isTimeExist plus this method finds every overlap, since two ranges
		// overlap exactly when the other contains an endpoint of this one or sits inside it; a
		// stored range 10 to 20 is found for a new range 5 to 25 only here.
		String sql = "SELECT ID FROM UOS_WORK_TIME WHERE EFF_DATE>=? AND EXP_DATE<=? AND ID<>? AND STATE<>? ";
		
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			connection = getConnection();

			ps = connection.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(effTime));
			ps.setTimestamp(2, DateUtilities.dateToTimeStamp(expTime));
			ps.setLong(3,workTimeId);
			ps.setString(4,"10X");
			rs = ps.executeQuery();
			return rs.next();

		} finally {
			cleanUp(connection, null, ps, rs);
		}

	}

	/**
	 * @param effTime
	 * @param expTime
	 * @param orgId
	 * @param workTimeId
	 * @return
	 * @throws SQLException
	 */
	public boolean isTimeIncludeSameOrg(Date effTime, Date expTime,
			Long orgId, Long workTimeId) throws SQLException {

		// Same containment test as isTimeInclude, limited to records of orgId.
		String sql = "SELECT ID FROM UOS_WORK_TIME WHERE EFF_DATE>=? AND EXP_DATE<=? AND ID<>? AND STATE<>? AND ORG_ID=? ";
		
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			connection = getConnection();

			ps = connection.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(effTime));
			ps.setTimestamp(2, DateUtilities.dateToTimeStamp(expTime));
			ps.setLong(3,workTimeId);
			ps.setString(4,"10X");
			ps.setLong(5, orgId.longValue());
			rs = ps.executeQuery();
			return rs.next();

		} finally {
			cleanUp(connection, null, ps, rs);
		}


	}
	
	public WorkTimeDto[] findActiveWorkTimes(Date currentTime)
			throws SQLException {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// Spans all organizations and excludes only state 10X rather than requiring 10A, so any
		// other state also appears; bounds are inclusive as in isTimeExist.
		String sql = "SELECT ID,WORK_TIME_NAME,ORG_ID,DOWN_FLAG,"
				+ "WORK_TIME_RULE,EFF_DATE,EXP_DATE,"
				+ "STATE,STATE_DATE,CREATE_DATE,COMMENTS"
				+ " FROM UOS_WORK_TIME "
				+ "WHERE EFF_DATE<=? AND EXP_DATE>=? AND STATE<>? ORDER BY ID";


		ArrayList<WorkTimeDto> workTimesList = new ArrayList<WorkTimeDto>();
		WorkTimeDto wtDto;
		try {
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(currentTime));
			ps.setTimestamp(2, DateUtilities.dateToTimeStamp(currentTime));
			ps.setString(3, "10X");
			rs = ps.executeQuery();
			while (rs.next()) {
				wtDto = new WorkTimeDto();
				wtDto.setId(new Long(rs.getLong("ID")));
				wtDto.setWorkTimeName(rs.getString("WORK_TIME_NAME"));
				// Read from each row because results may span organizations; a NULL becomes 0.
				wtDto.setOrgId(new Long(rs.getLong("ORG_ID")));
				wtDto.setDownFlag(rs.getString("DOWN_FLAG"));
				wtDto.setWorkTimeRule(rs.getString("WORK_TIME_RULE"));
				wtDto.setEffDate(rs.getTimestamp("EFF_DATE"));
				wtDto.setExpDate(rs.getTimestamp("EXP_DATE"));
				wtDto.setState(rs.getString("STATE"));
				wtDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				wtDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				wtDto.setComments(rs.getString("COMMENTS"));
				workTimesList.add(wtDto);
			}

			WorkTimeDto[] workTimes = new WorkTimeDto[workTimesList.size()];
			return workTimesList.toArray(workTimes);
		} finally {
			cleanUp(connection, null, ps, rs);
		}
	}


}
