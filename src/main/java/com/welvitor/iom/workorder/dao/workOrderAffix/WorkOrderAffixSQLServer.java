/*
 * Adds only a constructor; all statements come from WorkOrderAffixDAOImpl unchanged.
 */
package com.welvitor.iom.workorder.dao.workOrderAffix;

public class WorkOrderAffixSQLServer extends WorkOrderAffixDAOImpl {

    public WorkOrderAffixSQLServer() {
        super();
    }

}
