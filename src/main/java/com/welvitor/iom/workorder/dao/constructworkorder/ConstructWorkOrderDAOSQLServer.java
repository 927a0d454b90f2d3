/*
 * SQL Server variant named by the factory, inheriting everything unchanged.
 */
package com.welvitor.iom.workorder.dao.constructworkorder;

public class ConstructWorkOrderDAOSQLServer extends ConstructWorkOrderDAOImpl
{

}
