package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collection;

import org.junit.Test;

import com.welvitor.iom.order.dto.MigrateProjBatchDto;
import com.welvitor.iom.order.dto.MigrateTypeDto;

/**
 * Migration orders: their types kept, renamed and dropped; the project batches of a migration
 * found by name, moved on in state and, once deleted, gone.
 */
public class MigrateOrderManagerTest {

	@Test
	public void migrateTypeIsAddedRenamedAndDropped() throws Exception {
		MigrateOrderManager manager = new MigrateOrderManager();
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
		Long batchId = manager.insertMigrateProjBatch(batch);
		assertEquals(batchId, manager.qryBatchByName(new Long(301801), "first night"));
		assertEquals("first night", manager.qryMigrateProjBatch(batchId).getBatchName());
		assertEquals(1, manager.qryMigrateProjBatchByOrderId(new Long(301801)).length);

		manager.updateMigrateProjBatch(new String[] { batchId.toString() }, 2);
		Collection started = manager.queryBtachIdList(new Long(301801));
		assertTrue(started.toString(), started.contains(batchId.toString()));
		manager.updateMigrateProjBatch(new String[] { batchId.toString() }, 0);
		assertEquals(0, manager.qryMigrateProjBatchByOrderId(new Long(301801)).length);
	}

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
