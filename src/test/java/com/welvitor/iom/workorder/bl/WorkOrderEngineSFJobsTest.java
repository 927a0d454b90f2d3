package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.order.bl.FlowFixture;

import org.junit.Test;

/** The dispatch of the WSADSF engine: an automatic organisation hands the work order to its staff. */
public class WorkOrderEngineSFJobsTest {

	@Test
	public void workOrderOfAnAutomaticOrganisationGoesToItsOnlyStaffMember() throws Exception {
		FlowFixture.start(480201);
		Long wo = FlowFixture.openWorkOrder(480201, FlowFixture.TACHES[0]);
		WorkOrderEngineJobsTest.automaticOrg(480202, 480203);
		new WorkOrderEngineSF().workOrderDispatch(WorkOrderEngineJobsTest.order(480201), WorkOrderEngineJobsTest.orgRule(480202),
				wo, new Long(FlowFixture.TACHES[0]));
		assertEquals("[10D, STA, 480203]", WorkOrderEngineJobsTest.party(wo));
	}
}
