package com.welvitor.iom.workorder.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

public class WorkOrderQueryClientTest {

	@BeforeClass
	public static void database() {
	}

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

	@Test
	public void workOrderComesWithItsTacheStateAndTypeNames() throws Exception {
		execute(new String[] {
				"INSERT INTO UOS_TACHE(ID, TACHE_CODE, TACHE_NAME) VALUES(2101, 'T2101', 'Install line')",
				"INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID) VALUES(2101, 2101)",
				"INSERT INTO WO_WORK_ORDER(ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
						+ " WORK_ORDER_TYPE, IS_AUTO_WORK_ORDER, LIMIT_VALUE, TIME_UNIT, CREATE_DATE)"
						+ " VALUES(2101, 3101, 2101, 'WO-2101', '10D', '10A', 'Y', 2, '1', SYSDATE)" });

		WorkOrderDto workOrder = new WorkOrderQueryClient().queryWorkOrder(new Long(2101));

		assertEquals(new Long(2101), workOrder.getId());
		assertEquals("WO-2101", workOrder.getWorkOrderCode());
		assertEquals(new Long(3101), workOrder.getBaseOrderId());
		assertEquals(new Long(2101), workOrder.getTacheId());
		assertEquals("Install line", workOrder.getTacheName());
		assertEquals("Dispatched", workOrder.getWorkOrderStateName());
		assertEquals("Normal", workOrder.getWorkOrderTypeName());
		assertEquals("Yes", workOrder.getIsAutoWorkOrder());
		assertEquals(new Long(2), workOrder.getLimitValue());
		assertNull(workOrder.getOrderAffixDoc());
	}

	private static boolean history;

	/** An order in the history with a work order finished after its limit and one running past its alert. */
	private static synchronized void historyOrder() throws Exception {
		if (history) {
			return;
		}
		history = true;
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
		WorkOrderDto[] workOrders = new WorkOrderQueryClient().queryWorkOrdersByOrderId4History(new Long(400702));
		assertEquals(2, workOrders.length);
		assertEquals(new Long(400704), workOrders[0].getId());
		assertEquals("10V", workOrders[0].getIsOvertime());
		assertEquals("10A", workOrders[1].getIsOvertime());

		WorkOrderDto[] ofFlow = new WorkOrderQueryClient().qryAllWorkOrderByProcessIns4History(new Long(400702));
		assertEquals(2, ofFlow.length);
		assertEquals("Archived tache", ofFlow[1].getTacheName());
	}

	@Test
	public void historyWorkOrderIsFoundWithItsDetailsAndByItsParty() throws Exception {
		historyOrder();
		WorkOrderDto workOrder = new WorkOrderQueryClient().queryWorkOrder4History(new Long(400704));
		assertEquals("WO-400704", workOrder.getWorkOrderCode());
		assertEquals("Finished", workOrder.getWorkOrderStateName());
		WorkOrderDetailDto[] details = new WorkOrderQueryClient().queryWorkOrderDetailDtosByWorkOrderId4History(new Long(400704));
		assertEquals("Taken", details[0].getWorkStationName());

		QryConditionDto cond = new QryConditionDto();
		cond.setStaffId("400709");
		WorkOrderPageDto page = new WorkOrderQueryClient().queryWorkOrderByCondForFront4History(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertTrue(page.getWorkOrderFrontXML().indexOf("WO-400705") >= 0);
	}
}
