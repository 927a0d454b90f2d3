/*
 * Stand-in for the workflow engine, which is not in the tree: hands out the DAO of the tache lists.
 */
package com.zterc.uos.workflow.processdefinition.dao.processdefineappend;

public class ProcessdefineAppendDAOFactory {

	public static ProcessdefineAppendDAO getDAO() {
		return new ProcessdefineAppendDAOImpl();
	}
}
