package com.zterc.uos.oaas.service.orgmanager.dao;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.service.orgmanager.dao.OrganizationDAOFactory.
 */
public class OrganizationDAOFactory {

	public static OrganizationDAO getDAO() {
		return new OrganizationDAO();
	}
}
