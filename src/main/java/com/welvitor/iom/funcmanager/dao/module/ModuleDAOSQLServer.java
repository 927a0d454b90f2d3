/*
 * Builds the data behind a module and menu tree. The result is a HashMap from a module id as text
 * to an ArrayList that mixes child ModuleDto entries and MenuDto entries. getMenus is the entry
 * point: for any tab other than 0 it first has getPrivModules load the permitted module hierarchy,
 * then adds each permitted menu under its module. Tab 0 reads fixed module paths with no privilege
 * check. Both methods bind userId first and then, outside tab 0, the two job ids.
 */
package com.welvitor.iom.funcmanager.dao.module;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.funcmanager.dto.MenuDto;
import com.welvitor.iom.funcmanager.dto.ModuleDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ModuleDAOSQLServer extends ModuleDAOImpl {
  
  
	/**
	 * Child modules are stored under their PARENT_ID and menus under their MODULE_ID, so one
	 * module's list can hold both. The module whose id equals userId is the root: A.ID=? and paths
	 * containing '.userId.' select it and its descendants. It never appears as a child entry
	 * itself.
	 */
	public HashMap getMenus(int tabIndex, Long privJobId,Long privJobId_1,long userId) throws UOSException {
		String sql ="SELECT * FROM " +
	                 " (SELECT  DISTINCT A.ID MODULE_ID,A.NAME MODULE_NAME, A.ICON_FILE_NAME MODULE_ICON_FILE,A.COMMENTS MODULE_COMMENTS,A.DISPLAY_INDEX MODULE_DISPLAY_INDEX, " +
	                 "B.NAME MENU_NAME,B.ID MENU_ID,C.URL_STRING,C.SHOW_MODEL,C.DISPLAY_INDEX,B.ICON_FILE_NAME,B.COMMENTS,A.PARENT_ID ,A.PATH_CODE " +
	                 " FROM PB_MODULE A " +
	                 " LEFT JOIN PB_ACTION B ON B.MODULE_ID=A.ID " +
	                 " JOIN PB_MENU C ON C.ID=B.ID " +
	                 " LEFT JOIN  VW_JOB_PRIV D ON B.PRIV_CODE=D.PRIV_CODE ";

	    if(userId!=-1){
		    // userId is a long, so concatenating it adds only digits; with -1 the filter takes
		    // every path starting with '-1.'.
		    sql =new StringBuffer().append(sql).append(" WHERE (A.ID=? OR (A.PATH_CODE LIKE '%.").append(userId).append(".%' )) ").toString();
         }else{
	    	sql =new StringBuffer().append(sql).append(" WHERE (A.ID=? OR (A.PATH_CODE LIKE '-1.%' )) ").toString();
         }   
		sql=new StringBuffer().append(sql). 
		    append(" AND (D.JOB_ID=? OR D.JOB_ID=?)  AND A.STATE='10A' AND B.STATE='10A' ) TABLE2 ORDER BY PATH_CODE,MODULE_DISPLAY_INDEX,DISPLAY_INDEX").toString();
        // Tab 0 replaces the whole privilege query with one that has a single placeholder. Its
        // ORDER BY A.DISPLAY_INDEX, A.ID keeps each module's rows together.
        if(tabIndex==0){
    		sql="SELECT  A.ID MODULE_ID,A.NAME MODULE_NAME, A.ICON_FILE_NAME MODULE_ICON_FILE,A.COMMENTS MODULE_COMMENTS,A.DISPLAY_INDEX MODULE_DISPLAY_INDEX, " +
    		"B.NAME MENU_NAME,B.ID MENU_ID,C.URL_STRING,C.SHOW_MODEL,C.DISPLAY_INDEX,B.ICON_FILE_NAME,B.COMMENTS,A.PARENT_ID ,A.PATH_CODE " +
    		" FROM PB_MODULE A   JOIN PB_ACTION B ON B.MODULE_ID=A.ID  " +
    		" JOIN PB_MENU C ON C.ID=B.ID  WHERE (A.ID=? OR A.PATH_CODE LIKE '-1.66' OR A.PATH_CODE LIKE '-1.114' OR A.PATH_CODE LIKE '-1.66.%' OR A.PATH_CODE LIKE '-1.114.%' )  " +
    		" AND A.STATE='10A' AND B.STATE='10A'  ORDER BY A.DISPLAY_INDEX,A.ID,C.DISPLAY_INDEX";
    	}
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap menus=new HashMap();
		// Seeding with the permitted modules means the menus added below may land in lists that
		// already hold child ModuleDto entries.
		if(tabIndex!=0){
			menus=this.getPrivModules(tabIndex,privJobId,privJobId_1,userId);
		}
		try {
			connection = this.getConnection();
			ps = connection.prepareStatement(sql);

			int idx = 1;
			ps.setLong(idx++, userId);
			// Job ids are bound only outside tab 0, which matches the three placeholders of the
			// privilege query against the one of the tab 0 query.
			if(tabIndex!=0){
				ps.setLong(idx++,privJobId);
				ps.setLong(idx++,privJobId_1);
			}

			rs = ps.executeQuery();
			// Each module is added once, which works only because a module's rows arrive
			// consecutively.
			long lastModuleId=-1;
			while (rs.next()) {
				if(tabIndex==0){
					//选项卡0不按权限查询，当前模块本身不加入列表
					if(lastModuleId!=rs.getLong("MODULE_ID")){
						if(rs.getLong("MODULE_ID")!=userId){
							ModuleDto module= new ModuleDto();
							module.setId(LongUtils.valueOf(rs.getObject("MODULE_ID")));
							module.setName(rs.getString("MODULE_NAME"));
							module.setIconFileName(rs.getString("MODULE_ICON_FILE"));
							module.setComments(rs.getString("MODULE_COMMENTS"));
							if(menus.get(rs.getString("PARENT_ID"))==null){
								ArrayList list= new ArrayList();
							    menus.put(rs.getString("PARENT_ID"),list);
							    list.add(module);
							 }else {
								 ArrayList list=(ArrayList)menus.get(rs.getString("PARENT_ID"));
								 list.add(module);
							 }
						}
						lastModuleId=rs.getLong("MODULE_ID");
					}
				}				
				MenuDto menu=new MenuDto();
				menu.setId(LongUtils.valueOf(rs.getObject("MENU_ID")));
				menu.setName(rs.getString("MENU_NAME"));
				menu.setModuleId(LongUtils.valueOf(rs.getObject("MODULE_ID")));
				
				String urlStr =rs.getString("URL_STRING");
				// A null URL stays null instead of going to decodeString.
				if(urlStr!=null){
					urlStr = StringUtils.decodeString(urlStr);
				}
				
				menu.setUrl(urlStr);
				menu.setShowModel(rs.getString("SHOW_MODEL"));
				menu.setIconFileName(rs.getString("ICON_FILE_NAME"));
				menu.setComments(rs.getString("COMMENTS"));
				menu.setDisplayIndex(rs.getInt("DISPLAY_INDEX"));
				//功能菜单，根据展示顺序插入到列表
				if(menus.get(rs.getString("MODULE_ID"))==null){
					ArrayList list= new ArrayList();
					menus.put( rs.getString("MODULE_ID"),list);
					list.add(menu);
				 }else {
					ArrayList list=(ArrayList)menus.get(rs.getString("MODULE_ID"));
					int add=0;
					int menuDisplayIdx=rs.getInt("DISPLAY_INDEX");
					int i=0;
					// The scan skips MenuDto entries and stops at the first ModuleDto whose
					// display index is not below the menu's, so the menu is inserted before it; if
					// none is found, i equals size and the menu is appended. Example: for
					// [menu(1), module(5)], a menu with index 3 stops at i=1, giving [menu(1),
					// menu(3), module(5)], while index 7 is appended.
					while(i<list.size()){
						if((list.get(i) instanceof ModuleDto) && menuDisplayIdx<=((ModuleDto)list.get(i)).getDisplayIndex()){//list长度不能超过size-1，否则报错
							break;
						}
						i++;
					}
					 list.add(i, menu);
				 }
			}
			return menus;
		} catch (SQLException e) {
			// Only the message of the SQLException is carried; cleanUp in finally releases the
			// connection, statement and result set either way.
			throw new DAOSysException(e.getMessage());
		} finally {
			this.cleanUp(connection, null, ps, rs);
		}
	}

 
	/**
	 * TABLE3 collects the paths of modules reachable from userId that have an active action
	 * granted to either job. The outer query then returns every active module lying on those
	 * paths, grouped under PARENT_ID as text.
	 */
	private HashMap getPrivModules(int tabIndex, Long privJobId,Long privJobId_1,long userId) throws UOSException{
		//查取有权限的模块且层次结构是根据PATH_CODE展现
		//先查取有权限的功能，再查取上级的模块，结果去重
		String sql ="  SELECT * FROM ( SELECT  DISTINCT  PB_MODULE.ID MODULE_ID,PB_MODULE.NAME MODULE_NAME,PB_MODULE.PATH_CODE,PB_MODULE.DISPLAY_INDEX,PB_MODULE.ICON_FILE_NAME MODULE_ICON_FILE,PB_MODULE.PARENT_ID,PB_MODULE.COMMENTS MODULE_COMMENTS " +
				    " FROM  PB_MODULE ,(SELECT  DISTINCT A.PATH_CODE  FROM PB_MODULE A " +
                    " LEFT JOIN PB_ACTION B ON B.MODULE_ID=A.ID " +
                    " LEFT JOIN PB_MENU C ON C.ID=B.ID " +
                    " LEFT JOIN  VW_JOB_PRIV D ON B.PRIV_CODE=D.PRIV_CODE ";

		if(userId!=-1){
          sql =new StringBuffer().append(sql).append(" WHERE (A.ID=? OR (A.PATH_CODE LIKE '%.").append(userId).append(".%' )) ").toString();
        }else{
	    	sql =new StringBuffer().append(sql).append(" WHERE (A.ID=? OR (A.PATH_CODE LIKE '-1.%' )) ").toString();
        }
		sql=new StringBuffer().append(sql). 
		    append(" AND (D.JOB_ID=? OR D.JOB_ID=?)  AND A.STATE='10A' AND B.STATE='10A') TABLE3  ").toString();
		try {
		    // The vendor name chooses the concatenation syntax: || for Oracle, + with CONVERT for
		    // the SQL Server and Sybase names. A SQLException while reading it becomes a
		    // SystemException.
		    String dataBaseVender =DAOUtils.getDataBaseType().toUpperCase();
		    if(dataBaseVender.equals("ORACLE")){
		      	// Matching '%.id.%' or a trailing '%.id' keeps each module whose id is a later
		      	// segment of a permitted path. For example, path '-1.66.70' returns modules 66 and
		      	// 70, and DISTINCT drops repeats.
		      	sql =new StringBuffer().append(sql). 
		        append(" WHERE ( TABLE3.PATH_CODE LIKE '%.'||PB_MODULE.ID||'.%' OR TABLE3.PATH_CODE LIKE '%.'||PB_MODULE.ID").
		        append(") AND PB_MODULE.STATE='10A') ORDER BY PATH_CODE,DISPLAY_INDEX ").toString();		    	
		    }else if (dataBaseVender.equals("SQL SERVER")||dataBaseVender.equals("ADAPTIVE SERVER ENTERPRISE")||dataBaseVender.indexOf("MICROSOFT")>=0){
				// PB_MODULE.ID is converted to text so it can be matched in a path, e.g. id 66 in
				// '-1.66.70' or at its end in '-1.66'; the OR is parenthesised before the state filter.
				sql =new StringBuffer().append(sql). 
			    append(" WHERE ( TABLE3.PATH_CODE LIKE '%.'+CONVERT(VARCHAR(9),PB_MODULE.ID)+'.%' OR TABLE3.PATH_CODE LIKE '%.'+CONVERT(VARCHAR(9),PB_MODULE.ID) ) AND PB_MODULE.STATE='10A' ").
			    append(")  TABLE5 ORDER BY PATH_CODE,DISPLAY_INDEX ").toString();		    		    	
		    }
		} catch (SQLException e) {
		     throw new SystemException(e);
		}
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap menus=new HashMap();
		try{
		connection = this.getConnection();
		ps = connection.prepareStatement(sql);

		int idx = 1;
		// The only caller, getMenus, passes a tab other than 0, so all three placeholders are
		// bound.
		ps.setLong(idx++, userId);
		if(tabIndex!=0){
			ps.setLong(idx++,privJobId);
			ps.setLong(idx++,privJobId_1);
		}

		rs = ps.executeQuery();
		long lastModuleId=-1;
			while (rs.next()) {
				if(lastModuleId!=rs.getLong("MODULE_ID")){
					// The root module with id userId is skipped, yet lastModuleId still advances
					// past it.
					if(rs.getLong("MODULE_ID")!=userId){
						ModuleDto module= new ModuleDto();
						module.setId(LongUtils.valueOf(rs.getObject("MODULE_ID")));
						module.setName(rs.getString("MODULE_NAME"));
						module.setIconFileName(rs.getString("MODULE_ICON_FILE"));
						module.setComments(rs.getString("MODULE_COMMENTS"));
						int displayIndex= rs.getInt("DISPLAY_INDEX");
						module.setDisplayIndex(displayIndex);
						//选项卡，如果有编号，按编号排序
						if(menus.get(rs.getString("PARENT_ID"))==null){
							ArrayList list= new ArrayList();
						    menus.put(rs.getString("PARENT_ID"),list);
						    list.add(module);
						 }else {
							 ArrayList list=(ArrayList)menus.get(rs.getString("PARENT_ID"));
							 int add=0;
								int i=0;
								// This is a stable insertion by display index: the scan passes
								// every entry whose index is less than or equal to the new one.
								// Example: for [1,3,5], a new 3 gives i=2, so the list becomes
								// [1,3,3,5]. The cast holds because this map holds only ModuleDto
								// entries.
								while(i<list.size()){
									if(displayIndex>=((ModuleDto)list.get(i)).getDisplayIndex()){//list长度不能超过size-1，否则报错
										i++;
									}else{
										break;
									}
								}
							 list.add(i, module);
						 }
					}
					lastModuleId=rs.getLong("MODULE_ID");
				}
			}
			return menus;
		} catch (SQLException e) {
			throw new DAOSysException(e.getMessage());
		} finally {
			this.cleanUp(connection, null, ps, rs);
		}		   	    
	}
	
}
