/*
 * SQL Server variant chosen by the factory's name suffix; it adds nothing to
 * IndepProdInstNbrDAOImpl.
 */
package com.welvitor.iom.product.dao.indepprodinstnbr;

public class IndepProdInstNbrDAOSQLServer extends IndepProdInstNbrDAOImpl
{

    public IndepProdInstNbrDAOSQLServer()
    {
        super();
    }

}
