/*
 * Tests ChangeOrderManager, which keeps change-order reasons and their process configurations per
 * service and tache. The reason helper uses one string for both the name and the reason code, so a
 * lookup by code finds the given name. The yes and no flags are read from the TacheResource
 * bundle, and the checks compare against those same strings. The configuration tests first insert
 * a service row and a tache row by JDBC, and the configuration query reports that tache's name.
 */
package com.welvitor.iom.tache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.tache.dto.ChangeOrderProcCfg;
import com.welvitor.iom.tache.dto.ReturnReasonDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.junit.Test;

public class ChangeOrderManagerTest {

	private static ReturnReasonDto reason(String name, String isUnion, String cmbStr) {
		ReturnReasonDto reason = new ReturnReasonDto();
		reason.setReturnReasonName(name);
		reason.setReasonCode(name);
		reason.setIsUnion(isUnion);
		reason.setCmbStr(cmbStr);
		return reason;
	}

	@Test
	public void combinedChangeOrderKeepsItsCombination() throws Exception {
		ResourceBundle labels = ResourceBundle.getBundle("com.welvitor.iom.tache.TacheResource");
		String yes = labels.getString("TACHE_MSG_YES");
		String no = labels.getString("TACHE_MSG_NO");
		ChangeOrderManager manager = new ChangeOrderManager();
		Long combined = manager.addChangeOrder(reason("SPEED_AND_PORT", yes, "SPEED,PORT")).getId();
		Long single = manager.addChangeOrder(reason("SPEED", no, null)).getId();

		// Keying by id makes the checks independent of the returned order and of reasons added by
		// other tests.
		Map byId = new HashMap();
		ReturnReasonDto[] reasons = manager.qryChangeOrderReason();
		for (int i = 0; i < reasons.length; i++) {
			byId.put(reasons[i].getId(), reasons[i]);
		}
		assertEquals(yes, ((ReturnReasonDto) byId.get(combined)).getIsUnion());
		assertEquals("SPEED,PORT", ((ReturnReasonDto) byId.get(combined)).getCmbStr());
		assertEquals(no, ((ReturnReasonDto) byId.get(single)).getIsUnion());
		// A reason that is not combined keeps a null combination string.
		assertNull(((ReturnReasonDto) byId.get(single)).getCmbStr());
	}

	@Test
	public void combinationFollowsTheUpdatedChangeOrder() throws Exception {
		ResourceBundle labels = ResourceBundle.getBundle("com.welvitor.iom.tache.TacheResource");
		String yes = labels.getString("TACHE_MSG_YES");
		String no = labels.getString("TACHE_MSG_NO");
		ChangeOrderManager manager = new ChangeOrderManager();
		ReturnReasonDto combined = manager.addChangeOrder(reason("PORT_AND_ADDR", yes, "PORT,ADDR"));
		ReturnReasonDto single = manager.addChangeOrder(reason("ADDR", no, null));
		combined.setIsUnion(no);
		manager.updateChangeOrder(combined);
		single.setIsUnion(yes);
		single.setCmbStr("ADDR,PORT");
		manager.updateChangeOrder(single);
		// The reason switched to no must appear and the one switched to yes must not, so the list
		// follows the current flag, not the flag at creation.
		String unCombined = manager.qryAllUnUnionR();
		assertTrue(unCombined.indexOf("ID=\"" + combined.getId() + "\"") > 0);
		assertTrue(unCombined.indexOf("ID=\"" + single.getId() + "\"") < 0);
	}

