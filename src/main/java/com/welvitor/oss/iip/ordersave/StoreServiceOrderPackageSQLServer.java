/*
 * Imports one CRM order from GBK-encoded XML into the local order tables by building SQL text and
 * running it through the OrderSaveDAO, stamping every row with one timestamp taken when the
 * instance is created. SaveOrder escapes quotes, parses the order, and loads OrderRelation.xml
 * from the classpath. It then records the raw XML through saveCustOrderXML and hands both trees to
 * saveServiceOrderPackage. That method walks the root's children twice: first it registers group
 * orders, then it handles CUSTOMER, PUBLIC and OM_SERVICE_ORDER elements in document order. Values
 * produced by earlier children flow into later ones, so CUSTOMER should precede PUBLIC, and PUBLIC
 * should precede the service orders. Each failure is turned into an OrderSaveException carrying an
 * ORDER_ERRxxx code.
 */
package com.welvitor.oss.iip.ordersave;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.product.bl.ProductInstManager;
import com.welvitor.iom.product.bl.ProductManager;
import com.welvitor.iom.product.dto.IndepProdInstDto;
import com.welvitor.oss.iip.OrderSaveError;
import com.welvitor.oss.iip.OrderSaveException;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.io.InputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 保存产品订单
 */
public class StoreServiceOrderPackageSQLServer extends StoreServiceOrderPackageOracle
{
	/**
	 * Logs under the parent class's name, so this subclass's messages appear in the same logger
	 * category as the Oracle variant.
	 */
	private static Logger logger = Logger.getLogger(StoreServiceOrderPackageOracle.class.getName());
	
	/**
	 * One timestamp in yyyy-MM-dd HH:mm:ss form, fixed in the constructor. It is written as
	 * CREATE_DATE, STATE_DATE, IMPORT_DATE and similar columns, so all rows saved through one
	 * instance carry the same time however long the import runs.
	 */
	String currentDate;
	
	/**
	 * Code for male, the same letter that saveLinkInfo and saveCustManager write when the XML SEX
	 * value is "1"; FEMALE below matches the value written for "2".
	 */
	public static final String MALE = "M";
	public static final String FEMALE = "F";
	
	/**
	 * Captures the import time once, so a long-lived instance keeps stamping rows with its
	 * creation time rather than the time each row is written.
	 */
	public StoreServiceOrderPackageSQLServer()
	{
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		currentDate = df.format(date);
	}

	/**
	 * Entry point: returns the OM_CUST_ORDER_XML id assigned to this message. A UOSException
	 * raised inside passes through unchanged; any other exception is logged and wrapped as
	 * ORDER_ERR009.
	 */
	public Long SaveOrder(String orderXml,String importStaffId,String fileName) throws UOSException{
		
		try {
		    // A relative name is resolved against the package of the Oracle parent class, so
		    // OrderRelation.xml has to sit beside that class on the classpath.
		    InputStream relation=StoreServiceOrderPackageOracle.class.
		    							getResourceAsStream("OrderRelation.xml");
			Document orderXmlRelation=XMLDom4jUtils.fromXML(relation,"GBK");
			relation.close();

			//转义单引号（含其实体与字符引用），便于XML内容拼入SQL
			orderXml=orderXml.replaceAll("'", "''").replaceAll("&(apos|#0*39|#[xX]0*27);", "''");
			// Parsing happens after escaping, so every text value in the tree already has doubled
			// quotes. For example, O'Brien becomes O''Brien, and any SQL literal built from a text
			// value below can hold it between single quotes.
			Document order_doc=XMLDom4jUtils.fromXML(orderXml,"GBK");
			//查询该xml 是否保存过
			String crmOrderCode=XMLDom4jUtils.getSubTagValue(order_doc.getRootElement().element("PUBLIC"), "CRM_ORDER_CODE");
			String revision=XMLDom4jUtils.getSubTagValue(order_doc.getRootElement().element("PUBLIC"), "REVISION");
			// Runs before any order rows are written, so a repeated CRM_ORDER_CODE and REVISION
			// pair is rejected before anything is inserted. The stored bytes are the escaped text,
			// encoded with the platform default charset.
			Long orderXmlId=saveCustOrderXML(crmOrderCode, null, importStaffId, orderXml.getBytes(), fileName,revision);
			
			//解析导入报文
			saveServiceOrderPackage(order_doc,orderXmlRelation,orderXmlId);
			// The raw-XML row id is returned, not the customer order id or the service order ids;
			// those ids are only collected inside saveServiceOrderPackage.
			return orderXmlId;
		} catch(UOSException ue) { 
			throw ue;
		} catch(Exception e){
			// The cause is both logged and attached to the ORDER_ERR009 exception.
			logger.error(e);
			OrderSaveError err = new OrderSaveError("ORDER_ERR009");
			throw new OrderSaveException(err,e);
		}
	}


	/**
	 * 保存订单;
	 * 主要解析导入报文
	 * 
	 */
	public Collection saveServiceOrderPackage(Document request,Document orderXmlRelation,Long orderXmlId) throws UOSException{
		// Unwraps the two documents to their root elements and delegates; only non-UOS failures
		// are rewrapped, as ORDER_ERR007.
		try{
			Element rootRelation=orderXmlRelation.getRootElement();
			Element rootOrder=request.getRootElement();
			return saveServiceOrderPackage(rootOrder,rootRelation,orderXmlId);
		} catch(UOSException ue){
			throw ue;
		}
		catch(Exception e){
			OrderSaveError err = new OrderSaveError("ORDER_ERR007");
			throw new OrderSaveException(err,e);
		}
		
	}
	
