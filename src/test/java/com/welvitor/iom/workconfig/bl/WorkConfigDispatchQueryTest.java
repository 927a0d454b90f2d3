/*
 * Drives WorkConfigDispatchQuery along three paths: building a dispatch, condition, formula and
 * detail one call at a time; writing a dispatch with nested formulas and details in one
 * insertDispatchInfo call; and adding, updating and voiding a dispatch rule. One business object
 * row, seeded before all tests, is the component of every condition. Each add call returns a dto
 * whose id feeds the next call, so parents go first: dispatch and condition, then formula, then
 * detail. Rule results are checked with direct SQL through value.
 */
package com.welvitor.iom.workconfig.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.iom.workconfig.dto.DispatchConditionDto;
import com.welvitor.iom.workconfig.dto.DispatchDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDetailDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A staff dispatch of an organisation with a formula on a two-value condition: the formula and its
 * detail are listed for the dispatch, and a dispatch still bound to its formula is not voided.
 */
public class WorkConfigDispatchQueryTest {

	/**
	 * Business object id used by the conditions of both dispatch tests; seed inserts it before any
	 * test runs.
	 */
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
		// Expiry is 86400000 ms, one day, after the effective date set just above.
		dispatch.setExpDate(new Date(System.currentTimeMillis() + 86400000L));
		Long dispatchId = query.addDispatch(dispatch).getId();

		DispatchConditionDto condition = new DispatchConditionDto();
		condition.setCondType("10M");
		condition.setCondName("Skill of the crew");
		condition.setBussObjId(new Long(BUSINESS_OBJ));
		// Both component ids point to the one seeded business object.
		condition.setBussObjId2(new Long(BUSINESS_OBJ));
		Long conditionId = query.addDispatchCondition(condition).getId();

		DispatchFormulaDto formula = new DispatchFormulaDto();
		formula.setDispatchId(dispatchId);
		formula.setCondId(conditionId);
		formula.setPriorGrade(new Long(1));
		formula.setIsMust("1");
		// The returned formula carries its new id, which the detail needs as its parent link.
		Long formulaId = query.addDispatchFormular(formula).getId();
		DispatchFormulaDetailDto detail = new DispatchFormulaDetailDto();
		detail.setDispatchFormulaId(formulaId);
		// A detail holds two operator and value pairs, here >= 2 and <= 5.
		detail.setOperator1(">=");
		detail.setParamValue1("2");
		detail.setOperator2("<=");
		detail.setParamValue2("5");
		query.addDispatchFormulaDetail(detail);

