package com.zterc.uos.util.dao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the framework class com.zterc.uos.util.dao.DAOUtils: queries and updates run on a
 * given connection or, for none, on one of com.zterc.uos.helpers.DAOUtils.
 */
public class DAOUtils {

	/**
	 * The first column of every row as text; with no connection given it uses and closes its own.
	 * A database failure comes out as DAOSysException.
	 */
	public static String[] executeQueryToStringArray(Connection conn, String sql, Object[] values) {
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			c = conn == null ? com.zterc.uos.helpers.DAOUtils.getConnection() : conn;
			ps = c.prepareStatement(sql);
			bind(ps, values);
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		} catch (SQLException e) {
			throw new com.zterc.uos.helpers.DAOSysException(e.getMessage());
		} finally {
			com.zterc.uos.helpers.DAOUtils.cleanUp(conn == null ? c : null, null, ps, rs);
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * Runs an update with the given values; with no connection given it uses and closes its own.
	 */
	public static int executeUpdate(Connection conn, String sql, Object[] values) throws SQLException {
		Connection c = conn == null ? com.zterc.uos.helpers.DAOUtils.getConnection() : conn;
		PreparedStatement ps = null;
		try {
			ps = c.prepareStatement(sql);
			bind(ps, values);
			return ps.executeUpdate();
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (conn == null) {
				c.close();
			}
		}
	}

	private static void bind(PreparedStatement ps, Object[] values) throws SQLException {
		if (values == null) {
			return;
		}
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof java.sql.Timestamp)
					&& !(v instanceof java.sql.Time)) {
				v = new java.sql.Timestamp(((java.util.Date) v).getTime());
			}
			ps.setObject(i + 1, v);
		}
	}

	/**
	 * Runs a query and makes one bean of the class packageName + className per row: each column
	 * goes to the setter of the same name (with underscores, as in SYN_TYPE -> setSynType, when
	 * underlineToCamel is set; case is ignored). With no connection given it uses and closes its
	 * own.
	 */
	public static List executeQueryToBeanList(Connection conn, String sql, String[] params, String packageName,
			String className, boolean underlineToCamel, boolean keepCase) throws SQLException {
		Class beanClass;
		try {
			beanClass = Class.forName((packageName == null ? "" : packageName) + className);
		} catch (ClassNotFoundException e) {
			throw new com.zterc.uos.helpers.DAOSysException("bean class not found: " + packageName + className);
		}
		Connection c = conn == null ? com.zterc.uos.helpers.DAOUtils.getConnection() : conn;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			ps = c.prepareStatement(sql);
			bind(ps, params);
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			Method[] setters = new Method[n + 1];
			Method[] methods = beanClass.getMethods();
			for (int i = 1; i <= n; i++) {
				String label = md.getColumnLabel(i);
				String prop = underlineToCamel ? camel(label) : label;
				for (int k = 0; k < methods.length; k++) {
					if (methods[k].getParameterTypes().length == 1
							&& methods[k].getName().equalsIgnoreCase("set" + prop)) {
						setters[i] = methods[k];
						break;
					}
				}
			}
			while (rs.next()) {
				Object bean = beanClass.newInstance();
				for (int i = 1; i <= n; i++) {
					if (setters[i] != null) {
						Object v = convert(rs.getObject(i), setters[i].getParameterTypes()[0]);
						if (v != null || !setters[i].getParameterTypes()[0].isPrimitive()) {
							setters[i].invoke(bean, new Object[] { v });
						}
					}
				}
				list.add(bean);
			}
		} catch (InstantiationException e) {
			throw new com.zterc.uos.helpers.DAOSysException("cannot make " + className + ": " + e.getMessage());
		} catch (IllegalAccessException e) {
			throw new com.zterc.uos.helpers.DAOSysException("cannot make " + className + ": " + e.getMessage());
		} catch (InvocationTargetException e) {
			throw new com.zterc.uos.helpers.DAOSysException("cannot fill " + className + ": " + e.getTargetException().getMessage());
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (conn == null) {
				c.close();
			}
		}
		return list;
	}

	private static String camel(String name) {
		StringBuffer sb = new StringBuffer();
		boolean up = false;
		String s = name.toLowerCase(Locale.ENGLISH);
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '_') {
				up = true;
			} else {
				sb.append(up ? Character.toUpperCase(ch) : ch);
				up = false;
			}
		}
		return sb.toString();
	}

	private static Object convert(Object v, Class type) {
		if (v == null) {
			return null;
		}
		if (type.isInstance(v)) {
			return v;
		}
		if (type == String.class) {
			return v.toString();
		}
		if (v instanceof Number) {
			Number num = (Number) v;
			if (type == Long.class || type == long.class) {
				return new Long(num.longValue());
			}
			if (type == Integer.class || type == int.class) {
				return new Integer(num.intValue());
			}
			if (type == Double.class || type == double.class) {
				return new Double(num.doubleValue());
			}
			if (type == Float.class || type == float.class) {
				return new Float(num.floatValue());
			}
			if (type == Short.class || type == short.class) {
				return new Short(num.shortValue());
			}
		}
		if (v instanceof String) {
			String s = ((String) v).trim();
			if (type == Long.class || type == long.class) {
				return s.length() == 0 ? null : Long.valueOf(s);
			}
			if (type == Integer.class || type == int.class) {
				return s.length() == 0 ? null : Integer.valueOf(s);
			}
		}
		if (v instanceof java.util.Date && java.util.Date.class.isAssignableFrom(type)) {
			long t = ((java.util.Date) v).getTime();
			if (type == java.sql.Timestamp.class) {
				return new java.sql.Timestamp(t);
			}
			if (type == java.sql.Date.class) {
				return new java.sql.Date(t);
			}
			return new java.util.Date(t);
		}
		return v;
	}

}
