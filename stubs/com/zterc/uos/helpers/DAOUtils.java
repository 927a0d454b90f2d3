package com.zterc.uos.helpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.h2.tools.RunScript;

import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;

/**
 * Stand-in for the framework class com.zterc.uos.helpers.DAOUtils: the one place that hands out
 * JDBC connections to the configured database (settings jdbc.url, jdbc.user, jdbc.password), that
 * creates the schema (every classpath resource schema/*.sql, in name order) at the first connection
 * to each database in the JVM, that builds the paging and counting SQL the DAOs ask for, and that reads and writes
 * binary columns. While a UserTransaction is active on a thread (beginTransaction), the thread gets
 * one connection that does not commit on its own; endTransaction commits or rolls it back.
 */
public class DAOUtils {

	private static final Logger logger = Logger.getLogger(DAOUtils.class);

	/** The databases (URLs) whose schema scripts have run in this JVM. */
	private static final java.util.Set SCHEMA_DONE = new java.util.HashSet();

	/** The connection of the thread's active transaction, in a holder (empty until first asked for). */
	private static final ThreadLocal TRANSACTION = new ThreadLocal();

	/**
	 * A transaction begins on this thread: until endTransaction, getConnection hands out one
	 * connection, autocommit off, that close() leaves open.
	 */
	public static void beginTransaction() {
		TRANSACTION.set(new Connection[1]);
	}

	/**
	 * The thread's transaction ends: its connection, if one was handed out, commits or rolls back
	 * and closes.
	 */
	public static void endTransaction(boolean commit) throws SQLException {
		Connection[] holder = (Connection[]) TRANSACTION.get();
		TRANSACTION.remove();
		if (holder == null || holder[0] == null) {
			return;
		}
		try {
			if (commit) {
				holder[0].commit();
			} else {
				holder[0].rollback();
			}
		} finally {
			holder[0].close();
		}
	}

	/**
	 * A connection to the configured database: the one of the thread's transaction, else a new
	 * one; the schema scripts run before the first one to each database is handed out.
	 */
	public static Connection getConnection() throws SQLException {
		Connection[] holder = (Connection[]) TRANSACTION.get();
		if (holder == null) {
			return wrap(open(), false);
		}
		if (holder[0] == null) {
			holder[0] = open();
			holder[0].setAutoCommit(false);
		}
		return wrap(holder[0], true);
	}

	private static Connection open() throws SQLException {
		String url = ParameterManager.getSetting("jdbc.url");
		String user = ParameterManager.getSetting("jdbc.user");
		String password = ParameterManager.getSetting("jdbc.password");
		if (url == null) {
			throw new SQLException("setting jdbc.url is missing");
		}
		if (url.startsWith("jdbc:h2:")) {
			// registered here too, as DriverManager may not see the webapp's own drivers
			org.h2.Driver.load();
		}
		Connection conn = DriverManager.getConnection(url, user == null ? "" : user,
				password == null ? "" : password);
		synchronized (SCHEMA_DONE) {
			if (SCHEMA_DONE.add(url)) {
				runSchemaScripts(conn);
			}
		}
		return conn;
	}

