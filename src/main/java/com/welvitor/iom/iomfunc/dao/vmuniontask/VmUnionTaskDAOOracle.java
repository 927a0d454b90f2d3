/*
 * Oracle variant chosen by the factory; it inherits VmUnionTaskDAOImpl's behaviour unchanged.
 */
package com.welvitor.iom.iomfunc.dao.vmuniontask;

public class VmUnionTaskDAOOracle extends VmUnionTaskDAOImpl
{
}
