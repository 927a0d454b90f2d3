package com.welvitor.iom.custorder.dao.acct;

/**
 * Oracle variant of the account DAO; uses the shared implementation.
 */

public class AcctDAOOracle extends AcctDAOImpl{
}
