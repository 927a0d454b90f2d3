package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.system.dto.ClassTypeDto;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class BusiObjManagerTest {

	@BeforeClass
	public static void database() {
	}

	@Test
	public void queryObjectIsRunByItsServiceName() throws Exception {
		new BusiObjManager().addQryBeanBusiObj("QB_CODE", "Query object", "qryObjNameByCode",
				"SELECT BUSINESS_OBJ_NAME FROM PB_BUSINESS_OBJ WHERE BUSINESS_OBJ_CODE = :CODE", new Long(1));

		List params = new ArrayList();
		Param.addParam(params, "CODE", "QB_CODE");
		QueryResult qr = new IomCommonServiceClient().queryService("qryObjNameByCode", Param.toArray(params), null);
		assertEquals(1, qr.getRecordCount());
		assertEquals("Query object", qr.getString(0, "BUSINESS_OBJ_NAME"));
	}

	@Test
	public void secondObjectOfTheSameNameIsRefused() throws Exception {
		BusiObjManager manager = new BusiObjManager();
		assertNotNull(manager.addBusiObj(object("CODE_A", "Same name")).getId());
		try {
			manager.addBusiObj(object("CODE_B", "Same name"));
			fail("a second object of the same name must be refused");
		} catch (PBException e) {
			assertEquals("BUSIOBJ_ERR002", e.getError().getErrorCode());
		}
	}

	@Test
	public void queryObjectWithoutNamedColumnsIsRefused() throws Exception {
		try {
			new BusiObjManager().addQryBeanBusiObj("STAR_CODE", "Star object", "qryStar",
					"SELECT * FROM PB_BUSINESS_OBJ", new Long(1));
			fail("SELECT * must be refused");
		} catch (PBException e) {
			assertEquals("BUSIOBJ_ERR005", e.getError().getErrorCode());
		}
	}

	@Test
	public void catalogKeepsItsOwnNameAndCodeButNotAnothers() throws Exception {
		BusiObjManager manager = new BusiObjManager();
		Param[] first = manager.addBusiObjCatalog(MenuManagerTest.params(new Object[] {
				"BUSINESS_CATALOG_NAME", "Dispatch objects", "BUSINESS_CATALOG_CODE", "CATG_DISPATCH" }));
		String id = Param.findParam(first, "ID").getParamValues()[0];
		manager.addBusiObjCatalog(MenuManagerTest.params(new Object[] { "BUSINESS_CATALOG_NAME", "Alert objects",
				"BUSINESS_CATALOG_CODE", "CATG_ALERT", "PARENT_ID", new Long(id), "PATH_CODE", id }));
		assertTrue(manager.qryBusiObjCatalogXml().indexOf("pathCode=\"" + id + ".") > 0);

		manager.modBusiObjCatalog(MenuManagerTest.params(new Object[] { "ID", new Long(id),
				"BUSINESS_CATALOG_NAME", "Dispatch objects", "BUSINESS_CATALOG_CODE", "CATG_DISPATCH2" }));
		assertEquals("CATG_DISPATCH2", MenuManagerTest.value("SELECT BUSINESS_CATALOG_CODE FROM PB_BUSINESS_OBJ_CATALOG WHERE ID = " + id));
		try {
			manager.modBusiObjCatalog(MenuManagerTest.params(new Object[] { "ID", new Long(id),
					"BUSINESS_CATALOG_NAME", "Alert objects", "BUSINESS_CATALOG_CODE", "CATG_DISPATCH2" }));
			fail("another catalog's name must be refused");
		} catch (PBException e) {
			assertEquals("BUSIOBJ_ERR001", e.getError().getErrorCode());
		}
	}

	@Test
	public void classTypesAreTheOnesTheToolRuns() throws Exception {
		ClassTypeDto[] types = new BusiObjManager().queryClassType();
		assertEquals(3, types.length);
		assertEquals(140L, types[2].getClassType());
	}

	private static BusinessObjDto object(String code, String name) {
		BusinessObjDto dto = new BusinessObjDto();
		dto.setBusinessObjCode(code);
		dto.setBusinessObjName(name);
		dto.setClassName("com.welvitor.iom.datacommon.bl.Tool");
		dto.setMethodName("queryDomainTable");
		dto.setClassType("140");
		dto.setBusinessObjCatalogId(new Long(1));
		return dto;
	}
}
