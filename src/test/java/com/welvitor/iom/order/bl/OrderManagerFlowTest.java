package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.datacommon.LoginDto;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;

/**
 * An order's flow on the engine: starting it makes the work order of the first tache, completing
 * that work item makes the work order of the second.
 */
public class OrderManagerFlowTest {

	private static final long AREA = 9400L;

	private static final long SERVICE = 9300L;

	private static final long ORDER = 9200L;

	private static final long DEFINITION = 9100L;

	private static final long TACHE_1 = 9101L;

	private static final long TACHE_2 = 9102L;

	@BeforeClass
	public static void seed() throws Exception {
		setIfAbsent("runtime.workorder_creater", "com.welvitor.iom.workorder.bl.WorkOrderEngine");
		setIfAbsent("runtime.process_state_changer", "com.welvitor.iom.order.bl.OrderEngine");
		setIfAbsent("runtime.order_synchronizer", "com.welvitor.iom.order.bl.OrderEngine");
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'flow test', '" + AREA + "')");
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (9500, 'flow test', " + AREA + ")");
		exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (9000, 'flow test', '10A')");
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (9000, 9000, "
				+ SERVICE + ", " + AREA + ", '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (" + DEFINITION
				+ ", 9000, 'flow test', '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (9111, "
				+ DEFINITION + ", " + TACHE_1 + ", 1)");
		exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (9112, "
				+ DEFINITION + ", " + TACHE_2 + ", 2)");
		for (long tache = TACHE_1; tache <= TACHE_2; tache++) {
			exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (" + tache + ", 'FT" + tache
					+ "', 'flow test " + tache + "', '10A')");
			exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION) VALUES ("
					+ (tache + 100) + ", " + tache + ", 'flow test " + tache + "', 1, '10A', '1')");
			exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) VALUES ("
					+ (tache + 200) + ", " + tache + ", " + AREA + ", 'ARE', '1', '10A')");
			exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID)"
					+ " VALUES (" + (tache + 200) + ", " + AREA + ", 'ARE', 'ORG', 9500, 'flow test', 9500)");
		}
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + ORDER + ", " + AREA + ", " + SERVICE + ", '10N', '10S', '10I', 'FT-ORDER', '10A')");
	}

	@Test
	public void startFlowMakesFirstWorkOrderAndCompletingMovesOn() throws Exception {
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		login.setOrgId("1");
		login.setPositionId("1");
		login.setPassword("");
		OrderManager manager = new OrderManager();
		Long processInstanceId = manager.createFlowInstance(new Long(ORDER), null, login);
		manager.startFlowInstance(new Long(ORDER), login);

		List first = rows("SELECT W.WORKITEMID, I.TACHE_ID FROM WO_WORK_ORDER W, UOS_WORKITEM I"
				+ " WHERE W.WORKITEMID = I.WORKITEMID AND W.BASE_ORDER_ID = " + ORDER);
		assertEquals(1, first.size());
		assertEquals(TACHE_1, ((Number) ((Object[]) first.get(0))[1]).longValue());
		assertEquals("10N", value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + ORDER));

		UOSFlowClient client = new UOSFlowClient();
		client.connect(new WMConnectInfo("1", "", "1", "1"));
		client.completeWorkItem(String.valueOf(((Object[]) first.get(0))[0]), null, null);

		List second = rows("SELECT W.WORKITEMID FROM WO_WORK_ORDER W, UOS_WORKITEM I"
				+ " WHERE W.WORKITEMID = I.WORKITEMID AND I.STATE = 1 AND I.TACHE_ID = " + TACHE_2
				+ " AND I.PROCESSINSTANCEID = " + processInstanceId);
		assertEquals(1, second.size());
	}

	private static void setIfAbsent(String name, String value) {
		if (ParameterManager.getSetting(name) == null) {
			System.setProperty(name, value);
		}
	}

	private static void exec(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
	}

	private static List rows(String sql) throws Exception {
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

	private static Object value(String sql) throws Exception {
		List list = rows(sql);
		return list.isEmpty() ? null : ((Object[]) list.get(0))[0];
	}
}
