package com.welvitor.iom.order.bl;

import static com.welvitor.iom.order.bl.FlowFixture.TACHES;
import static com.welvitor.iom.order.bl.FlowFixture.activity;
import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.login;
import static com.welvitor.iom.order.bl.FlowFixture.openWorkOrder;
import static com.welvitor.iom.order.bl.FlowFixture.orderState;
import static com.welvitor.iom.order.bl.FlowFixture.start;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static com.welvitor.iom.order.bl.FlowFixture.workOrderOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderdesign.bl.WorkOrderManagerImpl;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.dto.PerformerDto;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.zterc.uos.oaas.vo.Staff;

/**
 * An order's flow on the engine, driven through the order's and the work orders' services: start,
 * completion to the archive, withdrawal, postponement and its activation, the choice of a tache
 * and a change order that takes over from its old order, calls back its work or reuses its flow;
 * an order of the order design, whose flow start makes the work orders itself; the call-back of a
 * canceled order finished without chase; a rule between the flows of two orders; an order paused
 * on request activated by force; a flow created with formal parameters; the orders of a group
 * related by the sync rule of their service.
 */
public class OrderManagerFlowTest {

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
	}

	private static void finish(Long workOrderId) throws Exception {
		new WorkOrderManager().finishWorkOrder(new Long[] { workOrderId }, "1", "STA", "admin", null, null, "done",
				new Long(1), "done", login());
	}

	@Test
	public void startFlowMakesFirstWorkOrderAndCompletingArchivesTheOrder() throws Exception {
		long order = 53201L;
		// The archive of a service order reads its service order and product instance.
		exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID, INDEP_PROD_ID, SO_TYPE, CUST_TYPE, CUST_GRADE_ID)"
				+ " VALUES (" + order + ", 53600, 53700, 'F53', 'F53', '53800')");
		exec("INSERT INTO OM_SO_TYPE (SO_TYPE, SO_TYPE_NAME) VALUES ('F53', 'flow test')");
		exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('F53', 'flow test')");
		exec("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (53800, 'flow test')");
		exec("INSERT INTO PM_PROD_INST (ID, PROD_INST_STATE, STATE) VALUES (53600, '10A', '10A')");
		exec("INSERT INTO PM_INDEP_PROD_INST (ID) VALUES (53600)");

		long pid = start(order);
		assertEquals("10N", orderState(order));
		assertEquals(1, ((Number) value("SELECT COUNT(*) FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = " + order)).intValue());
		for (int i = 0; i < TACHES.length; i++) {
			Long workOrder = openWorkOrder(order, TACHES[i]);
			assertNotNull("work order of tache " + i, workOrder);
			finish(workOrder);
		}
		assertEquals("10F", orderState(order));
		assertEquals(4, ((Number) value("SELECT STATE FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = " + pid)).intValue());
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_ERROR WHERE PROCESSINSTANCEID = " + pid)).intValue());
	}

	@Test
	public void withdrawnOrderIsCanceledOnceItsWorkOrderIsCalledBack() throws Exception {
		long order = 53202L;
		start(order);
		new OrderManager().withdrawOrder(new Long(order), "withdrawn", login());
		assertEquals("C", orderState(order));
		finish(workOrderOfType(order, "10R"));
		assertEquals("10C", orderState(order));
	}

	@Test
	public void postponedOrderWaitsAndGoesOnWithANewWorkOrder() throws Exception {
		long order = 53203L;
		start(order);
		OrderManager manager = new OrderManager();
		manager.pausePostponeOrder(new Long(order), "later", login());
		finish(workOrderOfType(order, "10R"));
		assertEquals("10P", orderState(order));
		assertNull(openWorkOrder(order, TACHES[0]));

		manager.activePausePostponeOrder(new Long[] { new Long(order) }, "go on", login());
		assertEquals("10N", orderState(order));
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void chosenTacheTakesTheOrderThere() throws Exception {
		long order = 53204L;
		start(order);
		new OrderManager().chooseOrderTache(new Long(order), activity(2), null, login());
		assertNull(openWorkOrder(order, TACHES[0]));
		assertNotNull(openWorkOrder(order, TACHES[2]));
	}

	@Test
	public void changeOrderTakesOverWhenTheOldOrderIsCalledBack() throws Exception {
		long oldOrder = 53205L;
		long newOrder = 53206L;
		start(oldOrder);
		finish(openWorkOrder(oldOrder, TACHES[0]));
		FlowFixture.order(newOrder, "10C", OrderDomain.ORDER_STATE_CHANGING_INIT);
		exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID, OLD_ORDER_ID, RETURN_REASON_ID) VALUES (" + newOrder + ", "
				+ oldOrder + ", " + FlowFixture.RETURN_REASON + ")");
		exec("INSERT INTO UOS_MODORD_PROC_CFG (ID, SERVICE_ID, RETURN_REASON_ID, PROCESS_TYPE) VALUES (53171, "
				+ FlowFixture.SERVICE + ", " + FlowFixture.RETURN_REASON + ", 'RET')");
		OrderManager manager = new OrderManager();
		manager.lockOrder(new Long(1), "admin", new Long(oldOrder));
		manager.createFlowInstance(new Long(newOrder), null, login());
		assertEquals("BG", orderState(oldOrder));

		finish(workOrderOfType(oldOrder, "10R"));
		assertEquals("10A", orderState(oldOrder));
		assertEquals("10N", orderState(newOrder));
		assertNotNull(openWorkOrder(newOrder, TACHES[1]));
	}

	@Test
	public void designOrderFlowGetsOneWorkOrderPerFirstWorkItem() throws Exception {
		exec("MERGE INTO OM_ORDER_PRIORITY (ORDER_PRIORITY, ORDER_PRIORITY_NAME) KEY (ORDER_PRIORITY) VALUES ('001', 'Normal')");
		Staff staff = new Staff();
		staff.setStaffId(new Integer(1));
		staff.setStaffName("designer");
		staff.setPassword("");
		staff.setOrgId((int) FlowFixture.ORG);
		staff.setJobId(1);
		OrderDto order = new OrderDto();
		order.setOrderClass("F53");
		order.setAreaId(new Long(FlowFixture.AREA));
		order.setOrderTitle("design flow");
		PerformerDto performer = new PerformerDto();
		performer.setType("ORG");
		performer.setValue(String.valueOf(FlowFixture.ORG));

		OrderDto created = new WorkOrderManagerImpl().createEomsOrderFlow(staff, order, new EomsOrderExtendDto[0],
				new FormDataDto[0], new PerformerDto[] { performer });
		Object pid = value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = " + created.getId());
		assertEquals(1, ((Number) value("SELECT COUNT(*) FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = " + created.getId())).intValue());
		assertNotNull(openWorkOrder(created.getId().longValue(), TACHES[0]));
		// The engine leaves the work orders to the caller: no failed work order of a work item.
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_ERROR WHERE WORKITEMID IS NOT NULL AND PROCESSINSTANCEID = "
				+ pid)).intValue());
	}

	@Test
	public void changeOrderCallsBackTheWorkOfItsOldOrder() throws Exception {
		long oldOrder = 371200L;
		long newOrder = 371201L;
		start(oldOrder);
		FlowFixture.order(newOrder, "10C", "10I");
		exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID, OLD_ORDER_ID, PROCESS_TYPE) VALUES (" + newOrder + ", " + oldOrder
				+ ", 'CMB')");
		OrderManager manager = new OrderManager();
		assertEquals(new Long(oldOrder), manager.qryOrderChangeRelaDtoByCurrentId(newOrder).getOldOrderId());
		manager.dealChangeOrder(new Long(newOrder), login());
		assertEquals("G", orderState(oldOrder));
		assertNotNull(workOrderOfType(oldOrder, "10R"));
	}

	@Test
	public void reusedFlowHandsTheOldOrdersWorkOrdersToTheChangeOrder() throws Exception {
		long oldOrder = 371202L;
		long newOrder = 371203L;
		start(oldOrder);
		Long workOrder = openWorkOrder(oldOrder, TACHES[0]);
		FlowFixture.order(newOrder, "10C", "10I");
		exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID, OLD_ORDER_ID, PROCESS_TYPE) VALUES (" + newOrder + ", " + oldOrder
				+ ", 'CMB')");
		new OrderManager().startChangeFlow(newOrder, null, "CMB", login());
		assertEquals("10N", orderState(newOrder));
		assertEquals(newOrder, ((Number) value("SELECT BASE_ORDER_ID FROM WO_WORK_ORDER WHERE ID = " + workOrder)).longValue());
	}

	@Test
	public void callBackOfAPrintedWorkOrderIsFinishedWithoutChaseOnCancel() throws Exception {
		long order = 371970L;
		start(order);
		exec("UPDATE WO_WORK_ORDER SET PRINT_STATE = '10A' WHERE ID = " + openWorkOrder(order, TACHES[0]));
		new OrderManager().withdrawOrder(new Long(order), "withdrawn", login());
		Long recall = workOrderOfType(order, "10R");
		Object tacheDefine = value("SELECT TACHE_DEFINE_ID FROM WO_WORK_ORDER WHERE ID = " + recall);
		new OrderManager().noChaseWorkOrderByCancel(new Long(order), login(), "0," + tacheDefine);
		assertEquals("10F", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + recall));
		assertEquals("10C", orderState(order));
	}

	@Test
	public void ruleBetweenTheFlowsOfTwoOrdersIsCreatedAndDeletedWithTrackingNotes() throws Exception {
		long first = 371470L;
		long second = 371471L;
		long pid1 = start(first);
		long pid2 = start(second);
		com.zterc.uos.workflow.client.test.SynRuleDto rule = new com.zterc.uos.workflow.client.test.SynRuleDto();
		rule.setPid1(String.valueOf(pid1));
		rule.setAid1(activity(1));
		rule.setAname1("second tache");
		rule.setPid2(String.valueOf(pid2));
		rule.setAid2(activity(0));
		rule.setAname2("first tache");
		rule.setSyntype("SYN");
		rule.setSynname("wait for it");
		OrderManager manager = new OrderManager();
		manager.createSynRule(rule, login());
		assertEquals(1, ((Number) value("SELECT COUNT(*) FROM UOS_PROCESS_SYN_RULE WHERE PID1 = " + pid1 + " AND PID2 = " + pid2))
				.intValue());
		manager.deleteSynRule(new Long(pid1), new com.zterc.uos.workflow.client.test.SynRuleDto[] { rule }, login());
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_PROCESS_SYN_RULE WHERE PID1 = " + pid1)).intValue());
		assertEquals(2, ((Number) value("SELECT COUNT(*) FROM OM_ORDER_TRACK WHERE TRACK_COMMENTS LIKE '%wait for it%' AND ORDER_ID = "
				+ first)).intValue());
	}

	@Test
	public void orderPausedOnRequestIsActivatedByForce() throws Exception {
		long order = 371480L;
		start(order);
		Long workOrder = openWorkOrder(order, TACHES[0]);
		OrderManager manager = new OrderManager();
		manager.backPauseOrder(new Long(order), new Long(FlowFixture.RETURN_REASON), workOrder, "customer abroad", null, login());
		manager.auditBackPauseOrder(new Long[] { new Long(order) }, "1", "agreed", login());
		assertEquals("1BP", orderState(order));
		manager.activeSynOrder(new Long(order), login());
		assertEquals("10N", orderState(order));
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void flowIsCreatedWithFormalParameters() throws Exception {
		long order = 371481L;
		FlowFixture.order(order, "10N", "10I");
		com.welvitor.iom.workorder.dto.FormalParameterDto parameter = new com.welvitor.iom.workorder.dto.FormalParameterDto();
		parameter.setName("speed");
		Long pid = new OrderManager().createFlowInstanceWithFormalParameters(new Long(order), null, login(),
				new com.welvitor.iom.workorder.dto.FormalParameterDto[] { parameter });
		assertEquals(pid.longValue(), ((Number) value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = " + order)).longValue());
		new OrderManager().startFlowInstance(new Long(order), login());
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void ordersOfAGroupAreRelatedByTheSyncRuleOfTheirService() throws Exception {
		FlowFixture.seed();
		long service = 396100L;
		exec("INSERT INTO PM_SERVICE (ID, NAME, CODE, STATE) VALUES (" + service + ", 'sync test', 'S396', '10A')");
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (396100, 53000, " + service + ", "
				+ FlowFixture.AREA + ", '10A')");
		String[] orders = { "396101", "396102" };
		long[] pids = new long[2];
		for (int i = 0; i < 2; i++) {
			exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE) VALUES ("
					+ orders[i] + ", " + FlowFixture.AREA + ", " + service + ", '10N', '10S', '10I', 'S" + orders[i] + "', '10A')");
			pids[i] = new OrderManager().createFlowInstance(new Long(orders[i]), null, login()).longValue();
			exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES ('396103', " + orders[i] + ")");
		}
		exec("INSERT INTO OM_GROUP_SERVICE_ORDER (ID, PROD_GROUP_TYPE, ORDER_NUM) VALUES (396103, 'Z39', 2)");
		exec("INSERT INTO UOS_SYN_RULE (ID, MAIN_SERVICE_ID, SERVICE_ID, MAIN_TACHE_ID, TACHE_ID, SYN_TYPE, PROD_GROUP_TYPE, STATE)"
				+ " VALUES (396104, " + service + ", " + service + ", " + TACHES[0] + ", " + TACHES[1] + ", '001', 'Z39', '10A')");
		exec("INSERT INTO UOS_SYN_APPLY_AREA (ID, SYN_RULE_ID) VALUES (" + FlowFixture.AREA + ", 396104)");
		String relations = "SELECT COUNT(*) FROM UOS_SYN_ORD_RELA R, UOS_SYN_RULE_INST I WHERE R.RULE_INST_ID = I.ID"
				+ " AND I.SYN_RULE_ID = 396104 AND R.PID IN (" + pids[0] + ", " + pids[1] + ")";

		new OrderManager().buildSyn(orders);
		assertEquals("396103", value("SELECT MAX(GROUP_ID) FROM UOS_SYN_RULE_INST WHERE SYN_RULE_ID = 396104"));
		// the first tache of each order with the second of the other
		assertEquals(4, ((Number) value(relations)).intValue());

		new OrderManager().buildUosSynRela(java.util.Arrays.asList(orders));
		// each master instance with each slave instance, the earlier relations dropped
		assertEquals(8, ((Number) value(relations)).intValue());
		assertEquals(activity(0), value("SELECT MAX(ACTIVITY_ID) FROM UOS_SYN_ORD_RELA R, UOS_SYN_RULE_INST I WHERE R.RULE_INST_ID"
				+ " = I.ID AND I.SYN_RULE_ID = 396104 AND R.TACHE_ID = " + TACHES[0]));
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_SYN_RULE_INST WHERE GROUP_ID = '396103'")).intValue());
	}
}
