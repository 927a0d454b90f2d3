/*
 * Exercises WorkOrderReturnInfo, which saves the return items filled in on a work order and lists
 * the form items of a tache together with the values already saved for the order. The save helper
 * sends one item for one fixed work order, and the tests read the tables back through FlowFixture.
 * The last test first drives a real order through OrderInterface. It creates and starts the flow
 * and finishes the first work order, so that the Installation work order exists. It then reads the
 * form for that tache, saves two values, and reads the form again.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;

import com.zterc.uos.oaas.vo.Staff;
import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.bl.OrderInterface;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderReturnInfoDto;

import org.junit.Test;

public class WorkOrderReturnInfoTest {

	/**
	 * Builds a staff member, a single LINE item carrying the given value and a work order whose
	 * base order is 409872, the key every assertion of the first test queries by. It returns what
	 * insertWoRetInfo returns, and "Y" is expected each time.
	 */
	private static String save(String itemValue) throws Exception {
		Staff staff = new Staff();
		staff.setStaffId(new Integer(3));
		staff.setStaffName("staff three");
		WorkOrderReturnInfoDto item = new WorkOrderReturnInfoDto();
		item.setItemCode("LINE");
		item.setAttrValue(itemValue);
		WorkOrderDto workOrder = new WorkOrderDto();
		workOrder.setId(new Long(409871));
		workOrder.setBaseOrderId(new Long(409872));
		workOrder.setTacheId(new Long(409873));
		return new WorkOrderReturnInfo().insertWoRetInfo(staff, new WorkOrderReturnInfoDto[] { item },
				new WorkOrderDto[] { workOrder });
	}

	@Test
	public void savedItemReplacesTheOldValueWhichGoesToTheBackup() throws Exception {
		assertEquals("Y", save("first"));
		// The second save uses the same base order and item code as the first. The test expects
		// the live table to hold the new value and the backup table to hold the old one.
		assertEquals("Y", save("second"));

		assertEquals("second", value("SELECT ITEM_VALUE FROM WO_RET_INFO WHERE BASE_ORDER_ID = 409872 AND ITEM_CODE = 'LINE'"));
		assertEquals("staff three", value("SELECT STAFF_NAME FROM WO_RET_INFO WHERE BASE_ORDER_ID = 409872"));
		assertEquals("first", value("SELECT ITEM_VALUE FROM WO_RET_INFO_BAK WHERE BASE_ORDER_ID = 409872 AND ITEM_CODE = 'LINE'"));
	}

	@Test
	public void itemsOfTheTemplateOfTheTacheComeWithTheValueSavedForTheOrder() throws Exception {
		// The fixture rows chain together: rule 470502 ties template 470501 to area 470503 and
		// tache 470504, and RELA puts item W470505 on the template with default 'ok'. DEFINE gives
		// the item its name, and WO_RET_INFO holds the value 'bad' already saved for order 470507.
		FlowFixture.exec("INSERT INTO WO_RET_TEMPLATE (TEP_ID, TEP_NAME) VALUES (470501, 'line check')");
		FlowFixture.exec("INSERT INTO WO_RET_TEMPLATE_CON (RULE_ID, TEP_ID, AREA_ID, TACHE_ID, PROD_ID,"
				+ " SERVICE_ID, PRIOR_GRADE) VALUES (470502, 470501, 470503, 470504, 0, 0, 1)");
		FlowFixture.exec("INSERT INTO WO_RET_TEMPLATE_RELA (TEP_ID, ITEM_CODE, ITEM_NO, NEED_FLAG,"
				+ " DEFAULT_VALUE, GROUP_ID) VALUES (470501, 'W470505', '1', '1', 'ok', 1)");
		FlowFixture.exec("INSERT INTO WO_RET_DEFINE (ITEM_CODE, ITEM_NAME, STATE) VALUES ('W470505',"
				+ " 'line state', '10A')");
		FlowFixture.exec("INSERT INTO WO_RET_INFO (SEQ_ID, BASE_ORDER_ID, ITEM_CODE, ITEM_VALUE,"
				+ " ITEM_DIS_NAME) VALUES (470506, 470507, 'W470505', 'bad', 'Bad')");
		WorkOrderReturnInfoDto cond = new WorkOrderReturnInfoDto();
		cond.setBaseOrderId(new Long(470507));
		cond.setAreaId(new Long(470503));
		cond.setTacheId(new Long(470504));
		WorkOrderReturnInfoDto[] items = new WorkOrderReturnInfo().queryWoRetDefineByCond(cond);
		assertEquals(1, items.length);
		assertEquals("line check", items[0].getTepName());
		assertEquals("line state", items[0].getItem().getItemName());
		// The value saved for the order, 'bad', is expected in place of the template default 'ok',
		// and its display name 'Bad' comes along with it.
		assertEquals("bad", items[0].getDefaultValue());
		assertEquals("Bad", items[0].getDefaultValueDisName());
	}

	/**
	 * The shipped form of the Installation tache (7102) of service 7001 in area 1: an order of the
	 * CRM's package reaches its Installation work order, whose form lists the port (typed in) and
	 * the terminal (chosen from its list), and shows the values saved for it as defaults.
	 */
	@Test
	public void installationWorkOrderOfTheShippedFlowFillsTheShippedForm() throws Exception {
		OrderInterface orderInterface = new OrderInterface();
		// saveOrderForInterface returns a collection; its first element goes through String to
		// become the order id.
		Long orderId = Long.valueOf(String.valueOf(orderInterface.saveOrderForInterface(FlowFixture.orderPackage("4", "10N", "1", ""),
				"1", "ret.xml").iterator().next()));
		orderInterface.createFlowInstance(orderId);
		orderInterface.startFlowInstance(orderId);
		// Work orders are queried again after the first one is finished, and index 1 is expected
		// to be the Installation work order on tache 7102.
		FlowFixture.finish(new WorkOrderQuery().queryWorkOrdersByOrderId(orderId)[0].getId());
		WorkOrderDto installation = new WorkOrderQuery().queryWorkOrdersByOrderId(orderId)[1];
		assertEquals(new Long(7102), installation.getTacheId());

		WorkOrderReturnInfoDto cond = new WorkOrderReturnInfoDto();
		cond.setBaseOrderId(orderId);
		cond.setAreaId(new Long(1));
		cond.setTacheId(installation.getTacheId());
		cond.setServiceId(new Long(7001));
		WorkOrderReturnInfo form = new WorkOrderReturnInfo();
		WorkOrderReturnInfoDto[] items = form.queryWoRetDefineByCond(cond);
		// Items come back in form order, port then terminal. The terminal is a list item, and its
		// second value is named "ADSL modem".
		assertEquals(2, items.length);
		assertEquals("Port", items[0].getItem().getItemName());
		assertEquals("T", items[0].getItem().getInputType().getInputType());
		assertEquals("L", items[1].getItem().getInputType().getInputType());
		assertEquals("ADSL modem", items[1].getItem().getItemValues()[1].getItemValueName());

		Staff staff = new Staff();
		staff.setStaffId(new Integer(1));
		staff.setStaffName("admin");
		WorkOrderReturnInfoDto port = new WorkOrderReturnInfoDto();
		port.setItemCode("INST_PORT");
		port.setAttrValue("3-17");
		WorkOrderReturnInfoDto terminal = new WorkOrderReturnInfoDto();
		terminal.setItemCode("INST_TERMINAL");
		terminal.setAttrValue("MODEM");
		// Only the terminal carries a display name, so only the terminal's default display name is
		// checked after the save.
		terminal.setValueName("ADSL modem");
		assertEquals("Y", form.insertWoRetInfo(staff, new WorkOrderReturnInfoDto[] { port, terminal }, new WorkOrderDto[] { installation }));
		// The same form object and condition are reused, so the second read sees the values just
		// saved as the defaults.
		items = form.queryWoRetDefineByCond(cond);
		assertEquals("3-17", items[0].getDefaultValue());
		assertEquals("MODEM", items[1].getDefaultValue());
		assertEquals("ADSL modem", items[1].getDefaultValueDisName());
	}
}
