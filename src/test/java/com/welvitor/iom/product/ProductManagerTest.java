package com.welvitor.iom.product;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.product.dto.ProductCatalogDto;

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
}
