/*
 * Saves an XML service order into database tables by walking a dom4j element tree alongside a
 * parallel configuration tree, where each config child names the matching element's relationship,
 * key columns, sequence and date columns. saveOrderElement first recurses into children configured
 * with RelationShip 0 so their keys can be written onto the parent as attributes. It then builds
 * and runs the parent's INSERT or UPDATE through generateSQL, and finally recurses into
 * RelationShip 1 children after giving them the parent's key. setOrderInfo has to run before
 * saveInternalOrder, because it moves the order-header attributes off the element into the fields
 * that the OM_ORDER statement reads.
 */
package com.welvitor.oss.iip.ordersave;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.order.bl.OrderInterfaceDomain;
import com.welvitor.oss.iip.OrderSaveError;
import com.welvitor.oss.iip.OrderSaveException;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

public class StoreIOMServiceOrderSQLServer extends StoreIOMServiceOrder {

	private static Logger logger   = Logger.getLogger(StoreIOMServiceOrder.class);

	/**
	 * Fixed code written into ORDER_CLASS when saveInternalOrder inserts a new OM_ORDER row.
	 */
	public static final String orderClass = "10S";

	/**
	 * Fixed code written into ORDER_STATE of a newly inserted OM_ORDER row.
	 */
	public static final String orderState = "10I";

	/**
	 * Fixed code written into the STATE column of a newly inserted OM_ORDER row.
	 */
	public static final String recordState = "10A";

	/**
	 * Order header values filled by setOrderInfo and read by saveInternalOrder; they stay null
	 * until setOrderInfo has run.
	 */
	String orderPriority;

	String orderType;

	/**
	 * After setOrderInfo this holds the UOS_AREA.AREA_ID found for the incoming code, not the code
	 * itself.
	 */
	String AreaID;

	String orderTitle;
	
	String acceptDate;
	/**
	 * Timestamp text written into CREATE_DATE, STATE_DATE and every DefaultDate column; set only
	 * by the constructor.
	 */
	String currentDate;
	String comments;	
	/**
	 * One DAO per instance, used for every key lookup and statement this class issues.
	 */
	OrderSaveDAO orderSaveDAO = OrderSaveDAOFactory.getDAO(); 
	
	public StoreIOMServiceOrderSQLServer(String currentDate){
		super(currentDate);
		this.currentDate = currentDate;
	}
	
