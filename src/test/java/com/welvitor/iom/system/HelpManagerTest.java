/*
 * Checks HelpManager on three tasks: help text stored per help id, the module and action tree the
 * help is written for, and the help index built from a job's privileges. Modules, actions, menus
 * and job privileges are seeded through MenuManagerTest.execute.
 */
package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.system.dto.HelpDto;

import org.junit.Test;

/**
 * The on-line help: its text kept by help id, and the modules and actions it is written for.
 */
public class HelpManagerTest {

	@Test
	public void helpTextOfASeededMenuIsSavedOverTheOldAndReadBack() throws Exception {
		HelpManager manager = new HelpManager();
		// Help id 7003 exists in the seeded schema with text starting "Menu management". saveHelp
		// takes the id as a number, while queryHelpById takes it as a string.
		assertTrue(manager.queryHelpById("7003").startsWith("Menu management"));
		manager.saveHelp(7003, "Menu management: press F1");

		// Saving replaces the old text rather than adding to it.
		assertEquals("Menu management: press F1", manager.queryHelpById("7003"));
	}

	@Test
	public void topModulesHoldTheirActionsFoundAlsoByName() throws Exception {
		// Parent -1 makes this a top module, with path code "-1." followed by its id.
		MenuManagerTest.execute("INSERT INTO PB_MODULE(ID, PARENT_ID, NAME, STATE, PATH_CODE) VALUES(200071, -1, 'Help test module', '10A', '-1.200071')");
		MenuManagerTest.execute("INSERT INTO PB_ACTION(ID, MODULE_ID, NAME, STATE) VALUES(200072, 200071, 'Help test action', '10A')");
		HelpManager manager = new HelpManager();

		HelpDto[] top = manager.queryTopModule();
		int found = 0;
		// Matches are counted rather than just found, so the module must appear exactly once among
		// the top modules.
		for (int i = 0; i < top.length; i++)
			if ("Help test module".equals(top[i].getName()))
				found++;
		assertEquals(1, found);
		HelpDto[] actions = manager.querySubModuleById("200071");
		assertEquals(1, actions.length);
		assertEquals("Help test action", actions[0].getName());
		// queryModuleByName accepts a % wildcard, here matching the action by the start of its
		// name.
		assertEquals("Help test action", manager.queryModuleByName("Help test act%")[0].getName());
	}

	@Test
	public void helpIndexListsTheJobsModulesWithTheirMenus() throws Exception {
		MenuManagerTest.execute("INSERT INTO PB_MODULE(ID, PARENT_ID, NAME, DISPLAY_INDEX, STATE, PATH_CODE) VALUES(201300, -1, 'Help index', 1, '10A', '-1.201300')");
		MenuManagerTest.execute("INSERT INTO PB_MODULE(ID, PARENT_ID, NAME, DISPLAY_INDEX, STATE, PATH_CODE) VALUES(201301, 201300, 'Help orders', 1, '10A', '-1.201300.201301')");
		MenuManagerTest.execute("INSERT INTO PB_ACTION(ID, MODULE_ID, NAME, PRIV_CODE, STATE) VALUES(201302, 201301, 'Help query', 'HELP_TEST_201302', '10A')");
		MenuManagerTest.execute("INSERT INTO PB_MENU(ID, URL_STRING, SHOW_MODEL, DISPLAY_INDEX) VALUES(201302, 'order/help.jsp', '0', 1)");
		// The job holds only the action's privilege. The index must still bring in both modules
		// above the action.
		MenuManagerTest.execute("INSERT INTO VW_JOB_PRIV(JOB_ID, PRIV_CODE) VALUES(201303, 'HELP_TEST_201302')");

		// The index is single-quoted XML nesting top module, sub-module and action, with each item
		// closed explicitly. The job id 201303 is passed as both the second and third arguments.
		assertEquals("<items><item id='201300' name='Help index'><item id='201301' name='Help orders'>"
				+ "<item id='201302' name='Help query'></item></item></item></items>",
				new HelpManager().queryHelpIndex(1, new Long(201303), new Long(201303)));
	}
}
