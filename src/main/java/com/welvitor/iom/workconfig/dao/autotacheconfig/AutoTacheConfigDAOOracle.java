/*
 * Oracle variant picked by the factory; it inherits the shared update unchanged.
 */
package com.welvitor.iom.workconfig.dao.autotacheconfig;

public class AutoTacheConfigDAOOracle extends AutoTacheConfigDAOImpl
{
}
