/*
 * SQL Server variant picked by the factory; it inherits every query unchanged.
 */
package com.welvitor.iom.system.dao.staffonlineinfo;

public class StaffOnLineInfoDAOSQLServer extends StaffOnLineInfoDAOImpl
{

    public StaffOnLineInfoDAOSQLServer()
    {
    }
}
