/*
 * Runs the JDBC statements behind ModordProcCfgDAO against UOS_MODORD_PROC_CFG, and the
 * database-specific subclasses inherit all of it unchanged. Each method takes a connection from
 * AbstractDAOImpl's getConnection, binds parameters in column order, executes, and passes the
 * connection and statement to cleanUp in a finally block. Nullable Long fields are bound as SQL
 * NULL of type NUMERIC rather than unboxed. Reads map each row back into a fresh ModordProCfgDto.
 */
package com.welvitor.iom.order.dao.modordproccfg;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.ModordProCfgDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ModordProcCfgDAOImpl extends AbstractDAOImpl  implements  ModordProcCfgDAO{
	
	/**
	 * Takes the primary key from SequenceGenerator before opening the connection and writes it
	 * into the passed DTO, then inserts all five columns. The caller gets back the same object it
	 * passed, now carrying the new id.
	 */
	public ModordProCfgDto insertModordProCfgDto(ModordProCfgDto modordProCfgDto) throws SQLException, UOSException {
	
	/*
	 * 适用范围说明
	 *  1：sequence 先从数据库取出.
	 */
    
	final String INSERT_SQL = 
			"INSERT INTO UOS_MODORD_PROC_CFG(ID,SERVICE_ID,RETURN_REASON_ID,PROCESS_TYPE,TACHE_ID) VALUES(?,?,?,?,?)";
	Connection conn = null;
	PreparedStatement ps = null;
	
	Long id = new Long(SequenceGenerator.getSequenceValue("UOS_MODORD_PROC_CFG", 9));	 
	conn = getConnection();						
	// modordProCfgDto1 is only another reference to the argument, so setId changes the caller's
	// object, and the key bound below is that new id.
	ModordProCfgDto modordProCfgDto1 = modordProCfgDto;
	modordProCfgDto1.setId(id);
	// Parameter index counter that advances with each bind, so the binds must stay in the INSERT
	// column order ID, SERVICE_ID, RETURN_REASON_ID, PROCESS_TYPE, TACHE_ID.
	int i =1;
	try{
	ps = conn.prepareStatement(INSERT_SQL);
    ps.setLong(i++,modordProCfgDto.getId());	//主键设置
	
	if (modordProCfgDto.getServiceId() != null) {		
					
			 ps.setLong(i++, modordProCfgDto.getServiceId());
	    	
	
		}			
				
	else
		{
		// A null service id is bound as an explicit NUMERIC null, because passing a null Long to
		// setLong would fail when it is unboxed; the other two nullable ids follow the same
		// pattern.
		ps.setNull(i++, Types.NUMERIC);
		}		
						
		if (modordProCfgDto.getReturnReasonId() != null) {		
					
				 ps.setLong(i++, modordProCfgDto.getReturnReasonId());				
			
				}
			else
				{
				ps.setNull(i++, Types.NUMERIC);
				}
		
		ps.setString(i++, modordProCfgDto.getProcessType());
		
		if (modordProCfgDto.getTacheId() != null) {		
			
			 ps.setLong(i++, modordProCfgDto.getTacheId());				
		
			}
		else
			{
			ps.setNull(i++, Types.NUMERIC);
			}																							 					
					
					ps.executeUpdate();
	} finally{
					cleanUp(conn, null, ps, null);
			}
					return modordProCfgDto;
	}
	 
	
	/**
	 * Rewrites RETURN_REASON_ID, PROCESS_TYPE and TACHE_ID of the row with the DTO's id.
	 * SERVICE_ID is not in the SET list, so a changed service id on the DTO is not saved. Returns
	 * the row count, which is 0 when no row has that id.
	 */
	public int updateModordProCfgDto(ModordProCfgDto modordProCfgDto) throws SQLException, RequiredException, TooLongException {
		 	
		String UPDATE_SQL = "UPDATE UOS_MODORD_PROC_CFG SET  RETURN_REASON_ID=?, PROCESS_TYPE=? ,TACHE_ID=? WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
	
		int i=1;
		try { 
			 
			conn = getConnection();						

			ps = conn.prepareStatement(UPDATE_SQL);
		
			if (modordProCfgDto.getReturnReasonId() != null) {		
				
			    		ps.setLong(i++, modordProCfgDto.getReturnReasonId());				
    			
				}					
				else{
					ps.setNull(i++, Types.NUMERIC);
				}
												
					ps.setString(i++, modordProCfgDto.getProcessType());
				if (modordProCfgDto.getTacheId() != null) {		
																				
			    		ps.setLong(i++, modordProCfgDto.getTacheId());				
			    	
				}					
				else{
					ps.setNull(i++, Types.NUMERIC);
				}
																	 	
					// The id goes to position 4 using i, which is 4 after the three binds above;
					// it needs no increment because it is the last parameter.
					ps.setLong(i, modordProCfgDto.getId());																					
				
					return ps.executeUpdate();
										 
			} finally {
				cleanUp(conn, null, ps, null);
			}


		}

	
	public int deleteModordProCfgDto(long id) throws SQLException, RequiredException {
		String DELETE_SQL = "DELETE FROM UOS_MODORD_PROC_CFG WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			conn = getConnection();
			ps = conn.prepareStatement(DELETE_SQL);
			ps.setLong(1, id);
			// Returns the number of rows removed, which is 0 if the id does not exist.
			return ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	public ModordProCfgDto selectModordProCfgDtoById(long id) throws SQLException {
		ModordProCfgDto modordProCfgDto =null;
		String UPDATE_SQL = "SELECT ID,SERVICE_ID,RETURN_REASON_ID,PROCESS_TYPE,TACHE_ID FROM UOS_MODORD_PROC_CFG WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rsSet = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(UPDATE_SQL);
			ps.setLong(1, id);
			rsSet = ps.executeQuery();
			// With no matching row the method returns null. If several rows matched, each
			// iteration replaces the DTO, so the last row read is the one returned.
			while(rsSet.next())
			{
				modordProCfgDto = new ModordProCfgDto();
				modordProCfgDto.setId(LongUtils.valueOf(rsSet.getObject("ID")));	  
				modordProCfgDto.setServiceId(LongUtils.valueOf(rsSet.getObject("SERVICE_ID")));
				modordProCfgDto.setReturnReasonId(LongUtils.valueOf(rsSet.getObject("RETURN_REASON_ID")));
				modordProCfgDto.setProcessType(rsSet.getString("PROCESS_TYPE"));
				modordProCfgDto.setTacheId(LongUtils.valueOf(rsSet.getObject("TACHE_ID")));
		    
			}
		} finally {
			cleanUp(conn, null, ps, rsSet);
		}
		return modordProCfgDto;
	}
	/**
	 * Uses the same column mapping as selectModordProCfgDtoById but filters by service and return
	 * reason. It returns null when nothing matches and the last row read when the pair matches
	 * several rows.
	 */
	public ModordProCfgDto selectModordProCfgDto(long servieId,long reasionId) throws SQLException {
		ModordProCfgDto modordProCfgDto =null;
		String UPDATE_SQL = 
			"SELECT ID,SERVICE_ID,RETURN_REASON_ID,PROCESS_TYPE,TACHE_ID FROM UOS_MODORD_PROC_CFG WHERE SERVICE_ID=? and RETURN_REASON_ID=? ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rsSet = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(UPDATE_SQL);
			ps.setLong(1, servieId);
			ps.setLong(2, reasionId);
			rsSet = ps.executeQuery();
			while(rsSet.next())
			{
				modordProCfgDto = new ModordProCfgDto();
				modordProCfgDto.setId(LongUtils.valueOf(rsSet.getObject("ID")));	  
				modordProCfgDto.setServiceId(LongUtils.valueOf(rsSet.getObject("SERVICE_ID")));
				modordProCfgDto.setReturnReasonId(LongUtils.valueOf(rsSet.getObject("RETURN_REASON_ID")));
				modordProCfgDto.setProcessType(rsSet.getString("PROCESS_TYPE"));
				modordProCfgDto.setTacheId(LongUtils.valueOf(rsSet.getObject("TACHE_ID")));
		    
			}
		} finally {
			cleanUp(conn, null, ps, rsSet);
		}
		return modordProCfgDto;
	}
}
