/*
 * Oracle variant chosen by the factory's name suffix; it adds nothing to IndepProdInstNbrDAOImpl.
 */
package com.welvitor.iom.product.dao.indepprodinstnbr;

public class IndepProdInstNbrDAOOracle extends IndepProdInstNbrDAOImpl
{

    public IndepProdInstNbrDAOOracle()
    {
        super();
    }

}
