/*
 * Runs single-parameter JDBC lookups against the tache, service and process-define tables. Each
 * method takes a connection from AbstractDAOImpl and hands it, with its statement and result set,
 * to cleanUp in a finally block. Every query loops over all returned rows and keeps the last
 * value. When several rows match, the result is whichever row the database returns last. When
 * nothing matches, the result is null, or an empty string for the process definition.
 */
package com.welvitor.iom.orderdesign.dao;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.orderdesign.helpers.NumberHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CommonDAOImpl extends AbstractDAOImpl implements CommonDAO 
{

    public CommonDAOImpl() 
    {
    	super();
    }

    public CommonDAOImpl(String dataSourceName, boolean transactional)
    {
    	super(dataSourceName, transactional);
    }

	public Long getTacheDefineIdById(Long tacheId) throws SQLException
	{
		Long defineId = null;
		// Only define rows whose RELEASE_STATE is '10A' count. A null tacheId throws
		// NullPointerException at the longValue call below.
		String sql = "select * from UOS_TACHE_DEFINE where TACHE_ID=? AND RELEASE_STATE = '10A'";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, tacheId.longValue());
			rs = ps.executeQuery();
			while(rs.next())
			{
				// Converting through toString accepts any numeric column type. A NULL ID in the
				// row would throw NullPointerException here.
				defineId = Long.valueOf(rs.getObject("ID").toString());
			}
		}
		finally
		{
			// The finally block runs even when the query throws, so the resources reach cleanUp on
			// every path.
			cleanUp(conn, null, ps, rs);
		}
		return defineId;
	}
	
	public String getTacheCodeById(Long tacheId) throws SQLException
	{
		String tacheCode = null;
		String sql = "select * from UOS_TACHE where ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			// Parsing the Long's string form gives the same value as longValue.
			ps.setLong(1, Long.parseLong(tacheId.toString()));
			rs = ps.executeQuery();
			while(rs.next())
			{
				tacheCode = rs.getString("TACHE_CODE");
			}
		}
		finally
		{
			cleanUp(conn, null, ps, rs);
		}
		return tacheCode;
	}
	
	
	public  Long getServiceIdByCode(String serviceCode) throws SQLException
	{
		Long serviceId = null;
		// Matches only services whose STATE is '10A'. A service code shared by several active rows
		// yields the ID of the last row read.
		String sql = " SELECT A.ID,A.CODE,A.NAME    " + 
					 "FROM PM_SERVICE A                            " + 
					 "WHERE A.STATE= '10A'                         " + 
					 "AND   A.CODE = ?                          ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, serviceCode);
			rs = ps.executeQuery();
			while(rs.next())
			{
				serviceId = NumberHelper.longValueOf(rs.getObject("ID"));
			}
		}
		finally
		{
			cleanUp(conn, null, ps, rs);
		}
		return serviceId;
	}
	
	public  String getProcessDefineByCode(String serviceCode) throws SQLException
	{
		// Starts as an empty string rather than null, so callers get "" when no chain of service,
		// rule and process definition matches.
		String processDefineId = "";
		// Joins the service to the apply rule by SERVICE_ID, and the rule to the process
		// definition by PACKAGEID. All three tables must have STATE '10A'.
		String sql = " SELECT C.PACKAGEDEFINEID,A.ID,A.CODE,A.NAME    " + 
					 "FROM PM_SERVICE A,                                " + 
					 "UOS_PACKAGE_APPLY_RULE B,                    " + 
					 "UOS_PROCESSDEFINE C                     " + 
					 "WHERE A.ID = B.SERVICE_ID                    " + 
					 "AND   B.PACKAGEID = C.PACKAGEID              " + 
					 "AND   A.STATE= '10A'                         " + 
					 "AND   C.STATE = '10A'                        " + 
					 "AND   B.STATE = '10A'                        " + 
					 "AND   A.CODE = ?                          ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, serviceCode);
			rs = ps.executeQuery();
			while(rs.next())
			{
				// If the service maps to several process definitions, only the last row's
				// PACKAGEDEFINEID survives the loop.
				processDefineId = rs.getString("PACKAGEDEFINEID");
			}
		}
		finally
		{
			cleanUp(conn, null, ps, rs);
		}
		return processDefineId;
	}

}
