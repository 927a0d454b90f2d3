/*
 * SQLServer variant the factory loads by suffix; inherits everything from PhaseWorkOrderDAOImpl.
 */
package com.welvitor.iom.workorder.dao.phaseworkorder;

public class PhaseWorkOrderDAOSQLServer extends PhaseWorkOrderDAOImpl{
    public PhaseWorkOrderDAOSQLServer()
    {
    }
}
