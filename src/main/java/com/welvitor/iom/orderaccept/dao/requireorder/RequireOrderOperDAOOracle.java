/*
 * Empty RequireOrderOperDAOImpl subclass that the factory's suffix lookup can load.
 */
package com.welvitor.iom.orderaccept.dao.requireorder;

public class RequireOrderOperDAOOracle extends RequireOrderOperDAOImpl {

}
