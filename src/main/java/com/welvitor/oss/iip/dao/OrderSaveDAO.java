package com.welvitor.oss.iip.dao;

import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.oss.iip.OrderSaveException;
import com.welvitor.iom.orderdesign.dto.AttrDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 公共查询DAO层接口
 * 
 */
public abstract interface OrderSaveDAO {
	
	/**
	 * 执行sql语句，返回SELECT 的LOCATE_ID
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public String qryKey(String sql)throws SQLException;
	
	/**
	 * 执行SQL语句，只做更新操作 
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public boolean execSQL(String sql)throws SQLException;
	
	/**
     * 把订单附件存入数据库二进制字段
     * @param sql 存入数据的SQL
     * @param firstKey 第一个参数key
     * @param firstData 第一个二进制数据
     * @throws SQLException
     */
    public void writeBlob(String sql, String firstKey, byte[] firstData)throws SQLException;
    
    
    /**
     * 查询PM_SERVICE中ID为GroupBusinessId的SERVICE CODE
     * @param GroupBusinessId
     * @return
     * @throws SQLException
     */
    public String queryServiceCode(Long GroupBusinessId)throws SQLException;
    
    /**
     * (给收单结束的订单拼ORDER_CODE使用)根据订单ID拼装成订单流水号返回
     * @param orderId  订单ID
     * @param nextNo   终端序列号
     * @return string  拼成的流水号
     */
    public String makeOrderCode(Long orderId, String nextNo) throws OrderSaveException;
    
    /**
     * The data is bound as a binary stream to the first parameter of the given statement.
     */
    public void insertBlob(String sql, byte[] data)throws SQLException;
    
    /**将生成的ORDER_CODE写入OM_ORDER
     * @param orderId  订单ID
     * @param serviceid  服务id mainproodId
     * @param orderCode  之前拼的流水号
     */
    public void writeOrderCode(Long orderId, Long serviceid,String orderCode)throws SQLException;

    /**
     * This is the same as writeOrderCode, but it also stores the process instance ID.
     */
    public void writeOrderCodeFor(Long orderId, Long serviceid,String orderCode,Long processinstanceid)throws SQLException;
    
    
    public AttrDto[] setAttrType(ArrayList attr, String prodInformation, String attrCode)throws SQLException;
    
    /**
     * @param orderId
     * @param mainServiceOrderId
     */
    public void writeGroupServiceOrder(Long orderId, Long mainServiceOrderId, Long pProdInstId)throws SQLException;
    
    /**
     * This returns the area code of the area that the given order belongs to.
     */
    public String queryAreaCode(Long id)throws SQLException;
    
    /**
     * This looks up the order code and process instance ID by CRM service order ID.
     */
    public OrderDto queryOrderCode(String crmSoId)throws SQLException;

    /**
     *  获取变更的原因
     * @param orderId  订单ID
     * @param changeType  原因分组ID
     * @return
     * @throws SQLException
     */
    public String[] getChangerOrderReason(long orderId, long changeType) throws SQLException;
    
    /**
     * This fills the caller's map with customer columns. The map is left untouched if no customer
     * matches.
     */
    public void qryCustInfo(String id_value, Map custInfo) throws SQLException;
}
