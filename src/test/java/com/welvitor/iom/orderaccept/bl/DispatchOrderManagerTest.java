/*
 * Tests DispatchOrderManager against a database seeded once per class with an area, a service, a
 * service order and a package that applies to that service in that area. The helper insert creates
 * a dispatch order under a service order, and each test then drives one manager call and reads the
 * result back through the manager or with raw SQL. Every dispatch order is created through insert,
 * so its id is known only after that call. Later tests add their own service orders, work orders
 * and areas with distinct ids so they do not meet the rows of other tests.
 */
package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.orderaccept.dto.DispatchOrderDto;
import com.welvitor.iom.orderaccept.dto.DispatchOrderTypeDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A dispatch order is an order of its own under a service order, in the state 10A until its flow
 * starts.
 */
public class DispatchOrderManagerTest {

	/**
	 * Area of the seeded service order and of every dispatch order made by insert; it is also the
	 * parent of the child area used later.
	 */
	private static final long AREA = 7410L;

	/**
	 * Seeded service order; the first test expects exactly one dispatch order under it, so no
	 * other test may insert one here.
	 */
	private static final long SERVICE_ORDER = 7210L;

	/**
	 * Package 7010 applies to service 7310 in AREA and has process define 7110, the set-up the
	 * tests need when a dispatch order's flow is started.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA
				+ ", 'dispatch test', '" + AREA + "')");
		RequireOrderManagerTest.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (7310, 'DPTEST', 'dispatch test', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, ORDER_TITLE, STATE)"
				+ " VALUES (" + SERVICE_ORDER + ", " + AREA + ", 7310, '10N', '10S', '10I', 'DP-ORDER', 'dispatch test', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (7010, 'dispatch test', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (7010, 7010, 7310, "
				+ AREA + ", '10A')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (7110, 7010, 'dispatch test', '10A')");
	}

	/**
	 * Uses dispatch type 1, which the type listing test expects to find, and returns the same DTO,
	 * on which the tests read the id that insertDispatchOrder sets.
	 */
	private static DispatchOrderDto insert(long serviceOrder) throws Exception {
		DispatchOrderDto dispatch = new DispatchOrderDto();
		dispatch.setServiceOrderId(new Long(serviceOrder));
		dispatch.setDisTypeId(new Long(1));
		dispatch.setAreaId(new Long(AREA));
		new DispatchOrderManager().insertDispatchOrder(dispatch);
		return dispatch;
	}

	@Test
	public void dispatchOrderIsListedUnderItsServiceOrderUntilDeleted() throws Exception {
		DispatchOrderManager manager = new DispatchOrderManager();
		DispatchOrderDto dispatch = insert(SERVICE_ORDER);

		DispatchOrderDto[] listed = manager.queryDisOrderBySoOrderId(new Long(SERVICE_ORDER), "10A");
		assertEquals(1, listed.length);
		assertEquals(dispatch.getId(), listed[0].getId());
		assertEquals(new Long(SERVICE_ORDER), manager.queryServiceOrderId(dispatch.getId()));
		// The dispatch order is a row of OM_ORDER under its own id, and before any flow starts its
		// ORDER_STATE is expected to be 10I.
		assertEquals("10I", RequireOrderManagerTest.value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + dispatch.getId()));

