package com.welvitor.iom.toolmanage.bl;

import static org.junit.Assert.assertTrue;

import com.welvitor.iom.toolmanage.dto.ToolDto;

import org.junit.Test;

public class ToolManagePlusTest {

	/** The print servlet reads a DTO of any class from this XML by the paths of its fields. */
	@Test
	public void dtoIsPackagedFieldByField() throws Exception {
		ToolDto tool = new ToolDto();
		tool.setId(new Long(600401));
		tool.setToolName("Splicer");
		String xml = ToolManagePlus.packageObject(tool);
		// The element must come after something, since an index of 0 fails this check.
		assertTrue(xml, xml.indexOf("<Output type=\"o\">") > 0);
		assertTrue(xml, xml.indexOf("<id>600401</id>") > 0);
		assertTrue(xml, xml.indexOf("<toolName>Splicer</toolName>") > 0);

		// Array elements are written in order, each tagged by its kind: a string as sItem, an
		// Integer as iItem.
		xml = ToolManagePlus.packageObject(new Object[] {"line", new Integer(2)});
		assertTrue(xml, xml.indexOf("<sItem>line</sItem><iItem>2</iItem>") > 0);
		// A primitive int array is packaged the same way as an array of objects.
		xml = ToolManagePlus.packageObject(new int[] {3, 4});
		assertTrue(xml, xml.indexOf("<iItem>3</iItem><iItem>4</iItem>") > 0);
	}
}
