/*
 * A class-wide fixture inserts province 200051 with city 200052 below it, a main service, a sync
 * type, a product group type, a message, and rule 200050 applied to the province. Tests look up a
 * rule for the city by main tache, main service and group. They also list rules with names joined
 * from the referenced tables, and check whether a message name is already used. All tests read the
 * same rows, which are inserted once per class run.
 */
package com.welvitor.iom.flow.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.flow.dto.SynMessageDto;
import com.welvitor.iom.flow.dto.SynRuleArrDto;
import com.welvitor.iom.flow.dto.SynRuleDto;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The synchronisation rules between a main flow and its sub-flows: a rule set up for an area
 * serves the areas below it.
 */
public class SynRuleQueryTest {

	/**
	 * Runs once before all tests. The tests only read these rows, so the ids stay fixed across
	 * them.
	 */
	@BeforeClass
	public static void rule() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (200051, 'syn province', '200051')");
			st.executeUpdate("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (200052, 'syn city', '200051.200052')");
			st.executeUpdate("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (200053, 'SYN-MAIN', 'syn main service', '10A')");
			st.executeUpdate("INSERT INTO UOS_SYN_TYPE (SYN_TYPE, SYN_TYPE_NAME) VALUES ('S20', 'syn test type')");
			st.executeUpdate("INSERT INTO PM_PROD_GROUP_TYPE (PROD_GROUP_TYPE, PROD_GROUP_TYPE_NAME) VALUES ('G20', 'syn test group')");
			st.executeUpdate("INSERT INTO UOS_MESSAGE (SYN_MESSAGE, SYN_MESSAGE_NAME) VALUES ('200054', 'syn test message')");
			// The rule maps main service 200053 / tache 200055 to sub service 200056 / tache
			// 200057 for group G20.
			st.executeUpdate("INSERT INTO UOS_SYN_RULE (ID, AREA_ID, SYN_TYPE, SYN_MESSAGE, MAIN_SERVICE_ID, MAIN_TACHE_ID, SERVICE_ID, TACHE_ID,"
					+ " PROD_GROUP_TYPE, STATE) VALUES (200050, 200051, 'S20', '200054', 200053, 200055, 200056, 200057, 'G20', '10A')");
			// Only the province 200051 is named as an apply area. The city is served through its
			// path code '200051.200052', which lies below it.
			st.executeUpdate("INSERT INTO UOS_SYN_APPLY_AREA (ID, SYN_RULE_ID) VALUES (200051, 200050)");
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void ruleOfTheParentAreaServesTheAreaBelowAndNoneAboveIt() throws Exception {
		SynRuleQuery query = new SynRuleQuery();
		// The arguments are main tache, main service, group type and area. Querying for city
		// 200052 returns the province's rule 200050 with its sub service 200056.
		SynRuleDto rule = query.qrySynRule(new Long(200055), new Long(200053), "G20", new Long(200052));
		assertEquals(200050L, rule.getId().longValue());
		assertEquals(200056L, rule.getServiceId().longValue());

		// With group G21 no rule matches, and the query still returns an object, only with a null
		// id.
		assertNull(query.qrySynRule(new Long(200055), new Long(200053), "G21", new Long(200052)).getId());
	}

	@Test
	public void rulesAreListedWithTheirNamesForAnAreaPath() throws Exception {
		// The arguments are main service "200053", two nulls, sub tache "200057" and area
		// "200051". The single row carries the type, area and main service names.
		SynRuleArrDto[] rules = new SynRuleQuery().qrySynRuleDtoArr("200053", null, null, "200057", "200051");
		assertEquals(1, rules.length);
		assertEquals(200050L, rules[0].getID().longValue());
		assertEquals("syn test type", rules[0].getSYN_TYPE_NAME());
		assertEquals("syn province", rules[0].getAREA_NAME());
		assertEquals("syn main service", rules[0].getMAIN_SERVICE_NAME());
		// Passing "200056", the rule's sub service id, in the tache position finds nothing, so
		// that argument filters on the sub tache id.
		assertEquals(0, new SynRuleQuery().qrySynRuleDtoArr("200053", null, null, "200056", "200051").length);
	}

	@Test
	public void messageNameIsTakenUnlessByTheMessageItself() throws Exception {
		SynMessageDto message = new SynMessageDto();
		message.setSynMessageName("syn test message");
		// With only a name, the stored message 'syn test message' counts as existing. Once the
		// message's own id 200054 is set, that row no longer counts against it.
		assertTrue(new SynRuleQuery().isExist(message));
		message.setSynMessage(new Long(200054));
		assertFalse(new SynRuleQuery().isExist(message));
	}
}
