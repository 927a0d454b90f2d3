/*
 * Adds only a constructor; behavior is inherited from WorkOrderDAOImpl unchanged.
 */
package com.welvitor.iom.workorder.dao.workorder;

public class WorkOrderDAOSybase extends WorkOrderDAOImpl {

    public WorkOrderDAOSybase() {
        super();
    }

}
