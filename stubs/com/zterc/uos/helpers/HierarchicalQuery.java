package com.zterc.uos.helpers;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

/**
 * Part of the database stand-in (H2 for the Oracle server), used by DAOUtils' connections: answers
 * Oracle's hierarchical sub-selects "SELECT [LEVEL alias,] cols FROM T [alias] [WHERE w] START WITH
 * cond CONNECT BY PRIOR x = y" (or "y = PRIOR x") when a statement is prepared. Each becomes a select
 * of the table function CONNECT_BY (connectBy, declared in schema/00-framework.sql), which answers
 * every row of T under every row of T with its level (1 for the row itself) and the row it starts
 * from, kept to the starts that meet cond:
 * "SELECT cols FROM CONNECT_BY('T', 'x', 'y') alias WHERE [(w) AND] alias.CONNECT_BY_ROOT IN
 * (SELECT _ROWID_ FROM T alias WHERE cond)", LEVEL read as CONNECT_BY_LEVEL. The parameters keep
 * their order. Another form of CONNECT BY goes to the database as written.
 */
public class HierarchicalQuery {

	private static final Pattern CONNECT_BY = Pattern.compile("\\bCONNECT\\s+BY\\b", Pattern.CASE_INSENSITIVE);

	private static final Pattern START_WITH = Pattern.compile("\\bSTART\\s+WITH\\b", Pattern.CASE_INSENSITIVE);

	private static final Pattern HEAD = Pattern.compile(
			"^SELECT\\s+(.+?)\\s+FROM\\s+([A-Za-z0-9_$.]+)(?:\\s+(?!WHERE\\b)([A-Za-z0-9_$]+))?(?:\\s+WHERE\\s+(.+?))?\\s*$",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static final Pattern PRIOR = Pattern.compile(
			"\\s*CONNECT\\s+BY\\s+(?:PRIOR\\s+([A-Za-z0-9_$.]+)\\s*=\\s*([A-Za-z0-9_$.]+)|([A-Za-z0-9_$.]+)\\s*=\\s*PRIOR\\s+([A-Za-z0-9_$.]+))",
			Pattern.CASE_INSENSITIVE);

	private static final Pattern LEVEL = Pattern.compile("\\bLEVEL\\b", Pattern.CASE_INSENSITIVE);

	/**
	 * The statement with its hierarchical sub-selects turned, or as it is.
	 */
	static String rewrite(String sql) {
		if (sql == null || !CONNECT_BY.matcher(sql).find()) {
			return sql;
		}
		String rest = sql;
		while (true) {
			boolean[] quoted = quoted(rest);
			Matcher start = START_WITH.matcher(rest);
			int at = -1;
			while (start.find()) {
				if (!quoted[start.start()]) {
					at = start.start();
					break;
				}
			}
			if (at < 0) {
				return rest;
			}
			int select = selectBefore(rest, quoted, at);
			int connect = connectAfter(rest, quoted, start.end());
			if (select < 0 || connect < 0) {
				return sql;
			}
			Matcher head = HEAD.matcher(rest.substring(select, at));
			Matcher prior = PRIOR.matcher(rest).region(connect, rest.length());
			if (!head.matches() || !prior.lookingAt()) {
				return sql;
			}
			String table = head.group(2);
			String alias = head.group(3) != null ? head.group(3) : table.substring(table.lastIndexOf('.') + 1);
			String priorColumn = column(prior.group(1) != null ? prior.group(1) : prior.group(4));
			String childColumn = column(prior.group(1) != null ? prior.group(2) : prior.group(3));
			// LEVEL becomes CONNECT_BY_LEVEL only in the select list. A LEVEL in the WHERE w stays
			// as written, whereas Oracle gives it the row's level there too.
			rest = rest.substring(0, select) + "SELECT " + LEVEL.matcher(head.group(1)).replaceAll("CONNECT_BY_LEVEL")
					+ " FROM CONNECT_BY('" + table + "', '" + priorColumn + "', '" + childColumn + "') " + alias + " WHERE "
					+ (head.group(4) != null ? "(" + head.group(4) + ") AND " : "") + alias
					+ ".CONNECT_BY_ROOT IN (SELECT _ROWID_ FROM " + table + " " + alias + " WHERE "
					+ rest.substring(start.end(), connect) + ")" + rest.substring(prior.end());
		}
	}

	/**
	 * CONNECT_BY(table, x, y) of the SQL: the rows of the table, each with the rows under it (a row
	 * is under another when its y equals the x of that one, "CONNECT BY PRIOR x = y"), as columns
	 * of the table, CONNECT_BY_LEVEL (1 for the row itself) and CONNECT_BY_ROOT (the _ROWID_ of the
	 * row they start from). A row that comes under itself is an error, as on Oracle.
	 */
	public static ResultSet connectBy(Connection conn, String table, String priorColumn, String childColumn)
			throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT _ROWID_, " + table + ".* FROM " + table);
		try {
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			SimpleResultSet answer = new SimpleResultSet();
			int prior = -1;
			int child = -1;
			for (int i = 2; i <= n; i++) {
				answer.addColumn(md.getColumnLabel(i), md.getColumnType(i), md.getPrecision(i), md.getScale(i));
				if (md.getColumnLabel(i).equalsIgnoreCase(priorColumn)) {
					prior = i - 1;
				}
				if (md.getColumnLabel(i).equalsIgnoreCase(childColumn)) {
					child = i - 1;
				}
			}
			answer.addColumn("CONNECT_BY_LEVEL", Types.INTEGER, 10, 0);
			answer.addColumn("CONNECT_BY_ROOT", Types.BIGINT, 19, 0);
			if (prior < 0 || child < 0) {
				throw new SQLException("CONNECT BY: no column " + priorColumn + " or " + childColumn + " in " + table);
			}
			if ("jdbc:columnlist:connection".equals(conn.getMetaData().getURL())) {
				return answer;
			}
			List rows = new ArrayList();
			Map children = new HashMap();
			while (rs.next()) {
				Object[] row = new Object[n];
				for (int i = 1; i <= n; i++) {
					row[i - 1] = rs.getObject(i);
				}
				rows.add(row);
				Object key = key(row[child]);
				if (key != null) {
					if (!children.containsKey(key)) {
						children.put(key, new ArrayList());
					}
					((List) children.get(key)).add(row);
				}
			}
			for (int r = 0; r < rows.size(); r++) {
				Object[] root = (Object[]) rows.get(r);
				addTree(answer, children, root, root, 1, prior, new HashSet());
			}
			return answer;
		} finally {
			ps.close();
		}
	}

