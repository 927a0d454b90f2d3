/*
 * Tests ProductManager's catalog, product, relation, group and service operations against the
 * database. Catalogs are added under a parent path and come back with that path extended by their
 * id. Products are added either through addProd, with a one-entry Param row naming an extra column
 * such as ENDTOEND_FLAG or DEPEND_PROD_TYPE, or through addProduct without it. Some tests seed
 * PM_PRODUCT, PM_SERVICE and PM_SERVICE_WITH_PRODUCT rows directly through ProductDb and check the
 * lookups by product id and name. Each test uses its own fixed ids and catalog paths so that their
 * rows stay apart.
 */
package com.welvitor.iom.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.dto.ProductCatalogDto;
import com.welvitor.iom.product.dto.ProdGroupCompDto;
import com.welvitor.iom.product.dto.ProdGroupTypeDto;
import com.welvitor.iom.product.dto.ProductCharacterDto;
import com.welvitor.iom.product.dto.ProductDto;

import java.util.ArrayList;
import java.util.Arrays;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class ProductManagerTest {

	/**
	 * Builds a catalog DTO whose code repeats its name; parentPath is the parent's path code,
	 * which addProdCatalog is expected to extend with the new id.
	 */
	private static ProductCatalogDto catalog(String name, String parentPath) {
		ProductCatalogDto dto = new ProductCatalogDto();
		dto.setName(name);
		dto.setCode(name);
		dto.setPathCode(parentPath);
		dto.setTypeId("1");
		return dto;
	}

	@Test
	public void catalogTreeNestsChildrenAndLeavesOutDeletedOnes() throws Exception {
		ProductManager manager = new ProductManager();
		ProductCatalogDto data = manager.addProdCatalog(catalog("Data", "900"));
		// The returned DTO carries the new path, e.g. "900." plus its id, and the two children use
		// that path as their parent path.
		assertEquals("900." + data.getId(), data.getPathCode());
		ProductCatalogDto leased = manager.addProdCatalog(catalog("Leased line", data.getPathCode()));
		ProductCatalogDto frame = manager.addProdCatalog(catalog("Frame relay", data.getPathCode()));
		// Frame relay is deleted before the tree is read, so the Data entry must hold only Leased
		// line as a nested item.
		manager.delProdCatalog(frame.getId().longValue());

		Document tree = DocumentHelper.parseText(manager.getProductCatalogXMLByPath("900"));
		List top = tree.getRootElement().elements("item");
		assertEquals(1, top.size());
		Element dataItem = (Element) top.get(0);
		assertEquals("Data", dataItem.attributeValue("name"));
		List children = dataItem.elements("item");
		assertEquals(1, children.size());
		assertEquals(String.valueOf(leased.getId()), ((Element) children.get(0)).attributeValue("id"));
	}

	/**
	 * Builds the Param array for a relation from product a to product b with the given relation
	 * type.
	 */
	private static Param[] relation(long a, long b, String type) {
		List list = new ArrayList();
		Param.addParam(list, "PROD_A_ID", String.valueOf(a));
		Param.addParam(list, "PROD_B_ID", String.valueOf(b));
		Param.addParam(list, "PROD_REL_TYPE_ID", type);
		return Param.toArray(list);
	}

	@Test
	public void relationHoldsBothWaysUntilDeleted() throws Exception {
		ProductManager manager = new ProductManager();
		// The reverse pair with the same type counts as a duplicate and yields homonymyFail. Once
		// the first relation is deleted, the reverse one is accepted, so the check covers both
		// directions.
		assertEquals("success!", manager.addProductRelation(relation(500341, 500342, "10")));
		assertEquals("homonymyFail", manager.addProductRelation(relation(500342, 500341, "10")));

		manager.delProductRelation(relation(500341, 500342, "10"));
		assertEquals("success!", manager.addProductRelation(relation(500342, 500341, "10")));
	}

	@Test
	public void characteristicKeepsItsCrmAttributeIdApartFromItsCode() throws Exception {
		ProductManager manager = new ProductManager();
		ProductCharacterDto dto = new ProductCharacterDto();
		dto.setName("Bandwidth");
		dto.setCode("BW");
		dto.setCrmProdAttrId("CRM-BW-8801");
		Long id = manager.addProdCharacter(dto, "2M,10M", "2,10").getId();

		ProductCharacterDto stored = manager.queryProdCharacter(id)[0];
		assertEquals("BW", stored.getCode());
		assertEquals("CRM-BW-8801", stored.getCrmProdAttrId());
		assertEquals(2, manager.selectProdCharacterValue(id).length);
	}

	private static ProductDto product(String name, String typeId, long catalogId) {
		ProductDto dto = new ProductDto();
		dto.setName(name);
		dto.setCode(name);
		dto.setTypeId(typeId);
		dto.setCatalogId(new Long(catalogId));
		return dto;
	}

	private static Param[] typeRow(String name, String value) {
		List list = new ArrayList();
		Param.addParam(list, name, value);
		return Param.toArray(list);
	}

	@Test
	public void independentProductKeepsItsEndToEndFlagUntilDeleted() throws Exception {
		ProductManager manager = new ProductManager();
		// The product gets ENDTOEND_FLAG 1, which must be readable by product id and shown as
		// endFlag in the independent product list of catalog 500301.
		ProductDto prod = manager.addProd(product("Fibre access", "001", 500301), typeRow("ENDTOEND_FLAG", "1"));
		Long id = prod.getId();
		assertEquals("1", manager.getEndToEndFlagByProd(id));
		Element item = DocumentHelper.parseText(manager.getIndepProductListXML(500301)).getRootElement().element("item");
		assertEquals(String.valueOf(id), item.attributeValue("productId"));
		assertEquals("1", item.attributeValue("endFlag"));

		// updateProd rewrites the flag and delIndepProd removes it, leaving the lookup null.
		// delProd then removes the product, so the catalog's list is null rather than an empty
		// document.
		manager.updateProd(prod, typeRow("ENDTOEND_FLAG", "0"));
		assertEquals("0", manager.getEndToEndFlagByProd(id));
		manager.delIndepProd(id.longValue());
		assertNull(manager.getEndToEndFlagByProd(id));
		manager.delProd(id.longValue());
		assertNull(manager.getProductListXML(500301));
	}

	@Test
	public void dependentProductKeepsItsTypeUntilDeleted() throws Exception {
		ProductManager manager = new ProductManager();
		// The dependent product's type is read straight from PM_DEPEND_PROD, and it must follow
		// updateProd and be gone after delDependProd.
		ProductDto prod = manager.addProd(product("Static address", "002", 500302), typeRow("DEPEND_PROD_TYPE", "A"));
		String row = "SELECT DEPEND_PROD_TYPE FROM PM_DEPEND_PROD WHERE ID = " + prod.getId();
		assertEquals("A", ProductDb.value(row));
		manager.updateProd(prod, typeRow("DEPEND_PROD_TYPE", "B"));
		assertEquals("B", ProductDb.value(row));
		manager.delDependProd(prod.getId().longValue());
		assertNull(ProductDb.value(row));
	}

	@Test
	public void productMovesToAnotherCatalogUnderItsNewName() throws Exception {
		ProductManager manager = new ProductManager();
		// updateProduct changes the name and modProd the catalog, so the old catalog must list
		// nothing and the new one must list the product under its new name.
		ProductDto prod = manager.addProduct(product("Hosting", "003", 500303));
		prod.setName("Web hosting");
		manager.updateProduct(prod);
		prod.setCatalogId(new Long(500304));
		manager.modProd(prod);

		assertNull(manager.getProductListXML(500303));
		Element item = DocumentHelper.parseText(manager.getProductListXML(500304)).getRootElement().element("item");
		assertEquals("Web hosting", item.attributeValue("name"));
	}

	/**
	 * Wraps member product ids in a composition DTO; the group test keeps this DTO and swaps its
	 * ids between calls.
	 */
	private static ProdGroupCompDto members(Long[] ids) {
		ProdGroupCompDto comp = new ProdGroupCompDto();
		comp.setProdIds(ids);
		return comp;
	}

	/**
	 * Joins member names in array order, each followed by a semicolon, e.g. two members give
	 * "Member one;Member two;"; an empty array gives an empty string.
	 */
	private static String memberNames(ProductDto[] members) {
		String names = "";
		for (int i = 0; i < members.length; i++) {
			names += members[i].getName() + ";";
		}
		return names;
	}

	@Test
	public void groupProductListsItsMembersUntilItsGroupIsDeleted() throws Exception {
		ProductManager manager = new ProductManager();
		Long one = manager.addProduct(product("Member one", "001", 500305)).getId();
		Long two = manager.addProduct(product("Member two", "001", 500305)).getId();
		ProdGroupTypeDto gt = new ProdGroupTypeDto();
		gt.setProdGroupTypeName("Bundle");
		ProdGroupCompDto comp = members(new Long[] { one });
		// addCompProd is expected to fill in gt's group type id, which every later member query
		// reads through gt.getProdGroupType().
		ProductDto group = manager.addCompProd(product("Bundle", "004", 500305), gt, comp);
		long prodId = group.getId().longValue();
		assertEquals("Bundle", manager.qryProdGroupType(prodId).getProdGroupTypeName());
		assertEquals("Member one;", memberNames(manager.qryProdGroupComp(gt.getProdGroupType().longValue())));

		gt.setProdGroupTypeName("Bundle of two");
		comp.setProdIds(new Long[] { one, two });
		// updateCompProd and updateComp each replace the member set rather than add to it: first
		// one member, then both, then only the second.
		manager.updateCompProd(group, gt, comp);
		assertEquals("Member one;Member two;", memberNames(manager.qryProdGroupComp(gt.getProdGroupType().longValue())));
		comp.setProdIds(new Long[] { two });
		manager.updateComp(gt, comp);
		assertEquals("Member two;", memberNames(manager.qryProdGroupComp(gt.getProdGroupType().longValue())));

		// Deleting the group type must leave no type for the product and no members under the old
		// type id.
		manager.delGroupType(prodId, gt.getProdGroupType().longValue());
		assertNull(manager.qryProdGroupType(prodId));
		assertEquals(0, manager.qryProdGroupComp(gt.getProdGroupType().longValue()).length);
	}

	@Test
	public void groupTypeOfAnExistingProductTakesItsMembers() throws Exception {
		ProductManager manager = new ProductManager();
		Long member = manager.addProduct(product("Member three", "001", 500306)).getId();
		Long owner = manager.addProduct(product("Owner", "004", 500306)).getId();
		ProdGroupTypeDto gt = new ProdGroupTypeDto();
		gt.setProdId(owner);
		gt.setProdGroupTypeName("Pair");
		// Here the owner product already exists, so gt names it through prodId before addComp,
		// which is still expected to set gt's group type id.
		manager.addComp(gt, members(new Long[] { member }));
		assertEquals("Pair", manager.qryProdGroupType(owner.longValue()).getProdGroupTypeName());
		assertEquals("Member three;", memberNames(manager.qryProdGroupComp(gt.getProdGroupType().longValue())));
	}

	@Test
	public void servicesOfAProductAreFoundByItsIdAndName() throws Exception {
		// Seeds a product, a service and the link between them, so each service lookup has one
		// known answer; product 500314 has no link and must count as unreferenced.
		ProductDb.exec("INSERT INTO PM_PRODUCT (ID, NAME, STATE) VALUES (500311, 'Fibre 500311', '10A')");
		ProductDb.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (500312, 'F500312', 'Fibre open', '10A')");
		ProductDb.exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (500312, 500311, 500313)");
		ProductManager manager = new ProductManager();
		assertEquals("500312", manager.getServiceByProd(500311));
		assertEquals("Fibre open", DocumentHelper.parseText(manager.getServiceByProdXML(500311)).getRootElement().element("item")
				.attributeValue("name"));
		assertEquals("F500312", DocumentHelper.parseText(manager.getServiceByProdXML2(500311)).getRootElement().element("item")
				.attributeValue("CODE"));
		// The name lookup is given only the start of the product's name and must still find the
		// service.
		assertEquals(new Long(500312), manager.selectServiceByPrdName("Fibre 5003")[0]);
		assertEquals(new Long(500312), manager.selectServiceByPrdId(new Long(500311))[0]);
		assertEquals(true, manager.isReferencedTheProd(new Long(500311)));
		assertEquals(false, manager.isReferencedTheProd(new Long(500314)));
	}

	@Test
	public void serviceWithoutAFlowRuleIsListedAsWithoutProcess() throws Exception {
		ProductDb.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (500321, 'NP500321', 'No process 500321', '10A')");
		// A service with no flow rule must appear by name in the result of getSerWithNoProce.
		assertEquals(true, Arrays.asList(new ProductManager().getSerWithNoProce(new Long(500322))).contains("No process 500321"));
	}

	@Test
	public void relationTypeChangesInBothDirections() throws Exception {
		ProductManager manager = new ProductManager();
		manager.addProductRelation(relation(500331, 500332, "10"));
		// modProductRelation returns success! and must change the type on the reverse row as well,
		// checked with A and B swapped; the second pair repeats this with other type codes.
		assertEquals("success!", manager.modProductRelation(relation(500331, 500332, "11")));
		assertEquals("11", ProductDb.value("SELECT PROD_REL_TYPE_ID FROM PM_PROD_RELA WHERE PROD_A_ID = 500332 AND PROD_B_ID = 500331"));

		manager.addProductRelation(relation(500333, 500334, "00"));
		manager.modProductRelation(relation(500333, 500334, "01"));
		assertEquals("01", ProductDb.value("SELECT PROD_REL_TYPE_ID FROM PM_PROD_RELA WHERE PROD_A_ID = 500334 AND PROD_B_ID = 500333"));
	}

	@Test
	public void renamedCatalogShowsItsNewName() throws Exception {
		ProductManager manager = new ProductManager();
		ProductCatalogDto dto = manager.addProdCatalog(catalog("Voice", "901"));
		dto.setName("Voice and video");
		// updateProdCatalog renames the catalog, and the tree under path 901 must show the new
		// name.
		manager.updateProdCatalog(dto);
		Element item = DocumentHelper.parseText(manager.getProductCatalogXMLByPath("901")).getRootElement().element("item");
		assertEquals("Voice and video", item.attributeValue("name"));
	}
}
