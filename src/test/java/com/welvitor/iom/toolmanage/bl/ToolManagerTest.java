package com.welvitor.iom.toolmanage.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvitor.iom.toolmanage.dto.ToolDto;

import org.junit.Test;

public class ToolManagerTest {

	@Test
	public void insertedToolIsFoundBySerialNumber() throws Exception {
		ToolDto tool = new ToolDto();
		tool.setToolTypeId(new Long(1));
		tool.setSerialNumber("CFG-0001");
		tool.setToolName("Fusion splicer");
		tool.setOrgId(new Long(10));
		tool.setState("1");
		ToolManager manager = new ToolManager();
		Long id = manager.insertTool(tool).getId();
		assertNotNull(id);

		ToolDto[] found = manager.qryToolsBySerialNumber("CFG-0001");
		assertEquals(1, found.length);
		assertEquals(id, found[0].getId());
		assertEquals("Fusion splicer", found[0].getToolName());
	}
}
