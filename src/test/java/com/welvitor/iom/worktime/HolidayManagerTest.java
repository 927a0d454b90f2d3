/*
 * Drives HolidayManager through the whole life of a holiday system and of a weekly holiday for
 * organisation 601201: add, name and time checks, update, lookup, XML listing and delete. Each
 * test keeps the id returned by add and removes its record at the end. Because the XML for the
 * organisation is then expected to be "<items></items>", the tests rely on no other records
 * existing for that organisation.
 */
package com.welvitor.iom.worktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.worktime.dto.HolidayDto;
import com.welvitor.iom.worktime.dto.HolidaySystemDto;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** Holiday systems and holidays of an organisation (601201) kept up and listed. */
public class HolidayManagerTest {

	private static final Long ORG = new Long(601201);

	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private static Date date(String text) throws Exception {
		return FORMAT.parse(text);
	}

	@Test
	public void holidaySystemIsCheckedChangedAndDeleted() throws Exception {
		HolidayManager manager = new HolidayManager();
		HolidaySystemDto may = new HolidaySystemDto();
		may.setOrgId(ORG);
		may.setHolidaySystemName("May days 6012");
		may.setDownFlag("0");
		may.setOperType("1");
		may.setBeginDate(date("2031-05-01"));
		may.setEndDate(date("2031-05-03"));
		Long id = manager.addHolidaySystem(may).getId();
		// No record has -1 as its id, so passing it makes the name check consider every record.
		// Passing the record's own id excludes that record, which is why the same name then counts
		// as free.
		Long none = new Long(-1);

		assertTrue(manager.isExistHolidaySystemName("May days 6012", none));
		assertFalse(manager.isExistHolidaySystemName("May days 6012", id));
		// a working day may not fall in the holidays, nor may a period of working days hold them
		assertTrue(manager.isTimeExist(date("2031-05-02"), none, "0"));
		assertFalse(manager.isTimeExist(date("2031-05-02"), none, "1"));
		assertTrue(manager.isTimeInclude(date("2031-04-30"), date("2031-05-05"), none, "0"));

		may.setHolidaySystemName("May holidays 6012");
		manager.updateHolidaySystem(may);
		assertEquals("May holidays 6012", manager.findByKey(id).getHolidaySystemName());
		// The check is > 0 rather than >= 0 because the attribute cannot open the XML.
		assertTrue(manager.findHolidaySystemXml(ORG).indexOf("holidaySystemName='May holidays 6012'") > 0);
		manager.deleteHolidaySystem(id);
		assertEquals("<items></items>", manager.findHolidaySystemXml(ORG));
		HolidaySystemDto[] all = manager.findHolidaySystems();
		for (int i = 0; i < all.length; i++) {
			// After the delete, the full list of systems must not contain the deleted id.
			assertTrue(!id.equals(all[i].getId()));
		}
	}

	@Test
	public void deletedHolidaySystemIsNotFoundByKey() throws Exception {
		HolidayManager manager = new HolidayManager();
		HolidaySystemDto june = new HolidaySystemDto();
		june.setOrgId(ORG);
		june.setHolidaySystemName("June day 6012");
		june.setDownFlag("0");
		june.setOperType("1");
		june.setBeginDate(date("2031-06-02"));
		june.setEndDate(date("2031-06-02"));
		Long id = manager.addHolidaySystem(june).getId();
		manager.deleteHolidaySystem(id);
		assertNull(manager.findByKey(id));
	}

	@Test
	public void holidayIsChangedAndDeleted() throws Exception {
		HolidayManager manager = new HolidayManager();
		HolidayDto holiday = new HolidayDto();
		holiday.setOrgId(ORG);
		holiday.setHolidayName("Weekend 6012");
		holiday.setDownFlag("1");
		holiday.setTimeUnit(HolidayDto.HOLIDAY_TIMEUNIT_WEEK);
		holiday.setHolidayRule("6-7");
		holiday.setEffDate(date("2031-01-01"));
		holiday.setExpDate(date("2031-12-31"));
		Long id = manager.addHoliday(holiday).getId();
		assertTrue(manager.isExistHolidayName("Weekend 6012", new Long(-1)));
		assertFalse(manager.isExistHolidayName("Weekend 6012", id));

		holiday.setHolidayRule("7-7");
		manager.updateHoliday(holiday);
		assertTrue(manager.findHolidayXml(ORG).indexOf("holidayRule='7-7'") > 0);
		// The day given lies inside the holiday's effective range, so findHolidays for that day is
		// expected to include it.
		HolidayDto[] active = manager.findHolidays(date("2031-06-01"));
		boolean found = false;
		for (int i = 0; i < active.length; i++) {
			// Using |= keeps found true once any element matches.
			found |= id.equals(active[i].getId());
		}
		assertTrue(found);
		manager.deleteHoliday(id);
		assertEquals("<items></items>", manager.findHolidayXml(ORG));
	}
}
