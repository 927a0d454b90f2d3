package com.welvitor.iom.orderaccept.dao.diprule;

/**
 * 调单规则Dao Oracle实现类
 */
public class DipRuleDAOOracle extends DipRuleDAOImpl {

}
