/*
 * Oracle variant selected by the factory's type suffix; it inherits every query unchanged.
 */
package com.welvitor.iom.flow.dao.flowquery;

/**
 * 同步规则查询DAO实现类。(Oracle版)
 * 
 */
public class SynRuleQueryDAOOracle extends SynRuleQueryDAOImpl {

  /**
   * 缺省构造函数
   */
  public SynRuleQueryDAOOracle() {
    super();
  }
}
