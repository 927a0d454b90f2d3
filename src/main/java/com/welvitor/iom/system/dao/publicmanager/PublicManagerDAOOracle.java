/*
 * Oracle variant chosen by the factory; inherits every operation unchanged.
 */
package com.welvitor.iom.system.dao.publicmanager;

public class PublicManagerDAOOracle extends com.welvitor.iom.system.dao.publicmanager.PublicManagerDAOImpl{

}
