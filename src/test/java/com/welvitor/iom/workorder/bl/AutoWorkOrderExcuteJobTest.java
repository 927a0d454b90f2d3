/*
 * Builds a timed work order together with its order, tache, dispatch rule and rule mapping, with a
 * planned run date one day past. It runs AutoWorkOrderExcuteJob once and checks that the timing
 * row moved to state 10C with its failure count still 0.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.rows;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class AutoWorkOrderExcuteJobTest {

	@Test
	public void dueTimedWorkOrderIsRunAndMarkedDone() throws Exception {
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE) VALUES (409852, 409850, 'TIMED', '10N')");
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (409854, 'T409854', 'timed')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (409853, 409854)");
		exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, STATE)"
				+ " VALUES (409856, 409854, 409850, 'ARE', '10A')");
		exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,"
				+ " ORG_ID) VALUES (409856, 409850, 'ARE', 'ORG', 409857, 'timed', 409857)");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " CREATE_DATE) VALUES (409851, 409852, 409853, 'WO-409851', '10I', SYSDATE)");
		// PLAN_EXECUTE_DATE of SYSDATE - 1 makes the row already due when the job runs. It starts
		// in state 10A with FAIL_NUM 0.
		exec("INSERT INTO WO_WORK_ORDER_TIMING (WORK_ORDER_ID, WORKITEMID, PLAN_EXECUTE_DATE, FAIL_NUM, STATE)"
				+ " VALUES (409851, '409855', SYSDATE - 1, 0, '10A')");

		new AutoWorkOrderExcuteJob().execute();

		// rows returns one Object[] per result row, and Arrays.asList of the first row prints as
		// [10C, 0].
		assertEquals("[10C, 0]", Arrays.asList((Object[]) rows("SELECT STATE, FAIL_NUM FROM WO_WORK_ORDER_TIMING"
				+ " WHERE WORK_ORDER_ID = 409851").get(0)).toString());
	}
}
