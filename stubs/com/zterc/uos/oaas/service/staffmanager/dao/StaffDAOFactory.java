package com.zterc.uos.oaas.service.staffmanager.dao;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.service.staffmanager.dao.StaffDAOFactory.
 */
public class StaffDAOFactory {

	public static StaffDAO getDAO() {
		return new StaffDAO();
	}
}
