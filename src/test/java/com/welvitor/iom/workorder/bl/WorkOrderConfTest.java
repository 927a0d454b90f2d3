/*
 * Checks WorkOrderConf's per-staff column settings and its return rules against the database.
 * Column lists are saved for one staff id with setWorkOrderConf, setOrderConf or setOrderAuditConf
 * and read back with the matching query; each kind is kept apart from the others. A staff id with
 * nothing saved gets a default list. Return rules are inserted, listed by reason id, updated and
 * deleted, after the reason, service and product group type rows they refer to are inserted with
 * FlowFixture.exec. Each test uses its own staff or reason ids.
 */
package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.workorder.dto.UosRetCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderConfDto;

import org.junit.Test;

public class WorkOrderConfTest {

	/**
	 * A column row for one staff with width 100 and sort type String. The display text repeats the
	 * property name, and index is the display position the query orders by.
	 */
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
		// Staff 409901 is never saved in this class, so the default columns answer; only positions
		// 0 and 3 are pinned.
		WorkOrderConfDto[] columns = new WorkOrderConf().queryWorkOrderConf(new Long(409901), null);
		assertEquals("orderTitle", columns[0].getPropertyName());
		assertEquals("workOrderCode", columns[3].getPropertyName());
	}

	@Test
	public void savedColumnsReplaceThePreviousOnesAndComeInDisplayOrder() throws Exception {
		WorkOrderConf conf = new WorkOrderConf();
		// Saved with index 2 before index 1, so the expected order comes from the display index,
		// not from insertion order.
		conf.setWorkOrderConf(new WorkOrderConfDto[] { column(409902, "tacheName", 2), column(409902, "workOrderCode", 1) });
		WorkOrderConfDto[] columns = conf.queryWorkOrderConf(new Long(409902), null);
		assertEquals(2, columns.length);
		assertEquals("workOrderCode", columns[0].getPropertyName());
		assertEquals("tacheName", columns[1].getPropertyName());

		// A second save of one column replaces the earlier two rather than adding to them, leaving
		// a length of 1.
		conf.setWorkOrderConf(new WorkOrderConfDto[] { column(409902, "limitDate", 1) });
		columns = conf.queryWorkOrderConf(new Long(409902), null);
		assertEquals(1, columns.length);
		assertEquals("limitDate", columns[0].getPropertyName());
	}

	@Test
	public void orderAndAuditColumnsAreKeptApartFromTheWorkOrderOnes() throws Exception {
		WorkOrderConf conf = new WorkOrderConf();
		// The same staff gets all three kinds, and each query below must return only its own kind.
		conf.setWorkOrderConf(new WorkOrderConfDto[] { column(450201, "workOrderCode", 1) });
		conf.setOrderConf(new WorkOrderConfDto[] { column(450201, "orderCode", 1), column(450201, "orderTitle", 2) });
		conf.setOrderAuditConf(new WorkOrderConfDto[] { column(450201, "auditState", 1) });
		assertEquals("workOrderCode", conf.queryWorkOrderConf(new Long(450201), null)[0].getPropertyName());
		WorkOrderConfDto[] orderColumns = conf.queryOrderConf(new Long(450201), null);
		assertEquals(2, orderColumns.length);
		assertEquals("orderCode", orderColumns[0].getPropertyName());
		WorkOrderConfDto[] auditColumns = conf.queryOrderAuditConf(new Long(450201), null);
		assertEquals(1, auditColumns.length);
		assertEquals("auditState", auditColumns[0].getPropertyName());
	}

	@Test
	public void returnRuleIsKeptOncePerReasonAndServicesAndCanBeChangedAndRemoved() throws Exception {
		// Reason, service and group type all carry the name 'rule test', which is what
		// getReasonName is expected to return.
		FlowFixture.exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME) VALUES (450202, 'rule test')");
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, NAME) VALUES (450203, 'rule test')");
		FlowFixture.exec("INSERT INTO PM_PROD_GROUP_TYPE (PROD_GROUP_TYPE, PROD_GROUP_TYPE_NAME) VALUES ('G45', 'rule test')");
		WorkOrderConf conf = new WorkOrderConf();
		UosRetCfgDto rule = new UosRetCfgDto();
		rule.setReasonId(450202);
		rule.setServiceId(450203);
		rule.setRelaServiceId(450203);
		rule.setProdGroupType("G45");
		rule.setTacheId("0");
		rule.setRetFlag("1");
		conf.insertUosRetCfgDto(rule);
		// Same reason, services and group type, without tache or flag. The insert hands back the
		// very object passed in, and the count of 1 below shows no second row was added.
		UosRetCfgDto again = new UosRetCfgDto();
		again.setReasonId(450202);
		again.setServiceId(450203);
		again.setRelaServiceId(450203);
		again.setProdGroupType("G45");
		assertSame(again, conf.insertUosRetCfgDto(again));

		UosRetCfgDto[] rules = conf.selectUosRetCfgDtoByReasonId(450202);
		assertEquals(1, rules.length);
		assertEquals("rule test", rules[0].getReasonName());
		// The flag is changed on the listed copy and written back under that copy's id.
		rules[0].setRetFlag("0");
		conf.updateUosRetCfgDto(rules[0]);
		assertEquals("0", conf.selectUosRetCfgDtoByReasonId(450202)[0].getRetFlag());
		conf.deleteUosRetCfgDto(rules[0].getId());
		assertEquals(0, conf.selectUosRetCfgDtoByReasonId(450202).length);
	}

	@Test
	public void returnRuleOfAnotherAreaIsAddedBesideTheFirst() throws Exception {
		FlowFixture.exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME) VALUES (450204, 'area rule')");
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, NAME) VALUES (450205, 'area rule')");
		FlowFixture.exec("INSERT INTO PM_PROD_GROUP_TYPE (PROD_GROUP_TYPE, PROD_GROUP_TYPE_NAME) VALUES ('G46', 'area rule')");
		WorkOrderConf conf = new WorkOrderConf();
		// The two rules share every key value except areas 1 and 2, and both are kept, so the area
		// counts in telling rules apart.
		for (long area = 1; area <= 2; area++) {
			UosRetCfgDto rule = new UosRetCfgDto();
			rule.setAreaId(area);
			rule.setReasonId(450204);
			rule.setServiceId(450205);
			rule.setRelaServiceId(450205);
			rule.setProdGroupType("G46");
			conf.insertUosRetCfgDto(rule);
		}
		assertEquals(2, conf.selectUosRetCfgDtoByReasonId(450204).length);
	}
}
