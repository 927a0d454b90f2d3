/*
 * Oracle variant returned by ToolDAOFactory; inherits every method from ToolDAOImpl unchanged.
 */
package com.welvitor.iom.datacommon.dao.tool;

public class ToolDAOOracle extends ToolDAOImpl {

}
