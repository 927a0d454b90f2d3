/*
 * Persists the parties attached to an independent product instance in PM_PROD_INST_PARTY through
 * JDBC prepared statements. Each method opens a connection with getConnection, binds values by
 * position with a running index, and passes everything to cleanUp in finally. Single insert and
 * update go through validate first; the batch insert does not. Rows are created with state 10A,
 * updatePmProdInstPartys retires all parties of a product instance by setting 10X, and
 * selectPartyByProdInst joins the product, independent product and party tables to read one role's
 * party.
 */
package com.welvitor.iom.product.dao.prodinstparty;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.ProdInstPartyDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/**
 * <pre>
 * 	PM_PROD_INST_PARTY 表数据库访问实现
 * <pre>
 */
public class ProdInstPartyDAOImpl extends AbstractDAOImpl implements ProdInstPartyDAO {
	  // --------------------------------------------------------------------------
    /**
	 * 	  Empty Constructor for ProdInstParty Entity.
	 */
	public ProdInstPartyDAOImpl() {
	}

	/**
	 * Passes the data source name and transactional flag to AbstractDAOImpl; the factory uses the
	 * no-argument constructor instead.
	 */
	public ProdInstPartyDAOImpl(String dataSourceName, boolean transactional) {
	super(dataSourceName, transactional);
	}

