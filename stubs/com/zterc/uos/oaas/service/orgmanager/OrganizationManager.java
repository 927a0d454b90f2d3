package com.zterc.uos.oaas.service.orgmanager;

import java.sql.SQLException;

import com.zterc.uos.oaas.exception.OAASError;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.oaas.service.orgmanager.dao.OrganizationDAOFactory;
import com.zterc.uos.oaas.service.staffmanager.dao.StaffDAOFactory;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.oaas.vo.Staff;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.service.orgmanager.OrganizationManager: the
 * organisations of the organisation service.
 */
public class OrganizationManager {

	/**
	 * The organisation of the given id, or null.
	 */
	public Organization findByKey(int orgId) throws OAASException {
		try {
			return OrganizationDAOFactory.getDAO().findByKey(orgId);
		} catch (SQLException e) {
			throw new OAASException(new OAASError("oaas-org"), e);
		}
	}

	/**
	 * The organisation a job belongs to, or null.
	 */
	public Organization findByJob(long jobId) throws OAASException {
		try {
			return OrganizationDAOFactory.getDAO().findByJob(jobId);
		} catch (SQLException e) {
			throw new OAASException(new OAASError("oaas-org"), e);
		}
	}

	/**
	 * The organisations of a staff member: the staff member once per organisation, with its
	 * orgId.
	 */
	public Staff[] findByStaff(long staffId) throws OAASException {
		try {
			return StaffDAOFactory.getDAO().findOrgsOfStaff(staffId);
		} catch (SQLException e) {
			throw new OAASException(new OAASError("oaas-org"), e);
		}
	}
}
