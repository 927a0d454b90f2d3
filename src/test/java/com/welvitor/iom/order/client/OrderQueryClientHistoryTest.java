package com.welvitor.iom.order.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.bl.OrderHisQuery;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.product.dto.CustDto;

/**
 * A finished customer order read through the order query client from the history tables: its
 * service order with what hung on it, its customer, its group order and the lists found by
 * condition, its notes, numbers, resources and flow trace. The rows are written to the history
 * tables here, as the move to history would.
 */
public class OrderQueryClientHistoryTest {

	private static final long CUST_ORDER = 350200L;

	private static final long ORDER = 350201L;

	private static final long GROUP = 350202L;

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		FlowFixture.exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('H35', 'history type')");
		FlowFixture.exec("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (350203, 'history grade')");
		FlowFixture.exec("INSERT INTO OM_CUST_ORDER_HIS (ID, CUST_ORDER_CODE, STATE) VALUES (" + CUST_ORDER + ", 'OQH-CUST', '10F')");
		FlowFixture.exec("INSERT INTO OM_ORDER_HIS (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + ORDER + ", " + FlowFixture.AREA + ", " + FlowFixture.SERVICE + ", '10N', '10S', '10F', 'OQH-"
				+ ORDER + "', '10A')");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER_HIS (ID, CUST_ORDER_ID, ACC_NBR, SO_TYPE, CUST_TYPE, CUST_GRADE_ID) VALUES ("
				+ ORDER + ", " + CUST_ORDER + ", '5550201', '10N', 'H35', 350203)");
		FlowFixture.exec("INSERT INTO OM_ORDER_KEY_INFO_HIS (ID, CUST_ORDER_CODE) VALUES (" + ORDER + ", 'OQH-CUST')");
		FlowFixture.exec("INSERT INTO PM_PROD_GROUP_TYPE (PROD_GROUP_TYPE, PROD_GROUP_TYPE_NAME) VALUES ('H35', 'history group')");
		FlowFixture.exec("INSERT INTO OM_GROUP_SERVICE_ORDER_HIS (ID, GROUP_ORDER_CODE, MAIN_SERVICE_ORDER_ID, PROD_GROUP_TYPE,"
				+ " ORDER_NUM, SYNCH_FLAG) VALUES (" + GROUP + ", 'OQH-GROUP', " + ORDER + ", 'H35', 1, '0')");
		FlowFixture.exec("INSERT INTO OM_GROUP_ORDER_RELA_HIS (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES ('" + GROUP + "', "
				+ ORDER + ")");
	}

	@Test
	public void finishedServiceOrderIsReadFromHistory() throws Exception {
		FlowFixture.exec("INSERT INTO PM_ACCESS (ID, ADDR_NAME, AREA_ID) VALUES (350210, '9 Old Road', " + FlowFixture.AREA + ")");
		FlowFixture.exec("INSERT INTO OM_SO_ACCESS_HIS (SERVICE_ORDER_ID, ACCESS_ID) VALUES (" + ORDER + ", 350210)");
		FlowFixture.exec("INSERT INTO OM_SO_SLA_HIS (SERVICE_ORDER_ID, SLA_CONTENT) VALUES (" + ORDER + ", 'silver')");
		OrderQueryClient client = new OrderQueryClient();
		ServiceOrderDto order = client.queryServiceOrder4History(new Long(ORDER));
		assertEquals("5550201", order.getAccNbr());
		assertEquals("history type", order.getCustTypeName());
		assertEquals("9 Old Road", client.queryOrderAccess4History(new Long(ORDER)).getAccessDto().getAddrName());
		assertEquals("silver", client.querySoSlaDto4History(new Long(ORDER)).getSlaContent());
		FlowFixture.exec("INSERT INTO OM_SO_SLA_BAK_HIS (SERVICE_ORDER_ID, SEQ, SLA_CONTENT, ORDER_PRIORITY) VALUES (" + ORDER
				+ ", 1, 'bronze', '001')");
		assertEquals("Normal", new OrderHisQuery().querySoSlaBakDto4History(new Long(ORDER))[0].getOrderPriorityName());
		assertNull(client.queryServiceOrder(new Long(ORDER)).getId());
	}

	@Test
	public void devicesProductsErrorsAndSuspensionsFromHistory() throws Exception {
		FlowFixture.exec("INSERT INTO PM_DEVICE (ID, DEVICE_NAME, SERIAL_NBR) VALUES (350220, 'modem', 'SN-350220')");
		FlowFixture.exec("INSERT INTO OM_SO_DEVICE_HIS (SERVICE_ORDER_ID, DEVICE_ID, ACT_TYPE) VALUES (" + ORDER + ", 350220, 'ADD')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE) VALUES (350221, 'call waiting', 'CW')");
		FlowFixture.exec("INSERT INTO PM_DEPEND_PROD (ID, DEPEND_PROD_TYPE) VALUES (350221, 'FUN')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT_CHARACTER (ID, NAME, CODE) VALUES (350222, 'tone', 'TONE')");
		FlowFixture.exec("INSERT INTO OM_DEPEND_PROD_ORDER_HIS (ID, SERVICE_ORDER_ID, DEPEND_PROD_ID, ACT_TYPE) VALUES (350223, "
				+ ORDER + ", 350221, 'ADD')");
		FlowFixture.exec("INSERT INTO OM_DEPEND_PROD_ORDER_ATTR_HIS (DEPEND_PROD_ORDER_ID, CHARACTER_ID, CHARACTER_VALUE)"
				+ " VALUES (350223, 350222, 'soft')");
		FlowFixture.exec("INSERT INTO OM_ORDER_ERROR_HIS (ID, ORDER_ID, ERROR_TITLE) VALUES (350224, " + ORDER + ", 'old fault')");
		FlowFixture.exec("INSERT INTO UOS_REASON_TYPE (REASON_TYPE, REASON_TYPE_NAME) VALUES ('H35', 'history reason type')");
		FlowFixture.exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME, REASON_TYPE) VALUES (350225, 'line cut', 'H35')");
		FlowFixture.exec("INSERT INTO OM_SUSPEND_BASE_ORDER_HIS (ID, ORDER_ID, RETURN_REASON_ID, REASON_TYPE, STATE) VALUES (350226, "
				+ ORDER + ", 350225, 'H35', '10P')");
		OrderQueryClient client = new OrderQueryClient();
		assertEquals("SN-350220", client.queryDevice4History(new Long(ORDER))[0].getDeviceDto().getSerialNbr());
		assertEquals("call waiting", client.queryOrderDependProd4History(new Long(ORDER))[0].getDependProdDto().getProductDto()
				.getName());
		assertEquals("soft", client.queryOrderDependProdAttr4History(new Long(350221), new Long(ORDER))[0].getCharacterValue());
		assertEquals("tone", new OrderHisQuery().queryOrderDependProdAttrByIdHistory(new Long(350223))[0].getProductCharacterDto()
				.getName());
		assertEquals("old fault", client.queryOrderError4History(new Long(ORDER))[0].getErrorTitle());
		assertEquals("line cut", client.querySuspendBaseOrderDtos4History(new Long(ORDER))[0].getReturnReasonName());
	}

	@Test
	public void customerAndAssignmentsFromHistory() throws Exception {
		FlowFixture.exec("INSERT INTO PM_CUST (ID, CUST_NAME, CUST_TYPE, CUST_GRADE_ID, AREA_ID) VALUES (350230, 'past owner', 'H35',"
				+ " '350203', " + FlowFixture.AREA + ")");
		FlowFixture.exec("INSERT INTO OM_SO_PARTY_HIS (SERVICE_ORDER_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME, ROLE_TYPE) VALUES (" + ORDER
				+ ", '350230', 'CUS', 'past owner', '2')");
		FlowFixture.exec("INSERT INTO OM_CUST_RES_ASSIGN_HIS (ID, SERVICE_ORDER_ID, RES_ASSIGN_NAME) VALUES (350231, " + ORDER
				+ ", 'old pair')");
		FlowFixture.exec("INSERT INTO OM_CUST_SERVICE_ASSIGN_HIS (ID, SERVICE_ORDER_ID, SERVCE_ASSIGN_NAME) VALUES (350232, " + ORDER
				+ ", 'day visit')");
		OrderQueryClient client = new OrderQueryClient();
		CustDto[] custs = client.queryCust4History(new Long(ORDER));
		assertEquals("past owner", custs[0].getCustName());
		assertNull(custs[1]);
		assertEquals("old pair", client.queryCustResAssign4History(new Long(ORDER)).getResAssignName());
		assertEquals("day visit", client.queryCustServceAssign4History(new Long(ORDER)).getServceAssignName());
	}

	@Test
	public void assistOrdersFromHistory() throws Exception {
		// The history queries read the assist order itself from OM_ASSIST_ORDER, its order and the
		// related order from the history of orders.
		FlowFixture.exec("INSERT INTO OM_ASSIST_ORDER (ID, ASSIT_ORDER_TYPE, ACCEPT_ORG, RELA_ORDER_ID, COMMENTS) VALUES (350240,"
				+ " '10H', " + FlowFixture.ORG + ", " + ORDER + ", 'was hurried')");
		FlowFixture.exec("INSERT INTO OM_ORDER_HIS (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (350240, " + FlowFixture.AREA + ", " + FlowFixture.SERVICE + ", '10N', '10O', '10F', 'OQH-350240', '10A')");
		OrderQueryClient client = new OrderQueryClient();
		assertEquals("Hasten order", client.queryAssistOrderInfoByKey4History(new Long(350240)).getAssitOrderTypeName());
		assertEquals("flow test", client.queryAssistOrderInfoByKey4History(new Long(350240)).getAcceptOrgName());
		assertEquals("was hurried", client.queryAssistOrderDtosByOrderId4History(new Long(ORDER))[0].getComments());
	}

	@Test
	public void finishedOrdersAreFoundByConditionInHistory() throws Exception {
		QryConditionDto cond = new QryConditionDto();
		cond.setOrderId(new Long(ORDER));
		OrderQueryClient client = new OrderQueryClient();
		OrderPageDto page = client.queryOrderByCondForFront4History(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertTrue(page.getOrderFrontXML(), page.getOrderFrontXML().indexOf("OQH-" + ORDER) > 0);
		assertEquals("OQH-CUST", client.queryCustOrderByCondForFront4History(cond, 1, 10).getCustOrderNoByteDtos()[0]
				.getCustOrderCode());
		assertEquals("OQH-GROUP", client.queryGroupOrderByCond4History(cond, 1, 10).getGroupServiceOrderDtos()[0].getGroupOrderCode());
		page = client.queryServiceOrderXMLByGroupOrderIdPage4History(GROUP, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertTrue(page.getOrderFrontXML(), page.getOrderFrontXML().indexOf("OQH-" + ORDER) > 0);
	}

	@Test
	public void finishedOrdersOfAConditionAndAGroupAreTaggedInHistory() throws Exception {
		QryConditionDto cond = new QryConditionDto();
		cond.setOrderId(new Long(ORDER));
		OrderHisQuery query = new OrderHisQuery();
		OrderPageDto page = query.queryOrderByCond4History(cond, 1, 10);
		assertEquals("OQH-" + ORDER, page.getOrderDtos()[0].getOrderCode());
		// finished, without a limit: on time
		assertEquals("10N", page.getOrderDtos()[0].getIsOvertime());
		assertEquals("OQH-CUST", query.queryCustOrderByCond4History(cond, 1, 10).getCustOrderNoByteDtos()[0].getCustOrderCode());
		page = query.queryServiceOrderDtosByGroupOrderIdPage4History(GROUP, 1, 10);
		assertEquals(new Long(ORDER), page.getOrderDtos()[0].getId());
		assertEquals("10N", page.getOrderDtos()[0].getIsOvertime());
		FlowFixture.exec("INSERT INTO OM_ORDER_ERROR (ID, ORDER_ID, ERROR_TITLE) VALUES (395401, " + ORDER + ", 'late fault')");
		assertEquals("late fault", query.queryOrderErrorHistory(new Long(ORDER))[0].getErrorTitle());
	}

	@Test
	public void notesWarningsAndOutsideStepsFromHistory() throws Exception {
		FlowFixture.exec("INSERT INTO OM_ORDER_TRACK_HIS (ID, ORDER_ID, TRACK_STAFF_ID, TRACK_COMMENTS) VALUES (371600, " + ORDER
				+ ", 1, 'closed with the customer')");
		FlowFixture.exec("INSERT INTO UOS_HINT_TYPE (HINT_TYPE, HINT_TYPE_NAME) VALUES ('H37', 'history hint')");
		FlowFixture.exec("INSERT INTO WO_ALARM_TYPE (ALARM_TYPE, ALARM_TYPE_NAME) VALUES ('H37', 'history alarm')");
		FlowFixture.exec("INSERT INTO OM_ORDER_WARN_HIS (ID, ORDER_ID, HINT_TYPE, WARN_TYPE, HINT_CONTENT) VALUES (371601, " + ORDER
				+ ", 'H37', 'H37', 'was late')");
		FlowFixture.exec("INSERT INTO OM_OUT_ORDER_FLOW_HIS (ID, EXTERNAL_ORDER_ID, SEQ, CURRENT_TACHE_NAME) VALUES (371602, " + ORDER
				+ ", 1, 'outside done')");
		OrderHisQuery query = new OrderHisQuery();
		assertEquals("closed with the customer", query.queryOrderTrack4History(new Long(ORDER))[0].getTrackComments());
		assertEquals("history alarm", query.queryOrderWarn4History(new Long(ORDER))[0].getWarnTypeName());
		assertEquals("outside done", query.queryOutOrderFlow4History(new Long(ORDER))[0].getCurrentTacheName());
	}

	@Test
	public void numbersResourcesAndCustomerOrderFromHistory() throws Exception {
		long order = 371610L;
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER_HIS (ID, CUST_ORDER_ID, INDEP_PROD_INST_ID, SO_TYPE, CUST_TYPE, CUST_GRADE_ID)"
				+ " VALUES (" + order + ", " + CUST_ORDER + ", 371611, '10N', 'H35', 350203)");
		FlowFixture.exec("INSERT INTO PM_ACC_NBR_TYPE (ACC_NBR_TYPE, ACC_NBR_TYPE_NAME) VALUES ('H37', 'history number')");
		FlowFixture.exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (371612, '5551612', 'H37')");
		FlowFixture.exec("INSERT INTO OM_SO_ACC_NBR_HIS (ID, SERVICE_ORDER_ID, ACC_NBR_ID, ACT_TYPE) VALUES (371613, " + order
				+ ", '371612', 'ADD')");
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER (ID, WORK_ORDER_CODE, BASE_ORDER_ID) VALUES (371614, 'W371614', " + order + ")");
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, WORK_ORDER_ID) VALUES (371615, 'RIM', 371614)");
		FlowFixture.exec("INSERT INTO OM_SO_RES_ASSIGN_HIS (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (" + order
				+ ", 371615, '10A')");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST_RES (INDEP_PROD_INST_ID, RES_ASSIGN_ID, STATE) VALUES (371611, 371615, '10A')");
		FlowFixture.exec("INSERT INTO OM_AFFIX_DOC (ID, DOC_TITLE) VALUES (371616, 'old contract')");
		FlowFixture.exec("INSERT INTO OM_CUST_ORDER_AFFIX_DOC (CUST_ORDER_ID, AFFIX_DOC_ID) VALUES (" + CUST_ORDER + ", 371616)");
		OrderHisQuery query = new OrderHisQuery();
		assertEquals("5551612", query.queryOrderAllNbrHistory(new Long(order))[0].getNbrDto().getAccNbr());
		assertEquals("W371614", query.queryOrderResAssigns4History(new Long(order))[0].getResAssignDtos()[0].getWorkOrderCode());
		assertEquals(new Long(371615), query.queryResAssignsHistory(new Long(order)));
		assertEquals(new Long(371615), query.queryResAssigns4History(new Long(order)));
		assertEquals("OQH-CUST", query.qryCustOrderInfoHistory(new Long(order)).getCustOrderCode());
		assertEquals("old contract", query.queryCustOrderAttachHistory(new Long(order))[1]);
	}

	@Test
	public void groupOfAFinishedOrderFromHistory() throws Exception {
		OrderHisQuery query = new OrderHisQuery();
		assertEquals("OQH-GROUP", query.queryGroupServiceOrderByOrderIdHistory(new Long(ORDER)).getGroupOrderCode());
		assertEquals("history group", query.queryGroupByOrderId4History(new Long(ORDER))[0].getProdGroupTypeName());
	}

	@Test
	public void flowOfAFinishedOrderIsTracedFromHistory() throws Exception {
		long order = 371700L;
		long pid = FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		FlowFixture.exec("INSERT INTO OM_ORDER_HIS (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE,"
				+ " PROCESSINSTANCEID) VALUES (" + order + ", " + FlowFixture.AREA + ", " + FlowFixture.SERVICE + ", '10N', '10S', '10F',"
				+ " 'OQH-" + order + "', " + pid + ")");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER_HIS (ID, CRM_SO_ID, SO_TYPE) VALUES (" + order + ", 'CRM371700', '10N')");
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER_HIS (ID, BASE_ORDER_ID, WORK_ORDER_STATE, WORKITEMID) SELECT ID, BASE_ORDER_ID,"
				+ " '10F', WORKITEMID FROM WO_WORK_ORDER WHERE ID = " + workOrder);
		FlowFixture.exec("INSERT INTO UOS_WORKITEM_HIS (WORKITEMID, ACTIVITYINSTANCEID) SELECT WORKITEMID, ACTIVITYINSTANCEID"
				+ " FROM UOS_WORKITEM WHERE WORKITEMID = (SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID = " + workOrder + ")");
		OrderHisQuery query = new OrderHisQuery();
		String define = query.queryOrderFlow4History(new Long(order), 0);
		assertTrue(define, define.indexOf("tacheId=\"53103\"") > 0);
		String trace = query.queryOrderFlow4History(new Long(order), 1);
		assertTrue(trace, trace.indexOf("state=\"10F\"") > 0);
		assertEquals(trace, query.queryOrderFlowCrm4History("CRM371700", 1));
	}
}
