/*
 * Writes one row into the service catalog table through a single prepared insert, taking a
 * connection from the inherited DAO base and releasing it afterwards; the database-specific
 * subclasses reuse this code unchanged.
 */
package com.welvitor.iom.product.dao.service;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.ServiceCatalogDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class ServiceDAOImpl extends AbstractDAOImpl implements ServiceDAO{

	@Override
	public void insertServiceCatalog(ServiceCatalogDto dto) throws SQLException {
		// STATE is fixed in the SQL text, so six placeholders are bound, in the order ID, NAME,
		// PARENT_ID, STATE_DATE, PATH_CODE, TYPE_ID.
		String sql = "INSERT INTO PM_SERVICE_CATALOG (ID,NAME,PARENT_ID,STATE,STATE_DATE,PATH_CODE,TYPE_ID) VALUES (?,?,?,'10A',?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		// Advances after each bind, so the setters below must stay in placeholder order.
		int index = 1;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			
			if(dto.getId()!=null){
				ps.setLong(index++, dto.getId().longValue());
			}else{
				// A missing id or parent id is written as SQL NULL instead of failing on unboxing.
				ps.setNull(index++, java.sql.Types.NUMERIC);
			}
			ps.setString(index++, dto.getName());
			
			if(dto.getParentId()!=null){
				ps.setLong(index++, dto.getParentId().longValue());
			}else{
				ps.setNull(index++, java.sql.Types.NUMERIC);
			}
			// STATE_DATE is the current time at insert, not a value from the DTO.
			Date now = new Date();
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(now));
			ps.setString(index++, dto.getPathCode());
			ps.setString(index++, dto.getTypeId());
			
			ps.executeUpdate();
		}finally{
			// Runs even when binding or the update throws, so statement and connection are handed
			// back on every path.
			cleanUp(conn, null, ps, null);
		}
		
	}

}
