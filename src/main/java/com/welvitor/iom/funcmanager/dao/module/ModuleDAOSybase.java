/*
 * Loads the modules lying on the paths of modules that hold an active action granted to either of
 * two jobs, using + and CONVERT to build the path patterns. Returns them in a HashMap from
 * PARENT_ID text to an ArrayList of ModuleDto ordered by display index.
 */
package com.welvitor.iom.funcmanager.dao.module;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.funcmanager.dto.ModuleDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ModuleDAOSybase extends ModuleDAOImpl {
  
	/**
	 * The privilege view is inner joined, and the outer WHERE checks only the path match, with no
	 * module state condition.
	 */
	private HashMap getPrivModules(int tabIndex, Long privJobId,Long privJobId_1,long userId) throws UOSException{
		//查取有权限的模块且层次结构是根据PATH_CODE展现
		//先查取有权限的功能，再查取上级的模块，结果去重
		String sql ="  SELECT * FROM ( SELECT  DISTINCT  PB_MODULE.ID MODULE_ID,PB_MODULE.NAME MODULE_NAME,PB_MODULE.PATH_CODE,PB_MODULE.DISPLAY_INDEX,PB_MODULE.ICON_FILE_NAME MODULE_ICON_FILE,PB_MODULE.PARENT_ID,PB_MODULE.COMMENTS MODULE_COMMENTS " +
			" FROM  PB_MODULE ,(SELECT  DISTINCT A.PATH_CODE  FROM PB_MODULE A " +
                    " LEFT JOIN PB_ACTION B ON B.MODULE_ID=A.ID " +
                    " LEFT JOIN PB_MENU C ON C.ID=B.ID " +
                    " JOIN  VW_JOB_PRIV D ON B.PRIV_CODE=D.PRIV_CODE ";

		if(userId!=-1){
          sql =new StringBuffer().append(sql).append(" WHERE (A.ID=? OR (A.PATH_CODE LIKE '%.").append(userId).append(".%' )) ").toString();
        }else{
	    	sql =new StringBuffer().append(sql).append(" WHERE (A.ID=? OR (A.PATH_CODE LIKE '-1.%' )) ").toString();
        }
		sql=new StringBuffer().append(sql). 
		    append(" AND (D.JOB_ID=? OR D.JOB_ID=?)  AND A.STATE='10A' AND B.STATE='10A') TABLE3  ").toString();
		try {
		     DAOUtils.getDataBaseType().toUpperCase();
			 // Module ids are converted to text so that '%.id.%' or a trailing '%.id' matches them
			 // as a later path segment; for example, path '-1.66.70' selects modules 66 and 70.
			 sql =new StringBuffer().append(sql). 
		        append(" WHERE TABLE3.PATH_CODE LIKE '%.'+CONVERT(VARCHAR(9),PB_MODULE.ID)+'.%' OR TABLE3.PATH_CODE LIKE '%.'+CONVERT(VARCHAR(9),PB_MODULE.ID) ").
		        append(")  TABLE5 ORDER BY PATH_CODE,DISPLAY_INDEX ").toString();		    	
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
		// userId fills A.ID=?, and the two job ids fill the JOB_ID checks only when tabIndex is
		// not 0.
		ps.setLong(idx++, userId);
		if(tabIndex!=0){
			ps.setLong(idx++,privJobId);
			ps.setLong(idx++,privJobId_1);
		}

		rs = ps.executeQuery();
		long lastModuleId=-1;
			while (rs.next()) {
				// Rows come sorted by PATH_CODE, so repeats of a module sit next to each other and
				// lastModuleId skips them; the module whose id is userId is skipped too.
				if(lastModuleId!=rs.getLong("MODULE_ID")){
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
								// Each new module goes after every sibling with an equal or lower
								// display index. For example, for [2,4], a new 4 gives i=2 and is
								// appended.
								while(i<list.size()){
									if(displayIndex>=((ModuleDto)list.get(i)).getDisplayIndex()){//list长度不能超过size-1，否则报错
										i++;
									}else{
										break;
									}
								}
							 list.add(i, module);
						 }
						 module=null;
					}
					lastModuleId=rs.getLong("MODULE_ID");
				}
			}
		} catch (SQLException e) {
			throw new DAOSysException(e.getMessage());
		} finally {
			this.cleanUp(connection, null, ps, rs);
		}
		// menus is returned only when no exception escaped, and by then cleanUp has already run.
		return menus;
	}
	
}
