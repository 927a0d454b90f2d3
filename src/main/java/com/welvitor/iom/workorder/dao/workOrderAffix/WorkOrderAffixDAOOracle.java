/*
 * Adds only a constructor; every statement is inherited from WorkOrderAffixDAOImpl.
 */
package com.welvitor.iom.workorder.dao.workOrderAffix;

public class WorkOrderAffixDAOOracle extends WorkOrderAffixDAOImpl {

    public WorkOrderAffixDAOOracle() {
        super();
    }

}
