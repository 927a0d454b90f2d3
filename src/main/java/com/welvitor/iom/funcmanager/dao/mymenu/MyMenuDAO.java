package com.welvitor.iom.funcmanager.dao.mymenu;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for a staff member's personal menu shortcuts. Each database type has its own
 * implementation, which MyMenuDAOFactory picks.
 */
public interface MyMenuDAO {
    
	int selectMyMenuCount(Long staffId) throws SQLException;
    
    List selectMyMenu(Long staffId) throws SQLException;

	void insertMyMenu(Long id, Long staffId) throws SQLException;

	int isInMyMenu(Long id, Long staffId) throws SQLException;
	
    int deleteMyMenu(Long id, Long staffId) throws SQLException;

	ArrayList selectMyMenuIds(Long staffId) throws SQLException;
	
	/**
	 * The first argument is a comma-separated list of menu ids that the staff member keeps.
	 */
	int deleteMenus(String menuIds, Long staffId) throws SQLException;
	
	void addMyMenus(Long[] menuIds, Long staffId) throws SQLException;
}
