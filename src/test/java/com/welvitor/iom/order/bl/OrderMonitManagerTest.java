package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.OrderMonitDto;
import com.welvitor.iom.order.dto.OrderMonitPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.zterc.uos.helpers.DAOUtils;

/**
 * An exception noted on an order is listed among the open exceptions of the order's area, by
 * exception type too.
 */
public class OrderMonitManagerTest {

	private static final long AREA = 86500L;

	@BeforeClass
	public static void seed() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_STATE, ORDER_CODE, STATE)"
					+ " VALUES (86501, " + AREA + ", 1, '10N', 'MON-ORDER', '10A')");
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
		OrderMonitDto monit = new OrderMonitDto();
		monit.setOrderId(new Long(86501));
		monit.setExceptType("10T");
		monit.setExceptDesc("past its limit");
		monit.setState("10A");
		monit.setStaffId(new Long(1));
		monit.setDealResult("");
		new OrderMonitManager().insertOrderMonit(monit);
	}

	@Test
	public void exceptionIsListedForTheAreaOfItsOrder() throws Exception {
		OrderMonitPageDto page = new OrderMonitManager().queryOrderMonitByCond(condition(null), 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertEquals("MON-ORDER", page.getOrderMonitDtos()[0].getOrderCode());
		assertEquals("past its limit", page.getOrderMonitDtos()[0].getExceptDesc());
	}

	@Test
	public void exceptionsAreListedByType() throws Exception {
		OrderMonitManager manager = new OrderMonitManager();
		assertEquals(1, manager.queryOrderMonitByCond(condition("10T"), 1, 10).getTotalRecords());
		assertEquals(0, manager.queryOrderMonitByCond(condition("10X"), 1, 10).getTotalRecords());
	}

	private static QryConditionDto condition(String exceptType) {
		QryConditionDto condition = new QryConditionDto();
		condition.setAreaIds(new String[] { String.valueOf(AREA) });
		if (exceptType != null) {
			condition.setOrderType(new String[] { exceptType });
		}
		return condition;
	}
}
