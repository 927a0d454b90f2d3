/*
 * Picked by the factory for suffix Oracle; inherits everything unchanged.
 */
package com.welvitor.iom.product.dao.indepprodinst;

public class IndepProdInstDAOOracle extends IndepProdInstDAOImpl {

}
