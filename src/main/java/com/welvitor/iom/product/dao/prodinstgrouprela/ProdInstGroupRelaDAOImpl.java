/*
 * Reads and writes rows of PM_PROD_INST_GROUP_RELA, each linking a product instance group id to an
 * independent product instance id, using JDBC prepared statements. Each public method opens its
 * own connection through the inherited getConnection, binds parameters in SQL order with a running
 * index, and passes connection, statement and result set to cleanUp in a finally block. Insert and
 * update first pass the DTO through validate, which throws before any connection is taken. State
 * codes are literals: new rows get 10A, abortPmProdInstGroupRela sets 10X, and
 * queryProdInstGroupRela returns only 10A rows.
 */
package com.welvitor.iom.product.dao.prodinstgrouprela;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.ProdInstGroupRelaDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * <pre>
 *  产品批量管理：产品组关系表
 * <pre>
 */
public class ProdInstGroupRelaDAOImpl extends AbstractDAOImpl implements ProdInstGroupRelaDAO {
	  // --------------------------------------------------------------------------
    /**
	 * 	  Empty Constructor for ProdInstGroupRela Entity.
	 */
	public ProdInstGroupRelaDAOImpl() {
	}

	/**
	 * Passes the data source name and transactional flag to AbstractDAOImpl; the factory uses the
	 * no-argument constructor instead.
	 */
	public ProdInstGroupRelaDAOImpl(String dataSourceName, boolean transactional) {
	super(dataSourceName, transactional);
	}

