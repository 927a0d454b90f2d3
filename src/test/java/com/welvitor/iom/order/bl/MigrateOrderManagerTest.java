/*
 * Drives MigrateOrderManager on top of the shared flow fixture. For FlowFixture's area, the class
 * seed adds package apply rules for service 7630 and for a cut-over handling service 380002, plus
 * a product, a resource type and a customer type the tests refer to. Each test builds its own rows
 * over JDBC, calls the manager, then checks the result through the manager's queries or through
 * direct SQL read with FlowFixture.value. Private helpers insert a project batch, a product
 * instance with two resource assignments, and a storage row linking them, and find a migration
 * type by code.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collection;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.AccNbrPageDto;
import com.welvitor.iom.order.dto.MigrateOrderDto;
import com.welvitor.iom.order.dto.MigrateOrderPageDto;
import com.welvitor.iom.order.dto.MigrateProdInstDto;
import com.welvitor.iom.order.dto.MigrateProjBatchDto;
import com.welvitor.iom.order.dto.MigrateStorageBaseDto;
import com.welvitor.iom.order.dto.MigrateStorageBasePageDto;
import com.welvitor.iom.order.dto.MigrateTypeDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryMigrateConditionDto;

/**
 * Migration orders: their types kept, renamed and dropped; the project batches of a migration
 * found by name, moved on in state and, once deleted, gone. Cut-over projects: a project order made on the cut-over service and flow, read back, renamed
 * and found; the products of a batch with their old and new resources and their bundled ADSL;
 * the service orders of a batch; the numbers that CRM refuses to cut over; the handling sub-flow
 * started from a work order.
 */
public class MigrateOrderManagerTest {

	/**
	 * Keeps the orders, rules and query conditions here inside the fixture area that its dispatch
	 * rules cover.
	 */
	private static final long AREA = FlowFixture.AREA;

