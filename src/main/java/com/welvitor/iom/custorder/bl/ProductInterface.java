/*
 * Reads product catalogue data: the catalogue XML from ProductManager, and the dependencies,
 * attributes and state events of a product spec through the order-query DAO. Each DAO call turns
 * an SQLException into a CustOrderException carrying an error code. Those methods throw it while
 * declaring only UOSException, so CustOrderException must be unchecked or a subclass of
 * UOSException.
 */
package com.welvitor.iom.custorder.bl;

import com.zterc.uos.UOSException;
import com.welvitor.iom.custorder.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.custorder.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.product.ProductManager;
import com.welvitor.iom.product.dto.EventDto;
import com.welvitor.iom.product.dto.ProductDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ProductInterface {
	private static Logger log=Logger.getLogger(ProductInterface.class);
	
	/**
	 * 查询产品目录详细信息（XML格式）
	 * @return 产品目录dto（XML格式）
	 * @throws UOSException
	 * @throws CustOrderException
	 */
	public String qryProdSpecList() throws CustOrderException, UOSException {
		String xml = "";
		ProductManager productManager = new ProductManager();
		
		try {									
			// The catalogue key is a fixed literal, so every call asks for the same catalogue.
			xml = productManager.getProductCatalogWithProductXML("001");
		} catch (UOSException e) {
			throw e;
		}
		
		return xml;
	}
	
	/**
	 * 查询产品依赖关系
	 * @param prodSpecId 规格id
	 * @return 产品依赖关系dto数组
	 * @throws UOSException
	 * @throws CustOrderException
	 */
	public ProductDto[] qryDependProd(Long prodSpecId) throws CustOrderException, UOSException
	{
		OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
		
		try {
			// The second argument is fixed, so every lookup pairs the given spec id with that same
			// value.
			return orderQueryDAO.qryDependProd(prodSpecId,"104");
		} catch (SQLException e) {
			CustOrderError error = new CustOrderError("custorder_error_0004");
			throw new CustOrderException(error,e);
		}
	}
	
	/**
	 * 按照产品规格id查询产品规格属性
	 * @param prodSpecId 规格id
	 * @return 产品规格属性
	 * @throws UOSException
	 */
	public String qryProdAttrList(Long prodSpecId) throws UOSException{		
		OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
		try {
			return orderQueryDAO.qryProdAttrList(prodSpecId);
		} catch (SQLException e) {
			// Uses the same error code as qryProdInstStateEvents, so the code alone does not tell
			// which query failed.
			CustOrderError error = new CustOrderError("custorder_error_0005");
			throw new CustOrderException(error,e);
		}		
	}
	
	/**
	 * 查询某产品规格的产品状态事件
	 * @param prodSpecId 规格id
	 * @return 产品状态事件dto数组
	 * @throws UOSException
	 */
	public EventDto[] qryProdInstStateEvents(String prodSpecId) throws UOSException{
		OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
		
		try {
			// Unlike the other lookups, the spec id arrives here as a String and is passed on as
			// is.
			return orderQueryDAO.qryProdInstStateEvents(prodSpecId);
		} catch (SQLException e) {
			CustOrderError error = new CustOrderError("custorder_error_0005");
			throw new CustOrderException(error,e);
		}
	}
}
