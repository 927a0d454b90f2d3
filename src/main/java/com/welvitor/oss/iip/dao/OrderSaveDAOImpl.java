/*
 * Implements the order-saving DAO over JDBC connections from AbstractDAOImpl. Each method that
 * touches the database opens its own connection, runs one statement or stored-procedure call, and
 * releases its resources through cleanUp in a finally block, so calls share no state. Lookups keep
 * the last matching row, or an empty value when nothing matches. SQL errors reach the caller as
 * SQLException, except in makeOrderCode, which wraps any failure in OrderSaveException.
 * makeOrderCode builds a serial number from queryAreaCode, the caller's terminal number and a
 * zero-padded sequence value, and trimServiceCode normalises the codes read by queryServiceCode.
 */
package com.welvitor.oss.iip.dao;

import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.bl.OrderDomain;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.oss.iip.OrderSaveError;
import com.welvitor.oss.iip.OrderSaveException;
import com.welvitor.iom.orderdesign.dto.AttrDto;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * 描述 公共查询服务DAO实现（Oracle）
 * 
 */
public class OrderSaveDAOImpl extends AbstractDAOImpl implements OrderSaveDAO {
	
	private static Logger logger = Logger.getLogger(OrderSaveDAOImpl.class);
	
	/**
	 * 执行sql语句，返回SELECT 的数据第一条记录
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public String qryKey(String sql)throws  SQLException{
		Connection conn = null;
		PreparedStatement ps = null;    
		ResultSet resultSet = null;
		// Stays the empty string when the query returns no rows, and callers receive that value.
		String result = "";
		
		try {
			
			logger.info(" --- qryKey: "+sql);
			
			conn = getConnection();
			
			// The SQL text runs exactly as passed in, with no parameters bound, so the caller must
			// supply a complete SELECT.
			ps = conn.prepareStatement(sql);
			
			resultSet = ps.executeQuery();
	
			// Each row overwrites result, so the first column of the last row is returned; a query
			// that yields several rows raises no error.
			while(resultSet.next()) {
				result = resultSet.getString(1);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			logger.debug(e);
			throw e;
			
		} finally {
			// Runs on success and on failure, so the connection is released even when the
			// exception is rethrown.
			cleanUp(conn, null, ps, resultSet);
		}
		
		return result;
	}
	
	/**
	 * 执行SQL语句，只做更新操作 
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public boolean execSQL(String sql)throws  SQLException{
		
		Connection conn = null;
		PreparedStatement ps = null;
		
		logger.info("-------execSQL: "+sql);
		
		try {
			
			conn = getConnection();
			
			ps = conn.prepareStatement(sql);
			// The row count is ignored: the method returns true whenever executeUpdate completes,
			// even if no row matched, and throws otherwise.
			ps.executeUpdate();
		
		} catch (SQLException e) {
			e.printStackTrace();
			logger.debug(e);
			throw e;
			
		} finally {
			cleanUp(conn, null, ps, null);
		}
		
		return true;
	}
	
	
	/**
     * 把订单附件存入数据库二进制字段
     * @param sql 存入数据的SQL
     * @param firstKey 第一个参数key
     * @param firstData 第一个二进制数据
     * @throws SQLException
     */
    public void writeBlob(String sql, String firstKey, byte[] firstData)throws SQLException{
        
        Connection conn = null;
		PreparedStatement ps = null;    
		ResultSet resultSet = null;
			
		try {
			conn = getConnection();
			//获得语句执行者
			ps = conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY , ResultSet.CONCUR_UPDATABLE );
	
			// The statement was prepared as a forward-only, updatable cursor, so sql must be a
			// SELECT of the binary column with one placeholder for the key; the data is then
			// written through the selected row rather than by an UPDATE.
			ps.setString(1, firstKey);
			
			//执行查询语句
			resultSet = ps.executeQuery();
			
			// Only the first matching row receives firstData, in its first column; if the key
			// matches no row, nothing is written and no error is raised.
			if(resultSet.next()) {
				DAOUtils.setBlob(resultSet, 1, firstData);
			}
			
		} catch (SQLException e) {
			throw e;
		} finally {    	
			cleanUp(conn, null, ps, resultSet);
		}          
    }
    
	public void insertBlob(String sql, byte[] data)throws SQLException{
		Connection conn = null;
		PreparedStatement ps = null;    
		ResultSet resultSet = null;
		   
			try {
				conn = getConnection();
				//获得语句执行者
				ps = conn.prepareStatement(sql);
		
		
		    	 // The whole array is streamed into the first placeholder with its exact length;
		    	 // data must not be null, because both the stream and data.length need it.
		    	 ps.setBinaryStream(1, new ByteArrayInputStream(data), data.length);
		//		执行查询语句
				 ps.executeUpdate();
		
			} catch (SQLException e) {
				throw e;
			} finally {    	
				cleanUp(conn, null, ps, resultSet);
			} 		
		
	}
    
	
	
	    
    /**
     * 根据订单ID拼装成订单流水号返回
     * @param orderId  订单ID
     * @param nextNo   终端序列号
     * @return string  拼成的流水号
     */
    public String makeOrderCode(Long orderId, String nextNo)throws OrderSaveException{
    	/**
    	 * @see OrderSaveDAO#makeOrderCode(Long, String)
    	 */
    	String result="";
    	// The serial is the order's area code, then nextNo, then the padded sequence value; an
    	// order with no matching area row gives an empty prefix.
    	try{
    		String area_Code = this.queryAreaCode(orderId);
    		//拼流水号
    		result = area_Code + nextNo;
    		String nextCode = new String(new Long(SequenceGenerator.getSequenceValue("OM_ORDER_CODE",255)).toString());
    		
    		if(!nextCode.equals("")){
    			// The zero count brings the sequence part up to OrderDomain.ORDER_CODE_LENGTH. For
    			// example, with a length of 8 and a sequence value of 4321 the gap is 4, so
    			// 00004321 is appended after area code and nextNo. If the sequence text is longer
    			// than that length, the gap is negative and no sequence part is appended.
    			int length = OrderDomain.ORDER_CODE_LENGTH.intValue() - nextCode.length();
    			if(length >= 0){
    				// Zeros are cut from a 28-character literal, so the gap must stay within 28.
    				String tempStr = "0000000000000000000000000000".substring(0,length);
                   result += tempStr+nextCode;
    			}
    		}
    	
    	
    	}catch(Exception ex){
    		// Any failure, including an SQLException from queryAreaCode, is wrapped with code
    		// ORDER_ERR008, so callers only see OrderSaveException.
    		logger.debug(ex);
    		OrderSaveError errorMessage = new OrderSaveError("ORDER_ERR008");
			throw new OrderSaveException(errorMessage,ex);
    	}
		return result;
    }
    
    /**
     * 查询PM_SERVICE中ID为GroupBusinessId的SERVICE CODE返回
     * @param GroupBusinessId  服务ID
     * @return
     * @throws SQLException
     */
    public String queryServiceCode(Long GroupBusinessId)throws SQLException{
    	/**
    	 * @see OrderSaveDAO#queryServiceCode(Long)
    	 */
    	
    	Connection conn = null;
		PreparedStatement ps = null;    
		ResultSet resultSet = null;
		StringBuffer querySQL=new StringBuffer("SELECT CODE FROM PM_SERVICE WHERE ID=? ");
		String resultCode="";
			
		try {
			conn = getConnection();
			//获得语句执行者
			ps = conn.prepareStatement(querySQL.toString());
			
			// GroupBusinessId is unboxed for setLong, so a null throws NullPointerException before
			// the query runs.
			ps.setLong(1, GroupBusinessId);
			
			//执行查询语句
			resultSet = ps.executeQuery();
			
			// The CODE of the last returned row is normalised by trimServiceCode; if no row comes
			// back, the empty string is returned as it is.
			while(resultSet.next()) {
				resultCode = this.trimServiceCode(resultSet.getString("CODE"));
			}
			
		} catch (SQLException e) {
			logger.debug(e);
			throw e;
		} finally {    	
			cleanUp(conn, null, ps, resultSet);
		}      
		
		return resultCode;
    	
    }
    
    /**
     * 服务编码的转换
     * 长度超过5位时取前5位，否则在前面补0至订单编码长度
     * 
     * @param serviceCode 原始值
     * @return
     */
    public String trimServiceCode(String serviceCode){
    	
    	// A null code is returned as null.
    	if(serviceCode!=null){
    		int serviceCodeLength = serviceCode.length();
    		String realServiceCode="";
    		int fiveLen=5;
    		// Codes longer than five characters are cut to their first five, so ABCDEFG becomes
    		// ABCDE. Codes of five or fewer are left-padded with zeros up to
    		// OrderDomain.ORDER_CODE_LENGTH, so with a length of 8 the code 123 becomes 00000123.
    		if(serviceCodeLength > fiveLen ){
    			//取前5位
    			for(int i=0;i<fiveLen;i++){
        			char curC = serviceCode.charAt(i);
        			realServiceCode += curC ;	
        		} 
    			serviceCode = realServiceCode;
    		}else{//补0
    			int length = OrderDomain.ORDER_CODE_LENGTH.intValue() - serviceCodeLength;
    			// If ORDER_CODE_LENGTH is shorter than the code, the code is returned without
    			// padding.
    			if(length >= 0){
    				String tempStr = "0000000000000000000000000000".substring(0,length);
    				serviceCode = tempStr+serviceCode;
    			}
    			
    		}
    	}
    	
    	return serviceCode;
    }
    
    /**将生成的ORDER_CODE写入OM_ORDER
     * @param orderId  订单ID
     * @param serviceId  服务id mainproodId
     * @param orderCode  之前拼的流水号
     */
    public void  writeOrderCode(Long orderId, Long serviceId,String orderCode)throws SQLException{
    	/**
    	 * @see OrderSaveDAO#writeOrderCode(Long, Long, String)
    	 */
    	Connection conn = null;
		PreparedStatement ps = null;    
		StringBuffer buffSQL=new StringBuffer("UPDATE OM_ORDER SET ORDER_CODE=?,SERVICE_ID=? WHERE ID=?");
			
		try {
			conn = getConnection() ;
			//获得语句执行者
			ps = conn.prepareStatement(buffSQL.toString());
			// Values are bound in placeholder order: code, service ID, then the order ID for the
			// WHERE clause; a null ID throws NullPointerException when unboxed.
			int index = 1;
			ps.setString(index++, orderCode);
			ps.setLong(index++, serviceId);
			ps.setLong(index++, orderId);
			//执行数据更新
			ps.executeUpdate();
			
		} catch (SQLException e) {
			logger.debug(e);
			throw e;
		} finally {    
			
			cleanUp(conn, null, ps, null);
		}
    	
    }
    
    public void  writeOrderCodeFor(Long orderId, Long serviceId,String orderCode,Long processInstance_id)throws SQLException{
    	/**
    	 * @see OrderSaveDAO#writeOrderCodeFor(Long, Long, String, Long)
    	 */
    	Connection conn = null;
    	PreparedStatement ps = null;    
    	StringBuffer buffSQL=new StringBuffer("UPDATE OM_ORDER SET ORDER_CODE=?,SERVICE_ID=?,PROCESSINSTANCEID=? WHERE ID=?");
    	
    	try {
    		conn = getConnection() ;
    		//获得语句执行者
    		ps = conn.prepareStatement(buffSQL.toString());
    		// Same as writeOrderCode plus the process instance ID, which must be bound third,
    		// before the order ID that fills the WHERE placeholder.
    		int index = 1;
    		ps.setString(index++, orderCode);
    		ps.setLong(index++, serviceId);
    		ps.setLong(index++, processInstance_id);
    		ps.setLong(index++, orderId);
    		
    		
    		//执行数据更新
    		ps.executeUpdate();
    		
    	} catch (SQLException e) {
    		logger.debug(e);
    		throw e;
    	} finally {    
    		
    		cleanUp(conn, null, ps, null);
    	}
    	
    }
    
    
    public AttrDto[] setAttrType(ArrayList attr, String attrCode, String attrType)throws SQLException{
    	
    	return null;

    }
    
    /**
     * 追加群订单关系
     */
	public void writeGroupServiceOrder(Long orderId, Long mainServiceOrderId, Long pProdInstId)throws SQLException{
		Connection conn = null;
		PreparedStatement ps = null;    
		StringBuffer prefix=new StringBuffer("UPDATE OM_GROUP_SERVICE_ORDER SET ");
		
		// Records whether any column was added; if both IDs are null there is nothing to set, and
		// the method returns without touching the database.
		int pathConject = 0;
		if (mainServiceOrderId != null) {
			prefix.append("MAIN_SERVICE_ORDER_ID=?,");
			pathConject = 1;
		}
		
		if (pProdInstId != null) {
			prefix.append("PRIMARY_PROD_INST_ID=?, ");
			pathConject = 1;
		}
		
		if (pathConject == 0) {
			return;
		}
		//去掉最后一个逗号
		String sql = prefix.substring(0,prefix.lastIndexOf(","));

		// The last comma, and the space after the second column, are stripped before WHERE is
		// added. With both IDs this gives SET MAIN_SERVICE_ORDER_ID=?,PRIMARY_PROD_INST_ID=? WHERE
		// ID=?, and with only the first it gives SET MAIN_SERVICE_ORDER_ID=? WHERE ID=?.
		StringBuffer buffSQL = new StringBuffer(sql);
		buffSQL.append(" WHERE ID=?");
			
		try {
			conn = getConnection() ;
			//获得语句执行者
			ps = conn.prepareStatement(buffSQL.toString());
			
			int index = 1;
			
			// Values are bound in the same order as the columns were appended above, so the two
			// blocks must change together; orderId always fills the last placeholder.
			if (mainServiceOrderId != null) {
				ps.setLong(index++, mainServiceOrderId);
			}
			
			if (pProdInstId != null) {
				ps.setLong(index++, pProdInstId);
			}
			
			ps.setLong(index++, orderId);
			
			//执行数据更新
			ps.executeUpdate();
			
		} catch (SQLException e) {
			logger.debug(e);
			throw e;
		} finally {    
			
			cleanUp(conn, null, ps, null);
		}		
	}
	
	public String queryAreaCode(Long id)throws SQLException{
		Connection conn = null;
		PreparedStatement ps = null;    
		ResultSet resultSet = null;
		String result = "";
		// Joins the order to its area and keeps the CODE of the last matching row, or the empty
		// string when the order has no area match.
		StringBuffer querySQL=new StringBuffer("SELECT UA.CODE CODE FROM OM_ORDER OO,UOS_AREA UA WHERE OO.AREA_ID=UA.AREA_ID AND OO.ID=?");
		
		try {
			
			conn = getConnection();
			
			ps = conn.prepareStatement(querySQL.toString());
			ps.setLong(1, id);
			resultSet = ps.executeQuery();
	
			while(resultSet.next()) {
				result = resultSet.getString("CODE");
			}
			
		} catch (SQLException e) {
			logger.debug(e);
			throw e;
		} finally {
			cleanUp(conn, null, ps, resultSet);
		}
		
		return result;
	}
	
	/**
	 * 根据CRM_SO_ID查询订单编码及流程实例ID
	 */
	public OrderDto queryOrderCode(String crmSoId)throws SQLException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		// Returned even when no row matches, so callers get an OrderDto with no code set rather
		// than null; with several matches, the last row's values are kept.
		OrderDto orderDto = new OrderDto();
		
		StringBuffer querySQL=new StringBuffer( "SELECT OO.ORDER_CODE CODE,OO.PROCESSINSTANCEID " )
			 .append( "FROM OM_ORDER OO JOIN OM_SERVICE_ORDER OSO ON OSO.ID=OO.ID " )
			 .append( "WHERE OSO.CRM_SO_ID=?" );
		
		
		try {
			conn = getConnection();
			
			ps = conn.prepareStatement(querySQL.toString());
			ps.setString(1, crmSoId);
			resultSet = ps.executeQuery();
	
			while(resultSet.next()) {
				orderDto.setOrderCode(resultSet.getString("CODE"));
				orderDto.setProcessinstanceid(LongUtils.valueOf(resultSet.getObject("PROCESSINSTANCEID")));
			}
			
		} catch (SQLException e) {
			logger.debug(e);
			throw e;
		} finally {
			cleanUp(conn, null, ps, resultSet);
		}
		
		return orderDto;

	}
    
    /**
     * 获得变更原因
     * 
     * @param orderId  订单ID
     * @param changeType  原因分组ID
     * @return
     * @throws SQLException
     */
    public String[] getChangerOrderReason(long orderId, long changeType) throws SQLException{
    	Object connection = null;
    	String[] resultstr = null;
    	Connection cnn = null;
    	CallableStatement proc = null;
    	String resultTemp;
    	
    	try {
    		cnn = getConnection();
    		// The third parameter is a VARCHAR output that holds the reasons as one
    		// comma-separated string.
    		proc = cnn.prepareCall("{ call getChangeOrderReason(?,?,?) }");
    		proc.setLong(1, orderId);
    		proc.setLong(2, changeType);
    		proc.registerOutParameter(3, Types.VARCHAR);
    		proc.execute();

    		resultTemp = proc.getString(3);
    
    	} finally {
    		// There is no catch, so an SQLException goes straight to the caller, while the
    		// statement and connection are still released.
    		this.cleanUp(cnn, proc, null, null);	
    	}
    	
    	// Null or blank output gives null rather than an empty array; otherwise the text is split
    	// on commas, so A,B,C gives three elements, with any spaces around them kept.
    	if(resultTemp != null && resultTemp.trim().length() > 0){ 
    		resultstr = resultTemp.split(",");
    	}
    	
	    return resultstr;

    }
    
    public void qryCustInfo(String id_value, Map map) throws SQLException{
    	Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT CUST_CODE,CUST_NAME,CUST_GRADE_ID,CUST_TYPE,CERT_TYPE_ID,CERT_NBR FROM PM_CUST WHERE ID=?";//带参数的sql
		
		try {
			
			conn = getConnection();

			ps = conn.prepareStatement(sql);
			ps.setString(1, id_value);
			rs = ps.executeQuery();
			
			// Fills the caller's map in place under the six column names; if no customer matches,
			// the map is left untouched, and with several matches the last row's values remain.
			while (rs.next()) {
				map.put("CUST_CODE",rs.getString("CUST_CODE"));
				map.put("CUST_NAME",rs.getString("CUST_NAME"));
				map.put("CUST_GRADE_ID",rs.getString("CUST_GRADE_ID"));
				map.put("CUST_TYPE",rs.getString("CUST_TYPE"));
				map.put("CERT_TYPE_ID",rs.getString("CERT_TYPE_ID"));
				map.put("CERT_NBR",rs.getString("CERT_NBR"));
			}

		} catch (SQLException e) {
			logger.debug(e);
			throw e;
			
		} finally {
			cleanUp(conn, null, ps, rs);
		}
    } 
}