		DispatchFormulaDto[] formulas = query.queryDispatchFormulars(dispatchId);
		assertEquals(1, formulas.length);
		assertEquals("10M", formulas[0].getCondType());
		String xml = query.queryDispFormulaWithXML(dispatchId);
		// Passing xml as the message shows the whole returned XML when the attribute is missing.
		assertTrue(xml, xml.indexOf("paramValue1=\"2\"") > 0);
		// The formula still refers to the dispatch, so delDispatch is expected to throw
		// UOSException with DISPATCH_ERR_03; fail is reached only when no exception is thrown.
		try {
			query.delDispatch(dispatchId);
			fail("a dispatch that still has a formula");
		} catch (UOSException e) {
			assertEquals("DISPATCH_ERR_03", e.getError().getErrorCode());
		}
	}

	/**
	 * Runs one query on a new connection and returns the first column of the first row as text, or
	 * null when no row comes back; a COUNT(*) result arrives as a string such as "2".
	 */
	private static String value(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	@Test
	public void dispatchIsWrittenWithItsFormulasAndTheirDetails() throws Exception {
		WorkConfigDispatchQuery query = new WorkConfigDispatchQuery();
		DispatchConditionDto condition = new DispatchConditionDto();
		condition.setCondType("10M");
		condition.setCondName("Crew grade 6027");
		condition.setBussObjId(new Long(BUSINESS_OBJ));
		// The condition is added first because the formula handed to insertDispatchInfo refers to
		// it by id.
		Long conditionId = query.addDispatchCondition(condition).getId();

		DispatchDto dispatch = new DispatchDto();
		dispatch.setDispatchName("Night crews 6027");
		dispatch.setOrgId(new Long(602701));
		dispatch.setIsRandom("0");
		// This formula has no dispatch id and the detail no formula id; the query below finds both
		// under the new dispatch, so insertDispatchInfo is expected to write those links itself.
		DispatchFormulaDto formula = new DispatchFormulaDto();
		formula.setCondId(conditionId);
		formula.setPriorGrade(new Long(1));
		formula.setIsMust("1");
		DispatchFormulaDetailDto detail = new DispatchFormulaDetailDto();
		detail.setOperator1(">=");
		detail.setParamValue1("3");
		detail.setOperator2("<=");
		detail.setParamValue2("6");
		formula.setDispatchFormulaDetailDtos(new DispatchFormulaDetailDto[] {detail});
		// The dispatch dto is read for its id afterwards, so insertDispatchInfo is expected to set
		// the id on the object it was given.
		DispatchFormulaDto[] written = query.insertDispatchInfo(new Long(602701), dispatch,
				new DispatchFormulaDto[] {formula});
		assertEquals(1, written.length);

		DispatchFormulaDto[] formulas = query.queryDispatchFormulars(dispatch.getId());
		assertEquals(1, formulas.length);
		assertEquals(conditionId, formulas[0].getCondId());
		assertEquals("3", formulas[0].getDispatchFormulaDetailDtos()[0].getParamValue1());
	}

	@Test
	public void ruleIsUpdatedWithNewFactorsAndThenVoided() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// A rule refers to an area and a tache, and the tache refers to catalogue 602701,
			// which is inserted before it.
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (602701, 'Rule area 6027', '602701', 0)");
			st.execute("INSERT INTO UOS_TACHE_CATALOG (ID, TACHE_CATALOG_NAME, PATH_CODE, PATH_NAME, STATE) VALUES (602701, 'Rule taches', '602701', 'Rule taches', '10A')");
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CATALOG_ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (602701, 602701, 'RULE_6027', 'Fit 6027', '10A')");
			st.close();
		} finally {
			conn.close();
		}
		WorkConfigDispatchQuery query = new WorkConfigDispatchQuery();
		DispatchRuleDto rule = new DispatchRuleDto();
		rule.setAreaId(new Long(602701));
		rule.setDispatchElementType("ORG");
		rule.setEndtoendFlag("1");
		rule.setFactorType(new String[] {"ARE"});
		Long[] tache = new Long[] {new Long(602701)};
		// One tache gives an expected count of 1, and the rule object then carries its new id.
		assertEquals(1, query.addDispatchRules(rule, tache));
		Long ruleId = rule.getId();

		rule.setRollBackType("ROL");
		rule.setFactorType(new String[] {"ARE", "SPC"});
		// The update replaces the factor list, ARE becoming ARE and SPC, so two WO_DISP_RULE_FACT
		// rows are expected for the rule; rollback type ROL is expected back described as "2" and
		// the tache as Fit 6027.
		DispatchRuleDto updated = query.updateDispatchRules(rule, tache);
		assertEquals("2", updated.getRollBackTypeDesc());
		assertEquals("Fit 6027", updated.getTachName());
		assertEquals("2", value("SELECT COUNT(*) FROM WO_DISP_RULE_FACT WHERE ID = " + ruleId));

		// Deleting keeps the WO_DISPATCH_RULE row with STATE changed to 10P but removes all its
		// factor rows.
		assertEquals(1, query.deleteDispatchRule(ruleId));
		assertEquals("10P", value("SELECT STATE FROM WO_DISPATCH_RULE WHERE ID = " + ruleId));
		assertEquals("0", value("SELECT COUNT(*) FROM WO_DISP_RULE_FACT WHERE ID = " + ruleId));
	}
}
