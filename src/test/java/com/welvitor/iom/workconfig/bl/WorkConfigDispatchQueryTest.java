package com.welvitor.iom.workconfig.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.iom.workconfig.dto.DispatchConditionDto;
import com.welvitor.iom.workconfig.dto.DispatchDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDetailDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDto;
import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A staff dispatch of an organisation with a formula on a two-value condition: the formula and its
 * detail are listed for the dispatch, and a dispatch still bound to its formula is not voided.
 */
public class WorkConfigDispatchQueryTest {

	private static final long BUSINESS_OBJ = 96301L;

	@BeforeClass
	public static void seed() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, STATE) VALUES (" + BUSINESS_OBJ
					+ ", 'Skill level', '10A')");
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void formulaOfADispatchIsListedAndKeepsTheDispatch() throws Exception {
		WorkConfigDispatchQuery query = new WorkConfigDispatchQuery();
		DispatchDto dispatch = new DispatchDto();
		dispatch.setDispatchName("Repair crews");
		dispatch.setOrgId(new Long(96302));
		dispatch.setIsInhert("1");
		dispatch.setIsRandom("0");
		dispatch.setAutomaticFlag("1");
		dispatch.setEffDate(new Date());
		dispatch.setExpDate(new Date(System.currentTimeMillis() + 86400000L));
		Long dispatchId = query.addDispatch(dispatch).getId();

		DispatchConditionDto condition = new DispatchConditionDto();
		condition.setCondType("10M");
		condition.setCondName("Skill of the crew");
		condition.setBussObjId(new Long(BUSINESS_OBJ));
		condition.setBussObjId2(new Long(BUSINESS_OBJ));
		Long conditionId = query.addDispatchCondition(condition).getId();

		DispatchFormulaDto formula = new DispatchFormulaDto();
		formula.setDispatchId(dispatchId);
		formula.setCondId(conditionId);
		formula.setPriorGrade(new Long(1));
		formula.setIsMust("1");
		Long formulaId = query.addDispatchFormular(formula).getId();
		DispatchFormulaDetailDto detail = new DispatchFormulaDetailDto();
		detail.setDispatchFormulaId(formulaId);
		detail.setOperator1(">=");
		detail.setParamValue1("2");
		detail.setOperator2("<=");
		detail.setParamValue2("5");
		query.addDispatchFormulaDetail(detail);

		DispatchFormulaDto[] formulas = query.queryDispatchFormulars(dispatchId);
		assertEquals(1, formulas.length);
		assertEquals("10M", formulas[0].getCondType());
		String xml = query.queryDispFormulaWithXML(dispatchId);
		assertTrue(xml, xml.indexOf("paramValue1=\"2\"") > 0);
		try {
			query.delDispatch(dispatchId);
			fail("a dispatch that still has a formula");
		} catch (UOSException e) {
			assertEquals("DISPATCH_ERR_03", e.getError().getErrorCode());
		}
	}
}
