/*
 * Seeds areas, a specialty, an order with an access at exchange 600703 and one device, and two
 * Java components. It then checks that WorkConfigQueryClient returns the exchange and the devices
 * of that order. It also checks that the sub-area and specialty lists come from the components
 * bound to the element types ARE and SPC. The seed rows are inserted once for the whole class. The
 * element-type bindings are set only inside the second test and are reset to NULL in its finally
 * block.
 */
package com.welvitor.iom.workconfig.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.order.dto.ResSvcDetailDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The choices that the dispatch configuration offers: the exchange and the devices of an order,
 * and the areas and specialties that the components configured for the element types list.
 */
public class WorkConfigQueryClientTest {

	/**
	 * Runs the statements in array order on one connection. The connection is closed in finally
	 * even when a statement fails, while the statement itself is closed only when every statement
	 * succeeds. An empty array just opens and closes a connection.
	 */
	private static void execute(String[] sqls) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			for (int i = 0; i < sqls.length; i++) {
				st.execute(sqls[i]);
			}
			st.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * Runs once before any test, so the inserts are not repeated per test. Child area 600702 has
	 * parent 600701 and path code 600701.600702, which is what the sub-area lookup for 600701 is
	 * expected to return.
	 */
	@BeforeClass
	public static void rows() throws Exception {
		execute(new String[] {
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (600701, 'West', '600701', 0)",
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (600702, 'West town', '600701.600702', 600701)",
				"INSERT INTO UOS_SPECIALTY (SPECIALTY, SPECIALTY_NAME) VALUES (600701, 'Specialty 701')",
				// an order whose access is at exchange 600703 and whose resources hold device D701
				"INSERT INTO PM_ACCESS (ID, AREA_ID, EXCH_ID) VALUES (600701, 600701, '600703')",
				"INSERT INTO OM_SO_ACCESS (SERVICE_ORDER_ID, ACCESS_ID) VALUES (600701, 600701)",
				"INSERT INTO PM_RES_SVC_INST (ID, ORDER_ID) VALUES (600701, 600701)",
				"INSERT INTO OM_RES_SVC_DETAIL (ID, RES_TYPE_ID, DEV_CODE, EXCH_ID) VALUES (600701, 601, 'D701', '600703')",
				// the Java components listing sub-areas (one Long parameter) and specialties
				"INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME, CLASS_TYPE, STATE) VALUES (600701, 'Sub-areas', 'com.welvitor.iom.workconfig.bl.WOIntf', 'findSubAreasXml', '140', '10A')",
				"INSERT INTO PB_BUSINESS_PARAM (ID, BUSINESS_OBJ_ID, FIELD_NAME, PATH, STATE) VALUES (600701, 600701, 'AREA_ID', 'areaId', '10A')",
				"INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME, CLASS_TYPE, STATE) VALUES (600702, 'Specialties', 'com.welvitor.iom.workconfig.bl.WOIntf', 'qrySpecialtyList', '140', '10A')" });
	}

	@Test
	public void exchangeAndDevicesOfAnOrderAreFound() throws Exception {
		WorkConfigQueryClient client = new WorkConfigQueryClient();
		// an order of the normal operation (1)
		assertEquals("600703", client.queryExchInfo(new Long(600701), new Long(1)));
		// The first argument is the same operation type 1 as in the exchange query. Type 601
		// matches RES_TYPE_ID of the seeded detail row, so exactly one device, D701, is expected.
		ResSvcDetailDto[] devices = client.queryDeviceId(new Long(1), new Long(600701), "601");
		assertEquals(1, devices.length);
		assertEquals("D701", devices[0].getDevCode());
	}

	@Test
	public void componentsOfTheElementTypesListTheChoices() throws Exception {
		WorkConfigQueryClient client = new WorkConfigQueryClient();
		// The element types name no component until these updates point ARE at sub-area component
		// 600701 and SPC at specialty component 600702.
		execute(new String[] {
				"UPDATE WO_DISPATCH_ELEMENT_TYPE SET BUSINESS_OBJ_ID = 600701 WHERE DISPATCH_ELEMENT_TYPE = 'ARE'",
				"UPDATE WO_DISPATCH_ELEMENT_TYPE SET BUSINESS_OBJ_ID = 600702 WHERE DISPATCH_ELEMENT_TYPE = 'SPC'" });
		try {
			// Using indexOf > 0 instead of >= 0 also requires some text, such as an enclosing
			// element, to come before the item.
			assertTrue(client.findSubAreasXml(new Long(600701)).indexOf("<item id=\"600702\" name=\"West town\"/>") > 0);
			assertTrue(client.qrySpecialtyList().indexOf("<item id=\"600701\" name=\"Specialty 701\"/>") > 0);
		} finally {
			// Resetting in finally unbinds both element types even when an assertion above fails.
			execute(new String[] {
					"UPDATE WO_DISPATCH_ELEMENT_TYPE SET BUSINESS_OBJ_ID = NULL WHERE DISPATCH_ELEMENT_TYPE IN ('ARE', 'SPC')" });
		}
	}
}
