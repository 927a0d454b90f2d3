/*
 * Tests of the order-design managers. They check three things: how the attribute catalog XML nests
 * a child catalog under its parent by path code, how an attribute is stored together with its
 * values, and how extension definitions keyed by order type and tache affect the list of order
 * classes still to design. Each test builds new managers and DTOs through the local helpers. Each
 * checks results only through the managers' own query methods or the XML they return.
 */
package com.welvitor.iom.orderdesign.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.orderdesign.dto.AttrCatgDto;
import com.welvitor.iom.orderdesign.dto.AttrDto;
import com.welvitor.iom.orderdesign.dto.AttrValueDto;
import com.welvitor.iom.orderdesign.dto.DataTypeDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDefDto;
import com.welvitor.iom.orderdesign.dto.InputTypeDto;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class OrderDesignManagerTest {

	/**
	 * Builds a catalog DTO with a fixed id, where parentPath is the parent's path code (null for a
	 * top-level entry). The test expects the manager to extend that path with the catalog's own
	 * id, e.g. parent "81" and id 82 give "81.82".
	 */
	private static AttrCatgDto catalog(long id, String name, String parentPath) {
		AttrCatgDto dto = new AttrCatgDto();
		dto.setId(new Long(id));
		dto.setName(name);
		dto.setPathCode(parentPath);
		return dto;
	}

	@Test
	public void attributeCatalogXmlNestsAChildUnderItsParent() throws Exception {
		OrderDesignManager manager = new OrderDesignManager();
		manager.addAttrCatgDto(catalog(81, "Circuit", null));
		manager.addAttrCatgDto(catalog(82, "Bandwidth", "81"));

		// The whole items list is scanned for id 81 rather than taking the first item, so the
		// check holds whatever other top-level catalogs the XML lists.
		Document xml = DocumentHelper.parseText(manager.qryAttrCatgXML());
		Element parent = null;
		for (java.util.Iterator it = xml.getRootElement().element("items").elementIterator("item"); it.hasNext();) {
			Element item = (Element) it.next();
			if ("81".equals(item.attributeValue("id"))) {
				parent = item;
			}
		}
		assertEquals("Circuit", parent.attributeValue("name"));
		// The child is expected as an item nested inside its parent's item, not as a sibling under
		// items, and its pathCode joins the parent path and its own id with a dot.
		Element child = parent.element("item");
		assertEquals("82", child.attributeValue("id"));
		assertEquals("81.82", child.attributeValue("pathCode"));
	}

	@Test
	public void attributeIsStoredWithItsValues() throws Exception {
		AttrDto attr = new AttrDto();
		attr.setAttrName("Speed");
		DataTypeDto data = new DataTypeDto();
		data.setDataType("1");
		attr.setDataType(data);
		InputTypeDto input = new InputTypeDto();
		input.setInputType("1");
		attr.setInputType(input);
		AttrValueDto low = new AttrValueDto();
		low.setValueName("2M");
		low.setValueMark("2");
		AttrValueDto high = new AttrValueDto();
		high.setValueName("10M");
		high.setValueMark("10");
		attr.setAttrValues(new AttrValueDto[] { low, high });

		// addEomsAttr is expected to give the attribute an id, since the test then reads
		// attr.getId() and requires both stored values to carry that id as their attrId.
		EomsOrderQryManager manager = new EomsOrderQryManager();
		manager.addEomsAttr(attr);

		AttrValueDto[] stored = manager.qryAttrValuesByAttrId(attr.getId().longValue());
		assertEquals(2, stored.length);
		assertEquals(attr.getId(), stored[0].getAttrId());
		assertEquals(attr.getId(), stored[1].getAttrId());
	}

	/**
	 * Reports whether any row's first column equals orderClass; the order-class queries return
	 * string tables with the class in column 0.
	 */
	private static boolean listed(String[][] rows, String orderClass) {
		for (int i = 0; i < rows.length; i++) {
			if (orderClass.equals(rows[i][0])) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void orderClassWithExtensionDefinitionsLeavesTheClassesStillToDesign() throws Exception {
		OrderDesignManager manager = new OrderDesignManager();
		AttrDto attr = new AttrDto();
		attr.setId(new Long(8301));
		EomsOrderExtendDefDto def = new EomsOrderExtendDefDto();
		def.setOrderType("10O");
		def.setTacheCode("DESIGN1");
		def.setAttr(attr);
		def.setRowId(new Long(1));
		manager.addOrderExtDefs(new EomsOrderExtendDefDto[] { def });

		// While a definition exists for class 10O, the class must be absent from the classes left
		// to design and present among the order type and tache pairs that have definitions.
		assertEquals(false, listed(manager.qryLeftOrderClasses(), "10O"));
		assertEquals(true, listed(manager.qryEomsOrderExtendDefOrderTypeTacheCode(), "10O"));
		assertEquals(1, manager.qryEomsOrderExtendDefsByOrderTypeAndTache("10O", "DESIGN1").length);

		// Deleting by order type and tache removes the only definition of 10O, so the class must
		// return to the list still to design.
		manager.delOrderExtendDef("10O", "DESIGN1");
		assertEquals(true, listed(manager.qryLeftOrderClasses(), "10O"));
	}

	private static EomsOrderExtendDefDto definition(String orderType, String tacheCode, long attrId) {
		AttrDto attr = new AttrDto();
		attr.setId(new Long(attrId));
		EomsOrderExtendDefDto def = new EomsOrderExtendDefDto();
		def.setOrderType(orderType);
		def.setTacheCode(tacheCode);
		def.setAttr(attr);
		def.setRowId(new Long(1));
		return def;
	}

	@Test
	public void deletingTheDefinitionsOfOneTacheKeepsThoseOfTheOtherTaches() throws Exception {
		OrderDesignManager manager = new OrderDesignManager();
		// Both definitions share order type 12O but differ in tache, so the delete must match on
		// both keys and leave the single DESIGN3 definition.
		manager.addOrderExtDefs(new EomsOrderExtendDefDto[] { definition("12O", "DESIGN2", 8302), definition("12O", "DESIGN3", 8303) });

		manager.delOrderExtendDef("12O", "DESIGN2");
		assertEquals(0, manager.qryEomsOrderExtendDefsByOrderTypeAndTache("12O", "DESIGN2").length);
		assertEquals(1, manager.qryEomsOrderExtendDefsByOrderTypeAndTache("12O", "DESIGN3").length);
	}
}
