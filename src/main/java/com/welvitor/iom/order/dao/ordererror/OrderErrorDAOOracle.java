package com.welvitor.iom.order.dao.ordererror;

/**
 * DAO Impl for Oracle. [OM_ORDER_ERROR]
 */
public class OrderErrorDAOOracle extends OrderErrorDAOImpl
{  
}
