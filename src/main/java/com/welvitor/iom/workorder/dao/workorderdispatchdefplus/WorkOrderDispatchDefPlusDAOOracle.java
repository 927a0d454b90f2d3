/*
 * Oracle variant chosen by the factory; it inherits everything unchanged.
 */
package com.welvitor.iom.workorder.dao.workorderdispatchdefplus;

public class WorkOrderDispatchDefPlusDAOOracle extends
		WorkOrderDispatchDefPlusDAOImpl
{

}
