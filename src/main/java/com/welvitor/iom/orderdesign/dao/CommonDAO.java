/*
 * Declares lookups from a tache id to its released define id or its code, and from a service code
 * to its id or package define id.
 */
package com.welvitor.iom.orderdesign.dao;

import java.sql.SQLException;


public interface CommonDAO
{
	
	
	Long getTacheDefineIdById(Long tacheId) throws SQLException;
	
	String getTacheCodeById(Long tacheId) throws SQLException;
	
	Long getServiceIdByCode(String serviceCode) throws SQLException;
	
	String getProcessDefineByCode(String serviceCode) throws SQLException;
	
}
