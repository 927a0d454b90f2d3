/*
 * Implements the return-reason DAO with plain JDBC over the UOS_RETURN_REASON, UOS_REASON_CATALOG
 * and UOS_REASON_TYPE tables. Each method takes a connection from the inherited getConnection,
 * prepares one statement, maps rows into ReturnReasonDto objects and passes connection, statement
 * and result set to cleanUp in a finally block, so nothing is kept between calls. Most reads keep
 * only rows whose STATE is '10A'; getReasonCatlogNameByreasonId and qryByIdsIncludeInvalid do not
 * filter on state. The tree query builds paths with || and TO_CHAR and is overridden by the SQL
 * Server and Sybase subclasses; all other SQL is shared by every subclass.
 */
package com.welvitor.iom.tache.dao.returnreason;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.oaas.exception.OAASError;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.tache.dto.ReturnReasonDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

public class ReturnReasonDAOImpl extends AbstractDAOImpl implements
		ReturnReasonDAO {

	/**
	 * Returns catalogs and reasons as one flat list for a tree: catalog rows carry flag C, their
	 * stored PATH_CODE and an empty type name, while reason rows carry flag E and a path of
	 * catalog path, a dot and reason id, so catalog path 1.3 with reason 42 gives 1.3.42. A reason
	 * appears only if its catalog and type rows both exist, and FLAG tells which table an ID came
	 * from.
	 */
	public ReturnReasonDto[] qryAllReturnReason() throws SQLException {

		String sql = " SELECT A.ID,A.NAME,A.PATH_CODE,A.FLAG,A.REASON_TYPE_NAME FROM (SELECT ID,REASON_CATALOG_NAME NAME, PATH_CODE,'C' FLAG, '' REASON_TYPE_NAME FROM UOS_REASON_CATALOG "
				+ " WHERE STATE = '10A' UNION ALL SELECT URR.ID ID,URR.RETURN_REASON_NAME NAME,URC.PATH_CODE||'.'||TO_CHAR(URR.ID) PATH_CODE,'E' FLAG, REASON_TYPE_NAME FROM UOS_RETURN_REASON URR, UOS_REASON_CATALOG URC, UOS_REASON_TYPE URT WHERE URR.REASON_CATALOG_ID = URC.ID"
				+ " AND URR.STATE='10A' AND URR.REASON_TYPE=URT.REASON_TYPE)  A";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new java.util.ArrayList();
		ReturnReasonDto reasonDto = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();

			while (rs.next()) {
				reasonDto = new ReturnReasonDto();
				// getLong turns a NULL ID into 0.
				reasonDto.setId(new Long(rs.getLong("ID")));
				reasonDto.setReturnReasonName(rs.getString("NAME"));
				reasonDto.setPathCode(rs.getString("PATH_CODE"));
				reasonDto.setFlag(rs.getString("FLAG"));
				reasonDto.setReasonTypeName(rs.getString("REASON_TYPE_NAME"));
				list.add(reasonDto);

			}
		} finally {
			cleanUp(con, null, ps, rs);
		}

		return (ReturnReasonDto[]) list.toArray(new ReturnReasonDto[list.size()]);

	}

	/**
	 * Joins the reason to its catalog and returns the catalog name from the first row, or null
	 * when the id has no reason or the reason's catalog row is missing; neither row's state is
	 * checked.
	 */
	public String getReasonCatlogNameByreasonId(long RETURN_REASON_ID)
			throws SQLException {

		String sql = " select  a.reason_catalog_name from uos_reason_catalog a,uos_return_reason b "
				+ " where a.id = b.reason_catalog_id and b.id = ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			con = getConnection();

			ps = con.prepareStatement(sql);
			ps.setLong(1, RETURN_REASON_ID);
			rs = ps.executeQuery();

			if (rs.next()) {

				String name = rs.getString(1);
				return name;
			}

			return null;
		} finally {
			cleanUp(con, null, ps, rs);
		}

	}

	/**
	 * Lists reasons with STATE '10A' and REASON_TYPE '10H', filling only id, name and code; the
	 * other DTO fields stay unset.
	 */
	public ReturnReasonDto[] qryOutPlantReason() throws SQLException {
		String sql = " SELECT ID,RETURN_REASON_NAME,REASON_CODE FROM UOS_RETURN_REASON " + " WHERE STATE='10A' AND REASON_TYPE='10H' ";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ReturnReasonDto reasonDto = null;
		ArrayList list = new java.util.ArrayList();
		try {

			con = getConnection();

			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				reasonDto = new ReturnReasonDto();
				reasonDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				reasonDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				reasonDto.setReasonCode(rs.getString("REASON_CODE"));
				list.add(reasonDto);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}

		return (ReturnReasonDto[]) list.toArray(new ReturnReasonDto[list.size()]);
	}

	/**
	 * Returns the reason only while its STATE is '10A', otherwise null; if several rows matched,
	 * the last one read wins. A null id throws NullPointerException when unboxed for setLong.
	 */
	public ReturnReasonDto qryById(Long id) throws SQLException {
		String sql = "SELECT ID,REASON_CATALOG_ID,REASON_TYPE,RETURN_REASON_NAME,COMMENTS," + "RECOMMEND_MEANS,CREATE_DATE,STATE,STATE_DATE,REASON_CODE,REASON_SOURCE " + "FROM UOS_RETURN_REASON WHERE STATE='10A' AND ID = ?";

		ReturnReasonDto result = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql);
			int i = 1;
			pstmt.setLong(i++, id);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ReturnReasonDto dto = new ReturnReasonDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				// getLong turns a NULL catalog id into 0, so the DTO holds 0 rather than null.
				dto.setReasonCatalogId(new Long(rs.getLong("REASON_CATALOG_ID")));
				dto.setReasonType(rs.getString("REASON_TYPE"));
				dto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				dto.setReasonCode(rs.getString("REASON_CODE"));
				dto.setComments(rs.getString("COMMENTS"));
				dto.setRecommendMeans(rs.getString("RECOMMEND_MEANS"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setState(rs.getString("STATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setReasonSource(rs.getString("REASON_SOURCE"));
				result = dto;
			}
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
		return result;
	}

	/**
	 * Lists the catalog's reasons with STATE '10A' together with their type name; the inner join
	 * drops any reason whose REASON_TYPE has no UOS_REASON_TYPE row. No match gives an empty
	 * array, and a null ID throws NullPointerException on unboxing.
	 */
	public ReturnReasonDto[] qryRRByCatalog(Long ID) throws SQLException {
		String sql = "SELECT URR.ID,URR.REASON_CATALOG_ID,URR.REASON_TYPE, URR.RETURN_REASON_NAME,URR.COMMENTS,URR.RECOMMEND_MEANS, "
				+ " URR.CREATE_DATE, URR.STATE, URR.STATE_DATE,URR.REASON_CODE,URT.REASON_TYPE_NAME,URR.REASON_SOURCE "
				+ " FROM UOS_RETURN_REASON URR JOIN UOS_REASON_TYPE URT ON URR.REASON_TYPE = URT.REASON_TYPE "
				+ " WHERE URR.REASON_CATALOG_ID = ? AND URR.STATE = '10A' ";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new java.util.ArrayList();
		ReturnReasonDto reasonDto = null;
		try {

			con = getConnection();

			ps = con.prepareStatement(sql);
			ps.setLong(1, ID);
			rs = ps.executeQuery();

			while (rs.next()) {
				reasonDto = new ReturnReasonDto();
				reasonDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				reasonDto.setReasonCatalogId(new Long(rs.getLong("REASON_CATALOG_ID")));
				reasonDto.setReasonType(rs.getString("REASON_TYPE"));
				reasonDto.setReasonTypeName(rs.getString("REASON_TYPE_NAME"));
				reasonDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				reasonDto.setReasonCode(rs.getString("REASON_CODE"));
				reasonDto.setComments(rs.getString("COMMENTS"));
				reasonDto.setRecommendMeans(rs.getString("RECOMMEND_MEANS"));
				reasonDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				reasonDto.setState(rs.getString("STATE"));
				reasonDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				reasonDto.setReasonSource(rs.getString("REASON_SOURCE"));
				list.add(reasonDto);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}

		return (ReturnReasonDto[]) list.toArray(new ReturnReasonDto[list.size()]);
	}

	public ReturnReasonDto create(ReturnReasonDto dto) throws SQLException, UOSException {
		String sql = "INSERT INTO UOS_RETURN_REASON(" + "ID,REASON_CATALOG_ID,REASON_TYPE," + "RETURN_REASON_NAME,COMMENTS," + "RECOMMEND_MEANS,CREATE_DATE," + "STATE,STATE_DATE,REASON_CODE,REASON_SOURCE) " + "VALUES(?,?,?,?,?,?,?,?,?,?,?)";

		Connection con = null;
		PreparedStatement pstmt = null;
		int i = 1;

		try {
			con = getConnection();
			// The new id is written into dto before the insert runs, so the caller's dto carries
			// it even when the insert then fails.
			Long id = new Long(SequenceGenerator.getSequenceValue("UOS_RETURN_REASON", 8));
			dto.setId(id);
			pstmt = con.prepareStatement(sql);
			// Binds follow the column list in sql, so a new column needs its bind at the same
			// position. Name and source are bound as given, null included, while the other
			// optional fields use typed setNull.
			pstmt.setLong(i++, id.longValue());
			if (dto.getReasonCatalogId() != null) {
				pstmt.setLong(i++, dto.getReasonCatalogId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if (dto.getReasonType() != null) {
				pstmt.setString(i++, dto.getReasonType());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}
			pstmt.setString(i++, dto.getReturnReasonName());
			if (dto.getComments() != null) {
				pstmt.setString(i++, dto.getComments());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}

			if (dto.getRecommendMeans() != null) {
				pstmt.setString(i++, dto.getRecommendMeans());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}
			// The single timestamp d feeds both CREATE_DATE and STATE_DATE and is copied into the
			// dto afterwards, so both dates are equal.
			java.util.Date d = new java.util.Date();
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(d));
			pstmt.setString(i++, "10A");
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(d));
			if (dto.getReasonCode() != null) {
				pstmt.setString(i++, dto.getReasonCode());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}
			pstmt.setString(i++, dto.getReasonSource());
			// The row always starts with STATE '10A' whatever dto.getState held, and the returned
			// dto is set to match.
			pstmt.executeUpdate();
			dto.setCreateDate(d);
			dto.setState("10A");
			dto.setStateDate(d);
			return dto;
		} catch (UOSException uosex) {
			OAASError err = new OAASError("create RETURN_REASON,oaas-0099");
			throw new OAASException(err, uosex);
		} catch (SQLException sqlex) {
			System.out.println(sqlex);
			throw sqlex;
		} catch (Exception e) {
			System.out.println(e);
			return null;
		} finally {
			cleanUp(con, null, pstmt, null);

		}

	}

	/**
	 * Builds the SET clause from non-null fields only: the name is always written, and a null
	 * field leaves its column unchanged, so this method cannot clear a column. The bind pass below
	 * must follow the same order; with only code and state set, the SQL is SET
	 * RETURN_REASON_NAME=?,REASON_CODE=?,STATE=? WHERE ID=? and the id goes to parameter 4.
	 */
	public ReturnReasonDto update(ReturnReasonDto dto) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append(" UPDATE UOS_RETURN_REASON SET RETURN_REASON_NAME=? ");
		if (dto.getReasonCode() != null) {
			sb.append(",REASON_CODE=?");
		}
		if (dto.getReasonCatalogId() != null) {
			sb.append(",REASON_CATALOG_ID=?");
		}
		if (dto.getReasonType() != null) {
			sb.append(",REASON_TYPE=?");
		}
		if (dto.getComments() != null) {
			sb.append(",COMMENTS=?");
		}
		if (dto.getRecommendMeans() != null) {
			sb.append(",RECOMMEND_MEANS =?");
		}
		if (dto.getState() != null) {
			sb.append(",STATE=?");
		}
		if (dto.getStateDate() != null) {
			sb.append(",STATE_DATE=?");
		}
		if (dto.getReasonSource() != null) {
			sb.append(",REASON_SOURCE=?");
		}
		// The row is matched by ID alone, whatever its STATE; an unknown id updates no row and
		// raises no error.
		sb.append(" WHERE ID=? ");

		System.out.println(sb);
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		try {
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			ps.setString(i++, dto.getReturnReasonName());
			if (dto.getReasonCode() != null) {
				ps.setString(i++, dto.getReasonCode());
			}
			if (dto.getReasonCatalogId() != null) {
				ps.setLong(i++, dto.getReasonCatalogId());
			}
			if (dto.getReasonType() != null) {
				ps.setString(i++, dto.getReasonType());
			}
			if (dto.getComments() != null) {
				ps.setString(i++, dto.getComments());
			}
			if (dto.getRecommendMeans() != null) {
				ps.setString(i++, dto.getRecommendMeans());
			}
			if (dto.getState() != null) {
				ps.setString(i++, dto.getState());
			}
			if (dto.getStateDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getStateDate()));
			}
			if (dto.getReasonSource() != null) {
				ps.setString(i++, dto.getReasonSource());
			}
			// dto.getId is unboxed here, so a null id throws NullPointerException after the
			// statement has been prepared.
			ps.setLong(i++, dto.getId());
			// Returns the dto as given, without re-reading the row.
			ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, rs);

		}

		return dto;

	}

	/**
	 * Counts rows with STATE '10A' holding reasonCode and returns true when the count is positive.
	 * When editing, pass the reason's own id so its current code is not counted: reason 7 keeping
	 * code A1 that no other row uses gives a count of 0 and false.
	 */
	public boolean isExistReasonCode(Long excludeReasonId, String reasonCode) throws SQLException {

		String condition1 = " AND ID <> ?";
		String sql = "SELECT COUNT(*) FROM UOS_RETURN_REASON WHERE STATE='10A'" + " AND REASON_CODE=? ";

		if (excludeReasonId != null) {
			sql = new StringBuffer().append(sql).append(condition1).toString();
		}

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, reasonCode);
			// Parameter 2 exists only when condition1 was appended above, so both null checks must
			// stay in step.
			if (excludeReasonId != null) {
				ps.setLong(2, excludeReasonId);
			}
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getInt(1) > 0;
			}

			return false;
		} finally {
			cleanUp(con, null, ps, rs);
		}

	}

	/**
	 * Returns id and state for each listed id in any STATE, with no other field filled. For ids
	 * "3, 5" the query is IN (?,?) bound to 3 and 5; a null ids gives IN (NULL), which matches no
	 * row and yields an empty array. Row order comes from the database, not from the input.
	 */
	public ReturnReasonDto[] qryByIdsIncludeInvalid(String ids) throws SQLException {
		String[] idArray = ids == null ? new String[0] : ids.split(",");
		StringBuffer sbd = new StringBuffer();
		sbd.append(" SELECT URR.ID,URR.STATE FROM UOS_RETURN_REASON URR WHERE URR.ID IN (");
		// one bind placeholder per id; NULL keeps the list valid when no ids are given
		if (idArray.length == 0) {
			sbd.append("NULL");
		}
		for (int k = 0; k < idArray.length; k++) {
			sbd.append(k == 0 ? "?" : ",?");
		}
		sbd.append(")");
		String sql = sbd.toString();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new java.util.ArrayList();
		ReturnReasonDto reasonDto = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			for (int k = 0; k < idArray.length; k++) {
				// Pieces are trimmed first, so spaces after commas are accepted; a non-numeric
				// piece, or an empty one from two commas in a row, throws NumberFormatException
				// before the query runs, and cleanUp still runs.
				ps.setLong(k + 1, Long.parseLong(idArray[k].trim()));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				reasonDto = new ReturnReasonDto();
				reasonDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				reasonDto.setState(rs.getString("STATE"));
				System.out.println("------" + reasonDto.getId() + "----" + reasonDto.getState());
				list.add(reasonDto);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}

		return (ReturnReasonDto[]) list.toArray(new ReturnReasonDto[list.size()]);
	}

}
