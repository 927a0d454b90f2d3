package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.welvitor.iom.order.dto.UosFloweRepDto;
import com.welvitor.iom.order.dto.UosRepDto;

/**
 * One recipient of a flow failure report is removed and the others stay.
 */
public class FloweReportManagerJobsTest {

	@Test
	public void oneRecipientIsRemoved() throws Exception {
		FloweReportManager manager = new FloweReportManager();
		UosFloweRepDto config = new UosFloweRepDto();
		config.setPackageId("380601");
		config.setAreaId(FlowFixture.AREA);
		config.setHintType("SMS");
		long id = manager.insertUosFloweRep(config).longValue();
		long first = manager.insertUosRepDtoByRepId(recipient(id, "5550601")).longValue();
		manager.insertUosRepDtoByRepId(recipient(id, "5550602"));

		manager.deleteUosRepDtoById(first);
		UosRepDto[] left = manager.selectUosRepDtoByRepId(id);
		assertEquals(1, left.length);
		assertEquals("5550602", left[0].getRepValue());
	}

	private static UosRepDto recipient(long repId, String value) {
		UosRepDto recipient = new UosRepDto();
		recipient.setRepId(repId);
		recipient.setRepValue(value);
		return recipient;
	}
}