	/**
	 * 保存订单;
	 * 主要解析导入报文
	 * 
	 */
	public Collection saveServiceOrderPackage(Element orderRoot,Element relationRoot,Long orderXmlId) throws UOSException{
		// serviceOrderMap collects CRM order code to OM_CUST_ORDER id. groupServiceOrderMap maps
		// GROUP_ORDER_CODE to the OM_GROUP_SERVICE_ORDER id and is read for every service order.
		// custMap is only passed along to saveCustInfo.
		Map serviceOrderMap=new HashMap();
		Map groupServiceOrderMap=new HashMap();
		Map custMap=new HashMap();
		// Set when the PUBLIC element is handled. A service order that appears before PUBLIC in
		// the document gets an empty CUST_ORDER_ID attribute.
		String custOrderId = "";
		
		boolean groupOrderFlag=false;		//集团服务定单产品默认为 非集团类产品
		String mainServiceOrderId = "";	//初始主订单为空
		String prodGroupType = null;		//初始产品组为空
		String prodInstGroupId = "";		//初始产品组实例为空
		
		
		String createDate="";
		// Filled by the CUSTOMER element. If PUBLIC comes first it is still empty there, and
		// saveCustOrder falls back to looking the customer up by CUST_ID.
		String custId="";
		Collection idsCollection=new ArrayList();
		// One DAO is fetched here and reused for every lookup and write in both passes.
		OrderSaveDAO dao=OrderSaveDAOFactory.getDAO();
		try{
			// The first pass looks only at OM_GROUP_SERVICE_ORDER children, so the group type, the
			// group map and the main order code are all known before any service order is saved,
			// wherever the group element sits in the document. If several group elements exist,
			// the last one sets prodGroupType and mainServiceOrderId.
			for(int i=0,total=orderRoot.nodeCount();i<total;i++){
				Node node=orderRoot.node(i);
				String crmOrderId="";
				try{
					if(node instanceof Element){
						Element subNode=(Element)node;
						String  tagName=subNode.getName().toUpperCase();
						if(tagName.compareTo("OM_GROUP_SERVICE_ORDER")==0){
							prodGroupType = saveOrderGroup(subNode,groupServiceOrderMap);
							
							//获得集团产品的主订单号
							groupOrderFlag = true;
							mainServiceOrderId = XMLDom4jUtils.getSubTagValue(subNode, "MAIN_SERVICE_ORDER_ID");
						}
					}
				}
				catch(UOSException ue){
					throw ue;
				}
				catch(Exception e){
					logger.error(e);
					OrderSaveError err = new OrderSaveError("ORDER_ERR005");
					throw new OrderSaveException(err);
				}
			}
			// The second pass handles the remaining element kinds in document order. Tag names are
			// upper-cased, so matching ignores case, and any unrecognised tag is skipped.
			for(int i=0,total=orderRoot.nodeCount();i<total;i++){
				Node node=orderRoot.node(i);
				String crmOrderId="";
				try{
					if(node instanceof Element){
						Element subNode=(Element)node;
						String  tagName=subNode.getName().toUpperCase();
						if(tagName.compareTo("CUSTOMER")==0){
							custId=saveCustInfo(subNode, custMap);
						}else if(tagName.compareTo("PUBLIC")==0){
							// The returned OM_CUST_ORDER id is stamped onto every later
							// OM_SERVICE_ORDER element as its CUST_ORDER_ID attribute.
							custOrderId=saveCustOrder(subNode,serviceOrderMap,orderXmlId,custId);
						}
						else if(tagName.compareTo("OM_SERVICE_ORDER") == 0)
						{
							// These locals are reset for each service order. prodInstGroupId and
							// mainServiceOrderId, by contrast, live across iterations and carry
							// state from one order to the next.
							boolean mainOrderFlag = false;	//初始标志为 非主订单
							String indepProdInstId = "";			//集团产品实例ID
							Long primaryOrderId = null;				//主订单的ID
							Long indepProdInstIdLong = null;		//集团产品的实例ID
							Map primaryProdInstMap = new HashMap();	//主订单的产品实例ID
							String newServiceOrderId = "";
							try{
								String crmOrderCode = XMLDom4jUtils.getAttribute(subNode, "CRM_SO_ID",false);
								// Main-order choice: when a group order exists but named no main
								// order, the first service order becomes main, and its CRM_SO_ID
								// is stored so that later orders do not also qualify. Otherwise an
								// order is main when its CRM_SO_ID equals the named code. For
								// example, group with empty MAIN_SERVICE_ORDER_ID and orders S1,
								// S2 gives S1 as main; a group naming S2 gives S2.
								if(groupOrderFlag && mainServiceOrderId.equals(""))
								{
									mainServiceOrderId = crmOrderCode;
									mainOrderFlag = true;
								}
								else if(mainServiceOrderId.equals(crmOrderCode))
								{
									mainOrderFlag = true;
								}
								StringBuffer addGroupServiceOrderInf = new StringBuffer(); 
											
								// Reads and removes GROUP_SERVICE_ORDER_ID. The value is the
								// group's CRM code, used as the key into groupServiceOrderMap, so
								// the element passed on to saveOrderElement no longer carries it.
								String groupServiceOrderIdInf = attrChange("GROUP_SERVICE_ORDER_ID",subNode);
								if(mainOrderFlag)//本订单是主订单
								{
									indepProdInstId = XMLDom4jUtils.getAttribute(subNode, "INDEP_PROD_INST_ID",false);	
								}
								String orderTypeCode = XMLDom4jUtils.getAttribute(subNode, "CRM_ORDER_TYPE",false);
								//crm有可能会发送改单，那么CRM_ORDER_CODE可能已经存在于PES_order中---10C
								String orderTag = dao.qryKey("SELECT ID FROM OM_SERVICE_ORDER WHERE CRM_SO_ID='"+crmOrderCode+"'");
								// An existing service order with the same CRM_SO_ID is rejected as
								// ORDER_ERR003 unless this message is a change order, type 10C,
								// which is allowed to repeat the code.
								if(orderTag.equals("")==false && !orderTypeCode.equals("10C"))
								{
									OrderSaveError err = new OrderSaveError("ORDER_ERR003");
									throw new OrderSaveException(err);
								}
								
								
								// Resolves the group's CRM code to the local
								// OM_GROUP_SERVICE_ORDER id; this is null when the order carries
								// no group reference.
								String groupServiceOrderId = (String)groupServiceOrderMap.get(groupServiceOrderIdInf);
								// Stored as an attribute so that the order element itself carries
								// its customer order id into StoreIOMServiceOrder.
								subNode.addAttribute("CUST_ORDER_ID",custOrderId);
								//得到独立产品的实例的CRM编号
								String indepProdInstCrmId = XMLDom4jUtils.getAttribute(subNode, "INDEP_PROD_INST_ID",false);
								
								// The last argument marks this attribute as optional, and the code
								// handles a null result. When a non-empty old id is given, the
								// existing instance row is renamed to the new CRM id before the
								// lookup below, so the lookup finds it and no second instance is
								// created.
								String oldInstanceCrmId = XMLDom4jUtils.getAttribute(subNode, "OLD_PROD_INST_ID",true);
								/*
								 * 将老的产品编号修改为新产品编号，防止生成多个产品实例
								 */
								if(oldInstanceCrmId!=null)
								{
									if(!oldInstanceCrmId.equals(""))
									{
										StringBuffer sqlUpdateDashbord = new StringBuffer("UPDATE PM_INDEP_PROD_INST SET CRM_PROD_INTS_ID='")
												.append(indepProdInstCrmId).append("' WHERE CRM_PROD_INTS_ID='").append(oldInstanceCrmId).append("'");
										dao.execSQL(sqlUpdateDashbord.toString());
									}
									// The attribute is dropped whether it was empty or not, so it
									// is never passed into the saved order.
									subNode.remove(subNode.attribute("OLD_PROD_INST_ID"));
								}
									
								String indepProductCrmId = XMLDom4jUtils.getAttribute(subNode, "INDEP_PROD_ID",false);
								// Maps the CRM product code to the local PM_PRODUCT id; an unknown
								// code stops this order with ORDER_ERR023.
								String indepProductId = dao.qryKey("SELECT ID FROM PM_PRODUCT WHERE CODE='"+indepProductCrmId+"'");
								if(indepProductId.equals(""))
								{
									OrderSaveError err = new OrderSaveError("ORDER_ERR023");
									throw new OrderSaveException(err);
								}
								Long indepProductIdLong = new Long(indepProductId);
								// Finds the local instance by its CRM instance id. When none
								// exists, a new one is created through ProductInstManager from
								// just the product id and the CRM instance id.
								String prodcutInstId = dao.qryKey("SELECT ID FROM PM_INDEP_PROD_INST PI" +
																" WHERE PI.CRM_PROD_INTS_ID='"+indepProdInstCrmId+"'");
								//如果没有找到产品实例，则按照CRM传过来的数据新建一个产品实例
								if(prodcutInstId.equals(""))
								{
									ProductInstManager pim = new ProductInstManager();
									IndepProdInstDto indepProdInstDtoCrm = new IndepProdInstDto();
									indepProdInstDtoCrm.setIndepProdId(indepProductIdLong);
									indepProdInstDtoCrm.setCrmProdIntsId(indepProdInstCrmId);

									prodcutInstId = pim.addIndepProdInst(indepProdInstDtoCrm).getId().toString();
								}
								//将产品实例放入可以实例中				
								subNode.remove(subNode.attribute("INDEP_PROD_INST_ID"));
								// From here on, the element's INDEP_PROD_INST_ID holds the local
								// instance id instead of the CRM id, and that is the value
								// saveOrderElement sees.
								subNode.addAttribute("INDEP_PROD_INST_ID", prodcutInstId);
								// Shares this instance's timestamp. setOrderInfo fills
								// primaryProdInstMap, which is then handed to saveOrderElement
								// together with the relation rules; the returned id becomes the
								// new service order id.
								StoreIOMServiceOrder storeServiceOrder=new StoreIOMServiceOrder(currentDate);
								storeServiceOrder.setOrderInfo(subNode,primaryProdInstMap);
								newServiceOrderId=storeServiceOrder.saveOrderElement(subNode,relationRoot,true, primaryProdInstMap);//首先保存服务定单
								idsCollection.add(newServiceOrderId);
								if(mainOrderFlag)			//本订单是主订单时，保存服务定单号
								{
									primaryOrderId = new Long(newServiceOrderId);
								}
								// indepProdInstId is only filled for the main order, still holding
								// its CRM value, so only the main order resolves a local instance
								// id and then, together with primaryOrderId, writes the group
								// order's link fields through writeGroupServiceOrder.
								if(!indepProdInstId.equals(""))
								{
									//查询出独立产品实例的主键
									addGroupServiceOrderInf.append("SELECT ID FROM PM_INDEP_PROD_INST PI" +
																	" WHERE PI.CRM_PROD_INTS_ID='"+indepProdInstId+"'");
									// This query runs after the instance was looked up or created
									// above, so a row for the CRM id is expected to exist.
									indepProdInstIdLong = new Long((dao.qryKey(addGroupServiceOrderInf.toString())));
								}
								//集团订单中补充相关订单信息***************************************************
								if(mainOrderFlag || !indepProdInstId.equals(""))
								dao.writeGroupServiceOrder(new Long(groupServiceOrderId),primaryOrderId,indepProdInstIdLong);
								/**************************************************************************
								 * 如果存在主订单，那么该订单为主订单的附属订单，需要写入集团订单的附属订单关联表中
								 **************************************************************************/
								if(groupOrderFlag)
								{
									// When a group order was present, every service order in the
									// message, main or not, gets a row linking it to the group
									// order.
									bulidOrderGroupRelation(groupServiceOrderId,newServiceOrderId);
								}
								
								/************************************************************
								 * 如果存在产品组类型，那么所有订单都有产品实例
								 * 如果是专线产品，则自动构建一个产品实例
								 * 如果不是专线产品，周边有可能新增定单了，需要检查当前产品单里面是否有产品实例
								 *************************************************************/
								if(prodGroupType != null && !prodGroupType.equals("10L"))
								{
									// The first qualifying order creates the instance group, with
									// its own product instance as primary, and records the group
									// on the group order. Every later order reuses that id,
									// because prodInstGroupId persists across iterations.
									if(prodInstGroupId.equals(""))//新建产品实例组
									{
										prodInstGroupId = buildProdInstGroup(prodcutInstId,prodGroupType);
										reWriteGroupServiceOrder(groupServiceOrderId,prodInstGroupId);							

									}
									// Each qualifying order, the first one included, is added to
									// the instance group through its local product instance id.
									buildProdInstGroupRela(prodInstGroupId,prodcutInstId);
								}
								//***************************************************************************
								
								//如果是改单，则写入中间表OM_ORDER_CHANGE_RELA
								if(orderTypeCode.equals("10C")){
									// Change orders also record which earlier service order they
									// replace, and with what version number.
									writeChangeRela(new Long(newServiceOrderId),crmOrderCode);
								}
							}
							catch(UOSException e)
							{
								throw e;
							}
							catch(Exception e)
							{
								e.printStackTrace();
								OrderSaveError err = new OrderSaveError("ORDER_ERR018");
								throw new OrderSaveException(err,e);
							}
							// Runs outside the try, only when saveOrderElement produced an id, so
							// an order that failed never receives an order code.
							if(!newServiceOrderId.equals(""))
							{
								writeOrderInfo(new Long(newServiceOrderId));
							}
						}
					}
				}
				catch(UOSException ue){
					throw ue;
				}
				catch(Exception e){
					// Failures that are not UOS exceptions become ORDER_ERR005. The original
					// exception goes only to the log and is not attached as the cause.
					logger.error(e);
					OrderSaveError err = new OrderSaveError("ORDER_ERR005");
					throw new OrderSaveException(err);
				}
			}

		}
		catch(UOSException ue){
			throw ue;
		}
		catch(Exception e){
			logger.error(e);
			OrderSaveError err = new OrderSaveError("ORDER_ERR007");
			throw new OrderSaveException(err,e);
		}
		// Holds the new service order ids in document order; group, customer and customer-order
		// ids are not included.
		return idsCollection;
	}
	
 
	/**
	 * 添加OM_CUST_ORDER_XML,返回OM_CUST_ORDER_XML ID
	 * 
	 * @param   crmOrderCode   导入报文服务订单编号
	 * @return 	OM_CUST_ORDER_XML ID
	 */
	public Long saveCustOrderXML(String crmOrderCode, String importType,
			String importStaffId, byte[] xmlBytes, String fileName,String revision) throws UOSException
	{
		// Rejects a CRM order code and revision pair already present in OM_CUST_ORDER as
		// ORDER_ERR004. It then inserts the metadata row and writes the XML bytes in a second
		// statement against the same id.
		String atomId = "";	
		String sqlTxt = "";
		OrderSaveDAO dao=OrderSaveDAOFactory.getDAO();
		try
		{
			//检查是否已经保存过该版本
			StringBuffer checkDraft = new StringBuffer("SELECT ID FROM OM_CUST_ORDER WHERE CUST_ORDER_CODE=");
			// revision is placed in quotes here, but saveCustOrder compares REVISION against
			// infoChange's already-quoted value, so both checks see the same literal.
			checkDraft.append("'").append(crmOrderCode).append("'").append(" AND REVISION='").append(revision).append("'");
			String orderID = dao.qryKey(checkDraft.toString());			
			if(!orderID.equals("")){//DB中已有此订单，
				OrderSaveError err = new OrderSaveError("ORDER_ERR004");
				throw new OrderSaveException(err);
			}
			// The new id comes from the OM_CUST_ORDER_XML sequence and is used both in the insert
			// and in the blob update that follows.
			atomId = new String(new Long(SequenceGenerator.getSequenceValue("OM_CUST_ORDER_XML", 9)).toString());
			StringBuffer sqlText = new StringBuffer(
					"INSERT INTO OM_CUST_ORDER_XML(ID,CRM_ID,IMPORT_TYPE,IMPORT_DATE" +
					",IMPORT_STAFF_ID,FILE_NAME" +
					") VALUES(");
			sqlText.append(atomId);
			sqlText.append(",'").append(crmOrderCode).append("'");
			// Null arguments become the SQL keyword NULL rather than a quoted string. For example,
			// importType null, staff 7 and file null gives VALUES(id,'code',NULL,'time','7',NULL).
			if(importType!=null){
				sqlText.append(",'").append(importType).append("'");
			}
			else{
				sqlText.append(",").append("NULL");
			}
			sqlText.append(",'").append(currentDate).append("'");
			if(importStaffId!=null){
				sqlText.append(",'").append(importStaffId).append("'");
			}
			else{
				sqlText.append(",").append("NULL");
			}
			if(fileName!=null){
				sqlText.append(",'").append(fileName).append("'");
				sqlText.append(")");
			}
			else
			{
				sqlText.append(",").append("NULL");
				sqlText.append(")");
			}
			dao.execSQL(sqlText.toString());
			sqlTxt = "UPDATE OM_CUST_ORDER_XML SET XML_CONTENT=? WHERE ID=?";
			// The blob is written only after the row exists, because the UPDATE finds the row by
			// its id.
			dao.writeBlob(sqlTxt,atomId,xmlBytes);
		}
		catch(UOSException ue)
		{
			throw ue;
		}
		catch(Exception e)
		{
			OrderSaveError err = new OrderSaveError("ORDER_ERR011");
			throw new OrderSaveException(err,e);
		}
		return new Long(atomId);
	}
	
	 
	/**
	 * 添加 OM_CUST_ORDER,返回OM_CUST_ORDER ID
	 * 
	 * @param orderMainInfoElement,classicMap,xmlId,custId
	 * @return  OM_CUST_ORDER ID 
	 */
	public String saveCustOrder(Element orderMainInfoElement,Map classicMap,Long xmlId ,String custId) throws UOSException
	{
		// Creates the OM_CUST_ORDER row from the PUBLIC element and returns its sequence id.
		// Failure to read the three required sub-tags is reported as ORDER_ERR005; insert failures
		// are reported as ORDER_ERR012.
		String crmOrderCode = "";
		String custSoNum = "";
		String currentSoNum = "";
		String sqlTxt = "";
		String serviceOrderId = "";
		OrderSaveDAO dao=OrderSaveDAOFactory.getDAO();
		Long custIdLong = null;
		try
		{
			crmOrderCode = XMLDom4jUtils.getSubTagValue(orderMainInfoElement, "CRM_ORDER_CODE");
			
			custSoNum = XMLDom4jUtils.getSubTagValue(orderMainInfoElement, "CUST_SO_NUM");				
			currentSoNum = XMLDom4jUtils.getSubTagValue(orderMainInfoElement, "CURRENT_SO_NUM");				
		}
		catch(Exception e)
		{
			logger.error(e);
			OrderSaveError err = new OrderSaveError("ORDER_ERR005");
			throw new OrderSaveException(err,e);
		}
		// Each value comes back already wrapped in quotes, or as null when the tag is absent, so
		// it is appended below without quotes. A null is printed as the text null, which SQL reads
		// as NULL; for example, AGREEMENT_CODE A1 yields 'A1'.
		String agreementCode = infoChange("AGREEMENT_CODE",orderMainInfoElement);			
		String acceptStaffId = infoChange("ACCEPT_STAFF_ID",orderMainInfoElement);			
		String acceptStaffName = infoChange("ACCEPT_STAFF_NAME",orderMainInfoElement);			
		String orgId = infoChange("ORG_ID",orderMainInfoElement);			
		String orgName = infoChange("ORG_NAME",orderMainInfoElement);			
		String custManagerId = infoChange("CUST_MANAGER_ID",orderMainInfoElement);
		String revision = infoChange("REVISION",orderMainInfoElement);
		try
		{
			// With no customer saved from a CUSTOMER element, the customer is looked up by the CRM
			// CUST_ID. A miss leaves custId empty, and the CUST_ID column then receives NULL.
			if(custId.equals("")){
				String crmCustId = XMLDom4jUtils.getSubTagValue(orderMainInfoElement, "CUST_ID");
				custId = dao.qryKey("SELECT ID FROM PM_CUST WHERE CRM_CUST_ID='"+crmCustId+"'");
			}
			// A second duplicate check, on the same code and revision pair, reported as
			// ORDER_ERR001. Through SaveOrder the earlier ORDER_ERR004 check has already passed.
			StringBuffer orderTag = new StringBuffer("SELECT ID FROM OM_CUST_ORDER  WHERE ");
			orderTag.append(" CUST_ORDER_CODE='").append(crmOrderCode).append("'")			
			.append(" AND REVISION=").append(revision);
		
			serviceOrderId = dao.qryKey(orderTag.toString());
			
			if(!custId.equals("")){
				custIdLong = new Long(custId);
			}
			
			if(!serviceOrderId.equals(""))
			{
				OrderSaveError err = new OrderSaveError("ORDER_ERR001");
				throw new OrderSaveException(err);
			}
			// The new id is drawn from the OM_CUST_ORDER sequence only after the duplicate check
			// has passed.
			serviceOrderId = new String(new Long(SequenceGenerator.getSequenceValue("OM_CUST_ORDER", 9)).toString());
			
			StringBuffer sqlText = new StringBuffer(
					"INSERT INTO OM_CUST_ORDER(ID,CUST_ORDER_CODE,CREATE_DATE");
			sqlText.append(",STATE,STATE_DATE" );
			sqlText.append(",ORDER_XML_ID,CUST_SO_NUM,CURRENT_SO_NUM" );
			sqlText.append(",AGREEMENT_CODE,ACCEPT_STAFF_ID,ACCEPT_STAFF_NAME");
			sqlText.append(",ORG_ID,ORG_NAME,CUST_ID,CUST_MANAGER_ID,REVISION");
			sqlText.append(") VALUES(");
			sqlText.append(serviceOrderId);
			sqlText.append(",'").append(crmOrderCode).append("'");
			sqlText.append(",'").append(currentDate).append("'");
			// New customer orders always start in state 10A, with STATE_DATE equal to CREATE_DATE.
			sqlText.append(",'10A'");
			sqlText.append(",'").append(currentDate).append("'");

			sqlText.append(",").append(xmlId);
			// CUST_SO_NUM and CURRENT_SO_NUM are spliced in without quotes, so the XML is expected
			// to hold numbers there.
			sqlText.append(",").append(custSoNum);
			sqlText.append(",").append(currentSoNum);
			
			sqlText.append(",").append(agreementCode);
			sqlText.append(",").append(acceptStaffId);
			sqlText.append(",").append(acceptStaffName);

			sqlText.append(",").append(orgId);
			sqlText.append(",").append(orgName);
			// custIdLong stays null when no customer was found and is then written as NULL.
			sqlText.append(",").append(custIdLong);
			sqlText.append(",").append(custManagerId);
			sqlText.append(",").append(revision);			
			sqlText.append(")");
			dao.execSQL(sqlText.toString());
			// Records CRM order code to customer order id in the caller's map, after the insert
			// has succeeded.
			classicMap.put(crmOrderCode,serviceOrderId);
		}
		catch(UOSException ue)
		{
			throw ue;
		}
		catch(Exception e)
		{
			OrderSaveError err = new OrderSaveError("ORDER_ERR012");
			throw new OrderSaveException(err,e);
		}
		return serviceOrderId;
	}
	
	
	/**
	 * 合并订单关系表 OM_GROUP_ORDER_RELA
	 * 
	 * @exception com.welvitor.oss.iip.OrderSaveException
	 */
	public void bulidOrderGroupRelation(String groupServiceorderId,String serviceOrderId) throws UOSException
	{
		// Links one service order to its group order. Only SQLException is turned into
		// ORDER_ERR013; other exceptions propagate unchanged.
		OrderSaveDAO dao=OrderSaveDAOFactory.getDAO();
		try
		{
			StringBuffer sqlText = new StringBuffer(
					"INSERT INTO OM_GROUP_ORDER_RELA(SERVICE_ORDER_ID,GROUP_SERVICE_ORDER_ID)");
			sqlText.append(" VALUES(").append(serviceOrderId).append(",").append(groupServiceorderId).append(")");
			dao.execSQL(sqlText.toString());
		}
		catch(java.sql.SQLException sqlException)
		{
			OrderSaveError err = new OrderSaveError("ORDER_ERR013");
			throw new OrderSaveException(err,sqlException);
			
		}
	}
	
	
	/**
	 * 添加OM_GROUP_SERVICE_ORDER,返回产品组类型
	 * 
	 * @param orderMainInfoElement,classicMap
	 * @return prodGroupType
	 */
		public String saveOrderGroup(Element orderMainInfoElement,Map classicMap) throws UOSException
		{
			// Finds or creates the OM_GROUP_SERVICE_ORDER row for GROUP_ORDER_CODE and returns
			// PROD_GROUP_TYPE as read from the XML, even when the row already existed.
			String crmOrderCode = "";
			OrderSaveDAO orderSaveDAO=OrderSaveDAOFactory.getDAO();
			String serviceOrderId = "";
			String groupOrderCode = "0";
			Long mainServiceOrderId = null;
			Long primaryProdInstId = null;
			Long productInstGroupId = null;
			String prodGroupType = null;
			String remarks = null;
			String orderNum = null;
			String synchFlag = null;
			try
			{
				groupOrderCode = XMLDom4jUtils.getSubTagValue(orderMainInfoElement, "GROUP_ORDER_CODE");
					
				prodGroupType = XMLDom4jUtils.getSubTagValue(orderMainInfoElement, "PROD_GROUP_TYPE");
				remarks = XMLDom4jUtils.getSubTagValue(orderMainInfoElement, "REMARKS");
				orderNum = XMLDom4jUtils.getSubTagValue(orderMainInfoElement, "ORDER_NUM");
				synchFlag = XMLDom4jUtils.getSubTagValue(orderMainInfoElement, "SYNCH_FLAG");
			}
			catch(Exception e)
			{
				logger.error(e);
				OrderSaveError err = new OrderSaveError("ORDER_ERR005");
				throw new OrderSaveException(err,e);
			}
			
			try{
				// An existing row with the same group code is reused, and its stored fields are
				// not updated from this message.
				StringBuffer orderTag = new StringBuffer("SELECT ID FROM OM_GROUP_SERVICE_ORDER WHERE ");
				orderTag.append(" GROUP_ORDER_CODE='").append(groupOrderCode).append("'");
				serviceOrderId = orderSaveDAO.qryKey(orderTag.toString());
				if(serviceOrderId.equals("")){
					serviceOrderId = new String(new Long(SequenceGenerator.getSequenceValue("OM_GROUP_SERVICE_ORDER", 9)).toString());	
					
					StringBuffer sqlText = new StringBuffer(
							"INSERT INTO OM_GROUP_SERVICE_ORDER(ID,GROUP_ORDER_CODE" );
					sqlText.append(",PROD_GROUP_TYPE,REMARKS,ORDER_NUM,SYNCH_FLAG");
					sqlText.append(",MAIN_SERVICE_ORDER_ID" );
					sqlText.append(",PRIMARY_PROD_INST_ID,PROD_INST_GROUP_ID" );
					sqlText.append(")VALUES(");
					sqlText.append(serviceOrderId);
					sqlText.append(",'").append(groupOrderCode).append("'");
					sqlText.append(",'").append(prodGroupType).append("'");
					sqlText.append(",'").append(remarks).append("'");
					sqlText.append(",").append(orderNum);
					sqlText.append(",'").append(synchFlag).append("'");
					// The main order, primary instance and instance group columns start as NULL.
					// They are filled later through writeGroupServiceOrder and
					// reWriteGroupServiceOrder while the service orders are saved.
					sqlText.append(",").append(mainServiceOrderId);
					sqlText.append(",").append(primaryProdInstId);
					sqlText.append(",").append(productInstGroupId);
					sqlText.append(")");
					orderSaveDAO.execSQL(sqlText.toString());
				}
				// The map entry is added whether the row was new or reused, so later service
				// orders can always resolve the group code.
				classicMap.put(groupOrderCode,serviceOrderId);
			}
			catch(UOSException ue)
			{
				throw ue;
			}
			catch(Exception e)
			{
				OrderSaveError err = new OrderSaveError("ORDER_ERR014");
				throw new OrderSaveException(err,e);
			}
			return prodGroupType;
		} 
		
		 
		/**
		 * 1.更新PM_CUST,如果不存在相应PM_CUST记录，则插入该记录;
		 * 2.处理PM_CUST_MANAGER PM_LINKMAN
		 */
		public String saveCustInfo(Element custInfoElement,Map custMap) throws UOSException
		{
			// Upserts PM_CUST keyed by CRM_CUST_ID, turning every other child tag into a column. A
			// PM_CUST_MANAGER child is saved first so its id can be written on the customer;
			// LINKMAN is saved after the customer row exists.
			String sql = "";
			String crmOrderCode	= "";
			String custId = "";
			String custManagerId = "";
			Map custIdMap = new HashMap();
		
			Element custLinkman = null;
			OrderSaveDAO saveDAO=OrderSaveDAOFactory.getDAO();
			try
			{
					crmOrderCode = XMLDom4jUtils.getSubTagValue(custInfoElement, "CRM_CUST_ID");
					/*
					 * 查询此用户是否已经存在，存在则更新
					 */
					custId = saveDAO.qryKey("SELECT ID FROM PM_CUST WHERE CRM_CUST_ID='"+crmOrderCode+"'");
					// true means an existing row is updated. When the customer is new, a PM_CUST
					// sequence id is taken up front so the insert and the linkman row can both use
					// it.
					boolean updateFlg=true;
					if(custId.equals("")){
						
						updateFlg=false;
						custId = new String(new Long(SequenceGenerator.getSequenceValue("PM_CUST", 9)).toString());
						
					}
					
					StringBuffer columnBuf = new StringBuffer("");
					StringBuffer valueBuf = new StringBuffer();
					// Child tag names are used directly as column names, and their trimmed text as
					// quoted values. Unlike the main loop, the tag comparison here is
					// case-sensitive.
					for(int i=0,custLen=custInfoElement.nodeCount();i<custLen;i++){
						Node custNode=custInfoElement.node(i);
						try{
							if(custNode instanceof Element){
								Element custSubNode=(Element)custNode;
								String  custTagName=custSubNode.getName();
								if(custTagName.compareTo("PM_CUST_MANAGER")==0){
									custManagerId = saveCustManager(custSubNode);
								}else if(custTagName.compareTo("LINKMAN")==0){
									custLinkman = custSubNode;
								}
								else{
									// AREA_ID arrives as an area CODE and is replaced by the local
									// UOS_AREA id before being written; an unknown code becomes
									// whatever the DAO returns for no match.
									if(custTagName.compareTo("AREA_ID")==0){
										StringBuffer areaSqlText=new StringBuffer(
												new StringBuffer()
													.append("SELECT AREA_ID FROM UOS_AREA WHERE CODE='")
													.append(custSubNode.getTextTrim())
													.append("'")
													.toString());
										logger.debug(new StringBuffer().append(" ---sqlText.toString():")
												.append(areaSqlText.toString()).toString());
										custSubNode.setText(saveDAO.qryKey(areaSqlText.toString()));
									}
									// CUST_TYPE is likewise translated from the CRM type to the
									// local PM_CUST_TYPE value.
									if(custTagName.compareTo("CUST_TYPE")==0){
										StringBuffer areaSqlText=new StringBuffer(
												new StringBuffer()
													.append("SELECT CUST_TYPE FROM PM_CUST_TYPE WHERE CRM_CUST_TYPE='")
													.append(custSubNode.getTextTrim())
													.append("'")
													.toString());
										custSubNode.setText(
												(saveDAO.qryKey(areaSqlText
														.toString())));
									}
									// An update builds col='v' pairs; an insert builds parallel
									// column and value lists. For example, NAME Acme and AREA_ID X
									// become NAME='Acme',AREA_ID='<looked-up id>' in the update
									// case.
									if(updateFlg==true){
										if(columnBuf.toString().equals("")){
											columnBuf.append(custSubNode.getName()).append("='")
													.append(custSubNode.getTextTrim()).append("'");
											
										}
										else{
											columnBuf.append(",").append(custSubNode.getName()).append("='")
											.append(custSubNode.getTextTrim()).append("'");
										}
									}
									else{
										if(columnBuf.toString().equals("")){
											columnBuf.append(custSubNode.getName());
											valueBuf.append("'").append(custSubNode.getTextTrim()).append("'");
										}
										else{
											columnBuf.append(",").append(custSubNode.getName());
											valueBuf.append(",'").append(custSubNode.getTextTrim()).append("'");
										}
									}

								}
							}
						}
						catch(Exception e)
						{
							logger.error(e);
							OrderSaveError err = new OrderSaveError("ORDER_ERR005");
							throw new OrderSaveException(err,e);
						}
					}
				
					if(updateFlg==true){
						StringBuffer sqlText=null;
						if(custManagerId.equals(""))
						{
							// STATE_DATE is always appended. CUST_MANAGER_ID is added only when a
							// manager element was saved, and it is placed before the other
							// columns.
							columnBuf.append(",STATE_DATE").append("='").append(currentDate).append("'");
							sqlText=new StringBuffer("UPDATE PM_CUST SET ").append(columnBuf)
								.append(" WHERE ID=").append(custId);
						}
						else
						{
							columnBuf.append(",STATE_DATE").append("='").append(currentDate).append("'");
							sqlText = new StringBuffer("UPDATE PM_CUST SET CUST_MANAGER_ID='").
									append(custManagerId).append("',")
								.append(columnBuf)
								.append(" WHERE ID=").append(custId);
						}
						saveDAO.execSQL(sqlText.toString());
					}
					else{
						StringBuffer sqlText=null;
						if(custManagerId.equals(""))
						{
							// A new customer gets all three date columns set to this instance's
							// timestamp, plus state A and the pre-drawn id; the column order here
							// must match the value order exactly.
							columnBuf.append(",STATE_DATE");
							columnBuf.append(",").append("CREATED_DATE")
									.append(",").append("UPDATE_DATE")
									.append(",").append("STATE")
									.append(",").append("ID");
							valueBuf.append(", '").append(currentDate).append("'");
							valueBuf.append(",'").append(currentDate).append("'");
							valueBuf.append(",'").append(currentDate).append("'");
							valueBuf.append(",'").append("A").append("',").append(custId);
							sqlText=new StringBuffer("INSERT INTO PM_CUST (") .append(columnBuf)
								.append(") VALUES(").append(valueBuf).append(")");
						}
						else
						{
							columnBuf.append(",STATE_DATE");
							columnBuf.append(",").append("CREATED_DATE")
									 .append(",").append("UPDATE_DATE")
									 .append(",").append("STATE")
									 .append(",").append("CUST_MANAGER_ID")
									 .append(",").append("ID");
							valueBuf.append(",'").append(currentDate).append("'");
							valueBuf.append(",'").append(currentDate).append("'");
							valueBuf.append(",'").append(currentDate).append("'");
							valueBuf.append(",'").append("A").append("'");
							valueBuf.append(",'").append(custManagerId).append("',").append(custId);
							sqlText = new StringBuffer("INSERT INTO PM_CUST (") .append(columnBuf)
								.append(") VALUES(").append(valueBuf).append(")");
						}
						saveDAO.execSQL(sqlText.toString());
					}
					// The linkman is saved last, so a new customer's id is already in PM_CUST when
					// PM_LINKMAN references it.
					if(custLinkman!=null)saveLinkInfo(custLinkman,custId);
					custIdMap.put(crmOrderCode, custId);
					
			}catch(UOSException uose){
				throw uose;
			}
			catch(Exception e)
			{
				OrderSaveError err = new OrderSaveError("ORDER_ERR015");
				throw new OrderSaveException(err,e);
			}
			return custId;
		}
		
