package com.welvitor.iom.workorder.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.workorder.bl.WorkOrderException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class WorkOrderClientTest {

	@BeforeClass
	public static void database() {
	}

	/** A work order in state 10D on an order in state 10D, at a tache definition of its own. */
	private static long workOrder(long id) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			execute(conn, "INSERT INTO OM_ORDER(ID, ORDER_CODE, ORDER_STATE) VALUES(?, 'ORD', '10D')", id);
			execute(conn, "INSERT INTO UOS_TACHE_DEFINE(ID, TACHE_ID) VALUES(?, 1)", id);
			PreparedStatement ps = conn.prepareStatement("INSERT INTO WO_WORK_ORDER(ID, BASE_ORDER_ID, TACHE_DEFINE_ID,"
					+ " WORK_ORDER_CODE, WORK_ORDER_STATE, CREATE_DATE, STATE_DATE) VALUES(?, ?, ?, 'WO', '10D', SYSDATE, SYSDATE)");
			ps.setLong(1, id);
			ps.setLong(2, id);
			ps.setLong(3, id);
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
		return id;
	}

	private static void execute(Connection conn, String sql, long id) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		ps.setLong(1, id);
		ps.executeUpdate();
		ps.close();
	}

	/** WORK_ORDER_STATE and LOCK_STAFF_ID of a work order. */
	private static Object[] lockOf(long id) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT WORK_ORDER_STATE, LOCK_STAFF_ID FROM WO_WORK_ORDER WHERE ID = ?");
			ps.setLong(1, id);
			ResultSet rs = ps.executeQuery();
			rs.next();
			Object[] lock = { rs.getString(1), rs.getObject(2) == null ? null : new Long(rs.getLong(2)) };
			ps.close();
			return lock;
		} finally {
			conn.close();
		}
	}

	private static LoginDto staff(String staffId) {
		LoginDto login = new LoginDto();
		login.setStaffId(staffId);
		return login;
	}

	@Test
	public void lockIsHeldByTheStaffWhoTookIt() throws Exception {
		long id = workOrder(1001);

		assertTrue(new WorkOrderClient().workOrderLock(new Long(id), staff("7")));
		assertEquals("10L", lockOf(id)[0]);
		assertEquals(new Long(7), lockOf(id)[1]);

		assertFalse(new WorkOrderClient().workOrderLock(new Long(id), staff("8")));
		assertTrue(new WorkOrderClient().workOrderLock(new Long(id), staff("7")));
		assertEquals(new Long(7), lockOf(id)[1]);
	}

	@Test
	public void holderReleasesTheLockAndOthersCannot() throws Exception {
		long id = workOrder(1002);
		new WorkOrderClient().workOrderLock(new Long(id), staff("7"));

		try {
			new WorkOrderClient().workOrderUnLock(new Long(id), staff("8"));
			fail("a lock held by another staff member must not be released");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0025", e.getError().getErrorCode());
		}

		new WorkOrderClient().workOrderUnLock(new Long(id), staff("7"));
		assertEquals("10G", lockOf(id)[0]);
		assertNull(lockOf(id)[1]);
	}

	@Test
	public void unlockingAnUnlockedWorkOrderFailsWithItsMessage() throws Exception {
		long id = workOrder(1003);
		try {
			new WorkOrderClient().workOrderUnLock(new Long(id), staff("7"));
			fail("an unlocked work order must not be unlocked");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0026", e.getError().getErrorCode());
			assertEquals("The work order is not locked", e.getError().getErrorMessage());
		}
	}

	@Test
	public void setOfWorkOrdersIsLockedAndReleasedTogether() throws Exception {
		Long[] ids = { new Long(workOrder(470001)), new Long(workOrder(470002)) };
		assertTrue(new WorkOrderClient().workOrdersLock(ids, staff("7")));
		assertEquals(new Long(7), lockOf(470001)[1]);
		assertEquals("10L", lockOf(470002)[0]);

		new WorkOrderClient().workOrdersUnLock(ids, staff("7"));
		assertEquals("10G", lockOf(470001)[0]);
		assertNull(lockOf(470002)[1]);
	}

	@Test
	public void attachmentLinkOfAWorkOrderIsMovedAndRemoved() throws Exception {
		WorkOrderClient client = new WorkOrderClient();
		client.insertWorkOrderAffix(new Long(400501), new Long(400502), new Long(400503));
		assertEquals(new Long(400502), affixOf(400503, "WORK_ORDER_ID"));
		assertEquals(new Long(400501), affixOf(400503, "SO_ID"));

		client.updateWorkOrderAffix(new Long(400502), new Long(400504));
		assertNull(affixOf(400503, "WORK_ORDER_ID"));
		assertEquals(new Long(400502), affixOf(400504, "WORK_ORDER_ID"));

		client.deleteWorkOrderAffix(new Long(400502), new Long(400504));
		assertNull(affixOf(400504, "WORK_ORDER_ID"));
	}

	@Test
	public void attachmentDocumentIsDeleted() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			execute(conn, "INSERT INTO OM_AFFIX_DOC(ID, DOC_TITLE) VALUES(?, 'photo.jpg')", 490010);
		} finally {
			conn.close();
		}
		new WorkOrderClient().deleteAffixDoc(new Long(490010));
		assertNull(com.welvitor.iom.order.bl.FlowFixture.value("SELECT ID FROM OM_AFFIX_DOC WHERE ID = 490010"));
	}

	/** A column of the attachment link row of the given attachment id, or null. */
	private static Long affixOf(long affixId, String column) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT " + column + " FROM OM_ORDER_AFFIX_DOC WHERE ID = ?");
			ps.setLong(1, affixId);
			ResultSet rs = ps.executeQuery();
			Long value = rs.next() ? new Long(rs.getLong(1)) : null;
			ps.close();
			return value;
		} finally {
			conn.close();
		}
	}
}
