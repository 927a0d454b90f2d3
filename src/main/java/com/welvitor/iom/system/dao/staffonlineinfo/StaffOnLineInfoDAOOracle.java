/*
 * Oracle variant picked by the factory; it inherits every query unchanged.
 */
package com.welvitor.iom.system.dao.staffonlineinfo;

public class StaffOnLineInfoDAOOracle extends StaffOnLineInfoDAOImpl
{

    public StaffOnLineInfoDAOOracle()
    {
    }
}
