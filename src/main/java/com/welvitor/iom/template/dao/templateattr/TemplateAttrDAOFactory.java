/*
 * Builds the template attribute DAO for the configured database by instantiating, through
 * reflection, a class chosen at run time.
 */
package com.welvitor.iom.template.dao.templateattr;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 工单模板属性
 *
 */
public class TemplateAttrDAOFactory{
	private final static String className =
		"com.welvitor.iom.template.dao.templateattr.TemplateAttrDAO";

	private TemplateAttrDAOFactory(){
	}

	/**
	 *        工单模板属性
	 */
	public static TemplateAttrDAO getDAO()
		throws DAOSysException{
		TemplateAttrDAO dao = null;

		try
		{
			// The class name is the interface name plus the database type suffix, so a suffix of
			// "Oracle" gives TemplateAttrDAOOracle, built through its no-argument constructor.
			dao = (TemplateAttrDAO) Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
		}
		catch(Exception e)
		{
			throw new DAOSysException("TemplateAttrDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
		}

		return dao;
	}
}
