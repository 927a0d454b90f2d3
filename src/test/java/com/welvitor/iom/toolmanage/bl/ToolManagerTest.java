/*
 * Exercises the tool store against the database. A tool type and an owning organisation are
 * seeded, then a tool is added and found by serial number, name and type. The tool is then lent,
 * its lending updated and returned, and a tool of the vehicle type is listed apart. Deleting the
 * tool drops its lending history, and since each step reuses the id returned by insertTool, the
 * order of steps matters. The second test checks that a negative page size returns every lending
 * of a tool.
 */
package com.welvitor.iom.toolmanage.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.toolmanage.dao.tool.ToolDAOConstant;
import com.welvitor.iom.toolmanage.dto.ToolDto;
import com.welvitor.iom.toolmanage.dto.ToolDynamicDto;
import com.welvitor.iom.toolmanage.dto.ToolTypeDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;

import org.junit.Test;

public class ToolManagerTest {

	@Test
	public void lentToolIsReturnedAndDeleted() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO WO_TOOL_TYPE (ID, TOOL_TYPE_NAME) VALUES (601401, 'Meters 6014')");
			// Organisation 601401 owns the tool; qryTools later returns its name as the tool's org
			// name.
			st.execute("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, PARENT_ID, STATE) VALUES (601401, 'Tool store', 0, '1')");
			st.close();
		} finally {
			conn.close();
		}
		ToolManager manager = new ToolManager();
		assertTrue(manager.selectToolTypeXml().indexOf("Meters 6014") > 0);
		boolean typed = false;
		ToolTypeDto[] types = manager.selectAllToolType();
		for (int i = 0; i < types.length; i++) {
			typed |= new Long(601401).equals(types[i].getId());
		}
		assertTrue(typed);

		ToolDto tool = new ToolDto();
		tool.setToolTypeId(new Long(601401));
		tool.setSerialNumber("CFG-6014");
		tool.setToolName("Meter 6014");
		tool.setOrgId(new Long(601401));
		tool.setState("1");
		// insertTool returns a DTO carrying the new id, which every later call uses.
		Long id = manager.insertTool(tool).getId();
		assertEquals(id, manager.qryToolsBySerialNumber("CFG-6014")[0].getId());
		tool.setToolName("Light meter 6014");
		manager.updateTool(tool);
		assertEquals(1, manager.qryToolsByName("Light meter 6014").length);
		ToolDto condition = new ToolDto();
		// Type ids are given as a string here, not as a Long.
		condition.setToolTypeIds("601401");
		ToolDto[] found = manager.qryTools(condition);
		assertEquals(1, found.length);
		assertEquals("Tool store", found[0].getOrgName());

		ToolDynamicDto lending = new ToolDynamicDto();
		lending.setToolId(id);
		lending.setBrwStaffId(new Long(1));
		lending.setLendDate(new Date());
		// Planned return one day later: 86400000 ms is 24 hours.
		lending.setPlanReturnDate(new Date(System.currentTimeMillis() + 86400000L));
		lending.setState("1");
		lending = manager.insertDynamic(lending);
		tool.setState("2");
		// The lent state is set explicitly and then read back by primary key.
		manager.updateToolState(tool);
		assertEquals("2", manager.selectToolByPrimaryKey(id).getState());
		lending.setUsingNotes("Survey of line 6014");
		manager.updateDynamic(lending);
		lending.setFactReturnDate(new Date());
		lending.setRetStaffId(new Long(1));
		lending.setReturnNotes("Returned whole");
		manager.updateRetDynamicTool(lending);
		// Notes set by updateDynamic and by updateRetDynamicTool land on the same lending, so the
		// history still holds one row.
		ToolDynamicDto[] history = manager.selectDynamicByToolId(id);
		assertEquals(1, history.length);
		assertEquals("Survey of line 6014", history[0].getUsingNotes());
		assertEquals("Returned whole", history[0].getReturnNotes());
		assertEquals(1, manager.queryToolDynamic(id, 1, 10).getToolDynamicDtos().length);

		// a tool of the vehicle type is listed as a vehicle
		conn = DAOUtils.getConnection();
		try {
			// A type whose name equals ToolDAOConstant.VEHICLE_ID makes its tools show up as
			// vehicles.
			java.sql.PreparedStatement ps = conn.prepareStatement("INSERT INTO WO_TOOL_TYPE (ID, TOOL_TYPE_NAME) VALUES (601402, ?)");
			ps.setString(1, ToolDAOConstant.VEHICLE_ID);
			ps.execute();
			ps.close();
		} finally {
			conn.close();
		}
		ToolDto van = new ToolDto();
		van.setToolTypeId(new Long(601402));
		van.setSerialNumber("VAN-6014");
		van.setToolName("Van 6014");
		van.setOrgId(new Long(601401));
		van.setState("1");
		Long vanId = manager.insertTool(van).getId();
		boolean vehicle = false;
		ToolDto[] vehicles = manager.selectVehicle();
		for (int i = 0; i < vehicles.length; i++) {
			vehicle |= vanId.equals(vehicles[i].getId());
			// The meter, of type 601401, must not be listed among vehicles.
			assertTrue(!id.equals(vehicles[i].getId()));
		}
		assertTrue(vehicle);

		manager.deleteTool(id);
		assertNull(manager.selectToolByPrimaryKey(id));
		// After deletion both lookups give null, not an empty array, so the lending rows go with
		// the tool.
		assertNull(manager.selectDynamicByToolId(id));
	}

	/** A negative page size asks for every lending of a tool on one page. */
	@Test
	public void allLendingsOfAToolFitOnOnePage() throws Exception {
		ToolManager manager = new ToolManager();
		// No tool row with this id is inserted; only the lendings refer to it.
		Long tool = new Long(601403);
		for (int i = 0; i < 2; i++) {
			ToolDynamicDto lending = new ToolDynamicDto();
			lending.setToolId(tool);
			lending.setBrwStaffId(new Long(1));
			// Lend dates of now and of one day earlier.
			lending.setLendDate(new Date(System.currentTimeMillis() - i * 86400000L));
			lending.setState("1");
			manager.insertDynamic(lending);
		}
		// Page 1 with size -1 returns both lendings.
		assertEquals(2, manager.queryToolDynamic(tool, 1, -1).getToolDynamicDtos().length);
	}
}
