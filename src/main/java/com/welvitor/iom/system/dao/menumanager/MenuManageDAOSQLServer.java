/*
 * SQL Server variant chosen by the factory; inherits every operation unchanged.
 */
package com.welvitor.iom.system.dao.menumanager;

public class MenuManageDAOSQLServer extends MenuManageDAOImpl {

}
