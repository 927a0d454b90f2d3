package com.welvitor.iom.order.dao.orderexception;

/**
 * DAO Impl for SQL Server. [OM_ORDER_EXCEPTION]
 */
public class OrderExceptionDAOSQLServer extends OrderExceptionDAOImpl
{ 
}
