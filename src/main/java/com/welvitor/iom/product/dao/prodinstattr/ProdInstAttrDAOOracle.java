/*
 * Oracle variant that adds nothing, inheriting all behavior from ProdInstAttrDAOImpl.
 */
package com.welvitor.iom.product.dao.prodinstattr;

public class ProdInstAttrDAOOracle extends ProdInstAttrDAOImpl {
  public ProdInstAttrDAOOracle() {
    super();
  }
}
