package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;

import java.util.Arrays;

import org.junit.Test;

/** A work order of an organisation set to dispatch by itself goes to the one staff member found. */
public class WorkOrderEngineJobsTest {

	/**
	 * An organisation with one staff member whose dispatch at the first tache of the flow is
	 * automatic and keeps the staff found.
	 */
	static void automaticOrg(long org, long staff) throws Exception {
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (" + org + ", 'dispatch org', " + FlowFixture.AREA + ")");
		exec("INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME, STATE, DELETE_STATE) VALUES (" + staff + ", 'staff " + staff
				+ "', '1', '0')");
		exec("INSERT INTO UOS_STAFF_QUALIFIEDORG (STAFF_ID, ORG_ID) VALUES (" + staff + ", " + org + ")");
		exec("INSERT INTO WO_DISPATCH (ID, AUTOMATIC_FLAG, ORG_ID, STATE, IS_INHERIT, EFF_DATE, EXP_DATE) VALUES (" + org
				+ ", '1', " + org + ", '10A', '0', SYSDATE - 1, SYSDATE + 1)");
		exec("INSERT INTO WO_DISPATCH_TACHE (ID, TACHE_ID) VALUES (" + org + ", " + FlowFixture.TACHES[0] + ")");
		exec("INSERT INTO WO_CONDITION (ID, COND_TYPE, CONDITION_NAME) VALUES (" + org + ", '10M', 'any')");
		exec("INSERT INTO WO_DISPATCH_FORMULA (ID, DISPATCH_ID, COND_ID, PRIOR_GRADE, IS_MUST, STATE) VALUES (" + org + ", "
				+ org + ", " + org + ", 1, '0', '10A')");
	}

	static DispatchRuleDto orgRule(long org) {
		DispatchRuleDto rule = new DispatchRuleDto();
		rule.setPartyType("ORG");
		rule.setOrgId(String.valueOf(org));
		return rule;
	}

	static OrderDto order(long id) {
		OrderDto order = new OrderDto();
		order.setId(new Long(id));
		return order;
	}

	static String party(Long workOrder) throws Exception {
		return Arrays.asList((Object[]) FlowFixture.rows("SELECT WORK_ORDER_STATE, PARTY_TYPE, PARTY_ID FROM WO_WORK_ORDER"
				+ " WHERE ID = " + workOrder).get(0)).toString();
	}

	@Test
	public void workOrderOfAnAutomaticOrganisationGoesToItsOnlyStaffMember() throws Exception {
		FlowFixture.start(480101);
		Long wo = FlowFixture.openWorkOrder(480101, FlowFixture.TACHES[0]);
		automaticOrg(480102, 480103);
		new WorkOrderEngine().workOrderDispatch(order(480101), orgRule(480102), wo, new Long(FlowFixture.TACHES[0]));
		assertEquals("[10D, STA, 480103]", party(wo));
	}
}
