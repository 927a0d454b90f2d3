package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * Builds the OrderQueryDAO implementation that matches the configured database type; it has no
 * instances.
 */
public class OrderQueryDAOFactory
{
   // Class name of DAO
  private static final String className =
      "com.welvitor.iom.order.dao.orderquery.OrderQueryDAO";

  private OrderQueryDAOFactory()
  {
  }

  /**
   * getDAO() method with no arguments is used to get an appropriate
   * concrete instance of the DAO based on the computed db type . If there is
   * an exception, then this function will throw back DAOSysException
   *
   * @return an appropriate instance of OrderQueryDAO for the specified
   *  dbType
   * @throws DAOSysException
   */
  public static OrderQueryDAO getDAO() throws DAOSysException
  {
    OrderQueryDAO theDAO = null;
    try
    {
      // The implementation class name is this interface name with the database type appended, for
      // example OrderQueryDAO plus "Oracle" gives OrderQueryDAOOracle.
      String classNameWithDbType = className + IOMDAOUtils.getDbType();
      // Needs a public no-argument constructor on the target class, because newInstance calls it.
      Class oClass = Class.forName(classNameWithDbType);
      Object o = oClass.newInstance();
      theDAO = (OrderQueryDAO) o;
    }
    catch (Exception e)
    {
      // Any reflection or cast failure is wrapped, and only the message text is kept.
      throw new DAOSysException(
          "OrderQueryDAOFactory.getDAO: Exception while getting DAO type : \n" +
          e.getMessage());
    }
    return theDAO;
  }

}
