package com.welvitor.iom.product;

import static org.junit.Assert.assertEquals;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.dto.ProductCatalogDto;
import com.welvitor.iom.product.dto.ProductCharacterDto;

import java.util.ArrayList;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class ProductManagerTest {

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
		assertEquals("900." + data.getId(), data.getPathCode());
		ProductCatalogDto leased = manager.addProdCatalog(catalog("Leased line", data.getPathCode()));
		ProductCatalogDto frame = manager.addProdCatalog(catalog("Frame relay", data.getPathCode()));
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
		assertEquals("success!", manager.addProductRelation(relation(8801, 8802, "10")));
		assertEquals("homonymyFail", manager.addProductRelation(relation(8802, 8801, "10")));

		manager.delProductRelation(relation(8801, 8802, "10"));
		assertEquals("success!", manager.addProductRelation(relation(8802, 8801, "10")));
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
}
