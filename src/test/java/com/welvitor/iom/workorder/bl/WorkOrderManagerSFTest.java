/*
 * Exercises WorkOrderManagerSF against rows built per test. It covers turning automatic work
 * orders manual, calling a configured component for a tache or a rule, and deciding whether
 * resources must be configured again. It also covers pausing, returning to design, and converting
 * executants into next-activity participants. Component is the target that rules and business
 * objects name, and its static called field holds the last arguments, so each test reads it right
 * after its own call. The workOrder helper builds a complete automatic work order, and rule wraps
 * a Component method as an AYN business object.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

/**
 * The work order services of the WSADSF workflow: an automatic work order turned manual, the
 * component of a tache or a rule (a failing one at a tache set to turn manual hands the work order
 * to the backup party of its rule), whether a finished work order asks for the resources again,
 * pause and return to design, and the parties of the next step as the workflow takes them.
 */
public class WorkOrderManagerSFTest {

	/**
	 * Compares fetched values as text and keeps null as null.
	 */
	private static String value(String sql) throws Exception {
		Object value = FlowFixture.value(sql);
		return value == null ? null : value.toString();
	}

	/** The component a rule names: takes the order and the work order. */
	public static class Component {
		/**
		 * Static and shared by every test; it holds only the arguments of the most recent run or
		 * check call.
		 */
		static Long[] called;

		public void run(Long orderId, Long workOrderId) {
			called = new Long[] { orderId, workOrderId };
		}

		/**
		 * Records the arguments exactly as run does and reports success.
		 */
		public Boolean check(Long orderId, Long workOrderId) {
			run(orderId, workOrderId);
			return Boolean.TRUE;
		}

		/**
		 * Always throws, so the manager sees this component fail.
		 */
		public void refuse(Long orderId, Long workOrderId) {
			throw new IllegalStateException("port busy");
		}
	}

