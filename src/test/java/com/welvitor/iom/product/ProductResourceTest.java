/*
 * Tests drive ProductManager against product 500501. ProductDb seeds that product, two resource
 * types and two resource services once for the class. Each test writes relations through the
 * manager and reads them back through the manager's select and query methods. Where no getter
 * shows a column, the test reads it directly with ProductDb.value. The catalog tests parse the XML
 * strings the manager returns with dom4j and inspect their item elements.
 */
package com.welvitor.iom.product;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.product.dao.prodressvc.ProdResSvcDAOFactory;
import com.welvitor.iom.product.dto.ProdResSvcDto;
import com.welvitor.iom.product.dto.ProdResTypeDto;
import com.welvitor.iom.product.dto.ResSvcDto;

import java.util.Arrays;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The resource types and resource services a product needs, and the catalog of resource services.
 */
public class ProductResourceTest {

	@BeforeClass
	public static void seed() throws Exception {
		ProductDb.exec("INSERT INTO PM_PRODUCT (ID, NAME, STATE) VALUES (500501, 'Resource test', '10A')");
		ProductDb.exec("INSERT INTO PB_RES_TYPE (RES_TYPE, RES_TYPE_NAME) VALUES ('R501A', 'Port')");
		ProductDb.exec("INSERT INTO PB_RES_TYPE (RES_TYPE, RES_TYPE_NAME) VALUES ('R501B', 'Fibre')");
		ProductDb.exec("INSERT INTO PM_RES_SVC (ID, SVC_NAME, STATE) VALUES (500511, 'Port check', '10A')");
		// Service 500511 is entered in PM_ELE_RES_SVC and 500512 in PM_CMB_RES_SVC, which gives
		// the two services different kinds for the by-kind query below.
		ProductDb.exec("INSERT INTO PM_ELE_RES_SVC (ID) VALUES (500511)");
		ProductDb.exec("INSERT INTO PM_RES_SVC (ID, SVC_NAME, STATE) VALUES (500512, 'Line check', '10A')");
		ProductDb.exec("INSERT INTO PM_CMB_RES_SVC (ID) VALUES (500512)");
	}

	@Test
	public void onlyResourceTypesNewToTheProductAreAdded() throws Exception {
		ProductManager manager = new ProductManager();
		Long prod = new Long(500501);
		// R501A is first stored as required, with a count of 2. The second insert repeats R501A
		// with other values and adds R501B.
		manager.insertProdResTypesAll(prod, new String[] { "R501A" }, new String[] { "1" }, new Long[] { new Long(2) });
		manager.insertProdResTypes(prod, new String[] { "R501A", "R501B" }, new String[] { "0", "1" }, new Long[] { new Long(5), new Long(1) });
		List types = Arrays.asList(manager.selectResTypesByProdId(prod));
		// Two types, with IS_MUST still 1 for R501A, show that the repeated R501A was neither
		// stored again nor overwritten.
		assertEquals(2, types.size());
		assertEquals("1", ProductDb.value("SELECT IS_MUST FROM PM_PRODUCT_RES_TYPE WHERE PRODUCT_ID = 500501 AND RES_TYPE = 'R501A'"));

		ProdResTypeDto change = new ProdResTypeDto();
		change.setProductId(prod);
		change.setResType("R501A");
		change.setIsMust("0");
		change.setResNbr(new Long(3));
		// The row is found by product id and resource type. Its flag and count become 0 and 3, and
		// the product still has two rows.
		manager.updateProdResType(change);
		ProdResTypeDto[] rows = manager.selectProdResTypeByProd(prod);
		assertEquals(2, rows.length);
		assertEquals("3", ProductDb.value("SELECT RES_NUM FROM PM_PRODUCT_RES_TYPE WHERE PRODUCT_ID = 500501 AND RES_TYPE = 'R501A'"));

		manager.deleteProdResType(prod, "R501A");
		// After R501A is deleted, only R501B is left.
		assertEquals(Arrays.asList(new String[] { "R501B" }), Arrays.asList(manager.selectResTypesByProdId(prod)));
	}

