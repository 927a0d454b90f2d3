package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.welvitor.iom.common.dto.ResultDto;

/**
 * An ADSL unit handed over for its staff member through the database's hand-over procedure: the
 * unit and the staff member reach it in the order the procedure takes them, and a result code 0
 * keeps its message.
 */
public class WorkOrderDirectToolTest {

	@Test
	public void unitIsHandedOverForItsStaffMember() throws Exception {
		// The message names unit 5501 and staff 1, so swapped arguments show in the text. Result
		// id 0 still carries its message.
		ResultDto result = new WorkOrderDirectTool().isCanSendADUnit(new Long(5501), new Long(1));
		assertEquals(new Integer(0), result.getId());
		assertEquals("ADSL unit 5501 of staff 1 accepted (no ADSL system here)", result.getMsg());
	}
}
