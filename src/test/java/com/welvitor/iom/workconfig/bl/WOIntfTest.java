/*
 * Seeds areas, staff with grades and a skill, choice lists, a device and an open work order once
 * before all tests, then checks WOIntf's lookups against those rows. Later tests insert their own
 * rows for customer, exchange and product lookups before calling WOIntf. Staff arrays are built
 * from bare ids, so each staff lookup has to load what it reports from the database by staff id.
 * Lookups that return XML are checked by substring, so these tests fix neither element order nor
 * the markup around an item.
 */
package com.welvitor.iom.workconfig.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.workconfig.dto.StaffInfoDto;
import com.welvitor.iom.workconfig.dto.StaffSkillDto;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.vo.Staff;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lookups that dispatch rules call: a staff's skills and grades and the least busy of some
 * staffs; the areas, specialties, communities and devices to pick from; the tache of a work order
 * and the grade and nation of an order's customer.
 */
public class WOIntfTest {

	@BeforeClass
	public static void rows() throws Exception {
		// Ids sit in the 6006xx range, apart from the exchange's OUT_ID 77 and resource type R601;
		// each area's path code joins its ancestors' ids and its own with dots, as 600601.600602.
		String[] sqls = {
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (600601, 'East', '600601', 0)",
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (600602, 'East city', '600601.600602', 600601)",
				"INSERT INTO UOS_NATION (ID, NATION_NAME) VALUES (600601, 'Nation 601')",
				"INSERT INTO CONSTRUCT_ABLI_GRADE (ID, ABLI_GRADE_NAME) VALUES (600601, 'Senior')",
				"INSERT INTO SERVICE_GRADE (ID, SERV_GRADE_NAME) VALUES (600601, 'Gold')",
				"INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME, CONSTRUCT_ABILITY, SERVER_GRADE, NATION_ID, STATE, DELETE_STATE) VALUES (600601, 'Busy fitter', 600601, 600601, 600601, '1', '0')",
				"INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME, STATE, DELETE_STATE) VALUES (600602, 'Free fitter', '1', '0')",
				"INSERT INTO JOB_ABILITY (ID, ABILITY_NAME) VALUES (600601, 'Splicing')",
				"INSERT INTO ABILITY_GRADE (ID, ABILITY_GRADE_NAME, JOB_ABILITY_ID) VALUES (600601, 'Expert', 600601)",
				"INSERT INTO CONSTRUCT_STAFF_ABILITY (ID, ABILITY_GRADE_ID, STAFF_ID) VALUES (600601, 600601, 600601)",
				"INSERT INTO UOS_SPECIALTY (SPECIALTY, SPECIALTY_NAME) VALUES (600601, 'Specialty 601')",
				"INSERT INTO PB_COMMUNITY (ID, AREA_ID, COMMUNITY_NAME) VALUES (600601, 600601, 'Lakeside garden')",
				"INSERT INTO PB_EXCH (ID, AREA_ID, EXCH_NAME, PATH_CODE, OUT_ID) VALUES (600601, 600601, 'East exchange', '600601', 77)",
				"INSERT INTO PB_RES_TYPE (RES_TYPE, RES_TYPE_NAME) VALUES ('R601', 'Cabinet')",
				"INSERT INTO PB_DEVICE_INFO (DEV_ID, DEV_CODE, DEV_DESC, AREA_ID, EXCH_ID, RES_TYPE) VALUES (600601, 'C1', 'Cabinet one', 600601, 600601, 'R601')",
				// an open work order of tache 600601 held by staff 600601
				"INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (600601, 'WI_SURVEY', 'Survey', '10A')",
				"INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, EDITION, RELEASE_STATE) VALUES (600601, 600601, '1', '10A')",
				"INSERT INTO WO_WORK_ORDER (ID, TACHE_DEFINE_ID, WORK_ORDER_STATE, PARTY_TYPE, PARTY_ID) VALUES (600601, 600601, '10I', 'STA', '600601')" };
		// Statements run in array order on one statement, and parents such as area 600601 and job
		// ability 600601 come before the rows that name them; the connection is closed even when
		// an insert fails.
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
	 * Builds Staff objects carrying only an id; for {600601, 600602} it returns two Staff with
	 * those ids in that order.
	 */
	private static Staff[] staffs(int[] ids) {
		Staff[] staffs = new Staff[ids.length];
		for (int i = 0; i < ids.length; i++) {
			staffs[i] = new Staff();
			staffs[i].setStaffId(new Integer(ids[i]));
		}
		return staffs;
	}

	@Test
	public void staffSkillsGradesAndLoadAreLookedUp() throws Exception {
		WOIntf intf = new WOIntf();
		Staff[] busy = staffs(new int[] {600601});
		// Staff 600601 reaches Splicing through CONSTRUCT_STAFF_ABILITY and grade Expert; the
		// expected skill SPLICING differs in case from the stored name.
		StaffSkillDto[] skills = intf.findAbilityByStaff(busy);
		assertEquals(1, skills.length);
		assertEquals("SPLICING", skills[0].getSkillAl().get(0));
		// Staff 600601's CONSTRUCT_ABILITY 600601 names grade Senior, SERVER_GRADE 600601 names
		// Gold and NATION_ID 600601 names Nation 601; each lookup is expected to put that name in
		// the first StaffInfoDto's info.
		StaffInfoDto[] info = intf.qryAbilityGrade(busy);
		assertEquals("Senior", info[0].getInfo());
		assertEquals("Gold", intf.qryServiceGrade(busy)[0].getInfo());
		assertEquals("Nation 601", intf.qryStaffNation(busy)[0].getInfo());

		Staff[] both = staffs(new int[] {600601, 600602});
		// Staff 600601 holds open work order 600601 with party type STA and state 10I, and 600602
		// holds none, so only 600602 is expected back as least busy.
		Staff[] least = intf.isLeastWork(both);
		assertEquals(1, least.length);
		assertEquals(new Integer(600602), least[0].getStaffId());
		// Both staffs were seeded with STATE '1' and DELETE_STATE '0', and both are expected back.
		assertEquals(2, intf.onDutyStaffs(both).length);
	}

	@Test
	public void choicesAreListedAsXml() throws Exception {
		WOIntf intf = new WOIntf();
		// The check is indexOf > 0 rather than >= 0, so some text, such as an enclosing element,
		// must come before the item.
		assertTrue(intf.qrySpecialtyList().indexOf("<item id=\"600601\" name=\"Specialty 601\"/>") > 0);
		assertTrue(intf.qryCommunityList(new Long(600601), "Lake").indexOf("name=\"Lakeside garden\"") > 0);
		// The expected id 77C1 is the exchange's OUT_ID 77 followed by device code C1, for area
		// 600601, exchange path code 600601 and resource type R601.
		assertTrue(intf.qryEuiList(new Long(600601), "600601", "R601").indexOf("<item id=\"77C1\" name=\"Cabinet one\"/>") > 0);
		// The one-argument form lists the areas under 600601; East city, whose PARENT_ID is
		// 600601, is expected among them.
		assertTrue(intf.findSubAreasXml(new Long(600601)).indexOf("name=\"East city\"") > 0);
		// the areas beside an area: those under its parent
		assertTrue(intf.findSubAreasXml(new Long(600602), null).indexOf("name=\"East city\"") > 0);
	}

	@Test
	public void tacheOfAWorkOrderAndCustomerOfAnOrderAreLookedUp() throws Exception {
		// Customer 600601 is tied to order 600601 through OM_SO_PARTY with PARTY_ID '600601'; its
		// grade 600601 is VIP and its nation 600601 was seeded in rows().
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('C601', 'Business')");
			st.execute("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (600601, 'VIP')");
			st.execute("INSERT INTO PM_CUST (ID, CUST_NAME, CUST_TYPE, CUST_GRADE_ID, AREA_ID, NATION_ID) VALUES (600601, 'Harbour Ltd', 'C601', '600601', 600601, 600601)");
			st.execute("INSERT INTO OM_SO_PARTY (SERVICE_ORDER_ID, PARTY_ID, ROLE_TYPE) VALUES (600601, '600601', '10A')");
			st.close();
		} finally {
			conn.close();
		}
		WOIntf intf = new WOIntf();
		// No order id is given, only work order 600601, and the tache id is expected as text along
		// work order 600601, tache define 600601, tache 600601.
		assertEquals("600601", intf.qryTache(null, new Long(600601)));
		// Here the order id is given and the second argument is null; grade and nation come from
		// the customer linked to the order.
		assertEquals("VIP", intf.qryCustGrade(new Long(600601), null));
		assertEquals("Nation 601", intf.qryCustNation(new Long(600601), null));
	}

