/*
 * Resolves OrderMonitDAO to a database-specific implementation class by reflection, so callers
 * code against the interface only.
 */
package com.welvitor.iom.order.dao.ordermonit;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderMonitDAOFactory
{
  private static final String className = "com.welvitor.iom.order.dao.ordermonit.OrderMonitDAO";

  private OrderMonitDAOFactory() {
  }

  /**
   * Creates a fresh instance on each call. A missing class, a failed instantiation or a failed
   * cast is rethrown as DAOSysException keeping only the message, so the method never returns
   * null.
   */
  public static OrderMonitDAO getDAO()
    throws DAOSysException
  {
    OrderMonitDAO orderMonitDAO = null;
    try {
      // implementation class name is the interface name suffixed with the database type
      orderMonitDAO = (OrderMonitDAO)Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
    } catch (Exception e) {
      throw new DAOSysException("OrderMonitDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
    }

    return orderMonitDAO;
  }
}
