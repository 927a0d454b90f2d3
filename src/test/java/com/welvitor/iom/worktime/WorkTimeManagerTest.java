/*
 * Adds one work time for organisation 601301, dated in 2035, and checks the name and date lookups
 * against it. It then updates the work time, reads it back and deletes it. Each check takes an id
 * to leave out.
 */
package com.welvitor.iom.worktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.worktime.dto.WorkTimeDto;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The office hours of an organisation (601301): checked against others, changed and deleted. */
public class WorkTimeManagerTest {

	private static final Long ORG = new Long(601301);

	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private static Date date(String text) throws Exception {
		return FORMAT.parse(text);
	}

	@Test
	public void workTimeIsCheckedChangedAndDeleted() throws Exception {
		WorkTimeManager manager = new WorkTimeManager();
		WorkTimeDto hours = new WorkTimeDto();
		hours.setWorkTimeName("Hours 6013");
		hours.setOrgId(ORG);
		hours.setDownFlag("0");
		hours.setWorkTimeRule("08:00-17:00");
		hours.setEffDate(date("2035-01-01"));
		hours.setExpDate(date("2035-12-31"));
		Long id = manager.addWorkTime(hours).getId();
		// No row has id -1, so checks given it see every work time; checks given the new id leave
		// that row out.
		Long none = new Long(-1);

		assertTrue(manager.isExistWorkTimeName("Hours 6013", none));
		assertFalse(manager.isExistWorkTimeName("Hours 6013", id));
		assertTrue(manager.isExistWorkTimeNameSameOrg("Hours 6013", ORG, none));
		assertFalse(manager.isExistWorkTimeNameSameOrg("Hours 6013", new Long(601302), none));
		assertTrue(manager.isTimeExist(date("2035-06-01"), none));
		assertTrue(manager.isTimeExistSameOrg(date("2035-06-01"), ORG, none));
		assertFalse(manager.isTimeExistSameOrg(date("2035-06-01"), ORG, id));
		// The range 2034-12-01 to 2036-01-31 encloses the whole 2035 period. Starting at
		// 2035-02-01 it no longer covers 2035-01-01, so the same-org check below is false.
		assertTrue(manager.isTimeInclude(date("2034-12-01"), date("2036-01-31"), none));
		assertTrue(manager.isTimeIncludeSameOrg(date("2034-12-01"), date("2036-01-31"), ORG, none));
		assertFalse(manager.isTimeIncludeSameOrg(date("2035-02-01"), date("2036-01-31"), ORG, none));

		hours.setWorkTimeRule("08:30-17:30");
		manager.updateWorkTime(hours);
		assertEquals("08:30-17:30", manager.findByKey(id).getWorkTimeRule());
		// The DTO sent to update and the one read back are expected to hash alike.
		assertEquals(hours.hashCode(), manager.findByKey(id).hashCode());
		assertTrue(manager.findWorkTimeXml(ORG).indexOf("workTimeRule='08:30-17:30'") > 0);
		manager.deleteWorkTime(id);
		// Expects no other work time of organisation 601301 in the database.
		assertEquals("<items></items>", manager.findWorkTimeXml(ORG));
		WorkTimeDto[] active = manager.findActiveWorkTimes(date("2035-06-01"));
		for (int i = 0; i < active.length; i++) {
			assertTrue(!id.equals(active[i].getId()));
		}
	}
}