		/**
		 * 更新PM_LINKMAN,如果不存在相应记录，则插入该记录
		 */
		public void saveLinkInfo(Element linkmanElement,String custId) throws UOSException
		{
			// Upserts the single PM_LINKMAN row for a customer, found by CUST_ID, using the same
			// tag-to-column scheme as saveCustInfo.
			String sql = "";
			String crmOrderCode	= "";
			String linkmanId = "";
			
			OrderSaveDAO saveDAO=OrderSaveDAOFactory.getDAO();
			try
			{
				// custId is spliced in without quotes, so it must be the numeric id returned from
				// saveCustInfo.
				linkmanId = saveDAO.qryKey("SELECT ID FROM PM_LINKMAN WHERE CUST_ID="+custId);
				boolean updateFlg = true;
				if(linkmanId ==""){
					updateFlg = false;
					linkmanId = new String(new Long(SequenceGenerator.getSequenceValue("PM_LINKMAN", 9)).toString());
				}
				
				StringBuffer columnBuf = new StringBuffer("");
				StringBuffer valueBuf = new StringBuffer();
				// SEX codes 1 and 2 become M and F; any other value, including null, is written
				// back unchanged.
				String sex = XMLDom4jUtils.getSubTagValue(linkmanElement, "SEX");
				if("1".equals(sex)){
					sex = "M";
				}else if("2".equals(sex)){
					sex = "F";
				}
				
				// The text is rewritten on the element itself, so the column loop below picks up
				// the converted letter.
				if(linkmanElement.element("SEX") != null)
					linkmanElement.element("SEX").setText(sex);
				
				for(int i=0,linkLen=linkmanElement.nodeCount();i<linkLen;i++){
					Node linkNode=linkmanElement.node(i);
					
					try{
						if(linkNode instanceof Element){
							Element linkSubNode=(Element)linkNode;
							
							if(updateFlg==true){
								if(columnBuf.toString().equals("")){
									columnBuf.append(linkSubNode.getName()).append("='")
											.append(linkSubNode.getTextTrim()).append("'");
									
								}
								else{
									columnBuf.append(",").append(linkSubNode.getName()).append("='")
									.append(linkSubNode.getTextTrim()).append("'");
								}
							}
							else{
								if(columnBuf.toString().equals("")){
									columnBuf.append(linkSubNode.getName());
									valueBuf.append("'").append(linkSubNode.getTextTrim()).append("'");
								}
								else{
									columnBuf.append(",").append(linkSubNode.getName());
									valueBuf.append(",'").append(linkSubNode.getTextTrim()).append("'");
								}
							}
						}
					}
					catch(Exception e)
					{
						logger.error(e);
						OrderSaveError err = new OrderSaveError("ORDER_ERR005");
						throw new OrderSaveException(err,e);
					}
				}
			
				// Updates also set STATE_DATE; inserts add the three dates, state 10A, CUST_ID and
				// the new sequence id.
				if(updateFlg==true){
					columnBuf.append(",STATE_DATE").append("='").append(currentDate).append("'");
					StringBuffer sqlText=new StringBuffer("UPDATE PM_LINKMAN SET ").append(columnBuf)
					.append(" WHERE ID=").append(linkmanId);

					saveDAO.execSQL(sqlText.toString());	
				}
				else{

					columnBuf.append(",STATE_DATE");
					columnBuf.append(",").append("CREATED_DATE")
							.append(",").append("UPDATE_DATE")
							.append(",").append("STATE")
							.append(",").append("CUST_ID")
							.append(",").append("ID");
					valueBuf.append(",'").append(currentDate).append("'");
					valueBuf.append(",'").append(currentDate).append("'");
					valueBuf.append(",'").append(currentDate).append("'");
					valueBuf.append(",'").append("10A").append("',").append(custId).append(",").append(linkmanId);
					StringBuffer sqlText=new StringBuffer("INSERT INTO PM_LINKMAN (") .append(columnBuf)
					.append(") VALUES(").append(valueBuf).append(")");
					saveDAO.execSQL(sqlText.toString());
				}

			}
			catch(UOSException ue)
			{
				throw ue;
			}
			catch(Exception e)
			{
				OrderSaveError err = new OrderSaveError("ORDER_ERR016");
				throw new OrderSaveException(err,e);
			}
			
		}
		
