package com.welvitor.iom.workconfig.bl;

import static org.junit.Assert.assertEquals;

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
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'dispatch', '" + AREA + "')");
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (" + SUB_AREA
					+ ", 'dispatch sub', '" + AREA + "." + SUB_AREA + "', " + AREA + ")");
			st.execute("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID, LDAP_ID) VALUES (" + ORG + ", 'dispatch dept', " + AREA
					+ ", 'cfg-dept')");
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (" + TACHE
					+ ", 'CFG_DISPATCH', 'dispatch', '10A')");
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
		assertEquals(1, new WorkConfigDispatchQuery().addDispatchRules(rule, new Long[] { new Long(TACHE) }));

		DispatchRuleDto[] found = new WorkConfigQuery().qryDispatchRule(new Long(TACHE), new Long(SUB_AREA), new Long(1),
				new Long(ORDER));
		assertEquals(1, found.length);
		assertEquals("ORG", found[0].getPartyType());
		assertEquals(String.valueOf(ORG), found[0].getPartyID());
		assertEquals("dispatch dept", found[0].getPartyName());
	}
}
