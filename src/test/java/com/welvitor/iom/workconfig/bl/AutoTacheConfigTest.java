/*
 * Tests AutoTacheConfig, which keeps an automatic configuration for a tache and an outer system.
 * Adding a second one for the same pair, or moving one onto a system that already has one, fails
 * with DISPATCH_ERR_18. The first test lists, replaces and deletes configurations, and checks that
 * WorkConfigQueryDAOFactory's DAO reads the stored call type and return flag. The second test uses
 * its own tache, 601501, so its rows do not meet the first test's.
 */
package com.welvitor.iom.workconfig.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workconfig.dto.AutoTacheConfigDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The automatic configuration of a tache for an outer system, as the configuration screens keep it
 * and as the work order engine reads it back.
 */
public class AutoTacheConfigTest {

	/**
	 * The tache that config() fills into every DTO unless a test sets another.
	 */
	private static final long TACHE = 96201L;

	@BeforeClass
	public static void seed() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (" + TACHE
					+ ", 'AUTO_TACHE', 'automatic', '10A')");
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (601501, 'AUTO_MOVE', 'moved', '10A')");
			st.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * Builds a configuration for TACHE and the given system and call type, with the automatic
	 * return flag "1" and the auto-manual flag "0".
	 */
	private static AutoTacheConfigDto config(String system, String callType) {
		AutoTacheConfigDto dto = new AutoTacheConfigDto();
		dto.setTACHE_ID(String.valueOf(TACHE));
		dto.setOUT_SYSTEM(system);
		dto.setCALL_TYPE(callType);
		dto.setIS_AUTOMATIC_RETURN("1");
		dto.setIS_AUTO_MANUAL("0");
		return dto;
	}

	@Test
	public void configurationIsListedChangedAndReadByTheEngine() throws Exception {
		AutoTacheConfig manager = new AutoTacheConfig();
		manager.addAutoTacheConfig(config("RES", WorkConfigDomain.WO_CALL_TYPE_JMS), 1);
		manager.addAutoTacheConfig(config("CRM", WorkConfigDomain.WO_CALL_TYPE_JMS), 1);
		try {
			// The same tache and system with the mode argument 1 is refused with error code
			// DISPATCH_ERR_18.
			manager.addAutoTacheConfig(config("RES", WorkConfigDomain.WO_CALL_TYPE_JMS), 1);
			fail("a second configuration of the tache for the system");
		} catch (UOSException e) {
			assertEquals("DISPATCH_ERR_18", e.getError().getErrorCode());
		}
		// With mode argument 2, the same pair is accepted. The listing then shows a single RES row
		// carrying the new call type, TIM.
		manager.addAutoTacheConfig(config("RES", WorkConfigDomain.WO_CALL_TYPE_TIM), 2);

		// The search takes the system first and then the tache id. The tache name comes from
		// UOS_TACHE.
		AutoTacheConfigDto[] listed = manager.findAutoTacheConf(new String[] { "RES", String.valueOf(TACHE) });
		assertEquals(1, listed.length);
		assertEquals(WorkConfigDomain.WO_CALL_TYPE_TIM, listed[0].getCALL_TYPE());
		assertEquals("automatic", listed[0].getTACHE_NAME());

		DispatchRuleDto read = WorkConfigQueryDAOFactory.getDAO().queryAutoDispatchRule(new Long(TACHE), "RES");
		assertEquals(WorkConfigDomain.WO_CALL_TYPE_TIM, read.getCallType());
		// The stored automatic return flag "1" is read by the engine as Boolean.TRUE.
		assertEquals(Boolean.TRUE, read.getIsAutomaticReturn());

		// Deleting needs only the tache and the system, so the call type is left null.
		manager.delAutoTacheConfig(config("CRM", null));
		assertEquals(0, manager.findAutoTacheConf(new String[] { "CRM", String.valueOf(TACHE) }).length);
	}

	@Test
	public void configurationMovesOnlyToASystemWithoutOne() throws Exception {
		AutoTacheConfig manager = new AutoTacheConfig();
		AutoTacheConfigDto res = config("RES", WorkConfigDomain.WO_CALL_TYPE_JMS);
		res.setTACHE_ID("601501");
		manager.addAutoTacheConfig(res, 1);
		AutoTacheConfigDto crm = config("CRM", WorkConfigDomain.WO_CALL_TYPE_JMS);
		crm.setTACHE_ID("601501");
		manager.addAutoTacheConfig(crm, 1);

		// OUT_SYSTEM_OLD names the row being changed, and OUT_SYSTEM the system it is to move to.
		crm.setOUT_SYSTEM_OLD("CRM");
		crm.setOUT_SYSTEM("RES");
		try {
			manager.updateAutoTacheConfig(crm);
			fail("onto the system that has its own configuration");
		} catch (UOSException e) {
			assertEquals("DISPATCH_ERR_18", e.getError().getErrorCode());
		}
		// The move to OSS, which has no configuration for this tache, succeeds. The CRM row is
		// gone afterwards and the OSS row carries the new call type.
		crm.setOUT_SYSTEM("OSS");
		crm.setBUSINESS_OBJ_ID("0");
		crm.setCALL_TYPE(WorkConfigDomain.WO_CALL_TYPE_TIM);
		manager.updateAutoTacheConfig(crm);
		assertEquals(0, manager.findAutoTacheConf(new String[] { "CRM", "601501" }).length);
		assertEquals(WorkConfigDomain.WO_CALL_TYPE_TIM, manager.findAutoTacheConf(new String[] { "OSS", "601501" })[0].getCALL_TYPE());
	}
}
