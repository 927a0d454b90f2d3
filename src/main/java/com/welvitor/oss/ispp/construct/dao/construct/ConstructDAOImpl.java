/*
 * Implements pool storage over JDBC, using connections from AbstractDAOImpl. qryConsInfo builds
 * its SELECT from optional named parameters and maps each row into an InfConstructInfoDto.
 * insertConsInfoLog writes one such DTO plus a database-clock timestamp into the log table, and
 * deleteConsInfo removes a pool row by serial id. Each method opens its own connection and hands
 * it to cleanUp in a finally block.
 */
package com.welvitor.oss.ispp.construct.dao.construct;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.bs.common.Param;
import com.welvitor.oss.ispp.construct.dto.InfConstructInfoDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ConstructDAO Implement. <br>
 */
public class ConstructDAOImpl extends AbstractDAOImpl implements ConstructDAO {

	public List qryConsInfo() throws SQLException {
		// Delegates to the parameterised query with no parameter array.
		return qryConsInfo(null);
	}

	public List qryConsInfo(Param params[]) throws SQLException {
		String sqlString = null;
		StringBuffer strBuffer = new StringBuffer();
		List lWhereConds = null;
		lWhereConds = new ArrayList();
		// Row cap used when DealRecordsNum is absent or empty.
		int recordsNum = 200;
		
		strBuffer
				.append(
						" SELECT SERIAL_ID,PRODUCE_ID,PRODUCE_NO,EXCH_CODE,PRODUCT_ID,")
                .append(
                        " PRODUCT_NO,SRV_CODE,PRODUCT_CLASS,INFO_TYPE,CONSTRUCT_INFO,")
                .append(
                        " INSERT_TIME,CONS_STATUS,CONS_RESULT,RETURN_TIME,TACHE_CODE,")
                .append(
                        " ACTION_CODE,RETURN_CODE,SPARE_FLD1 FROM INF_CONSTRUCT_INFO");
		// 如果未按表达式或视图同义词查询则按默认表INF_CONSTRUCT_INFO查询
		Param dblinkName = Param.findParam(params, "DBLinkName");
		// A non-empty link name is appended to the table name; for example REMOTE gives FROM
		// INF_CONSTRUCT_INFO@REMOTE.
		if (dblinkName != null && !"".equals(dblinkName.getParamValues()[0])) {
			String sDBLinkName = dblinkName.getParamValues()[0];
			strBuffer.append("@" + sDBLinkName);
		}
		// The always-true condition lets each optional filter below start with AND.
		strBuffer.append(" WHERE 1=1 ");
		// 状态
		Param sConsStatus = Param.findParam(params,
				"S_CONS_STATUS");
		if (sConsStatus != null
				&& sConsStatus.getParamValues()[0].length() > 0) {
			// The value is pasted between single quotes, so a list must arrive pre-joined with
			// quote-comma-quote: 3','4','5 becomes IN ('3','4','5'). Filter values are part of the
			// SQL text, not bound parameters.
			strBuffer.append(" AND CONS_STATUS in ('").append(
					sConsStatus.getParamValues()[0]).append("') ");
		}
		// 类型
		Param sProductClass = Param.findParam(params,
				"DealProductTypeString");
		if (sProductClass != null
				&& sProductClass.getParamValues()[0].length() > 0) {
			// Same quoting as the status filter; a single product class needs no separators.
			strBuffer.append(" AND PRODUCT_CLASS in ('").append(
					sProductClass.getParamValues()[0]).append("') ");
		}
		// 每次处理记录数，未配置时默认200
		strBuffer.append(" AND ROWNUM <= ? ");
		Param sDealRecordsNum = Param.findParam(params,
				"DealRecordsNum");
		if (sDealRecordsNum != null
				&& sDealRecordsNum.getParamValues()[0].length() > 0) {
			// A non-numeric DealRecordsNum throws NumberFormatException before any connection is
			// opened.
			recordsNum = Integer.parseInt( sDealRecordsNum.getParamValues()[0] );
		}

		sqlString = strBuffer.toString();
		Connection connection = null;
		PreparedStatement statement = null;
		InfConstructInfoDto infConDto;
		ResultSet rs = null;
		List lsInfConInfoDto = new ArrayList();
		int index = 1;
		String sParamValue;
		Iterator current = lWhereConds.iterator();
		try {
			connection = getConnection();
			statement = connection.prepareStatement(sqlString);
			while (current.hasNext()) {
				sParamValue = (String) current.next();
				statement.setString(index++, sParamValue);
			}
			// The row cap is bound after any values from lWhereConds, which matches the ROWNUM
			// placeholder being the last one in the SQL.
			statement.setInt(index++, recordsNum);
			rs = statement.executeQuery();
			while (rs.next()) {
				infConDto = new InfConstructInfoDto();
				// getLong yields 0 for SQL NULL, so the serial id is never null and a NULL column is
				// read as 0.
				infConDto.setSerialId(new Long(rs.getLong("SERIAL_ID")));
				// Checking getObject first keeps a NULL order id or work order number as null
				// instead of 0.
				infConDto.setProduceId(rs.getObject("PRODUCE_ID") == null ? null : new Long(rs.getLong("PRODUCE_ID")));
				infConDto.setProduceNo(rs.getObject("PRODUCE_NO") == null ? null : new Long(rs.getLong("PRODUCE_NO")));
				infConDto.setExchCode(rs.getString("EXCH_CODE"));
				infConDto.setProductId(rs.getString("PRODUCT_ID"));
				infConDto.setProductNo(rs.getString("PRODUCT_NO"));
				infConDto.setSrvCode(rs.getString("SRV_CODE"));
				infConDto.setProductClass(rs.getString("PRODUCT_CLASS"));
				infConDto.setInfoType(rs.getString("INFO_TYPE"));
				infConDto.setConstructInfo(rs.getString("CONSTRUCT_INFO"));
				infConDto.setInsertTime(rs.getTimestamp("INSERT_TIME"));
				infConDto.setConsStatus(rs.getString("CONS_STATUS"));
				infConDto.setConsResult(rs.getString("CONS_RESULT"));
				infConDto.setReturnTime(rs.getTimestamp("RETURN_TIME"));
				infConDto.setTacheCode(rs.getString("TACHE_CODE"));
				infConDto.setActionCode(rs.getString("ACTION_CODE"));
				infConDto.setReturnCode(rs.getString("RETURN_CODE"));
				infConDto.setSpareFld1(rs.getString("SPARE_FLD1"));
				lsInfConInfoDto.add(infConDto);
			}
		} finally {
			// Reached on both success and failure, so the connection, statement and result set are
			// handed back either way.
			cleanUp(connection, null, statement, rs);
		}
		return lsInfConInfoDto;
	}

