/*
 * Oracle variant chosen by the factory; it inherits all its SQL unchanged.
 */
package com.welvitor.iom.product.dao.prodcatalog;

public class ProdCatalogDAOOracle extends ProdCatalogDAOImpl {
  public ProdCatalogDAOOracle() {
  }
}
