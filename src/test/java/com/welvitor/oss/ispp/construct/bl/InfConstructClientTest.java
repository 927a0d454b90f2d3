/*
 * Database tests of InfConstructClient and its DAO around INF_CONSTRUCT_INFO rows and their copies
 * in INF_CONSTRUCT_INFO_LOG. Each test seeds rows with raw SQL through exec and then runs
 * dealConstruct, a DAO call or createRetInfo. It then checks the row table, the log table or the
 * work order by counting or reading values. Serial ids are distinct per test, and the construct
 * rows are deleted in finally blocks so later runs do not meet them again.
 */
package com.welvitor.oss.ispp.construct.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderdesign.bl.WorkOrderManagerImpl;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.dto.PerformerDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderReturnInfoDto;
import com.welvitor.oss.ispp.construct.dao.construct.ConstructDAO;
import com.welvitor.oss.ispp.construct.dao.construct.ConstructDAOFactory;
import com.welvitor.oss.ispp.construct.dto.InfConstructInfoDto;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.vo.Staff;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class InfConstructClientTest {

	@Test
	public void rowWhoseOrderCannotResumeStaysForTheNextRun() throws Exception {
		// The area, service and order refer to one another by id, and the construct row's
		// PRODUCE_ID points at the order 7230.
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (7430, 'construction test', '7430')");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (7330, 'CSTEST', 'construction test', '10A')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (7230, 7430, 7330, '10N', '10S', '10N', 'CONS-ORDER', '10A')");
		exec("INSERT INTO INF_CONSTRUCT_INFO (SERIAL_ID, PRODUCE_ID, PRODUCE_NO, CONS_STATUS, INFO_TYPE)"
				+ " VALUES (7830, 7230, 7231, '" + InfConstructClient.RESUME + "', 'cons_info')");
		// dealConstruct must throw; fail() catches a run that returns normally.
		try {
			new InfConstructClient().dealConstruct();
			fail();
		} catch (OrderManagerException e) {
			// Only the error code is compared, not the message text.
			assertEquals("order-error-0081", e.getError().getErrorCode());
		} finally {
			// A row whose handling threw is neither moved to the log nor deleted, so a later run
			// can try it again.
			assertEquals(1, count("SELECT COUNT(*) FROM INF_CONSTRUCT_INFO WHERE SERIAL_ID = 7830"));
			assertEquals(0, count("SELECT COUNT(*) FROM INF_CONSTRUCT_INFO_LOG WHERE SERIAL_ID = 7830"));
			// The cleanup comes after the counts, so they see the state dealConstruct left.
			exec("DELETE FROM INF_CONSTRUCT_INFO WHERE SERIAL_ID = 7830");
		}
	}

	@Test
	public void rowOfAFailedConstructionReturnsItsWorkOrder() throws Exception {
		// The rows below are the least createEomsOrderFlow needs for service CSFLOW in area
		// 502501. They are a package applying to that service and area, a process with one tache,
		// and a dispatch rule mapping the area to the crew org 502502.
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (502501, 'construction flow test', '502501')");
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (502502, 'construction crew', 502501)");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (502503, 'CSFLOW', 'construction flow test', '10A')");
		exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (502504, 'construction flow test', '10A')");
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (502504, 502504, 502503, 502501, '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (502505, 502504, 'construction flow test', '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (502506, 502505, 502506, 1)");
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (502506, 'CS502506', 'construction', '10A')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION) VALUES (502507, 502506,"
				+ " 'construction', 1, '10A', '1')");
		exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) VALUES (502508, 502506,"
				+ " 502501, 'ARE', '1', '10A')");
		exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID)"
				+ " VALUES (502508, 502501, 'ARE', 'ORG', 502502, 'construction crew', 502502)");
		// MERGE makes priority '001' exist without failing when it is already there.
		exec("MERGE INTO OM_ORDER_PRIORITY (ORDER_PRIORITY, ORDER_PRIORITY_NAME) KEY (ORDER_PRIORITY) VALUES ('001', 'Normal')");
		Staff staff = new Staff();
		staff.setStaffId(new Integer(1));
		staff.setStaffName("builder");
		staff.setPassword("");
		staff.setOrgId(502502);
		staff.setJobId(1);
		OrderDto order = new OrderDto();
		order.setOrderClass("CSFLOW");
		order.setAreaId(new Long(502501));
		order.setOrderTitle("Construction");
		PerformerDto crew = new PerformerDto();
		crew.setType("ORG");
		crew.setValue("502502");
		// The work order is found at the next step by its BASE_ORDER_ID, the id of the order
		// created here.
		Long orderId = new WorkOrderManagerImpl().createEomsOrderFlow(staff, order, new EomsOrderExtendDto[0], new FormDataDto[0],
				new PerformerDto[] { crew }).getId();
		String workOrderId = value("SELECT ID FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = " + orderId);
		// The row points at both the order and its work order, with status NORAML and a result
		// code.
		exec("INSERT INTO INF_CONSTRUCT_INFO (SERIAL_ID, PRODUCE_ID, PRODUCE_NO, CONS_STATUS, CONS_RESULT, INFO_TYPE)"
				+ " VALUES (502509, " + orderId + ", " + workOrderId + ", '" + InfConstructClient.NORAML + "', '502510', 'cons_info')");

		try {
			// There is no catch: an exception still fails the test, but only after the seeded row
			// is gone.
			new InfConstructClient().dealConstruct();
		} finally {
			exec("DELETE FROM INF_CONSTRUCT_INFO WHERE SERIAL_ID = 502509");
		}
		// After dealConstruct the work order has state '10R' and the row has one log entry.
		assertEquals("10R", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + workOrderId));
		assertEquals(1, count("SELECT COUNT(*) FROM INF_CONSTRUCT_INFO_LOG WHERE SERIAL_ID = 502509"));
	}

	@Test
	public void loggedRowKeepsTheTimeOfDayOfItsTimes() throws Exception {
		// The status 'T502511' is unique to this row, so the query at the next step returns it as
		// element 0.
		exec("INSERT INTO INF_CONSTRUCT_INFO (SERIAL_ID, PRODUCE_ID, PRODUCE_NO, CONS_STATUS, INSERT_TIME, RETURN_TIME)"
				+ " VALUES (502511, 502512, 502513, 'T502511', TIMESTAMP '2026-12-01 10:30:00', TIMESTAMP '2026-12-01 16:45:00')");
		ArrayList params = new ArrayList();
		Param.addParam(params, "S_CONS_STATUS", "T502511");
		ConstructDAO dao = ConstructDAOFactory.getConstructDAO();
		InfConstructInfoDto info = (InfConstructInfoDto) dao.qryConsInfo(Param.toArray(params)).get(0);
		// The row is copied to the log and then deleted, both through the DAO.
		dao.insertConsInfoLog(info);
		dao.deleteConsInfo(info.getSerialId().longValue());

		// TO_CHAR down to seconds makes a copy that kept only the date, at midnight, fail the
		// check.
		assertEquals("2026-12-01 10:30:00", value("SELECT TO_CHAR(INSERT_TIME, 'YYYY-MM-DD HH24:MI:SS') FROM INF_CONSTRUCT_INFO_LOG WHERE SERIAL_ID = 502511"));
		assertEquals("2026-12-01 16:45:00", value("SELECT TO_CHAR(RETURN_TIME, 'YYYY-MM-DD HH24:MI:SS') FROM INF_CONSTRUCT_INFO_LOG WHERE SERIAL_ID = 502511"));
	}

	@Test
	public void returnCodeGivesOneReturnItemPerCodeAndValuePair() throws Exception {
		InfConstructInfoDto info = new InfConstructInfoDto();
		info.setProduceId(new Long(501701));
		info.setProduceNo(new Long(501702));
		info.setTacheCode("501703");
		info.setProductId("501704");
		// The return code splits on '/' into "PORT$12", "incomplete" and "LINE$A-7". The two
		// pieces with '$' give code/value pairs, so two items are expected, the second LINE with
		// value A-7.
		info.setReturnCode("PORT$12/incomplete/LINE$A-7/");
		LoginDto login = new LoginDto();
		login.setStaffId("1");

		List items = new InfConstructClient().createRetInfo(info, login);
		assertEquals(2, items.size());
		WorkOrderReturnInfoDto line = (WorkOrderReturnInfoDto) items.get(1);
		assertEquals("LINE", line.getItemCode());
		assertEquals("A-7", line.getAttrValue());
		// Each item also carries the order id of the info.
		assertEquals(new Long(501701), line.getBaseOrderId());
	}

	/**
	 * Outside a transaction each call gets its own connection, so the statement commits before the
	 * code under test reads the data.
	 */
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

	private static String value(String sql) throws Exception {
		return com.welvitor.iom.product.ProductDb.value(sql);
	}

	/**
	 * COUNT(*) always yields one row, so rs.next() is not checked.
	 */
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
