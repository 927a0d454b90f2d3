/*
 * Tests WorkOrderSF and WorkOrderManagerImpl against the database. They cover three cases:
 * creating an order flow for an order whose class is a service code, retitling an order from its
 * title attribute, and creating work orders for work items through a serialized client call.
 * seed() runs once before the tests and inserts an area, a service, a package, an apply rule and a
 * process definition, which the first test reaches through class EMTEST and area 7420. The other
 * tests insert their own rows with fixed ids through exec and read results back with
 * ProductDb.value.
 */
package com.welvitor.iom.orderdesign.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.product.ProductDb;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.dto.PerformerDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.runtime.ExecutionDelegate;
import com.zterc.uos.runtime.ExecutionSerializer;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An order of the order design (its class is the code of its service) gets a process instance of
 * the process its service applies, and its extension attributes.
 */
public class WorkOrderSFTest {

	/**
	 * The seeded rows chain together by id: the apply rule names package 7020, service 7320 and
	 * area 7420, and process definition 7120 belongs to package 7020. The first test expects an
	 * EMTEST order in area 7420 to get service 7320 and a process instance from this chain.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (7420, 'design test', '7420')");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (7320, 'EMTEST', 'design test', '10A')");
		exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (7020, 'design test', '10A')");
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (7020, 7020, 7320, 7420, '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (7120, 7020, 'design test', '10A')");
	}

	/**
	 * Builds an extension attribute whose value and value name are the same string; attribute id 2
	 * is the one the tests expect to carry the order title.
	 */
	private static EomsOrderExtendDto attribute(long attrId, String value) {
		EomsOrderExtendDto dto = new EomsOrderExtendDto();
		dto.setAttrId(new Long(attrId));
		dto.setAttrValue(value);
		dto.setValueName(value);
		return dto;
	}

	@Test
	public void orderTakesItsTitleFromAttributeTwoAndKeepsItsAttributes() throws Exception {
		Staff staff = new Staff();
		staff.setStaffId(new Integer(1));
		staff.setStaffName("designer");
		staff.setPassword("");
		staff.setOrgId(1);
		staff.setJobId(1);
		OrderDto order = new OrderDto();
		order.setOrderClass("EMTEST");
		order.setAreaId(new Long(7420));
		order.setOrderTitle("untitled");

		// The initial title "untitled" is expected to be replaced by the value name of attribute
		// 2, and both attributes must be stored for the new order; no performers are passed.
		OrderDto created = new WorkOrderSF().createEomsOrderFlow(staff, order,
				new EomsOrderExtendDto[] { attribute(1, "2M"), attribute(2, "Bank link") }, new FormDataDto[0],
				new PerformerDto[0]);

		assertEquals("Bank link", created.getOrderTitle());
		assertEquals(new Long(7320), created.getServiceId());
		assertNotNull(created.getProcessinstanceid());
		assertEquals(2, new EomsOrderQryManager().qryEomsOrderExtendsByOrderId(created.getId()).length);

		// createEomsOrderFlow is expected to leave the process instance in state "1", and
		// startFlow, given the instance id as a string, to move it to state "4".
		assertEquals("1", ProductDb.value("SELECT STATE FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = " + created.getProcessinstanceid()));
		new WorkOrderSF().startFlow(staff, created.getId(), created.getProcessinstanceid().toString(), new PerformerDto[0]);
		assertEquals("4", ProductDb.value("SELECT STATE FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = " + created.getProcessinstanceid()));
	}

	@Test
	public void changedTitleAttributeRetitlesTheOrderOnTheUosFlowButNotInSfMode() throws Exception {
		// Seeds an order and its title extension row directly, so updateWorkOrder finds an
		// existing extension with id 501502 belonging to order 501501.
		exec("INSERT INTO OM_ORDER (ID, ORDER_TITLE, STATE) VALUES (501501, 'Old title', '10A')");
		exec("INSERT INTO EOMS_ORDER_EXTEND (ID, EOMS_ORDER_ID, ATTR_ID, ATTR_VALUE, VALUE_NAME) VALUES (501502, 501501, 2, 'Old title', 'Old title')");
		EomsOrderExtendDto title = attribute(2, "SF title");
		title.setId(new Long(501502));
		title.setEomsOrderId(new Long(501501));
		// Through WorkOrderSF only the extension's value name changes; the order row must keep its
		// old title.
		new WorkOrderSF().updateWorkOrder(new EomsOrderExtendDto[] { title });
		assertEquals("SF title", new EomsOrderQryManager().qryEomsOrderExtendsByOrderId(new Long(501501))[0].getValueName());
		assertEquals("Old title", ProductDb.value("SELECT ORDER_TITLE FROM OM_ORDER WHERE ID = 501501"));

		// The same DTO with a new value name, sent through WorkOrderManagerImpl, must also rewrite
		// the title in OM_ORDER.
		title.setValueName("UOS title");
		new WorkOrderManagerImpl().updateWorkOrder(new EomsOrderExtendDto[] { title });
		assertEquals("UOS title", ProductDb.value("SELECT ORDER_TITLE FROM OM_ORDER WHERE ID = 501501"));
	}

	@Test
	public void workItemOfAnOrganizationGetsAWorkOrderThroughAClientCall() throws Exception {
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (502306, 'work item test', '502306')");
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID) VALUES (502303, 'Cable crew', 502306)");
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (502301, 'WI502301', 'work item test', '10A')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, RELEASE_STATE) VALUES (502302, 502301, 'work item test', '10A')");
		// The method is called through ExecutionSerializer and ExecutionDelegate from an XML
		// function description that names the service class, the method and typed parameters.
		// Those parameters are a staff, one work item for tache 502301 and organization 502303,
		// the Long values 502304 and 502303, and a null performer array.
		String answer = ExecutionDelegate.singleton().execute(ExecutionSerializer.singleton().getFunctionFromXml(DocumentHelper.parseText(
				"<Function><Service>com.welvitor.iom.orderdesign.bl.WorkOrderSF</Service><Method>createWorkOrdersByWorkItems</Method><Params>"
				+ "<Param type=\"com.zterc.uos.oaas.vo.Staff\"><staffId>1</staffId><staffName>designer</staffName></Param>"
				+ "<Param type=\"com.zterc.uos.workflow.wfmc.wapi.WMWorkItem[]\"><Item><workItemId>502305</workItemId>"
				+ "<tacheId>502301</tacheId><organizationId>502303</organizationId></Item></Param>"
				+ "<Param type=\"Long\">502304</Param><Param type=\"Long\">502303</Param>"
				+ "<Param type=\"com.welvitor.iom.orderdesign.dto.PerformerDto[]\" null=\"true\"/></Params></Function>")), false);

		// The answer must name the seeded organization as party. The work order for order 502304
		// and work item 502305 must carry tache define 502302, the define row seeded for tache
		// 502301, with party type ORG.
		assertEquals(true, answer.contains("<partyName>Cable crew</partyName>"));
		assertEquals("502302", ProductDb.value("SELECT TACHE_DEFINE_ID FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = 502304 AND WORKITEMID = 502305"));
		assertEquals("ORG", ProductDb.value("SELECT PARTY_TYPE FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = 502304"));
	}

	/**
	 * Runs one update on a fresh connection, which the finally block closes; used only for
	 * seeding, so no result is read.
	 */
	private static void exec(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
	}
}
