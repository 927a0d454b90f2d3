/*
 * Seeds an area, an organisation, a two-tache flow definition whose area dispatch rules point at
 * that organisation, and an order. The first test runs the order's flow: OrderManager creates and
 * starts the flow instance, WorkOrderQueryClient lists the work orders made, and WorkOrderClient
 * takes and finishes the first so the next tache's work order appears. A second test builds an
 * automatically dispatching organisation on the FlowFixture flow and calls
 * WorkOrderEngine.workOrderDispatch directly, reading state and party back with SQL. A last test
 * passes ids above the int range to the DAO's ADSL interface insert.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.client.WorkOrderClient;
import com.welvitor.iom.workorder.client.WorkOrderQueryClient;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The work orders that WorkOrderEngine makes when the flow of an order reaches a tache, as the staff
 * see them, take them and finish them through WorkOrderClient; and the dispatch of a work order of
 * an organisation set to dispatch by itself to the one staff member found.
 */
public class WorkOrderEngineTest {

	/**
	 * Also serves as the area's path code and as RULE_ID in the dispatch rule maps.
	 */
	private static final long AREA = 409800L;

	/**
	 * The organisation that both taches dispatch to.
	 */
	private static final long ORG = 409805L;

	private static final long ORDER = 409802L;

	/**
	 * The two taches are consecutive, so the seed loop can step from one to the other; they have
	 * display indexes 1 and 2 in the flow definition.
	 */
	private static final long TACHE_1 = 409811L;

	private static final long TACHE_2 = 409812L;

	/**
	 * Runs once; the seeded rows are shared by every test in the class.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'work order test', '" + AREA + "')");
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (" + ORG + ", 'work order test', " + AREA + ")");
		exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (409806, 'work order test', '10A')");
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (409806, 409806, 409801, "
				+ AREA + ", '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (409803, 409806, 'work order test', '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (409821, 409803, " + TACHE_1 + ", 1)");
		exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (409822, 409803, " + TACHE_2 + ", 2)");
		// For each tache the loop inserts the tache, its definition with id tache+100, an area
		// dispatch rule with id tache+200, and a map row sending that rule to the organisation.
		// For 409811 these ids are 409911 and 410011.
		for (long tache = TACHE_1; tache <= TACHE_2; tache++) {
			exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (" + tache + ", 'WT" + tache + "', 'tache "
					+ tache + "', '10A')");
			exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION) VALUES ("
					+ (tache + 100) + ", " + tache + ", 'tache " + tache + "', 1, '10A', '1')");
			exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) VALUES ("
					+ (tache + 200) + ", " + tache + ", " + AREA + ", 'ARE', '1', '10A')");
			exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID)"
					+ " VALUES (" + (tache + 200) + ", " + AREA + ", 'ARE', 'ORG', " + ORG + ", 'work order test', " + ORG + ")");
		}
		// Service 409801 is the service that the package apply rule binds to the package for this
		// area.
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + ORDER + ", " + AREA + ", 409801, '10N', '10S', '10I', 'WO-ORDER', '10A')");
	}

	@Test
	public void workOrderOfTheFlowIsTakenFinishedAndTheNextOneMade() throws Exception {
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		login.setOrgId(String.valueOf(ORG));
		login.setPositionId("1");
		login.setPassword("");
		OrderManager orders = new OrderManager();
		// The instance is created and then started. After the start exactly one work order is
		// expected, in state 10I.
		orders.createFlowInstance(new Long(ORDER), null, login);
		orders.startFlowInstance(new Long(ORDER), login);

		WorkOrderDto[] workOrders = new WorkOrderQueryClient().queryWorkOrdersByOrderId(new Long(ORDER));
		assertEquals(1, workOrders.length);
		assertEquals("10I", workOrders[0].getWorkOrderState());
		assertEquals("Initialised", workOrders[0].getWorkOrderStateName());
		Long id = workOrders[0].getId();

		// Taken by staff 1 with party type STA. The state name, the type name and the last detail
		// line then read Taken, Normal and Staff.
		new WorkOrderClient().getWorkOrder(new Long[] { id }, new Long(1), "staff one", "STA");
		WorkOrderDto taken = new WorkOrderQueryClient().queryWorkOrder(id);
		assertEquals("Taken", taken.getWorkOrderStateName());
		assertEquals("Normal", taken.getWorkOrderTypeName());
		WorkOrderDetailDto[] details = new WorkOrderQueryClient().queryWorkOrderDetailDtosByWorkOrderId(id);
		// The newest detail is taken as the last element, so details are expected in creation
		// order.
		WorkOrderDetailDto last = details[details.length - 1];
		assertEquals("Taken", last.getWorkStationName());
		assertEquals("Staff", last.getPartyTypeName());

		// After finishing, the order has two work orders. The new one is picked as whichever id
		// differs from the finished one, so the order of the list does not matter.
		new WorkOrderClient().finishWorkOrderByCond(new Long[] { id }, "1", "staff one", "STA", null, null, "done", null,
				"", login, null);
		workOrders = new WorkOrderQueryClient().queryWorkOrdersByOrderId(new Long(ORDER));
		assertEquals(2, workOrders.length);
		WorkOrderDto next = workOrders[0].getId().equals(id) ? workOrders[1] : workOrders[0];
		assertEquals("Finished", new WorkOrderQueryClient().queryWorkOrder(id).getWorkOrderStateName());
		assertEquals("tache " + TACHE_2, next.getTacheName());
		assertEquals("10I", next.getWorkOrderState());
	}

	/**
	 * An organisation with one staff member whose dispatch at the first tache of the flow is
	 * automatic and keeps the staff found.
	 */
	static void automaticOrg(long org, long staff) throws Exception {
		// The staff member is active ('1'), not deleted ('0'), and qualified only for this
		// organisation.
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (" + org + ", 'dispatch org', " + FlowFixture.AREA + ")");
		exec("INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME, STATE, DELETE_STATE) VALUES (" + staff + ", 'staff " + staff
				+ "', '1', '0')");
		exec("INSERT INTO UOS_STAFF_QUALIFIEDORG (STAFF_ID, ORG_ID) VALUES (" + staff + ", " + org + ")");
		// The dispatch row takes the organisation's id as its own and is effective from a day
		// before now to a day after. The tache, condition and formula rows reuse that id to point
		// back at it.
		exec("INSERT INTO WO_DISPATCH (ID, AUTOMATIC_FLAG, ORG_ID, STATE, IS_INHERIT, EFF_DATE, EXP_DATE) VALUES (" + org
				+ ", '1', " + org + ", '10A', '0', SYSDATE - 1, SYSDATE + 1)");
		exec("INSERT INTO WO_DISPATCH_TACHE (ID, TACHE_ID) VALUES (" + org + ", " + FlowFixture.TACHES[0] + ")");
		exec("INSERT INTO WO_CONDITION (ID, COND_TYPE, CONDITION_NAME) VALUES (" + org + ", '10M', 'any')");
		exec("INSERT INTO WO_DISPATCH_FORMULA (ID, DISPATCH_ID, COND_ID, PRIOR_GRADE, IS_MUST, STATE) VALUES (" + org + ", "
				+ org + ", " + org + ", 1, '0', '10A')");
	}

