/*
 * Seeds two organisation trees, a Gold and a Silver fitter qualified for one desk, two taches and
 * an open work order, plus business objects that read a work order's tache and staffs' service
 * grades through WOIntf. The tests drive WorkConfigDispatchQryClient through building a dispatch,
 * binding it to a tache and adding a condition, formula and detail; matching staffs against it;
 * and taking it apart again. In each formula here value 1, Gold, goes with the service grade
 * component set as bussObjId, and value 2, the tache id, with the tache component set as
 * bussObjId2. Deleting has to go child first, or the client throws UOSException with a
 * DISPATCH_ERR code.
 */
package com.welvitor.iom.workconfig.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workconfig.dto.DispatchConditionDto;
import com.welvitor.iom.workconfig.dto.DispatchDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDetailDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDto;
import com.welvitor.iom.workconfig.dto.DispatchStaffDto;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The staff dispatch of an organisation (601101) for a tache (601101): one formula keeps the staff
 * of service grade Gold when the work order is of that tache. Its desk (601102) inherits it.
 */
public class WorkConfigDispatchQryClientTest {

	/**
	 * Organisation that owns the main dispatches; DESK is its child by PARENT_ID and by path code
	 * 601101.601102.
	 */
	private static final Long ORG = new Long(601101);

	private static final Long DESK = new Long(601102);

	/**
	 * Tache and work order share id 601101; work order 601101 is of this tache through tache
	 * define 601101.
	 */
	private static final Long TACHE = new Long(601101);

	private static final Long WORK_ORDER = new Long(601101);

	/**
	 * Runs each statement in array order on one statement and closes the connection even when one
	 * fails.
	 */
	private static void execute(String[] sqls) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			for (int i = 0; i < sqls.length; i++) {
				st.execute(sqls[i]);
			}
			st.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * Both fitters are qualified for desk 601102, Gold 601101 and Silver 601102, so a service
	 * grade formula has two staffs to choose from. Organisations 601121 and 601122 form a second
	 * tree for the filter test, and tache 601102 has no work order.
	 */
	@BeforeClass
	public static void rows() throws Exception {
		// Business object 601101 calls WOIntf.qryTache with ORDER_ID and WORK_ORDER_ID parameters;
		// 601102 calls WOIntf.qryServiceGrade with STAFFS, returns StaffInfoDto[] and sits in
		// catalogue dispatchBusiObj.
		execute(new String[] {
				"INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, PARENT_ID, ORG_PATH_CODE) VALUES (601101, 'Crews', 0, '601101')",
				"INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, PARENT_ID, ORG_PATH_CODE) VALUES (601102, 'Crew desk', 601101, '601101.601102')",
				"INSERT INTO SERVICE_GRADE (ID, SERV_GRADE_NAME) VALUES (601101, 'Gold')",
				"INSERT INTO SERVICE_GRADE (ID, SERV_GRADE_NAME) VALUES (601102, 'Silver')",
				"INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME, SERVER_GRADE, STATE, DELETE_STATE) VALUES (601101, 'Gold fitter', 601101, '1', '0')",
				"INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME, SERVER_GRADE, STATE, DELETE_STATE) VALUES (601102, 'Silver fitter', 601102, '1', '0')",
				"INSERT INTO UOS_STAFF_QUALIFIEDORG (STAFF_ID, ORG_ID) VALUES (601101, 601102)",
				"INSERT INTO UOS_STAFF_QUALIFIEDORG (STAFF_ID, ORG_ID) VALUES (601102, 601102)",
				"INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, PARENT_ID, ORG_PATH_CODE) VALUES (601121, 'Grade crews', 0, '601121')",
				"INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, PARENT_ID, ORG_PATH_CODE) VALUES (601122, 'Grade desk', 601121, '601121.601122')",
				"INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (601101, 'DQ_REPAIR', 'Repair', '10A')",
				"INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (601102, 'DQ_TEST', 'Test', '10A')",
				"INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES (601101, 601101, '1', '10A')",
				"INSERT INTO WO_WORK_ORDER (ID, TACHE_DEFINE_ID, WORK_ORDER_STATE) VALUES (601101, 601101, '10I')",
				// the components of the condition: the tache of a work order, the service grades of staffs
				"INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME, CLASS_TYPE, STATE) VALUES (601101, 'Tache of the work order', 'com.welvitor.iom.workconfig.bl.WOIntf', 'qryTache', '140', '10A')",
				"INSERT INTO PB_BUSINESS_PARAM (ID, BUSINESS_OBJ_ID, FIELD_NAME, STATE) VALUES (601101, 601101, 'ORDER_ID', '10A')",
				"INSERT INTO PB_BUSINESS_PARAM (ID, BUSINESS_OBJ_ID, FIELD_NAME, STATE) VALUES (601102, 601101, 'WORK_ORDER_ID', '10A')",
				"INSERT INTO PB_BUSINESS_OBJ_CATALOG (ID, BUSINESS_CATALOG_NAME, BUSINESS_CATALOG_CODE, PATH_CODE) VALUES (601131, 'Dispatch components', 'dispatchBusiObj', '601131')",
				"INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME, CLASS_TYPE, STATE, BUSINESS_OBJ_CATALOG_ID, DTO_NAME) VALUES (601102, 'Service grade', 'com.welvitor.iom.workconfig.bl.WOIntf', 'qryServiceGrade', '140', '10A', 601131, 'StaffInfoDto[]')",
				"INSERT INTO PB_BUSINESS_PARAM (ID, BUSINESS_OBJ_ID, FIELD_NAME, STATE) VALUES (601103, 601102, 'STAFFS', '10A')" });
	}

