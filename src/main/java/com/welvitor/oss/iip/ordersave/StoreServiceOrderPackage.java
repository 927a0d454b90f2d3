/*
 * Declares the operations of a service-order store as an interface, so callers work against it
 * while the implementation is loaded elsewhere by class name. Operations take either raw order
 * text with area and batch identifiers, or dom4j documents and elements together with Maps and
 * Collections, and each one may fail with UOSException.
 */
package com.welvitor.oss.iip.ordersave;

import com.zterc.uos.UOSException;

import java.util.Collection;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public interface StoreServiceOrderPackage {
	
	/**
	 * Takes the order as a string along with area and batch identifiers, and returns a Long.
	 */
	public Long SaveOrder(String orderStr,String areaID,String batchID) throws UOSException;
	/**
	 * The two overloads accept either whole documents or single elements, each paired with its
	 * configuration and an order ID, and both return a Collection.
	 */
	public Collection saveServiceOrderPackage(Document doc, Document configInfo, Long Order_ID) throws UOSException ;
	public Collection saveServiceOrderPackage(Element orderElement, Element configInfoElement, Long orderID) throws UOSException ;
	public Long saveCustOrderXML(String xmlStr,String areaId,String cust_CODE,byte custType[],String orderTitle,String orderSpec) throws UOSException;
	/**
	 * Caller-supplied Maps are passed in together with the element, and the method returns a
	 * String.
	 */
	public String saveCustOrder(Element orderElement,Map outList,Long orderID,String crmLineNbr,Map resultlist) throws UOSException;
	public void bulidOrderGroupRelation(String parentOrderCode,String childOrderCode,String custOID) throws UOSException;
	public String saveOrderGroup(Element orderElement,Map outList,Collection arrlist,Map outlist2) throws UOSException;
	public String saveCustInfo(Element orderElement,Map outList,Map outlist2) throws UOSException;
	public void saveLinkInfo(Element orderElement,String CustID,Map outList) throws UOSException;
	public void writeOrderInfo(Long OrderID,String crmLineNbr,String custID,String custOID,Map resultlist) throws UOSException;
	public void writeChangeRela(Long OrderID,String modOrderCode,String modTypeCode) throws UOSException;
	public String saveCustManager(Element orderElement,Map outList) throws UOSException;
	public String buildProdInstGroup(String crmLineNbr,String orderID) throws UOSException;
	public void buildProdInstGroupRela(String crmLineNbr,String orderID,String prodInstID) throws UOSException;
	public void reWriteGroupServiceOrder(String orderlineNbr,String operator) throws UOSException;
	public String CrmDataConvert(String orderStr,String areaID,String batchID,String attachFlag) throws UOSException;
	public Collection saveOrderForInterface(String orderStr,String areaID,String batchID) throws UOSException;
}