	@Test
	public void changeOrderIsConfiguredChangedAndDeleted() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (601901, 'CO', 'Change service 6019', '10A')");
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (601901, 'CO_6019', 'Change tache 6019', '10A')");
			st.close();
		} finally {
			conn.close();
		}
		String no = ResourceBundle.getBundle("com.welvitor.iom.tache.TacheResource").getString("TACHE_MSG_NO");
		ChangeOrderManager manager = new ChangeOrderManager();
		Long id = manager.addChangeOrder(reason("ADDR_6019", no, null)).getId();
		assertEquals(id, manager.getChangeOrderDetalsByCode("ADDR_6019").getId());
		// Passing the reason's own id with its own name gives null, so the name lookup does not
		// report the reason whose id is passed.
		assertNull(manager.getChangeOrderDetalsByName(id.longValue(), "ADDR_6019"));
		assertTrue(manager.qryAllUnUnionR().indexOf("RETURN_REASON_NAME=\"ADDR_6019\"") > 0);
		assertFalse(manager.isSubReasonById(id.longValue()));
		ReturnReasonDto renamed = reason("ADDRESS_6019", no, null);
		renamed.setId(id);
		// The row is found by the id set on this fresh dto. The code changes along with the name
		// because the helper uses one string for both.
		manager.updateChangeOrder(renamed);
		assertEquals(id, manager.getChangeOrderDetalsByCode("ADDRESS_6019").getId());

		ChangeOrderProcCfg cfg = new ChangeOrderProcCfg();
		cfg.setServiceId(601901);
		cfg.setReturnReasonId(id.longValue());
		cfg.setProcessType("1");
		cfg.setTacheId(601901);
		// The returned id is stored on cfg because updateConfigInfo and the later delete need it
		// to find the row.
		cfg.setId(manager.insertConfigInfo(cfg));
		cfg.setProcessType("2");
		manager.updateConfigInfo(cfg);
		ChangeOrderProcCfg[] cfgs = manager.qryChangeOrderConfigById(id.longValue());
		assertEquals(1, cfgs.length);
		assertEquals("2", cfgs[0].getProcessType());
		// The tache name comes from the UOS_TACHE row inserted at the start.
		assertEquals("Change tache 6019", cfgs[0].getTacheName());
		assertEquals(1, manager.qryChangeOrderConfigPageById(id.longValue(), 1, 10).getChangeOrderProcCfgs().length);
		manager.delConfigInfoById(cfgs[0].getId());
		assertEquals(0, manager.qryChangeOrderConfigById(id.longValue()).length);

		// A configuration is added again so delChangeOrderWithCfgById is tested on a reason that
		// has one; both are gone afterwards.
		manager.insertConfigInfo(cfg);
		manager.delChangeOrderWithCfgById(id.longValue());
		assertEquals(0, manager.qryChangeOrderConfigById(id.longValue()).length);
		assertNull(manager.getChangeOrderDetalsByCode("ADDRESS_6019"));
		Long other = manager.addChangeOrder(reason("PHONE_6019", no, null)).getId();
		// delChangeOrderById is tested on a reason that has no configuration.
		manager.delChangeOrderById(other.longValue());
		assertNull(manager.getChangeOrderDetalsByCode("PHONE_6019"));
	}

	/** A negative page size asks for every configuration of the reason on one page. */
	@Test
	public void allConfigurationsOfAChangeOrderFitOnOnePage() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (601902, 'CO2', 'Change service 6019B', '10A')");
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (601902, 'CO_6019B', 'Change tache 6019B', '10A')");
			st.close();
		} finally {
			conn.close();
		}
		String no = ResourceBundle.getBundle("com.welvitor.iom.tache.TacheResource").getString("TACHE_MSG_NO");
		ChangeOrderManager manager = new ChangeOrderManager();
		Long id = manager.addChangeOrder(reason("SPEED_6019B", no, null)).getId();
		ChangeOrderProcCfg cfg = new ChangeOrderProcCfg();
		cfg.setServiceId(601902);
		cfg.setReturnReasonId(id.longValue());
		cfg.setProcessType("1");
		cfg.setTacheId(601902);
		// The same dto is inserted twice with different process types, giving two configurations
		// for one reason.
		manager.insertConfigInfo(cfg);
		cfg.setProcessType("2");
		manager.insertConfigInfo(cfg);
		assertEquals(2, manager.qryChangeOrderConfigPageById(id.longValue(), 1, -1).getChangeOrderProcCfgs().length);
	}
}
