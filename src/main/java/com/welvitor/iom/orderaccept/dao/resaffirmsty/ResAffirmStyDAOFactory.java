/*
 * Picks the ResAffirmStyDAO implementation at run time by appending the configured database type
 * to a base class name and creating that class reflectively, so each call returns a new DAO.
 */
package com.welvitor.iom.orderaccept.dao.resaffirmsty;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ResAffirmStyDAOFactory {
	/**
	 * ResAffirmStyDAO实现类名.
	 */
	private static final String className = "com.welvitor.iom.orderaccept.dao.resaffirmsty.ResAffirmStyDAO";

	/**
	 * 私有构造函数,此类不需要生成实例.
	 */
	private ResAffirmStyDAOFactory() {
	}

	/**
	 * 获取DAO实现类.
	 */
	public static ResAffirmStyDAO getDAO() throws DAOSysException {
		ResAffirmStyDAO dao = null;
		try {

			// If getDbType returns "Oracle", the name becomes ResAffirmStyDAOOracle; the class
			// needs a public no-argument constructor.
			Class daoClass = Class.forName(new StringBuffer().append(
					className).append(IOMDAOUtils.getDbType()).toString());

			dao = (ResAffirmStyDAO) daoClass.newInstance();
		} catch (Exception e) {
			throw new DAOSysException(
					new StringBuffer().append(
							"ResAffirmStyDAOFactory.getDAO: Exception while getting DAO type : \n").append(
							e.getMessage()).toString());

		}
		return dao;

	}
}
