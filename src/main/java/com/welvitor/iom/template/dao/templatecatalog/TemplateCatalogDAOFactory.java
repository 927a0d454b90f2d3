/*
 * Builds the catalog DAO by appending IOMDAOUtils.getDbType() to the interface name and
 * instantiating that class through reflection, so a suffix of "Oracle" yields
 * TemplateCatalogDAOOracle. Any failure becomes a DAOSysException carrying only the original
 * message.
 */
package com.welvitor.iom.template.dao.templatecatalog;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 工单模板分类
 *
 */
public class TemplateCatalogDAOFactory{
	private final static String className = "com.welvitor.iom.template.dao.templatecatalog.TemplateCatalogDAO";

	/**
	 *        工单模板分类
	 */
	public static TemplateCatalogDAO getDAO()
		throws DAOSysException{
		TemplateCatalogDAO dao = null;

		try
		{
			dao = (TemplateCatalogDAO) Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
		}
		catch(Exception e)
		{
			throw new DAOSysException("TemplateCatalogDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
		}

		return dao;
	}
}
