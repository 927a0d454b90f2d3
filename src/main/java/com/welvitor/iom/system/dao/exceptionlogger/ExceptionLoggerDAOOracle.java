/*
 * Oracle variant that uses the base class's EMPTY_BLOB and FOR UPDATE logic unchanged.
 */
package com.welvitor.iom.system.dao.exceptionlogger;

public class ExceptionLoggerDAOOracle extends ExceptionLoggerDAOImpl {

}
