/*
 * Declares the data-access contract for OM_RES_AFFIRM_STY records, which tie an order to its
 * services, resource services and a confirmation style. Callers get an implementation from
 * ResAffirmStyDAOFactory. Writes come as single rows or as batches, reads are keyed by order id,
 * and deleteResAffirmStyle clears all rows of one order.
 */
package com.welvitor.iom.orderaccept.dao.resaffirmsty;

import com.zterc.uos.UOSException;
import com.welvitor.iom.orderaccept.dto.ResAffirmStyDto;

import java.sql.SQLException;

public interface ResAffirmStyDAO {

    /**
     * 插入产品业务资源确认方式
     * 
     * @param dto
     *            产品业务资源确认方式模板对象， 不能为Null.
     * @return void
     * @exception SQLException
     * @exception UOSException
     */
	public void insertResAffirmSty(ResAffirmStyDto dto)throws SQLException,UOSException;
	
	

	public void insertResAffirmStyArr(Long[] orderIds,Long[] serviceIds, Long[] resSvcIds,String affirmStyle)throws UOSException;
	
	public void insertResAffirmStyBatch(Long orderId, Long[] serviceIds, Long[] resSvcIds, String affirmStyle)
			throws UOSException;

	public ResAffirmStyDto[] queryResAffirmStyArr(Long orderId) throws SQLException,UOSException;
	
	public String[] queryResSvcId(Long orderId) throws SQLException;
	
	public String[] queryServiceId(Long orderId) throws SQLException;
	public void insertResSvcIdBatch(Long orderId, Long[] resSvcIds) throws UOSException;

	public void insertServiceIdBatch(Long orderId, Long[] serviceIds) throws UOSException;
    
    /**
     *  通过订单ID查询属于CMB类型的产品资源
     * */
	public String[] queryEleFromCMBResSvcId(Long orderId) throws SQLException;
	
	public ResAffirmStyDto[] queryResSvcInfo(Long orderId) throws SQLException ;
	
	public ResAffirmStyDto[] queryServiceInfo(Long orderId) throws SQLException ;
	
	public void deleteResAffirmStyle(Long orderId) throws SQLException;
	/**
	 * Takes a parent order id and returns its child order ids, which can then be passed to the
	 * per-order methods here.
	 */
	public Long[] querySonOrderId(Long orderId) throws SQLException;
	
	public Long queryResAffirmProdId(Long orderId) throws SQLException;
}
