/*
 * Registers named services in the service-bean and query-bean tables, then runs
 * IomCommonServiceClient against a live database. The first test expects every semicolon-separated
 * statement of a script to run, with an unsupplied name bound as null. The second expects a
 * leading SELECT's columns to become params for the statements after it. The last expects an
 * unknown name to throw ObjectNotFoundException.
 */
package com.welvitor.bs.datacommon.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zterc.uos.exception.ObjectNotFoundException;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.iom.system.dao.querybean.QueryBeanDAOFactory;
import com.welvitor.iom.system.dao.servicebean.ServiceBeanDAO;
import com.welvitor.iom.system.dao.servicebean.ServiceBeanDAOFactory;
import com.welvitor.iom.system.dto.QueryBeanDto;
import com.welvitor.iom.system.dto.ServiceBeanDto;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IomCommonServiceClientTest {

	/** Registers a named service the way the business object manager does: SERVICE_BEAN plus QUERY_BEAN. */
	private static void register(String serviceName, String sql) throws Exception {
		ServiceBeanDAO serviceBeanDao = ServiceBeanDAOFactory.getDAO();
		ServiceBeanDto service = new ServiceBeanDto();
		// The new id is the current maximum plus one. The query bean at 380 reuses it as its key.
		service.setServiceId(serviceBeanDao.getMaxServiceId() + 1);
		service.setServiceName(serviceName);
		service.setServiceType("B02");
		service.setState("10A");
		serviceBeanDao.insertServiceBeanDto(service);
		QueryBeanDto query = new QueryBeanDto();
		query.setServiceId(service.getServiceId());
		query.setQuerySql(sql);
		QueryBeanDAOFactory.getDAO().insertQueryBeanDto(query);
	}

	@Test
	public void callServiceRunsEveryStatementAndBindsMissingNamesAsNull() throws Exception {
		// The literal 'a:b;' holds a colon and a semicolon. The expected "a:b;n" at 403 means the
		// client must neither split on it nor read :b as a bind name.
		register("addTestParamValue",
				"INSERT INTO PB_PARAM_VALUE(BUSINESS_PARAM_ID, PARAM_NAME, PARAM_VALUE) VALUES(:ID, :NAME, :VALUE);"
				+ " UPDATE PB_PARAM_VALUE SET PARAM_NAME = 'a:b;' || PARAM_NAME WHERE BUSINESS_PARAM_ID = :ID");
		// Uses a positional ? rather than :ID, so the single ID param has to fill it.
		register("qryTestParamValue", "SELECT PARAM_NAME, PARAM_VALUE FROM PB_PARAM_VALUE WHERE BUSINESS_PARAM_ID = ?");
		IomCommonServiceClient client = new IomCommonServiceClient();

		List params = new ArrayList();
		Param.addParam(params, "ID", 200760L);
		Param.addParam(params, "NAME", "n");
		Param[] result = client.callService("addTestParamValue", Param.toArray(params));
		// Returned values come back as strings, so the long 200760 becomes "200760".
		assertEquals("200760", Param.findParam(result, "ID").getParamValues()[0]);

		params.clear();
		Param.addParam(params, "ID", 200760L);
		QueryResult qr = client.queryService("qryTestParamValue", Param.toArray(params), null);
		assertEquals(1, qr.getRecordCount());
		assertEquals("a:b;n", qr.getString(0, "PARAM_NAME"));
		// VALUE was never supplied, so the INSERT bound it as null.
		assertTrue(qr.isNull(0, "PARAM_VALUE"));
	}

	@Test
	public void callServiceGivesTheParamsItsSelectSetsFirst() throws Exception {
		// The SELECT yields a column named ID, which then fills :ID in the INSERT.
		register("addTestParamValueWithId",
				"SELECT PB_BUSINESS_PARAM.NEXTVAL + 9000 ID FROM DUAL;"
				+ " INSERT INTO PB_PARAM_VALUE(BUSINESS_PARAM_ID, PARAM_NAME) VALUES(:ID, :NAME)");
		register("qryTestParamValueById", "SELECT PARAM_NAME FROM PB_PARAM_VALUE WHERE BUSINESS_PARAM_ID = :ID");
		List params = new ArrayList();
		Param.addParam(params, "NAME", "generated");
		Param[] result = new IomCommonServiceClient().callService("addTestParamValueWithId", Param.toArray(params));

		String id = Param.findParam(result, "ID").getParamValues()[0];
		// result[0] holding the ID shows the SELECT's columns come before the caller's NAME.
		assertEquals(id, result[0].getParamValues()[0]);
		assertEquals("generated", Param.findParam(result, "NAME").getParamValues()[0]);
		params.clear();
		// Parsed back to a long so the lookup binds the same numeric key.
		Param.addParam(params, "ID", Long.parseLong(id));
		QueryResult qr = new IomCommonServiceClient().queryService("qryTestParamValueById", Param.toArray(params), null);
		assertEquals("generated", qr.getString(0, "PARAM_NAME"));
	}

	@Test
	public void unknownServiceIsNotFound() throws Exception {
		try {
			// Params are null here, so the expected failure can only come from the name lookup.
			new IomCommonServiceClient().queryService("noSuchService", null, null);
			fail("an unknown service name must fail");
		} catch (ObjectNotFoundException e) {
			// expected
		}
	}
}
