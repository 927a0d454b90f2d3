package com.zterc.uos.oaas.service.jobmanager;

import java.sql.SQLException;

import com.zterc.uos.oaas.exception.OAASError;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.oaas.service.jobmanager.dao.JobDAOFactory;
import com.zterc.uos.oaas.vo.Job;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.service.jobmanager.JobManager: the jobs of
 * the organisation service.
 */
public class JobManager {

	/**
	 * The job of the given id, or null.
	 */
	public Job findByKey(int jobId) throws OAASException {
		try {
			return JobDAOFactory.getDAO().findByKey(jobId);
		} catch (SQLException e) {
			throw new OAASException(new OAASError("oaas-job"), e);
		}
	}
}
