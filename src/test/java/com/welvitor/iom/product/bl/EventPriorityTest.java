/*
 * Exercises ProductManager on event priorities, on choosing one service of an order by those
 * priorities, and on the access point of a product instance. Rows the manager reads are seeded
 * with ProductDb.exec. Its writes are checked with ProductDb.value. Each test keeps to its own id
 * range.
 */
package com.welvitor.iom.product.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvitor.iom.product.ProductDb;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.EventPriorityDto;

import org.junit.Test;

/**
 * Event priorities, the choice of a service of an order by them, and the access point of a
 * product instance.
 */
public class EventPriorityTest {

	/**
	 * Builds a priority entry whose id is the event id and whose value is the priority.
	 */
	private static EventPriorityDto priority(long id, long value) {
		EventPriorityDto dto = new EventPriorityDto();
		dto.setId(new Long(id));
		dto.setEvtPriority(new Long(value));
		return dto;
	}

	@Test
	public void priorityOfAnEventIsFoundByValueUntilDeleted() throws Exception {
		ProductDb.exec("INSERT INTO PM_EVENT (ID, NAME, CODE) VALUES (500001, 'priority test', 'PT500001')");
		ProductManager manager = new ProductManager();
		// addEventPriority reports one row added. queryPriority then maps the priority value back
		// to the event id, and the full list must include the event.
		assertEquals(1, manager.addEventPriority(priority(500001, 5001)));
		assertEquals(new Long(500001), manager.queryPriority(new Long(5001)));
		boolean listed = false;
		EventPriorityDto[] all = manager.queryAllEvtPriority();
		for (int i = 0; i < all.length; i++) {
			listed |= new Long(500001).equals(all[i].getId());
		}
		assertEquals(true, listed);

		// Updating replaces the value: the old value 5001 no longer finds the event, while 5002
		// does.
		manager.updateEventPriority(priority(500001, 5002));
		assertNull(manager.queryPriority(new Long(5001)));
		assertEquals(new Long(500001), manager.queryPriority(new Long(5002)));

		manager.deleteEventPriority(new Long(500001));
		// After deletion, the lookup by event id gives null.
		assertNull(manager.queryPriorityById(new Long(500001)));
	}

	@Test
	public void serviceOfTheOrderWithTheSmallestEventPriorityIsTaken() throws Exception {
		ProductDb.exec("INSERT INTO OM_ORDER (ID, AREA_ID, STATE) VALUES (500011, 500011, '10A')");
		ProductDb.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_ID) VALUES (500011, 500012)");
		// Seeds two services of product 500012, each with its own event linked to service order
		// 500011. The first event gets priority 9 and the second gets 8.
		for (int i = 0; i < 2; i++) {
			long service = 500021 + i, event = 500031 + i;
			ProductDb.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (" + service + ", 'S" + service + "', 'priority test', '10A')");
			ProductDb.exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (" + service + ", 500012, " + event + ")");
			ProductDb.exec("INSERT INTO OM_INDEP_PROD_ORDER_EVT (SERVICE_ORDER_ID, EVT_WITH_PROD_ID) VALUES (500011, " + event + ")");
			ProductDb.exec("INSERT INTO PM_EVT_PRIORITY (ID, EVT_PRIORITY) VALUES (" + event + ", " + (9 - i) + ")");
		}
		// The service whose event has the smallest priority value is chosen: 8 beats 9, so service
		// 500022 is expected.
		assertEquals(new Long(500022), new ProductManager().queryServiceIdByOrder(new Long(500011), "N"));
	}

	@Test
	public void accessPointKeepsItsIdWhenUpdated() throws Exception {
		AccessDto dto = new AccessDto();
		dto.setIndepProdInstId(new Long(500041));
		dto.setAddrName("First street");
		ProductManager manager = new ProductManager();
		manager.insertAccess(dto);
		// insertAccess assigns the id itself, so the test reads it back by the instance id.
		String id = ProductDb.value("SELECT ID FROM PM_ACCESS WHERE INDEP_PROD_INST_ID = 500041");

		// The change carries only the id and the new address. The row is still found by instance
		// 500041 with the new address, so the update kept its id and instance link.
		AccessDto change = new AccessDto();
		change.setId(Long.valueOf(id));
		change.setAddrName("Second street");
		manager.updateAccess(change);
		assertEquals("Second street", ProductDb.value("SELECT ADDR_NAME FROM PM_ACCESS WHERE INDEP_PROD_INST_ID = 500041"));
	}
}
