/*
 * Maintains the menu tree. Each catalog node pairs a module row with a privilege-class row, and
 * each menu leaf pairs an action with a privilege code. Reads and most writes go through named
 * services on the IomCommonServiceClient built in the constructor; the Dto variants and the
 * sub-class check use MenuManageDAO instead. Both trees use dotted path codes, where a child's
 * path is the parent's path plus "." plus the child's new sequence id. Writes first resolve
 * privilege ids or codes through private query helpers that read only the first result row.
 */
package com.welvitor.iom.system;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.funcmanager.dao.module.ModuleDAOFactory;
import com.welvitor.iom.funcmanager.dto.ModuleDto;
import com.welvitor.iom.system.dao.menumanager.MenuManageDAO;
import com.welvitor.iom.system.dao.menumanager.MenuManageDAOFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/** 菜单管理
 * 
 *
 */
public class MenuManager {

	/**
	 * One client per MenuManager instance, shared by every queryService and callService call in
	 * this class.
	 */
	private IomCommonServiceClient iomCQS = null;
	public static final Logger logger = Logger.getLogger(MenuManager.class);
	public MenuManager() {
		iomCQS = new IomCommonServiceClient();
	}

	
	/**
	 * 菜单目录树
	 * @return
	 * @throws UOSException
	 */
	public String getMenuCatalogXML() throws UOSException {
		
		QueryResult queryResult = iomCQS.queryService("qryMenuCatalog",
				null, null);
		
		//取得记录集合，并保存在LinkedHashMap中
		LinkedHashMap  menus = new LinkedHashMap();
		// Used first as a group key while grouping rows, then as the loop key while emitting XML.
		String subMenusKey;
		try {
			for (int i = 0; i < queryResult.getRecordCount(); i++) {
				long id = queryResult.getlong(i, "ID");
				String pathCode = queryResult.getString(i, "PATH_CODE");
				// The parent key is the path code up to its last dot, so "1.5.12" groups under
				// "1.5". A path without a dot, such as "1", groups under "0", the top level.
				String parentKey = pathCode;
				if (pathCode.lastIndexOf(".") >= 0) {
					parentKey = pathCode.substring(0, pathCode
							.lastIndexOf("."));
				}else {
					parentKey = "0";
				}
				ModuleDto moduleDto = new ModuleDto();
				moduleDto.setId(new Long(id));
				moduleDto.setName(queryResult.getString(i, "NAME"));
				moduleDto.setPrivClassId(new Long(queryResult.getlong(i,
						"PRIV_CLASS_ID")));
				moduleDto.setPathCode(pathCode);
				moduleDto.setIconFileName(queryResult.getString(i,
						"ICON_FILE_NAME"));
				moduleDto.setComments(queryResult.getString(i, "COMMENTS"));
				int display_index = queryResult.getInt(i, "DISPLAY_INDEX");
				moduleDto.setDisplayIndex(display_index);
				// 按父节点路径分组，组内按显示顺序排列
					if (menus.get(parentKey) == null) {
						// The first row seen for a parent starts that parent's list, which fixes
						// the group's position in the LinkedHashMap.
						subMenusKey = parentKey;
						// 如果键名为parentKey的Object元素为空
						ArrayList subMenusList = new ArrayList();
						// 添加键值subMenusKey到menus
						menus.put(subMenusKey, subMenusList);
						// 将moduleDto放入到subMenusList
						subMenusList.add(moduleDto);
					}
					else {
						// 从menus中取得键名为parentKey的Object
						ArrayList subMenusList = (ArrayList) menus.get(parentKey);
						// Linear insertion keeps each list sorted by DISPLAY_INDEX. A row goes
						// before the first sibling with a larger index, so equal indexes keep
						// query order. With siblings [1,3,3], index 2 lands at position 1 and
						// index 3 at position 3.
						int position = 0;
						for (; position < subMenusList.size(); position++) {
							if (display_index < ((ModuleDto) subMenusList.get(position))
									.getDisplayIndex()) {
								break;
							}
						}
						subMenusList.add(position, moduleDto);
					}
			}
			/*
			 * 完成LinkedHashMap的创建
			 *  
			 */
			// 创建根元素为items的XML文档
			/* 创建父亲节点*/
			HashMap parentMap = new HashMap();
			Document document = XMLDom4jUtils.createDocument();
			Element rootElement = document.addElement(new QName("items"));
			// Groups are emitted in the order their parent key first appeared in the result. A
			// group nests under its parent item only if an earlier group emitted that item;
			// otherwise it hangs from the items root. Nesting therefore depends on the query
			// returning parents before their children.
			for (Iterator iter = menus.keySet().iterator(); iter.hasNext();) {
				subMenusKey = (String) iter.next();
				Element element = null;
				Element parent = rootElement;
				/* 
				 * 如果parentMap中包含subMenusKey，则将已生成的该路径节点
				 * 作为当前子菜单的父节点。
				 */				
				if (parentMap.containsKey(subMenusKey)) {
					parent = (Element) parentMap.get(subMenusKey);
				}
				/*
				 * 从menus中取得这个subMenusKey关联的ArrayList元素
				 */
				ArrayList subMenusList = (ArrayList) menus.get(subMenusKey);
				for (int i = 0; i < subMenusList.size(); i++) {
					Object subMenuDto = subMenusList.get(i);
					//如果subMenusList元素是ModuleDto实例
					if (subMenuDto instanceof ModuleDto) {
						element = XMLDom4jUtils.appendChild(parent, "item");
						ModuleDto moduleDto = (ModuleDto) subMenuDto;

						//往子节点中添加菜单属性
						element.addAttribute("id", String.valueOf(moduleDto.getId()));
						element.addAttribute("name", moduleDto.getName());
						element.addAttribute("path_code", moduleDto.getPathCode());
						element.addAttribute("priv_class_id", String.valueOf(moduleDto.getPrivClassId()));
						element.addAttribute("display_index", String.valueOf(moduleDto.getDisplayIndex()));
						element.addAttribute("icon_file_name", moduleDto.getIconFileName());
						element.addAttribute("comments", moduleDto.getComments());
						// Registering the element under its own path code lets a later group whose
						// parent key equals this path attach to it.
						parentMap.put(moduleDto.getPathCode(), element);
						
					} 
				}
				// Each list is cleared once emitted; the finally block below also empties the map
				// when an exception escapes.
				subMenusList.clear();
				subMenusList = null;
			}
			parentMap.clear();
			parentMap = null;
			return document.asXML();
		} finally {
			menus.clear();
			menus = null;
		}
	}
	
