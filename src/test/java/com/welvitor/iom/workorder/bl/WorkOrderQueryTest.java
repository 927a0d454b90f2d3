package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

public class WorkOrderQueryTest {

	@Test
	public void exchangesOfAnAreaComeUnderTheirParents() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("INSERT INTO PB_EXCH (ID, AREA_ID, EXCH_NAME, PARENT_EXCH_ID, PATH_CODE) VALUES (9861, 9860, 'North', NULL, '9861')");
			st.executeUpdate("INSERT INTO PB_EXCH (ID, AREA_ID, EXCH_NAME, PARENT_EXCH_ID, PATH_CODE) VALUES (9862, 9860, 'North 1', 9861, '9861.9862')");
			st.close();
		} finally {
			conn.close();
		}

		String xml = new WorkOrderQuery().queryExchXML(new Long(9860));

		assertEquals("<items ID=\"-1\"><item ID=\"9861\" id=\"9861\" name=\"North\"><item ID=\"9862\" id=\"9862\" name=\"North 1\"/></item></items>",
				xml.substring(xml.indexOf("<items")));
	}
}