	@Test
	public void exchangesOfAnAreaNestByTheirPathCodes() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// Exchange 603102 lies below 603101 both by PARENT_EXCH_ID and by path code
			// 603101.603102.
			st.execute("INSERT INTO PB_EXCH (ID, AREA_ID, EXCH_NAME, PATH_CODE) VALUES (603101, 603101, 'North 6031', '603101')");
			st.execute("INSERT INTO PB_EXCH (ID, AREA_ID, EXCH_NAME, PATH_CODE, PARENT_EXCH_ID) VALUES (603102, 603101, 'North east 6031', '603101.603102', 603101)");
			st.close();
		} finally {
			conn.close();
		}
		String xml = new WOIntf().qryExchByAreaId(new Long(603101));
		// The child item is expected inside its parent's element; passing xml as the message shows
		// the whole returned text when the check fails.
		assertTrue(xml, xml.indexOf("<item id=\"603101\" name=\"North 6031\"><item id=\"603102\" name=\"North east 6031\"/></item>") > 0);
	}

	@Test
	public void productOfAServiceOrderIsNamed() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// Service order 603101 names product 603101 through INDEP_PROD_ID, which has a
			// PM_INDEP_PROD row with the same id; the customer type and grade rows exist for the
			// ids the order refers to.
			st.execute("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('C6031', 'Home 6031')");
			st.execute("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (603101, 'Plain 6031')");
			st.execute("INSERT INTO PM_PRODUCT (ID, NAME) VALUES (603101, 'Broadband 6031')");
			st.execute("INSERT INTO PM_INDEP_PROD (ID) VALUES (603101)");
			st.execute("INSERT INTO OM_SERVICE_ORDER (ID, SO_TYPE, CUST_TYPE, CUST_GRADE_ID, INDEP_PROD_ID) VALUES (603101, '10N', 'C6031', 603101, 603101)");
			st.close();
		} finally {
			conn.close();
		}
		// qryProduct gets the service order id and a null second argument, and is expected to
		// return the product's NAME.
		assertEquals("Broadband 6031", new WOIntf().qryProduct(new Long(603101), null));
	}
}
