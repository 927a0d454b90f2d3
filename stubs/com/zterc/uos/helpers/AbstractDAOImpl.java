package com.zterc.uos.helpers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the framework class com.zterc.uos.helpers.AbstractDAOImpl: the base of the DAOs.
 * It hands out connections of the configured database (DAOUtils.getConnection) and closes
 * statements, result sets and connections. The data source name and flags that some DAOs pass
 * name the one configured database here.
 */
public abstract class AbstractDAOImpl {

	protected String dataSourceName;

	public AbstractDAOImpl() {
	}

	public AbstractDAOImpl(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public AbstractDAOImpl(String dataSourceName, boolean transactional) {
		this.dataSourceName = dataSourceName;
	}

	public AbstractDAOImpl(String dataSourceName, boolean transactional, String userName) {
		this.dataSourceName = dataSourceName;
	}

	protected Connection getConnection() throws SQLException {
		return DAOUtils.getConnection();
	}

	protected void cleanUp(Connection conn, Statement cs, Statement ps, ResultSet rs) {
		DAOUtils.cleanUp(conn, cs, ps, rs);
	}
}
