/*
 * Inherits all behaviour from ToolDAOSQLServer and adds nothing of its own.
 */
package com.welvitor.iom.toolmanage.dao.tool;

public class ToolDAOOracle extends ToolDAOSQLServer {

	public ToolDAOOracle() {
	}


}
