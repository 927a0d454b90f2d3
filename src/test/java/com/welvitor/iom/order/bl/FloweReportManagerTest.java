package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.welvitor.iom.order.dto.UosFloweRepDto;
import com.welvitor.iom.order.dto.UosRepDto;

/**
 * Who is told when an order's flow fails: the recipients configured for the flow package are found
 * from the process instance of the order, one is removed alone, the others go away with their
 * configuration.
 */
public class FloweReportManagerTest {

	@Test
	public void recipientsOfTheFlowPackageAreFoundFromTheOrderFlowAndDeletedWithIt() throws Exception {
		long processInstanceId = FlowFixture.start(300901L);
		FloweReportManager manager = new FloweReportManager();
		UosFloweRepDto config = new UosFloweRepDto();
		config.setPackageId("53000");
		config.setAreaId(FlowFixture.AREA);
		config.setHintType("VOI");
		long id = manager.insertUosFloweRep(config).longValue();
		UosRepDto recipient = new UosRepDto();
		recipient.setRepId(id);
		recipient.setRepValue("5550900");
		manager.insertUosRepDtoByRepId(recipient);
		recipient.setRepValue("5550901");
		long second = manager.insertUosRepDtoByRepId(recipient).longValue();
		manager.deleteUosRepDtoById(second);

		UosFloweRepDto[] found = manager.selectUosFloweRepDtoByPid(new Long(processInstanceId));
		assertEquals(1, found.length);
		assertEquals(1, found[0].getRepDtos().length);
		assertEquals("5550900", found[0].getRepDtos()[0].getRepValue());
		assertEquals(1, manager.selectUosFloweRepDtoByPackageId("53000").length);

		manager.deleteUosFloweRepDtoById(id);
		assertEquals(0, manager.selectUosFloweRepDtoByPackageId("53000").length);
		assertEquals(0, manager.selectUosRepDtoByRepId(id).length);
	}
}
