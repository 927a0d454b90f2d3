/*
 * Builds the DAO by reflection: the configured database type is appended to the interface's fully
 * qualified name, and that class is created through its no-argument constructor. The Oracle and
 * SQLServer subclasses follow this naming.
 */
package com.welvitor.iom.product.dao.indepprodinstaccess;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 数据访问类工厂： IndepProdInstAccessDAOFactory
 * 
 */

public class IndepProdInstAccessDAOFactory {

	// DAO 的类名
	private final static String className = "com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAO";

	/**
	 * 私有构造函数
	 */
	private IndepProdInstAccessDAOFactory() {
	}

	/**
	 * 获取指定数据类型的DAO类
	 * 
	 * @return IndepProdInstAccessDAO 基于DAO接口的对象。
	 * @throws DAOSysException
	 */
	public static IndepProdInstAccessDAO getDAO() throws DAOSysException {
		IndepProdInstAccessDAO dao = null;
		try {
			StringBuffer sb = new StringBuffer(100);
			sb.append(className);
			sb.append(IOMDAOUtils.getDbType());
			dao = (IndepProdInstAccessDAO) Class.forName(sb.toString())
					.newInstance();
		} catch (Exception e) {
			// Any failure is rethrown as DAOSysException carrying only the original message. This
			// includes a suffix with no matching class, or a class that does not implement the
			// interface.
			throw new DAOSysException(new StringBuffer(100).append(
					"IndepProdInstAccessDAOFactory.getDAO: "
							+ "Exception while getting DAO type : \n").append(
					e.getMessage()).toString());
		}
		return dao;
	}

}
