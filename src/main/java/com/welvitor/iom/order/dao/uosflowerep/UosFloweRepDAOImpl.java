/*
 * Runs plain JDBC against UOS_FLOW_E_REP, UOS_REP and the order error tables. Each method takes
 * its own connection from AbstractDAOImpl and releases it with cleanUp in a finally block, so no
 * state is shared between calls. Insert methods draw the new id from SequenceGenerator and write
 * it back into the passed DTO. Select methods return arrays that are empty, never null, when no
 * rows match.
 */
package com.welvitor.iom.order.dao.uosflowerep;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.order.dto.UosFloweRepDto;
import com.welvitor.iom.order.dto.UosRepDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UosFloweRepDAOImpl extends AbstractDAOImpl implements UosFloweRepDAO
{

	public UosFloweRepDAOImpl()
	{
	}


	public   Long  insertUosFloweRep(UosFloweRepDto dto) throws SQLException, UOSException
	{
		// A row with the same PACKAGEID, AREA_ID and HINT_TYPE makes this return null without
		// inserting, so callers must handle a null id.
		if(isExist(dto))//已存在则不插入
			return null;
		String sql = "INSERT INTO UOS_FLOW_E_REP(ID,PACKAGEID,AREA_ID,AREA_NAME,HINT_TYPE,HINT_TYPE_NAME ) "
				+ " VALUES(?,?,?,?,?,?) ";
		Connection conn = null;
		PreparedStatement ps = null;
		int index = 1;
		long id = 0;
		try
		{
			// The id is taken before the connection opens and is stored on the DTO, so the
			// caller's object carries the new key after the call.
			id = SequenceGenerator.getSequenceValue("UOS_FLOW_E_REP", 9 );
			dto.setId(id);
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(index++, dto.getId());
			ps.setString(index++, dto.getPackageId());
			ps.setLong(index++, dto.getAreaId());
			ps.setString(index++, dto.getAreaName());
			ps.setString(index++, dto.getHintType());
			ps.setString(index++, dto.getHintTypeName());		
			ps.executeUpdate();
		}
		finally
		{
			this.cleanUp(conn, null, ps, null);
		}
		return new Long(id);
	}
	
	
	/**
	 * Counts rows matching the same three columns that insertUosFloweRep treats as a duplicate
	 * key.
	 */
	private  boolean isExist(UosFloweRepDto dto) throws SQLException{

		String sql = "SELECT count(*) "
				+ " FROM UOS_FLOW_E_REP where PACKAGEID=? and AREA_ID = ? " +
				 " and HINT_TYPE = ? ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, dto.getPackageId());
			ps.setLong(2, dto.getAreaId());
			ps.setString(3, dto.getHintType());
			rs = ps.executeQuery();
			// count(*) yields a single row, so this loop reads one value.
			while(rs.next())
			{
				count = rs.getInt(1);
			}

		}
		finally
		{
			cleanUp(conn, null, ps, rs);
		}
		// Any positive count, not just 1, counts as existing.
		return  count==0?false:true;
	}
	
	



	/**
	 * Resolves a process instance to its package through uos_processinstance and
	 * uos_processdefine, then returns every flow row of that package. pid must not be null because
	 * setLong unboxes it.
	 */
	public UosFloweRepDto[] selectUosFloweRepDtoByPid(Long pid) throws SQLException
	{
		List list = new ArrayList();
		String sql = "SELECT a.id,a.packageid,a.area_id,a.area_name,a.hint_type,a.hint_type_name " +
					 "  FROM UOS_FLOW_E_REP a ,uos_processdefine b,uos_processinstance c " +
					 "  WHERE a.packageid = b.packageid and b.packagedefineid = c.packagedefineid and c.processinstanceid= ? ";
		
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, pid);
			rs = ps.executeQuery();
			UosFloweRepDto dto = null;
			while(rs.next())
			{
				dto = new UosFloweRepDto();
				dto.setId(rs.getLong("ID"));
				dto.setPackageId(rs.getString("PACKAGEID"));
				dto.setAreaId(rs.getLong("AREA_ID"));
				
				dto.setPackageId(rs.getString("PACKAGEID"));
				dto.setAreaName(rs.getString("AREA_NAME"));
				dto.setHintType(rs.getString("HINT_TYPE"));
				dto.setHintTypeName(rs.getString("HINT_TYPE_NAME"));	
				list.add(dto);
			}
			
		}
		finally
		{
			this.cleanUp(conn, null, ps, rs);
		}
		return (UosFloweRepDto[]) list.toArray(new UosFloweRepDto[0]);
		
	}

	/**
	 * Same mapping as selectUosFloweRepDtoByPid, but filters directly on the package id.
	 */
	public UosFloweRepDto[] selectUosFloweRepDtoByPackageId(String packageid) throws SQLException
	{
		List list = new ArrayList();
		String sql = "SELECT ID,PACKAGEID,AREA_ID,PACKAGEID,AREA_NAME,HINT_TYPE,HINT_TYPE_NAME FROM UOS_FLOW_E_REP WHERE PACKAGEID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, packageid);
			rs = ps.executeQuery();
			UosFloweRepDto dto = null;
			while(rs.next())
			{
				dto = new UosFloweRepDto();
				dto.setId(rs.getLong("ID"));
				dto.setPackageId(rs.getString("PACKAGEID"));
				dto.setAreaId(rs.getLong("AREA_ID"));
				
				dto.setPackageId(rs.getString("PACKAGEID"));
				dto.setAreaName(rs.getString("AREA_NAME"));
				dto.setHintType(rs.getString("HINT_TYPE"));
				dto.setHintTypeName(rs.getString("HINT_TYPE_NAME"));	
				list.add(dto);
			}
			
		}
		finally
		{
			this.cleanUp(conn, null, ps, rs);
		}
		return (UosFloweRepDto[]) list.toArray(new UosFloweRepDto[0]);
		
	}	
	
	
	/**
	 * Returns every UOS_REP row sharing the given rep_id, or an empty array.
	 */
	public UosRepDto[] selectUosRepDtoByRepId(long repid) throws SQLException
	{
		List list = new ArrayList();
		String sql = "SELECT ID,REP_ID,REP_OBJECT_ID,REP_OBJECT_NAME,REP_VALUE,REP_TYPE FROM UOS_REP WHERE rep_id=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, repid);
			rs = ps.executeQuery();
			UosRepDto dto = null;
			while(rs.next())
			{
				dto = new UosRepDto();
				dto.setId(rs.getLong("ID"));
				dto.setRepId(rs.getLong("REP_ID"));
				dto.setRepObjectId(rs.getLong("REP_OBJECT_ID"));
				dto.setRepObjectName(rs.getString("REP_OBJECT_NAME"));
				
				dto.setRepValue(rs.getString("REP_VALUE"));
				dto.setRepType(rs.getString("REP_TYPE"));	
				list.add(dto);
			}
			
		}
		finally
		{
			this.cleanUp(conn, null, ps, rs);
		}
		return (UosRepDto[]) list.toArray(new UosRepDto[0]);
		
	}		
	


	/**
	 * Unlike insertUosFloweRep, this does no duplicate check and always inserts and returns a new
	 * id.
	 */
	public   Long  insertUosRepDtoByRepId(UosRepDto dto) throws SQLException, UOSException
	{
		String sql = "INSERT INTO UOS_REP(ID,REP_ID,REP_OBJECT_ID,REP_OBJECT_NAME,REP_VALUE,REP_TYPE ) "
				+ " VALUES(?,?,?,?,?,?) ";
		Connection conn = null;
		PreparedStatement ps = null;
		int index = 1;
		long id = 0;
		try
		{
			id = SequenceGenerator.getSequenceValue("UOS_REP", 9 );
			dto.setId(id);
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(index++, dto.getId());
			ps.setLong(index++, dto.getRepId());
			ps.setLong(index++, dto.getRepObjectId());
			ps.setString(index++, dto.getRepObjectName());
			ps.setString(index++, dto.getRepValue());
			ps.setString(index++, dto.getRepType());		
			ps.executeUpdate();
		}
		finally
		{
			this.cleanUp(conn, null, ps, null);
		}
		return new Long(id);
	}



	/**
	 * Removes at most one flow row by primary key, and does nothing if the id is absent.
	 */
	public    void deleteUosFloweRepDtoById(long id )  throws SQLException
	{
		String sql = " delete from UOS_FLOW_E_REP where id = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, id);
			ps.executeUpdate();
		}
		finally
		{
			this.cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * Removes a single UOS_REP row by its own id; deleteUosRepDtoByRepId removes the whole rep
	 * group.
	 */
	public    void deleteUosRepDtoById(long id )  throws SQLException
	{
		String sql = " delete from UOS_REP where id = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, id);
			ps.executeUpdate();
		}
		finally
		{
			this.cleanUp(conn, null, ps, null);
		}
	}	
	
	public    void deleteUosRepDtoByRepId(long repid )   throws SQLException
	{
		String sql = " delete from UOS_REP where rep_id = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, repid);
			ps.executeUpdate();
		}
		finally
		{
			this.cleanUp(conn, null, ps, null);
		}
	}	
	
	
	/**
	 * Builds a one-line message from the newest order error of the process instance, or returns
	 * null when that instance has no errors.
	 */
	public     String  selectUosError(long pid)   throws SQLException
	{
		String sql = "select a.ERROR_INFO,b.ORDER_CODE from om_order_error a ,om_order b " +
				 "where a.order_id = b.id " +
				 "and b.processinstanceid = ? order by a.create_date desc ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String message = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, pid);
			rs = ps.executeQuery();
			while(rs.next())
			{
			   String errorInfo = rs.getString("ERROR_INFO");
				
			   // Null or all-whitespace error text is replaced by a fixed unknown-error message.
			   if(errorInfo==null||errorInfo.trim().length()==0)
			   {
				   errorInfo = "未知异常";
			   }
			   else
			   {
				   // Only text over 100 characters is cut, and it is cut to 50: a 120-character
				   // error becomes 50 characters, while an 80-character one is kept whole.
				   if(errorInfo.length()>100)
					   errorInfo = errorInfo.substring(0,50);
			   }
			   message = "定单编码:"+rs.getString("ORDER_CODE")+" 异常信息:"+errorInfo;
			  // Stops after the first row, so older errors never appear in the message.
			  break;
			}
			
		}
		finally
		{
			this.cleanUp(conn, null, ps, rs);
		}
		return message;
		
	
	}	


}
