/*
 * Creates the ProdInstAttrDAO implementation for the configured database. It loads a class whose
 * name is built at run time and instantiates it through its no-argument constructor, so each
 * getDAO call returns a new instance.
 */
package com.welvitor.iom.product.dao.prodinstattr;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProdInstAttrDAOFactory
{
  private final static String className = "com.welvitor.iom.product.dao.prodinstattr.ProdInstAttrDAO";

  private ProdInstAttrDAOFactory(){}

  public static ProdInstAttrDAO getDAO()
    throws DAOSysException
  {
    ProdInstAttrDAO prodInstAttrDAO = null;
    
    try{
        // the implementation class name is the interface name followed by the database type
        Class cls = Class.forName(className + IOMDAOUtils.getDbType());
         prodInstAttrDAO = (ProdInstAttrDAO)cls.newInstance();
    }
    catch(Exception e)
    {
        // Any failure to load, instantiate or cast the class is rethrown as DAOSysException,
        // carrying only the cause's message.
        throw new DAOSysException("ProdInstAttrDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
    }
     return prodInstAttrDAO;
  }
}
