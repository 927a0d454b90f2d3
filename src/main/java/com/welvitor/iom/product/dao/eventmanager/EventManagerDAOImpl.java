/*
 * Writes events and event catalog entries with prepared statements, and answers whether the
 * service tables still refer to an event. Each method takes its own connection from getConnection,
 * binds parameters in column order, runs one statement and hands the connection and statement to
 * cleanUp in a finally block, so calls share no state. The database-specific subclasses add
 * nothing, so every database type runs this same SQL.
 */
package com.welvitor.iom.product.dao.eventmanager;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.EventCatalogDto;
import com.welvitor.iom.product.dto.EventDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class EventManagerDAOImpl extends AbstractDAOImpl implements EventManagerDAO
{
	/**
	 * Inserts one PM_EVENT row from every DTO field. Each of the 13 placeholders is filled by one
	 * if/else below that advances index in both branches, so the branches must stay in the same
	 * order as the column list.
	 */
	public void insertEvent(EventDto eventDto)throws SQLException
    {
        String sql = "INSERT INTO PM_EVENT (ID,NAME,CODE,CRM_ID,CATALOG_ID,TYPE_ID,EFF_DATE,EXP_DATE,STATE,STATE_DATE,CREATED_DATE,COMMENTS,SORT_ID) " +
        	"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";

        Connection conn = null;
        PreparedStatement ps = null;
        int index = 1;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            
            // A null field is bound as a typed SQL NULL: NUMERIC for ids, VARCHAR for strings and
            // DATE for dates. An absent value therefore becomes an empty column instead of an
            // exception.
            if (eventDto.getId()!=null)
            	ps.setLong(index++,eventDto.getId().longValue());
            else
            	ps.setNull(index++,Types.NUMERIC);
            
            if (eventDto.getName()!=null)
            	ps.setString(index++,eventDto.getName());
            else
            	ps.setNull(index++,Types.VARCHAR);
            	
            if (eventDto.getCode()!=null)	
            	ps.setString(index++,eventDto.getCode());
            else
            	ps.setNull(index++,Types.VARCHAR);
            	
            if (eventDto.getCrmId()!=null)	
            	ps.setString(index++,eventDto.getCrmId());
            else
            	ps.setNull(index++,Types.VARCHAR);
            	
            if (eventDto.getCatalogId()!=null)  
            	ps.setLong(index++,eventDto.getCatalogId().longValue());
            else
            	ps.setNull(index++,Types.NUMERIC);
            	
            // TYPE_ID, and SORT_ID further down, are bound as strings, unlike the numeric ID and
            // CATALOG_ID.
            if (eventDto.getTypeId()!=null)	
            	ps.setString(index++,eventDto.getTypeId());
            else
            	ps.setNull(index++,Types.VARCHAR); 
            	
            // Dates are converted with DateUtilities.dateToTimeStamp and bound as timestamps.
            if (eventDto.getEffDate()!=null)	
            	ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(eventDto.getEffDate()));
            else
            	ps.setNull(index++,Types.DATE);
            	
            if (eventDto.getExpDate()!=null)	
            	ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(eventDto.getExpDate()));
            else
            	ps.setNull(index++,Types.DATE);
            	
            if (eventDto.getState()!=null)	
            	ps.setString(index++,eventDto.getState());
            else
            	ps.setNull(index++,Types.VARCHAR); 
            	
            if (eventDto.getStateDate()!=null)  
            	ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(eventDto.getStateDate()));
            else
            	ps.setNull(index++,Types.DATE);
            	
            if (eventDto.getCreatedDate()!=null)	
            	ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(eventDto.getCreatedDate()));
            else
            	ps.setNull(index++,Types.DATE);
            	
            if (eventDto.getComments()!=null)	
            	ps.setString(index++,eventDto.getComments());
            else
            	ps.setNull(index++,Types.VARCHAR); 
            	
            if (eventDto.getSortId()!=null) 	
            	ps.setString(index++,eventDto.getSortId());
            else
            	ps.setNull(index++,Types.VARCHAR);
            	
            // The row count is not returned; a failing insert reaches the caller only as
            // SQLException.
            ps.executeUpdate();
           
        }
        finally
        {
            // No result set is opened, so none is passed. The finally block still runs when a bind
            // or the update throws.
            cleanUp(conn, null, ps, null);
        }
    }
	
	/**
	 * Records the event id as a single-column row in PM_EVT_WITH_PROD. The code does not check
	 * first that the event exists.
	 */
	public void insertWithProd(long eventId)
	throws SQLException, RequiredException, TooLongException 
	{
		String sql = "INSERT INTO PM_EVT_WITH_PROD(ID) VALUES(?)";

		Connection conn = null;
		PreparedStatement ps = null;

		try {

			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, eventId);

			ps.executeUpdate();
			
		} finally {
			cleanUp(conn, null, ps, null);
		}
		
	}
	
	/**
	 * Same as insertWithProd but for PM_EVT_WHITHOUT_PROD. The two tables are written
	 * independently, so nothing here keeps an id from going into both.
	 */
	public void insertWithoutProd(long eventId)
	throws SQLException, RequiredException, TooLongException 
	{
		String sql = "INSERT INTO PM_EVT_WHITHOUT_PROD(ID) VALUES(?)";

		Connection conn = null;
		PreparedStatement ps = null;

		try {

			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, eventId);

			ps.executeUpdate();
			
		} finally {
			cleanUp(conn, null, ps, null);
		}

	}
    
    /**
     * Overwrites eight columns of the PM_EVENT row whose ID matches; CATALOG_ID, STATE, STATE_DATE
     * and CREATED_DATE keep their values. Null DTO fields are written as NULL, so a partly filled
     * DTO clears those columns.
     */
    public void modifyEvent(EventDto eventDto)
				throws SQLException 
	{
		
		String sql = "UPDATE PM_EVENT SET NAME = ?,CODE = ?,CRM_ID = ?,TYPE_ID = ?,SORT_ID=?,EFF_DATE = ?,EXP_DATE = ?,COMMENTS = ? WHERE ID = ?";

		Connection conn = null;
		PreparedStatement ps = null;
		
		int index = 1;

		try 
		{
			conn = getConnection();
			ps = conn.prepareStatement(sql);

			if (eventDto.getName() != null)
				ps.setString(index++, eventDto.getName());
			else
				ps.setNull(index++, Types.VARCHAR);
			if (eventDto.getCode() != null)
				ps.setString(index++, eventDto.getCode());
			else
				ps.setNull(index++, Types.VARCHAR);
			if (eventDto.getCrmId() != null)
				ps.setString(index++, eventDto.getCrmId());
			else
				ps.setNull(index++, Types.VARCHAR);
			if (eventDto.getTypeId() != null)
				ps.setString(index++, eventDto.getTypeId());
			else
				ps.setNull(index++, Types.VARCHAR);
			// SORT_ID is the fifth placeholder here rather than the last as in insertEvent, so
			// index order follows this UPDATE's SET list.
			if (eventDto.getSortId() != null)
				ps.setString(index++, eventDto.getSortId());
			else
				ps.setNull(index++, Types.VARCHAR);
			if (eventDto.getEffDate()!=null)	
            	ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(eventDto.getEffDate()));
            else
            	ps.setNull(index++,Types.DATE);
            	
            if (eventDto.getExpDate()!=null)	
            	ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(eventDto.getExpDate()));
            else
            	ps.setNull(index++,Types.DATE);
			if (eventDto.getComments() != null)
				ps.setString(index++, eventDto.getComments());
			else
				ps.setNull(index++, Types.VARCHAR);

			// The id fills the ninth placeholder, the one in the WHERE clause. A null id throws
			// NullPointerException on unboxing before the update is executed. If no row matches,
			// nothing changes and no error is raised.
			ps.setLong(index++, eventDto.getId().longValue());
			ps.executeUpdate();
		} 
		finally 
		{
			cleanUp(conn, null, ps, null);
		}
		
	}
	
	/**
	 * Inserts a catalog row. STATE is the literal '10A' in the SQL, so only eight placeholders are
	 * bound.
	 */
	public void insertEventCatalog(EventCatalogDto eventCatalogDto)
			throws SQLException 
	{
		String sql = "INSERT INTO PM_EVENT_CATALOG (ID,NAME,PARENT_ID,CODE,STATE,STATE_DATE,CREATED_DATE,PATH_CODE,TYPE_ID) "+
					 "VALUES (?,?,?,?,'10A',?,?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;

		int index = 1;

		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);

			if (eventCatalogDto.getId() != null)
				ps.setLong(index++, eventCatalogDto.getId().longValue());
			else
				ps.setNull(index++, Types.NUMERIC);

			// Name, code, path code and type id are bound without null checks, unlike the id and
			// the parent id.
			ps.setString(index++, eventCatalogDto.getName());

			if (eventCatalogDto.getParentId() != null)
				ps.setLong(index++, eventCatalogDto.getParentId().longValue());
			else
				ps.setNull(index++, Types.NUMERIC);

			ps.setString(index++, eventCatalogDto.getCode());
			// A single Date fills both STATE_DATE and CREATED_DATE, so the two columns hold the
			// same instant.
			Date nowTime = new Date();
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowTime));
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowTime));
			ps.setString(index++, eventCatalogDto.getPathCode());
			ps.setString(index++, eventCatalogDto.getTypeId());
			
			ps.executeUpdate();
		} 
		finally {
			cleanUp(conn, null, ps, null);
		}
		
	}
	
	/**
	 * Reports whether any PM_SERVICE_WHITOUT_PRODUCT row has EVT_ID equal to id. COUNT(*) yields
	 * one row, so a count of 3 gives true and 0 gives false. id must not be null, because it is
	 * unboxed for the bind.
	 */
	public boolean isRefForServWithOutProd(Long id)
		throws SQLException 
	{

		boolean flag = false;
		String sql = "SELECT COUNT(*) FROM PM_SERVICE_WHITOUT_PRODUCT WHERE EVT_ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		int index = 1;

		try 
		{
			conn = getConnection();
			ps = conn.prepareStatement(sql);

			ps.setLong(index++, id.longValue());
			rs = ps.executeQuery();
			// The loop reads the single count row; flag only ever turns from false to true.
			while (rs.next())
			{
				int count = rs.getInt(1);
				if (count != 0)
					flag = true;
			}

		} 
		finally 
		{
			cleanUp(conn, null, ps, null);
		}

		return flag;
	}
	
	/**
	 * Mirror of isRefForServWithOutProd against PM_SERVICE_WITH_PRODUCT, with the same rule for a
	 * null id and the same count-to-boolean mapping.
	 */
	public boolean isRefForServWithProd(Long id) throws SQLException
	{

		boolean flag = false;
		String sql = "SELECT COUNT(*) FROM PM_SERVICE_WITH_PRODUCT WHERE EVT_ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		int index = 1;

		try 
		{
			conn = getConnection();
			ps = conn.prepareStatement(sql);

			ps.setLong(index++, id.longValue());
			rs = ps.executeQuery();
			while (rs.next()) 
			{
				int count = rs.getInt(1);
				if (count != 0)
					flag = true;
			}

		} 
		finally 
		{
			cleanUp(conn, null, ps, null);
		}

		return flag;
	}
}
