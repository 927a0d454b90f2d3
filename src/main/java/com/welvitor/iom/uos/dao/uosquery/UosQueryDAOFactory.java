/*
 * Creates the query DAO for the configured database by loading a class by name and calling its
 * no-argument constructor.
 */
package com.welvitor.iom.uos.dao.uosquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class UosQueryDAOFactory
{
  private static final String className = "com.welvitor.iom.uos.dao.uosquery.UosQueryDAO";

  private UosQueryDAOFactory()
  {
  }

  public static UosQueryDAO getDAO()
    throws DAOSysException
  {
    UosQueryDAO dao = null;
    try {
      // The database type is appended to the interface name, so a type of Oracle loads
      // UosQueryDAOOracle.
      Class clazz = Class.forName(className + IOMDAOUtils.getDbType());
      dao = (UosQueryDAO)clazz.newInstance();
    }
    catch (Exception e) {
      // Any failure is rethrown with only its message kept.
      throw new DAOSysException("UosQueryDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
    }
    return dao;
  }
}
