/*
 * Empty subclass the factory loads by name; all behaviour comes from ResChangeOrderDAOImpl.
 */
package com.welvitor.iom.order.dao.reschangeorder;

public class ResChangeOrderDAOSQLServer
    extends ResChangeOrderDAOImpl
{

}
