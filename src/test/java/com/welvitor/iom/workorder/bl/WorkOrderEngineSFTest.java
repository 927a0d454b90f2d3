/*
 * Drives WorkOrderEngineSF in three ways. processReachedTarget copies the last return reason of a
 * work order's order into its detail row. createWorkOrder adds a second work order for the work
 * item of a started flow. workOrderDispatch passes an automatic organisation's work order to its
 * staff member. The flow cases reuse FlowFixture and the helpers of WorkOrderEngineTest.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;

import com.welvitor.iom.order.bl.FlowFixture;
import com.zterc.uos.workflow.model.WorkItemDto;

import org.junit.Test;

/**
 * The work orders of the WSADSF engine: the last return reason at the target, the work order of a
 * work item, and the dispatch of an automatic organisation to its staff.
 */
public class WorkOrderEngineSFTest {

	/**
	 * Turns the fetched object into text so numbers compare as strings, and keeps null as null.
	 */
	private static String value(String sql) throws Exception {
		Object value = FlowFixture.value(sql);
		return value == null ? null : value.toString();
	}

	@Test
	public void workOrderReachingItsTargetTakesTheLastReturnReasonOfItsOrder() throws Exception {
		exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME) VALUES (401203, 'line cut')");
		// Exception row of order 401202 in state 10A, carrying return reason 401203.
		exec("INSERT INTO OM_ORDER_EXCEPTION (ID, ORDER_ID, RETURN_REASON_ID, STATE, STATE_DATE) VALUES (401204, 401202, 401203,"
				+ " '10A', SYSDATE)");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORKITEMID, CREATE_DATE)"
				+ " VALUES (401205, 401202, 'SF401205', '10I', 401201, SYSDATE)");
		exec("INSERT INTO WO_WORK_ORDER_DETAIL (ID, WORK_ORDER_ID) VALUES (401206, 401205)");
		WorkItemDto item = new WorkItemDto();
		// Only the work item id is set, so the engine has to reach work order 401205 and its order
		// 401202 from that id alone.
		item.setWorkItemId(new Long(401201));

		new WorkOrderEngineSF().processReachedTarget(item);

		assertEquals("line cut", value("SELECT LAST_TIME_REASON_NAME FROM WO_WORK_ORDER_DETAIL WHERE WORK_ORDER_ID = 401205"));
		assertEquals("401203", value("SELECT LAST_TIME_REASON_ID FROM WO_WORK_ORDER_DETAIL WHERE WORK_ORDER_ID = 401205"));
	}

	@Test
	public void workItemOfTheFlowGetsAWorkOrderForThePartyTheFlowNames() throws Exception {
		long order = 401101L;
		long processInstance = FlowFixture.start(order);
		// The fixture's open work order at the first tache supplies the work item that the new
		// work order must share.
		String workItem = value("SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID = " + FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]));

		Long id = new WorkOrderEngineSF().createWorkOrder(new Long(processInstance), new Long(FlowFixture.TACHES[0]), null, null,
				new Long(workItem), String.valueOf(FlowFixture.ORG), "ORG", null, "1", false, null);

		assertEquals(workItem, value("SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID = " + id));
		assertEquals("10I", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + id));
		assertEquals("MAJOR:flow test", value("SELECT REMARKS FROM WO_WORK_ORDER WHERE ID = " + id));
		// A count of 2 means the fixture's work order and the new one now share the work item.
		assertEquals("2", value("SELECT COUNT(*) FROM WO_WORK_ORDER WHERE WORKITEMID = " + workItem));
	}

	@Test
	public void workOrderOfAnAutomaticOrganisationGoesToItsOnlyStaffMember() throws Exception {
		FlowFixture.start(480201);
		Long wo = FlowFixture.openWorkOrder(480201, FlowFixture.TACHES[0]);
		// Sets up organisation 480202 with 480203 as its single staff member.
		WorkOrderEngineTest.automaticOrg(480202, 480203);
		new WorkOrderEngineSF().workOrderDispatch(WorkOrderEngineTest.order(480201), WorkOrderEngineTest.orgRule(480202),
				wo, new Long(FlowFixture.TACHES[0]));
		// The expected text lists state 10D, party type STA and party id 480203.
		assertEquals("[10D, STA, 480203]", WorkOrderEngineTest.party(wo));
	}
}
