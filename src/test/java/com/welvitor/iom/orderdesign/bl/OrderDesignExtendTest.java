/*
 * Tests OrderDesignManager and EomsOrderQryManager on the extension attribute rows of an order
 * type and its taches, on the taches and order types not yet given rows, on attributes and whether
 * they are in use, and on the work orders and documents of an order. Each test uses its own order
 * type code, so rows left behind by one test do not affect another.
 */
package com.welvitor.iom.orderdesign.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvitor.iom.orderdesign.dto.AttrDto;
import com.welvitor.iom.orderdesign.dto.AttrValueDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDefDto;
import com.welvitor.iom.product.ProductDb;

import org.junit.Test;

/**
 * The rows of extension attributes of an order type and its taches, the taches and order types
 * still to design, attributes in use, and the work orders and documents of an order of the design.
 */
public class OrderDesignExtendTest {

	/**
	 * Builds one definition row that places an attribute at the given row id under an order type
	 * and tache.
	 */
	private static EomsOrderExtendDefDto row(String orderType, String tacheCode, long attrId, long rowId) {
		AttrDto attr = new AttrDto();
		attr.setId(new Long(attrId));
		EomsOrderExtendDefDto def = new EomsOrderExtendDefDto();
		def.setOrderType(orderType);
		def.setTacheCode(tacheCode);
		def.setAttr(attr);
		def.setRowId(new Long(rowId));
		return def;
	}

	@Test
	public void rowInsertedAtAPlaceMovesTheRowsAfterItDown() throws Exception {
		OrderDesignManager manager = new OrderDesignManager();
		manager.addOrderExtDefs(new EomsOrderExtendDefDto[] { row("51O", "D51", 501201, 1), row("51O", "D51", 501202, 2) });
		assertEquals(2, manager.qryMaxRowIdByOrderTypeTacheCode("51O", "D51"));
		assertEquals(2, manager.qryRowIdByOrderTypeAndTache("51O", "D51").length);

		// Inserting at place 0 with row id 1 puts attribute 501203 in row 1 and moves the two
		// existing rows down, so the maximum row id goes from 2 to 3.
		manager.addOrderExtDefsAt(new EomsOrderExtendDefDto[] { row("51O", "D51", 501203, 1) }, 0);
		assertEquals(3, manager.qryMaxRowIdByOrderTypeTacheCode("51O", "D51"));
		assertEquals("501203", ProductDb.value("SELECT ATTR_ID FROM EOMS_ORDER_EXTEND_DEF WHERE ORDER_TYPE = '51O' AND ROW_ID = 1"));
		// Deleting row 3 removes one row and brings the maximum back to 2.
		assertEquals(1, manager.delOrderExtDefRow("51O", "D51", 3));
		assertEquals(2, manager.qryMaxRowIdByOrderTypeTacheCode("51O", "D51"));
	}

	@Test
	public void tachesWithoutRowsAndTheCommonRowsOfAnOrderTypeAreFound() throws Exception {
		ProductDb.exec("INSERT INTO TACHE (TACHE_CODE, TACHE_NAME, ORDER_TYPE) VALUES ('T52A', 'Survey', '52O')");
		ProductDb.exec("INSERT INTO TACHE (TACHE_CODE, TACHE_NAME, ORDER_TYPE) VALUES ('T52B', 'Build', '52O')");
		ProductDb.exec("INSERT INTO ORDER_TYPE (ORDER_TYPE, ORDER_TYPE_NAME) VALUES ('52O', 'design test')");
		OrderDesignManager manager = new OrderDesignManager();
		EomsOrderQryManager query = new EomsOrderQryManager();
		// 52O is listed as still to design only until its first definition row exists.
		assertEquals(true, listed(query.qryLeftOrderType(), "52O"));
		manager.addOrderExtDefs(new EomsOrderExtendDefDto[] { row("52O", "T52A", 501211, 1) });
		assertEquals(false, listed(query.qryLeftOrderType(), "52O"));

		// T52A now has a row, so T52B is the only tache left.
		String[][] left = manager.qryLeftTacheByOrderType("52O");
		assertEquals(1, left.length);
		assertEquals("T52B", left[0][0]);
		assertEquals(1, query.qryLeftTacheByOrderType("52O").length);

		assertEquals(0, manager.qryNullTacheExistByOrderType("52O"));
		// A row with a null tache is a row common to the whole order type, placed here at row id
		// 4.
		query.addOrderExtDefs(new EomsOrderExtendDefDto[] { row("52O", null, 501212, 4) });
		assertEquals(1, query.qryNullTacheExistByOrderType("52O"));
		assertEquals(4, query.qryMaxRowIdByOrderTypeTacheCode("52O", null));
		assertEquals(1, query.delOrderExtDefRow("52O", null, 4));
		assertEquals(0, manager.qryNullTacheExistByOrderType("52O"));
	}

