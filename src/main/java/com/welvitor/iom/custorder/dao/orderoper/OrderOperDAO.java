/*
 * Contract for building service order codes and for storing and reading the CRM order object kept
 * as a blob in OM_CUSTORDER_OBJ.
 */
package com.welvitor.iom.custorder.dao.orderoper;

import com.zterc.uos.UOSException;

import java.sql.SQLException;

/**
 * OM_SERVICE_ORDER表的增查改DAO层接口
 *
 */
public interface OrderOperDAO {

	public String generatServiceOrderCode(Long areaId) throws UOSException;
	
	public void insertCustOrderObj(String id)throws SQLException;
	
	public void writeBlob(String id,String str) throws SQLException;
	
	public String selectCustOrderObj(Long id) throws SQLException;
	
}
