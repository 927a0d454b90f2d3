package com.welvitor.iom.datacommon.bl;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.xml.XMLDom4jUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.dom4j.Element;
import org.junit.Test;

public class ToolTest {

	private static void execute(String[] sqls) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			for (int i = 0; i < sqls.length; i++) {
				st.executeUpdate(sqls[i]);
			}
			st.close();
		} finally {
			conn.close();
		}
	}

	private static Element child(Element parent, String id) {
		for (java.util.Iterator it = parent.elementIterator("item"); it.hasNext();) {
			Element item = (Element) it.next();
			if (id.equals(item.attributeValue("id")))
				return item;
		}
		return null;
	}

	@Test
	public void reasonsHangUnderTheirCatalogs() throws Exception {
		execute(new String[] {
				"INSERT INTO UOS_REASON_CATALOG(ID, PATH_CODE, REASON_CATALOG_NAME, STATE) VALUES(4500, '4500', 'Line faults', '10A')",
				"INSERT INTO UOS_REASON_CATALOG(ID, PATH_CODE, REASON_CATALOG_NAME, STATE) VALUES(4501, '4500.4501', 'Copper', '10A')",
				"INSERT INTO UOS_RETURN_REASON(ID, REASON_CATALOG_ID, RETURN_REASON_NAME, STATE) VALUES(4502, 4501, 'Pair broken', '10A')",
				"INSERT INTO UOS_RETURN_REASON(ID, REASON_CATALOG_ID, RETURN_REASON_NAME, STATE) VALUES(4503, 4501, 'Retired reason', '10X')" });

		String xml = new Tool().qryItemsXML(null, "4");
		Element root = XMLDom4jUtils.fromXML(xml, null).getRootElement();
		Element catalog = child(child(root, "4500"), "4501");
		assertEquals("C", catalog.attributeValue("flag"));
		assertEquals(1, catalog.elements("item").size());
		Element reason = (Element) catalog.elements("item").get(0);
		assertEquals("Pair broken", reason.attributeValue("name"));
		assertEquals("E", reason.attributeValue("flag"));
		assertEquals("4500.4501.4502", reason.attributeValue("pathCode"));
	}

	@Test
	public void areasHangUnderTheirParents() throws Exception {
		execute(new String[] {
				"INSERT INTO UOS_AREA(AREA_ID, AREA_NAME, PATH_CODE) VALUES(4510, 'Province', '4510')",
				"INSERT INTO UOS_AREA(AREA_ID, AREA_NAME, PATH_CODE) VALUES(4511, 'City', '4510.4511')" });

		Element root = XMLDom4jUtils.fromXML(new Tool().qryItemsXML(null, "1"), null).getRootElement();
		Element city = child(child(root, "4510"), "4511");
		assertEquals("City", city.attributeValue("name"));
	}
}
