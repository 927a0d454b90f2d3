/*
 * Creates the ModuleDAO implementation that matches the configured database type, by loading a
 * class through reflection.
 */
package com.welvitor.iom.funcmanager.dao.module;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ModuleDAOFactory
{
  private static final String className = "com.welvitor.iom.funcmanager.dao.module.ModuleDAO";

  /**
   * Private constructor, so callers can use only the static getDAO.
   */
  private ModuleDAOFactory()
  {
  }

  /**
   * Builds the class name "com.welvitor.iom.funcmanager.dao.module.ModuleDAO" plus the database
   * type suffix and creates it with its no-argument constructor.
   */
  public static ModuleDAO getDAO()
    throws DAOSysException
  {
    ModuleDAO logDAO = null;
    try {
      // The class name is ModuleDAO plus the suffix from getDbType; with a suffix Xyz, it loads
      // com.welvitor.iom.funcmanager.dao.module.ModuleDAOXyz. A new instance is made on every
      // call.
      logDAO = (ModuleDAO)Class.forName(new StringBuffer().append("com.welvitor.iom.funcmanager.dao.module.ModuleDAO").append(IOMDAOUtils.getDbType()).toString()).newInstance();
    }
    catch (Exception e) {
      // Any failure becomes a DAOSysException carrying only e's message: a missing class, no
      // public no-argument constructor, or a class that is not a ModuleDAO.
      throw new DAOSysException(new StringBuffer().append("ModuleDAOFactory.getDAO: Exception while getting DAO type : \n").append(e.getMessage()).toString());
    }
    return logDAO;
  }
}
