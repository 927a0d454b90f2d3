/*
 * Carries out the menu and privilege class operations with plain JDBC. Each method takes a
 * connection from the inherited getConnection, binds parameters in column order through a running
 * index i, runs one statement and releases everything with cleanUp in a finally block. Module rows
 * live in PB_MODULE and privilege classes in UOS_PRIV_CLASS, whose PATH_CODE isExistSubPrivClass
 * matches as a dot-delimited path. No method here commits or rolls back.
 */
package com.welvitor.iom.system.dao.menumanager;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.funcmanager.dto.ModuleDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MenuManageDAOImpl extends AbstractDAOImpl implements MenuManageDAO {

	/* (non-Javadoc)
	 * @see com.welvitor.iom.system.dao.menumanager.MenuManageDAO#changePrivClass(java.lang.String, long)
	 */
	public void changePrivClass(String privCode, long privClassId)
			throws java.sql.SQLException {

		// Moves one privilege, found by its code, into another class; a code that matches no row
		// updates nothing and raises no error, since the update count is ignored.
		final String SQL = "UPDATE UOS_PRIV SET PRIV_CLASS_ID = ? "
				+ "WHERE PRIV_CODE = ?";

		java.sql.Connection connection = null;
		java.sql.PreparedStatement stmt = null;

		try {

			connection = getConnection();;
			int i = 1;
			stmt = connection.prepareStatement(SQL);
			stmt.setLong(i++, privClassId);
			stmt.setString(i++, privCode);

			stmt.executeUpdate();
		} finally {
			cleanUp(connection, null, stmt, null);
		}// end finally
	}

	/* (non-Javadoc)
	 * @see com.welvitor.iom.system.dao.menumanager.MenuManageDAO#insertPrivClass(com.welvitor.iom.funcmanager.dto.ModuleDto)
	 */
	public void insertPrivClass(ModuleDto module) throws java.sql.SQLException {
		// Ids come from the caller rather than being generated here; PARENT_ID and PATH_CODE are
		// written exactly as the DTO holds them.
		final String SQL = "INSERT INTO UOS_PRIV_CLASS"
				+ "(PRIV_CLASS_ID, PRIV_CLASS_NAME, PARENT_ID, PATH_CODE) "
				+ "VALUES (?,?,?,?)";

		java.sql.Connection connection = null;
		java.sql.PreparedStatement stmt = null;

		try {

			connection = getConnection();;
			int i = 1;
			stmt = connection.prepareStatement(SQL);
			stmt.setLong(i++, module.getPrivClassId());
			stmt.setString(i++, module.getPrivClassName());
			stmt.setLong(i++, module.getPrivParentId());
			stmt.setString(i++, module.getPrivPathCode());

			stmt.executeUpdate();
		} finally {
			cleanUp(connection, null, stmt, null);
		}// end finally
	}

	/* (non-Javadoc)
	 * @see com.welvitor.iom.system.dao.menumanager.MenuManageDAO#insertModule(com.welvitor.iom.funcmanager.dto.ModuleDto)
	 */
	public void insertModule(ModuleDto module) throws java.sql.SQLException {

		// STATE is fixed to the literal '10A' for every new module, and STATE_DATE is filled with
		// the current time rather than taken from the DTO.
		final String SQL = "INSERT INTO PB_MODULE(ID,PARENT_ID,TYPE_ID,PRIV_CLASS_ID,NAME,DISPLAY_INDEX,"
				+ "PATH_CODE,ICON_FILE_NAME,STATE,STATE_DATE,COMMENTS,"
				+ "PATH_NAME) VALUES (?,?,?,?,?,?,?,?,'10A',?,?,?)";

		java.sql.Connection connection = null;
		java.sql.PreparedStatement stmt = null;

		try {

			connection = getConnection();;
			int i = 1;
			stmt = connection.prepareStatement(SQL);
			// getId() must be non-null, since it is unboxed with longValue().
			stmt.setLong(i++, module.getId().longValue());
			// A null parent is written as SQL NULL; both branches advance i, so the later columns
			// stay aligned.
			if (module.getParentId() != null)
				stmt.setLong(i++, module.getParentId().longValue());
			else
				stmt.setNull(i++, java.sql.Types.NUMERIC);
			stmt.setString(i++, module.getTypeId());
			stmt.setLong(i++, module.getPrivClassId());
			stmt.setString(i++, module.getName());
			stmt.setInt(i++, module.getDisplayIndex());
			stmt.setString(i++, module.getPathCode());
			stmt.setString(i++, module.getIconFileName());
			java.util.Date dateTime = new java.util.Date();
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(dateTime));
			stmt.setString(i++, module.getComments());
			stmt.setString(i++, module.getPathName());

			stmt.executeUpdate();
		} finally {
			cleanUp(connection, null, stmt, null);
		}// end finally
	}

	/* (non-Javadoc)
	 * @see com.welvitor.iom.system.dao.menumanager.MenuManageDAO#updateModule(com.welvitor.iom.funcmanager.dto.ModuleDto)
	 */
	public void updateModule(ModuleDto module) throws java.sql.SQLException {

		// Changes only the display fields; parent, type, privilege class, path and state columns
		// are left untouched.
		final String SQL = "UPDATE PB_MODULE "
				+ "SET NAME=?,ICON_FILE_NAME=?,DISPLAY_INDEX=?,COMMENTS=? "
				+ "WHERE ID=?";

		java.sql.Connection connection = null;
		java.sql.PreparedStatement stmt = null;

		try {

			connection = getConnection();;
			int i = 1;
			stmt = connection.prepareStatement(SQL);
			stmt.setString(i++, module.getName());
			stmt.setString(i++, module.getIconFileName());
			stmt.setInt(i++, module.getDisplayIndex());
			stmt.setString(i++, module.getComments());
			stmt.setLong(i++, module.getId().longValue());

			stmt.executeUpdate();
		} finally {
			cleanUp(connection, null, stmt, null);
		}// end finally
	}

	/* (non-Javadoc)
	 * @see com.welvitor.iom.system.dao.menumanager.MenuManageDAO#updateModuleWithPath(com.welvitor.iom.funcmanager.dto.ModuleDto)
	 */
	public void updateModuleWithPath(ModuleDto module)
			throws java.sql.SQLException {

		// Uses the JDBC call escape for the UPDATE_MODULE procedure, which the Sybase subclass
		// replaces with EXEC; the id is bound first here, whereas updateModule binds it last.
		final String SQL = "{CALL UPDATE_MODULE(?,?,?,?,?)}";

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
			// The callable statement goes in cleanUp's second argument, whereas the
			// prepared-statement methods pass theirs third.
			cleanUp(connection, stmt, null, null);
		}// end finally
	}

	/* (non-Javadoc)
	 * @see com.welvitor.iom.system.dao.menumanager.MenuManageDAO#updatePrivClass(com.welvitor.iom.funcmanager.dto.ModuleDto)
	 */
	public void updatePrivClass(ModuleDto module)throws java.sql.SQLException {

		final String SQL = "UPDATE UOS_PRIV_CLASS SET PRIV_CLASS_NAME=? "
				+ "WHERE PRIV_CLASS_ID=?";

		java.sql.Connection connection = null;
		java.sql.PreparedStatement stmt = null;

		try {

			connection = getConnection();;
			int i = 1;
			stmt = connection.prepareStatement(SQL);
			stmt.setString(i++, module.getPrivClassName());
			stmt.setLong(i++, module.getPrivClassId());

			stmt.executeUpdate();
		} finally {
			cleanUp(connection, null, stmt, null);
		}// end finally
	}

	/* (non-Javadoc)
	 * @see com.welvitor.iom.system.dao.menumanager.MenuManageDAO#findByKey(long)
	 */
	public ModuleDto findByKey(long moduleID) throws java.sql.SQLException {

		// Reads only the privilege class and path columns; every other ModuleDto field stays at
		// its default.
		final String SQL = "SELECT PRIV_CLASS_ID,PATH_CODE,PATH_NAME FROM PB_MODULE WHERE ID=?";

		java.sql.Connection connection = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;
		ModuleDto module = null;
		try {
			connection = getConnection();;
			stmt = connection.prepareStatement(SQL);
			stmt.setLong(1, moduleID);
			rs = stmt.executeQuery();
			// At most one row is read; when no module has this id, null is returned.
			if (rs.next()) {
				module = new ModuleDto();
				// getLong yields 0 for a SQL NULL, so a module without a class comes back with
				// privilege class 0, not null.
				module.setPrivClassId(new Long(rs.getLong("PRIV_CLASS_ID")));
				module.setPathCode(rs.getString("PATH_CODE"));
				module.setPathName(rs.getString("PATH_NAME"));
			}
		} finally {
			cleanUp(connection, null, stmt, rs);
		}// end finally

		return module;
	}
	/**
	 * 是否存在子类权限
	 */
	public boolean isExistSubPrivClass(int privClassId) throws SQLException {
		final String SQL = "SELECT COUNT(*) FROM UOS_PRIV_CLASS  WHERE PATH_CODE LIKE ?";
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean result = false;
		try {
			connection = this.getConnection();
			stmt = connection.prepareStatement(SQL);
			// Builds a LIKE pattern for the id between dots: id 7 gives %.7.%, which matches a
			// path such as .1.7.12. but not .17., so neighbouring ids are not confused. Whether
			// the class's own row is counted depends on how its PATH_CODE is written.
			StringBuffer privClassPath = new StringBuffer("%.");
			privClassPath.append(privClassId).append(".%");
			stmt.setString(1, privClassPath.toString());
			rs = stmt.executeQuery();
			if (rs.next()) {
				// COUNT(*) returns one row; any count above zero yields true.
				result = rs.getLong(1) > 0;
			}
		} finally {
			cleanUp(connection, null, stmt, rs);
		}// end finally
		return result;
	}

}
