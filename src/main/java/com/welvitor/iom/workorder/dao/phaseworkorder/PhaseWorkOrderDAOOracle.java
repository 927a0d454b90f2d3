/*
 * Oracle variant the factory loads by suffix; inherits everything from PhaseWorkOrderDAOImpl.
 */
package com.welvitor.iom.workorder.dao.phaseworkorder;

public class PhaseWorkOrderDAOOracle extends PhaseWorkOrderDAOImpl{
    public PhaseWorkOrderDAOOracle()
    {
    }
}
