package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.zterc.uos.helpers.DAOUtils;

/**
 * An order read back through OrderQuery: its state, type and class by name, and its numbers with
 * the name of their number type.
 */
public class OrderQueryTest {

	private static final long ORDER = 86200L;

	@BeforeClass
	public static void seed() throws Exception {
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (86201, 'query test', '86201')");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (86202, 'QT-SVC', 'query test', '10A')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + ORDER + ", 86201, 86202, '10N', '10S', '10N', 'QT-ORDER', '10A')");
		exec("INSERT INTO PM_ACC_NBR_TYPE (ACC_NBR_TYPE, ACC_NBR_TYPE_NAME) VALUES ('QT', 'query test number')");
		exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (86203, '5550202', 'QT')");
		exec("INSERT INTO OM_SO_ACC_NBR (ID, SERVICE_ORDER_ID, ACC_NBR_ID, ACT_TYPE) VALUES (86204, " + ORDER
				+ ", '86203', 'ADD')");
	}

	@Test
	public void orderIsReadWithTheNamesOfItsStateTypeAndClass() throws Exception {
		OrderDto order = new OrderQuery().queryOrderInfoByKey(new Long(ORDER));
		assertEquals("QT-ORDER", order.getOrderCode());
		assertEquals("query test", order.getServiceName());
		assertEquals("Normal", order.getOrderStateName());
		assertEquals("New", order.getOrderTypeName());
		assertEquals("Service order", order.getOrderClassName());
	}

	@Test
	public void orderNumbersCarryTheNameOfTheirType() throws Exception {
		SoAccNbrDto[] numbers = new OrderQuery().queryOrderNbr(new Long(ORDER));
		assertEquals(1, numbers.length);
		assertEquals("ADD", numbers[0].getActType());
		assertEquals("5550202", numbers[0].getNbrDto().getAccNbr());
		assertEquals("query test number", numbers[0].getNbrDto().getAccNbrTypeName());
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
}
