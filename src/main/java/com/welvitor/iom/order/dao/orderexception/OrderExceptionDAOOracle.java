package com.welvitor.iom.order.dao.orderexception;

/**
 * DAO Impl for Oracle. [OM_ORDER_EXCEPTION]
 */
public class OrderExceptionDAOOracle extends OrderExceptionDAOImpl
{  
}