		manager.deleteDispatchOrder(dispatch.getId());
		// After deleteDispatchOrder the listing with the same state filter comes back empty rather
		// than null.
		assertEquals(0, manager.queryDisOrderBySoOrderId(new Long(SERVICE_ORDER), "10A").length);
	}

	@Test
	public void subFlowsOfTheDispatchOrdersStartForTheWorkOrder() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, ORDER_TITLE, STATE)"
				+ " VALUES (7211, " + AREA + ", 7310, '10N', '10S', '10N', 'DP-ORDER-2', 'dispatch test', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_CODE) VALUES (7911, 7211, 'WO-7911')");
		DispatchOrderDto dispatch = insert(7211);

		// Starting the sub flows for service order 7211 and work order 7911 returns true, records
		// the work order on the dispatch order and moves its ORDER_STATE away from 10I.
		assertEquals(true, new DispatchOrderManager().startDispFlowInstance(new Long(7211), new Long(7911)));
		assertEquals(new Long(7911), new DispatchOrderManager().queryWorkOrderId(dispatch.getId()));
		assertEquals(false, "10I".equals(RequireOrderManagerTest.value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + dispatch.getId())));
	}

	/**
	 * Inserts a bare service order in AREA whose order code is built from its id, so codes stay
	 * distinct between tests.
	 */
	private static void serviceOrder(long id) throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, ORDER_TITLE, STATE)"
				+ " VALUES (" + id + ", " + AREA + ", 7310, '10N', '10S', '10N', 'DP-" + id + "', 'dispatch test', '10A')");
	}

	@Test
	public void dispatchOrderIsFoundInItsAreaOrAParentAreaAndByItsReceiver() throws Exception {
		// Child area 500701 has the path code "7410.500701" and parent AREA, so a lookup by the
		// child area must find a dispatch order stored under the parent.
		RequireOrderManagerTest.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (500701, 'dispatch child', '"
				+ AREA + ".500701', " + AREA + ")");
		serviceOrder(500711);
		DispatchOrderManager manager = new DispatchOrderManager();
		// No dispatch order exists yet for 500711, so the check must return false before insert
		// and true after it.
		assertEquals(false, manager.judgeIfIncludeDispatch(new Long(500711)));
		DispatchOrderDto dispatch = insert(500711);
		assertEquals(true, manager.judgeIfIncludeDispatch(new Long(500711)));
		assertEquals(dispatch.getId(), manager.queryDisOrderByAreaId(new Long(500711), new Long(500701), "10A").getId());

		dispatch.setRecvPartyType("ORG");
		dispatch.setRecvPartyId("500702");
		dispatch.setRecvPartyName("line team");
		dispatch.setOrderLimitDate(new java.util.Date());
		// The update stores the receiver party and the limit date; the lookup below finds the
		// order by receiver name, id and type, and the limit date lands in OM_ORDER's LIMIT_DATE.
		manager.updateDispatchOrder(dispatch);
		assertEquals(dispatch.getId(), manager.queryDisOrderForStart(new Long(500711), "10A", "line team", "500702", "ORG").getId());
		assertEquals(true, RequireOrderManagerTest.value("SELECT LIMIT_DATE FROM OM_ORDER WHERE ID = " + dispatch.getId()) != null);
	}

	@Test
	public void dispatchOrderOfAWorkOrderIsReadWithTheWorkOrderCode() throws Exception {
		serviceOrder(500712);
		RequireOrderManagerTest.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_CODE) VALUES (500713, 500712, 'WO-500713')");
		DispatchOrderDto dispatch = insert(500712);
		DispatchOrderManager manager = new DispatchOrderManager();
		// Before a work order is set on the dispatch order, the lookup by order id returns null;
		// after the update it returns the row with the work order's code.
		assertEquals(null, manager.queryDisOrderByOrderId(dispatch.getId(), "10A"));
		dispatch.setWorkOrderId(new Long(500713));
		manager.updateDispatchOrder(dispatch);
		assertEquals("WO-500713", manager.queryDisOrderByOrderId(dispatch.getId(), "10A").getWorkOrderCode());

		boolean listed = false;
		DispatchOrderTypeDto[] types = manager.queryDispatchOrderType();
		for (int i = 0; i < types.length; i++) {
			// Uses |= so one matching type anywhere in the list is enough.
			listed |= new Long(1).equals(types[i].getId());
		}
		assertEquals(true, listed);
	}

	@Test
	public void workOrderOfASubFlowEndsAndTheDispatchOrderFlowStarts() throws Exception {
		serviceOrder(500714);
		RequireOrderManagerTest.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_CODE, WORK_ORDER_STATE) VALUES (500715, 500714, 'WO-500715', '10D')");
		DispatchOrderDto dispatch = insert(500714);
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		// Work order 500715 starts in state 10D and is expected to end in 10F; the returned id is
		// the process instance that the dispatch order's PROCESSINSTANCEID must hold.
		Long instance = new DispatchOrderManager().dealWithSubFlow(dispatch.getId(), new Long(500715), login, "done");
		assertEquals(true, instance != null);
		assertEquals("10F", RequireOrderManagerTest.value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = 500715"));
		assertEquals(new Long(500715), new DispatchOrderManager().queryWorkOrderId(dispatch.getId()));
		// Both sides go through String.valueOf so the check does not depend on the numeric type
		// the query returns.
		assertEquals(String.valueOf(instance), String.valueOf(RequireOrderManagerTest.value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = " + dispatch.getId())));
	}

	@Test
	public void workOrderMakesOneDispatchOrderForEachEndOfTheLine() throws Exception {
		serviceOrder(500721);
		RequireOrderManagerTest.exec("INSERT INTO UOS_OPER_TYPE (ID, OPERTYPE_NAME, OPER_FLAG) VALUES (500720, 'dispatch test', '1')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (500722, 'A end', '500722')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (500723, 'Z end', '500723')");
		RequireOrderManagerTest.exec("INSERT INTO PM_ACCESS (ID, AREA_ID) VALUES (500724, 500722)");
		RequireOrderManagerTest.exec("INSERT INTO PM_ACCESS (ID, AREA_ID) VALUES (500725, 500723)");
		// Service order 500721 has an A end access in area 500722 and a Z end access in area
		// 500723, so creating dispatch orders should make one per end.
		RequireOrderManagerTest.exec("INSERT INTO OM_SO_ACCESS (SERVICE_ORDER_ID, ACCESS_ID, Z_ACCESS_ID) VALUES (500721, 500724, 500725)");
		RequireOrderManagerTest.exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME) VALUES (500727, 500728, 'dispatch test')");
		RequireOrderManagerTest.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_CODE, TACHE_DEFINE_ID, OPER_ID, PARTY_NAME)"
				+ " VALUES (500726, 500721, 'WO-500726', 500727, 500720, 'line team')");

		new DispatchOrderManager().createDispOrder(new Long(500721), new Long(500726));
		assertEquals("500722", String.valueOf(RequireOrderManagerTest.value("SELECT MIN(AREA_ID) FROM OM_DISPATCH_ORDER WHERE SERVICE_ORDER_ID = 500721")));
		assertEquals("500723", String.valueOf(RequireOrderManagerTest.value("SELECT MAX(AREA_ID) FROM OM_DISPATCH_ORDER WHERE SERVICE_ORDER_ID = 500721")));
		// With two child orders of class 10D, a minimum of 500722 and a maximum of 500723 show
		// that each end's area got its own dispatch order.
		assertEquals("2", String.valueOf(RequireOrderManagerTest.value("SELECT COUNT(*) FROM OM_ORDER WHERE PARENT_ORD_ID = 500721 AND ORDER_CLASS = '10D'")));
	}

	@Test
	public void dispatchRuleAndItsPartyComeFromTheParentAreasWhenTheAreaHasNone() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (501600, 'rule parent', '501600')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (501601, 'rule child', '501600.501601', 501600)");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, AREA_ID, STATE) VALUES (501602, 501601, '10A')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME) VALUES (501603, 501604, 'rule test')");
		RequireOrderManagerTest.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE) VALUES (501605, 501602, 501603, 'WO-501605')");
		// The rule is defined only on parent area 501600 for tache 501604, the tache of work order
		// 501605, while the query below passes child area 501601.
		RequireOrderManagerTest.exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, STATE) VALUES (501606, 501604, 501600, 'ARE', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME)"
				+ " VALUES (501606, '501600', 'ARE', 'ORG', '501607', 'line team')");

		DispatchRuleDto rule = new DispatchOrderManager().qryDispatchRule(new Long(501605), "501601");
		assertEquals("ORG", rule.getPartyType());
		assertEquals("501607", String.valueOf(rule.getPartyID()));
	}
}
