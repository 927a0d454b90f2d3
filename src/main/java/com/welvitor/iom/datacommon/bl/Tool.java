/*
 * Business helpers that mostly get a ToolDAO from ToolDAOFactory, make one DAO call, and rewrap
 * SQLException (and, for the table queries, DAOSysException) as SystemException. qryDomainTableHm
 * puts a cache in front of the domain lookup, using a key built from its three arguments.
 * qryItemsXML turns a flat service query into a nested XML tree by matching dotted path codes.
 * executeBusinessObj loads a configured business object and its parameter list, then runs it by
 * reflection, a query service or a stored procedure, depending on the class type code. The only
 * shared state is the static logger, so instances hold nothing between calls.
 */
package com.welvitor.iom.datacommon.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.common.CacheUtil;
import com.welvitor.iom.datacommon.AttachDto;
import com.welvitor.iom.datacommon.dao.tool.ToolDAO;
import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;
import com.welvitor.iom.datacommon.dto.ExecuteBusinessObjDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dao.businessparam.BusinessParamDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.system.dto.BusinessParamDto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * 系统工具。
 *
 */
 
public class Tool {

	//日志
	public static final Logger logger = Logger.getLogger(Tool.class);
	
    public Tool() {
    }
    
    /**
	 * 从数据库中查找符合条件的对象清单.
	 * @param domain 域
	 * @param designedCode 代码项
	 * @param areaCode 地区
	 * @exception throws 系统异常SystemException
	 */
    public String[][] queryDomainTable(String domain, String designedCode, String areaCode)throws UOSException {
        String result[][] = null;
        try {
            ToolDAO toolDAO = ToolDAOFactory.getDAO();
            result = toolDAO.queryDomainTable(domain, designedCode, areaCode);
        } catch (DAOSysException ex) {
            // Only the DAOSysException message is kept; the SQLException branch below passes the
            // exception itself.
            throw new SystemException(ex.getMessage());
        } catch (SQLException ex) {
            throw new SystemException(ex);
        }
        return result;
    }

    /**
     * 读取附件信息
     * @param objType 对象类型
     * @param objId 对象 ID
     * @param attachType 附件类别
     * @param seqNbr 附件序号
     * @param seqRev 附件版本号
     * @return AttachDto 附件信息
     * @throws UOSException
     */
    public AttachDto readAttach(String objType, String objId, String attachType,
    						String seqNbr, String seqRev) throws UOSException {
        AttachDto result = null;
        //获得DAO类
        ToolDAO toolDAO = ToolDAOFactory.getDAO();
        try {
            result = toolDAO.readAttach(
                objType, objId, attachType, seqNbr, seqRev);
        } catch (SQLException ex) {
            throw new SystemException(ex);
        }
        return result;
    }    
    
    /**
	 * 查找符合条件的对象清单，优先从缓存中读取.
	 * @param domain 域
	 * @param designedCode 代码项
	 * @param areaCode 地区
	 * @exception throws 系统异常SystemException
	 */
    
    public HashMap qryDomainTableHm(String domain, String designedCode,
                                    String areaCode) throws UOSException {
        HashMap result = null;
        try {
            logger.info("Loading static data...");
            
            //先获得cache中的数据 
            String cacheKey = domain + "_" + designedCode + "_" +areaCode;
            // The key joins the three arguments with underscores, so domain "D", code "C" and a
            // null area give "D_C_null".
            HashMap cacheHM = null;
            try {
            	// A miss is detected only by getFromCache throwing SystemException; if it returns
            	// null without throwing, null is returned as the result and nothing is loaded.
            	cacheHM = (HashMap)CacheUtil.getFromCache(cacheKey);
            } catch (SystemException e) 
            {
            	// The loaded map is stored under the same key, so later calls with the same three
            	// arguments are answered from the cache.
            	cacheHM = ToolDAOFactory.getDAO().qryDomainTableHm(domain, designedCode, areaCode);
            	CacheUtil.putInCache(cacheKey, cacheHM);
            }
            result = cacheHM;
        } catch (SQLException ex) {
            throw new SystemException(ex);
        }
        return result;
    }

