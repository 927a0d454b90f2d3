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

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An order of the order design on the UOS flow: its flow starts at once and the first tache gets
 * its work order.
 */
public class WorkOrderManagerImplTest {

	private static final long AREA = 7440L;

	private static final long TACHE = 7141L;

	@BeforeClass
	public static void seed() throws Exception {
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'design flow test', '" + AREA + "')");
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (7540, 'design flow test', " + AREA + ")");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (7340, 'EMUOS', 'design flow test', '10A')");
		exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (7040, 'design flow test', '10A')");
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (7040, 7040, 7340, " + AREA + ", '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (7140, 7040, 'design flow test', '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (7141, 7140, " + TACHE + ", 1)");
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (" + TACHE + ", 'DF7141', 'design flow test', '10A')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION) VALUES (7241, " + TACHE
				+ ", 'design flow test', 1, '10A', '1')");
		exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) VALUES (7341, " + TACHE
				+ ", " + AREA + ", 'ARE', '1', '10A')");
		exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID)"
				+ " VALUES (7341, " + AREA + ", 'ARE', 'ORG', 7540, 'design flow test', 7540)");
		exec("MERGE INTO OM_ORDER_PRIORITY (ORDER_PRIORITY, ORDER_PRIORITY_NAME) KEY (ORDER_PRIORITY) VALUES ('001', 'Normal')");
	}

	@Test
	public void orderFlowStartsWithAWorkOrderOfItsFirstTache() throws Exception {
		Staff staff = new Staff();
		staff.setStaffId(new Integer(1));
		staff.setStaffName("designer");
		staff.setPassword("");
		staff.setOrgId(7540);
		staff.setJobId(1);
		OrderDto order = new OrderDto();
		order.setOrderClass("EMUOS");
		order.setAreaId(new Long(AREA));
		order.setOrderTitle("Design flow");

		PerformerDto performer = new PerformerDto();
		performer.setType("ORG");
		performer.setValue("7540");

		OrderDto created = new WorkOrderManagerImpl().createEomsOrderFlow(staff, order, new EomsOrderExtendDto[0],
				new FormDataDto[0], new PerformerDto[] { performer });

		assertEquals(1, count("SELECT COUNT(*) FROM WO_WORK_ORDER W, UOS_WORKITEM I WHERE W.WORKITEMID = I.WORKITEMID"
				+ " AND I.TACHE_ID = " + TACHE + " AND W.BASE_ORDER_ID = " + created.getId()));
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
