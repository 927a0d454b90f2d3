package com.welvitor.iom.order.dao.ordertrack;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * Factory for OrderTrackDAO; the class loaded is OrderTrackDAO plus the database type, such as
 * Oracle or SQLServer.
 */
public class OrderTrackDAOFactory
{
  // Class name of DAO
  private static final String className =
      "com.welvitor.iom.order.dao.ordertrack.OrderTrackDAO";
  private OrderTrackDAOFactory()
  {
  }

  /**
   * getDAO() method with no arguments is used to get an appropriate
   * concrete instance of the DAO based on the computed db type . If there is
   * an exception, then this function will throw back DAOSysException
   *
   * @return an appropriate instance  for the specified
   *  dbType, if initialized properly.
   * throws DAOSysException
   */
  public static OrderTrackDAO getDAO() throws DAOSysException
  {
    OrderTrackDAO theDAO = null;
    try
    {
      // The database type string must match a class suffix exactly, for example "SQLServer" for
      // OrderTrackDAOSQLServer.
      String classNameWithDbType = className + IOMDAOUtils.getDbType();
      Class oClass = Class.forName(classNameWithDbType);
      Object o = oClass.newInstance();
      theDAO = (OrderTrackDAO) o;
    }
    catch (Exception e)
    {
      // A missing class or a failed cast both end up here as DAOSysException.
      throw new DAOSysException(
          "OrderTrackDAOFactory.getDAO: Exception while getting DAO type : \n" +
          e.getMessage());
    }
    return theDAO;
  }

}
