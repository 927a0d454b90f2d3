package com.welvitor.iom.order.dao.ordererror;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * Factory to associate an OrderErrorDAO implementation with the current Database type.
 *
 */
public class OrderErrorDAOFactory
{
  /**
   * The implementation class name is this prefix plus the database type suffix, so implementations
   * must keep this package and naming, e.g. OrderErrorDAOOracle.
   */
  private static final String className = "com.welvitor.iom.order.dao.ordererror.OrderErrorDAO";

  /**
   * The constructor is made private by default so that this class can't be instantiated.
   */
  private OrderErrorDAOFactory()
  {
  }
  
  /**
   * This method return an OrderErrorDAO.
   * @return A DAO implementation.
   * @throws DAOSysException when there is a system problem or the factory cannot build
   * the requested DAOs.
   */
  public static OrderErrorDAO getDAO() throws DAOSysException
  {
	OrderErrorDAO dao = null;
    // Get an order error DAO object.
    try
    {
    	// A type value with no matching class fails in Class.forName and is reported as
    	// DAOSysException.
    	String daoName = className + IOMDAOUtils.getDbType();
    	dao = (OrderErrorDAO)Class.forName(daoName).newInstance();
    }
	catch(Exception e)
	{
	  // Any reflection failure, including a class that does not implement OrderErrorDAO, is
	  // wrapped here and only its message is kept.
	  throw new DAOSysException(
  		"OrderErrorDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
	}
    
    return dao;
  }
}
