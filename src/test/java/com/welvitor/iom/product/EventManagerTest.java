/*
 * Tests EventManager: adding event catalogs and events, the catalog trees it returns as XML, the
 * rejection of a duplicate event name, changing an event, and detecting when a service refers to
 * it. Events are built as Param arrays by the event helper. Results are read back either from
 * parsed dom4j XML through child or from the database through ProductDb.
 */
package com.welvitor.iom.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.dto.EventCatalogDto;
import com.welvitor.iom.product.dto.EventDto;
import com.welvitor.iom.product.bl.ProductException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class EventManagerTest {

	/**
	 * Builds the Param array for a new event in the given catalog; the name is also used as the
	 * code, and COMMENTS is passed as null.
	 */
	private static Param[] event(String name, String catalogId) {
		List list = new ArrayList();
		Param.addParam(list, "NAME", name);
		Param.addParam(list, "CODE", name);
		Param.addParam(list, "CRM_ID", "1");
		Param.addParam(list, "CATALOG_ID", catalogId);
		Param.addParam(list, "TYPE_ID", "001");
		Param.addParam(list, "SORT_ID", "1");
		Param.addParam(list, "EFF_DATE", "2026-01-01 00:00:00");
		Param.addParam(list, "EXP_DATE", "2036-01-01 00:00:00");
		Param.addParam(list, "STATE", "10A");
		Param.addParam(list, "COMMENTS", null);
		return Param.toArray(list);
	}

	/**
	 * Returns the first direct item child of parent whose id attribute equals id, or null when
	 * none matches; nested items are not searched.
	 */
	private static Element child(Element parent, String id) {
		for (Iterator it = parent.elementIterator("item"); it.hasNext();) {
			Element e = (Element) it.next();
			if (id.equals(e.attributeValue("id"))) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void eventIsListedUnderItsCatalogAndItsNameIsNotTakenTwice() throws Exception {
		EventManager manager = new EventManager();
		List list = new ArrayList();
		Param.addParam(list, "NAME", "Opening");
		Param.addParam(list, "CODE", "OPEN");
		Param.addParam(list, "TYPE_ID", "001");
		Param.addParam(list, "PATH_CODE", "660");
		// addEventCatalog returns the new catalog's id as a string, which the event then uses as
		// its CATALOG_ID.
		String catalogId = manager.addEventCatalog(Param.toArray(list));
		String eventId = manager.addEvent(event("Open leased line", catalogId));

		Document tree = DocumentHelper.parseText(manager.getEventCatalogWithEventXML("001"));
		Element catalog = child(tree.getRootElement(), catalogId);
		// In the combined tree the catalog's item has flag C and holds its events as nested items.
		// The event's EVENT_CODE shows its name because the helper uses the name as the code.
		assertEquals("C", catalog.attributeValue("flag"));
		Element item = child(catalog, eventId);
		assertEquals("Open leased line", item.attributeValue("EVENT_CODE"));

		// A second event with the same name in the same catalog must raise ProductException with
		// error code product_error_0008; reaching fail() means it was accepted.
		try {
			manager.addEvent(event("Open leased line", catalogId));
			fail();
		} catch (ProductException e) {
			assertEquals("product_error_0008", e.getError().getErrorCode());
		}
	}

	@Test
	public void catalogOfEventsWithProductIsInEachCatalogTree() throws Exception {
		EventManager manager = new EventManager();
		EventCatalogDto dto = new EventCatalogDto();
		dto.setName("Leased line events");
		dto.setCode("LLE");
		dto.setTypeId("001");
		dto.setPathCode("250");
		// addServiceCatalogDto returns the new id and writes back into the DTO a path code made of
		// the given path, a dot and that id, e.g. 250 becomes "250." plus the id.
		String id = String.valueOf(manager.addServiceCatalogDto(dto));
		assertEquals("250." + id, dto.getPathCode());

		// The same catalog must appear in each of the three catalog XMLs, checked through a
		// different attribute in each.
		Element item = child(DocumentHelper.parseText(manager.getEventCatalogXML()).getRootElement(), id);
		assertEquals("001", item.attributeValue("type_id"));
		assertEquals("LLE", child(DocumentHelper.parseText(manager.getEventCatalogBelongXML()).getRootElement(), id)
				.attributeValue("code"));
		assertEquals("Leased line events", child(DocumentHelper.parseText(manager.getEventCatalogWithProductXML())
				.getRootElement(), id).attributeValue("name"));
	}

	@Test
	public void eventIsChangedAndReferencedOnceAServiceUsesIt() throws Exception {
		EventManager manager = new EventManager();
		// Catalog 500061 is only a value stored in the event row. The event stays unreferenced
		// until a PM_SERVICE_WITH_PRODUCT row names its id as EVT_ID.
		String eventId = manager.addEvent(event("Close leased line", "500061"));
		Long id = new Long(eventId);
		assertEquals(false, manager.isReferencedTheEvent(id));

		EventDto change = new EventDto();
		change.setId(id);
		change.setName("Cease leased line");
		change.setCode("CEASE-500061");
		change.setTypeId("001");
		manager.modifyEvent(change);
		assertEquals("Cease leased line", ProductDb.value("SELECT NAME FROM PM_EVENT WHERE ID = " + eventId));

		ProductDb.exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (500062, 500063, " + eventId + ")");
		assertEquals(true, manager.isReferencedTheEvent(id));
	}
}
