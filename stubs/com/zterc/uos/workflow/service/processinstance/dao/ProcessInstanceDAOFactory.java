/*
 * Stand-in for the workflow engine, which is not in the tree: hands out the DAO of the process instances.
 */
package com.zterc.uos.workflow.service.processinstance.dao;

public class ProcessInstanceDAOFactory {

	public static ProcessInstanceDAO getDAO() {
		return new ProcessInstanceDAOImpl();
	}
}
