/*
 * Tests ask SLAIntf for the time limits of taches and flows, and for limits set by hand on work
 * orders. A class-level setup seeds a province and a city under it, two taches, and an order in
 * the city with priority 2. It also seeds a work order on that order and a hand-set limit for the
 * first tache. It then stores, through TacheLimitManager, a province limit for the second tache
 * and a province flow limit for the service. Later tests add their own rows for further cases, and
 * one test checks limits that come with the seeded flow.
 */
package com.welvitor.iom.sla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvitor.iom.sla.dto.FlowLimitDto;
import com.welvitor.iom.sla.dto.ManualTacheLimitDto;
import com.welvitor.iom.sla.dto.TacheLimitDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The limits that a work order of an order in a city (601002) of a province (601001) gets: the
 * province's limit of a tache and of the flow for the order's service and priority, and the limit
 * set by hand on a tache of the work order.
 */
public class SLAIntfTest {

	/**
	 * Several constants share the value 601001, but each is used as a key in a different table.
	 */
	private static final Long PROVINCE = new Long(601001);

	private static final Long CITY = new Long(601002);

	private static final Long SERVICE = new Long(601001);

	private static final Long ORDER = new Long(601001);

	private static final Long WORK_ORDER = new Long(601001);

	/** The tache whose limit was set by hand on the work order. */
	private static final Long MANUAL_TACHE = new Long(601001);

	/** The tache that takes the province's limit. */
	private static final Long TACHE = new Long(601002);

