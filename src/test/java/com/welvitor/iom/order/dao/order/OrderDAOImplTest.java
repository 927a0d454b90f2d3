/*
 * Three JUnit tests call OrderDAOImpl against a database that FlowFixture seeds. Each test then
 * reads rows back with FlowFixture.value and orderState to check what the call changed. Each test
 * uses its own ids in the 3021xx range, which keeps its rows apart from those of the other tests.
 */
package com.welvitor.iom.order.dao.order;

import static com.welvitor.iom.order.bl.FlowFixture.TACHES;
import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.orderState;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;

import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;

/**
 * The order procedures behind OrderDAOImpl: an order abolished with its open work orders, and an
 * unknown one refused; an order made from another one and started on its flow; the sync relations
 * of orders deleted with their rule instances.
 */
public class OrderDAOImplTest {

	@Test
	public void orderIsAbolishedWithItsOpenWorkOrders() throws Exception {
		long order = 302131L;
		// Starting the order and opening a work order on TACHES[0] gives the abolish call one open
		// work order to handle along with the order.
		FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, TACHES[0]);
		new OrderDAOImpl().p_abolishOrder(new Long(order));
		assertEquals("10A", orderState(order));
		// The work order's state is read from WO_WORK_ORDER directly, because orderState is used
		// here only for orders.
		assertEquals("10A", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + workOrder));
		try {
			// No order 302139 is seeded, so the procedure must throw an SQLException whose message
			// names P_abolishOrder. If the call returns normally, the test reaches fail.
			new OrderDAOImpl().p_abolishOrder(new Long(302139L));
			fail("an unknown order was abolished");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("P_abolishOrder") >= 0);
		}
	}

	@Test
	public void orderIsMadeFromAnotherOneAndStartedOnItsFlow() throws Exception {
		long order = 302132L;
		FlowFixture.seed();
		FlowFixture.order(order, "10N", "10F");
		// This service order row, with CRM_SO_ID CRM302132, is the source for the new order. The
		// new order is found later by the same CRM id and a different ID.
		exec("INSERT INTO OM_SERVICE_ORDER (ID, CRM_SO_ID, SO_TYPE) VALUES (" + order + ", 'CRM302132', '10N')");
		new OrderDAOImpl().createOrder(new Long(order));
		// Excluding the source ID in the query leaves only the order that createOrder made.
		long made = ((Number) value("SELECT ID FROM OM_SERVICE_ORDER WHERE CRM_SO_ID = 'CRM302132' AND ID <> " + order))
				.longValue();
		assertEquals(FlowFixture.SERVICE, ((Number) value("SELECT SERVICE_ID FROM OM_ORDER WHERE ID = " + made)).longValue());
		assertEquals("10N", orderState(made));
		assertNotNull(FlowFixture.openWorkOrder(made, TACHES[0]));
		// Afterwards the source must read 10F, while the made order reads 10N and has an open work
		// order on the first tache.
		assertEquals("10F", orderState(order));
	}

	@Test
	public void syncRelationsOfOrdersAreDeletedWithTheirRuleInstances() throws Exception {
		FlowFixture.order(302133L, "10N", "10I");
		// Tying the order to process instance 302134 lets the relation row, whose PID is that
		// instance, be reached from the order id.
		exec("UPDATE OM_ORDER SET PROCESSINSTANCEID = 302134 WHERE ID = 302133");
		exec("INSERT INTO UOS_SYN_RULE_INST (ID, STATE) VALUES (302135, '10A')");
		exec("INSERT INTO UOS_SYN_ORD_RELA (ID, PID, RULE_INST_ID) VALUES (302136, 302134, 302135)");
		// The order ids are passed as strings. Both the relation row and the rule instance it
		// points to must be gone afterwards.
		new OrderDAOImpl().deleteUosSynOrdRela(new String[] { "302133" });
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_SYN_ORD_RELA WHERE ID = 302136")).intValue());
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_SYN_RULE_INST WHERE ID = 302135")).intValue());
	}
}
