/*
 * Builds the implementation class name by appending IOMDAOUtils.getDbType() to the interface's
 * full name, then creates that class by reflection through its no-arg constructor. Any failure,
 * such as an unknown class, is rethrown as DAOSysException carrying the cause's message.
 */
package com.welvitor.iom.product.dao.prodinst;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProdInstDAOFactory
{
  private static final String className = "com.welvitor.iom.product.dao.prodinst.ProdInstDAO";

  private ProdInstDAOFactory()
  {
    super();
  }

  public static ProdInstDAO getDAO() throws DAOSysException
  {
    ProdInstDAO instance = null;
    String fullName = null;
    
    try {
        fullName = new StringBuffer().append(className).append(IOMDAOUtils.getDbType()).toString();
        instance = (ProdInstDAO) Class.forName(fullName).newInstance();
    }
    catch (Exception e) {
        throw new DAOSysException(new StringBuffer().append("ProdInstDAOFactory.getDAO: Exception while getting DAO type : \n").append(e.getMessage()).toString());
    }
    return instance;
  }
}
