/*
 * Saves a service order given as an XML element tree into database tables, building each SQL
 * statement as text and running it through OrderSaveDAO. setOrderInfo runs first: it moves
 * order-level attributes off the root into fields, turns area codes into area IDs and fills the
 * caller's map. saveOrderElement then walks the element tree beside a model tree whose attributes
 * decide, per table, the key column, sequence, CRM lookups, date columns and parent/child links.
 * Children with RelationShip 0 are saved before their parent and children with RelationShip 1
 * after it. When bInternal is set, the top element's key also becomes an OM_ORDER row, built by
 * saveInternalOrder from the fields that setOrderInfo filled.
 */
package com.welvitor.oss.iip.ordersave;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.oss.iip.OrderSaveError;
import com.welvitor.oss.iip.OrderSaveException;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Instances hold per-order state in fields, and the date given to the constructor stamps every
 * default and state date that the instance writes.
 */
public  class StoreIOMServiceOrder {

	private static Logger logger = Logger.getLogger(StoreIOMServiceOrder.class);

	/**
	 * Written into the ORDER_CLASS, ORDER_STATE and STATE columns of a new OM_ORDER row;
	 * recordState also filters PM_PRODUCT and PM_EVENT lookups in transferCRMTag.
	 */
	public static final String   orderClass = "10S";					// 服务单
	public static final String   orderState = "10I";					// 订单状态
	public static final String   recordState = "10A";					// 数据状态

	/**
	 * Order-level fields are set by setOrderInfo and read by saveInternalOrder, so that order of
	 * calls is required.
	 */
	String orderPriority;// ORDER_PRIORITY
	String orderType;// ORDER_TYPE
	String areaId;// AREA_ID						--申告地
	String soAreaId;// SO_AREA_ID						--执行地
	String orderTitle;// ORDER_TITLE
	String acceptDate;// ACCEPT_DATE
	/**
	 * Embedded in to_date with the mask yyyy-mm-dd hh24:mi:ss, so it must already be in that form.
	 */
	String currentDate;
	String comments;
	
	OrderSaveDAO	orderSaveDAO = OrderSaveDAOFactory.getDAO();

