package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.WaitResDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.NbrDto;

/**
 * The records that OrderManager keeps beside an order: state-change notification rules, warnings,
 * tracking notes, awaited resources, the suspension record's print state, inform note and automatic
 * activation time, the KPI check flag and the physical number of the order's key information; the
 * limit of an order from its flow limit or booking and a limit changed by hand; a state change
 * notified to its business object; resources copied to another order and held for it; its service
 * order, SLA, assist order state and finish date updated.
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

	@Test
	public void limitOfAnOrderComesFromItsFlowLimitOrItsBooking() throws Exception {
		FlowFixture.exec("INSERT INTO UOS_FLOW_LIMIT (ID, SERVICE_ID, LIMIT_VALUE, ALERT_VALUE, TIME_UNIT, IS_WORK_TIME, AREA_ID)"
				+ " VALUES (371100, 371101, 48, 24, 'HOR', '0', " + FlowFixture.AREA + ")");
		FlowFixture.exec("INSERT INTO UOS_FLOW_LIMIT_RULE (FLOW_LIMIT_ID, ORDER_PRIORITY) VALUES (371100, '001')");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		OrderDto order = new OrderDto();
		order.setId(new Long(371102));
		order.setAreaId(new Long(FlowFixture.AREA));
		order.setServiceId(new Long(371101));
		order.setOrderPriority("001");
		order.setAcceptDate(format.parse("2026-01-05 10:30:45"));
		manager.dealOrderLimit(order.getId(), order, FlowFixture.login());
		assertEquals("2026-01-07 10:30:45", format.format(order.getLimitDate()));
		assertEquals("2026-01-06 10:30:45", format.format(order.getAlertDate()));

		FlowFixture.exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID, BESP_DATE) VALUES (371102, TIMESTAMP '2026-01-05 18:00:00')");
		manager.dealOrderLimit(order.getId(), order, FlowFixture.login());
		assertEquals("2026-01-05 18:00:00", format.format(order.getLimitDate()));
		assertEquals("2026-01-05 18:00:00", format.format(order.getAlertDate()));
	}

	@Test
	public void newLimitIsTrackedAndTheFormerSlaKept() throws Exception {
		FlowFixture.exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID, SLA_CONTENT) VALUES (" + ORDER + ", 'gold')");
		OrderDto order = new OrderDto();
		order.setId(new Long(ORDER));
		order.setOrderClass("10S");
		order.setLimitDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-02-01 12:00:00"));
		order.setComments(" customer asked");
		manager.changeOrderLimit(new Long(1), "admin", order);
		assertTrue(FlowFixture.value("SELECT LIMIT_DATE FROM OM_ORDER WHERE ID = " + ORDER).toString().startsWith("2026-02-01 12:00"));
		assertTrue(FlowFixture.value("SELECT BESP_DATE FROM OM_SO_SLA WHERE SERVICE_ORDER_ID = " + ORDER).toString()
				.startsWith("2026-02-01 12:00"));
		assertEquals("gold", FlowFixture.value("SELECT SLA_CONTENT FROM OM_SO_SLA_BAK WHERE SERVICE_ORDER_ID = " + ORDER));
		String track = (String) FlowFixture.value("SELECT MAX(TRACK_COMMENTS) FROM OM_ORDER_TRACK WHERE ORDER_ID = " + ORDER);
		assertTrue(track, track.endsWith(" customer asked"));
	}

	@Test
	public void stateChangeOfAConfiguredClassCallsItsBusinessObjectAndIsRecorded() throws Exception {
		FlowFixture.exec("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME) VALUES (371950, 'read order',"
				+ " 'com.welvitor.iom.order.bl.OrderQuery', 'queryOrderInfoByKey')");
		OrderNotifyDto rule = new OrderNotifyDto();
		rule.setOrderClass("Q71");
		rule.setOrderState("10W");
		rule.setDestOrderState("W01");
		rule.setBusinessObjId(new Long(371950));
		rule.setIfConfirm("1");
		manager.addOrderNotifyDto(rule);
		OrderNotifyDto change = new OrderNotifyDto();
		change.setOrderClass("Q71");
		change.setOrderState("10W");
		change.setDestOrderState("W01");
		assertTrue(manager.notifyWorkStateCRM(change, new Long(ORDER)));
		assertEquals("W01", FlowFixture.value("SELECT DEST_ORDER_STATE FROM OM_ORDER_STATE_REC WHERE BUSINESS_OBJ_ID = 371950 AND ORDER_ID = "
				+ ORDER));
		change.setOrderClass("Q72");
		assertFalse(manager.notifyWorkStateCRM(change, new Long(ORDER)));
	}

	@Test
	public void resourcesOfAnOrderAreCopiedToAnotherAndHeldForIt() throws Exception {
		FlowFixture.order(371960L, "10N", "10F");
		FlowFixture.exec("INSERT INTO OM_SO_RES_ASSIGN (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (371960, 371961, '10A')");
		manager.copyResInfo(new Long(371960), new Long(371962));
		assertEquals("10A", FlowFixture.value("SELECT STATE FROM OM_SO_RES_ASSIGN WHERE RES_ASSIGN_ID = 371961 AND SERVICE_ORDER_ID = 371962"));
		manager.addSuspendOrderRes(new Long(371963), new String[] { "PORT-3", "PAIR-3" });
		assertEquals(2, ((Number) FlowFixture.value("SELECT COUNT(*) FROM OM_SUSPEND_ORDER_RES WHERE ID = 371963")).intValue());
	}

	@Test
	public void serviceOrderSlaAssistOrderAndFinishDateAreUpdated() throws Exception {
		long order = 371980L;
		long pid = FlowFixture.start(order);
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, ACC_NBR, SO_TYPE) VALUES (" + order + ", '5551980', '10N')");
		FlowFixture.exec("INSERT INTO PM_ACCESS (ID, ADDR_NAME) VALUES (371981, 'before')");
		FlowFixture.exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID, SLA_CONTENT) VALUES (" + order + ", 'bronze')");
		FlowFixture.exec("INSERT INTO OM_ASSIST_ORDER (ID, ASSIT_ORDER_TYPE, RELA_ORDER_ID, COMMENTS) VALUES (371982, '10H', " + order
				+ ", 'hurry')");
		ServiceOrderDto serviceOrder = new ServiceOrderDto();
		serviceOrder.setId(new Long(order));
		serviceOrder.setAccNbr("5551981");
		AccessDto access = new AccessDto();
		access.setId(new Long(371981));
		access.setAddrName("after");
		SoAccessDto soAccess = new SoAccessDto();
		soAccess.setAccessDto(access);
		serviceOrder.setSoAccessDto(soAccess);
		manager.updateServiceOrder(serviceOrder);
		assertEquals("5551981", FlowFixture.value("SELECT ACC_NBR FROM OM_SERVICE_ORDER WHERE ID = " + order));
		assertEquals("after", FlowFixture.value("SELECT ADDR_NAME FROM PM_ACCESS WHERE ID = 371981"));

		SoSlaDto sla = new SoSlaDto();
		sla.setServiceOrderId(new Long(order));
		sla.setDateChangeReason("customer moved");
		manager.updateSoSla(sla);
		assertEquals("customer moved", FlowFixture.value("SELECT DATE_CHANGE_REASON FROM OM_SO_SLA WHERE SERVICE_ORDER_ID = " + order));

		AssistOrderDto assist = new AssistOrderDto();
		assist.setId(new Long(371982));
		assist.setState("10P");
		manager.updateAssistOrder(assist);
		assertEquals("10P", FlowFixture.value("SELECT STATE FROM OM_ASSIST_ORDER WHERE ID = 371982"));

		assertTrue(manager.updateOrderFinishDate(new Long(pid), new Long(order)));
		assertTrue(FlowFixture.value("SELECT OPER_FINISH_DATE FROM OM_ORDER WHERE ID = " + order) != null);
	}
}
