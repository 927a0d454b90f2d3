package com.welvitor.oss.ispp.construct.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.workorder.dto.WorkOrderReturnInfoDto;
import com.welvitor.oss.ispp.construct.dto.InfConstructInfoDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.Test;

public class InfConstructClientTest {

	@Test
	public void rowWhoseOrderCannotResumeStaysForTheNextRun() throws Exception {
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (7430, 'construction test', '7430')");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (7330, 'CSTEST', 'construction test', '10A')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (7230, 7430, 7330, '10N', '10S', '10N', 'CONS-ORDER', '10A')");
		exec("INSERT INTO INF_CONSTRUCT_INFO (SERIAL_ID, PRODUCE_ID, PRODUCE_NO, CONS_STATUS, INFO_TYPE)"
				+ " VALUES (7830, 7230, 7231, '" + InfConstructClient.RESUME + "', 'cons_info')");
		try {
			new InfConstructClient().dealConstruct();
			fail();
		} catch (OrderManagerException e) {
			assertEquals("order-error-0081", e.getError().getErrorCode());
		} finally {
			assertEquals(1, count("SELECT COUNT(*) FROM INF_CONSTRUCT_INFO WHERE SERIAL_ID = 7830"));
			assertEquals(0, count("SELECT COUNT(*) FROM INF_CONSTRUCT_INFO_LOG WHERE SERIAL_ID = 7830"));
			exec("DELETE FROM INF_CONSTRUCT_INFO WHERE SERIAL_ID = 7830");
		}
	}

	@Test
	public void returnCodeGivesOneReturnItemPerCodeAndValuePair() throws Exception {
		InfConstructInfoDto info = new InfConstructInfoDto();
		info.setProduceId(new Long(501701));
		info.setProduceNo(new Long(501702));
		info.setTacheCode("501703");
		info.setProductId("501704");
		info.setReturnCode("PORT$12/incomplete/LINE$A-7/");
		LoginDto login = new LoginDto();
		login.setStaffId("1");

		List items = new InfConstructClient().createRetInfo(info, login);
		assertEquals(2, items.size());
		WorkOrderReturnInfoDto line = (WorkOrderReturnInfoDto) items.get(1);
		assertEquals("LINE", line.getItemCode());
		assertEquals("A-7", line.getAttrValue());
		assertEquals(new Long(501701), line.getBaseOrderId());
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

	private static int count(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			rs.next();
			int n = rs.getInt(1);
			ps.close();
			return n;
		} finally {
			conn.close();
		}
	}
}
