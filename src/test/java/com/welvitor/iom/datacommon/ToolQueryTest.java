package com.welvitor.iom.datacommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The basic data the client reads through ToolQuery, and the timed activation of tache definitions.
 */
public class ToolQueryTest {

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
			String value = rs.next() ? rs.getString(1) : null;
			st.close();
			return value;
		} finally {
			conn.close();
		}
	}

	@Test
	public void tacheDefinitionsComeIntoForceInTheirTimeAndRetireAfterIt() throws Exception {
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE, EFF_DATE, EXP_DATE) VALUES(200100, 200099, 'V1.1', '10B', SYSDATE - 1, SYSDATE + 30)");
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE, EFF_DATE, EXP_DATE) VALUES(200101, 200099, 'V1.0', '10A', SYSDATE - 60, SYSDATE - 1)");
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE, EFF_DATE, EXP_DATE) VALUES(200102, 200099, 'V1.2', '10B', SYSDATE + 1, SYSDATE + 30)");
		ToolQuery query = new ToolQuery();
		query.activeTacheDef();
		query.inactiveTacheDef();

		assertEquals("10A", value("SELECT RELEASE_STATE FROM UOS_TACHE_DEFINE WHERE ID = 200100"));
		assertEquals("10C", value("SELECT RELEASE_STATE FROM UOS_TACHE_DEFINE WHERE ID = 200101"));
		assertEquals("10B", value("SELECT RELEASE_STATE FROM UOS_TACHE_DEFINE WHERE ID = 200102"));
	}

	@Test
	public void nextVersionRaisesTheMinorOfTheHighestMajorNotRetired() throws Exception {
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES(200103, 200098, 'V2.3', '10A')");
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES(200104, 200098, 'V1.7', '10C')");
		execute("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES(200105, 200098, 'V3.1', '10X')");

		assertEquals("V2.4", new ToolQuery().generateVersionStr("UOS_TACHE_DEFINE", "EDITION", "TACHE_ID", 200098));
	}

	@Test
	public void orderStatesAreListedAsItems() throws Exception {
		String xml = new ToolQuery().queryOrderStateXML();
		assertTrue(xml, xml.indexOf("<item id=\"10N\" name=\"" + value("SELECT ORDER_STATE_NAME FROM OM_ORDER_STATE WHERE ORDER_STATE = '10N'") + "\"/>") > 0);
	}
}