    /**
     * insert
     *
     * @param iProdInstPartyDto dto object
     *
     * @return ProdInstPartyDto The persistent instance
     * @throws SQLException on Error
     * @throws RequiredException
     */
    public ProdInstPartyDto insertPmProdInstParty(
        final ProdInstPartyDto iProdInstPartyDto) throws SQLException, RequiredException,TooLongException {
        // Checks presence and length of ID, INDEP_PROD_INST_ID, ROLE_TYPE, PARTY_TYPE, PARTY_ID
        // and PARTY_NAME before any connection is opened.
        validate(iProdInstPartyDto);

        // Nine columns but eight placeholders: STATE is the literal 10A, and both dates are bound
        // from the clock.
        String sql =
            "INSERT INTO PM_PROD_INST_PARTY(" +
        		"ID,INDEP_PROD_INST_ID,ROLE_TYPE," +
        		"PARTY_TYPE,PARTY_ID,PARTY_NAME," +
        		"CREATE_DATE,STATE,STATE_DATE) " +
            "        VALUES(?,?,?,?,?,?,?,'10A',?)";

        Connection conn = null;
        PreparedStatement stmt = null;
        int idx = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            // ID
            if (iProdInstPartyDto.getId() != null) {
					stmt.setLong(idx++, iProdInstPartyDto.getId());
            } else {
					// validate rejects a null ID, so this branch is not reached through this
					// method.
					stmt.setNull(idx++, Types.NUMERIC);
            }
            // INDEP_PROD_INST_ID
            if (iProdInstPartyDto.getId() != null) {
					stmt.setLong(idx++, iProdInstPartyDto.getIndepProdInstId());
            } else {
					stmt.setNull(idx++, Types.NUMERIC);
            }
            // ROLE_TYPE
            stmt.setString(
				idx++,
				iProdInstPartyDto.getRoleType());
            // PARTY_TYPE
            stmt.setString(
				idx++,
				iProdInstPartyDto.getPartyType());

            // PARTY_ID
            stmt.setString(
				idx++,
				iProdInstPartyDto.getPartyId());

            // PARTY_NAME
            stmt.setString(
				idx++,
				iProdInstPartyDto.getPartyName());

          // One Date instance feeds both CREATE_DATE and STATE_DATE, so the two columns are equal.
          Date nowDate = new Date();
				// createDate
				stmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(nowDate));
				// stateDate
				stmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(nowDate));
				stmt.executeUpdate();
		}finally {
			cleanUp(conn, null, stmt, null);
		}
        // Returns the same DTO object it received; its dates and state are not filled from what
        // was written.
        return iProdInstPartyDto;
    }

    /**
     * update
     *
     * @param iProdInstPartyDto dto object
     *
     * @return update row count
     * @throws SQLException on Error
     * @throws RequiredException
     */
    public int updatePmProdInstParty(
        final ProdInstPartyDto iProdInstPartyDto) throws SQLException, RequiredException, TooLongException {
        // validate checks every required field, including PARTY_ID and PARTY_NAME, even though
        // only state, role type, party type and old party id are bound below.
        validate(iProdInstPartyDto);

        // Only STATE and STATE_DATE change; the row is found by product instance, role type, party
        // type and party id.
        String sql =
            "UPDATE PM_PROD_INST_PARTY SET " +
            " STATE=?,STATE_DATE=? " +
            "WHERE INDEP_PROD_INST_ID=? AND ROLE_TYPE=? AND PARTY_TYPE=? AND PARTY_ID=?";

        Connection conn = null;

        PreparedStatement stmt = null;

        int idx = 1;

        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
//更新
			stmt.setString(idx++, iProdInstPartyDto.getState());
            // STATE_DATE is always the current time; the DTO's state date is not used.
            Date nowDate = new Date();
			stmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(nowDate));
            // INDEP_PROD_INST_ID
            if (iProdInstPartyDto.getId() != null) {
                stmt.setLong(idx++,iProdInstPartyDto.getIndepProdInstId());
            } else {
					stmt.setNull(idx++, Types.NUMERIC);
            }
			stmt.setString(idx++, iProdInstPartyDto.getRoleType());
			stmt.setString(idx++, iProdInstPartyDto.getPartyType());
			// The PARTY_ID condition takes getOldPartyId, not getPartyId, so a caller must set the
			// old party id for the row to be found.
			stmt.setString(idx++, iProdInstPartyDto.getOldPartyId());
            // Returns the affected row count; 0 means no row matched all four conditions.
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
    public int deletePmProdInstParty(long id) throws SQLException, RequiredException {
        String sql =
            "DELETE FROM PM_PROD_INST_PARTY WHERE ID=?";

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
     *根据唯一键查询唯一对象
     * 
     *  
     * @param id,roleType,partyType,partyId
     *
     * @return PmProdInstPartyDto
     * @throws SQLException on Error
     * @throws RequiredException
     */
    public ProdInstPartyDto selectPmProdInstPartyById(long id,String roleType,String partyType,String partyId)
        throws SQLException, RequiredException {
        // Stays null when no row matches, and that null is what the caller receives.
        ProdInstPartyDto ProdInstPartyDto = null;
        // The row is found by ID plus role type, party type and party id; INDEP_PROD_INST_ID is
        // not selected, so it stays unset on the returned DTO.
        String sql =
            "SELECT ID,ROLE_TYPE,PARTY_TYPE,PARTY_ID,PARTY_NAME,CREATE_DATE,STATE,STATE_DATE"
                + " FROM PM_PROD_INST_PARTY WHERE ID=? AND ROLE_TYPE=? AND PARTY_TYPE=? AND PARTY_ID=?";

        Connection conn = null;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            int idx = 1;
			stmt.setLong(idx++,
				id);
			stmt.setString(idx++, roleType);
			stmt.setString(idx++, partyType);
			stmt.setString(idx++, partyId);
			
            rs = stmt.executeQuery();

            // If several rows match, each iteration replaces the DTO, so the last row read is
            // returned.
            while (rs.next()) {
                ProdInstPartyDto = new ProdInstPartyDto();
                //ID
                ProdInstPartyDto.setId(new Long(rs.getLong("ID")));
                //ROLE_TYPE
                ProdInstPartyDto.setRoleType(rs.getString("ROLE_TYPE"));
                // PARTY_TYPE
                ProdInstPartyDto.setPartyType(rs.getString("PARTY_TYPE"));
                //PARTY_ID
                ProdInstPartyDto.setPartyId(rs.getString("PARTY_ID"));
                //PARTY_NAME
                ProdInstPartyDto.setPartyName(rs.getString("PARTY_NAME"));
                //CREATE_DATE
                ProdInstPartyDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                //STATE
				ProdInstPartyDto.setState(rs.getString("STATE"));
                // STATE_DATE
                ProdInstPartyDto.setStateDate(rs.getTimestamp("STATE_DATE"));
            }
		}finally {
			cleanUp(conn, null, stmt, rs);
		}
        return ProdInstPartyDto;
    }

    /**
     * This method validate PmProdInstPartyDto entity object.
     *
     * @param iProdInstPartyDto ProdInstPartyDto object
     *
     * @throws RequiredException when any of the manadatory / Not null field is empty or null.
     */
	private void validate(final ProdInstPartyDto iProdInstPartyDto)
			throws RequiredException, TooLongException {
        // Table name used as the prefix of each exception message, for example
        // PM_PROD_INST_PARTY.PARTY_ID.
        final String className = "PM_PROD_INST_PARTY";

        if (iProdInstPartyDto == null) {
            throw new RequiredException(className);
        }
	  	// Checks run in field order and stop at the first failure, so only one problem is reported
	  	// per call.
	  	if (iProdInstPartyDto.getId() == null) {
            throw new RequiredException(className + "." + "ID");
	  	}
	
	  	if (iProdInstPartyDto.getIndepProdInstId() == null) {
            throw new RequiredException(className + "." + "INDEP_PROD_INST_ID");
	  	}
	
	  	if (iProdInstPartyDto.getRoleType() == null) {
            throw new RequiredException(className + "." + "ROLE_TYPE");
	  	}
	 
	  	// Length limits are 3 characters for ROLE_TYPE and PARTY_TYPE, 60 for PARTY_ID and 255 for
	  	// PARTY_NAME; a 61-character party id throws TooLongException.
	  	if (iProdInstPartyDto.getRoleType() != null &&
	    	iProdInstPartyDto.getRoleType().length() > 3) {
            throw new TooLongException(className + "." + "ROLE_TYPE");
	  	}
	  	
	  	if (iProdInstPartyDto.getPartyType() == null) {
            throw new RequiredException(className + "." + "PARTY_TYPE");
	  	}
	 
	  	if (iProdInstPartyDto.getPartyType() != null &&
	    	iProdInstPartyDto.getPartyType().length() > 3) {
            throw new TooLongException(className + "." + "PARTY_TYPE");
	  	}
	  	
	  	if (iProdInstPartyDto.getPartyId() == null) {
            throw new RequiredException(className + "." + "PARTY_ID");
	  	}
	 
	  	if (iProdInstPartyDto.getPartyId() != null &&
	    	iProdInstPartyDto.getPartyId().length() > 60) {
            throw new TooLongException(className + "." + "PARTY_ID");
	  	}
	  	
	  	if (iProdInstPartyDto.getPartyName() == null) {
            throw new RequiredException(className + "." + "PARTY_NAME");
	  	}
	 
	  	if (iProdInstPartyDto.getPartyName() != null &&
	    	iProdInstPartyDto.getPartyName().length() > 255) {
            throw new TooLongException(className + "." + "PARTY_NAME");
	  	}
    }

	/**
	 * Retires every party row of the given independent product instance in one statement, whatever
	 * its role or current state; returns rows changed, 0 when the instance has none.
	 */
	public int updatePmProdInstPartys(long prodInstId) throws SQLException {
		String sql = "UPDATE PM_PROD_INST_PARTY SET" +
				" STATE='10X',STATE_DATE=?" +
				" WHERE INDEP_PROD_INST_ID=?";
		Connection conn = null;
		PreparedStatement stmt = null;
		int idx = 1;
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(sql);

			Date nowDate = new Date();
			stmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(nowDate));
			stmt.setLong(idx++, prodInstId);
			return stmt.executeUpdate();
		} finally {
			cleanUp(conn, null, stmt, null);
		}
	}

	/**
	 * This batch insert skips validate; each array element must be non-null.
	 */
	public int[] executeInsertProdInstPartyBatch(
			final ProdInstPartyDto[] iProdInstPartyDto) throws SQLException {
		// Same SQL as insertPmProdInstParty, with one prepared statement reused for all elements.
		String sql ="INSERT INTO PM_PROD_INST_PARTY(" +
						"ID,INDEP_PROD_INST_ID,ROLE_TYPE," +
						"PARTY_TYPE,PARTY_ID,PARTY_NAME," +
						"CREATE_DATE,STATE,STATE_DATE) " +
						"        VALUES(?,?,?,?,?,?,?,'10A',?)";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(sql);
			// Starts from an empty batch; the loop then adds exactly one entry per array element.
			stmt.clearBatch();
			// A null array throws NullPointerException here, and an empty array adds no rows.
			for(int i = 0;i<iProdInstPartyDto.length;i++){
				// The index resets to 1 for each element because every addBatch captures a full
				// set of eight parameters.
				int idx = 1;

				ProdInstPartyDto cdto = iProdInstPartyDto[i];
				if (cdto.getId() != null) {
					stmt.setLong(idx++, cdto.getId());
				} else {
					stmt.setNull(idx++, Types.NUMERIC);
				}

				if (cdto.getIndepProdInstId() != null) {
					stmt.setLong(idx++, cdto.getIndepProdInstId());
				} else {
					stmt.setNull(idx++, Types.NUMERIC);
				}

				stmt.setString(idx++, cdto.getRoleType());

				stmt.setString(idx++, cdto.getPartyType());

				stmt.setString(idx++, cdto.getPartyId());

				stmt.setString(idx++, cdto.getPartyName());

				// Each element takes its own clock reading, so rows in one batch may carry
				// slightly different dates.
				Date nowDate = new Date();
				// createDate
				stmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(nowDate));
				// stateDate
				stmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(nowDate));
				stmt.addBatch();
			}
			// Returns one driver-reported count per added element, in array order.
			return stmt.executeBatch();
		} finally {
			cleanUp(conn, null, stmt, null);
		}
	}
	public ProdInstPartyDto selectPartyByProdInst(long prodInstId,
			int roleIndex)throws SQLException, RequiredException {
		ProdInstPartyDto ProdInstPartyDto = null;
		String roleType = null;
		// roleIndex 0 maps to role type 2 and 1 maps to 4; any other value leaves roleType null,
		// which string concatenation writes into the SQL as the text null.
		if(roleIndex==0){
			roleType = "2";
		}
		if(roleIndex==1){
			roleType = "4";
		}
		// The role type is concatenated into the SQL while the product id is bound; only product
		// instances in state 10A match, and party rows are not filtered by their own state.
		String sql ="SELECT PPIP.PARTY_ID,PPIP.PARTY_NAME,PPIP.PARTY_TYPE" +
				" FROM PM_PROD_INST PPI " +
				"JOIN PM_INDEP_PROD_INST PIPI ON PPI.ID=PIPI.ID " +
				"JOIN PM_PROD_INST_PARTY PPIP ON PPI.ID=PPIP.INDEP_PROD_INST_ID " +
				"WHERE PPI.STATE='10A' AND PPIP.ROLE_TYPE='"+roleType+"' AND PPI.ID=?";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setLong(1, prodInstId);
			rs = stmt.executeQuery();
			// Only PARTY_ID, PARTY_NAME and PARTY_TYPE are filled; with several matching parties
			// the last one read is returned, and null when none match.
			while (rs.next()) {
				ProdInstPartyDto = new ProdInstPartyDto();
				//PARTY_ID
				ProdInstPartyDto.setPartyId(rs.getString("PARTY_ID"));
				//PARTY_NAME
				ProdInstPartyDto.setPartyName(rs.getString("PARTY_NAME"));
                // PARTY_TYPE
				ProdInstPartyDto.setPartyType(rs.getString("PARTY_TYPE"));
			}
		}finally {
			cleanUp(conn, null, stmt, rs);
		}
		return ProdInstPartyDto;
	}
}
