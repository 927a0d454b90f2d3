package com.welvitor.iom.order.dao.orderexception;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * Factory to associate an OrderExceptionDAO implementation with the current Database type.
 *
 */
public class OrderExceptionDAOFactory
{
  /**
   * Same naming rule as the other factory: implementation class = this name + database type
   * suffix.
   */
  private static final String className = "com.welvitor.iom.order.dao.orderexception.OrderExceptionDAO";

  /**
   * The constructor is made private by default so that this class can't be instantiated.
   */
  private OrderExceptionDAOFactory()
  {
  }
  
  /**
   * This method return an OrderExceptionDAO.
   * @return A DAO implementation.
   * @throws DAOSysException when there is a system problem or the factory cannot build
   * the requested DAOs.
   */
  public static OrderExceptionDAO getDAO() throws DAOSysException
  {
	  OrderExceptionDAO dao = null;
    // Get an order exception DAO object.
    try
    {
    	// Class.forName fails when no class exists for the database type. The error is rethrown as
    	// DAOSysException.
    	String daoName = className + IOMDAOUtils.getDbType();
    	// newInstance needs a public no-argument constructor on the chosen class.
    	dao = (OrderExceptionDAO)Class.forName(daoName).newInstance();
    }
	catch(Exception e)
	{
	  // Only the cause's message is kept in the new exception.
	  throw new DAOSysException(
  		"OrderExceptionDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
	}
    
    return dao;
  }
}
