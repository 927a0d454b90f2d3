/*
 * Stand-in for the workflow engine, which is not in the tree: hands out the DAO of the activity instances.
 */
package com.zterc.uos.workflow.service.activityinstance.dao;

public class ActivityInstanceDAOFactory {

	public static ActivityInstanceDAO getDAO() {
		return new ActivityInstanceDAOImpl();
	}
}
