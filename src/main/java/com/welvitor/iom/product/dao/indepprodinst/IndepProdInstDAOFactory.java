/*
 * Returns the IndepProdInstDAO implementation for the current database. It loads by reflection the
 * interface's class name with IOMDAOUtils.getDbType() appended, for example IndepProdInstDAOOracle
 * for suffix Oracle.
 */
package com.welvitor.iom.product.dao.indepprodinst;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class IndepProdInstDAOFactory
{
    private static final String className = "com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAO";

    // a private non-arg constructor
    private IndepProdInstDAOFactory()
    {
    }

    ;

    public static IndepProdInstDAO getDAO() throws DAOSysException
    {
        IndepProdInstDAO daoObj = null ;

        try
        {
        	// The loaded class needs a public no-argument constructor. Any failure becomes a
        	// DAOSysException that carries only the cause's message.
        	daoObj = (( IndepProdInstDAO ) Class.forName(className+IOMDAOUtils.getDbType()).newInstance());
        }
        catch (Exception ex)
        {
        	StringBuffer str = new StringBuffer();
            throw new DAOSysException(str.append("IndepProdInstDAOFactory.getDAO: Exception while getting DAO type : \n").append(ex.getMessage()).toString());
        }
        return daoObj;
    }
}
