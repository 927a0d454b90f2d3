package com.welvitor.iom.order.dao.ordererror;

/**
 * DAO Impl for SQL Server. [OM_ORDER_ERROR]
 */
public class OrderErrorDAOSQLServer extends OrderErrorDAOImpl
{ 
}
