/*
 * Inherits everything from ProdResSvcDAOImpl and adds no members of its own.
 */
package com.welvitor.iom.product.dao.prodressvc;

public class ProdResSvcDAOSybase extends ProdResSvcDAOImpl {

}
