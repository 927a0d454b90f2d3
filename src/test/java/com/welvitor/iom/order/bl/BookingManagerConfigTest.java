package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.BokFdbCfgDto;
import com.welvitor.iom.order.dto.BokFdbItemDto;
import com.welvitor.iom.order.dto.BokFdbValDto;
import com.welvitor.iom.order.dto.BokTimeDto;
import com.welvitor.iom.order.dto.BokWkldCfgDto;

/**
 * The configuration behind appointments: the feedback items of an area and the products that ask
 * them (with the answers given), and the workload an organisation takes per time slot.
 */
public class BookingManagerConfigTest {

	private static final long AREA = 360201L;

	private static final long PRODUCT = 360202L;

	private static final long ORG = 360203L;

	private final BookingManager manager = new BookingManager();

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'booking config', '" + AREA + "')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME) VALUES (" + PRODUCT + ", 'booked line')");
		FlowFixture.exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (" + ORG + ", 'fitters', " + AREA + ")");
	}

	@Test
	public void feedbackItemIsAskedForAProductAndAnswered() throws Exception {
		BokFdbItemDto item = new BokFdbItemDto();
		item.setItemName("punctual");
		item.setAreaId(new Long(AREA));
		manager.insertBokFdbItem(item);
		Long itemId = manager.qryBokFdbItemIsExist(item);
		item.setId(itemId);
		item.setItemName("on time");
		manager.updateBokFdbItem(item);
		assertEquals("on time", manager.queryBokFdbItem(new Long(AREA))[0].getItemName());

		BokFdbCfgDto cfg = new BokFdbCfgDto();
		cfg.setAreaId(new Long(AREA));
		cfg.setProdId(new Long(PRODUCT));
		cfg.setItemId(itemId);
		manager.insertBokFdbCfg(cfg);
		Long cfgId = manager.queryBokFdbCfg(cfg);
		assertEquals("on time", manager.queryBokFdbCfg4Front(new Long(AREA), new Long(PRODUCT))[0].getItemName());
		BokFdbCfgDto[] page = manager.queryBokFdbCfgPage(String.valueOf(AREA), String.valueOf(PRODUCT), 0, 10).getBokFdbCfgDto();
		assertEquals("booked line", page[0].getProdName());

		BokFdbValDto answer = new BokFdbValDto();
		answer.setBokId(new Long(360204));
		answer.setItemId(itemId);
		answer.setItemVal("yes");
		manager.insertBokFdbVal(new BokFdbValDto[] { answer });
		assertEquals("yes", FlowFixture.value("SELECT ITEM_VALUE FROM OM_BOK_FDB_VAL WHERE BOK_ID = 360204"));

		manager.delBokFdbCfg(cfgId);
		assertNull(manager.queryBokFdbCfg(cfg));
		manager.deleteBokFdbItem(itemId);
		assertEquals(0, manager.queryBokFdbItem(new Long(AREA)).length);
	}

	@Test
	public void organisationWorkloadIsSetPerTimeSlot() throws Exception {
		BokTimeDto slot = new BokTimeDto();
		slot.setTimeName("evening");
		slot.setAreaId(new Long(AREA));
		slot.setProdId(new Long(PRODUCT));
		manager.insertBokTime(slot);
		Long timeId = manager.qryBokTimeIsExist(slot);
		assertEquals(timeId, manager.queryBokTimeByAreaProd(new Long(AREA), new Long(PRODUCT))[0].getId());
		assertEquals("booked line", manager.queryBokTimePage(String.valueOf(AREA), String.valueOf(PRODUCT), 0, 10).getBokTimeDtos()[0].getProdName());

		BokWkldCfgDto cfg = new BokWkldCfgDto();
		cfg.setOrgStaff("ORG");
		cfg.setBokType("ORG");
		cfg.setOrgId(new Long(ORG));
		cfg.setTimeId(timeId);
		cfg.setWkldNum(new Long(3));
		cfg.setAreaId(new Long(AREA));
		manager.insertBokWkldCfg(cfg);
		Long cfgId = manager.qryBokWkldCfgIsExist(cfg);
		assertEquals(cfgId, manager.hasBokWkldCfg(cfg));
		assertEquals("evening", manager.queryBokTimeByCond(cfg)[0].getTimeName());

		cfg.setId(cfgId);
		cfg.setWkldNum(new Long(5));
		manager.updateBokWkldCfg(cfg);
		BokWkldCfgDto[] cfgs = manager.queryBokWkldCfg(new Long(AREA));
		assertEquals(5L, cfgs[0].getWkldNum().longValue());
		assertEquals("fitters", cfgs[0].getOrgStaffName());

		manager.deleteBokWkldCfg(cfgId);
		assertNull(manager.hasBokWkldCfg(cfg));
	}
}
