package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class AutoWorkOrderExcuteJobTest {

	private static void exec(Connection conn, String sql) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		ps.executeUpdate();
		ps.close();
	}

	@Test
	public void dueTimedWorkOrderIsRunAndMarkedDone() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			exec(conn, "INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE) VALUES (9852, 9850, 'TIMED', '10N')");
			exec(conn, "INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (9854, 'T9854', 'timed')");
			exec(conn, "INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (9853, 9854)");
			exec(conn, "INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, STATE)"
					+ " VALUES (9856, 9854, 9850, 'ARE', '10A')");
			exec(conn, "INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,"
					+ " ORG_ID) VALUES (9856, 9850, 'ARE', 'ORG', 9857, 'timed', 9857)");
			exec(conn, "INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
					+ " CREATE_DATE) VALUES (9851, 9852, 9853, 'WO-9851', '10I', SYSDATE)");
			exec(conn, "INSERT INTO WO_WORK_ORDER_TIMING (WORK_ORDER_ID, WORKITEMID, PLAN_EXECUTE_DATE, FAIL_NUM, STATE)"
					+ " VALUES (9851, '9855', SYSDATE - 1, 0, '10A')");
		} finally {
			conn.close();
		}

		new AutoWorkOrderExcuteJob().execute();

		conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT STATE, FAIL_NUM FROM WO_WORK_ORDER_TIMING WHERE WORK_ORDER_ID = 9851");
			ResultSet rs = ps.executeQuery();
			rs.next();
			assertEquals("10C", rs.getString(1));
			assertEquals(0, rs.getInt(2));
			ps.close();
		} finally {
			conn.close();
		}
	}
}
