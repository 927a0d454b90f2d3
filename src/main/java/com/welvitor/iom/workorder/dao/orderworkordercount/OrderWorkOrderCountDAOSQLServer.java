/*
 * SQLServer variant the factory loads by suffix; inherits everything from
 * OrderWorkOrderCountDAOImpl.
 */
package com.welvitor.iom.workorder.dao.orderworkordercount;

public class OrderWorkOrderCountDAOSQLServer  extends OrderWorkOrderCountDAOImpl{
    public OrderWorkOrderCountDAOSQLServer()
    {
    }
}
