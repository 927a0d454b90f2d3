/*
 * Contract for order and product queries; OrderQueryDAOFactory returns it as OrderQueryDAOOracle
 * or OrderQueryDAOSQLServer, and both take all their behaviour from OrderQueryDAOImpl.
 */
package com.welvitor.iom.custorder.dao.orderquery;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.custorder.dto.ServiceOrderPageDto;
import com.welvitor.iom.product.dto.EventDto;
import com.welvitor.iom.product.dto.ProductDto;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public interface OrderQueryDAO {

	
	public ProductDto[] qryDependProd(Long id,String type) throws SQLException;
	
	public String qryProdAttrList(Long id) throws SQLException;
	
	/**
	 * Takes a starting position and a page size and returns the result as a single
	 * ServiceOrderPageDto; unlike the other methods it also declares RequiredException and
	 * SystemException.
	 */
	public ServiceOrderPageDto qryOrderListById(Long serviceListId,int from, int providePageSize) throws SQLException, RequiredException, SystemException;
	
	public HashMap qryTacheInfo(String id,int occurenceFlag) throws SQLException;
	
	public HashMap qryPartyInfo(String id) throws SQLException;
	
	public EventDto[] qryProdInstStateEvents(String prodInstId) throws SQLException;
	
	/**
	 * @param prodInstId --产品实例id
	 * @throws SQLException
	 */
	public int qryOrderNumByProdInst(Long prodInstId) throws SQLException;
	
	/**
	 * 查询某产品在途工单
	 * @param accNbr --服务号码
	 * @return --在途工单列表
	 * @throws SQLException
	 */
	public List getOnRoadOrderCodeByAccNbr(String accNbr) throws SQLException;
}