	/**
	 * 调用指定方法
	 * @param className 类名
	 * @param methodName 方法名
	 * @param paraTypes 方法参数
	 * @param paraValues 方法参数值
	 * @exception throws 系统异常SystemException
	 */
	public void methodInvoke(String className, String methodName, Class[] paraTypes, Object[] paraValues) throws UOSException {
		try {

			// The class is loaded by its fully qualified name, and getMethod finds only a public
			// method whose parameter types exactly match paraTypes.
			Class targetClass = Class.forName(className);
			Method method = targetClass.getMethod(methodName, paraTypes);
			// A fresh instance is made through the no-argument constructor on every call, and the
			// invoked method's return value is dropped.
			method.invoke(targetClass.newInstance(), paraValues);
		} catch (NoSuchMethodException ex) {
			logger.debug(ex);
			throw new SystemException(ex);
		} catch (IllegalAccessException ex) {
			logger.debug(ex);
			throw new SystemException(ex);
		} catch (InvocationTargetException ex) {
			// InvocationTargetException wraps whatever the invoked method itself threw.
			logger.debug(ex);
			throw new SystemException(ex);
		} catch (ClassNotFoundException ex) {
			logger.debug(ex);
			throw new SystemException(ex);
		} catch (InstantiationException ex) {
			logger.debug(ex);
			throw new SystemException(ex);
		} catch (IllegalArgumentException ex) {
			logger.debug(ex);
			// Argument count or type mismatches arrive here; only the message is carried into the
			// SystemException.
			throw new SystemException(ex.getMessage());
		}

	}
	
	/**
	 * 查询转换XML信息
	 * @param typeId
	 * @param type
	 * @return
	 * @throws UOSException
	 */
	public String qryItemsXML(Long typeId , String type) throws UOSException{
		IomCommonServiceClient comservice = new IomCommonServiceClient();
		
		// Maps each path code to the element created for it, so later rows can find their parent
		// element.
		HashMap hm = new HashMap();
		
		Document doc = XMLDom4jUtils.createDocument();
		Element node = doc.addElement(new QName("items"));
		// Type "1" builds the area tree and "4" builds the reason tree; any other type, null
		// included, returns just an empty items root.
		if ( type != null&& type.equals("1"))
		{
			QueryResult toBeSelectItemQR = comservice.queryService("qryArea", null, null);;
	        
	        for (int i = 0; i < toBeSelectItemQR.getRecordCount(); i++) 
	        {
	        	int id  = toBeSelectItemQR.getInt(i,"AREA_ID");
	        	String pathCode = toBeSelectItemQR.getString(i, "PATH_CODE");
	        	// The parent path is everything before the last dot, so "1.5.23" gives "1.5"; a
	        	// code with no dot is its own parent, which is normally not yet in the map, so it
	        	// lands under the root.
	        	String parentPathCode = pathCode;
	        	if (pathCode.lastIndexOf(".")>=0)
	        			parentPathCode = pathCode.substring(0,pathCode.lastIndexOf("."));
	        	
	        	Element item  = null;
	        	// A parent must come before its children in the result order; a row whose parent
	        	// has not been seen is attached to the root.
	        	if (hm.containsKey(parentPathCode))
	        		item = XMLDom4jUtils.appendChild((Element )hm.get(parentPathCode),"item");
	        	else
	        		item = XMLDom4jUtils.appendChild(node,"item");	        		
	        	
	        	item.addAttribute("id", String.valueOf(id));
	        	item.addAttribute("name", toBeSelectItemQR.getString(i, "AREA_NAME"));
	        	item.addAttribute("pathCode", pathCode);
	        	
	        	// Registered after its attributes are set; a repeated path code replaces the
	        	// earlier entry, and a dotless repeat nests under the first one.
	        	hm.put(pathCode, item);
	        }
		}else if("4".equals(type)){
			QueryResult toBeSelectItemQR = comservice.queryService("qryReasonCatalogWithReason", null, null);;
	        
	        for (int i = 0; i < toBeSelectItemQR.getRecordCount(); i++) 
	        {
	        	int id  = toBeSelectItemQR.getInt(i,"ID");
	        	String pathCode = toBeSelectItemQR.getString(i, "PATH_CODE");
	        	String parentPathCode = pathCode;
	        	if (pathCode.lastIndexOf(".")>=0)
	        			parentPathCode = pathCode.substring(0,pathCode.lastIndexOf("."));
	        	
	        	Element item  = null;
	        	// Same nesting rule as the area branch, applied to the reason catalogue rows.
	        	if (hm.containsKey(parentPathCode))
	        		item = XMLDom4jUtils.appendChild((Element )hm.get(parentPathCode),"item");
	        	else
	        		item = XMLDom4jUtils.appendChild(node,"item");	        		
	        	
	        	item.addAttribute("id", String.valueOf(id));
	        	item.addAttribute("name", toBeSelectItemQR.getString(i, "NAME"));
	        	// Unlike areas, reason items also carry a flag attribute.
	        	item.addAttribute("flag", toBeSelectItemQR.getString(i, "FLAG"));
	        	item.addAttribute("pathCode", pathCode);
	        	
	        	hm.put(pathCode, item);
	        }
		}
		// The whole tree is serialized into a single XML string.
		return doc.asXML();
	}
    