	@BeforeClass
	public static void seed() throws Exception {
		// FlowFixture.seed is guarded by its own static flag, so calling it here as well as
		// through start inserts the shared rows only once.
		FlowFixture.seed();
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, NAME, CODE, STATE) VALUES (380002, 'cut-over handling', 'ASSIST04', '10A')");
		// Both rules tie a service to the fixture's package 53000 in its area; the sub-flow test
		// below expects the handling order to reach the fixture's first tache.
		FlowFixture.exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (380001, 53000, 7630, "
				+ AREA + ", '10A')");
		FlowFixture.exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (380002, 53000, 380002, "
				+ AREA + ", '10A')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME, STATE) VALUES (380021, 'fixed line 380', '10A')");
		FlowFixture.exec("INSERT INTO PB_RES_TYPE (RES_TYPE, RES_TYPE_CODE, RES_TYPE_NAME) VALUES ('38A', 'ACC_NBR', 'access number')");
		FlowFixture.exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('38C', 'business 380')");
	}

	@Test
	public void projectOrderIsMadeReadRenamedAndFound() throws Exception {
		MigrateOrderManager manager = new MigrateOrderManager();
		MigrateOrderDto project = new MigrateOrderDto();
		project.setProjName("move exchange 380");
		project.setCreateOrgId(new Long(FlowFixture.ORG));
		project.setCreateStaffId(new Long(1));
		// addMigrateOrder fills in the project's id and returns a process instance, which the next
		// lines match against the PROCESSINSTANCEID column of OM_ORDER.
		Long processInstanceId = manager.addMigrateOrder(project, new Long(0), FlowFixture.login());
		assertNotNull(processInstanceId);
		Long orderId = project.getId();
		assertEquals(processInstanceId.longValue(), ((Number) FlowFixture.value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = " + orderId)).longValue());

		MigrateOrderDto read = manager.qryMigrateOrderInfo(orderId);
		// The order code is GJGC followed by the order id.
		assertEquals("GJGC" + orderId, read.getOrderCode());
		assertEquals("10A", read.getState());

		project.setProjName("move exchange 380 west");
		manager.modifyMigrateOrder(project);
		// The project name is stored as the order title.
		assertEquals("move exchange 380 west", FlowFixture.value("SELECT ORDER_TITLE FROM OM_ORDER WHERE ID = " + orderId));

		QryMigrateConditionDto cond = new QryMigrateConditionDto();
		cond.setAreaIds(new String[] { String.valueOf(AREA) });
		// The condition carries only part of the new title and must still find exactly this order.
		cond.setProjName("exchange 380 west");
		MigrateOrderPageDto page = manager.qryMigrateOrderByCond(cond, 1, 10);
		assertEquals(1, page.getMigrateOrderDto().length);
		assertEquals(orderId, page.getMigrateOrderDto()[0].getId());
	}

	@Test
	public void productsOfABatchCarryTheirOldAndNewResources() throws Exception {
		MigrateOrderManager manager = new MigrateOrderManager();
		batch(380011L, 380010L);
		product(380020L, 380030L, 380031L);
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST (ID, INDEP_PROD_ID) VALUES (380022, 380021)");
		// Instance 380022 is grouped with 380020 under a '10B' group whose primary is 380020.
		// findADSLProdInst goes from the primary to the other member, and gives -1 when asked
		// about 380022.
		FlowFixture.exec("INSERT INTO PM_PROD_INST_GROUP (ID, PROD_GROUP_TYPE, STATE, PRIMARY_PROD_INST_ID) VALUES (380040, '10B', '10A', 380020)");
		FlowFixture.exec("INSERT INTO PM_PROD_INST_GROUP_RELA (ID, PROD_INST_GROUP_ID, INDEP_PROD_INST_ID, STATE) VALUES (380041, 380040, 380020, '10A')");
		FlowFixture.exec("INSERT INTO PM_PROD_INST_GROUP_RELA (ID, PROD_INST_GROUP_ID, INDEP_PROD_INST_ID, STATE) VALUES (380042, 380040, 380022, '10A')");
		// The storage row links instance 380020 in batch 380010 to old assignment 380030 and new
		// assignment 380031.
		Long storageId = storage(manager, 380020L, 380010L, 380030L, 380031L);

		MigrateStorageBasePageDto page = manager.qryProdInstanceInfo(new Long(380010), 1, 10);
		assertEquals(storageId, page.getMigrateStorageBaseDto()[0].getId());
		// Both slices come from the RES_CONTENT of the two assignments: the number is 88 followed
		// by the assignment id, and the port is P followed by the id, as assignment() writes them.
		assertEquals("88380030", page.getMigrateOldSliceDto()[0].getAccNbr());
		assertEquals("88380031", page.getMigrateNewSliceDto()[0].getAccNbr());
		assertEquals(1, manager.qryMigrateStoreBasePage(new Long(380010), 1, 10).getMigrateStorageBaseDto().length);

		MigrateProdInstDto[] products = manager.qryMigrateProdInstDto(new Long(380011), new Long(380010), 1, 10, null).getMigrateProdInstDto();
		assertEquals(1, products.length);
		assertEquals("fixed line 380", products[0].getProdName());
		assertEquals("88380030", products[0].getOldAccNbr());
		assertEquals("88380031", products[0].getNewAccNbr());
		assertEquals("P380031", products[0].getNewRmePortDesc());
		assertEquals(new Long(380022), manager.findADSLProdInst(new Long(380020)));
		assertEquals(new Long(-1), manager.findADSLProdInst(new Long(380022)));
		// From the products given, qryADSLRes takes the old port from assignment 380030 and the
		// new one from 380031 for instance 380020.
		MigrateProdInstDto adsl = manager.qryADSLRes(products, new Long(380020));
		assertEquals("P380030", adsl.getOldSoundHProt());
		assertEquals("P380031", adsl.getNewDataHPort());

		// After the rollback, NEW_RES_ASSIGN_ID holds 380030, the old assignment's id.
		manager.rollBackMigrateStoreBase(new String[] { "380010" });
		assertEquals(380030L, ((Number) FlowFixture.value("SELECT NEW_RES_ASSIGN_ID FROM OM_MIGRATE_STORAGE_BASE WHERE ID = " + storageId)).longValue());
		// Deleting by batch id removes the storage rows, so the page total drops to 0.
		manager.deleteMigrateStoreBase(new String[] { "380010" });
		assertEquals(0, manager.qryMigrateStoreBasePage(new Long(380010), 1, 10).getTotalRecords());
	}

	@Test
	public void serviceOrdersOfABatchAndTheNumbersCrmRefuses() throws Exception {
		MigrateOrderManager manager = new MigrateOrderManager();
		// Starting order 380061 gives it an open work order at the first tache, which
		// receiveResultFromCRM is later called with.
		FlowFixture.start(380061L);
		batch(380061L, 380060L);
		product(380070L, 380080L, 380081L);
		storage(manager, 380070L, 380060L, 380080L, 380081L);
		// The number uses resource type 38A from the class seed and is bound to instance 380070,
		// the one later reported back from CRM.
		FlowFixture.exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (380090, '88380090', '38A')");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST_NBR (INDEP_PROD_INST_ID, NBR_ID, STATE) VALUES (380070, 380090, '10A')");
		FlowFixture.exec("INSERT INTO OM_CUST_ORDER (ID, CUST_ORDER_CODE, STATE) VALUES (380051, 'CO380051', '10A')");
		// Service order 380050 belongs to the fixture service, names instance 380070, which is
		// stored in batch 380060, and hangs under customer order 380051.
		FlowFixture.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, ORDER_PRIORITY, STATE)"
				+ " VALUES (380050, " + AREA + ", " + FlowFixture.SERVICE + ", '10N', '10S', '10N', 'SO380050', '001', '10A')");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, CUST_ORDER_ID, CUST_TYPE, INDEP_PROD_ID, INDEP_PROD_INST_ID, ACC_NBR)"
				+ " VALUES (380050, 380051, '38C', 380021, 380070, '88380090')");

		// With 1 the batch yields this service order; with 0 it yields none.
		OrderDto[] open = manager.qryServiceOrderDtosByBatchId(new Long(380060), 1, null);
		assertEquals(1, open.length);
		assertEquals("CO380051", open[0].getCustOrderNoByteDto().getCustOrderCode());
		assertEquals(0, manager.qryServiceOrderDtosByBatchId(new Long(380060), 0, null).length);
		assertTrue(manager.qryServiceOrderByBatchIdForFront(new Long(380060), 1, null).indexOf("orderCode=\"SO380050\"") > 0);
		// This page is keyed by project order 380061, which owns batch 380060, and counts the same
		// service order.
		assertEquals(1, manager.qryServiceOrderDtosPage(new Long(380061), 1, 10, null).getTotalRecords());
		OrderPageDto page = manager.qryServiceOrderByOrderIdForFront(new Long(380061), 1, 10, null);
		assertEquals(1, page.getOrderDtos().length);
		assertTrue(page.getOrderFrontXML().indexOf("accNbr=\"88380090\"") > 0);
		// The Xls text is checked for the order code as the content of a table cell.
		assertTrue(manager.createXlsOnLineOrder(page.getOrderDtos()).indexOf(">SO380050</td>") > 0);

		Long workOrderId = FlowFixture.openWorkOrder(380061L, FlowFixture.TACHES[0]);
		// Reporting instance 380070 moves the work order to state 10F and makes its number
		// 88380090 the one qryAccNbr lists.
		manager.receiveResultFromCRM(new Long[] { new Long(380070) }, workOrderId);
		assertEquals("10F", FlowFixture.value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + workOrderId));
		AccNbrPageDto refused = manager.qryAccNbr(new Long(380061), 1, 10);
		assertEquals(1, refused.getAccNbrs().length);
		assertEquals("88380090", refused.getAccNbrs()[0]);
		assertTrue(manager.createXlsShowNbr(refused).indexOf(">88380090</td>") > 0);
	}

	@Test
	public void handlingSubFlowStartsFromAWorkOrder() throws Exception {
		MigrateOrderManager manager = new MigrateOrderManager();
		FlowFixture.start(380101L);
		Long workOrderId = FlowFixture.openWorkOrder(380101L, FlowFixture.TACHES[0]);
		// Starting the sub-flow creates an OM_ASSIST_ORDER row for the work order, and that assist
		// order gets its own open work order at the first tache.
		assertTrue(manager.statrSubFlowInstance(new Long(380101), workOrderId));
		Object assistId = FlowFixture.value("SELECT ID FROM OM_ASSIST_ORDER WHERE RELA_WORK_ORDER_ID = " + workOrderId);
		assertNotNull(FlowFixture.openWorkOrder(((Number) assistId).longValue(), FlowFixture.TACHES[0]));

		// The handle row links project order 380101 to the assist order; the id goes through
		// Number because JDBC returns it as a plain object.
		Long handleId = manager.insertMigrateOrderHandle(new Long(380101), new Long(((Number) assistId).longValue()));
		assertEquals(assistId.toString(), FlowFixture.value("SELECT ASSIST_ORDER_ID FROM OM_MIGRATE_ORDER_HANDLE WHERE ID = " + handleId).toString());

		// The related work order is inserted directly; its tache define id is the fixture's define
		// row for TACHES[1], which is the tache id plus 100.
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER (ID, WORK_ORDER_CODE, WORK_ORDER_STATE, TACHE_DEFINE_ID, RELA_WORK_ORDER, BASE_ORDER_ID)"
				+ " VALUES (380102, 'W380102', '10I', " + (FlowFixture.TACHES[1] + 100) + ", " + workOrderId + ", 380101)");
		com.welvitor.iom.workorder.dto.WorkOrderDto[] related = manager.qryWrokOrderByRelaId(workOrderId);
		assertEquals(1, related.length);
		assertEquals("W380102", related[0].getWorkOrderCode());
		assertEquals("flow test " + FlowFixture.TACHES[1], related[0].getTacheName());
		// The related list carries the code and the tache name, but the returned DTO is expected
		// to have no id.
		assertNull(related[0].getId());
	}

	@Test
	public void migrateTypeIsAddedRenamedAndDropped() throws Exception {
		MigrateOrderManager manager = new MigrateOrderManager();
		// The last argument picks the action: 0 adds, 2 renames and 1 drops, as the asserts after
		// each call show.
		manager.dealWithMigrateType("cut over", "MOM-T1", "whole exchange", new Integer(0));
		manager.dealWithMigrateType("cut-over", "MOM-T1", "whole exchange", new Integer(2));
		assertEquals("cut-over", type(manager, "MOM-T1").getMigrateTypeName());
		manager.dealWithMigrateType(null, "MOM-T1", null, new Integer(1));
		assertNull(type(manager, "MOM-T1"));
	}

	@Test
	public void batchOfAMigrationMovesOnAndIsDeleted() throws Exception {
		MigrateOrderManager manager = new MigrateOrderManager();
		MigrateProjBatchDto batch = new MigrateProjBatchDto();
		batch.setId(new Long(301801));
		batch.setBatchName("first night");
		batch.setState("10A");
		// The id set on the DTO is the owning order 301801; the returned id is the new batch's own
		// key, which the name lookup under that order gives back.
		Long batchId = manager.insertMigrateProjBatch(batch);
		assertEquals(batchId, manager.qryBatchByName(new Long(301801), "first night"));
		assertEquals("first night", manager.qryMigrateProjBatch(batchId).getBatchName());
		assertEquals(1, manager.qryMigrateProjBatchByOrderId(new Long(301801)).length);

		// State 2 puts the batch in the list queryBtachIdList returns for the order; state 0
		// removes it from qryMigrateProjBatchByOrderId.
		manager.updateMigrateProjBatch(new String[] { batchId.toString() }, 2);
		Collection started = manager.queryBtachIdList(new Long(301801));
		assertTrue(started.toString(), started.contains(batchId.toString()));
		manager.updateMigrateProjBatch(new String[] { batchId.toString() }, 0);
		assertEquals(0, manager.qryMigrateProjBatchByOrderId(new Long(301801)).length);
	}

	/**
	 * Inserts a batch of the order directly; the batch id is written as a quoted string.
	 */
	private static void batch(long orderId, long batchId) throws Exception {
		FlowFixture.exec("INSERT INTO OM_MIGRATE_PROJ_BATCH (MIGRATE_PROJ_BATCH_ID, ID, BATCH_NAME, STATE) VALUES ('" + batchId + "', "
				+ orderId + ", 'batch " + batchId + "', '10A')");
	}

	/** A product instance with an old and a new resource assignment, number and port given by their ids. */
	private static void product(long prodInstId, long oldAssign, long newAssign) throws Exception {
		// Every instance is of product 380021 from the class seed and gets one party row with role
		// '1'.
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST (ID, INDEP_PROD_ID) VALUES (" + prodInstId + ", 380021)");
		FlowFixture.exec("INSERT INTO PM_PROD_INST_PARTY (ID, INDEP_PROD_INST_ID, ROLE_TYPE, PARTY_NAME, STATE) VALUES (" + prodInstId + ", "
				+ prodInstId + ", '1', 'customer " + prodInstId + "', '10A')");
		assignment(oldAssign);
		assignment(newAssign);
	}

	private static void assignment(long id) throws Exception {
		String content = "<root><result><obj_info><object type_id=\"6039\" object_id=\"N" + id + "\" object_desc=\"88" + id
				+ "\"/></obj_info><obj_info><object type_id=\"310\" object_id=\"" + id + "\" object_desc=\"P" + id
				+ "\"/></obj_info></result></root>";
		// RES_CONTENT is bound as GBK bytes through the parameterised exec rather than written as
		// a string literal.
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, RES_CONTENT) VALUES (?, ?)", new Long(id), content.getBytes("GBK"));
	}

	/**
	 * Returns the id insertMigrateStoreBase gives the new storage row, which the product test
	 * compares with the page's first row.
	 */
	private static Long storage(MigrateOrderManager manager, long prodInstId, long batchId, long oldAssign, long newAssign) throws Exception {
		MigrateStorageBaseDto storage = new MigrateStorageBaseDto();
		storage.setIndepProdInstId(new Long(prodInstId));
		storage.setMigrateProjBatchId(new Long(batchId));
		storage.setOldResAssignId(new Long(oldAssign));
		storage.setNewResAssignId(new Long(newAssign));
		return manager.insertMigrateStoreBase(storage);
	}

	/**
	 * Scans every type for the code and returns null when none matches; the drop check depends on
	 * that null.
	 */
	private static MigrateTypeDto type(MigrateOrderManager manager, String code) throws Exception {
		MigrateTypeDto[] types = manager.qryMigrateType();
		for (int i = 0; i < types.length; i++) {
			if (code.equals(types[i].getMigrateTypeCode())) {
				return types[i];
			}
		}
		return null;
	}
}
