package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.system.dto.HelpDto;

import org.junit.Test;

/**
 * The on-line help: its text kept by help id, and the modules and actions it is written for.
 */
public class HelpManagerTest {

	@Test
	public void helpTextIsSavedOverTheOldAndReadBack() throws Exception {
		MenuManagerTest.execute("INSERT INTO PB_HELP(ID, CONTENT) VALUES(200070, EMPTY_BLOB())");
		HelpManager manager = new HelpManager();
		manager.saveHelp(200070, "A longer first help text");
		manager.saveHelp(200070, "Press F1");

		assertEquals("Press F1", manager.queryHelpById("200070"));
	}

	@Test
	public void topModulesHoldTheirActionsFoundAlsoByName() throws Exception {
		MenuManagerTest.execute("INSERT INTO PB_MODULE(ID, PARENT_ID, NAME, STATE, PATH_CODE) VALUES(200071, -1, 'Help test module', '10A', '-1.200071')");
		MenuManagerTest.execute("INSERT INTO PB_ACTION(ID, MODULE_ID, NAME, STATE) VALUES(200072, 200071, 'Help test action', '10A')");
		HelpManager manager = new HelpManager();

		HelpDto[] top = manager.queryTopModule();
		int found = 0;
		for (int i = 0; i < top.length; i++)
			if ("Help test module".equals(top[i].getName()))
				found++;
		assertEquals(1, found);
		HelpDto[] actions = manager.querySubModuleById("200071");
		assertEquals(1, actions.length);
		assertEquals("Help test action", actions[0].getName());
		assertEquals("Help test action", manager.queryModuleByName("Help test act%")[0].getName());
	}
}
