/*
 * Writes, rewrites and removes OM_ORDER_WARN rows through JDBC prepared statements. Each method
 * takes a connection from the inherited getConnection and returns it through cleanUp in its
 * finally block. Insert draws the primary key from a sequence and stamps CREATE_DATE with the
 * current time. Update stamps CREATE_DATE again, so the DTO's own date is never written.
 */
package com.welvitor.iom.order.dao.orderwarn;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.order.dto.OrderWarnDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class OrderWarnDAOImpl extends AbstractDAOImpl implements OrderWarnDAO{
	
	/**
	 * The database-specific subclasses reach this constructor when the factory instantiates them
	 * reflectively.
	 */
	public OrderWarnDAOImpl(){
	}
	//插入一条记录
	public int insertOrderWarn(OrderWarnDto orderwarn) throws SQLException {
		String sql = new StringBuffer("INSERT INTO OM_ORDER_WARN")
		.append("(ID,ORDER_ID,HINT_TYPE,CREATE_DATE,HINT_CONTENT,HINT_TELPHONE,WARN_TYPE) ")//7
		.append("VALUES")
		.append("(?,?,?,?,?,?,?) ")
		.toString();
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		int nCol = 1;
		try{
			// A UOSException raised anywhere in this try block is rethrown as an SQLException
			// carrying only its message.
			Long nextId = new Long(SequenceGenerator.getSequenceValue("OM_ORDER_WARN", 9));
			conn = this.getConnection();
			// The generated key is written back into the DTO, so the caller can read the new row's
			// ID after the insert.
			orderwarn.setId(nextId);
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(nCol++, orderwarn.getId());		
			pstmt.setLong(nCol++, orderwarn.getOrderId());
			pstmt.setString(nCol++, orderwarn.getHintType());
			Date date = new Date();
			pstmt.setTimestamp(nCol++, DateUtilities.dateToTimeStamp(date) );
			pstmt.setString(nCol++, orderwarn.getHintContent());
			pstmt.setString(nCol++, orderwarn.getHintTelphone());
			pstmt.setString(nCol++, orderwarn.getWarnType());			
			// Returns the JDBC update count, which is 1 for this single-row insert.
			return pstmt.executeUpdate();
		}catch(UOSException e){
			throw new SQLException(e.getMessage());
		}finally{
			cleanUp(conn, null, pstmt, null);
		}	
	}

	//更新一条记录
	public void updateOrderWarn(OrderWarnDto orderwarn) throws SQLException {
		String sql = new StringBuffer("UPDATE OM_ORDER_WARN ")
		.append("SET ORDER_ID =?, HINT_TYPE =?, CREATE_DATE =?, HINT_CONTENT =?, HINT_TELPHONE =?, WARN_TYPE =? ")//6
		.append("WHERE ID =?")//1
		.toString();
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		int nCol = 1;
		try{
			conn = this.getConnection();		
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(nCol++, orderwarn.getOrderId());
			pstmt.setString(nCol++, orderwarn.getHintType());
			Date date = new Date();
			pstmt.setTimestamp(nCol++, DateUtilities.dateToTimeStamp(date) );
			pstmt.setString(nCol++, orderwarn.getHintContent());
			pstmt.setString(nCol++, orderwarn.getHintTelphone());
			pstmt.setString(nCol++, orderwarn.getWarnType());			
			// ID is bound seventh because the WHERE placeholder comes after the six SET
			// placeholders.
			pstmt.setLong(nCol++, orderwarn.getId());		
			pstmt.executeUpdate();
		}finally{
			cleanUp(conn, null, pstmt, null);
		}	
	}

	//删除一条记录
	public void deleteOrderWarn(Long id) throws SQLException {
		String sql = "DELETE FROM OM_ORDER_WARN WHERE ID = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int nCol = 1;
		try{
			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql);
			// A null id fails with NullPointerException when it is unboxed here, before the
			// statement runs.
			pstmt.setLong(nCol++, id);
			pstmt.executeUpdate();
		}finally{
			cleanUp(conn,null,pstmt,null);
		}
	}
}
