package com.welvitor.iom.orderdesign.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.dto.PerformerDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.vo.Staff;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * An order of the order design on the UOS flow: an order of the shipped EOMS class starts at once
 * on the seeded flow of area 1 and its first tache gets its work order.
 */
public class WorkOrderManagerImplTest {

	/** The first tache of the seeded flow. */
	private static final long TACHE = 7101L;

	/**
	 * The order has no extension attributes or form data, and one ORG performer with value 1.
	 */
	@Test
	public void orderFlowStartsWithAWorkOrderOfItsFirstTache() throws Exception {
		Staff staff = new Staff();
		staff.setStaffId(new Integer(1));
		staff.setStaffName("designer");
		staff.setPassword("");
		staff.setOrgId(1);
		staff.setJobId(1);
		OrderDto order = new OrderDto();
		order.setOrderClass("EOMS");
		order.setAreaId(new Long(1));
		order.setOrderTitle("Design flow");

		PerformerDto performer = new PerformerDto();
		performer.setType("ORG");
		performer.setValue("1");

		OrderDto created = new WorkOrderManagerImpl().createEomsOrderFlow(staff, order, new EomsOrderExtendDto[0],
				new FormDataDto[0], new PerformerDto[] { performer });

		// The work order is joined to its work item to check that the item belongs to tache 7101.
		assertEquals(1, count("SELECT COUNT(*) FROM WO_WORK_ORDER W, UOS_WORKITEM I WHERE W.WORKITEMID = I.WORKITEMID"
				+ " AND I.TACHE_ID = " + TACHE + " AND W.BASE_ORDER_ID = " + created.getId()));
	}

	/**
	 * Returns the first column of the first row. The connection is closed in the finally block.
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
