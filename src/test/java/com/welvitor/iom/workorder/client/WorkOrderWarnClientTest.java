package com.welvitor.iom.workorder.client;

import static com.welvitor.iom.order.bl.FlowFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.workorder.bl.WorkOrderException;

import java.util.Arrays;

import org.junit.Test;

/**
 * A staff member's alert on a work order: kept in WO_WORK_ORDER_WARN and mailed at once. No mail
 * server runs here, so the mail fails and the alert stays in state 10A to be sent again.
 */
public class WorkOrderWarnClientTest {

	private static LoginDto login() {
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		login.setStaffName("admin");
		return login;
	}

	@Test
	public void alertWhoseMailFailsIsKeptForAnotherTry() throws Exception {
		// The mail fails here, so the row is left in state 10A; the address given is stored in
		// HINT_TELPHONE.
		new WorkOrderWarnClient().sendWorkOrderByStaff(new Long(400401), "line is down", "EMA", "staff@mail.example",
				"mail", "alert", login(), "iom@mail.example");
		assertEquals("[10A, line is down, staff@mail.example]", Arrays.asList((Object[]) rows("SELECT STATE, HINT_CONTENT,"
				+ " HINT_TELPHONE FROM WO_WORK_ORDER_WARN WHERE WORK_ORDER_ID = 400401").get(0)).toString());
	}

	@Test
	public void alertWithoutAnAddressIsRefused() throws Exception {
		try {
			new WorkOrderWarnClient().sendWorkOrderByStaff(new Long(400402), "line is down", "EMA", null, "mail", "alert",
					login(), "iom@mail.example");
			fail("an alert needs an address");
		} catch (WorkOrderException e) {
			// A null address must raise WorkOrderException with code work_order_error_0035;
			// returning normally fails the test.
			assertEquals("work_order_error_0035", e.getError().getErrorCode());
		}
	}
}
