package com.welvitor.iom.custorder.dao.acct;

/**
 * SQL Server variant of the account DAO; uses the shared implementation.
 */

public class AcctDAOSQLServer extends AcctDAOImpl{
}
