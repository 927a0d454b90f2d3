/*
 * Lets callers get an AutoTacheConfigDAO without naming a concrete class. Each call builds a new
 * instance reflectively from a name derived from the database type, so callers share no DAO state.
 */
package com.welvitor.iom.workconfig.dao.autotacheconfig;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class AutoTacheConfigDAOFactory
{
  private static final String className = "com.welvitor.iom.workconfig.dao.autotacheconfig.AutoTacheConfigDAO";

  private AutoTacheConfigDAOFactory()
  {
  }

  // Instantiates the DAO implementation whose class name ends with the configured database type.
  public static AutoTacheConfigDAO getDAO()
    throws DAOSysException
  {
    AutoTacheConfigDAO obj = null;
    try
    {
      // For example, a database type of Oracle resolves to AutoTacheConfigDAOOracle. A new
      // database type needs a class that follows this naming pattern, implements the interface and
      // has a public no-argument constructor.
      Class daoClass = Class.forName(new StringBuffer().append("com.welvitor.iom.workconfig.dao.autotacheconfig.AutoTacheConfigDAO").append(IOMDAOUtils.getDbType()).toString());
      obj = (AutoTacheConfigDAO)daoClass.newInstance();
    } catch (Exception e) {
      // Lookup, instantiation and cast failures all end here, and only the cause's message is
      // kept, not the exception itself.
      throw new DAOSysException(new StringBuffer().append("AutoTacheConfigDAOFactory.getDAO: Exception while getting DAO type : \n").append(e.getMessage()).toString()); 
    }

    return obj;
  }
}
