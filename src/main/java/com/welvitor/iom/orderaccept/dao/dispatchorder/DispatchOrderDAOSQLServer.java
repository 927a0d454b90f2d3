/*
 * Empty DispatchOrderDAOImpl subclass, a second name the factory lookup can resolve.
 */
package com.welvitor.iom.orderaccept.dao.dispatchorder;

public class DispatchOrderDAOSQLServer extends DispatchOrderDAOImpl {

}
