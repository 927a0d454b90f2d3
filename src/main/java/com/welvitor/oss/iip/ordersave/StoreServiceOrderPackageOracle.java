/*
 * Takes a CRM order package as XML and writes it into the order database. SaveOrder and
 * saveOrderForInterface can validate it against a cached XSD, then escape single quotes, store the
 * raw XML and pass the parsed root to saveServiceOrderPackage. That method walks the root's
 * children twice. The first pass registers group orders through saveOrderGroup. The second saves
 * the customer, the customer order header and each service order in document order, so CUSTOMER
 * must come before PUBLIC, and PUBLIC before OM_SERVICE_ORDER, for their IDs to be passed along.
 * Most SQL text is built by string concatenation and run through OrderSaveDAO, with an empty
 * string from qryKey treated as no row. Instance state (currentDate, changeNum, groupRelaCol)
 * carries values between steps, and parameters such as PROJECT_ID and JUMP_FLOW_BTN switch
 * per-site branches.
 */
package com.welvitor.oss.iip.ordersave;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.order.bl.OrderDomain;
import com.welvitor.iom.order.bl.OrderMonitManager;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderMonitDto;
import com.welvitor.iom.product.bl.ProductException;
import com.welvitor.iom.product.bl.ProductInstManager;
import com.welvitor.iom.product.bl.ProductManager;
import com.welvitor.iom.product.dto.IndepProdInstDto;
import com.welvitor.iom.tache.dao.changeorder.ChangeOrderDAOFactory;
import com.welvitor.iom.tache.dto.ReturnReasonDto;
import com.welvitor.oss.iip.OrderSaveError;
import com.welvitor.oss.iip.OrderSaveException;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.xml.sax.SAXException;

/**
* 处理订单写入IOM
*/
public class StoreServiceOrderPackageOracle implements StoreServiceOrderPackage {
	private static Logger logger = Logger.getLogger(StoreServiceOrderPackageOracle.class.getName());

	/**
	 * saveLinkInfo and saveCustManager store MALE and FEMALE in place of the CRM sex codes 1 and
	 * 2; any other code is kept unchanged.
	 */
	public static final String MALE = "M";

	public static final String FEMALE = "F";

	/**
	 * Process-wide cache of the parsed OrderRelation.xml under the key OrderRelation. The
	 * constructor fills it, or SaveOrder and saveOrderForInterface do if the constructor's load
	 * failed. Its root is passed to StoreIOMServiceOrder as the relation root.
	 */
	public static Hashtable orderRelationHash = new Hashtable();
	
	/**
	 * Process-wide cache of the compiled OrderValidate.xsd Schema under the key OrderValidate; the
	 * Schema is shared, while each call builds its own Validator from it.
	 */
	public static Hashtable orderValidateHash = new Hashtable();
	
	/**
	 * CHANGE_NUM from the PUBLIC element, set by saveCustOrder and read later by writeChangeRela
	 * to recompute a group order's CHANGE_NUM; PUBLIC must therefore be handled before any 10C
	 * service order on the same instance.
	 */
	private String changeNum=null;
	
	/**
	 * Service ID that giveDefaultServiceId returns when the allow_save_order_when_no_service
	 * parameter is Y.
	 */
	private static final int DEFALUT_SERVICE_ID = -1;
	
	/**
	 * Separator used both to join event IDs in saveServiceOrderPackage and to split them again in
	 * isDefinedEvent.
	 */
	private static final String CRM_EVENT_SPLIT_FLAG = ",";
	
	//私有成员变量，传递群成员节点信息，在更新产品关系时使用
    private List groupRelaCol=null;
	
	/**
	 * Timestamp in yyyy-MM-dd HH:mm:ss, taken once at construction. Every to_date call written by
	 * this instance uses it with the matching 'yyyy-mm-dd hh24:mi:ss' mask, so all rows from one
	 * instance carry the same time.
	 */
	String currentDate;

