/*
 * SQL Server variant; every query comes unchanged from OrderQueryDAOImpl.
 */
package com.welvitor.iom.custorder.dao.orderquery;

public class OrderQueryDAOSQLServer extends OrderQueryDAOImpl{

}