		/**
		 * 根据服务定单生成并写入定单编码
		 * 
		 * @param serviceOrderId
		 */
		public void writeOrderInfo(Long serviceOrderId) throws UOSException
		{
			// Gives a saved service order its order code. The service is found from the order, its
			// service code is read, and the DAO builds and stores the code; when no service is
			// found, nothing is written.
			OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
			ProductManager productmanager = new ProductManager();
			try
			{
				/**
				 * 根据系统参数找到config为IS_OLD_PRODUCT对应的value值
				 */
				String paraValue = null;
				ParameterManager pmg = new ParameterManager();
				
				// IS_OLD_PRODUCT is an optional system parameter. When it is absent, null is
				// passed on to queryServiceIdByOrder.
				ParameterDTO para = pmg.findParameter("IS_OLD_PRODUCT");
				if(para!=null)
				{
					paraValue = para.getValue();
				}
				Long serviceId= productmanager.queryServiceIdByOrder(serviceOrderId, paraValue);
				if(serviceId !=null)
				{
					String serviceCode = dao.queryServiceCode(serviceId);
					String orderCode = dao.makeOrderCode(serviceOrderId,serviceCode);
					dao.writeOrderCode(serviceOrderId,serviceId,orderCode);
				}
			}
			catch(UOSException ue)
			{
				throw ue;
			}
			catch(Exception e)
			{
				logger.error(e);
				OrderSaveError err = new OrderSaveError("ORDER_ERR017");
				throw new OrderSaveException(err,e);
			}
		}

