/*
 * Drives the booking manager against seeded rows: seed adds two areas, a product, an organisation,
 * two staff members and one morning time slot, with a workload of 5 for each staff member on that
 * slot. Each test then inserts its own bookings, slots or configurations through the manager and
 * reads them back through manager queries or FlowFixture.value. The two booking helpers build a
 * booking either in AREA with a constructor name or in the fixture area on the seeded slot, staff
 * member and DAY. Every test uses its own order ids, so the rows of one test do not show up in the
 * counts of another.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.BokFdbCfgDto;
import com.welvitor.iom.order.dto.BokFdbItemDto;
import com.welvitor.iom.order.dto.BokFdbValDto;
import com.welvitor.iom.order.dto.BokHstDto;
import com.welvitor.iom.order.dto.BokInfoDto;
import com.welvitor.iom.order.dto.BokPageDto;
import com.welvitor.iom.order.dto.BokTimeDto;
import com.welvitor.iom.order.dto.BokWkldCfgDto;
import com.welvitor.iom.order.dto.WorkBookedDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;

/**
 * Appointments of orders: the time slots of an area, an order booked again (the earlier booking is
 * released), the customer's feedback and the history of a booking; the feedback items of an area
 * and the products that ask them, and the workload an organisation takes per time slot; bookings
 * of a staff member's time slots counted and listed, found by order code, those of the other
 * orders of a group; a work order booked and its date moved; the tache at which bookings are taken.
 */
public class BookingManagerTest {

	/**
	 * The area of the bookings built by booking(long, String) and of the slot test, which expects
	 * it to hold exactly one slot.
	 */
	private static final long AREA = 301701L;

	/**
	 * The area of the feedback items, feedback configurations, the evening slot and the
	 * organisation workload.
	 */
	private static final long CONFIG_AREA = 360201L;

	private static final long PRODUCT = 360202L;

	private static final long ORG = 360203L;

	/**
	 * The staff member of booking(long) and the party of the dispatch rule map in the
	 * booking-tache test.
	 */
	private static final long STAFF = 380202L;

	/**
	 * The seeded slot lies in FlowFixture.AREA, runs from 08:00 to 12:00 and is named 'morning
	 * 380', which the XML assertions match.
	 */
	private static final long TIME = 380201L;

	/** The staff member whose slot is counted, booked by nothing else. */
	private static final long COUNTED = 380204L;