	/**
	 * An automatic work order of an outside system (party 480309) at its own tache and area, the
	 * tache set to turn manual (1) or not (0) when the component fails.
	 */
	private static WorkOrderDto workOrder(long id, String backupParty, String autoManual) throws Exception {
		// Every id is derived from the given one. For 480320 that gives tache 480321, order 480322
		// and area 480323, so each call owns ids id to id + 3.
		long tache = id + 1, order = id + 2, area = id + 3;
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (" + tache + ", 'T" + tache + "', 'auto tache')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, OPER_TYPE_ID, RELEASE_STATE) VALUES (" + tache + ", " + tache
				+ ", 1, '10A')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE) VALUES (" + order + ", " + area + ", 'A" + order
				+ "', '10I')");
		// The rule id equals the work order id. As in the other dispatch rows here, RULE_ID of the
		// map row holds the area id.
		exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, STATE) VALUES (" + id + ", " + tache
				+ ", " + area + ", 'ARE', '10A')");
		// A null backupParty writes SQL NULL, so the rule names no backup party; any other value
		// is quoted as text.
		exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,"
				+ " BACKUP_PARTY_TYPE, BACKUP_PARTY_ID, BACKUP_PARTY_NAME) VALUES (" + id + ", " + area + ", 'ARE', 'SYS', 480309,"
				+ " 'outside', 'STA', " + (backupParty == null ? "NULL" : "'" + backupParty + "'") + ", 'backup staff')");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " IS_AUTO_WORK_ORDER, PARTY_TYPE, PARTY_ID, CREATE_DATE) VALUES (" + id + ", " + order + ", " + tache + ", 'A" + id
				+ "', '10D', 'Y', 'SYS', '480309', SYSDATE)");
		// Binds outside system 480309 and this tache to the auto-manual switch passed in.
		exec("INSERT INTO WO_AUTO_TACHE_CONFIG (OUT_SYSTEM, TACHE_ID, IS_AUTO_MANUAL) VALUES ('480309', " + tache + ", '"
				+ autoManual + "')");
		// Only the id and the order are set, and the component is expected to receive these two
		// values.
		WorkOrderDto wo = new WorkOrderDto();
		wo.setId(new Long(id));
		wo.setBaseOrderId(new Long(order));
		return wo;
	}

	private static DispatchRuleDto rule(String method) {
		BusinessObjDto component = new BusinessObjDto();
		component.setClassName(Component.class.getName());
		component.setMethodName(method);
		DispatchRuleDto rule = new DispatchRuleDto();
		// 480300 is the business object id expected in BUSINESS_OBJ_ID of the automatic work order
		// row.
		rule.setBizObjID(new Long(480300));
		rule.setBusinessObjDto(component);
		rule.setCallType("AYN");
		return rule;
	}

	@Test
	public void automaticWorkOrderGoesToTheBackupPartyOfItsRule() throws Exception {
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (401002, 'T401002', 'sf manual')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, OPER_TYPE_ID, RELEASE_STATE) VALUES (401003, 401002, 1, '10A')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE) VALUES (401004, 401001, 'SF401004', '10I')");
		exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, STATE) VALUES (401006, 401002, 401001,"
				+ " 'ARE', '10A')");
		// The backup party is staff 401007 named backup staff, whose name the work order must
		// carry after the switch.
		exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,"
				+ " BACKUP_PARTY_TYPE, BACKUP_PARTY_ID, BACKUP_PARTY_NAME) VALUES (401006, 401001, 'ARE', 'ORG', 401000, 'sf org',"
				+ " 'STA', 401007, 'backup staff')");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " IS_AUTO_WORK_ORDER, CREATE_DATE) VALUES (401005, 401004, 401003, 'SF401005', '10D', 'Y', SYSDATE)");
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		login.setStaffName("admin");

		// The login supplies staff 1, named admin, as the acting user.
		assertTrue(new WorkOrderManagerSF().autoWorksToManual(new Long[] { new Long(401005) }, login));

		assertEquals("10I", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = 401005"));
		assertEquals("N", value("SELECT IS_AUTO_WORK_ORDER FROM WO_WORK_ORDER WHERE ID = 401005"));
		assertEquals("backup staff", value("SELECT PARTY_NAME FROM WO_WORK_ORDER WHERE ID = 401005"));
		// The switch is expected to write a detail row at station 10M.
		assertEquals("10M", value("SELECT WORK_STATION_ID FROM WO_WORK_ORDER_DETAIL WHERE WORK_ORDER_ID = 401005"));
	}

	@Test
	public void componentOfATacheIsCalledAndMustBeAConfiguredBusinessObject() throws Exception {
		// Business object 401098 points at Component.check; 401099 is never inserted.
		exec("INSERT INTO PB_BUSINESS_OBJ (ID, CLASS_NAME, METHOD_NAME) VALUES (401098, '" + Component.class.getName() + "', 'check')");
		WorkOrderManagerSF manager = new WorkOrderManagerSF();
		assertTrue(manager.autoTacheBizObjExec(new Long(401098), new Long(401008), new Long(401009)));
		// check forwards both ids to run, so called holds the order id and the work order id in
		// argument order.
		assertEquals("[401008, 401009]", Arrays.asList(Component.called).toString());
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
		// Same work item 401014 and type 10A as 401013, but finished (10F), created a day earlier
		// and carrying remark Y.
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
				+ " WORKITEMID, REMARKS, CREATE_DATE) VALUES (401015, 401010, 401011, 'SF401015', '10F', '10A', 401014, 'Y',"
				+ " SYSDATE - 1)");
		assertTrue(new WorkOrderManagerSF().isSetNeedResReConfig(new Long(401013)));
	}

	@Test
	public void pauseOfTheWorkflowPutsTheOrderOnHold() throws Exception {
		long order = 450301;
		FlowFixture.start(order);
		// The order is set to 10N after the flow starts, and the pause is expected to move it to
		// 10U.
		exec("UPDATE OM_ORDER SET ORDER_STATE = '10N' WHERE ID = " + order);
		Long wo = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		new WorkOrderManagerSF().pauseWorkOrder(wo, new Long(450302), "no access", FlowFixture.login());
		assertEquals("10W", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + wo));
		// The pause reason is stored as WORK_RESULT of a detail row at station 10W.
		assertEquals("no access", value("SELECT WORK_RESULT FROM WO_WORK_ORDER_DETAIL WHERE WORK_STATION_ID = '10W'"
				+ " AND WORK_ORDER_ID = " + wo));
		assertEquals("10U", FlowFixture.orderState(order));
	}

	@Test
	public void backToDesignClosesTheOtherWorkOrdersOfTheOrderAndFinishesThisOne() throws Exception {
		long order = 450303;
		FlowFixture.start(order);
		Long wo = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		// A second running work order of the same order at the fixture's tache definition
		// TACHES[0] + 100. Returning to design must move it to 10A and finish the fixture's work
		// order at 10F.
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
				+ " CREATE_DATE) VALUES (450304, " + order + ", " + (FlowFixture.TACHES[0] + 100) + ", 'SF450304', '10I', '10A',"
				+ " SYSDATE)");
		new WorkOrderManagerSF().backToProcessDesign(wo, "1", "admin", "STA", null, null, "redesign", null, null,
				FlowFixture.login(), null);
		assertEquals("10A", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = 450304"));
		assertEquals("10F", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + wo));
	}

	@Test
	public void componentOfTheRuleIsCalledWithTheOrderAndTheWorkOrder() throws Exception {
		// For 480310 the derived order is 480312, so the component must receive 480312 and then
		// 480310.
		WorkOrderDto wo = workOrder(480310, "480315", "0");
		assertTrue(new WorkOrderManagerSF().autoWorkExecute(wo, rule("run")));
		assertEquals(Arrays.asList(new Long[] { new Long(480312), new Long(480310) }), Arrays.asList(Component.called));
		// SUCCESS_FLAG 1 and the business object id 480300 from rule must be written to the
		// automatic work order row.
		assertEquals("[1, 480300]", Arrays.asList((Object[]) rows("SELECT SUCCESS_FLAG, BUSINESS_OBJ_ID FROM WO_AUTO_WORK_ORDER"
				+ " WHERE ID = 480310").get(0)).toString());
	}

	@Test
	public void failedComponentAtATacheSetToTurnManualHandsTheWorkOrderToTheBackupParty() throws Exception {
		// Backup party 480325 with the switch set to 1, so the refused call must hand the work
		// order to staff 480325.
		WorkOrderDto wo = workOrder(480320, "480325", "1");
		assertFalse(new WorkOrderManagerSF().autoWorkExecute(wo, rule("refuse")));
		assertEquals("0", value("SELECT SUCCESS_FLAG FROM WO_AUTO_WORK_ORDER WHERE ID = 480320"));
		// Expected back in state 10I with party STA 480325, and no longer automatic (N).
		assertEquals("[10I, STA, 480325, N]", Arrays.asList((Object[]) rows("SELECT WORK_ORDER_STATE, PARTY_TYPE, PARTY_ID,"
				+ " IS_AUTO_WORK_ORDER FROM WO_WORK_ORDER WHERE ID = 480320").get(0)).toString());
		assertEquals("10M", value("SELECT WORK_STATION_ID FROM WO_WORK_ORDER_DETAIL WHERE WORK_ORDER_ID = 480320"));
	}

	@Test
	public void workOrderWhoseRuleNamesNoBackupPartyStaysAutomatic() throws Exception {
		// No backup party and switch 0, so the manual switch must be refused and
		// IS_AUTO_WORK_ORDER must stay Y.
		workOrder(480330, null, "0");
		try {
			new WorkOrderManagerSF().autoWorkToManual(new Long(480330), FlowFixture.login());
			fail("the rule names no backup party");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0050", e.getError().getErrorCode());
		}
		assertEquals("Y", value("SELECT IS_AUTO_WORK_ORDER FROM WO_WORK_ORDER WHERE ID = 480330"));
	}

	@Test
	public void executantsBecomeTheParticipantsOfTheNextActivity() throws Exception {
		// Type and value pairs given in the order STA 11, JOB 12, ORG 13.
		String[][] given = { { "STA", "11" }, { "JOB", "12" }, { "ORG", "13" } };
		ExecutantDto[] executants = new ExecutantDto[given.length];
		for (int i = 0; i < given.length; i++) {
			executants[i] = new ExecutantDto();
			executants[i].setType(given[i][0]);
			executants[i].setValue(given[i][1]);
		}
		RuntimeInfoDto info = new WorkOrderManagerSF().parseExecutantDto(executants);
		StringBuffer parties = new StringBuffer();
		// Participants are kept per activity. The NEXT_ACTIVITY entry is a collection whose order
		// the expected text checks.
		for (Iterator it = ((java.util.Collection) info.getParticipants().get(RuntimeInfoDto.NEXT_ACTIVITY)).iterator(); it
				.hasNext();) {
			WMParticipantImpl p = (WMParticipantImpl) it.next();
			parties.append(p.getId()).append(':').append(p.getType()).append(' ');
		}
		// Each participant keeps the executant's value as its id and gets a numeric type: STA
		// becomes 1, JOB 2 and ORG 3.
		assertEquals("11:1 12:2 13:3 ", parties.toString());
	}
}
