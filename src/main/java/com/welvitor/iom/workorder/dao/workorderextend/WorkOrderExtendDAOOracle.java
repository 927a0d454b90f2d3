/*
 * Oracle variant chosen by the factory; it inherits the base query unchanged.
 */
package com.welvitor.iom.workorder.dao.workorderextend;

public class WorkOrderExtendDAOOracle extends WorkOrderExtendDAOImpl{
	
}
