package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.WaitResDto;
import com.welvitor.iom.product.dto.NbrDto;

/**
 * The records that OrderManager keeps beside an order: state-change notification rules, warnings,
 * tracking notes, awaited resources, the suspension record's print state, inform note and automatic
 * activation time, the KPI check flag and the physical number of the order's key information.
 */
public class OrderManagerRecordsTest {

	private static final long ORDER = 360101L;

	private final OrderManager manager = new OrderManager();

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		FlowFixture.order(ORDER, "10N", "10W");
		FlowFixture.exec("INSERT INTO OM_SUSPEND_BASE_ORDER (ID, ORDER_ID, ENV_PRINT_STATE, HANDLE_STATE) VALUES (360102, "
				+ ORDER + ", '00', '0')");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, SO_TYPE) VALUES (" + ORDER + ", '10N')");
		FlowFixture.exec("INSERT INTO OM_ORDER_KEY_INFO (ID, ACC_NBR) VALUES (" + ORDER + ", '5550101')");
	}

	@Test
	public void notifyRuleIsAddedCountedChangedListedAndDeleted() throws Exception {
		FlowFixture.exec("INSERT INTO OM_ORDER_CLASS (ORDER_CLASS, ORDER_CLASS_NAME) VALUES ('Q61', 'notify class')");
		FlowFixture.exec("INSERT INTO OM_ORDER_STATE (ORDER_STATE, ORDER_STATE_NAME) VALUES ('Q6A', 'notify from')");
		FlowFixture.exec("INSERT INTO OM_ORDER_STATE (ORDER_STATE, ORDER_STATE_NAME) VALUES ('Q6B', 'notify to')");
		FlowFixture.exec("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME) VALUES (360103, 'notify object')");
		OrderNotifyDto rule = new OrderNotifyDto();
		rule.setOrderClass("Q61");
		rule.setOrderState("Q6A");
		rule.setDestOrderState("Q6A");
		rule.setBusinessObjId(new Long(360103));
		rule.setIfConfirm("0");
		rule = manager.addOrderNotifyDto(rule);

		OrderNotifyDto cond = new OrderNotifyDto();
		cond.setOrderClass("Q61");
		assertEquals(1, manager.queryOrderNotifyDtoCount(cond));
		rule.setDestOrderState("Q6B");
		rule.setIfConfirm("1");
		manager.updateOrderNotifyDto(rule);
		cond.setOrderClassStr("'Q61'");
		OrderNotifyDto[] rules = manager.queryOrderNotifyDtoes(cond);
		assertEquals(1, rules.length);
		assertEquals("notify to", rules[0].getDestOrderStateName());
		assertEquals("notify object", rules[0].getBusinessObjName());

		manager.deleteOrderNotifyDto(rule);
		assertEquals(0, manager.queryOrderNotifyDtoCount(cond));
	}

	@Test
	public void warningAndTrackingNoteAreChangedAndDeleted() throws Exception {
		OrderWarnDto warn = new OrderWarnDto();
		warn.setOrderId(new Long(ORDER));
		warn.setHintType("SMS");
		warn.setHintContent("due tomorrow");
		manager.insertOrderWarn(warn);
		warn.setHintContent("due today");
		manager.updateOrderWarn(warn);
		assertEquals("due today", FlowFixture.value("SELECT HINT_CONTENT FROM OM_ORDER_WARN WHERE ID = " + warn.getId()));
		manager.deleteOrderWarn(warn.getId());
		assertNull(FlowFixture.value("SELECT ID FROM OM_ORDER_WARN WHERE ID = " + warn.getId()));

		OrderTrackDto track = new OrderTrackDto();
		track.setOrderId(new Long(ORDER));
		track.setTrackStaffId(new Long(1));
		track.setTrackComments("first call");
		manager.trackOrder(track);
		track.setTrackComments("second call");
		manager.updateTrackOrder(track);
		assertEquals("second call", FlowFixture.value("SELECT TRACK_COMMENTS FROM OM_ORDER_TRACK WHERE ID = " + track.getId()));
		manager.deleteTrackOrder(track.getId());
		assertNull(FlowFixture.value("SELECT ID FROM OM_ORDER_TRACK WHERE ID = " + track.getId()));
	}

	@Test
	public void awaitedResourceIsRecordedAndDeleted() throws Exception {
		WaitResDto res = new WaitResDto();
		res.setOrderId(new Long(ORDER));
		res.setWorkOrderId(new Long(360104));
		res.setResCode("PORT-9");
		manager.insertWaitRes(res);
		assertEquals("PORT-9", FlowFixture.value("SELECT RES_CODE FROM OM_WAIT_RES WHERE ORDER_ID = " + ORDER));
		manager.deleteWaitRes(new Long(ORDER), new Long(360104));
		assertNull(FlowFixture.value("SELECT ID FROM OM_WAIT_RES WHERE ORDER_ID = " + ORDER));
	}

	@Test
	public void suspensionRecordTakesPrintStateInformNoteAndActivationTime() throws Exception {
		Long[] orders = new Long[] { new Long(ORDER) };
		manager.updateOrderPrintState(orders, null, "printEnv");
		manager.updateOrderPrintState(orders, null, "printLet");
		assertEquals("11", FlowFixture.value("SELECT ENV_PRINT_STATE FROM OM_SUSPEND_BASE_ORDER WHERE ID = 360102"));

		assertEquals(1, manager.informWaitOrder(orders, "port freed").size());
		assertEquals("port freed", FlowFixture.value("SELECT INFORM_CONTENT FROM OM_SUSPEND_BASE_ORDER WHERE ID = 360102"));

		assertEquals("1", manager.setOrderAutoActive(new Long(ORDER), new Date()));
		assertTrue(FlowFixture.value("SELECT AUTO_ACTIVE_LIMIT FROM OM_SUSPEND_BASE_ORDER WHERE ID = 360102") != null);
	}

	@Test
	public void orderIsCheckedAndTakesItsPhysicalNumber() throws Exception {
		manager.kpiOrder(new Long(ORDER));
		assertTrue(FlowFixture.value("SELECT CHECK_FLAG FROM OM_ORDER WHERE ID = " + ORDER) != null);

		NbrDto nbr = new NbrDto();
		nbr.setAccNbr("5550102");
		nbr.setOldAccNbr("5550101");
		manager.savePhyAccNbr2OrderKeyInfo(new Long(ORDER), nbr);
		assertEquals("5550102", FlowFixture.value("SELECT PHY_ACC_NBR FROM OM_ORDER_KEY_INFO WHERE ID = " + ORDER));

		OrderDto order = manager.queryOrderBaseInfo(new Long(ORDER));
		assertEquals(FlowFixture.SERVICE, order.getServiceId().longValue());
		assertEquals("10N", order.getServiceOrderDto().getSoType());
	}
}
