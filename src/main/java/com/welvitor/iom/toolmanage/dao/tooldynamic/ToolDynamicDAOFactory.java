/*
 * Chooses the ToolDynamicDAO implementation at runtime. It appends IOMDAOUtils.getDbType() to the
 * constant prefix, so "Oracle" yields ToolDynamicDAOOracle. The class is then loaded by reflection
 * and built through its no-argument constructor.
 */
package com.welvitor.iom.toolmanage.dao.tooldynamic;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 返回的ToolDynamicDAO实例类型的工厂类； DAO类的类名规则是： 基类DAO名称（ToolDynamicDAO）+
 * 数据库类型（Oracle、DB2、SQLServer等）
 * <P>
 * 例：
 * <p/>
 * 如果是使用oracle数据库，返回com.welvitor.iom.toolmanage.dao.tooldynamic.ToolDynamicDAOOracle实例； 如果是使用DB2数据库，返回
 * com.welvitor.iom.toolmanage.dao.tooldynamic.ToolDynamicDAODB2的实例；
 * <P>
 * 获得DAO实例方法：应用层调用getDAO()方法
 * <P>
 */

public class ToolDynamicDAOFactory {

	// 私有的默认构造子，防止外部实例化；
	private ToolDynamicDAOFactory() {
	}

	/**
	 * 工厂类唯一暴露的接口，返回一个DAO的实例；
	 * 
	 * @return ToolDynamicDAO
	 * @throws DAOSysException
	 *             创建DAO实例异常；
	 */
	public static ToolDynamicDAO getDAO() throws DAOSysException {
		ToolDynamicDAO dao = null;
		try {
			StringBuffer sb = new StringBuffer();

			sb.append(ToolDynamicConstant.CLASS_NAME)
					.append(IOMDAOUtils.getDbType());
			// An unknown database type fails here with ClassNotFoundException, which the catch
			// below handles.
			Class cls = Class.forName(sb.toString());

			// This needs an accessible no-argument constructor. A class that does not implement
			// ToolDynamicDAO causes a ClassCastException, which is also caught.
			dao = (ToolDynamicDAO) cls.newInstance();
		} catch (Exception e) {
			StringBuffer sb = new StringBuffer();
			sb.append("ToolDynamicDAOFactory.getDAO:");
			sb.append(" Exception while getting DAO type : \n");
			sb.append(e.getMessage());

			// Every failure becomes a DAOSysException whose text carries only the caught
			// exception's message.
			throw new DAOSysException(sb.toString());
		}

		return dao;
	}
}
