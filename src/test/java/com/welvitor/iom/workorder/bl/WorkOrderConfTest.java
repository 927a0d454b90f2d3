package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.workorder.dto.WorkOrderConfDto;

import org.junit.BeforeClass;
import org.junit.Test;

public class WorkOrderConfTest {

	@BeforeClass
	public static void database() {
	}

	private static WorkOrderConfDto column(long staffId, String property, long index) {
		WorkOrderConfDto dto = new WorkOrderConfDto();
		dto.setStaffId(new Long(staffId));
		dto.setPropertyName(property);
		dto.setDisplayText(property);
		dto.setWidth(new Long(100));
		dto.setSortType("String");
		dto.setDisplayIndex(new Long(index));
		return dto;
	}

	@Test
	public void staffWithoutSettingsGetsTheDefaultColumns() throws Exception {
		WorkOrderConfDto[] columns = new WorkOrderConf().queryWorkOrderConf(new Long(901), null);
		assertEquals("orderTitle", columns[0].getPropertyName());
		assertEquals("workOrderCode", columns[3].getPropertyName());
	}

	@Test
	public void savedColumnsReplaceThePreviousOnesAndComeInDisplayOrder() throws Exception {
		WorkOrderConf conf = new WorkOrderConf();
		conf.setWorkOrderConf(new WorkOrderConfDto[] { column(902, "tacheName", 2), column(902, "workOrderCode", 1) });
		WorkOrderConfDto[] columns = conf.queryWorkOrderConf(new Long(902), null);
		assertEquals(2, columns.length);
		assertEquals("workOrderCode", columns[0].getPropertyName());
		assertEquals("tacheName", columns[1].getPropertyName());

		conf.setWorkOrderConf(new WorkOrderConfDto[] { column(902, "limitDate", 1) });
		columns = conf.queryWorkOrderConf(new Long(902), null);
		assertEquals(1, columns.length);
		assertEquals("limitDate", columns[0].getPropertyName());
	}
}
