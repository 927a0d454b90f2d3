/*
 * Exercises BusiObjManager against a live database. Tests create Java objects, query-bean objects,
 * procedure objects, parameters and catalogs through the manager. They check the results through
 * the manager's own query methods, through IomCommonServiceClient, or with raw SQL via
 * MenuManagerTest.value. A refusal passes only when a PBException with the expected error code is
 * thrown. The object helper supplies a complete BusinessObjDto, so a test varies only the code and
 * name. The returned helper reads the numeric ids out of the Param arrays the add methods give
 * back.
 */
package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.system.dto.BusinessParamDto;
import com.welvitor.iom.system.dto.ClassTypeDto;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BusiObjManagerTest {

	@Test
	public void queryObjectIsRunByItsServiceName() throws Exception {
		// The service name registered here is the one the client call below runs, and the SQL
		// takes a named CODE parameter.
		new BusiObjManager().addQryBeanBusiObj("QB_CODE", "Query object", "qryObjNameByCode",
				"SELECT BUSINESS_OBJ_NAME FROM PB_BUSINESS_OBJ WHERE BUSINESS_OBJ_CODE = :CODE", new Long(1));

		List params = new ArrayList();
		// The parameter name must match the :CODE placeholder, and its value is the new object's
		// own code, so the query finds that row.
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
			// Only the code differs from the first object, so the refusal shows the check is on
			// the name.
			manager.addBusiObj(object("CODE_B", "Same name"));
			fail("a second object of the same name must be refused");
		} catch (PBException e) {
			assertEquals("BUSIOBJ_ERR002", e.getError().getErrorCode());
		}
	}

	@Test
	public void queryObjectWithoutNamedColumnsIsRefusedAndCanBeAddedCorrected() throws Exception {
		try {
			// SELECT * names no columns, and the manager must refuse it rather than store it.
			new BusiObjManager().addQryBeanBusiObj("STAR_CODE", "Star object", "qryStar",
					"SELECT * FROM PB_BUSINESS_OBJ", new Long(1));
			fail("SELECT * must be refused");
		} catch (PBException e) {
			assertEquals("BUSIOBJ_ERR005", e.getError().getErrorCode());
		}
		// The same code and service name are accepted once the SQL lists a column, so the refused
		// attempt leaves nothing that blocks a retry.
		assertNotNull(Param.findParam(new BusiObjManager().addQryBeanBusiObj("STAR_CODE", "Star object", "qryStar",
				"SELECT ID FROM PB_BUSINESS_OBJ", new Long(1)), "id"));
	}

	@Test
	public void catalogKeepsItsOwnNameAndCodeButNotAnothers() throws Exception {
		BusiObjManager manager = new BusiObjManager();
		Param[] first = manager.addBusiObjCatalog(MenuManagerTest.params(new Object[] {
				"BUSINESS_CATALOG_NAME", "Dispatch objects", "BUSINESS_CATALOG_CODE", "CATG_DISPATCH" }));
		String id = Param.findParam(first, "ID").getParamValues()[0];
		// The child names the first catalog as parent and passes its id as PATH_CODE. The XML must
		// then hold a pathCode starting with that id and a dot.
		manager.addBusiObjCatalog(MenuManagerTest.params(new Object[] { "BUSINESS_CATALOG_NAME", "Alert objects",
				"BUSINESS_CATALOG_CODE", "CATG_ALERT", "PARENT_ID", new Long(id), "PATH_CODE", id }));
		assertTrue(manager.qryBusiObjCatalogXml().indexOf("pathCode=\"" + id + ".") > 0);

		// Keeping the catalog's own name is accepted even though the name already exists, because
		// the row holding it is this one.
		manager.modBusiObjCatalog(MenuManagerTest.params(new Object[] { "ID", new Long(id),
				"BUSINESS_CATALOG_NAME", "Dispatch objects", "BUSINESS_CATALOG_CODE", "CATG_DISPATCH2" }));
		assertEquals("CATG_DISPATCH2", MenuManagerTest.value("SELECT BUSINESS_CATALOG_CODE FROM PB_BUSINESS_OBJ_CATALOG WHERE ID = " + id));
		try {
			// The code is still this catalog's own, so the refusal comes from taking the other
			// catalog's name.
			manager.modBusiObjCatalog(MenuManagerTest.params(new Object[] { "ID", new Long(id),
					"BUSINESS_CATALOG_NAME", "Alert objects", "BUSINESS_CATALOG_CODE", "CATG_DISPATCH2" }));
			fail("another catalog's name must be refused");
		} catch (PBException e) {
			assertEquals("BUSIOBJ_ERR001", e.getError().getErrorCode());
		}
	}

	@Test
	public void classTypesAreTheOnesTheToolRuns() throws Exception {
		// Exactly three class types come back, and the third has the value 140 that the object
		// helper uses.
		ClassTypeDto[] types = new BusiObjManager().queryClassType();
		assertEquals(3, types.length);
		assertEquals(140L, types[2].getClassType());
	}

	/**
	 * Builds an object for a Java class and method, with class type 140, in catalog 1. Callers may
	 * add an id, a service or SQL before use.
	 */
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

	/**
	 * Parses the first value of the named Param as a long. Tests pass it id or serviceId as
	 * returned by the add methods.
	 */
	private static long returned(Param[] params, String name) {
		return Long.parseLong(Param.findParam(params, name).getParamValues()[0]);
	}

	@Test
	public void queryObjectIsChangedWithItsParametersListedAndDeleted() throws Exception {
		BusiObjManager manager = new BusiObjManager();
		// Catalog 201400 is given only to this object, so the listing below can count exactly one.
		Param[] added = manager.addQryBeanBusiObj("QB_201400", "Query 201400", "qry201400",
				"SELECT ID, BUSINESS_OBJ_NAME FROM PB_BUSINESS_OBJ WHERE ID = :ID", new Long(201400));
		BusinessObjDto dto = object("QB_201400", "Query 201400 changed");
		dto.setId(new Long(returned(added, "id")));
		dto.setServiceId(new Long(returned(added, "serviceId")));
		dto.setServiceName("qry201400b");
		// The stored field names must be CODE and CLASS_TYPE, so they come from the alias or the
		// bare column name, not the O. prefix.
		dto.setQuerySql("SELECT O.BUSINESS_OBJ_CODE AS CODE, O.CLASS_TYPE FROM PB_BUSINESS_OBJ O WHERE O.ID = :ID");
		manager.modBusiObjSql(dto);

		assertEquals("qry201400b", MenuManagerTest.value("SELECT SERVICE_NAME FROM SERVICE_BEAN WHERE SERVICE_ID = " + dto.getServiceId()));
		// LISTAGG ordered by ID joins the active parameter names in insertion order: CODE then
		// CLASS_TYPE give "CODE,CLASS_TYPE". The old ID and BUSINESS_OBJ_NAME fields must no
		// longer be active.
		assertEquals("CODE,CLASS_TYPE", MenuManagerTest.value("SELECT LISTAGG(FIELD_NAME, ',') WITHIN GROUP (ORDER BY ID) FROM PB_BUSINESS_PARAM WHERE STATE = '10A' AND BUSINESS_OBJ_ID = " + dto.getId()));
		BusinessObjDto[] listed = manager.qrybusiObjByCatalogId(new Long(201400));
		assertEquals(1, listed.length);
		assertEquals("Query 201400 changed", listed[0].getBusinessObjName());

		// Deletion takes both ids. The service bean row stays with state 10X, while the object
		// leaves its catalog and no active parameter remains.
		manager.delBusiObj(dto.getId(), dto.getServiceId());
		assertEquals(0, manager.qrybusiObjByCatalogId(new Long(201400)).length);
		assertEquals("10X", MenuManagerTest.value("SELECT STATE FROM SERVICE_BEAN WHERE SERVICE_ID = " + dto.getServiceId()));
		assertNull(MenuManagerTest.value("SELECT ID FROM PB_BUSINESS_PARAM WHERE STATE = '10A' AND BUSINESS_OBJ_ID = " + dto.getId()));
	}

	@Test
	public void procedureObjectIsRenamedAndGetsParametersOfDistinctNames() throws Exception {
		BusiObjManager manager = new BusiObjManager();
		// A procedure object is stored with class type 130, not the 140 the helper's Java objects
		// use.
		Param[] added = manager.addProcedureBusiObj("PROC_201410", "Procedure 201410", "p201410", new Long(201410));
		long id = returned(added, "id");
		assertEquals("130", MenuManagerTest.value("SELECT CLASS_TYPE FROM PB_BUSINESS_OBJ WHERE ID = " + id));
		BusinessObjDto dto = object("PROC_201410", "Procedure 201410 renamed");
		dto.setId(new Long(id));
		dto.setServiceId(new Long(returned(added, "serviceId")));
		dto.setServiceName("p201410b");
		manager.modProcedureBusiObj(dto);
		assertEquals("Procedure 201410 renamed", MenuManagerTest.value("SELECT BUSINESS_OBJ_NAME FROM PB_BUSINESS_OBJ WHERE ID = " + id));

		Param[] param = MenuManagerTest.params(new Object[] { "BUSINESS_OBJ_ID", new Long(id), "FIELD_NAME", "ORDER_ID",
				"PATH", "orderId", "IS_OUTFIELD", new Long(0), "DATA_LENGTH", new Long(12), "IS_NULL", new Long(0) });
		BusinessParamDto field = manager.addBusiObjParam(param);
		try {
			// A second parameter with the same FIELD_NAME on the same object is refused.
			manager.addBusiObjParam(param);
			fail("a second parameter of the same name must be refused");
		} catch (PBException e) {
			assertEquals("BUSIOBJ_ERR003", e.getError().getErrorCode());
		}
		field.setFieldName("RESULT");
		field.setIsOutfield(1);
		// The dto from addBusiObjParam carries its id, so exactly one row changes. The
		// concatenation reads both columns at once: RESULT and 1 give "RESULT/1".
		assertEquals(1, manager.updateBusinessParamDto(field));
		assertEquals("RESULT/1", MenuManagerTest.value("SELECT FIELD_NAME || '/' || IS_OUTFIELD FROM PB_BUSINESS_PARAM WHERE ID = " + field.getId()));
	}

	@Test
	public void javaObjectIsChangedButNotToAnothersCode() throws Exception {
		BusiObjManager manager = new BusiObjManager();
		// This object exists only to own the code the second one later tries to take.
		manager.addBusiObj(object("JAVA_201420", "Java 201420"));
		BusinessObjDto second = manager.addBusiObj(object("JAVA_201421", "Java 201421"));
		second.setMethodName("queryUosPublicTable");
		manager.modBusiObj(second);
		assertEquals("queryUosPublicTable", MenuManagerTest.value("SELECT METHOD_NAME FROM PB_BUSINESS_OBJ WHERE ID = " + second.getId()));
		try {
			// Taking another object's code gives BUSIOBJ_ERR007, a different code from the name
			// clash in addBusiObj.
			second.setBusinessObjCode("JAVA_201420");
			manager.modBusiObj(second);
			fail("another object's code must be refused");
		} catch (PBException e) {
			assertEquals("BUSIOBJ_ERR007", e.getError().getErrorCode());
		}
	}
}
