/*
 * Creates the data access object for the database in use. It appends the type suffix from
 * IOMDAOUtils.getDbType() to the interface's full name, loads that class reflectively and
 * instantiates it through its no-argument constructor, so each suffix must match a subclass in
 * this package.
 */
package com.welvitor.iom.template.dao.templateconf;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class TemplateConfDAOFactory {

	private static final String className = "com.welvitor.iom.template.dao.templateconf.TemplateConfDAO";
	
	public static TemplateConfDAO getDAO() throws DAOSysException {
		TemplateConfDAO templateConfDAO = null;
		try {
			Class c = Class.forName(new StringBuffer(className).append(IOMDAOUtils.getDbType()).toString());
			templateConfDAO = (TemplateConfDAO) c.newInstance();
		} catch(Exception e){
			 // A missing class, a failed instantiation or a failed cast all end up here and are
			 // reported as one DAOSysException that carries only the message text.
			 throw new DAOSysException(new StringBuffer()
			                   .append("TemplateConfDAOFactory.getDAO: ")
			                   .append("Exception while getting DAO type : \n")
			                   .append(e.getMessage()) 
			                   .toString());
		}
		return templateConfDAO;
	}
}
