package com.welvitor.iom.funcmanager.dao.module;

/**
 * Oracle variant picked by the factory's name suffix; it uses the shared queries unchanged.
 */
public class ModuleDAOOracle extends ModuleDAOImpl {
}
