/*
 * Each getDAO call appends IOMDAOUtils.getDbType() to CLASS_NAME, loads that class reflectively
 * and returns a new instance; any failure becomes a DAOSysException that carries only the original
 * message.
 */
package com.welvitor.iom.toolmanage.dao.tool;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 用来产生不同数据库的DAO实体
 */
public class ToolDAOFactory {
	private ToolDAOFactory() {
	}

	public static ToolDAO getDAO() throws DAOSysException {
		try {
			String factoryName = ToolDAOConstant.CLASS_NAME
					+ IOMDAOUtils.getDbType();

			ToolDAO toolDAO = (ToolDAO) Class.forName(factoryName)
					.newInstance();
			return toolDAO;
		} catch (Exception e) {
			throw new DAOSysException(
					"ToolDAOFactory.getDAO: Exception while getting DAO type : \n"
							+ e.getMessage());
		}
	}

}
