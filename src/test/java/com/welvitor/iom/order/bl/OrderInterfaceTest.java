package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

import com.welvitor.iom.order.dto.print.ResDto;
import com.zterc.uos.helpers.DAOUtils;

/**
 * The resource sheet of a resource assignment, read from the resource XML that the resource system
 * returned for it.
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