		/**
		 * 更新定单改单关系表OM_ORDER_CHANGE_RELA
		 */
		public void writeChangeRela(Long serviceOrderId,String crmOrderCode) throws UOSException{
			// Records which earlier service order a change order (10C) replaces, and at which
			// version. Only SQLException is mapped to ORDER_ERR021.
			OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
			try
			{
				/*
				 * 先查询改单关系表中是否已有该订单的原订单，有则版本号加1，
				 * 否则取该CRM订单最新的服务定单作为原订单，版本号为1
				 */
				Long oldOrderId=LongUtils.valueOf(dao.qryKey("SELECT OOCR.OLD_ORDER_ID FROM OM_ORDER_CHANGE_RELA OOCR,OM_SERVICE_ORDER OSO " +
						"WHERE OOCR.OLD_ORDER_ID=OSO.ID AND OSO.CRM_SO_ID='"+crmOrderCode+"'"));
				// When an existing relation already points at an order with this CRM code, the new
				// row reuses that original order and takes the next version. For example, versions
				// 1 and 2 already stored gives version 3.
				if(oldOrderId!=null)		//找得到老订单
				{
					//取得改单关系表的下一个版本号
					Long maxVer = LongUtils.valueOf(dao.qryKey("SELECT MAX(VER)+1 FROM OM_ORDER_CHANGE_RELA "+
							"WHERE OLD_ORDER_ID='"+oldOrderId+"'"));
					
					StringBuffer sqlText = new StringBuffer("INSERT INTO OM_ORDER_CHANGE_RELA(CURRENT_ORDER_ID,OLD_ORDER_ID,VER) ");
					sqlText.append("VALUES(").append(serviceOrderId).append(",").append(oldOrderId).append(",").append(maxVer).append(")");
					dao.execSQL(sqlText.toString());
					
				}
				else		//找不到老订单
				{		
					// Otherwise the earlier order is the highest-id service order with the same
					// CRM_SO_ID, excluding the one just saved, and the version starts at 1.
					Long lastOrderId = LongUtils.valueOf(dao.qryKey("SELECT ID FROM OM_SERVICE_ORDER WHERE CRM_SO_ID='"+crmOrderCode+"' AND ID<>"+serviceOrderId +
																	" ORDER BY ID DESC "));
					
					StringBuffer sqlText = new StringBuffer("INSERT INTO OM_ORDER_CHANGE_RELA(CURRENT_ORDER_ID,OLD_ORDER_ID,VER)");
					sqlText.append(" VALUES(").append(serviceOrderId).append(",").append(lastOrderId).append(",'1')");
					dao.execSQL(sqlText.toString());
				}


			}
			catch(SQLException se)
			{
				// The SQL failure is both logged and attached as the cause of ORDER_ERR021.
				logger.error(se);
				OrderSaveError err = new OrderSaveError("ORDER_ERR021");
				throw new OrderSaveException(err,se);
				
			}
		}

		
		/**
		 * 取不为空的值,加上单引号
		 * @param s
		 * @param element
		 * @return
		 */
		private String infoChange(String s,Element element)
		{
			// Returns the sub-tag value wrapped in single quotes, ready to splice into SQL. It
			// returns null when the tag yields null, and an empty string when reading throws.
			String infoString = null;
			
			try
			{
				infoString = XMLDom4jUtils.getSubTagValue(element,s);
				if(infoString != null)
				{
					infoString = new StringBuffer().append("'").append(infoString).append("'").toString();
				}
			}
			catch(Exception e)
			{
				// 跳过不抛异常
				infoString = "";
			}
			
			return infoString;
		}
		
