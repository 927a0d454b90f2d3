package com.welvitor.iom.order.dao.uossynrule;

/**
 * DAO Implementation for SQL Server Database.
 */
public class UosSynRuleDAOSQLServer  extends UosSynRuleDAOImpl{

}
