/*
 * Adds only a constructor; insert, query and update come from WorkOrderArchiveDAOImpl.
 */
package com.welvitor.iom.workorder.dao.workorderarchive;

public class WorkOrderArchiveDAOOracle extends WorkOrderArchiveDAOImpl {

    public WorkOrderArchiveDAOOracle() {
        super();
    }

}
