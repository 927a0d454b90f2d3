/*
 * Inherits every ProductDAOImpl statement unchanged and adds no SQL of its own.
 */
package com.welvitor.iom.product.dao.product;

public class ProductDAOOracle extends ProductDAOImpl {
    public ProductDAOOracle() {
    }
}
