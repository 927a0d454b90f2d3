/*
 * Reads one seeded customer's orders and product instance back through CCMQueryClient, and counts
 * resource-changing orders through CCMQuery. The seed method builds, once for the class, a chain
 * of rows whose ids must match across tables. The order chain runs: area, customer, service,
 * product, customer order, then the order and service order sharing ORDER's id, with two order
 * parties and an order event. The instance chain is INST with two parties, a number, an account
 * and an attribute. The first two tests only read this chain. The third inserts its own orders
 * through the change helper against a separate instance id.
 */
package com.welvitor.iom.custorder.client;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.custorder.bl.CCMQuery;
import com.welvitor.iom.custorder.dto.ServiceOrderPageDto;
import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.product.dto.ProdInstPageDto;

/**
 * A customer's service orders and product instance read through the customer-care queries: the
 * order list with the user party and the open tache, the instance with its parties, number,
 * account, attributes and grades; the orders on the road that change the resources of an instance
 * counted.
 */
public class CCMQueryClientTest {

	/**
	 * Used as the customer id and as PARTY_ID of every order and instance party row.
	 */
	private static final long CUST = 300201L;

	/**
	 * Shared id of the OM_ORDER row, the OM_SERVICE_ORDER row and the order's party and event
	 * links.
	 */
	private static final long ORDER = 300202L;

	/**
	 * Shared id of PM_PROD_INST and PM_INDEP_PROD_INST; all instance children point to it.
	 */
	private static final long INST = 300203L;

