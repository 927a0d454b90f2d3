/*
 * Drives CustomerInterfaceClient through customer, account and linkman round trips in one seeded
 * area with code 'CT'. Each test adds a fresh customer with newCust and addCust, then reads or
 * changes rows by the id and codes the client returns, so no customer id is written in the test.
 * The area is inserted once before all tests: the generated customer code starts with its code,
 * and the list queries filter on its id.
 */
package com.welvitor.iom.custorder.client;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.LinkmanDto;

/**
 * A customer added with its first linkman, then read back by id and by code; accounts numbered
 * after the customer; linkmen added, changed and deleted.
 */
public class CustomerInterfaceClientTest {

	private static final long AREA = 300101L;

	@BeforeClass
	public static void seed() throws Exception {
		// Runs once before the tests; every customer built by newCust points to this area.
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, CODE) VALUES (" + AREA + ", 'customer test', '" + AREA
				+ "', 'CT')");
	}

	@Test
	public void customerIsAddedWithItsFirstLinkmanAndReadBack() throws Exception {
		CustomerInterfaceClient client = new CustomerInterfaceClient();
		CustDto cust = newCust("Alpha Ltd");
		LinkmanDto linkman = new LinkmanDto();
		linkman.setLinkmanName("Ann");
		cust.setLinkmanDtos(new LinkmanDto[] { linkman });
		// addCust returns the stored customer with a generated id and a code starting with the
		// area's code 'CT'.
		CustDto added = client.addCust(cust);
		assertTrue(added.getCustCode().startsWith("CT"));

		// The second argument picks the lookup: 0 takes the id as text, and 1, below, takes the
		// customer code.
		CustDto byId = client.qryCustDetail(added.getId().toString(), 0);
		assertEquals("Alpha Ltd", byId.getCustName());
		// The area name is filled in from the area row, not from the DTO that was sent.
		assertEquals("customer test", byId.getAreaName());
		assertEquals(added.getId(), client.qryCustDetail(added.getCustCode(), 1).getId());

		LinkmanDto[] linkmen = client.qryLinkByCustId(added.getId().longValue());
		assertEquals(1, linkmen.length);
		assertEquals("Ann", linkmen[0].getLinkmanName());
	}

	@Test
	public void accountIsAddedUnderTheCustomer() throws Exception {
		CustomerInterfaceClient client = new CustomerInterfaceClient();
		CustDto cust = newCust("Beta Ltd");
		cust.setLinkmanDtos(new LinkmanDto[] { new LinkmanDto() });
		cust = client.addCust(cust);

		AcctDto acct = new AcctDto();
		acct.setCustId(cust.getId());
		acct.setBankAcctName("Beta main");
		// The customer id goes both inside the DTO and as an argument. The returned account
		// carries a generated number, checked only for being non-null here.
		AcctDto added = client.addAcct(acct, cust.getId());
		assertTrue(added.getAcctNbr() != null);

		AcctDto[] accts = client.qryAcctListByCustId(cust.getId().longValue());
		assertEquals(1, accts.length);
		assertEquals(added.getAcctNbr(), accts[0].getAcctNbr());
		// With 1, qryAcctDetail looks the account up by its number.
		assertEquals("Beta main", client.qryAcctDetail(added.getAcctNbr(), 1).getBankAcctName());
	}

	@Test
	public void linkmanIsChangedAndDeleted() throws Exception {
		CustomerInterfaceClient client = new CustomerInterfaceClient();
		CustDto cust = newCust("Gamma Ltd");
		cust.setLinkmanDtos(new LinkmanDto[] { new LinkmanDto() });
		cust = client.addCust(cust);
		LinkmanDto linkman = new LinkmanDto();
		linkman.setCustId(cust.getId());
		linkman.setLinkmanName("Carl");
		// addLinkman returns the linkman with its id, which the later updateLinkman needs.
		linkman = client.addLinkman(linkman);
		// Two linkmen: the blank one from addCust plus Carl.
		assertEquals(2, client.qryLinkByCustId(cust.getId().longValue()).length);

		linkman.setLinkmanName("Carla");
		client.updateLinkman(linkman);
		// Deletes whichever linkman the list gives first; the test checks only that one is left,
		// not which.
		client.deleteLinkman(client.qryLinkByCustId(cust.getId().longValue())[0].getId().longValue());
		LinkmanDto[] left = client.qryLinkByCustId(cust.getId().longValue());
		assertEquals(1, left.length);
	}

	@Test
	public void customerChangeAndListQueries() throws Exception {
		CustomerInterfaceClient client = new CustomerInterfaceClient();
		CustDto cust = newCust("Delta Ltd");
		cust.setLinkmanDtos(new LinkmanDto[] { new LinkmanDto() });
		cust = client.addCust(cust);
		cust.setCustName("Delta Group");
		client.updateCust(cust);
		assertEquals("Delta Group", client.qryCustDetail(cust.getId().toString(), 0).getCustName());

		// CUST_NAME holds only the start of the new name 'Delta Group', so the test expects a
		// partial match on the updated name.
		Param[] byName = { param("TYPE", "2"), param("CUST_NAME", "Delta Gr"), param("AREA_ID", String.valueOf(AREA)) };
		CustDto[] found = client.qryCustList(byName);
		assertEquals(1, found.length);
		assertEquals(cust.getCustCode(), found[0].getCustCode());
		// The page query with start 0 and size 10 takes the same conditions and finds the same
		// single customer.
		assertEquals(1, client.qryCustPage(byName, 0, 10).getCustDtos().length);
	}

	@Test
	public void accountIsChangedAndFoundByItsCustomersName() throws Exception {
		CustomerInterfaceClient client = new CustomerInterfaceClient();
		CustDto cust = newCust("Epsilon Ltd");
		cust.setLinkmanDtos(new LinkmanDto[] { new LinkmanDto() });
		cust = client.addCust(cust);
		AcctDto acct = new AcctDto();
		acct.setCustId(cust.getId());
		// The account is added with only its customer set; the returned DTO is then changed and
		// written back.
		acct = client.addAcct(acct, cust.getId());
		acct.setPostAddr("1 Main Street");
		client.updateAcct(acct);

		// 'Epsilon' is part of the customer's name; qryAcctList finds accounts through their
		// customer's name in the area.
		Param[] byName = { param("TYPE", "2"), param("CUST_NAME", "Epsilon"), param("AREA_ID", String.valueOf(AREA)) };
		AcctDto[] accts = client.qryAcctList(byName);
		assertEquals(1, accts.length);
		assertEquals("1 Main Street", accts[0].getPostAddr());
	}

	private static Param param(String name, String value) {
		Param param = new Param();
		param.setParamName(name);
		param.setParamValues(new String[] { value });
		return param;
	}

	/**
	 * No code is set; addCust makes one from the area.
	 */
	private static CustDto newCust(String name) {
		CustDto cust = new CustDto();
		cust.setCustName(name);
		cust.setAreaId(new Long(AREA));
		cust.setCustType("1");
		return cust;
	}
}