	private static void addTree(SimpleResultSet answer, Map children, Object[] root, Object[] row, int level,
			int prior, Set path) throws SQLException {
		if (!path.add(row)) {
			throw new SQLException("CONNECT BY loop in user data");
		}
		Object[] values = new Object[row.length + 1];
		System.arraycopy(row, 1, values, 0, row.length - 1);
		values[row.length - 1] = new Integer(level);
		values[row.length] = root[0];
		answer.addRow(values);
		List under = (List) children.get(key(row[prior]));
		for (int i = 0; under != null && i < under.size(); i++) {
			addTree(answer, children, root, (Object[]) under.get(i), level + 1, prior, path);
		}
		path.remove(row);
	}

	/** A value to compare by: numbers by their value, others as they are. */
	private static Object key(Object value) {
		if (value instanceof Number) {
			return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
		}
		return value;
	}

	/** Which characters stand inside a '...' literal. */
	private static boolean[] quoted(String sql) {
		boolean[] quoted = new boolean[sql.length() + 1];
		boolean in = false;
		for (int i = 0; i < sql.length(); i++) {
			if (sql.charAt(i) == '\'') {
				in = !in;
			}
			quoted[i] = in;
		}
		return quoted;
	}

	/** Where the SELECT of the sub-select that the position is in begins, or -1. */
	private static int selectBefore(String sql, boolean[] quoted, int at) {
		int depth = 0;
		for (int i = at - 1; i >= 0; i--) {
			char c = sql.charAt(i);
			if (quoted[i]) {
				continue;
			} else if (c == ')') {
				depth++;
			} else if (c == '(') {
				if (depth == 0) {
					return -1;
				}
				depth--;
			} else if (depth == 0 && sql.regionMatches(true, i, "SELECT", 0, 6) && (i == 0 || !word(sql.charAt(i - 1)))
					&& (i + 6 >= sql.length() || !word(sql.charAt(i + 6)))) {
				return i;
			}
		}
		return -1;
	}

	/** Where the CONNECT BY at the level of the position begins, or -1. */
	private static int connectAfter(String sql, boolean[] quoted, int from) {
		Matcher m = CONNECT_BY.matcher(sql);
		int depth = 0;
		for (int i = from; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (quoted[i]) {
				continue;
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				if (depth == 0) {
					return -1;
				}
				depth--;
			} else if (depth == 0 && (i == 0 || !word(sql.charAt(i - 1))) && m.region(i, sql.length()).lookingAt()) {
				return i;
			}
		}
		return -1;
	}

	private static boolean word(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$';
	}

	private static String column(String name) {
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