    /**
     * insert
     *
     * @param iProdInstGroupRelaDto dto object
     *
     * @return ProdInstGroupRelaDto The persistent instance
     * @throws SQLException on Error
     * @throws RequiredException
     */
    public ProdInstGroupRelaDto insertPmProdInstGroupRela(
        final ProdInstGroupRelaDto iProdInstGroupRelaDto) throws SQLException, RequiredException,TooLongException {
        // Runs before getConnection, so a missing id, date or state, or a state longer than 3
        // characters, fails without touching the database.
        validate(iProdInstGroupRelaDto);

        // STATE is the literal 10A in the SQL, so the DTO's own state is checked by validate but
        // not stored.
        String sql =
            "INSERT INTO PM_PROD_INST_GROUP_RELA(" +
        		"PROD_INST_GROUP_ID,INDEP_PROD_INST_ID," +
        		"CREATE_DATE,STATE,STATE_DATE) " +
            "        VALUES(?,?,?,'10A',?)";

        Connection conn = null;
        PreparedStatement stmt = null;
        // Running bind index; each set call consumes one position, so the binding order must
        // follow the column list.
        int idx = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            // PROD_INST_GROUP_ID
            if (iProdInstGroupRelaDto.getProdInstGroupId() != null) {
					stmt.setLong(idx++, iProdInstGroupRelaDto
                    .getProdInstGroupId());
            } else {
					// validate has already rejected a null group id, so this branch is not reached
					// through this method.
					stmt.setNull(idx++, Types.NUMERIC);
            }
            // INDEP_PROD_INST_ID
            if (iProdInstGroupRelaDto.getIndepProdInstId() != null) {
					stmt.setLong(idx++, iProdInstGroupRelaDto
                    .getIndepProdInstId());
            } else {
					stmt.setNull(idx++, Types.NUMERIC);
            }
          // One timestamp feeds both CREATE_DATE and STATE_DATE so the two columns hold the same
          // instant; the DTO's dates must still be set to pass validate but are not written.
          Date nowDate = new Date();
				// createDate
				stmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(nowDate));
				// stateDate
				stmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(nowDate));
				stmt.executeUpdate();
		}finally {
			cleanUp(conn, null, stmt, null);
		}
        // Returns the same DTO object it received; its dates keep the caller's values, not the
        // timestamps written.
        return iProdInstGroupRelaDto;
    }

    /**
     * update
     *
     * @param iProdInstGroupRelaDto dto object
     *
     * @return update row count
     * @throws SQLException on Error
     * @throws RequiredException
     */
    public int updatePmProdInstGroupRela(
        final ProdInstGroupRelaDto iProdInstGroupRelaDto) throws SQLException, RequiredException, TooLongException {
        // Same validate as insert, so both ids, both dates and the state must be set.
        validate(iProdInstGroupRelaDto);

        // Rows are located by the pair PROD_INST_GROUP_ID and INDEP_PROD_INST_ID; all three SET
        // columns are overwritten from the DTO.
        String sql =
            "UPDATE PM_PROD_INST_GROUP_RELA SET " +
            "CREATE_DATE=?,STATE=?,STATE_DATE=? " +
            "WHERE PROD_INST_GROUP_ID=? AND INDEP_PROD_INST_ID=?";

        Connection conn = null;

        PreparedStatement stmt = null;

        int idx = 1;

        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);

            // CREATE_DATE
            if (iProdInstGroupRelaDto.getCreateDate() != null) {
				stmt.setTimestamp(
					idx++,
					DateUtilities.dateToTimeStamp(iProdInstGroupRelaDto
							.getCreateDate()));
            } else {
					// validate rejects a null create date, so this null branch is not reached
					// through this method; the same holds for the state date below.
					stmt.setNull(idx++, Types.DATE);
            }

            // STATE
			stmt.setString(idx++, iProdInstGroupRelaDto.getState());


            // STATE_DATE
            if (iProdInstGroupRelaDto.getStateDate() != null) {
				stmt.setTimestamp(
					idx++,
					DateUtilities.dateToTimeStamp(iProdInstGroupRelaDto
							.getStateDate()));
            } else {
					stmt.setNull(idx++, Types.DATE);
            }

            // PROD_INST_GROUP_ID
            if (iProdInstGroupRelaDto.getProdInstGroupId() != null) {
                stmt.setLong(idx++, iProdInstGroupRelaDto.getProdInstGroupId());
            } else {
					stmt.setNull(idx++, Types.NUMERIC);
            }
            // INDEP_PROD_INST_ID
            if (iProdInstGroupRelaDto.getIndepProdInstId() != null) {
                stmt.setLong(idx++, iProdInstGroupRelaDto.getIndepProdInstId());
            } else {
					stmt.setNull(idx++, Types.NUMERIC);
            }
            // Returns the affected row count; 0 means no row matched the id pair.
            return stmt.executeUpdate();
		}finally {
			cleanUp(conn, null, stmt, null);
		}
    }

    /**
     * delete
     *
     * @param id
     *
     * @return delete row count
     * @throws SQLException on Error
     * @throws RequiredException
     */
    public int deletePmProdInstGroupRela(long id) throws SQLException, RequiredException {
        String sql =
            "DELETE FROM PM_PROD_INST_GROUP_RELA WHERE ID=?";

        Connection conn = null;

        PreparedStatement stmt = null;

        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            // 主键
            stmt.setLong(1, id);

            // Returns the number of rows removed, 0 when no row has this ID.
            return stmt.executeUpdate();
		}finally {
			cleanUp(conn, null, stmt, null);
		}
    }

    /**
     * according selectPmProdInstGroupRelaById's id
     * 
     *  According to the unique PmProdInstGroupRela
     * @param id 主键
     *
     * @return PmProdInstGroupRelaDto
     * @throws SQLException on Error
     * @throws RequiredException
     */
    public ProdInstGroupRelaDto selectPmProdInstGroupRelaById(long id)
        throws SQLException, RequiredException {
        // Stays null when no row matches, and that null is what the caller receives.
        ProdInstGroupRelaDto ProdInstGroupRelaDto = null;
        String sql =
 "SELECT PROD_INST_GROUP_ID,INDEP_PROD_INST_ID,CREATE_DATE,STATE,STATE_DATE FROM PM_PROD_INST_GROUP_RELA WHERE ID=?";

        Connection conn = null;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
			stmt.setLong(1,
				id);

            rs = stmt.executeQuery();

            // If several rows share the id, each iteration replaces the DTO, so the last row read
            // is returned.
            while (rs.next()) {
                ProdInstGroupRelaDto = new ProdInstGroupRelaDto();
                // getLong returns 0 for a SQL NULL, so a null column becomes Long 0 rather than
                // null; the same holds in queryProdInstGroupRela.
                ProdInstGroupRelaDto.setProdInstGroupId(new Long(rs.getLong("PROD_INST_GROUP_ID")));
                ProdInstGroupRelaDto.setIndepProdInstId(new Long(rs.getLong("INDEP_PROD_INST_ID")));

                ProdInstGroupRelaDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));

				ProdInstGroupRelaDto.setState(rs.getString("STATE"));

                ProdInstGroupRelaDto.setStateDate(rs.getTimestamp("STATE_DATE"));
            }
		}finally {
			// Result set, statement and connection reach cleanUp even when the query throws.
			cleanUp(conn, null, stmt, rs);
		}

        return ProdInstGroupRelaDto;
    }
    
    /**
     * Both filters are optional: a null id omits its AND clause and its bind, so passing both null
     * returns every 10A row.
     */
    public ProdInstGroupRelaDto[] queryProdInstGroupRela(Long prodInstGroupId,Long indepProdInstId)
            throws SQLException, RequiredException {
        Collection ProdInstGroupRelaDtoList = new ArrayList();
        String sql =
         "SELECT PROD_INST_GROUP_ID,INDEP_PROD_INST_ID,CREATE_DATE,STATE,STATE_DATE FROM PM_PROD_INST_GROUP_RELA WHERE STATE = '10A'";
        // With group id 5 and indepProdInstId null, the SQL gains only AND PROD_INST_GROUP_ID=?
        // and bind index 1 receives 5.
        if (prodInstGroupId!=null){
        	sql = new StringBuffer().append(sql).append(" AND PROD_INST_GROUP_ID=?").toString();
        }
        if (indepProdInstId!=null){
        	sql = new StringBuffer().append(sql).append(" AND INDEP_PROD_INST_ID=?").toString();
        }
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            int idx = 1;
			// Binding checks the same nulls in the same order as the clause appends above, so the
			// placeholders line up.
			if (prodInstGroupId != null) {
				stmt
                    .setLong(
							idx++,
						prodInstGroupId);
            }
            if (indepProdInstId != null) {
                stmt
                    .setLong(
							idx++,
						indepProdInstId);
            }
            rs = stmt.executeQuery();
            ProdInstGroupRelaDto ProdInstGroupRelaDto=null;
            while (rs.next()) {
                ProdInstGroupRelaDto = new ProdInstGroupRelaDto();
                ProdInstGroupRelaDto.setProdInstGroupId(new Long(rs.getLong("PROD_INST_GROUP_ID")));
                ProdInstGroupRelaDto.setIndepProdInstId(new Long(rs.getLong("INDEP_PROD_INST_ID")));

                ProdInstGroupRelaDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));

				ProdInstGroupRelaDto.setState(rs.getString("STATE"));

                ProdInstGroupRelaDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                
                ProdInstGroupRelaDtoList.add(ProdInstGroupRelaDto);
            }
		}finally {
			cleanUp(conn, null, stmt, rs);
		}

        // No matching rows give a zero-length array, never null.
        return (ProdInstGroupRelaDto[])ProdInstGroupRelaDtoList
            .toArray(new ProdInstGroupRelaDto[0]);
    }

    /**
     * This method validate PmProdInstGroupRelaDto entity object.
     *
     * @param iProdInstGroupRelaDto ProdInstGroupRelaDto object
     *
     * @throws RequiredException when any of the manadatory / Not null field is empty or null.
     */
	private void validate(final ProdInstGroupRelaDto iProdInstGroupRelaDto)
			throws RequiredException, TooLongException {
        // Table name used as the prefix of each exception message, for example
        // PM_PROD_INST_GROUP_RELA.STATE.
        final String className = "PM_PROD_INST_GROUP_RELA";

        // Checks run in field order and stop at the first failure, so only one problem is reported
        // per call.
        if (iProdInstGroupRelaDto == null) {
            throw new RequiredException(className);
        }
	  	if (iProdInstGroupRelaDto.getProdInstGroupId() == null) {
			throw new RequiredException(
				className + "." + "PROD_INST_GROUP_ID");
	   	}

	  	if (iProdInstGroupRelaDto.getIndepProdInstId() == null) {
			throw new RequiredException(
				className + "." + "INDEP_PROD_INST_ID");
	   	}

	  	if (iProdInstGroupRelaDto.getCreateDate() == null) {
			throw new RequiredException(className + "." + "CREATE_DATE");
	   	}

	  	if (iProdInstGroupRelaDto.getState() == null) {
				throw new RequiredException(className + "." + "STATE");
	   	}
				// A state of 10A, three characters, passes; a four-character state throws
				// TooLongException.
				if (iProdInstGroupRelaDto.getState() != null
						&& iProdInstGroupRelaDto.getState().length() > 3) {
					throw new TooLongException(className + "." + "STATE");
				}
	  	if (iProdInstGroupRelaDto.getStateDate() == null) {
				throw new RequiredException(className + "." + "STATE_DATE");
	   	}
    }

	/**
	 * Marks every relation row of the independent product instance as 10X with the current time,
	 * whatever its group or current state; returns how many rows changed.
	 */
	public int abortPmProdInstGroupRela(long indepProdInstId) throws SQLException, RequiredException {
        String sql =
			"UPDATE PM_PROD_INST_GROUP_RELA SET STATE='10X', STATE_DATE=?" +
			" WHERE INDEP_PROD_INST_ID=?";
        Connection conn = null;

        PreparedStatement stmt = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            // Positions are fixed: 1 is the state date, 2 the instance id.
            stmt.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
			stmt.setLong(2, indepProdInstId);
            return stmt.executeUpdate();
		}finally {
			cleanUp(conn, null, stmt, null);
		}
    }
}
