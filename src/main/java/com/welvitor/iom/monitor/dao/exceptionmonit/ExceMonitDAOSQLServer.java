/*
 * Inherits all behaviour from ExceMonitDAOImpl and adds nothing.
 */
package com.welvitor.iom.monitor.dao.exceptionmonit;

public class ExceMonitDAOSQLServer extends ExceMonitDAOImpl{

}
