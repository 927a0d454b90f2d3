package com.zterc.uos.helpers;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Stand-in for the framework class com.zterc.uos.helpers.JMSHelper: the queue connection factory
 * of the application's queues, and sending an object to a queue.
 */
public class JMSHelper {

	public static QueueConnectionFactory getQueueConnectionFactory(InitialContext ctx) throws NamingException {
		return (QueueConnectionFactory) ctx.lookup(JNDINames.QUEUE_CONNECTION_FACTORY);
	}

	/**
	 * Sends the object as an ObjectMessage to the queue bound under the given name.
	 */
	public static void sendObjectMessage(InitialContext ctx, QueueSession session, String queueName,
			Serializable object) throws NamingException, JMSException {
		Queue queue = (Queue) ctx.lookup(queueName);
		QueueSender sender = session.createSender(queue);
		try {
			ObjectMessage message = session.createObjectMessage(object);
			sender.send(message);
		} finally {
			sender.close();
		}
	}
}
