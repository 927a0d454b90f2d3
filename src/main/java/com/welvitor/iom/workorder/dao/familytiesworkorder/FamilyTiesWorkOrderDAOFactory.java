/*
 * Builds a FamilyTiesWorkOrderDAO by appending IOMDAOUtils.getDbType() to the interface name and
 * instantiating that class through its no-argument constructor.
 */
package com.welvitor.iom.workorder.dao.familytiesworkorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class FamilyTiesWorkOrderDAOFactory
{
  private static final String className = "com.welvitor.iom.workorder.dao.familytiesworkorder.FamilyTiesWorkOrderDAO";
  
  public static FamilyTiesWorkOrderDAO getDAO() throws DAOSysException
  {
    Object obj = null;
    StringBuffer classToInstantiate = null;
    FamilyTiesWorkOrderDAO dao = null;;
    
    try
    {
      classToInstantiate = new StringBuffer();
      classToInstantiate.append(className);
      classToInstantiate.append(IOMDAOUtils.getDbType());
      // Any failure to load, instantiate or cast the class becomes a DAOSysException carrying only
      // the cause's message.
      dao = (FamilyTiesWorkOrderDAO)Class.forName(classToInstantiate.toString()).newInstance();
    }
    catch(Exception e)
    {
      throw new DAOSysException(new StringBuffer().append("FamilyTiesWorkOrderDAOFactory.getDAO: Exception while getting DAO type : \n" ).append(e.getMessage()).toString());
    }
    return dao;
  }
  
}
