/*
 * Checks the choice parameters of print templates and the property list of a work order against
 * seeded rows. The rows link a work order to its template define, and the define, through
 * TM_TEMPLATE_ATTR, to a business parameter at a page element. The parameter in turn links to its
 * selectable values. The last test adds a service bean whose configured SQL fills a field of the
 * sheet.
 */
package com.welvitor.iom.template.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessParamDto;
import com.welvitor.iom.system.dto.ParamValueDto;
import com.welvitor.iom.template.dto.PropertyListDto;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The property list of a work order: the choice parameters of its print template, their values to
 * pick from, and the values saved for the work order.
 */
public class TemplateCustomizeTest {

	@BeforeClass
	public static void rows() throws Exception {
		// Work order 603001 uses define 603001, whose one attribute shows parameter 603001 of
		// input type A01 with the single value Red/R.
		String[] sqls = {
				"INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_TYPE, STATE) VALUES (603001, 'Site data 6030', '9', '10A')",
				"INSERT INTO PB_BUSINESS_PARAM (ID, BUSINESS_OBJ_ID, FIELD_NAME, PATH, INPUT_TYPE, STATE) VALUES (603001, 603001, 'Colour', 'colour', 'A01', '10A')",
				"INSERT INTO PB_PARAM_VALUE (BUSINESS_PARAM_ID, PARAM_NAME, PARAM_VALUE) VALUES (603001, 'Red', 'R')",
				"INSERT INTO TM_TEMPLATE_ATTR (ID, TEMPLATE_DEFINE_ID, BUSINESS_PARAM_ID, PAGE_ELEM_ID) VALUES (603001, 603001, 603001, 1)",
				"INSERT INTO WO_WORK_ORDER (ID, TEMPLATE_DEFINE_ID) VALUES (603001, 603001)" };
		for (int i = 0; i < sqls.length; i++) {
			FlowFixture.exec(sqls[i]);
		}
	}

	@Test
	public void choiceParametersAndTheirValuesAreListed() throws Exception {
		TemplateCustomize customize = new TemplateCustomize();
		// Parameter 603001, of input type A01, must be listed as a choice parameter.
		BusinessParamDto[] params = customize.qryParamForSelect();
		boolean listed = false;
		for (int i = 0; i < params.length; i++) {
			listed |= params[i].getId().longValue() == 603001;
		}
		assertTrue(listed);
		ParamValueDto[] values = customize.qryParamValueByParamId(603001);
		assertEquals(1, values.length);
		assertEquals("Red", values[0].getParamName());
	}

	@Test
	public void propertyListOfAWorkOrderIsShownAndItsValuesReplaced() throws Exception {
		TemplateCustomize customize = new TemplateCustomize();
		// Looked up by work order id; the chain of rows reaches the A01 parameter, which is
		// rendered as a ComboBox with one Item per value row.
		String xml = customize.qryPropertyListXML(603001);
		assertTrue(xml, xml.indexOf("<Property type='ComboBox' id='603001' displayName='Colour'") > 0
				&& xml.indexOf("<Item text='Red' value='R'/></Property>") > 0);

		PropertyListDto colour = new PropertyListDto();
		colour.setAttrId("603001");
		colour.setValue("R");
		customize.SavePropertyListData(603001, new PropertyListDto[] {colour});
		// Saving the same value twice still leaves one extend row, so a save replaces the order's
		// earlier values rather than adding to them.
		customize.SavePropertyListData(603001, new PropertyListDto[] {colour});
		assertEquals(1, ((Number) FlowFixture.value("SELECT COUNT(*) FROM WO_WORK_ORDER_EXTEND WHERE WORK_ORDER_ID = 603001")).longValue());
	}

	@Test
	public void fieldOfASheetIsFilledByItsConfiguredQuery() throws Exception {
		// Object 603501 is tied through PB_SERVICE_BEAN_RELA to bean qrySheetLine6035, whose SQL
		// reads ACC_NBR of the service order named by :ORDER_ID. The object's parameter, with path
		// ACC_NBR, is shown at page element 7 of define 603501.
		String[] sqls = {
				"INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_TYPE, STATE) VALUES (603501, 'Line 6035', '100', '10A')",
				"INSERT INTO PB_BUSINESS_PARAM (ID, BUSINESS_OBJ_ID, FIELD_NAME, PATH, INPUT_TYPE, STATE) VALUES (603501, 603501, 'Number', 'ACC_NBR', 'A00', '10A')",
				"INSERT INTO SERVICE_BEAN (SERVICE_ID, SERVICE_CATG_ID, SERVICE_TYPE, SERVICE_NAME, STATE) VALUES (603501, 60, 'B02', 'qrySheetLine6035', '10A')",
				"INSERT INTO QUERY_BEAN (SERVICE_ID, QUERY_SQL) VALUES (603501, 'SELECT ACC_NBR FROM OM_SERVICE_ORDER WHERE ID = :ORDER_ID')",
				"INSERT INTO PB_SERVICE_BEAN_RELA (BUSINESS_OBJ_ID, SERVICE_BEAN_ID) VALUES (603501, 603501)",
				"INSERT INTO TM_TEMPLATE_ATTR (ID, TEMPLATE_DEFINE_ID, BUSINESS_PARAM_ID, PAGE_ELEM_ID) VALUES (603501, 603501, 603501, 7)",
				"INSERT INTO OM_SERVICE_ORDER (ID, ACC_NBR) VALUES (603501, '5550100')" };
		for (int i = 0; i < sqls.length; i++) {
			FlowFixture.exec(sqls[i]);
		}
		// Every id passed is 603501, so the define, its attribute and the service order row all
		// match.
		String script = new TemplateCustomize().qryPrintContext("603501", 603501, false, "603501",
				BusinessObjDAOFactory.getDAO(), 0);
		// The query row becomes an object literal named qryBeanDto plus the bean name. Element
		// pt07 takes the field named by the parameter path, or an empty string when that field is
		// missing.
		assertEquals("var qryBeanDtoqrySheetLine6035={'ACC_NBR':'5550100'};"
				+ "document.all.pt07.innerHTML = qryBeanDtoqrySheetLine6035.ACC_NBR||'';", script);
	}
}
