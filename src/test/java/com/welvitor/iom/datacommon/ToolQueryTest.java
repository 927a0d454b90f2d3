/*
 * Tests ToolQuery's lookups and tache-definition maintenance with two plain JDBC helpers: execute
 * runs one update, and value reads the first column of the first row. Each helper takes its own
 * connection from DAOUtils and closes it in finally, so every statement runs and ends on its own
 * connection. Tests insert rows under their own ids and then check ToolQuery's output. Most checks
 * search XML or arrays for the test's rows, because other rows may be present.
 */
package com.welvitor.iom.datacommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.system.PublicManager;
import com.welvitor.iom.system.dto.ExchDto;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The basic data the client reads through ToolQuery, and the timed activation of tache definitions.
 */
public class ToolQueryTest {

	/**
	 * Runs one insert or update; the connection is closed even when the statement throws.
	 */
	private static void execute(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate(sql);
			st.close();
		} finally {
			conn.close();
		}
	}

	private static String value(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery(sql);
			// The first column of the first row as text, or null when the query finds no row.
			String value = rs.next() ? rs.getString(1) : null;
			st.close();
			return value;
		} finally {
			conn.close();
		}
	}

	@Test
	public void tacheDefinitionsComeIntoForceInTheirTimeAndRetireAfterIt() throws Exception {
		// Three editions of tache 200099: V1.1 in '10B' with a window running from yesterday to a
		// month ahead, V1.0 in '10A' whose window ended yesterday, and V1.2 in '10B' starting
		// tomorrow.
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE, EFF_DATE, EXP_DATE) VALUES(200100, 200099, 'V1.1', '10B', SYSDATE - 1, SYSDATE + 30)");
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE, EFF_DATE, EXP_DATE) VALUES(200101, 200099, 'V1.0', '10A', SYSDATE - 60, SYSDATE - 1)");
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE, EFF_DATE, EXP_DATE) VALUES(200102, 200099, 'V1.2', '10B', SYSDATE + 1, SYSDATE + 30)");
		ToolQuery query = new ToolQuery();
		// Activation runs before retirement. Afterwards V1.1 is '10A', V1.0 is '10C', and V1.2,
		// not yet due, stays '10B'.
		query.activeTacheDef();
		query.inactiveTacheDef();

		assertEquals("10A", value("SELECT RELEASE_STATE FROM UOS_TACHE_DEFINE WHERE ID = 200100"));
		assertEquals("10C", value("SELECT RELEASE_STATE FROM UOS_TACHE_DEFINE WHERE ID = 200101"));
		assertEquals("10B", value("SELECT RELEASE_STATE FROM UOS_TACHE_DEFINE WHERE ID = 200102"));
	}

	@Test
	public void nextVersionRaisesTheMinorOfTheHighestMajorNotRetired() throws Exception {
		// Tache 200098 has V2.3 in '10A', V1.7 in '10C' and V3.1 in '10X'.
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES(200103, 200098, 'V2.3', '10A')");
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES(200104, 200098, 'V1.7', '10C')");
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES(200105, 200098, 'V3.1', '10X')");

		// The expected V2.4 shows that V3.1 in '10X' is passed over, so major 2 is the highest
		// counted and its minor 3 becomes 4.
		assertEquals("V2.4", new ToolQuery().generateVersionStr("UOS_TACHE_DEFINE", "EDITION", "TACHE_ID", 200098));
	}

	@Test
	public void orderStatesAreListedAsItems() throws Exception {
		String xml = new ToolQuery().queryOrderStateXML();
		// The state name is read from OM_ORDER_STATE, so the check holds whatever the name is.
		assertTrue(xml, xml.indexOf("<item id=\"10N\" name=\"" + value("SELECT ORDER_STATE_NAME FROM OM_ORDER_STATE WHERE ORDER_STATE = '10N'") + "\"/>") > 0);
	}

	@Test
	public void customerAndOrderCodesAreListedAsItems() throws Exception {
		execute("INSERT INTO PM_CUST_TYPE(CUST_TYPE, CUST_TYPE_NAME) VALUES('T201500', 'Type 201500')");
		execute("INSERT INTO PM_CUST_GRADE(ID, GRADE_NAME) VALUES(201501, 'Grade 201501')");
		execute("INSERT INTO OM_SO_TYPE(SO_TYPE, SO_TYPE_NAME) VALUES('S201502', 'Order type 201502')");
		execute("INSERT INTO OM_ORDER_PRIORITY(ORDER_PRIORITY, ORDER_PRIORITY_NAME) VALUES('P201503', 'Priority 201503')");
		ToolQuery query = new ToolQuery();

		// Each code table is rendered as item elements with id and name attributes; null is passed
		// as the argument.
		assertTrue(query.queryCustTypeXML(null).indexOf("<item id=\"T201500\" name=\"Type 201500\"/>") > 0);
		assertTrue(query.queryCustLevelXML(null).indexOf("<item id=\"201501\" name=\"Grade 201501\"/>") > 0);
		assertTrue(query.querySOTypeXML(null).indexOf("<item id=\"S201502\" name=\"Order type 201502\"/>") > 0);
		boolean found = false;
		// Each row is a pair of priority code and name.
		String[][] priorities = query.queryOrderPriority();
		for (int i = 0; i < priorities.length; i++)
			found |= "P201503".equals(priorities[i][0]) && "Priority 201503".equals(priorities[i][1]);
		assertTrue(found);
	}

	@Test
	public void longResourceDispatchIsAYesOrNoChoice() throws Exception {
		String xml = new ToolQuery().queryIsLongResDispatch(null);
		// (?s) lets .* span line breaks; both names may be any text without a quote, and TRUE must
		// come before FALSE.
		assertTrue(xml, xml.matches("(?s).*<items><item id=\"TRUE\" name=\"[^\"]+\"/><item id=\"FALSE\" name=\"[^\"]+\"/></items>.*"));
	}

	@Test
	public void areaOfAGradeIsFoundAmongTheAncestorsOfAnArea() throws Exception {
		// A three-level chain linked by dotted PATH_CODE with grades 1 to 3. From county 201802,
		// grade 2 gives city 201801 and grade 1 gives province 201800.
		execute("INSERT INTO UOS_AREA(AREA_ID, AREA_NAME, PATH_CODE, GRADE) VALUES(201800, 'Province 201800', '201800', '1')");
		execute("INSERT INTO UOS_AREA(AREA_ID, AREA_NAME, PATH_CODE, GRADE) VALUES(201801, 'City 201801', '201800.201801', '2')");
		execute("INSERT INTO UOS_AREA(AREA_ID, AREA_NAME, PATH_CODE, GRADE) VALUES(201802, 'County 201802', '201800.201801.201802', '3')");

		assertEquals("201801", new ToolQuery().getAreaIdByGrade("201802", "2"));
		assertEquals("201800", new ToolQuery().getAreaIdByGrade("201802", "1"));
	}

	@Test
	public void publicTableListsTheExchangesOfAnArea() throws Exception {
		ExchDto exch = new ExchDto();
		exch.setAreaId(new Long(201960));
		exch.setExchName("Exchange 201960");
		// Inserted through PublicManager, so the id comes back on the returned DTO.
		exch = new PublicManager().insertExch(exch);

		// Arguments are value column, name column, table, filter column and filter value; each row
		// holds the id and the name.
		String[][] rows = new ToolQuery().queryUosPublicTable("ID", "EXCH_NAME", "PB_EXCH", "AREA_ID", "201960");
		assertEquals(1, rows.length);
		assertEquals(exch.getId(), rows[0][0]);
		assertEquals("Exchange 201960", rows[0][1]);
	}
}
