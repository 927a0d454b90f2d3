/*
 * Data-access contract for module and menu lookups, keyed by module type, parent module, area,
 * staff and system. ModuleDAOFactory picks the implementation by database type. Results are raw
 * collections or maps whose element types are not fixed here.
 */
package com.welvitor.iom.funcmanager.dao.module;

import com.zterc.uos.UOSException;
import com.welvitor.iom.funcmanager.dto.ModuleDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public interface ModuleDAO {
	
 
	 /**
	  * The recursive flag chooses whether menus below the parent module are included, not just its
	  * direct children.
	  */
	 public Collection getMenus(int moduleType, long parentModuleId,
			    boolean recursive)
			    throws UOSException;
	  
	  public Collection selectTopModuleByStaff(int moduleType, Long areaId, Long staffId, int systemId)
	    throws UOSException;

	    /**
	     * Overload of getMenus that returns a HashMap and takes an int module id and a long system
	     * id.
	     */
	    public HashMap getMenus(int muduleId, Long areaId, Long staffId, long systemId)
	    throws UOSException;

	    public Collection selectPrivClassesByStaff(int moduleType, Long areaId, Long staffId, int systemId)
	    throws UOSException;

	    public ArrayList selectTopModulesByStaff(int moduleType, Long areaId, Long staffId, int systemId)
	    throws UOSException;

	    public ModuleDto selectModuleById(Long menuId)
	    throws UOSException;

}
