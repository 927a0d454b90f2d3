package com.welvitor.iom.orderdesign.dao.eomsorderextend;

/**
 * <p>Description:  provides Oracle-specific DAO implementation for generic EomsOrderExtend
 * DAO interface.</p>
 *
 */
public class EomsOrderExtendDAOOracle
    extends EomsOrderExtendDAOSQLServer
{
    /**
     * Oracle reuses every SQL statement of the SQL Server implementation unchanged.
     */
    public EomsOrderExtendDAOOracle()
    {
    }

}