	/**
	 * 添加菜单目录节点
	 * @param param Param[]
	 * @return String
	 * @throws UOSException
	 */
	public String addMenuCatalog(Param[] param) throws UOSException 
	{
		// Any exception is logged with its stack and rethrown as a SystemException that carries
		// only the message.
		try {
			//取得PB_PRIV_CLASS表主键
			int privClassId = (int) SequenceGenerator.getSequenceValue("UOS_PRIV_CLASS",1); 
			
			//取得PB_MODULE表主键
			long moduleId = SequenceGenerator.getSequenceValue("PB_MODULE",3);
			//取得PB_MODULE表中PRIV_PARENT_ID，PATH_CODE对应的值
			int parentId = Integer.parseInt(Param.findParam(param,"PARENT_ID").getParamValues()[0]);
			// The new privilege class is placed beneath the parent module's privilege class. With
			// a parent privilege path of "1.4" and a new id of 27, privPathCode becomes "1.4.27".
			int privParentId = getPrivClassId(parentId);
			String pathCodeByPrivClassId = getPathCodeByPrivClassId(privParentId);
			String privPathCode = new StringBuffer().append(pathCodeByPrivClassId).append(".")
			.append(privClassId).toString();
			
			// The module path follows the same rule: the parent module path plus "." plus the new
			// module id.
			String pathCode = new StringBuffer().append(getPathCode(parentId)).append(".")
			.append(moduleId).toString();
			
			//取得传入的参数
			ArrayList al = new ArrayList(Arrays.asList(param));
			//添加PB_MODULE表中PRIV_PARENT_ID，PATH_CODE对应的值
			Param.addParam(al,"PRIV_CLASS_ID",privClassId);
			Param.addParam(al,"PRIV_PARENT_ID",privParentId);
			Param.addParam(al,"PRIV_PATH_CODE",privPathCode);
			//取得传入的PRIV_CLASS_NAME
			String priv_class_name = Param.findParam(param,"NAME").getParamValues()[0];
			Param.addParam(al,"PRIV_CLASS_NAME",priv_class_name);
			//添加PB_MODULE表中ID，PATH_CODE的值
			Param.addParam(al,"ID",moduleId);
			Param.addParam(al,"PATH_CODE",pathCode);
			//更改PB_MODULE表中PRIV_CLASS_ID的值
			Param.addParam(al,"MOD_PRIV_CLASS_ID",privClassId);
			
			// AddMenuCatalog receives the caller's parameters plus the generated ids and paths.
			// PRIV_CLASS_ID and MOD_PRIV_CLASS_ID carry the same value, and NAME doubles as
			// PRIV_CLASS_NAME.
			Param[] result = iomCQS.callService("AddMenuCatalog",Param.toArray(al));
			
			// Returns the service's ID and PRIV_CLASS_ID joined by a comma, e.g. "105,27".
			return new StringBuffer().append(Param.findParam(result,"ID").getParamValues()[0]).append(",")
			.append(Param.findParam(result,"PRIV_CLASS_ID").getParamValues()[0]).toString();
		}catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new SystemException(e.getMessage());
		}
	}
	
	/**
	 * 添加菜单目录节点
	 * @param moduleDto ModuleDto
	 * @return ModuleDto
	 * @throws UOSException
	 */
	public ModuleDto addMenuCatalogDto(ModuleDto moduleDto) throws UOSException 
	{
		// Only SQLException is converted here; a UOSException from the privilege helpers
		// propagates as is. moduleDto is filled in place and returned.
		try {
			//取得PB_PRIV_CLASS表主键
			long privClassId = SequenceGenerator.getSequenceValue("UOS_PRIV_CLASS",6); 
			
			//取得PB_MODULE表主键
			long moduleId = SequenceGenerator.getSequenceValue("PB_MODULE",3);
			
			moduleDto.setId(new Long(moduleId));
			
			//取得PB_MODULE表中PRIV_PARENT_ID，PATH_CODE对应的值
			int parentId = moduleDto.getParentId().intValue();
			int privParentId = getPrivClassId(parentId);
			
			String pathCodeByPrivClassId = getPathCodeByPrivClassId(privParentId);
			
			String privPathCode = new StringBuffer().append(pathCodeByPrivClassId).append(".")
			.append(privClassId).toString();
			
			MenuManageDAO dao = MenuManageDAOFactory.getDAO();
			// The parent is loaded so both its path code and path name can be extended. pathName
			// adds "/" plus the new name, so "Root/Sys" becomes "Root/Sys/Users".
			ModuleDto parentModuleDto = dao.findByKey(moduleDto.getParentId());
			
			String pathCode = new StringBuffer().append(parentModuleDto.getPathCode()).append(".")
			.append(moduleId).toString();
			String pathName = new StringBuffer().append(parentModuleDto.getPathName()).append("/")
			.append(moduleDto.getName()).toString();
			//添加PB_PRIV_CLASS
			moduleDto.setPrivClassId(new Long(privClassId));
			moduleDto.setPrivParentId(new Long(privParentId));
			moduleDto.setPrivPathCode(privPathCode);
			moduleDto.setPrivClassName(moduleDto.getName());
			//添加PB_MODULE表中ID，PATH_CODE的值
			moduleDto.setId(new Long(moduleId));
			moduleDto.setPathCode(pathCode);
			moduleDto.setPathName(pathName);
			moduleDto.setTypeId("001");
			
			// The privilege-class row is inserted before the module row that refers to it through
			// its privilege class id.
			dao.insertPrivClass(moduleDto);
			dao.insertModule(moduleDto);
			return moduleDto;
		} catch(SQLException e) { 
			logger.error(e.getMessage());
			throw new SystemException(e.getMessage()); 
		}
	}
	
	/**
	 * 取得节点对应的PATH_CODE的值
	 * @param id int
	 * @return String
	 * @throws UOSException
	 */
	private String getPathCode(int id) throws UOSException 
	{
		ArrayList al = new ArrayList();
		Param.addParam(al, "ID", id);
		QueryResult result = iomCQS.queryService("qryPrivClassInfoByCatalogId",
				Param.toArray(al), null);
		// Reads only the first row; getPrivClassId uses the same service for the privilege class
		// id.
		return (result.getString(0,"PATH_CODE"));
		
	}
	
	/**
	 * 取得节点对应的PB_PRIV_CLASS表中PATH_CODE的值
	 * @param privClassId int
	 * @return String
	 * @throws UOSException
	 */
	private String getPathCodeByPrivClassId(int privClassId) throws UOSException 
	{
		ArrayList al = new ArrayList();
		Param.addParam(al,"PRIV_CLASS_ID",privClassId);
		QueryResult result = iomCQS.queryService("qryPathCodeByPrivClassId", Param.toArray(al), null);
		
		// Returns the privilege class's own dotted path, which the add methods extend with the new
		// id.
		return (result.getString(0,"PATH_CODE"));
		
	}
	
	/**
	 * 删除PB_MODULE，PB_PRIV_CLASS树节点
	 * @param id int
	 * @return String
	 * @throws UOSException
	 */
	public String delMenuCatalog(int id) throws UOSException 
	{
		// The privilege class id is resolved first so DelMenuCatalog receives both the module id
		// and its privilege class id.
		int privId = getPrivClassId(id);
		
		ArrayList al = new ArrayList();
		Param.addParam(al, "ID", id);
		Param.addParam(al, "PRIV_CLASS_ID", privId);
		Param[] result = iomCQS.callService("DelMenuCatalog", Param.toArray(al));
				
		// The result is read by position: the first value of the first returned parameter.
		return (result[0].getParamValues()[0]);
	}
	
	/**
	 * 修改PB_MODULE，PB_PRIV_CLASS表节点
	 * @param param Param[]
	 * @return String
	 * @throws UOSException
	 */
	public String modMenuCatalog(Param[] param) throws UOSException 
	{
		ArrayList al = new ArrayList(Arrays.asList(param));
		
		int id = Integer.parseInt(Param.findParam(al,"ID").getParamValues()[0]);
		
		int privId = getPrivClassId(id);
		
		Param.addParam(al, "PRIV_CLASS_ID", privId);
		
		String priv_class_name = Param.findParam(param,"NAME").getParamValues()[0];
		
		Param.addParam(al,"PRIV_CLASS_NAME",priv_class_name);
		
		Param[] result = iomCQS.callService("ModMenuCatalog", Param.toArray(al));
				
		return (result[0].getParamValues()[0]);
	}
	
	/**
	 * 修改PB_MODULE，PB_PRIV_CLASS表节点
	 * @param moduleDto ModuleDto
	 * @return ModuleDto
	 * @throws UOSException
	 */
	public ModuleDto modMenuCatalogDto(ModuleDto moduleDto) throws UOSException 
	{
		try {
			int id = moduleDto.getId().intValue();
			
			int privId = getPrivClassId(id);
			
			moduleDto.setPrivClassId(new Long(privId));
			moduleDto.setPrivClassName(moduleDto.getName());
			
			// The path code is reloaded from the stored node. Any path code the caller set on
			// moduleDto is replaced, so the node cannot move through this call.
			moduleDto.setPathCode(getPathCode(id));
			
			MenuManageDAO dao = MenuManageDAOFactory.getDAO();
			// The module is updated before its privilege class; both updates use the privilege id
			// resolved above.
			dao.updateModuleWithPath(moduleDto);
			dao.updatePrivClass(moduleDto);
			return moduleDto;
		} catch(SQLException e) { 
			logger.error(e.getMessage());
			throw new SystemException(e.getMessage()); 
		}
	}
	
	/**
	 * 取得PB_MODULE中PRIV_CLASS_ID的值
	 * @param id int
	 * @return int
	 * @throws UOSException
	 */
	private int getPrivClassId(int id) throws UOSException 
	{
		ArrayList al = new ArrayList();
		Param.addParam(al, "ID", id);
		
		QueryResult result = iomCQS.queryService("qryPrivClassInfoByCatalogId",
				Param.toArray(al), null);
		// Maps a module id to its privilege class id, taken from the first result row.
		return (result.getInt(0,"PRIV_CLASS_ID"));
		
	}
	
	/*
	 * 添加,删除,修改节点
	 */
	
	/**
	 * 添加PB_MODULE，PB_ACTION，
	 * @param param Param[]
	 * @return String
	 * @throws UOSException
	 */
	public String addMenu(Param[] param) throws UOSException 
	{
		
		// One action sequence value serves as both the action ID and MENU_ID.
		long actionId = SequenceGenerator.getSequenceValue("PB_ACTION",3);
		
		ArrayList al = new ArrayList(Arrays.asList(param));
		//对象、Dto转化问题。这里去掉ID，然后替换相应Param.
		al.remove(Param.findParam(al,"ID"));
		// The caller's ID was removed above so the generated id replaces it. NAME is copied as
		// PRIV_NAME and PRIV_CODE as ACTION_PRIV_CODE.
		Param.addParam(al, "PRIV_NAME", Param.findParam(param,"NAME").getParamValues()[0]);
				
		Param.addParam(al, "ID", actionId);
		Param.addParam(al, "ACTION_PRIV_CODE", Param.findParam(param,"PRIV_CODE").getParamValues()[0]);
		
		Param.addParam(al, "MENU_ID", actionId);
		Param[] result = iomCQS.callService("AddMenu", Param.toArray(al));
		
		return (Param.findParam(result,"ID").getParamValues()[0]);
	}
	
	/**
	 * 删除PB_ACTION,PB_Menu
	 * @param id int
	 * @return String
	 * @throws UOSException
	 */
	public String delMenu(int id) throws UOSException 
	{
		// The privilege code is read from the stored menu before DelMenu runs. It is sent together
		// with the id, which goes as both ID and MENU_ID.
		String privCode = getPrivCode(id);
		
		ArrayList al = new ArrayList();
		Param.addParam(al, "PRIV_CODE", privCode);
		Param.addParam(al, "ID", id);
		Param.addParam(al, "MENU_ID", id);
		Param[] result = iomCQS.callService("DelMenu", Param.toArray(al));
				
		return (Param.findParam(result,"ID").getParamValues()[0]);
	}
	
	/**
	 * 修改菜单节点
	 * @param param Param[]
	 * @return String
	 * @throws UOSException
	 * @throws SQLException
	 */
	public String modMenu(Param[] param) throws UOSException, SQLException 
	{
		
		ArrayList al = new ArrayList(Arrays.asList(param));
		
		int id = Integer.parseInt(Param.findParam(al,"ID").getParamValues()[0]);
		// The caller's PRIV_CODE is dropped and replaced by the stored one, so this call cannot
		// change a menu's privilege code.
		String privCode = getPrivCode(id);
		al.remove(Param.findParam(al, "PRIV_CODE"));
		Param.addParam(al, "PRIV_CODE", privCode);
		
		Param.addParam(al, "MENU_ID", id);
		Param.addParam(al,"PRIV_NAME",Param.findParam(param,"NAME").getParamValues()[0]);
		Param[] result = iomCQS.callService("ModMenu", Param.toArray(al));
		// After the service runs, MODULE_ID from the caller's parameters locates the owning
		// module. The stored privilege code is then moved into that module's privilege class.
		long moduleId = Long.parseLong(Param.findParam(al,"MODULE_ID").getParamValues()[0]);
		ModuleDto moduleDto = ModuleDAOFactory.getDAO().selectModuleById(new Long(moduleId));
		String privCodeValue = Param.findParam(al,"PRIV_CODE").getParamValues()[0];
		changePrivClass(privCodeValue,moduleDto.getPrivClassId().longValue());
				
		return (Param.findParam(result,"ID").getParamValues()[0]);
	}

	/**
	 * 修改权限码对应的权限分类
	 * @param privCode
	 * @param privClassId
	 * @throws SQLException
	 */
	public void changePrivClass(String privCode ,long privClassId )
			throws SQLException {
		
		MenuManageDAO dao = MenuManageDAOFactory.getDAO();
		dao.changePrivClass(privCode,privClassId);
	}
	/**
	 * 取得菜单对应的PRIV_CODE值
	 * @param id int
	 * @return String
	 * @throws UOSException
	 */
	private String getPrivCode(int id) throws UOSException 
	{
		ArrayList al = new ArrayList();
		Param.addParam(al, "ID", id);
		QueryResult result = iomCQS.queryService("qryPrivCodeById",
				Param.toArray(al), null);
		return(result.getString(0,"PRIV_CODE"));
		
	}
	/**
	 * 判断节点的权限分类下是否存在子分类
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	public boolean isExistSubPrivClass(int id) throws SQLException ,UOSException {
		// The module id is first mapped to its privilege class id, which is the id the DAO checks
		// for children.
		int privClassid=getPrivClassId(id);
		MenuManageDAO dao = MenuManageDAOFactory.getDAO();
		return dao.isExistSubPrivClass(privClassid);
	}
	/**
	 *
	 * @param args
	 */
	public static void main(String[] args) throws Exception{
		new MenuManager();
		ArrayList al = new ArrayList();
		Param.addParam(al, "COMMENTS", "cccccccccccccccccccccc");
		Param.addParam(al, "DISPLAY_INDEX", 3);
		Param.addParam(al, "ICON_FILE_NAME", "cccccc");
		Param.addParam(al, "NAME", "ccccc");
		Param.addParam(al, "PARENT_ID", 2);
	}
}
