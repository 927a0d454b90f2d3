package com.welvitor.iom.workorder.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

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
				"INSERT INTO UOS_TACHE(ID, TACHE_NAME) VALUES(2101, 'Install line')",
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
}
