/*
 * Adds nothing to SuspendBaseOrderDAOImpl and inherits all of its behaviour unchanged.
 */
package com.welvitor.iom.order.dao.suspendbaseorder;

public class SuspendBaseOrderDAOSQLServer extends SuspendBaseOrderDAOImpl
{

}
