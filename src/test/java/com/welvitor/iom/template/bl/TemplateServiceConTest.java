/*
 * Checks that template service conditions keep each service once and are deleted by template and
 * service. It also checks that the business object name behind a parameter is looked up. Rows are
 * seeded once, through one plain JDBC statement, before the tests run.
 */
package com.welvitor.iom.template.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.template.dto.TemplateServiceCondDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/** The services a template prints for, and the business object that a template parameter shows. */
public class TemplateServiceConTest {

	@BeforeClass
	public static void rows() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (600301, 'TS_ADSL', 'ADSL', '10A')");
			st.execute("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (600302, 'TS_POTS', 'Telephone', '10A')");
			st.execute("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_TYPE, STATE) VALUES (600301, 'Customer', '8', '10A')");
			st.execute("INSERT INTO PB_BUSINESS_PARAM (ID, BUSINESS_OBJ_ID, FIELD_NAME, PATH, INPUT_TYPE, STATE) VALUES (600301, 600301, 'Name', 'name', 'A00', '10A')");
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void templateServicesAreKeptOnceAndDeletedOneByOne() throws Exception {
		Long templateId = new Long(600301);
		TemplateServiceCon con = new TemplateServiceCon();
		con.insertTemplateServiceConds(templateId, new Long[] {new Long(600301), new Long(600302)}, new Long(1));
		// Adding service 600302 a second time leaves two conditions, not three.
		con.insertTemplateServiceConds(templateId, new Long[] {new Long(600302)}, new Long(1));
		TemplateServiceCondDto[] conds = con.qryTemplateDefCountById(templateId);
		assertEquals(2, conds.length);

		TemplateServiceCondDto adsl = new TemplateServiceCondDto();
		adsl.setTemplateId(templateId);
		adsl.setServiceId(new Long(600301));
		// Only the pair of template 600301 and service 600301 is removed. The remaining condition
		// carries its service name from the NAME column of PM_SERVICE.
		con.delTemplateServiceCond(new TemplateServiceCondDto[] {adsl});
		conds = con.qryTemplateDefCountById(templateId);
		assertEquals(1, conds.length);
		assertEquals("Telephone", conds[0].getServiceName());
	}

	@Test
	public void businessObjectOfAParameterIsNamed() throws Exception {
		TemplatePlus plus = new TemplatePlus();
		assertEquals("Customer", plus.queryBusinessObjNameByParamId(new Long(600301)));
		// A null parameter id gives an empty string rather than a name.
		assertEquals("", plus.queryBusinessObjNameByParamId(null));
	}
}
