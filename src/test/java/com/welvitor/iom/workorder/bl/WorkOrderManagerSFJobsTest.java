package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.rows;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

/**
 * Automatic work orders of the WSADSF workflow: the component of the rule is called, a failing one
 * at a tache set to turn manual hands the work order to the backup party of its rule; and the
 * parties of the next step as the workflow takes them.
 */
public class WorkOrderManagerSFJobsTest {

	/** The component a rule names: takes the order and the work order. */
	public static class Component {
		static Long[] called;

		public void run(Long orderId, Long workOrderId) {
			called = new Long[] { orderId, workOrderId };
		}

		public void refuse(Long orderId, Long workOrderId) {
			throw new IllegalStateException("port busy");
		}
	}

	/**
	 * An automatic work order of an outside system (party 480309) at its own tache and area, the
	 * tache set to turn manual (1) or not (0) when the component fails.
	 */
	private static WorkOrderDto workOrder(long id, String backupParty, String autoManual) throws Exception {
		long tache = id + 1, order = id + 2, area = id + 3;
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (" + tache + ", 'T" + tache + "', 'auto tache')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, OPER_TYPE_ID, RELEASE_STATE) VALUES (" + tache + ", " + tache
				+ ", 1, '10A')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE) VALUES (" + order + ", " + area + ", 'A" + order
				+ "', '10I')");
		exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, STATE) VALUES (" + id + ", " + tache
				+ ", " + area + ", 'ARE', '10A')");
		exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,"
				+ " BACKUP_PARTY_TYPE, BACKUP_PARTY_ID, BACKUP_PARTY_NAME) VALUES (" + id + ", " + area + ", 'ARE', 'SYS', 480309,"
				+ " 'outside', 'STA', " + (backupParty == null ? "NULL" : "'" + backupParty + "'") + ", 'backup staff')");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " IS_AUTO_WORK_ORDER, PARTY_TYPE, PARTY_ID, CREATE_DATE) VALUES (" + id + ", " + order + ", " + tache + ", 'A" + id
				+ "', '10D', 'Y', 'SYS', '480309', SYSDATE)");
		exec("INSERT INTO WO_AUTO_TACHE_CONFIG (OUT_SYSTEM, TACHE_ID, IS_AUTO_MANUAL) VALUES ('480309', " + tache + ", '"
				+ autoManual + "')");
		WorkOrderDto wo = new WorkOrderDto();
		wo.setId(new Long(id));
		wo.setBaseOrderId(new Long(order));
		return wo;
	}

	private static DispatchRuleDto rule(String method) {
		BusinessObjDto component = new BusinessObjDto();
		component.setClassName(Component.class.getName());
		component.setMethodName(method);
		DispatchRuleDto rule = new DispatchRuleDto();
		rule.setBizObjID(new Long(480300));
		rule.setBusinessObjDto(component);
		rule.setCallType("AYN");
		return rule;
	}

	@Test
	public void componentOfTheRuleIsCalledWithTheOrderAndTheWorkOrder() throws Exception {
		WorkOrderDto wo = workOrder(480310, "480315", "0");
		assertTrue(new WorkOrderManagerSF().autoWorkExecute(wo, rule("run")));
		assertEquals(Arrays.asList(new Long[] { new Long(480312), new Long(480310) }), Arrays.asList(Component.called));
		assertEquals("[1, 480300]", Arrays.asList((Object[]) rows("SELECT SUCCESS_FLAG, BUSINESS_OBJ_ID FROM WO_AUTO_WORK_ORDER"
				+ " WHERE ID = 480310").get(0)).toString());
	}

	@Test
	public void failedComponentAtATacheSetToTurnManualHandsTheWorkOrderToTheBackupParty() throws Exception {
		WorkOrderDto wo = workOrder(480320, "480325", "1");
		assertFalse(new WorkOrderManagerSF().autoWorkExecute(wo, rule("refuse")));
		assertEquals("0", value("SELECT SUCCESS_FLAG FROM WO_AUTO_WORK_ORDER WHERE ID = 480320"));
		assertEquals("[10I, STA, 480325, N]", Arrays.asList((Object[]) rows("SELECT WORK_ORDER_STATE, PARTY_TYPE, PARTY_ID,"
				+ " IS_AUTO_WORK_ORDER FROM WO_WORK_ORDER WHERE ID = 480320").get(0)).toString());
		assertEquals("10M", value("SELECT WORK_STATION_ID FROM WO_WORK_ORDER_DETAIL WHERE WORK_ORDER_ID = 480320"));
	}

	@Test
	public void workOrderWhoseRuleNamesNoBackupPartyStaysAutomatic() throws Exception {
		workOrder(480330, null, "0");
		try {
			new WorkOrderManagerSF().autoWorkToManual(new Long(480330), FlowFixture.login());
			fail("the rule names no backup party");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0050", e.getError().getErrorCode());
		}
		assertEquals("Y", value("SELECT IS_AUTO_WORK_ORDER FROM WO_WORK_ORDER WHERE ID = 480330"));
	}

	@Test
	public void executantsBecomeTheParticipantsOfTheNextActivity() throws Exception {
		String[][] given = { { "STA", "11" }, { "JOB", "12" }, { "ORG", "13" } };
		ExecutantDto[] executants = new ExecutantDto[given.length];
		for (int i = 0; i < given.length; i++) {
			executants[i] = new ExecutantDto();
			executants[i].setType(given[i][0]);
			executants[i].setValue(given[i][1]);
		}
		RuntimeInfoDto info = new WorkOrderManagerSF().parseExecutantDto(executants);
		StringBuffer parties = new StringBuffer();
		for (Iterator it = ((java.util.Collection) info.getParticipants().get(RuntimeInfoDto.NEXT_ACTIVITY)).iterator(); it
				.hasNext();) {
			WMParticipantImpl p = (WMParticipantImpl) it.next();
			parties.append(p.getId()).append(':').append(p.getType()).append(' ');
		}
		assertEquals("11:1 12:2 13:3 ", parties.toString());
	}
}
