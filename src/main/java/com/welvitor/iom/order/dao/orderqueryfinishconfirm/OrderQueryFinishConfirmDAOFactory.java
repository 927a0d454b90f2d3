package com.welvitor.iom.order.dao.orderqueryfinishconfirm;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * Same naming scheme as the other DAO factories: the interface name plus the database type gives
 * the class that is loaded.
 */
public class OrderQueryFinishConfirmDAOFactory
{
  // Class name of DAO
  private static final String className =
      "com.welvitor.iom.order.dao.orderqueryfinishconfirm.OrderQueryFinishConfirmDAO";
  private OrderQueryFinishConfirmDAOFactory()
  {
  }

  /**
   * getDAO() method with no arguments is used to get an appropriate
   * concrete instance of the DAO based on the computed db type . If there is
   * an exception, then this function will throw back DAOSysException
   *
   * @return an appropriate instance for the specified
   *  dbType, if initialized properly.
   * throws DAOSysException
   */
  public static OrderQueryFinishConfirmDAO getDAO() throws DAOSysException
  {
    OrderQueryFinishConfirmDAO theDAO = null;
    try
    {
      // For example, a database type of "Oracle" loads OrderQueryFinishConfirmDAOOracle; a type
      // with no matching class fails here.
      String classNameWithDbType = className + IOMDAOUtils.getDbType();
      Class oClass = Class.forName(classNameWithDbType);
      Object o = oClass.newInstance();
      theDAO = (OrderQueryFinishConfirmDAO) o;
    }
    catch (Exception e)
    {
      // The original exception is dropped and only its message is kept in the DAOSysException.
      throw new DAOSysException(
          "OrderQueryFinishConfirmDAOFactory.getDAO: Exception while getting DAO type : \n" +
          e.getMessage());
    }
    return theDAO;
  }
}
