/*
 * Reads and writes rows of PM_INDEP_PROD_INST_RES, each linking an independent product instance id
 * to a resource assignment id, with a state code and a state date. Each method gets its own
 * connection from getConnection, binds parameters through a running index in placeholder order,
 * and hands everything to cleanUp in a finally block, so resources are released even when the
 * statement throws. Inserts always start a row in state '10A'. The two-id release sets rows to
 * '10X'. The select reads only '10A' rows joined to PM_RES_ASSIGN. The other updates write
 * whatever state the caller passes.
 */
package com.welvitor.iom.product.dao.indepprodinstres;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.product.dto.IndepProdInstResDto;
import com.welvitor.iom.product.dto.ResAssignDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class IndepProdInstResDAOImpl extends AbstractDAOImpl implements IndepProdInstResDAO {
	public IndepProdInstResDAOImpl() {
	}

	/**
	 * The subclasses call only the no-argument constructor, so the factory's reflective
	 * instantiation never reaches this one.
	 */
	public IndepProdInstResDAOImpl(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}

	/**
	 * validate runs first, so a null DTO or a null instance id fails before any connection is
	 * opened. The same DTO is returned without any values read back from the database.
	 */
	public IndepProdInstResDto insertPmIndepProdInstRes(IndepProdInstResDto indepProdInstResDto) throws SQLException, RequiredException, TooLongException {
		validate(indepProdInstResDto);
		String sqlString = "INSERT INTO PM_INDEP_PROD_INST_RES(INDEP_PROD_INST_ID,RES_ASSIGN_ID,CREATE_DATE,STATE,STATE_DATE)         VALUES(?,?,?,'10A',?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int num = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlString);
			if (indepProdInstResDto.getIndepProdInstId() != null) {
				pstmt.setLong(num++, indepProdInstResDto.getIndepProdInstId().longValue());
			} else {
				pstmt.setNull(num++, Types.NUMERIC);
			}
			if (indepProdInstResDto.getResAssignId() != null) {
				pstmt.setLong(num++, indepProdInstResDto.getResAssignId().longValue());
			} else {
				pstmt.setNull(num++, Types.NUMERIC);
			}
			// A single Date feeds both timestamps, so a new row's CREATE_DATE always equals its
			// STATE_DATE.
			Date now = new Date();
			pstmt.setTimestamp(num++, DateUtilities.dateToTimeStamp(now));
			pstmt.setTimestamp(num++, DateUtilities.dateToTimeStamp(now));
			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
		return indepProdInstResDto;
	}

	/**
	 * Overwrites create date, state and state date on the row matched by both ids, writing SQL
	 * NULL for a null date, and returns the affected row count. A null resAssignId binds NULL, and
	 * RES_ASSIGN_ID = NULL is never true in SQL, so nothing is updated and 0 comes back.
	 */
	public int updatePmIndepProdInstRes(IndepProdInstResDto indepProdInstResDto) throws SQLException, RequiredException, TooLongException {
		validate(indepProdInstResDto);
		String sqlString = "UPDATE PM_INDEP_PROD_INST_RES SET CREATE_DATE=?,STATE=?,STATE_DATE=? WHERE INDEP_PROD_INST_ID=? AND RES_ASSIGN_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int num = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlString);
			if (indepProdInstResDto.getCreateDate() != null) {
				pstmt.setTimestamp(num++, DateUtilities.dateToTimeStamp(indepProdInstResDto.getCreateDate()));
			} else {
				pstmt.setNull(num++, Types.DATE);
			}
			pstmt.setString(num++, indepProdInstResDto.getState());
			if (indepProdInstResDto.getStateDate() != null) {
				pstmt.setTimestamp(num++, DateUtilities.dateToTimeStamp(indepProdInstResDto.getStateDate()));
			} else {
				pstmt.setNull(num++, Types.DATE);
			}
			if (indepProdInstResDto.getIndepProdInstId() != null) {
				pstmt.setLong(num++, indepProdInstResDto.getIndepProdInstId().longValue());
			} else {
				pstmt.setNull(num++, Types.NUMERIC);
			}
			if (indepProdInstResDto.getResAssignId() != null) {
				pstmt.setLong(num++, indepProdInstResDto.getResAssignId().longValue());
			} else {
				pstmt.setNull(num++, Types.NUMERIC);
			}
			return pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Always returns a DTO, with fields left unset when no active row with OUT_SYSTEM 'RIM'
	 * matches. Every row overwrites the same DTO, and the query has no ORDER BY, so with several
	 * matches the last row read wins.
	 */
	public IndepProdInstResDto selectPmIndepProdInstResById(long indepProdInstId) throws SQLException, RequiredException {
		IndepProdInstResDto indepProdInstResDto = new IndepProdInstResDto();
		String sqlString = null;
		StringBuffer sbf = new StringBuffer();
		sbf.append("SELECT PIPIR.INDEP_PROD_INST_ID,PIPIR.CREATE_DATE,PIPIR.STATE,PIPIR.STATE_DATE ,PRA.ID RESID,PRA.OUT_SYSTEM,PRA.RES_CONTENT,PRA.CREATED_DATE RESDATE,PRA.WORK_ORDER_ID ");
		sbf.append("FROM PM_INDEP_PROD_INST_RES PIPIR JOIN PM_RES_ASSIGN PRA ON PRA.ID=PIPIR.RES_ASSIGN_ID ");
		sbf.append("WHERE PIPIR.STATE='10A' AND PRA.OUT_SYSTEM='RIM' AND PIPIR.INDEP_PROD_INST_ID=? ");
		sqlString = sbf.toString();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlString);
			pstmt.setLong(1, indepProdInstId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ResAssignDto resAssignDto = new ResAssignDto();
				indepProdInstResDto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				// RESID is PRA.ID, which the join makes equal to PIPIR.RES_ASSIGN_ID.
				indepProdInstResDto.setResAssignId(LongUtils.valueOf(rs.getObject("RESID")));
				indepProdInstResDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				indepProdInstResDto.setState(rs.getString("STATE"));
				indepProdInstResDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				resAssignDto.setOutSystem(rs.getString("OUT_SYSTEM"));
				Blob resContent = rs.getBlob("RES_CONTENT");
				if (resContent != null) {
					// The whole blob is read in one call, so its length must fit in an int. The
					// String is decoded with the platform default charset.
					byte[] bdata = resContent.getBytes(1, (int) resContent.length());
					resAssignDto.setResContent(new String(bdata));
				}
				resAssignDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				resAssignDto.setCreatedDate(rs.getTimestamp("RESDATE"));
				indepProdInstResDto.setResAssignDto(resAssignDto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return indepProdInstResDto;
	}

	/**
	 * Only two things are checked: that the DTO is non-null and that its instance id is non-null.
	 * The resource assignment id may be null.
	 */
	private void validate(IndepProdInstResDto indepProdInstResDto) throws RequiredException, TooLongException {
		if (indepProdInstResDto == null) {
			throw new RequiredException("PM_INDEP_PROD_INST_RES");
		}
		if (indepProdInstResDto.getIndepProdInstId() == null) {
			throw new RequiredException("PM_INDEP_PROD_INST_RES.INDEP_PROD_INST_ID");
		}
	}

	/**
	 * Releases active bindings by moving them from '10A' to '10X'. A resAssignId above 0 narrows
	 * the release to that one assignment. Zero or a negative value releases every active row of
	 * the instance. For example, (5, 0) releases all of instance 5's active rows, while (5, 9)
	 * touches only assignment 9. The returned count is 0 when nothing was active.
	 */
	public int updatePmIndepProdInstRes(long indepProdInstId, long resAssignId) throws SQLException, RequiredException, TooLongException {
		String sqlString = "UPDATE PM_INDEP_PROD_INST_RES SET STATE='10X',STATE_DATE=? WHERE INDEP_PROD_INST_ID=? AND STATE='10A'";
		if (resAssignId > 0) {
			sqlString += " AND RES_ASSIGN_ID=? ";
		}
		Connection conn = null;
		PreparedStatement pstmt = null;
		int num = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlString);
			pstmt.setTimestamp(num++, DateUtilities.dateToTimeStamp(new Date()));
			pstmt.setLong(num++, indepProdInstId);
			// The same resAssignId > 0 test that appended the clause decides whether to bind its
			// placeholder, which keeps the parameter count matched to the SQL.
			if (resAssignId > 0) {
				pstmt.setLong(num++, resAssignId);
			}
			return pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Removes every row of the instance whatever its state, and returns how many were deleted.
	 */
	public int deletePmIndepProdInstRes(long indepProdInstId) throws SQLException{
		String sqlString = "DELETE FROM  PM_INDEP_PROD_INST_RES  WHERE INDEP_PROD_INST_ID=? ";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int num = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlString);
			pstmt.setLong(1, indepProdInstId);
			return pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Sets the given state and the current time on all rows of the instance, whatever their
	 * current state. setLong unboxes the Long, so a null id throws NullPointerException before
	 * execution.
	 */
	public void updateIndepProdInstResByIPI(Long indepProdInstId,String state)throws SQLException{
		String sqlString = "UPDATE PM_INDEP_PROD_INST_RES SET STATE=?,STATE_DATE=? WHERE INDEP_PROD_INST_ID=? ";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int num = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlString);
			pstmt.setString(num++,state);
			pstmt.setTimestamp(num++, DateUtilities.dateToTimeStamp(new Date()));
			pstmt.setLong(num++, indepProdInstId);
			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Ignores state, so a released '10X' binding still counts as existing. Both Longs are unboxed
	 * by setLong, so a null argument throws NullPointerException.
	 */
	public boolean isExist(Long indepProdInstId,Long resAssignId) throws SQLException{
		String sqlString = "SELECT 1 FROM PM_INDEP_PROD_INST_RES WHERE INDEP_PROD_INST_ID=? AND RES_ASSIGN_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean isExist = false;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlString);
			pstmt.setLong(1,indepProdInstId);
			pstmt.setLong(2,resAssignId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				isExist = true;
			}
		}finally{
			cleanUp(conn,null,pstmt,rs);
		}
		return isExist;
	}

	/**
	 * Sets the given state and the current time on the row with both ids, and returns 0 when no
	 * such row exists.
	 */
	public int updatePmIndepProdInstResStateByPK(long indepProdInstId,long resAssignId,String state) throws SQLException, RequiredException, TooLongException{
		String sqlString = "UPDATE PM_INDEP_PROD_INST_RES SET STATE=?,STATE_DATE=? WHERE INDEP_PROD_INST_ID=? AND RES_ASSIGN_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		int num = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlString);

			pstmt.setString(num++, state);
			pstmt.setTimestamp(num++, DateUtilities.dateToTimeStamp(new Date()));
			pstmt.setLong(num++, indepProdInstId);
			pstmt.setLong(num++, resAssignId);
			return pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}
}
