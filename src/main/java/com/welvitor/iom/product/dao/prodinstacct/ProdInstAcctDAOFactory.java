/*
 * Creates the ProdInstAcctDAO implementation for the configured database. It loads a class whose
 * name is built at run time and instantiates it through its no-argument constructor, so each
 * getDAO call returns a new instance.
 */
package com.welvitor.iom.product.dao.prodinstacct;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProdInstAcctDAOFactory
{
  private final static String className = "com.welvitor.iom.product.dao.prodinstacct.ProdInstAcctDAO";

  private ProdInstAcctDAOFactory(){}

  public static ProdInstAcctDAO getDAO()
    throws DAOSysException
  {
    ProdInstAcctDAO prodInstAcctDAO = null;
    
    try{
        // the implementation class name is the interface name followed by the database type
        Class cls = Class.forName(className + IOMDAOUtils.getDbType());
         prodInstAcctDAO = (ProdInstAcctDAO)cls.newInstance();
    }
    catch(Exception e)
    {
        // Any failure to load, instantiate or cast the class is rethrown as DAOSysException,
        // carrying only the cause's message.
        throw new DAOSysException("ProdInstAcctDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
    }
     return prodInstAcctDAO;
  }
}
