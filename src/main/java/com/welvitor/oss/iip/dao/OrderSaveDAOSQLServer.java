/*
 * Subclass of OrderSaveDAOImpl that inherits every method except writeBlob, which it replaces with
 * a direct parameterised update.
 */
package com.welvitor.oss.iip.dao;

import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * SQL SERVER版的DAO(重写BLOB处理方法)
 * 
 */
public class OrderSaveDAOSQLServer extends OrderSaveDAOImpl implements OrderSaveDAO {
	private static Logger logger = Logger.getLogger(OrderSaveDAOSQLServer.class.getName());
	
    /**
     * 把订单附件存入数据库二进制字段
     */
    public void writeBlob(String sql, String firstKey, byte[] firstData)throws SQLException{
    	Connection conn = null;
		PreparedStatement ps = null;    
		
		try {
			conn = getConnection() ;
			ps = conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY ,
					ResultSet.CONCUR_UPDATABLE);
			// Here sql must be an UPDATE whose first placeholder takes the image data and whose
			// second takes the key. firstKey is parsed as a Long, so non-numeric text throws
			// NumberFormatException, and no row is selected first.
			DAOUtils.setImage(ps, 1, firstData);
			ps.setLong(2, new Long(firstKey));
			//执行更新
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.debug(e);
			e.printStackTrace();
			throw e;
		} finally {    	
			cleanUp(conn, null, ps, null);
		}      
    }
    
}
