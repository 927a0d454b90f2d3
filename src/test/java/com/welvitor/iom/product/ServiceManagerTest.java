/*
 * Checks ServiceManager against the database. It covers services tied to a product and an event,
 * services without a product, service catalogue entries and combined services, and reads each back
 * as XML or through a direct query. Results come back as strings: new ids, comma-joined pairs, or
 * XML parsed with dom4j. Each test makes its own manager and uses its own ids, names and codes. A
 * duplicate name or code is refused even across separate calls, so a shared value would trip those
 * checks.
 */
package com.welvitor.iom.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.bl.ProductException;
import com.welvitor.iom.product.dto.ServiceCatalogDto;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class ServiceManagerTest {

	/**
	 * Builds the parameter array for one service. NAME doubles as CODE, so two calls with the same
	 * name also share a code. PRO_ID and EVT_ID are passed as decimal strings.
	 */
	private static Param[] service(String name, long productId, long eventId) {
		List list = new ArrayList();
		Param.addParam(list, "NAME", name);
		Param.addParam(list, "CODE", name);
		Param.addParam(list, "PRO_ID", String.valueOf(productId));
		Param.addParam(list, "EVT_ID", String.valueOf(eventId));
		return Param.toArray(list);
	}

	@Test
	public void serviceOfAProductIsFoundByItsEventUntilDeleted() throws Exception {
		ServiceManager manager = new ServiceManager();
		// addServiceWithProduct takes one parameter array per service. For this single service the
		// test expects the new id, a comma, the name and a trailing '$'; with id 42 that is
		// "42,Leased line open$".
		String added = manager.addServiceWithProduct(new Param[][] { service("Leased line open", 500351, 500352) });
		// The id is everything before the first comma, so the assertion below checks only the rest
		// of the string.
		String id = added.substring(0, added.indexOf(','));
		assertEquals(id + ",Leased line open$", added);
		// The service can be found again from its product and event pair.
		assertEquals(id, manager.getServiceByProdEvent(500351, 500352));

		// getServiceXML lists a product's services as item elements under one root. Checking only
		// the first item is enough, because this product has one service here.
		Document services = DocumentHelper.parseText(manager.getServiceXML(500351));
		Element item = services.getRootElement().element("item");
		assertEquals(id, item.attributeValue("id"));

		// delService returns the id it removed. Afterwards the same product and event pair no
		// longer resolves to a service.
		assertEquals(id, manager.delService(Integer.parseInt(id)));
		assertNull(manager.getServiceByProdEvent(500351, 500352));
	}

	@Test
	public void aSecondServiceOfTheSameNameIsRefused() throws Exception {
		ServiceManager manager = new ServiceManager();
		manager.addServiceWithProduct(new Param[][] { service("Frame relay open", 500353, 500354) });
		try {
			// Same name, and so same code, under a different product and event. The manager must
			// throw ProductException with error code product_error_0005, so reaching fail() means
			// the duplicate was stored.
			manager.addServiceWithProduct(new Param[][] { service("Frame relay open", 500355, 500356) });
			fail();
		} catch (ProductException e) {
			assertEquals("product_error_0005", e.getError().getErrorCode());
		}
	}

	@Test
	public void serviceCatalogNestsUnderItsParentPath() throws Exception {
		ServiceManager manager = new ServiceManager();
		List list = new ArrayList();
		Param.addParam(list, "NAME", "Data services");
		Param.addParam(list, "PATH_CODE", "770");
		// Only NAME and PATH_CODE are given: the manager assigns the id and builds the stored path
		// from the given parent path.
		String id = manager.addServiceCatalog(Param.toArray(list));

		Document tree = DocumentHelper.parseText(manager.getServiceCatalogXML());
		Element item = null;
		// Scans the root's item children for the new id. If none matches, item stays null and the
		// assertions below fail.
		for (java.util.Iterator it = tree.getRootElement().elementIterator("item"); it.hasNext();) {
			Element e = (Element) it.next();
			if (id.equals(e.attributeValue("id"))) {
				item = e;
			}
		}
		// The stored path is the parent path, a dot, then the new id; with parent 770 and id 12 it
		// reads "770.12".
		assertEquals("770." + id, item.attributeValue("path_code"));
		assertEquals("Data services", item.attributeValue("name"));
	}

	@Test
	public void serviceWithoutProductIsKeptForItsEventAndItsCodeIsNotTakenTwice() throws Exception {
		ServiceManager manager = new ServiceManager();
		List list = new ArrayList();
		Param.addParam(list, "NAME", "Number change 500081");
		Param.addParam(list, "CODE", "NC500081");
		Param.addParam(list, "CATALOG_ID", "500082");
		Param.addParam(list, "EVT_ID", "500083");
		// addServiceWithoutProduct keeps the event in a table of its own, keyed by the service id,
		// and gives the service row type 002; both are checked by direct queries.
		String id = manager.addServiceWithoutProduct(Param.toArray(list));
		assertEquals("500083", ProductDb.value("SELECT EVT_ID FROM PM_SERVICE_WHITOUT_PRODUCT WHERE ID = " + id));
		assertEquals("002", ProductDb.value("SELECT TYPE_ID FROM PM_SERVICE WHERE ID = " + id));

		((Param) list.get(0)).setParamValues(new String[] { "Number change 500084" });
		// Only the name was changed to "Number change 500084"; the code NC500081 stays the same,
		// so the second add must fail with product_error_0006.
		try {
			manager.addServiceWithoutProduct(Param.toArray(list));
			fail();
		} catch (ProductException e) {
			assertEquals("product_error_0006", e.getError().getErrorCode());
		}
	}

	@Test
	public void combinedServiceListsItsMemberServices() throws Exception {
		// The two member services are seeded directly so their ids are known; SERV_IDS then names
		// them comma-separated.
		ProductDb.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (500091, 'M500091', 'member one', '10A')");
		ProductDb.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (500092, 'M500092', 'member two', '10A')");
		ServiceManager manager = new ServiceManager();
		List list = new ArrayList();
		Param.addParam(list, "NAME", "Members 500091");
		Param.addParam(list, "CODE", "MB500091");
		Param.addParam(list, "SERV_IDS", "500091,500092");
		String id = manager.addServiceWithProductForCombination(Param.toArray(list));

		// getCombinationServiceXML lists the members as item elements with upper-case attribute
		// names such as NAME. The second item being "member two" shows they come back in the order
		// 500091, 500092.
		List items = DocumentHelper.parseText(manager.getCombinationServiceXML(Integer.parseInt(id))).getRootElement().elements("item");
		assertEquals(2, items.size());
		assertEquals("member two", ((Element) items.get(1)).attributeValue("NAME"));
	}

	@Test
	public void serviceCatalogDtoTakesItsPathBelowTheParent() throws Exception {
		ServiceManager manager = new ServiceManager();
		ServiceCatalogDto dto = new ServiceCatalogDto();
		dto.setName("Voice services");
		dto.setPathCode("771");
		// addServiceCatalogDto returns a number, which is turned into a string for the query and
		// the expected path. The path follows the same parent-dot-id rule as addServiceCatalog,
		// for example "771.12".
		String id = String.valueOf(manager.addServiceCatalogDto(dto));
		assertEquals("771." + id, ProductDb.value("SELECT PATH_CODE FROM PM_SERVICE_CATALOG WHERE ID = " + id));
	}
}