	public int insertConsInfoLog(InfConstructInfoDto consInfoDto)
			throws SQLException, RequiredException {

		StringBuffer insertSql = new StringBuffer(
				"INSERT INTO INF_CONSTRUCT_INFO_LOG");
		insertSql
				.append(
						"(SERIAL_ID,PRODUCE_ID,PRODUCE_NO,EXCH_CODE,PRODUCT_ID,")
                .append(
                        "PRODUCT_NO,SRV_CODE,PRODUCT_CLASS,INFO_TYPE,CONSTRUCT_INFO,")
                .append(
                        "INSERT_TIME,CONS_STATUS,CONS_RESULT,RETURN_TIME,TACHE_CODE,")
                .append(
                        "ACTION_CODE,RETURN_CODE,SPARE_FLD1,INSERT_LOG_TIME)")
				.append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		Connection connection = null;
		PreparedStatement statement = null;
		int nUpdated;
		int nIndex = 1;
		// Both checks run before a connection is opened; a DTO without a serial id is rejected
		// with RequiredException.
		if (consInfoDto == null)
			throw new RequiredException("InfConstructInfoDto");
		if (consInfoDto.getSerialId() == null)
			throw new RequiredException("InfConstructInfoDto.SERIAL_ID");
		try {
			connection = getConnection();
			statement = connection.prepareStatement(insertSql.toString());
			statement.setLong(nIndex++, consInfoDto.getSerialId().longValue());

			// A null id is bound as SQL NULL of NUMERIC type, which avoids unboxing a null Long.
			if (consInfoDto.getProduceId() != null) {
				statement.setLong(nIndex++, consInfoDto.getProduceId()
						.longValue());
			} else {
				statement.setNull(nIndex++, Types.NUMERIC);
			}

			if (consInfoDto.getProduceNo() != null) {
				statement.setLong(nIndex++, consInfoDto.getProduceNo()
						.longValue());
			} else {
				statement.setNull(nIndex++, Types.NUMERIC);
			}
			statement.setString(nIndex++, consInfoDto.getExchCode());
			statement.setString(nIndex++, consInfoDto.getProductId());
			statement.setString(nIndex++, consInfoDto.getProductNo());
			statement.setString(nIndex++, consInfoDto.getSrvCode());
			statement.setString(nIndex++, consInfoDto.getProductClass());
			statement.setString(nIndex++, consInfoDto.getInfoType());
			statement.setString(nIndex++, consInfoDto.getConstructInfo());

			// Bind order must follow the 19-column list above: 18 pool columns, then the log time.
			statement.setTimestamp(nIndex++, DateUtilities
					.dateToTimeStamp(consInfoDto.getInsertTime()));
			statement.setString(nIndex++, consInfoDto.getConsStatus());
			statement.setString(nIndex++, consInfoDto.getConsResult());
			statement.setTimestamp(nIndex++, DateUtilities
					.dateToTimeStamp(consInfoDto.getReturnTime()));
			statement.setString(nIndex++, consInfoDto.getTacheCode());
			statement.setString(nIndex++, consInfoDto.getActionCode());
			statement.setString(nIndex++, consInfoDto.getReturnCode());
			statement.setString(nIndex++, consInfoDto.getSpareFld1());
			// The log timestamp comes from the database clock, read over the same connection, not
			// from the JVM clock.
			statement.setTimestamp(nIndex++, DateUtilities
					.dateToTimeStamp(DateUtilities
							.getDBDateTime(connection)));
			nUpdated = statement.executeUpdate();

		} finally {
			cleanUp(connection, null, statement, null);
		}
		return nUpdated;
	}


	public int deleteConsInfo(long serialId) throws SQLException {
		String sql = "DELETE FROM INF_CONSTRUCT_INFO WHERE SERIAL_ID = ?";
		Connection connection = null;
		PreparedStatement statement = null;
		int rowsDeleted;
		int index = 1;
		try{
		    connection = getConnection();
		    statement = connection.prepareStatement(sql);
		    statement.setLong(index++, serialId);
		    // Returns the number of rows removed, which is 0 when no pool row has this serial id.
		    rowsDeleted = statement.executeUpdate();
		} finally {
			cleanUp(connection, null, statement, null);
		}	    
		return rowsDeleted;
	}
}
