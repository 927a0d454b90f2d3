/*
 * Exercises MenuManager on the menu tree and checks each change straight in the tables. Catalog
 * nodes are read from PB_MODULE, menus from PB_ACTION and PB_MENU, and their privilege classes and
 * privileges from UOS_PRIV_CLASS and UOS_PRIV. A catalog node added under a parent gets a path
 * code of the parent's path plus its own id, and a privilege class of its own. A menu puts its
 * privilege into the class of the module it sits in, and moves it along when moved. The static
 * JDBC helpers open a connection per call; PublicManagerTest reuses execute to seed rows.
 */
package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.funcmanager.dto.ModuleDto;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MenuManagerTest {

	/** The root of the menu tree that the schema ships. */
	static final Long ROOT = new Long(-1);

	/**
	 * Runs one INSERT, UPDATE or DELETE on a fresh connection. The finally block closes the
	 * connection even when the statement throws.
	 */
	static void execute(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate(sql);
			st.close();
		} finally {
			conn.close();
		}
	}

	/** The first column of the first row, or null without rows. */
	static String value(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery(sql);
			// No row gives null, which lets the assertNull checks below prove that a row was
			// removed.
			String value = rs.next() ? rs.getString(1) : null;
			st.close();
			return value;
		} finally {
			conn.close();
		}
	}

	/**
	 * Takes alternating names and values. A Number value is stored as its long and any other value
	 * is cast to String. For example { "NAME", "Orders", "PARENT_ID", ROOT } gives NAME = "Orders"
	 * and PARENT_ID = -1. An odd-length array throws on pairs[i + 1], and a value that is neither
	 * a Number nor a String fails the cast.
	 */
	static Param[] params(Object[] pairs) {
		List list = new ArrayList();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Number)
				Param.addParam(list, (String) pairs[i], ((Number) pairs[i + 1]).longValue());
			else
				Param.addParam(list, (String) pairs[i], (String) pairs[i + 1]);
		}
		return Param.toArray(list);
	}

	/**
	 * addMenuCatalog answers "moduleId,privClassId" in one string, which is split here.
	 */
	@Test
	public void catalogNodeIsAddedUnderItsParentRenamedAndRemoved() throws Exception {
		MenuManager manager = new MenuManager();
		String ids = manager.addMenuCatalog(params(new Object[] { "NAME", "Orders", "PARENT_ID", ROOT,
				"DISPLAY_INDEX", new Long(2), "ICON_FILE_NAME", "orders.gif", "COMMENTS", "order menus" }));
		String id = ids.split(",")[0];
		String privClassId = ids.split(",")[1];

		// Under ROOT (-1), a node with id N gets path code "-1.N", and its path name is "Menus/"
		// followed by its own name.
		assertEquals("-1." + id, value("SELECT PATH_CODE FROM PB_MODULE WHERE ID = " + id));
		assertEquals("Menus/Orders", value("SELECT PATH_NAME FROM PB_MODULE WHERE ID = " + id));
		assertEquals(privClassId, value("SELECT PRIV_CLASS_ID FROM PB_MODULE WHERE ID = " + id));
		// The privilege class follows the same scheme under the same root: "-1." plus the class
		// id.
		assertEquals("-1." + privClassId, value("SELECT PATH_CODE FROM UOS_PRIV_CLASS WHERE PRIV_CLASS_ID = " + privClassId));
		assertTrue(manager.getMenuCatalogXML().indexOf("name=\"Orders\"") > 0);

		// modMenuCatalog returns the node's id. Renaming the node also renames its privilege
		// class, as the next assertion reads.
		assertEquals(id, manager.modMenuCatalog(params(new Object[] { "NAME", "Order menus", "ID", new Long(id),
				"DISPLAY_INDEX", new Long(3), "ICON_FILE_NAME", "orders.gif", "COMMENTS", "" })));
		assertEquals("Order menus", value("SELECT PRIV_CLASS_NAME FROM UOS_PRIV_CLASS WHERE PRIV_CLASS_ID = " + privClassId));

		// delMenuCatalog takes the id as an int and returns it as a string. Both the module row
		// and its privilege class are gone afterwards.
		assertEquals(id, manager.delMenuCatalog(Integer.parseInt(id)));
		assertNull(value("SELECT ID FROM PB_MODULE WHERE ID = " + id));
		assertNull(value("SELECT PRIV_CLASS_ID FROM UOS_PRIV_CLASS WHERE PRIV_CLASS_ID = " + privClassId));
	}

	/**
	 * The menu is put directly under ROOT, so its privilege lands in privilege class -1. One id is
	 * shared by its PB_ACTION row and its PB_MENU row.
	 */
	@Test
	public void menuTakesItsPrivilegeIntoTheClassOfItsModule() throws Exception {
		MenuManager manager = new MenuManager();
		String id = manager.addMenu(params(new Object[] { "NAME", "Order query", "PRIV_CODE", "MENU_TEST_QUERY",
				"MODULE_ID", ROOT, "URL_STRING", "order/query.jsp", "SHOW_MODEL", "0", "DISPLAY_INDEX", new Long(1) }));

		assertEquals("-1", value("SELECT PRIV_CLASS_ID FROM UOS_PRIV WHERE PRIV_CODE = 'MENU_TEST_QUERY'"));
		assertEquals("Order query", value("SELECT PRIV_NAME FROM UOS_PRIV WHERE PRIV_CODE = 'MENU_TEST_QUERY'"));
		assertEquals("MENU_TEST_QUERY", value("SELECT PRIV_CODE FROM PB_ACTION WHERE ID = " + id));
		assertEquals("order/query.jsp", value("SELECT URL_STRING FROM PB_MENU WHERE ID = " + id));

		// delMenu removes the action row and the privilege that was made for the menu.
		assertEquals(id, manager.delMenu(Integer.parseInt(id)));
		assertNull(value("SELECT ID FROM PB_ACTION WHERE ID = " + id));
		assertNull(value("SELECT PRIV_CODE FROM UOS_PRIV WHERE PRIV_CODE = 'MENU_TEST_QUERY'"));
	}

	/**
	 * addMenuCatalogDto returns the DTO with its id and privilege class id filled in. TYPE_ID
	 * "001" is set by the manager, since the test never sets a type.
	 */
	@Test
	public void catalogNodeGivenAsModuleIsAddedUnderItsParentAndRenamed() throws Exception {
		MenuManager manager = new MenuManager();
		ModuleDto node = new ModuleDto();
		node.setParentId(ROOT);
		node.setName("Work orders");
		node.setDisplayIndex(4);
		node = manager.addMenuCatalogDto(node);

		assertEquals("-1." + node.getId(), value("SELECT PATH_CODE FROM PB_MODULE WHERE ID = " + node.getId()));
		assertEquals("001", value("SELECT TYPE_ID FROM PB_MODULE WHERE ID = " + node.getId()));
		assertEquals("Menus/Work orders", value("SELECT PATH_NAME FROM PB_MODULE WHERE ID = " + node.getId()));

		node.setName("Work order menus");
		// The DTO path renames the module row and its privilege class together.
		manager.modMenuCatalogDto(node);
		assertEquals("Work order menus", value("SELECT NAME FROM PB_MODULE WHERE ID = " + node.getId()));
		assertEquals("Work order menus", value("SELECT PRIV_CLASS_NAME FROM UOS_PRIV_CLASS WHERE PRIV_CLASS_ID = " + node.getPrivClassId()));
	}

	/**
	 * The menu starts under ROOT and is then moved by modMenu into the new catalog ids[0]. Its
	 * privilege then sits in that catalog's class ids[1] and takes the new name. PRIV_CODE is
	 * passed empty to modMenu, yet the privilege is still found under MENU_TEST_201100, so an
	 * empty code leaves the stored code as it is.
	 */
	@Test
	public void menuMovedToAnotherModuleTakesItsPrivilegeAlong() throws Exception {
		MenuManager manager = new MenuManager();
		String[] ids = manager.addMenuCatalog(params(new Object[] { "NAME", "Reports 201100", "PARENT_ID", ROOT,
				"DISPLAY_INDEX", new Long(5), "ICON_FILE_NAME", "", "COMMENTS", "" })).split(",");
		String id = manager.addMenu(params(new Object[] { "NAME", "Daily report", "PRIV_CODE", "MENU_TEST_201100",
				"MODULE_ID", ROOT, "URL_STRING", "report/daily.jsp", "SHOW_MODEL", "0", "DISPLAY_INDEX", new Long(1) }));

		assertEquals(id, manager.modMenu(params(new Object[] { "ID", new Long(id), "NAME", "Daily report 201100", "PRIV_CODE", "",
				"MODULE_ID", new Long(ids[0]), "URL_STRING", "report/day.jsp", "SHOW_MODEL", "1", "DISPLAY_INDEX", new Long(2),
				"ICON_FILE_NAME", "", "COMMENTS", "" })));
		assertEquals(ids[0], value("SELECT MODULE_ID FROM PB_ACTION WHERE ID = " + id));
		assertEquals("report/day.jsp", value("SELECT URL_STRING FROM PB_MENU WHERE ID = " + id));
		assertEquals(ids[1], value("SELECT PRIV_CLASS_ID FROM UOS_PRIV WHERE PRIV_CODE = 'MENU_TEST_201100'"));
		assertEquals("Daily report 201100", value("SELECT PRIV_NAME FROM UOS_PRIV WHERE PRIV_CODE = 'MENU_TEST_201100'"));
	}

	/**
	 * A node with a catalog node below it reports true from isExistSubPrivClass; the leaf below it
	 * reports false.
	 */
	@Test
	public void catalogNodeWithANodeBelowHasSubPrivilegeClasses() throws Exception {
		MenuManager manager = new MenuManager();
		String upper = manager.addMenuCatalog(params(new Object[] { "NAME", "Upper 201110", "PARENT_ID", ROOT,
				"DISPLAY_INDEX", new Long(6), "ICON_FILE_NAME", "", "COMMENTS", "" })).split(",")[0];
		String lower = manager.addMenuCatalog(params(new Object[] { "NAME", "Lower 201110", "PARENT_ID", new Long(upper),
				"DISPLAY_INDEX", new Long(1), "ICON_FILE_NAME", "", "COMMENTS", "" })).split(",")[0];

		assertTrue(manager.isExistSubPrivClass(Integer.parseInt(upper)));
		assertEquals(false, manager.isExistSubPrivClass(Integer.parseInt(lower)));
	}
}
