package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.workorder.client.WorkOrderClient;
import com.welvitor.iom.workorder.client.WorkOrderQueryClient;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The work orders that WorkOrderEngine makes when the flow of an order reaches a tache, as the staff
 * see them, take them and finish them through WorkOrderClient.
 */
public class WorkOrderEngineTest {

	private static final long AREA = 9800L;

	private static final long ORG = 9805L;

	private static final long ORDER = 9802L;

	private static final long TACHE_1 = 9811L;

	private static final long TACHE_2 = 9812L;

	@BeforeClass
	public static void seed() throws Exception {
		setIfAbsent("runtime.workorder_creater", "com.welvitor.iom.workorder.bl.WorkOrderEngine");
		setIfAbsent("runtime.process_state_changer", "com.welvitor.iom.order.bl.OrderEngine");
		setIfAbsent("runtime.order_synchronizer", "com.welvitor.iom.order.bl.OrderEngine");
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'work order test', '" + AREA + "')");
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (" + ORG + ", 'work order test', " + AREA + ")");
		exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (9806, 'work order test', '10A')");
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (9806, 9806, 9801, "
				+ AREA + ", '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (9803, 9806, 'work order test', '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (9821, 9803, " + TACHE_1 + ", 1)");
		exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (9822, 9803, " + TACHE_2 + ", 2)");
		for (long tache = TACHE_1; tache <= TACHE_2; tache++) {
			exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (" + tache + ", 'WT" + tache + "', 'tache "
					+ tache + "', '10A')");
			exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION) VALUES ("
					+ (tache + 100) + ", " + tache + ", 'tache " + tache + "', 1, '10A', '1')");
			exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) VALUES ("
					+ (tache + 200) + ", " + tache + ", " + AREA + ", 'ARE', '1', '10A')");
			exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID)"
					+ " VALUES (" + (tache + 200) + ", " + AREA + ", 'ARE', 'ORG', " + ORG + ", 'work order test', " + ORG + ")");
		}
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + ORDER + ", " + AREA + ", 9801, '10N', '10S', '10I', 'WO-ORDER', '10A')");
	}

	private static void setIfAbsent(String name, String value) {
		if (System.getProperty(name) == null) {
			System.setProperty(name, value);
		}
	}

	private static void exec(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void workOrderOfTheFlowIsTakenFinishedAndTheNextOneMade() throws Exception {
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		login.setOrgId(String.valueOf(ORG));
		login.setPositionId("1");
		login.setPassword("");
		OrderManager orders = new OrderManager();
		orders.createFlowInstance(new Long(ORDER), null, login);
		orders.startFlowInstance(new Long(ORDER), login);

		WorkOrderDto[] workOrders = new WorkOrderQueryClient().queryWorkOrdersByOrderId(new Long(ORDER));
		assertEquals(1, workOrders.length);
		assertEquals("10I", workOrders[0].getWorkOrderState());
		assertEquals("Initialised", workOrders[0].getWorkOrderStateName());
		Long id = workOrders[0].getId();

		new WorkOrderClient().getWorkOrder(new Long[] { id }, new Long(1), "staff one", "STA");
		WorkOrderDto taken = new WorkOrderQueryClient().queryWorkOrder(id);
		assertEquals("Taken", taken.getWorkOrderStateName());
		assertEquals("Normal", taken.getWorkOrderTypeName());
		WorkOrderDetailDto[] details = new WorkOrderQueryClient().queryWorkOrderDetailDtosByWorkOrderId(id);
		WorkOrderDetailDto last = details[details.length - 1];
		assertEquals("Taken", last.getWorkStationName());
		assertEquals("Staff", last.getPartyTypeName());

		new WorkOrderClient().finishWorkOrderByCond(new Long[] { id }, "1", "staff one", "STA", null, null, "done", null,
				"", login, null);
		workOrders = new WorkOrderQueryClient().queryWorkOrdersByOrderId(new Long(ORDER));
		assertEquals(2, workOrders.length);
		WorkOrderDto next = workOrders[0].getId().equals(id) ? workOrders[1] : workOrders[0];
		assertEquals("Finished", new WorkOrderQueryClient().queryWorkOrder(id).getWorkOrderStateName());
		assertEquals("tache " + TACHE_2, next.getTacheName());
		assertEquals("10I", next.getWorkOrderState());
	}
}
