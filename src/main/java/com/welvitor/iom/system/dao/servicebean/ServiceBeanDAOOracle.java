package com.welvitor.iom.system.dao.servicebean;

/**
 * Oracle variant picked by the factory; all behavior comes from ServiceBeanDAOImpl.
 */
public class ServiceBeanDAOOracle extends ServiceBeanDAOImpl {
}
