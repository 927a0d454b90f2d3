/*
 * A class-wide fixture builds top module 200600 with sub-module 200601. Menu 200602 (show model
 * '1') lies in the sub-module and menu 200603 (show model '0') lies directly in the top module,
 * and job 200604 holds both privileges. The tests drive FuncManager's own-menu add and delete, the
 * XML tree, top module list, menu script and per-module HTML built from these rows, and its two
 * log writers. Log rows are read back through logOf.
 */
package com.welvitor.iom.funcmanager.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.funcmanager.dto.ModuleDto;
import com.welvitor.iom.system.PBException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

public class FuncManagerTest {

	/**
	 * Passed as both the staff and the job argument in the queries below.
	 */
	private static final Long JOB = new Long(200604);

	@BeforeClass
	public static void menus() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("INSERT INTO PB_MODULE(ID, PARENT_ID, NAME, DISPLAY_INDEX, STATE, PATH_CODE) VALUES(200600, -1, 'Xp test', 1, '10A', '-1.200600')");
			st.executeUpdate("INSERT INTO PB_MODULE(ID, PARENT_ID, NAME, DISPLAY_INDEX, STATE, PATH_CODE) VALUES(200601, 200600, 'Xp orders', 1, '10A', '-1.200600.200601')");
			st.executeUpdate("INSERT INTO PB_ACTION(ID, MODULE_ID, NAME, PRIV_CODE, STATE) VALUES(200602, 200601, 'Xp query', 'XP_TEST_200602', '10A')");
			// Show model '1' renders as openDlg(...) in the menu script, while menu 200603's '0'
			// renders as showMod(...).
			st.executeUpdate("INSERT INTO PB_MENU(ID, URL_STRING, SHOW_MODEL, DISPLAY_INDEX) VALUES(200602, 'order/xp.jsp', '1', 1)");
			st.executeUpdate("INSERT INTO PB_ACTION(ID, MODULE_ID, NAME, PRIV_CODE, STATE) VALUES(200603, 200600, 'Xp direct', 'XP_TEST_200603', '10A')");
			st.executeUpdate("INSERT INTO PB_MENU(ID, URL_STRING, SHOW_MODEL, DISPLAY_INDEX) VALUES(200603, 'order/direct.jsp', '0', 2)");
			st.executeUpdate("INSERT INTO VW_JOB_PRIV(JOB_ID, PRIV_CODE) VALUES(200604, 'XP_TEST_200602')");
			st.executeUpdate("INSERT INTO VW_JOB_PRIV(JOB_ID, PRIV_CODE) VALUES(200604, 'XP_TEST_200603')");
			st.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * Joins log type, action id, module id and detail with '/' into one string from the staff's
	 * first log row. It returns null when the staff has no log.
	 */
	private static String logOf(long staffId) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery("SELECT LOG_TYPE || '/' || ACTION_ID || '/' || MODULE_ID || '/' || LOG_DETAIL FROM PB_LOG WHERE STAFF_ID = " + staffId);
			String value = rs.next() ? rs.getString(1) : null;
			st.close();
			return value;
		} finally {
			conn.close();
		}
	}

	@Test
	public void menuIsAddedToTheStaffsOwnMenusOnceAndRemoved() throws Exception {
		FuncManager manager = new FuncManager();
		Long staffId = new Long(200607);
		Long menuId = new Long(200608);
		// The first add returns true and the count becomes 1. Adding the same pair again must
		// throw PBException with code SYSTEMMYMENU_ERROR001, and fail is reached only if it does
		// not.
		assertTrue(manager.addMyMenu(staffId, menuId));
		assertEquals(1, manager.getMyMenuCount(staffId));
		try {
			manager.addMyMenu(staffId, menuId);
			fail("the same menu must not be added twice");
		} catch (PBException e) {
			assertEquals("SYSTEMMYMENU_ERROR001", e.getError().getErrorCode());
		}

		// Deleting the pair brings the count back to 0.
		manager.delMyMenu(staffId, menuId);
		assertEquals(0, manager.getMyMenuCount(staffId));
	}

	@Test
	public void functionMenuOfTheSeededAdministratorGrowsFromTheRoot() throws Exception {
		String xml = new FuncManager().createFuncMenu(1, new Long(1), new Long(1), -1);
		// The expected fragment comes from shipped rows 7002 'System' and 7003 'Menu management'
		// for staff and job 1. An index greater than 0 requires some text to precede it.
		assertTrue(xml, xml.indexOf("<items><item id=\"7002\" name=\"System\"><item id=\"7003\" name=\"Menu management\"/></item></items>") > 0);
	}

	@Test
	public void topModulesAreThoseHoldingTheJobsMenus() throws Exception {
		// Both menus of the job lie under 200600, so it is the only top module returned.
		ModuleDto[] modules = new FuncManager().queryModuleByStaffId(1, JOB, JOB);
		assertEquals(1, modules.length);
		assertEquals("Xp test", modules[0].getName());
	}

	@Test
	public void xpMenuScriptAddsModulesMenusAndLinks() throws Exception {
		String script = new FuncManager().qryXpMenus(1, JOB, JOB, -1);
		// TM[0] is the top module and TM[0][0] its first sub-module. The submodule's link uses
		// openDlg from show model '1', and the direct link uses showMod from '0'.
		assertEquals("TM.addTopMenu('Xp test',0);TM[0].addMenu('Xp orders',1);TM[0][0].addLink('Xp query',1,\"openDlg('order/xp.jsp')\");"
				+ "TM[0].addLink('Xp direct',1,\"showMod('order/direct.jsp')\");", script);
	}

	@Test
	public void moduleMenuFoldsSubmodulesAndIntroducesDirectMenus() throws Exception {
		// Two strings come back. [0] holds sub-modules as hidden foldinglist blocks whose links
		// call setMainUrl(id, url, 1). [1] holds the module's direct menus as plain anchors,
		// without the sub-module's menus.
		String[] html = new FuncManager().queryDbMenuByModule(1, JOB, JOB, 200600);
		assertTrue(html[0], html[0].indexOf(">Xp orders</div><div id='foldinglist' style='display:none'>") > 0);
		assertTrue(html[0], html[0].indexOf("setMainUrl(\"200602\",\"order/xp.jsp\",1)") > 0);
		assertTrue(html[1], html[1].indexOf("<a href='order/direct.jsp'>") > 0);
		assertTrue(html[1], html[1].indexOf("Xp query") < 0);
	}

	@Test
	public void systemLogIsWritten() throws Exception {
		// The arguments are staff 200605, action 12, module 200600 and detail. The row gets log
		// type 2.
		new FuncManager().addSystemLog(new Long(200605), new Long(12), new Long(200600), "opened menu");
		assertEquals("2/12/200600/opened menu", logOf(200605));
	}

	@Test
	public void designerLogIsWrittenUnderTheDesignerAction() throws Exception {
		new FuncManager().addDesignerLog(new Long(200606), "saved flow");
		// Only staff and detail are passed; log type A02, action 181 and module 71 are filled in
		// by the method.
		assertEquals("A02/181/71/saved flow", logOf(200606));
	}
}
