/*
 * JUnit 4 tests that seed rows with raw SQL through FlowFixture.exec, call OrderQuery (and once
 * its Sybase DAO) and check the returned DTOs. The database is the only shared state: rows from
 * the class-level seed, such as area 386201 named 'query test', number 386203 and number type
 * 'QT', are reused by later tests. Each test otherwise inserts its own rows under its own block of
 * ids. Flow-based tests first build an order and its flow through FlowFixture, then query it.
 */
package com.welvitor.iom.order.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOSybase;
import com.welvitor.iom.order.dto.FeeOrdDto;
import com.welvitor.iom.order.dto.OmInAccountDto;
import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.order.dto.OrderClassDto;
import com.welvitor.iom.order.dto.OrderStateDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ResChangeOrderPageDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dto.WoRetInfoDto;

/**
 * An order read back through OrderQuery: its state, type and class by name, its numbers with the
 * name of their number type, the trace and the path of its flow, its documents, its lookups by condition, flow
 * instance and code, a group order without service orders counted by the Sybase query, its
 * intelligent-network records, its access points and its resources;
 * resource change orders of an area found by code; orders of a customer order, a dispatch and a
 * parent with their returned items; the order classes and states.
 */
public class OrderQueryTest {

	/**
	 * Id of the order seeded once for the whole class. The ids of its area, service, number and
	 * number link are built from the same 3862xx block.
	 */
	private static final long ORDER = 386200L;

