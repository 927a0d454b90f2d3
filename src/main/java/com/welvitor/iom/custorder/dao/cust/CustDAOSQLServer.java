/*
 * Adds nothing to CustDAOImpl; it gives the factory a loadable name.
 */
package com.welvitor.iom.custorder.dao.cust;

public class CustDAOSQLServer  extends CustDAOImpl {
}
