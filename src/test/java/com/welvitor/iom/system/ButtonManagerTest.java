package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.funcmanager.dto.ModuleDto;

import org.junit.BeforeClass;
import org.junit.Test;

public class ButtonManagerTest {

	@BeforeClass
	public static void database() throws Exception {
		MenuManagerTest.execute("INSERT INTO UOS_PRIV_CLASS(PRIV_CLASS_ID, PARENT_ID, PATH_CODE, PRIV_CLASS_NAME) VALUES(-4200, NULL, '-4200', 'Button root')");
		MenuManagerTest.execute("INSERT INTO PB_MODULE(ID, PARENT_ID, TYPE_ID, PRIV_CLASS_ID, NAME, DISPLAY_INDEX, STATE, PATH_CODE, PATH_NAME)"
				+ " VALUES(-4200, NULL, '002', -4200, 'Button root', 0, '10A', '-4200', 'Button root')");
	}

	@Test
	public void buttonCatalogIsAButtonTypedModuleWithItsOwnPrivilegeClass() throws Exception {
		ButtonManager manager = new ButtonManager();
		String ids = manager.addButtonCatalog(MenuManagerTest.params(new Object[] { "NAME", "Work order buttons",
				"PARENT_ID", new Long(-4200), "DISPLAY_INDEX", new Long(1), "ICON_FILE_NAME", "", "COMMENTS", "" }));
		String id = ids.split(",")[0];

		assertEquals("002", MenuManagerTest.value("SELECT TYPE_ID FROM PB_MODULE WHERE ID = " + id));
		assertEquals(ids.split(",")[1], MenuManagerTest.value("SELECT PRIV_CLASS_ID FROM PB_MODULE WHERE ID = " + id));
		assertTrue(manager.getButtonCatalogXML().indexOf("name=\"Work order buttons\"") > 0);
		assertTrue(new MenuManager().getMenuCatalogXML().indexOf("Work order buttons") < 0);

		assertEquals(id, manager.delButtonCatalog(Integer.parseInt(id)));
	}

	@Test
	public void buttonCatalogGivenAsModuleIsAddedAndRenamedBothWays() throws Exception {
		ButtonManager manager = new ButtonManager();
		ModuleDto node = new ModuleDto();
		node.setParentId(new Long(-4200));
		node.setName("Order buttons");
		node.setDisplayIndex(2);
		node = manager.addButtonCatalogDto(node);
		assertEquals("002", MenuManagerTest.value("SELECT TYPE_ID FROM PB_MODULE WHERE ID = " + node.getId()));
		assertEquals("-4200." + node.getId(), MenuManagerTest.value("SELECT PATH_CODE FROM PB_MODULE WHERE ID = " + node.getId()));

		node.setName("Order buttons 201200");
		manager.modButtonCatalogDto(node);
		assertEquals("Order buttons 201200", MenuManagerTest.value("SELECT PRIV_CLASS_NAME FROM UOS_PRIV_CLASS WHERE PRIV_CLASS_ID = " + node.getPrivClassId()));

		assertEquals(String.valueOf(node.getId()), manager.modButtonCatalog(MenuManagerTest.params(new Object[] { "ID", node.getId(),
				"NAME", "Order actions 201200", "DISPLAY_INDEX", new Long(3), "ICON_FILE_NAME", "", "COMMENTS", "" })));
		assertEquals("Order actions 201200", MenuManagerTest.value("SELECT NAME FROM PB_MODULE WHERE ID = " + node.getId()));
		assertEquals("Order actions 201200", MenuManagerTest.value("SELECT PRIV_CLASS_NAME FROM UOS_PRIV_CLASS WHERE PRIV_CLASS_ID = " + node.getPrivClassId()));
	}
}
