/*
 * Seeds an area with a sub-area, an organisation, a tache and an order, then checks
 * WorkConfigQuery lookups made when a work order is dispatched. The first test adds a rule for the
 * parent area and expects a lookup from the sub-area to resolve to the organisation whose LDAP_ID
 * equals the order's DEPART_ID attribute. The other tests insert their own rows and check the A
 * and Z end lookups of an order's accesses, the last-resort party of an area, the party of an
 * order's applicant, a message queue, a reflective method call and a device list.
 */
package com.welvitor.iom.workconfig.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A dispatch rule configured through WorkConfigDispatchQuery is the one that the work order engine's
 * lookup (WorkConfigQuery.qryDispatchRule) finds for an order of the area or of an area below it.
 */
public class WorkConfigQueryTest {

	/**
	 * Ids 96001 to 96005 name the rows that seed() inserts; the rule and lookup in the first test
	 * refer to them.
	 */
	private static final long AREA = 96001L;

	private static final long SUB_AREA = 96002L;

	private static final long ORG = 96003L;

	private static final long ORDER = 96004L;

	private static final long TACHE = 96005L;

	@BeforeClass
	public static void seed() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// The area's path code is its own id, and the sub-area's is the parent's id, a dot and
			// its own, 96001.96002.
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'dispatch', '" + AREA + "')");
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (" + SUB_AREA
					+ ", 'dispatch sub', '" + AREA + "." + SUB_AREA + "', " + AREA + ")");
			// LDAP_ID 'cfg-dept' equals the DEPART_ID value given to the order below; the test
			// expects this organisation back for that order.
			st.execute("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID, LDAP_ID) VALUES (" + ORG + ", 'dispatch dept', " + AREA
					+ ", 'cfg-dept')");
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (" + TACHE
					+ ", 'CFG_DISPATCH', 'dispatch', '10A')");
			// The order belongs to the sub-area, while the rule is configured on the parent area.
			st.execute("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, STATE) VALUES (" + ORDER + ", " + SUB_AREA
					+ ", 'CFG-DISPATCH', '10A')");
			st.execute("INSERT INTO OM_SO_ATTR (ID, SERVICE_ORDER_ID, ATTR_CODE, ATTR_VALUE) VALUES (" + ORDER + ", " + ORDER
					+ ", 'DEPART_ID', 'cfg-dept')");
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void configuredRuleOfTheParentAreaDispatchesToTheOrdersDepartment() throws Exception {
		DispatchRuleDto rule = new DispatchRuleDto();
		rule.setAreaId(new Long(AREA));
		rule.setDispatchElementType("ORG");
		rule.setEndtoendFlag("1");
		// The rule names no party, only element type ORG; the party is expected to be resolved for
		// each order.
		assertEquals(1, new WorkConfigDispatchQuery().addDispatchRules(rule, new Long[] { new Long(TACHE) }));

		// Arguments are the tache, the order's area 96002, 1 and the order id; the rule of parent
		// area 96001 is expected to apply to the sub-area.
		DispatchRuleDto[] found = new WorkConfigQuery().qryDispatchRule(new Long(TACHE), new Long(SUB_AREA), new Long(1),
				new Long(ORDER));
		assertEquals(1, found.length);
		assertEquals("ORG", found[0].getPartyType());
		assertEquals(String.valueOf(ORG), found[0].getPartyID());
		assertEquals("dispatch dept", found[0].getPartyName());
	}

	/**
	 * Runs each statement in array order on one statement and closes the connection even when one
	 * fails.
	 */
	private static void execute(String[] sqls) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			for (int i = 0; i < sqls.length; i++) {
				st.execute(sqls[i]);
			}
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void accessOfAnOrderGivesTheFactorsOfItsEnds() throws Exception {
		// Access 602201 holds the A and Z ends with access 602203; 602202 is stored as the old
		// access, and the asserts below show which one each lookup reads.
		execute(new String[] {
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (602201, 'Ends', '602201', 0)",
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (602202, 'Ends town', '602201.602202', 602201)",
				"INSERT INTO PM_ACCESS (ID, AREA_ID, EXCH_ID, MEASURE_ID, SERVICE_AREA_ID) VALUES (602201, 602202, '602211', 602221, '602231')",
				"INSERT INTO PM_ACCESS (ID, AREA_ID, EXCH_ID) VALUES (602202, 602201, '602212')",
				"INSERT INTO PM_ACCESS (ID, AREA_ID, EXCH_ID) VALUES (602203, 602201, '602213')",
				"INSERT INTO OM_SO_ACCESS (SERVICE_ORDER_ID, ACCESS_ID, OLD_ACCESS_ID, Z_ACCESS_ID) VALUES (602201, 602201, 602202, 602203)" });
		WorkConfigQuery query = new WorkConfigQuery();
		Long order = new Long(602201);
		Long install = new Long(1);
		Long remove = new Long(0);
		// With 1 the A end lookups read access 602201, so area 602202 and measure 602221; with 0
		// they read old access 602202, so area 602201 and exchange 602212.
		assertEquals(new Long(602221), query.query_A_MeasureInfo(order, install));
		assertEquals("602202", query.query_A_AreaInfo(order, install));
		assertEquals("602201", query.query_A_AreaInfo(order, remove));
		assertEquals("602212", query.query_A_ExchInfo(order, remove));
		// Z end lookups read access 602203, giving exchange 602213 and area 602201.
		assertEquals("602213", query.query_Z_ExchInfo(order, install));
		assertEquals("602201", query.query_Z_AreaInfo(order, install));
		// The first entry of the returned array is access 602201's SERVICE_AREA_ID.
		assertEquals("602231", query.queryServiceAreaInfo(order, install)[0]);
	}

	@Test
	public void lastResortPartyAndExecutingPartyAndQueueAreFound() throws Exception {
		execute(new String[] {
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (602301, 'Resort', '602301', 0)",
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (602302, 'Resort town', '602301.602302', 602301)",
				"INSERT INTO OM_WORKORDER_FINAL_DISPATCH (AREA_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME) VALUES (602301, '602341', 'ORG', 'Last resort 6023')",
				"INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID, PARENT_ID, STATE) VALUES (602301, 'Sales 6023', 602301, 0, '1')",
				"INSERT INTO UOS_JOB (JOB_ID, JOB_NAME, ORG_ID, STATE) VALUES (602301, 'Seller 6023', 602301, '1')",
				"INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME, STATE, DELETE_STATE) VALUES (602301, 'Seller', '1', '0')",
				"INSERT INTO UOS_JOB_STAFF (JOB_ID, STAFF_ID, ISBASIC, STATE) VALUES (602301, 602301, '1', '1')",
				"INSERT INTO OM_REQUIRE_ORDER (REQUIRE_ORDER_ID, APPL_STAFF_ID) VALUES (602301, 602301)",
				"INSERT INTO OM_SO_REQ (REQUIRE_ORDER_ID, SERVICE_ORDER_ID) VALUES (602301, 602301)",
				"INSERT INTO PB_EXCH (ID, AREA_ID, EXCH_NAME, PATH_CODE) VALUES (602351, 602301, 'Resort exchange', '602351')",
				"INSERT INTO PB_RES_TYPE (RES_TYPE, RES_TYPE_NAME) VALUES ('R6023', 'Cabinet')",
				"INSERT INTO PB_DEVICE_INFO (DEV_ID, DEV_CODE, DEV_DESC, AREA_ID, EXCH_ID, RES_TYPE) VALUES (602351, 'C6023', 'Cabinet 6023', 602301, 602351, 'R6023')",
				"INSERT INTO WO_MESSAGE_QUEUE (ID, MESSAGE_QUEUE_NAME, CALL_PATH, CONNECTION_FACTORY, NAMING_FACTORY, URL) VALUES (602301, 'Q6023', 'queue/q6023', 'cf6023', 'nf6023', 'tcp://localhost:6023')" });
		WorkConfigQuery query = new WorkConfigQuery();
		// Area 602302 has no final-dispatch row of its own; the row of its parent 602301 is
		// expected, with element type DEF.
		DispatchRuleDto last = query.queryFinalDispatchInfo(new Long(602302));
		assertEquals("Last resort 6023", last.getPartyName());
		assertEquals("DEF", last.getDispatchElementType());
		// The path runs service order 602301 to require order 602301, its applicant staff 602301,
		// that staff's basic job 602301 and the job's organisation Sales 6023, whose id is the
		// party id.
		DispatchRuleDto party = query.queryExcuteParty(new Long(602301));
		assertEquals("602301", party.getPartyID());
		assertEquals("Sales 6023", party.getPartyName());
		// The queue row is expected back as XML with its CALL_PATH in JNDI_NAME.
		String queue = query.queryMessageQueue("Q6023");
		assertTrue(queue, queue.indexOf("<JNDI_NAME>queue/q6023</JNDI_NAME>") > 0);
		// a rule's party may come from a configured method
		assertEquals("Last resort 6023", query.methodInvoke(WorkConfigQuery.class.getName(), "queryFinalDispatchInfo",
				new Class[] {Long.class}, new Object[] {new Long(602302)}).getPartyName());
		// Takes area, exchange id as text and resource type, like WOIntf.qryEuiList, but returns
		// dtos; Cabinet 6023 is expected first for this area, exchange and type.
		assertEquals("Cabinet 6023", query.queryDeviceList(new Long(602301), "602351", "R6023")[0].getDevDesc());
	}
}
