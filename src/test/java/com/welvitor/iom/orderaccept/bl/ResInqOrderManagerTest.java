package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.orderaccept.dto.DevPriceDto;
import com.welvitor.iom.orderaccept.dto.DevTypeDto;
import com.welvitor.iom.orderaccept.dto.ResInqOrderDto;

import org.junit.Test;

public class ResInqOrderManagerTest {

	@Test
	public void resourceInquiryIsAnOrderUnderTheRequireOrder() throws Exception {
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
		assertEquals(RequireOrderManagerTest.value("SELECT ORDER_CODE FROM OM_ORDER WHERE ID = " + inquiryId), listed[0].getResInqOrderCode());
		assertEquals(id.longValue(), ((Number) RequireOrderManagerTest.value("SELECT PARENT_ORD_ID FROM OM_ORDER WHERE ID = " + inquiryId)).longValue());
	}

	@Test
	public void priceOfADeviceTypeIsListedUnderItUntilDeleted() throws Exception {
		ResInqOrderManager manager = new ResInqOrderManager();
		DevTypeDto type = new DevTypeDto();
		type.setDevSort("DEV");
		type.setDevTypeName("Router");
		long typeId = manager.insertDevType(type);
		DevPriceDto price = new DevPriceDto();
		price.setDevTypeId(new Long(typeId));
		price.setDevStyle("R-100");
		long priceId = manager.insertDevPrice(price);

		DevPriceDto[] prices = manager.queryDevPriceByDevTypeId(new Long(typeId));
		assertEquals(1, prices.length);
		assertEquals("R-100", prices[0].getDevStyle());

		manager.deleteDevPrice(priceId);
		assertEquals(0, manager.queryDevPriceByDevTypeId(new Long(typeId)).length);
	}
}
