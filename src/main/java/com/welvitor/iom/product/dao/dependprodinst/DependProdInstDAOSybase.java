/*
 * Empty subclass that gives the factory a class to load under the Sybase suffix.
 */
package com.welvitor.iom.product.dao.dependprodinst;

public class DependProdInstDAOSybase extends DependProdInstDAOImpl {

}
