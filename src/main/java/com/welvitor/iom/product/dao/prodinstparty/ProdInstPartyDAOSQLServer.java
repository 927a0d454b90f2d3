/*
 * Declares no members of its own; every behaviour comes from ProdInstPartyDAOImpl.
 */
package com.welvitor.iom.product.dao.prodinstparty;

public class ProdInstPartyDAOSQLServer extends ProdInstPartyDAOImpl {
}
