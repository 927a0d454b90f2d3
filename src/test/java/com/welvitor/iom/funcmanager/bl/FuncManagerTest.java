package com.welvitor.iom.funcmanager.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.iom.system.PBException;

import org.junit.Test;

public class FuncManagerTest {

	@Test
	public void menuIsAddedToTheStaffsOwnMenusOnceAndRemoved() throws Exception {
		FuncManager manager = new FuncManager();
		Long staffId = new Long(4700);
		Long menuId = new Long(4701);
		assertTrue(manager.addMyMenu(staffId, menuId));
		assertEquals(1, manager.getMyMenuCount(staffId));
		try {
			manager.addMyMenu(staffId, menuId);
			fail("the same menu must not be added twice");
		} catch (PBException e) {
			assertEquals("SYSTEMMYMENU_ERROR001", e.getError().getErrorCode());
		}

		manager.delMyMenu(staffId, menuId);
		assertEquals(0, manager.getMyMenuCount(staffId));
	}
}
