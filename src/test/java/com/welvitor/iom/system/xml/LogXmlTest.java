package com.welvitor.iom.system.xml;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.service.logger.dto.LogTypeDto;
import com.zterc.uos.service.logger.dto.SystemLogDto;
import com.zterc.uos.util.xml.XMLDom4jUtils;

import org.dom4j.Element;
import org.junit.Test;

/**
 * The system log and its types as the client reads them: one item a entry, whose texts hold
 * quotes and brackets safely and whose missing texts are empty.
 */
public class LogXmlTest {

	@Test
	public void logEntriesAndTypesKeepTheirTextsIntact() throws Exception {
		SystemLogDto log = new SystemLogDto();
		log.setId(new Long(200130));
		log.setStaffId(new Long(200131));
		log.setStaffName("O'Hara");
		log.setLogDetail("<order id=\"1\"> & more");
		Element item = XMLDom4jUtils.fromXML(SystemLogXml.arrayToXml(new SystemLogDto[] { log }), null).getRootElement().element("item");
		assertEquals("200130", item.attributeValue("id"));
		assertEquals("O'Hara", item.attributeValue("staffName"));
		assertEquals("<order id=\"1\"> & more", item.attributeValue("logDetail"));
		assertEquals("", item.attributeValue("moduleName"));
		assertEquals("", item.attributeValue("logDate"));

		LogTypeDto type = new LogTypeDto();
		type.setLogType("2");
		type.setLogTypeName("Menu 'use'");
		item = XMLDom4jUtils.fromXML(LogTypeXml.arrayToXml(new LogTypeDto[] { type }), null).getRootElement().element("item");
		assertEquals("Menu 'use'", item.attributeValue("logTypeName"));
		assertEquals("", item.attributeValue("comments"));
	}
}