	/**
	 * Builds an unsaved dispatch for organisation 601101 with IsInhert "1", in effect from one day
	 * (86400000 ms) before now to one day after, so its dates cover the moment each test runs.
	 */
	private static DispatchDto dispatch(String name) {
		DispatchDto dispatch = new DispatchDto();
		dispatch.setDispatchName(name);
		dispatch.setOrgId(ORG);
		dispatch.setIsInhert("1");
		dispatch.setIsRandom("0");
		dispatch.setAutomaticFlag("1");
		dispatch.setEffDate(new Date(System.currentTimeMillis() - 86400000L));
		dispatch.setExpDate(new Date(System.currentTimeMillis() + 86400000L));
		return dispatch;
	}

	@Test
	public void inheritedFormulaPicksTheStaffOfTheGrade() throws Exception {
		WorkConfigDispatchQryClient client = new WorkConfigDispatchQryClient();
		Long dispatchId = client.addDispatch(dispatch("Grade crews")).getId();
		// Binds the dispatch to tache 601101, the tache later passed to qryDispatch.
		client.confDispatchTache(dispatchId, ORG, new Long[] {TACHE});
		DispatchConditionDto condition = new DispatchConditionDto();
		condition.setCondType("10M");
		condition.setCondName("Grade by tache 6011");
		condition.setBussObjId(new Long(601102));
		// bussObjId is the service grade component and bussObjId2 the tache component.
		condition.setBussObjId2(new Long(601101));
		DispatchFormulaDto formula = new DispatchFormulaDto();
		formula.setDispatchId(dispatchId);
		formula.setCondId(client.addDispatchCondition(condition).getId());
		formula.setPriorGrade(new Long(1));
		formula.setIsMust("1");
		DispatchFormulaDetailDto detail = new DispatchFormulaDetailDto();
		detail.setDispatchFormulaId(client.addDispatchFormular(formula).getId());
		// The detail asks for the work order's tache to equal 601101 and a staff's service grade
		// to equal Gold.
		detail.setOperator2("==");
		detail.setParamValue2(TACHE.toString());
		detail.setOperator1("==");
		detail.setParamValue1("Gold");
		client.addDispatchFormulaDetail(detail);

		// Queried for desk 601102, not the owning organisation, with a null second argument; of
		// the two staffs qualified for the desk only the Gold fitter 601101 is expected, along
		// with the one formula used.
		DispatchStaffDto found = client.qryDispatch(DESK, null, TACHE, new Long(1), WORK_ORDER);
		assertEquals(1, found.getStaffs().length);
		assertEquals(new Integer(601101), found.getStaffs()[0].getStaffId());
		assertEquals(1, found.getDispatchFormulas().length);
		assertEquals("Gold", found.getDispatchFormulas()[0].getDispatchFormulaDetailDtos()[0].getParamValue1());
	}

