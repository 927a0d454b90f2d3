/*
 * Builds the database-specific VmUnionTaskDAO by appending IOMDAOUtils.getDbType() to the
 * interface's full name and instantiating that class reflectively, creating a new object on every
 * call.
 */
package com.welvitor.iom.iomfunc.dao.vmuniontask;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class VmUnionTaskDAOFactory
{
  private static final String className = "com.welvitor.iom.iomfunc.dao.vmuniontask.VmUnionTaskDAO";

  public static VmUnionTaskDAO getDAO()
    throws DAOSysException
  {
    VmUnionTaskDAO unionTaskDAO = null;
    try
    {
      unionTaskDAO = (VmUnionTaskDAO)Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
      return unionTaskDAO;
    }
    catch (Exception e) {
      // Any failure becomes a DAOSysException that keeps only the original message, such as an
      // unknown suffix or a class that does not implement the interface.
      throw new DAOSysException("VmUnionTaskDAO.getDAO: Exception while getting DAO type : \n" + e.getMessage());
    }
  }
}