    /**
	 * 产生版本号
	 * @param shiefCode:单位见区域代码
	 * @exception throws 系统异常SystemException
	 */    	
    public  String generateVersion(String pks, String shiefCode, String objType, long already) 
    	throws UOSException {
        String ret="";
    	ToolDAO dao = ToolDAOFactory.getDAO();
    	
    	try {
    		// ret stays "" only until the DAO returns; on SQLException the method throws instead.
    		ret=dao.generateVersion(pks,shiefCode,objType, already);
    	}
		catch(SQLException ex) {
			throw new SystemException(ex);
		}
		return ret;
    }

    
    /**
	 * 将自动任务转为激活状态
	 * @exception throws 系统异常SystemException
	 */    	
    public void activeTacheDef()
    	throws UOSException {
    	ToolDAO dao = ToolDAOFactory.getDAO();
    	
    	try {
    		// Single DAO call; only SQLException is rewrapped.
    		dao.activeTacheDef();
    	}
    	catch(SQLException ex) {
			throw new SystemException(ex);
		}
    }        
    
    /**
	 * 执行BusinessObjDto
	 * @exception throws 系统异常SystemException
	 * @return HashMap 包括 "returnValue" 与 "classType"
	 */    	
    public HashMap executeBusinessObj(ExecuteBusinessObjDto executeDto)
    	throws UOSException ,SQLException, Exception{
		HashMap returnHM = new HashMap();
    	Object returnValue = null;
		IomCommonServiceClient comservice = new IomCommonServiceClient();
		
		try {
			logger.info("\n开始执行组件.....组件ID:"+executeDto.getBusinessObjId());
			
			// Both the object definition and its configured parameter list are looked up by the
			// same id.
			BusinessObjDto businessObjDto = BusinessObjDAOFactory.getDAO().selectBusinessObjById(executeDto.getBusinessObjId());
			List businessParamList = BusinessParamDAOFactory.getDAO().selectParamByBusinessObjId(executeDto.getBusinessObjId());
			
			ToolDAO toolDAO = ToolDAOFactory.getDAO();
			// The service or procedure name is used only by the "100" and "130" branches.
			String serviceName = toolDAO.getProcedureName(executeDto.getBusinessObjId().toString());
	    	String classType = businessObjDto.getClassType();
	    	String className = businessObjDto.getClassName();
	    	String methodName = businessObjDto.getMethodName();
	    	
	    	logger.info("组件信息: classType:"+classType+"className:"+className+"methodName:"+methodName);
	    	
	    	Class[] paraTypes = executeDto.getParameterType();
	    	Object[] paraValues = executeDto.getParameterValue();
	    	executeDto.getParameterName();
	    	
	    	// Null arrays count as empty, so a no-argument object passes the checks below.
	    	if ( paraTypes == null) paraTypes = new Class[0];
	    	if ( paraValues == null) paraValues = new Object[0];
	    	
	    	int len = paraTypes.length;
	    	/** 比较参加输入是否与配置值相同 */
	    	int valuesLen = paraValues.length;
	    	// Every value must have a type; e.g. two types with three values is rejected.
	    	if ( len != valuesLen)
	    		throw new SystemException("输入的参数与参数值与不匹配") ;
	    	// An object with no configured parameters accepts only zero inputs.
	    	if ( businessParamList.size() == 0 && len != 0)
	    		throw new SystemException("组件未设置参数");
	    	
    		// Runs the same reflection as methodInvoke, but returns the result, and reflection
    		// errors propagate unwrapped through the generic catch.
    		if ("140".equals(classType))
    		{
	    		/** 如果是JAVA组件 */			
			    Class targetClass = Class.forName(className);
			    Method method = targetClass.getMethod(methodName, paraTypes);
			    returnValue = method.invoke(targetClass.newInstance(), paraValues);
			    
	    	}else if ("100".equals(classType))
	    	{	    		
	    		// Configured parameters are matched to inputs by position, in list order.
	    		List inParam = new ArrayList();
	    		inParam.clear();	
	    		int i=0;
	    		for (Iterator it = businessParamList.iterator(); it.hasNext(); )
		    	{
		    		
		    		BusinessParamDto busParamDto = (BusinessParamDto)it.next();	
		    		String propertyName = busParamDto.getFieldName();
		    		// More configured parameters than inputs throws; extra inputs beyond the
		    		// configured list are ignored.
		    		if ( i >= len)
		    			throw new SystemException("输入的参数与参数值与不匹配") ;
		    		// A Long input goes through its string form, e.g. 42 becomes "42" and then
		    		// 42L; a null value there gives "null" and a NumberFormatException.
		    		if ("java.lang.Long".equals(paraTypes[i].getName()))
		    			Param.addParam(inParam, propertyName ,Long.parseLong(String.valueOf(paraValues[i++])));
		    		else if (paraValues[i] == null)
		    			Param.addParam(inParam, propertyName ,(String)paraValues[i++]);
		    		else
		    			Param.addParam(inParam, propertyName ,String.valueOf(paraValues[i++]));
		    	}
	    		/** JOB */
	    		returnValue = comservice.queryService(serviceName, (Param[])inParam.toArray(new Param[0]), null);
	    	}else if ("130".equals(classType))
	    	{
	    		// Parameters flagged "1" as out fields are kept apart from inputs; only their
	    		// names are stored.
	    		List inParam = new ArrayList();
	    		List outParam = new ArrayList();
	    		HashMap hashMap = new HashMap();
	    		
	    		for (Iterator it = businessParamList.iterator(); it.hasNext(); )
		    	{
		    		BusinessParamDto busParamDto = (BusinessParamDto)it.next();	
		    		String propertyName = busParamDto.getFieldName();
		    		// String.valueOf accepts either a numeric or a string flag; a null flag
		    		// becomes "null" and counts as an input.
		    		if ( "1".equals(String.valueOf(busParamDto.getIsOutfield())))
		    			outParam.add(propertyName);
		    		else
		    			inParam.add(propertyName);		    		    		
		    	}
	    		
	    		logger.info("从组件中取到入参:"+inParam.size()+"出参:"+outParam.size());
				
				// Only input parameters must match the supplied values; e.g. three inputs and one
				// output need exactly three values.
				if ( inParam.size() != valuesLen)
		    		throw new SystemException("输入的参数与参数值与不匹配") ;
	    		
	    		// The DAO receives the names, the original DTO and the procedure name through
	    		// these map keys.
	    		hashMap.put("inParam",inParam);
				hashMap.put("outParam",outParam);
				hashMap.put("executeDto",executeDto);
				hashMap.put("serviceName",serviceName);
				/** PROCEDURE */
				try {
					// Any failure is rethrown as SQLException, with the original's text in the
					// message but not as a chained cause.
					returnValue = toolDAO.executeObj4Procedure(hashMap);					
				} catch (Exception e) {
		    		throw new SQLException("执行组件异常" + e);
				}
	    	}
    		// An unknown class type leaves returnValue null, but the map is still returned.
    		returnHM.put("returnValue",returnValue);
    		returnHM.put("classType",businessObjDto.getClassType());
    		return returnHM;
    	}
		catch(UOSException ex) {
			// Both handlers rethrow unchanged, so callers see the original exception types.
			throw ex;
		}
		catch(Exception ex) {
			throw ex;
		}
    }        
        
    
    /**
	 * 将已启用的自动任务转为暂停状态
	 * @exception throws 系统异常SystemException
	 */    	
    public void inactiveTacheDef()
    	throws UOSException {
    	ToolDAO dao = ToolDAOFactory.getDAO();
    	
    	try {
    		// Single DAO call; only SQLException is rewrapped.
    		dao.inactiveTacheDef();
    	}
    	catch(SQLException ex) {
			throw new SystemException(ex);
		}
    }        
    
