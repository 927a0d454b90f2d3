package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.BokHstDto;
import com.welvitor.iom.order.dto.BokInfoDto;
import com.welvitor.iom.order.dto.BokTimeDto;

/**
 * Appointments of orders: the time slots of an area, an order booked again (the earlier booking is
 * released), the customer's feedback and the history of a booking.
 */
public class BookingManagerTest {

	private static final long AREA = 301701L;

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'booking test', '" + AREA + "')");
	}

	@Test
	public void timeSlotOfAnAreaIsFoundAndDeleted() throws Exception {
		BookingManager manager = new BookingManager();
		BokTimeDto slot = new BokTimeDto();
		slot.setTimeName("morning");
		slot.setAreaId(new Long(AREA));
		manager.insertBokTime(slot);
		Long id = manager.qryBokTimeIsExist(slot);
		BokTimeDto[] slots = manager.queryBokTimeByArea(new Long(AREA));
		assertEquals(1, slots.length);
		assertEquals(id, slots[0].getId());

		manager.deleteBokTime(id);
		assertEquals(0, manager.queryBokTimeByArea(new Long(AREA)).length);
	}

	@Test
	public void orderBookedAgainReleasesItsEarlierBooking() throws Exception {
		BookingManager manager = new BookingManager();
		manager.insertBokInfo(booking(301702L, "first"));
		manager.insertBokInfo(booking(301702L, "second"));
		assertEquals("10X", FlowFixture.value("SELECT STATE FROM OM_BOK_INFO WHERE ORD_ID = 301702 AND CONSTRUCT_MAN = 'first'"));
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
		assertNull(manager.queryBokStateByWorkOrderId(new Long(301703)));
	}

	@Test
	public void bookingTakesItsWorkOrderAndDateAndIsCancelled() throws Exception {
		BookingManager manager = new BookingManager();
		manager.insertBokInfo(booking(360211L, "fitter"));
		Object id = FlowFixture.value("SELECT ID FROM OM_BOK_INFO WHERE ORD_ID = 360211");
		Long bokId = new Long(((Number) id).longValue());
		BokInfoDto work = booking(360211L, "fitter");
		work.setWorkOrdId(new Long(360212));
		work.setProcStaffId(new Long(1));
		work.setProcStaffName("admin");
		manager.writeBokInfo(new BokInfoDto[] { work });
		assertEquals(360212L, ((Number) FlowFixture.value("SELECT WORK_ORD_ID FROM OM_BOK_INFO WHERE ID = " + id)).longValue());
		manager.updateBokInfoWorkOrdIdIsNull(bokId);
		assertNull(FlowFixture.value("SELECT WORK_ORD_ID FROM OM_BOK_INFO WHERE ID = " + id));

		BokInfoDto memo = new BokInfoDto();
		memo.setId(bokId);
		memo.setMemo("ring first");
		manager.updateBokInfo(memo);
		assertEquals("ring first", FlowFixture.value("SELECT MEMO FROM OM_BOK_INFO WHERE ID = " + id));

		BokInfoDto date = booking(360211L, "fitter");
		date.setStateDate(new java.util.Date(86400000L * 20000));
		manager.addBokDate(date);
		assertEquals(date.getStateDate().getTime(), manager.querySoSlaInfoByOrdId(new Long(360211L)).getBespDate().getTime());

		manager.deleteBokInfo(id.toString());
		assertEquals("10X", FlowFixture.value("SELECT STATE FROM OM_BOK_INFO WHERE ID = " + id));
	}

	private static BokInfoDto booking(long orderId, String constructor) {
		BokInfoDto booking = new BokInfoDto();
		booking.setOrdId(new Long(orderId));
		booking.setAreaId(new Long(AREA));
		booking.setState("10A");
		booking.setConstructName(constructor);
		return booking;
	}
}
