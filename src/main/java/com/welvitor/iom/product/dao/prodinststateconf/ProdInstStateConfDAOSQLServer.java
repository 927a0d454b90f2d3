/*
 * Inherits everything from ProdInstStateConfDAOImpl and adds no members of its own.
 */
package com.welvitor.iom.product.dao.prodinststateconf;

public class ProdInstStateConfDAOSQLServer extends ProdInstStateConfDAOImpl {
}
