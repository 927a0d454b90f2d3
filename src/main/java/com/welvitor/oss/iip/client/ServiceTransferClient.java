/*
 * Gives callers one entry point for saving an order. The constructor gets a
 * StoreServiceOrderPackage from its factory. SaveOrder passes the order XML, the calling system's
 * identifier and the description to that package and returns the Long it yields. A UOSException
 * passes through unchanged, and any other failure is wrapped in an OrderSaveException.
 */
package com.welvitor.oss.iip.client;

import com.zterc.uos.UOSException;
import com.welvitor.oss.iip.OrderSaveError;
import com.welvitor.oss.iip.OrderSaveException;
import com.welvitor.oss.iip.ordersave.StoreServiceOrderPackage;
import com.welvitor.oss.iip.ordersave.StoreServiceOrderPackageFactory;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * EAI主动接口客户端统一接入类
 * 
 */
public class ServiceTransferClient {
	private static Logger log = Logger.getLogger(ServiceTransferClient.class.getName());
	private boolean logging = true;
	private StoreServiceOrderPackage storeServiceOrderPackage = null;

	/**
	 * 构建器
	 * @throws UOSException
	 * @throws NamingException
	 */
	public ServiceTransferClient() throws UOSException, NamingException {
		storeServiceOrderPackage = StoreServiceOrderPackageFactory.getDAO();
	}

	/**
	 * 
	 * 统一EAI主动接口客户端入口
	 * @param orderXML 订单附件描述XML
	 * @param mySystem 使用该方法的系统标识
	 * @param orderDescription 备用
	 * @return 返回位置ID
	 * @throws UOSException
	 */
	public Long SaveOrder(String orderXML, String mySystem,String orderDescription) throws UOSException{
		try {
			return storeServiceOrderPackage.SaveOrder(orderXML, mySystem, orderDescription);
		} catch (UOSException e){
			// Rethrown as it is, so callers get the original UOSException rather than a wrapped
			// one.
			throw e;
		}catch (Exception e) {
			// Any other exception from the package is wrapped with error code ORDER_ERR010 and
			// kept as the cause.
			OrderSaveError errorMessage = new OrderSaveError("ORDER_ERR010");
			throw new OrderSaveException(errorMessage,e);
		}
	}
	
	public static void main(String[] args) throws UOSException, Exception{
		// The property is set before the client is constructed, so it is already in place when the
		// constructor calls the factory.
		System.setProperty("com.zterc.uos.jndipropertiesfile",
		"F:/iom/oss_iom/source/IOMProj/IOMProjWeb/WEB-INF/jndi.properties");
		
		ServiceTransferClient p = new ServiceTransferClient();
		p.SaveOrder(null,null,null);
		
	}

}