	@Test
	public void dispatchIsTakenApartPieceByPiece() throws Exception {
		WorkConfigDispatchQryClient client = new WorkConfigDispatchQryClient();
		// The returned dispatch carries its id, which modDispatch needs to rename it.
		DispatchDto dispatch = client.addDispatch(dispatch("Test crews"));
		dispatch.setDispatchName("Test crews, nights");
		client.modDispatch(dispatch);
		// With tache 601102 bound, queryTaches lists DQ_TEST and qryDispatchOnOrg finds the
		// renamed dispatch for the organisation and that tache.
		client.confDispatchTache(dispatch.getId(), ORG, new Long[] {new Long(601102)});
		TacheDto[] taches = client.queryTaches(dispatch.getId(), ORG);
		assertEquals(1, taches.length);
		assertEquals("DQ_TEST", taches[0].getTacheCode());
		assertEquals("Test crews, nights", client.qryDispatchOnOrg(ORG, null, new Long(601102)).getDispatchName());

		DispatchConditionDto condition = new DispatchConditionDto();
		condition.setCondType("10M");
		condition.setCondName("Test condition 6011");
		condition.setBussObjId(new Long(601102));
		condition.setBussObjId2(new Long(601101));
		Long conditionId = client.addDispatchCondition(condition).getId();
		DispatchFormulaDto formula = new DispatchFormulaDto();
		formula.setDispatchId(dispatch.getId());
		formula.setCondId(conditionId);
		formula.setPriorGrade(new Long(1));
		formula.setIsMust("0");
		Long formulaId = client.addDispatchFormular(formula).getId();
		DispatchFormulaDetailDto detail = new DispatchFormulaDetailDto();
		detail.setDispatchFormulaId(formulaId);
		detail.setOperator1(">=");
		detail.setParamValue1("1");
		detail.setOperator2("<=");
		detail.setParamValue2("5");
		// The same detail object is changed and passed to modDispatchFormulaDetail; reading the
		// formulas back shows value 1 changed from 1 to 2.
		Long detailId = client.addDispatchFormulaDetail(detail).getId();
		detail.setParamValue1("2");
		client.modDispatchFormulaDetail(detail);
		assertEquals("2", client.queryDispatchFormulars(dispatch.getId())[0].getDispatchFormulaDetailDtos()[0].getParamValue1());

		// A formula that still has a detail is refused with DISPATCH_ERR_08; detail, formula and
		// condition are then removed in that order.
		try {
			client.delDispatchForumula(formulaId);
			fail("a formula that still has a detail");
		} catch (UOSException e) {
			assertEquals("DISPATCH_ERR_08", e.getError().getErrorCode());
		}
		client.delDispatchForumulaDetail(detailId);
		client.delDispatchForumula(formulaId);
		assertEquals(0, client.queryDispatchFormulars(dispatch.getId()).length);
		client.delDispatchCondition(conditionId);
		// The dispatch still has tache 601102, so delDispatch throws DISPATCH_ERR_03, the same
		// code WorkConfigDispatchQueryTest sees for a dispatch with a formula.
		try {
			client.delDispatch(dispatch.getId());
			fail("a dispatch that still has a tache");
		} catch (UOSException e) {
			assertEquals("DISPATCH_ERR_03", e.getError().getErrorCode());
		}
		client.delDispatchTache(dispatch.getId(), new Long(601102));
		assertEquals(0, client.queryTaches(dispatch.getId(), ORG).length);
		// With its tache gone the dispatch can be deleted, and qryDispatchOnOrg then returns null
		// for that organisation and tache.
		client.delDispatch(dispatch.getId());
		assertEquals(null, client.qryDispatchOnOrg(ORG, null, new Long(601102)));
	}

	/**
	 * Builds a Staff with only its id set.
	 */
	private static Staff staff(int id) {
		Staff staff = new Staff();
		staff.setStaffId(new Integer(id));
		return staff;
	}