		/**
		 * 删除属性值
		 * @param s
		 * @param element
		 * @return
		 */
		private String attrChange(String s,Element element)
		{
			// Returns the attribute value, or an empty string if reading fails, and removes the
			// attribute from the element either way. Failures of either step are swallowed.
			String attrString = "";
			
			try
			{
				attrString=XMLDom4jUtils.getAttribute(element, s, false);
			}
			catch(Exception e)
			{
				//跳过
			}
			try{
				element.remove(element.attribute(s));
			}
			catch(Exception e){
				//跳过不删
			}
			return attrString;
		}
		
		
		/**
		 * 更新PM_CUST_MANAGER,如果不存在相应记录，则插入该记录
		 * 
		 * @param custManagerElement
		 * @return  PM_CUST_MANAGER ID 
		 */
		public String saveCustManager(Element custManagerElement) throws UOSException
		{
			// Upserts PM_CUST_MANAGER keyed by OUT_ID and returns its id, which saveCustInfo
			// writes as CUST_MANAGER_ID. Every child tag becomes a column.
			String crmOrderCode = "";
			String sqlTxt = "";
			Object blobValue = null;
			StringBuffer columnBuf = new StringBuffer("");
			StringBuffer valueBuf = new StringBuffer();
			boolean updateFlg = true;
			OrderSaveDAO saveDAO=OrderSaveDAOFactory.getDAO();
			String custManagerId = "";
			try
			{
				/**
				 * 根据OUT_ID查询是否已经存在，存在则更新
				 */
				crmOrderCode = XMLDom4jUtils.getSubTagValue(custManagerElement, "OUT_ID");
				
				// OUT_ID is spliced in without quotes, so a numeric value is expected.
				custManagerId = saveDAO.qryKey("SELECT ID FROM PM_CUST_MANAGER WHERE OUT_ID="+crmOrderCode);
				if(custManagerId =="")
				{
					updateFlg = false;
					custManagerId = new String(new Long(SequenceGenerator.getSequenceValue("PM_CUST_MANAGER", 9)).toString());
				}
				// Same SEX mapping as for linkmen: 1 becomes M, 2 becomes F, and anything else is
				// kept.
				String sex = XMLDom4jUtils.getSubTagValue(custManagerElement, "SEX");
				if("1".equals(sex)){
					sex = "M";
				}else if("2".equals(sex)){
					sex = "F";
				}
				if(custManagerElement.element("SEX") != null)
					custManagerElement.element("SEX").setText(sex);
				for(int i=0,managerLen=custManagerElement.nodeCount();i<managerLen;i++){
					Node custManagerNode=custManagerElement.node(i);
					
					try{
						if(custManagerNode instanceof Element){
							Element custManagerSubNode=(Element)custManagerNode;
							if(updateFlg==true){
								if(columnBuf.toString().equals("")){
									columnBuf.append(custManagerSubNode.getName())
											.append("='").append(custManagerSubNode.getTextTrim()).append("'");
									
								}
								else{
									columnBuf.append(",").append(custManagerSubNode.getName())
											.append("='").append(custManagerSubNode.getTextTrim()).append("'");
								}
							}
							else{
								if(columnBuf.toString().equals("")){
									columnBuf.append(custManagerSubNode.getName());
									valueBuf.append("'").append(custManagerSubNode.getTextTrim()).append("'");
								}
								else{
									columnBuf.append(",").append(custManagerSubNode.getName());
									valueBuf.append(",'").append(custManagerSubNode.getTextTrim()).append("'");
								}
							}
						}
					}
					catch(Exception e)
					{
						logger.error(e);
						OrderSaveError err = new OrderSaveError("ORDER_ERR005");
						throw new OrderSaveException(err,e);
					}
				}
				
				StringBuffer sqlText=null;
				if(updateFlg==true){
					sqlText=new StringBuffer("UPDATE PM_CUST_MANAGER SET ").append(columnBuf)
					.append(" WHERE ID=").append(custManagerId);
				}
				else{
					// Inserts add only the sequence id. Unlike customers and linkmen, no state or
					// date columns are set here, and updates set no STATE_DATE.
					columnBuf.append(",").append("ID");
					valueBuf.append(",").append(custManagerId);
					sqlText=new StringBuffer("INSERT INTO PM_CUST_MANAGER (") .append(columnBuf)
					.append(") VALUES(").append(valueBuf).append(")");
				
				}
				saveDAO.execSQL(sqlText.toString());
			}
			catch(UOSException ue)
			{
				throw ue;
			}
			catch(Exception e)
			{
				OrderSaveError err = new OrderSaveError("ORDER_ERR024");
				throw new OrderSaveException(err,e);
			}
			return custManagerId;
		}
		
