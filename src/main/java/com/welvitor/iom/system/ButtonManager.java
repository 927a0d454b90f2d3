/*
 * Manages button catalogs (groups) and buttons. Named query services on the shared
 * IomCommonServiceClient read catalog, privilege-class and button rows, and named call services
 * add, modify and delete them. The Dto variants write through MenuManageDAO instead. Catalog
 * writes first resolve the parent's privilege-class ID and path codes with the private lookup
 * helpers, then build the new dotted path codes from sequence values. The read side builds a
 * nested XML tree of catalogs, and turns button rows into TacheActionDto arrays filtered by the
 * privilege codes JobPrivilegeManager grants to a job.
 */
package com.welvitor.iom.system;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.oaas.service.jobprivmanager.JobPrivilegeManager;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.funcmanager.dto.ModuleDto;
import com.welvitor.iom.system.dao.menumanager.MenuManageDAO;
import com.welvitor.iom.system.dao.menumanager.MenuManageDAOFactory;
import com.welvitor.iom.system.dto.TacheActionDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class ButtonManager {
	
	public final static Logger logger=Logger.getLogger(ButtonManager.class);
	/**
	 * Service client used by every query and call in this class; created once in the constructor
	 * and reused for the life of the instance.
	 */
	private IomCommonServiceClient iomCQS = null;
	
	public ButtonManager(){
		iomCQS = new IomCommonServiceClient();
	}
	
	/**
	 * Return the ButtonManager's button XML.
	 * @return
	 * @throws UOSException
	 */
	public String getButtonCatalogXML() throws UOSException {
		// With null parameters the service returns every catalog row, and the grouping below works
		// on them in the order they are returned.
		QueryResult queryResult = iomCQS.queryService("qryButtonCatalog", null, null);
		
		//把所有节点分层(以父节点的PATH_CODE分组)
		LinkedHashMap GroupMap = new LinkedHashMap();
		try {
			long id=0;
			String parentId = null;
			int displayIndex=0;		
			String pathCode = null;
			for (int i = 0; i < queryResult.getRecordCount(); i++) {		
				id = queryResult.getlong(i, "ID");  
				pathCode = queryResult.getString(i, "PATH_CODE");  
				// The parent key is the path code up to its last dot, and a code with no dot is
				// grouped under "0". For example "3.12.40" gives "3.12" and "3" gives "0".
				if (pathCode.lastIndexOf(".") >= 0){  
					parentId = pathCode.substring(0, pathCode.lastIndexOf("."));		
				}else{
					parentId = "0";
				};   
				
				ModuleDto tempModuleDto = new ModuleDto();
				tempModuleDto.setId(new Long(id));
				tempModuleDto.setName(queryResult.getString(i, "NAME"));
				tempModuleDto.setPrivClassId(new Long(queryResult.getlong(i, "PRIV_CLASS_ID")));
				tempModuleDto.setPathCode(pathCode);
		
				tempModuleDto.setIconFileName(queryResult.getString(i, "ICON_FILE_NAME"));
				tempModuleDto.setComments(queryResult.getString(i, "COMMENTS"));
				
				
				//按照displayIndex排序										
				displayIndex = queryResult.getInt(i, "DISPLAY_INDEX");
				tempModuleDto.setDisplayIndex(displayIndex);
				if (GroupMap.get(parentId) == null){
					ArrayList moduleList = new ArrayList();
					GroupMap.put(parentId, moduleList);
					moduleList.add(tempModuleDto);
				}else{
					ArrayList moduleList = (ArrayList) GroupMap.get(parentId);
					// Insertion sort: the new entry goes before the first entry with a strictly
					// greater DISPLAY_INDEX. With indexes [2,5], a 3 stops at j=1 and gives
					// [2,3,5], while a second 5 runs to j=2 and lands after the existing 5, so
					// equal indexes keep row order.
					int j = 0;
					//根据display排序
					for(j = 0; j<moduleList.size(); j++){
						if(displayIndex < ((ModuleDto)moduleList.get(j)).getDisplayIndex())
							break;
					}
					moduleList.add(j, tempModuleDto);
				}
			}				
		
		// Maps each emitted item's path code to its element, so that a later group keyed by that
		// path can nest its items under it.
		HashMap parentNodeMap = new HashMap();
		
		//Build XML
		Document doc = XMLDom4jUtils.createDocument();
		Element rootElement = doc.addElement(new QName("items"));
		
		for (Iterator p = GroupMap.keySet().iterator(); p.hasNext();){
			
			//需要清空
			Element parentElement = null;
			Element tempElement = null;
			ModuleDto mtemp = null;
			
			Object parentKey = p.next();
			
			// A group whose parent path has no element yet is attached to the root. That covers
			// the "0" group, and also a group whose parent was first seen later in map order. With
			// rows "1.5" then "1", key "1" comes before "0", so the children of "1" land at the
			// root.
			if (parentNodeMap.containsKey(parentKey)){
				parentElement = (Element) parentNodeMap.get(parentKey);
			}else{
				parentElement = rootElement;
			}			
			
			ArrayList moduleList = (ArrayList) GroupMap.get(parentKey);					
			for (int i=0; i< moduleList.size(); i++){				
				tempElement = null;
				mtemp = null;
				if (moduleList.get(i) instanceof ModuleDto){
					tempElement = XMLDom4jUtils.appendChild(parentElement, "item");		
					mtemp = (ModuleDto)moduleList.get(i);
					tempElement.addAttribute("id", String.valueOf(mtemp.getId()));
					tempElement.addAttribute("name", mtemp.getName());
					tempElement.addAttribute("path_code",mtemp.getPathCode());
					tempElement.addAttribute("priv_class_id", String.valueOf(mtemp.getPrivClassId()));
					tempElement.addAttribute("display_index", String.valueOf(mtemp.getDisplayIndex()));
					tempElement.addAttribute("icon_file_name", mtemp.getIconFileName());
					tempElement.addAttribute("comments", mtemp.getComments());					
					parentNodeMap.put(mtemp.getPathCode(), tempElement);
				}
			}
			//清空
			moduleList.clear();
			moduleList = null;
		}	
		//清空		
		parentNodeMap.clear();
		parentNodeMap = null;
		return doc.asXML();
		}finally{
			GroupMap.clear();
			GroupMap = null;
		}
	}
	
	/**
	 * 新增按钮分组
	 * @param paramArray
	 * @return
	 * @throws UOSException
	 */
	public String addButtonCatalog(Param[] paramArray) throws UOSException {
	  // New privilege-class and module IDs are reserved from sequences first. PARENT_ID and NAME
	  // must be present in the parameters. The result is "moduleId,privClassId", for example
	  // "1203,87". Any failure, including a missing parameter, is logged and null is returned
	  // instead of being thrown.
	  try {
		    int iPrivClassId1 = (int) SequenceGenerator.getSequenceValue("UOS_PRIV_CLASS", 1);
		    long moduleId = SequenceGenerator.getSequenceValue("PB_MODULE", 3);
		    int parentId1 = Integer.parseInt(Param.findParam(paramArray, "PARENT_ID").getParamValues()[0]);
		    // The parent's privilege class gives the new class path, so parent path "10.20" and
		    // new ID 35 give "10.20.35". The module path is built the same way from the parent
		    // catalog's own PATH_CODE.
		    int parentPrivClassId1 = getPrivClassId(parentId1);
		    String strPathCode = getPathCodeByPrivClassId(parentPrivClassId1);
		    String iPrivPathCode1 = new StringBuffer().append(strPathCode).append(".").append(iPrivClassId1)
		        .toString();
		    String moduleLocate = new StringBuffer().append(getPathCode(parentId1)).append(".").append(
		        moduleId).toString();
		    // The caller's parameters are copied and the derived values appended. The new class ID
		    // is sent twice, under PRIV_CLASS_ID and under MOD_PRIV_CLASS_ID.
		    ArrayList insertList = new ArrayList(Arrays.asList(paramArray));
		    Param.addParam(insertList, "PRIV_CLASS_ID", iPrivClassId1);
		    Param.addParam(insertList, "PRIV_PARENT_ID", parentPrivClassId1);
		    Param.addParam(insertList, "PRIV_PATH_CODE", iPrivPathCode1);
		    Param.addParam(insertList, "PRIV_CLASS_NAME", Param.findParam(paramArray, "NAME")
		        .getParamValues()[0]);
		    Param.addParam(insertList, "ID", moduleId);
		    Param.addParam(insertList, "PATH_CODE", moduleLocate);
		    Param.addParam(insertList, "MOD_PRIV_CLASS_ID", iPrivClassId1);

		    Param[] tempParam = iomCQS.callService("AddButtonCatalog",
		        Param.toArray(insertList));

		    return new StringBuffer().append(Param.findParam(tempParam, "ID").getParamValues()[0]).append(
		        ",").append(Param.findParam(tempParam, "PRIV_CLASS_ID").getParamValues()[0]).toString();
		  } catch (Exception _ex) {
		    logger.error(_ex.getMessage());
		  }
		  return null;
	}
	
	/**
	 * 新增按钮分组
	 * @param moduleDto
	 * @return
	 * @throws UOSException
	 */
	public ModuleDto addButtonCatalogDto(ModuleDto moduleDto) throws UOSException {
	  // Fills in and returns the same DTO it receives. A SQLException is logged and rethrown as
	  // SystemException, and other exceptions propagate unchanged.
	  try {
		    long iPrivClassId = SequenceGenerator.getSequenceValue("UOS_PRIV_CLASS", 6);
		    long moduleId = SequenceGenerator.getSequenceValue("PB_MODULE", 3);
		    moduleDto.setId(new Long(moduleId));
		    int parentPrivClassId = getPrivClassId(moduleDto.getParentId().intValue());
		    String strPathCode = getPathCodeByPrivClassId(parentPrivClassId);
		    String iPrivPathCode = new StringBuffer().append(strPathCode).append(".").append(iPrivClassId)
		        .toString();
		    MenuManageDAO dao = MenuManageDAOFactory.getDAO();
		    // The parent module is read by ParentId. Its path code gets ".moduleId" appended and
		    // its path name gets "/name" appended, so "Root/Orders" plus "Buttons" gives
		    // "Root/Orders/Buttons".
		    ModuleDto parentModuleDto = dao.findByKey(moduleDto.getParentId());
		    String pathCode = new StringBuffer().append(parentModuleDto.getPathCode()).append(".").append(
		        moduleId).toString();
		    String pathName = new StringBuffer().append(parentModuleDto.getPathName()).append("/").append(
		        moduleDto.getName()).toString();
		    moduleDto.setPrivClassId(new Long(iPrivClassId));
		    moduleDto.setPrivParentId(new Long(parentPrivClassId));
		    moduleDto.setPrivPathCode(iPrivPathCode);
		    moduleDto.setPrivClassName(moduleDto.getName());
		    moduleDto.setId(new Long(moduleId));
		    moduleDto.setPathCode(pathCode);
		    moduleDto.setPathName(pathName);
		    moduleDto.setTypeId("002");
		    // The privilege-class row is written before the module row, and both are written from
		    // the one DTO filled above.
		    dao.insertPrivClass(moduleDto);
		    dao.insertModule(moduleDto);
		    return moduleDto;
		  } catch (SQLException ex) {
		    logger.error(ex.getMessage());
		    throw new SystemException(ex.getMessage());
		  }
	}
	
	/**
	 * 根据权限类ID取得PathCode
	 * @param privCLassID
	 * @return
	 * @throws UOSException
	 */
	private String getPathCodeByPrivClassId(int privCLassID) throws UOSException{
		  	ArrayList selectList = new ArrayList();
	  		Param.addParam(selectList, "PRIV_CLASS_ID", privCLassID);
		    
		    Param paramTemp[] = Param.toArray(selectList);	      
		    QueryResult queryResult = iomCQS.queryService("qryPathCodeByPrivClassId", paramTemp, null);		    
		    
		    return queryResult.getString(0, "PATH_CODE");
	}
	
	/**
	 * Uses the same catalog lookup as getPrivClassId but reads the catalog's PATH_CODE from the
	 * first row.
	 */
	private String getPathCode(int id) throws UOSException {
		  ArrayList selectList = new ArrayList();
		  Param.addParam(selectList, "ID", id);
			
		    Param paramTemp[] = Param.toArray(selectList);	      
		    QueryResult queryResult = iomCQS.queryService("qryPrivClassInfoByCatalogId", paramTemp, null);		    
		    
		    return queryResult.getString(0, "PATH_CODE");
	  
	}
	
	/**
	 * 删除按钮分组
	 * @param id
	 * @return
	 * @throws UOSException
	 */
	public String delButtonCatalog(int id) throws UOSException {
		  // The privilege-class ID is looked up before the delete call so the service receives
		  // both keys. The return value is the first value of the first output parameter.
		  int iPrivClassId = getPrivClassId(id);
		  ArrayList delParamsList = new ArrayList();
		  Param.addParam(delParamsList, "ID", id);
		  Param.addParam(delParamsList, "PRIV_CLASS_ID", iPrivClassId);
		  Param param[] = iomCQS.callService("DelButtonCatalog", Param.toArray(delParamsList));		  
		  return param[0].getParamValues()[0];
	}
	
	/**
	 * 修改按钮分组
	 * @param paramArray
	 * @return
	 * @throws UOSException
	 */
	public String modButtonCatalog(Param[] paramArray) throws UOSException {
		  // ID must parse as an int, and a NumberFormatException is not caught here. PRIV_CLASS_ID
		  // is taken from the stored catalog, and PRIV_CLASS_NAME is copied from NAME.
		  ArrayList modParamsList = new ArrayList(Arrays.asList(paramArray));		  
		  int id = Integer.parseInt(Param.findParam(modParamsList, "ID").getParamValues()[0]);
		  
		  Param.addParam(modParamsList, "PRIV_CLASS_ID", getPrivClassId(id));
		  Param.addParam(modParamsList, "PRIV_CLASS_NAME",
		                   Param.findParam(paramArray, "NAME").getParamValues()[0]);		  
		  Param param[] = iomCQS.callService("ModButtonCatalog", Param.toArray(modParamsList));
		  return param[0].getParamValues()[0];
	}
	
	/**
	 * 修改按钮分组
	 * @param moduleDto
	 * @return
	 * @throws UOSException
	 */
	public ModuleDto modButtonCatalogDto(ModuleDto moduleDto) throws UOSException {
		  try {	
			    // The privilege-class ID and the path code are re-read from the stored catalog by
			    // ID, so any path code the caller set is replaced. The module is updated before
			    // the privilege class.
			    int iPrivClassId = getPrivClassId(moduleDto.getId().intValue());		    
			    moduleDto.setPrivClassId(new Long(iPrivClassId));
			    moduleDto.setPrivClassName(moduleDto.getName());			
			    moduleDto.setPathCode(getPathCode(moduleDto.getId().intValue()));
			    MenuManageDAO dao = MenuManageDAOFactory.getDAO();
			    dao.updateModuleWithPath(moduleDto);
			    dao.updatePrivClass(moduleDto);
			    return moduleDto;
		  } catch (SQLException ex) {
			    logger.error(ex.getMessage());
			    throw new SystemException(ex.getMessage());
		  }
	}
	
	/**
	 * Returns PRIV_CLASS_ID from the first row of the catalog lookup by ID.
	 */
	private int getPrivClassId(int id) throws UOSException {
		  ArrayList selectList = new ArrayList();
		  Param.addParam(selectList, "ID", id);
			
		    Param paramTemp[] = Param.toArray(selectList);	      
		    QueryResult queryResult = iomCQS.queryService("qryPrivClassInfoByCatalogId", paramTemp, null);		    
		    
		    return queryResult.getInt(0, "PRIV_CLASS_ID");
	}
	
	/**
	 * 新增按钮
	 * @param paramArray
	 * @return
	 * @throws UOSException
	 */
	public String addButton(Param[] paramArray) throws UOSException {
		  // One sequence value serves as both ID and BUTTON_ID. Any ID the caller supplied is
		  // removed first, so the list carries only the new one. PRIV_NAME is copied from NAME and
		  // ACTION_PRIV_CODE from PRIV_CODE, and the ID from the service output is returned.
		  long iButtonID = SequenceGenerator.getSequenceValue("PB_ACTION", 3);		  
		  ArrayList insertList = new ArrayList(Arrays.asList(paramArray));
		  insertList.remove(Param.findParam(insertList, "ID"));
		  Param.addParam(insertList, "PRIV_NAME", Param.findParam(paramArray, "NAME")
		                   .getParamValues()[0]);
		  Param.addParam(insertList, "ID", iButtonID);
		  Param.addParam(insertList, "ACTION_PRIV_CODE", Param.findParam(paramArray,
		                   "PRIV_CODE").getParamValues()[0]);
		  Param.addParam(insertList, "BUTTON_ID", iButtonID);
		  Param param = Param.findParam(iomCQS.callService("AddButton", Param.toArray(insertList)), "ID");
		  return param.getParamValues()[0];
	}
	
	/**
	 * 删除按钮
	 * @param id
	 * @return
	 * @throws UOSException
	 */
	public String delButton(int id) throws UOSException {
		  // The stored PRIV_CODE is read by ID before the delete call, and id is sent both as ID
		  // and as BUTTON_ID.
		  String strPriv_Code = getPrivCode(id);
		  ArrayList delParamsList = new ArrayList();
		  Param.addParam(delParamsList, "PRIV_CODE", strPriv_Code);
		  Param.addParam(delParamsList, "ID", id);
		  Param.addParam(delParamsList, "BUTTON_ID", id);
		  Param param = Param.findParam(iomCQS.callService("DelButton", Param.toArray(delParamsList)), "ID");
		  return param.getParamValues()[0];
	}
	
	/**
	 * 修改按钮
	 * @param paramArray
	 * @return
	 * @throws UOSException
	 */
	public String modButton(Param[] paramArray) throws UOSException {

		  // ID must parse as an int. It is also sent as BUTTON_ID, and PRIV_NAME is copied from
		  // NAME.
		  ArrayList modParamList = new ArrayList(Arrays.asList(paramArray));
		  int id = Integer.parseInt(Param.findParam(modParamList, "ID").getParamValues()[0]);
		  String strPriv_Code = getPrivCode(id);
		  // 修改的时候不能更改PRIV_CODE
		  modParamList.remove(Param.findParam(modParamList, "PRIV_CODE"));
		  Param.addParam(modParamList, "PRIV_CODE", strPriv_Code);
		  Param.addParam(modParamList, "BUTTON_ID", id);
		  Param.addParam(modParamList, "PRIV_NAME", Param.findParam(paramArray, "NAME")
		                   .getParamValues()[0]);
		  Param param = Param.findParam(iomCQS.callService("ModButton", Param.toArray(modParamList)), "ID");
		  return param.getParamValues()[0];
	   }
	
	/**
	 * Returns PRIV_CODE from the first row of the button lookup by ID.
	 */
	private String getPrivCode(int id) throws UOSException {
		  ArrayList selectList = new ArrayList();
		  Param.addParam(selectList, "ID", id);
	
		    Param paramTemp[] = Param.toArray(selectList);	      
		    QueryResult queryResult = iomCQS.queryService("qryPrivCodeById", paramTemp, null);	    	    
		    
		    
		    return queryResult.getString(0, "PRIV_CODE");
	}
	
	/**
	  * 根据人员ID,职位ID,操作ID,取得下拉菜单(使用在按钮功能)
	    */
	public TacheActionDto[] getButtonByTacheIds(String strTacheIds,Long staffID,Long postID) throws UOSException {
		    JobPrivilegeManager   manager = new JobPrivilegeManager();
		
		    //根据逗号判断是否有多个值
		    int tacheCount = strTacheIds.split(",").length;  
		    
		    ArrayList arrayTemp = new ArrayList();
		    Param paramTemp[];
		    
		    // Each of the three names receives the whole unsplit string.
		    Param.addParam(arrayTemp, "TACHE_IDS", strTacheIds);
		    //目前最多判断三个
			Param.addParam(arrayTemp, "TACHE_IDS1", strTacheIds);
			Param.addParam(arrayTemp, "TACHE_IDS2", strTacheIds);
		    
			paramTemp = Param.toArray(arrayTemp);	
					
		    
		    QueryResult queryResult = null;
		    ArrayList tacheActionlist = new ArrayList();
				
		    try {
			// Only rows whose PRIV_CODE is in this collection become buttons, and a null
			// collection keeps none.
			Collection col = manager.findButtonPrivsByJob(staffID.intValue(),postID.intValue());
		    
													
			//根据多个，还是一个值
			if(tacheCount == 1) {
		        queryResult = iomCQS.queryService("qryButton",paramTemp,null);
			}else
			   queryResult = iomCQS.queryService("qryButtonMulti",paramTemp,null);
				
			// No rows returns null, but rows with no permitted code return an empty array, so
			// callers must handle both.
			if (queryResult.getRecordCount() == 0)
		        	return null;
		    
			
			
		    for (int i = 0; i < queryResult.getRecordCount(); i++) {

				String strPrivCode = queryResult.getString(i, "PRIV_CODE");
			    if ((strPrivCode != null) && (col!=null)&&col.contains(strPrivCode)) {

					TacheActionDto tacheActionDto = new TacheActionDto();
					tacheActionDto.setName(queryResult.getString(i, "DISPLAY_NAME"));
					
					//如果显示菜单不存在，则显示该菜单的名称
					if(tacheActionDto.getName() == null || tacheActionDto.getName().trim().length() == 0){
						tacheActionDto.setName(queryResult.getString(i, "NAME"));
					}					
					tacheActionDto.setJscriptName(queryResult.getString(i, "JSCRIPT_NAME"));
					tacheActionDto.setURL(queryResult.getString(i, "URL")); 
					
					//如果没有显示的窗口大小则不显示
					if (queryResult.getString(i, "HEIGHT") != null && queryResult.getString(i, "WIDTH") != null){
						tacheActionDto.setHeight(new Long(queryResult.getlong(i, "HEIGHT")));
					    tacheActionDto.setWidth(new Long(queryResult.getlong(i, "WIDTH")));
					}
					//添加PARAM1
					try{
						String strPAM1 = queryResult.getString(i,"PARAM1");
						if(strPAM1 != null){
							tacheActionDto.setParam1(strPAM1);					
						}
					}catch(UOSException uos) {
						uos.printStackTrace();
					}
					//添加PARAM2
					try{
						String strPAM2 = queryResult.getString(i,"PARAM2");
						if(strPAM2 != null){
							tacheActionDto.setParam2(strPAM2);					
						}
					}catch(UOSException uos) {
						uos.printStackTrace();
					}
					
					tacheActionlist.add(tacheActionDto); //添加菜单
									
				}
			}				

		    }catch (Exception e) {
			    logger.error(e.getMessage());
			    PBError pbError = new PBError("SYSTEM_BUTTON_ERROR001");
			    throw new PBException(pbError, e);
		    } 	  	    
			return (TacheActionDto[])tacheActionlist.toArray(new TacheActionDto[0]);
	}
	
	/**
	  * 根据操作ID得到其下的所有菜单(包括功能权限控制)
	    */
	public TacheActionDto[] getMenuByTache(long tacheId,Long regionId,Long roleId) throws UOSException {
		
		// Takes a single tache ID and passes regionId and roleId to findButtonPrivsByJob. The
		// query and the privilege lookup run outside the try, so their exceptions propagate
		// unwrapped. It returns null when no rows match, and unlike getButtonByTacheIds it reads
		// no PARAM1 or PARAM2.
		JobPrivilegeManager   manager = new JobPrivilegeManager();
		ArrayList paramList = new ArrayList();
		Param.addParam(paramList, "TACHE_ID", tacheId);
		Param[] paramArray = Param.toArray(paramList);

		QueryResult queryResult = iomCQS.queryService("qryButtonByTacheId", paramArray, null);		

		ArrayList tacheActionlist = new ArrayList();
		
		Collection col = manager.findButtonPrivsByJob(regionId.intValue(),roleId.intValue());
		
		if (queryResult.getRecordCount() == 0)
				return null;
	 	  try{
			for (int i = 0; i < queryResult.getRecordCount(); i++) {

				String strPrivCode = queryResult.getString(i, "PRIV_CODE");
					
			    if ((strPrivCode != null) && (col!=null) && col.contains(strPrivCode)) {

					TacheActionDto tacheActionDto = new TacheActionDto();
					tacheActionDto.setName(queryResult.getString(i, "DISPLAY_NAME"));
					
					//如果显示菜单不存在，则显示该菜单的名称
					if(tacheActionDto.getName() == null || tacheActionDto.getName().trim().length() == 0){
						tacheActionDto.setName(queryResult.getString(i, "NAME"));
					}
					
					
					tacheActionDto.setJscriptName(queryResult.getString(i, "JSCRIPT_NAME"));
					tacheActionDto.setURL(queryResult.getString(i, "URL")); //URL
					
					//如果没有显示的窗口大小则不显示
					if (queryResult.getString(i, "HEIGHT") != null && queryResult.getString(i, "WIDTH") != null){
						tacheActionDto.setHeight(new Long(queryResult.getlong(i, "HEIGHT")));
					    tacheActionDto.setWidth(new Long(queryResult.getlong(i, "WIDTH")));
					}					
					tacheActionlist.add(tacheActionDto); //添加菜单
						
				}
			}
		}catch (Exception e) {
			logger.error(e.getMessage());
			PBError pbError = new PBError("SYSTEM_BUTTON_ERROR001");
			throw new PBException(pbError, e);
		}
		
		return (TacheActionDto[])tacheActionlist.toArray(new TacheActionDto[0]);		

	}

	/**
	 * 功能描述:通过PRIV_CODE得到TacheActionDto
	   @param privCode
	   @return TacheActionDto
	   @throws UOSException
	 */
	public TacheActionDto getMenuByPrivCode(String privCode) throws UOSException
	{
		// Only the first row is used, and its name comes from NAME, not DISPLAY_NAME. Returns null
		// when no row matches the code.
		ArrayList tempList = new ArrayList();

		Param.addParam(tempList, "PRIV_CODE", privCode);
			
		Param paramTemp[] = Param.toArray(tempList);		
		QueryResult queryResult = iomCQS.queryService("qryButtonByCode", paramTemp, null);
		TacheActionDto tacheActionDto = new TacheActionDto();
		if (queryResult.getRecordCount() == 0) {			
			return null;
		}else{
			try {
				tacheActionDto.setName(queryResult.getString(0, "NAME"));
				tacheActionDto.setJscriptName(queryResult.getString(0, "JSCRIPT_NAME"));
				tacheActionDto.setURL(queryResult.getString(0, "URL")); //URL
				//如果没有显示的窗口大小则不显示
				if (queryResult.getString(0, "HEIGHT") != null && queryResult.getString(0, "WIDTH") != null){
					tacheActionDto.setHeight(new Long(queryResult.getlong(0, "HEIGHT")));
				    tacheActionDto.setWidth(new Long(queryResult.getlong(0, "WIDTH")));
				}
			}catch (Exception e) {
				logger.error(e.getMessage());
				PBError pbError = new PBError("SYSTEM_BUTTON_ERROR001");
				throw new PBException(pbError, e);
			}
			return tacheActionDto;
		}
	
	}
	
		public static void main(String[] args) throws Exception {
		    ButtonManager b = new ButtonManager();

		    String aa ="2,2,2,3";
	   }		

}
