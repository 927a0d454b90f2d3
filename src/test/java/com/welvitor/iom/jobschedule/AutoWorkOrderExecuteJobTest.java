/*
 * Seeds order 200122 in area 200120, tache 200124 with definition 200123, and an area dispatch
 * rule with a map row to org 200127. It also adds work order 200121 with a timing row that fell
 * due yesterday. After one run of AutoWorkOrderExecuteJob, the test reads on the same connection
 * the timing row's state and fail count, and the history row for work item '200125'.
 */
package com.welvitor.iom.jobschedule;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The scheduled run of timed work orders: a due work order is run by the dispatch rule of its tache,
 * its timing is marked done and the run is written to the history.
 */
public class AutoWorkOrderExecuteJobTest {

	@Test
	public void dueTimedWorkOrderIsRunByTheRuleOfItsTacheMarkedDoneAndLogged() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE) VALUES (200122, 200120, 'TIMED-200122', '10N')");
			st.executeUpdate("INSERT INTO OM_SERVICE_ORDER (ID) VALUES (200122)");
			st.executeUpdate("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (200124, 'T200124', 'timed job')");
			st.executeUpdate("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (200123, 200124)");
			// Element type 'ARE' makes this rule apply by area, matching the order's area 200120
			// for tache 200124.
			st.executeUpdate("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, STATE)"
					+ " VALUES (200126, 200124, 200120, 'ARE', '10A')");
			st.executeUpdate("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,"
					+ " ORG_ID) VALUES (200126, 200120, 'ARE', 'ORG', 200127, 'timed job', 200127)");
			st.executeUpdate("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
					+ " CREATE_DATE) VALUES (200121, 200122, 200123, 'WO-200121', '10I', SYSDATE)");
			// A plan date of yesterday with state '10A' and no failures makes this timing due for
			// the job.
			st.executeUpdate("INSERT INTO WO_WORK_ORDER_TIMING (WORK_ORDER_ID, WORKITEMID, PLAN_EXECUTE_DATE, FAIL_NUM, STATE)"
					+ " VALUES (200121, '200125', SYSDATE - 1, 0, '10A')");

			new AutoWorkOrderExecuteJob().execute();

			ResultSet rs = st.executeQuery("SELECT STATE, FAIL_NUM FROM WO_WORK_ORDER_TIMING WHERE WORK_ORDER_ID = 200121");
			rs.next();
			// A successful run marks the timing '10C' and leaves FAIL_NUM at 0.
			assertEquals("10C", rs.getString(1));
			assertEquals(0, rs.getInt(2));
			// The history is keyed by the timing's work item id. The first run is written with SEQ
			// 0 and the success reason text.
			rs = st.executeQuery("SELECT SEQ, FAIL_REASON FROM WO_WORK_ORDER_TIMING_EXEC WHERE WORKITEMID = '200125'");
			rs.next();
			assertEquals(0, rs.getInt(1));
			assertEquals("执行成功", rs.getString(2));
			st.close();
		} finally {
			conn.close();
		}
	}
}
