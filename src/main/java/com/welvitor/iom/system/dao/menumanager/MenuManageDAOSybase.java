/*
 * Sybase variant of the menu DAO: it inherits every operation and only changes how the
 * UPDATE_MODULE procedure is invoked.
 */
package com.welvitor.iom.system.dao.menumanager;

import com.welvitor.iom.funcmanager.dto.ModuleDto;

public class MenuManageDAOSybase extends MenuManageDAOImpl {

	/* (non-Javadoc)
	 * @see com.welvitor.iom.system.dao.menumanager.MenuManageDAO#updateModuleWithPath(com.welvitor.iom.funcmanager.dto.ModuleDto)
	 */
	public void updateModuleWithPath(ModuleDto module)
			throws java.sql.SQLException {

		// Uses Sybase EXEC syntax instead of the JDBC call escape; the five parameters are bound
		// in the same order as the inherited version, id first.
		final String SQL = "EXEC UPDATE_MODULE (?,?,?,?,?)";

		java.sql.Connection connection = null;
		java.sql.CallableStatement stmt = null;

		try {

			connection = getConnection();;
			int i = 1;
			stmt = connection.prepareCall(SQL);
			stmt.setLong(i++, module.getId().longValue());
			stmt.setString(i++, module.getName());
			stmt.setString(i++, module.getIconFileName());
			stmt.setInt(i++, module.getDisplayIndex());
			stmt.setString(i++, module.getComments());

			stmt.execute();
		} finally {
			cleanUp(connection, stmt, null, null);
		}// end finally
	}

}
