/*
 * Sybase variant picked by the factory; all behavior comes from QueryBeanDAOImpl.
 */
package com.welvitor.iom.system.dao.querybean;

public class QueryBeanDAOSybase extends QueryBeanDAOImpl {
}
