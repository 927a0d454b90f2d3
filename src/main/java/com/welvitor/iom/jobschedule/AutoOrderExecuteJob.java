/*
 * Runs two scheduled order tasks against the order and interface-log DAOs. execute() re-activates
 * each order that queryactiveOrder returns, one call per order, so one failing order does not stop
 * the rest. sendErrMsg() reads the DISPATCHERROR queue settings the first time it has a row to
 * send, opens one JMS connection, sends each pending interface log's detail as a text message and
 * then deletes that log. sendTextMessage() sends one message on a session the caller owns, and
 * sendMessage() opens its own context and connection from fixed settings to send a single text
 * message.
 */
package com.welvitor.iom.jobschedule;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.NamingHelper;
import com.zterc.uos.service.logger.dto.InterfaceLogDto;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;

import java.sql.SQLException;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public class AutoOrderExecuteJob {
	private static Logger _logger = Logger.getLogger(AutoOrderExecuteJob.class);

	public AutoOrderExecuteJob() {
	}

	/**
	 * If the active-order query throws, the stack trace is printed and order_ids stays null, so no
	 * order is processed.
	 */
	public void execute() {
		OrderManager orderman = new OrderManager();
		OrderQueryDAO oquery_dao = OrderQueryDAOFactory.getDAO();
		Long[] order_ids = null;
		try {
			order_ids = oquery_dao.queryactiveOrder();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		// The same login with "-1" ids and an empty password is passed on every activation call
		// below.
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId("-1");
		loginDto.setPositionId("-1");
		loginDto.setPassword("");
		loginDto.setOrgId("-1");

		if (order_ids != null) {
			for (int i = 0; i < order_ids.length; i++) {
				try {
					// Each id goes in a one-element array, so a UOSException affects only that
					// order; it is printed and the loop moves on.
					orderman.activePausePostponeOrder(new Long[] { order_ids[i] }, null, loginDto);

				} catch (UOSException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Sends each pending interface-log row as a text message and deletes the row only after its
	 * send returns; every exception, including a null result from the query, ends the run inside
	 * the single catch.
	 */
	public void sendErrMsg() {
		OrderInterfaceDAO daoorderinterface = OrderInterfaceDAOFactory.getDAO();
		Context par_ctx = null;
		QueueSession _queueSession = null;
		QueueConnection queueConnection = null;
		QueueSender _queuesender = null;

		String lookupName = null;
		String constant = null;
		String factory = null;
		String url = null;

		try {
			InterfaceLogDto[] interfaceLogs = daoorderinterface.queryInterfaceLog();
			_logger.info(new StringBuffer().append("[发送接口失败的消息总数]-------").append(interfaceLogs.length).toString());
			for (int i = 0; i < interfaceLogs.length; i++) {

				// Settings are read only while url is still null, so the lookup happens on the
				// first row alone; with zero rows neither the settings nor a connection are
				// touched.
				if (null == url) {
					String err_queue_info = new WorkConfigQuery().queryMessageQueue("DISPATCHERROR");
					Element root = XMLDom4jUtils.fromXML(err_queue_info, "GB2312").getRootElement();
					url = XMLDom4jUtils.getSubTagValue(root, "URL");
					factory = XMLDom4jUtils.getSubTagValue(root, "CONNECTION_FACTORY");
					constant = XMLDom4jUtils.getSubTagValue(root, "NAMING_FACTORY");
					lookupName = XMLDom4jUtils.getSubTagValue(root, "JNDI_NAME");
				}

				// Connection, session and sender are built once and reused for every row; closing
				// the connection when the run ends releases them.
				if (null == par_ctx) {
					par_ctx = NamingHelper.singleton().getInitialContext(constant, url, null, null, null);
					QueueConnectionFactory qfactory = (QueueConnectionFactory) par_ctx.lookup(factory);
					queueConnection = qfactory.createQueueConnection();
					queueConnection.start();
					_queueSession = queueConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
					Queue queue = (Queue) par_ctx.lookup(lookupName.trim());
					_queuesender = _queueSession.createSender(queue);
				}
				// Send comes before delete: if send throws, the loop ends and this row and all
				// later ones stay in the table for the next run; if delete throws after a send,
				// the row also stays.
				TextMessage message = _queueSession.createTextMessage(interfaceLogs[i].getLogDetail());
				_queuesender.send(message);

				_logger.info(new StringBuffer().append("[消息发送成功]-------").append(i).toString());
				_logger.info(new StringBuffer().append("log_id----").append(interfaceLogs[i].getLogId()).toString());
				daoorderinterface.deleteInterfaceLog(interfaceLogs[i].getLogId());
				_logger.info(new StringBuffer().append("[删除记录]-------").append(i).toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs however the loop ended; close errors are ignored, and nothing is opened when
			// there were no rows.
			if (queueConnection != null) {
				try {
					queueConnection.close();
				} catch (JMSException ex) {
				}
			}
		}

	}

	/**
	 * 发送消息，消息内容String型
	 * 
	 * @param messagetext
	 *            String
	 * @throws Exception
	 */
	public void sendTextMessage(Context ctx, QueueSession queueSession,
			String lookupName, String messagetext) throws Exception {

		// The message is created before the queue lookup; if the lookup returns null, a queue of
		// that name is created on the given session. Only the sender is closed here, so the
		// context and session remain the caller's.
		TextMessage message = queueSession.createTextMessage(messagetext);

		Queue queue = (Queue) ctx.lookup(lookupName);
		if (queue == null) {
			queue = queueSession.createQueue(lookupName);
		}

		QueueSender _queuesender = null;
		try {
			_queuesender = queueSession.createSender(queue);
			_queuesender.send(message);

		} finally {
			if (_queuesender != null) {
				try {
					_queuesender.close();
				} catch (JMSException ex) {
				}
			}
		}
		_queuesender = null;
		return;
	}
	
	
	/**
	 * Builds its own initial context from the fixed provider settings, opens and starts a
	 * connection, and sends one text message to the looked-up queue.
	 */
	public void sendMessage() throws Exception{
		QueueSession queueSession2=null;
		Context par_ctx=null;
		QueueSender _queuesender = null;
		
		 String url="t3://203.0.113.10:18060";
		 String constant="weblogic.jndi.WLInitialContextFactory";
		 String lookupName="jms/iomorder/Queue";		
		 String messagetext="demo test";		
		 String factory="jms/uosflow/QueueConnectionFactory";

		 par_ctx = NamingHelper.singleton().getInitialContext(constant,
		 url, null, null, null);
		 QueueConnectionFactory qfactory = (QueueConnectionFactory) par_ctx.lookup(factory);
		 QueueConnection queueConnection = qfactory.createQueueConnection();
		 queueConnection.start();
		 queueSession2 = queueConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);

		 TextMessage message =  queueSession2.createTextMessage(messagetext);  
		 
		 Queue queue = (Queue)par_ctx.lookup(lookupName.trim());
			
		 _queuesender = queueSession2.createSender(queue);
         _logger.info("----发送消息--------");
		 _queuesender.send(message);
		 _logger.info("----完成发送消息--------");
		 
		 OrderInterfaceDAO dao=OrderInterfaceDAOFactory.getDAO();
		 _logger.info("----删除--------");

		 _logger.info("----完成删除--------");

	}
	

	public static void main(String[] args) {
	}
}
