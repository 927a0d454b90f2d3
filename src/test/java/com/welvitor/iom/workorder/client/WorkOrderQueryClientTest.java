/*
 * Tests WorkOrderQueryClient against the configured database using rows that two fixtures insert.
 * historyOrder fills the archive (_HIS) tables around order 400702, and order fills the live
 * tables around order 460010. Each fixture runs at most once per JVM, guarded by a static flag
 * inside a synchronized method, so every test calls its fixture first and sees the same rows
 * whatever the test order. Each test then queries through a new client and checks ids, their
 * order, overtime flags and the names joined in from lookup tables.
 */
package com.welvitor.iom.workorder.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.workorder.dto.ConditionDto;
import com.welvitor.iom.workorder.dto.ExternalOrderDto;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.ScoutDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;
import com.welvitor.iom.workorder.dto.WorkOrderRelaDto;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class WorkOrderQueryClientTest {

	/**
	 * Runs the statements in array order on one Statement. No transaction is begun on this thread,
	 * so DAOUtils gives a new connection that close() really closes, and each insert commits under
	 * the JDBC default autocommit, where the client's own connections can see it. The finally
	 * closes the connection even when an insert throws.
	 */
	private static void execute(String[] sqls) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			for (int i = 0; i < sqls.length; i++) {
				st.executeUpdate(sqls[i]);
			}
			st.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * Set true before the inserts run, so a failed insert is not tried again by later tests in the
	 * same JVM.
	 */
	private static boolean history;

	/** An order in the history with a work order finished after its limit and one running past its alert. */
	private static synchronized void historyOrder() throws Exception {
		if (history) {
			return;
		}
		history = true;
		// Work order 400704 had its limit a day ago and finished now, so it ended past its limit.
		// 400705 is unfinished, with its alert a day ago and its limit a day ahead. Both belong to
		// order 400702 and tache define 400701, and the detail row belongs to 400704.
		execute(new String[] {
				"INSERT INTO UOS_TACHE(ID, TACHE_CODE, TACHE_NAME) VALUES(400701, 'T400701', 'Archived tache')",
				"INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID) VALUES(400701, 400701)",
				"INSERT INTO PM_SERVICE(ID, NAME) VALUES(400706, 'history service')",
				"INSERT INTO OM_ORDER_HIS(ID, ORDER_CODE, SERVICE_ID, PROCESSINSTANCEID) VALUES(400702, 'H400702', 400706, 400703)",
				"INSERT INTO OM_ORDER_KEY_INFO_HIS(ID, ACC_NBR) VALUES(400702, '400702')",
				"INSERT INTO WO_WORK_ORDER_HIS(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
						+ " PARTY_TYPE, PARTY_ID, LIMIT_DATE, FINISH_DATE, CREATE_DATE) VALUES(400704, 400702, 400701, 'WO-400704',"
						+ " '10F', '10A', 'STA', '400708', SYSDATE - 1, SYSDATE, SYSDATE - 3)",
				"INSERT INTO WO_WORK_ORDER_HIS(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
						+ " PARTY_TYPE, PARTY_ID, ALERT_DATE, LIMIT_DATE, CREATE_DATE) VALUES(400705, 400702, 400701, 'WO-400705',"
						+ " '10G', '10A', 'STA', '400709', SYSDATE - 1, SYSDATE + 1, SYSDATE - 2)",
				"INSERT INTO WO_WORK_ORDER_DETAIL_HIS(ID, WORK_ORDER_ID, WORK_STATION_ID, PARTY_TYPE, PARTY_ID, PERFORM_STATE)"
						+ " VALUES(400707, 400704, '10G', 'STA', '1', '10C')" });
	}

	@Test
	public void historyWorkOrdersOfAnOrderAreFlaggedLateOrAlerted() throws Exception {
		historyOrder();
		// The expected order puts 400704, created three days ago, before 400705, created two days
		// ago.
		WorkOrderDto[] workOrders = new WorkOrderQueryClient().queryWorkOrdersByOrderId4History(new Long(400702));
		assertEquals(2, workOrders.length);
		assertEquals(new Long(400704), workOrders[0].getId());
		// '10V' is expected for the work order finished past its limit, '10A' for the one only
		// past its alert.
		assertEquals("10V", workOrders[0].getIsOvertime());
		assertEquals("10A", workOrders[1].getIsOvertime());

		// The order id 400702 is passed here as well, not the process instance 400703 stored on
		// the order.
		WorkOrderDto[] ofFlow = new WorkOrderQueryClient().qryAllWorkOrderByProcessIns4History(new Long(400702));
		assertEquals(2, ofFlow.length);
		// The name is reached through TACHE_DEFINE_ID 400701 and UOS_TACHE; both work orders share
		// it, so the check does not depend on which one comes second.
		assertEquals("Archived tache", ofFlow[1].getTacheName());
	}

	@Test
	public void historyWorkOrderIsFoundWithItsDetailsAndByItsParty() throws Exception {
		historyOrder();
		WorkOrderDto workOrder = new WorkOrderQueryClient().queryWorkOrder4History(new Long(400704));
		assertEquals("WO-400704", workOrder.getWorkOrderCode());
		// State '10F' is expected to come back named "Finished".
		assertEquals("Finished", workOrder.getWorkOrderStateName());
		WorkOrderDetailDto[] details = new WorkOrderQueryClient().queryWorkOrderDetailDtosByWorkOrderId4History(new Long(400704));
		// The detail row of 400704 carries station '10G', which is expected to be named "Taken".
		assertEquals("Taken", details[0].getWorkStationName());

		QryConditionDto cond = new QryConditionDto();
		// Staff 400709 is the party of 400705 only, hence exactly one record, with that code in
		// the XML.
		cond.setStaffId("400709");
		WorkOrderPageDto page = new WorkOrderQueryClient().queryWorkOrderByCondForFront4History(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertTrue(page.getWorkOrderFrontXML().indexOf("WO-400705") >= 0);
	}

	private static boolean order;

	/**
	 * Order 460010 with a work order finished late (460020), an open one (460022) and a return work
	 * order (460024) pointing at the first, and their archive, support, warning, phase, pause and
	 * external order rows; 460026 of another order only counts for its staff.
	 */
	private static synchronized void order() throws Exception {
		if (order) {
			return;
		}
		order = true;
		// Shared head of the live work order inserts. Each use appends ID, order, tache define,
		// code, state, type, party type, party, work item, related work order and the create,
		// limit and finish dates, then the closing parenthesis.
		String wo = "INSERT INTO WO_WORK_ORDER(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
				+ " PARTY_TYPE, PARTY_ID, WORKITEMID, RELA_WORK_ORDER, CREATE_DATE, LIMIT_DATE, FINISH_DATE) VALUES(";
		// Dates are relative to SYSDATE. 460020 was created three days ago and finished a day
		// after its limit. 460022 is open, with its limit a day ahead. 460024 has type '10R', no
		// limit and RELA_WORK_ORDER 460020. The warning, phase, pause and external order rows all
		// belong to 460022.
		execute(new String[] {
				"INSERT INTO UOS_TACHE(ID, TACHE_CODE, TACHE_NAME) VALUES(460001, 'T460001', 'Query tache')",
				"INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID) VALUES(460002, 460001)",
				"INSERT INTO PM_SERVICE(ID, NAME) VALUES(460003, 'query service')",
				"INSERT INTO UOS_STAFF(STAFF_ID, STAFF_NAME) VALUES(460030, 'Query staff')",
				"INSERT INTO OM_ORDER(ID, AREA_ID, SERVICE_ID, ORDER_CODE, ORDER_CLASS, ORDER_STATE, ORDER_TYPE, PROCESSINSTANCEID, CREATE_DATE)"
						+ " VALUES(460010, 460004, 460003, 'Q460010', '10S', '10N', '10N', 460011, SYSDATE)",
				"INSERT INTO OM_SERVICE_ORDER(ID, CUST_ORDER_ID, ACC_NBR) VALUES(460010, 460012, '460010')",
				wo + "460020, 460010, 460002, 'WO-460020', '10F', '10A', 'STA', '460030', 460021, NULL, SYSDATE - 3, SYSDATE - 2, SYSDATE - 1)",
				wo + "460022, 460010, 460002, 'WO-460022', '10D', '10A', 'STA', '460030', 460023, NULL, SYSDATE - 2, SYSDATE + 1, NULL)",
				wo + "460024, 460010, 460002, 'WO-460024', '10D', '10R', 'STA', '460031', 460025, 460020, SYSDATE - 1, NULL, NULL)",
				wo + "460026, 460014, 460002, 'WO-460026', '10D', '10A', 'STA', '460032', 460027, NULL, SYSDATE, NULL, NULL)",
				"INSERT INTO UOS_OVERTIME_REASON(ID, OVERTIME_REASON_NAME) VALUES(460040, 'Late parts')",
				"INSERT INTO WO_WORK_ORDER_ARCHIVE(ID, PARTY_NAME, OUT_LIMIT_FLAG, OVERTIME_REASON_ID) VALUES(460020, 'Query staff', '1', 460040)",
				"INSERT INTO WO_WORK_ORDER_SUPPORT(ID, WORK_ORDER_ID, SUPPORT_STAFF_NAME) VALUES(460041, 460020, 'Helper')",
				"INSERT INTO WO_ALARM_TYPE(ALARM_TYPE, ALARM_TYPE_NAME) VALUES('Q46', 'Limit alarm')",
				"INSERT INTO UOS_HINT_TYPE(HINT_TYPE, HINT_TYPE_NAME) VALUES('Q46', 'Short message')",
				"INSERT INTO WO_WORK_ORDER_WARN(ID, WORK_ORDER_ID, HINT_TYPE, WARN_TYPE, HINT_CONTENT, CREATE_DATE)"
						+ " VALUES(460042, 460022, 'Q46', 'Q46', 'due soon', SYSDATE)",
				"INSERT INTO WO_PHASE_WORK_ORDER(ID, WORK_ORDER_ID, REPORT_STAFF_ID, PHASE_WORK_CONTENT, PHASE_WORK_DATE)"
						+ " VALUES(460043, 460022, 460030, 'cable laid', SYSDATE)",
				"INSERT INTO OM_AFFIX_DOC(ID, DOC_TITLE) VALUES(460044, 'photo.jpg')",
				"INSERT INTO WO_PHASE_AFFIX(ID, AFFIX_ID) VALUES(460043, 460044)",
				"INSERT INTO WO_WORK_ORDER_LIMIT_PAUSE(ID, WORK_ORDER_ID, TIME_UNIT, WORK_ORDER_STATE, START_DATE, AUDIT_STAFF_ID,"
						+ " AUDIT_STATE, REDUCE_VALUE) VALUES(460045, 460022, 'HOR', '10D', SYSDATE, 460030, '10A', 2)",
				"INSERT INTO PB_SYSTEM(OUT_SYSTEM, OUT_SYSTEM_NAME) VALUES('Q460046', 'Query system')",
				"INSERT INTO WO_EXTERNAL_ORDER_RELA(ID, WORK_ORDER_ID) VALUES(460046, 460022)",
				"INSERT INTO WO_EXTERNAL_ORDER(ID, OUT_SYSTEM, STATE, CREATE_DATE) VALUES(460046, 'Q460046', '10A', SYSDATE)",
				"INSERT INTO WO_EXTERNAL_ORDER_FLOW(ID, SEQ, EXTERNAL_ORDER_ID, EXECUTE_STATE_NAME) VALUES(460047, 1, 460046, 'Sent')" });
	}

	/**
	 * Unboxes the ids in array order so assertArrayEquals can compare them with a long[] literal;
	 * a null id throws.
	 */
	private static long[] ids(WorkOrderDto[] workOrders) {
		long[] ids = new long[workOrders.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = workOrders[i].getId().longValue();
		}
		return ids;
	}

	@Test
	public void workOrdersOfAnOrderAreSortedFlaggedAndCarryTheirPhaseAffixes() throws Exception {
		order();
		WorkOrderDto[] workOrders = new WorkOrderQueryClient().queryWorkOrdersByOrderIdSort(new Long(460010), new Long(2));
		// The expected order runs from the newest create date to the oldest: 460024 (a day ago),
		// 460022 (two days), 460020 (three days). 460026 is left out because it belongs to order
		// 460014.
		assertArrayEquals(new long[] { 460024, 460022, 460020 }, ids(workOrders));
		// 460020 finished after its limit and is expected as '10V'; 460022, with its limit a day
		// ahead, is expected as '10N'.
		assertEquals("10V", workOrders[2].getIsOvertime());
		assertEquals("10N", workOrders[1].getIsOvertime());
		// The file name reaches the work order through phase 460043, WO_PHASE_AFFIX and
		// OM_AFFIX_DOC 460044.
		assertEquals("photo.jpg", workOrders[1].getAffixDocName());

		// Although 460020 is passed, all three work orders of the order are expected, oldest
		// first.
		assertArrayEquals(new long[] { 460020, 460022, 460024 },
				ids(new WorkOrderQueryClient().queryWorkOrdersByOrderIdAndId(new Long(460010), new Long(460020))));
		WorkOrderDto[] ofFlow = new WorkOrderQueryClient().qryAllWorkOrderByProcessIns(new Long(460010));
		assertArrayEquals(new long[] { 460020, 460022, 460024 }, ids(ofFlow));
		// Both the archive row of 460020 (PARTY_NAME) and staff 460030 carry "Query staff", so
		// this check passes whichever the client reads.
		assertEquals("Query staff", ofFlow[0].getDistillPerson());
		assertEquals(3, new WorkOrderQueryClient().qryAllWorkOrderByCustOrder(new Long(460010)).length);
	}

	@Test
	public void workOrderComesWithItsNamesArchiveAndSupport() throws Exception {
		order();
		WorkOrderDto workOrder = new WorkOrderQueryClient().queryWorkOrder(new Long(460020));
		assertEquals("Query tache", workOrder.getTacheName());
		// The fixture stores state '10F' and type '10A'; the client is expected to name them
		// "Finished" and "Normal".
		assertEquals("Finished", workOrder.getWorkOrderStateName());
		assertEquals("Normal", workOrder.getWorkOrderTypeName());
		// Reached through the archive row's OVERTIME_REASON_ID 460040; the support name is found
		// through WORK_ORDER_ID 460020.
		assertEquals("Late parts", workOrder.getWorkOrderArchiveNoByteDto().getOvertimeReasonName());
		assertEquals("Helper", workOrder.getWorkOrderSupportDtos()[0].getSupportStaffName());
		assertEquals("1", new WorkOrderQueryClient().queryArchiveDtoByKey(new Long(460020)).getOutLimitFlag());
	}

	@Test
	public void warningsPhasesPausesAndExternalOrdersOfAWorkOrder() throws Exception {
		order();
		WorkOrderQueryClient client = new WorkOrderQueryClient();
		WorkOrderWarnDto[] warns = client.queryWorkOrderWarnDtosByWorkOrderId(new Long(460022));
		// WARN_TYPE and HINT_TYPE are both 'Q46' but resolve in different tables: WO_ALARM_TYPE
		// gives "Limit alarm" and UOS_HINT_TYPE gives "Short message".
		assertEquals("Limit alarm", warns[0].getAlermTypeName());
		assertEquals("Short message", warns[0].getHintTypeName());
		PhaseWorkOrderDto[] phases = client.queryPhaseDtosByWorkOrderId(new Long(460022));
		assertEquals("Query staff", phases[0].getStaffName());
		assertEquals("photo.jpg", phases[0].getAffixDocName());
		WorkOrderLimitPauseDto[] pauses = client.queryLimitPauseDtosByWorkOrderId(new Long(460022));
		assertEquals("Hour", pauses[0].getTimeUnitName());
		ExternalOrderDto[] externals = client.queryExternalWorkOrderDetailDtosByWorkOrderId(new Long(460022));
		// Relation row 460046 leads to the external order, whose OUT_SYSTEM resolves in PB_SYSTEM;
		// its flow rows are found by EXTERNAL_ORDER_ID.
		assertEquals("Query system", externals[0].getOutSystemName());
		assertEquals("Sent", externals[0].getExternalOrderFlowDtos()[0].getExecuteStateName());
	}

	@Test
	public void relatedWorkOrdersGoBothWays() throws Exception {
		order();
		WorkOrderQueryClient client = new WorkOrderQueryClient();
		// Only 460024 stores a related work order (460020), yet each is expected to find the
		// other.
		assertArrayEquals(new long[] { 460024 }, ids(client.queryRelaWorkOrders(new Long(460020))));
		assertArrayEquals(new long[] { 460020 }, ids(client.queryRelaWorkOrders(new Long(460024))));
		WorkOrderRelaDto rela = client.queryWorkOrderRela(new Long(460022));
		assertArrayEquals(new long[] { 460024 }, ids(rela.getOrderWorkOrder()));
		// 460022 stores no relation; its order side is expected to hold only 460024, and its group
		// side nothing.
		assertEquals(0, rela.getGroupWorkOrder().length);
	}

	@Test
	public void staffsWithTheFewestWorkOrdersAreAllTaken() throws Exception {
		order();
		// Counted by party, staff 460030 has two work orders (460020, 460022), 460031 has one
		// (460024) and 460032 has one (460026). The fewest is one, shared by two staffs, so both
		// are expected.
		Long[] least = new WorkOrderQueryClient().leastWorkStaffs(new Long[] { new Long(460030), new Long(460031), new Long(460032) });
		// Sorted because the test does not rely on the order the client returns them in.
		Arrays.sort(least);
		assertArrayEquals(new Long[] { new Long(460031), new Long(460032) }, least);
	}

	@Test
	public void workOrdersAreCountedByTache() throws Exception {
		order();
		ConditionDto cond = new ConditionDto();
		// The window runs from ten days back (10L * 24 * 3600 * 1000 = 864,000,000 ms) to an hour
		// ahead, which covers every create date in the fixture.
		cond.setQryType(0);
		cond.setStartDate(new Date(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
		cond.setEndDate(new Date(System.currentTimeMillis() + 3600 * 1000));
		cond.setTacheIds(new String[] { "460001" });
		ScoutDto[] scouts = new WorkOrderQueryClient().queryScoutDtosByCond(cond);
		// Four fixture work orders use tache define 460002 of tache 460001; the count expected for
		// it here is three.
		assertEquals("460001", scouts[0].getId());
		assertEquals(new Long(3), scouts[0].getNum());
	}

	@Test
	public void staffsWorkOrdersAreCountedAmongMoreThanAThousandOrganisations() throws Exception {
		order();
		ConditionDto cond = new ConditionDto();
		cond.setStartDate(new Date(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
		cond.setEndDate(new Date(System.currentTimeMillis() + 3600 * 1000));
		cond.setTacheIds(new String[] { "460001" });
		// 1001 organisation ids, from 459031 up to 460031.
		String[] orgs = new String[1001];
		for (int i = 0; i < orgs.length; i++) {
			orgs[i] = String.valueOf(459031 + i);
		}
		cond.setOrgIds(orgs);
		cond.setStaffId("460030");
		// Staff 460030 is the party of 460020 and 460022, hence two.
		assertEquals(new Long(2), new WorkOrderQueryClient().queryScoutDtosByCond(cond)[0].getNum());
	}

	@Test
	public void staffsWorkOrdersComeAsXmlForTheFrontTasksAndPauses() throws Exception {
		order();
		QryConditionDto cond = new QryConditionDto();
		cond.setStaffId("460030");
		WorkOrderPageDto front = new WorkOrderQueryClient().queryWorkOrderByCondForFront(cond, 1, 10);
		assertTrue(front.getWorkOrderFrontXML().indexOf("WO-460022") >= 0);
		// The front view is expected to fill only the XML and leave the DTO array null.
		assertNull(front.getWorkOrderDtos());
		WorkOrderPageDto task = new WorkOrderQueryClient().queryWorkOrderByCondForTask(cond, 1, 10);
		assertTrue(task.getWorkOrderFrontXML().indexOf("WO-460022") >= 0);
		WorkOrderDto[] found = new WorkOrderQueryClient().queryWorkOrderByCond(cond, 1, 10).getWorkOrderDtos();
		// 460024 is absent because its party is 460031; the newer 460022 comes before 460020.
		assertArrayEquals(new long[] { 460022, 460020 }, ids(found));
		assertEquals("Query tache", found[0].getTacheName());

		cond.setIsSuspend("1");
		WorkOrderPageDto suspend = new WorkOrderQueryClient().queryWorkOrderByCondForSuspend(cond, 1, 10);
		// The XML doubles as the failure message so a miss shows what came back; pause 460045 of
		// 460022 is expected as attribute wwolpId.
		assertTrue(suspend.getWorkOrderFrontXML(), suspend.getWorkOrderFrontXML().indexOf("wwolpId=\"460045\"") >= 0);
	}

	@Test
	public void aNegativePageSizeListsEveryWorkOrderOfTheStaff() throws Exception {
		order();
		QryConditionDto cond = new QryConditionDto();
		cond.setStaffId("460030");
		// Page 1 with size -1 is expected to give the same two ids as a page of ten.
		assertArrayEquals(new long[] { 460022, 460020 }, ids(new WorkOrderQueryClient().queryWorkOrderByCond(cond, 1, -1)
				.getWorkOrderDtos()));
	}
}
