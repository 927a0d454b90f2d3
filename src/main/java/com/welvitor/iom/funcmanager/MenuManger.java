/*
 * Menu facade. It forwards module queries, menu-building and "my menu" changes to a FuncManager
 * made when the object is constructed. Some methods turn a SQLException into a SystemException;
 * the rest return FuncManager's result or exception as is.
 */
package com.welvitor.iom.funcmanager;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SystemLoggerClient;
import com.zterc.uos.exception.UOSServiceException;
import com.welvitor.iom.funcmanager.bl.FuncManager;
import com.welvitor.iom.funcmanager.dto.ModuleDto;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.HashMap;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public class MenuManger {
	Logger _logger = Logger.getLogger(MenuManger.class);
	private SystemLoggerClient systemLoggerClient = null;

	private FuncManager funcManager = null;

	public MenuManger() throws UOSException, NamingException {

		// Built once per MenuManger, and any failure in FuncManager's constructor escapes from
		// this one; every method below depends on it.
		funcManager = new FuncManager();

	}

	public ModuleDto[] queryModuleByStaffId(int moduleType, Long staffId,Long entType)throws com.zterc.uos.exception.SystemException, UOSException
	{
		return funcManager.queryModuleByStaffId(
			moduleType, staffId,entType);
	}

	public String createFuncMenu(int moduleType, Long staffId,Long entType,int buttonValue)throws com.zterc.uos.exception.SystemException, UOSException
	{
		return funcManager.createFuncMenu(
			moduleType, staffId,entType,buttonValue);
	}

	public void recurseCreateFunc(Element p_menuNode, HashMap module, String buffer)throws FuncManagerException
	{
		funcManager.recurseCreateFunc(p_menuNode, module, buffer);
	}

	/**
	 * 记录日志
	 *
	 * @param menuId
	 *            Long 菜单ID
	 * @param xmlData
	 *            String 功能描述
	 * @throws FuncManagerException
	 * @throws RemoteException
	 */
	public void addSystemLog(Long staffId, Long areaId, Long menuId,
			String xmlData) throws FuncManagerException, RemoteException,
			com.welvitor.iom.system.PBException, UOSServiceException, com.welvitor.iom.system.PBException {
		// PBException is caught only to be rethrown unchanged, so every exception from
		// addSystemLog reaches the caller as is.
		try {
			funcManager.addSystemLog(staffId, areaId, menuId, xmlData);
		}catch(com.welvitor.iom.system.PBException e){
			throw e;
		}
	}


	  public String[] qryMyMenu(Long staffId)
	    throws com.zterc.uos.exception.SystemException, FuncManagerException
	  {
	    return funcManager.qryMyMenu(staffId);
	  }

	  public int getMyMenuCount(Long staffId)
	    throws com.zterc.uos.exception.SystemException, FuncManagerException
	  {
	    return funcManager.getMyMenuCount(staffId);
	  }

	  public boolean addMyMenu(Long staffId, Long moduleId)
	    throws UOSException, SQLException
	  {
		return funcManager.addMyMenu(staffId, moduleId);
	  }

	  public void delMyMenu(Long staffId, Long moduleId)
	    throws UOSException, SQLException
	  {
	    // A SQLException from delMyMenu reaches the caller wrapped in a SystemException; any other
	    // exception passes through unchanged.
	    try {
	    	funcManager.delMyMenu(staffId, moduleId);
	    } catch (SQLException e) {
	      throw new com.zterc.uos.exception.SystemException(e);
	    }
	  }

	  public void customizeMenu(Long[] allDisplayModules, Long staffId)
	    throws UOSException, SQLException
	  {
	      // Same wrapping as delMyMenu: SQLException becomes SystemException with the original as
	      // its cause argument.
	      try {
	    	  funcManager.customizeMenu(allDisplayModules, staffId);
	      } catch (SQLException e) {
	        throw new com.zterc.uos.exception.SystemException(e);
	      }
	  }
}
