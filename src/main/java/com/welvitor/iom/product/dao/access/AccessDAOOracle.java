/*
 * Oracle variant selected by the factory's name suffix; all SQL comes from AccessDAOImpl.
 */
package com.welvitor.iom.product.dao.access;

public class AccessDAOOracle extends AccessDAOImpl {
    public AccessDAOOracle() {
    }
}
