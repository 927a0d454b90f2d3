/*
 * Builds the OrderPrintPlusDAO for the configured database by appending IOMDAOUtils.getDbType() to
 * the interface's full name and creating that class by reflection.
 */
package com.welvitor.iom.order.dao.orderprintplus;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderPrintPlusDAOFactory
{
  private static final String className = "com.welvitor.iom.order.dao.orderprintplus.OrderPrintPlusDAO";

  public static OrderPrintPlusDAO getDAO()
    throws DAOSysException
  {
    OrderPrintPlusDAO s = null;
    try
    {
      String dbType = IOMDAOUtils.getDbType();
      // If getDbType returns "Oracle", this loads OrderPrintPlusDAOOracle; newInstance needs a
      // public no-argument constructor.
      Class c = Class.forName(className + dbType);
      s = (OrderPrintPlusDAO)c.newInstance();
    }
    catch (Exception e)
    {
      // Any failure, such as an unknown class, a failed constructor or a failed cast, surfaces as
      // DAOSysException carrying only the original message.
      throw new DAOSysException("OrderPrintPlusDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
    }
    return s;
  }
}
