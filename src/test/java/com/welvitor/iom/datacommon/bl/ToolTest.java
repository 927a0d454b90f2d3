/*
 * Exercises Tool against the test database. Each test inserts rows with ids in the 2005xx range
 * through plain JDBC, calls one Tool method and checks what it returns: an items XML tree, string
 * arrays, a map, an attachment or a result map. The template test instead reads back the state
 * codes Tool wrote. The execute and value helpers each open and close their own connection. The
 * child helper walks the returned dom4j trees one level at a time.
 */
package com.welvitor.iom.datacommon.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.datacommon.AttachDto;
import com.welvitor.iom.datacommon.dto.ExecuteBusinessObjDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import org.dom4j.Element;
import org.junit.Test;

public class ToolTest {

	/**
	 * Runs the statements in array order on one connection and closes the connection in finally.
	 * The first statement that throws stops the rest.
	 */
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

	/**
	 * Searches only the direct "item" children of parent, so nested lookups chain calls. It
	 * returns null when no id matches, and a chained call on that null then throws
	 * NullPointerException.
	 */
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
		// Catalog 200521's path code extends 200520's path code. Both reasons hang under 200521,
		// but only the first has state '10A'; the other has '10X'.
		execute(new String[] {
				"INSERT INTO UOS_REASON_CATALOG(ID, PATH_CODE, REASON_CATALOG_NAME, STATE) VALUES(200520, '200520', 'Line faults', '10A')",
				"INSERT INTO UOS_REASON_CATALOG(ID, PATH_CODE, REASON_CATALOG_NAME, STATE) VALUES(200521, '200520.200521', 'Copper', '10A')",
				"INSERT INTO UOS_RETURN_REASON(ID, REASON_CATALOG_ID, RETURN_REASON_NAME, STATE) VALUES(200522, 200521, 'Pair broken', '10A')",
				"INSERT INTO UOS_RETURN_REASON(ID, REASON_CATALOG_ID, RETURN_REASON_NAME, STATE) VALUES(200523, 200521, 'Retired reason', '10X')" });