	/**
	 * Each header attribute is read and then removed, so it no longer sits on the element whose
	 * remaining attributes generateSQL turns into columns. Any failure, including an unknown area,
	 * leaves here as a RuntimeException rather than an OrderSaveException.
	 */
	public void setOrderInfo(Element orderElement){
		try{
			orderPriority = XMLDom4jUtils.getAttribute(orderElement,"CRM_ORDER_PRIORITY",false);
			orderElement.remove(orderElement.attribute("CRM_ORDER_PRIORITY"));		
			orderType = XMLDom4jUtils.getAttribute(orderElement,"CRM_ORDER_TYPE",false);
			orderElement.remove(orderElement.attribute("CRM_ORDER_TYPE"));
			AreaID = XMLDom4jUtils.getAttribute(orderElement,"AREA_ID",false);
			StringBuffer areaQryStr = new StringBuffer();
			areaQryStr.append("SELECT AREA_ID FROM UOS_AREA WHERE CODE='").append(AreaID).append("'");
			// Swaps the area code for its UOS_AREA key; an empty result means no area matched and
			// raises ORDER_ERR006.
			AreaID = orderSaveDAO.qryKey(areaQryStr.toString());
			if(AreaID.equals("")){
				OrderSaveError ree = new OrderSaveError("ORDER_ERR006");
				throw new OrderSaveException(ree);
			}
			orderElement.remove(orderElement.attribute("AREA_ID"));
			
			acceptDate = XMLDom4jUtils.getAttribute(orderElement,"ACCEPT_DATE",false);
			orderElement.remove(orderElement.attribute("ACCEPT_DATE"));
			
			comments = XMLDom4jUtils.getAttribute(orderElement,"COMMENTS",true);
			orderElement.remove(orderElement.attribute("COMMENTS"));
			
			orderTitle = XMLDom4jUtils.getAttribute(orderElement,"ORDER_TITLE",true);
			orderElement.remove(orderElement.attribute("ORDER_TITLE"));
		}catch(Exception e){
			logger.debug(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes the OM_ORDER header for Key, which is appended unquoted and so must be numeric text.
	 * An existing row gets priority, title, type and state date updated; otherwise a full row is
	 * inserted with the fixed codes, EXECUTE_SYSTEM 'CRM', and currentDate as both CREATE_DATE and
	 * STATE_DATE.
	 */
	public void saveInternalOrder(String Key) throws UOSException{		
		StringBuffer qrySql = new StringBuffer();
		boolean isAdd = true;
		try{	
			// StringBuffer appends a null String as the text null, so a missing title is turned
			// into an empty quoted value instead.
			if(orderTitle == null) orderTitle = "";
			qrySql.append("SELECT ID FROM OM_ORDER WHERE ID=").append(Key);			

			// An empty lookup result counts as no existing row and clears isAdd, which selects the
			// INSERT branch; isAdd true means UPDATE.
			if(orderSaveDAO.qryKey(qrySql.toString()).equals("")){
				isAdd = false;			
			}	
			StringBuffer sql = new StringBuffer();
			if(isAdd){
				sql.append("UPDATE OM_ORDER SET ORDER_PRIORITY='").append(orderPriority).append("',ORDER_TITLE='").append(orderTitle)
				.append("',ORDER_TYPE='").append(orderType).append("',STATE_DATE='").append(currentDate).append("'")
				.append(" WHERE ID=").append(Key);
			}
			else
			{
				new OrderInterfaceDomain();				

				sql.append("insert into OM_ORDER(ID,ORDER_PRIORITY,ORDER_TITLE,ORDER_STATE,ORDER_TYPE")
				.append(",ACCEPT_DATE,CREATE_DATE,STATE,STATE_DATE,EXECUTE_SYSTEM,ORDER_CLASS,AREA_ID,COMMENTS)")
				.append(" values(").append(Key).append(",'").append(orderPriority).append("'").append(",'").append(orderTitle).append("'")
				.append(",'").append(StoreIOMServiceOrderSQLServer.orderState).append("'").append(",'").append(orderType).append("'")
				.append(",'").append(acceptDate).append("'").append(",'").append(currentDate).append("'").append(",'")
				.append(StoreIOMServiceOrderSQLServer.recordState).append("'").append(",'").append(currentDate).append("'")
				.append(",'").append("CRM").append("'").append(",'").append(StoreIOMServiceOrderSQLServer.orderClass).append("'")
				.append(",'").append(AreaID).append("'").append(",'").append(comments).append("'").append(")");
			}	

			orderSaveDAO.execSQL(sql.toString());	
		}catch(SQLException sqle){
			// Any SQL failure in the lookup or the write becomes ORDER_ERR006.
			OrderSaveError ree = new OrderSaveError("ORDER_ERR006");
			throw new OrderSaveException(ree,sqle);
		}
	}

	/**
	 * Saves one element and its subtree and returns the key used for its row. Children with
	 * RelationShip 0 are saved first and their keys become attributes of this element; then this
	 * element's statement runs, preceded by the OM_ORDER header when customOrder is true; then
	 * RelationShip 1 children get this key and are saved. Recursive calls always pass false, so
	 * only the top call writes OM_ORDER.
	 */
	public String saveOrderElement(Element orderElement,Element configInfoElement,boolean customOrder) throws UOSException{				

		Element ele;
		Element tmpconfig;
		String relationType;
		String ownKey;
		String parentKey;
		String oldParentKey = null;
		String z_parentKey = null;
		String old_z_parentKey = null;
		String tmp1 = null;
		String actType = null;
		String isRealZ = null;
		String sql;
		String KeyStr = "";

		// Attributes added during the loop are not content nodes in dom4j, so the count taken here
		// stays valid.
		int innodCount = orderElement.nodeCount();

		for(int i=0;i<innodCount;i++){

			Node curNod =  orderElement.node(i);
			try{
				if(curNod instanceof Element){
					ele = (Element)curNod;

					// The config child with the same name as the data child supplies RelationShip,
					// OwnKey and ParentKey; failures in these lookups end as ORDER_ERR005 via the
					// catch below.
					tmpconfig = XMLDom4jUtils.child(configInfoElement,ele.getName());
					relationType = XMLDom4jUtils.getAttribute(tmpconfig, "RelationShip", false);

					ownKey = XMLDom4jUtils.getAttribute(tmpconfig, "OwnKey", false);

					parentKey = XMLDom4jUtils.getAttribute(tmpconfig, "ParentKey", false);
					try{
						// tmp1 becomes "" only when the child's ACT_TYPE is DEL; it is null for
						// other actions and when OldParentKey or ACT_TYPE is absent, which lands
						// in the catch.
						oldParentKey = XMLDom4jUtils.getAttribute(tmpconfig, "OldParentKey", false);

						if(!ele.getName().equals("OM_DEPEND_PROD_ORDER") && !ele.getName().equals("OM_DEPEND_PROD_ORDER")){						
							actType = XMLDom4jUtils.getAttribute(ele, "ACT_TYPE", false);
							if(actType.equals("DEL"))
							{
								tmp1 = "";
							}
							else
							{
								tmp1 = null;
							}
							// ACT_TYPE is stripped from the child so it is not written as a column
							// of the child's table.
							ele.remove(ele.attribute("ACT_TYPE"));
						}
					}catch(Exception e){
						tmp1 = null;
					}

					// OM_IN_ACCOUNT children always carry ACT_TYPE ADD into their own statement,
					// after any removal above.
					if(ele.getName().equals("OM_IN_ACCOUNT"))
						ele.addAttribute("ACT_TYPE", "ADD");

					try{
						z_parentKey = XMLDom4jUtils.getAttribute(tmpconfig, "ZParentKey", false);
					}catch(Exception e){					
					}
					try{
						// isRealZ is set to "" only when MULTI_END_TYPE equals the literal
						// compared here; the attribute is then removed so it is not saved as a
						// column.
						if(XMLDom4jUtils.getAttribute(ele, "MULTI_END_TYPE", false).equals("Z端"))
							isRealZ = "";
						else
							isRealZ = null;
						ele.remove(ele.attribute("MULTI_END_TYPE"));
					}catch(Exception e){
						isRealZ = null;
					}
					String tmpdve;
					try{
						// A ZDevice attribute, like the MULTI_END_TYPE match, routes the child's
						// key to the ZParentKey attribute below.
						tmpdve = XMLDom4jUtils.getAttribute(ele, "ZDevice", false);
						ele.remove(ele.attribute("ZDevice"));
					}catch(Exception e){
						tmpdve = null;
					}
					
					String oldaccess;
					try{
						 // OldZAccess on the child sends its key to the OldZParentKey attribute;
						 // if either is missing, oldaccess stays null and that route is skipped.
						 old_z_parentKey = XMLDom4jUtils.getAttribute(tmpconfig, "OldZParentKey", false);
						 oldaccess = XMLDom4jUtils.getAttribute(ele, "OldZAccess", false);
						 ele.remove(ele.attribute("OldZAccess"));						
					}catch(Exception e){
						oldaccess = null;
					}

					// relation 0: the child is saved first and its key is written into this element
					if(Integer.parseInt(relationType) == 0){						
						// For an OM_SO_ACC_NBR parent, the child's action is copied up when the
						// parent has none, and an ADD parent with a DEL child becomes MOD.
						if(orderElement.getName().equals("OM_SO_ACC_NBR")){
							String tmpact = XMLDom4jUtils.getAttribute(orderElement, "ACT_TYPE", true);
							if(tmpact == null){
								orderElement.addAttribute("ACT_TYPE",actType);
							}else{
								if(tmpact.equals("ADD") && actType.equals("DEL")){
									orderElement.remove(orderElement.attribute("ACT_TYPE"));
									orderElement.addAttribute("ACT_TYPE", "MOD");
								}
							}
						}

						Boolean flag = false;

						// The target attribute for the child's key is chosen in this order:
						// ZParentKey for a Z marker or ZDevice, then OldZParentKey, then
						// OldParentKey for a DEL child, else ParentKey. ParentKey is used only
						// when the parent lacks it already, and in that case the child is not
						// saved in this pass.
						if(isRealZ == null && tmpdve == null){
							if(oldaccess != null){
								orderElement.addAttribute(old_z_parentKey,saveOrderElement((Element)curNod,tmpconfig, false));
							}else{
								if(tmp1 != null)
								{
									orderElement.addAttribute(oldParentKey,saveOrderElement((Element)curNod,tmpconfig, false));
								}
								else
								{
									try{
										XMLDom4jUtils.getAttribute(orderElement, parentKey, false);
										flag = true;
									}catch(Exception e){						
									}
									if(flag == false){
										orderElement.addAttribute(parentKey,saveOrderElement((Element)curNod,tmpconfig, false));
									}
								}
							}							
						}
						else{
							orderElement.addAttribute(z_parentKey,saveOrderElement((Element)curNod,tmpconfig, false));
						}						
					}
				}
			}catch(XMLDocException xmle){
				logger.debug(xmle);
				// XML read failures for any child become ORDER_ERR005.
				OrderSaveError xmleee = new OrderSaveError("ORDER_ERR005");
				throw new OrderSaveException(xmleee,xmle);
			}
		}		

		try{
			XMLDom4jUtils.getAttribute(configInfoElement, "Key", false);			
		}catch(Exception e){

		}		

		try{					
			StringBuffer KeyValue  = new StringBuffer();
			// generateSQL also puts the row key into KeyValue, and the header row is written
			// before this element's own statement runs.
			sql = generateSQL(orderElement,configInfoElement,KeyValue);
			KeyStr = KeyValue.toString();
			if(customOrder)
				saveInternalOrder(KeyStr);			
			SaveDatabase(sql);

		}catch(UOSException ree){
			throw ree;
		}catch(SQLException sqle){
			// SQL failures while writing this element become ORDER_ERR018.
			OrderSaveError ree = new OrderSaveError("ORDER_ERR018");
			throw new OrderSaveException(ree,sqle);
		}		
		
		// The second pass goes over the same children and handles only those with RelationShip 1.
		int outnodeCount = orderElement.nodeCount();
		for(int i=0;i<outnodeCount;i++){

			Node curNod =  orderElement.node(i);
			try{
				if(curNod instanceof Element){
					ele = (Element)curNod;

					tmpconfig = XMLDom4jUtils.child(configInfoElement,ele.getName());
					relationType = XMLDom4jUtils.getAttribute(tmpconfig, "RelationShip", false);

					ownKey = XMLDom4jUtils.getAttribute(tmpconfig, "OwnKey", false);
					
					parentKey = XMLDom4jUtils.getAttribute(tmpconfig, "ParentKey", false);

					// relation 1: the child is saved after this element and gets its key
					if(Integer.parseInt(relationType) == 1){
						
						Boolean flag = false;
						
						// A key already present under OwnKey on the child is kept; only a missing
						// one is filled with this element's key.
						try{
							XMLDom4jUtils.getAttribute(ele, ownKey, false);
							flag = true;
						}catch(Exception e){
						}
						if(flag == false){
							ele.addAttribute(ownKey,KeyStr);
						}
						
						saveOrderElement(ele,tmpconfig, false);
					}					

				}
			}catch(XMLDocException xmle){
				logger.debug(xmle);
				OrderSaveError xmleee = new OrderSaveError("ORDER_ERR005");
				throw new OrderSaveException(xmleee,xmle);
			}catch(UOSException ree){
				throw ree;
			}
		}	
		// Returns "" when generateSQL found no existing key and no sequence was configured.
		return KeyStr;
	}

	public String SaveDatabase(String sql) throws SQLException {
		
		return String.valueOf(orderSaveDAO.execSQL(sql));
	}

	/**
	 * Swaps a CRM-side reference for the local key. It reads the value under ParentKey, selects
	 * OwnKey from TableName where CRMKey matches it, and writes the result back under ParentKey.
	 * For example, ParentKey CUST_ID = '88' becomes whatever OwnKey the row with CRMKey '88'
	 * holds, or "" if none.
	 */
	private void transferCRMTag(Element orderElement, Element transElement) throws UOSException{
		StringBuffer sql = new StringBuffer();
		
		String OwnKey;
		String ParentKey;
		String CRMKey;
		String TableName;
		String ParentKeyValue;
		try{
			OwnKey = XMLDom4jUtils.getAttribute(transElement, "OwnKey", false);
			ParentKey = XMLDom4jUtils.getAttribute(transElement, "ParentKey", false);
			CRMKey = XMLDom4jUtils.getAttribute(transElement, "CRMKey", false);
			TableName = XMLDom4jUtils.getAttribute(transElement, "TableName", false);
			ParentKeyValue = XMLDom4jUtils.getAttribute(orderElement, ParentKey, false);
			
		}catch(XMLDocException xmle){
			logger.debug(xmle);
			OrderSaveError xmleee = new OrderSaveError("ORDER_ERR005");
			throw new OrderSaveException(xmleee,xmle);
		}
		try{
			sql.append("SELECT ").append(OwnKey).append(" FROM ").append(TableName).append(" WHERE ")
			.append(CRMKey).append("='").append(ParentKeyValue).append("'");
			
			String returnValue = orderSaveDAO.qryKey(sql.toString());
			// The old attribute is removed before the new one is added, so ParentKey holds only
			// the looked-up value.
			orderElement.remove(orderElement.attribute(ParentKey));
			orderElement.addAttribute(ParentKey, returnValue);			
		}catch(SQLException sqle){
			// A failed lookup becomes ORDER_ERR019.
			OrderSaveError ree = new OrderSaveError("ORDER_ERR019");
			throw new OrderSaveException(ree,sqle);
		}

	}

	/**
	 * Builds one INSERT or UPDATE for the table named after the element, using its attributes as
	 * columns, and appends the row key to KeyStr. When a CRMKey is configured and a lookup by the
	 * element's CRM value finds a key, the row is updated by that key; otherwise a new key is
	 * taken from the sequence named by SequenceName and the row is inserted.
	 */
	public String generateSQL(Element orderElement,Element appendElement, StringBuffer KeyStr) throws UOSException {
		String OwnKey = "";
		String KeyValue = "";
		String SequenceName;
		String CRMKey = "";
		boolean updateAction = false;
		StringBuffer column  = new StringBuffer("");
		StringBuffer columnValue  = new StringBuffer();
		StringBuffer sql_qryKey  = new StringBuffer();
		String CRMTag_value = "";
		StringBuffer updateSql  = new StringBuffer();
		List dateType = new ArrayList();
		List defaultDates = new ArrayList();
		List CRMTagList = new ArrayList();

		String tmpdate;
		try{
			tmpdate = XMLDom4jUtils.getAttribute(appendElement, "DateType", false);
		}catch(Exception e){
			tmpdate = "";
		}
		if(tmpdate != ""){
			String strDate[] = tmpdate.split(",");
			for(int i=0;i<strDate.length;i++){
				dateType.add(strDate[i]);			
			}
		}

		try{
			// DefaultDate lists extra columns set to currentDate; for example,
			// CREATE_DATE,STATE_DATE adds two columns with the same timestamp.
			tmpdate = XMLDom4jUtils.getAttribute(appendElement, "DefaultDate", false);
		}catch(Exception e){
			tmpdate = "";
		}
		if(tmpdate != ""){
			String strDate[] = tmpdate.split(",");
			for(int i=0;i<strDate.length;i++){
				defaultDates.add(strDate[i]);			
			}
		}

		try{
			// Each CRMTag name refers to a config child; transferCRMTag runs only when the
			// element's ParentKey value is non-empty. Any error other than OrderSaveException
			// stops the remaining tags silently.
			tmpdate = XMLDom4jUtils.getAttribute(appendElement, "CRMTag", false);
		}catch(Exception e){
			tmpdate = "";
		}
		if(tmpdate != ""){
			String strDate[] = tmpdate.split(",");
			for(int i=0;i<strDate.length;i++){
				CRMTagList.add(strDate[i]);
			}
		}
		try{
			while(!CRMTagList.isEmpty()){
				String CRMTag = (String)CRMTagList.remove(0);
				Element transElement = XMLDom4jUtils.child(appendElement,CRMTag);
				tmpdate = XMLDom4jUtils.getAttribute(transElement, "ParentKey", false);
				String isTransfered = XMLDom4jUtils.getAttribute(orderElement, tmpdate, false);
				if(!isTransfered.equals(""))
					this.transferCRMTag(orderElement, transElement);
			}
		}catch(OrderSaveException ose){
			throw ose;
		}catch(Exception e){}
		
		try{

			// A missing Key or SequenceName ends this block silently, leaving KeyValue empty and
			// updateAction false.
			OwnKey = XMLDom4jUtils.getAttribute(appendElement, "Key", false);
			SequenceName = XMLDom4jUtils.getAttribute(appendElement, "SequenceName", false);
			try{				
				CRMKey = XMLDom4jUtils.getAttribute(appendElement, "CRMKey", false);
				CRMTag_value = XMLDom4jUtils.getAttribute(orderElement, CRMKey, false);		

			}catch(Exception e){
				CRMKey = "";
			}			

			if(CRMKey != "" && CRMKey != OwnKey){
				try{					
					if(!orderElement.getName().equals("PM_DEVICE_ATTR"))
					{
						// For example, OwnKey ID and CRMKey CRM_ID with the value 77 give SELECT
						// ID FROM <element name> WHERE CRM_ID='77'.
						sql_qryKey.append("SELECT ").append(OwnKey).append(" FROM ").append(orderElement.getName()).append(" WHERE ").append(CRMKey).append("='").append(CRMTag_value).append("'");
					}
					else
					{
						// PM_DEVICE_ATTR rows are found through PM_NBR by number and number type,
						// and no OwnKey attribute is ever added to them.
						String ACC_NBR = XMLDom4jUtils.getAttribute(orderElement, "ACC_NBR", false);	
						String ACC_NBR_TYPE = XMLDom4jUtils.getAttribute(orderElement, "ACC_NBR_TYPE", false);	
						
						sql_qryKey.append("SELECT ID FROM ").append("PM_NBR").append(" WHERE").append(" ACC_NBR='").append(ACC_NBR).append("' and ACC_NBR_TYPE='").append(ACC_NBR_TYPE).append("'");
					}
					KeyValue = orderSaveDAO.qryKey(sql_qryKey.toString());
				}catch(SQLException sqle){
					OrderSaveError ree = new OrderSaveError("ORDER_ERR018");
					throw new OrderSaveException(ree,sqle);
				}
				// A found key turns the statement into an UPDATE and is also set on the element,
				// so it is written back as a column.
				if(KeyValue != ""){
					updateAction = true;
					if(!orderElement.getName().equals("PM_DEVICE_ATTR")){
						orderElement.addAttribute(OwnKey, KeyValue);
					}					
				}
			}
			if(!updateAction){
				if(!SequenceName.equals("")){
					try{
						KeyValue = new String(new Long(SequenceGenerator.getSequenceValue(SequenceName, 9)).toString());
					}catch(Exception se){
						OrderSaveError ree = new OrderSaveError("ORDER_ERR018");
						throw new OrderSaveException(ree,se);
					}
				}
				if(!orderElement.getName().equals("PM_DEVICE_ATTR"))
				{
					orderElement.addAttribute(OwnKey, KeyValue);	
				}					
			}
		}catch(OrderSaveException ose){
			throw ose;
		}catch(Exception e){}			
		
		KeyStr.append(KeyValue);
		List colList = orderElement.attributes();

		while(!colList.isEmpty()){			
			Attribute tmpcol = (Attribute)colList.remove(0);
			// The first written column has no leading comma. In an UPDATE, ATTR_CODE and DEVICE_ID
			// are skipped, so when one of them comes first, the next column is still treated as
			// first.
			if(column.toString().equals("")){
				if(updateAction){
					if(!tmpcol.getName().equals("ATTR_CODE") && !tmpcol.getName().equals("DEVICE_ID"))
					{
						if(dateType.indexOf(tmpcol.getName()) >= 0){
							column.append(tmpcol.getName()).append("=").append("'").append(tmpcol.getValue()).append("'");
						}else{						
							column.append(tmpcol.getName()).append("=").append("'").append(tmpcol.getValue()).append("'");
						}
					}
					
				}else{
					column.append(tmpcol.getName());
					if(dateType.indexOf(tmpcol.getName()) >= 0){
						columnValue.append("'").append(tmpcol.getValue()).append("'");
					}else{						
						columnValue.append("'").append(tmpcol.getValue()).append("'");
					}					
				}				 
			}else{
				if(updateAction){
					if(!tmpcol.getName().equals("ATTR_CODE") && !tmpcol.getName().equals("DEVICE_ID"))
					{
						if(dateType.indexOf(tmpcol.getName()) >= 0){
							column.append(",").append(tmpcol.getName()).append("=").append("'").append(tmpcol.getValue()).append("'");
						}else{						
							column.append(",").append(tmpcol.getName()).append("=").append("'").append(tmpcol.getValue()).append("'");
						}
					}
					
				}else{
					column.append(",").append(tmpcol.getName());
					dateType.indexOf(tmpcol.getName());
					if(dateType.indexOf(tmpcol.getName()) >= 0){
						columnValue.append(",").append("'").append(tmpcol.getValue()).append("'");
					}else{						
						columnValue.append(",").append("'").append(tmpcol.getValue()).append("'");
					}					
				}				
			}
		}
		
		if(!updateAction){
			// For example, attributes ID=5 and NAME=a with DefaultDate CREATE_DATE give INSERT
			// INTO T(ID,NAME,CREATE_DATE) VALUES('5','a','<currentDate>').
			while(!defaultDates.isEmpty()){
				column.append(",").append((String)defaultDates.remove(0));
				columnValue.append(",").append("'").append(this.currentDate).append("'");
			}
			return new StringBuffer().append("INSERT INTO ")
			.append(orderElement.getName()).append("(").append(column).append((") VALUES("))
			.append(columnValue).append(")").toString();
		}else{
			
			while(!defaultDates.isEmpty()){
				column.append(",").append((String)defaultDates.remove(0)).append("=").append("'").append(this.currentDate).append("'");				
			}

			// For an existing PM_DEVICE_ATTR row the returned statement is empty; other tables get
			// UPDATE ... WHERE OwnKey=KeyValue, with the key unquoted.
			if(!orderElement.getName().equals("PM_DEVICE_ATTR"))
			{
				updateSql.append("UPDATE ")
				.append(orderElement.getName()).append(" SET ").append(column).append(" WHERE ").append(OwnKey).append(("=")).append(KeyValue);
			}
			

			return updateSql.toString();
		}
	}
}
