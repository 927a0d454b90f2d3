/*
 * Checks FamilyTiesWorkOrderClient.queryWorkOrderByCondForTask, which returns one page of an
 * area's work orders as XML in a WorkOrderPageDto. Each test inserts its own tache, tache define,
 * order and two work orders under fresh ids, then filters only by the order's area, so only its
 * own rows can match.
 */
package com.welvitor.iom.workorder.client;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import org.junit.Test;

public class FamilyTiesWorkOrderClientTest {

	@Test
	public void finishedWorkOrdersOfFinishedOrdersOfTheAreaComeAsXml() throws Exception {
		exec("INSERT INTO UOS_TACHE(ID, TACHE_CODE, TACHE_NAME) VALUES(400805, 'T400805', 'Ties tache')");
		exec("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID) VALUES(400804, 400805)");
		exec("INSERT INTO OM_ORDER(ID, AREA_ID, ORDER_CODE, ORDER_TYPE, ORDER_STATE) VALUES(400801, 400802, 'T400801',"
				+ " '10N', '10F')");
		exec("INSERT INTO WO_WORK_ORDER(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " WORK_ORDER_TYPE, CREATE_DATE) VALUES(400803, 400801, 400804, 'WO-400803', '10F', '10A', SYSDATE)");
		// This second work order differs from the first only in code and in its state '10G'. The
		// query is expected to leave it out, so the total is 1.
		exec("INSERT INTO WO_WORK_ORDER(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " WORK_ORDER_TYPE, CREATE_DATE) VALUES(400806, 400801, 400804, 'WO-400806', '10G', '10A', SYSDATE)");
		QryConditionDto cond = new QryConditionDto();
		cond.setAreaIds(new String[] { "400802" });

		// The last two arguments are the page size and page index, as the getters in the next test
		// show.
		WorkOrderPageDto page = new FamilyTiesWorkOrderClient().queryWorkOrderByCondForTask(cond, 10, 1);

		assertEquals(1, page.getTotalRecords());
		assertTrue(page.getWorkOrderFrontXML().indexOf("WO-400803") >= 0);
		// The rows come back only as XML; the DTO array is left null.
		assertNull(page.getWorkOrderDtos());
	}

	@Test
	public void pageOfTheGivenSizeAndNumberHoldsEveryRowThatFits() throws Exception {
		exec("INSERT INTO UOS_TACHE(ID, TACHE_CODE, TACHE_NAME) VALUES(400812, 'T400812', 'Paged tache')");
		exec("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID) VALUES(400811, 400812)");
		exec("INSERT INTO OM_ORDER(ID, AREA_ID, ORDER_CODE, ORDER_TYPE, ORDER_STATE) VALUES(400807, 400808, 'T400807',"
				+ " '10N', '10F')");
		exec("INSERT INTO WO_WORK_ORDER(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " WORK_ORDER_TYPE, CREATE_DATE) VALUES(400809, 400807, 400811, 'WO-400809', '10F', '10A', SYSDATE)");
		exec("INSERT INTO WO_WORK_ORDER(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " WORK_ORDER_TYPE, CREATE_DATE) VALUES(400810, 400807, 400811, 'WO-400810', '10F', '10A', SYSDATE)");
		QryConditionDto cond = new QryConditionDto();
		cond.setAreaIds(new String[] { "400808" });

		// With a page size of 5 and page index 1, both rows of the area fit on the page, so both
		// codes must appear in the XML. The size and index are echoed back unchanged.
		WorkOrderPageDto page = new FamilyTiesWorkOrderClient().queryWorkOrderByCondForTask(cond, 5, 1);

		assertEquals(5, page.getPageSize());
		assertEquals(1, page.getPageIndex());
		assertTrue(page.getWorkOrderFrontXML().indexOf("WO-400809") >= 0);
		assertTrue(page.getWorkOrderFrontXML().indexOf("WO-400810") >= 0);
	}
}
