/*
 * Stand-in for the workflow engine, which is not in the tree: hands out the DAO of the work items.
 */
package com.zterc.uos.workflow.service.workitem.dao;

public class WorkItemDAOFactory {

	public static WorkItemDAO getDAO() {
		return new WorkItemDAOImpl();
	}
}
