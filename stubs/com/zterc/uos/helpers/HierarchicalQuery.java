package com.zterc.uos.helpers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the database stand-in (H2 for the Oracle server), used by DAOUtils' connections: answers
 * Oracle's hierarchical sub-selects "SELECT [LEVEL alias,] cols FROM T [alias] [WHERE w] START WITH
 * cond CONNECT BY PRIOR x = y" (or "y = PRIOR x") when a statement is prepared, by turning each into
 * a recursive common table expression put at the head of the statement (LEVEL counts from 1 at the
 * START WITH rows). A statement this cannot turn (parameters before a hierarchy, other forms of
 * CONNECT BY) goes to the database as written.
 */
class HierarchicalQuery {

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
	static String rewrite(Connection conn, String sql) throws SQLException {
		if (sql == null || !CONNECT_BY.matcher(sql).find() || sql.trim().regionMatches(true, 0, "WITH", 0, 4)) {
			return sql;
		}
		StringBuffer tables = new StringBuffer();
		String rest = sql;
		for (int n = 0;; n++) {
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
				break;
			}
			int select = selectBefore(rest, quoted, at);
			int connect = connectAfter(rest, quoted, start.end());
			if (select < 0 || connect < 0 || rest.substring(0, at).replaceAll("'[^']*'", "").indexOf('?') >= 0) {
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
			String name = "CONNECT_BY_" + n;
			tables.append(tables.length() > 0 ? ", " : "").append(name).append('(').append(columns(conn, table))
					.append("CONNECT_BY_LEVEL) AS (SELECT ").append(alias).append(".*, 1 FROM ").append(table).append(' ')
					.append(alias).append(" WHERE ").append(rest.substring(start.end(), connect)).append(" UNION ALL SELECT ")
					.append(alias).append(".*, ").append(name).append(".CONNECT_BY_LEVEL + 1 FROM ").append(name)
					.append(" JOIN ").append(table).append(' ').append(alias).append(" ON ").append(alias).append('.')
					.append(childColumn).append(" = ").append(name).append('.').append(priorColumn).append("), ")
					.append(name).append("S AS (SELECT ").append(LEVEL.matcher(head.group(1)).replaceAll("CONNECT_BY_LEVEL"))
					.append(" FROM ").append(name).append(' ').append(alias)
					.append(head.group(4) != null ? " WHERE " + head.group(4) : "").append(')');
			rest = rest.substring(0, select) + "SELECT * FROM " + name + "S" + rest.substring(prior.end());
		}
		return tables.length() == 0 ? sql : "WITH RECURSIVE " + tables + " " + rest;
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

	/** The table's columns, quoted, each followed by ", ". */
	private static String columns(Connection conn, String table) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE 1 = 0");
		try {
			ResultSetMetaData md = ps.getMetaData();
			StringBuffer sb = new StringBuffer();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				sb.append('"').append(md.getColumnName(i)).append("\", ");
			}
			return sb.toString();
		} finally {
			ps.close();
		}
	}
}
