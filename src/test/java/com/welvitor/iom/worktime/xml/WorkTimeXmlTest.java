/*
 * Checks that WorkTimeXml and HolidayXml turn DTO arrays into an items element with one item per
 * DTO. Each field becomes a single-quoted attribute, and flag and type codes are shown as labels.
 */
package com.welvitor.iom.worktime.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.worktime.dto.HolidayDto;
import com.welvitor.iom.worktime.dto.HolidaySystemDto;
import com.welvitor.iom.worktime.dto.WorkTimeDto;

import org.junit.Test;

/** The lists of work-time rules, holidays and holiday systems that the client shows. */
public class WorkTimeXmlTest {

	@Test
	public void rulesAreListedWithTheirLabels() throws Exception {
		WorkTimeDto workTime = new WorkTimeDto();
		workTime.setId(new Long(600901));
		workTime.setWorkTimeName("Bob's hours");
		workTime.setDownFlag(WorkTimeDto.WORKTIME_DOWN_FLAG_TRUE);
		workTime.setWorkTimeRule("09:00-18:00");
		// The apostrophe is written as &#39; because the attributes are single-quoted. Fields left
		// null become empty attributes.
		assertEquals("<items><item id='600901' workTimeName='Bob&#39;s hours' orgId='' downFlag='Yes'"
				+ " workTimeRule='09:00-18:00' effDate='' expDate='' comments=''/></items>",
				WorkTimeXml.WorkTimeToXml(new WorkTimeDto[] {workTime}));

		HolidayDto holiday = new HolidayDto();
		holiday.setHolidayName("weekend");
		holiday.setDownFlag("0");
		holiday.setTimeUnit(HolidayDto.HOLIDAY_TIMEUNIT_WEEK);
		holiday.setHolidayRule("6-7");
		String xml = HolidayXml.HolidayToXml(new HolidayDto[] {holiday});
		// A down flag of "0" shows as 'No'. The check uses > 0 because the item is preceded by
		// other text and cannot start the string.
		assertTrue(xml, xml.indexOf("holidayName='weekend' orgId='' downFlag='No' timeUnit='1' holidayRule='6-7'") > 0);

		HolidaySystemDto system = new HolidaySystemDto();
		system.setHolidaySystemName("New Year");
		system.setOperType("1");
		xml = HolidayXml.HolidaySystemToXml(new HolidaySystemDto[] {system});
		assertTrue(xml, xml.indexOf("holidaySystemName='New Year'") > 0);
		// An operType of "1" is shown by its label, 'Holiday'.
		assertTrue(xml, xml.indexOf("operType='Holiday'") > 0);
	}
}
