/*
 * Inserts one resource back-fill for work order 400201 and finds it by a fragment of its text in
 * state 10A. It then processes the record with updateResBackFill and expects the same search to
 * find nothing.
 */
package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.workorder.dto.OmResBackFillDto;
import com.welvitor.iom.workorder.dto.ResBackFillDto;

import org.junit.Test;

public class ResBackFillTest {

	/**
	 * Searches by text alone, asking for page 1 of 10 rows.
	 */
	private static ResBackFillDto query(String text) throws Exception {
		ResBackFillDto cond = new ResBackFillDto();
		cond.setResText(text);
		return new ResBackFill().queryResBackFill(cond, 1, 10);
	}

	@Test
	public void backFillIsListedUntilItIsProcessed() throws Exception {
		OmResBackFillDto fill = new OmResBackFillDto();
		fill.setWorkOrderId(new Long(400201));
		fill.setResText("line 400201 taken");
		// The returned DTO carries the id given to the new record, which the search result must
		// match.
		fill = new ResBackFill().insertResBackFill(fill);

		ResBackFillDto found = query("line 400201");
		assertEquals(1, found.getTotalRecords());
		assertEquals(fill.getId(), found.getOmResBackFillDtos()[0].getId());
		assertEquals("10A", found.getOmResBackFillDtos()[0].getState());

		OmResBackFillDto done = new OmResBackFillDto();
		// Ids are passed as a comma-terminated list, here a single id followed by a comma.
		done.setIds(fill.getId() + ",");
		done.setProcStaffId(new Double(1));
		done.setProcDesc("filled");
		new ResBackFill().updateResBackFill(done);
		assertEquals(0, query("line 400201").getTotalRecords());
	}
}
