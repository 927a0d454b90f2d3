/*
 * Tests ProductManager's characteristic operations: creating a characteristic with values, linking
 * values to products, replacing or adding values, deleting with or without links, and checking
 * whether an order names a characteristic. Each test creates its characteristics through character
 * and uses its own product ids in the 5004xx range. Results are checked through the manager's
 * queries or through raw counts via ProductDb.
 */
package com.welvitor.iom.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvitor.iom.product.dto.ProdChrcRelDto;
import com.welvitor.iom.product.dto.ProductCharacterDto;
import com.welvitor.iom.product.dto.ProductCharacterValueDto;

import org.junit.Test;

/**
 * Characteristics of products: their values, their links to products and their removal.
 */
public class ProductCharacterTest {

	/**
	 * Creates a characteristic whose name is also its code, with two values given as parallel
	 * comma-separated lists that pair 2M with 2 and 10M with 10. Returns the DTO that
	 * addProdCharacter gives back, whose id the tests use.
	 */
	private static ProductCharacterDto character(String name) throws Exception {
		ProductCharacterDto dto = new ProductCharacterDto();
		dto.setName(name);
		dto.setCode(name);
		return new ProductManager().addProdCharacter(dto, "2M,10M", "2,10");
	}

	/**
	 * Wraps a table and condition in SELECT COUNT(*), so the count comes back as a string such as
	 * "1".
	 */
	private static String count(String sql) throws Exception {
		return ProductDb.value("SELECT COUNT(*) FROM " + sql);
	}

	@Test
	public void valueOfACharacteristicIsLinkedToAProductUntilUnlinked() throws Exception {
		ProductManager manager = new ProductManager();
		Long charId = character("Speed 500401").getId();
		ProductCharacterValueDto[] values = manager.selectProdCharacterValue(charId);
		// Only the first value is linked, so the relation-by-seq check must be true for its seq
		// and false for the second value's seq.
		manager.addProdCharRel(new Long(500401), charId, new ProductCharacterValueDto[] { values[0] }, "2M");
		assertEquals(charId, manager.selectChrcIdsByProdId(new Long(500401))[0]);
		assertEquals(1, manager.queryProdCharRelByCharId(charId).length);
		assertEquals(true, manager.queryProdChrcRelBySeq(charId, String.valueOf(values[0].getSeq())));
		assertEquals(false, manager.queryProdChrcRelBySeq(charId, String.valueOf(values[1].getSeq())));

		// updateProdCharRel changes the stored value of the existing link in place;
		// delCharacterRelation then leaves the product with no characteristic ids.
		manager.updateProdCharRel(new Long(500401), charId, "10M");
		assertEquals("10M", ProductDb.value("SELECT VALUE FROM PM_PROD_CHRC_REL WHERE ID = 500401"));
		manager.delCharacterRelation(new Long(500401), charId);
		assertEquals(0, manager.selectChrcIdsByProdId(new Long(500401)).length);
	}

	@Test
	public void onlyCharacteristicsNewToTheProductAreLinkedWithAllTheirValues() throws Exception {
		ProductManager manager = new ProductManager();
		Long linked = character("Colour 500402").getId();
		Long added = character("Size 500402").getId();
		ProdChrcRelDto rel = new ProdChrcRelDto();
		rel.setChrcId(linked);
		rel.setValue("red");
		// Only the first characteristic is linked beforehand. insertProdCharRels is expected to
		// skip it, keeping its single row, and to link the new one once per value, giving two
		// rows.
		manager.addProdCharRelDtos(new Long(500402), new ProdChrcRelDto[] { rel });

		manager.insertProdCharRels(new Long(500402), new Long[] { linked, added }, new String[] { "blue", "large" });
		assertEquals("1", count("PM_PROD_CHRC_REL WHERE ID = 500402 AND CHRC_ID = " + linked));
		assertEquals("2", count("PM_PROD_CHRC_REL WHERE ID = 500402 AND CHRC_ID = " + added));
	}

	@Test
	public void linkOfAValueMovesToAnotherProduct() throws Exception {
		ProductManager manager = new ProductManager();
		Long charId = character("Port 500403").getId();
		ProductCharacterValueDto[] values = manager.selectProdCharacterValue(charId);
		// All values are linked to product 500403. The update then gives the link for the second
		// value's seq id 500404, which moves that one row and leaves one row on 500403.
		manager.addProdCharRel(new Long(500403), charId, values, "2M");
		ProdChrcRelDto rel = new ProdChrcRelDto();
		rel.setId(new Long(500404));
		rel.setChrcId(charId);
		rel.setSeq(values[1].getSeq());
		rel.setValue("10M");
		manager.updateProdChrcRel(rel);
		assertEquals("10M", ProductDb.value("SELECT VALUE FROM PM_PROD_CHRC_REL WHERE ID = 500404 AND CHRC_ID = " + charId));
		assertEquals("1", count("PM_PROD_CHRC_REL WHERE ID = 500403"));
	}

	@Test
	public void valuesAreReplacedOnUpdateAndAddedOnInsert() throws Exception {
		ProductManager manager = new ProductManager();
		ProductCharacterDto dto = character("Line 500405");
		dto.setName("Line type");
		// updateProdCharacter replaces the two initial values with three and insertProdCharacter
		// adds one, giving four; updateProdCharacterWithoutValue then renames and keeps all four.
		manager.updateProdCharacter(dto, "A,B,C", "1,2,3");
		assertEquals(3, manager.selectProdCharacterValue(dto.getId()).length);
		manager.insertProdCharacter(dto, "D", "4");
		assertEquals(4, manager.selectProdCharacterValue(dto.getId()).length);
		dto.setName("Line kind");
		manager.updateProdCharacterWithoutValue(dto);
		assertEquals("Line kind", manager.queryProdCharacter(dto.getId())[0].getName());
		assertEquals(4, manager.selectProdCharacterValue(dto.getId()).length);
	}

	@Test
	public void deletedCharacteristicLeavesNoValuesAndWithItsLinksNoLinks() throws Exception {
		ProductManager manager = new ProductManager();
		Long kept = character("Delay 500406").getId();
		// The links are added with null values. delProductCharacter must remove the values but
		// keep the link row, while delProductCharacterWithRel must remove both the characteristic
		// and its links.
		manager.addProdCharRel(new Long(500406), kept, null, "5ms");
		manager.delProductCharacter(kept, 1);
		assertEquals("0", count("PM_PRODUCT_CHARACTER_VALUE WHERE ID = " + kept));
		assertEquals("1", count("PM_PROD_CHRC_REL WHERE CHRC_ID = " + kept));

		Long dropped = character("Jitter 500406").getId();
		manager.addProdCharRel(new Long(500406), dropped, null, "1ms");
		manager.delProductCharacterWithRel(dropped, 1);
		assertEquals("0", count("PM_PRODUCT_CHARACTER WHERE ID = " + dropped));
		assertEquals("0", count("PM_PROD_CHRC_REL WHERE CHRC_ID = " + dropped));
	}

	@Test
	public void characteristicIsInUseOnceAnOrderNamesIt() throws Exception {
		ProductManager manager = new ProductManager();
		Long charId = character("Vlan 500407").getId();
		// selectProdAttrByCharId returns null while no order attribute row names the
		// characteristic, and returns its id as a string once one does.
		assertNull(manager.selectProdAttrByCharId(charId));
		ProductDb.exec("INSERT INTO OM_DEPEND_PROD_ORDER_ATTR (CHARACTER_ID) VALUES (" + charId + ")");
		assertEquals(String.valueOf(charId), manager.selectProdAttrByCharId(charId));
	}
}
