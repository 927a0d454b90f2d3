package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** A message to the interface that finds no queue is not sent, and the sender answers false. */
public class WorkOrderHelperJobsTest {

	@Test
	public void messageThatFindsNoQueueAnswersFalse() throws Exception {
		assertFalse(new WorkOrderHelper().sendInfoIoIntf("<file>480501</file>"));
	}
}