	/**
	 * Builds a relation to one resource service in state 10A. The product id is not set on the
	 * relation but is passed beside the array to insertProdResSvcsAll.
	 */
	private static ProdResSvcDto service(long id) {
		ProdResSvcDto dto = new ProdResSvcDto();
		dto.setResSvcId(new Long(id));
		dto.setState("10A");
		return dto;
	}

	@Test
	public void resourceServicesOfAProductAreListedByKindUntilDeleted() throws Exception {
		ProductManager manager = new ProductManager();
		Long prod = new Long(500501);
		manager.insertProdResSvcsAll(prod, new ProdResSvcDto[] { service(500511), service(500512) });
		assertEquals(2, manager.selectResSvcsByProdId(prod).length);
		// The "ele" kind must return only 500511, the service listed in PM_ELE_RES_SVC.
		ProdResSvcDto[] elementary = manager.selectProdResSvcByProdSvcType(prod, "ele");
		assertEquals(1, elementary.length);
		assertEquals(new Long(500511), elementary[0].getResSvcId());

		// The first relation row is changed to a count of 4 and then deleted by its own id, which
		// leaves one of the two.
		ProdResSvcDto change = manager.selectProdResSvcByProd(prod)[0];
		change.setResCnt("4");
		manager.updateProdResSvc(change);
		assertEquals("4", ProductDb.value("SELECT RES_CNT FROM PM_PROD_RES_SVC_RELA WHERE ID = " + change.getId()));
		manager.deleteProdResSvc(change.getId());
		assertEquals(1, manager.selectProdResSvcByProd(prod).length);
	}

	@Test
	public void catalogOfResourceServicesListsSubCatalogsThenServices() throws Exception {
		// Catalog 500520 has no row of its own. It appears only as the parent of sub catalog
		// 500521 and as the catalog that holds service 500511.
		ProductDb.exec("INSERT INTO PM_RES_SVC_CATALOG (ID, PARENT_ID, NAME) VALUES (500521, 500520, 'Checks')");
		ProductDb.exec("INSERT INTO PM_RES_SVC_CATALOG_RELA (CATALOG_ID, RES_SVC_ID) VALUES (500520, 500511)");
		ProductManager manager = new ProductManager();
		Element catalog = DocumentHelper.parseText(manager.queryResSvcCatalog(new Long(500520))).getRootElement().element("item");
		assertEquals("Checks", catalog.attributeValue("resSvcName"));
		Element service = DocumentHelper.parseText(manager.queryResSvcsByResSvcCatalogId(new Long(500520))).getRootElement().element("item");
		assertEquals("Port check", service.attributeValue("resSvcName"));
		List both = DocumentHelper.parseText(manager.queryResSvcsAndCatalogsByCatalogId(new Long(500520))).getRootElement().elements("item");
		// In the mixed listing, the sub catalog, flagged C, must come before the service, flagged
		// S.
		assertEquals("C", ((Element) both.get(0)).attributeValue("nodeFlag"));
		assertEquals("S", ((Element) both.get(1)).attributeValue("nodeFlag"));
	}

	@Test
	public void serviceOfACatalogKeepsItsTypeAndCodes() throws Exception {
		ProductDb.exec("INSERT INTO PM_RES_SVC (ID, SVC_NAME, SVC_TYPE, RES_SVC_CODE, RM_CODE, STATE) VALUES (500531, 'Coded', 'T1', 'RS1', 'RM1', '10A')");
		ProductDb.exec("INSERT INTO PM_RES_SVC_CATALOG_RELA (CATALOG_ID, RES_SVC_ID) VALUES (500530, 500531)");
		// The DAO from ProdResSvcDAOFactory is called directly to check that the type, the service
		// code and the RM code are carried onto the returned ResSvcDto.
		ResSvcDto service = ProdResSvcDAOFactory.getDAO().queryResSvcsByResSvcCatalogId(new Long(500530))[0];
		assertEquals(Arrays.asList(new String[] { "T1", "RS1", "RM1" }),
				Arrays.asList(new String[] { service.getSvcType(), service.getResSvcCode(), service.getRmCode() }));
	}
}
