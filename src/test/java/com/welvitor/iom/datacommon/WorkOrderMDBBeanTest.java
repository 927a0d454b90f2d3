/*
 * Runs the work-order message bean's onMessage against the database, with a host naming context
 * and a user transaction bound for the whole class and unbound afterwards. One test seeds a work
 * order and its automatic row, sends a text command naming a component class the test expects to
 * fail, and checks that both rows are marked failed. The other sends a command with no orderId and
 * expects an EJBException to come out of onMessage.
 */
package com.welvitor.iom.datacommon;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.runtime.HostNamingContext;
import com.zterc.uos.runtime.HostUserTransaction;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WorkOrderMDBBeanTest {

	@BeforeClass
	public static void host() throws Exception {
		HostNamingContext.install();
		// install must run first so that the new InitialContext resolves to the host context,
		// where the transaction is bound under the name the bean's side looks up.
		new InitialContext().rebind(JNDINames.USERTRANSACTION_JNDI_NAME, new HostUserTransaction());
	}

	/** The other tests run without a transaction manager. */
	@AfterClass
	public static void noHost() throws Exception {
		new InitialContext().unbind(JNDINames.USERTRANSACTION_JNDI_NAME);
	}

	private static String value(Statement st, String sql) throws Exception {
		ResultSet rs = st.executeQuery(sql);
		// Gives the first column of the first row, or null when the query yields no row.
		return rs.next() ? rs.getString(1) : null;
	}

	@Test
	public void forwardedTextCommandWhoseComponentFailsMarksTheWorkOrderFailed() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// The seeded state '10D' and flag '1' make the later change to '10E' and '0' visible.
			st.executeUpdate("INSERT INTO WO_WORK_ORDER(ID, WORK_ORDER_STATE) VALUES(200740, '10D')");
			st.executeUpdate("INSERT INTO WO_AUTO_WORK_ORDER(ID, SUCCESS_FLAG) VALUES(200740, '1')");

			ActiveMQTextMessage message = new ActiveMQTextMessage();
			// The command names a class the test relies on not running, so the component step
			// fails, and the work order id 200740 ties the failure to the seeded rows.
			message.setText("<root><className>com.welvitor.iom.datacommon.NoSuchComponent</className><methodName>run</methodName>"
					+ "<orderId>200741</orderId><workOrderId>200740</workOrderId><isAutomaticReturn>true</isAutomaticReturn>"
					+ "<commandType>AUTO_WORK</commandType></root>");
			new WorkOrderMDBBean().onMessage(message);

			assertEquals("0", value(st, "SELECT SUCCESS_FLAG FROM WO_AUTO_WORK_ORDER WHERE ID = 200740"));
			assertEquals("10E", value(st, "SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = 200740"));
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test(expected = EJBException.class)
	public void commandWithoutOrderIdIsNotConsumed() throws Exception {
		ActiveMQTextMessage message = new ActiveMQTextMessage();
		// Only workOrderId and commandType are given, so onMessage is expected to throw rather
		// than return.
		message.setText("<root><workOrderId>200750</workOrderId><commandType>AUTO_WORK</commandType></root>");
		new WorkOrderMDBBean().onMessage(message);
	}
}
