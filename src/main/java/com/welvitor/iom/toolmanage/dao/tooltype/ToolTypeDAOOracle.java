/*
 * Reuses every query and update of ToolTypeDAOSQLServer unchanged.
 */
package com.welvitor.iom.toolmanage.dao.tooltype;

public class ToolTypeDAOOracle extends ToolTypeDAOSQLServer {

	public ToolTypeDAOOracle() {}
}