		/**
		 * 缺省创建服务定单的产品组和产品组实例表
		 */
		public String buildProdInstGroup(String primaryProdInstId,String prodGroupType) throws UOSException
		{
			// Creates an instance group of the given type in state 10A. The first order's product
			// instance is recorded as primary, and the new group id is returned.
			String prodInstGroupId="";
			try{
				prodInstGroupId = new String(new Long(SequenceGenerator.getSequenceValue("PM_PROD_INST_GROUP", 9)).toString());
				
				StringBuffer sqlText = new StringBuffer(
						"INSERT INTO PM_PROD_INST_GROUP (ID,PROD_GROUP_TYPE,CREATE_DATE" );
				sqlText.append(",STATE,STATE_DATE,PRIMARY_PROD_INST_ID" );
				sqlText.append(") VALUES(");
				sqlText.append(prodInstGroupId);
				sqlText.append(",'").append(prodGroupType).append("'");
				sqlText.append(",'").append(currentDate).append("'");
				sqlText.append(",'").append("10A").append("'");
				sqlText.append(",'").append(currentDate).append("'");
				// The primary instance id is appended unquoted, so it must be the local numeric id
				// rather than a CRM id.
				sqlText.append(",").append(primaryProdInstId);
				sqlText.append(")");
				OrderSaveDAO saveDAO=OrderSaveDAOFactory.getDAO();
				saveDAO.execSQL(sqlText.toString());
			}
			catch(UOSException ue)
			{
				throw ue;
			}
			catch(Exception e)
			{
				OrderSaveError err = new OrderSaveError("ORDER_ERR025");
				throw new OrderSaveException(err,e);
			}
			return prodInstGroupId;
		}
		
		
		/**
		 * 缺省创建产品组关系表
		 */
		public void buildProdInstGroupRela(String prodInstGroupId,String indepProdInstId) throws UOSException
		{
			// Adds one product instance to an instance group in state 10A. Every exception, SQL or
			// not, is reported as ORDER_ERR025.
			try{
				
				StringBuffer sqlText = new StringBuffer(
						"INSERT INTO PM_PROD_INST_GROUP_RELA (PROD_INST_GROUP_ID" );
				sqlText.append(",INDEP_PROD_INST_ID,CREATE_DATE" );
				sqlText.append(",STATE,STATE_DATE" );
				sqlText.append(") VALUES(");
				// Both ids are appended unquoted, so they must be local numeric ids.
				sqlText.append(prodInstGroupId);
				sqlText.append(",").append(indepProdInstId);
				sqlText.append(",'").append(currentDate).append("'");
				sqlText.append(",'").append("10A").append("'");
				sqlText.append(",'").append(currentDate).append("'");
				sqlText.append(")");
				OrderSaveDAO saveDAO=OrderSaveDAOFactory.getDAO();
				saveDAO.execSQL(sqlText.toString());
			}
			catch(Exception e)
			{
				OrderSaveError err = new OrderSaveError("ORDER_ERR025");
				throw new OrderSaveException(err,e);
			}
		}
		
