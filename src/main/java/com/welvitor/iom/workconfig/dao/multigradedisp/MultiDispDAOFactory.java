/*
 * Lets callers get a MultiDispDAO without naming a concrete class. Each call builds a new instance
 * reflectively, so callers share no DAO state.
 */
package com.welvitor.iom.workconfig.dao.multigradedisp;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class MultiDispDAOFactory
{
  private static final String className = "com.welvitor.iom.workconfig.dao.multigradedisp.MultiDispDAO";

  private MultiDispDAOFactory()
  {
  }

  // Instantiates the DAO implementation whose class name ends with the configured database type.
  public static MultiDispDAO getDAO()
    throws DAOSysException
  {
    MultiDispDAO obj = null;
    try
    {
      // A database type of SQLServer, for example, resolves to MultiDispDAOSQLServer. That class
      // must implement MultiDispDAO, or the cast below fails.
      Class daoClass = Class.forName(new StringBuffer().append("com.welvitor.iom.workconfig.dao.multigradedisp.MultiDispDAO").append(IOMDAOUtils.getDbType()).toString());
      obj = (MultiDispDAO)daoClass.newInstance();
    } catch (Exception e) {
      // Any reflective or cast failure surfaces as DAOSysException carrying only the original
      // message.
      throw new DAOSysException(new StringBuffer().append("MultiDispDAOFactory.getDAO: Exception while getting DAO type : \n").append(e.getMessage()).toString()); 
    }

    return obj;
  }
}