    /**
	 * 将自动任务模版转为暂停状态
	 * @exception throws 系统异常SystemException
	 */    	
    public void inactiveTemplateDef()
    	throws UOSException {
    	ToolDAO dao = ToolDAOFactory.getDAO();
    	
    	try {
    		// Single DAO call; only SQLException is rewrapped.
    		dao.inactiveTemplateDef();
    	}
    	catch(SQLException ex) {
			throw new SystemException(ex);
		}
    }        
    
    
    /**
	 * 将自动任务模版转为激活状态
	 * @exception throws 系统异常SystemException
	 */    	
    public void activeTemplateDef()
    	throws UOSException {
    	ToolDAO dao = ToolDAOFactory.getDAO();
    	
    	try {
    		// Single DAO call; only SQLException is rewrapped.
    		dao.activeTemplateDef();
    	}
    	catch(SQLException ex) {
			throw new SystemException(ex);
		}
    }        
    
    
    /**
	 * 按等级取地区ID
	 * @exception throws 系统异常SystemException
	 */    	
    public String getAreaIdByGrade(String areaId,String grade)
    	throws UOSException {
    	ToolDAO dao = ToolDAOFactory.getDAO();
    	String areaPath="";
    	String gradeArea="";
    	try {
    		// A null grade gets the area's path first; its dots become commas, e.g. "1.5.23" turns
    		// into "1,5,23", which is then passed back with the grade.
    		areaPath=dao.getAreaIdByGrade(areaId,null);
    		// A null path from the first call would throw NullPointerException here rather than
    		// SystemException.
    		areaPath=areaPath.replaceAll("\\.","\\,");
    		gradeArea=dao.getAreaIdByGrade(areaPath,grade);
    	}
    	catch(SQLException ex) {
			throw new SystemException(ex);
		}
		return gradeArea;
    }        

