/*
 * Adds only a constructor; all behavior is inherited from WorkOrderDAOImpl.
 */
package com.welvitor.iom.workorder.dao.workorder;

public class WorkOrderDAOOracle extends WorkOrderDAOImpl {

    public WorkOrderDAOOracle() {
        super();
    }

}