		/**
		 * 重新设置集团产品的关联信息是-产品组ID
		 * @param groupServiceOrderId
		 * @param productInstGroupId
		 * @throws UOSException
		 */
		public void reWriteGroupServiceOrder(String groupServiceOrderId,String productInstGroupId) throws UOSException
		{

			// Points the group order at the instance group created for it. It is called once, when
			// the first qualifying service order creates the group.
			try{
				StringBuffer sqlText = new StringBuffer("UPDATE OM_GROUP_SERVICE_ORDER SET PROD_INST_GROUP_ID=");
				sqlText.append(productInstGroupId).append(" WHERE ID=").append(groupServiceOrderId);
				OrderSaveDAO saveDAO=OrderSaveDAOFactory.getDAO();
				saveDAO.execSQL(sqlText.toString());
			}
			catch(Exception e)
			{
				OrderSaveError err = new OrderSaveError("ORDER_ERR025");
				throw new OrderSaveException(err,e);
			}
		}
		
	/**
	 * Looks up one column value through a SELECT built from the given table and column names, with
	 * the value quoted. For example, (UOS_AREA, AREA_ID, CODE, X) gives SELECT AREA_ID FROM
	 * UOS_AREA WHERE CODE='X'. A SQLException is rethrown as SystemException.
	 */
	public String CrmDataConvert(String pisdTbsName,String pisdColumnsName,String crmColumnName,String crmColumnValue) throws UOSException
	{
		String infoString = "";
		try
		{
			StringBuffer sqlText = new StringBuffer("SELECT ")
							.append(pisdColumnsName).append(" FROM ")
							.append(pisdTbsName).append(" WHERE ")
							.append(crmColumnName).append("='").append(crmColumnValue).append("'");	
			logger.debug(new StringBuffer().append(" sqlText:")
					.append(sqlText).toString());
			infoString = OrderSaveDAOFactory.getDAO().qryKey(sqlText.toString());
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return infoString;
	}

	
}
