/*
 * Adds only a constructor; every method comes from WorkOrderDAOImpl.
 */
package com.welvitor.iom.workorder.dao.workorder;

public class WorkOrderDAOSQLServer extends WorkOrderDAOImpl {

    public WorkOrderDAOSQLServer() {
        super();
    }

}
