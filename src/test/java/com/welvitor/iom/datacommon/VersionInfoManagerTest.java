/*
 * Checks that VersionInfoManager reports the shipped "1.0-SNAPSHOT" version before any test rows
 * exist. After two later rows are inserted, it reports the row with the latest update date, whose
 * id and version both come from that row.
 */
package com.welvitor.iom.datacommon;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.datacommon.dto.VersionInfoDto;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

/**
 * The version the system shows is the one updated last: the shipped one until another is recorded.
 */
public class VersionInfoManagerTest {

	@Test
	public void shippedVersionIsShownUntilALaterUpdateIsRecorded() throws Exception {
		// This assertion must run before the inserts below. Once they are committed, the shipped
		// row is no longer the latest.
		assertEquals("1.0-SNAPSHOT", new VersionInfoManager().queryVersionInfo().getVer());

		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// Dates in 2098 place both rows after any shipped row. The second row is a month later
			// than the first, so 200111/V9.2 is the row expected back.
			st.executeUpdate("INSERT INTO PB_VERSION_INFO(ID, VER, UPDATE_DATE, UPDATE_OPERATOR) VALUES(200110, 'V9.1', TIMESTAMP '2098-01-01 00:00:00', 'test')");
			st.executeUpdate("INSERT INTO PB_VERSION_INFO(ID, VER, UPDATE_DATE, UPDATE_OPERATOR) VALUES(200111, 'V9.2', TIMESTAMP '2098-02-01 00:00:00', 'test')");
			st.close();
		} finally {
			conn.close();
		}

		// A fresh manager re-reads the table, so the result reflects the rows just inserted.
		VersionInfoDto version = new VersionInfoManager().queryVersionInfo();
		assertEquals(200111L, version.getId().longValue());
		assertEquals("V9.2", version.getVer());
	}
}
