/*
 * Empty subclass that gives the factory a class to load under the Oracle suffix.
 */
package com.welvitor.iom.product.dao.dependprodinst;

public class DependProdInstDAOOracle extends DependProdInstDAOImpl {

}
