/*
 * Adds no members, so every call runs the inherited MultiDispDAOImpl code unchanged.
 */
package com.welvitor.iom.workconfig.dao.multigradedisp;

public class MultiDispDAOSQLServer extends MultiDispDAOImpl {

}
