/*
 * Walks one print template through its life against the database. Seeded business objects are
 * listed and their parameters queried, then a template is created and designed. Its sheet is then
 * queried for work order 600201, and an archived sheet saved for that order takes its place. The
 * define DTO links the steps, because createPrintTemplate writes the new id into it and each later
 * query uses that id, so the steps must run in this order.
 */
package com.welvitor.iom.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.system.dto.BusinessParamDto;
import com.welvitor.iom.template.dto.TemplateDefineDto;
import com.welvitor.iom.template.dto.TemplateDto;
import com.welvitor.iom.workorder.dto.WorkOrderExtendDto;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A print template from its creation on: the business objects and parameters it may show, its
 * design, the sheet printed for a work order, and the archived sheet that replaces it.
 */
public class TemplateCustomizeTest {

	/**
	 * Template XML used both to design and, with its content swapped, to archive. The test checks
	 * only that w and h come back as Pwidth and Pheight and that the content comes back unchanged.
	 */
	private static final String PAGE = "<template><page><w>210</w><h>297</h><t>8</t><b>8</b><l>8</l><r>8</r>"
			+ "<o>0</o><hd>Head</hd><ft>Foot</ft><s>A4</s><c>3</c></page><content>SHEET</content></template>";

	@BeforeClass
	public static void businessObjects() throws Exception {
		// A free-text object (class 9) with one input parameter, and a remote-call object (class 8).
		FlowFixture.exec("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_TYPE, STATE) VALUES (600201, 'Remarks', '9', '10A')");
		FlowFixture.exec("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME, DTO_NAME, CLASS_TYPE, STATE) VALUES (600202, 'Line data', 'LineQuery', 'qryLine', 'line', '8', '10A')");
		FlowFixture.exec("INSERT INTO PB_BUSINESS_PARAM (ID, BUSINESS_OBJ_ID, FIELD_NAME, PATH, INPUT_TYPE, STATE) VALUES (600201, 600201, 'Remark', 'remark', 'A04', '10A')");
		// Archive row for work order 600201 with only its ID set, present before saveArchivePrint
		// is called for that order.
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER_ARCHIVE (ID) VALUES (600201)");
	}

	@Test
	public void designedTemplatePrintsAWorkOrderUntilItsSheetIsArchived() throws Exception {
		TemplateCustomize customize = new TemplateCustomize();
		BusinessObjDto[] objs = customize.qryAllBusinessObj();
		boolean listed = false;
		for (int i = 0; i < objs.length; i++) {
			listed |= objs[i].getId().longValue() == 600202;
			// The listing must include the class 8 object 600202 but leave out the class 9 object
			// 600201.
			assertTrue(objs[i].getId().longValue() != 600201);
		}
		assertTrue(listed);
		BusinessParamDto[] params = customize.qryParamByBusinessObjId(600201);
		assertEquals(1, params.length);
		assertEquals("remark", params[0].getPath());
		boolean input = false;
		// Parameter 600201 has input type A04 and must be among the input parameters.
		params = customize.qryParamForInput();
		for (int i = 0; i < params.length; i++) {
			input |= params[i].getId().longValue() == 600201;
		}
		assertTrue(input);

		TemplateDto template = new TemplateDto();
		template.setTemplateName("Work sheet");
		template.setVersionCurrent("1.0");
		TemplateDefineDto define = new TemplateDefineDto();
		define.setVersion("1.0");
		template.setTemplateDefineDto(define);
		customize.createPrintTemplate(template, new Long[0], new Long[0]);
		// createPrintTemplate has written the new define id into this same DTO; reading it here
		// fails if the call left it null.
		long defineId = define.getId().longValue();

		define.setTemplateContent(PAGE);
		// Binds parameter 600201 to page element 1, which the sheet's script names pt01, two
		// digits with a leading zero.
		customize.designerPrintTemplate(define, new Long[] {new Long(600201)}, new Long[] {new Long(1)},
				new Long[] {new Long(1)}, new Long(1), "tester");
		Object[] sheet = customize.qryPrintTemplate(defineId, "600201", "600201");
		assertTrue((String) sheet[0], ((String) sheet[0]).startsWith("Pwidth:210,Pheight:297,"));
		assertEquals("SHEET", sheet[1]);
		// Before archiving, the free-text field is cleared and made editable.
		assertEquals("document.all.pt01.innerHTML ='';document.all.pt01.contentEditable=true;",
				((Object[]) sheet[2])[0]);

		WorkOrderExtendDto remark = new WorkOrderExtendDto();
		remark.setParamId(new Long(600201));
		remark.setParamValue("Done");
		customize.saveArchivePrint(false, 600201, PAGE.replaceAll("SHEET", "ARCHIVED"), new WorkOrderExtendDto[] {remark});
		// The single extend value passed is stored as exactly one row for the order.
		assertEquals(1, ((Number) FlowFixture.value("SELECT COUNT(*) FROM WO_WORK_ORDER_EXTEND WHERE WORK_ORDER_ID = 600201")).longValue());
		sheet = customize.qryPrintTemplate(defineId, "600201", "600201");
		assertEquals("ARCHIVED", sheet[1]);
		// Once the order is archived, the query returns the archived content instead of the
		// designed content, and its script begins with gisUpdate=true;.
		assertTrue(((String) ((Object[]) sheet[2])[0]).startsWith("gisUpdate=true;"));

		// a batch skips a work order it cannot print and names it last
		Object[] batch = customize.qryPrintTemplateBatch(new Long[] {new Long(defineId), new Long(defineId)},
				new String[] {"600201", "WO-BAD"}, new String[] {"600201", "600201"});
		// One entry per work order requested; the unprintable one carries its work order number at
		// index 0.
		assertEquals(2, batch.length);
		assertEquals("WO-BAD", ((Object[]) batch[1])[0]);
	}
}
