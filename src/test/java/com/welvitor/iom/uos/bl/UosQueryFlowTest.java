/*
 * Tests the error lists and repair calls of UosQuery against flow instances run by OrderManager
 * and FlowFixture. Each test seeds its own rows with exec and reads the outcome back with value,
 * orderState and openWorkOrder. The first test starts a flow whose first tache has no dispatch
 * rule and finds the error by order code. It then adds the rule and resolves the error with the
 * ids the listing returned. The second test queues a completion command by hand, finds it among
 * the lost orders and runs it again. Two further tests check that deleting removes an error row
 * and that specialties can be listed and found by id.
 */
package com.welvitor.iom.uos.bl;

import static com.welvitor.iom.order.bl.FlowFixture.TACHES;
import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.login;
import static com.welvitor.iom.order.bl.FlowFixture.openWorkOrder;
import static com.welvitor.iom.order.bl.FlowFixture.orderState;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.uos.dto.CommandQueuePageDto;
import com.welvitor.iom.uos.dto.ErrorPageDto;
import com.welvitor.iom.uos.dto.QryConditionDto;
import com.zterc.uos.workflow.model.CommandQueueDto;
import com.zterc.uos.workflow.model.ErrorDto;

/**
 * The flow errors: a tache whose work order cannot be dispatched leaves an error that is listed,
 * and resolving it once the dispatch rule exists makes the work order.
 */
public class UosQueryFlowTest {

	@Test
	public void errorOfAnUndispatchedWorkOrderIsListedAndResolved() throws Exception {
		// FlowFixture.seed() supplies the shared service, organisation and taches. The rows below
		// use ids of their own so that they do not collide with other tests.
		FlowFixture.seed();
		long area = 200730L;
		long order = 200731L;
		// A new area gets a package rule for the fixture's service but no dispatch rule.
		// Dispatching the first tache therefore has nothing to match when the flow starts.
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + area + ", 'flow error test', '" + area + "')");
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (200732, 53000, "
				+ FlowFixture.SERVICE + ", " + area + ", '10A')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE) VALUES ("
				+ order + ", " + area + ", " + FlowFixture.SERVICE + ", '10N', '10S', '10I', 'F" + order + "', '10A')");
		OrderManager manager = new OrderManager();
		// The same login() value is passed to create and to start. The returned process instance
		// id is kept because the error is later resolved by it.
		Long pid = manager.createFlowInstance(new Long(order), null, login());
		manager.startFlowInstance(new Long(order), login());
		// With no dispatch rule, starting the flow leaves the order in state "10E" and opens no
		// work order for TACHES[0]. This is the error case the listing must show.
		assertEquals("10E", orderState(order));
		assertNull(openWorkOrder(order, TACHES[0]));

		QryConditionDto condition = new QryConditionDto();
		// The condition filters on the order code "F200731" that the insert above gave the order.
		condition.setOrderCode("F" + order);
		condition.setSysdate(new Date(0));
		// Exactly one error row is expected for this order. Its dispatch error id and work item id
		// are read from getErrorDtos()[0] further down.
		ErrorPageDto page = new UosQuery().queryErrorByCond(condition, 1, 10);
		assertEquals(1, page.getTotalRecords());

