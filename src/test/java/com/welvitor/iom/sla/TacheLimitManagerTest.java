/*
 * Checks TacheLimitManager on several tasks. It adds tache time limits per area, and lists areas,
 * tache catalogues and service catalogues as XML. It also covers flow limits, the alert rules
 * attached to flow and tache limits, the taches of a process in order, and storing a limit upgrade
 * rule. Most tests seed rows with plain JDBC on a DAOUtils connection closed in finally, then
 * compare the manager's output with those values. The XML checks look for exact substrings, so
 * they depend on the attribute order and quoting the manager writes.
 */
package com.welvitor.iom.sla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.sla.dao.FlowLimitDAOFactory;
import com.welvitor.iom.sla.dto.FlowLimitDto;
import com.welvitor.iom.sla.dto.FlowLimitDtoUpper;
import com.welvitor.iom.sla.dto.TacheLimitDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class TacheLimitManagerTest {

	@Test
	public void tacheLimitIsAddedOnlyForAreasThatLackIt() throws Exception {
		TacheLimitDto limit = new TacheLimitDto();
		limit.setTacheId(new Long(6501));
		limit.setLimitValue(new Long(8));
		limit.setAlertValue(new Long(6));
		limit.setTimeUnit("HOR");
		limit.setIsWorkTime("1");
		TacheLimitManager manager = new TacheLimitManager();

		// The first call adds areas 1 and 2 and returns non-null. The second adds only 3, because
		// 2 already has the limit. The third finds both 1 and 3 present and returns null.
		assertNotNull(manager.insertTacheLimits(limit, new Long[] {new Long(1), new Long(2)}));
		assertNotNull(manager.insertTacheLimits(limit, new Long[] {new Long(2), new Long(3)}));
		assertNull(manager.insertTacheLimits(limit, new Long[] {new Long(1), new Long(3)}));

		// Comparing as a set shows the three areas are present; the size check of 3 shows none was
		// stored twice.
		assertEquals(new HashSet(Arrays.asList(new Long[] {new Long(1), new Long(2), new Long(3)})),
				new HashSet(FlowLimitDAOFactory.getDAO().selectAreaIdsByTacheDto(limit)));
		assertEquals(3, FlowLimitDAOFactory.getDAO().selectAreaIdsByTacheDto(limit).size());
	}

	@Test
	public void choicesAndLimitsAreListed() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// Seeds a two-level area tree in which the city's path code is the province's path
			// code, a dot, then its own id.
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, CODE, PATH_CODE, PARENT_ID) VALUES (601601, 'Limit province', 'LP', '601601', 0)");
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, CODE, PATH_CODE, PARENT_ID) VALUES (601602, 'Limit city', 'LC', '601601.601602', 601601)");
			st.execute("INSERT INTO UOS_TACHE_CATALOG (ID, TACHE_CATALOG_NAME, PATH_CODE, PATH_NAME, STATE) VALUES (601601, 'Limit taches', '601601', 'Limit taches', '10A')");
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CATALOG_ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (601601, 601601, 'LIMIT_T', 'Limited', '10A')");
			st.execute("INSERT INTO PM_SERVICE_CATALOG (ID, NAME, PATH_CODE, STATE) VALUES (601601, 'Limit services', '601601', '10A')");
			st.execute("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE, CATALOG_ID) VALUES (601601, 'LS', 'Leased line', '10A', 601601)");
			st.execute("INSERT INTO UOS_HINT_TYPE (HINT_TYPE, HINT_TYPE_NAME) VALUES ('H61', 'Message 6016')");
			st.close();
		} finally {
			conn.close();
		}
		TacheLimitManager manager = new TacheLimitManager();
		// The city item must come straight after the province's attributes, so the XML nests child
		// areas inside their parent item.
		assertTrue(manager.getUOSAreaXML().indexOf("<item id=\"601601\" name=\"Limit province\" code=\"LP\" path_code=\"601601\"><item id=\"601602\"") > 0);
		String taches = manager.getTacheCatalogWithTacheXML();
		// A tache sits inside its catalogue item with flag E and its code. The whole XML is the
		// failure message, so a mismatch shows it.
		assertTrue(taches, taches.indexOf("path_code=\"601601\"><item id=\"601601\" name=\"Limited\" flag=\"E\" TACHE_CODE=\"LIMIT_T\"") > 0);
		// With the named query, the tache's path code is its catalogue's path, a dot, then its own
		// id: "601601.601601".
		assertTrue(manager.getCatalogWithEntityXML("qryTacheCatalogWithTache").indexOf("path_code=\"601601.601601\"") > 0);
		assertTrue(manager.getServiceCatalogXML().indexOf("name=\"Limit services\"") > 0);
		// getServiceListXML takes a catalogue id and lists that catalogue's services in the same
		// item form with flag E.
		assertTrue(manager.getServiceListXML(601601).indexOf("<item id=\"601601\" name=\"Leased line\" flag=\"E\"") > 0);

		// A flow limit on the seeded service with a limit of 3 and an alert at 2, given for the
		// city area only.
		FlowLimitDto flow = new FlowLimitDto();
		flow.setServiceId(new Long(601601));
		flow.setLimitValue(new Long(3));
		flow.setAlertValue(new Long(2));
		flow.setTimeUnit("DAY");
		flow.setIsWorkTime("1");
		flow.setAreaIds(new Long[] {new Long(601602)});
		manager.insertTacheLimit(flow);
		// qryFlowLimit takes comma-separated strings, here one service id and two area ids. Only
		// the city has a limit, so one row comes back, with the area name and the label "Day" for
		// unit DAY filled in.
		FlowLimitDtoUpper[] limits = manager.qryFlowLimit("601601", "601601,601602");
		assertEquals(1, limits.length);
		assertEquals("Limit city", limits[0].getAREA_NAME());
		assertEquals("Day", limits[0].getTIME_UNIT_NAME());

		conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// The flow alert rule refers to the new limit by its id, so it can only be seeded
			// after the query above.
			st.execute("INSERT INTO UOS_FLOW_ALERM_RULE (ID, FLOW_LIMIT_ID, HINT_TYPE, REFER_TYPE, CLIQUE_TYPE, ALERM_TIME_UNIT, ALERM_CONTENT) VALUES (601601, "
					+ limits[0].getID() + ", 'H61', '10A', '100', 'HOR', 'Flow late')");
			st.execute("INSERT INTO UOS_TACHE_ALERM_RULE (ID, TACHE_LIMIT_ID, HINT_TYPE, REFER_TYPE, CLIQUE_TYPE, ALERM_TIME_UNIT, ALERM_CONTENT) VALUES (601601, 601601, 'H61', '10W', '100', 'MIN', 'Tache late')");
			st.close();
		} finally {
			conn.close();
		}
		assertEquals("Flow late", manager.qryFlowAlertRuleByTLID(limits[0].getID())[0].getAlerm_content());
		// The flow rule's content comes back as seeded. The tache rule's unit MIN comes back
		// labelled "Minute".
		assertEquals("Minute", manager.qryTacheAlertRuleByTLID(new Long(601601))[0].getTime_unit_name());
	}

	@Test
	public void alertRuleOfAnAbsoluteValueIsLabelledSo() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			// Like the earlier tache rule, but with clique type 10A instead of 100. That value
			// must come back as the text CommonRes gives for absolute_value.
			conn.createStatement().execute("INSERT INTO UOS_TACHE_ALERM_RULE (ID, TACHE_LIMIT_ID, HINT_TYPE, REFER_TYPE, CLIQUE_TYPE, ALERM_TIME_UNIT, ALERM_CONTENT) VALUES (601611, 601611, 'SMS', '10W', '10A', 'MIN', 'Tache late 6016B')");
		} finally {
			conn.close();
		}
		assertEquals(CommonRes.get("absolute_value"), new TacheLimitManager().qryTacheAlertRuleByTLID(new Long(601611))[0].getClique_type());
	}

	@Test
	public void tachesOfAProcessAreListedInItsOrder() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (603301, 'SLA_6033A', 'Survey 6033', '10A')");
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (603302, 'SLA_6033B', 'Fit 6033', '10A')");
			st.execute("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (603301, 603301, 'SLA flow 6033', '10A')");
			// The process rows are inserted in reverse display order, so the result order must
			// come from DISPLAY_INDEX: 603301 (index 1) before 603302 (index 2).
			st.execute("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (603301, 603301, 603302, 2)");
			st.execute("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (603302, 603301, 603301, 1)");
			st.close();
		} finally {
			conn.close();
		}
		TacheDto[] taches = new TacheLimitManager().qryTachesByProcess("603301");
		assertEquals(2, taches.length);
		assertEquals(new Long(603301), taches[0].getId());
		assertEquals("Survey 6033", taches[0].getTacheName());
		assertEquals("SLA_6033B", taches[1].getTacheCode());
	}

	@Test
	public void limitUpgradeRuleIsStored() throws Exception {
		ArrayList list = new ArrayList();
		// ID and AREA_ID are given as numbers and the rest as strings; the row is read back by
		// that id.
		Param.addParam(list, "ID", 690201);
		Param.addParam(list, "AREA_ID", 1);
		Param.addParam(list, "LIFT_NAME", "Upgrade 6902");
		Param.addParam(list, "LIFT_COMMENTS", "Late orders");
		Param.addParam(list, "LIFT_RULE_SCRIPT", "ORDER_PRIORITY='A'");
		new TacheLimitManager().addLimitUpgradeRule(Param.toArray(list));
		Connection conn = DAOUtils.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("SELECT AREA_ID, LIFT_NAME, LIFT_RULE_SCRIPT FROM UOS_LIMIT_UPGRADE_RULE WHERE ID = 690201");
			assertTrue(rs.next());
			assertEquals(1, rs.getLong(1));
			assertEquals("Upgrade 6902", rs.getString(2));
			assertEquals("ORDER_PRIORITY='A'", rs.getString(3));
		} finally {
			conn.close();
		}
	}
}
