/*
 * Exercises CustomerInterface against the database, going through one seeded area. Each test
 * builds customers with the cust helper, calls the interface, and checks the stored rows through
 * FlowFixture queries. The seed method inserts the area once before all tests, because every
 * customer, the on-road order and the AREA_IDS condition refer to it. JUnit builds a new instance
 * for each test, so each test gets its own CustomerInterface. The static modified field carries
 * the id from the component the interface calls back to the test that asserts on it. Every test
 * uses its own codes and row ids, so no test reads rows another test wrote.
 */
package com.welvitor.iom.custorder.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.custorder.dto.CertTypeDto;
import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.CustManagerDto;
import com.welvitor.iom.product.dto.LinkmanDto;

/**
 * Customers handed over by the access systems: added, or updated when their code is known; added
 * with their own code and sales manager, then saved again on a transfer; found by the number of
 * their product for a transfer, with the orders still on the road for that number; a changed
 * customer handed to the component registered under the given business object name.
 */
public class CustomerInterfaceTest {

	/**
	 * Area id shared by the seeded UOS_AREA row (code 'CB'), every customer from the cust helper,
	 * the on-road order and the AREA_IDS query condition.
	 */
	private static final long AREA = 360501L;

	/**
	 * Filled by customerModified. It is static so the assertion sees the value even when the call
	 * reaches an instance other than the running test's own.
	 */
	private static Long modified;

	private final CustomerInterface customers = new CustomerInterface();

