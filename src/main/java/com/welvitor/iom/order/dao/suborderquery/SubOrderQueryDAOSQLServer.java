/*
 * Adds a SQL Server query that loads one PM_RES_ASSIGN row by id into a ResAssignDto, using the
 * getConnection and cleanUp helpers inherited from SubOrderQueryDAOImpl. The constructors only
 * forward the data source name and the transactional flag to the parent.
 */
package com.welvitor.iom.order.dao.suborderquery;

import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.product.dto.ResAssignDto;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 子订单DAO SQL Server实现
 *
 */
public class SubOrderQueryDAOSQLServer extends SubOrderQueryDAOImpl implements SubOrderQueryDAO {
    private static Logger logger = Logger.getLogger(SubOrderQueryDAOSQLServer.class);
    public SubOrderQueryDAOSQLServer() {
        super();
    }

    /** 
     * 带参数的构造方法
     * @param dataSourceName
     */
    public SubOrderQueryDAOSQLServer(String dataSourceName){
        // The single-argument form defaults transactional to false.
        super(dataSourceName,false);
    }

    /**
     * 带参数的构造方法
     * @param dataSourceName
     * @param autoCommit
     */
    public SubOrderQueryDAOSQLServer(String dataSourceName,boolean transactional){
        super(dataSourceName,transactional);
    }
    
    public ResAssignDto queryResAssignDto(Long id) throws SQLException
	{
		// The DTO is created before the query, so an id with no matching row returns an empty DTO
		// rather than null. If several rows matched, the last row read would overwrite the earlier
		// values.
		ResAssignDto dto = new ResAssignDto();
		String sqlStr = 
				"SELECT ID, "
				+ "OUT_SYSTEM, "
				+ "RES_CONTENT, "
				+ "CREATED_DATE, "
				+ "WORK_ORDER_ID "
				+ "FROM PM_RES_ASSIGN "
				+ "WHERE ID =?";
		
		 
		Connection conn = null;
		PreparedStatement prepStmt = null; 
		ResultSet rs = null;
		try
		{
			conn= getConnection();
			prepStmt= conn.prepareStatement(sqlStr);							
			// setLong takes a primitive, so a null id fails with NullPointerException when it is
			// unboxed.
			prepStmt.setLong(1, id);
			rs = prepStmt.executeQuery();
			 while(rs.next()){
				 
				 dto.setId(LongUtils.valueOf(rs.getObject("ID"))); 
				 dto.setOutSystem(rs.getString("OUT_SYSTEM"));
				 // RES_CONTENT is the third column, read as an image field
				 dto.setResContent(new String(DAOUtils.getImage(rs,3)));
				 dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				 dto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));

			  }			
		}
		catch (IOException ioe)
		{
			// Only the IOException from reading the image column is wrapped here; SQLException
			// passes straight to the caller.
			throw new DAOSysException(ioe.getMessage());
		}
		finally
		{
			// Placed in finally, so the connection, statement and result set are passed to cleanUp
			// on every path, whether the query succeeds or throws.
			cleanUp(conn,null,prepStmt,rs);
			
        }
		return dto;	
       }
}
