/*
 * Records one vacation for staff 6901 through StaffManage, reads it back by staff id, then sends
 * an update that carries only the vacation's id and a new end date. The test expects the query to
 * return exactly that vacation with its type name. It also expects the partial update to change
 * the actual end date while the planned end date keeps the value given on insert.
 */
package com.welvitor.iom.workconfig.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.workconfig.dto.StaffVocationDto;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class StaffManageTest {

	/** A vacation of a type that the schema ships (7001, annual leave). */
	@Test
	public void recordedVacationIsListedAndChangedForTheStaff() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		StaffVocationDto vacation = new StaffVocationDto();
		vacation.setOrgId(new Long(10));
		vacation.setStaffId(new Long(6901));
		vacation.setVocationType(new Long(7001));
		vacation.setPlanBeginDate(format.parse("2026-12-21"));
		vacation.setPlanEndDate(format.parse("2026-12-23"));
		vacation.setBeginDate(format.parse("2026-12-21"));
		vacation.setEndDate(format.parse("2026-12-23"));
		vacation.setState("10A");
		StaffManage manage = new StaffManage();
		// The id on the returned dto is the only handle kept to the new row; the update below
		// addresses the vacation by this id alone.
		Long id = manage.insertStaffVocation(vacation).getId();

		StaffVocationDto[] found = manage.queryStaffVocations(new Long(6901));
		assertEquals(1, found.length);
		assertEquals(id, found[0].getId());
		assertEquals("Annual leave", found[0].getVocationTypeName());
		assertEquals(format.parse("2026-12-23"), found[0].getEndDate());

		// the staff came back a day early
		StaffVocationDto early = new StaffVocationDto();
		early.setId(id);
		early.setEndDate(format.parse("2026-12-22"));
		// Only id and end date are set, so the expected result shows that fields left unset on the
		// update dto do not overwrite the stored plan end date.
		manage.updateStaffVocation(early);
		found = manage.queryStaffVocations(new Long(6901));
		assertEquals(format.parse("2026-12-22"), found[0].getEndDate());
		assertEquals(format.parse("2026-12-23"), found[0].getPlanEndDate());
	}
}
