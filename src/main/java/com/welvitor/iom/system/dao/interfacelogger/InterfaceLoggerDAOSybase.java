/*
 * Adds nothing to InterfaceLoggerDAOImpl; the factory selects it by its Sybase suffix.
 */
package com.welvitor.iom.system.dao.interfacelogger;

public class InterfaceLoggerDAOSybase extends InterfaceLoggerDAOImpl {

}
