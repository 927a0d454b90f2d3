/*
 * Builds a staff member's function menus in several front-end forms and keeps that staff member's
 * personal "my menu" list. Most builders ask the module DAO for one map that files each parent id,
 * as a string, to an ArrayList of child ModuleDto and MenuDto entries. They then walk that map
 * from a chosen key and emit calls on a script menu object, an XML item tree, or nested HTML divs
 * with an intro table. The personal-menu methods go through the my-menu DAO to read, count, add,
 * delete and replace entries, and build two HTML tables from them. Two methods queue system log
 * records through a SystemLoggerClient created on each call.
 */
package com.welvitor.iom.funcmanager.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SystemLoggerClient;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.UOSServiceException;
import com.zterc.uos.service.logger.dto.SystemLogDto;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.funcmanager.dao.module.ModuleDAO;
import com.welvitor.iom.funcmanager.dao.module.ModuleDAOFactory;
import com.welvitor.iom.funcmanager.dao.mymenu.MyMenuDAO;
import com.welvitor.iom.funcmanager.dao.mymenu.MyMenuDAOFactory;
import com.welvitor.iom.funcmanager.dto.MenuDto;
import com.welvitor.iom.funcmanager.dto.ModuleDto;
import com.welvitor.iom.system.PBError;
import com.welvitor.iom.system.PBException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class FuncManager {
	/**
	 * Log4j logger for this class; qryXpMenus writes each generated script to it at info level,
	 * and addMyMenu logs duplicates and database errors.
	 */
	Logger _logger = Logger.getLogger(com.welvitor.iom.funcmanager.bl.FuncManager.class);
	
	/**
	 * Each of the two log methods overwrites this with a new client before sending, so no client
	 * is carried from one call to the next.
	 */
	private SystemLoggerClient systemLoggerClient = null;
	
	public FuncManager() {
	}
	
	/**
	 * 查询用户所属一级菜单
	 * @param  staffId
	 * @param  orgId
	 * @param  systemId
	 * @return ModuleDto[]
	 */	
	public ModuleDto[] queryModuleByStaffId(int staffId,
			Long orgId,
			Long systemId				
			)throws SystemException,UOSException{
		
		// The DAO gets -1 as its last argument, and the returned list becomes a typed array; an
		// empty list gives a zero-length array.
		ModuleDAO moduleDAO = ModuleDAOFactory.getDAO();
		ArrayList moduleList =moduleDAO.selectTopModulesByStaff(staffId,orgId,systemId,-1);
		return (ModuleDto[])moduleList.toArray(new ModuleDto[0]);//返回
	}
	
	/**
	 * 取得专业展示XP菜单HTML
	 * @param  staffId
	 * @param  orgId
	 * @param  systemId
	 * @param  parentId 
	 * @return String 
	 */		
	public String qryXpMenus(int staffId,Long orgId ,Long systemId ,int parentId)throws UOSException{
   		//DAO接口变量声明
   		ModuleDAO moduleDAO = ModuleDAOFactory.getDAO();
   		// The map files each parent id, as a string, to an ArrayList of its child ModuleDto and
   		// MenuDto entries; every lookup below relies on that shape.
   		HashMap hmData =moduleDAO.getMenus(staffId,orgId,systemId,-1);
   		StringBuffer sbScript = new StringBuffer();
   		// Only the entries under parentId become top menus. The count of modules added before
   		// each one is also the script index TM[n] that the recursion uses to address it.
   		ArrayList alTopModule = (ArrayList)hmData.get(String.valueOf(parentId));
   		int iTop=0;
   		// A parentId that is not a key gives a null list here, so the key must be present in the
   		// map.
   		for(int i=0;i<alTopModule.size();i++){
   			Object obj = alTopModule.get(i);
   			// Only module entries get a top menu; a MenuDto directly under parentId adds nothing
   			// to the script and does not advance iTop.
   			if(obj instanceof ModuleDto){
   				ModuleDto dtoModule = (ModuleDto)obj;
   				sbScript.append("TM.addTopMenu('").append(dtoModule.getName().toString()).append("',0);");
   				
   				// Example: with entries [module A, menu X, module B], A is addressed as TM[0] and
   				// B as TM[1] in the calls the recursion emits.
   				recurseCreateXpMenu(sbScript,hmData, dtoModule.getId().toString(),"TM["+(iTop++)+"]");
   			}

   		}
   	_logger.info(sbScript.toString()); 		
   		return sbScript.toString();

	}	
		
	/**
	 * 递归取得XP各级菜单数据
	 * @param  sbScript
	 * @param  hmData 为HashMap类型
	 * @param  sCurrentId 当前模块ID
	 * @param  sPre 前缀
	 */	
	
	private void recurseCreateXpMenu(StringBuffer sbScript,HashMap hmData,String sCurrentId,String sPre){
    	// Counts every child in list order, modules and links alike, so the index given to a
    	// sub-module matches its position among the entries already added to sPre.
    	int level=0;
		// Each module id reached here needs its own key in hmData, even with an empty list, or
		// alTemp is null.
		ArrayList alTemp = (ArrayList)hmData.get(sCurrentId);
   		
   		for(int i=0;i<alTemp.size();i++){
   			Object obj = alTemp.get(i);

   			if(obj instanceof ModuleDto){
   				ModuleDto dtoModule = (ModuleDto)obj;
   				sbScript.append(sPre).append(".addMenu('").append(dtoModule.getName().toString()).append("',1);");
   				
   				// Example: for sPre TM[0] and children [menu X, module B], X is added as a link
   				// and B becomes TM[0][1] for its own children.
   				recurseCreateXpMenu(sbScript,hmData, dtoModule.getId().toString(),sPre+"["+level+"]");
   			}else if(obj instanceof MenuDto){
   				MenuDto dtoMenu = (MenuDto)obj;
   				// A missing show mode is written back onto the DTO as 0, so later readers of the
   				// same object see it set.
   				if(dtoMenu.getShowModel()==null)
    				//默认值
    					dtoMenu.setShowModel("0");
    				String sShowModel = dtoMenu.getShowModel();
   				sbScript.append(sPre).append(".addLink('").append(dtoMenu.getName().toString());
   				sbScript.append("',1,");
   				
    				//如果模式为弹出
   				if(sShowModel!=null&&sShowModel.equals("1")){
   					sbScript.append("\"openDlg('"+dtoMenu.getUrl()+"')\"");
   				}
    				//直接连接
   				else{
   					sbScript.append( "\"showMod('" + dtoMenu.getUrl() + "')\"");
   				}
   				sbScript.append(");");
   			}

   			// Also advances for entries that are neither type, keeping the index tied to list
   			// position.
   			level++;
   		}		
	}
	
	/**
	 * 创建一级菜单下的树结构
	 * @param staffId
	 * @param orgId
	 * @param systemId
	 * @param parentId
	 * @return treeXMLStr
	 * @throws SystemException
	 * @throws UOSException
	 */
	public String createFuncMenu(int staffId,
			Long orgId,
			Long systemId,				
			 int parentId) throws SystemException,UOSException{
		ModuleDAO moduleDAO = ModuleDAOFactory.getDAO();
		Document treeXML = XMLDom4jUtils.createDocument();
		// The document has one root items element and every item node hangs beneath it; the
		// recursion below starts from the map key -1.
		Element elemRoot = treeXML.addElement(new QName("items"));
		//得到所有树结构
		HashMap hmData = moduleDAO.getMenus(staffId,orgId,systemId,-1);
		//创建菜单中所有子元素
		recurseCreateFunc(elemRoot,hmData, "-1");
		return treeXML.asXML();
		
	}

	/**
	 * 递归创建功能菜单的所有节点
	 * @param currentElem
	 * @param hmData
	 * @param currentId
	 */
	public void recurseCreateFunc(Element currentElem,HashMap hmData,String currentId){

		// Same precondition as the script builder: each module id reached must be a key in hmData.
		ArrayList alTemp = (ArrayList)hmData.get(currentId);
   		
   		for(int i=0;i<alTemp.size();i++){
   			Object obj = alTemp.get(i);
   			// Modules become item elements whose children are filled by the recursive call; a
   			// MenuDto becomes a leaf item with only id and name. Example: module 3 holding menu 8
   			// yields items, then item id=3, then item id=8 inside it.
   			if(obj instanceof ModuleDto){
   				ModuleDto dtoModule = (ModuleDto)obj;
   				Element item   = XMLDom4jUtils.appendChild(currentElem, "item");
    				item.addAttribute("id",dtoModule.getId().toString());
    				item.addAttribute("name",dtoModule.getName().toString());
    				//子菜单递归
    				recurseCreateFunc(item,hmData, dtoModule.getId().toString());
   			}else if(obj instanceof MenuDto){
   				MenuDto dtoMenu = (MenuDto)obj;
   				Element item   = XMLDom4jUtils.appendChild(currentElem, "item");
    				item.addAttribute("id",dtoMenu.getId().toString());
    				item.addAttribute("name",dtoMenu.getName().toString());
   			}
   		}		
	}
	
	/**
	 * Queues one log record of type 2 stamped with the current time, carrying the given staff,
	 * action, module and detail.
	 */
	public void addSystemLog(Long staffId,Long actionId,Long moduleId,String logDetail) throws PBException, UOSServiceException{
 		systemLoggerClient = new SystemLoggerClient();
 		SystemLogDto dto = new SystemLogDto();
 		dto.setLogType("2");
 		dto.setCreateDate(new Date());
 		dto.setStaffId(staffId);
 		dto.setActionId(actionId);
 		dto.setModuleId(moduleId);
 		dto.setLogDetail(logDetail);
 		systemLoggerClient.sendSystemLogToQueue(dto);
	}
	
	/**
	 * Works like addSystemLog but with type A02 and fixed action and module ids, so only the staff
	 * id and the detail vary between calls.
	 */
	public void addDesignerLog(Long staffId,String logDetail) throws PBException, UOSServiceException{
		systemLoggerClient = new SystemLoggerClient();
		SystemLogDto dto = new SystemLogDto();
		dto.setLogType("A02");
		dto.setCreateDate(new Date());
		dto.setStaffId(staffId);
		dto.setActionId(new Long(181));
		dto.setModuleId(new Long(71));
		dto.setLogDetail(logDetail);
		systemLoggerClient.sendSystemLogToQueue(dto);
	}	

	/**
	 * 查询"我的菜单"列表
	 * @throws SystemException 
	 */
	public String[] qryMyMenu(Long staffId) throws SystemException{
		MyMenuDAO menuDAO=MyMenuDAOFactory.getDAO();
		ArrayList iconMenu=new ArrayList();
		try {
			List menuList=menuDAO.selectMyMenu(staffId);
			MenuDto menuDto[]=(MenuDto[])menuList.toArray(new MenuDto[menuList.size()]);
			//返回的定制菜单结果，第一个元素为文字列表菜单，第二个元素为图标菜单
			String[] sMenuResult = new String[2];
			int i=0;
			int iRow=0;
			//文字列表菜单
			StringBuffer smallIconMenu=new StringBuffer();
			//图标菜单
			StringBuffer bigIconMenu=new StringBuffer();
			String sLarIcon=null;
			String sSmaIcon=null;
			
			smallIconMenu.append("<table width='170' border='0' cellspacing='0' cellpadding='0'>");
			bigIconMenu.append("<table width='170' align='center'>");
			   	
			// At most 30 rows are shown; any further rows from the DAO are ignored.
			for (i=0; i<menuDto.length && i<30; i++){
				// iRow flips 1, 0, 1, 0 per row: a 1 opens a grid row and a 0 closes it, giving
				// two icons per grid row.
				iRow=(iRow==0)?1:0;

				String sIconFile=menuDto[i].getIconFileName();
				if (menuDto[i].getShowModel()==null){
					menuDto[i].setShowModel("0");
				}
				//无图标时沿用上一个图标
				if (sIconFile!=null){
					//获取小图标文件名
					int iPos=sIconFile.indexOf(".");
					// The icon name must contain a dot, since the suffix is inserted before it.
					// Example: home.gif gives home_sma.gif and, for the first 12 rows,
					// home_big.gif.
					StringBuffer sTemp=new StringBuffer();
					sTemp.append(sIconFile.substring(0,iPos)).append("_sma").append(sIconFile.substring(iPos,sIconFile.length()));
					sSmaIcon=sTemp.toString();
					//获取大图标文件名
					if(i<12){
						sTemp.delete(0,sTemp.length());
						sTemp.append(sIconFile.substring(0,iPos)).append("_big").append(sIconFile.substring(iPos,sIconFile.length()));
						sLarIcon = sTemp.toString();
					}
					
				}
				//文字列表菜单内容
				smallIconMenu.append("<tr>" +
										"<td onContextMenu='popMyMenu("+menuDto[i].getId()+",\""+menuDto[i].getUrl()+"\")'>");
				// Mode 1 opens a dialog and mode 0 navigates with hre; both log the click with
				// menuLog first.
				if(menuDto[i].getShowModel().equals("1")){
					smallIconMenu.append("<a href='javascript:menuLog("+menuDto[i].getId()+","+menuDto[i].getModuleId()+",\""+menuDto[i].getName()+"\");openDlg(\""+menuDto[i].getUrl()+"\")' class='b'>");
				}
				if(menuDto[i].getShowModel().equals("0")){
					smallIconMenu.append("<a href='javascript:menuLog("+menuDto[i].getId()+","+menuDto[i].getModuleId()+",\""+menuDto[i].getName()+"\");hre(\""+menuDto[i].getUrl()+"\")' class='b'>");
				}
				smallIconMenu.append("&nbsp;&nbsp;<img src='"+sSmaIcon+"'align='absmiddle' border='0'>" +
										"&nbsp;&nbsp;"+menuDto[i].getName()+"</a></td>" +
									"</tr>");
				//图标菜单只显示前12个，每行两个
				bigIconMenu.append((iRow!=0 && i<12)?"<tr align='center' valign='top'>":"");
				// Rows from index 12 on skip the grid entirely, so the grid never gets more than
				// 12 cells.
				if(i<12){
					bigIconMenu.append("<td>");
				}else{
					continue;
				}
				
				bigIconMenu.append("<table width='50' border='0' cellspacing='0' cellpadding='0'>"+
	                	           "<tr>"+
	                              "<td onContextMenu='popMyMenu("+menuDto[i].getId()+",\""+menuDto[i].getUrl()+"\")' class='coolButton' height='50'>");
				if(menuDto[i].getShowModel().equals("1")){
					bigIconMenu.append("<a href='javascript:menuLog("+menuDto[i].getId()+","+menuDto[i].getModuleId()+",\""+menuDto[i].getName()+"\");openDlg(\""+menuDto[i].getUrl()+"\")' class='b'>");
				}
				if(menuDto[i].getShowModel().equals("0")){
					bigIconMenu.append("<a href='javascript:menuLog("+menuDto[i].getId()+","+menuDto[i].getModuleId()+",\""+menuDto[i].getName()+"\");hre(\""+menuDto[i].getUrl()+"\")' class='b'>");
				}
				bigIconMenu.append("&nbsp;"+
										"<img src='"+sLarIcon+"' align='absmiddle' border='0'>"+
										"</td>"+
										"</tr>"+
										"<tr>"+
										"<td align='center' height='25' valign='top' class='wh'>"+menuDto[i].getName()+"</td>"+
										"</tr>"+
										"</table>"+
										"</td>");
				// Closes the grid row after the second cell of a pair. Example: i=0 opens a row
				// and i=1 closes it; i=11 closes the sixth row.
				bigIconMenu.append((iRow==0)?"</tr>":"");
			}
			smallIconMenu.append("</table>");
			bigIconMenu.append("</table>");

			sMenuResult[0]=smallIconMenu.toString();
			sMenuResult[1]=bigIconMenu.toString();
			return sMenuResult;
		} catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
	}
	/**
	 * 获得我的菜单页个数
	 * @throws SystemException
	 */
	public int getMyMenuCount(Long staffId) throws SystemException{
		MyMenuDAO menuDAO=MyMenuDAOFactory.getDAO();
		int count = 0;
		try {
			// Delegates the count to the DAO; a SQLException is rethrown as a SystemException
			// carrying it.
			count = menuDAO.selectMyMenuCount(staffId);
		} catch (SQLException sqle) {			
			new PBError("SYSTEMMYMENU_ERROR003");
			throw new SystemException(sqle);
		}
		return count;
	}
	/**
	 *添加常用菜单 
	 * @param menuId
	 * @throws UOSException
	 * @throws SQLException
	 */
	public boolean addMyMenu(Long staffId,Long menuId) throws UOSException,SQLException{
		MyMenuDAO menuDAO=MyMenuDAOFactory.getDAO();
		try {
			 // isInMyMenu returns a count; any value above zero means the menu is already in this
			 // staff member's list.
			 int iMenu=menuDAO.isInMyMenu(menuId,staffId);
			if(iMenu>0){
				_logger.error("在我的菜单中已经存在，不能再次添加");
				// A duplicate raises a PBException with code SYSTEMMYMENU_ERROR001 instead of
				// inserting; on success the method returns true.
				PBError error=new PBError("SYSTEMMYMENU_ERROR001");
				throw new PBException(error);
			}else{
				menuDAO.insertMyMenu(menuId,staffId);
				return true;
			}
		} catch (SQLException sqle) {
			// Database failures from the check or the insert are logged and rethrown as
			// PBException with code SYSTEMMYMENU_ERROR002, keeping the cause.
			_logger.error(sqle.getMessage());
			PBError pbError = new PBError("SYSTEMMYMENU_ERROR002");
			throw new PBException(pbError,sqle);
		}
	}
	/**
	 * 删除常用菜单
	 * @param menuId
	 * @throws UOSException
	 * @throws SQLException
	 */
	public void delMyMenu(Long staffId,Long menuId) throws UOSException,SQLException{
		MyMenuDAO menuDAO=MyMenuDAOFactory.getDAO();
		try {
			// A SQLException becomes a PBException with code SYSTEMMYMENU_ERROR003 carrying the
			// cause.
			menuDAO.deleteMyMenu(menuId,staffId);
		} catch (SQLException sqle) {
			PBError pbError = new PBError("SYSTEMMYMENU_ERROR003");
			throw new PBException(pbError,sqle);
		}
	}
	/**
	 * 定制我的菜单
	 * @param menuId
	 * @throws SystemException
	 * @throws SQLException
	 */
	public void customizeMenu(Long[] menuId,Long staffId) throws SystemException,SQLException{
		MyMenuDAO menuDAO=MyMenuDAOFactory.getDAO();
		String menuIds = "";
		// Joins the ids with commas. Example: [5, 7] builds "5,7," and the trim below drops the
		// trailing comma to give "5,7".
		for(int i=0;i<menuId.length;i++){
			menuIds = menuIds +menuId[i]+",";
		}
		// With an empty array menuIds is still the same empty literal, so this reference test is
		// false and the trim, which would throw on an empty string, is skipped.
		if(menuIds!=""){
			menuIds = menuIds.substring(0,menuIds.length()-1);
		}
		try{
			//先全部清除
		    menuDAO.deleteMenus(menuIds, staffId);
		    //再全部加上
		    ArrayList myList = new ArrayList();
		    // Read after the delete so the list reflects what remains; only ids not already stored
		    // are queued. contains uses equals, so a match needs equal Long values. A duplicate in
		    // menuId is queued twice, since arList is read once before the loop.
		    List arList = menuDAO.selectMyMenuIds(staffId);
		    for(int i=0;i<menuId.length;i++){
		    	if(!arList.contains(menuId[i])){
		    		myList.add(menuId[i]);
		    	}
		    }
		    // Inserts all collected ids in one call; the array may be empty when every id was
		    // already stored.
		    menuDAO.addMyMenus((Long[])myList.toArray(new Long[myList.size()]),staffId);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	/**
 	 * 查询组织拥有的某个一级模块的所有子菜单，返回HTML，直接创建树
 	 * 		 
	 * @param staffId
	 * @param orgId
	 * @param systemId
	 * @param modId
	 * @return 返回菜单标签
	 * @throws UOSException
	 */
  public String[] queryDbMenuByModule(int staffId,Long orgId,Long systemId ,long modId) throws UOSException{
  		//定义颜色
		String style="darkblue";
    		// 所有菜单
		HashMap moduleMenu = null;

		// Here the DAO gets modId as its last argument instead of -1, and the list filed under
		// modId itself is treated as the top level.
		moduleMenu = ModuleDAOFactory.getDAO().getMenus(staffId,orgId,systemId,modId);

		String[] sMenuResult = new String[2];
    	StringBuffer menuBuffer = new StringBuffer();
		StringBuffer tableTRBuffer = new StringBuffer();
    		//模块下的所有菜单
    	ArrayList menuList = (ArrayList)moduleMenu.get(String.valueOf(modId));

		// menuBuffer is wrapped in a menu div closed at the end; when the list is missing or empty
		// it holds only that wrapper.
		menuBuffer.append("<div id='menu'>");
    		//不为空时才生成菜单内容
    	if(menuList != null && menuList.size()!=0){
    	// iRow counts 1 to 3 over top-level menu entries only, so the intro table gets three cells
    	// per row.
    	int iRow = 1;
    	tableTRBuffer.append("<table width='96%'  border='0' cellspacing='0' cellpadding='0'>");	   	
    	for (int i=0;i<menuList.size();i++){
    		Object    obj    = menuList.get(i);
    		Object    sub    = null;
    		Object    subSub = null;

    		//一级模块
    		if (obj instanceof ModuleDto){
    			//当前1级模块
    			ModuleDto dto2 = (ModuleDto)obj;
    			// A top-level module becomes a clickable fold header, followed by a hidden folding
    			// list holding its children.
    			menuBuffer.append("<div id='foldheader' name='level0' class='border1_out' "
    					+ "onmouseover='mOvrMenu(this,\"border1_over\")' "
    					+ "onmouseout='mOutMenu(this,\"border1_out\")'" 
    					+ " onclick='change(this,\"" + "moduleTab.htm" + "\",\"border1_over\")' ><img src='images/white_dot_up.gif' align='absmiddle' id='dotDown' >")
    					.append(dto2.getName()).append("</div>");
    			// 所有2级菜单
    			ArrayList temp2_list = (ArrayList)moduleMenu.get(String.valueOf(dto2.getId()));
    			//加入div标记
    			menuBuffer.append("<div id='foldinglist' style='display:none'>");
    			// A module whose id has no key or an empty list gets an empty folding list.
    			if(temp2_list!=null&&temp2_list.size()>0){
    				//遍历数据
    				for(int j=0;j<temp2_list.size();j++)
    				{
    					sub = temp2_list.get(j);
    					//如果是二级菜单
    					if(sub instanceof com.welvitor.iom.funcmanager.dto.MenuDto){
    						MenuDto dtoMenu = (MenuDto)temp2_list.get(j);
    						if(dtoMenu.getShowModel()==null)
    							//默认值
    								dtoMenu.setShowModel("0");
    							// The show mode is passed unquoted to setMainUrl, so it reaches
    							// the script as a number.
    							menuBuffer.append("<div onmouseover='mOvrMenu(this,\"border2_over\")' onmouseout='mOutMenu(this,\"border2_out\")' ")
    							.append(" onContextMenu='popMyMenu("+dtoMenu.getId()+",\""+dtoMenu.getUrl()+"\")' onclick='change(this,\"").append(dtoMenu.getUrl()).append("\",\"border2_over\");")
    							.append("menuLog("+dtoMenu.getId()+","+dtoMenu.getModuleId()+",\""+dtoMenu.getName()+"\");")
    							.append("setMainUrl(\""+dtoMenu.getId()+"\",\""+dtoMenu.getUrl()+"\","+dtoMenu.getShowModel()+")' class=\"border2_out\">&nbsp;&nbsp;<img src='images/green_dot_up.gif' align='absmiddle' id='dotDown' >")
    							.append(dtoMenu.getName()).append("</div>");    						
    					}
    					//否则为二级模块
    					else if (sub instanceof ModuleDto){
    						ModuleDto dto3 = (ModuleDto)temp2_list.get(j);
    						menuBuffer.append("<div id='foldheader'  name='level1' class='border2_out'  ")
    						.append(" onmouseover='mOvrMenu(this,\"border2_over\")' onmouseout='mOutMenu(this,\"border2_out\")'")
    						.append(" onclick='change(this,\"" + "moduleTab.htm" + "\",\"border2_over\")'>&nbsp;")
    						.append(" <img src='images/white_dot_up.gif' align='absmiddle' id='dotDown' >")
    						.append(dto3.getName()).append("</div>");
    						//所有三级
       						ArrayList temp3_list = (ArrayList)moduleMenu.get(String.valueOf(dto3.getId()));
       						// The third-level list is read without a null check, so each
       						// second-level module id must be a key in the map.
       						menuBuffer.append("<div id='foldinglist' style='display:none'>");
       							for (int k=0;temp3_list.size()>k;k++){
       								//如果为三级菜单
       								sub = temp3_list.get(k);
       								if (sub instanceof MenuDto){
       									MenuDto dto3_menu = (MenuDto)temp3_list.get(k);
       									if(dto3_menu.getShowModel()==null)
    											//默认值
    												dto3_menu.setShowModel("0");
    											menuBuffer.append("<div onmouseover='mOvrMenu(this,\"border3_over\")'")
    											.append(" onmouseout='mOutMenu(this,\"border3_out\")'")
    											.append(" onContextMenu='popMyMenu("+dto3_menu.getId()+",\""+dto3_menu.getUrl()+"\")' onclick='change(this,\"").append(dto3_menu.getUrl()).append("\",\"border3_over\");")
												.append("menuLog("+dto3_menu.getId()+","+dto3_menu.getModuleId()+",\""+dto3_menu.getName()+"\");")
												.append("setMainUrl(\""+dto3_menu.getId()+"\",\""+dto3_menu.getUrl()+"\","+dto3_menu.getShowModel()+")'")
    											.append(" class='border3_out'>&nbsp;&nbsp;&nbsp;")
    											.append(" <img src='images/green_dot_up.gif' align='absmiddle' id='dotDown' >")
    											.append(dto3_menu.getName()).append("</div>");
    											
       								}else if (obj instanceof ModuleDto){
       									ModuleDto dto3_module = (ModuleDto)temp3_list.get(k);
       									menuBuffer.append("<div id='foldheader'  name='level2' class='border3_out'  ")
       									.append(" onmouseover='mOvrMenu(this,\"border3_over\")' onmouseout='mOutMenu(this,\"border3_out\")'")
       									.append(" onclick='change(this,\"" + "moduleTab.htm" + "\",\"border3_over\")'>&nbsp;&nbsp;&nbsp;")
       									.append(" <img src='images/white_dot_up.gif' align='absmiddle' id='dotDown' >")
       									.append(dto3_module.getName()).append("</div>");
       									// Fourth-level lists render only MenuDto entries; modules
       									// at that depth add nothing.
       									ArrayList temp4_list = (ArrayList)moduleMenu.get(String.valueOf(dto3_module.getId()));
        								menuBuffer.append("<div id='foldinglist' style='display:none'>");
       									for (int l=0;temp4_list.size()>l;l++){

       										sub = temp4_list.get(l);
       										if (sub instanceof MenuDto){
       											MenuDto dto4_menu = (MenuDto)temp4_list.get(l);
       											if(dto4_menu.getShowModel()==null)
    												//默认值
    													dto4_menu.setShowModel("0");
    												menuBuffer.append("<div onmouseover='mOvrMenu(this,\"border3_over\")'")
    												.append(" onmouseout='mOutMenu(this,\"border3_out\")'")
    												.append(" onContextMenu='popMyMenu("+dto4_menu.getId()+",\""+dto4_menu.getUrl()+"\")' onclick='change(this,\"").append(dto4_menu.getUrl()).append("\",\"border3_over\");")
    												.append("menuLog("+dto4_menu.getId()+","+dto4_menu.getModuleId()+",\""+dto4_menu.getName()+"\");")
    												.append("setMainUrl(\""+dto4_menu.getId()+"\",\""+dto4_menu.getUrl()+"\","+dto4_menu.getShowModel()+")'")
    												.append(" class='border3_out'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
    												.append(" <img src='images/green_dot_up.gif' align='absmiddle' id='dotDown' >")
    												.append(dto4_menu.getName()).append("</div>");
       										}
       										sub = null;
       									}
        								menuBuffer.append("</div>");
       								}
    								sub = null;
       							}
    						menuBuffer.append("</div>");
    					}
  				}//for循环结束
    	}//if结束
			// Closes the top-level module's folding list opened before its children.
			menuBuffer.append("</div>");    		
    	}//一级模块结束
    		// A top-level menu gets both a level-one link in menuBuffer and a cell in the intro
    		// table.
    		if (obj instanceof MenuDto){
    			MenuDto dto2_menu = (MenuDto)obj;
    			if(dto2_menu.getShowModel()==null)
    				//默认值
    					dto2_menu.setShowModel("0");
    			menuBuffer.append("<div onmouseover='mOvrMenuOne(this)' onmouseout='mOutMenuOne(this)' onContextMenu='popMyMenu("+dto2_menu.getId()+",\""+dto2_menu.getUrl()+"\")' onclick='mClickMenuOne(this,\"").append(dto2_menu.getUrl()).append("\");")
					.append("menuLog("+dto2_menu.getId()+","+dto2_menu.getModuleId()+",\""+dto2_menu.getName()+"\");")
					.append("setMainUrl(\""+dto2_menu.getId()+"\",\""+dto2_menu.getUrl()+"\","+dto2_menu.getShowModel()+")' class='border1_out'><img src='images/green_dot_up.gif' align='absmiddle' id='dotDown' >")
    			.append(dto2_menu.getName()).append("</div>");
    			tableTRBuffer.append(introTRHtml(iRow,dto2_menu.getName(),dto2_menu.getComments(),dto2_menu.getUrl(),dto2_menu.getShowModel()));
    			// Example: iRow runs 1, 2, 3; after the third cell it is reset to 0 and the
    			// increment makes it 1, so the next cell opens a new row.
    			if(iRow==3){
    				iRow = 0;
    		}
    			iRow++;
			sub = null;
    		}
    		obj = null;
    	}
    	}
    	tableTRBuffer.append("</table>");
    	menuBuffer.append("</div>");
    	// Index 0 holds the div tree, index 1 the intro table.
    	sMenuResult[0]=menuBuffer.toString();
    	sMenuResult[1]=tableTRBuffer.toString();
		return sMenuResult;
  }
	/**
	 * Builds one intro cell: a title link, the comment text below it, and a divider line. An iRow
	 * of 1 opens a table row first, and any value above 2 closes it after the cell.
	 */
	private String introTRHtml(int iRow,String treeNodeName,String treeNodeInfo,String sUrl,String sShowModel)
	{
			StringBuffer itemInfoTable = new StringBuffer();
			// A null comment is shown as an empty text box.
			if(treeNodeInfo == null) treeNodeInfo = "";
			if(iRow==1){
					//每3个单元格为一行
		  	itemInfoTable.append("<tr align='center' valign=\"top\"> ");
			}
			itemInfoTable.append("<td width=\"33%\">");
			itemInfoTable.append("<table width=\"92%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\">");
			itemInfoTable.append(" <tr>");
			itemInfoTable.append("  <td width=\"40\" rowspan=\"3\" valign=\"top\"><img src=\"images/intro_icon.gif\" width=\"30\" height=\"30\"></td>");
			//标题
			itemInfoTable.append("  <td style=\"font-size: 14;color:#1A6396; font-weight:bold \">");
			// Mode 1 links through openDlg and mode 0 links straight to the URL; sShowModel must
			// be non-null, which the caller ensures by defaulting it to 0.
			if(sShowModel.equals("1")){
				itemInfoTable.append("<a href='javascript:openDlg(\""+sUrl+"\")'>");
			}
			if(sShowModel.equals("0")){
				itemInfoTable.append("<a href='"+sUrl+"'>");
			}
			itemInfoTable.append("     <font color=\"1A6396\">"+treeNodeName+"</font></a></td>");
			
			itemInfoTable.append("</tr>");
			itemInfoTable.append("<tr>");
			itemInfoTable.append("  <td height=\"55\" valign=\"top\" bgcolor=\"#F5F5F5\" style=\"color:#1A6396;\">");
			itemInfoTable.append(treeNodeInfo);
			
			itemInfoTable.append("  </td>");
			itemInfoTable.append("</tr>");
			itemInfoTable.append("<tr>");
			itemInfoTable.append("  <td height=2 background=\"images/intro_line.gif\"></td>");
			itemInfoTable.append("</tr>");
			itemInfoTable.append("</table>");
			itemInfoTable.append("</td>");
			itemInfoTable.append((iRow>2)?"</tr>":"");
			
			return itemInfoTable.toString();
	}
	
}
