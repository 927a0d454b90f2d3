/*
 * One fixture adds a tache with its definition, a service, an order and three work orders. 200704
 * is '10I' sent to staff 200705. 200706 is '10D', sent to org 200707 but taken by staff 200708.
 * 200711 is '10I' sent to org 200712. Each test queries the task list for one staff member, with
 * or without org and job filters, and checks the total count and attributes in the front XML.
 */
package com.welvitor.iom.iomfunc.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The front desk task list of a staff member: the work orders waiting for them, as items XML.
 */
public class FuncManagerTest {

	@BeforeClass
	public static void workOrders() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("INSERT INTO UOS_TACHE(ID, TACHE_CODE, TACHE_NAME) VALUES(200700, 'T200700', 'Union tache')");
			st.executeUpdate("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID) VALUES(200701, 200700)");
			st.executeUpdate("INSERT INTO PM_SERVICE(ID, NAME) VALUES(200702, 'Union service')");
			st.executeUpdate("INSERT INTO OM_ORDER(ID, ORDER_CODE, SERVICE_ID, ORDER_STATE) VALUES(200703, 'UO-200703', 200702, '10I')");
			// Party type STA sends this work order to staff 200705 directly.
			st.executeUpdate("INSERT INTO WO_WORK_ORDER(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, PARTY_TYPE, PARTY_ID, WORKITEMID, CREATE_DATE)"
					+ " VALUES(200704, 200703, 200701, 'WO-200704', '10I', 'STA', 200705, 200709, SYSDATE)");
			// Sent to org 200707, but DISTILL_STAFF_ID marks staff 200708 as having taken it.
			st.executeUpdate("INSERT INTO WO_WORK_ORDER(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, PARTY_TYPE, PARTY_ID, DISTILL_STAFF_ID, WORKITEMID, CREATE_DATE)"
					+ " VALUES(200706, 200703, 200701, 'WO-200706', '10D', 'ORG', 200707, 200708, 200710, SYSDATE)");
			st.executeUpdate("INSERT INTO WO_WORK_ORDER(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, PARTY_TYPE, PARTY_ID, WORKITEMID, CREATE_DATE)"
					+ " VALUES(200711, 200703, 200701, 'WO-200711', '10I', 'ORG', 200712, 200713, SYSDATE)");
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void workOrdersOfTheStaffAreListed() throws Exception {
		// The call is for staff 200705 with 0 for the next two arguments, page 1 of size 10. Only
		// WO-200704 counts. The XML carries the tache name joined from UOS_TACHE, while the DTO
		// array is left null.
		WorkOrderPageDto page = new FuncManager().qryTasksByStaffId(200705, 0, 0, 1, 10);
		assertEquals(1, page.getTotalRecords());
		String xml = page.getWorkOrderFrontXML();
		assertTrue(xml, xml.indexOf("workOrderCode=\"WO-200704\"") > 0);
		assertTrue(xml, xml.indexOf("tacheName=\"Union tache\"") > 0);
		assertEquals(null, page.getWorkOrderDtos());
	}

	@Test
	public void workOrdersSentToTheStaffsOrganisationAreListed() throws Exception {
		// Staff 200714 has no orders of its own; passing org 200712 brings in WO-200711. The
		// string-based variant with org ids "200712" and jobs "0" gives the same count.
		WorkOrderPageDto page = new FuncManager().qryTasksByStaffId(200714, 200712, 0, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertTrue(page.getWorkOrderFrontXML(), page.getWorkOrderFrontXML().indexOf("workOrderCode=\"WO-200711\"") > 0);
		assertEquals(1, new FuncManager().qryTasksByStaffIdOrgIdsJobs(200714, "200712", "0", 1, 10).getTotalRecords());
	}

	@Test
	public void workOrdersTakenByTheStaffAreListedWhateverTheirParty() throws Exception {
		// With "0" for orgs and jobs, staff 200708 still sees WO-200706, the order it took, whose
		// service name comes from the order's SERVICE_ID.
		WorkOrderPageDto page = new FuncManager().qryTasksByStaffIdOrgIdsJobs(200708, "0", "0", 1, 10);
		assertEquals(1, page.getTotalRecords());
		String xml = page.getWorkOrderFrontXML();
		assertTrue(xml, xml.indexOf("workOrderCode=\"WO-200706\"") > 0);
		assertTrue(xml, xml.indexOf("serviceName=\"Union service\"") > 0);
	}
}
