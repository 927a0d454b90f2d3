/*
 * SQL Server variant the factory can load, inheriting all SQL from ProdInstAcctDAOImpl.
 */
package com.welvitor.iom.product.dao.prodinstacct;

public class ProdInstAcctDAOSQLServer extends ProdInstAcctDAOImpl
{
}
