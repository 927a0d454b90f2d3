package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.system.dto.BusinessObjDto;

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
