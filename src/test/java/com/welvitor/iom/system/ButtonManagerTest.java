/*
 * Checks ButtonManager on button catalogues, on buttons, and on which buttons a tache shows to a
 * job. Button catalogues are stored as modules of their own type, each with a privilege class, and
 * buttons are stored with a privilege. Parameters are built with MenuManagerTest.params, and rows
 * are seeded or checked with MenuManagerTest.execute and value. Catalogues and buttons created
 * here hang under ROOT.
 */
package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.funcmanager.dto.ModuleDto;
import com.welvitor.iom.system.dto.TacheActionDto;

import org.junit.Test;

public class ButtonManagerTest {

	/** The root of the button catalogue that the schema ships. */
	private static final Long ROOT = new Long(7001);

	@Test
	public void buttonCatalogIsAButtonTypedModuleWithItsOwnPrivilegeClass() throws Exception {
		ButtonManager manager = new ButtonManager();
		// Empty icon and comment values are passed as given. The result is the module id and the
		// privilege class id joined by a comma, for example "12,34".
		String ids = manager.addButtonCatalog(MenuManagerTest.params(new Object[] { "NAME", "Work order buttons",
				"PARENT_ID", ROOT, "DISPLAY_INDEX", new Long(1), "ICON_FILE_NAME", "", "COMMENTS", "" }));
		String id = ids.split(",")[0];

		// The module row gets type 002 and points at the privilege class created with it.
		assertEquals("002", MenuManagerTest.value("SELECT TYPE_ID FROM PB_MODULE WHERE ID = " + id));
		assertEquals(ids.split(",")[1], MenuManagerTest.value("SELECT PRIV_CLASS_ID FROM PB_MODULE WHERE ID = " + id));
		assertTrue(manager.getButtonCatalogXML().indexOf("name=\"Work order buttons\"") > 0);
		// The new catalogue appears in the button catalogue XML but not in the menu catalogue XML.
		assertTrue(new MenuManager().getMenuCatalogXML().indexOf("Work order buttons") < 0);

		// Deleting returns the removed id.
		assertEquals(id, manager.delButtonCatalog(Integer.parseInt(id)));
	}

	@Test
	public void buttonCatalogGivenAsModuleIsAddedAndRenamedBothWays() throws Exception {
		ButtonManager manager = new ButtonManager();
		ModuleDto node = new ModuleDto();
		node.setParentId(ROOT);
		node.setName("Order buttons");
		node.setDisplayIndex(2);
		// addButtonCatalogDto returns the node with its new id and privilege class id filled in.
		// Its path code is the root id, a dot, then the new id, for example "7001.12".
		node = manager.addButtonCatalogDto(node);
		assertEquals("002", MenuManagerTest.value("SELECT TYPE_ID FROM PB_MODULE WHERE ID = " + node.getId()));
		assertEquals("7001." + node.getId(), MenuManagerTest.value("SELECT PATH_CODE FROM PB_MODULE WHERE ID = " + node.getId()));

		node.setName("Order buttons 201200");
		// Renaming through the DTO also renames the privilege class.
		manager.modButtonCatalogDto(node);
		assertEquals("Order buttons 201200", MenuManagerTest.value("SELECT PRIV_CLASS_NAME FROM UOS_PRIV_CLASS WHERE PRIV_CLASS_ID = " + node.getPrivClassId()));

		// modButtonCatalog does the same through a parameter array and returns the id as a string.
		// Both the module name and the class name must change.
		assertEquals(String.valueOf(node.getId()), manager.modButtonCatalog(MenuManagerTest.params(new Object[] { "ID", node.getId(),
				"NAME", "Order actions 201200", "DISPLAY_INDEX", new Long(3), "ICON_FILE_NAME", "", "COMMENTS", "" })));
		assertEquals("Order actions 201200", MenuManagerTest.value("SELECT NAME FROM PB_MODULE WHERE ID = " + node.getId()));
		assertEquals("Order actions 201200", MenuManagerTest.value("SELECT PRIV_CLASS_NAME FROM UOS_PRIV_CLASS WHERE PRIV_CLASS_ID = " + node.getPrivClassId()));
	}

	/**
	 * Adds a button under ROOT with a script and a URL built from the privilege code. It also sets
	 * a height of 300, a width of 400 and one extra parameter, then returns the new id.
	 */
	private static String addButton(String name, String privCode) throws Exception {
		return new ButtonManager().addButton(MenuManagerTest.params(new Object[] { "NAME", name, "PRIV_CODE", privCode,
				"MODULE_ID", ROOT, "JSCRIPT_NAME", "act()", "URL", "wo/" + privCode + ".jsp",
				"HEIGHT", new Long(300), "WIDTH", new Long(400), "PARAM1", "p1" }));
	}