	@BeforeClass
	public static void seed() throws Exception {
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, AREA_CODE) VALUES (300200, 'ccm test', '300200', '0300')");
		exec("INSERT INTO PM_CUST (ID, CUST_CODE, CUST_NAME, AREA_ID, STATE) VALUES (" + CUST + ", 'CCM-C', 'ccm cust', 300200, 'A')");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (300204, 'CCM-S', 'ccm service', '10A')");
		exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE) VALUES (300205, 'ccm line', 'CCM-P')");
		// The independent-product row reuses product 300205's id, which both the service order and
		// the instance point to.
		exec("INSERT INTO PM_INDEP_PROD (ID, ENDTOEND_FLAG) VALUES (300205, '1')");
		exec("INSERT INTO OM_CUST_ORDER (ID, CUST_ORDER_CODE) VALUES (300206, 'CCM-CO')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + ORDER + ", 300200, 300204, '10N', '10S', '10N', 'CCM-O', '10A')");
		// Code 'C3' is used both as order type and as customer type; qryOrderDetail is expected to
		// resolve the order type name 'ccm type'.
		exec("INSERT INTO OM_SO_TYPE (SO_TYPE, SO_TYPE_NAME) VALUES ('C3', 'ccm type')");
		exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('C3', 'ccm cust type')");
		exec("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (300219, 'ccm grade')");
		exec("INSERT INTO OM_SERVICE_ORDER (ID, CRM_SO_ID, ACC_NBR, INDEP_PROD_ID, CUST_ORDER_ID, SO_TYPE, CUST_TYPE, CUST_GRADE_ID)"
				+ " VALUES (" + ORDER + ", 'CRM-1', '5550300', 300205, 300206, 'C3', 'C3', 300219)");
		// Two parties of the same customer, with role '1' named 'ccm cust' and role '2' named 'ccm
		// user'. The order list is expected to show the role '2' name.
		exec("INSERT INTO OM_SO_PARTY (SERVICE_ORDER_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME, ROLE_TYPE) VALUES ("
				+ ORDER + ", " + CUST + ", 'CUS', 'ccm cust', '1')");
		exec("INSERT INTO OM_SO_PARTY (SERVICE_ORDER_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME, ROLE_TYPE) VALUES ("
				+ ORDER + ", " + CUST + ", 'CUS', 'ccm user', '2')");
		// The event gets a PM_EVT_WITH_PROD row under the same id, and that id is linked to the
		// service order.
		exec("INSERT INTO PM_EVENT (ID, NAME) VALUES (300209, 'open')");
		exec("INSERT INTO PM_EVT_WITH_PROD (ID) VALUES (300209)");
		exec("INSERT INTO OM_INDEP_PROD_ORDER_EVT (SERVICE_ORDER_ID, EVT_WITH_PROD_ID) VALUES (" + ORDER + ", 300209)");

		exec("INSERT INTO PM_PROD_INST (ID, STATE, PROD_INST_STATE) VALUES (" + INST + ", '10A', 'A')");
		exec("INSERT INTO PM_INDEP_PROD_INST (ID, INDEP_PROD_ID, CONTACT) VALUES (" + INST + ", 300205, 'Ann')");
		// Instance parties mirror the order ones: the instance list shows the role '1' name, and
		// qryPartyByProdInst with 0 gives the role '2' name.
		exec("INSERT INTO PM_PROD_INST_PARTY (ID, INDEP_PROD_INST_ID, PARTY_ID, PARTY_NAME, PARTY_TYPE, ROLE_TYPE, STATE)"
				+ " VALUES (300211, " + INST + ", " + CUST + ", 'ccm cust', 'CUS', '1', '10A')");
		exec("INSERT INTO PM_PROD_INST_PARTY (ID, INDEP_PROD_INST_ID, PARTY_ID, PARTY_NAME, PARTY_TYPE, ROLE_TYPE, STATE)"
				+ " VALUES (300212, " + INST + ", " + CUST + ", 'ccm user', 'CUS', '2', '10A')");
		// Number 5550301 is the value the instance list condition filters on.
		exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (300213, '5550301', 'T')");
		exec("INSERT INTO PM_INDEP_PROD_INST_NBR (INDEP_PROD_INST_ID, NBR_ID, STATE) VALUES (" + INST + ", 300213, '10A')");
		exec("INSERT INTO PM_ACCT (ID, ACCT_NBR, BANK_ACCT_NAME, STATE) VALUES (300215, 'CCM-A', 'ccm bank', '10A')");
		exec("INSERT INTO PM_PROD_INST_ACCT (ID, INDEP_PROD_INST_ID, ACCT_ID, STATE) VALUES (300216, " + INST + ", 300215, '10A')");
		exec("INSERT INTO PM_PRODUCT_CHARACTER (ID, NAME, CODE) VALUES (300217, 'speed', 'SPD')");
		exec("INSERT INTO PM_PROD_INST_ATTR (PROD_INST_ID, PRODUCT_CHARACTER_ID, CHARACTER_VALUE) VALUES (" + INST
				+ ", 300217, '2M')");
	}

	@Test
	public void customerOrdersAreListedWithTheirUser() throws Exception {
		ServiceOrderPageDto page = new CCMQueryClient().qryOrderListById(new Long(CUST), 0, 10);
		assertEquals(1, page.getCustOrderDtos().length);
		assertEquals("CCM-CO", page.getCustOrderDtos()[0].getCustOrderCode());
		// The party name on the listed order is the role '2' one, not the customer's own role '1'
		// name.
		assertEquals("ccm user", page.getCustOrderDtos()[0].getPartyName());
		assertEquals("ccm type", new CCMQueryClient().qryOrderDetail(new Long(ORDER)).getSoTypeName());
	}

	@Test
	public void productInstanceIsReadWithWhatHangsOnIt() throws Exception {
		CCMQueryClient client = new CCMQueryClient();
		Param nbr = new Param();
		nbr.setParamName("ACC_NBR");
		nbr.setParamValues(new String[] { "5550301" });
		// Start 0, page size 10, filtered by the instance's number.
		ProdInstPageDto page = client.qryProducInstanceListById(new Long(CUST), 0, 10, new Param[] { nbr });
		assertEquals(1, page.getProdInstanceDtos().length);
		assertEquals("ccm cust", page.getProdInstanceDtos()[0].getPartyName());

		assertEquals("ccm user", client.qryPartyByProdInst(INST, 0).getPartyName());
		assertEquals("5550301", client.qryNbrByProdInst(INST).getAccNbr());
		assertEquals("CCM-A", client.qryAcctByProdInst(INST).getAcctNbr());
		assertEquals("2M", client.qryProdInstAttrsByProdInst(INST)[0].getCharacterValue());
		assertEquals(new Long(300205), client.qryIndepProdInstByProdInst(INST).getIndepProdId());
		// No dependent instances are seeded, and the query gives an empty array rather than null.
		assertEquals(0, client.qryDepProdInstsByProdInst(INST).length);
		// No access is seeded, so null comes back.
		assertNull(client.qryAccessByProdInst(INST, 0));
		// No resource assignment is seeded, yet a DTO with empty content is returned rather than
		// null.
		assertEquals("", client.qryResAssignByProdInst(INST).getResContent());
	}

	@Test
	public void resourceChangingOrdersOfAnInstanceAreCounted() throws Exception {
		// finished orders and those that change nothing are not counted
		change(380701L, "10N", "1");
		change(380702L, "10F", "1");
		change(380703L, "10N", "0");
		// Of the three orders, only 380701 has both order state '10N' and RES_MODIFY '1', which
		// gives the expected count of 1.
		assertEquals(1, new CCMQuery().qryOrderNumByProdInst(new Long(380709)));
	}

	/**
	 * Creates an order through FlowFixture.order, then a resource change order and an OM_RCO_SUB
	 * row under the same id, tying it to instance 380709.
	 */
	private static void change(long orderId, String orderState, String resModify) throws Exception {
		FlowFixture.order(orderId, "10N", orderState);
		exec("INSERT INTO OM_RES_CHANGE_ORDER (ID, STATE, RES_MODIFY) VALUES (" + orderId + ", '10A', '" + resModify + "')");
		exec("INSERT INTO OM_RCO_SUB (ID, RES_CHANGE_ORDER_ID, INDEP_PROD_INST_ID, STATE) VALUES (" + orderId + ", " + orderId
				+ ", 380709, '10A')");
	}
}
