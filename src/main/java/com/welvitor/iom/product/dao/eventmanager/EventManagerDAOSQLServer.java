/*
 * Picked by the factory for suffix SQLServer; inherits everything unchanged.
 */
package com.welvitor.iom.product.dao.eventmanager;

public class EventManagerDAOSQLServer 
          extends EventManagerDAOImpl
{
	
}
