/*
 * Tests ResInqOrderManager: resource inquiries stored as child orders of a require order, their
 * receivers, work orders, resource assignments and flows, together with schemes, device types,
 * device prices and paged lists of lent devices. The tests that need a require order call
 * RequireOrderManagerTest.seed() directly, because this class has no @BeforeClass, and they create
 * the order through its insertRequireOrder helper.
 */
package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.orderaccept.dto.DevPriceDto;
import com.welvitor.iom.orderaccept.dto.DevTypeDto;
import com.welvitor.iom.orderaccept.dto.OrderRecDevPageDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderSchemeDto;
import com.welvitor.iom.orderaccept.dto.ResAssignResultDto;
import com.welvitor.iom.orderaccept.dto.ResInqOrderDto;
import com.welvitor.iom.orderaccept.dto.ResInqTypeDto;

import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import org.junit.Test;

public class ResInqOrderManagerTest {

	@Test
	public void resourceInquiryIsAnOrderUnderTheRequireOrder() throws Exception {
		// Needed because the require order helper depends on the seeded area and service.
		RequireOrderManagerTest.seed();
		Long id = RequireOrderManagerTest.insertRequireOrder("Inquired line");
		ResInqOrderManager inquiries = new ResInqOrderManager();
		ResInqOrderDto inquiry = new ResInqOrderDto();
		inquiry.setRequireOrderId(id);
		inquiry.setAreaId(new Long(7400));
		inquiry.setOrderTitle("Check the lines");
		Long inquiryId = inquiries.addResInqOrder(inquiry);

		ResInqOrderDto[] listed = inquiries.queryResInqOrderByRequireOrderId(id);
		assertEquals(1, listed.length);
		assertEquals(inquiryId, listed[0].getId());
		// The listed code must match the ORDER_CODE of the OM_ORDER row that backs the inquiry.
		assertEquals(RequireOrderManagerTest.value("SELECT ORDER_CODE FROM OM_ORDER WHERE ID = " + inquiryId), listed[0].getResInqOrderCode());
		// The inquiry's OM_ORDER row has the require order as its parent.
		assertEquals(id.longValue(), ((Number) RequireOrderManagerTest.value("SELECT PARENT_ORD_ID FROM OM_ORDER WHERE ID = " + inquiryId)).longValue());
	}

	/**
	 * Inserts through the batch method and returns the same DTO; callers read getId from it, so
	 * the batch insert is expected to fill in the id.
	 */
	private static ResInqOrderDto inquiry(Long requireOrderId, String title) throws Exception {
		ResInqOrderDto inquiry = new ResInqOrderDto();
		inquiry.setRequireOrderId(requireOrderId);
		inquiry.setAreaId(new Long(7400));
		inquiry.setOrderTitle(title);
		new ResInqOrderManager().addResInqOrders(new ResInqOrderDto[] { inquiry });
		return inquiry;
	}

