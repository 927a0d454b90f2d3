package com.welvitor.iom.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.bl.ProductException;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class ServiceManagerTest {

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
		String added = manager.addServiceWithProduct(new Param[][] { service("Leased line open", 7701, 7801) });
		String id = added.substring(0, added.indexOf(','));
		assertEquals(id + ",Leased line open$", added);
		assertEquals(id, manager.getServiceByProdEvent(7701, 7801));

		Document services = DocumentHelper.parseText(manager.getServiceXML(7701));
		Element item = services.getRootElement().element("item");
		assertEquals(id, item.attributeValue("id"));

		assertEquals(id, manager.delService(Integer.parseInt(id)));
		assertNull(manager.getServiceByProdEvent(7701, 7801));
	}

	@Test
	public void aSecondServiceOfTheSameNameIsRefused() throws Exception {
		ServiceManager manager = new ServiceManager();
		manager.addServiceWithProduct(new Param[][] { service("Frame relay open", 7702, 7802) });
		try {
			manager.addServiceWithProduct(new Param[][] { service("Frame relay open", 7703, 7803) });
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
		String id = manager.addServiceCatalog(Param.toArray(list));

		Document tree = DocumentHelper.parseText(manager.getServiceCatalogXML());
		Element item = null;
		for (java.util.Iterator it = tree.getRootElement().elementIterator("item"); it.hasNext();) {
			Element e = (Element) it.next();
			if (id.equals(e.attributeValue("id"))) {
				item = e;
			}
		}
		assertEquals("770." + id, item.attributeValue("path_code"));
		assertEquals("Data services", item.attributeValue("name"));
	}
}