		// The dispatch rule for the first tache and the test area is only added now, after the
		// error was recorded. Resolving the error can then succeed where the first dispatch
		// failed.
		exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) VALUES (200733, "
				+ TACHES[0] + ", " + area + ", 'ARE', '1', '10A')");
		exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID)"
				+ " VALUES (200733, " + area + ", 'ARE', 'ORG', " + FlowFixture.ORG + ", 'flow test', " + FlowFixture.ORG + ")");
		ErrorDto error = new ErrorDto();
		// The ErrorDto is filled from the listed row, so the resolve call acts on exactly the
		// error the query returned.
		error.setDispatchErrorId(page.getErrorDtos()[0].getDispatcherrorid());
		error.setProcessInstanceId(pid);
		error.setWorkItemId(page.getErrorDtos()[0].getWorkitemid());
		OrderErrorDto orderError = new OrderErrorDto();
		orderError.setOrderId(new Long(order));
		// The OrderErrorDto carries the order id alongside the error.
		new UosQuery().resovleError(error, login(), orderError);
		// After the resolve, the order moves from "10E" to "10N" and the first tache has an open
		// work order. The error row's HAND_FLAG is "1".
		assertEquals("10N", orderState(order));
		assertNotNull(openWorkOrder(order, TACHES[0]));
		assertEquals("1", value("SELECT HAND_FLAG FROM UOS_ERROR WHERE PROCESSINSTANCEID = " + pid));
	}

	@Test
	public void lostCompletionIsListedAndRunAgain() throws Exception {
		long order = 200720L;
		// FlowFixture.start opens the first tache's work order normally. Its work item id is read
		// from WO_WORK_ORDER so the queued command can name it.
		long pid = FlowFixture.start(order);
		Long workOrder = openWorkOrder(order, TACHES[0]);
		Object workItem = value("SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID = " + workOrder);
		// The work order is set to '10F' and a CompleteWorkitem command is inserted in state
		// '10A'. Together these stand for a completion whose command never ran, which is what
		// queryLostOrders lists.
		exec("UPDATE WO_WORK_ORDER SET WORK_ORDER_STATE = '10F' WHERE ID = " + workOrder);
		exec("INSERT INTO UOS_COMMANDQUEUE (QUEUEID, PROCESSINSTANCEID, WORKITEMID, IN_QUEUE_DATE, QUEUE_STATE, COMMAND_CODE, COMMAND_NAME)"
				+ " VALUES (200721, " + pid + ", " + workItem + ", SYSDATE, '10A', 'CompleteWorkitem', 'CompleteWorkitem')");

		QryConditionDto condition = new QryConditionDto();
		condition.setOrderCode("F" + order);
		CommandQueuePageDto page = new UosQuery().queryLostOrders(condition, 10, 1);
		assertEquals(1, page.getTotalRecords());
		com.welvitor.iom.uos.dto.CommandQueueDto lost = page.getCommandQueueDto()[0];
		// The listed entry is the queue row inserted above, id 200721. Its DTO type is the iom
		// one, not the workflow CommandQueueDto imported at the top.
		assertEquals(new Long(200721), lost.getQueueid());

		CommandQueueDto command = new CommandQueueDto();
		command.setQueueId(lost.getQueueid());
		// Only the queue id is set on the workflow command. Running it again moves the flow on, so
		// the second tache gets an open work order and the queue row ends in state '10F'.
		new UosQuery().resovleErrorForLose(command, login());
		assertNotNull(openWorkOrder(order, TACHES[1]));
		assertEquals("10F", value("SELECT QUEUE_STATE FROM UOS_COMMANDQUEUE WHERE QUEUEID = 200721"));
	}

	@Test
	public void deletedErrorIsGone() throws Exception {
		// The error row is inserted directly, with no flow behind it, because deleteError only
		// needs the dispatch error id.
		exec("INSERT INTO UOS_ERROR (DISPATCHERRORID, PROCESSINSTANCEID, ERR_INFO, ERR_DATE) VALUES (200722, 200723, 'no dispatch rule', SYSDATE)");
		ErrorDto error = new ErrorDto();
		error.setDispatchErrorId(new Long(200722));
		new UosQuery().deleteError(error, login());
		assertNull(value("SELECT DISPATCHERRORID FROM UOS_ERROR WHERE DISPATCHERRORID = 200722"));
	}

	@Test
	public void specialtiesAreListedAndFoundById() throws Exception {
		// The specialty name and code carry the test's own id, so the list search cannot match a
		// seeded row by chance.
		exec("INSERT INTO UOS_SPECIALTY (SPECIALTY, SPECIALTY_NAME, SPECIALTY_CODE) VALUES (201700, 'Optical 201700', 'O201700')");
		UosQuery query = new UosQuery();
		boolean listed = false;
		com.welvitor.iom.uos.dto.SpecialtyDto[] all = query.getSpecialtyDto();
		for (int i = 0; i < all.length; i++)
			listed |= "Optical 201700".equals(all[i].getSpecialtyName());
		assertEquals(true, listed);
		assertEquals("O201700", query.getSpecialtyDtoById(new Long(201700)).getSpecialtyCode());
	}
}
