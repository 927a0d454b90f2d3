/*
 * Builds a UosRetCfgDAO by adding the database type from IOMDAOUtils to the interface's full name
 * and creating that class by reflection, for example UosRetCfgDAOOracle. Each call returns a new
 * instance. Any failure becomes a DAOSysException that carries only the cause's message.
 */
package com.welvitor.iom.workorder.dao.uosretcfg;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class UosRetCfgDAOFactory
{
  private static final String className = "com.welvitor.iom.workorder.dao.uosretcfg.UosRetCfgDAO";

  private UosRetCfgDAOFactory()
  {
  }

  public static UosRetCfgDAO getDAO()
    throws DAOSysException
  {
    UosRetCfgDAO dao = null;
    try
    {
      dao = (UosRetCfgDAO)Class.forName("com.welvitor.iom.workorder.dao.uosretcfg.UosRetCfgDAO" +
        IOMDAOUtils.getDbType()).newInstance();
    }
    catch (Exception e)
    {
      throw new DAOSysException("UosRetCfgDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
    }
    return dao;
  }
}
