package com.welvitor.iom.system.dao.servicebean;

/**
 * Sybase variant picked by the factory; all behavior comes from ServiceBeanDAOImpl.
 */
public class ServiceBeanDAOSybase extends ServiceBeanDAOImpl {
}
