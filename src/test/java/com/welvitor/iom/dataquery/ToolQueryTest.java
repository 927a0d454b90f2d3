/*
 * Checks that ToolQuery's next version for tache 200097, whose editions are V1.4 ('10C') and V2.9
 * ('10A'), comes out as V3.0 because a minor of 9 carries into the major.
 */
package com.welvitor.iom.dataquery;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

/**
 * The version of a new definition: a minor of 9 rolls over to the next major.
 */
public class ToolQueryTest {

	@Test
	public void versionAfterMinorNineIsTheNextMajor() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES(200106, 200097, 'V1.4', '10C')");
			st.executeUpdate("INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES(200107, 200097, 'V2.9', '10A')");
			st.close();
		} finally {
			conn.close();
		}

		// V2.9 plus one minor step gives minor 10, which carries over to major 3, minor 0.
		assertEquals("V3.0", new ToolQuery().generateVersionStr("UOS_TACHE_DEFINE", "EDITION", "TACHE_ID", 200097));
	}
}