	/**
	 * Sets currentDate and, if the relation cache is empty, parses OrderRelation.xml as GBK from
	 * this class's package. On an IO or parse failure it only prints the trace, leaving the key
	 * absent so that the save methods load it again.
	 */
	public StoreServiceOrderPackageOracle() {
		Date date = new Date();
		currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		/**
		 * OrderRelation.xml文档只读取一次
		 */
		if (orderRelationHash.get("OrderRelation") == null) {
			// Hashtable makes each get and put atomic, but the check above and this load are
			// separate steps. Concurrent constructions may therefore each parse the file, and the
			// later put replaces the earlier document.
			try {
				InputStream in = StoreServiceOrderPackageOracle.class.getResourceAsStream(
						"OrderRelation.xml");
				Document doc = XMLDom4jUtils.fromXML(in, "GBK");
				
				in.close();
				orderRelationHash.put("OrderRelation", doc);
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (XMLDocException e) {
				e.printStackTrace();
			}
		}
	}
    
	/**
	 * Saves one order package and returns the OM_CUST_ORDER_XML ID of the stored raw XML. The
	 * steps are: optional XSD check, relation document from the cache, quote escaping, raw XML
	 * storage, then the full package walk. The service order IDs returned by the walk are dropped
	 * here.
	 */
	public Long SaveOrder(String orderXML, String importStaffId, String fileName)
	throws UOSException {
		Document relationDoc = null;
		try {
			String needValidate=null;
			ParameterManager pm = new ParameterManager();
			//NEED_VALIDATE:[0:不校验，1:需要校验]
			ParameterDTO paramDto =pm.findParameter("NEED_VALIDATE");
			if(paramDto!=null){
			   needValidate=paramDto.getValue();
			}
			logger.info("NEED_VALIDATE:"+needValidate);
			// Only the exact value 1 turns validation on; a missing parameter or any other value
			// skips it.
			if("1".equals(needValidate)){ //判断是否需要校验
				long beginTime=System.currentTimeMillis();
				InputStream sin = null;
				Schema schema = null;
				//查看hashtable中是否存在OrderValidate
				if(orderValidateHash.get("OrderValidate")!=null){
					// On a cache hit sin stays null, which is why it is closed below only when it
					// was opened here to compile the schema.
					schema=(Schema)orderValidateHash.get("OrderValidate");
				}else{
					//不存在就重新读取XSD，放入hashtable中
					sin = StoreServiceOrderPackageOracle.class.getResourceAsStream("OrderValidate.xsd");
					SchemaFactory sf=SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
					schema = sf.newSchema(new StreamSource(sin));
					orderValidateHash.put("OrderValidate",schema);
				}
				// A Validator is not thread-safe, so a new one is made for each call from the
				// shared Schema.
				Validator validator = schema.newValidator();
				// An empty string for these JAXP properties allows no protocol, so the validator
				// cannot fetch external DTDs or schemas that the order XML refers to.
				validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
				
				// Throws SAXException on the first schema violation, before anything is written to
				// the database; the catch below turns it into a validateError SystemException.
				validator.validate(new StreamSource(new StringReader(orderXML)));
				if(sin!=null){
					sin.close();
				}
				logger.info("----校验消耗时间 : "+(System.currentTimeMillis()-beginTime)+" ms\n");
			}

			//查看hashtable中是否存在OrderRelation
			if(orderRelationHash.get("OrderRelation")!=null){
				relationDoc=(Document)orderRelationHash.get("OrderRelation");
			}else{
				//不存在就重新读取XML，放入hashtable中
				InputStream in = StoreServiceOrderPackageOracle.class.getResourceAsStream("OrderRelation.xml");
				// Same lazy load as in the constructor, for the case where that load failed.
				relationDoc = XMLDom4jUtils.fromXML(in, "GBK");
				in.close();
				orderRelationHash.put("OrderRelation",relationDoc);
			}
			//转义单引号（含其实体与字符引用），便于XML内容拼入SQL
			orderXML=orderXML.replaceAll("'", "''").replaceAll("&(apos|#0*39|#[xX]0*27);", "''");
			// The document is parsed from the escaped text, so every value read from it already
			// carries doubled quotes. For example a'b becomes a''b, and &apos; becomes '', ready
			// to sit inside SQL string literals.
			Document doc = XMLDom4jUtils.fromXML(orderXML, "GBK");
			Element xmlRoot = doc.getRootElement();
			// CRM_ORDER_CODE and REVISION together key the duplicate check in saveCustOrderXML.
			String crmOrderCode = XMLDom4jUtils.getSubTagValue(xmlRoot
					.element("PUBLIC"), "CRM_ORDER_CODE");
			//公共标签-修订次数
			String revision = XMLDom4jUtils.getSubTagValue(xmlRoot.element("PUBLIC"),
			"REVISION");
			
			// The escaped text's bytes in the platform default charset go into the BLOB;
			// saveCustOrderXML decodes them the same way before writing the text chunks.
			Long custOrderId = saveCustOrderXML(crmOrderCode, null,
					importStaffId, orderXML.getBytes(), fileName,revision);

			// Runs after the raw XML row exists, because the package walk stores custOrderId as
			// ORDER_XML_ID on the OM_CUST_ORDER row.
			saveServiceOrderPackage(doc, relationDoc, custOrderId);
			return custOrderId;
		} catch (IOException e) {
			e.printStackTrace();
			logger.error(e);
			// Any IOException, from reading a resource or closing a stream, is reported as
			// ORDER_ERR009 with the cause attached.
			OrderSaveError error = new OrderSaveError("ORDER_ERR009");
			throw new OrderSaveException(error,e);
		} catch (SAXException e) {
			String eMsg=e.getMessage();
			// A schema error that mentions iomDate is reported as a date-format error. It carries
			// the first single-quoted part of the parser message, quotes included: for a message
			// containing Value 'abc', ws and wes point at the two quotes and substring(ws, wes+1)
			// yields 'abc'.
			if(eMsg.indexOf("iomDate")!=-1){
				int ws = eMsg.indexOf("'");
				int wes = eMsg.indexOf("'",ws+1);
				throw new SystemException("validateError:"+eMsg.substring(ws,wes+1)+"日期格式错误");
			}else{
			   throw new SystemException("validateError:"+e.getMessage());
			}
		} catch (UOSException e) {
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * Same steps as SaveOrder, but returns the collection of service order IDs from
	 * saveServiceOrderPackage instead of the raw XML record ID.
	 */
	public Collection saveOrderForInterface(String orderXML, String importStaffId, String fileName)
	throws UOSException {
		Document relationDoc = null;
		try {
			String needValidate=null;
			ParameterManager pm = new ParameterManager();
			//NEED_VALIDATE:[0:不校验，1:需要校验]
			ParameterDTO paramDto =pm.findParameter("NEED_VALIDATE");
			if(paramDto!=null){
			   needValidate=paramDto.getValue();
			}
			logger.info("NEED_VALIDATE:"+needValidate);
			if("1".equals(needValidate)){ //判断是否需要校验
				long beginTime=System.currentTimeMillis();
				InputStream sin = null;
				Schema schema = null;
				//查看hashtable中是否存在OrderValidate
				if(orderValidateHash.get("OrderValidate")!=null){
					schema=(Schema)orderValidateHash.get("OrderValidate");
				}else{
					//不存在就重新读取XSD，放入hashtable中
					sin = StoreServiceOrderPackageOracle.class.getResourceAsStream("OrderValidate.xsd");
					SchemaFactory sf=SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
					schema = sf.newSchema(new StreamSource(sin));
					orderValidateHash.put("OrderValidate",schema);
				}
				Validator validator = schema.newValidator();
				validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
				
				validator.validate(new StreamSource(new StringReader(orderXML)));
				if(sin!=null){
					sin.close();
				}
				logger.info("----校验消耗时间 : "+(System.currentTimeMillis()-beginTime)+" ms\n");
			}

			//查看hashtable中是否存在OrderRelation
			if(orderRelationHash.get("OrderRelation")!=null){
				relationDoc=(Document)orderRelationHash.get("OrderRelation");
			}else{
				//不存在就重新读取XML，放入hashtable中
				InputStream in = StoreServiceOrderPackageOracle.class.getResourceAsStream("OrderRelation.xml");
				relationDoc = XMLDom4jUtils.fromXML(in, "GBK");
				in.close();
				orderRelationHash.put("OrderRelation",relationDoc);
			}
			//转义单引号（含其实体与字符引用），便于XML内容拼入SQL
			orderXML=orderXML.replaceAll("'", "''").replaceAll("&(apos|#0*39|#[xX]0*27);", "''");
			Document doc = XMLDom4jUtils.fromXML(orderXML, "GBK");
			Element xmlRoot = doc.getRootElement();
			String crmOrderCode = XMLDom4jUtils.getSubTagValue(xmlRoot
					.element("PUBLIC"), "CRM_ORDER_CODE");
			//公共标签-修订次数
			String revision = XMLDom4jUtils.getSubTagValue(xmlRoot.element("PUBLIC"),
			"REVISION");
			
			Long custOrderId = saveCustOrderXML(crmOrderCode, null,
					importStaffId, orderXML.getBytes(), fileName,revision);

			Collection c=saveServiceOrderPackage(doc, relationDoc, custOrderId);
			return c;
		} catch (UOSException e) {
			e.printStackTrace();
			throw e;
		}catch (IOException e) {
			e.printStackTrace();
			logger.error(e);
			OrderSaveError error = new OrderSaveError("ORDER_ERR009");
			throw new OrderSaveException(error,e);
		} catch (SAXException e) {
			String eMsg=e.getMessage();
			if(eMsg.indexOf("iomDate")!=-1){
				int ws = eMsg.indexOf("'");
				int wes = eMsg.indexOf("'",ws+1);
				throw new SystemException("validateError:"+eMsg.substring(ws,wes+1)+"日期格式错误");
			}else{
			   throw new SystemException("validateError:"+e.getMessage());
			}
		}

	}

	/**
	 * Unwraps both documents to their root elements and delegates to the element overload; the
	 * catch only rethrows.
	 */
	public Collection saveServiceOrderPackage(Document orderDoc,
			Document relationDoc, Long custOrderId) throws UOSException {
		try {
			Element relationRoot = relationDoc.getRootElement();
			Element orderRoot = orderDoc.getRootElement();
			return saveServiceOrderPackage(orderRoot, relationRoot, custOrderId);
		} catch (UOSException e1) {
			throw e1;
		}

	}

	/**
	 * 订单数据的主入口
	 * @param orderRoot 订单XML的根节点
	 * @param relationRoot 关系表的根节点
	 * @param xmlId OM_CUST_ORDER_XML表的ID
	 * @return  订单ID列表
	 * @throws UOSException  若需获得错误信息，查看UOSException中的message值
	 */
	public Collection saveServiceOrderPackage(Element orderRoot,
			Element relationRoot, Long xmlId) throws UOSException {
		// custOrderCodeMap maps the customer order ID from saveCustOrder to its CRM code.
		// custInfoMap collects customer, contact and staff values for writeOrderKeyInfo. groupMap
		// maps group code plus group type to the group order ID. orderRelaMaps gathers maps from a
		// CRM order ID to {group ID, main flag, action type}.
		Map custOrderCodeMap = new HashMap();
		Map custInfoMap =  null;
		
		Map groupMainMap = null;
		groupMainMap = new HashMap();
		HashMap custMap = new HashMap();
		Collection orderRelaMaps = new ArrayList();
		HashMap groupMap = new HashMap();
		String custOrderId = "";
		// Becomes 1 once any OM_GROUP_SERVICE_ORDER element is seen, and gates the group-related
		// steps for each service order.
		int flag = 0;
		String prodGroupType=null;
		String groupProdInstVal="";
		String indepProdInstVal="";
		String mainOrderVal="";
		String tempOrderVal = "";
		String primaryProdInVal = "";
		String groupOrderCode = "";
		String custId = "";
		String csVal="";
		Collection orderIdCol = new ArrayList();
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		custInfoMap = new HashMap();
		// cname and cnbr live for the whole package, so a service order without contact attributes
		// keeps the values set by an earlier one.
		String cname="";
		String cnbr="";
		ParameterManager pm = new ParameterManager();
		ParameterDTO paramDto = pm.findParameter("CONTACT_SOURCE");
		// CONTACT_SOURCE set to ORDER makes contacts given on service orders override, in
		// custInfoMap, the contacts taken from the customer's linkmen.
		if(paramDto != null) csVal = paramDto.getValue();
		//修订次数REVISION
		Element publicElement = orderRoot.element("PUBLIC");
		String revision = XMLDom4jUtils.getSubTagValue(publicElement, "REVISION");
		String project="";
		ParameterDTO projectDto =pm.findParameter("PROJECT_ID");
		if(projectDto!=null){
		   project=projectDto.getValue();
		}
		
		try {
			// First pass: every group order is registered before any service order is saved, so
			// groupMap and orderRelaMaps are complete when the second pass matches orders to
			// groups. With several group elements, the last one's code, main order, primary
			// instance and group type are the ones kept.
			int tunum = orderRoot.nodeCount();
			for (int i = 0; i < tunum; i++) {
				Node n = orderRoot.node(i);
				Element temInfo = null;
				String name = "";
				try {
					if (n instanceof Element) {
						temInfo = (Element) n;
						name = temInfo.getName().toUpperCase();
						if (name.compareTo("OM_GROUP_SERVICE_ORDER") == 0) {
							prodGroupType=saveOrderGroup(temInfo, groupMap, orderRelaMaps,
									groupMainMap);
							groupOrderCode = XMLDom4jUtils.getSubTagValue(
									temInfo, "GROUP_ORDER_CODE");
							mainOrderVal = XMLDom4jUtils.getSubTagValue(temInfo,
							"MAIN_SERVICE_ORDER_ID");
							primaryProdInVal = XMLDom4jUtils.getSubTagValue(temInfo,
							"PRIMARY_PROD_INST_ID");
							flag = 1;
						}
					}
				} catch (UOSException e2) {
					e2.printStackTrace();
					throw e2;
				}
			}
			// Second pass in document order. CUSTOMER sets the custId used by PUBLIC, and PUBLIC
			// sets the custOrderId stamped onto each later OM_SERVICE_ORDER; an element handled
			// before its provider sees empty strings.
			int itemLen = orderRoot.nodeCount();
			
			for (int i=0;i<itemLen;i++) {
				Node n = orderRoot.node(i);
				Element temInfo = null;
				String name = "";
				try {
					if (n instanceof Element) {
						temInfo = (Element) n;
						name = temInfo.getName().toUpperCase();
						if (name.compareTo("CUSTOMER") == 0) {
							custId = saveCustInfo(temInfo, custMap, custInfoMap);
						} else if (name.compareTo("PUBLIC") == 0) {
							custOrderId = saveCustOrder(temInfo,
									custOrderCodeMap, xmlId, custId, custInfoMap);
						} else if (name.compareTo("OM_SERVICE_ORDER") == 0) {
							String groupId = "";
							String serviceOrderId = "";
							
							String orderId1 = "";
							String prodGroupId = "";
							String procInsGroup = "0";
							boolean isMa = false;
							String serviceOrderCode = "";
							String indepProdInstId="";
							int flagObj = 0;
							
							Long defaultServiceId = null;
							String s = "";
							String evtIds = "";
							
							//保存订单信息，包括产品编码、服务编码、事件编码、订单编码
							Map orderInfoMap = new HashMap();
							StringBuffer product=new StringBuffer();
							
							String indepProdId="";
							String crmSoId="";
							try {
								// Collects EVT_WITH_PROD_ID from each OM_INDEP_PROD_ORDER_EVT
								// child, each followed by the separator, and trims the last one
								// below. For example, events E1 and E2 give E1,E2, and then E1,E2.
								for (int j = 0; j < temInfo.nodeCount(); j++) {
									Node node = temInfo.node(j);
									if (node instanceof Element) {
										Element elm = (Element) node;
										
										/**
										 * 获取EVT事件,CRM事件存在IOM事件中
										 */
										if (elm.getName().equals("OM_INDEP_PROD_ORDER_EVT")) {
											evtIds = evtIds+XMLDom4jUtils.getAttribute(elm, "EVT_WITH_PROD_ID",false)+CRM_EVENT_SPLIT_FLAG;
										}
									}
								}
								// Dropped from the element before it is stored, together with
								// MAIN_FLAG below.
								attrChange("GROUP_SERVICE_ORDER_ID",temInfo);
								
								//移除main_flag属性，便于得到完整的xml字符串
								attrChange("MAIN_FLAG",temInfo);
								
								//事件之间的分割符为","
								evtIds = evtIds.length()>0 ? evtIds.substring(0, evtIds.length()-1) : evtIds;
								
								// CRM_SO_ID is the key that matches this order against
								// orderRelaMaps and against earlier orders in change handling.
								crmSoId=XMLDom4jUtils.getAttribute(temInfo, "CRM_SO_ID", false);
								String orderType=XMLDom4jUtils.getAttribute(temInfo, "CRM_ORDER_TYPE", false);
								// For PROJECT_ID SH, an order whose CRM_SO_ID already exists under
								// the same REVISION is rejected with ORDER_ERR003, unless its
								// CRM_ORDER_TYPE is 10C.
								if("SH".equals(project)){
									StringBuffer chQrySql = new StringBuffer("SELECT A.ID FROM OM_SERVICE_ORDER A,OM_CUST_ORDER B");
									chQrySql.append(" WHERE A.CUST_ORDER_ID=B.ID");
									chQrySql.append(" AND A.CRM_SO_ID='");
									chQrySql.append(crmSoId);
									chQrySql.append("'");
									chQrySql.append(" AND B.REVISION='");
									chQrySql.append(revision);
									chQrySql.append("'");
									String serviceId=dao.qryKey(chQrySql.toString());
									if(!serviceId.equals("")&&!orderType.equals("10C")){
										//【订单已经存在，不允许重复订购】
										OrderSaveError oe = new OrderSaveError("ORDER_ERR003");
										throw new OrderSaveException(oe);
									}
								}
								// CRM instance ID saved before the attribute is replaced with the
								// IOM instance ID below; the later group lookup by
								// CRM_PROD_INTS_ID needs this original value.
								indepProdInstId=XMLDom4jUtils.getAttribute(temInfo, "INDEP_PROD_INST_ID", false);
								
								// Stamps the customer order from the PUBLIC element onto the
								// service order; the code comes from custOrderCodeMap, which
								// saveCustOrder fills.
								temInfo.addAttribute("CUST_ORDER_ID", custOrderId);
								temInfo.addAttribute("CUST_ORDER_CODE", (String)custOrderCodeMap.get(custOrderId));
								
								// RETURN_REASON_ID and CRM_RELA_CO_ID are kept in locals for
								// writeChangeRela and removed from the element before it is saved.
								String returnReasonId=XMLDom4jUtils.getAttribute(temInfo, "RETURN_REASON_ID",true);
								if(returnReasonId!=null){
									temInfo.remove(temInfo.attribute("RETURN_REASON_ID")); 
								}
								
								String crmRelaCoId=XMLDom4jUtils.getAttribute(temInfo, "CRM_RELA_CO_ID",true);
								if(crmRelaCoId!=null){
									temInfo.remove(temInfo.attribute("CRM_RELA_CO_ID")); 
								}
								
								// Reads the same attribute as indepProdInstId; this copy feeds the
								// OLD_PROD_INST_ID update and the instance lookup below.
								String indepProdInstId1=XMLDom4jUtils.getAttribute(temInfo, "INDEP_PROD_INST_ID", false);
								//移机变更需要将对应表的老产品实例ID修改为新产品实例ID
								//移除OLD_PROD_INST_ID属性，以便按自然节点的顺序输出orderXML
								String oldProdInstId=XMLDom4jUtils.getAttribute(temInfo, "OLD_PROD_INST_ID",true);
								// A present OLD_PROD_INST_ID is always removed. A non-empty one
								// first moves the instance row that carried the old CRM ID to the
								// new CRM ID, so the lookup below finds that existing instance
								// instead of creating one.
								if(oldProdInstId!=null){
									if(!oldProdInstId.equals("")){
										dao.execSQL("UPDATE PM_INDEP_PROD_INST SET CRM_PROD_INTS_ID='"+indepProdInstId1+"' WHERE CRM_PROD_INTS_ID='"+oldProdInstId+"'");
									}
									temInfo.remove(temInfo.attribute("OLD_PROD_INST_ID"));
								}
								
								//联系人信息
								if(temInfo.attribute("CONTACT_NAME")!=null){
									cname=XMLDom4jUtils.getAttribute(temInfo, "CONTACT_NAME", true);
									if(returnReasonId!=null){
										temInfo.remove(temInfo.attribute("CONTACT_NAME")); 
									}
								}
								if(temInfo.attribute("CONTACT_NBR")!=null){
									cnbr=XMLDom4jUtils.getAttribute(temInfo, "CONTACT_NBR", true);
									if(returnReasonId!=null){
										temInfo.remove(temInfo.attribute("CONTACT_NBR")); 
									}
								}
								if(csVal!=null && csVal!="" && csVal.equalsIgnoreCase("ORDER")){
									custInfoMap.put("CONTACT_NAME", cname);
									custInfoMap.put("CONTACT_NBR", cnbr);
								}
								
								// 1、判断产品：根据indep_prod_id判断产品是否存在
								indepProdId=XMLDom4jUtils.getAttribute(temInfo, "INDEP_PROD_ID",false);
								// The CRM product must map to a PM_PRODUCT row in state 10A;
								// otherwise the whole package fails with ORDER_ERR023.
								String indepProdSql="SELECT ID FROM PM_PRODUCT WHERE CRM_PROD_ID='"+indepProdId+"' AND STATE='10A'";
								String indepId=dao.qryKey(indepProdSql);
								Long independentId=null;
								if(indepId.equals("")){
									//【产品规格不存在】
									OrderSaveError oe = new OrderSaveError("ORDER_ERR023");
									throw new OrderSaveException(oe);
								
								}else{
									independentId=new Long(indepId);
								}
								// Looks up the IOM instance for the CRM instance ID and creates
								// one through ProductInstManager when absent, so from then on the
								// CRM instance maps to that PM_INDEP_PROD_INST row.
								String instSql="SELECT ID FROM PM_INDEP_PROD_INST PI WHERE PI.CRM_PROD_INTS_ID='"+indepProdInstId1+"'";
								String instValue=dao.qryKey(instSql);
								if(instValue.equals("")){
									ProductInstManager productManager = new ProductInstManager();
									IndepProdInstDto product1= new IndepProdInstDto();
									product1.setIndepProdId(independentId);
									// 存产品实例CRMID
									product1.setCrmProdIntsId(indepProdInstId1);
									IndepProdInstDto product2=productManager.addIndepProdInst(product1);
									instValue=product2.getId().toString();
								} 
								
								// Replaces the CRM instance ID with the IOM one before the element
								// is stored.
								temInfo.remove(temInfo.attribute("INDEP_PROD_INST_ID"));
								temInfo.addAttribute("INDEP_PROD_INST_ID", instValue);
								// StoreIOMServiceOrder gets this instance's currentDate.
								// orderInfoMap is passed to setOrderInfo and saveOrderElement, and
								// writeOrderKeyInfo later reads values such as ACC_NBR and
								// ADDR_NAME from it. saveOrderElement returns the new service
								// order ID.
								StoreIOMServiceOrder storeObj = new StoreIOMServiceOrder(
										currentDate);
								
									storeObj.setOrderInfo(temInfo,orderInfoMap);
								
								//保存订单返回订单ID
								serviceOrderId = storeObj.saveOrderElement(temInfo, relationRoot,
										true,orderInfoMap);
								orderIdCol.add(serviceOrderId);
								
								// ID becomes the key of the OM_ORDER_KEY_INFO row written by
								// writeOrderKeyInfo.
								orderInfoMap.put("ID", serviceOrderId);

								// For PROJECT_ID QH, group membership comes from the package
								// itself rather than from ORDER_RELA: the group found by the last
								// group element's code plus type gets an entry keyed by this
								// CRM_SO_ID. When that group names neither a main order nor a
								// primary instance, the first service order becomes main, and
								// mainOrderVal then holds its CRM_SO_ID, so later orders are not
								// main.
								if("QH".equals(project)){
									if (flag!=0 && !orderType.equals("10C")) {
										//【对于组产品下订单，将订单加入订单组】
											String groupOrderId = (String) groupMap.get(groupOrderCode+prodGroupType);
											isMa=false;
											String repeatFlag="0";
											if (mainOrderVal.equals("") && primaryProdInVal.equals("")) {
												mainOrderVal = crmSoId;
												flagObj = 1;
											} else if (mainOrderVal.equals(crmSoId)) {
												flagObj = 1;
											}
											//避免不同的订单对应同一个群成员(主产品编码)出现重复
											if (flagObj!=0){
												isMa=true;
												//判断订单是否已经在订单组内出现了
												StringBuffer repeat_sql=new StringBuffer("SELECT 1 FROM OM_GROUP_ORDER_RELA OGOR WHERE OGOR.GROUP_SERVICE_ORDER_ID=");
												repeat_sql.append(groupOrderId);
												repeat_sql.append(" AND OGOR.SERVICE_ORDER_ID =");
												repeat_sql.append(serviceOrderId);
												repeatFlag=dao.qryKey(repeat_sql.toString());
											
											}
											if (flagObj==0||!repeatFlag.equals("1")) {
												Map grpMap = new HashMap();
												// Same {group ID, main flag, action type} layout as
												// in saveOrderGroup, with an empty action type.
												String[] strs = new String[3];
												strs[0] = groupOrderId; 
												strs[1] = isMa?"1":"0";
												strs[2] = "";
												
												grpMap.put(crmSoId, strs);
												orderRelaMaps.add(grpMap);
											} 
										
									} 
								}
								
								// Scans every group map for this CRM_SO_ID, so an order listed in
								// several groups is linked to each of them.
								HashMap[] hashArray = (HashMap[]) orderRelaMaps
								.toArray(new HashMap[0]);
								for (int k = 0; k < hashArray.length; k++) {
									String[] targetArray = (String[]) hashArray[k]
									                                            .get(crmSoId);
									if (targetArray != null) {
										groupId = targetArray[0];
										orderId1 = targetArray[1];
										s = targetArray[2];
										//为群产品订单创建产品实例群
										if (orderId1 != null && orderId1.equals("1")) {
											Long orderIdVal=new Long(serviceOrderId);
											String iglVal="SELECT ID FROM PM_INDEP_PROD_INST PI WHERE PI.CRM_PROD_INTS_ID='"
												+indepProdInstId+"'";
											Long indepId1=new Long(dao.qryKey(iglVal));
                                            dao.writeGroupServiceOrder(new Long(groupId),orderIdVal,indepId1);
										}
										
										// PROJECT_ID is read again. For XJ the relation is built
										// for every matched group; elsewhere it is built only when
										// the order type is not 10C, and in both cases only if a
										// group element exists.
										ParameterDTO projectDto2 =pm.findParameter("PROJECT_ID");
										if(projectDto2!=null){
										   project=projectDto2.getValue();
										}
										if (flag!=0&&"XJ".equals(project)) {
											this.bulidOrderGroupRelation(groupId,serviceOrderId,orderId1);
										}else if(flag!=0&&!orderType.equals("10C")){
											this.bulidOrderGroupRelation(groupId,serviceOrderId,orderId1);
										}
										
										//产品群类型不为10L时写入产品实例群相关表
										if (prodGroupType!=null&&!prodGroupType.equals("10L")) {
											String prodInstGrpId = dao.qryKey("SELECT PROD_INST_GROUP_ID FROM OM_GROUP_SERVICE_ORDER WHERE ID="+groupId);
											//当产品实例群ID为空时创建产品实例群
											if(prodInstGrpId==null) {
												prodInstGrpId = this.buildProdInstGroup(instValue, prodGroupType);
												//更新OM_GROUP_SERVICE_ORDER
												this.reWriteGroupServiceOrder(groupId, prodInstGrpId);
											}
											this.buildProdInstGroupRela(prodInstGrpId,instValue,orderId1);
										}
									}

									//如果系统参数中存在，则使用CRM传递的独立产品实例
									ParameterDTO indepPm = pm.findParameter("INDEP_PROD_INST_ID");
									// With the INDEP_PROD_INST_ID parameter set to CRM, the
									// PM_GROUP_ORDER member row for this IOM instance gets the new
									// order ID, the CRM order ID and the action type.
									if (indepPm != null && indepPm.getValue() != null && indepPm
									.getValue().equalsIgnoreCase("CRM")) {
										updatePmGroupOrder(groupId,serviceOrderId,crmSoId,instValue,indepProdId,s);
									}
								}
								ParameterDTO projectDto1 =pm.findParameter("PROJECT_ID");
								if(projectDto1!=null){
								   project=projectDto1.getValue();
								}
								//更新关系
								if (flag!=0&&"XJ".equals(project)) {
									// For XJ, an order with no group relation yet takes over the
									// relation of an earlier 1RC order with the same CRM_SO_ID.
									this.updateGroupRelaForXJ(serviceOrderId,crmSoId,groupId);
								}
								
								//用于处理改单订单与原始订单的关系
								if(orderType.equals("10C"))
								{											
									// Orders of type 10C are linked to an earlier order through
									// writeChangeRela. CRM_RELA_CO_ID names that earlier CRM order
									// when given; otherwise this CRM_SO_ID is used.
									if(crmRelaCoId!=null){
										writeChangeRela(new Long(serviceOrderId),crmRelaCoId,returnReasonId);
									}else{
										writeChangeRela(new Long(serviceOrderId),crmSoId,returnReasonId);
									}
								}
								// IF_REPARE_GROUP_NUMBER set to Y adds the missing
								// OM_GROUP_ORDER_RELA rows for the other ORDER_RELA members
								// recorded by saveOrderGroup.
								ParameterDTO pd= pm.findParameter("IF_REPARE_GROUP_NUMBER");
								if(pd!=null){
									String repareFlag=pd.getValue();
									if(repareFlag!=null && repareFlag.equalsIgnoreCase("Y")){
										if (flag!=0) {
											this.RepareGroupRela(crmSoId);
										}
									}
								}
							} catch (UOSException e2) {
								e2.printStackTrace();
								throw e2;
							}
							//如果有订单产生，则写入订单编码
							if (!serviceOrderId.equals("")) {
							   // The order code and service are written first. writeOrderInfo also
							   // puts SERVICE_NAME into orderInfoMap, and writeOrderKeyInfo then
							   // copies it.
							   this.writeOrderInfo(new Long(serviceOrderId),indepProdId,evtIds,crmSoId,orderInfoMap);
							   //将客户关键信息写入OM
							   this.writeOrderKeyInfo(custInfoMap,orderInfoMap);
							}
						}
					}

				} catch (UOSException e2) {
					throw e2;
				}

			}
			// IDs of the service orders saved, in document order.
			return orderIdCol;
		} catch (UOSException e2) {
			throw e2;
		} catch (SQLException e) {
			// SQL errors from the qryKey and execSQL calls made directly in this method become a
			// SystemException; the called methods convert their own.
			logger.error(e);
			throw new SystemException(e);
		}
	}

	/**
	 * 保存订单到办公库中的客户订单表中
	 * @param custOrderCode 客户订单编码
	 * @param importType 导入类型
	 * @param importStaffId 订单导入员工ID
	 * @param orderXML 订单的xmlByte格式
	 * @param fileName 订单文件名
	 * @param revision 修订次数
	 * @return 客户订单ID
	 * @throws UOSException
	 */
	public Long saveCustOrderXML(String custOrderCode, String importType,
			String importStaffId, byte[] orderXML, String fileName,String revision)
	throws UOSException {
		String isExisted = "";
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		String orderXMLId ="";
		try {
			String jmpBtn=null;
			ParameterManager pm = new ParameterManager();
			ParameterDTO paramDto =pm.findParameter("JUMP_FLOW_BTN");
			if(paramDto!=null){
				jmpBtn=paramDto.getValue();
			}
			
			String project="";
			ParameterDTO projectDto =pm.findParameter("PROJECT_ID");
			if(projectDto!=null){
				   project=projectDto.getValue();
			}
			//如客户订单编码存在,抛出异常
			StringBuffer sqlText = new StringBuffer(
					"SELECT ID FROM OM_CUST_ORDER WHERE CUST_ORDER_CODE=");
			sqlText.append("'").append(custOrderCode).append("'");
			sqlText.append(" AND REVISION='").append(revision).append("'");
			// The duplicate check on CRM code plus REVISION is skipped when JUMP_FLOW_BTN is
			// jiangsu and ignored for PROJECT_ID SH; otherwise an existing row fails with
			// ORDER_ERR004.
			if(!"jiangsu".equals(jmpBtn)){
				isExisted = dao.qryKey(sqlText.toString());
			}
			if("SH".equals(project)){
			     isExisted="";
			}
			if (!isExisted.equals("")) {
				OrderSaveError oe = new OrderSaveError("ORDER_ERR004");
				throw new OrderSaveException(oe);
			}
			
			long seqId = SequenceGenerator.getSequenceValue(
					"OM_CUST_ORDER_XML",
			9);
			orderXMLId = new String(new Long(seqId).toString());
			//插入数据
			sqlText = new StringBuffer(
					"INSERT INTO OM_CUST_ORDER_XML(ID,CRM_ID,IMPORT_TYPE,IMPORT_DATE,IMPORT_STAFF_ID,FILE_NAME) VALUES(");
			sqlText.append(orderXMLId).append(",'").append(custOrderCode)
			.append("'");
			
			
			// A null importType, importStaffId or fileName becomes SQL NULL; SaveOrder always
			// passes a null import type.
			if (importType != null)
			sqlText.append(",'").append(importType).append("'");
			else
			sqlText.append(",").append("NULL");
			
			sqlText.append(",to_date('").append(currentDate).append("','yyyy-mm-dd hh24:mi:ss')");
			if (importStaffId != null)
			sqlText.append(",'").append(importStaffId).append("'");
			else
			sqlText.append(",").append("NULL");
			if (fileName != null)
			sqlText.append(",'").append(fileName).append("')");
			else
			sqlText.append(",").append("NULL)");

			
			//插入后BLOB列数据为空
			dao.execSQL(sqlText.toString());

			// The BLOB is written in three steps: insert the row, set XML_CONTENT to EMPTY_BLOB()
			// so that a LOB exists to write into, then have writeBlob select it FOR UPDATE, which
			// locks the row, and write the bytes.
			sqlText = new StringBuffer(
					"UPDATE OM_CUST_ORDER_XML SET XML_CONTENT=EMPTY_BLOB() WHERE ID=")
			.append(orderXMLId);
			dao.execSQL(sqlText.toString());

			//更新数据，存入字段XML_CONTENT(BLOB)
			sqlText = new StringBuffer(
					"SELECT  XML_CONTENT FROM OM_CUST_ORDER_XML WHERE ID=? FOR UPDATE ");

			dao.writeBlob(sqlText.toString(), orderXMLId, orderXML);
			
			
			/**
			 * 将XML按2000字符分段存入OM_CUST_ORDER_CONTENT表
			 */
			
			String _orderXML=new String(orderXML).replaceAll("''", "'");
			// The text is unescaped first, so that chunk boundaries fall between real characters
			// and never inside a doubled quote; each 2000-character chunk is then escaped again on
			// its own. For example, 4500 characters give forInt=2, mod=500 and SEQ_COUNT=3, stored
			// as SEQ 1 to 3: 0-2000, 2000-4000 and 4000-4500. Exactly 4000 characters give SEQ 1
			// and 2, and empty text writes no rows.
			int forInt=_orderXML.length()/2000;
			int mod=_orderXML.length()%2000;
			int SEQ_COUNT=forInt;
			if(mod>0){
				SEQ_COUNT=forInt+1;
			}
			for(int i=1;i<=SEQ_COUNT;i++){
				String _tempStr=null;
				if((i==SEQ_COUNT)&&mod>0){
					_tempStr=_orderXML.substring((i-1)*2000);
				}else{
					_tempStr=_orderXML.substring((i-1)*2000, i*2000);
				}
				sqlText = new StringBuffer(
				"INSERT INTO OM_CUST_ORDER_CONTENT(ID,SEQ,XML_CONTENT) VALUES(");
				sqlText.append(orderXMLId).append(",").append(i)
				.append(",'").append(_tempStr.replaceAll("'", "''")).append("')");
				dao.execSQL(sqlText.toString());
			}
		} catch (UOSException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SystemException(e);
		}
		// The returned ID is both the XML row ID and the ID shared by its content chunks.
		return new Long(orderXMLId);
	}

	/**
	 * 保存订单到办公库中的客户订单表
	 * @param custOrderElement 客户订单节点
	 * @param custOrderCodeMap HashMap
	 * @param xmlId CUST_ORDER_XML表的ID
	 * @return 客户订单ID
	 * @throws UOSException
	 */
	public String saveCustOrder(Element custOrderElement, Map custOrderCodeMap,
			Long xmlId, String custId, Map custInfoMap) throws UOSException {
		String isExisted = "";
		Long longCustId=null;
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();

		//从CUST_ORDER_CODE获取客户订单ID
		String crmOrderCode = XMLDom4jUtils.getSubTagValue(custOrderElement,
		"CRM_ORDER_CODE");
		custInfoMap.put("CUST_ORDER_CODE", crmOrderCode);
		
		String custSoNum = XMLDom4jUtils.getSubTagValue(custOrderElement,"CUST_SO_NUM");
		
		String currentSoNum = XMLDom4jUtils.getSubTagValue(custOrderElement,"CURRENT_SO_NUM");

		// infoChange returns these values already wrapped in quotes, or null, so they are appended
		// below without quotes of their own. A null appends the text null, which SQL reads as
		// NULL.
		String agreementCode = infoChange("AGREEMENT_CODE",custOrderElement);
		
		String acceptStaffId = infoChange("ACCEPT_STAFF_ID",custOrderElement);
		
		//加入acceptStaff的map
		String acceptStaffName = infoChange("ACCEPT_STAFF_NAME",custOrderElement);
		
		custInfoMap.put("ACCEPT_STAFF_NAME",acceptStaffName);
		
		String orgId = infoChange("ORG_ID",custOrderElement);
		
		String orgName = infoChange("ORG_NAME",custOrderElement);
		
		String custManagerId = infoChange("CUST_MANAGER_ID",custOrderElement);
		
		//取出REVISION修订次数
		String revision=infoChange("REVISION",custOrderElement);
		// Kept in the changeNum field for writeChangeRela on this instance.
		changeNum=XMLDom4jUtils.getSubTagValue(custOrderElement,"CHANGE_NUM");
		try {
			//通过crm_id换实例id
			if(custId.equals("")){
			String crmCustId=XMLDom4jUtils.getSubTagValue(custOrderElement,"CUST_ID");
			custId = dao.qryKey("SELECT ID FROM PM_CUST WHERE CRM_CUST_ID='"+crmCustId+"'");
			if(custId!=null&&!custId.equals("")){
				//将客户关键信息放入Map中
				dao.qryCustInfo(custId,custInfoMap);
				custInfoMap.put("CONTACT_NAME", dao.qryKey("SELECT LINKMAN_NAME FROM PM_LINKMAN WHERE CUST_ID="+custId));
				
				//判断联系人属性为 单位电话，则值为主要联系人电话
				String oP=dao.qryKey("SELECT OFFICE_PHONE FROM PM_LINKMAN WHERE CUST_ID="+custId);
				if(oP!=null && !oP.equals("")){
					custInfoMap.put("CONTACT_NBR", oP);
				}else{
					//判断联系人属性为 家庭电话，则值为主要联系人电话
					String hP=dao.qryKey("SELECT HOME_PHONE FROM PM_LINKMAN WHERE CUST_ID="+custId);
					if(hP!=null && !hP.equals("")){
						custInfoMap.put("CONTACT_NBR", hP);
					}else{
						//判断联系人属性为 移动电话，则值为主要联系人电话
						String mP=dao.qryKey("SELECT MOBILE_PHONE FROM PM_LINKMAN WHERE CUST_ID="+custId);
						if(mP!=null && !mP.equals(""))
							custInfoMap.put("CONTACT_NBR", mP);
					}
				} 
				
			} 
			}
			
			//判断当前订单是否存在
			StringBuffer sqlText = new StringBuffer(
					"SELECT ID FROM OM_CUST_ORDER  WHERE ");
			// REVISION is appended as infoChange returned it, already quoted.
			sqlText.append(" CUST_ORDER_CODE='").append(crmOrderCode).append(
					"'").append(" AND REVISION=").append(revision);
			
		    // An existing customer order with this code and revision is reused only when
		    // JUMP_FLOW_BTN is jiangsu or PROJECT_ID is SH; otherwise ORDER_ERR001 is thrown.
		    String protoId = dao.qryKey(sqlText.toString());

			if(!custId.equals("")){
				longCustId=new Long(custId);
			}
			String jmpBtn=null;
			ParameterManager pm = new ParameterManager();
			ParameterDTO paramDto =pm.findParameter("JUMP_FLOW_BTN");
			if(paramDto!=null){
				jmpBtn=paramDto.getValue();
			}
			
			String project="";
			ParameterDTO projectDto =pm.findParameter("PROJECT_ID");
			if(projectDto!=null){
				   project=projectDto.getValue();
			}
			
			// A new customer order starts in state 10A, with CREATE_DATE and STATE_DATE both set
			// to currentDate, and links to the raw XML through ORDER_XML_ID.
			if(protoId.equals("")){
				long seqId = SequenceGenerator.getSequenceValue("OM_CUST_ORDER",9);
				
				protoId = new String(new Long(seqId).toString());
				//插入数据
				sqlText = new StringBuffer(
						"INSERT INTO OM_CUST_ORDER(ID,CUST_ORDER_CODE,CREATE_DATE");
				sqlText.append(",STATE,STATE_DATE,ORDER_XML_ID,CUST_SO_NUM,CURRENT_SO_NUM");
				sqlText.append(",AGREEMENT_CODE,ACCEPT_STAFF_ID,ACCEPT_STAFF_NAME,ORG_ID,ORG_NAME,CUST_ID,CUST_MANAGER_ID,REVISION) VALUES(");
				sqlText.append(protoId).append(",'").append(crmOrderCode).append("'");
				
				sqlText.append(",to_date('").append(currentDate).append("','yyyy-mm-dd hh24:mi:ss')");
				sqlText.append(",'").append("10A").append("'");
				
				sqlText.append(",to_date('").append(currentDate).append("','yyyy-mm-dd hh24:mi:ss')");
				sqlText.append(",").append(xmlId);
				// CUST_SO_NUM and CURRENT_SO_NUM are appended without quotes, as numbers.
				sqlText.append(",").append(custSoNum);
				sqlText.append(",").append(currentSoNum);
				sqlText.append(",").append(agreementCode);
				sqlText.append(",").append(acceptStaffId);
				sqlText.append(",").append(acceptStaffName);
				sqlText.append(",").append(orgId);
				sqlText.append(",").append(orgName);
				sqlText.append(",").append(longCustId);
				sqlText.append(",").append(custManagerId);
				sqlText.append(",").append(revision);
				sqlText.append(")");	
				dao.execSQL(sqlText.toString());
			} else{
				if((!"jiangsu".equals(jmpBtn))&&(!"SH".equals(project))){
				//如果订单已存在，则抛出异常
			   OrderSaveError oe = new OrderSaveError("ORDER_ERR001");
			   throw new OrderSaveException(oe);
				}
				
			}
			
			//将crmOrderCode订单-客户订单ID放入Map中
		custOrderCodeMap.put(protoId, crmOrderCode);
			
			// The returned ID becomes CUST_ORDER_ID on each later service order, and the map entry
			// supplies CUST_ORDER_CODE.
			return protoId;
		} catch (UOSException e1) {
			throw e1;
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 建立服务订单与群订单的关系，并更新订单的多群标志
	 * @param groupOrderId 群订单ID
	 * @param serviceOrderId 服务订单ID
	 * @param mainFlag 主订单标志
	 * @throws UOSException
	 */
	public void bulidOrderGroupRelation(String groupOrderId,String serviceOrderId,String mainFlag) throws UOSException {
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		try {
			// The order is linked first, so the count below includes this link. For example, an
			// order's second group link gives a count of 2 and MULTI_GROUP Y.
			StringBuffer sqlText = new StringBuffer(
					"INSERT INTO OM_GROUP_ORDER_RELA(SERVICE_ORDER_ID,GROUP_SERVICE_ORDER_ID,MAIN_FLAG)");
			sqlText.append(" VALUES(").append(serviceOrderId).append(",").append(groupOrderId)
			.append(",").append(mainFlag).append(")");
			dao.execSQL(sqlText.toString());
			
			//订单只属于一个群时MULTI_GROUP为N，否则为Y
			String relaCount = dao.qryKey("SELECT COUNT(1) FROM OM_GROUP_ORDER_RELA WHERE SERVICE_ORDER_ID="+serviceOrderId);
			if(Long.valueOf(relaCount).longValue()==1L){
				sqlText = new StringBuffer("UPDATE OM_ORDER SET MULTI_GROUP='N' WHERE ID=").append(serviceOrderId);
			}else{
				sqlText = new StringBuffer("UPDATE OM_ORDER SET MULTI_GROUP='Y' WHERE ID=").append(serviceOrderId);
			}
			dao.execSQL(sqlText.toString());
			return;
		} catch (SQLException e) {
			// Any SQL failure here is reported as ORDER_ERR013 with the cause attached.
			OrderSaveError oe = new OrderSaveError("ORDER_ERR013");
			throw new OrderSaveException(oe,e);
		}
	}

	/**
	 * @param orderElement 订单节点
	 * @param groupMap 群订单编码+产品群类型 与 群订单ID（OM_GROUP_SERVICE_ORDER的ID）的对应
	 * @param orderRelaMaps 服务订单（群订单）信息对象集合
	 * @param topServiceMap 群订单ID 与 MAIN_SERVICE_ORDER_ID 的对应
	 * @return 返回群订单的PROD_GROUP_TYPE
	 */
	public String saveOrderGroup(Element orderElement, Map groupMap,
			Collection orderRelaMaps, Map topServiceMap) throws UOSException {
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		String orderId = "";
		String indepProdInstId="";
		String prodInstGroupId="";
		String groupOrderCode = "";
		String groupOrderId = "";
		String proFlag="0";
		String synchFlag="";
		String synchFlagSql="";
		//服务订单（群订单）信息对象
		HashMap grpAttrMap = new HashMap();
		try {
			//获得群订单订单编码
			groupOrderCode = XMLDom4jUtils.getSubTagValue(orderElement,
			"GROUP_ORDER_CODE");
			String mainServiceOrderId = XMLDom4jUtils.getSubTagValue(orderElement,
			"MAIN_SERVICE_ORDER_ID");

			//获得主产品编码
			String primaryProdInstId = infoChange("PRIMARY_PROD_INST_ID",orderElement);
			
			//组产品实例ID
			prodInstGroupId = infoChange("PROD_INST_GROUP_ID",orderElement);
			StringBuffer indep_sql;
			indep_sql=new StringBuffer();
			// The primary CRM instance is mapped to its IOM instance, and then to an order on that
			// instance whose state is not 1RC or 10C, ordered by ID.
			if(null!=primaryProdInstId&&primaryProdInstId.trim().length()>0){
				
				//将CRM给的主产品编码转换为IOM的产品实例编码
				indep_sql.append("SELECT ID FROM PM_INDEP_PROD_INST WHERE CRM_PROD_INTS_ID=");
				indep_sql.append(primaryProdInstId);
				indep_sql.append(" ORDER BY ID");
				
				indepProdInstId=dao.qryKey(indep_sql.toString());
			}
			//判断当前群产品的所有订单中主产品是否落单
			if((null!=indepProdInstId)&&(indepProdInstId.trim().length()>0)){
				StringBuffer sqlBuffer = new StringBuffer();
				sqlBuffer.append("SELECT A.ID FROM OM_SERVICE_ORDER A,OM_ORDER B ");
				sqlBuffer.append("WHERE A.ID=B.ID AND B.ORDER_STATE NOT IN('1RC','10C')");
				sqlBuffer.append(" AND INDEP_PROD_INST_ID=");
				sqlBuffer.append(indepProdInstId);
				sqlBuffer.append(" ORDER BY A.ID");
				orderId=dao.qryKey(sqlBuffer.toString());
			}
			// Unresolved IDs become the text null, so the INSERT below writes SQL NULL.
			if(indepProdInstId.equals("")){
				indepProdInstId="null";
			}
			if(orderId.equals("")){
				orderId="null";
			}
			/*************group_service_order的表的参数***************************/
			String prodGroupType = XMLDom4jUtils.getSubTagValue(orderElement,
			"PROD_GROUP_TYPE");
			
			String remarks = XMLDom4jUtils.getSubTagValue(orderElement,
			"REMARKS");
			
			String orderNum = XMLDom4jUtils.getSubTagValue(orderElement,
			"ORDER_NUM");
            
			synchFlag = XMLDom4jUtils.getSubTagValue(orderElement,"SYNCH_FLAG");
			// SYNCH_FLAG defaults to 1 when the tag is missing.
			if(synchFlag==null) synchFlag="1";
			
			//判断当前服务订单是否存在
			StringBuffer sqlText = new StringBuffer(
					"SELECT ID FROM OM_GROUP_SERVICE_ORDER WHERE ");
			sqlText.append(" GROUP_ORDER_CODE='").append(groupOrderCode).append(
					"' AND PROD_GROUP_TYPE='").append(prodGroupType).append("'");
			// A group order is identified by GROUP_ORDER_CODE plus PROD_GROUP_TYPE.
			groupOrderId = dao.qryKey(sqlText.toString());

			// A new group row stores ORDER_NUM also as its starting CHANGE_NUM, which
			// writeChangeRela later adjusts. An existing group keeps its row but loses its
			// attributes, which the GROUP_ATTR children insert again below.
			if (groupOrderId.equals("")) {
				//在表中获得对应SEQUENCE
				long seqId = SequenceGenerator.getSequenceValue("OM_GROUP_SERVICE_ORDER",9);
				groupOrderId = new String(new Long(seqId).toString());
				//插入数据
				sqlText = new StringBuffer(
						"INSERT INTO OM_GROUP_SERVICE_ORDER(ID,GROUP_ORDER_CODE");
				sqlText.append(",PROD_GROUP_TYPE,REMARKS,ORDER_NUM,SYNCH_FLAG");
				sqlText.append(",MAIN_SERVICE_ORDER_ID,PRIMARY_PROD_INST_ID");
                sqlText.append(",PROD_INST_GROUP_ID,CHANGE_NUM)");
				sqlText.append("VALUES(");
				sqlText.append(groupOrderId).append(",'").append(groupOrderCode)
				.append(
				"'");
				sqlText.append(",'").append(prodGroupType).append("'");
				sqlText.append(",'").append(remarks).append("'");
				sqlText.append(",").append(orderNum);
				sqlText.append(",'").append(synchFlag).append("'");
				sqlText.append(",").append(orderId);
				sqlText.append(",").append(indepProdInstId).append(",").append(prodInstGroupId).append(",").append(orderNum);
				sqlText.append(")");
				
				dao.execSQL(sqlText.toString());
			} else{
				//当群ID存在时候，删除该群ID对应的所有群属性
				dao.execSQL("DELETE FROM OM_GROUP_SERVICE_ORDER_ATTR"+" WHERE GROUP_ID="+groupOrderId);
				
			}
			
			// When the primary instance resolved and the group names no main service order, a
			// product instance group is created with that instance as primary and written back to
			// the group order. The instance is then linked with main flag NULL.
			if(!indepProdInstId.equals("null") && (mainServiceOrderId==null || mainServiceOrderId.equals(""))){
				//创建产品实例组
				String prodInstGroup = this.buildProdInstGroup(indepProdInstId, prodGroupType);
				//更新OM_GROUP_SERVICE_ORDER
				this.reWriteGroupServiceOrder(groupOrderId, prodInstGroup);
				this.buildProdInstGroupRela(prodInstGroup, indepProdInstId, "NULL");
			}
			// The key is code and type joined, for example G1 and T1 give G1T1; the QH branch
			// looks groups up in the same form.
			groupMap.put(groupOrderCode+prodGroupType, groupOrderId);
			
			topServiceMap.put(groupOrderId, mainServiceOrderId);
			
			//处理子节点ORDER_RELA和GROUP_ATTR
			List orderRelaToMainGroup=new ArrayList();
			// Each ORDER_RELA child adds {group ID, MAIN_FLAG, ACT_TYPE} under its ORDER_ID to
			// grpAttrMap and {group ID, MAIN_FLAG, ORDER_ID} to orderRelaToMainGroup, and updates
			// PM_GROUP_ORDER. Each GROUP_ATTR child inserts a group attribute row.
			for (int i = 0; i < orderElement.nodeCount(); i++) {
				Node n = orderElement.node(i);
				Element elm = null;
				String name = "";
				if (n instanceof Element) {
					elm = (Element) n;
					name = elm.getName().toUpperCase();

					if (name.compareTo("ORDER_RELA") == 0) {
						String servicesOrderId = XMLDom4jUtils.getAttribute(elm,
								"ORDER_ID", true);
						String isMain = XMLDom4jUtils.getAttribute(elm,"MAIN_FLAG",true);
						
						String actType = XMLDom4jUtils.getAttribute(elm,"ACT_TYPE",true);
						String[] o = new String[3];
						o[0] = groupOrderId;
						o[1] = isMain;
						o[2] = actType;
						
						grpAttrMap.put(servicesOrderId, o);
						
						String[] orders = new String[3];
						orders[0]=groupOrderId;
						orders[1]=isMain;
						orders[2]=servicesOrderId;
						orderRelaToMainGroup.add(orders);
						this.savePmGroupOrder(elm,groupOrderCode);
						
					}
					//处理group_attr
					if(name.compareTo("GROUP_ATTR") == 0){
						this.saveGroupAttr(elm,groupOrderId);
					}

				}
			}
			// Added even when empty; saveServiceOrderPackage matches its keys against each service
			// order's CRM_SO_ID.
			orderRelaMaps.add(grpAttrMap);
			//保存群成员信息
			if(orderRelaToMainGroup!=null&&orderRelaToMainGroup.size()>0){
			  // Replaced only by a non-empty list, so on a reused instance groupRelaCol holds the
			  // members of the most recent group that had any; RepareGroupRela reads it.
			  groupRelaCol=orderRelaToMainGroup;
			}
			
			return prodGroupType;
		} catch (UOSException e) {
			e.printStackTrace();
			throw e;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SystemException(e);
		}
		
	}

	/**
	 * 保存客户信息至办公库
	 * @param custInfoElement 客户信息节点
	 * @param custMap HashMap
	 * @return 客户ID
	 */
	public String saveCustInfo(Element custInfoElement, Map custMap, Map custInfoMap)
	throws UOSException {
		String custId = "";
		String custManagerId = "";
		Map custInfoSubMap = new HashMap();
		StringBuffer sbItem = new StringBuffer("");
		StringBuffer sbItemValue = new StringBuffer();
		Collection col = new ArrayList();
		int flag = 1;
		try {
			String crmCustId = XMLDom4jUtils.getSubTagValue(custInfoElement,
			"CRM_CUST_ID");
			
			//把客户的关键信息放入Map
			custInfoMap.put("CUST_CODE",XMLDom4jUtils.getSubTagValue(custInfoElement,"CUST_CODE"));
			// These values are copied raw from the XML into custInfoMap for OM_ORDER_KEY_INFO.
			// CUST_TYPE therefore holds the CRM code, taken before the translation further down.
			custInfoMap.put("CUST_NAME",XMLDom4jUtils.getSubTagValue(custInfoElement,"CUST_NAME"));
			custInfoMap.put("CUST_GRADE_ID",XMLDom4jUtils.getSubTagValue(custInfoElement,"CUST_GRADE_ID"));
			custInfoMap.put("CUST_TYPE",XMLDom4jUtils.getSubTagValue(custInfoElement,"CUST_TYPE"));
			custInfoMap.put("CERT_TYPE_ID",XMLDom4jUtils.getSubTagValue(custInfoElement,"CERT_TYPE_ID"));
			custInfoMap.put("CERT_NBR",XMLDom4jUtils.getSubTagValue(custInfoElement,"CERT_NBR"));

			OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();

			StringBuffer sqlText = new StringBuffer(
					"SELECT ID FROM PM_CUST WHERE CRM_CUST_ID='");
			sqlText.append(crmCustId).append("'");

			custId = dao.qryKey(sqlText.toString());
			// flag 1 means the customer exists and is updated; flag 0 means a new ID from the
			// PM_CUST sequence and an INSERT.
			if (custId.equals("")) {
				flag = 0;
				long seqId = SequenceGenerator.getSequenceValue(
						"PM_CUST",
				9);
				custId = new String(new Long(seqId).toString());
			}
			// Every child other than PM_CUST_MANAGER and LINKMAN becomes a PM_CUST column named
			// after the element, CRM_CUST_ID included. LINKMAN elements are set aside until the
			// customer row exists.
			int tunum = custInfoElement.nodeCount();
			for (int i = 0; i < tunum; i++) {
				Node n = custInfoElement.node(i);
				Element elm = null;
				String name = "";
				if (n instanceof Element) {
					elm = (Element) n;
					name = elm.getName();
					if (name.compareTo("PM_CUST_MANAGER") == 0) {
						custManagerId = saveCustManager(elm , custInfoMap);
					} else if (name.compareTo("LINKMAN") == 0) {
						col.add(elm);
					} else {

						// AREA_ID, CUST_TYPE and CUST_SORT_ID are translated from CRM codes to IOM
						// values by overwriting the element text, so the translated value is the
						// one written. A code with no match fails with ORDER_ERR027 naming the
						// field.
						if (name.compareTo("AREA_ID") == 0) {
							String areaId = dao.qryKey(new StringBuffer(new StringBuffer().append("SELECT AREA_ID FROM UOS_AREA WHERE CODE='").append(elm.getTextTrim()).append("'").toString()).toString());
							if (areaId == null || areaId.equals("")) {
								throw new OrderSaveException(new OrderSaveError(
								"ORDER_ERR027", "|SERVICE_ORDER_PACKAGE,CUSTOMER,AREA_ID"));
							}
							elm.setText(areaId);
						}
						if (name.compareTo("CUST_TYPE") == 0) {
							String custTypeName = dao.qryKey(new StringBuffer(new StringBuffer().append("SELECT CUST_TYPE FROM PM_CUST_TYPE WHERE CRM_CUST_TYPE='").append(elm.getTextTrim()).append("'").toString()).toString());
							if (custTypeName == null || custTypeName.equals("")) {
								throw new OrderSaveException(new OrderSaveError(
								"ORDER_ERR027","|SERVICE_ORDER_PACKAGE,CUSTOMER,CUST_TYPE"));
							}
							elm.setText(custTypeName);
						}
						if (name.compareTo("CUST_SORT_ID") == 0) {
							String custSort = dao.qryKey(new StringBuffer(new StringBuffer().append("SELECT ID FROM PM_CUST_SORT WHERE CRM_SORT_ID='").append(elm.getTextTrim()).append("'").toString()).toString());
							if (custSort == null || custSort.equals("")) {
								throw new OrderSaveException(new OrderSaveError(
								"ORDER_ERR027", "|SERVICE_ORDER_PACKAGE,CUSTOMER,CUST_SORT_ID"));
							}
							elm.setText(custSort);
						}
						// The update form builds COL='v' pairs. The insert form builds a column
						// list and a matching value list; for example, CUST_NAME x and AREA_ID 5
						// give CUST_NAME,AREA_ID and 'x','5'.
						if (flag != 0) {
							if (sbItem.toString().equals(""))
							sbItem.append(elm.getName()).append("='").append(
									elm.getTextTrim()).append("'");
							else
							sbItem.append(",").append(elm.getName()).append(
									"='")
									.append(elm.getTextTrim()).append("'");
						} else {
							if (sbItem.toString().equals("")) {
								sbItem.append(elm.getName());
								sbItemValue.append("'").append(elm.getTextTrim())
								.append("'");
							} else {
								sbItem.append(",").append(elm.getName());
								sbItemValue.append(",'").append(elm.getTextTrim())
								.append("'");
							}
							
						}
					}
				}
			}

			// Both forms add STATE_DATE. Inserts also set CREATED_DATE, UPDATE_DATE, STATE A and
			// ID, plus CUST_MANAGER_ID when a manager element was saved.
			if (flag != 0) {
				if (!custManagerId.equals("")) {
					sbItem.append(",STATE_DATE=to_date('").append(currentDate)
					.append("','yyyy-mm-dd hh24:mi:ss')");
					sqlText = new StringBuffer("UPDATE PM_CUST SET CUST_MANAGER_ID='").append(custManagerId).append("',");
					sqlText.append(sbItem).append(" WHERE ID=").append(custId);
				} else {
					sbItem.append(",STATE_DATE=to_date('").append(currentDate)
							.append("','yyyy-mm-dd hh24:mi:ss')");
					sqlText = new StringBuffer("UPDATE PM_CUST SET ");
					sqlText.append(sbItem).append(" WHERE ID=").append(custId);
				}

			} else {
				if (custManagerId.equals("")) {
					sbItem.append(",STATE_DATE");
					sbItem.append(",CREATED_DATE");
					sbItem.append(",UPDATE_DATE");
					sbItem.append(",STATE");
					sbItem.append(",ID");

					sbItemValue.append(",to_date('")
							.append(currentDate)
							.append("','yyyy-mm-dd hh24:mi:ss')");//STATE_DATE
					sbItemValue.append(",to_date('")
							.append(currentDate)
							.append("','yyyy-mm-dd hh24:mi:ss')");//CREATED_DATE
					sbItemValue.append(",to_date('")
							.append(currentDate)
							.append("','yyyy-mm-dd hh24:mi:ss')");//UPDATE_DATE
					sbItemValue.append(",'").append("A").append("'");//STATE
					sbItemValue.append(",").append(custId);

					sqlText = new StringBuffer("INSERT INTO PM_CUST (");
					sqlText.append(sbItem).append(") VALUES(").append(
							sbItemValue).append(")");}
				 else {

					sbItem.append(",STATE_DATE");
					sbItem.append(",CREATED_DATE");
					sbItem.append(",UPDATE_DATE");
					sbItem.append(",STATE");
					sbItem.append(",CUST_MANAGER_ID");
					sbItem.append(",ID");

					sbItemValue.append(",to_date('")
							.append(currentDate)
							.append("','yyyy-mm-dd hh24:mi:ss')");//STATE_DATE
					sbItemValue.append(",to_date('")
							.append(currentDate)
							.append("','yyyy-mm-dd hh24:mi:ss')");//CREATED_DATE
					sbItemValue.append(",to_date('")
							.append(currentDate)
							.append("','yyyy-mm-dd hh24:mi:ss')");//UPDATE_DATE
					sbItemValue.append(",'").append("A").append("'");//STATE
					sbItemValue.append(",'").append(custManagerId).append("'");
					sbItemValue.append(",").append(custId);

					sqlText = new StringBuffer("INSERT INTO PM_CUST (");
					sqlText.append(sbItem).append(") VALUES(").append(
							sbItemValue).append(")");
				}
			}
			
			// The customer row is written before its linkmen, because the linkman rows carry this
			// CUST_ID.
			dao.execSQL(sqlText.toString());
			// Linkmen are replaced, not merged: all rows for the customer are deleted, then each
			// LINKMAN element is inserted again.
			dao.execSQL("DELETE FROM PM_LINKMAN WHERE CUST_ID="+custId);
			
			for (Object obj : col) {
				Element linkmanElm = (Element)obj;
				saveLinkInfo(linkmanElm, custId, custInfoMap);
			}
			custInfoSubMap.put(crmCustId, custId);
			
			return custId;
		} catch (UOSException e1) {
			throw e1;
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public void saveLinkInfo(Element linkmanElement,String custId,Map custInfoMap) throws UOSException {
		String linkmanId="";
		StringBuffer sbItem = new StringBuffer("");
		StringBuffer sbItemValue = new StringBuffer();
		int flag = 1;
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		try{
			boolean isExisted=false;
			// Each call takes a new ID from the PM_LINKMAN sequence; with isExisted false, the
			// insert form is built.
			long seqId = SequenceGenerator.getSequenceValue("PM_LINKMAN",9);
			linkmanId = new String(new Long(seqId).toString());

			String sex=XMLDom4jUtils.getSubTagValue(linkmanElement,"SEX");
			// Sex codes 1 and 2 become M and F; any other value, null included, is kept. The SEX
			// child's text is set as well, because the loop below writes child texts as columns.
			if ("1".equals(sex)) {
				sex=MALE;//常量M
			} else if ("2".equals(sex)) {
				sex=FEMALE;//常量F
			}
			linkmanElement.remove(linkmanElement.attribute("SEX"));
			linkmanElement.addAttribute("SEX", sex);
			Element sexElm = linkmanElement.element("SEX");
			if (sexElm != null && sex != null) {
				sexElm.setText(sex);
			}
			
			//将联系人姓名和电话放入Map
			custInfoMap.put("CONTACT_NAME", XMLDom4jUtils.getSubTagValue(linkmanElement,"LINKMAN_NAME"));
			// The last LINKMAN saved sets the contact name and office phone in custInfoMap,
			// overwriting the values from earlier ones.
			custInfoMap.put("CONTACT_NBR", XMLDom4jUtils.getSubTagValue(linkmanElement,"OFFICE_PHONE"));
			
            int tunum = linkmanElement.nodeCount();
            for (int i = 0; i < tunum; i++) {
                Node n = linkmanElement.node(i);
                Element elm = null;
                if (n instanceof Element) {
                    elm = (Element) n;
                    if (isExisted) {
                        if (sbItem.toString().equals("")) sbItem.append(
                                elm.getName()).append("='").append(
                                elm.getTextTrim()).append("'");
                        else sbItem.append(",").append(elm.getName()).append(
                                "='").append(elm.getTextTrim())
                        .append("'");
                    } else {
                        if (sbItem.toString().equals("")) {
                            sbItem.append(elm.getName());
                            sbItemValue.append("'").append(elm.getTextTrim())
                            .append("'");
                        } else {
                            sbItem.append(",").append(elm.getName());
                            sbItemValue.append(",'").append(elm.getTextTrim())
                            .append("'");
                        }
                        
                    }
                }
            }
            StringBuffer sqlText;
            if (isExisted) {
                sbItem.append(",STATE_DATE=to_date('").append(currentDate)
                .append("','yyyy-mm-dd hh24:mi:ss')");
                sqlText = new StringBuffer("UPDATE PM_LINKMAN SET ");
                sqlText.append(sbItem).append(" WHERE ID=").append(linkmanId);
            } else {
                // Inserted rows get state 10A and are tied to the customer through CUST_ID.
                sbItem.append(",STATE_DATE");
                sbItem.append(",CREATED_DATE");
                sbItem.append(",UPDATE_DATE");
                sbItem.append(",STATE");
                sbItem.append(",CUST_ID");
                sbItem.append(",ID");
                
                sbItemValue.append(",to_date('")
                .append(currentDate)
                .append("','yyyy-mm-dd hh24:mi:ss')");//STATE_DATE
                sbItemValue.append(",to_date('")
                .append(currentDate)
                .append("','yyyy-mm-dd hh24:mi:ss')");//CREATED_DATE
                sbItemValue.append(",to_date('")
                .append(currentDate)
                .append("','yyyy-mm-dd hh24:mi:ss')");//UPDATE_DATE
                sbItemValue.append(",'").append("10A").append("'");//STATE
                sbItemValue.append(",").append(custId);
                sbItemValue.append(",").append(linkmanId);
                
                sqlText = new StringBuffer("INSERT INTO PM_LINKMAN (");
                sqlText.append(sbItem).append(") VALUES(").append(
                		sbItemValue).append(")");
            }
            dao.execSQL(sqlText.toString());
		} catch (UOSException e1){
        throw e1;
		} catch (SQLException e){
        throw new SystemException(e);
		}
    }
	
	/**
	 * Wraps a child tag's text in single quotes for direct use in SQL, for example ABC gives
	 * 'ABC'. Returns null when the tag value is null, and an empty string if the lookup throws.
	 */
	private String infoChange(String column,Element item){
        String value="";
        try{
            value=XMLDom4jUtils.getSubTagValue(item,column);
            if(value!=null) 
            value = new StringBuffer().append("'").append(value).append("'").toString();
            
            return value;
        }catch(Exception e){
            return "";
        }
    }
	
	/**
	 * Reads and then removes an attribute, ignoring failures of either step. Returns the value, or
	 * an empty string when the read failed. Used to strip attributes that must not be stored with
	 * the order element.
	 */
	private String attrChange(String item,Element elm){
        String value="";
        try{
            value=XMLDom4jUtils.getAttribute(elm,item,false);
        }catch(Exception e){
            
        }
        try{
            elm.remove(elm.attribute(item));
        }catch(Exception e){
            
        }
        return value;
    }
	
	public String saveCustManager(Element elm,Map custInfoMap) throws UOSException {
        String outId="";
        String custManagerId="";
        Element tempInfo = null;
        StringBuffer sbItem = new StringBuffer("");
        StringBuffer sbItemValue = new StringBuffer();
        int flag = 1;
        OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
        try {
            // Managers are matched by OUT_ID. A match is updated; otherwise flag 0 selects an
            // insert with a new PM_CUST_MANAGER sequence ID.
            outId = XMLDom4jUtils.getSubTagValue(elm, "OUT_ID");
            //判断是否存在
            custManagerId = dao.qryKey("SELECT ID FROM PM_CUST_MANAGER WHERE OUT_ID='" + outId+"'");
            if (custManagerId=="") {
                flag = 0;
                long seqId = SequenceGenerator.getSequenceValue("PM_CUST_MANAGER", 9);
                custManagerId = new String(new Long(seqId).toString());
            }
            //预存客户经理姓名
            custInfoMap.put("CUST_MANAGER_NAME", infoChange("NAME",elm));
            
            // CUST_MANAGER_NAME above is stored already quoted by infoChange, so writeOrderKeyInfo
            // appends it as is. Sex codes are mapped as in saveLinkInfo.
            String sex=XMLDom4jUtils.getSubTagValue(elm,"SEX");
            if ("1".equals(sex)) {
                sex=MALE;//常量M
            } else if ("2".equals(sex)) {
                sex=FEMALE;
            }
            elm.remove(elm.attribute("SEX"));
            elm.addAttribute("SEX", sex);
            Element sexElm = elm.element("SEX");
            if (sexElm != null && sex != null) {
                sexElm.setText(sex);
            }
            
            // Every child element becomes a column, SEX included after translation.
            int tunum = elm.nodeCount();
            for (int k = 0; k < tunum; k++) {
                Node n = elm.node(k);
                if (n instanceof Element) {
                    tempInfo = (Element) n;
                    if (flag != 0) {
                        if (sbItem.toString().equals("")) {
                            sbItem.append(tempInfo.getName()).append("='").append(tempInfo.getTextTrim()).append("'");
                        } else {
                            sbItem.append(",").append(tempInfo.getName()).append("='").append(tempInfo.getTextTrim()).append("'");
                        }
                    } else {
                        if (sbItem.toString().equals("")) {
                            sbItem.append(tempInfo.getName());
                            sbItemValue.append("'").append(tempInfo.getTextTrim()).append("'");
                        } else {
                            sbItem.append(",").append(tempInfo.getName());
                            sbItemValue.append(",'").append(tempInfo.getTextTrim()).append("'");
                        }
                    }
                }//end if
            }//end for

            StringBuffer sqlText = null;
            if (flag != 0) {
                sqlText = new StringBuffer("UPDATE PM_CUST_MANAGER SET ");
                sqlText.append(sbItem).append(" WHERE ID=").append(custManagerId);
            } else {
                sbItem.append(",ID");
                sbItemValue.append(",").append(custManagerId);
                sqlText = new StringBuffer("INSERT INTO PM_CUST_MANAGER (");
                sqlText.append(sbItem).append(") VALUES(").append(sbItemValue).append(")");
            }
            dao.execSQL(sqlText.toString());

            // The ID is written as CUST_MANAGER_ID on PM_CUST by saveCustInfo.
            return custManagerId;
        } catch (UOSException e1) {
            throw e1;
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
	
	/**
	 * 创建产品实例群
	 * @param indepProdInstId
	 * @param prodGroupType
	 * @throws UOSException
	 */
	public String buildProdInstGroup(String indepProdInstId,String prodGroupType) throws UOSException {
		String sql = "";
		String prodInstGroupId = "";
		try{
			// Creates one PM_PROD_INST_GROUP row in state 10A with the given type and primary
			// instance, and returns its new ID.
			long seqId = SequenceGenerator.getSequenceValue("PM_PROD_INST_GROUP",
			9);
			//用户群实例
			prodInstGroupId = new String(new Long(seqId).toString());
			
			sql = "INSERT INTO PM_PROD_INST_GROUP (ID,PROD_GROUP_TYPE,CREATE_DATE"
				+",STATE,STATE_DATE,PRIMARY_PROD_INST_ID"+") VALUES("+prodInstGroupId
				+",'"+prodGroupType+"'"
				+",to_date('"+currentDate+"','yyyy-mm-dd hh24:mi:ss'),'10A'"
				+",to_date('"+currentDate+"','yyyy-mm-dd hh24:mi:ss')"
				+","+indepProdInstId+")"
				;
			OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
			dao.execSQL(sql);
			return prodInstGroupId;
		}catch(UOSException e1){
			throw e1;
		}catch(SQLException e){
			throw new SystemException(e);
		}
	}
	
	/**
	 * 创建产品实例关系
	 * 
	 * @param prodInstGroupId
	 * @param indepProdInstId
	 * @param mainFlag
	 * @throws UOSException
	 */
	public void buildProdInstGroupRela(String prodInstGroupId,String indepProdInstId,String mainFlag) throws UOSException {
		try {
			//关联表内不能重复
			OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
			// Skips the insert when the instance is already in the group, so repeated calls for
			// the same pair leave a single row. mainFlag is appended raw: NULL, 0 or 1.
			String count = dao.qryKey("SELECT 1 FROM PM_PROD_INST_GROUP_RELA"
					+" WHERE PROD_INST_GROUP_ID="+prodInstGroupId
					+" AND INDEP_PROD_INST_ID="+indepProdInstId
					);
			//创建用户群实例关系
			if(count.equals("")){
				String sql = "INSERT INTO PM_PROD_INST_GROUP_RELA (PROD_INST_GROUP_ID"
						+",INDEP_PROD_INST_ID,CREATE_DATE"
						+",STATE,STATE_DATE,MAIN_FLAG"
						+") VALUES("+prodInstGroupId
						+","+indepProdInstId+",to_date('"+currentDate+"','yyyy-mm-dd hh24:mi:ss')"
						+",'10A',to_date('"+currentDate+"','yyyy-mm-dd hh24:mi:ss')"
					    +","+mainFlag
						+")"
						;
				dao.execSQL(sql);
			}
			
			return;
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * 更新OM_GROUP_SERVICE_ORDER中的产品实例群ID
	 * 
	 * @param groupOrderId
	 * @param prodInstGroupId
	 * @throws UOSException
	 */
	
	public void reWriteGroupServiceOrder(String groupOrderId,String prodInstGroupId) throws UOSException {
		try {
			// Points the group order at its product instance group; callers run this right after
			// buildProdInstGroup.
			String sql = "UPDATE OM_GROUP_SERVICE_ORDER"
						+" SET PROD_INST_GROUP_ID="+prodInstGroupId
						+" WHERE ID="+groupOrderId
						;
			OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
			dao.execSQL(sql);
			return;
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * CRM编码转换为办公库编码
	 * @param tableName
	 * @param column
	 * @param keyColumn
	 * @param keyValue
	 * @return
	 * @throws UOSException
	 */
	public String CrmDataConvert(String tableName,String column,String keyColumn,String keyValue) throws UOSException {
		try {
			// Generic single-value lookup of the form SELECT column FROM table WHERE
			// keyColumn='keyValue'; the result is whatever qryKey returns.
			String sql = "SELECT "+column+" FROM "+tableName+" WHERE "+keyColumn+"='"+keyValue+"'";
			OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
			return dao.qryKey(sql);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	/** 将客户关键信息写入OM_ORDER_KEY_INFO表 */
	private void writeOrderKeyInfo(Map custInfoMap,Map orderInfoMap) throws UOSException {
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		try {
			// Inserts one OM_ORDER_KEY_INFO row per service order. A missing value is appended as
			// Java null, which StringBuffer writes as the text null and SQL reads as NULL. Strings
			// are quoted here, except ID and AREA_ID, the numeric CUST_GRADE_ID and CERT_TYPE_ID
			// (where empty also gives NULL), and ACCEPT_STAFF_NAME and CUST_MANAGER_NAME, which
			// infoChange already quoted.
			dao.execSQL(new StringBuffer()
			.append("INSERT INTO OM_ORDER_KEY_INFO(ID,AREA_ID,CUST_ORDER_CODE,CUST_CODE,ACC_NBR,CUST_NAME,CUST_GRADE_ID,CUST_TYPE,CERT_TYPE_ID,CERT_NBR,ADDR_NAME,EXCH_ID,PREPAY_TYPE,BIND_NBR,CHARGE_NBR,CONTACT_NBR,CONTACT_NAME,EXCH_NAME,ACCEPT_STAFF_NAME,CUST_MANAGER_NAME,OLD_ACC_NBR,SERVICE_NAME,OLD_EXCH_ID,OLD_EXCH_NAME,OLD_ADDR_NAME)")
			.append(" VALUES(")
			.append(orderInfoMap.get("ID"))
			.append(",")
			.append(orderInfoMap.get("AREA_ID"))
			.append(",")
			.append((custInfoMap.get("CUST_ORDER_CODE")==null)?null:new StringBuffer().append("'").append(custInfoMap.get("CUST_ORDER_CODE")).append("'").toString())
			.append(",")
			.append((custInfoMap.get("CUST_CODE")==null)?null:new StringBuffer().append("'").append(custInfoMap.get("CUST_CODE")).append("'").toString())
			.append(",")
			.append((orderInfoMap.get("ACC_NBR")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("ACC_NBR")).append("'").toString())
			.append(",")
			.append((custInfoMap.get("CUST_NAME")==null)?null:new StringBuffer().append("'").append(custInfoMap.get("CUST_NAME")).append("'").toString())
			.append(",")
			.append((custInfoMap.get("CUST_GRADE_ID")==null||custInfoMap.get("CUST_GRADE_ID").equals(""))?null:custInfoMap.get("CUST_GRADE_ID"))
			.append(",")
			.append((custInfoMap.get("CUST_TYPE")==null)?null:new StringBuffer().append("'").append(custInfoMap.get("CUST_TYPE")).append("'").toString())
			.append(",")
			.append((custInfoMap.get("CERT_TYPE_ID")==null||custInfoMap.get("CERT_TYPE_ID").equals(""))?null:custInfoMap.get("CERT_TYPE_ID"))
			.append(",")
			.append((custInfoMap.get("CERT_NBR")==null)?null:new StringBuffer().append("'").append(custInfoMap.get("CERT_NBR")).append("'").toString())
			.append(",")
			.append((orderInfoMap.get("ADDR_NAME")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("ADDR_NAME")).append("'").toString())
			.append(",")
			.append((orderInfoMap.get("EXCH_ID")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("EXCH_ID")).append("'").toString())
			.append(",")	
			.append((orderInfoMap.get("PREPAY_TYPE")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("PREPAY_TYPE")).append("'").toString())
			.append(",")
			.append((orderInfoMap.get("BIND_NBR")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("BIND_NBR")).append("'").toString())
			.append(",")
			.append((orderInfoMap.get("CHARGE_NBR")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("CHARGE_NBR")).append("'").toString())
			.append(",")
			.append((custInfoMap.get("CONTACT_NBR")==null)?null:new StringBuffer().append("'").append(custInfoMap.get("CONTACT_NBR")).append("'").toString())
			.append(",")
			.append((custInfoMap.get("CONTACT_NAME")==null)?null:new StringBuffer().append("'").append(custInfoMap.get("CONTACT_NAME")).append("'").toString())
			.append(",")
			.append((orderInfoMap.get("EXCH_NAME")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("EXCH_NAME")).append("'").toString())
			.append(",")
			.append(custInfoMap.get("ACCEPT_STAFF_NAME"))
			.append(",")
			.append(custInfoMap.get("CUST_MANAGER_NAME"))
			.append(",")
			.append((orderInfoMap.get("OLD_ACC_NBR")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("OLD_ACC_NBR")).append("'").toString())
			.append(",")
			.append((orderInfoMap.get("SERVICE_NAME")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("SERVICE_NAME")).append("'").toString())
			.append(",")
			.append((orderInfoMap.get("OLD_EXCH_ID")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("OLD_EXCH_ID")).append("'").toString())
			.append(",")
			.append((orderInfoMap.get("OLD_EXCH_NAME")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("OLD_EXCH_NAME")).append("'").toString())
			.append(",")
			.append((orderInfoMap.get("OLD_ADDR_NAME")==null)?null:new StringBuffer().append("'").append(orderInfoMap.get("OLD_ADDR_NAME")).append("'").toString())
			.append(")").toString());
		}catch (SQLException e) {
			logger.error(e);
			throw new SystemException(e);
		}
	}
	
	public void saveGroupAttr(Element elm,String groupOrderId) throws UOSException {
		
		// The CRM attribute ID is translated through PM_PRODUCT_CHARACTER, and the row gets a new
		// ID from the OM_GROUP_ATTR sequence. Old and new name and value and the action type are
		// stored as quoted strings.
		String characterId=XMLDom4jUtils.getAttribute(elm,"CHARACTER_ID",true);
		String characterName=XMLDom4jUtils.getAttribute(elm,"CHARACTER_NAME",true);
		String characterValue=XMLDom4jUtils.getAttribute(elm,"CHARACTER_VALUE",true);
		String oldCharacterName=XMLDom4jUtils.getAttribute(elm,"OLD_CHARACTER_NAME",true);
		String oldCharacterValue=XMLDom4jUtils.getAttribute(elm,"OLD_CHARACTER_VALUE",true);
		String actType=XMLDom4jUtils.getAttribute(elm,"ACT_TYPE",true);
		String sql="";
		
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		try {
			sql="SELECT ID FROM PM_PRODUCT_CHARACTER WHERE CRM_PROD_ATTR_ID='"+characterId+"'";
			characterId=dao.qryKey(sql);
			long seqId = SequenceGenerator.getSequenceValue("OM_GROUP_ATTR",
					9);
			String seqStr = new String(new Long(seqId).toString());
			sql="INSERT INTO OM_GROUP_SERVICE_ORDER_ATTR(ID,GROUP_ID,CHARACTER_ID,CHARACTER_VALUE,CHARACTER_NAME,OLD_CHARACTER_VALUE,OLD_CHARACTER_NAME,ACT_TYPE) VALUES("
				+seqStr+","+groupOrderId
				+","+characterId+",'"+characterValue
				+"','"+characterName+"','"+oldCharacterValue+"','"+oldCharacterName+"','"+actType+"'"
				+")";
			dao.execSQL(sql);
			return;
		} catch (SQLException e) {
			logger.error(e);
			throw new SystemException(e);
		}
	}
	
	public void savePmGroupOrder(Element elm,String groupOrderCode ) throws UOSException{
			String primaryProdInstId = XMLDom4jUtils.getAttribute(elm,"PRIMARY_PROD_INST_ID",true);
			String roleTypeId = XMLDom4jUtils.getAttribute(elm,"ROLE_TYPE_ID",true);
			String mainFlag = XMLDom4jUtils.getAttribute(elm,"MAIN_FLAG",true);
			String orderCode = XMLDom4jUtils.getAttribute(elm,"ORDER_ID",true);
			String actType = XMLDom4jUtils.getAttribute(elm,"ACT_TYPE",true);
			OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
			String sql="";
			String indepProdInstId = "";
			boolean flag=true;
			String orderId = ""; 
			String crmProdIntsId = "";
			try{
				
				// Works only when the INDEP_PROD_INST_ID parameter is CRM and the ORDER_RELA
				// element has a non-empty PRIMARY_PROD_INST_ID; otherwise nothing is written.
				ParameterManager parameterManager = new ParameterManager();
				ParameterDTO dto = parameterManager.findParameter("INDEP_PROD_INST_ID");
				if (dto != null) {
					indepProdInstId =  dto.getValue();
				}
				//判断SQL
				if(indepProdInstId != null && ! indepProdInstId.equalsIgnoreCase("") && indepProdInstId.equalsIgnoreCase("CRM")
						&& primaryProdInstId != null && !primaryProdInstId.equalsIgnoreCase("")){
						  String primaryInstId =  primaryProdInstId ;
						  
						  //查询当前数据是否存在
						  sql="SELECT COUNT(1) FROM PM_GROUP_ORDER WHERE GROUP_ORDER_CODE='"+groupOrderCode+"' AND PRIMARY_PROD_INST_ID = '"+primaryInstId + "'";
	                      // A count of 0 selects the insert; any other count updates the existing
	                      // member row for this group code and primary instance.
	                      if(dao.qryKey(sql).equalsIgnoreCase("0")){
	                    	  flag = false;
	                      }
	                      //CRM订单编码转换为订单ID
	                      orderId = dao.qryKey("SELECT MAX(ID) FROM OM_ORDER WHERE ORDER_CODE='" + orderCode + "'");
	                      // orderId is the MAX(ID) of the orders with this ORDER_CODE. A null or
	                      // the text null becomes an empty string, and the same is done for
	                      // ACT_TYPE.
	                      if(orderId == null || orderId.equalsIgnoreCase("null") || orderId.equalsIgnoreCase("NULL")) orderId = "";
	                      if(actType ==null || actType.equalsIgnoreCase("null") || actType.equalsIgnoreCase("NULL")) actType = "";
	                      
						  if(flag){
							  //UPDATE
							  sql = " UPDATE PM_GROUP_ORDER SET ROLE_TYPE_ID = '"+roleTypeId+"',"
							  		+" MAIN_FLAG  = '"+mainFlag+"',"
							  		+" ORDER_CODE = '"+orderCode+"' , "
							  		+" ORDER_ID = '"+orderId+"', "
							  		+" ACT_TYPE = '"+actType+"'"
							  		+" WHERE GROUP_ORDER_CODE ='"+groupOrderCode+"' "
							  		+" AND   PRIMARY_PROD_INST_ID = '"+primaryInstId +"'"
							  		;
						  }else {
							  //INSERT
							  sql = " INSERT INTO PM_GROUP_ORDER ( GROUP_ORDER_CODE,PRIMARY_PROD_INST_ID, CRM_PROD_INTS_ID,ROLE_TYPE_ID,MAIN_FLAG,ORDER_CODE,ORDER_ID,ACT_TYPE"
							  		+" ) VALUES(" 
							  		+"'"+groupOrderCode+"','"+primaryInstId+"','"+primaryProdInstId+"','"+roleTypeId+"','"+mainFlag+"'"
							  		+",'"+orderCode+"','"+orderId +"','"+actType+"')" 
							  		;
						  }
						  
						 dao.execSQL(sql);
				}		
			
				return;
			}catch (SQLException e) {
			logger.error(e);
			throw new SystemException(e);
			}
			
			
	}
	
	public void updatePmGroupOrder(String groupOrderId,String orderId,String orderCode,String primaryProdInstId,String indepProdInstId1,String actType) throws UOSException{
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		String sql="";
		String groupOrderCode = "";
		try{
			
			// A null action type, or the text null, is stored as an empty string.
			if(actType ==null || actType.equalsIgnoreCase("null") || actType.equalsIgnoreCase("NULL")) actType = "";
			
			
			// The group order code is read by group ID, then the PM_GROUP_ORDER row for that code
			// and the given primary instance gets the order ID, order code and action type.
			groupOrderCode=(dao.qryKey("SELECT GROUP_ORDER_CODE  FROM OM_GROUP_SERVICE_ORDER WHERE ID ='"+groupOrderId+"'"));
			 
			sql = " UPDATE PM_GROUP_ORDER SET"
			+" ORDER_ID = '"+orderId+"',"
			+" ORDER_CODE = '"+orderCode+"',"
			+" ACT_TYPE = '"+actType+"'"
			+" WHERE GROUP_ORDER_CODE ='"+groupOrderCode+"' "
			+" AND   PRIMARY_PROD_INST_ID = '"+primaryProdInstId +"'"
			;
			
			dao.execSQL(sql);
			return;
		}catch (SQLException e) {
			logger.error(e);
			throw new SystemException(e);
		}
		
	}
	
	
	/**
	 * <p><b>更新GroupService关联表</b></p>
	 * 
	 * @param orderId
	 * @param crmSoId
	 * @param groupId
	 * @throws UOSException
	 */
		 public void updateGroupRelaForXJ(String orderId,String crmSoId,String groupId) throws UOSException{
			 
			 try {
					
					OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
					StringBuffer qrySql = new StringBuffer(" SELECT COUNT(1) FROM OM_GROUP_ORDER_RELA ");
					qrySql.append(" WHERE SERVICE_ORDER_ID = '"+orderId+"'");
					// Acts only when the new order has no group relation yet. It then looks for an
					// order with the same CRM_SO_ID in state 1RC that is linked to this group.
					// Both that link and, where it was main, the group's MAIN_SERVICE_ORDER_ID
					// move to the new order.
					String countRela = dao.qryKey(qrySql.toString());
					
					if(countRela.equalsIgnoreCase("0")){
						StringBuffer qrySql1 = new StringBuffer(" SELECT OGOR.SERVICE_ORDER_ID  FROM OM_SERVICE_ORDER OSO"+","+"OM_GROUP_ORDER_RELA OGOR"+","+"OM_ORDER OO ");
						qrySql1.append(" WHERE OSO.CRM_SO_ID = '"+crmSoId+"'");
						qrySql1.append(" AND  OSO.ID = OGOR.SERVICE_ORDER_ID ");
						qrySql1.append(" AND  OSO.ID = OO.ID AND OO.ORDER_STATE ='1RC' ");
						qrySql1.append(" AND  OGOR.GROUP_SERVICE_ORDER_ID = '"+groupId+"' ");
						
						String serviceOrderId = dao.qryKey(qrySql1.toString());
						
						if(serviceOrderId != null&&!serviceOrderId.equalsIgnoreCase("")){
							//更新状态
							String sql1="UPDATE OM_GROUP_ORDER_RELA SET SERVICE_ORDER_ID=";
							sql1+=orderId;
							sql1+=" WHERE SERVICE_ORDER_ID='";
							sql1+=serviceOrderId;
							sql1+="' AND GROUP_SERVICE_ORDER_ID=";
							sql1+=groupId;
							dao.execSQL(sql1);
							String sql2="UPDATE OM_GROUP_SERVICE_ORDER SET MAIN_SERVICE_ORDER_ID=";
							sql2+=orderId;
							sql2+=" WHERE MAIN_SERVICE_ORDER_ID='";
							sql2+=serviceOrderId;
							sql2+="' AND ID=";
							sql2+=groupId;
							dao.execSQL(sql2);
						}
						
						
					
					}
					
				}catch (SQLException e) {
					
					throw new SystemException(e);
				}
	
	 }
	 
	 /**
	  * <p><b>针对需要修补虚拟产品群结构的做法</b></p>
	  * @param crmSoId
	  * @throws UOSException
	  */
	 public void RepareGroupRela(String crmSoId) throws UOSException{
		 String sql="";
		 String orderId="";
		 String groupOrderId="";
		 String mainFlag="";
		 String relaCount="";
		 String orderCode="";
		 try {
			 
			 logger.info("补充群成员信息");
			 // Walks the ORDER_RELA members recorded by the latest saveOrderGroup, skipping the
			 // current order's own CRM ID. For each one, the OM_ORDER with that ORDER_CODE is
			 // linked to the group with the recorded main flag when no such link exists yet.
			 if(groupRelaCol!=null){
				 Iterator it=groupRelaCol.iterator();
				 String[] s1=null;
				 OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
				 while(it.hasNext()){
					 s1=(String[])it.next();
					 groupOrderId=s1[0];
					 mainFlag=s1[1];
					 orderCode=s1[2];
					 if(orderCode!=null && orderCode!=""){
						 if(!orderCode.equalsIgnoreCase(crmSoId)){
							 sql=" SELECT ID FROM OM_ORDER WHERE ORDER_CODE ='"+orderCode+"'";
							
							 orderId=dao.qryKey(sql); 
							 
                            if(orderId!=""){
                            	sql=" SELECT COUNT(1) FROM OM_GROUP_ORDER_RELA  WHERE SERVICE_ORDER_ID = '"+orderId+"' AND GROUP_SERVICE_ORDER_ID = '"+groupOrderId+"'";
                            	relaCount=dao.qryKey(sql);
                            }
							 if(relaCount.equalsIgnoreCase("0")){
								 String sql2=" INSERT INTO OM_GROUP_ORDER_RELA ( SERVICE_ORDER_ID , GROUP_SERVICE_ORDER_ID , MAIN_FLAG ) ";
								 sql2+=" VALUES ( '"+orderId+"' , '"+groupOrderId+"' , '"+ mainFlag+"') ";
								 dao.execSQL(sql2);
							 } 
						 }
					 }
					
				 }
			 }

			 return;
		}catch (SQLException e) {
			throw new SystemException(e);
		}

	 }

	/**
	 * Returns true only when each comma-separated CRM event code maps to a PM_EVENT row; null or
	 * empty input counts as defined. Stops at the first missing code: for example E1,E2 with E2
	 * unmapped runs two queries and returns false.
	 */
	public boolean isDefinedEvent(String crmEventCodes) throws SQLException {
		//初始化默认CRM事件全部定义
		boolean isDefined = true;

		//获取OracleDAO类
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();

		//CRM事件为空
		if (crmEventCodes == null || crmEventCodes.length() == 0) {
			//直接返回默认值
			return isDefined;
		}
		
		//以分割符","拆分
		String[] crmEvtArray = crmEventCodes.split(CRM_EVENT_SPLIT_FLAG);
		
		//临时字符串
		StringBuffer sqlText = null;

		//在表PM_EVENT中查询
		String preSqlText = "SELECT ID FROM PM_EVENT WHERE CRM_ID = '";

		String eventId = null;

		//对每个CRM事件操作
		for (int index = 0; index < crmEvtArray.length; index ++) {
			//获取sql语句
			sqlText = new StringBuffer(preSqlText).append(crmEvtArray[index]).append("'");
			logger.debug("sqlText.toString()>>>>>="+sqlText.toString());
			//执行语句
			eventId = dao.qryKey(sqlText.toString());
			
			//判断EvtId是否为空
			if (eventId == null || eventId.length() == 0) {
				//CRM事件没有对应的IOM事件
				isDefined = false;
				break;
			}
		}
		return isDefined;
	}
	
	/**
	 * 写入订单的服务编码和订单编码到数据库
	 * @param orderId
	 * @param indepProdId
	 * @param prodCrmEvent
	 * @param crmSoId
	 * @param orderInfoMap
	 * @throws UOSException 
	 */
	public void writeOrderInfo(Long orderId, String indepProdId,
			String prodCrmEvent, String crmSoId, Map orderInfoMap) throws UOSException {
		//获取OracleDAO类
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		ProductManager productManager = new ProductManager();
		try {
			
			//默认是旧的产品
			String isOldProduct = "Y";
			Long serviceId = null;
			//新老产品开关
			ParameterManager pm = new ParameterManager();
			ParameterDTO paramDto;
			// IS_OLD_PRODUCT defaults to Y and is passed on to queryServiceIdByOrder.
			paramDto = pm.findParameter("IS_OLD_PRODUCT");
			if(paramDto !=null){
				isOldProduct=paramDto.getValue();
			}
			
			//判断CRM事件(转换后的IOM)是否在IOM系统PM_EVENT中全部定义
			if (!isDefinedEvent(prodCrmEvent)) {
				OrderSaveError oe = new OrderSaveError("ORDER_ERR028", new StringBuffer("|产品:").append(indepProdId).append("，事件:").append(prodCrmEvent).append(",CRM事件在IOM系统 PM_EVENT 未全部定义").toString());
				throw new OrderSaveException(oe);
			}

			try {
				//根据订单查找出服务编码
				serviceId = productManager
				.queryServiceIdByOrder(
						orderId, isOldProduct);
			} catch (ProductException e) {
				// Only error product_error_0003 may fall back to the default service, and only
				// when giveDefaultServiceId allows it. Otherwise the ProductException is rethrown
				// and reported by the outer catch as ORDER_ERR028.
				if ("product_error_0003"
						.equals(e.getError().getErrorCode())) {
					serviceId = this.giveDefaultServiceId();
				}
				if (serviceId == null) {
					throw e;
				}
			}
			
			if (serviceId != null) {
				// The order code is the CRM_SO_ID when present; otherwise makeOrderCode builds one
				// from the order ID and service code.
				String serviceCode = dao.queryServiceCode(serviceId);
				
				String orderCodeString = null;
				//获取订单编码
				if(crmSoId == null ||  crmSoId.equals("")){
					orderCodeString = dao.makeOrderCode(orderId, serviceCode);	
				}else{
					orderCodeString = crmSoId;
				}
				
				dao.writeOrderCode(orderId, serviceId,orderCodeString);
			}
			
			//放入订单关键信息Map中
			orderInfoMap.put("SERVICE_NAME",dao.qryKey(new StringBuffer().append("SELECT NAME FROM PM_SERVICE WHERE ID=").append(serviceId).toString()));


		} catch (ProductException e) {
			OrderSaveError oe = new OrderSaveError("ORDER_ERR028", new StringBuffer().append("|产品:").append(indepProdId).append("，事件:").append(prodCrmEvent).toString());
			throw new OrderSaveException(oe);
		} catch (SQLException e) {
			logger.error(e);
			throw new SystemException(e);
		}
	}
	
	/**
	 * Returns DEFALUT_SERVICE_ID (-1) when allow_save_order_when_no_service is Y in any letter
	 * case; otherwise null.
	 */
	private Long giveDefaultServiceId() throws UOSException{
		Long serviceId = null;
		ParameterManager pm = new ParameterManager();
		ParameterDTO paramDto;
		paramDto = pm.findParameter("allow_save_order_when_no_service");
		if(paramDto!=null && paramDto.getValue() !=null && paramDto.getValue().equalsIgnoreCase("Y")){
			serviceId = new Long(DEFALUT_SERVICE_ID);
		}
		return serviceId;
	}
	
	public void writeChangeRela(Long orderId,String crmSoId,String returnReasonIds0) throws UOSException {
		//获取OracleDAO类
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		
		String[] reasonIds=null;
		String reasonIds2 =null;
		boolean imptRetu = true;
		Long oldOrderId = null;
		Long version = new Long(1l);
		
		try {
			// Latest order in an existing change chain for this CRM_SO_ID, read from
			// OM_ORDER_CHANGE_RELA ordered by VER; null when no change relation exists for it yet.
			oldOrderId = LongUtils.valueOf(dao.qryKey("SELECT OOCR.CURRENT_ORDER_ID FROM OM_ORDER_CHANGE_RELA OOCR,OM_SERVICE_ORDER OSO WHERE OOCR.CURRENT_ORDER_ID=OSO.ID AND OSO.CRM_SO_ID='"+crmSoId+"' ORDER BY VER"));
				
			// Given reason IDs are handled as follows. A single ID is used as is. Several must
			// equal, as a set, the comma list of some combination from queryRetReasonCmb, whose ID
			// is then used; for example 3,5 matches a combination 5,3. With no match, the relation
			// gets NULL, a monitor record is added and no reason rows are inserted.
			if(returnReasonIds0!=null && !returnReasonIds0.equals("")){
				String[] returnReasonIdsArr=returnReasonIds0.split(",");
				if(returnReasonIdsArr.length==1){
					reasonIds2=returnReasonIdsArr[0];
				}else{
					Collection strss1=new ArrayList();
					Collection strss2=new ArrayList();
					for(int gh=0;gh<returnReasonIdsArr.length;gh++){
						strss1.add(returnReasonIdsArr[gh]);
					}
					ReturnReasonDto[] retReasonCombDtos=ChangeOrderDAOFactory.getDAO().queryRetReasonCmb();
					for(int ghi=0;ghi<retReasonCombDtos.length;ghi++){
						String[] ghcc=retReasonCombDtos[ghi].getCmbStr().split(",");
						strss2.clear();
						for(int wq=0;wq<ghcc.length;wq++){
							strss2.add(ghcc[wq]);
						}
						if(strss1.containsAll(strss2)&&strss2.containsAll(strss1)){
							reasonIds2=retReasonCombDtos[ghi].getId().toString();
							break;
						}
					}
					if(reasonIds2==null || reasonIds2.equals("")){
						reasonIds2="NULL";
						insertOrderMonit(orderId);
						imptRetu = false;
					}
				}
			}else{
				reasonIds2=null;
			}
			
			// The version is the previous change's VER plus 1. For a first change, the old order
			// is another service order with this CRM_SO_ID and the version stays 1; if none is
			// found, ORDER_ERR022 is thrown.
			if (oldOrderId != null){
				version = LongUtils.valueOf(dao.qryKey("SELECT VER+1 FROM OM_ORDER_CHANGE_RELA WHERE CURRENT_ORDER_ID='"+oldOrderId+"'"));
			} else {
				oldOrderId = LongUtils.valueOf(dao.qryKey("SELECT ID FROM OM_SERVICE_ORDER WHERE CRM_SO_ID='"+crmSoId+"'"+" AND ID<>"+orderId+" ORDER BY ID"));
				
				if (oldOrderId == null)
				throw new OrderSaveException(new OrderSaveError("ORDER_ERR022"));
			}
			
			if (imptRetu) {
				// Without given reasons, they come from getChangerOrderReason for the old and new
				// order. An exception from that call is logged and treated as no reasons, which
				// ends in a SystemException.
				if(reasonIds2==null){
					try {
						logger.info("调用存储过程判断改单原因开始...oldOrderId:"+oldOrderId+",orderId"+orderId);

						//调用存储过程获取改单原因数组
						reasonIds = dao.getChangerOrderReason(oldOrderId, orderId);

						logger.info("调用存储过程结束..."+"reasonIds:"+reasonIds);

					} catch (Exception e) {
						
						logger.info("调用存储过程异常...");
						e.printStackTrace();
					}
					
					if(reasonIds == null || reasonIds.length==0){
						reasonIds2="NULL";
						throw new SystemException("缺少改单原因");
					}else{
						// A single reason is inserted directly. Several are matched against the
						// combinations as above: on a match each reason is inserted, otherwise the
						// relation gets NULL plus a monitor record.
						if(reasonIds.length==1){
							reasonIds2=reasonIds[0].toString();
							dao.execSQL("INSERT INTO OM_ORDER_CHANGE_REASON(CURRENT_ORDER_ID"
								+",RETURN_REASON_ID) VALUES("+orderId+","
								+ reasonIds2+")");
						}else{
							Collection strss1=new ArrayList();
							Collection strss2=new ArrayList();
							for(int gh=0;gh<reasonIds.length;gh++){
								strss1.add(reasonIds[gh]);
							}
							ReturnReasonDto[] retReasonCombDtos=ChangeOrderDAOFactory.getDAO().queryRetReasonCmb();
							for(int ghi=0;ghi<retReasonCombDtos.length;ghi++){
								String[] ghcc=retReasonCombDtos[ghi].getCmbStr().split(",");
								strss2.clear();
								for(int wq=0;wq<ghcc.length;wq++){
									strss2.add(ghcc[wq]);
								}
								if(strss1.containsAll(strss2)&&strss2.containsAll(strss1)){
									reasonIds2=retReasonCombDtos[ghi].getId().toString();
									break;
								}
							}
							if(reasonIds2==null || reasonIds2.equals("")){
								reasonIds2="NULL";
								insertOrderMonit(orderId);
							}else{
								for(int gp=0;gp<reasonIds.length;gp++){
									dao.execSQL("INSERT INTO OM_ORDER_CHANGE_REASON(CURRENT_ORDER_ID"
											+",RETURN_REASON_ID) VALUES("+orderId+","
											+ reasonIds[gp].toString()+")");
								}
							}
						}
					}
				}else{
					// A given reason ID is looked up as a UOS_RET_REASON_CMB ID, and each ID in
					// its CMB_STR is inserted; when it matches no combination ID, nothing is
					// inserted here.
					String reasonStrs=dao.qryKey("SELECT CMB_STR FROM UOS_RET_REASON_CMB WHERE ID="+reasonIds2);
					if(reasonStrs!=null&&!reasonStrs.equals("")){
						String[] org=reasonStrs.split(",");
						for(int op=0;op<org.length;op++){
							dao.execSQL("INSERT INTO OM_ORDER_CHANGE_REASON(CURRENT_ORDER_ID"
									+",RETURN_REASON_ID) VALUES("+orderId+","
									+ org[op]+")");
						}
						
					}
				}
				
			}
			
			// reasonIds2 is appended raw: a combination ID, the text NULL, or Java null written as
			// null.
			dao.execSQL("INSERT INTO OM_ORDER_CHANGE_RELA(CURRENT_ORDER_ID,OLD_ORDER_ID,VER,RETURN_REASON_ID) VALUES("+orderId+","+oldOrderId+","+version+","+reasonIds2+")");
			
           // 更新OM_SO_RES_ASSIGN和OM_SO_ACC_NBR
			ParameterManager pm = new ParameterManager();
			String isUpdateIom41FLag = "";
			try {
				// A missing WO_RET_PROD_FLAG parameter is caught and leaves the flag empty, which
				// counts as not Y.
				isUpdateIom41FLag = pm.findParameter("WO_RET_PROD_FLAG").getValue();
			} catch (Exception e) {
				logger.debug("定单入库查询回填标志位失败："+e.getMessage());
			}
			
			// Unless the flag is Y, resource assignments in state 10A move to the new order.
			// Access numbers move too, except those whose number type the new order already holds.
			if (!"Y".equals(isUpdateIom41FLag)) {
				dao.execSQL("UPDATE OM_SO_RES_ASSIGN SET SERVICE_ORDER_ID="+orderId+" WHERE SERVICE_ORDER_ID="+oldOrderId +" AND STATE='10A'");

				String sql = "UPDATE OM_SO_ACC_NBR A SET A.SERVICE_ORDER_ID="+orderId+" WHERE A.SERVICE_ORDER_ID="+oldOrderId;
				sql+=" AND A.ACC_NBR_ID NOT IN(";
				sql+="SELECT A.ACC_NBR_ID FROM PM_NBR B,OM_SO_ACC_NBR C,";
				sql+="PM_NBR D WHERE A.ACC_NBR_ID=B.ID AND C.ACC_NBR_ID=D.ID";
				sql+=" AND B.ACC_NBR_TYPE=D.ACC_NBR_TYPE AND C.SERVICE_ORDER_ID="+orderId+")";

				dao.execSQL(sql);
			} 
			
			// 更新回填表WO_RET_INFO
			StringBuffer woUpdateSql = new StringBuffer("UPDATE WO_RET_INFO SET BASE_ORDER_ID="+orderId+" WHERE BASE_ORDER_ID="+oldOrderId);
			logger.info("StoreServiceOrderPackageOracle.writeOrderInfo: 重置回填表");
			// Feedback rows keyed to the old order are moved to the new one whatever the flag is.
			dao.execSQL(woUpdateSql.toString());
	         
           // 更新群订单关系中的订单ID
           GroupServiceOrderDto groupServiceDto =OrderQueryDAOFactory.getDAO().queryGroupServiceOrderByOrderId(oldOrderId);
           // If the old order belonged to a group, the group link and the group's main order move
           // to the new order.
           if (groupServiceDto!=null && groupServiceDto.getId()!=null){
					dao.execSQL("UPDATE OM_GROUP_ORDER_RELA SET SERVICE_ORDER_ID="+orderId+" WHERE SERVICE_ORDER_ID="+oldOrderId+" AND GROUP_SERVICE_ORDER_ID="+groupServiceDto.getId());
					dao.execSQL("UPDATE OM_GROUP_SERVICE_ORDER SET MAIN_SERVICE_ORDER_ID="+orderId+" WHERE MAIN_SERVICE_ORDER_ID="+oldOrderId+" AND ID="+groupServiceDto.getId());
					// CHANGE_NUM is recomputed from the group's ORDER_NUM (da), its stored
					// CHANGE_NUM (db) and the package's CHANGE_NUM (dc). If da equals db the
					// result is da-dc+1, for example 5,5,2 give 4; otherwise it is db+1, for
					// example 5,3 give 4.
					if (groupServiceDto.getOrderNum()!=null && groupServiceDto.getChangeNum()!=null && changeNum!=null && !changeNum.equals("")) {
						long da = groupServiceDto.getOrderNum();
						long db = groupServiceDto.getChangeNum();
						long dc = Long.valueOf(changeNum);
						StringBuffer sql1 = null;
						if (da == db)
							sql1 = new StringBuffer(
									"UPDATE OM_GROUP_SERVICE_ORDER SET CHANGE_NUM=").append(
									da - dc + 1).append(" WHERE ID=");
						else
							sql1 = new StringBuffer(
									"UPDATE OM_GROUP_SERVICE_ORDER SET CHANGE_NUM=").append(
									db + 1).append(" WHERE ID=");
						sql1.append(groupServiceDto.getId());
						dao.execSQL(sql1.toString());
					}
					
           }
			
		}  catch (SQLException e2) {
			logger.error(e2);
			// SQL failures become ORDER_ERR021 with the cause attached.
			OrderSaveError oe = new OrderSaveError("ORDER_ERR021");
			throw new OrderSaveException(oe,e2);
		}
	}

     /**
      * Records an order exception of type A02 in state 10A, used when the change reasons match no
      * combination.
      */
     private void insertOrderMonit(Long orderId) throws UOSException{
     	
     	OrderMonitDto orderMonitDto = new OrderMonitDto();
     	orderMonitDto.setOrderId(orderId);
     	orderMonitDto.setExceptType("A02");
     	orderMonitDto.setExceptDesc(OrderDomain.ORDER_EXCEPTION_DESC_REASON);
     	orderMonitDto.setState("10A");
     	OrderMonitManager orderMonitManager =new OrderMonitManager();
     	orderMonitManager.insertOrderMonit(orderMonitDto);

     }
}