	/**
	 * A dispatch rule naming only an organisation as party.
	 */
	static DispatchRuleDto orgRule(long org) {
		DispatchRuleDto rule = new DispatchRuleDto();
		rule.setPartyType("ORG");
		rule.setOrgId(String.valueOf(org));
		return rule;
	}

	/**
	 * An order DTO with only its id set, which is all workOrderDispatch is given here.
	 */
	static OrderDto order(long id) {
		OrderDto order = new OrderDto();
		order.setId(new Long(id));
		return order;
	}

	/**
	 * The work order's state, party type and party id as one list string, such as [10D, STA,
	 * 480103].
	 */
	static String party(Long workOrder) throws Exception {
		return Arrays.asList((Object[]) FlowFixture.rows("SELECT WORK_ORDER_STATE, PARTY_TYPE, PARTY_ID FROM WO_WORK_ORDER"
				+ " WHERE ID = " + workOrder).get(0)).toString();
	}

	@Test
	public void workOrderOfAnAutomaticOrganisationGoesToItsOnlyStaffMember() throws Exception {
		// The flow is started and its first work order opened before the organisation exists, so
		// only the explicit dispatch call below can assign the party.
		FlowFixture.start(480101);
		Long wo = FlowFixture.openWorkOrder(480101, FlowFixture.TACHES[0]);
		automaticOrg(480102, 480103);
		new WorkOrderEngine().workOrderDispatch(order(480101), orgRule(480102), wo, new Long(FlowFixture.TACHES[0]));
		// After dispatch to the organisation, the work order has its staff member as party, type
		// STA, in state 10D.
		assertEquals("[10D, STA, 480103]", party(wo));
	}

	@Test
	public void interfaceProcedureGetsTheWholeIdsOfTheWorkOrder() throws Exception {
		WorkOrderDto wo = new WorkOrderDto();
		// Both ids exceed the int range (2147483647), so the message must carry all twelve digits:
		// the id as the unit and the base order id after 'staff'.
		wo.setBaseOrderId(new Long(100000000001L));
		wo.setId(new Long(100000000002L));
		String[] result = WorkOrderDAOFactory.getDAO().insertGscInterface(wo, "p_jk_send_adsl");
		assertEquals("ADSL unit 100000000002 of staff 100000000001 accepted (no ADSL system here)", result[1]);
	}
}
