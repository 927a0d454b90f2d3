package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The named services behind the CRM's time limit query: the IOM service of a CRM product and
 * action, and the limit of a tache for that service, order priority and area.
 */
public class Crm2IomInterfaceServicesTest {

	@BeforeClass
	public static void database() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO PM_PRODUCT (ID, NAME, CRM_PROD_ID, STATE) VALUES (390101, 'Line 3901', 'P390101', '10A')");
			st.execute("INSERT INTO PM_EVENT (ID, NAME, CRM_ID, STATE) VALUES (390101, 'Install 3901', 'A390101', '10A')");
			st.execute("INSERT INTO PM_SERVICE_WITH_PRODUCT (EVT_ID, PRO_ID, ID) VALUES (390101, 390101, 390101)");
			st.execute("INSERT INTO UOS_TACHE_LIMIT (ID, TACHE_ID, LIMIT_VALUE, ALERT_VALUE, TIME_UNIT, IS_WORK_TIME, AREA_ID) VALUES (390101, 390101, 3, 2, 'DAY', '1', 390101)");
			st.execute("INSERT INTO UOS_TACHE_LIMIT_RULE (TACHE_LIMIT_ID, SERVICE_ID, ORDER_PRIORITY) VALUES (390101, 390101, 'A')");
			st.close();
		} finally {
			conn.close();
		}
	}

	private static String flag(String product, String action) throws Exception {
		String xml = "<PRECONTRACT_EJB_PARAM><IN_PARAM_LIST>INDEP_PROD_ID,SERVICE_ID,ORDER_PRIORITY,CHANNEL_REGION_ID</IN_PARAM_LIST>"
				+ "<OUT_PARAM_LIST>FLAG,ERR_MSG,LIMIT_VALUE,TIME_UNIT</OUT_PARAM_LIST>"
				+ "<PARAMETER_INFO><PARAM_CODE>INDEP_PROD_ID</PARAM_CODE><PARAM_VALUE>" + product + "</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>SERVICE_ID</PARAM_CODE><PARAM_VALUE>" + action + "</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>ORDER_PRIORITY</PARAM_CODE><PARAM_VALUE>A</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>CHANNEL_REGION_ID</PARAM_CODE><PARAM_VALUE>390101</PARAM_VALUE></PARAMETER_INFO>"
				+ "</PRECONTRACT_EJB_PARAM>";
		Document answer = DocumentHelper.parseText(new Crm2IomInterface().IOMQryTacheLimit(xml));
		return answer.valueOf("//RESULT_INFO[PARAM_CODE='FLAG']/PARAM_VALUE");
	}

	@Test
	public void serviceIsFoundByTheCrmProductAndAction() throws Exception {
		// -3: no service for the product and action; past it, the tache limit of the service is sought
		assertEquals("-3", flag("P390101", "A390199"));
		assertEquals("-2", flag("P390101", "A390101"));
	}

	@Test
	public void tacheLimitRuleGivesTheLimitOfTheServicePriorityAndArea() throws Exception {
		// as IOMQryTacheLimit asks it, with the tache that the setting EXT_TACHE_ID names
		ArrayList list = new ArrayList();
		Param.addParam(list, "SERVICE_ID", "390101");
		Param.addParam(list, "ORDER_PRIORITY", "A");
		Param.addParam(list, "CHANNEL_REGION_ID", "390101");
		Param.addParam(list, "TACHE_ID", "390101");
		QueryResult qr = new IomCommonServiceClient().queryService("qryOrderTacheLimitRule", Param.toArray(list), null);
		assertEquals(1, qr.getRecordCount());
		assertEquals("3", qr.getString(0, "LIMIT_VALUE"));
		assertEquals("DAY", qr.getString(0, "TIME_UNIT"));
	}
}
