package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;

import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import org.junit.Test;

/**
 * A mail alert sent at once that cannot go out (a malformed address fails before any mail server
 * is asked) stays to be sent again.
 */
public class WorkOrderAlertJobsTest {

	@Test
	public void mailAlertThatCannotGoOutStaysToBeSentAgain() throws Exception {
		WorkOrderWarnDto alert = new WorkOrderWarnDto();
		alert.setWorkOrderId(new Long(480402));
		alert.setHintType("EMA");
		alert.setHintContent("late at the exchange");
		alert.setHintTelphone("staff@@mail.example");
		new WorkOrderAlert().sendWorkOrderWarn(alert, "AYN", "1", "admin", "iom@mail.example");
		assertEquals("10A", value("SELECT STATE FROM WO_WORK_ORDER_WARN WHERE SEND_DATE IS NOT NULL AND WORK_ORDER_ID = 480402"));
	}
}
