/*
 * Stores and maintains rows of PM_PROD_INST_GROUP, each with an id, group type, state, state date,
 * creation date and primary product instance id. Insert validates the DTO and writes it with state
 * '10A' and the current time. Update builds its SET list from whichever fields are non-null, and
 * abort moves a primary instance's '10A' groups to '10X'. Each method hands its connection and
 * statement to the inherited cleanUp in a finally block.
 */
package com.welvitor.iom.product.dao.prodinstgroup;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.ProdInstGroupDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class ProdInstGroupDAOImpl extends AbstractDAOImpl implements ProdInstGroupDAO {
  
	public ProdInstGroupDAOImpl()
	{
	  super();
	}
	
	public ProdInstGroupDAOImpl(String dataSourceName,boolean transactional) {
		super(dataSourceName,transactional);
	}
	
	/**
	 * validate must pass first, but the statement writes '10A' for STATE and one shared current
	 * timestamp for both dates rather than the DTO's values. The returned DTO is the one passed
	 * in, so it still holds the caller's values.
	 */
	public ProdInstGroupDto insertPmProdInstGroup(ProdInstGroupDto dto)
		throws SQLException, RequiredException, TooLongException {
		
		validate(dto);
		
		String sql = "INSERT INTO PM_PROD_INST_GROUP(ID,PROD_GROUP_TYPE,CREATE_DATE,STATE,STATE_DATE,PRIMARY_PROD_INST_ID) "+ 
								"        VALUES(?,?,?,'10A',?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		int i = 1;
		try {
				conn = getConnection();
				pstmt = conn.prepareStatement(sql);
	    	if (dto.getId() != null) {
	    		pstmt.setLong(i++, dto.getId().longValue());
	    	} else {
	    		pstmt.setNull(i++, Types.NUMERIC);
	    	}
	    	pstmt.setString(i++, dto.getProdGroupType());
	    	Date date = new Date();
	    	pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
	    	pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
	    	if (dto.getPrimaryProdInstId() != null) {
	    		pstmt.setLong(i++, dto.getPrimaryProdInstId().longValue());
	    	} else {
	    		pstmt.setNull(i++, Types.NUMERIC);
	    	}
	    	pstmt.executeUpdate();
	    } finally {
        this.cleanUp(conn, null, pstmt, null);
      }		
		return dto;
	}
	
	/**
	 * Appends "COL=?," for each non-null field and cuts at the last comma, then binds values in
	 * the same order with the id last. For example, with only state and state date set, the SQL
	 * ends SET STATE=?, STATE_DATE=? WHERE ID=? and takes three parameters. If no field is set it
	 * throws RequiredException; a null id throws NullPointerException when bound.
	 */
	public int updatePmProdInstGroup(ProdInstGroupDto dto) throws SQLException, RequiredException, TooLongException {
		boolean hasUpdate = false;

		String sql = "UPDATE PM_PROD_INST_GROUP SET ";
		if (dto.getProdGroupType() != null) {
			sql += " PROD_GROUP_TYPE=?,";
			hasUpdate = true;
		}
		if (dto.getCreateDate() != null) {
			sql += " CREATE_DATE=?,";
			hasUpdate = true;
		}
		if (dto.getState() != null) {
			sql += " STATE=?,";
			hasUpdate = true;
		}
		if (dto.getStateDate() != null) {
			sql += " STATE_DATE=?,";
			hasUpdate = true;
		}
		if (dto.getPrimaryProdInstId() != null) {
			sql += " PRIMARY_PROD_INST_ID=?,";
			hasUpdate = true;
		}
		if (!hasUpdate) {
			throw new RequiredException("PM_PROD_INST_GROUP");
		}
		sql = sql.substring(0, sql.lastIndexOf(","));
		sql += " WHERE ID=?";

	    Connection conn = null;
	    PreparedStatement pstmt = null;
	    
	    int i = 1;
	    try {
	      conn = getConnection();
	      pstmt = conn.prepareStatement(sql);	
	    	// Each check here must mirror the one that added its column above, or the parameters
	    	// shift out of place.
	    	if (dto.getProdGroupType() != null) {
	    		pstmt.setString(i++, dto.getProdGroupType());
	    	}
	    	if (dto.getCreateDate() != null) {
	    		pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getCreateDate()));
	    	}
	    	if (dto.getState() != null) {
	    		pstmt.setString(i++, dto.getState());
	    	}
	    	if (dto.getStateDate() != null) {
	    		pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getStateDate()));
	    	}
	    	if (dto.getPrimaryProdInstId() != null) {
	    		pstmt.setLong(i++, dto.getPrimaryProdInstId().longValue());
	    	}
	    	pstmt.setLong(i++, dto.getId().longValue());
	    	return pstmt.executeUpdate();
	    } finally {
        this.cleanUp(conn, null, pstmt, null);
      }		
	}
	
	public int deletePmProdInstGroup(long id) throws SQLException, RequiredException {
		String sql="DELETE FROM PM_PROD_INST_GROUP WHERE ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, id);
			return pstmt.executeUpdate();
		} finally {
			this.cleanUp(conn, null, pstmt, null);
		}
	}
	
	/**
	 * Returns the group with this id, or null if none exists; a SQL NULL in PRIMARY_PROD_INST_ID
	 * comes back as 0 through getLong.
	 */
	public ProdInstGroupDto selectPmProdInstGroupById(long id) 
		throws SQLException, RequiredException {
		
		ProdInstGroupDto dto = null;
		
		String sql = "SELECT ID,PROD_GROUP_TYPE,CREATE_DATE,STATE,STATE_DATE,PRIMARY_PROD_INST_ID FROM PM_PROD_INST_GROUP WHERE ID=?";		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		
		try {		
			conn = this.getConnection();
	    pstmt = conn.prepareStatement(sql);
	    int i = 1;
	    pstmt.setLong(i++, id);
	    rset = pstmt.executeQuery();
	    while (rset.next()) {
	    	dto = new ProdInstGroupDto();
	    	dto.setId(new Long(rset.getLong("ID")));
	    	dto.setProdGroupType(rset.getString("PROD_GROUP_TYPE"));
	    	dto.setCreateDate(rset.getTimestamp("CREATE_DATE"));
	    	dto.setState(rset.getString("STATE"));
	    	dto.setStateDate(rset.getTimestamp("STATE_DATE"));
	    	dto.setPrimaryProdInstId(new Long(rset.getLong("PRIMARY_PROD_INST_ID")));
	    }
	  } finally {
      this.cleanUp(conn, null, pstmt, rset);
    }	
		return dto;
	}
	
	/**
	 * Checks in this order and stops at the first failure: null DTO, null id, type over 3
	 * characters, null create date, null state, state over 3 characters, null state date, null
	 * primary instance id. A null type is allowed.
	 */
	private void validate(ProdInstGroupDto dto) throws RequiredException, TooLongException {
		if (dto == null) {
    	throw new RequiredException("PM_PROD_INST_GROUP");
    }
    if (dto.getId() == null) {
    	throw new RequiredException("PM_PROD_INST_GROUP.ID");
    }
    if (dto.getProdGroupType() != null) {	
			if (dto.getProdGroupType().length() > 3) {
				throw new TooLongException("PM_PROD_INST_GROUP.PROD_GROUP_TYPE");
			}
		}
    if (dto.getCreateDate() == null) {
    	throw new RequiredException("PM_PROD_INST_GROUP.CREATE_DATE");
    }
    if (dto.getState() == null) {
    	throw new RequiredException("PM_PROD_INST_GROUP.STATE");
    }
    if (dto.getState() != null) {
    	if (dto.getState().length() > 3) {
    		throw new TooLongException("PM_PROD_INST_GROUP.STATE");
    	}
    }
    if (dto.getStateDate() == null) {
    	throw new RequiredException("PM_PROD_INST_GROUP.STATE_DATE");
    }
    if (dto.getPrimaryProdInstId() == null) {
    	throw new RequiredException("PM_PROD_INST_GROUP.PRIMARY_PROD_INST_ID");
    }				
	}

	/**
	 * Sets STATE to '10X' and STATE_DATE to now on every group of the primary instance still in
	 * '10A', and returns how many rows changed. Other states are left alone, so a repeated call
	 * returns 0.
	 */
	public int abortPmProdInstGroup(long primaryProdInstId) throws SQLException,
            RequiredException {
		String sql="UPDATE PM_PROD_INST_GROUP SET STATE='10X', STATE_DATE=? WHERE PRIMARY_PROD_INST_ID=? AND STATE='10A'";
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = getConnection();
            pstmt = conn.prepareStatement(sql);
            
            Date now = new Date();
            pstmt.setTimestamp(1, DateUtilities.dateToTimeStamp(now));
            pstmt.setLong(2, primaryProdInstId);
            
            return pstmt.executeUpdate();
        } finally {
            this.cleanUp(conn, null, pstmt, null);
        }
	}
	
}
