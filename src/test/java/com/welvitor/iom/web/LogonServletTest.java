/*
 * Tests log-on through LogonServlet and SSOLogonServlet, and the identity-card lookup of
 * SSOClient. The servlets are driven by ServletCall, whose remoteUser stands for the user the
 * container authenticated. The outcome is read from the session's "staff" attribute and from the
 * STAFF_ONLINE table. The staff member 200002 seeded once before all tests is the user of the
 * single sign-on and identity-card tests. The static execute and value helpers are shared with
 * other test classes in this package.
 */
package com.welvitor.iom.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.oaas.vo.StaffLogInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.dom4j.io.SAXReader;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Log-on through the function-call servlet and through the single sign-on servlet: the user that
 * the container authenticated is put into the session and the log-on is recorded; and the user
 * that an identity card names.
 */
public class LogonServletTest {

	@BeforeClass
	public static void staff() throws Exception {
		// Staff 200002 has USERNAME 'ssotest' and CERT_NO 'ID200002', the name and card that the
		// single sign-on and identity-card tests use.
		execute("INSERT INTO UOS_STAFF(STAFF_ID, STAFF_NAME, USERNAME, STATE, DELETE_STATE, CERT_NO) VALUES(200002, 'SSO test', 'ssotest', '1', '0', 'ID200002')");
	}

	/**
	 * Each call opens its own connection and closes it in finally, even when the statement fails.
	 */
	static void execute(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate(sql);
			st.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * Returns the first column of the first row as a string, or null when the query finds no row;
	 * any later rows are ignored.
	 */
	static String value(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery(sql);
			String value = rs.next() ? rs.getString(1) : null;
			st.close();
			return value;
		} finally {
			conn.close();
		}
	}

	/**
	 * The container's sign-on (stubs/logon-users.properties, the login service of pom.xml, BASIC
	 * over the log-on servlets in web.xml) hands over its user as the remote user: the seeded staff
	 * member with the UOS_STAFF password and the role that web.xml asks for is logged on and recorded.
	 */
	@Test
	public void logonCallOfTheUserTheContainerAuthenticatedLogsOnTheSeededStaff() throws Exception {
		Properties users = new Properties();
		InputStream in = new FileInputStream("stubs/logon-users.properties");
		try {
			users.load(in);
		} finally {
			in.close();
		}
		// The role is read from the first security-constraint of web.xml, from its first
		// auth-constraint's role-name.
		String role = new SAXReader().read(new File("src/main/webapp/WEB-INF/web.xml")).getRootElement()
				.element("security-constraint").element("auth-constraint").elementTextTrim("role-name");
		// A user entry is a comma-separated "password,role" pair. The two asserts check that the
		// stub's password is the one stored for 'admin' in UOS_STAFF and that its role is the one
		// web.xml demands.
		String[] credential = users.getProperty("admin").split(",");
		assertEquals(value("SELECT PASSWORD FROM UOS_STAFF WHERE USERNAME = 'admin'"), credential[0].trim());
		assertEquals(role, credential[1].trim());
		// The count before the call lets the test demand exactly one new STAFF_ONLINE row for
		// staff 1.
		String before = value("SELECT COUNT(*) FROM STAFF_ONLINE WHERE STAFF_ID = 1");

		ServletCall call = new ServletCall();
		call.remoteUser = "admin";
		// The function call names the service and method to run with no parameters. It is encoded
		// in GBK, the same encoding the answer is read back in.
		call.body = "<Function><Service>com.zterc.uos.oaas.web.LdapLoginManager</Service><Method>login</Method><Params/></Function>"
				.getBytes("GBK");
		new LogonServlet().service(call.request(), call.response());

		// The answer is passed as the assertion message so a failure shows what the servlet wrote.
		assertTrue(call.written("GBK"), call.written("GBK").indexOf("<error>") < 0);
		assertEquals(1, ((Staff) call.session.get("staff")).getStaffId().intValue());
		assertEquals(Integer.parseInt(before) + 1,
				Integer.parseInt(value("SELECT COUNT(*) FROM STAFF_ONLINE WHERE STAFF_ID = 1")));
	}

	@Test
	public void logonCallOfAnUnknownUserAnswersTheError() throws Exception {
		ServletCall call = new ServletCall();
		call.remoteUser = "nobody-200003";
		call.body = "<Function><Service>com.zterc.uos.oaas.web.LdapLoginManager</Service><Method>login</Method><Params/></Function>"
				.getBytes("GBK");
		new LogonServlet().service(call.request(), call.response());

		// An unknown remote user makes the answer contain "<error>", and no staff is put into the
		// session.
		assertTrue(call.written("GBK"), call.written("GBK").indexOf("<error>") >= 0);
		assertNull(call.session.get("staff"));
	}

	@Test
	public void singleSignOnLogsTheUserOnAndGoesToTheAskedPage() throws Exception {
		ServletCall call = new ServletCall();
		call.remoteUser = "ssotest";
		// The "url" parameter is where the servlet redirects once the user is logged on.
		call.parameters.put("url", "order/query.htm");
		new SSOLogonServlet().doGet(call.request(), call.response());

		assertEquals("order/query.htm", call.redirect);
		assertEquals(200002, ((Staff) call.session.get("staff")).getStaffId().intValue());
		assertEquals("10A", value("SELECT ONLINE_STATE FROM STAFF_ONLINE WHERE STAFF_ID = 200002"));
	}

	@Test
	public void singleSignOnWithoutAnAuthenticatedUserGoesToTheErrorPage() throws Exception {
		ServletCall call = new ServletCall();
		// No remote user is set, so doPost has nobody to log on and redirects to "sso/error.htm".
		new SSOLogonServlet().doPost(call.request(), call.response());

		assertEquals("sso/error.htm", call.redirect);
		assertNull(call.session.get("staff"));
	}

	@Test
	public void identityCardNamesTheUserOrSaysNoneHasIt() throws Exception {
		StaffLogInfo found = new SSOClient().queryStaffNameByIDCard("ID200002");
		assertEquals("ssotest", found.getUserName());
		assertNull(found.getReturnStr());
		// A card that no staff member has yields a return string of "1" instead of a user name.
		assertEquals("1", new SSOClient().queryStaffNameByIDCard("ID200009").getReturnStr());
	}
}