	/**
	 * Runs once before any test, and its rows are never removed. The access-point test relies on
	 * area 386201 for its area name. The resource test links number 386203 to its order. Several
	 * tests add numbers of type 'QT'.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (386201, 'query test', '386201')");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (386202, 'QT-SVC', 'query test', '10A')");
		// Order type '10N', class '10S' and state '10N' are stored only as codes. The first test
		// expects the query to turn them into the names "New", "Service order" and "Normal".
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + ORDER + ", 386201, 386202, '10N', '10S', '10N', 'QT-ORDER', '10A')");
		exec("INSERT INTO PM_ACC_NBR_TYPE (ACC_NBR_TYPE, ACC_NBR_TYPE_NAME) VALUES ('QT', 'query test number')");
		exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (386203, '5550202', 'QT')");
		// Gives the seeded order one number, 386203, with action ADD. The number-type test reads
		// it back together with its type name.
		exec("INSERT INTO OM_SO_ACC_NBR (ID, SERVICE_ORDER_ID, ACC_NBR_ID, ACT_TYPE) VALUES (386204, " + ORDER
				+ ", '386203', 'ADD')");
	}

	@Test
	public void orderIsReadWithTheNamesOfItsStateTypeAndClass() throws Exception {
		OrderDto order = new OrderQuery().queryOrderInfoByKey(new Long(ORDER));
		assertEquals("QT-ORDER", order.getOrderCode());
		assertEquals("query test", order.getServiceName());
		// Class 10S and state 10N also appear in the code-to-name lists that the last test reads.
		assertEquals("Normal", order.getOrderStateName());
		assertEquals("New", order.getOrderTypeName());
		assertEquals("Service order", order.getOrderClassName());
	}

	@Test
	public void groupOrderWithoutServiceOrdersIsCountedByTheSybaseQuery() throws Exception {
		// Group order 386206 has no service orders anywhere in the seed. The count for page 1 of
		// size 10 must therefore come back as 0, with the empty result reported as a total rather
		// than an error.
		assertEquals(0, new OrderQueryDAOSybase().queryServiceOrderDtoByGroupOrderIdPage(386206L, 1, 10).getTotalRecords());
	}

	@Test
	public void orderNumbersCarryTheNameOfTheirType() throws Exception {
		SoAccNbrDto[] numbers = new OrderQuery().queryOrderNbr(new Long(ORDER));
		assertEquals(1, numbers.length);
		assertEquals("ADD", numbers[0].getActType());
		assertEquals("5550202", numbers[0].getNbrDto().getAccNbr());
		// The type name is not stored on the number. It comes from PM_ACC_NBR_TYPE through the
		// number's type code 'QT'.
		assertEquals("query test number", numbers[0].getNbrDto().getAccNbrTypeName());
	}

	@Test
	public void flowOfAnOrderIsTracedWithItsWorkOrders() throws Exception {
		long order = 370400L;
		// Starts a flow for the order before any service-order row exists. The CRM id is inserted
		// afterwards so the CRM lookup can find the order.
		FlowFixture.start(order);
		exec("INSERT INTO OM_SERVICE_ORDER (ID, CRM_SO_ID, SO_TYPE) VALUES (" + order + ", 'CRM370400', '10N')");
		OrderQuery query = new OrderQuery();
		// With mode 0 the flow comes back as its definition, which names tache 53103 and carries
		// no state attribute. The check is indexOf greater than 0, so the match must not sit at
		// the very start of the string.
		String define = query.queryOrderFlow(new Long(order), 0);
		assertTrue(define, define.indexOf("tacheId=\"53103\"") > 0 && define.indexOf("state=") < 0);
		// Opening a work order on the first tache is what gives the mode-1 trace its state "10I"
		// and the workOrderId attribute for that tache.
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		String trace = query.queryOrderFlow(new Long(order), 1);
		assertTrue(trace, trace.indexOf("tacheId=\"53101\" state=\"10I\"") > 0 && trace.indexOf("workOrderId=\"" + workOrder + "\"") > 0);
		// Looking up by CRM id 'CRM370400' must yield exactly the same trace string as looking up
		// by order id.
		assertEquals(trace, query.queryOrderFlowCrm("CRM370400", 1));
	}

	@Test
	public void flowPathNamesTheTachesTheOrderPassedAReturnIncluded() throws Exception {
		long order = 302101L;
		FlowFixture.start(order);
		// Finishes the first tache's work order, which moves the flow on to the second tache. The
		// work order there is then returned with the fixture's return reason.
		new WorkOrderManager().finishWorkOrder(new Long[] { FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]) }, "1",
				"STA", "admin", null, null, "done", new Long(1), "done", FlowFixture.login());
		new WorkOrderManager().returnWorkOrder(new Long[] { FlowFixture.openWorkOrder(order, FlowFixture.TACHES[1]) },
				new Long(FlowFixture.RETURN_REASON), "back", FlowFixture.login());
		// Because the return sent the flow back, the path lists the first tache twice: 53101, then
		// 53102, then 53101 again.
		assertEquals("flow test 53101->flow test 53102->flow test 53101", new OrderQuery().queryOrderFlowPath(new Long(order)));
	}

	@Test
	public void documentsOfTheOrderItsWorkOrdersAndItsCustomerOrder() throws Exception {
		long order = 370500L;
		// Document 'plan' belongs to the order itself and has no work order.
		exec("INSERT INTO OM_AFFIX_DOC (ID, DOC_TITLE, DOC_CONTENT) VALUES (370501, 'plan', NULL)");
		exec("INSERT INTO OM_ORDER_AFFIX_DOC (ID, SO_ID) VALUES (370501, " + order + ")");
		exec("INSERT INTO OM_AFFIX_DOC (ID, DOC_TITLE, DOC_CONTENT) VALUES (370502, 'photo', X'0102')");
		// Document 370502 is linked twice, once to order 370506 and once to this order, both
		// through work order 370503.
		exec("INSERT INTO OM_ORDER_AFFIX_DOC (ID, SO_ID, WORK_ORDER_ID) VALUES (370502, 370506, 370503)");
		exec("INSERT INTO OM_ORDER_AFFIX_DOC (ID, SO_ID, WORK_ORDER_ID) VALUES (370502, " + order + ", 370503)");
		exec("INSERT INTO OM_AFFIX_DOC (ID, DOC_TITLE) VALUES (370505, 'contract')");
		exec("INSERT INTO OM_CUST_ORDER (ID, CUST_ORDER_CODE) VALUES (370504, 'AFFIX-CUST')");
		// Document 'contract' reaches this order only through customer order 370504, which the
		// service order row links to.
		exec("INSERT INTO OM_CUST_ORDER_AFFIX_DOC (CUST_ORDER_ID, AFFIX_DOC_ID) VALUES (370504, 370505)");
		exec("INSERT INTO OM_SERVICE_ORDER (ID, CUST_ORDER_ID, SO_TYPE) VALUES (" + order + ", 370504, '10N')");
		OrderQuery query = new OrderQuery();
		// Counts 2, plan and photo, which are the documents linked to SO_ID 370500. The customer
		// order's contract is not included.
		assertEquals(2, query.queryOrderAffixDocs(new Long(order)).length);
		// Rows with a work order are left out here, so only 'plan' remains.
		OrderAffixDocDto[] own = query.queryOrderAffixNotWorkOrderDocs(new Long(order));
		assertEquals(1, own.length);
		assertEquals("plan", own[0].getDocTitle());
		// Order 370506's only document is the photo, whose content is the two bytes inserted
		// above.
		assertEquals(2, query.queryOrderAffix(new Long(370506)).getDocContent().length);
		assertEquals("photo", query.queryOrderAffixNoContent(new Long(370506)).getDocTitle());
		// Finds the same photo by work order id 370503 instead of by order id.
		assertEquals("photo", query.queryOrderAffixNoContentByOrderId(new Long(370503)).getDocTitle());
		// Returns the customer order's document as a pair of strings, its id followed by its
		// title.
		assertEquals(Arrays.asList(new String[] { "370505", "contract" }), Arrays.asList(query.queryCustOrderAttach(new Long(order))));
	}

	@Test
	public void ordersFoundByIdByNumberByCodeAndWaitingForInform() throws Exception {
		long order = 370600L;
		FlowFixture.seed();
		// FlowFixture.order evidently gives the order the code "F" plus its id, since the lookup
		// by code below depends on it.
		FlowFixture.order(order, "10N", "10W");
		// Access number 5557602 reaches the order only through product instance 370601 and number
		// 370602 in PM_INDEP_PROD_INST_NBR.
		exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID, ACC_NBR, SO_TYPE) VALUES (" + order + ", 370601, '5557602', '10N')");
		exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (370602, '5557602', 'QT')");
		exec("INSERT INTO PM_INDEP_PROD_INST_NBR (INDEP_PROD_INST_ID, NBR_ID, STATE) VALUES (370601, 370602, '10A')");
		exec("INSERT INTO OM_SO_RES_ASSIGN (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (" + order + ", 370603, '10A')");
		exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME, REASON_TYPE) VALUES (370604, 'no cable', '10W')");
		// Suspend record of type '10W' that carries the inform content the wait-for-inform query
		// must return.
		exec("INSERT INTO OM_SUSPEND_BASE_ORDER (ID, ORDER_ID, RETURN_REASON_ID, REASON_TYPE, STATE, HANDLE_STATE, INFORM_CONTENT)"
				+ " VALUES (370605, " + order + ", 370604, '10W', '10A', '1', 'cable laid')");
		OrderQuery query = new OrderQuery();
		QryConditionDto cond = new QryConditionDto();
		cond.setOrderId(new Long(order));
		OrderPageDto page = query.queryOrderByCondPage(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertTrue(page.getOrderFrontXML(), page.getOrderFrontXML().indexOf("F" + order) > 0);
		cond = new QryConditionDto();
		cond.setAccessNbr("5557602");
		assertEquals(new Long(order), query.queryOrderByCondPage(cond, 1, 10).getOrderDtos()[0].getId());
		// The condition still holds the access number here. Adding the order id as well must still
		// match the same single order.
		cond.setOrderId(new Long(order));
		assertEquals(new Long(order), query.queryOrderByCondPage(cond, 1, 10).getOrderDtos()[0].getId());
		assertEquals(new Long(order), query.qryOrderDtoByOrderCode("F" + order).getId());

		// Starts from a fresh condition so the access number is not carried into the
		// wait-for-inform queries.
		cond = new QryConditionDto();
		cond.setOrderId(new Long(order));
		String xml = query.queryWaitOrderInformByCondForFront(cond, 1, 10).getOrderFrontXML();
		assertTrue(xml, xml.indexOf("F" + order) > 0);
		assertEquals("cable laid", query.queryWaitOrderInformByCond(cond, 1, 10).getOrderDtos()[0].getSuspendBaseOrderDto()
				.getInformContent());
	}

	@Test
	public void orderIsFoundByItsFlowInstanceWithItsServiceAndClass() throws Exception {
		long order = 370700L;
		// The process instance id returned by start is the key for each of the PID-based lookups
		// below.
		long pid = FlowFixture.start(order);
		OrderQuery query = new OrderQuery();
		assertEquals(new Long(order), query.queryOrderByProcessInstanceId(new Long(pid)).getId());
		assertEquals("F" + order, query.getOrderCodeByPID(String.valueOf(pid)));
		assertEquals("flow test", query.getOrderServiceNameByPID(String.valueOf(pid)));
		// The service of the fixture flow has code "F53", found from the service id passed as a
		// string.
		assertEquals("F53", query.getServiceCode(String.valueOf(FlowFixture.SERVICE)));
		assertEquals("10S", query.getOrderClassByKey(new Long(order)));
		// Position 0 of the result holds the class code and position 2 the type name. Position 1
		// is not checked.
		String[] url = query.getOrderClassUrlByKey(new Long(order));
		assertEquals("10S", url[0]);
		assertEquals("New", url[2]);
	}

	@Test
	public void intelligentNetworkAccountFeeAndUserOfTheOrder() throws Exception {
		long order = 370800L;
		exec("INSERT INTO PM_PAY_TYPE (PAY_TYPE, PAY_TYPE_NAME) VALUES ('Q37', 'prepaid')");
		exec("INSERT INTO PM_IN_ACCOUNT (ID, ACCOUNT_NAME, PAY_TYPE) VALUES (370801, 'new account', 'Q37')");
		exec("INSERT INTO PM_IN_ACCOUNT (ID, ACCOUNT_NAME) VALUES (370802, 'old account')");
		// With action MOD the record names both the new account 370801 and the old account 370802.
		// The pay type name is only set on the new one, through PM_PAY_TYPE.
		exec("INSERT INTO OM_IN_ACCOUNT (SERVICE_ORDER_ID, IN_ACCOUNT_ID, OLD_IN_ACCOUNT_ID, ACT_TYPE) VALUES (" + order
				+ ", 370801, 370802, 'MOD')");
		exec("INSERT INTO PM_IN_FEE (ID, SUIT_ID) VALUES (370803, 'SUIT-8')");
		exec("INSERT INTO OM_IN_FEE (SERVICE_ORDER_ID, IN_FEE_ID, ACT_TYPE) VALUES (" + order + ", 370803, 'ADD')");
		exec("INSERT INTO PM_IN_USER (ID, USER_TYPE) VALUES (370804, 'VPN')");
		exec("INSERT INTO OM_IN_USER (SERVICE_ORDER_ID, IN_USER_ID, ACT_TYPE) VALUES (" + order + ", 370804, 'ADD')");
		exec("INSERT INTO PM_PRODUCT_CHARACTER (ID, NAME, CODE) VALUES (370805, 'monthly fee', 'FEE')");
		exec("INSERT INTO OM_FEE_ORD (ID, SERVICE_ORDER_ID, FEE_ID, ACT_TYPE) VALUES (370806, " + order + ", 'F-8', 'ADD')");
		// Attribute value '30' is tied to fee order 370806 and to character 370805. The name
		// 'monthly fee' is taken from that character.
		exec("INSERT INTO OM_FEE_ORD_ATTR (FEE_ORDER_ID, CHARACTER_ID, CHARACTER_VALUE) VALUES (370806, 370805, '30')");
		OrderQuery query = new OrderQuery();
		OmInAccountDto account = query.queryOmInAccountDto(new Long(order));
		assertEquals("prepaid", account.getPmInAccountDto().getPayTypeName());
		assertEquals("old account", account.getOldPmInAccountDto().getAccountName());
		assertEquals("SUIT-8", query.queryOmInFeeDto(new Long(order)).getPmInFeeDto().getSuitId());
		assertEquals("VPN", query.queryOmInUserDto(new Long(order)).getPmInUserDto().getUserType());
		FeeOrdDto[] fees = query.queryFeeOrdDto(new Long(order));
		assertEquals("F-8", fees[0].getFeeId());
		// Fee orders come back with their attributes attached, and each attribute is named from
		// PM_PRODUCT_CHARACTER.
		assertEquals("monthly fee", fees[0].getFeeOrdAttrDto()[0].getName());
		assertEquals("30", query.queryFeeOrdAttrDto(new Long(370806))[0].getCharacterValue());
	}

	@Test
	public void accessPointsAndSiteOfTheOrder() throws Exception {
		long order = 370900L;
		// Both access points lie in area 386201, which the class seed names 'query test'.
		exec("INSERT INTO PM_ACCESS (ID, ADDR_NAME, AREA_ID) VALUES (370901, '9 A End', 386201)");
		exec("INSERT INTO PM_ACCESS (ID, ADDR_NAME, AREA_ID) VALUES (370902, '9 Z End', 386201)");
		exec("INSERT INTO OM_SO_ACCESS (SERVICE_ORDER_ID, ACCESS_ID, Z_ACCESS_ID) VALUES (" + order + ", 370901, 370902)");
		exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID, SO_TYPE) VALUES (" + order + ", 370903, '10N')");
		// The order's product instance 370903 uses only the Z end, 370902.
		exec("INSERT INTO PM_INDEP_PROD_INST_ACCESS (INDEP_PROD_INST_ID, ACCESS_ID, STATE) VALUES (370903, 370902, '10A')");
		exec("INSERT INTO OM_CUST_ENV (CUST_ENV_ID, ROOM_IS_OK, POWER_IS_OK) VALUES (370904, '1', '0')");
		exec("INSERT INTO OM_SO_CUST_ENV (CUST_ENV_ID, SERVICE_ORDER_ID) VALUES (370904, " + order + ")");
		OrderQuery query = new OrderQuery();
		AccessDto[] areas = query.queryOrderAccessArea(new Long(order));
		// The A and Z ends come back as two entries. The check on the second relies on the order
		// in which the query returns them.
		assertEquals(2, areas.length);
		assertEquals("query test", areas[1].getAreaName());
		assertEquals("9 A End", query.queryAccesses(new Long(370901)).getAddrName());
		// Found by order id through the product instance, so this yields the Z end rather than the
		// A end held on the order's access row.
		assertEquals("9 Z End", query.queryAccessesByOrderId(new Long(order)).getAddrName());
		assertEquals("0", query.queryCustEnvByOrderId(new Long(order)).getPowerIsOk());
	}

	@Test
	public void resourcesOfTheOrderByOutsideSystemProductAndTache() throws Exception {
		long order = 371000L;
		exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID, SO_TYPE) VALUES (" + order + ", 371001, '10N')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME) VALUES (371002, 371003, 'lay cable')");
		// Work order 371004 sits on tache define 371002, 'lay cable'. Resource assign 371005
		// points at that work order, which is how the tache name reaches the result.
		exec("INSERT INTO WO_WORK_ORDER (ID, WORK_ORDER_CODE, BASE_ORDER_ID, TACHE_DEFINE_ID) VALUES (371004, 'W371004', " + order
				+ ", 371002)");
		exec("INSERT INTO PB_RES_TYPE (RES_TYPE, RES_TYPE_NAME) VALUES ('Q37', 'cable pair')");
		exec("INSERT INTO UOS_TACHE_DEFINE_RES (TACHE_DEFINE_ID, RES_TYPE) VALUES (371002, 'Q37')");
		exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, WORK_ORDER_ID) VALUES (371005, 'RMS', 371004)");
		exec("INSERT INTO OM_SO_RES_ASSIGN (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (" + order + ", 371005, '10A')");
		// The product instance has its own resource assign, 371006, separate from the order's
		// 371005.
		exec("INSERT INTO PM_INDEP_PROD_INST_RES (INDEP_PROD_INST_ID, RES_ASSIGN_ID, STATE) VALUES (371001, 371006, '10A')");
		exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (371007, '5551007', 'QT')");
		// A MOD of the number: the new number reuses 386203 from the class seed and the old one is
		// 371007.
		exec("INSERT INTO OM_SO_ACC_NBR (ID, SERVICE_ORDER_ID, ACC_NBR_ID, OLD_ACC_NBR_ID, ACT_TYPE) VALUES (371008, " + order
				+ ", '386203', 371007, 'MOD')");
		OrderQuery query = new OrderQuery();
		SoResAssignDto assign = query.queryOrderResAssignBySystem(new Long(order), "RMS");
		assertEquals("lay cable", assign.getResAssignDtos()[0].getTacheName());
		// For a system with no match, the query still returns an object, but with a null resource
		// assign id.
		assertNull(query.queryOrderResAssignBySystem(new Long(order), "OTHER").getResAssignId());
		// Expects 371006, the product instance's assign, not 371005 from OM_SO_RES_ASSIGN.
		assertEquals(new Long(371006), query.queryResAssigns(new Long(order)));
		// The resource type comes from the work order's tache define through UOS_TACHE_DEFINE_RES.
		assertEquals("cable pair", query.queryResTypeByOrderId(new Long(order))[0].getResTypeName());
		assertEquals("5551007", query.queryOrderOldNbr(new Long(order))[0].getNbrDto().getAccNbr());
	}

	@Test
	public void resourceChangeOrdersOfAnAreaAreFoundByCode() throws Exception {
		long change = 371530L;
		FlowFixture.seed();
		FlowFixture.order(change, "10N", "10N");
		exec("INSERT INTO OM_RES_MODIFY (RES_MODIFY, RES_MODIFY_NAME) VALUES ('Q37', 'move pair')");
		exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME, REASON_TYPE) VALUES (371531, 'pair broken', '10Q')");
		exec("INSERT INTO OM_RES_CHANGE_ORDER (ID, RES_MODIFY, RETURN_REASON_ID, STATE) VALUES (" + change + ", 'Q37', 371531, '10A')");
		exec("INSERT INTO OM_SERVICE_ORDER (ID, ACC_NBR, SO_TYPE) VALUES (371532, '5551532', '10N')");
		exec("INSERT INTO OM_RCO_SUB (ID, RES_CHANGE_ORDER_ID, SERVICE_ORDER_ID) VALUES (371533, " + change + ", 371532)");
		// Every other filter is passed as an empty string. Only the area list and the change-order
		// code narrow the search, which should leave exactly one hit.
		List params = new ArrayList();
		String[] names = { "STATES", "START_STAFF_NAME", "START_ORG_NAME", "CONFIRM_STAFF_NAME", "CONFIRM_ORG_NAME",
				"RES_MODIFY_REASON", "RES_CHG_ORDER_TITLE", "RETURN_REASON_IDS", "RES_MODIFYS", "ISOK", "START_DATE", "END_DATE",
				"ACC_NBR" };
		for (int i = 0; i < names.length; i++) {
			Param.addParam(params, names[i], "");
		}
		Param.addParam(params, "AREA_IDS", String.valueOf(FlowFixture.AREA));
		// The change-order code matches the "F"-plus-id code that FlowFixture.order gave order
		// 371530.
		Param.addParam(params, "RES_CHG_ORDER_CODE", "F" + change);
		ResChangeOrderPageDto page = new OrderQuery().queryResChangeOrderByCond(Param.toArray(params), 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertEquals("move pair", page.getResChangeOrderDtos()[0].getResModifyName());
		// The access number comes from service order 371532, reached through the OM_RCO_SUB link.
		assertEquals("5551532", page.getResChangeOrderDtos()[0].getAccNbr());
	}

	@Test
	public void ordersOfACustomerOrderADispatchAParentAndTheirReturnedItems() throws Exception {
		long order = 395301L;
		FlowFixture.seed();
		FlowFixture.order(order, "10N", "10N");
		FlowFixture.order(395303L, "10N", "10N");
		// Makes 395303 a child of the order, so the lookup by parent can find it.
		exec("UPDATE OM_ORDER SET PARENT_ORD_ID = " + order + " WHERE ID = 395303");
		exec("INSERT INTO OM_CUST_ORDER (ID, CUST_ORDER_CODE) VALUES (395302, 'CO-3953')");
		exec("INSERT INTO OM_SERVICE_ORDER (ID, CUST_ORDER_ID, SO_TYPE) VALUES (" + order + ", 395302, '10N')");
		// The key-info row carries the same customer order code, 'CO-3953', that the lookups by
		// code use.
		exec("INSERT INTO OM_ORDER_KEY_INFO (ID, CUST_ORDER_CODE) VALUES (" + order + ", 'CO-3953')");
		exec("INSERT INTO OM_DISPATCH_ORDER (ID, SERVICE_ORDER_ID) VALUES (395304, " + order + ")");
		exec("INSERT INTO WO_RET_DEFINE (ITEM_CODE, ITEM_NAME) VALUES ('Z3953', 'port')");
		// The item is recorded on the fixture's first tache. Its name 'port' is looked up from
		// WO_RET_DEFINE by item code.
		exec("INSERT INTO WO_RET_INFO (SEQ_ID, BASE_ORDER_ID, ITEM_CODE, ITEM_VALUE, TACHE_ID) VALUES (395305, " + order
				+ ", 'Z3953', 'P-12', " + FlowFixture.TACHES[0] + ")");
		OrderQuery query = new OrderQuery();
		QryConditionDto cond = new QryConditionDto();
		cond.setCustOrderCode("CO-3953");
		assertEquals("CO-3953", query.queryCustOrderByCond(cond, 1, 10).getCustOrderNoByteDtos()[0].getCustOrderCode());
		assertEquals(new Long(order), query.queryServiceOrderDtosByCustOrderCode("CO-3953")[0].getId());
		// Takes a primitive long and yields the service order, not dispatch row 395304.
		assertEquals(new Long(order), query.queryDispatchOrderByOrderId(order)[0].getId());
		assertEquals(new Long(395303), query.queryOrderByParentOrgId(order)[0].getId());
		WoRetInfoDto[] items = query.queryWoRetInfoByOrderId(new Long(order));
		assertEquals("P-12", items[0].getItemValue());
		assertEquals("port", items[0].getItemName());
		assertEquals("flow test " + FlowFixture.TACHES[0], items[0].getTacheName());
	}

	@Test
	public void orderClassesAndStatesAreListedWithTheirNames() throws Exception {
		OrderQuery query = new OrderQuery();
		List classes = new ArrayList();
		// Checks with contains, not an exact list, since other class and state rows may exist in
		// the database.
		OrderClassDto[] classDtos = query.queryOrderClass();
		for (int i = 0; i < classDtos.length; i++) {
			classes.add(classDtos[i].getOrderClass() + "=" + classDtos[i].getOrderClassName());
		}
		assertTrue(classes.toString(), classes.contains("10S=Service order"));
		List states = new ArrayList();
		OrderStateDto[] stateDtos = query.queryOrderState();
		for (int i = 0; i < stateDtos.length; i++) {
			states.add(stateDtos[i].getOrderState() + "=" + stateDtos[i].getOrderStateName());
		}
		assertTrue(states.toString(), states.contains("10N=Normal"));
	}
}
