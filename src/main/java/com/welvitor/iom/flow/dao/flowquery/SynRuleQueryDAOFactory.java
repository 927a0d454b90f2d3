/*
 * Creates a new DAO on each call. It appends the database type from IOMDAOUtils to the interface's
 * fully qualified name and instantiates that class by reflection, so a type of Oracle yields
 * SynRuleQueryDAOOracle.
 */
package com.welvitor.iom.flow.dao.flowquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 同步规则查询DAO工厂
 * 
 */
public class SynRuleQueryDAOFactory {

  private static final String className = "com.welvitor.iom.flow.dao.flowquery.SynRuleQueryDAO";

  /**
   * 使用私有默认构造
   */
  private SynRuleQueryDAOFactory() {
  }

  public static SynRuleQueryDAO getDAO() throws DAOSysException {
    SynRuleQueryDAO dao = null;

    try {
      String dbType = IOMDAOUtils.getDbType();
      Class c = Class.forName(className + dbType);
      dao = (SynRuleQueryDAO) c.newInstance();
    } catch (Exception e) {
      throw new DAOSysException(e.getMessage());
    }
    return dao;
  }
}