	/**
	 * Manual entry point that calls methodInvoke once with two Long arguments and prints any
	 * failure.
	 */
	public static void main(String[] args) {
	    Tool tool = new Tool();
	    
	    String className = "com.welvitor.iom.order.bl.ResChgOrderManager";
	    String methodName = "archiveResChangeOrder";
	    Class[] paraTypes = new Class[]{java.lang.Long.class, java.lang.Long.class};
	    Object[] paraValues = new Object[]{new Long(302624), new Long(137730)};
	    
	    try {
	    	tool.methodInvoke(className, methodName, paraTypes, paraValues);
	    } catch (UOSException e) {
	    	e.printStackTrace();
	    }
	    
	}
	
	/**
	 * 从UOS公共数据表中查找符合条件的对象清单.
	 * @param table_name 表名
	 * @param area_id 地区
	 * @param colums_name 列名
	 * @param where_context 条件
	 * @param order_clause 排序
	 * @exception throws 系统异常SystemException
	 */
    public String[][] queryUosPublicTable(String table_name, String area_id,
    									  String colums_name, String where_context,
    									  String order_clause) throws UOSException {
        String result[][] = null;
        try {
            // Table, column, where and order strings go to the DAO unchanged; exceptions are
            // mapped the same way as in queryDomainTable.
            ToolDAO toolDAO = ToolDAOFactory.getDAO();
            result = toolDAO.queryUosPublicTable(table_name, area_id, colums_name,
            								where_context, order_clause);
        } catch (DAOSysException ex) {
            throw new SystemException(ex.getMessage());
        } catch (SQLException ex) {
            throw new SystemException(ex);
        }
        return result;
    }    

}