	/** A booking day ahead of today, yyyymmdd. */
	private static final long DAY = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L * 3)));

	private final BookingManager manager = new BookingManager();

	@BeforeClass
	public static void seed() throws Exception {
		// The fixture rows come first because the slot inserted below refers to FlowFixture.AREA.
		FlowFixture.seed();
		FlowFixture.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'booking test', '" + AREA + "')");
		FlowFixture.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + CONFIG_AREA + ", 'booking config', '" + CONFIG_AREA + "')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME) VALUES (" + PRODUCT + ", 'booked line')");
		FlowFixture.exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (" + ORG + ", 'fitters', " + CONFIG_AREA + ")");
		FlowFixture.exec("INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME) VALUES (" + STAFF + ", 'fitter 380')");
		FlowFixture.exec("INSERT INTO OM_BOK_TIME (ID, TIME_NAME, BEGIN_TIME, END_TIME, AREA_ID) VALUES (" + TIME
				+ ", 'morning 380', '08:00:00', '12:00:00', " + FlowFixture.AREA + ")");
		// Workload type 'STA' with 5 places is what the counting test queries with and expects
		// back as the maximum.
		FlowFixture.exec("INSERT INTO OM_BOK_WKLD_CFG (ID, TIME_ID, STAFF_ID, BOK_TYPE, WKLD_NUM) VALUES (380203, " + TIME + ", " + STAFF
				+ ", 'STA', '5')");
		FlowFixture.exec("INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME) VALUES (" + COUNTED + ", 'fitter 380 b')");
		// COUNTED gets a workload of its own so that its count sees only the one booking the
		// counting test makes, not the bookings other tests make on STAFF.
		FlowFixture.exec("INSERT INTO OM_BOK_WKLD_CFG (ID, TIME_ID, STAFF_ID, BOK_TYPE, WKLD_NUM) VALUES (380205, " + TIME + ", " + COUNTED
				+ ", 'STA', '5')");
	}

	@Test
	public void timeSlotOfAnAreaIsFoundAndDeleted() throws Exception {
		BokTimeDto slot = new BokTimeDto();
		slot.setTimeName("morning");
		slot.setAreaId(new Long(AREA));
		manager.insertBokTime(slot);
		// The id is looked up by the same DTO because the test does not use a result from
		// insertBokTime.
		Long id = manager.qryBokTimeIsExist(slot);
		BokTimeDto[] slots = manager.queryBokTimeByArea(new Long(AREA));
		assertEquals(1, slots.length);
		assertEquals(id, slots[0].getId());

		// After the delete, the area query is expected to return an empty array rather than null.
		manager.deleteBokTime(id);
		assertEquals(0, manager.queryBokTimeByArea(new Long(AREA)).length);
	}

	@Test
	public void orderBookedAgainReleasesItsEarlierBooking() throws Exception {
		manager.insertBokInfo(booking(301702L, "first"));
		// Booking the same order 301702 a second time is expected to set the first row to '10X'
		// and leave the second as the only '10A' row.
		manager.insertBokInfo(booking(301702L, "second"));
		assertEquals("10X", FlowFixture.value("SELECT STATE FROM OM_BOK_INFO WHERE ORD_ID = 301702 AND CONSTRUCT_MAN = 'first'"));
		// value returns the column's JDBC object, so the id is later turned into a Long through
		// Number.
		Object current = FlowFixture.value("SELECT ID FROM OM_BOK_INFO WHERE ORD_ID = 301702 AND STATE = '10A'");
		assertEquals("second", FlowFixture.value("SELECT CONSTRUCT_MAN FROM OM_BOK_INFO WHERE ID = " + current));

		manager.writeFeedBack(current.toString(), "customer agreed");
		assertEquals("customer agreed", FlowFixture.value("SELECT FEED_BACK FROM OM_BOK_INFO WHERE ID = " + current));

		BokHstDto hst = new BokHstDto();
		hst.setBokId(new Long(((Number) current).longValue()));
		hst.setProcOrgId(new Long(1));
		hst.setMemo("moved to the afternoon");
		manager.insertBokHst(hst);
		BokHstDto[] history = manager.queryBokHst(new Long(((Number) current).longValue()));
		assertEquals(1, history.length);
		assertEquals("moved to the afternoon", history[0].getMemo());
		// No booking carries work order 301703, so the state query is expected to give null rather
		// than throw.
		assertNull(manager.queryBokStateByWorkOrderId(new Long(301703)));
	}

	@Test
	public void bookingTakesItsWorkOrderAndDateAndIsCancelled() throws Exception {
		manager.insertBokInfo(booking(360211L, "fitter"));
		// At this point order 360211 has exactly one booking, so the single-value query finds its
		// id.
		Object id = FlowFixture.value("SELECT ID FROM OM_BOK_INFO WHERE ORD_ID = 360211");
		Long bokId = new Long(((Number) id).longValue());
		BokInfoDto work = booking(360211L, "fitter");
		work.setWorkOrdId(new Long(360212));
		work.setProcStaffId(new Long(1));
		work.setProcStaffName("admin");
		// The booking written carries the same order with work order 360212, and the assertion
		// reads the earlier row by id, so writeBokInfo is expected to update that row rather than
		// add one.
		manager.writeBokInfo(new BokInfoDto[] { work });
		assertEquals(360212L, ((Number) FlowFixture.value("SELECT WORK_ORD_ID FROM OM_BOK_INFO WHERE ID = " + id)).longValue());
		// Clearing the work order leaves WORK_ORD_ID as SQL NULL, which value returns as null.
		manager.updateBokInfoWorkOrdIdIsNull(bokId);
		assertNull(FlowFixture.value("SELECT WORK_ORD_ID FROM OM_BOK_INFO WHERE ID = " + id));

		BokInfoDto memo = new BokInfoDto();
		memo.setId(bokId);
		memo.setMemo("ring first");
		manager.updateBokInfo(memo);
		assertEquals("ring first", FlowFixture.value("SELECT MEMO FROM OM_BOK_INFO WHERE ID = " + id));

		BokInfoDto date = booking(360211L, "fitter");
		// 86400000L * 20000 is 20000 whole days after the epoch, a fixed instant whose getTime
		// compares exactly with what the SLA query returns.
		date.setStateDate(new java.util.Date(86400000L * 20000));
		manager.addBokDate(date);
		// addBokDate is expected to write the date as the besp date of the order's SLA
		// information.
		assertEquals(date.getStateDate().getTime(), manager.querySoSlaInfoByOrdId(new Long(360211L)).getBespDate().getTime());

		manager.deleteBokInfo(id.toString());
		// deleteBokInfo is expected to keep the row and set its state to '10X'.
		assertEquals("10X", FlowFixture.value("SELECT STATE FROM OM_BOK_INFO WHERE ID = " + id));
	}

	@Test
	public void feedbackItemIsAskedForAProductAndAnswered() throws Exception {
		BokFdbItemDto item = new BokFdbItemDto();
		item.setItemName("punctual");
		item.setAreaId(new Long(CONFIG_AREA));
		manager.insertBokFdbItem(item);
		Long itemId = manager.qryBokFdbItemIsExist(item);
		// The id found above is put on the DTO so the rename updates this item instead of
		// inserting another.
		item.setId(itemId);
		item.setItemName("on time");
		manager.updateBokFdbItem(item);
		// The renamed item is the only one in CONFIG_AREA, so it is element 0.
		assertEquals("on time", manager.queryBokFdbItem(new Long(CONFIG_AREA))[0].getItemName());

		BokFdbCfgDto cfg = new BokFdbCfgDto();
		cfg.setAreaId(new Long(CONFIG_AREA));
		cfg.setProdId(new Long(PRODUCT));
		cfg.setItemId(itemId);
		manager.insertBokFdbCfg(cfg);
		// queryBokFdbCfg returns the id of the configuration matching area, product and item, and
		// null once that configuration is deleted, as checked further down.
		Long cfgId = manager.queryBokFdbCfg(cfg);
		assertEquals("on time", manager.queryBokFdbCfg4Front(new Long(CONFIG_AREA), new Long(PRODUCT))[0].getItemName());
		BokFdbCfgDto[] page = manager.queryBokFdbCfgPage(String.valueOf(CONFIG_AREA), String.valueOf(PRODUCT), 0, 10).getBokFdbCfgDto();
		// The product name is joined in from the seeded PM_PRODUCT row.
		assertEquals("booked line", page[0].getProdName());

		BokFdbValDto answer = new BokFdbValDto();
		// The answer is keyed only by booking id 360204 and item id; no booking with that id is
		// inserted here.
		answer.setBokId(new Long(360204));
		answer.setItemId(itemId);
		answer.setItemVal("yes");
		manager.insertBokFdbVal(new BokFdbValDto[] { answer });
		assertEquals("yes", FlowFixture.value("SELECT ITEM_VALUE FROM OM_BOK_FDB_VAL WHERE BOK_ID = 360204"));

		manager.delBokFdbCfg(cfgId);
		assertNull(manager.queryBokFdbCfg(cfg));
		manager.deleteBokFdbItem(itemId);
		// Deleting the item leaves CONFIG_AREA with an empty item array.
		assertEquals(0, manager.queryBokFdbItem(new Long(CONFIG_AREA)).length);
	}

	@Test
	public void organisationWorkloadIsSetPerTimeSlot() throws Exception {
		BokTimeDto slot = new BokTimeDto();
		slot.setTimeName("evening");
		slot.setAreaId(new Long(CONFIG_AREA));
		slot.setProdId(new Long(PRODUCT));
		manager.insertBokTime(slot);
		Long timeId = manager.qryBokTimeIsExist(slot);
		// The evening slot is the only one in CONFIG_AREA for PRODUCT, so it is element 0 of both
		// the area-product query and the page.
		assertEquals(timeId, manager.queryBokTimeByAreaProd(new Long(CONFIG_AREA), new Long(PRODUCT))[0].getId());
		assertEquals("booked line", manager.queryBokTimePage(String.valueOf(CONFIG_AREA), String.valueOf(PRODUCT), 0, 10).getBokTimeDtos()[0].getProdName());

		BokWkldCfgDto cfg = new BokWkldCfgDto();
		cfg.setOrgStaff("ORG");
		// Both fields are "ORG", so the configuration names the seeded organisation rather than a
		// staff member.
		cfg.setBokType("ORG");
		cfg.setOrgId(new Long(ORG));
		cfg.setTimeId(timeId);
		cfg.setWkldNum(new Long(3));
		cfg.setAreaId(new Long(CONFIG_AREA));
		manager.insertBokWkldCfg(cfg);
		Long cfgId = manager.qryBokWkldCfgIsExist(cfg);
		// hasBokWkldCfg returns the id of the matching configuration while it exists, and null
		// after the delete at the end.
		assertEquals(cfgId, manager.hasBokWkldCfg(cfg));
		// The slot is reached through the configuration's timeId.
		assertEquals("evening", manager.queryBokTimeByCond(cfg)[0].getTimeName());

		cfg.setId(cfgId);
		cfg.setWkldNum(new Long(5));
		manager.updateBokWkldCfg(cfg);
		BokWkldCfgDto[] cfgs = manager.queryBokWkldCfg(new Long(CONFIG_AREA));
		assertEquals(5L, cfgs[0].getWkldNum().longValue());
		// The organisation name 'fitters' comes from the seeded UOS_ORG row.
		assertEquals("fitters", cfgs[0].getOrgStaffName());

		manager.deleteBokWkldCfg(cfgId);
		assertNull(manager.hasBokWkldCfg(cfg));
	}

	@Test
	public void bookingsOfAStaffSlotAreCountedAndListed() throws Exception {
		BokInfoDto booking = booking(380210L);
		// The booking is moved onto COUNTED so that it alone fills that staff member's slot.
		booking.setStaffId(new Long(COUNTED));
		manager.insertBokInfo(booking);

		String xml = manager.queryBokInfo4Xml(COUNTED, "STA");
		// The XML is passed as the message so that a failure prints it; indexOf > 0 holds because
		// the attribute never starts the document.
		assertTrue(xml, xml.indexOf("bokDate=\"" + DAY + "\"") > 0);
		// wkldNum 5 is the seeded workload and num 1 is this single booking on the slot.
		assertTrue(xml, xml.indexOf("timeName=\"morning 380\" wkldNum=\"5\" num=\"1\"") > 0);
		// Orders are found by workload type, staff member, slot and DAY as a yyyyMMdd string,
		// which gives only 380210.
		String[] orders = manager.queryOrderId("STA", new Long(COUNTED), new Long(TIME), String.valueOf(DAY));
		assertEquals(1, orders.length);
		assertEquals("380210", orders[0]);

		WorkBookedDto cond = new WorkBookedDto();
		cond.setStaffId(new Long(COUNTED));
		cond.setOrgStaff("STA");
		WorkBookedDto[] booked = manager.queryBookedWorkloadByCond(cond);
		assertEquals(1, booked.length);
		// Both counts come back as strings: 5 places configured, 1 booked.
		assertEquals("5", booked[0].getMaxWorkNum());
		assertEquals("1", booked[0].getBookedWorkNum());
		BokTimeDto[] slots = manager.queryBokTime();
		boolean listed = false;
		for (int i = 0; i < slots.length; i++) {
			// |= keeps the flag true once any listed slot has the seeded id, whatever its
			// position.
			listed |= slots[i].getId().longValue() == TIME;
		}
		assertTrue(listed);
	}

	@Test
	public void bookingsAreFoundByOrderCode() throws Exception {
		FlowFixture.order(380220L, "10N", "10N");
		FlowFixture.exec("INSERT INTO OM_ORDER_KEY_INFO (ID, ACC_NBR, CUST_NAME, SERVICE_NAME) VALUES (380220, '88380220', 'customer 380', 'flow test')");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_ID) VALUES (380220, 380221)");
		BokInfoDto booking = booking(380220L);
		booking.setBokStaffName("clerk 380");
		manager.insertBokInfo(booking);

		QryConditionDto cond = new QryConditionDto();
		// An exact code first; the like search below with the fragment "0220" and isLike "1" is
		// expected to find the same single booking.
		cond.setOrderCode("F380220");
		BokPageDto page = manager.queryBokInfoByCond(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		String xml = page.getOrderFrontXML();
		assertTrue(xml, xml.indexOf("orderCode=\"F380220\"") > 0);
		assertTrue(xml, xml.indexOf("bokStaffName=\"clerk 380\"") > 0);
		// bokTarget shows the staff name set by booking(long), while bokStaffName shows the clerk
		// set here.
		assertTrue(xml, xml.indexOf("bokTarget=\"fitter 380\"") > 0);
		assertTrue(xml, xml.indexOf("accNbr=\"88380220\"") > 0);
		// The booking is on DAY, which lies in the future, so no colour attribute is expected.
		assertTrue(xml, xml.indexOf("FONT_COLOR") < 0);
		cond.setOrderCode("0220");
		cond.setIsLike("1");
		assertEquals(1, manager.queryBokInfoByCond(cond, 1, 10).getTotalRecords());

		BokInfoDto overdue = new BokInfoDto();
		// A slot end already in the past is expected to give the colour attribute "FF0000" in the
		// generated XML.
		overdue.setBokDateTime("20240101 morning 380");
		overdue.setEndTime("20240101 12:00:00");
		assertTrue(manager.generateBokInfoXml(new BokInfoDto[] { overdue }).indexOf("FONT_COLOR=\"FF0000\"") > 0);
	}

	@Test
	public void otherOrdersOfAGroupAndTheirBookings() throws Exception {
		FlowFixture.order(380230L, "10N", "10N");
		FlowFixture.order(380231L, "10N", "10N");
		// Both orders are put under group '380232', so asking for either gives the other.
		FlowFixture.exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES ('380232', 380230)");
		FlowFixture.exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES ('380232', 380231)");
		manager.insertBokInfo(booking(380231L));

		// The related order comes back as a string of its id.
		assertEquals("380231", manager.queryRelaOrderById(new Long(380230)));
		BokInfoDto[] others = manager.qryRelaOrderBokInfo(new Long(380230));
		assertEquals(1, others.length);
		assertEquals("F380231", others[0].getOrderCode());
		assertEquals("fitter 380", others[0].getStaffName());
		// Staff name and begin time come from the booking's staff member and the seeded slot TIME.
		assertEquals("08:00:00", others[0].getBeginTime());
	}

	@Test
	public void workOrderIsBookedAndItsDateMoved() throws Exception {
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
		// The first call books the work order and returns "N", setting BOK_STATE to '10A' and the
		// SLA besp date to stateDate; the same call again on the now-booked work order returns
		// "Y".
		assertEquals("N", manager.WorkOrderBokConstruct(booking));
		assertEquals("10A", FlowFixture.value("SELECT BOK_STATE FROM WO_WORK_ORDER WHERE ID = 380250"));
		assertEquals(first.getTime(), manager.querySoSlaInfoByOrdId(new Long(380240)).getBespDate().getTime());
		assertEquals("Y", manager.WorkOrderBokConstruct(booking));

		// Each replaceFirst fills the next "?" in turn, giving besp, show and limit dates one day
		// apart.
		FlowFixture.exec("UPDATE WO_WORK_ORDER SET BESP_DATE = ?, SHOW_DATE = ?, LIMIT_DATE = ? WHERE ID = 380250".replaceFirst("\\?",
				"TIMESTAMP '2024-10-04 00:00:00'").replaceFirst("\\?", "TIMESTAMP '2024-10-05 00:00:00'").replaceFirst("\\?",
				"TIMESTAMP '2024-10-06 00:00:00'"));
		BokInfoDto moved = booking(380240L);
		moved.setWorkOrdId(new Long(380250));
		moved.setStateDate(java.sql.Timestamp.valueOf("2024-10-06 00:00:00"));
		moved.setBokStaffId(new Long(1));
		moved.setMemo("customer away");
		// Moving the besp date two days later is expected to move the show and limit dates by the
		// same two days: besp X to X+2, show X+1 to X+3, limit X+2 to X+4.
		manager.modBokDate(moved);
		assertEquals(moved.getStateDate().getTime(), manager.querySoSlaInfoByOrdId(new Long(380240)).getBespDate().getTime());
		assertEquals(java.sql.Timestamp.valueOf("2024-10-07 00:00:00"), FlowFixture.value("SELECT SHOW_DATE FROM WO_WORK_ORDER WHERE ID = 380250"));
		assertEquals(java.sql.Timestamp.valueOf("2024-10-08 00:00:00"), FlowFixture.value("SELECT LIMIT_DATE FROM WO_WORK_ORDER WHERE ID = 380250"));
	}

	@Test
	public void bookingTacheOfAnOrdersFlow() throws Exception {
		// The rows below build a flow: a service, a package applied to it in FlowFixture.AREA, and
		// a process definition whose taches run in DISPLAY_INDEX order, the fixture tache and then
		// the site visit.
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, NAME, CODE, STATE) VALUES (380270, 'booked service', 'B380', '10A')");
		FlowFixture.exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (380270, 'booked flow', '10A')");
		FlowFixture.exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (380270, 380270, 380270, "
				+ FlowFixture.AREA + ", '10A')");
		FlowFixture.exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (380271, 380270, 'booked flow', '10A')");
		FlowFixture.exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (380282, 380271, "
				+ FlowFixture.TACHES[0] + ", 1)");
		FlowFixture.exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (380283, 380271, 380272, 2)");
		FlowFixture.exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (380272, 'B380272', 'site visit', '10A')");
		// The site visit tache gets a define, and in FlowFixture.AREA a dispatch rule whose map
		// names STAFF as the party.
		FlowFixture.exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION, IS_PRECONTRACT)"
				+ " VALUES (380273, 380272, 'site visit', 53150, '10A', '1', '1')");
		FlowFixture.exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) VALUES (380274, 380272, "
				+ FlowFixture.AREA + ", 'ARE', '1', '10A')");
		FlowFixture.exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID)"
				+ " VALUES (380274, " + FlowFixture.AREA + ", 'ARE', 'STA', " + STAFF + ", 'fitter 380', " + FlowFixture.ORG + ")");
		FlowFixture.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (380260, " + FlowFixture.AREA + ", 380270, '10N', '10S', '10I', 'B380260', '10A')");
		// Creating the flow instance gives order 380260 its process, the point from which
		// queryBookingTache finds the site visit rule.
		new OrderManager().createFlowInstance(new Long(380260), null, FlowFixture.login());

		DispatchRuleDto[] rules = manager.queryBookingTache(new Long(380260));
		assertEquals(1, rules.length);
		// The one rule found gives the party id as a string of STAFF.
		assertEquals(String.valueOf(STAFF), rules[0].getPartyID());
	}

	/**
	 * Builds a booking in AREA with state '10A' and no slot, day or staff member, for tests that
	 * only look at state, constructor, memo or dates.
	 */
	private static BokInfoDto booking(long orderId, String constructor) {
		BokInfoDto booking = new BokInfoDto();
		booking.setOrdId(new Long(orderId));
		booking.setAreaId(new Long(AREA));
		booking.setState("10A");
		booking.setConstructName(constructor);
		return booking;
	}

	/**
	 * Builds a '10A' booking in FlowFixture.AREA on the seeded slot, DAY and STAFF, the shape that
	 * the counting, order-code and group queries match.
	 */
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
