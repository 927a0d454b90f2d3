/*
 * SQL Server variant that adds nothing, inheriting all behavior from ProdInstAttrDAOImpl.
 */
package com.welvitor.iom.product.dao.prodinstattr;

public class ProdInstAttrDAOSQLServer extends ProdInstAttrDAOImpl {
  public ProdInstAttrDAOSQLServer() {
    super();
  }
}
