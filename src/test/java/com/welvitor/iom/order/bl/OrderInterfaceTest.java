package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;

import org.junit.Test;

import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.print.ResDto;
import com.zterc.uos.helpers.DAOUtils;

/**
 * The resource sheet of a resource assignment, read from the resource XML that the resource system
 * returned for it; the steps of an external order recorded as they come in; an order package of an
 * interface saved as service orders.
 */
public class OrderInterfaceTest {

	private final OrderInterface orderInterface = new OrderInterface();

	@Test
	public void resourceSheetHoldsTheCircuitOfTheAssignment() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><resource>"
				+ "<param><exchange>EX-9</exchange></param><result>"
				+ "<obj_info><object type_id=\"1007\" type_desc=\"transfer circuit\" object_id=\"C1\" object_desc=\"TC-01\"/></obj_info>"
				+ "<obj_info><object type_id=\"1001\" type_desc=\"system\" object_id=\"S1\" object_desc=\"SYS-A\" orientation=\"1\"/></obj_info>"
				+ "<obj_info><object type_id=\"1001\" type_desc=\"system\" object_id=\"S2\" object_desc=\"SYS-B\" orientation=\"2\"/></obj_info>"
				+ "<obj_info><object type_id=\"CIRCUIT_ROUTE\" type_desc=\"route\" object_id=\"R1\" object_desc=\"SYS-A/SYS-B\"/></obj_info>"
				+ "</result></resource>";
		insertResAssign(97001L, xml.getBytes("GBK"));

		ResDto resDto = orderInterface.querResource(new Long(97001L));
		assertEquals("EX-9", resDto.getAccessDto().getExchId());
		assertEquals("TC-01", resDto.getCircuitDto().getTransferCircuitDesc());
		assertEquals("SYS-A", resDto.getCircuitDto().getBeginSystemDesc());
		assertEquals("SYS-B", resDto.getCircuitDto().getEndSystemDesc());
		assertEquals("SYS-A/SYS-B", resDto.getCircuitDto().getRouteInfoDesc());
	}

	@Test
	public void assignmentWithoutContentHasNoSheet() throws Exception {
		insertResAssign(97002L, null);
		assertNull(orderInterface.querResource(new Long(97002L)));
	}

	@Test
	public void resourceOfNeitherOrderNorWorkOrderIsRefused() throws Exception {
		try {
			orderInterface.queryResource(null, null);
			fail("resources were queried without an order");
		} catch (OrderManagerException e) {
			assertEquals(OrderManagerError.ORDER_ID_MISS_ERROR, e.getError().getErrorCode());
		}
	}

	@Test
	public void stepOfAnExternalOrderIsRecorded() throws Exception {
		OutOrderFlowDto step = new OutOrderFlowDto();
		step.setSeq(new Long(1));
		step.setExternalOrderId(new Long(97003L));
		step.setExecuteStaffName("outside staff");
		step.setExecuteStateName("received");
		Long id = orderInterface.addOutOrderFlow(step);

		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(
					"SELECT EXTERNAL_ORDER_ID, EXECUTE_STAFF_NAME FROM WO_EXTERNAL_ORDER_FLOW WHERE ID = ?");
			ps.setLong(1, id.longValue());
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals(97003L, rs.getLong(1));
			assertEquals("outside staff", rs.getString(2));
			ps.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void orderPackageOfAnInterfaceIsSavedAndItsOrdersReturned() throws Exception {
		FlowFixture.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, CODE, PATH_CODE) VALUES (301961, 'interface test', 'IF-AREA', '301961')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, CRM_PROD_ID, STATE) VALUES (301962, 'IF-PROD', '10A')");
		FlowFixture.exec("INSERT INTO PM_EVENT (ID, CRM_ID, STATE) VALUES (301963, 'IF-EVT', '10A')");
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (301964, 'IF-SVC', 'interface test', '10A')");
		FlowFixture.exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (301964, 301962, 301963)");
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><ORDER>"
				+ "<PUBLIC><CRM_ORDER_CODE>IF-CO-1</CRM_ORDER_CODE><REVISION>1</REVISION></PUBLIC>"
				+ "<OM_SERVICE_ORDER CRM_SO_ID=\"IF-SO-1\" CRM_ORDER_TYPE=\"10N\" CRM_ORDER_PRIORITY=\"1\" AREA_ID=\"IF-AREA\""
				+ " ACCEPT_DATE=\"2026-12-01 10:00:00\" INDEP_PROD_ID=\"IF-PROD\" INDEP_PROD_INST_ID=\"IF-INST\" ACC_NBR=\"5551961\">"
				+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID=\"IF-EVT\"/></OM_SERVICE_ORDER></ORDER>";
		Collection orders = orderInterface.saveOrderForInterface(xml, "1", "interface.xml");
		assertEquals(1, orders.size());
		Object orderId = orders.iterator().next();
		assertEquals(301964L, ((Number) FlowFixture.value("SELECT SERVICE_ID FROM OM_ORDER WHERE ID = " + orderId)).longValue());
		assertEquals("IF-SO-1", FlowFixture.value("SELECT CRM_SO_ID FROM OM_SERVICE_ORDER WHERE ID = " + orderId));
	}

	private static void insertResAssign(long id, byte[] content) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("INSERT INTO PM_RES_ASSIGN (ID, RES_CONTENT) VALUES (?, ?)");
			ps.setLong(1, id);
			ps.setBytes(2, content);
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
	}
}
