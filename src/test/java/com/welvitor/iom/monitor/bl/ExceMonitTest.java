/*
 * Tests the exception monitor against a live database. Fixture rows go in over plain JDBC, event
 * configurations are added through ExceMonit, and results are read back through ExceMonit's own
 * listing methods. The first test raises an unconfirmed instance on a new configuration, checks
 * that its detail shows the row selected by the head query, and then confirms it. The second test
 * adds, updates and deletes a configuration. The helpers scan the full arrays that ExceMonit
 * returns, so each test depends on its ids not matching rows from elsewhere.
 */
package com.welvitor.iom.monitor.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.monitor.dto.MonitEvtCfgDto;
import com.welvitor.iom.monitor.dto.MonitEvtInstDto;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

/**
 * The exception monitor: events are configured by a detail query that the client posts escaped;
 * an event raised on one lists the rows of that query until it is confirmed.
 */
public class ExceMonitTest {

	/**
	 * Runs one update statement on a fresh connection; the finally block closes the connection
	 * even when the statement throws.
	 */
	private static void execute(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate(sql);
			st.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * Finds the configuration by scanning the whole list rather than by a keyed query, so null
	 * means the id is no longer listed; the retire step depends on that.
	 */
	private static MonitEvtCfgDto configured(long id) throws Exception {
		MonitEvtCfgDto[] dtos = new ExceMonit().selectMonitEvtCfgDtos();
		for (int i = 0; i < dtos.length; i++)
			if (dtos[i].getId() == id)
				return dtos[i];
		return null;
	}

	/**
	 * An instance counts as open only while findNotConfirmEvtInst still returns it, so confirming
	 * must drop it from that list.
	 */
	private static boolean open(long instId) throws Exception {
		MonitEvtInstDto[] dtos = new ExceMonit().findNotConfirmEvtInst();
		for (int i = 0; i < dtos.length; i++)
			if (dtos[i].getId() == instId)
				return true;
		return false;
	}

	@Test
	public void eventShowsTheRowsOfItsDetailQueryUntilConfirmed() throws Exception {
		execute("INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_STATE, STATE) VALUES (200061, 'MONIT-200061', '10E', '10A')");
		MonitEvtCfgDto config = new MonitEvtCfgDto();
		config.setEvtName("orders in error");
		// Query texts are posted percent-encoded; the second test expects the stored text to come
		// back decoded.
		config.setSqlTxt("SELECT%20COUNT%28*%29%20FROM%20OM_ORDER");
		config.setSqlHead("SELECT%20ORDER_CODE%20FROM%20OM_ORDER%20WHERE%20ID%20%3D%20200061");
		config.setExecCycle(5);
		config.setLimitVal(1);
		config.setIsExecRepeat("1");
		config.setExcNum("3");
		long cfgId = new ExceMonit().addPbMonitevtCfg(config).getId();
		// The instance is written directly with IS_CONFIRM '0' and EVT_ID set to the new
		// configuration, so it starts unconfirmed and tied to that configuration.
		execute("INSERT INTO PB_MONIT_EVT_INST (ID, EVT_ID, EVT_VAL, IS_CONFIRM, CREATE_DATE) VALUES (200060, " + cfgId + ", '1', '0', SYSDATE)");

		assertTrue(open(200060));
		String xml = new ExceMonit().viewDetail(200060, 1, 10).getXml();
		// Page 1 of size 10 of the detail is expected to hold the order row as an item whose
		// attribute is named after the selected column.
		assertTrue(xml, xml.indexOf("<item ORDER_CODE=\"MONIT-200061\"/>") > 0);

		new ExceMonit().confirmEvtInst(new Long(200060), "200062");
		assertFalse(open(200060));
	}

	@Test
	public void eventConfigurationIsAddedChangedAndRetired() throws Exception {
		MonitEvtCfgDto config = new MonitEvtCfgDto();
		config.setEvtName("late work orders");
		config.setSqlTxt("SELECT%20COUNT%28*%29%20FROM%20WO_WORK_ORDER");
		config.setExecCycle(10);
		config.setLimitVal(5);
		config.setIsExecRepeat("0");
		config.setExcNum("1");
		ExceMonit monit = new ExceMonit();
		long id = monit.addPbMonitevtCfg(config).getId();
		assertEquals("SELECT COUNT(*) FROM WO_WORK_ORDER", configured(id).getSqlTxt());

		config.setEvtName("very late work orders");
		config.setIsExecRepeat("1");
		config.setExcNum("3");
		// The update is passed the same object that was given to the add, not the object the add
		// returned.
		monit.updatePbMonitevtCfg(config);
		assertEquals("very late work orders", configured(id).getEvtName());
		assertEquals("1", configured(id).getIsExecRepeat());
		assertEquals("3", configured(id).getExcNum());

		monit.deletePbMonitevtCfg(id);
		// Retirement is checked by absence from the configuration list, not by a state value.
		assertEquals(null, configured(id));
	}
}
