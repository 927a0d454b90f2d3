/*
 * Reads a seeded catalogue, two products, a dependency between them, an attribute with one value
 * and a state event back through ProductInterfaceClient. The seed runs once, and both tests only
 * read.
 */
package com.welvitor.iom.custorder.client;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.product.dto.EventDto;
import com.welvitor.iom.product.dto.ProductDto;

/**
 * The product side of order entry: the catalogue of type 001 with its products, the products a
 * product depends on, the attributes of a product as XML, the events of a product state.
 */
public class ProductInterfaceClientTest {

	@BeforeClass
	public static void seed() throws Exception {
		// Catalogue of type '001' with path code 300301, the front of its products' path codes in
		// the list XML.
		exec("INSERT INTO PM_PRODUCT_CATALOG (ID, NAME, PATH_CODE, TYPE_ID, STATE) VALUES (300301, 'pi catalogue', '300301', '001', '10A')");
		exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE, TYPE_ID, CATALOG_ID, STATE) VALUES (300302, 'pi line', 'PI-L', '001', 300301, '10A')");
		exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE, TYPE_ID, CATALOG_ID, STATE) VALUES (300303, 'pi port', 'PI-P', '001', 300301, '10A')");
		// Relation type '104' from 300302 to 300303; qryDependProd(300302) is expected to return
		// PI-P alone.
		exec("INSERT INTO PM_PROD_RELA (PROD_A_ID, PROD_B_ID, PROD_REL_TYPE_ID) VALUES (300302, 300303, '104')");
		// Attribute 300304 with its single value row and its link to product 300302, which makes
		// 'pi speed' appear in that product's attribute XML.
		exec("INSERT INTO PM_PRODUCT_CHARACTER (ID, NAME, CODE, INPUT_TYPE_ID, DATA_TYPE_ID) VALUES (300304, 'pi speed', 'PI-S', 'A03', 1)");
		exec("INSERT INTO PM_PRODUCT_CHARACTER_VALUE (ID, SEQ, NAME, VALUE) VALUES (300304, 1, '2M', '2')");
		exec("INSERT INTO PM_PROD_CHRC_REL (ID, SEQ, CHRC_ID, VALUE) VALUES (300302, 1, 300304, '2')");
		exec("INSERT INTO PM_EVENT (ID, NAME) VALUES (300305, 'pi stop')");
		// Event 300305 is configured for moving from state PI to PS; asking for source state PI
		// finds it.
		exec("INSERT INTO PM_PROD_INST_STATE_CONF (ID, SRC_PROD_INST_STATE, DEST_PROD_INTS_STATE) VALUES (300305, 'PI', 'PS')");
	}

	@Test
	public void catalogueHoldsItsProducts() throws Exception {
		String xml = new ProductInterfaceClient().qryProdSpecList();
		// A product's path is the catalogue path and the product id joined by a dot:
		// 300301.300302.
		assertTrue(xml, xml.indexOf("path_code=\"300301.300302\"") > 0);
	}

	@Test
	public void productIsReadWithItsDependantsAttributesAndEvents() throws Exception {
		ProductInterfaceClient client = new ProductInterfaceClient();
		ProductDto[] depends = client.qryDependProd(new Long(300302));
		assertEquals(1, depends.length);
		assertEquals("PI-P", depends[0].getCode());

		String attrs = client.qryProdAttrList(new Long(300302));
		assertTrue(attrs, attrs.indexOf("pi speed") > 0);

		EventDto[] events = client.qryProdInstStateEvents("PI");
		assertEquals(1, events.length);
		assertEquals("pi stop", events[0].getName());
	}
}
