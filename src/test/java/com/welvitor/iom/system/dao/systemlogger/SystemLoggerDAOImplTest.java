/*
 * Inserts a PURGE log row by JDBC, then checks that SystemLoggerDAOOracle counts it, deletes it
 * and counts zero, using a condition with a type and a batch size but no state.
 */
package com.welvitor.iom.system.dao.systemlogger;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.service.logger.dto.QueryCondition;

import java.sql.Connection;

import org.junit.Test;

public class SystemLoggerDAOImplTest {

	@Test
	public void logsOfATypeAreDeletedWhenNoStateIsGiven() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			conn.createStatement().executeUpdate("INSERT INTO PB_LOG(ID, MODULE_ID, LOG_TYPE, LOG_DETAIL, STATE) VALUES(201001, 7002, 'PURGE', 'old', '10A')");
		} finally {
			conn.close();
		}
		QueryCondition condition = new QueryCondition();
		condition.setLogType("PURGE");
		// The condition sets only a log type and a per-pass delete count; it leaves the state
		// unset.
		condition.setDeleteCountOnce(new Long(100));
		SystemLoggerDAO dao = new SystemLoggerDAOOracle();
		assertEquals(1, dao.getDeleteSystemLogCount(condition));
		dao.deleteSystemLog(condition);
		assertEquals(0, dao.getDeleteSystemLogCount(condition));
	}
}
