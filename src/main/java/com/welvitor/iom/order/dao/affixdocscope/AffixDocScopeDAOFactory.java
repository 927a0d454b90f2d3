/*
 * Builds the AffixDocScopeDAO for the configured database by adding the database type to the
 * interface name, then loading and instantiating that class by reflection.
 */
package com.welvitor.iom.order.dao.affixdocscope;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class AffixDocScopeDAOFactory
{
    private static final String className = "com.welvitor.iom.order.dao.affixdocscope.AffixDocScopeDAO";
    
    private AffixDocScopeDAOFactory()
    {
    }
    
    public static AffixDocScopeDAO getDAO() throws DAOSysException
    {
    	AffixDocScopeDAO dao = null;
        try
        {
        	// For example, a type suffix of Oracle resolves to AffixDocScopeDAOOracle, which needs
        	// a public no-argument constructor.
        	dao = (AffixDocScopeDAO) (Class.forName(className + IOMDAOUtils.getDbType()).newInstance());
        }
        catch (Exception e)
        {
            // Any failure, whether the class is missing, cannot be built or has the wrong type,
            // becomes a DAOSysException that keeps only the cause's message.
            throw new DAOSysException("AffixDocScopeDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
        }
        return dao;
    }
}