	@Test
	public void inquiryIsFoundForItsReceiverOnceChangedUntilDeleted() throws Exception {
		RequireOrderManagerTest.seed();
		Long requireOrderId = RequireOrderManagerTest.insertRequireOrder("Inquiry 500801");
		ResInqOrderDto inquiry = inquiry(requireOrderId, "Check 500801");
		Long id = inquiry.getId();
		ResInqOrderManager manager = new ResInqOrderManager();
		// Inquiries are expected to be stored under the service code RESINQ.
		assertEquals("RESINQ", manager.queryServiceCode(id));
		assertEquals(id, manager.queryOrderInfoByRequireOrderId(requireOrderId)[0].getId());
		assertEquals(requireOrderId, manager.queryResInqOrderInfo(id).getRequireOrderId());

		inquiry.setRecvPartyType("ORG");
		inquiry.setRecvPartyId("500802");
		inquiry.setRecvPartyName("survey team");
		inquiry.setState("10R");
		manager.updateResInqOrder(inquiry);
		// Finds the inquiry by receiver name, id and type, matching the values just set.
		assertEquals(id, manager.queryResInqOrderForStart(requireOrderId, "survey team", "500802", "ORG").getId());
		assertEquals(1, manager.queryResInqOrderForMod(requireOrderId).length);
		RequireOrderManagerTest.exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME) VALUES (500804, 500805, 'inquiry test')");
		// A work order on the require order, addressed to the same receiver, is what the lookup by
		// work order id 500803 resolves through.
		RequireOrderManagerTest.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, PARTY_TYPE, PARTY_ID, PARTY_NAME)"
				+ " VALUES (500803, " + requireOrderId + ", 500804, 'WO-500803', 'ORG', '500802', 'survey team')");
		assertEquals(id, manager.queryResInqOrderForModify(new Long(500803)).getId());

		manager.deleteResInqOrder(id);
		assertEquals(0, manager.queryResInqOrderByRequireOrderId(requireOrderId).length);
		// Deleting also removes the backing OM_ORDER row.
		assertEquals(null, RequireOrderManagerTest.value("SELECT ID FROM OM_ORDER WHERE ID = " + id));
	}

	@Test
	public void inquiryTypesAreListed() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO OM_RES_INQ_ORDER_TYPE (ID, RES_INQ_ORDER_TYPE) VALUES (500810, 'Fibre survey')");
		ResInqTypeDto[] types = new ResInqOrderManager().queryResInqType();
		boolean listed = false;
		for (int i = 0; i < types.length; i++) {
			// Uses |= so every type is scanned and a match anywhere in the list counts.
			listed |= "Fibre survey".equals(types[i].getResInqOrderType());
		}
		assertEquals(true, listed);
	}

	@Test
	public void resourceAssignmentOfAnInquiryIsListedWithItsProject() throws Exception {
		RequireOrderManagerTest.seed();
		Long requireOrderId = RequireOrderManagerTest.insertRequireOrder("Inquiry 500811");
		Long id = inquiry(requireOrderId, "Check 500811").getId();
		// This work order belongs to the inquiry itself, not to the require order.
		RequireOrderManagerTest.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_CODE, PARTY_NAME) VALUES (500812, " + id + ", 'WO-500812', 'survey team')");
		ResInqOrderManager manager = new ResInqOrderManager();
		// Passes null for both the attachment and the last argument.
		manager.insertProjectAndResAssign(new Long[] { new Long(500812) }, new Long[] { id }, "<config/>", "Survey 500811", null, null);

		ResAssignResultDto[] results = manager.selectResAssignResult(id);
		assertEquals(1, results.length);
		assertEquals("survey team", results[0].getPartyName());
		assertEquals("<config/>", manager.queryResAssignResult(id).getResContent());
		List items = DocumentHelper.parseText(manager.queryResInqOrderForFront(requireOrderId)).getRootElement().elements("item");
		// The front XML is expected to hold two item elements, and the second one carries the
		// assignment content.
		assertEquals(2, items.size());
		assertEquals("<config/>", ((Element) items.get(1)).attributeValue("resContent"));
	}

	@Test
	public void schemeOfARequireOrderTakesItsCost() throws Exception {
		ResInqOrderManager manager = new ResInqOrderManager();
		RequireOrderSchemeDto scheme = new RequireOrderSchemeDto();
		scheme.setRequireOrderId(new Long(500821));
		scheme.setScmName("Ring");
		Long id = manager.addRequireOrderScheme(scheme).getId();
		manager.caculateScmCost(id.longValue(), 12.5f);
		RequireOrderSchemeDto[] schemes = manager.queryRequireOrderScheme(new Long(500821));
		assertEquals(1, schemes.length);
		assertEquals("Ring", schemes[0].getScmName());
		// The cost is read back as text and parsed, which allows for the column's numeric type;
		// 12.5 must match within 0.001.
		assertEquals(12.5, Double.parseDouble(String.valueOf(RequireOrderManagerTest.value("SELECT SCM_COST FROM OM_REQ_SCM WHERE ID = " + id))), 0.001);
	}

	@Test
	public void deviceTypeIsRenamedAndDeletedWithThePriceChanged() throws Exception {
		ResInqOrderManager manager = new ResInqOrderManager();
		DevTypeDto type = new DevTypeDto();
		type.setDevSort("DEV");
		type.setDevTypeName("Switch 500831");
		long typeId = manager.insertDevType(type);
		type.setId(new Long(typeId));
		type.setDevTypeName("Core switch 500831");
		manager.updateDevType(type);
		// Names are joined with ";" so the check matches the end of a complete name.
		assertEquals(true, names(manager.queryAllDevType(true)).contains("Core switch 500831;"));

		DevPriceDto price = new DevPriceDto();
		price.setDevTypeId(new Long(typeId));
		price.setDevStyle("S-1");
		// insertDevPrice returns the new id as a long, which is set back on the DTO so the update
		// and the delete can target it.
		price.setId(new Long(manager.insertDevPrice(price)));
		price.setDevStyle("S-2");
		manager.updateDevPrice(price);
		assertEquals("S-2", manager.queryDevPriceByDevTypeId(new Long(typeId))[0].getDevStyle());
		manager.deleteDevPrice(price.getId().longValue());
		assertEquals(0, manager.queryDevPriceByDevTypeId(new Long(typeId)).length);

		manager.deleteDevType(typeId);
		assertEquals(false, names(manager.queryAllDevType(true)).contains("Core switch 500831;"));
	}

	/**
	 * Concatenates the type names, each followed by ";".
	 */
	private static String names(DevTypeDto[] types) {
		String names = "";
		for (int i = 0; i < types.length; i++) {
			names += types[i].getDevTypeName() + ";";
		}
		return names;
	}

	@Test
	public void flowsOfTheInquiriesStartForTheWorkOrder() throws Exception {
		RequireOrderManagerTest.seed();
		// Gives service 999000001 a rule for package 500050 in area 7400 as well, next to the
		// seeded RQTEST rule.
		RequireOrderManagerTest.exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (500840, 500050, 999000001, 7400, '10A')");
		Long requireOrderId = RequireOrderManagerTest.insertRequireOrder("Inquiry 500841");
		Long id = inquiry(requireOrderId, "Check 500841").getId();

		assertEquals(true, new ResInqOrderManager().startFlowInstance(requireOrderId, new Long(500842)));
		// Starting the flows records work order 500842 on the inquiry and moves it out of 10I.
		assertEquals(500842L, ((Number) RequireOrderManagerTest.value("SELECT WORK_ORDER_ID FROM OM_RES_INQ_ORDER WHERE ID = " + id)).longValue());
		assertEquals(false, "10I".equals(RequireOrderManagerTest.value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + id)));
	}

	@Test
	public void devicesLentToAnOrderComeInPages() throws Exception {
		RequireOrderManagerTest.seed();
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, STATE) VALUES (500851, 7400, 'RD-500851', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME) VALUES (500852, 'lender')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (500853, 'store', 7400)");
		RequireOrderManagerTest.exec("INSERT INTO OM_DEV_TYPE (ID, DEV_SORT, DEV_TYPE_NAME) VALUES (500854, 'DEV', 'Modem')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_SPECIALTY (SPECIALTY, SPECIALTY_NAME) VALUES (500855, 'Data')");
		RequireOrderManagerTest.exec("INSERT INTO OM_DEV_PRICE (ID, AREA_ID, SPECIALTY, DEV_TYPE_ID, DEV_STYLE) VALUES (500856, 7400, 500855, 500854, 'M-1')");
		for (int i = 7; i <= 8; i++) {
			// With i from 7 to 8, "50085" + i yields ids 500857 and 500858: two lent devices on
			// order 500851.
			RequireOrderManagerTest.exec("INSERT INTO OM_ORDER_REC_DEV (ID, ORDER_ID, BRW_STAFF_ID, BRW_ORG_ID, DEV_PRICE_ID, DEV_NUMBER, CREATE_DATE, STATE)"
					+ " VALUES (50085" + i + ", 500851, 500852, 500853, 500856, 1, CURRENT_TIMESTAMP, '10A')");
		}
		OrderRecDevPageDto filter = new OrderRecDevPageDto();
		filter.setOrderCode("RD-500851");
		// Page 1 with a page size of 1: the total counts both records, but only one is returned.
		OrderRecDevPageDto page = new ResInqOrderManager().queryOrderRecDevPage(filter, 1, 1);
		assertEquals(2, page.getTotalRecords());
		assertEquals(1, page.getOrderRecDevDtos().length);
		assertEquals("M-1", page.getOrderRecDevDtos()[0].getDevStyle());
	}
}
