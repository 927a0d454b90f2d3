package com.welvitor.iom.order.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.print.PrintDto;

/**
 * An order read through the order query client with what was noted on it, the same order once it
 * has moved to history, the print of one of its work orders, and the assist orders made beside it.
 */
public class OrderQueryClientTest {

	private static final long ORDER = 300701L;

	private static final long HIS_ORDER = 300702L;

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		FlowFixture.order(ORDER, "10N", "10N");
		FlowFixture.exec("INSERT INTO OM_ORDER_TRACK (ID, ORDER_ID, TRACK_STAFF_ID, TRACK_STAFF_NAME, TRACK_COMMENTS)"
				+ " VALUES (300703, " + ORDER + ", 1, 'admin', 'waiting for the customer')");
		FlowFixture.exec("INSERT INTO OM_ORDER_HIS (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + HIS_ORDER + ", " + FlowFixture.AREA + ", " + FlowFixture.SERVICE + ", '10N', '10S', '10F', 'OQC-HIS', '10A')");
		FlowFixture.exec("INSERT INTO OM_ORDER_TRACK_HIS (ID, ORDER_ID, TRACK_STAFF_ID, TRACK_STAFF_NAME, TRACK_COMMENTS)"
				+ " VALUES (300704, " + HIS_ORDER + ", 1, 'admin', 'done')");
		FlowFixture.exec("INSERT INTO OM_ASSIST_ORDER (ID, ASSIT_ORDER_TYPE, ACCEPT_ORG, RELA_ORDER_ID, COMMENTS) VALUES (300705, '10H', "
				+ FlowFixture.ORG + ", " + ORDER + ", 'hurry')");
		FlowFixture.order(300705L, "10N", "10N");
	}

	@Test
	public void orderIsReadWithItsTrackingNotes() throws Exception {
		OrderDto order = new OrderQueryClient().queryOrderInfoByKey(new Long(ORDER));
		assertEquals("F" + ORDER, order.getOrderCode());
		assertEquals("flow test", order.getServiceName());
		assertEquals("waiting for the customer", new OrderQueryClient().queryOrderTrack(new Long(ORDER))[0].getTrackComments());
	}

	@Test
	public void finishedOrderIsReadFromHistory() throws Exception {
		OrderDto order = new OrderQueryClient().queryOrderInfoByKey4History(new Long(HIS_ORDER));
		assertEquals("OQC-HIS", order.getOrderCode());
		assertEquals("done", order.getOrderTrackDtos()[0].getTrackComments());
		assertNull(new OrderQueryClient().queryOrderInfoByKey4History(new Long(ORDER)).getId());
	}

	@Test
	public void printOfAWorkOrderGathersItsOrder() throws Exception {
		FlowFixture.start(300706L);
		FlowFixture.exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('Q07', 'print type')");
		FlowFixture.exec("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (300707, 'print grade')");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, ACC_NBR, CONTACT, SO_TYPE, INDEP_PROD_INST_ID, CUST_TYPE, CUST_GRADE_ID)"
				+ " VALUES (300706, '5550706', 'Ann 5550706', '10N', 300708, 'Q07', 300707)");
		FlowFixture.exec("INSERT INTO PM_ACCESS (ID, ADDR_NAME, AREA_ID) VALUES (300709, '4 Print Lane', " + FlowFixture.AREA + ")");
		FlowFixture.exec("INSERT INTO OM_SO_ACCESS (SERVICE_ORDER_ID, ACCESS_ID) VALUES (300706, 300709)");
		FlowFixture.exec("INSERT INTO OM_SO_PARTY (SERVICE_ORDER_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME, ROLE_TYPE) VALUES (300706,"
				+ " '300710', 'CUS', 'print customer', '2')");
		Long workOrderId = FlowFixture.openWorkOrder(300706L, FlowFixture.TACHES[0]);

		PrintDto print = new OrderQueryClient().queryPrintInfo(workOrderId, new Long(300706));
		assertEquals("Ann 5550706", print.getPrintOrderDto().getContact());
		assertEquals("4 Print Lane", print.getPrintResDto().getSoAccessDto().getAccessDto().getAddrName());
		print = new OrderQueryClient().queryOutLinePrintInfo(workOrderId, new Long(300706));
		assertEquals("4 Print Lane", print.getPrintResDto().getSoAccessDto().getAccessDto().getAddrName());
	}

	@Test
	public void assistOrdersOfTheOrderCarryTheirTypeName() throws Exception {
		AssistOrderDto assist = new OrderQueryClient().queryAssistOrderInfoByKey(new Long(300705));
		assertEquals("Hasten order", assist.getAssitOrderTypeName());
		assertEquals("flow test", assist.getAcceptOrgName());
		AssistOrderDto[] list = new OrderQueryClient().queryAssistOrderDtosByOrderId(new Long(ORDER));
		assertEquals(1, list.length);
		assertEquals("hurry", list[0].getComments());
	}
}
