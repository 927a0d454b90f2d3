/*
 * Oracle variant named by the factory, inheriting all behaviour unchanged.
 */
package com.welvitor.iom.workorder.dao.constructworkorder;

public class ConstructWorkOrderDAOOracle extends ConstructWorkOrderDAOImpl
{

}
