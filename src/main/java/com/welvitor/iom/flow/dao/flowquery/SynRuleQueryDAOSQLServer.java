/*
 * SQL Server variant selected by the factory's type suffix; it inherits every query unchanged.
 */
package com.welvitor.iom.flow.dao.flowquery;

/**
 * 同步规则查询DAO实现类。(SQLServer版)
 * 
 */
public class SynRuleQueryDAOSQLServer extends SynRuleQueryDAOImpl {
  public SynRuleQueryDAOSQLServer() {
    super();
  }
}
