/*
 * Turns flat event catalog query rows into nested XML item trees, and creates, updates and checks
 * events and catalogs. Each tree method asks the common query service for rows and keeps a map
 * from path code to the item element already built for it. A row is nested under the element of
 * its parent path code, so parents must come before their children in row order. Catalog ids come
 * from a sequence, event ids from another, and each new catalog's path code is its parent's code
 * plus "." plus the new id.
 */
package com.welvitor.iom.product;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.product.bl.ProductError;
import com.welvitor.iom.product.bl.ProductException;
import com.welvitor.iom.product.dao.eventmanager.EventManagerDAO;
import com.welvitor.iom.product.dao.eventmanager.EventManagerDAOFactory;
import com.welvitor.iom.product.dto.EventCatalogDto;
import com.welvitor.iom.product.dto.EventDto;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class EventManager {
	public static final Logger logger = Logger.getLogger(EventManager.class);
	/**
	 * Created once in the constructor and used by every query and service call in this class.
	 */
	private IomCommonServiceClient iomCQS = null;

    public EventManager() { 
    	iomCQS = new IomCommonServiceClient();
    }

	/**
	 * Builds the full catalog tree with id, name, code, path_code and type_id on each item; if no
	 * rows come back, the result is just an empty items root.
	 */
	public String getEventCatalogXML() throws UOSException {
		QueryResult queryResult = iomCQS.queryService("qryEventCatalog",null,null);
        // Keys are path codes and values are the item Element built for each one; despite the name
        // this is not the dom4j Document.
        HashMap document = new HashMap();
        Document doc = XMLDom4jUtils.createDocument();
        Element root = doc.addElement(new QName("items"));
        Element item = null ;
        for(int i =0;i < queryResult.getRecordCount(); ++i)
        {
            int id=queryResult.getInt(i,"ID");
            String pathCode=queryResult.getString(i,"PATH_CODE");            
            String parentPathCode = pathCode;
            
            // The parent code is everything before the last dot, so "1.5.12" gives "1.5"; a code
            // with no dot keeps itself as its parent key.
            if(pathCode.lastIndexOf(".")>=0) 
            	parentPathCode = pathCode.substring(0,pathCode.lastIndexOf("."));
            
            Element parent = null;
                        
            // When the parent code has not been seen yet, for example a top-level code or a child
            // listed before its parent, the item is placed directly under the root.
            if(document.containsKey(parentPathCode))
                item = XMLDom4jUtils.appendChild((Element) document.get(parentPathCode),"item") ;
            else
                item = XMLDom4jUtils.appendChild(root, "item");
             item.addAttribute("id",String.valueOf(id));
             item.addAttribute("name",queryResult.getString(i,"NAME"));
             item.addAttribute("code",queryResult.getString(i,"CODE"));
             item.addAttribute("path_code",pathCode);
             item.addAttribute("type_id",queryResult.getString(i,"TYPE_ID"));
                                
            // Every row is registered, so any catalog here can receive children from later rows.
            document.put(pathCode,item);
        }
        return doc.asXML(); 
	}
	
	/**
	 * Builds the same tree as getEventCatalogXML but without type_id, and only from the rows
	 * before the first path code that starts with '3'.
	 */
	public String getEventCatalogBelongXML() throws UOSException {		
		QueryResult queryResult = iomCQS.queryService("qryEventCatalog",null,null);
        HashMap document = new HashMap();
        Document doc = XMLDom4jUtils.createDocument();
        Element root = doc.addElement(new QName("items"));
        Element item = null ;
        for(int i =0;i < queryResult.getRecordCount(); ++i)
        {
        	// break ends the whole loop rather than skipping one row, so every row after the first
        	// '3' code is dropped too, whatever its own code; this depends on the service's row
        	// order.
        	if(queryResult.getString(i,"PATH_CODE").charAt(0) == '3') break;        		
        	
            int id=queryResult.getInt(i,"ID");
            String pathCode=queryResult.getString(i,"PATH_CODE");            
            String parentPathCode = pathCode;
            
            if(pathCode.lastIndexOf(".")>=0) 
            	parentPathCode = pathCode.substring(0,pathCode.lastIndexOf("."));
            
            Element parent = null;
                        
            if(document.containsKey(parentPathCode))
                item = XMLDom4jUtils.appendChild((Element) document.get(parentPathCode),"item") ;
            else
                item = XMLDom4jUtils.appendChild(root, "item");
             item.addAttribute("id",String.valueOf(id));
             item.addAttribute("name",queryResult.getString(i,"NAME"));
             item.addAttribute("code",queryResult.getString(i,"CODE"));
             item.addAttribute("path_code",pathCode);
                                
            document.put(pathCode,item);
        }
        return doc.asXML(); 
	}
	
	
	/**
	 * Builds the tree from the qryEventCatalogWithProduct rows, giving each item only id, name and
	 * path_code.
	 */
	public String getEventCatalogWithProductXML() throws UOSException {
		QueryResult queryResult = iomCQS.queryService("qryEventCatalogWithProduct",null,null);
        HashMap document = new HashMap();
        Document doc = XMLDom4jUtils.createDocument();
        Element root = doc.addElement(new QName("items"));
        Element item = null ;
        for(int i =0;i < queryResult.getRecordCount(); ++i)
        {
            int id=queryResult.getInt(i,"ID");
            String pathCode=queryResult.getString(i,"PATH_CODE"); 
            String parentPathCode = pathCode;
            
            if(pathCode.lastIndexOf(".")>=0) 
            	parentPathCode = pathCode.substring(0,pathCode.lastIndexOf("."));
                        
            if(document.containsKey(parentPathCode))
                item = XMLDom4jUtils.appendChild((Element) document.get(parentPathCode),"item");
            else
                item = XMLDom4jUtils.appendChild(root, "item");
             item.addAttribute("id",String.valueOf(id));
             item.addAttribute("name",queryResult.getString(i,"NAME"));
             item.addAttribute("path_code",pathCode);
                                
            document.put(pathCode,item);
        }
        return doc.asXML(); 
	}
	
	/**
	 * The rows mix catalogs and events, told apart by FLAG; both kinds are written as item
	 * elements with their flag and event code.
	 */
	public String getEventCatalogWithEventXML() throws UOSException {
		QueryResult queryResult = iomCQS.queryService("qryEventCatalogWithEvent",null,null);
		
        HashMap document = new HashMap();
        Document doc = XMLDom4jUtils.createDocument();
        Element root = doc.addElement(new QName("items"));
        Element item = null ;
        for(int i =0;i < queryResult.getRecordCount(); ++i)
        {
            int id=queryResult.getInt(i,"ID");
            String pathCode=queryResult.getString(i,"PATH_CODE"); 
            String parentPathCode = pathCode;
            
            if(pathCode.lastIndexOf(".")>=0) 
            	parentPathCode = pathCode.substring(0,pathCode.lastIndexOf("."));
                        
            if(document.containsKey(parentPathCode))
                item = XMLDom4jUtils.appendChild((Element) document.get(parentPathCode),"item") ;
            else
                item = XMLDom4jUtils.appendChild(root, "item");
             item.addAttribute("id",String.valueOf(id));
             item.addAttribute("name",queryResult.getString(i,"NAME"));
             item.addAttribute("path_code",pathCode);
             item.addAttribute("flag",queryResult.getString(i,"FLAG"));
             item.addAttribute("EVENT_CODE",queryResult.getString(i,"EVENT_CODE"));
                
             // only catalog nodes can take children
             if(queryResult.getString(i,"FLAG").equalsIgnoreCase("C"))                  
            	 document.put(pathCode,item);
        }
        return doc.asXML(); 
	}
		
	/**
	 * Same tree as the no-argument version, but the query is given a TYPE_ID parameter and each
	 * item also carries type_id.
	 */
	public String getEventCatalogWithEventXML(String typeId) throws UOSException {
		List paramList = new ArrayList();
		
		Param.addParam(paramList, "TYPE_ID",typeId);	
		
		QueryResult queryResult = iomCQS.queryService("qryEventCatalogWithEvent",Param.toArray(paramList),null);
		
        HashMap document = new HashMap();
        Document doc = XMLDom4jUtils.createDocument();
        Element root = doc.addElement(new QName("items"));
        Element item = null ;
        for(int i =0;i < queryResult.getRecordCount(); ++i)
        {
            int id=queryResult.getInt(i,"ID");
            String pathCode=queryResult.getString(i,"PATH_CODE"); 
            String parentPathCode = pathCode;
            
            if(pathCode.lastIndexOf(".")>=0) 
            	parentPathCode = pathCode.substring(0,pathCode.lastIndexOf("."));

            if(document.containsKey(parentPathCode))
                item = XMLDom4jUtils.appendChild((Element) document.get(parentPathCode),"item") ;
            else
                item = XMLDom4jUtils.appendChild(root, "item");
             item.addAttribute("id",String.valueOf(id));
             item.addAttribute("name",queryResult.getString(i,"NAME"));
             item.addAttribute("path_code",pathCode);
             item.addAttribute("flag",queryResult.getString(i,"FLAG"));
             item.addAttribute("type_id",queryResult.getString(i,"TYPE_ID"));             
             item.addAttribute("EVENT_CODE",queryResult.getString(i,"EVENT_CODE"));
                
             // Only rows flagged "C" are registered, so no item is ever nested under an event row;
             // a row whose parent code belongs to an event falls back to the root.
             if(queryResult.getString(i,"FLAG").equalsIgnoreCase("C"))                  
            	 document.put(pathCode,item);
        }
        return doc.asXML(); 
	}
	
	
	
	  /**
	   * Creates a catalog through the AddEventCatalog service: the caller's PATH_CODE is taken as
	   * the parent's code, and it is replaced by that code plus the new sequence id, so "1.5" with
	   * id 42 is stored as "1.5.42"; the first value of the first returned parameter is returned.
	   */
	  public String addEventCatalog(Param[] param) throws UOSException {
		    
	    long id = SequenceGenerator.getSequenceValue("PM_EVENT_CATALOG",6);
	    List paramList = new ArrayList(Arrays.asList(param));
	    Param.addParam(paramList, "ID",id);
	    // The caller's PATH_CODE entry is removed so that the list sent to the service carries
	    // only the rebuilt one.
	    paramList.remove(Param.findParam(paramList, "PATH_CODE"));
	    // The parent code is read from the original array because its entry in the list was just
	    // removed.
	    Param.addParam(paramList, "PATH_CODE", new StringBuffer().append(Param.findParam(param, "PATH_CODE").getParamValues()[0]).append(".").append(id).toString());
	    return iomCQS.callService("AddEventCatalog",Param.toArray(paramList))[0].getParamValues()[0];
	  }
	  /**
	   * DTO variant of addEventCatalog: it applies the same parent-code-plus-id rule to the DTO's
	   * path code, inserts through the DAO and returns the new id, rethrowing a SQLException
	   * wrapped in a SystemException.
	   */
	  public long addServiceCatalogDto(EventCatalogDto eventCatalogDto) throws UOSException , SQLException {
		  try{		  
			  long id = SequenceGenerator.getSequenceValue("PM_EVENT_CATALOG", 6);
			  eventCatalogDto.setId(new Long(id));
			  eventCatalogDto.setPathCode(new StringBuffer().append(eventCatalogDto.getPathCode()).append(".").append(id).toString());
			  EventManagerDAO eventManagerDAO = EventManagerDAOFactory.getDAO();
			  eventManagerDAO.insertEventCatalog(eventCatalogDto);
			  return id;
		  }catch(SQLException eSQL){
	        	SystemException xSystemException = new SystemException(eSQL);
			  throw xSystemException;

		  }

	  }

	  /**
	   * Adds an event only if its name is unused within the given catalog and its code is unused,
	   * raising ProductException with product_error_0008 or product_error_0009 otherwise. It then
	   * fills an EventDto from the parameters, inserts it and adds a link row chosen by type.
	   */
	  public String addEvent(Param[] param) 
		  throws  UOSException,DAOSysException,SQLException,ParseException{
		  List paramList = new ArrayList();
		  EventDto eventDto = new EventDto();
		  paramList.clear();
		  String name = Param.findParam(param, "NAME").getParamValues()[0];
		  String CatalogId = Param.findParam(param, "CATALOG_ID").getParamValues()[0];
		  // A non-numeric CATALOG_ID throws NumberFormatException here, before any query runs.
		  int catalogId = Integer.parseInt(CatalogId);
		  Param.addParam(paramList, "NAME",name);
		  Param.addParam(paramList, "CATALOG_ID",catalogId);
		  QueryResult queryResultW = iomCQS.queryService("qryEventByName",Param.toArray(paramList),null);
		  //判断是否存在该事件名
		  if(queryResultW.getRecordCount()>0)
		  {
			  ProductError error = new ProductError("product_error_0008");
			  throw new ProductException(error);
		  }
		  // The list is cleared so that the code lookup carries CODE alone and checks uniqueness
		  // across all catalogs, not only the one given.
		  paramList.clear();
		  Param.addParam(paramList, "CODE", Param.findParam(param,"CODE").getParamValues()[0]);
		  queryResultW = iomCQS.queryService("qryEventByCode",Param.toArray(paramList),null);
		  //判断是否存在该事件编号
		  if(queryResultW.getRecordCount()>0)
		  {
			  ProductError error = new ProductError("product_error_0009");
			  throw new ProductException(error);
		  }
		  // The sequence is drawn only after both checks pass, so a rejected event uses up no id.
		  Long id = new Long(SequenceGenerator.getSequenceValue("PM_EVENT", 9));
		  eventDto.setId(id);
		  eventDto.setName(Param.findParam(param,"NAME").getParamValues()[0]);
		  eventDto.setCode(Param.findParam(param,"CODE").getParamValues()[0]);
		  eventDto.setCrmId(Param.findParam(param,"CRM_ID").getParamValues()[0]);
		  eventDto.setCatalogId(new Long(Param.findParam(param,"CATALOG_ID").getParamValues()[0]));
		  eventDto.setTypeId(Param.findParam(param,"TYPE_ID").getParamValues()[0]);
		  eventDto.setSortId(Param.findParam(param,"SORT_ID").getParamValues()[0]);
		  // Both dates must follow this pattern; a value that does not parse throws ParseException
		  // before anything is inserted.
		  DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  eventDto.setEffDate(format.parse(Param.findParam(param,"EFF_DATE").getParamValues()[0]));
		  eventDto.setExpDate(format.parse(Param.findParam(param,"EXP_DATE").getParamValues()[0]));
		  eventDto.setState(Param.findParam(param,"STATE").getParamValues()[0]);
		  // One Date instance is used for both fields, so the state date and created date are
		  // always equal on creation.
		  Date stateDate = new Date();
		  eventDto.setStateDate(stateDate);
		  eventDto.setCreatedDate(stateDate);
		  eventDto.setComments(Param.findParam(param,"COMMENTS").getParamValues()[0]);
		  try{
			  EventManagerDAO eventDAO = EventManagerDAOFactory.getDAO();
			  eventDAO.insertEvent(eventDto);

			  // Types "001" and "002" get a with-product link row and "003" a without-product one;
			  // any other type is inserted with no link row.
			  if ((eventDto.getTypeId().equals("001")) || (eventDto.getTypeId().equals("002")))
			  {
				  eventDAO.insertWithProd(id);
			  }
			  if (eventDto.getTypeId().equals("003"))
			  {
				  eventDAO.insertWithoutProd(id);
			  }
		  }
		  catch(DAOSysException e)
		  {
			  throw e;
		  }
		  catch(SQLException e1){
			  throw e1;
          }

		  // Returns the sequence id drawn above as text.
		  return eventDto.getId().toString();
	  }
	  
	  /**
	   * Passes the DTO straight to the DAO; both catch blocks rethrow the same exception
	   * unchanged.
	   */
	  public void modifyEvent(EventDto eventDto) throws  DAOSysException,SQLException{
		    try{
		    	EventManagerDAO eventDAO = EventManagerDAOFactory.getDAO();
		    	eventDAO.modifyEvent(eventDto);
		    }
		    catch(DAOSysException e1){
		       throw e1;
		    }
		    catch(SQLException e2){
		       throw e2;
		    }
	  }
	  /**
	   * Returns true when the event is referenced through either the with-product or the
	   * without-product check; the second check runs only when the first is false, and a
	   * SQLException is wrapped in a SystemException.
	   */
	  public boolean isReferencedTheEvent(Long eventId) throws UOSException {
		    EventManagerDAO eventDAO = EventManagerDAOFactory.getDAO();
		    try{
			    if(eventDAO.isRefForServWithProd(eventId)||eventDAO.isRefForServWithOutProd(eventId))
			    	return true;
			    return false;
		    }
		    catch(SQLException e){
			      throw new SystemException(e);
		    }
	  }
}
