/*
 * A class-wide fixture builds top module 200080 with sub-module 200081. Two actions with menus
 * hang under the sub-module, and job 200084 holds only the privilege of the first. One test checks
 * that createFuncMenu's XML tree holds just the modules and the menu that privilege opens. The
 * other checks that customizeMenu replaces one staff member's own menus without touching
 * another's.
 */
package com.welvitor.iom.funcmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.xml.XMLDom4jUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The function menu of a job: the modules holding the menus its privileges open, as a tree, and
 * the menus a staff member keeps as their own.
 */
public class MenuMangerTest {

	@BeforeClass
	public static void menus() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// Parent id -1 and path code '-1.200080' make this a top-level module.
			st.executeUpdate("INSERT INTO PB_MODULE(ID, PARENT_ID, NAME, DISPLAY_INDEX, STATE, PATH_CODE) VALUES(200080, -1, 'Func test', 1, '10A', '-1.200080')");
			st.executeUpdate("INSERT INTO PB_MODULE(ID, PARENT_ID, NAME, DISPLAY_INDEX, STATE, PATH_CODE) VALUES(200081, 200080, 'Func test orders', 1, '10A', '-1.200080.200081')");
			st.executeUpdate("INSERT INTO PB_ACTION(ID, MODULE_ID, NAME, PRIV_CODE, STATE) VALUES(200082, 200081, 'Func test query', 'FUNC_TEST_200082', '10A')");
			// Each menu row uses the same id as its action, so menu 200082 belongs to action
			// 200082.
			st.executeUpdate("INSERT INTO PB_MENU(ID, URL_STRING, SHOW_MODEL, DISPLAY_INDEX) VALUES(200082, 'order/query.jsp', '0', 1)");
			st.executeUpdate("INSERT INTO PB_ACTION(ID, MODULE_ID, NAME, PRIV_CODE, STATE) VALUES(200083, 200081, 'Func test other job', 'FUNC_TEST_200083', '10A')");
			st.executeUpdate("INSERT INTO PB_MENU(ID, URL_STRING, SHOW_MODEL, DISPLAY_INDEX) VALUES(200083, 'order/other.jsp', '0', 2)");
			// The job gets only FUNC_TEST_200082, so menu 200083 must be left out of its tree.
			st.executeUpdate("INSERT INTO VW_JOB_PRIV(JOB_ID, PRIV_CODE) VALUES(200084, 'FUNC_TEST_200082')");
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void functionMenuHoldsTheModulesAndMenusOfTheJobsPrivileges() throws Exception {
		// The same id 200084 is passed for both Long arguments.
		String xml = new MenuManger().createFuncMenu(1, new Long(200084), new Long(200084), 0);
		Element root = XMLDom4jUtils.fromXML(xml, null).getRootElement();
		// The tree's root holds exactly one top module, the seeded one, because the job's only
		// privilege lies under it.
		assertEquals(1, root.elements("item").size());
		Element module = (Element) root.elements("item").get(0);
		assertEquals("Func test", module.attributeValue("name"));
		Element sub = (Element) module.elements("item").get(0);
		assertEquals("Func test orders", sub.attributeValue("name"));
		assertEquals(1, sub.elements("item").size());
		// Under the sub-module only menu 200082 appears. The ungranted 200083 is absent.
		assertEquals("200082", ((Element) sub.elements("item").get(0)).attributeValue("id"));
	}

	@Test
	public void customizedMenusReplaceTheStaffsOwnMenus() throws Exception {
		MenuManger manager = new MenuManger();
		Long staff = new Long(200085);
		Long other = new Long(200086);
		manager.addMyMenu(staff, new Long(200083));
		manager.addMyMenu(other, new Long(200083));
		// Both staff first hold menu 200083. Customizing staff 200085 to {200082} leaves each with
		// one menu, but staff 200085's is now 200082, named "Func test query", while 200086 keeps
		// 200083.
		manager.customizeMenu(new Long[] { new Long(200082) }, staff);

		assertEquals(1, manager.getMyMenuCount(staff));
		assertEquals(1, manager.getMyMenuCount(other));
		String[] menus = manager.qryMyMenu(staff);
		// The menu string is passed as the failure message so a mismatch shows what was returned.
		assertTrue(menus[0], menus[0].indexOf("Func test query") >= 0);
	}
}
