package com.welvitor.iom.order.bl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.zterc.uos.helpers.DAOUtils;

/**
 * The data the flow tests share: a service in an area whose orders run along three taches (a
 * return from the second goes back to the first), each tache dispatched to one organisation; and
 * orders started on that flow.
 */
public class FlowFixture {

	public static final long AREA = 53400L;

	public static final long ORG = 53500L;

	public static final long SERVICE = 53300L;

	public static final long DEFINITION = 53100L;

	/** The taches, in the order of the flow. */
	public static final long[] TACHES = { 53101L, 53102L, 53103L };

	/** The return reason that takes the second tache back to the first. */
	public static final long RETURN_REASON = 53170L;

	private static boolean seeded;

	public static synchronized void seed() throws Exception {
		if (seeded) {
			return;
		}
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'flow test', '" + AREA + "')");
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (" + ORG + ", 'flow test', " + AREA + ")");
		exec("INSERT INTO PM_SERVICE (ID, NAME, CODE, STATE) VALUES (" + SERVICE + ", 'flow test', 'F53', '10A')");
		exec("INSERT INTO UOS_OPER_TYPE (ID, OPERTYPE_NAME, OPER_FLAG) VALUES (53150, 'flow test', 1)");
		exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (53000, 'flow test', '10A')");
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (53000, 53000, "
				+ SERVICE + ", " + AREA + ", '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (" + DEFINITION
				+ ", 53000, 'flow test', '10A')");
		for (int i = 0; i < TACHES.length; i++) {
			long tache = TACHES[i];
			exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES ("
					+ activity(i) + ", " + DEFINITION + ", " + tache + ", " + (i + 1) + ")");
			exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (" + tache + ", 'F" + tache
					+ "', 'flow test " + tache + "', '10A')");
			exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION) VALUES ("
					+ (tache + 100) + ", " + tache + ", 'flow test " + tache + "', 53150, '10A', '1')");
			exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) VALUES ("
					+ (tache + 200) + ", " + tache + ", " + AREA + ", 'ARE', '1', '10A')");
			exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID)"
					+ " VALUES (" + (tache + 200) + ", " + AREA + ", 'ARE', 'ORG', " + ORG + ", 'flow test', " + ORG + ")");
		}
		exec("INSERT INTO UOS_PROCESSDEFINE_EXCEPTION (ID, PACKAGEDEFINEID, STARTACTIVITYID, ENDACTIVITYID, REASONID, REASONNAME)"
				+ " VALUES (" + RETURN_REASON + ", " + DEFINITION + ", '" + activity(1) + "', '" + activity(0) + "', '"
				+ RETURN_REASON + "', 'flow test')");
		seeded = true;
	}

	/** The activity id of the i-th tache of the flow. */
	public static String activity(int i) {
		return String.valueOf(TACHES[i] + 10);
	}

	public static LoginDto login() {
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		login.setStaffName("admin");
		login.setOrgId("1");
		login.setPositionId("1");
		login.setPassword("");
		return login;
	}

	/**
	 * A CRM order package of the service the schema ships (product CRM-P7001, event CRM-E7001) in
	 * area 001; n keeps its codes apart from those of other packages.
	 */
	public static String orderPackage(String n, String orderType, String revision, String attributes) {
		return "<?xml version=\"1.0\" encoding=\"GBK\"?><ORDER>"
				+ "<PUBLIC><CRM_ORDER_CODE>WALK-CO-" + n + "</CRM_ORDER_CODE><REVISION>" + revision + "</REVISION></PUBLIC>"
				+ "<OM_SERVICE_ORDER CRM_SO_ID=\"WALK-SO-" + n + "\" CRM_ORDER_TYPE=\"" + orderType + "\" CRM_ORDER_PRIORITY=\"1\""
				+ " AREA_ID=\"001\" ACCEPT_DATE=\"2026-12-01 10:00:00\" INDEP_PROD_ID=\"CRM-P7001\" INDEP_PROD_INST_ID=\"WALK-INST-" + n
				+ "\" ACC_NBR=\"555700" + n + "\" SO_TYPE=\"10N\" CUST_TYPE=\"PUB\" CUST_GRADE_ID=\"1\"" + attributes + ">"
				+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID=\"CRM-E7001\"/></OM_SERVICE_ORDER></ORDER>";
	}

	/** Takes the work order as admin and finishes it. */
	public static void finish(Long workOrderId) throws Exception {
		WorkOrderManager workOrderManager = new WorkOrderManager();
		workOrderManager.getWorkOrder(new Long[] { workOrderId }, new Long(1), "admin", "STA");
		workOrderManager.finishWorkOrder(new Long[] { workOrderId }, "1", "STA", "admin", null, new Date(), "done", new Long(1),
				"done", login());
	}

	/** A new order of the service in the given state; returns nothing, the id is the caller's. */
	public static void order(long orderId, String orderType, String orderState) throws Exception {
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + orderId + ", " + AREA + ", " + SERVICE + ", '" + orderType + "', '10S', '" + orderState
				+ "', 'F" + orderId + "', '10A')");
	}

	/** A new order started on the flow; returns its process instance. */
	public static long start(long orderId) throws Exception {
		seed();
		order(orderId, "10N", "10I");
		OrderManager manager = new OrderManager();
		Long processInstanceId = manager.createFlowInstance(new Long(orderId), null, login());
		manager.startFlowInstance(new Long(orderId), login());
		return processInstanceId.longValue();
	}

	/** The work order of the order's open work item at the tache, or null. */
	public static Long openWorkOrder(long orderId, long tache) throws Exception {
		return toLong(value("SELECT MAX(W.ID) FROM WO_WORK_ORDER W, UOS_WORKITEM I WHERE W.WORKITEMID = I.WORKITEMID"
				+ " AND I.STATE = 1 AND W.WORK_ORDER_STATE = '10I' AND I.TACHE_ID = " + tache + " AND W.BASE_ORDER_ID = "
				+ orderId));
	}

	/** The order's work order of the given type (10R: a recall), or null. */
	public static Long workOrderOfType(long orderId, String type) throws Exception {
		return toLong(value("SELECT MAX(ID) FROM WO_WORK_ORDER WHERE WORK_ORDER_TYPE = '" + type + "' AND BASE_ORDER_ID = "
				+ orderId));
	}

	public static Object orderState(long orderId) throws Exception {
		return value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + orderId);
	}

	public static void exec(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
	}

	/** Runs the statement with its parameters, e.g. the bytes of a resource sheet. */
	public static void exec(String sql, Object... params) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
	}

	public static List rows(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			List list = new ArrayList();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++) {
					row[i] = rs.getObject(i + 1);
				}
				list.add(row);
			}
			ps.close();
			return list;
		} finally {
			conn.close();
		}
	}

	public static Object value(String sql) throws Exception {
		List list = rows(sql);
		return list.isEmpty() ? null : ((Object[]) list.get(0))[0];
	}

	private static Long toLong(Object o) {
		return o == null ? null : new Long(((Number) o).longValue());
	}
}
