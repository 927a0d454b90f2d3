/*
 * Creates a StaffOnLineInfoDAO by reflection, choosing the implementation class from the
 * configured database type so callers never name a concrete DAO.
 */
package com.welvitor.iom.system.dao.staffonlineinfo;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class StaffOnLineInfoDAOFactory
{

    private StaffOnLineInfoDAOFactory()
    {
    }

    public static StaffOnLineInfoDAO getDAO()
        throws DAOSysException
    {
        StaffOnLineInfoDAO dao = null;
        try
        {
            // The implementation class name is the interface name suffixed with the database type
            String clsName = new StringBuffer().append(className).append(IOMDAOUtils.getDbType()).toString();
            // newInstance needs a public no-arg constructor; a type of "Oracle" loads
            // StaffOnLineInfoDAOOracle. Any failure, including a class that does not implement the
            // interface, becomes a DAOSysException that carries only the cause's message.
            dao = (StaffOnLineInfoDAO)Class.forName(clsName).newInstance();
        }
        catch(Exception se)
        {
            throw new DAOSysException((new StringBuffer()).append("StaffOnLineInfoDAOFactory.getDAO: Exception while getting DAO type : \n").append(se.getMessage()).toString());
        }
        return dao;
    }

    private static final String className = "com.welvitor.iom.system.dao.staffonlineinfo.StaffOnLineInfoDAO";
}
