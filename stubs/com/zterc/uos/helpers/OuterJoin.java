package com.zterc.uos.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the database stand-in (H2 for the Oracle server), used by DAOUtils' connections: answers
 * Oracle's "(+)" outer joins of a select (or sub-select) whose FROM is a plain list "T1 a, T2 b, ..."
 * when a statement is prepared. Each condition "b.x(+) = a.y" (or "a.y = b.x(+)") of the WHERE is taken out of it, and
 * the table b leaves the list and is joined at its end: "FROM T1 a LEFT JOIN T2 b ON b.x = a.y WHERE
 * ...". The conditions that are moved hold no parameters, so the parameters keep their order. Another
 * form goes to the database as written.
 */
class OuterJoin {

	private static final Pattern MARK = Pattern.compile("\\(\\+\\)");

	private static final Pattern SELECT = Pattern.compile(
			"^(\\s*SELECT\\s+.+?\\s+FROM\\s+)(.+?)(\\s+WHERE\\s+)(.+?)(\\s+ORDER\\s+BY\\s+.*)?$",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static final Pattern TABLE = Pattern.compile("^\\s*([A-Za-z0-9_$.]+)\\s+([A-Za-z0-9_$]+)\\s*$");

	private static final Pattern JOINED = Pattern.compile(
			"^\\s*(?:([A-Za-z0-9_$]+)\\.([A-Za-z0-9_$]+)\\s*\\(\\+\\)\\s*=\\s*([A-Za-z0-9_$.]+)"
					+ "|([A-Za-z0-9_$.]+)\\s*=\\s*([A-Za-z0-9_$]+)\\.([A-Za-z0-9_$]+)\\s*\\(\\+\\))\\s*$");

	private static final Pattern AND = Pattern.compile("\\s+AND\\s+", Pattern.CASE_INSENSITIVE);

	/**
	 * The statement with its outer joins written as LEFT JOINs, or as it is.
	 */
	static String rewrite(String sql) {
		String rest = sql;
		Matcher mark;
		while (rest != null && (mark = MARK.matcher(rest)).find()) {
			int start = mark.start() - 1;
			for (int depth = 0; start >= 0; start--) {
				char c = rest.charAt(start);
				if (c == ')') {
					depth++;
				} else if (c == '(' && depth-- == 0) {
					break;
				}
			}
			int end = mark.end();
			for (int depth = 0; end < rest.length(); end++) {
				char c = rest.charAt(end);
				if (c == '(') {
					depth++;
				} else if (c == ')' && depth-- == 0) {
					break;
				}
			}
			String select = rest.substring(start + 1, end);
			String joined = rewriteSelect(select);
			if (joined == select) {
				return sql;
			}
			rest = rest.substring(0, start + 1) + joined + rest.substring(end);
		}
		return rest;
	}

	/** One select with its outer joins written as LEFT JOINs, or the same string. */
	private static String rewriteSelect(String sql) {
		Matcher m = SELECT.matcher(sql);
		if (!m.matches() || m.group(2).indexOf('(') >= 0 || MARK.matcher(m.group(4)).replaceAll("").indexOf('(') >= 0) {
			return sql;
		}
		String[] froms = m.group(2).split(",");
		String[] conditions = AND.split(m.group(4).trim());
		List kept = new ArrayList();
		Map joins = new HashMap();
		for (int i = 0; i < conditions.length; i++) {
			if (conditions[i].indexOf("(+)") < 0) {
				kept.add(conditions[i]);
				continue;
			}
			Matcher j = JOINED.matcher(conditions[i]);
			if (!j.matches()) {
				return sql;
			}
			String alias = j.group(1) != null ? j.group(1) : j.group(5);
			String on = j.group(1) != null ? alias + "." + j.group(2) + " = " + j.group(3)
					: j.group(4) + " = " + alias + "." + j.group(6);
			String earlier = (String) joins.get(alias.toUpperCase());
			joins.put(alias.toUpperCase(), earlier == null ? on : earlier + " AND " + on);
		}
		if (joins.isEmpty()) {
			return sql;
		}
		StringBuffer from = new StringBuffer();
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < froms.length; i++) {
			Matcher t = TABLE.matcher(froms[i]);
			if (!t.matches()) {
				return sql;
			}
			String on = (String) joins.get(t.group(2).toUpperCase());
			if (on == null) {
				from.append(from.length() == 0 ? "" : ", ").append(froms[i].trim());
			} else {
				joined.append(" LEFT JOIN ").append(froms[i].trim()).append(" ON ").append(on);
			}
		}
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < kept.size(); i++) {
			where.append(i == 0 ? "" : " AND ").append(kept.get(i));
		}
		return m.group(1) + from + joined + (where.length() == 0 ? " " : m.group(3) + where)
				+ (m.group(5) == null ? "" : m.group(5));
	}
}
