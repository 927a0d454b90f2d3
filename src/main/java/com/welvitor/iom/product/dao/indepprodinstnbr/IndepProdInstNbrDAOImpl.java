/*
 * Implements the link-table DAO with plain JDBC over PM_INDEP_PROD_INST_NBR, joining PM_PROD_INST,
 * PM_NBR and PM_ACC_NBR_TYPE on reads. Every method takes a connection from getConnection, binds
 * parameters by position with a running index, and releases everything through cleanUp in a
 * finally block, so nothing is held between calls. The three reads that return numbers for an
 * instance keep only link rows in STATE '10A'. The two marking methods set STATE to '10X' with the
 * current time instead of deleting rows. Single inserts and updates pass through validate first,
 * while the batch insert does not.
 */
package com.welvitor.iom.product.dao.indepprodinstnbr;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.product.dto.IndepProdInstNbrDto;
import com.welvitor.iom.product.dto.NbrDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IndepProdInstNbrDAOImpl extends AbstractDAOImpl implements
		IndepProdInstNbrDAO {

	public IndepProdInstNbrDAOImpl() {
	}

	/**
	 * Hands the data source name and transactional flag to AbstractDAOImpl; the factory path uses
	 * the no-argument constructor instead.
	 */
	public IndepProdInstNbrDAOImpl(String dataSourceName,
			boolean transactional) {
		super(dataSourceName, transactional);

	}

	/**
	 * validate rejects a missing instance id, number id, create date, state or state date before
	 * any connection is opened; the argument itself is returned, with nothing read back from the
	 * database.
	 */
	public IndepProdInstNbrDto insertPmIndepProdInstNbr(
			IndepProdInstNbrDto indepProdInstNbr) throws SQLException,
			RequiredException, TooLongException {

		validate(indepProdInstNbr);
		String sql = "INSERT INTO PM_INDEP_PROD_INST_NBR(INDEP_PROD_INST_ID,NBR_ID,CREATE_DATE,STATE,STATE_DATE) "
				+ "        VALUES(?,?,?,?,?)";

		// i is the next placeholder index, so the bind order must follow the INSERT column order:
		// instance id, number id, create date, state, state date.
		int i = 1;
		Connection con = null;
		PreparedStatement ps = null;
		try {

			con = getConnection();
			ps = con.prepareStatement(sql);

			if (indepProdInstNbr.getIndepProdInstId() != null) {
				ps.setLong(i++, indepProdInstNbr.getIndepProdInstId());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}

			if (indepProdInstNbr.getNbrId() != null) {
				ps.setLong(i++, indepProdInstNbr.getNbrId());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}

			if (indepProdInstNbr.getCreateDate() != null) {
				ps.setTimestamp(i++, DateUtilities
						.dateToTimeStamp(indepProdInstNbr.getCreateDate()));
			} else {
				ps.setNull(i++, Types.DATE);
			}

			ps.setString(i++, indepProdInstNbr.getState());

			if (indepProdInstNbr.getStateDate() != null) {
				ps.setTimestamp(i++, DateUtilities
						.dateToTimeStamp(indepProdInstNbr.getStateDate()));
			} else {
				ps.setNull(i++, Types.DATE);
			}

			ps.executeUpdate();
		} finally {
			// Running in finally releases the statement and connection even when executeUpdate
			// throws.
			cleanUp(con, null, ps, null);
		}
		return indepProdInstNbr;
	}

	/**
	 * Rewrites the dates and state of the row keyed by the instance and number id pair, and
	 * returns the affected row count, which is 0 when no such pair exists.
	 */
	public int updatePmIndepProdInstNbr(IndepProdInstNbrDto indepProdInstNbr)
			throws SQLException, RequiredException, TooLongException {

		validate(indepProdInstNbr);

		String sql = "UPDATE PM_INDEP_PROD_INST_NBR SET CREATE_DATE=?,STATE=?,STATE_DATE=? "
				+ "WHERE INDEP_PROD_INST_ID=? AND NBR_ID=?";
		int i = 1;
		int iRs = 0;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			// SET values are bound before the WHERE keys because placeholders are numbered by
			// their position in the SQL text.
			if (indepProdInstNbr.getCreateDate() != null) {
				ps.setTimestamp(i++, DateUtilities
						.dateToTimeStamp(indepProdInstNbr.getCreateDate()));
			} else {
				ps.setNull(i++, Types.DATE);
			}
			ps.setString(i++, indepProdInstNbr.getState());
			if (indepProdInstNbr.getStateDate() != null) {
				ps.setTimestamp(i++, DateUtilities
						.dateToTimeStamp(indepProdInstNbr.getStateDate()));
			} else {
				ps.setNull(i++, Types.DATE);
			}
			if (indepProdInstNbr.getIndepProdInstId() != null) {
				ps.setLong(i++, indepProdInstNbr.getIndepProdInstId());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			if (indepProdInstNbr.getNbrId() != null) {
				ps.setLong(i++, indepProdInstNbr.getNbrId());
			}
			iRs = ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}

		return iRs;
	}

	/**
	 * Both the link row and the product instance must be in STATE '10A'. Each result row replaces
	 * the previous DTO, so the last row returned is kept, and null means nothing matched.
	 */
	public IndepProdInstNbrDto selectPmIndepProdInstNbrById(
			long indepProdInstId) throws SQLException, RequiredException {

		IndepProdInstNbrDto indepProdInstNbr = null;
		ResultSet rs = null;
		StringBuffer sSql = new StringBuffer();
		sSql.append("SELECT PIPIN.INDEP_PROD_INST_ID,PIPIN.CREATE_DATE,PIPIN.STATE,PIPIN.STATE_DATE,PN.ID,PN.ACC_NBR_ID,"
				+ "PN.ACC_NBR,PN.PRI_ACC_NBR,PN.ACC_NBR_AB,PN.PREFIX,PN.PASSWORD,PN.ACC_NBR_TYPE,PN.STATE_DATE NBRSTATE,"
				+ "PN.COMMENTS,PN.PARAM1,PN.PARAM2 "
				+ "FROM PM_INDEP_PROD_INST_NBR PIPIN JOIN PM_PROD_INST PPI ON PIPIN.INDEP_PROD_INST_ID=PPI.ID "
				+ "JOIN PM_NBR PN ON PN.ID=PIPIN.NBR_ID "
				+ "WHERE PIPIN.STATE='10A' AND PPI.STATE='10A' AND PPI.ID=?");
		Connection con = null;
		PreparedStatement ps = null;
		try {

			con = getConnection();
			ps = con.prepareStatement(sSql.toString());

			ps.setLong(1, indepProdInstId);
			rs = ps.executeQuery();

			while (rs.next()) {
				indepProdInstNbr = new IndepProdInstNbrDto();
				NbrDto nbr = new NbrDto();
				indepProdInstNbr.setIndepProdInstId(LongUtils.valueOf(rs
						.getObject("INDEP_PROD_INST_ID")));
				// The join makes PM_NBR.ID equal to the link row's NBR_ID, so either column gives
				// the same value.
				indepProdInstNbr.setNbrId(LongUtils.valueOf(rs.getObject("ID")));
				indepProdInstNbr.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				indepProdInstNbr.setState(rs.getString("STATE"));
				// This STATE_DATE is the link table's; the number's own state date is aliased
				// NBRSTATE so the two columns don't clash.
				indepProdInstNbr.setStateDate(rs.getTimestamp("STATE_DATE"));
				nbr.setAccNbrId(rs.getString("ACC_NBR_ID"));
				nbr.setAccNbr(rs.getString("ACC_NBR"));
				nbr.setPriAccNbr(rs.getString("PRI_ACC_NBR"));
				nbr.setAccNbrAb(rs.getString("ACC_NBR_AB"));
				nbr.setPrefix(rs.getString("PREFIX"));
				nbr.setPassword(rs.getString("PASSWORD"));
				nbr.setAccAccNbrType(rs.getString("ACC_NBR_TYPE"));
				nbr.setStateDate(rs.getTimestamp("NBRSTATE"));
				nbr.setComments(rs.getString("COMMENTS"));
				nbr.setParam1(rs.getString("PARAM1"));
				nbr.setParam2(rs.getString("PARAM2"));
				indepProdInstNbr.setNbrDto(nbr);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return indepProdInstNbr;
	}

	/**
	 * Checks the required fields in order and throws on the first failure, naming the table or
	 * column; a STATE longer than 3 characters raises TooLongException, so '10A' passes and '10AB'
	 * fails.
	 */
	private void validate(IndepProdInstNbrDto indepProdInstNbr)
			throws RequiredException, TooLongException {
		if (indepProdInstNbr == null) {
			throw new RequiredException("PM_INDEP_PROD_INST_NBR");
		}
		if (indepProdInstNbr.getIndepProdInstId() == null) {
			throw new RequiredException(
					"PM_INDEP_PROD_INST_NBR.INDEP_PROD_INST_ID");
		}
		if (indepProdInstNbr.getNbrId() == null) {
			throw new RequiredException("PM_INDEP_PROD_INST_NBR.NBR_ID");
		}
		if (indepProdInstNbr.getCreateDate() == null) {
			throw new RequiredException("PM_INDEP_PROD_INST_NBR.CREATE_DATE");
		}
		if (indepProdInstNbr.getState() == null) {
			throw new RequiredException("PM_INDEP_PROD_INST_NBR.STATE");
		}
		if (indepProdInstNbr.getState() != null
				&& indepProdInstNbr.getState().length() > 3) {
			throw new TooLongException("PM_INDEP_PROD_INST_NBR.STATE");
		}
		if (indepProdInstNbr.getStateDate() == null) {
			throw new RequiredException("PM_INDEP_PROD_INST_NBR.STATE_DATE");
		}

	}

	/**
	 * Marks the listed numbers of one instance as '10X' with the current time. For nbrIds "12,
	 * ,34" the ids are [12, 34] and the placeholders become "?,?"; the timestamp binds to 1, the
	 * instance to 2 and the ids to 3 and 4.
	 */
	@Override
	public int updatePmIndepProdInstNbr(long indepProdInstId, String nbrIds)
			throws SQLException, RequiredException, TooLongException {
		List<Long> ids = parseNbrIds(nbrIds);
		StringBuffer placeholders = new StringBuffer();
		for (int k = 0; k < ids.size(); k++) {
			if (k > 0) {
				placeholders.append(',');
			}
			placeholders.append('?');
		}
		String sSql = "UPDATE PM_INDEP_PROD_INST_NBR SET STATE='10X',STATE_DATE=? WHERE INDEP_PROD_INST_ID=? AND NBR_ID IN ("
				+ placeholders.toString() + ")";
		int i = 1;
		int iRs = 0;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sSql);
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(new Date()));
			ps.setLong(i++, indepProdInstId);
			for (Long id : ids) {
				ps.setLong(i++, id.longValue());
			}
			iRs = ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
		return iRs;
	}

	/**
	 * Splits on commas, trims each token and skips blanks, so null gives an empty list. A
	 * non-numeric token aborts with an SQLException naming it, and because this runs before
	 * getConnection, no connection is opened.
	 */
	private List<Long> parseNbrIds(String nbrIds) throws SQLException {
		List<Long> ids = new ArrayList<Long>();
		if (nbrIds == null) {
			return ids;
		}
		for (String token : nbrIds.split(",")) {
			String t = token.trim();
			if (t.length() == 0) {
				continue;
			}
			try {
				ids.add(Long.valueOf(t));
			} catch (NumberFormatException e) {
				throw new SQLException("Invalid NBR_ID: " + t);
			}
		}
		return ids;
	}

	/**
	 * Queues one INSERT per DTO with STATE fixed at '10A' and both dates set to now, ignoring
	 * those DTO fields; there is no validate call, so null ids are bound as SQL NULL.
	 */
	@Override
	public int[] executePmProdInstNbrBatch(IndepProdInstNbrDto[] dtos)
			throws SQLException {
		String sql = "INSERT INTO PM_INDEP_PROD_INST_NBR(INDEP_PROD_INST_ID,NBR_ID,CREATE_DATE,STATE,STATE_DATE) "
				+ "        VALUES(?,?,?,'10A',?)";

		int i = 1;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.clearBatch();

			for (int j = 0; j < dtos.length; j++) {
				// The index is reset for each entry because every batch row binds parameters 1 to
				// 4 afresh.
				i = 1;
				IndepProdInstNbrDto indepProdInstNbr = dtos[j];
				if (indepProdInstNbr.getIndepProdInstId() != null) {
					ps.setLong(i++, indepProdInstNbr.getIndepProdInstId());
				} else {
					ps.setNull(i++, Types.NUMERIC);
				}

				if (indepProdInstNbr.getNbrId() != null) {
					ps.setLong(i++, indepProdInstNbr.getNbrId());
				} else {
					ps.setNull(i++, Types.NUMERIC);
				}
				// One Date per row keeps CREATE_DATE and STATE_DATE identical within that row.
				Date _now = new Date();
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(_now));
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(_now));
				ps.addBatch();
			}

			// Returns the driver's update counts, one per entry in dtos order; cleanUp still runs
			// after this return.
			return ps.executeBatch();
		} finally {
			cleanUp(con, null, ps, null);
		}

	}

	/**
	 * Uses the same join and state filters as selectPmIndepProdInstNbrById but reads only the
	 * number columns; the last matching row wins, and null means no match.
	 */
	@Override
	public NbrDto selectNbrByProdInst(long indepProdInstId)
			throws SQLException, RequiredException {
		NbrDto nbr = null;
		StringBuffer sSql = new StringBuffer();
		sSql.append("SELECT ");
		sSql.append("PM_NBR.ACC_NBR,PM_NBR.ACC_NBR_ID,PM_NBR.PRI_ACC_NBR,PM_NBR.ACC_NBR_AB,PM_NBR.PREFIX,PM_NBR.ACC_NBR_TYPE ");
		sSql.append("FROM PM_INDEP_PROD_INST_NBR PIPIN JOIN PM_PROD_INST PPI ON PIPIN.INDEP_PROD_INST_ID=PPI.ID ");
		sSql.append("JOIN PM_NBR ON PM_NBR.ID=PIPIN.NBR_ID ");
		sSql.append("WHERE PIPIN.STATE='10A' AND PPI.STATE='10A' AND PPI.ID=?");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sSql.toString());
			ps.setLong(1, indepProdInstId);
			rs = ps.executeQuery();

			while (rs.next()) {
				nbr = new NbrDto();
				nbr.setAccNbr(rs.getString("ACC_NBR"));
				nbr.setAccNbrId(rs.getString("ACC_NBR_ID"));
				nbr.setPriAccNbr(rs.getString("PRI_ACC_NBR"));
				nbr.setAccNbrAb(rs.getString("ACC_NBR_AB"));
				nbr.setPrefix(rs.getString("PREFIX"));
				nbr.setAccAccNbrType(rs.getString("ACC_NBR_TYPE"));
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}

		return nbr;
	}

	/**
	 * Lists every number linked to the instance by a '10A' link row, together with its type name.
	 * A number whose ACC_NBR_TYPE has no PM_ACC_NBR_TYPE row is dropped by the join, and the
	 * instance's own state is not checked. Returns an empty array when nothing matches.
	 */
	@Override
	public NbrDto[] queryNbrByProdInst(long indepProdInstId)
			throws SQLException {
		List list = new ArrayList();
		StringBuffer sSql = new StringBuffer();
		sSql.append("SELECT PN.ID,PN.ACC_NBR_ID,PN.ACC_NBR,PN.PRI_ACC_NBR,PN.ACC_NBR_AB,PN.PREFIX"
				+ ",PN.PASSWORD,PN.ACC_NBR_TYPE,PN.STATE_DATE,PN.COMMENTS,PN.PARAM1,PN.PARAM2,PANT.ACC_NBR_TYPE_NAME"
				+ " FROM PM_NBR PN,PM_INDEP_PROD_INST_NBR PIPIN,PM_ACC_NBR_TYPE PANT"
				+ " WHERE PN.ID=PIPIN.NBR_ID AND PIPIN.STATE='10A' AND PN.ACC_NBR_TYPE=PANT.ACC_NBR_TYPE AND PIPIN.INDEP_PROD_INST_ID=?");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sSql.toString());
			ps.setLong(1, indepProdInstId);
			rs = ps.executeQuery();
			NbrDto nbr = null;
			while (rs.next()) {
				nbr = new NbrDto();
				nbr.setId(LongUtils.valueOf(rs.getObject("ID")));
				nbr.setAccNbr(rs.getString("ACC_NBR"));
				nbr.setAccNbrId(rs.getString("ACC_NBR_ID"));
				nbr.setPriAccNbr(rs.getString("PRI_ACC_NBR"));
				nbr.setAccNbrAb(rs.getString("ACC_NBR_AB"));
				nbr.setPrefix(rs.getString("PREFIX"));
				nbr.setPassword(rs.getString("PASSWORD"));
				nbr.setAccAccNbrType(rs.getString("ACC_NBR_TYPE"));
				nbr.setParam1(rs.getString("PARAM1"));
				nbr.setParam2(rs.getString("PARAM2"));
				nbr.setComments(rs.getString("COMMENTS"));
				nbr.setAccNbrTypeName(rs.getString("ACC_NBR_TYPE_NAME"));
				list.add(nbr);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return (NbrDto[]) list.toArray(new NbrDto[0]);
	}

	/**
	 * Reads one PM_NBR row by primary key with no state filter; when the row is absent, the result
	 * is a new, unfilled DTO rather than null.
	 */
	@Override
	public NbrDto queryNbrByNbrId(long nbrId) throws SQLException {
		NbrDto nbr = new NbrDto();
		StringBuffer sSql = new StringBuffer();
		sSql.append("SELECT PN.ID,PN.ACC_NBR_ID,PN.ACC_NBR,PN.PRI_ACC_NBR,PN.ACC_NBR_AB,PN.PREFIX"
				+ ",PN.PASSWORD,PN.ACC_NBR_TYPE,PN.STATE_DATE,PN.COMMENTS,PN.PARAM1,PN.PARAM2"
				+ " FROM PM_NBR PN"
				+ " WHERE PN.ID=?");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sSql.toString());
			ps.setLong(1, nbrId);
			rs = ps.executeQuery();

			while (rs.next()) {
				nbr.setId(LongUtils.valueOf(rs.getObject("ID")));
				nbr.setAccNbr(rs.getString("ACC_NBR"));
				nbr.setAccNbrId(rs.getString("ACC_NBR_ID"));
				nbr.setPriAccNbr(rs.getString("PRI_ACC_NBR"));
				nbr.setAccNbrAb(rs.getString("ACC_NBR_AB"));
				nbr.setPrefix(rs.getString("PREFIX"));
				nbr.setPassword(rs.getString("PASSWORD"));
				nbr.setAccAccNbrType(rs.getString("ACC_NBR_TYPE"));
				nbr.setParam1(rs.getString("PARAM1"));
				nbr.setParam2(rs.getString("PARAM2"));
			}

		} finally {
			cleanUp(con, null, ps, rs);
		}
		return nbr;
	}

	/**
	 * Marks every '10A' link row of the instance as '10X' with the current time, and returns how
	 * many rows changed, which is 0 if none were '10A'.
	 */
	@Override
	public int updateIndepProdInstNbr(long indepProdInstId) throws SQLException {
		String sSql = "UPDATE PM_INDEP_PROD_INST_NBR SET STATE='10X',STATE_DATE=? WHERE INDEP_PROD_INST_ID=? AND STATE='10A'";
		int i = 1;
		int iRs = 0;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sSql);
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(new Date()));
			ps.setLong(i++, indepProdInstId);
			iRs = ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}

		return iRs;
	}

	/**
	 * Matches the pair in any STATE, not only '10A', and returns true as soon as one row is found.
	 */
	@Override
	public boolean isExist(Long indepProdInstId, Long nbrId)
			throws SQLException {
		String sql = "SELECT 1 FROM PM_INDEP_PROD_INST_NBR WHERE INDEP_PROD_INST_ID=? AND NBR_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean result = false;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, indepProdInstId);
			pstmt.setLong(2, nbrId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				result = true;
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return result;
	}

	/**
	 * Self-join on PM_NBR where nbrId is bound twice, once to pick row B and once to exclude it
	 * from A. The result is empty when the number is missing or no other number shares its
	 * ACC_NBR_ID.
	 */
	@Override
	public Long[] queryRelateNbrId(Long nbrId) throws SQLException {
		List<Long> list = new ArrayList<Long>();
		// other numbers sharing the same ACC_NBR_ID as the given one
		String sql = "SELECT A.ID FROM PM_NBR A, PM_NBR B WHERE A.ACC_NBR_ID = B.ACC_NBR_ID AND B.ID = ? AND A.ID <> ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, nbrId);
			pstmt.setLong(2, nbrId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				long i = rs.getLong("ID");
				list.add(new Long(i));
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return list.toArray(new Long[0]);
	}

}
