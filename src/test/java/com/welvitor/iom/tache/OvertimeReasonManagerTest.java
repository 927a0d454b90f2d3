/*
 * Seeds an overtime reason, a tache catalog and a tache through JDBC, all with id 600101 in their
 * own tables. It checks that both XML lists show them, then attaches the reason to the tache with
 * AddTacheOvertime and reads the link back by reason. The same Param list is sent again and must
 * fail with TACHE_ERR052.
 */
package com.welvitor.iom.tache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.Test;

/**
 * An overtime reason set on a tache: the reason list, the tache tree to choose from, the taches of
 * a reason, and the refusal of the same reason twice.
 */
public class OvertimeReasonManagerTest {

	@Test
	public void overtimeReasonIsSetOnATacheOnce() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO UOS_OVERTIME_REASON (ID, OVERTIME_REASON_NAME, CREATE_DATE) VALUES (600101, 'Customer absent', SYSDATE)");
			st.execute("INSERT INTO UOS_TACHE_CATALOG (ID, TACHE_CATALOG_NAME, PATH_CODE, PATH_NAME, STATE) VALUES (600101, 'Field', '600101', 'Field', '10A')");
			// The tache points at the seeded catalog through TACHE_CATALOG_ID 600101; the
			// catalog's name is what appears in the joined name below.
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CATALOG_ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (600101, 600101, 'OT_VISIT', 'Visit', '10A')");
			st.close();
		} finally {
			conn.close();
		}
		OvertimeReasonManager manager = new OvertimeReasonManager();
		assertTrue(manager.qryAllOvertimeReasonXml().indexOf("OVERTIME_REASON_NAME=\"Customer absent\"") > 0);
		assertTrue(manager.qryTacheCatalogWithTacheXml().indexOf("TACHE_CODE=\"OT_VISIT\"") > 0);

		ArrayList list = new ArrayList();
		Param.addParam(list, "TACHE_ID", "600101");
		Param.addParam(list, "OVERTIME_REASON_ID", "600101");
		manager.AddTacheOvertime(Param.toArray(list));
		String taches = manager.qryTacheOvertimeByOvertimeId(600101);
		// TACHE_NAME_WITH_CATALOG joins the catalog's name and the tache's name with a slash:
		// "Field" + "/" + "Visit".
		assertTrue(taches, taches.indexOf("TACHE_NAME_WITH_CATALOG=\"Field/Visit\"") > 0);
		try {
			// The list is reused unchanged, so the second call is an exact duplicate of the first.
			manager.AddTacheOvertime(Param.toArray(list));
			fail("the same reason twice on a tache");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR052", e.getError().getErrorCode());
		}
	}
}
