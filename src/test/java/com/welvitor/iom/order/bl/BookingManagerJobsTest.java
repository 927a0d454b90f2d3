package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.BokInfoDto;
import com.welvitor.iom.order.dto.BokPageDto;
import com.welvitor.iom.order.dto.BokTimeDto;
import com.welvitor.iom.order.dto.WorkBookedDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;

/**
 * Bookings of a staff member's time slots counted and listed; bookings found by order code; the
 * bookings of the other orders of a group; a work order booked and its date moved; the tache of
 * an order's flow at which bookings are taken.
 */
public class BookingManagerJobsTest {

	private static final long STAFF = 380202L;

	private static final long TIME = 380201L;

	/** The staff member whose slot is counted, booked by nothing else. */
	private static final long COUNTED = 380204L;

	/** A booking day ahead of today, yyyymmdd. */
	private static final long DAY = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L * 3)));

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		FlowFixture.exec("INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME) VALUES (" + STAFF + ", 'fitter 380')");
		FlowFixture.exec("INSERT INTO OM_BOK_TIME (ID, TIME_NAME, BEGIN_TIME, END_TIME, AREA_ID) VALUES (" + TIME
				+ ", 'morning 380', '08:00:00', '12:00:00', " + FlowFixture.AREA + ")");
		FlowFixture.exec("INSERT INTO OM_BOK_WKLD_CFG (ID, TIME_ID, STAFF_ID, BOK_TYPE, WKLD_NUM) VALUES (380203, " + TIME + ", " + STAFF
				+ ", 'STA', '5')");
		FlowFixture.exec("INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME) VALUES (" + COUNTED + ", 'fitter 380 b')");
		FlowFixture.exec("INSERT INTO OM_BOK_WKLD_CFG (ID, TIME_ID, STAFF_ID, BOK_TYPE, WKLD_NUM) VALUES (380205, " + TIME + ", " + COUNTED
				+ ", 'STA', '5')");
	}

	@Test
	public void bookingsOfAStaffSlotAreCountedAndListed() throws Exception {
		BookingManager manager = new BookingManager();
		BokInfoDto booking = booking(380210L);
		booking.setStaffId(new Long(COUNTED));
		manager.insertBokInfo(booking);

		String xml = manager.queryBokInfo4Xml(COUNTED, "STA");
		assertTrue(xml, xml.indexOf("bokDate=\"" + DAY + "\"") > 0);
		assertTrue(xml, xml.indexOf("timeName=\"morning 380\" wkldNum=\"5\" num=\"1\"") > 0);
		String[] orders = manager.queryOrderId("STA", new Long(COUNTED), new Long(TIME), String.valueOf(DAY));
		assertEquals(1, orders.length);
		assertEquals("380210", orders[0]);

		WorkBookedDto cond = new WorkBookedDto();
		cond.setStaffId(new Long(COUNTED));
		cond.setOrgStaff("STA");
		WorkBookedDto[] booked = manager.queryBookedWorkloadByCond(cond);
		assertEquals(1, booked.length);
		assertEquals("5", booked[0].getMaxWorkNum());
		assertEquals("1", booked[0].getBookedWorkNum());
		BokTimeDto[] slots = manager.queryBokTime();
		boolean listed = false;
		for (int i = 0; i < slots.length; i++) {
			listed |= slots[i].getId().longValue() == TIME;
		}
		assertTrue(listed);
	}

	@Test
	public void bookingsAreFoundByOrderCode() throws Exception {
		BookingManager manager = new BookingManager();
		FlowFixture.order(380220L, "10N", "10N");
		FlowFixture.exec("INSERT INTO OM_ORDER_KEY_INFO (ID, ACC_NBR, CUST_NAME, SERVICE_NAME) VALUES (380220, '88380220', 'customer 380', 'flow test')");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_ID) VALUES (380220, 380221)");
		BokInfoDto booking = booking(380220L);
		booking.setBokStaffName("clerk 380");
		manager.insertBokInfo(booking);

		QryConditionDto cond = new QryConditionDto();
		cond.setOrderCode("F380220");
		BokPageDto page = manager.queryBokInfoByCond(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		String xml = page.getOrderFrontXML();
		assertTrue(xml, xml.indexOf("orderCode=\"F380220\"") > 0);
		assertTrue(xml, xml.indexOf("bokStaffName=\"clerk 380\"") > 0);
		assertTrue(xml, xml.indexOf("bokTarget=\"fitter 380\"") > 0);
		assertTrue(xml, xml.indexOf("accNbr=\"88380220\"") > 0);
		assertTrue(xml, xml.indexOf("FONT_COLOR") < 0);

		BokInfoDto overdue = new BokInfoDto();
		overdue.setBokDateTime("20240101 morning 380");
		overdue.setEndTime("20240101 12:00:00");
		assertTrue(manager.generateBokInfoXml(new BokInfoDto[] { overdue }).indexOf("FONT_COLOR=\"FF0000\"") > 0);
	}

	@Test
	public void otherOrdersOfAGroupAndTheirBookings() throws Exception {
		BookingManager manager = new BookingManager();
		FlowFixture.order(380230L, "10N", "10N");
		FlowFixture.order(380231L, "10N", "10N");
		FlowFixture.exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES ('380232', 380230)");
		FlowFixture.exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES ('380232', 380231)");
		manager.insertBokInfo(booking(380231L));

		assertEquals("380231", manager.queryRelaOrderById(new Long(380230)));
		BokInfoDto[] others = manager.qryRelaOrderBokInfo(new Long(380230));
		assertEquals(1, others.length);
		assertEquals("F380231", others[0].getOrderCode());
		assertEquals("fitter 380", others[0].getStaffName());
		assertEquals("08:00:00", others[0].getBeginTime());
	}

	@Test
	public void workOrderIsBookedAndItsDateMoved() throws Exception {
		BookingManager manager = new BookingManager();
		FlowFixture.order(380240L, "10N", "10N");
		Date first = new Date(86400000L * 20000);
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER (ID, WORK_ORDER_CODE, WORK_ORDER_STATE, BASE_ORDER_ID, TACHE_DEFINE_ID) VALUES (380250, 'W380250', '10I', 380240, "
				+ (FlowFixture.TACHES[0] + 100) + ")");
		BokInfoDto booking = booking(380240L);
		booking.setWorkOrderId(new Long(380250));
		booking.setWorkOrdId(new Long(380250));
		booking.setBokStaffId(new Long(1));
		booking.setBokStaffName("admin");
		booking.setMemo("booked by phone");
		booking.setStateDate(first);
		assertEquals("N", manager.WorkOrderBokConstruct(booking));
		assertEquals("10A", FlowFixture.value("SELECT BOK_STATE FROM WO_WORK_ORDER WHERE ID = 380250"));
		assertEquals(first.getTime(), manager.querySoSlaInfoByOrdId(new Long(380240)).getBespDate().getTime());
		assertEquals("Y", manager.WorkOrderBokConstruct(booking));

		FlowFixture.exec("UPDATE WO_WORK_ORDER SET BESP_DATE = ?, SHOW_DATE = ?, LIMIT_DATE = ? WHERE ID = 380250".replaceFirst("\\?",
				"TIMESTAMP '2024-10-04 00:00:00'").replaceFirst("\\?", "TIMESTAMP '2024-10-05 00:00:00'").replaceFirst("\\?",
				"TIMESTAMP '2024-10-06 00:00:00'"));
		BokInfoDto moved = booking(380240L);
		moved.setWorkOrdId(new Long(380250));
		moved.setStateDate(java.sql.Timestamp.valueOf("2024-10-06 00:00:00"));
		moved.setBokStaffId(new Long(1));
		moved.setMemo("customer away");
		manager.modBokDate(moved);
		assertEquals(moved.getStateDate().getTime(), manager.querySoSlaInfoByOrdId(new Long(380240)).getBespDate().getTime());
		assertEquals(java.sql.Timestamp.valueOf("2024-10-07 00:00:00"), FlowFixture.value("SELECT SHOW_DATE FROM WO_WORK_ORDER WHERE ID = 380250"));
		assertEquals(java.sql.Timestamp.valueOf("2024-10-08 00:00:00"), FlowFixture.value("SELECT LIMIT_DATE FROM WO_WORK_ORDER WHERE ID = 380250"));
	}

	@Test
	public void bookingTacheOfAnOrdersFlow() throws Exception {
		BookingManager manager = new BookingManager();
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, NAME, CODE, STATE) VALUES (380270, 'booked service', 'B380', '10A')");
		FlowFixture.exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (380270, 'booked flow', '10A')");
		FlowFixture.exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (380270, 380270, 380270, "
				+ FlowFixture.AREA + ", '10A')");
		FlowFixture.exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (380271, 380270, 'booked flow', '10A')");
		FlowFixture.exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (380282, 380271, "
				+ FlowFixture.TACHES[0] + ", 1)");
		FlowFixture.exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (380283, 380271, 380272, 2)");
		FlowFixture.exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (380272, 'B380272', 'site visit', '10A')");
		FlowFixture.exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION, IS_PRECONTRACT)"
				+ " VALUES (380273, 380272, 'site visit', 53150, '10A', '1', '1')");
		FlowFixture.exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) VALUES (380274, 380272, "
				+ FlowFixture.AREA + ", 'ARE', '1', '10A')");
		FlowFixture.exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID)"
				+ " VALUES (380274, " + FlowFixture.AREA + ", 'ARE', 'STA', " + STAFF + ", 'fitter 380', " + FlowFixture.ORG + ")");
		FlowFixture.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (380260, " + FlowFixture.AREA + ", 380270, '10N', '10S', '10I', 'B380260', '10A')");
		new OrderManager().createFlowInstance(new Long(380260), null, FlowFixture.login());

		DispatchRuleDto[] rules = manager.queryBookingTache(new Long(380260));
		assertEquals(1, rules.length);
		assertEquals(String.valueOf(STAFF), rules[0].getPartyID());
	}

	private static BokInfoDto booking(long orderId) {
		BokInfoDto booking = new BokInfoDto();
		booking.setOrdId(new Long(orderId));
		booking.setAreaId(new Long(FlowFixture.AREA));
		booking.setTimeId(new Long(TIME));
		booking.setBokDate(new Long(DAY));
		booking.setStaffId(new Long(STAFF));
		booking.setStaffName("fitter 380");
		booking.setState("10A");
		return booking;
	}
}
