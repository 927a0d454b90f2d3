/*
 * Adds nothing to ProdInstDAOImpl; its name follows the factory's interface-name-plus-suffix
 * pattern.
 */
package com.welvitor.iom.product.dao.prodinst;

public class ProdInstDAOOracle extends ProdInstDAOImpl
{

}
