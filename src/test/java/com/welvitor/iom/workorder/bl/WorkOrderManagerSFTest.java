package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.datacommon.LoginDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;

/**
 * The work order services of the WSADSF workflow: an automatic work order turned manual, the
 * component of a tache, and whether a finished work order asks for the resources again.
 */
public class WorkOrderManagerSFTest {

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

	private static String value(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			String value = rs.next() ? rs.getString(1) : null;
			ps.close();
			return value;
		} finally {
			conn.close();
		}
	}

	@Test
	public void automaticWorkOrderGoesToTheBackupPartyOfItsRule() throws Exception {
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (401002, 'T401002', 'sf manual')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, OPER_TYPE_ID, RELEASE_STATE) VALUES (401003, 401002, 1, '10A')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE) VALUES (401004, 401001, 'SF401004', '10I')");
		exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, STATE) VALUES (401006, 401002, 401001,"
				+ " 'ARE', '10A')");
		exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,"
				+ " BACKUP_PARTY_TYPE, BACKUP_PARTY_ID, BACKUP_PARTY_NAME) VALUES (401006, 401001, 'ARE', 'ORG', 401000, 'sf org',"
				+ " 'STA', 401007, 'backup staff')");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " IS_AUTO_WORK_ORDER, CREATE_DATE) VALUES (401005, 401004, 401003, 'SF401005', '10D', 'Y', SYSDATE)");
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		login.setStaffName("admin");

		assertTrue(new WorkOrderManagerSF().autoWorksToManual(new Long[] { new Long(401005) }, login));

		assertEquals("10I", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = 401005"));
		assertEquals("N", value("SELECT IS_AUTO_WORK_ORDER FROM WO_WORK_ORDER WHERE ID = 401005"));
		assertEquals("backup staff", value("SELECT PARTY_NAME FROM WO_WORK_ORDER WHERE ID = 401005"));
		assertEquals("10M", value("SELECT WORK_STATION_ID FROM WO_WORK_ORDER_DETAIL WHERE WORK_ORDER_ID = 401005"));
	}

	@Test
	public void componentOfATacheMustBeAConfiguredBusinessObject() throws Exception {
		WorkOrderManagerSF manager = new WorkOrderManagerSF();
		assertTrue(manager.autoTacheBizObjExec(null, new Long(401008), new Long(401009)));
		try {
			manager.autoTacheBizObjExec(new Long(401099), new Long(401008), new Long(401009));
			fail("no business object 401099");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0029", e.getError().getErrorCode());
		}
	}

	@Test
	public void finishedWorkOrderOfTheSameWorkItemMarkedYAsksForTheResourcesAgain() throws Exception {
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (401012, 'T401012', 'sf resources')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (401011, 401012)");
		exec("INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_STATE) VALUES (401010, 'SF401010', '10I')");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
				+ " WORKITEMID, CREATE_DATE) VALUES (401013, 401010, 401011, 'SF401013', '10I', '10A', 401014, SYSDATE)");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
				+ " WORKITEMID, REMARKS, CREATE_DATE) VALUES (401015, 401010, 401011, 'SF401015', '10F', '10A', 401014, 'Y',"
				+ " SYSDATE - 1)");
		assertTrue(new WorkOrderManagerSF().isSetNeedResReConfig(new Long(401013)));
	}

	@Test
	public void pauseOfTheWorkflowPutsTheOrderOnHold() throws Exception {
		long order = 450301;
		FlowFixture.start(order);
		exec("UPDATE OM_ORDER SET ORDER_STATE = '10N' WHERE ID = " + order);
		Long wo = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		new WorkOrderManagerSF().pauseWorkOrder(wo, new Long(450302), "no access", FlowFixture.login());
		assertEquals("10W", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + wo));
		assertEquals("no access", value("SELECT WORK_RESULT FROM WO_WORK_ORDER_DETAIL WHERE WORK_STATION_ID = '10W'"
				+ " AND WORK_ORDER_ID = " + wo));
		assertEquals("10U", FlowFixture.orderState(order));
	}

	@Test
	public void backToDesignClosesTheOtherWorkOrdersOfTheOrderAndFinishesThisOne() throws Exception {
		long order = 450303;
		FlowFixture.start(order);
		Long wo = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
				+ " CREATE_DATE) VALUES (450304, " + order + ", " + (FlowFixture.TACHES[0] + 100) + ", 'SF450304', '10I', '10A',"
				+ " SYSDATE)");
		new WorkOrderManagerSF().backToProcessDesign(wo, "1", "admin", "STA", null, null, "redesign", null, null,
				FlowFixture.login(), null);
		assertEquals("10A", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = 450304"));
		assertEquals("10F", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + wo));
	}
}
