package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.vo.Staff;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderReturnInfoDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class WorkOrderReturnInfoTest {

	private static String value(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			String value = rs.next() ? rs.getString(1) : null;
			ps.close();
			return value;
		} finally {
			conn.close();
		}
	}

	private static String save(String itemValue) throws Exception {
		Staff staff = new Staff();
		staff.setStaffId(new Integer(3));
		staff.setStaffName("staff three");
		WorkOrderReturnInfoDto item = new WorkOrderReturnInfoDto();
		item.setItemCode("LINE");
		item.setAttrValue(itemValue);
		WorkOrderDto workOrder = new WorkOrderDto();
		workOrder.setId(new Long(9871));
		workOrder.setBaseOrderId(new Long(9872));
		workOrder.setTacheId(new Long(9873));
		return new WorkOrderReturnInfo().insertWoRetInfo(staff, new WorkOrderReturnInfoDto[] { item },
				new WorkOrderDto[] { workOrder });
	}

	@Test
	public void savedItemReplacesTheOldValueWhichGoesToTheBackup() throws Exception {
		assertEquals("Y", save("first"));
		assertEquals("Y", save("second"));

		assertEquals("second", value("SELECT ITEM_VALUE FROM WO_RET_INFO WHERE BASE_ORDER_ID = 9872 AND ITEM_CODE = 'LINE'"));
		assertEquals("staff three", value("SELECT STAFF_NAME FROM WO_RET_INFO WHERE BASE_ORDER_ID = 9872"));
		assertEquals("first", value("SELECT ITEM_VALUE FROM WO_RET_INFO_BAK WHERE BASE_ORDER_ID = 9872 AND ITEM_CODE = 'LINE'"));
	}
}
