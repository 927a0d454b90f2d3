/*
 * Tests for RequireOrderManager against a live database reached through DAOUtils, using rows
 * seeded once by seed(). The seeded rows form a chain: area 7400 and its child 7401, service
 * RQTEST (7300), and a package applied to that service in that area, with one process definition
 * in the package. insertRequireOrder builds RQTEST orders with two sub orders, and the tests then
 * read the stored state back through the manager or through raw SQL. exec and value are
 * package-level helpers, and the other test classes in this package reuse them for their own
 * seeding and checks.
 */
package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dto.CustEnvDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderResultDto;
import com.welvitor.iom.orderaccept.dto.RequireSubOrderDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A require order (a customer's request for products) is stored with its sub orders and flows on
 * the process that its service has in the area.
 */
public class RequireOrderManagerTest {

	/**
	 * Area id of the seeded rows; AREA + 1 (7401) is its child area.
	 */
	private static final long AREA = 7400L;

	/**
	 * Id of the seeded PM_SERVICE row whose code is RQTEST, which is the code every order built
	 * here carries.
	 */
	private static final long SERVICE = 7300L;

	/**
	 * Shared across every caller of seed(), including the other test classes that call it
	 * directly, so the fixed-key rows are inserted once per JVM.
	 */
	private static boolean seeded;

	/**
	 * Synchronized together with the flag, so concurrent or repeated callers never insert the same
	 * keys twice.
	 */
	@BeforeClass
	public static synchronized void seed() throws Exception {
		if (seeded) {
			return;
		}
		// Set before the inserts run, so if one of them throws, later calls skip seeding and do
		// not retry.
		seeded = true;
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'require test', '" + AREA + "')");
		// The child's path code extends the parent's: with AREA 7400 it is "7400.7401", and its
		// parent is 7400.
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (" + (AREA + 1) + ", 'require test child', '"
				+ AREA + "." + (AREA + 1) + "', " + AREA + ")");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (" + SERVICE + ", 'RQTEST', 'require test', '10A')");
		exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (500050, 'require test', '10A')");
		// Binds package 500050 to service 7300 in area 7400. The process definition below is
		// inside this package, so RQTEST orders in area 7400 can find a flow.
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (500050, 500050, "
				+ SERVICE + ", " + AREA + ", '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (500051, 500050, 'require test', '10A')");
	}

	/**
	 * Builds a sub order for one unit of the product. The A and Z access DTOs and the customer
	 * environment are set to empty objects rather than left null.
	 */
	private static RequireSubOrderDto subOrder(long productId) {
		RequireSubOrderDto sub = new RequireSubOrderDto();
		sub.setProductId(new Long(productId));
		sub.setProductNum(new Long(1));
		sub.setAAccessDto(new AccessDto());
		sub.setZAccessDto(new AccessDto());
		sub.setCustEnvDto(new CustEnvDto());
		return sub;
	}

	/**
	 * Login as staff, org and position "1" with an empty password, shared by every manager call in
	 * these tests.
	 */
	private static LoginDto login() {
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		login.setOrgId("1");
		login.setPositionId("1");
		login.setPassword("");
		return login;
	}

	/**
	 * Uses the seeded area and a null process definition id.
	 */
	static Long insertRequireOrder(String title) throws Exception {
		return insertRequireOrder(title, AREA, null);
	}

	static Long insertRequireOrder(String title, long area, String processDefinitionId) throws Exception {
		RequireOrderDto require = new RequireOrderDto();
		require.setRoTitle(title);
		require.setCustId(new Long(7500));
		// Builds two sub orders, so a stored order is expected to list exactly two.
		require.setRequireSubOrderDtos(new RequireSubOrderDto[] { subOrder(7601), subOrder(7602) });
		OrderDto order = new OrderDto();
		order.setServiceCode("RQTEST");
		order.setAreaId(new Long(area));
		order.setOrderType("10N");
		order.setOrderClass("10R");
		// Only the generated require order id is kept from the returned DTO; tests look everything
		// else up by that id.
		return new RequireOrderManager().insertRequireOrder(require, order, login(), processDefinitionId).getRequireOrderId();
	}

	@Test
	public void requireOrderIsStoredWithItsSubOrdersAndFlow() throws Exception {
		Long id = insertRequireOrder("Two leased lines");

		RequireOrderDto stored = new RequireOrderManager().queryRequireOrder(id);
		assertEquals("Two leased lines", stored.getRoTitle());
		assertNotNull(stored.getRoCode());
		assertEquals(2, stored.getRequireSubOrderDtos().length);
		// A non-null process instance on the OM_ORDER row with the same id shows that a flow was
		// attached when the order was inserted.
		assertNotNull(value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = " + id));
	}

	@Test
	public void allRequireOrdersOfACustomerAreListedOnOnePage() throws Exception {
		Long first = insertRequireOrder("Listed first");
		Long second = insertRequireOrder("Listed second");
		// Moves both orders to a fresh customer id, so the count below is not affected by orders
		// from other tests that use customer 7500.
		exec("UPDATE OM_REQUIRE_ORDER SET CUST_ID = 501501 WHERE REQUIRE_ORDER_ID IN (" + first + ", " + second + ")");

		// Asks for page 1 with a size of -1; the test expects both orders to come back on that
		// single page.
		assertEquals(2, new RequireOrderManager().queryRequireOrderByCustId(new Long(501501), 1, -1).getRequireOrderDtos().length);
	}

	@Test
	public void requireOrderOfTheShippedServiceStartsOnTheSeededFlow() throws Exception {
		RequireOrderDto require = new RequireOrderDto();
		require.setRoTitle("Seeded flow");
		require.setRequireSubOrderDtos(new RequireSubOrderDto[] { subOrder(7601) });
		OrderDto order = new OrderDto();
		// Uses the service code RESREQ in area 1. This test seeds neither of them, so it relies on
		// rows already present in the database.
		order.setServiceCode("RESREQ");
		order.setAreaId(new Long(1));
		order.setOrderType("10N");
		order.setOrderClass("10R");
		Long id = new RequireOrderManager().insertRequireOrder(require, order, login(), null).getRequireOrderId();

		new RequireOrderManager().startFlowInstance(new String[] { id.toString() }, login());
		// Joins the work order created for the require order to its work item and expects tache id
		// "7101".
		assertEquals("7101", String.valueOf(value("SELECT I.TACHE_ID FROM WO_WORK_ORDER W, UOS_WORKITEM I"
				+ " WHERE W.WORKITEMID = I.WORKITEMID AND W.BASE_ORDER_ID = " + id)));
	}

	@Test
	public void startingTheFlowTakesTheRequireOrderOutOfItsInitialState() throws Exception {
		Long id = insertRequireOrder("Started line");
		// A freshly inserted order is in state 10I; starting the flow is expected to move it to
		// 10F.
		assertEquals("10I", value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + id));
		new RequireOrderManager().startFlowInstance(new String[] { id.toString() }, login());
		assertEquals("10F", value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + id));
	}

	@Test
	public void deletedSubOrderTakesItsCustomerEnvironmentAlong() throws Exception {
		Long id = insertRequireOrder("Shrinking order");
		RequireSubOrderDto sub = new RequireOrderManager().queryRequireOrder(id).getRequireSubOrderDtos()[0];
		// Reads the customer environment id of the first sub order and checks that the environment
		// row exists before the delete.
		Object env = value("SELECT CUST_ENV_ID FROM OM_REQUIRE_SUB_ORDER WHERE REQUIRE_SUB_ORDER_ID = " + sub.getRequireSubOrderId());
		assertNotNull(value("SELECT CUST_ENV_ID FROM OM_CUST_ENV WHERE CUST_ENV_ID = " + env));

		new RequireOrderManager().delReqSubOrderByReqSubOrderDto(sub);
		assertEquals(1, new RequireOrderManager().queryRequireOrder(id).getRequireSubOrderDtos().length);
		// After the delete, value returns null because the environment row is gone along with the
		// sub order.
		assertEquals(null, value("SELECT CUST_ENV_ID FROM OM_CUST_ENV WHERE CUST_ENV_ID = " + env));
	}

	/**
	 * Uses require order id 7050 without inserting a require order row, so only the result table
	 * is involved.
	 */
	@Test
	public void resultOfARequireOrderIsStoredOnceAndThenChanged() throws Exception {
		RequireOrderManager manager = new RequireOrderManager();
		RequireOrderResultDto result = new RequireOrderResultDto();
		result.setRequireOrderId(new Long(7050));
		result.setRequireIsOk("0");
		RequireOrderDto require = new RequireOrderDto();
		require.setRequireOrderId(new Long(7050));
		require.setRequireOrderResultDto(result);
		manager.addRequireOrderResult(new RequireOrderDto[] { require });

		RequireOrderResultDto change = new RequireOrderResultDto();
		change.setRequireOrderId(new Long(7050));
		change.setRequireIsOk("1");
		change.setRemarks("resources found");
		// Changes the stored result to "1" with remarks.
		manager.updateRequireOrderResult(change);
		result.setRequireIsOk("2");
		// A second add for the same order, now carrying "2", is expected to leave the updated "1"
		// and its remarks in place.
		manager.addRequireOrderResult(new RequireOrderDto[] { require });

		RequireOrderResultDto stored = manager.queryRequireOrderResult(new Long(7050));
		assertEquals("1", stored.getRequireIsOk());
		assertEquals("resources found", stored.getRemarks());
	}

	@Test
	public void limitOfAProductWithoutServiceIsRefused() throws Exception {
		try {
			new RequireOrderManager().calOrderLimit(new Long(1), new Long(7690), new Long(7890), null, null);
			fail();
		} catch (RequireOrderException e) {
			// The refusal arrives as a RequireOrderException, and its error code identifies the
			// case.
			assertEquals("requireorder-error-0003", e.getError().getErrorCode());
		}
	}

	/**
	 * Runs one update statement on its own connection; the connection is closed in finally even
	 * when the statement fails.
	 */
	static void exec(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * Returns the first column of the first row, or null when the query finds no row. Tests use
	 * that null to assert that a row was deleted.
	 */
	static Object value(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			Object v = rs.next() ? rs.getObject(1) : null;
			ps.close();
			return v;
		} finally {
			conn.close();
		}
	}
}
