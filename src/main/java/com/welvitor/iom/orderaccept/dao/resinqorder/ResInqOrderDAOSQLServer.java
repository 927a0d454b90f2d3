/*
 * Loaded by ResInqOrderDAOFactory when the database type is "SQLServer"; inherits
 * ResInqOrderDAOImpl unchanged.
 */
package com.welvitor.iom.orderaccept.dao.resinqorder;

public class ResInqOrderDAOSQLServer extends ResInqOrderDAOImpl {

}