	/**
	 * Matches the code against the first column of each row.
	 */
	private static boolean listed(String[][] rows, String code) {
		for (int i = 0; i < rows.length; i++) {
			if (code.equals(rows[i][0])) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void rowsMarkedForQueryAreTheQueryConditionsOfTheOrderType() throws Exception {
		EomsOrderQryManager query = new EomsOrderQryManager();
		query.addOrderExtDefs(new EomsOrderExtendDefDto[] { row("53O", "D53", 501221, 1), row("53O", "D53", 501222, 2) });
		// Only the row of attribute 501222 (row id 2) is marked for query.
		ProductDb.exec("UPDATE EOMS_ORDER_EXTEND_DEF SET IS_QUERY = 1 WHERE ORDER_TYPE = '53O' AND ATTR_ID = 501222");
		EomsOrderExtendDefDto[] conditions = query.qryQueryEomsOrderExtendDefByOrderType("53O");
		assertEquals(1, conditions.length);
		assertEquals(new Long(2), conditions[0].getRowId());
	}

	@Test
	public void attributeIsInUseOnceAnOrderRowNamesItAndIsDeleted() throws Exception {
		// MERGE with KEY inserts or updates the row, so the statement works whether or not the
		// input type already exists.
		ProductDb.exec("MERGE INTO INPUT_TYPE (INPUT_TYPE, INPUT_TYPE_NAME) KEY (INPUT_TYPE) VALUES ('5I', 'design test')");
		AttrDto attr = new AttrDto();
		attr.setAttrName("Colour 501231");
		attr.setCatgId(new Long(501231));
		com.welvitor.iom.orderdesign.dto.InputTypeDto input = new com.welvitor.iom.orderdesign.dto.InputTypeDto();
		input.setInputType("5I");
		attr.setInputType(input);
		com.welvitor.iom.orderdesign.dto.DataTypeDto data = new com.welvitor.iom.orderdesign.dto.DataTypeDto();
		data.setDataType("1");
		attr.setDataType(data);
		AttrValueDto red = new AttrValueDto();
		red.setValueName("red");
		red.setValueMark("R");
		attr.setAttrValues(new AttrValueDto[] { red });
		OrderDesignManager manager = new OrderDesignManager();
		Long id = manager.addEomsAttr(attr).getId();

		assertEquals(id, manager.selectAllAttrsByCatgId(new Long(501231))[0].getId());
		boolean listed = false;
		AttrDto[] all = new EomsOrderQryManager().qryAllAttr();
		for (int i = 0; i < all.length; i++) {
			listed |= id.equals(all[i].getId());
		}
		assertEquals(true, listed);
		assertEquals("red", new EomsOrderQryManager().qryAttrValuesByAttrIdAndMark(id.longValue(), "R")[0].getValueName());

		// Id 501239 is referenced by no order row.
		assertEquals(false, manager.attributeUsed(new Long(501239)));
		// An extension row naming the attribute makes it count as used.
		ProductDb.exec("INSERT INTO EOMS_ORDER_EXTEND (ID, EOMS_ORDER_ID, ATTR_ID) VALUES (501232, 501233, " + id + ")");
		assertEquals(true, manager.attributeUsed(id));
		manager.deleteAttribute(id);
		// After deleteAttribute, the category no longer lists it.
		assertEquals(0, manager.selectAllAttrsByCatgId(new Long(501231)).length);
	}

	@Test
	public void workOrdersAndDocumentsOfAnOrderAreRead() throws Exception {
		ProductDb.exec("INSERT INTO OM_ORDER (ID, ORDER_CODE, STATE) VALUES (501241, 'EO-501241', '10A')");
		ProductDb.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, PARTY_TYPE, PARTY_ID, STATE, CREATE_DATE) VALUES (501242, 501241, 'WO-501242', '10D', 'ORG', '1', '10A', CURRENT_TIMESTAMP)");
		ProductDb.exec("INSERT INTO EOMS_ORDER_DOC (ID, FILE_NAME) VALUES (501243, 'drawing.pdf')");
		OrderDesignManager manager = new OrderDesignManager();
		assertEquals("WO-501242", manager.qryWorkWorkByOrderId(new Long(501241))[0].getWorkOrderCode());

		// Reads the document by id without its content, and only the file name is checked.
		assertEquals("drawing.pdf", manager.selectEomsOrderDocNoContentById(501243).getFileName());
		manager.deleteEomsOrderDoc(501243);
		assertNull(ProductDb.value("SELECT ID FROM EOMS_ORDER_DOC WHERE ID = 501243"));
	}
}
