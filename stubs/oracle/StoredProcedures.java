package oracle;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.h2.tools.SimpleResultSet;

/**
 * Stand-in for the stored functions and procedures of the project's Oracle database that the given
 * SQL calls and H2 lacks; schema/00-framework.sql declares them as H2 aliases. They run on the
 * caller's own connection. H2 answers a CALL with the function's value, and its JDBC driver reads
 * OUT parameter n from column n of that answer: a procedure whose OUT parameter is not the first
 * answers one row holding its parameters, the OUT one filled in.
 */
public class StoredProcedures {

	/** The length of a work order code (WorkOrderDomain.WORK_ORDER_CODE_LENGTH). */
	private static final int WORK_ORDER_CODE_LENGTH = 18;

	/** The digits of the sequence part of an order code (OrderDomain.ORDER_CODE_LENGTH). */
	private static final int ORDER_CODE_LENGTH = 6;

	/**
	 * TO_NUMBER(text): the number the text writes; null for null or blank.
	 */
	public static BigDecimal toNumber(String text) {
		return text == null || text.trim().length() == 0 ? null : new BigDecimal(text.trim());
	}

	/**
	 * REVERSE(text): the text with its characters in reverse order; null for null.
	 */
	public static String reverse(String text) {
		return text == null ? null : new StringBuffer(text).reverse().toString();
	}

	/**
	 * GET_DATE_SPAN_TO_S(seconds): the span in days, hours, minutes and seconds, written as the
	 * order queries write a span (93784 gives 1天2小时3分4秒); null for null.
	 */
	public static String getDateSpanToS(BigDecimal seconds) {
		if (seconds == null) {
			return null;
		}
		long s = seconds.longValue();
		return s / 86400 + "\u5929" + s % 86400 / 3600 + "\u5c0f\u65f6" + s % 3600 / 60 + "\u5206" + s % 60 + "\u79d2";
	}

	/**
	 * GET_ORG_PATH_NAME(org_path_name): the path name of an organisation, as UOS_ORG holds it.
	 */
	public static String getOrgPathName(String orgPathName) {
		return orgPathName;
	}

	/**
	 * getordercode(OUT code): a new order code, the date (yyyyMMdd) and the next value of sequence
	 * OM_ORDER_CODE, padded with zeros to ORDER_CODE_LENGTH digits.
	 */
	public static String getordercode(Connection conn, String code) throws SQLException {
		return orderCode(conn, "");
	}

	/**
	 * getordercode(IN id, OUT code): as getordercode(code), led by the given identifier.
	 */
	public static ResultSet getordercode(Connection conn, String id, String code) throws SQLException {
		return answer(conn, new Object[] { id, columnList(conn) ? null : orderCode(conn, id == null ? "" : id) });
	}

	/**
	 * getWorkOrderCodeByOrgId(IN areaId, IN brandId, IN orgId, OUT code): a new work order code,
	 * as the DAOs build one: the code of the area of the organisation (at most five characters),
	 * the date (yyyyMMdd) and the next value of sequence WO_WORK_ORDER_CODE, padded with zeros to
	 * WORK_ORDER_CODE_LENGTH characters in all.
	 */
	public static ResultSet getWorkOrderCodeByOrgId(Connection conn, Long areaId, Long brandId, Long orgId,
			String code) throws SQLException {
		if (columnList(conn)) {
			return answer(conn, new Object[] { areaId, brandId, orgId, null });
		}
		String areaCode = orgId == null ? null : string(conn,
				"SELECT A.CODE FROM UOS_ORG O, UOS_AREA A WHERE O.AREA_ID = A.AREA_ID AND O.ORG_ID = ?", orgId);
		if (areaCode == null) {
			areaCode = "";
		} else if (areaCode.length() > 5) {
			areaCode = areaCode.substring(0, 5);
		}
		String prefix = areaCode + new SimpleDateFormat("yyyyMMdd").format(new Date());
		String value = string(conn, "SELECT WO_WORK_ORDER_CODE.NEXTVAL FROM DUAL", null);
		return answer(conn, new Object[] { areaId, brandId, orgId, prefix + pad(value, WORK_ORDER_CODE_LENGTH - prefix.length()) });
	}

	/**
	 * update_tache_ctag(id, name, path name): renames a tache catalog and gives it the path name;
	 * the path names of the catalogs under it follow.
	 */
	public static void updateTacheCtag(Connection conn, Long id, String name, String pathName) throws SQLException {
		String[] path = path(conn, "UOS_TACHE_CATALOG", id);
		update(conn, "UPDATE UOS_TACHE_CATALOG SET TACHE_CATALOG_NAME = ?, PATH_NAME = ? WHERE ID = ?", new Object[] {
				name, pathName, id });
		movePaths(conn, "UOS_TACHE_CATALOG", path, pathName);
	}

