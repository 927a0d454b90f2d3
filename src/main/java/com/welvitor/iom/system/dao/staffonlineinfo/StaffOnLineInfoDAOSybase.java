/*
 * Sybase variant picked by the factory; it inherits every query unchanged.
 */
package com.welvitor.iom.system.dao.staffonlineinfo;

public class StaffOnLineInfoDAOSybase extends StaffOnLineInfoDAOImpl
{

    public StaffOnLineInfoDAOSybase()
    {
    }
}
