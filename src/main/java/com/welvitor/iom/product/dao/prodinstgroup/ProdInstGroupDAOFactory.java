/*
 * Creates a new ProdInstGroupDAO on each call by appending the value of IOMDAOUtils.getDbType to
 * the interface's full name and instantiating that class. The suffix must therefore match a class
 * such as ProdInstGroupDAOOracle that has a public no-argument constructor. Any failure is
 * rethrown as DAOSysException carrying only the message.
 */
package com.welvitor.iom.product.dao.prodinstgroup;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProdInstGroupDAOFactory {
  private static final String className = "com.welvitor.iom.product.dao.prodinstgroup.ProdInstGroupDAO";

  private ProdInstGroupDAOFactory() {
  }

  public static ProdInstGroupDAO getDAO() throws DAOSysException{
    ProdInstGroupDAO dao = null;

    try{
      Class c = Class.forName(className + IOMDAOUtils.getDbType());
      dao = (ProdInstGroupDAO)c.newInstance();

    }catch(Exception e){
      throw new DAOSysException("ProdInstGroupDAOFactory.getDAO: Exception while getting DAO type : \n"+ e.getMessage());
    }
    return dao;
  }
}