	@Test
	public void formulaOfADispatchFiltersGivenStaffs() throws Exception {
		WorkConfigDispatchQryClient client = new WorkConfigDispatchQryClient();
		DispatchDto dispatch = dispatch("Grade filter");
		// Owned by organisation 601121 of the second tree, whose desk 601122 is queried below.
		dispatch.setOrgId(new Long(601121));
		Long dispatchId = client.addDispatch(dispatch).getId();
		client.confDispatchTache(dispatchId, new Long(601121), new Long[] {TACHE});
		DispatchConditionDto condition = new DispatchConditionDto();
		condition.setCondType("10M");
		condition.setCondName("Grade filter 6011");
		condition.setBussObjId(new Long(601102));
		condition.setBussObjId2(new Long(601101));
		condition = client.addDispatchCondition(condition);
		condition.setCondName("Grade filter 6011 renamed");
		// Renames the condition, then scans every listed condition for the new name; |= keeps
		// named true once any entry matches.
		client.modDispatchCondition(condition);
		boolean named = false;
		DispatchConditionDto[] conditions = client.queryDispatchCondition();
		for (int i = 0; i < conditions.length; i++) {
			named |= "Grade filter 6011 renamed".equals(conditions[i].getCondName());
		}
		assertTrue(named);
		assertTrue(client.queryCondTypes().length > 0);

		DispatchFormulaDto formula = new DispatchFormulaDto();
		formula.setDispatchId(dispatchId);
		formula.setCondId(condition.getId());
		formula.setPriorGrade(new Long(1));
		formula.setIsMust("1");
		formula = client.addDispatchFormular(formula);
		// Prior grade goes from 1 to 3 through modDispatchFormular; the inherited formula below is
		// expected with 3.
		formula.setPriorGrade(new Long(3));
		client.modDispatchFormular(formula);
		// a second formula on the same condition is refused by the screens
		DispatchFormulaDto again = new DispatchFormulaDto();
		again.setCondName("Grade filter 6011 renamed");
		// Given only a condition name, isExistdispatchFormular is expected to report that the
		// dispatch already has a formula on that condition.
		assertTrue(client.isExistdispatchFormular(again, dispatchId));
		DispatchFormulaDetailDto detail = new DispatchFormulaDetailDto();
		detail.setDispatchFormulaId(formula.getId());
		detail.setOperator2("==");
		detail.setParamValue2(TACHE.toString());
		detail.setOperator1("==");
		detail.setParamValue1("Gold");
		client.addDispatchFormulaDetail(detail);

		// the desk inherits the formula of its organisation
		DispatchFormulaDto[] inherited = client.qryDispatchFormularList(new Long(601122), null, TACHE, new Long(1), WORK_ORDER);
		assertEquals(1, inherited.length);
		assertEquals(new Long(3), inherited[0].getPriorGrade());
		// Runs business object 601101, WOIntf.qryTache, for work order 601101 and is expected to
		// give the tache id as text.
		assertEquals(TACHE.toString(), client.getCondBusiObjVal(new Long(601101), new Long(1), WORK_ORDER));
		// Given the tache id it returns the Gold detail; given 601199, which no detail carries, it
		// returns null.
		assertEquals("Gold", client.getFormularDetail(TACHE.toString(), formula.getId()).getParamValue1());
		assertNull(client.getFormularDetail("601199", formula.getId()));

		Staff[] both = new Staff[] {staff(601101), staff(601102)};
		// Only staff 601101 has grade Gold, so matching by this formula, by the whole dispatch and
		// by the dispatch's formula list each leaves that one staff.
		Staff[] gold = client.matchDispatchFormulaStaff(formula.getId(), new Long(1), WORK_ORDER, both);
		assertEquals(1, gold.length);
		assertEquals(new Integer(601101), gold[0].getStaffId());
		gold = client.matchDispatchStaff(dispatchId, new Long(1), WORK_ORDER, both);
		assertEquals(1, gold.length);
		assertEquals(new Integer(601101), gold[0].getStaffId());
		DispatchStaffDto self = client.matchSelfDispatchStaff("0", client.queryDispatchFormulars(dispatchId), new Long(1), WORK_ORDER, both);
		assertEquals(1, self.getStaffs().length);
		assertEquals(new Integer(601101), self.getStaffs()[0].getStaffId());
		// the components that give staff information (type 1) for a condition
		assertEquals("Service grade", client.querybizObj("1")[0].getBusinessObjName());

		// The last two arguments are 1 and 10; one dispatch, Grade filter, is expected for
		// organisation 601121 and tache 601101.
		DispatchDto[] listed = client.queryDispatchInfos("601121", TACHE.toString(), 1, 10).getDispatchDtos();
		assertEquals(1, listed.length);
		assertEquals("Grade filter", listed[0].getDispatchName());
		// the dispatch goes with its formula and detail once its tache is taken off
		client.delDispatchTache(dispatchId, TACHE);
		// delDispatchInfo takes the formulas and detail with the dispatch, where delDispatch
		// refuses a dispatch with a formula; afterwards neither the dispatch nor its formulas are
		// found.
		client.delDispatchInfo(dispatchId);
		assertNull(client.qryDispatchOnOrg(new Long(601121), null, TACHE));
		assertEquals(0, client.queryDispatchFormulars(dispatchId).length);
	}
}
