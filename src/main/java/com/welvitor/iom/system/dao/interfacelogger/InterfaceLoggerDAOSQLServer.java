/*
 * Adds nothing to InterfaceLoggerDAOImpl; the factory selects it by its SQLServer suffix.
 */
package com.welvitor.iom.system.dao.interfacelogger;

public class InterfaceLoggerDAOSQLServer extends InterfaceLoggerDAOImpl {

}
