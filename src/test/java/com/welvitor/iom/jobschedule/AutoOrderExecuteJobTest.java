/*
 * Two tests cover AutoOrderExecuteJob. In the first, sendErrMsg resends a logged DISPATCHERROR
 * interface message to the JMS queue and deletes its log row. That test binds an in-memory
 * ActiveMQ broker and a queue into an in-process naming context, then reads the queue to find the
 * resent text. In the second, execute resumes a postponed order whose auto-activation limit has
 * passed. FlowFixture starts that order, postpones it and finishes its '10R' work order before the
 * job runs.
 */
package com.welvitor.iom.jobschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.welvitor.iom.order.bl.FlowFixture.TACHES;
import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.login;
import static com.welvitor.iom.order.bl.FlowFixture.openWorkOrder;
import static com.welvitor.iom.order.bl.FlowFixture.orderState;
import static com.welvitor.iom.order.bl.FlowFixture.workOrderOfType;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.runtime.HostNamingContext;

import java.sql.Connection;
import java.sql.Statement;

import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.Test;

public class AutoOrderExecuteJobTest {

	@Test
	public void failedInterfaceMessageIsResentToTheShippedQueueAndItsLogRemoved() throws Exception {
		// Lets the new InitialContext below resolve names bound in this JVM, so the job finds the
		// test's factory and queue.
		HostNamingContext.install();
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://jobtest?broker.persistent=false&broker.useJmx=false");
		InitialContext context = new InitialContext();
		// Under these two names the job finds the factory and the queue 'test.dispatchError' that
		// the receiver reads below.
		context.rebind("jms/uosflow/QueueConnectionFactory", factory);
		context.rebind("jms/pfintf/queue", new ActiveMQQueue("test.dispatchError"));
		Connection conn = DAOUtils.getConnection();
		QueueConnection queueConnection = factory.createQueueConnection();
		try {
			Statement st = conn.createStatement();
			// The log detail is the exact text expected on the queue after the resend.
			st.executeUpdate("INSERT INTO PB_INTERFACE_LOG(LOG_ID, INTERFACE_NAME, LOG_DETAIL) VALUES(200751, 'DISPATCHERROR', '<order>200751</order>')");

			new AutoOrderExecuteJob().sendErrMsg();

			// The log row must be gone after sending.
			assertFalse(st.executeQuery("SELECT LOG_ID FROM PB_INTERFACE_LOG WHERE LOG_ID = 200751").next());
			// Under JMS, a connection delivers nothing to its receivers until it is started.
			queueConnection.start();
			QueueSession session = queueConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
			QueueReceiver receiver = session.createReceiver(new ActiveMQQueue("test.dispatchError"));
			String text = null;
			// Reads until the expected text arrives or a 5-second wait yields nothing, skipping
			// any other messages on the queue.
			for (TextMessage message; !"<order>200751</order>".equals(text) && (message = (TextMessage) receiver.receive(5000)) != null;)
				text = message.getText();
			assertEquals("<order>200751</order>", text);
			st.close();
		} finally {
			// Closing the connections and unbinding both names keeps these bindings from reaching
			// later tests.
			queueConnection.close();
			conn.close();
			context.unbind("jms/uosflow/QueueConnectionFactory");
			context.unbind("jms/pfintf/queue");
		}
	}

	@Test
	public void postponedOrderPastItsActivationLimitIsResumed() throws Exception {
		long order = 202000L;
		FlowFixture.start(order);
		// Postpones order 202000, then finishes its '10R' work order, which leaves the order in
		// state '10P'.
		new OrderManager().pausePostponeOrder(new Long(order), "later", login());
		new WorkOrderManager().finishWorkOrder(new Long[] { workOrderOfType(order, "10R") }, "1", "STA", "admin", null, null, "done",
				new Long(1), "done", login());
		assertEquals("10P", orderState(order));
		// Moving the activation limit to yesterday makes the postponed order due for the job.
		exec("UPDATE OM_SUSPEND_BASE_ORDER SET AUTO_ACTIVE_LIMIT = SYSDATE - 1 WHERE ORDER_ID = " + order);

		new AutoOrderExecuteJob().execute();
		// The order is back in state '10N' with an open work order at the first fixture tache.
		assertEquals("10N", orderState(order));
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}
}