	@Test
	public void buttonIsAddedChangedAndRemovedWithItsPrivilege() throws Exception {
		ButtonManager manager = new ButtonManager();
		String id = addButton("Accept 290101", "BTN_290101");
		// The button's privilege is filed under class 7001, the root catalogue's class, and the
		// action row keeps the privilege code.
		assertEquals("7001", MenuManagerTest.value("SELECT PRIV_CLASS_ID FROM UOS_PRIV WHERE PRIV_CODE = 'BTN_290101'"));
		assertEquals("BTN_290101", MenuManagerTest.value("SELECT PRIV_CODE FROM PB_ACTION WHERE ID = " + id));

		// An empty PRIV_CODE leaves the stored code BTN_290101 in place. The new name reaches the
		// privilege, and the new URL reaches the menu looked up by code.
		assertEquals(id, manager.modButton(MenuManagerTest.params(new Object[] { "ID", new Long(id), "NAME", "Take 290101",
				"PRIV_CODE", "", "MODULE_ID", ROOT, "URL", "wo/take.jsp" })));
		assertEquals("Take 290101", MenuManagerTest.value("SELECT PRIV_NAME FROM UOS_PRIV WHERE PRIV_CODE = 'BTN_290101'"));
		assertEquals("wo/take.jsp", manager.getMenuByPrivCode("BTN_290101").getURL());

		// Deleting removes the button row and its privilege, and the menu lookup by code then
		// gives null.
		assertEquals(id, manager.delButton(Integer.parseInt(id)));
		assertNull(MenuManagerTest.value("SELECT ID FROM PB_BUTTON WHERE ID = " + id));
		assertNull(MenuManagerTest.value("SELECT PRIV_CODE FROM UOS_PRIV WHERE PRIV_CODE = 'BTN_290101'"));
		assertNull(manager.getMenuByPrivCode("BTN_290101"));
	}

	@Test
	public void tachesShowTheButtonsTheJobIsGranted() throws Exception {
		String accept = addButton("Accept 290201", "BTN_290201");
		String back = addButton("Return 290201", "BTN_290202");
		String hidden = addButton("Hidden 290201", "BTN_290203");
		// Tache 290201 gets the accept button, shown as "Take", plus the hidden button. Tache
		// 290202 gets the return and accept buttons with no display name.
		MenuManagerTest.execute("INSERT INTO UOS_TACHE_BUTTON (TACHE_ID, BUTTON_ID, DISPLAY_INDEX, DISPLAY_NAME) VALUES (290201, " + accept + ", 2, 'Take')");
		MenuManagerTest.execute("INSERT INTO UOS_TACHE_BUTTON (TACHE_ID, BUTTON_ID, DISPLAY_INDEX, DISPLAY_NAME) VALUES (290201, " + hidden + ", 1, 'Hidden')");
		MenuManagerTest.execute("INSERT INTO UOS_TACHE_BUTTON (TACHE_ID, BUTTON_ID, DISPLAY_INDEX, DISPLAY_NAME) VALUES (290202, " + back + ", 1, NULL)");
		MenuManagerTest.execute("INSERT INTO UOS_TACHE_BUTTON (TACHE_ID, BUTTON_ID, DISPLAY_INDEX, DISPLAY_NAME) VALUES (290202, " + accept + ", 2, NULL)");
		// Job 290201 is granted only the accept and return privileges, so the hidden button must
		// not show even though it is first by display index.
		MenuManagerTest.execute("INSERT INTO VW_JOB_PRIV (JOB_ID, PRIV_CODE) VALUES (290201, 'BTN_290201')");
		MenuManagerTest.execute("INSERT INTO VW_JOB_PRIV (JOB_ID, PRIV_CODE) VALUES (290201, 'BTN_290202')");
		ButtonManager manager = new ButtonManager();

		// For tache 290201, only the granted accept button comes back. It carries its display name
		// "Take" and the button's URL, height and first parameter.
		TacheActionDto[] one = manager.getButtonByTacheIds("290201", new Long(1), new Long(290201));
		assertEquals(1, one.length);
		assertEquals("Take", one[0].getName());
		assertEquals("wo/BTN_290201.jsp", one[0].getURL());
		assertEquals(new Long(300), one[0].getHeight());
		assertEquals("p1", one[0].getParam1());
		// Across both taches the accept button is counted once, so two buttons are expected, not
		// three.
		assertEquals(2, manager.getButtonByTacheIds("290201,290202", new Long(1), new Long(290201)).length);

		// With no display name the button's own name is used, and the order follows DISPLAY_INDEX:
		// return (1), then accept (2).
		TacheActionDto[] menu = manager.getMenuByTache(290202, new Long(1), new Long(290201));
		assertEquals("Return 290201", menu[0].getName());
		assertEquals("Accept 290201", menu[1].getName());
		// A tache with no buttons gives null rather than an empty array.
		assertNull(manager.getMenuByTache(290203, new Long(1), new Long(290201)));
	}
}
