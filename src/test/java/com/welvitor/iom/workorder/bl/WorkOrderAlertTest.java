/*
 * Sends two SMS alerts through WorkOrderAlert. With call type AYN the alert row ends in state 10F.
 * With SYN it stays 10I, and an ALERT_WORK command carrying the work order id is put on the order
 * queue. That queue lives on an in-memory, non-persistent ActiveMQ broker bound under the JNDI
 * names jms/iomorder/QueueConnectionFactory and jms/iomorder/Queue.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;

import javax.jms.ObjectMessage;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.Test;

import com.welvitor.iom.datacommon.IomJmsCommandDto;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;
import com.zterc.uos.runtime.HostNamingContext;

/**
 * A work order alert is kept and either sent at once (AYN) or handed to the order queue for the
 * message bean.
 */
public class WorkOrderAlertTest {

	private static WorkOrderWarnDto alert(long workOrderId) {
		WorkOrderWarnDto alert = new WorkOrderWarnDto();
		alert.setWorkOrderId(new Long(workOrderId));
		alert.setHintType("SMS");
		alert.setWarnType("SMS");
		alert.setHintContent("late");
		return alert;
	}

	@Test
	public void alertIsSentAtOnceOrQueuedForTheMessageBean() throws Exception {
		// No JMS names are bound yet, and this AYN call is expected to complete and mark its alert
		// 10F without them.
		new WorkOrderAlert().sendWorkOrderWarn(alert(470401), "AYN", "1", "admin", null);
		assertEquals("10F", value("SELECT STATE FROM WO_WORK_ORDER_WARN WHERE WORK_ORDER_ID = 470401"));

		// The naming context is installed before the InitialContext that receives the bindings is
		// created.
		HostNamingContext.install();
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://alerttest?broker.persistent=false&broker.useJmx=false");
		// Trusting all packages lets the broker deserialize the ObjectMessage payload of class
		// IomJmsCommandDto.
		factory.setTrustAllPackages(true);
		InitialContext context = new InitialContext();
		context.rebind("jms/iomorder/QueueConnectionFactory", factory);
		context.rebind("jms/iomorder/Queue", new ActiveMQQueue("test.iomorder"));
		QueueConnection queue = factory.createQueueConnection();
		try {
			new WorkOrderAlert().sendWorkOrderWarn(alert(470402), "SYN", "1", "admin", null);
			assertEquals("10I", value("SELECT STATE FROM WO_WORK_ORDER_WARN WHERE WORK_ORDER_ID = 470402"));
			queue.start();
			// receive waits up to 5000 ms and returns null if nothing arrives. In that case
			// getObject throws NullPointerException and the test fails.
			IomJmsCommandDto command = (IomJmsCommandDto) ((ObjectMessage) queue.createQueueSession(false,
					QueueSession.AUTO_ACKNOWLEDGE).createReceiver(new ActiveMQQueue("test.iomorder")).receive(5000)).getObject();
			assertEquals("ALERT_WORK", command.getCommondType());
			assertEquals(new Long(470402), command.getWorkOrderWarnDto().getWorkOrderId());
		} finally {
			// Closing the connection and unbinding both names in finally keeps them from reaching
			// later tests, even after a failure.
			queue.close();
			context.unbind("jms/iomorder/QueueConnectionFactory");
			context.unbind("jms/iomorder/Queue");
		}
	}
}