		// The second argument picks the tree kind: "4" gives catalogs with their reasons here,
		// while "1" gives areas below.
		String xml = new Tool().qryItemsXML(null, "4");
		Element root = XMLDom4jUtils.fromXML(xml, null).getRootElement();
		// The XML nests items by path code, so the copper catalog is reached through root, then
		// 200520, then 200521.
		Element catalog = child(child(root, "200520"), "200521");
		assertEquals("C", catalog.attributeValue("flag"));
		// Only one reason is listed, because the '10X' reason is left out.
		assertEquals(1, catalog.elements("item").size());
		Element reason = (Element) catalog.elements("item").get(0);
		assertEquals("Pair broken", reason.attributeValue("name"));
		assertEquals("E", reason.attributeValue("flag"));
		// A reason's path code is its catalog's path code plus its own id: '200520.200521' +
		// '.200522'.
		assertEquals("200520.200521.200522", reason.attributeValue("pathCode"));
	}

	@Test
	public void areasHangUnderTheirParents() throws Exception {
		execute(new String[] {
				"INSERT INTO UOS_AREA(AREA_ID, AREA_NAME, PATH_CODE) VALUES(200524, 'Province', '200524')",
				"INSERT INTO UOS_AREA(AREA_ID, AREA_NAME, PATH_CODE) VALUES(200525, 'City', '200524.200525')" });

		// With kind "1", the city 200525 appears nested under province 200524, following the path
		// code '200524.200525'.
		Element root = XMLDom4jUtils.fromXML(new Tool().qryItemsXML(null, "1"), null).getRootElement();
		Element city = child(child(root, "200524"), "200525");
		assertEquals("City", city.attributeValue("name"));
	}
	/**
	 * Returns the first column of the first row as a string, or null when the query returns no
	 * rows.
	 */
	private static String value(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery(sql);
			String value = rs.next() ? rs.getString(1) : null;
			st.close();
			return value;
		} finally {
			conn.close();
		}
	}

	@Test
	public void templateDefinitionsComeIntoForceInTheirTimeAndRetireAfterIt() throws Exception {
		// Three definitions of template 200499 are inserted. 200500 is in force since yesterday
		// but in state 10B. 200501 expired yesterday in state 10A. 200502 only starts tomorrow.
		execute(new String[] {
				"INSERT INTO TM_TEMPLATE_DEFINE(ID, TEMPLATE_ID, VERSION, TEMPLATE_DEFINE_STATE_CODE, EFF_DATE, EXP_DATE) VALUES(200500, 200499, 'V1.1', '10B', SYSDATE - 1, SYSDATE + 30)",
				"INSERT INTO TM_TEMPLATE_DEFINE(ID, TEMPLATE_ID, VERSION, TEMPLATE_DEFINE_STATE_CODE, EFF_DATE, EXP_DATE) VALUES(200501, 200499, 'V1.0', '10A', SYSDATE - 60, SYSDATE - 1)",
				"INSERT INTO TM_TEMPLATE_DEFINE(ID, TEMPLATE_ID, VERSION, TEMPLATE_DEFINE_STATE_CODE, EFF_DATE, EXP_DATE) VALUES(200502, 200499, 'V1.2', '10B', SYSDATE + 1, SYSDATE + 30)" });
		Tool tool = new Tool();
		// Activation runs before inactivation. 200500 becomes 10A, 200501 becomes 10C, and 200502,
		// not yet due, stays 10B.
		tool.activeTemplateDef();
		tool.inactiveTemplateDef();

		assertEquals("10A", value("SELECT TEMPLATE_DEFINE_STATE_CODE FROM TM_TEMPLATE_DEFINE WHERE ID = 200500"));
		assertEquals("10C", value("SELECT TEMPLATE_DEFINE_STATE_CODE FROM TM_TEMPLATE_DEFINE WHERE ID = 200501"));
		assertEquals("10B", value("SELECT TEMPLATE_DEFINE_STATE_CODE FROM TM_TEMPLATE_DEFINE WHERE ID = 200502"));
	}

	@Test
	public void domainTableListsCodesWithTheirNames() throws Exception {
		execute(new String[] { "INSERT INTO PB_IMAG_CATG(IMAG_CATG, IMAG_CATG_NAME) VALUES('C200503', 'Domain test')" });

		// Each row is {code, name} from the named columns. The whole table comes back, so the test
		// scans for its own row.
		String[][] rows = new Tool().queryDomainTable("PB_IMAG_CATG", "IMAG_CATG", "IMAG_CATG_NAME");
		boolean found = false;
		for (int i = 0; i < rows.length; i++)
			found |= "C200503".equals(rows[i][0]) && "Domain test".equals(rows[i][1]);
		assertTrue(found);
	}

	@Test
	public void domainMapGivesTheNameOfACode() throws Exception {
		execute(new String[] { "INSERT INTO PB_IMAG_CATG(IMAG_CATG, IMAG_CATG_NAME) VALUES('C200504', 'Map name')" });
		// The map is keyed by the code column, and each value is the name column.
		assertEquals("Map name", new Tool().qryDomainTableHm("PB_IMAG_CATG", "IMAG_CATG", "IMAG_CATG_NAME").get("C200504"));
	}

	@Test
	public void publicTableRowsAreFilteredByTheKey() throws Exception {
		execute(new String[] {
				"INSERT INTO PB_IMAG_BASE(ID, IMAG_NAME, IMAG_CATG) VALUES(200506, 'Public one', 'C200506')",
				"INSERT INTO PB_IMAG_BASE(ID, IMAG_NAME, IMAG_CATG) VALUES(200507, 'Public two', 'C200507')" });

		// The arguments are table, key column, name column, filter column and filter value. Only
		// the row whose IMAG_CATG is 'C200507' is returned, with its id as text at [0] and its
		// name at [1].
		String[][] rows = new Tool().queryUosPublicTable("PB_IMAG_BASE", "ID", "IMAG_NAME", "IMAG_CATG", "C200507");
		assertEquals(1, rows.length);
		assertEquals("200507", rows[0][0]);
		assertEquals("Public two", rows[0][1]);
	}

	@Test
	public void attachIsReadWithItsName() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("INSERT INTO PB_IMAG_BASE(ID, IMAG_NAME, CONTENT) VALUES(200508, 'plan.gif', ?)");
			// ISO-8859-1 maps each character to one byte, so the bytes read back decode to exactly
			// the text written.
			ps.setBytes(1, "GIF89a".getBytes("ISO-8859-1"));
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}

		// The arguments are table, content column, name column, key column and key value. The key
		// "200508" comes back as the Long attach id.
		AttachDto attach = new Tool().readAttach("PB_IMAG_BASE", "CONTENT", "IMAG_NAME", "ID", "200508");
		assertEquals(new Long(200508), attach.getAttachId());
		assertEquals("plan.gif", attach.getAttachName());
		assertEquals("GIF89a", new String(attach.getAttachFile(), "ISO-8859-1"));
	}

	@Test
	public void javaBusinessObjectRunsItsConfiguredMethod() throws Exception {
		// Business object 200509 names a class and method with class type '140', and carries four
		// active input parameters. Tache 200515 gets edition V2.3 for the method to work from.
		execute(new String[] {
				"INSERT INTO PB_BUSINESS_OBJ(ID, BUSINESS_OBJ_NAME, CLASS_TYPE, CLASS_NAME, METHOD_NAME, STATE) VALUES(200509, 'Version test', '140', 'com.welvitor.iom.dataquery.bl.Tool', 'generateVersion', '10A')",
				"INSERT INTO PB_BUSINESS_PARAM(ID, BUSINESS_OBJ_ID, FIELD_NAME, IS_OUTFIELD, STATE) VALUES(200510, 200509, 'tableName', 0, '10A')",
				"INSERT INTO PB_BUSINESS_PARAM(ID, BUSINESS_OBJ_ID, FIELD_NAME, IS_OUTFIELD, STATE) VALUES(200511, 200509, 'versionField', 0, '10A')",
				"INSERT INTO PB_BUSINESS_PARAM(ID, BUSINESS_OBJ_ID, FIELD_NAME, IS_OUTFIELD, STATE) VALUES(200512, 200509, 'keyField', 0, '10A')",
				"INSERT INTO PB_BUSINESS_PARAM(ID, BUSINESS_OBJ_ID, FIELD_NAME, IS_OUTFIELD, STATE) VALUES(200513, 200509, 'keyValue', 0, '10A')",
				"INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES(200514, 200515, 'V2.3', '10A')" });
		ExecuteBusinessObjDto dto = new ExecuteBusinessObjDto();
		dto.setBusinessObjId(new Long(200509));
		// The types must match the target method's signature. The last one is primitive long,
		// although its value is passed boxed as a Long.
		dto.setParameterType(new Class[] { String.class, String.class, String.class, long.class });
		dto.setParameterValue(new Object[] { "UOS_TACHE_DEFINE", "EDITION", "TACHE_ID", new Long(200515) });

		HashMap result = new Tool().executeBusinessObj(dto);
		// From edition V2.3 of tache 200515, the configured method returns V2.4, one minor step
		// up. The map also echoes the object's class type.
		assertEquals("V2.4", result.get("returnValue"));
		assertEquals("140", result.get("classType"));
	}
}
