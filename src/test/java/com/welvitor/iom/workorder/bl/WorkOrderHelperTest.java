/*
 * Checks WorkOrderHelper.compWorkOrderKeyInfo against a template for tache 400907 and area 400908.
 * That template has one mandatory attribute, which reads the baseOrderId path of the WorkOrderDto
 * that KeyInfo.find returns. A third argument equal to the first gives true, a different one gives
 * false, and null raises work_order_error_0000.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.iom.workorder.dto.WorkOrderDto;

import org.junit.Test;

public class WorkOrderHelperTest {

	/** The component of the template's business object: a work order of the given order. */
	public static class KeyInfo {
		/**
		 * Only baseOrderId is set, taken from the second argument, so the compared value is
		 * whatever id the helper passes in that position.
		 */
		public WorkOrderDto find(Long workOrderId, Long orderId) {
			WorkOrderDto dto = new WorkOrderDto();
			dto.setBaseOrderId(orderId);
			return dto;
		}
	}

	@Test
	public void keyInformationNeedsBothFlowsAndDiffersWhenAValueTheTemplateMustCompareChanged() throws Exception {
		exec("INSERT INTO TM_TEMPLATE (ID, STATE) VALUES (400910, '10A')");
		exec("INSERT INTO TM_TEMPLATE_TACHE_COND (AREA_ID, TACHE_ID, TEMPLATE_ID) VALUES (400908, 400907, 400910)");
		exec("INSERT INTO TM_TEMPLATE_DEFINE (ID, TEMPLATE_ID, TEMPLATE_DEFINE_STATE_CODE, EFF_DATE, EXP_DATE) VALUES (400911,"
				+ " 400910, '10A', SYSDATE - 1, SYSDATE + 1)");
		// Business object 400912 names the nested KeyInfo class, its method find and WorkOrderDto
		// as its DTO type.
		exec("INSERT INTO PB_BUSINESS_OBJ (ID, CLASS_NAME, METHOD_NAME, DTO_NAME) VALUES (400912, '" + KeyInfo.class.getName()
				+ "', 'find', '" + WorkOrderDto.class.getName() + "')");
		exec("INSERT INTO PB_BUSINESS_PARAM (ID, BUSINESS_OBJ_ID, INPUT_TYPE, PATH) VALUES (400913, 400912, 'A00', 'dto.baseOrderId')");
		// IS_MUST '1' makes this attribute one of those the comparison must check. It hangs on
		// definition 400911, which is valid today.
		exec("INSERT INTO TM_TEMPLATE_ATTR (ID, BUSINESS_PARAM_ID, IS_MUST, TEMPLATE_DEFINE_ID) VALUES (400914, 400913, '1', 400911)");
		WorkOrderHelper helper = new WorkOrderHelper();
		// Here the third argument 400903 equals the first, so both sides are expected to match. In
		// the next call 400905 differs and the result must be false.
		assertTrue(helper.compWorkOrderKeyInfo(new Long(400903), new Long(400904), new Long(400903), new Long(400906),
				new Long(400907), new Long(400908)));
		assertFalse(helper.compWorkOrderKeyInfo(new Long(400903), new Long(400904), new Long(400905), new Long(400906),
				new Long(400907), new Long(400908)));
		try {
			helper.compWorkOrderKeyInfo(new Long(400903), new Long(400904), null, new Long(400906), new Long(400907),
					new Long(400908));
			fail("the original flow is needed");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0000", e.getError().getErrorCode());
		}
	}
}
