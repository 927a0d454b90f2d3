package com.welvitor.iom.orderaccept.dao.diprule;

/**
 * 调单规则Dao SqlServer实现类
 */
public class DipRuleDAOSQLServer extends DipRuleDAOImpl {

}
