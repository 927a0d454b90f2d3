package com.welvitor.iom.custorder.client;

import com.zterc.uos.UOSException;
import com.welvitor.iom.custorder.bl.CustOrderException;
import com.welvitor.iom.custorder.bl.ProductInterface;
import com.welvitor.iom.product.dto.EventDto;
import com.welvitor.iom.product.dto.ProductDto;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * <p>Description: gets data related to product (such as prod spec,
 * dependent products, prod attributes, prod inst state events)
 * through ProductInterface.</p>
 */
public class ProductInterfaceClient {

	/**
	 * Created once in the constructor and reused by every query, so each client instance holds its
	 * own ProductInterface.
	 */
	ProductInterface productInterface = null;

	 private static Logger log = Logger.getLogger(ProductInterfaceClient.class);

	/**
	 * constructor
	 * @throws UOSException
	 * @throws NamingException
	 */
	public ProductInterfaceClient() throws UOSException, NamingException {
		initialize();
	}

	/**
	 * initializing
	 * @throws NamingException
	 * @throws UOSException
	 */
	private void initialize() throws UOSException, NamingException {
		productInterface = new ProductInterface();
	}

	/**
	 * Pure delegation: results and exceptions pass through unchanged, and the same holds for every
	 * query below.
	 */
	public String qryProdSpecList() throws CustOrderException, UOSException, RemoteException, CreateException {
		return productInterface.qryProdSpecList();
	}

	/**
	 * query dependent product according to the specified product id
	 * @param prodId
	 * @return
	 * @throws UOSException
	 */
	public ProductDto[] qryDependProd(Long prodId) throws CustOrderException, UOSException {
			return productInterface.qryDependProd(prodId);
	}

	/**
	 * query product attributes list according to the specified product id
	 * @param prodId
	 * @return
	 * @throws UOSException
	 */
	public String qryProdAttrList(Long prodId) throws UOSException {
		return productInterface.qryProdAttrList(prodId);
	}
	
	/**
	 * query prod instance state events according to the specified prodInstState id
	 * @param prodInstState
	 * @return
	 * @throws UOSException
	 */
	public EventDto[] qryProdInstStateEvents(String prodInstState) throws UOSException {
		return productInterface.qryProdInstStateEvents(prodInstState);
	}
}
