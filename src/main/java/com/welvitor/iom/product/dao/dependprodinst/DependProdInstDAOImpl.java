/*
 * Maps DependProdInstDto objects to and from PM_DEPEND_PROD_INST with JDBC prepared statements.
 * Each method takes its own connection from getConnection and releases it through cleanUp in a
 * finally block. Single-row insert and update pass through validate first, which requires the ID
 * and both foreign keys, while the batch insert binds each DTO without that check. Reads find
 * links by independent product instance, either alone or joined to PM_PROD_INST and PM_PRODUCT for
 * state filtering and product name and code.
 */
package com.welvitor.iom.product.dao.dependprodinst;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.product.dto.DependProdInstDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class DependProdInstDAOImpl
    extends AbstractDAOImpl
    implements DependProdInstDAO {
	public DependProdInstDAOImpl() {
	}

	public DependProdInstDAOImpl(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}

    public DependProdInstDto insertPmDependProdInst(DependProdInstDto dependProdInst)
		throws SQLException, RequiredException, TooLongException {

		// Validation runs first and needs all three IDs non-null, so no connection is opened for
		// an incomplete DTO.
		validate(dependProdInst);

		// The capacity of 60 is only a sizing hint; the buffer grows once the three appends exceed
		// it.
		StringBuffer sqlBuffer = new StringBuffer(60);
		sqlBuffer.append("INSERT INTO PM_DEPEND_PROD_INST");
		sqlBuffer.append("(ID,DEPEND_PROD_ID,INDEP_PROD_INST_ID)");
		sqlBuffer.append("         VALUES(?,?,?)");

		String sql = sqlBuffer.toString();

		Connection connection = null;
		PreparedStatement pstmt = null;

		// index advances once per bound parameter, so bindings must stay in column-list order.
		int index = 1;
		try {

			connection = getConnection();
			pstmt = connection.prepareStatement(sql);

			if (dependProdInst.getId() != null) {
				pstmt.setLong(index++, dependProdInst.getId().longValue());
			} else {
				pstmt.setNull(index++, Types.NUMERIC);
			}
			if (dependProdInst.getDependProdId() != null) {
				pstmt.setLong(
					index++,
					dependProdInst.getDependProdId().longValue());
			} else {
				pstmt.setNull(index++, Types.NUMERIC);
			}
			if (dependProdInst.getIndepProdInstId() != null) {
				pstmt.setLong(
					index++,
					dependProdInst.getIndepProdInstId().longValue());
			} else {
				pstmt.setNull(index++, Types.NUMERIC);
			}

			pstmt.executeUpdate();
		} finally {
			cleanUp(connection, null, pstmt, null);
		}

		// Returns the caller's DTO unchanged; the row count from executeUpdate is not read.
		return dependProdInst;

	}

	public int updatePmDependProdInst(DependProdInstDto dependProdInst)
		throws SQLException, RequiredException, TooLongException {

		int index = 1;
		validate(dependProdInst);

		String sql =
			"UPDATE PM_DEPEND_PROD_INST "
				+ "SET DEPEND_PROD_ID=?,INDEP_PROD_INST_ID=? WHERE ID=?";

		Connection connection = null;
		PreparedStatement pstmt = null;

		try {
			connection = getConnection();
			pstmt = connection.prepareStatement(sql);

			// SET columns are bound first and the ID last for the WHERE clause; the returned count
			// is 0 when no row has that ID.
			if (dependProdInst.getDependProdId() != null) {
				pstmt.setLong(
					index++,
					dependProdInst.getDependProdId().longValue());
			} else {
				pstmt.setNull(index++, Types.NUMERIC);
			}
			if (dependProdInst.getIndepProdInstId() != null) {
				pstmt.setLong(
					index++,
					dependProdInst.getIndepProdInstId().longValue());
			} else {
				pstmt.setNull(index++, Types.NUMERIC);
			}
			pstmt.setLong(index++, dependProdInst.getId().longValue());

			return pstmt.executeUpdate();
		} finally {
			cleanUp(connection, null, pstmt, null);
		}

	}

	/**
	 * Deletes by primary key and returns the number of rows removed.
	 */
	public int deletePmDependProdInst(long dependProdInstId)
		throws SQLException, RequiredException {

		String sql = "DELETE FROM PM_DEPEND_PROD_INST WHERE ID=?";

		Connection connection = null;
		PreparedStatement pstmt = null;

		try {
			connection = getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setLong(1, dependProdInstId);

			return pstmt.executeUpdate();
		} finally {
			cleanUp(connection, null, pstmt, null);
		}

	}

	/**
	 * Returns the ID of the link between the two given IDs, or 0 when none exists; the SQL binds
	 * dependProdId first even though it is the second parameter.
	 */
	public long selectDependProdInstByProdInstAndProd(long indepProdInstId,
			long dependProdId) throws SQLException {
		String sql =
			"SELECT ID,DEPEND_PROD_ID, INDEP_PROD_INST_ID"
				+ " FROM PM_DEPEND_PROD_INST WHERE DEPEND_PROD_ID=? AND INDEP_PROD_INST_ID=?";

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		long id =0;
		try {
			connection = getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setLong(1, dependProdId);
			pstmt.setLong(2, indepProdInstId);
			rs = pstmt.executeQuery();
			// Each matching row overwrites id, so the last row read is returned; with no ORDER BY,
			// which row that is depends on the database.
			while (rs.next()) {
				id = rs.getLong("ID");
			}
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}

		return id;
	}

	/**
	 * Returns the IDs of the dependent instances of one independent instance, skipping any whose
	 * PM_PROD_INST row (joined on the same ID) has PROD_INST_STATE P. The array is empty when none
	 * match.
	 */
	public Long[] selectDependProdInstByProdInstId(long indepProdInstId) throws SQLException {
		String sql =
			"SELECT PDPI.ID,PDPI.DEPEND_PROD_ID, PDPI.INDEP_PROD_INST_ID"
				+ " FROM PM_DEPEND_PROD_INST PDPI JOIN PM_PROD_INST PRI ON PDPI.ID=PRI.ID WHERE "
				+ " INDEP_PROD_INST_ID=? "
				+ " AND PRI.PROD_INST_STATE!='P'";

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ArrayList prodInstList = new ArrayList();
		try {
			connection = getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setLong(1,indepProdInstId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				DependProdInstDto dpi = new DependProdInstDto();
				dpi.setDependProdId(LongUtils.valueOf(rs.getObject("DEPEND_PROD_ID")));
				dpi.setId(LongUtils.valueOf(rs.getObject("ID")));
				dpi.setIndepProdInstId(new Long(rs.getLong("INDEP_PROD_INST_ID")));

				// Only the ID goes into the result list, converted from the raw column object by
				// LongUtils.valueOf.
				prodInstList.add(LongUtils.valueOf(rs.getObject("ID")));
			}
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}

		return (Long[]) prodInstList.toArray(new Long[0]);
	}

	/**
	 * All four checks are presence checks, run in order: DTO, ID, DEPEND_PROD_ID,
	 * INDEP_PROD_INST_ID; there are no length limits here.
	 */
	private void validate(DependProdInstDto dependProdInst)
		throws RequiredException, TooLongException {

		if (dependProdInst == null) {
			throw new RequiredException("PM_DEPEND_PROD_INST");
		}

		if (dependProdInst.getId() == null) {
			throw new RequiredException("PM_DEPEND_PROD_INST.ID");
		}

		if (dependProdInst.getDependProdId() == null) {
			throw new RequiredException("PM_DEPEND_PROD_INST.DEPEND_PROD_ID");
		}

		if (dependProdInst.getIndepProdInstId() == null) {
			throw new RequiredException(
				"PM_DEPEND_PROD_INST.INDEP_PROD_INST_ID");
		}

	}

	/**
	 * Inserts every DTO as one JDBC batch over one statement and returns the update counts from
	 * executeBatch in array order. The DTOs are not passed through validate, so null fields go in
	 * as NUMERIC nulls. A null array or element throws NullPointerException.
	 */
	public int[] executeInsertDependProdInstBatch(DependProdInstDto[] dependProdInstDtos) throws SQLException,
			RequiredException, TooLongException {

	    String sql =
	        "INSERT INTO PM_DEPEND_PROD_INST" +
	            "(ID,DEPEND_PROD_ID,INDEP_PROD_INST_ID)" +
	            "         VALUES(?,?,?)";

	    Connection connection = null;
	    PreparedStatement pstmt = null;

	    try {
	        connection = getConnection();
	        pstmt = connection.prepareStatement(sql);

	        // clearBatch makes the freshly prepared statement start with no queued parameter sets.
	        pstmt.clearBatch();
	        for (int i = 0; i < dependProdInstDtos.length; i++) {
	            // index restarts at 1 for each DTO because every row reuses the same three
	            // placeholders.
	            int index = 1;
	            DependProdInstDto dependProdInst =
	                dependProdInstDtos[i];


	            if (dependProdInst.getId() != null) {
	                pstmt.setLong(index++, dependProdInst.getId().longValue());
	            } else {
	                pstmt.setNull(index++, Types.NUMERIC);
	            }
	            if (dependProdInst.getDependProdId() != null) {
	                pstmt.setLong(
	                    index++,
	                    dependProdInst.getDependProdId().longValue());
	            } else {
	                pstmt.setNull(index++, Types.NUMERIC);
	            }
	            if (dependProdInst.getIndepProdInstId() != null) {
	                pstmt.setLong(
	                    index++,
	                    dependProdInst.getIndepProdInstId().longValue());
	            } else {
	                pstmt.setNull(index++, Types.NUMERIC);
	            }

	            // addBatch records the current bindings, so the next iteration can overwrite them.
	            pstmt.addBatch();
	        }

	        return pstmt.executeBatch();
	    } finally {
	        cleanUp(connection, null, pstmt, null);
	    }
	}


	/**
	 * Produces one DTO per dependent instance of the given independent instance, whether or
	 * not it has attribute rows.
	 */
	public DependProdInstDto[] selectDepProdInstsByProdInst(long indepProdInstId)
	    throws SQLException, RequiredException {
	    // The inner joins drop any link whose independent instance, product instance or product
	    // row is missing. PPI.ID equals PDPI.ID through the join and is aliased PROD_INST_ID, and
	    // rows are ordered by it.
	    String sql =
	        "SELECT PPI.ID AS PROD_INST_ID,PDPI.DEPEND_PROD_ID," +
	            "PDPI.INDEP_PROD_INST_ID," +
	            "PP.NAME,PP.CODE " +
	            "FROM " +
	            "PM_DEPEND_PROD_INST PDPI " +
	            "JOIN PM_INDEP_PROD_INST PIPI ON PDPI.INDEP_PROD_INST_ID=PIPI.ID " +
	            "JOIN PM_PROD_INST PPI ON PDPI.ID=PPI.ID " +
	            "JOIN PM_PRODUCT PP ON PDPI.DEPEND_PROD_ID=PP.ID " +
	            "WHERE PIPI.ID=? " +
	            "ORDER BY PPI.ID";

	    Connection connection = null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;

	    List dtoList = new ArrayList();
	    try {
	        connection = getConnection();
	        pstmt = connection.prepareStatement(sql);
	        pstmt.setLong(1, indepProdInstId);

	        rs = pstmt.executeQuery();
	        while (rs.next()) {
	            DependProdInstDto dependProdInstDto = new DependProdInstDto();
	            dependProdInstDto.setId(new Long(rs.getLong("PROD_INST_ID")));
	            dependProdInstDto.setDependProdId(new Long(rs.getLong(
	                "DEPEND_PROD_ID")));
	            dependProdInstDto.setIndepProdInstId(
	                new Long(rs.getLong("INDEP_PROD_INST_ID")));
	            // Name and code come from the PM_PRODUCT row matched on DEPEND_PROD_ID.
	            dependProdInstDto.setProductName(rs.getString("NAME"));
	            dependProdInstDto.setProductCode(rs.getString("CODE"));
	            dtoList.add(dependProdInstDto);
	        }
	    } finally {
	        cleanUp(connection, null, pstmt, rs);
	    }

	    // Returns an empty array, not null, when the instance has no dependents.
	    return (DependProdInstDto[]) dtoList.toArray(new
	                                                 DependProdInstDto[dtoList.
	                                                 size()]);

	}

}
