/*
 * Oracle variant named by the factory, adding nothing to FamilyTiesWorkOrderDAOImpl.
 */
package com.welvitor.iom.workorder.dao.familytiesworkorder;

public class FamilyTiesWorkOrderDAOOracle extends FamilyTiesWorkOrderDAOImpl
{

}
