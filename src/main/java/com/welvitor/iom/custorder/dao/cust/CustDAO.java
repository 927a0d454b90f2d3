/*
 * Declares the customer data-access operations. Customers are listed, paged and counted by Param[]
 * conditions, read by code, type, id or CRM id, inserted and updated, and given generated codes
 * per province. Customer managers, a customer order and the certificate type list are also
 * covered. Callers get an instance from CustDAOFactory, which picks the database-specific class to
 * load.
 */
package com.welvitor.iom.custorder.dao.cust;

import com.zterc.uos.UOSException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.custorder.dto.CertTypeDto;
import com.welvitor.iom.custorder.dto.CustPageDto;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.CustManagerDto;

import java.sql.SQLException;

public interface CustDAO {
	/**
	 * Conditions arrive as an array of Param objects, and the result is a raw List, so callers
	 * cast each element themselves.
	 */
	public java.util.List selectCustList(Param[] params) throws java.sql.SQLException,com.zterc.uos.exception.RequiredException;
	public CustDto selectCustDetail(String custCode,int custType) throws java.sql.SQLException,com.zterc.uos.exception.RequiredException;
	public void insertCust(CustDto custDto) throws java.sql.SQLException,com.zterc.uos.exception.RequiredException,com.zterc.uos.exception.TooLongException;

	public  int updateCust(CustDto custDto) throws java.sql.SQLException,com.zterc.uos.exception.RequiredException,com.zterc.uos.exception.TooLongException;

	/**
	 * Paged form: curPage and pageSize pick one page, and the result is wrapped in a CustPageDto
	 * instead of a bare list.
	 */
	public CustPageDto queryCustByCond(Param[] params,int curPage,int pageSize)throws java.sql.SQLException,com.zterc.uos.exception.RequiredException,com.zterc.uos.exception.SystemException;

	public int getCustListCount(String fullPath,Param[] params,String propValue) throws com.zterc.uos.helpers.DAOSysException ,java.sql.SQLException;
	public String generatCustCode(Long province)throws com.zterc.uos.UOSException;

	public CustDto selectCustByCustCode(String custCode) throws java.sql.SQLException;
	public  int qryCustCodeRepeat(String custCode) throws com.zterc.uos.helpers.DAOSysException ,java.sql.SQLException;


	public CustPageDto selectCustByConds(Param[] params,int curPage,int pageSize) throws java.sql.SQLException,com.zterc.uos.exception.RequiredException,com.zterc.uos.exception.SystemException;
	public  int getCustListCounts(String path,String propValue)  throws com.zterc.uos.helpers.DAOSysException ,java.sql.SQLException;
	public CustDto selectCustDetailById(Long custId) throws java.sql.SQLException,com.zterc.uos.exception.RequiredException;

	/**
	 * There are two insert forms for a customer manager: this one returns an int, while
	 * insertCustManagerReturnIndex returns a Long.
	 */
	public int insertCustManager(CustManagerDto custManagerDto)
			throws SQLException, UOSException;
	public Long insertCustManagerReturnIndex(CustManagerDto custManagerDto)
			throws SQLException, UOSException;
	public int updateCustManager(CustManagerDto custManagerDto)
			throws SQLException, UOSException;
	public CustOrderDto queryCustOrderById(Long orderId) throws java.sql.SQLException;
	public CustDto selectCustByCrmCustId(String crmCustId) throws java.sql.SQLException;
	public  int updateCustByCrmId(CustDto custDto) throws java.sql.SQLException;
	
	public CertTypeDto[] selectCertType() throws java.sql.SQLException;
}
