package com.zterc.uos.oaas.service.jobmanager.dao;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.service.jobmanager.dao.JobDAOFactory.
 */
public class JobDAOFactory {

	public static JobDAO getDAO() {
		return new JobDAO();
	}
}
