/*
 * Reads and writes rows of PM_PROD_INST_ATTR, each keyed by a product instance id plus a product
 * character id and holding current and old character values and names. Every method takes a
 * connection from the inherited getConnection and runs one prepared statement. Each then passes
 * the connection and statement to the inherited cleanUp in a finally block, so that step runs even
 * when execution throws. The single-row insert and update first run validate; the batch methods
 * bind each DTO as one batch entry and send them together. The two selects map result columns back
 * into DTOs, and one of them also joins the character's name and code.
 */
package com.welvitor.iom.product.dao.prodinstattr;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.product.dto.ProdInstAttrDto;
import com.welvitor.iom.product.dto.ProductCharacterDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class ProdInstAttrDAOImpl extends AbstractDAOImpl implements ProdInstAttrDAO {
	public ProdInstAttrDAOImpl() {
		super();
	}

	public ProdInstAttrDAOImpl(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}

	/**
	 * Binds the six columns in the order of the column list, turning a null id into SQL NULL of
	 * type NUMERIC; the counter i must advance in that same order. The DTO passed in is returned
	 * as is.
	 */
	public ProdInstAttrDto insertPmProdInstAttr(ProdInstAttrDto dto)
			throws SQLException, RequiredException, TooLongException {

		validate(dto);

		String sql = "INSERT INTO PM_PROD_INST_ATTR(PROD_INST_ID,PRODUCT_CHARACTER_ID,CHARACTER_VALUE,CHARACTER_NAME,OLD_CHARACTER_VALUE,OLD_CHARACTER_NAME) "
				+ "        VALUES(?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;

		int i = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			if (dto.getProdInstId() != null) {
				pstmt.setLong(i++, dto.getProdInstId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if (dto.getProductCharacterId() != null) {
				pstmt.setLong(i++, dto.getProductCharacterId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			
			pstmt.setString(i++, dto.getCharacterValue());
			pstmt.setString(i++, dto.getCharacteName());
			pstmt.setString(i++, dto.getOldCharacterValue());
			pstmt.setString(i++, dto.getOldCharacteName());
			
			pstmt.executeUpdate();
		} finally {
			this.cleanUp(conn, null, pstmt, null);
		}
		return dto;
	}

	/**
	 * Adds one batch entry per array element, resetting i to 1 for each so every entry binds
	 * parameters 1 to 6, then sends all entries in a single executeBatch. A null element throws
	 * NullPointerException at its first getter.
	 */
	public void executeInsertProdInstAttrBatch(ProdInstAttrDto[] dtoList) throws SQLException, RequiredException, TooLongException{
		
		String sql = "INSERT INTO PM_PROD_INST_ATTR(PROD_INST_ID,PRODUCT_CHARACTER_ID,CHARACTER_VALUE,CHARACTER_NAME,OLD_CHARACTER_VALUE,OLD_CHARACTER_NAME) "
			+ "        VALUES(?,?,?,?,?,?)";	
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql);
			
			pstmt.clearBatch();
			
			for(int ii=0; ii<dtoList.length; ii++) {
				int i = 1;
				ProdInstAttrDto dto = dtoList[ii];
						
				if (dto.getProdInstId() != null) {
					pstmt.setLong(i++, dto.getProdInstId().longValue());
				} else {
					pstmt.setNull(i++, Types.NUMERIC);
				}
				if (dto.getProductCharacterId() != null) {
					pstmt.setLong(i++, dto.getProductCharacterId().longValue());
				} else {
					pstmt.setNull(i++, Types.NUMERIC);
				}
				pstmt.setString(i++, dto.getCharacterValue());
				pstmt.setString(i++, dto.getCharacteName());
				pstmt.setString(i++, dto.getOldCharacterValue());
				pstmt.setString(i++, dto.getOldCharacteName());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			
		}finally{
			this.cleanUp(conn, null, pstmt, null);
		}
	}
	
	/**
	 * Updates the four text columns of the row matching both ids and returns the row count. The
	 * key parameters come last because the WHERE clause follows the SET list. A null id is bound
	 * as NULL, and since a comparison with NULL is never true, no row then matches and 0 is
	 * returned.
	 */
	public int updatePmProdInstAttr(ProdInstAttrDto dto) throws SQLException,
			RequiredException, TooLongException {

		validate(dto);

		String sql = "UPDATE PM_PROD_INST_ATTR SET CHARACTER_VALUE=?,CHARACTER_NAME=?,OLD_CHARACTER_VALUE=?,OLD_CHARACTER_NAME=? WHERE PROD_INST_ID=? AND PRODUCT_CHARACTER_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;

		int i = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			
			pstmt.setString(i++, dto.getCharacterValue());
			pstmt.setString(i++, dto.getCharacteName());
			pstmt.setString(i++, dto.getOldCharacterValue());
			pstmt.setString(i++, dto.getOldCharacteName());
			if (dto.getProdInstId() != null) {
				pstmt.setLong(i++, dto.getProdInstId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if (dto.getProductCharacterId() != null) {
				pstmt.setLong(i++, dto.getProductCharacterId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			
			return pstmt.executeUpdate();
		} finally {
			this.cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Each entry binds eight parameters: the two ids, the four text values, then the two ids again
	 * for the WHERE clause. Because the ids written equal the ids matched, the key columns keep
	 * their values and only the text columns change. Returns executeBatch's per-entry counts, e.g.
	 * {1, 0} when the second pair has no row.
	 */
	public int[] executeUpdateProdInstAttrBatch(ProdInstAttrDto[] dtoList)
			throws SQLException, RequiredException, TooLongException {
		
		String sql = "UPDATE PM_PROD_INST_ATTR SET PROD_INST_ID=?,PRODUCT_CHARACTER_ID=?,CHARACTER_VALUE=?,CHARACTER_NAME=?,OLD_CHARACTER_VALUE=?,OLD_CHARACTER_NAME=?" +
				" WHERE PROD_INST_ID=? AND PRODUCT_CHARACTER_ID=?";
			
			Connection conn = null;
			PreparedStatement pstmt = null;
			try{
				conn = this.getConnection();
				pstmt = conn.prepareStatement(sql);
				
				pstmt.clearBatch();
				
				for(int ii=0; ii<dtoList.length; ii++) {
					int i = 1;
					ProdInstAttrDto dto = dtoList[ii];
					if (dto.getProdInstId() != null) {
						pstmt.setLong(i++, dto.getProdInstId().longValue());
					} else {
						pstmt.setNull(i++, Types.NUMERIC);
					}
					if (dto.getProductCharacterId() != null) {
						pstmt.setLong(i++, dto.getProductCharacterId().longValue());
					} else {
						pstmt.setNull(i++, Types.NUMERIC);
					}
					pstmt.setString(i++, dto.getCharacterValue());
					pstmt.setString(i++, dto.getCharacteName());
					pstmt.setString(i++, dto.getOldCharacterValue());
					pstmt.setString(i++, dto.getOldCharacteName());
					
					if (dto.getProdInstId() != null) {
						pstmt.setLong(i++, dto.getProdInstId().longValue());
					} else {
						pstmt.setNull(i++, Types.NUMERIC);
					}
					if (dto.getProductCharacterId() != null) {
						pstmt.setLong(i++, dto.getProductCharacterId().longValue());
					} else {
						pstmt.setNull(i++, Types.NUMERIC);
					}
					pstmt.addBatch();
				}
				
				return pstmt.executeBatch();
				
			}finally{
				this.cleanUp(conn, null, pstmt, null);
			}
	}

	/**
	 * Returns one DTO for the instance id, or null when no row matches. If several attribute rows
	 * share the id, each pass of the loop replaces dto, so only the last row read is returned;
	 * without ORDER BY, which row comes last is up to the database.
	 */
	public ProdInstAttrDto selectProdInstAttrByInstId(long InstId)
			throws SQLException, RequiredException {

		ProdInstAttrDto dto = null;
		
		String sql = "SELECT PROD_INST_ID,PRODUCT_CHARACTER_ID,CHARACTER_VALUE,CHARACTER_NAME,OLD_CHARACTER_VALUE,OLD_CHARACTER_NAME FROM PM_PROD_INST_ATTR" +
				" WHERE PROD_INST_ID=?";
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;

		try {
			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql);
			int i = 1;
			pstmt.setLong(i++, InstId);
			rset = pstmt.executeQuery();
			while (rset.next()) {
				dto = new ProdInstAttrDto();
				// getLong returns 0 for SQL NULL, so a null id column arrives as Long 0 rather
				// than null.
				dto.setProdInstId(new Long(rset.getLong("PROD_INST_ID")));
				dto.setProductCharacterId(new Long(rset.getLong("PRODUCT_CHARACTER_ID")));
				dto.setCharacterValue(rset.getString("CHARACTER_VALUE"));
				dto.setCharacteName(rset.getString("CHARACTER_NAME"));
				dto.setOldCharacterValue(rset.getString("OLD_CHARACTER_VALUE"));
				dto.setOldCharacteName(rset.getString("OLD_CHARACTER_NAME"));
			}
		} finally {
			this.cleanUp(conn, null, pstmt, rset);
		}
		
		return dto;
	}
	


	/**
	 * Rejects a null DTO with RequiredException, and any of the three checked text fields longer
	 * than 4000 characters with TooLongException naming the column; null fields pass. For example,
	 * a CHARACTER_VALUE of 4001 characters fails and one of exactly 4000 passes.
	 */
	private void validate(ProdInstAttrDto dto) throws RequiredException,TooLongException {
		if (dto == null) {
			throw new RequiredException("PM_PROD_INST_ATTR");
		}
		

		if (dto.getCharacterValue() != null && dto.getCharacterValue().length() > 4000) {
			throw new TooLongException(
					"PM_PROD_INST_ATTR.CHARACTER_VALUE");
		}
		
		if (dto.getCharacteName() != null && dto.getCharacteName().length() > 4000) {
			throw new TooLongException(
					"PM_PROD_INST_ATTR.CHARACTER_NAME");
		}
		
		if (dto.getOldCharacterValue() != null && dto.getOldCharacterValue().length() > 4000) {
			throw new TooLongException(
					"PM_PROD_INST_ATTR.OLD_CHARACTER_VALUE");
		}
	}
	
	/**
	 * Deletes the row matching both ids and returns the count. Both arguments are unboxed by
	 * setLong, so either being null throws NullPointerException before the statement runs.
	 */
	public int deleteProdInstAttr( Long prodInstId, Long characterId ) throws SQLException {
		String sql="DELETE FROM PM_PROD_INST_ATTR WHERE PROD_INST_ID=? AND PRODUCT_CHARACTER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			int i = 1;
			pstmt.setLong(i++, prodInstId);
			pstmt.setLong(i++, characterId);
			return pstmt.executeUpdate();
		} finally {
			this.cleanUp(conn, null, pstmt, null);
		}
	}
	
	/**
	 * Lists the attribute rows of one product instance, inner-joined with PM_PROD_INST and
	 * PM_PRODUCT_CHARACTER, so rows whose instance or character is absent from those tables are
	 * left out. Each row becomes a new DTO with a nested ProductCharacterDto holding NAME and
	 * CODE. No match yields an empty array, not null.
	 */
	public ProdInstAttrDto[] selectProdInstAttrsByProdInst(long prodInstId)
			throws SQLException, RequiredException {

		ProdInstAttrDto dto = null;
		ProductCharacterDto productCharacterDto = null;

		List list = new ArrayList();

		String sql = "SELECT PPPIA.PROD_INST_ID,PPPIA.PRODUCT_CHARACTER_ID,PPPIA.CHARACTER_VALUE,PPPIA.CHARACTER_NAME,PPPIA.OLD_CHARACTER_VALUE,PPPIA.OLD_CHARACTER_NAME,PPC.NAME,PPC.CODE FROM PM_PROD_INST PPI "
				+ "JOIN PM_PROD_INST_ATTR  PPPIA ON PPI.ID=PPPIA.PROD_INST_ID JOIN PM_PRODUCT_CHARACTER PPC ON PPPIA.PRODUCT_CHARACTER_ID=PPC.ID "
				+ " WHERE PPI.ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;

		try {
			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql);
			int i = 1;
			pstmt.setLong(i++, prodInstId);
			rset = pstmt.executeQuery();
			while (rset.next()) {
				dto = new ProdInstAttrDto();
				dto.setProdInstId(new Long(
						rset.getLong("PROD_INST_ID")));
				dto.setProductCharacterId(new Long(
						rset.getLong("PRODUCT_CHARACTER_ID")));
				dto.setCharacterValue(rset.getString("CHARACTER_VALUE"));
				dto.setCharacteName(rset.getString("CHARACTER_NAME"));
				dto.setOldCharacteName(rset.getString("OLD_CHARACTER_NAME"));
				dto.setOldCharacterValue(rset.getString("OLD_CHARACTER_VALUE"));			
				
				productCharacterDto = new ProductCharacterDto();
				productCharacterDto.setName(rset.getString("NAME"));
				productCharacterDto.setCode(rset.getString("CODE"));
				dto.setProductCharacterDto(productCharacterDto);
				
				list.add(dto);
			}
		} finally {
			this.cleanUp(conn, null, pstmt, rset);
		}
		
		return (ProdInstAttrDto[]) list
				.toArray(new ProdInstAttrDto[list.size()]);
	}
	
}
