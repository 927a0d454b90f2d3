/*
 * Writes PM_ACCESS rows through JDBC prepared statements, taking connections from AbstractDAOImpl
 * and releasing them with cleanUp in a finally block. insertAccess draws a new id from the
 * PM_ACCESS sequence, binds all fifteen columns with typed nulls for absent fields, and returns
 * the id. updateAccess builds its SET clause only from the non-null fields, binds them in the same
 * order, and matches the row by the DTO id.
 */
package com.welvitor.iom.product.dao.access;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.product.dto.AccessDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class AccessDAOImpl extends AbstractDAOImpl implements AccessDAO{

	public long insertAccess(AccessDto dto) throws SQLException, UOSException {
		String sqlBufferStr = "INSERT INTO PM_ACCESS(ID,SERVICE_AREA_ID,SERVICE_AREA_NAME,ADDR_ID,ADDR_NAME,EXCH_ID,EXCH_CODE,EXCH_NAME,REF_TEL_NBR,REF_ADDR_ID,CREATED_DATE,AREA_ID,REF_ADDR_NAME,INDEP_PROD_INST_ID,ORG_FLAG)" +
				" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Connection dbConn = null;
		PreparedStatement pStatement = null;
		int i = 1;
		// The id is drawn before the connection is opened, so a failed insert still uses up a
		// sequence value.
		long id = SequenceGenerator.getSequenceValue("PM_ACCESS",9);
		try{
			dbConn = getConnection();
			pStatement = dbConn.prepareStatement(sqlBufferStr);
			// The counter i must advance in exactly the column order of the INSERT list. Each
			// field binds either its value or a typed null, so every placeholder gets filled.
			pStatement.setLong(i++, id);
			if(dto.getServiceAreaId() != null){
				pStatement.setString(i++, dto.getServiceAreaId());
			}else{
				// Present ids are bound as strings, while absent ones get a NUMERIC null.
				pStatement.setNull(i++, java.sql.Types.NUMERIC);
			}
			if(dto.getServiceAreaName() != null){
				pStatement.setString(i++, dto.getServiceAreaName());
			}else{
				pStatement.setNull(i++, java.sql.Types.VARCHAR);
			}
			if(dto.getAddrId() != null){
				pStatement.setString(i++, dto.getAddrId());
			}else{
				pStatement.setNull(i++, java.sql.Types.NUMERIC);
			}
			if(dto.getAddrName() != null){
				pStatement.setString(i++, dto.getAddrName());
			}else{
				pStatement.setNull(i++, java.sql.Types.VARCHAR);
			}
			if(dto.getExchId() != null){
				pStatement.setString(i++, dto.getExchId());
			}else{
				pStatement.setNull(i++, java.sql.Types.NUMERIC);
			}
			if(dto.getExchCode() != null){
				pStatement.setString(i++, dto.getExchCode());
			}else{
				pStatement.setNull(i++, java.sql.Types.VARCHAR);
			}
			if(dto.getExchName() != null){
				pStatement.setString(i++, dto.getExchName());
			}else{
				pStatement.setNull(i++, java.sql.Types.VARCHAR);
			}
			if(dto.getRefTelNbr() != null){
				pStatement.setString(i++, dto.getRefTelNbr());
			}else{
				pStatement.setNull(i++, java.sql.Types.VARCHAR);
			}
			if(dto.getRefAddrId() != null){
				pStatement.setString(i++, dto.getRefAddrId());
			}else{
				pStatement.setNull(i++, java.sql.Types.VARCHAR);
			}
			if(dto.getCreatedDate() != null){
				// The date becomes a Timestamp, which keeps the time of day. An absent date binds
				// a DATE null.
				pStatement.setTimestamp(i++, new Timestamp(dto.getCreatedDate().getTime()));
			}else{
				pStatement.setNull(i++, java.sql.Types.DATE);
			}
			if(dto.getAreaId() != null){
				pStatement.setLong(i++, (dto.getAreaId()).longValue());
			}else{
				pStatement.setNull(i++, java.sql.Types.NUMERIC);
			}
			if(dto.getRefAddrName() != null){
				pStatement.setString(i++, dto.getRefAddrName());
			}else{
				pStatement.setNull(i++, java.sql.Types.VARCHAR);
			}
			if(dto.getIndepProdInstId() != null){
				pStatement.setLong(i++, (dto.getIndepProdInstId()).longValue());
			}else{
				pStatement.setNull(i++, java.sql.Types.NUMERIC);
			}
			if(dto.getOrgFlag() != null){
				pStatement.setString(i++, dto.getOrgFlag());
			}else{
				pStatement.setNull(i++, java.sql.Types.VARCHAR);
			}
			pStatement.executeUpdate();
		}finally{
			// Runs even when executeUpdate throws, so the connection and statement are released on
			// failure too.
			this.cleanUp(dbConn, null, pStatement, null);
		}
		return id;
		
	}
	
	public void updateAccess(AccessDto dto) throws SQLException {
		StringBuffer sqlBufferStr = new StringBuffer("UPDATE PM_ACCESS SET ");
		// Records whether any SET column was added. With none, the method returns without touching
		// the database.
		boolean hasParam = false;
		// Null fields leave their columns unchanged, so this method cannot set a column to null.
		// Each appended column ends with a comma that is trimmed later.
		if(dto.getServiceAreaId() != null){
			sqlBufferStr.append(" SERVICE_AREA_ID=?,");
			hasParam = true;
		}
		if(dto.getServiceAreaName() != null){
			sqlBufferStr.append(" SERVICE_AREA_NAME=?,");
			hasParam = true;
		}
		if(dto.getAddrId() != null){
			sqlBufferStr.append(" ADDR_ID=?,");
			hasParam = true;
		}
		if(dto.getAddrName() != null){
			sqlBufferStr.append(" ADDR_NAME=?,");
			hasParam = true;
		}
		if(dto.getExchId() != null){
			sqlBufferStr.append(" EXCH_ID=?,");
			hasParam = true;
		}
		if(dto.getExchName() != null){
			sqlBufferStr.append(" EXCH_NAME=?,");
			hasParam = true;
		}
		if(dto.getRefTelNbr() != null){
			sqlBufferStr.append(" REF_TEL_NBR=?,");
			hasParam = true;
		}
		if(dto.getRefAddrId() != null){
			sqlBufferStr.append(" REF_ADDR_ID=?,");
			hasParam = true;
		}
		if(dto.getAreaId() != null){
			sqlBufferStr.append(" AREA_ID=?,");
			hasParam = true;
		}
		if(dto.getIndepProdInstId() != null){
			sqlBufferStr.append(" INDEP_PROD_INST_ID=?,");
			hasParam = true;
		}
		if(dto.getRefAddrName() != null){
			sqlBufferStr.append(" REF_ADDR_NAME=?,");
			hasParam = true;
		}
		if(dto.getExchCode()!=null){
			sqlBufferStr.append(" EXCH_CODE=?,");
			hasParam = true;
		}
		if(dto.getOrgFlag()!=null){
			sqlBufferStr.append(" ORG_FLAG=?,");
			hasParam = true;
		}
		if(hasParam == false){
			return;
		}
		// Drops the trailing comma, so "SET ADDR_ID=?, EXCH_ID=?," becomes "SET ADDR_ID=?,
		// EXCH_ID=?" before the WHERE clause is appended.
		StringBuffer updateSql = new StringBuffer(sqlBufferStr.substring(0,sqlBufferStr.lastIndexOf(",")));
		updateSql.append(" WHERE ID=?");
		Connection dbConn = null;
		PreparedStatement pStatement = null;
		int i = 1;
		try{
			dbConn = getConnection();
			pStatement = dbConn.prepareStatement(updateSql.toString());
			// Binding must repeat the same field order and null checks as the SET clause, which
			// differs from the insert order. Adding a field means changing both blocks in step.
			if(dto.getServiceAreaId() != null){
				pStatement.setString(i++, dto.getServiceAreaId());
			}
			if(dto.getServiceAreaName() != null){
				pStatement.setString(i++, dto.getServiceAreaName());
			}
			if(dto.getAddrId() != null){
				pStatement.setString(i++, dto.getAddrId());
			}
			if(dto.getAddrName() != null){
				pStatement.setString(i++, dto.getAddrName());
			}
			if(dto.getExchId() != null){
				pStatement.setString(i++, dto.getExchId());
			}
			if(dto.getExchName() != null){
				pStatement.setString(i++, dto.getExchName());
			}
			if(dto.getRefTelNbr() != null){
				pStatement.setString(i++, dto.getRefTelNbr());
			}
			if(dto.getRefAddrId() != null){
				pStatement.setString(i++, dto.getRefAddrId());
			}
			if(dto.getAreaId() != null){
				pStatement.setLong(i++, (dto.getAreaId()).longValue());
			}
			if(dto.getIndepProdInstId() != null){
				pStatement.setLong(i++, (dto.getIndepProdInstId()).longValue());
			}
			if(dto.getRefAddrName() != null){
				pStatement.setString(i++, dto.getRefAddrName());
			}
			if(dto.getExchCode() != null){
				pStatement.setString(i++, dto.getExchCode());
			}
			if(dto.getOrgFlag() != null){
				pStatement.setString(i++, dto.getOrgFlag());
			}
			// The id fills the last placeholder, the one in the WHERE clause.
			pStatement.setLong(i++, dto.getId());
			
			pStatement.executeUpdate();
		}finally{
			this.cleanUp(dbConn, null, pStatement, null);
		}
	}
}