	public StoreIOMServiceOrder(String date){
		currentDate = date;
	}
	/**
	 * Each order-level attribute is read and then removed from the root, so generateSQL does not
	 * also write it as a column of the root table. Priority, type, AREA_ID and ACCEPT_DATE are
	 * read as required; any failure is logged and rethrown as a RuntimeException.
	 */
	public void setOrderInfo(Element rootelement, Map data){
		try{
		orderPriority = XMLDom4jUtils.getAttribute(rootelement, "CRM_ORDER_PRIORITY", false);
		rootelement.remove(rootelement.attribute("CRM_ORDER_PRIORITY"));
		orderType = XMLDom4jUtils.getAttribute(rootelement,"CRM_ORDER_TYPE", false);
		rootelement.remove(rootelement.attribute("CRM_ORDER_TYPE"));
		//申告地
		areaId = XMLDom4jUtils.getAttribute(rootelement,"AREA_ID", false);
		StringBuffer sqlAreaID = new StringBuffer();
		sqlAreaID.append("SELECT AREA_ID FROM UOS_AREA WHERE CODE='").
				  append(areaId).append("'");
		// The message carries an area code, and the UOS_AREA key found for it replaces that code;
		// saveInternalOrder treats an empty result as an unknown area.
		areaId =  orderSaveDAO.qryKey(sqlAreaID.toString());
		rootelement.remove(rootelement.attribute("AREA_ID"));

		// 执行地
		soAreaId = XMLDom4jUtils.getAttribute(rootelement,"SO_AREA_ID", true);
		// When no execution area is given, the declared area's resolved ID is used instead.
		if (soAreaId==null||"".equals(soAreaId)){
			soAreaId = areaId;
		}else{
			sqlAreaID = new StringBuffer();
			sqlAreaID.append("SELECT AREA_ID FROM UOS_AREA WHERE CODE='").
					  append(soAreaId).append("'");
			soAreaId =  orderSaveDAO.qryKey(sqlAreaID.toString());
		}
		// SO_AREA_ID is optional, so it is removed only when the attribute is present.
		Attribute soArea = rootelement.attribute("SO_AREA_ID");
		if (soArea!=null)rootelement.remove(soArea);

		// ACC_NBR, BIND_NBR and CHARGE_NBR are copied into the map but stay on the root element,
		// so they are still written as columns by generateSQL.
		data.put("AREA_ID",areaId);
		data.put("ACC_NBR", XMLDom4jUtils.getAttribute(rootelement,"ACC_NBR", true));
		data.put("BIND_NBR", XMLDom4jUtils.getAttribute(rootelement,"BIND_NBR", true));
		data.put("CHARGE_NBR", XMLDom4jUtils.getAttribute(rootelement,"CHARGE_NBR", true));
		acceptDate = XMLDom4jUtils.getAttribute(rootelement,"ACCEPT_DATE", false);
		rootelement.remove(rootelement.attribute("ACCEPT_DATE"));

		comments = XMLDom4jUtils.getAttribute(rootelement,"COMMENTS", true);
		Attribute commentsAttr = rootelement.attribute("COMMENTS");
		if (commentsAttr!=null)rootelement.remove(commentsAttr);
		orderTitle = XMLDom4jUtils.getAttribute(rootelement,"ORDER_TITLE", true);
		Attribute titleAttr = rootelement.attribute("ORDER_TITLE");
		if (titleAttr!=null)rootelement.remove(titleAttr);

		}catch(Exception e){
			// Logged at debug level only; the wrapper makes the failure unchecked for the caller.
			logger.debug(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 保存内部订单
	 *
	 * @param orderID String
	 * @throws UOSException
	 */
	public void saveInternalOrder(String orderID)throws UOSException{
		// An empty result from the ID probe means no OM_ORDER row exists, so a new row is
		// inserted; otherwise only priority, title, type and state date are updated.
		StringBuffer sqlBuff = new StringBuffer();
		boolean update = true;

		// Without this, StringBuffer would write the text null into the title column.
		if(orderTitle == null){
			orderTitle = "";
		}
		try {

			sqlBuff.append("SELECT ID FROM OM_ORDER WHERE ID=").append(orderID);
			if(orderSaveDAO.qryKey(sqlBuff.toString()).equals("")){
				update = false;
			}

			StringBuffer sqlInternalOrder = new StringBuffer();

			if(update){
				sqlInternalOrder.append("UPDATE OM_ORDER SET ORDER_PRIORITY='")
				.append(orderPriority)
				.append("',ORDER_TITLE='")
				.append(orderTitle)
				.append("',ORDER_TYPE='")
				.append(orderType)
				.append("',STATE_DATE=TO_DATE('")
				.append(currentDate)
				.append("','yyyy-mm-dd hh24:mi:ss')")
				.append(" WHERE ID=")
				.append(orderID);
			} else {
				// A new order cannot be inserted without a resolved area, so it fails with
				// ORDER_ERR027 naming the AREA_ID field.
				if(areaId.equals("")){
					OrderSaveError err = new OrderSaveError("ORDER_ERR027","|SERVICE_ORDER_PACKAGE,OM_SERVICE_ORDER,AREA_ID");
					throw new OrderSaveException(err);
				}
				// orderID, areaId and soAreaId go in unquoted as numbers. ACCEPT_DATE comes from
				// the message, CREATE_DATE and STATE_DATE both take currentDate, and
				// EXECUTE_SYSTEM is fixed to CRM.
				sqlInternalOrder.append("insert into OM_ORDER(ID,ORDER_PRIORITY,ORDER_TITLE,ORDER_STATE,ORDER_TYPE")
							.append(",ACCEPT_DATE,CREATE_DATE,STATE,STATE_DATE,EXECUTE_SYSTEM,ORDER_CLASS,AREA_ID,COMMENTS,SO_AREA_ID)")
							.append(" values(")
							.append(orderID)
							.append(",'")
							.append(orderPriority)
							.append("'")
							.append(",'")
							.append(orderTitle)
							.append("'")
							.append(",'")
							.append(orderState)
							.append("'")
							.append(",'")
							.append(orderType)
							.append("'")
							.append(",to_date('")
							.append(acceptDate)
							.append("','yyyy-mm-dd hh24:mi:ss')")
							.append(",to_date('")
							.append(currentDate)
							.append("','yyyy-mm-dd hh24:mi:ss')")
							.append(",'")
							.append(recordState)
							.append("'")
							.append(",to_date('")
							.append(currentDate)
							.append("','yyyy-mm-dd hh24:mi:ss')")
							.append(",'")
							.append("CRM")
							.append("'")
							.append(",'")
							.append(orderClass)
							.append("'")
							.append(",")
							.append(areaId)
							.append(",'")
							.append(comments)
							.append("',")
							.append(soAreaId)
							.append(")");
			}
			// The same call runs the insert or the update; an SQLException is rethrown as a
			// SystemException.
			orderSaveDAO.execSQL(sqlInternalOrder.toString());
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}


	/**
	 * 保存元素定义数据
	 *
	 * @param srcElement Element
	 * @param model Element
	 * @throws UOSException
	 */
	public String saveOrderElement(Element srcElement,Element model,boolean bInternal,Map ifsOrderData)throws UOSException{
		// Saves srcElement and its subtree depth-first and returns the key that generateSQL
		// produced for srcElement, which callers store as a foreign key.
		String lastKey          = null;
		String zLastKey          = null;
		String zOldDevID       = null;
		String writeOld       = null;
		String actType          = null;
		String isZ               = null;
		String zDevice          = null;
		String oldZDevKey        = null;
		String key       		= "";
		// First pass: RelationShip 0 children are saved before this element, because this
		// element's row needs their keys as attributes.
		for(int i=0,iCount=srcElement.nodeCount(); i<iCount; i++){
			Node object = srcElement.node(i);
			try {
				if (object instanceof Element){
					Element element = (Element)object;
					// The model child with the same name as the element describes that element's
					// table.
					Element submodel = XMLDom4jUtils.child(model,element.getName());
					String RelationShip = XMLDom4jUtils.getAttribute(submodel,"RelationShip", false);
					XMLDom4jUtils.getAttribute(submodel,"OwnKey", false);
					String ParentKey    = XMLDom4jUtils.getAttribute(submodel,"ParentKey", false);
					try{
						// ACT_TYPE DEL sets writeOld, so the child's key is stored under
						// OldParentKey. KEEP does the same only when parameter
						// NBR_KEEPMODEL_WRITE_OLD is Y, ignoring case; any other type clears it.
						// For PM_NBR the old ACC_NBR goes into the map.
						lastKey = XMLDom4jUtils.getAttribute(submodel,"OldParentKey", false);
						if(!element.getName().equals("OM_DEPEND_PROD_ORDER")
							&& !element.getName().equals("OM_DEPEND_PROD_ORDER")){

							actType = XMLDom4jUtils.getAttribute(element,"ACT_TYPE", false);
							if (actType.equals("DEL")){
								writeOld = "";
								if(element.getName().equals("PM_NBR")){
									ifsOrderData.put("OLD_ACC_NBR",XMLDom4jUtils.getAttribute(element,"ACC_NBR", true));
								}
							}else if	(actType.equals("KEEP")){
								writeOld = null;
								String keepNBR = "";
								ParameterManager pm = new ParameterManager();
							  	ParameterDTO param = pm.findParameter("NBR_KEEPMODEL_WRITE_OLD");
							  	if(param!=null){
									keepNBR = param.getValue();
							  	}
							  	if(keepNBR!=null&&keepNBR.equalsIgnoreCase("Y")){
									writeOld = "";
									if(element.getName().equals("PM_NBR")){
										ifsOrderData.put("OLD_ACC_NBR",XMLDom4jUtils.getAttribute(element,"ACC_NBR", true));
									}
							  	}
							}else{
								writeOld = null;
							}
							// PM_ACCESS address and exchange values go to the OLD_ keys for DEL,
							// or for KEEP with ACCESS_KEEPMODEL_WRITE_OLD Y, which is the default
							// when the parameter is missing. They go to the plain keys for ADD, or
							// for KEEP with N. A key is only filled when still unset, so the first
							// PM_ACCESS wins.
							if(element.getName().equals("PM_ACCESS")){
								String ACCESS_KEEP_MODEL = "Y";
								ParameterManager pm = new ParameterManager();
								ParameterDTO param = pm.findParameter
												("ACCESS_KEEPMODEL_WRITE_OLD");
								if(param!=null)
									ACCESS_KEEP_MODEL = param.getValue();
								String ADDR_NAME = XMLDom4jUtils.getAttribute(element,"ADDR_NAME", true);
								String EXCH_ID = XMLDom4jUtils.getAttribute(element,"EXCH_ID", true);
								String EXCH_NAME = XMLDom4jUtils.getAttribute(element,"EXCH_NAME", true);
								if(actType.equals("DEL")
								||(actType.equals("KEEP")
																	&& ACCESS_KEEP_MODEL.equals("Y"))){
									if(ifsOrderData.get("OLD_ADDR_NAME") == null)
										ifsOrderData.put("OLD_ADDR_NAME",ADDR_NAME);
									if(ifsOrderData.get("OLD_EXCH_ID") == null)
										ifsOrderData.put("OLD_EXCH_ID",EXCH_ID);
									if(ifsOrderData.get("OLD_EXCH_NAME") == null)
										ifsOrderData.put("OLD_EXCH_NAME",EXCH_NAME);
								} else	if(actType.equals("ADD")
									||(actType.equals("KEEP")
																	&& ACCESS_KEEP_MODEL.equals("N"))){
									if(ifsOrderData.get("ADDR_NAME") == null)
										ifsOrderData.put("ADDR_NAME",ADDR_NAME);
									if(ifsOrderData.get("EXCH_ID") == null)
										ifsOrderData.put("EXCH_ID",EXCH_ID);
									if(ifsOrderData.get("EXCH_NAME") == null)
										ifsOrderData.put("EXCH_NAME",EXCH_NAME);
								}
							}
							// ACT_TYPE is removed so it does not become a column.
							element.remove(element.attribute("ACT_TYPE"));
						}
					}catch (Exception e1){
						// Any failure here, such as a missing ACT_TYPE, leaves writeOld null, so
						// the child is linked through its normal parent key.
						writeOld = null;
					}

					try{
						zLastKey = XMLDom4jUtils.getAttribute(submodel,"ZParentKey", false);
					}catch (Exception e1){
					}
					try{
						// only the Z end of a multi-end element uses ZParentKey
						isZ = XMLDom4jUtils.getAttribute(element,"MULTI_END_TYPE", false).equals("Z") ? "" : null;
						element.remove(element.attribute("MULTI_END_TYPE"));
					}catch (Exception e1){
						isZ = null;
					}
					try{
						zDevice = XMLDom4jUtils.getAttribute(element,"ZDevice", false);
						element.remove(element.attribute("ZDevice"));
					}catch (Exception e1){
						zDevice = null;
					}
					try{
						oldZDevKey = XMLDom4jUtils.getAttribute(submodel,"OldZParentKey", false);
						// An OldZAccess attribute makes zOldDevID non-null, so the child's key is
						// stored under the model's OldZParentKey.
						zOldDevID = XMLDom4jUtils.getAttribute(element,"OldZAccess", false);
						element.remove(element.attribute("OldZAccess"));
					}catch (Exception e1){
						zOldDevID = null;
					}
					// child saved first, its key is written into the parent element
					if ( Integer.parseInt(RelationShip) == 0 ){
						if(srcElement.getName().equals("OM_SO_ACC_NBR")){
							String actTypeNode = XMLDom4jUtils.getAttribute(srcElement,"ACT_TYPE", true);
							if(actTypeNode == null){
								srcElement.addAttribute("ACT_TYPE", actType);
							}else if((actTypeNode.equals("ADD")&&actType.equals("DEL")) ||
								(actTypeNode.equals("DEL") && actType.equals("ADD"))){
								srcElement.remove(srcElement.attribute("ACT_TYPE"));
								srcElement.addAttribute("ACT_TYPE", "MOD");
							}
						}
						Boolean isInsert = Boolean.FALSE;
						// The attribute that receives the child's key is chosen in this order: Z
						// end or ZDevice gives ZParentKey, OldZAccess gives OldZParentKey,
						// writeOld gives OldParentKey, and otherwise ParentKey.
						if(isZ == null && zDevice == null){
							if(zOldDevID != null)
								srcElement.addAttribute(oldZDevKey,saveOrderElement( (Element)object,submodel,false,ifsOrderData));
							else if(writeOld != null)
								srcElement.addAttribute(lastKey,saveOrderElement( (Element)object, submodel,false,ifsOrderData));
							else{
								try{
									XMLDom4jUtils.getAttribute(srcElement, ParentKey,false);
									isInsert = Boolean.TRUE;
								}catch(Exception ex){
								}
								// If the parent already carries ParentKey, isInsert is TRUE and
								// the child is neither saved nor linked; only the Boolean
								// constants are ever assigned, so the identity test holds.
								if(isInsert == Boolean.FALSE)
									srcElement.addAttribute(ParentKey,saveOrderElement( (Element)object,submodel, false,ifsOrderData));
							}
						}else{
							srcElement.addAttribute(zLastKey,saveOrderElement( (Element)object,submodel,false,ifsOrderData));
						}
					}
				}
			}catch (XMLDocException e2){
				// XML errors from either pass are reported as ORDER_ERR005 with the cause
				// attached.
				logger.debug(e2);
				OrderSaveError err = new OrderSaveError("ORDER_ERR005");
				throw new OrderSaveException(err,e2);
			}
		}

		try{
			XMLDom4jUtils.getAttribute(model,"Key", false);
		}catch(Exception e){
		}

		try {
			StringBuffer sqlTmp = new StringBuffer();
			// generateSQL appends this element's key to sqlTmp and returns the statement. It
			// returns null only when an OM_INDEP_PROD_ORDER_EVT CRM tag has no match; then it
			// returns before appending the key, and no statement runs.
			String key2 = generateSQL(srcElement,model,sqlTmp,ifsOrderData);
			key = sqlTmp.toString();

			// 写到数据库表
			if (bInternal)
				saveInternalOrder(key);
			if(key2 != null)
			SaveDatabase(key2);

		} catch( UOSException uose) {
		    throw uose;
		} catch (SQLException e) {
			throw new SystemException(e);
		}

		// Second pass: each RelationShip 1 child gets this element's key under OwnKey, unless it
		// already has one, and is then saved recursively.
		for(int i=0,iCount=srcElement.nodeCount(); i<iCount; i++){
			Node object = srcElement.node(i);
			try {
				if (object instanceof Element){
					Element element = (Element)object;
					Element submodel = XMLDom4jUtils.child(model,element.getName());
					String RelationShip = XMLDom4jUtils.getAttribute(submodel,"RelationShip", false);
					String OwnKey       = XMLDom4jUtils.getAttribute(submodel,"OwnKey", false);
					XMLDom4jUtils.getAttribute(submodel,"ParentKey", false);
					if ( Integer.parseInt(RelationShip) == 1 ){
						Boolean isInsert = Boolean.FALSE;
						try{
							XMLDom4jUtils.getAttribute(element,OwnKey,false);
							isInsert = Boolean.TRUE;
						}catch(Exception ex){
						}
						if(isInsert == Boolean.FALSE)
						element.addAttribute(OwnKey, key);
						saveOrderElement( (Element)object,submodel,false,ifsOrderData);
					}
				}
			}catch (XMLDocException e3){
				logger.debug(e3);
				OrderSaveError err = new OrderSaveError("ORDER_ERR005");
				throw new OrderSaveException(err,e3);
			}catch (UOSException uose2){
			    throw uose2;
			}
		}
		return key;
	}


	/**
	 * Returns the result of execSQL as text.
	 */
	public String SaveDatabase(String sql)
	throws SQLException{
		return String.valueOf(orderSaveDAO.execSQL(sql));
	}

	/**
	 * Replaces the CRM value held in the element's ParentKey attribute with the internal key read
	 * from TableName. For example, a value X runs SELECT OwnKey FROM TableName WHERE CRMKey='X'.
	 * The attribute is replaced even when nothing is found, and the method then returns false.
	 */
	private boolean transferCRMTag(Element element, Element submodel)
	throws UOSException{
		String key = "";
		String parentKey;
		String crmKey;
		String tableName;
		try {
			key = XMLDom4jUtils.getAttribute(submodel,"OwnKey", false);
			parentKey = XMLDom4jUtils.getAttribute(submodel,"ParentKey", false);
			crmKey = XMLDom4jUtils.getAttribute(submodel,"CRMKey", false);
			tableName = XMLDom4jUtils.getAttribute(submodel,"TableName", false);


			String accessKey = XMLDom4jUtils.getAttribute(element,parentKey,false);

		StringBuffer sqlBuff = new StringBuffer();
			sqlBuff.append("SELECT ").append(key).append(" FROM ")
				    .append(tableName)
				    .append(" WHERE ")
				    .append(crmKey)
				    .append("='")
				    .append(accessKey)
				    .append("'");
			// For these two tables only rows in recordState are matched.
			if (tableName.equals("PM_PRODUCT") || tableName.equals("PM_EVENT")){
				sqlBuff.append(" AND STATE='")
					   .append(recordState)
					   .append("'");
			}
			key = orderSaveDAO.qryKey(sqlBuff.toString());

			element.remove(element.attribute(parentKey));
			element.addAttribute(parentKey,key);
			if (key.equals(""))
				return false;
			else
				return true;
		} catch (XMLDocException e) {
			logger.debug(e);
			OrderSaveError err = new OrderSaveError("ORDER_ERR005");
			throw new OrderSaveException(err,e);
		} catch (SQLException se) {
			throw new SystemException(se);
		}
	}

	/**
	 * Builds one INSERT or UPDATE for srcElement from its attributes and appends the row key to
	 * the key buffer. The model's comma-separated DateType, DefaultDate and CRMTag lists shape the
	 * columns.
	 */
	public String generateSQL(Element srcElement, Element model, StringBuffer key, Map ifsOrderData )
	throws
	UOSException {
		String keyName="";
	 	String crmKey="";
	 	String crmKeyValue="";
		String keyValue="";

		StringBuffer valueKey2=new StringBuffer("");
		StringBuffer valueKey3=new StringBuffer();
		StringBuffer query = new StringBuffer();
		StringBuffer sqlBuff = new StringBuffer();
		List dateTypes = new ArrayList();
		List defaultDates = new ArrayList();
		List crmTags = new ArrayList();
		boolean isUpdate = false;
		String crmTag="";
		try{
			// DateType names the columns whose values are wrapped in to_date, DefaultDate names
			// the columns added with currentDate, and CRMTag names the submodels whose ParentKey
			// values must be translated.
			crmTag = XMLDom4jUtils.getAttribute(model,"DateType", false);
		}catch(Exception ex){
			crmTag = "";
		}
		if(!(crmTag == ""))
		{
			String items[] = crmTag.split(",");
			for (int i=0; i<items.length; i++){
				dateTypes.add(items[i]);
			}
		}

		try{
			crmTag = XMLDom4jUtils.getAttribute(model,"DefaultDate", false);
		}catch(Exception ex){
			crmTag = "";
		}
		if(!(crmTag == ""))
		{
			String items[] = crmTag.split(",");
			for (int i=0; i<items.length; i++){
				defaultDates.add(items[i]);
			}
		}
		try{
			crmTag = XMLDom4jUtils.getAttribute(model,"CRMTag", false);
		}catch(Exception ex){
			crmTag = "";
		}
		if(!(crmTag == ""))
		{
			String items[] = crmTag.split(",");
			for (int i=0; i<items.length; i++){
				crmTags.add(items[i]);
			}
		}
		// A CRM tag is translated only when the element has a non-empty value for it. If no match
		// is found, OM_INDEP_PROD_ORDER_EVT skips the whole element, PM_ACCESS tolerates an empty
		// INDEP_PROD_INST_ID, and anything else fails with ORDER_ERR027.
		while(!crmTags.isEmpty()){
			String t = (String)crmTags.remove(0);
			Element submodel = XMLDom4jUtils.child(model,t);
			/////// 先根据CRMKey找出表ID
			String parentKey = XMLDom4jUtils.getAttribute(submodel,"ParentKey",true);
			String k =  XMLDom4jUtils.getAttribute(srcElement,parentKey,true);
			boolean hasParent = false;
			if (k!=null && !k.equals(""))hasParent = true;

			if (hasParent){
				// The original CRM value is read before transferCRMTag overwrites it, so the error
				// message can show it.
				String kk = XMLDom4jUtils.getAttribute(srcElement,XMLDom4jUtils.getAttribute(submodel,"ParentKey",true),true);
				boolean found = transferCRMTag(srcElement,submodel);
				if(!found && srcElement.getName().equals("OM_INDEP_PROD_ORDER_EVT")) return null;
				if(!found && (!srcElement.getName().equals("PM_ACCESS") || !parentKey.equals("INDEP_PROD_INST_ID")))
					throw new OrderSaveException(new OrderSaveError("ORDER_ERR027","|SERVICE_ORDER_PACKAGE,"+srcElement.getName()+","+parentKey+"："+kk));
			}
		}

		// Key names the primary-key column and SequenceName the sequence used for new rows. A
		// CRMKey lookup that finds an existing row switches the statement to UPDATE.
		try{
			keyName = XMLDom4jUtils.getAttribute(model,"Key", false);
			String path = XMLDom4jUtils.getAttribute(model,"SequenceName", false);
			try{
				crmKey = XMLDom4jUtils.getAttribute(model,"CRMKey", false);
				crmKeyValue=XMLDom4jUtils.getAttribute(srcElement,crmKey,false);
			}catch(Exception ex){
				crmKey="";
			}
			// an existing record found by its CRM key is updated instead of inserted
			if(crmKey != "" && crmKey != keyName){
			    try {
			        // PM_DEVICE_ATTR rows are identified by the Key value together with the CRM
			        // key, so both go into the lookup and the key attribute is not added again.
			        if(!srcElement.getName().equals("PM_DEVICE_ATTR")){
						query.append("SELECT ").append(keyName).append(" FROM ")
						.append(srcElement.getName()).append(" WHERE ")
						.append(crmKey).append("='")
						.append(crmKeyValue).append("'");
			        }else{//属性表
						String keyValue_temp = XMLDom4jUtils.getAttribute(srcElement,keyName,false);
						query.append("SELECT DEVICE_ID FROM PM_DEVICE_ATTR").append(" WHERE ")
						.append(keyName).append("=")
						.append(keyValue_temp).append(" AND ")
						.append(crmKey).append("='")
						.append(crmKeyValue).append("'");
					}
					keyValue = orderSaveDAO.qryKey(query.toString());
			    } catch (SQLException se) {
					throw new SystemException(se);
			    }
			    if(keyValue != ""){
			    	isUpdate = true;
			    	if (!srcElement.getName().equals("PM_DEVICE_ATTR"))
			    		srcElement.addAttribute(keyName,keyValue);
			    }
			}
			// A new row takes its key from the named sequence; with an empty SequenceName the key
			// stays empty.
			if (!isUpdate) {
				if(!path.equals(""))
					keyValue = new String(new Long(SequenceGenerator.getSequenceValue(path,9)).toString());
				if (!srcElement.getName().equals("PM_DEVICE_ATTR"))
					srcElement.addAttribute(keyName,keyValue);
			}
		}catch (XMLDocException e){
		}
		// 取出所有字段对应值,用来拼SQL
	      key.append(keyValue);

		  // Every attribute left on the element, including the key just added, becomes a column.
		  List  aa=  srcElement.attributes();
		  
		  while(!aa.isEmpty()){
			Attribute a = (Attribute)aa.remove(0);	
			// The first PAY_TYPE value is also copied to PREPAY_TYPE; this if governs only the
			// next line, so every attribute continues below.
			if(a.getName().equals("PAY_TYPE"))
			if( ifsOrderData.get("PREPAY_TYPE")==null) ifsOrderData.put("PREPAY_TYPE",a.getValue());		
				// An empty column list means no leading comma is needed. Updates write
				// name='value' pairs and skip ATTR_CODE and DEVICE_ID; inserts put names and
				// values in two lists. For example, ID=5 and a DateType START_DATE give
				// (ID,START_DATE) VALUES('5',to_date(...)).
				if( valueKey2.toString().equals(""))
				{
					if(isUpdate){
						if ( !a.getName().equals("ATTR_CODE")
								&& !a.getName().equals("DEVICE_ID"))
							if(dateTypes.indexOf(a.getName()) >= 0)
								valueKey2.append(a.getName()).append("=to_date('").append(a.getValue()).append("','yyyy-mm-dd hh24:mi:ss')");
							else
								valueKey2.append(a.getName()).append("='").append(a.getValue()).append("'");
					}else{
						valueKey2.append(a.getName());
						if(dateTypes.indexOf(a.getName()) >= 0)
							valueKey3.append("to_date('").append(a.getValue()).append("','yyyy-mm-dd hh24:mi:ss')");
						else
							valueKey3.append("'").append(a.getValue()).append("'");
					}

				} else {
					if(isUpdate){
						if ( !a.getName().equals("ATTR_CODE")
							&& !a.getName().equals("DEVICE_ID"))
							if(dateTypes.indexOf(a.getName()) >= 0)
								valueKey2.append(",").append(a.getName()).append("=to_date('").append(a.getValue()).append("','yyyy-mm-dd hh24:mi:ss')");
							else
								valueKey2.append(",").append(a.getName()).append("='").append(a.getValue()).append("'");
					}
					else{
						valueKey2.append(",").append(a.getName());
						if(dateTypes.indexOf(a.getName()) >= 0)
							valueKey3.append(",to_date('").append(a.getValue()).append("','yyyy-mm-dd hh24:mi:ss')");
						else
							valueKey3.append(",'").append(a.getValue()).append("'");
					}
				}
			}

		// Default-date columns start with a comma, so they expect at least one attribute to have
		// been written before them.
		if (! isUpdate) {
			  while(!defaultDates.isEmpty()){
				valueKey2.append(",").append((String)defaultDates.remove(0));
				valueKey3.append(",to_date('").append(currentDate).append("','yyyy-mm-dd hh24:mi:ss')");
			  }
			  sqlBuff.append( "INSERT INTO " ).append( srcElement.getName()).append("(").append(valueKey2).append( ") VALUES(").append(valueKey3).append(")");
		}else{
		  while(!defaultDates.isEmpty())
		  	valueKey2.append(",").append((String)defaultDates.remove(0)).append("=to_date('").append(currentDate).append("','yyyy-mm-dd hh24:mi:ss')");
		  // Updates match by key, and PM_DEVICE_ATTR also matches by its CRM key value.
		  sqlBuff.append("UPDATE ").append(srcElement.getName()).append(" SET ").append(valueKey2);
		  if (!srcElement.getName().equals("PM_DEVICE_ATTR"))
				sqlBuff.append(" WHERE ").append(keyName).append("=").append(keyValue);
		  else
				sqlBuff.append(" WHERE ").append(keyName).append("=").append(keyValue).append(" AND ").append(crmKey).append(" = '").append(crmKeyValue).append("'");
		}
		return sqlBuff.toString();
	}

}