	/**
	 * update_template_ctag(id, name, comments): renames a template catalog and sets its comments;
	 * the last part of its path name and those of the catalogs under it follow the name. Answers
	 * the number of catalogs changed.
	 */
	public static int updateTemplateCtag(Connection conn, Long id, String name, String comments) throws SQLException {
		String[] path = path(conn, "TM_TEMPLATE_CATALOG", id);
		String pathName = renamed(path, name);
		int count = update(conn,
				"UPDATE TM_TEMPLATE_CATALOG SET TEMPLATE_CTAG_NAME = ?, COMMENTS = ?, PATH_NAME = ? WHERE ID = ?",
				new Object[] { name, comments, pathName, id });
		return count + movePaths(conn, "TM_TEMPLATE_CATALOG", path, pathName);
	}

	/**
	 * UPDATE_MODULE(id, name, icon, display index, comments): changes a menu or button node; the
	 * last part of its path name and those of the nodes under it follow the name.
	 */
	public static void updateModule(Connection conn, Long id, String name, String iconFileName, Integer displayIndex,
			String comments) throws SQLException {
		String[] path = path(conn, "PB_MODULE", id);
		String pathName = renamed(path, name);
		update(conn,
				"UPDATE PB_MODULE SET NAME = ?, ICON_FILE_NAME = ?, DISPLAY_INDEX = ?, COMMENTS = ?, PATH_NAME = ? WHERE ID = ?",
				new Object[] { name, iconFileName, displayIndex, comments, pathName, id });
		movePaths(conn, "PB_MODULE", path, pathName);
	}

	private static String orderCode(Connection conn, String prefix) throws SQLException {
		String value = string(conn, "SELECT OM_ORDER_CODE.NEXTVAL FROM DUAL", null);
		return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + pad(value, ORDER_CODE_LENGTH);
	}

	/** The value led by zeros to the given length; a longer value stays whole. */
	private static String pad(String value, int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = value.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(value).toString();
	}

	/** The path name with its last part ("/" parts) replaced by the name; the name if no path. */
	private static String renamed(String[] path, String name) {
		if (path == null || path[1] == null) {
			return name;
		}
		return path[1].substring(0, path[1].lastIndexOf('/') + 1) + name;
	}

	/** PATH_CODE and PATH_NAME of the row, or null. */
	private static String[] path(Connection conn, String table, Long id) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT PATH_CODE, PATH_NAME FROM " + table + " WHERE ID = ?");
		try {
			ps.setObject(1, id);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? new String[] { rs.getString(1), rs.getString(2) } : null;
		} finally {
			ps.close();
		}
	}

	/**
	 * The rows under the given one (path code beginning with its code and ".") whose path name
	 * begins with its old path name take the new one in its place; answers their number.
	 */
	private static int movePaths(Connection conn, String table, String[] old, String pathName) throws SQLException {
		if (old == null || old[0] == null || old[1] == null || pathName == null) {
			return 0;
		}
		return update(conn, "UPDATE " + table + " SET PATH_NAME = ? || SUBSTR(PATH_NAME, ?) WHERE PATH_CODE LIKE ?"
				+ " AND SUBSTR(PATH_NAME, 1, ?) = ?", new Object[] { pathName, new Integer(old[1].length() + 1),
				old[0] + ".%", new Integer(old[1].length()), old[1] });
	}

	private static int update(Connection conn, String sql, Object[] values) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private static String string(Connection conn, String sql, Object value) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			if (value != null) {
				ps.setObject(1, value);
			}
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			ps.close();
		}
	}

	/** Whether H2 only asks for the columns of the answer (and nothing may be drawn). */
	private static boolean columnList(Connection conn) throws SQLException {
		return "jdbc:columnlist:connection".equals(conn.getMetaData().getURL());
	}

	/** One row of columns P1..Pn holding the values (text), the answer of a procedure. */
	private static ResultSet answer(Connection conn, Object[] values) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		for (int i = 0; i < values.length; i++) {
			rs.addColumn("P" + (i + 1), Types.VARCHAR, 4000, 0);
		}
		if (!columnList(conn)) {
			Object[] row = new Object[values.length];
			for (int i = 0; i < values.length; i++) {
				row[i] = values[i] == null ? null : values[i].toString();
			}
			rs.addRow(row);
		}
		return rs;
	}
}