	@BeforeClass
	public static void seed() throws Exception {
		// Runs once before any test, so the area exists before the first customer is inserted
		// under it.
		FlowFixture.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, CODE) VALUES (" + AREA + ", 'customer bl test', '"
				+ AREA + "', 'CB')");
	}

	@Test
	public void customerOfAKnownCodeIsUpdatedInsteadOfAdded() throws Exception {
		// The first insertCust with code CI-360502 adds a new customer and returns it with its
		// generated id.
		CustDto cust = cust("CI-360502", "Zeta Ltd");
		// A single linkman with nothing set; the next check expects the stored linkman to get SEX
		// 'F' without one being given.
		cust.setLinkmanDtos(new LinkmanDto[] { new LinkmanDto() });
		Long id = customers.insertCust(cust).getId();
		assertEquals("F", FlowFixture.value("SELECT SEX FROM PM_LINKMAN WHERE CUST_ID = " + id));
		// qryCustCodeRepeat counts customers with the given code, so it gives 1 after the first
		// insert.
		assertEquals(1, customers.qryCustCodeRepeat("CI-360502"));

		// The same code with a new name and no linkmen. The test expects the same id back and the
		// name overwritten, so insertCust updates a customer whose code already exists.
		CustDto again = customers.insertCust(cust("CI-360502", "Zeta Group"));
		assertEquals(id, again.getId());
		assertEquals("Zeta Group", customers.qryCustDetailById(id).getCustName());
		// insertCust also keeps the given code in CRM_CUST_ID.
		assertEquals("CI-360502", FlowFixture.value("SELECT CRM_CUST_ID FROM PM_CUST WHERE ID = " + id));
	}

	@Test
	public void customerKeepsItsCodeAndManagerAndIsSavedOnTransfer() throws Exception {
		// addCustWithCode stores the code the caller gives in CUST_CODE, rather than making one
		// from the area as the client's addCust does.
		CustDto cust = cust("CI-360503", "Eta Ltd");
		CustManagerDto manager = new CustManagerDto();
		manager.setName("Sam");
		cust.setCustManagerDto(manager);
		LinkmanDto linkman = new LinkmanDto();
		linkman.setLinkmanName("Eve");
		cust.setLinkmanDtos(new LinkmanDto[] { linkman });
		Long id = customers.addCustWithCode(cust).getId();
		assertEquals("CI-360503", FlowFixture.value("SELECT CUST_CODE FROM PM_CUST WHERE ID = " + id));
		// The manager is saved as its own PM_CUST_MANAGER row and reached through the customer's
		// CUST_MANAGER_ID.
		assertEquals("Sam", FlowFixture.value("SELECT M.NAME FROM PM_CUST C, PM_CUST_MANAGER M WHERE C.CUST_MANAGER_ID = M.ID"
				+ " AND C.ID = " + id));

		// The same DTO, now holding its id, gets a new manager, a new name and a new linkman
		// before saveCust writes it again.
		CustManagerDto other = new CustManagerDto();
		other.setName("Tom");
		cust.setCustManagerDto(other);
		cust.setCustName("Eta Group");
		LinkmanDto renamed = new LinkmanDto();
		renamed.setLinkmanName("Eva");
		cust.setLinkmanDtos(new LinkmanDto[] { renamed });
		customers.saveCust(cust);
		assertEquals("Eta Group", customers.qryCustDetailById(id).getCustName());
		// Exactly one linkman row remains after the save, so saveCust replaces the customer's
		// linkmen rather than adding to them.
		assertEquals(1, FlowFixture.rows("SELECT ID FROM PM_LINKMAN WHERE CUST_ID = " + id).size());
		assertEquals("Eva", FlowFixture.value("SELECT LINKMAN_NAME FROM PM_LINKMAN WHERE CUST_ID = " + id));
	}

	@Test
	public void customerIsFoundByTheNumberOfItsProductWithTheOrdersOnTheRoad() throws Exception {
		CustDto cust = cust("CI-360504", "Theta Ltd");
		cust.setLinkmanDtos(new LinkmanDto[] { new LinkmanDto() });
		Long id = customers.insertCust(cust).getId();
		// Makes the customer party role '1' of independent instance 360506. PARTY_ID is written as
		// a quoted string.
		FlowFixture.exec("INSERT INTO PM_PROD_INST_PARTY (ID, INDEP_PROD_INST_ID, PARTY_ID, ROLE_TYPE, STATE) VALUES (360505,"
				+ " 360506, '" + id + "', '1', '10A')");
		// Number 5550504 is attached to instance 360506 through PM_INDEP_PROD_INST_NBR, so the
		// number leads to the instance and then to the customer.
		FlowFixture.exec("INSERT INTO PM_NBR (ID, ACC_NBR) VALUES (360507, '5550504')");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST_NBR (INDEP_PROD_INST_ID, NBR_ID, STATE) VALUES (360506, 360507, '10A')");
		// An order in state '10N' in the area, whose service order sits on instance 360506. It is
		// the one on-road order expected for the number.
		FlowFixture.exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_STATE, ORDER_CODE) VALUES (360508, " + AREA
				+ ", '10N', 'ROAD-360508')");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID) VALUES (360508, 360506)");

		// All five conditions are present. Only ACC_NBR and AREA_IDS carry values; the others are
		// empty strings.
		Param[] conds = { param("ACC_NBR", "5550504"), param("ACCESS_NBR", ""), param("CUST_NAME", ""),
				param("CUST_CODE", ""), param("AREA_IDS", String.valueOf(AREA)) };
		// Start 0 and page size 10; the one customer tied to the number comes back.
		CustDto[] found = customers.qryCustPageForOrderChg(conds, 0, 10).getCustDtos();
		assertEquals(1, found.length);
		assertEquals("CI-360504", found[0].getCustCode());

		String[] codes = customers.getOnRoadOrderCode(new Param[] { param("ACC_NBR", "5550504") });
		assertEquals(1, codes.length);
		assertEquals("ROAD-360508", codes[0]);
		// A number of one blank space gives null, not an empty array.
		assertNull(customers.getOnRoadOrderCode(new Param[] { param("ACC_NBR", " ") }));
	}

	@Test
	public void customerIsFoundByItsNameAndCodeTogether() throws Exception {
		CustDto cust = cust("CI-360510", "Iota Ltd");
		cust.setLinkmanDtos(new LinkmanDto[] { new LinkmanDto() });
		Long id = customers.insertCust(cust).getId();
		// Ties the customer to an instance as party role '1', as in the number test, but no number
		// is attached here.
		FlowFixture.exec("INSERT INTO PM_PROD_INST_PARTY (ID, INDEP_PROD_INST_ID, PARTY_ID, ROLE_TYPE, STATE) VALUES (360511,"
				+ " 360512, '" + id + "', '1', '10A')");

		Param[] conds = { param("ACC_NBR", ""), param("ACCESS_NBR", ""), param("CUST_NAME", "Iota Ltd"),
				param("CUST_CODE", "CI-360510"), param("AREA_IDS", String.valueOf(AREA)) };
		// Start 1 still returns the single match here, where the number test used start 0.
		CustDto[] found = customers.qryCustPageForOrderChg(conds, 1, 10).getCustDtos();
		assertEquals(1, found.length);
		assertEquals(id, found[0].getId());
	}

	@Test
	public void certificateTypesAreListed() throws Exception {
		// Other certificate types may already exist, so the loop searches for this row instead of
		// checking the array length.
		FlowFixture.exec("INSERT INTO PM_CERT_TYPE (ID, CERT_TYPE_NAME) VALUES (360509, 'passport 360509')");
		CertTypeDto[] types = customers.selectCertType();
		boolean found = false;
		for (int i = 0; i < types.length; i++) {
			// A row counts only when both id and name match; |= keeps true once any row has
			// matched.
			found |= types[i].getCertTypeId().longValue() == 360509L && "passport 360509".equals(types[i].getCertTypeName());
		}
		assertTrue(found);
	}

	@Test
	public void changedCustomerGoesToTheRegisteredComponent() throws Exception {
		// Registers this class and its method customerModified under business object name
		// MOD_CUST_380. callModCustObj is expected to look the name up, call the method with the
		// customer id, and return true.
		FlowFixture.exec("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME, STATE) VALUES (380711, 'MOD_CUST_380',"
				+ " '" + CustomerInterfaceTest.class.getName() + "', 'customerModified', '10A')");
		assertTrue(customers.callModCustObj(new Long(380712), "MOD_CUST_380"));
		assertEquals(new Long(380712), modified);
	}

	/** The registered component: notes the customer it is given. */
	public void customerModified(Long custId) {
		modified = custId;
	}

	/**
	 * Sets code, name, the seeded area and customer type '1'; the caller adds linkmen and a
	 * manager where needed.
	 */
	private static CustDto cust(String code, String name) {
		CustDto cust = new CustDto();
		cust.setCustCode(code);
		cust.setCustName(name);
		cust.setAreaId(new Long(AREA));
		cust.setCustType("1");
		return cust;
	}

	/**
	 * One named query condition holding a single value.
	 */
	private static Param param(String name, String value) {
		Param param = new Param();
		param.setParamName(name);
		param.setParamValues(new String[] { value });
		return param;
	}
}
