/*
 * Adds nothing to InterfaceLoggerDAOImpl; the factory selects it by its Oracle suffix.
 */
package com.welvitor.iom.system.dao.interfacelogger;

public class InterfaceLoggerDAOOracle extends InterfaceLoggerDAOImpl {

}