	/**
	 * Runs every resource schema/*.sql of the classpath in name order; a script that fails is
	 * logged and the next one still runs.
	 */
	private static void runSchemaScripts(Connection conn) {
		List names = listSchemaScripts();
		Collections.sort(names);
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			InputStream in = DAOUtils.class.getClassLoader().getResourceAsStream("schema/" + name);
			if (in == null) {
				continue;
			}
			try {
				Reader reader = new InputStreamReader(in, "UTF-8");
				try {
					RunScript.execute(conn, reader);
					logger.info("schema script " + name + " done");
				} finally {
					reader.close();
				}
			} catch (Exception e) {
				logger.error("schema script " + name + " failed: " + e.getMessage());
			}
		}
	}

	private static List listSchemaScripts() {
		List names = new ArrayList();
		try {
			Enumeration urls = DAOUtils.class.getClassLoader().getResources("schema");
			while (urls.hasMoreElements()) {
				URL url = (URL) urls.nextElement();
				if ("file".equals(url.getProtocol())) {
					File dir = new File(URLDecoder.decode(url.getPath(), "UTF-8"));
					String[] files = dir.list();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							if (files[i].endsWith(".sql") && !names.contains(files[i])) {
								names.add(files[i]);
							}
						}
					}
				} else if ("jar".equals(url.getProtocol())) {
					JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
					Enumeration entries = jar.entries();
					while (entries.hasMoreElements()) {
						String entry = ((JarEntry) entries.nextElement()).getName();
						if (entry.startsWith("schema/") && entry.endsWith(".sql")
								&& entry.indexOf('/', "schema/".length()) < 0) {
							String n = entry.substring("schema/".length());
							if (!names.contains(n)) {
								names.add(n);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			logger.error("cannot list schema scripts", e);
		}
		return names;
	}

	/**
	 * The connection handed to the DAOs. A statement prepared for an updatable result set on one
	 * table ("SELECT c FROM T WHERE ... [FOR UPDATE]") keeps its table, condition and parameters, so
	 * that setBlob can write the column back with an UPDATE of the same rows. Oracle's hierarchical
	 * sub-selects and "(+)" outer joins are turned for H2 (HierarchicalQuery, OuterJoin). The
	 * connection of a transaction (shared) stays open when closed.
	 */
	private static Connection wrap(final Connection conn, final boolean shared) {
		return (Connection) Proxy.newProxyInstance(DAOUtils.class.getClassLoader(),
				new Class[] { Connection.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (shared && "close".equals(method.getName())) {
							return null;
						}
						if (("prepareStatement".equals(method.getName()) || "prepareCall".equals(method.getName()))
								&& args != null && args[0] instanceof String) {
							args[0] = OuterJoin.rewrite(HierarchicalQuery.rewrite((String) args[0]));
						}
						Object result = call(conn, method, args);
						if ("prepareStatement".equals(method.getName()) && args != null && args.length == 3
								&& args[0] instanceof String && args[2] instanceof Integer
								&& ((Integer) args[2]).intValue() == ResultSet.CONCUR_UPDATABLE) {
							Matcher m = SINGLE_TABLE_SELECT.matcher((String) args[0]);
							if (m.matches()) {
								return UpdatableSelect.wrap(conn, (PreparedStatement) result, m.group(1), m.group(2));
							}
						}
						return result;
					}
				});
	}

	private static Object call(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	private static final Pattern SINGLE_TABLE_SELECT = Pattern.compile(
			"^\\s*SELECT\\s+.+?\\s+FROM\\s+([A-Za-z0-9_$.]+)\\s+WHERE\\s+(.+?)(?:\\s+FOR\\s+UPDATE.*)?\\s*$",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * A prepared single-table select and the result sets it gives: remembers the parameters bound,
	 * and writes a column of the selected rows (write).
	 */
	private static class UpdatableSelect implements InvocationHandler {

		private final Connection conn;

		private final Object target;

		private final String table;

		private final String condition;

		private final List bindings;

		private UpdatableSelect(Connection conn, Object target, String table, String condition, List bindings) {
			this.conn = conn;
			this.target = target;
			this.table = table;
			this.condition = condition;
			this.bindings = bindings;
		}

		static PreparedStatement wrap(Connection conn, PreparedStatement ps, String table, String condition) {
			return (PreparedStatement) Proxy.newProxyInstance(DAOUtils.class.getClassLoader(),
					new Class[] { PreparedStatement.class }, new UpdatableSelect(conn, ps, table, condition,
							new ArrayList()));
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			Object result = call(target, method, args);
			if (method.getName().startsWith("set") && args != null && args.length >= 2
					&& args[0] instanceof Integer && target instanceof PreparedStatement) {
				bindings.add(new Object[] { method, args });
			} else if ("executeQuery".equals(method.getName()) && result instanceof ResultSet) {
				return Proxy.newProxyInstance(DAOUtils.class.getClassLoader(), new Class[] { ResultSet.class },
						new UpdatableSelect(conn, result, table, condition, new ArrayList(bindings)));
			}
			return result;
		}

		/**
		 * UPDATE table SET column = data WHERE the select's condition, with its parameters.
		 */
		void write(ResultSet rs, int column, byte[] data) throws SQLException {
			String name = rs.getMetaData().getColumnName(column);
			PreparedStatement ps = conn.prepareStatement("UPDATE " + table + " SET " + name + " = ? WHERE " + condition);
			try {
				setImage(ps, 1, data);
				for (int i = 0; i < bindings.size(); i++) {
					Object[] binding = (Object[]) bindings.get(i);
					Object[] args = ((Object[]) binding[1]).clone();
					args[0] = new Integer(((Integer) args[0]).intValue() + 1);
					try {
						call(ps, (Method) binding[0], args);
					} catch (SQLException e) {
						throw e;
					} catch (Throwable e) {
						throw new SQLException(e.toString());
					}
				}
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		}
	}

	/**
	 * The type of the database in use, as the engine names itself (its callers compare product
	 * names): the setting com.zterc.uos.dbtype, with SQLServer and Sybase given their product names.
	 */
	public static String getDataBaseType() throws SQLException {
		String type = ParameterManager.getSetting("com.zterc.uos.dbtype");
		if ("SQLServer".equalsIgnoreCase(type))
			type = "Microsoft SQL Server";
		else if ("Sybase".equalsIgnoreCase(type))
			type = "Adaptive Server Enterprise";
		if (type == null) {
			Connection conn = getConnection();
			try {
				type = conn.getMetaData().getDatabaseProductName();
			} finally {
				conn.close();
			}
		}
		return type;
	}

	/**
	 * The rows from offset start (0-based), at most count of them; the numbers are written into
	 * the SQL. No count (0 or less) means all rows after start.
	 */
	public static String populateQuerySQL(String sql, int start, int count, Connection conn)
			throws RequiredException, SystemException {
		if (sql == null) {
			throw new RequiredException("sql");
		}
		String inner = strip(sql);
		if (start <= 0 && count <= 0) {
			return inner;
		}
		String columns = derivedColumns(conn, inner);
		if (start <= 0) {
			return "SELECT * FROM (" + inner + ") ROW_" + columns + " WHERE ROWNUM <= " + count;
		}
		if (count <= 0) {
			return "SELECT * FROM (SELECT ROW_.*, ROWNUM ROWNUM_ FROM (" + inner + ") ROW_" + columns
					+ ") WHERE ROWNUM_ > " + start;
		}
		return "SELECT * FROM (SELECT ROW_.*, ROWNUM ROWNUM_ FROM (" + inner + ") ROW_" + columns
				+ " WHERE ROWNUM <= " + (start + count) + ") WHERE ROWNUM_ > " + start;
	}

	/**
	 * As populateQuerySQL, with the bounds left as parameters that the caller binds after its own
	 * ones: none when start is 0 and count 0 or less; the count when start is 0; the start when
	 * count is 0 or less; else start + count, then start.
	 */
	public static String preparePopulateQuerySQL(String sql, int start, int count, Connection conn) {
		String inner = strip(sql);
		if (start == 0 && count <= 0) {
			return inner;
		}
		String columns = derivedColumns(conn, inner);
		if (start == 0) {
			return "SELECT * FROM (" + inner + ") ROW_" + columns + " WHERE ROWNUM <= ?";
		}
		if (count <= 0) {
			return "SELECT * FROM (SELECT ROW_.*, ROWNUM ROWNUM_ FROM (" + inner + ") ROW_" + columns
					+ ") WHERE ROWNUM_ > ?";
		}
		return "SELECT * FROM (SELECT ROW_.*, ROWNUM ROWNUM_ FROM (" + inner + ") ROW_" + columns
				+ " WHERE ROWNUM <= ?) WHERE ROWNUM_ > ?";
	}

	/**
	 * The SQL that counts the rows of a query (one row, one column).
	 */
	public static String preparedCalculateSQL(String sql) {
		String inner = strip(sql);
		String columns = "";
		try {
			Connection conn = getConnection();
			try {
				columns = derivedColumns(conn, inner);
			} finally {
				conn.close();
			}
		} catch (SQLException e) {
			logger.warn("count SQL: " + e.getMessage());
		}
		return "SELECT COUNT(*) FROM (" + inner + ") CALC_" + columns;
	}

	/**
	 * A query used as a derived table may not repeat a column name; when the query does (two
	 * tables' ID, say), this gives the column list that keeps the first of each name and numbers
	 * the repeats (ID, ID_2), else "".
	 */
	private static String derivedColumns(Connection conn, String query) {
		if (conn == null) {
			return "";
		}
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(query);
			ResultSetMetaData md = ps.getMetaData();
			if (md == null) {
				return "";
			}
			int n = md.getColumnCount();
			List names = new ArrayList();
			boolean repeated = false;
			for (int i = 1; i <= n; i++) {
				String name = md.getColumnLabel(i);
				String unique = name;
				for (int k = 2; names.contains(unique); k++) {
					unique = name + "_" + k;
					repeated = true;
				}
				names.add(unique);
			}
			if (!repeated) {
				return "";
			}
			StringBuffer sb = new StringBuffer("(");
			for (int i = 0; i < names.size(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append('"').append(((String) names.get(i)).replaceAll("\"", "\"\"")).append('"');
			}
			return sb.append(')').toString();
		} catch (SQLException e) {
			return "";
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					logger.warn("close statement: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Drops the temporary table a paged query may leave on the connection; the paging SQL built
	 * here uses none.
	 */
	public static void dropDataPageTempTable(Connection conn) {
	}

	private static String strip(String sql) {
		String s = sql.trim();
		while (s.endsWith(";")) {
			s = s.substring(0, s.length() - 1).trim();
		}
		return s;
	}

	/**
	 * EMPTY_BLOB() of the SQL: an empty binary value.
	 */
	public static byte[] emptyBlob() {
		return new byte[0];
	}

	/**
	 * DBMS_LOB.GETLENGTH(lob) of the SQL: the length of a binary value, null for null.
	 */
	public static Long lobLength(byte[] lob) {
		return lob == null ? null : new Long(lob.length);
	}

	/**
	 * Writes bytes into the binary column of the current row of an updatable result set.
	 */
	public static void setBlob(ResultSet rs, int column, byte[] data) throws SQLException {
		if (Proxy.isProxyClass(rs.getClass()) && Proxy.getInvocationHandler(rs) instanceof UpdatableSelect) {
			((UpdatableSelect) Proxy.getInvocationHandler(rs)).write(rs, column, data);
			return;
		}
		rs.updateBytes(column, data);
		rs.updateRow();
	}

	/**
	 * The bytes of a binary column, or null.
	 */
	public static byte[] getBlob(ResultSet rs, int column) throws SQLException {
		Blob blob = rs.getBlob(column);
		if (blob == null) {
			return null;
		}
		try {
			return read(blob.getBinaryStream());
		} catch (IOException e) {
			throw new SQLException("read BLOB: " + e.getMessage());
		}
	}

	/**
	 * Binds bytes to a binary parameter (null binds SQL NULL).
	 */
	public static void setImage(PreparedStatement ps, int index, byte[] data) throws SQLException {
		if (data == null) {
			ps.setNull(index, java.sql.Types.BLOB);
		} else {
			ps.setBytes(index, data);
		}
	}

	/**
	 * The bytes of a binary column, or null.
	 */
	public static byte[] getImage(ResultSet rs, int column) throws SQLException, IOException {
		InputStream in = rs.getBinaryStream(column);
		if (in == null) {
			return null;
		}
		return read(in);
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Closes what is given (nulls are skipped); a failure to close is logged.
	 */
	public static void cleanUp(Connection conn, Statement cs, Statement ps, ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				logger.warn("close result set: " + e.getMessage());
			}
		}
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
				logger.warn("close statement: " + e.getMessage());
			}
		}
		if (cs != null) {
			try {
				cs.close();
			} catch (SQLException e) {
				logger.warn("close statement: " + e.getMessage());
			}
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				logger.warn("close connection: " + e.getMessage());
			}
		}
	}
}