	/**
	 * Runs the statements in order over one connection from DAOUtils. The finally block closes the
	 * connection even when a statement throws and stops the rest.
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

	@BeforeClass
	public static void limits() throws Exception {
		// The city's PATH_CODE 601001.601002 places it under the province. The manual limit row,
		// with limit 4 and alert 3, ties tache 601001 to work order 601001.
		execute(new String[] {
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (601001, 'SLA province', '601001', 0)",
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (601002, 'SLA city', '601001.601002', 601001)",
				"INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (601001, 'SLA_SURVEY', 'Survey', '10A')",
				"INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (601002, 'SLA_INSTALL', 'Install', '10A')",
				"INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES (601001, 601001, '1', '10A')",
				"INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_CODE, ORDER_PRIORITY, STATE) VALUES (601001, 601002, 601001, 'SLA-1', '2', '10A')",
				"INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_STATE) VALUES (601001, 601001, 601001, '10I')",
				"INSERT INTO UOS_MANUAL_TACHE_LIMIT (ID, TACHE_ID, DISPATCH_WORK_ORDER_ID, LIMIT_VALUE, ALERT_VALUE, TIME_UNIT, IS_WORK_TIME) VALUES (601001, 601001, 601001, 4, 3, 'HOR', '1')" });

		TacheLimitDto tacheLimit = new TacheLimitDto();
		tacheLimit.setTacheId(TACHE);
		tacheLimit.setLimitValue(new Long(8));
		tacheLimit.setAlertValue(new Long(6));
		tacheLimit.setTimeUnit("HOR");
		tacheLimit.setIsWorkTime("1");
		TacheLimitManager manager = new TacheLimitManager();
		// The tache limit, with value 8 and alert 6, is stored for the province only and not for
		// the city.
		manager.insertTacheLimits(tacheLimit, new Long[] {PROVINCE});
		FlowLimitDto flowLimit = new FlowLimitDto();
		flowLimit.setServiceId(SERVICE);
		flowLimit.setLimitValue(new Long(48));
		flowLimit.setAlertValue(new Long(40));
		flowLimit.setTimeUnit("HOR");
		flowLimit.setIsWorkTime("1");
		flowLimit.setAreaIds(new Long[] {PROVINCE});
		// The flow limit, with value 48 and alert 40, is stored for the service in the province,
		// and the lookups below expect to find it from the city.
		manager.insertTacheLimit(flowLimit);
		// The conditions under which the limits hold (nothing in the tree writes them).
		execute(new String[] {
				"INSERT INTO UOS_TACHE_LIMIT_RULE (TACHE_LIMIT_ID, SERVICE_ID) SELECT ID, 601001 FROM UOS_TACHE_LIMIT WHERE TACHE_ID = 601002",
				"INSERT INTO UOS_FLOW_LIMIT_RULE (FLOW_LIMIT_ID, ORDER_PRIORITY) SELECT ID, '2' FROM UOS_FLOW_LIMIT WHERE SERVICE_ID = 601001" });
	}

	@Test
	public void limitsOfTheParentAreaHoldForTheOrder() throws Exception {
		SLAIntf sla = new SLAIntf();
		// The call must return "2", the same value as the ORDER_PRIORITY seeded for the order.
		assertEquals("2", sla.qryLimitUpdateByOrderId(ORDER));
		// Asked for the city, the lookup returns the province's limit: value 8 with area id
		// 601001, which shows that the search reaches the parent area.
		TacheLimitDto tacheLimit = sla.qryTacheLimitByTASOP(TACHE, null, CITY, SERVICE, "2");
		assertEquals(new Long(8), tacheLimit.getLimitValue());
		assertEquals(PROVINCE, tacheLimit.getAreaId());
		FlowLimitDto flowLimit = sla.qryFlowLimitByASOP(null, CITY.longValue(), SERVICE.longValue(), "2");
		assertEquals(new Long(48), flowLimit.getLimitValue());
		// With area 0, no flow limit is found and null is returned.
		assertNull(sla.qryFlowLimitByASOP(null, 0, SERVICE.longValue(), "2"));
	}

	@Test
	public void seededFlowHasItsShippedLimitsInAreaOne() throws Exception {
		// the limits of 60-config.sql: taches 7101-7103 and the flow of service 7001, for any priority
		SLAIntf sla = new SLAIntf();
		Long area = new Long(1);
		Long service = new Long(7001);
		// Tache 7101 maps to limit id 7401, 7102 to 7402 and 7103 to 7403, each with the time unit
		// DAY.
		for (long tache = 7101; tache <= 7103; tache++) {
			TacheLimitDto tacheLimit = sla.qryTacheLimitByTASOP(new Long(tache), null, area, service, null);
			assertEquals(new Long(tache - 7101 + 7401), tacheLimit.getId());
			assertEquals("DAY", tacheLimit.getTimeUnit());
		}
		// A priority of "001" finds limit 7402 for tache 7102, the same limit found above with a
		// null priority.
		assertEquals(new Long(7402), sla.qryTacheLimitByTASOP(new Long(7102), null, area, service, "001").getId());
		// Service 7001 in area 1 must have flow limit 7400, with a value of 7.
		FlowLimitDto flowLimit = sla.qryFlowLimitByASOP(null, 1, 7001, "001");
		assertEquals(new Long(7400), flowLimit.getId());
		assertEquals(new Long(7), flowLimit.getLimitValue());
	}

	@Test
	public void limitOfARuleWithOtherConditionsGivesWayToAPlainOne() throws Exception {
		// the city's limit of tache 603701 holds only under a further condition, the province's always
		execute(new String[] {
				"INSERT INTO UOS_TACHE_LIMIT (ID, TACHE_ID, LIMIT_VALUE, ALERT_VALUE, TIME_UNIT, IS_WORK_TIME, AREA_ID) VALUES (603701, 603701, 5, 4, 'HOR', '1', 601002)",
				"INSERT INTO UOS_TACHE_LIMIT (ID, TACHE_ID, LIMIT_VALUE, ALERT_VALUE, TIME_UNIT, IS_WORK_TIME, AREA_ID) VALUES (603702, 603701, 9, 7, 'HOR', '1', 601001)",
				"INSERT INTO UOS_TACHE_LIMIT_RULE (TACHE_LIMIT_ID, SERVICE_ID, OTHER_COND) VALUES (603701, 601001, 'VIP')",
				"INSERT INTO UOS_TACHE_LIMIT_RULE (TACHE_LIMIT_ID, SERVICE_ID) VALUES (603702, 601001)" });
		// The city's limit 603701 carries an extra OTHER_COND, so the province's plain limit
		// 603702 is returned for the city even though the city is the nearer area.
		assertEquals(new Long(603702), new SLAIntf().qryTacheLimitByTASOP(new Long(603701), null, CITY, SERVICE, "2").getId());
	}

	@Test
	public void limitSetByHandComesBeforeTheConfiguredOne() throws Exception {
		SLAIntf sla = new SLAIntf();
		// The hand-set limit of 4 is found from tache 601001 and order 601001.
		assertEquals(new Long(4), sla.getManualTacheLimitByTacheId(MANUAL_TACHE.longValue(), ORDER.longValue()).getLimitValue());
		// The results follow the order of the tache ids passed in. The manual tache comes first
		// with its hand-set limit of 4. It is followed by Install, which has no manual row and
		// therefore takes the province's configured limit of 8.
		ManualTacheLimitDto[] limits = sla.selManualTacheLimit(new Long[] {MANUAL_TACHE, TACHE}, WORK_ORDER);
		assertEquals(2, limits.length);
		assertEquals(4, limits[0].getLimitValue());
		assertEquals("Install", limits[1].getTacheName());
		assertEquals(8, limits[1].getLimitValue());
	}

	@Test
	public void nextTacheOfAWorkOrderTakesTheConfiguredLimit() throws Exception {
		// The process definition lists tache 601001 and then 601002 by DISPLAY_INDEX. The work
		// order's work item lies in an instance of that definition, so the tache after the work
		// order's own is Install.
		execute(new String[] {
				"INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (603401, 603401, 'SLA flow 6034', '10A')",
				"INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (603401, 603401, 601001, 1)",
				"INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (603402, 603401, 601002, 2)",
				"INSERT INTO UOS_PROCESSINSTANCE (PROCESSINSTANCEID, PACKAGEDEFINEID) VALUES (603401, 603401)",
				"INSERT INTO UOS_WORKITEM (WORKITEMID, PROCESSINSTANCEID, ACTIVITYDEFINITIONID) VALUES (603401, 603401, '603401')",
				"INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_CODE, ORDER_PRIORITY, STATE) VALUES (603401, 601002, 601001, 'SLA-6034', '2', '10A')",
				"INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORKITEMID, WORK_ORDER_STATE) VALUES (603401, 603401, 601001, 603401, '10I')" });
		ManualTacheLimitDto[] limits = new SLAIntf().queryManualTacheLimitDtoByWorkOrderId(603401);
		// A single entry must come back: the next tache, with the province limit of 8 configured
		// for it.
		assertEquals(1, limits.length);
		assertEquals("Install", limits[0].getTacheName());
		assertEquals(8, limits[0].getLimitValue());
	}
}
