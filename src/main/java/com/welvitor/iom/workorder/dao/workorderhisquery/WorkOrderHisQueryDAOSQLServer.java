/*
 * SQL Server variant that inherits every history query from the base implementation and adds only
 * a logger.
 */
package com.welvitor.iom.workorder.dao.workorderhisquery;

import org.apache.log4j.Logger;

public class WorkOrderHisQueryDAOSQLServer extends WorkOrderHisQueryDAOImpl implements
		WorkOrderHisQueryDAO {

	private static Logger logger = Logger
	.getLogger(WorkOrderHisQueryDAOSQLServer.class);
}
