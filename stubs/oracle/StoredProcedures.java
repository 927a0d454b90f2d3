package oracle;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.h2.tools.SimpleResultSet;

import com.zterc.uos.client.ParameterManager;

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

	/** The rows of an order in the tables whose *_HIS twins the history queries read; each ? is the order id. */
	private static final String[][] ORDER_ROWS = {
			{ "OM_ORDER", "ID = ?" },
			{ "OM_SERVICE_ORDER", "ID = ?" },
			{ "OM_ORDER_KEY_INFO", "ID = ?" },
			{ "OM_CUST_ORDER", "ID IN (SELECT CUST_ORDER_ID FROM OM_SERVICE_ORDER WHERE ID = ?)" },
			{ "OM_ORDER_CHANGE_RELA", "CURRENT_ORDER_ID = ?" },
			{ "OM_ORDER_ERROR", "ORDER_ID = ?" },
			{ "OM_ORDER_PROJ_MGR", "ORDER_ID = ?" },
			{ "OM_ORDER_TRACK", "ORDER_ID = ?" },
			{ "OM_ORDER_WARN", "ORDER_ID = ?" },
			{ "OM_OUT_ORDER_FLOW", "EXTERNAL_ORDER_ID = ?" },
			{ "OM_SUSPEND_BASE_ORDER", "ORDER_ID = ?" },
			{ "OM_ASSIST_ORDER", "ID = ? OR RELA_ORDER_ID = ?" },
			{ "OM_CUST_RES_ASSIGN", "SERVICE_ORDER_ID = ?" },
			{ "OM_CUST_SERVICE_ASSIGN", "SERVICE_ORDER_ID = ?" },
			{ "OM_DEPEND_PROD_ORDER", "SERVICE_ORDER_ID = ?" },
			{ "OM_DEPEND_PROD_ORDER_ATTR",
					"DEPEND_PROD_ORDER_ID IN (SELECT ID FROM OM_DEPEND_PROD_ORDER WHERE SERVICE_ORDER_ID = ?)" },
			{ "OM_GROUP_ORDER_RELA", "SERVICE_ORDER_ID = ?" },
			{ "OM_GROUP_SERVICE_ORDER",
					"ID IN (SELECT GROUP_SERVICE_ORDER_ID FROM OM_GROUP_ORDER_RELA WHERE SERVICE_ORDER_ID = ?)" },
			{ "OM_INDEP_PROD_ORDER_ATTR", "SERVICE_ORDER_ID = ?" },
			{ "OM_INDEP_PROD_ORDER_EVT", "SERVICE_ORDER_ID = ?" },
			{ "OM_SO_ACCESS", "SERVICE_ORDER_ID = ?" },
			{ "OM_SO_ACC_NBR", "SERVICE_ORDER_ID = ?" },
			{ "OM_SO_DEVICE", "SERVICE_ORDER_ID = ?" },
			{ "OM_SO_PARTY", "SERVICE_ORDER_ID = ?" },
			{ "OM_SO_RES_ASSIGN", "SERVICE_ORDER_ID = ?" },
			{ "OM_SO_SLA", "SERVICE_ORDER_ID = ?" },
			{ "OM_SO_SLA_BAK", "SERVICE_ORDER_ID = ?" },
			{ "WO_WORK_ORDER", "BASE_ORDER_ID = ?" },
			{ "WO_WORK_ORDER_ARCHIVE", "ID IN (SELECT ID FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = ?)" },
			{ "WO_CONSTRUCT_WORK_ORDER", "WORK_ORDER_ID IN (SELECT ID FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = ?)" },
			{ "WO_PHASE_WORK_ORDER", "WORK_ORDER_ID IN (SELECT ID FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = ?)" },
			{ "WO_WORK_ORDER_DETAIL", "WORK_ORDER_ID IN (SELECT ID FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = ?)" },
			{ "WO_WORK_ORDER_SUPPORT", "WORK_ORDER_ID IN (SELECT ID FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = ?)" },
			{ "OM_ORDER_AFFIX_DOC", "WORK_ORDER_ID IN (SELECT ID FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = ?)" },
			{ "UOS_WORKITEM", "WORKITEMID IN (SELECT WORKITEMID FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = ?)" } };

	/**
	 * his_order_Info_storage(orderId): stores the order as history. Its rows in the tables above
	 * (the order, its service order and what hangs on it, its work orders and their work items) are
	 * copied into the *_HIS twin of each table, in the columns the twin has; a copy stored before is
	 * replaced. The rows stay in the live tables: the history queries still join the live rows of
	 * a stored order (OM_SO_SLA, OM_SUSPEND_BASE_ORDER, WO_WORK_ORDER in
	 * OrderHisQueryDAOImpl.makeOrderQuerySQL4History), and the live queries list finished orders.
	 */
	public static void hisOrderInfoStorage(Connection conn, Long orderId) throws SQLException {
		for (int i = 0; i < ORDER_ROWS.length; i++) {
			String table = ORDER_ROWS[i][0];
			String rows = ORDER_ROWS[i][1];
			String columns = sharedColumns(conn, table, table + "_HIS");
			if (columns == null) {
				continue;
			}
			Object[] values = new Object[rows.split("\\?", -1).length - 1];
			for (int j = 0; j < values.length; j++) {
				values[j] = orderId;
			}
			update(conn, "DELETE FROM " + table + "_HIS WHERE " + rows, values);
			update(conn, "INSERT INTO " + table + "_HIS (" + columns + ") SELECT " + columns + " FROM " + table
					+ " WHERE " + rows, values);
		}
	}

	/**
	 * getflowpath(IN orderId, OUT path): the path of the order's flow, the taches of the activity
	 * instances of its process in the order they were reached (a return shows as a tache reached
	 * again), written as OrderInterface.queryOrderState writes a path: "A->B->A->B"; null when the
	 * order has no flow.
	 */
	public static ResultSet getflowpath(Connection conn, Long orderId, String path) throws SQLException {
		if (columnList(conn)) {
			return answer(conn, new Object[] { orderId, null });
		}
		PreparedStatement ps = conn.prepareStatement("SELECT COALESCE(T.TACHE_NAME, A.NAME) FROM OM_ORDER O"
				+ " JOIN UOS_ACTIVITYINSTANCE A ON A.PROCESSINSTANCEID = O.PROCESSINSTANCEID"
				+ " LEFT JOIN UOS_TACHE T ON T.ID = A.TACHE_ID WHERE O.ID = ? ORDER BY A.ACTIVITYINSTANCEID");
		StringBuffer sb = new StringBuffer();
		try {
			ps.setObject(1, orderId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				if (sb.length() > 0) {
					sb.append("->");
				}
				sb.append(rs.getString(1));
			}
		} finally {
			ps.close();
		}
		return answer(conn, new Object[] { orderId, sb.length() == 0 ? null : sb.toString() });
	}

	/**
	 * isChangeOrder(IN orderId, OUT status, OUT msg): status 1 when the order's row shows it may
	 * still be changed: it exists, has not ended (finished 10F, withdrawn 10C, abolished 10A) and
	 * is not being withdrawn (C) or changed (G, GI, BG) already; else 0 and the reason.
	 */
	public static ResultSet isChangeOrder(Connection conn, Long orderId, Integer status, String msg)
			throws SQLException {
		return orderStateCheck(conn, orderId, new String[] { "10F", "10C", "10A", "C", "G", "GI", "BG" });
	}

	/**
	 * isCancelOrder(IN orderId, OUT status, OUT msg): status 1 when the order's row shows it may
	 * still be withdrawn: it exists, has not ended (finished 10F, withdrawn 10C, abolished 10A) and
	 * is not being withdrawn (C) already; else 0 and the reason.
	 */
	public static ResultSet isCancelOrder(Connection conn, Long orderId, Integer status, String msg)
			throws SQLException {
		return orderStateCheck(conn, orderId, new String[] { "10F", "10C", "10A", "C" });
	}

	/**
	 * PROC_CAN_UPD_PREINFO(IN crmSoId, OUT flag, OUT msg): whether the booked date of the service
	 * order that the CRM knows by crmSoId (its latest order) may still be changed, in the flags and
	 * messages of SoSlaDAOImpl: -2 no CRM id, -6 no such service order, -7 the order has ended
	 * (10F, 10C, 10A), -9 the outside-line tache (setting EXT_TACHE_ID, a tache id) is not set, 0
	 * the order's work order at that tache is finished, 1 the date may be changed.
	 */
	public static ResultSet procCanUpdPreinfo(Connection conn, String crmSoId, String flag, String msg)
			throws SQLException {
		if (columnList(conn)) {
			return answer(conn, new Object[] { crmSoId, null, null });
		}
		if (crmSoId == null || crmSoId.trim().length() == 0) {
			return answer(conn, new Object[] { crmSoId, "-2", "CRM\u670d\u52a1\u5b9a\u5355\u6807\u8bc6\u4e3a\u7a7a" });
		}
		PreparedStatement ps = conn.prepareStatement("SELECT O.ID, O.ORDER_STATE FROM OM_ORDER O, OM_SERVICE_ORDER S"
				+ " WHERE S.ID = O.ID AND S.CRM_SO_ID = ? ORDER BY O.ID DESC");
		Object orderId;
		String state;
		try {
			ps.setString(1, crmSoId);
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) {
				return answer(conn, new Object[] { crmSoId, "-6", "\u670d\u52a1\u5b9a\u5355\u4e0d\u5b58\u5728" });
			}
			orderId = rs.getObject(1);
			state = rs.getString(2);
		} finally {
			ps.close();
		}
		if ("10F".equals(state) || "10C".equals(state) || "10A".equals(state)) {
			return answer(conn, new Object[] { crmSoId, "-7",
					"\u5b9a\u5355\u5df2\u7ecf\u7ed3\u675f,\u4e0d\u80fd\u4fee\u6539" });
		}
		String tacheId = ParameterManager.getSetting("EXT_TACHE_ID");
		if (tacheId == null || tacheId.trim().length() == 0) {
			return answer(conn, new Object[] { crmSoId, "-9", "\u5916\u7ebf\u73af\u8282\u7f16\u7801\u672a\u914d\u7f6e,"
					+ "\u8bf7\u5728IOM\u4e2d\u914d\u7f6e" });
		}
		ps = conn.prepareStatement("SELECT W.ID FROM WO_WORK_ORDER W, UOS_TACHE_DEFINE D WHERE D.ID = W.TACHE_DEFINE_ID"
				+ " AND W.WORK_ORDER_STATE = '10F' AND D.TACHE_ID = ? AND W.BASE_ORDER_ID = ?");
		boolean done;
		try {
			ps.setObject(1, toNumber(tacheId));
			ps.setObject(2, orderId);
			done = ps.executeQuery().next();
		} finally {
			ps.close();
		}
		if (done) {
			return answer(conn, new Object[] { crmSoId, "0",
					"\u4e0d\u80fd\u4fee\u6539\u5b9a\u5355\u7684\u9884\u7ea6\u4fe1\u606f" });
		}
		return answer(conn, new Object[] { crmSoId, "1", "\u53ef\u4ee5\u4fee\u6539\u5b9a\u5355\u7684\u9884\u7ea6\u4fe1\u606f" });
	}

	/**
	 * P_abolishOrder(IN orderId, OUT flag, OUT msg): abolishes the order as OrderManager.abolishOrder
	 * does in the database: the order goes to 10A and so do its work orders that are not finished,
	 * returned or abolished (with their state date); flag 0. The flow is the engine's and is left
	 * to it. An unknown order gives flag -1 and the reason.
	 */
	public static ResultSet pAbolishOrder(Connection conn, Long orderId, String flag, String msg) throws SQLException {
		if (columnList(conn)) {
			return answer(conn, new Object[] { orderId, null, null });
		}
		if (update(conn, "UPDATE OM_ORDER SET ORDER_STATE = '10A' WHERE ID = ?", new Object[] { orderId }) == 0) {
			return answer(conn, new Object[] { orderId, "-1", "no order " + orderId });
		}
		update(conn, "UPDATE WO_WORK_ORDER SET WORK_ORDER_STATE = '10A', STATE_DATE = ? WHERE BASE_ORDER_ID = ?"
				+ " AND WORK_ORDER_STATE NOT IN ('10F', '10R', '10A')", new Object[] { new Timestamp(System.currentTimeMillis()),
				orderId });
		return answer(conn, new Object[] { orderId, "0", "" });
	}

	/**
	 * P_CREATE_ORDER(IN orderId, OUT flag, OUT msg): makes a new order from the given one, as
	 * OrderManager.insertAssistOrder makes an order from its related order, and answers its id as
	 * the flag (OrderDAOImpl.createOrder then starts its flow): an id of sequence OM_ORDER, the
	 * order row copied in the initial state 10I without a flow, with a new order code (getordercode)
	 * and the time of making, and its service order and key information copied under the new id.
	 * An unknown order gives flag -1 and the reason.
	 */
	public static ResultSet pCreateOrder(Connection conn, Long orderId, String flag, String msg) throws SQLException {
		if (columnList(conn)) {
			return answer(conn, new Object[] { orderId, null, null });
		}
		if (string(conn, "SELECT ID FROM OM_ORDER WHERE ID = ?", orderId) == null) {
			return answer(conn, new Object[] { orderId, "-1", "no order " + orderId });
		}
		Long newId = new Long(string(conn, "SELECT OM_ORDER.NEXTVAL FROM DUAL", null));
		String[] tables = { "OM_ORDER", "OM_SERVICE_ORDER", "OM_ORDER_KEY_INFO" };
		for (int i = 0; i < tables.length; i++) {
			String columns = sharedColumns(conn, tables[i], tables[i]);
			columns = (columns + ",").replaceFirst("(^|,)\"ID\",", "$1");
			columns = columns.substring(0, columns.length() - 1);
			update(conn, "INSERT INTO " + tables[i] + " (\"ID\"," + columns + ") SELECT ?," + columns + " FROM "
					+ tables[i] + " WHERE ID = ?", new Object[] { newId, orderId });
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		update(conn, "UPDATE OM_ORDER SET ORDER_CODE = ?, ORDER_STATE = '10I', PROCESSINSTANCEID = NULL, CREATE_DATE = ?,"
				+ " STATE_DATE = ?, FINISH_DATE = NULL WHERE ID = ?", new Object[] { orderCode(conn, ""), now, now, newId });
		return answer(conn, new Object[] { orderId, newId, "" });
	}

	/**
	 * p_jk_send_adsl(IN staffId, IN code, OUT result, OUT msg): a plain stand-in for the hand-over
	 * of an ADSL unit to the outside ADSL authentication system, which is not here: nothing is sent;
	 * it answers result 0 and a message naming the unit and the staff member, so that
	 * WorkOrderDirectTool.isCanSendADUnit can run.
	 */
	public static ResultSet pJkSendAdsl(Connection conn, Long staffId, Long code, BigDecimal result, String msg)
			throws SQLException {
		return answer(conn, new Object[] { staffId, code, "0",
				"ADSL unit " + code + " of staff " + staffId + " accepted (no ADSL system here)" });
	}

	/** The answer of isChangeOrder and isCancelOrder: status 0 in the given states, else 1. */
	private static ResultSet orderStateCheck(Connection conn, Long orderId, String[] refused) throws SQLException {
		if (columnList(conn)) {
			return answer(conn, new Object[] { orderId, null, null });
		}
		String state = string(conn, "SELECT ORDER_STATE FROM OM_ORDER WHERE ID = ?", orderId);
		if (state == null) {
			return answer(conn, new Object[] { orderId, "0", "no order " + orderId });
		}
		for (int i = 0; i < refused.length; i++) {
			if (refused[i].equals(state)) {
				return answer(conn, new Object[] { orderId, "0", "order " + orderId + " is in state " + state });
			}
		}
		return answer(conn, new Object[] { orderId, "1", "" });
	}

	/** The quoted columns of table a that table b has too, comma-separated; null for none. */
	private static String sharedColumns(Connection conn, String a, String b) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT A.COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS A,"
				+ " INFORMATION_SCHEMA.COLUMNS B WHERE A.TABLE_SCHEMA = CURRENT_SCHEMA AND B.TABLE_SCHEMA = A.TABLE_SCHEMA"
				+ " AND A.TABLE_NAME = ? AND B.TABLE_NAME = ? AND B.COLUMN_NAME = A.COLUMN_NAME ORDER BY A.ORDINAL_POSITION");
		StringBuffer sb = new StringBuffer();
		try {
			ps.setString(1, a);
			ps.setString(2, b);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append('"').append(rs.getString(1)).append('"');
			}
		} finally {
			ps.close();
		}
		return sb.length() == 0 ? null : sb.toString();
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
