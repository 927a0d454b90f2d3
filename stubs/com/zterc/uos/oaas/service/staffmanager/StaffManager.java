package com.zterc.uos.oaas.service.staffmanager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.zterc.uos.oaas.exception.OAASError;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.oaas.service.staffmanager.dao.StaffDAO;
import com.zterc.uos.oaas.service.staffmanager.dao.StaffDAOFactory;
import com.zterc.uos.oaas.vo.Staff;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.service.staffmanager.StaffManager: the
 * staff members of the organisation service.
 */
public class StaffManager {

	private final StaffDAO dao = StaffDAOFactory.getDAO();

	/**
	 * The staff member of the given id, or null.
	 */
	public Staff findByKey(int staffId) throws OAASException {
		try {
			return dao.findByKey(staffId);
		} catch (SQLException e) {
			throw new OAASException(new OAASError("oaas-staff"), e);
		}
	}

	/**
	 * The staff members of the given ids that exist, in the order of the ids.
	 */
	public Staff[] findStaffsByIdArray(Long[] staffIds) throws OAASException {
		List list = new ArrayList();
		for (int i = 0; staffIds != null && i < staffIds.length; i++) {
			if (staffIds[i] != null) {
				Staff staff = findByKey(staffIds[i].intValue());
				if (staff != null) {
					list.add(staff);
				}
			}
		}
		return (Staff[]) list.toArray(new Staff[list.size()]);
	}

	public Staff[] findAllByOrg(int orgId) throws OAASException {
		try {
			return dao.findAllByOrg(orgId);
		} catch (SQLException e) {
			throw new OAASException(new OAASError("oaas-staff"), e);
		}
	}

	public Staff[] findStaffsByJob(int jobId) throws OAASException {
		try {
			return dao.findStaffsByJob(jobId);
		} catch (SQLException e) {
			throw new OAASException(new OAASError("oaas-staff"), e);
		}
	}
}
