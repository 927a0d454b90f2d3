/*
 * Runs commands that arrive as JMS messages. Each message names a class and a method, which are
 * invoked by reflection with the order id and the work order id, inside one user transaction. When
 * the command succeeds and asks for automatic return, the auto work order is finished in the same
 * transaction. When the call fails, the work order state and the auto work order result are
 * written instead. Any other error rolls back and is rethrown as an EJBException.
 */
package com.welvitor.iom.datacommon;

import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.helpers.WebJNDINames;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAO;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public class WorkOrderMDBBean implements MessageDrivenBean, MessageListener {
	MessageDrivenContext messageDrivenContext;
	private static Logger _logger = Logger.getLogger(WorkOrderMDBBean.class);

	public WorkOrderMDBBean() {
	}

	public void ejbCreate() throws CreateException {
	}

	public void ejbRemove() {
	}

	/**
	 * 消息Bean接收某类JMS消息并自动调用该类对象相应方法，传递相应参数
	 * 
	 * @param message
	 *            Message
	 */
	public void onMessage(Message message) {

		IomJmsCommandDto event = null;
		UserTransaction t = null;

		try {

			// 工单管理的内部转发送来的是XML文本报文(root下各字段), 其余为命令对象
			if (message instanceof TextMessage) {
				// A missing or non-numeric orderId or workOrderId makes Long.valueOf throw before
				// the transaction exists, so the Throwable handler runs with a null transaction.
				Element root = XMLDom4jUtils.fromXML(((TextMessage) message).getText(), null).getRootElement();
				event = new IomJmsCommandDto();
				event.setCommondType(XMLDom4jUtils.getSubTagValue(root, "commandType"));
				event.setClassName(XMLDom4jUtils.getSubTagValue(root, "className"));
				event.setMethodName(XMLDom4jUtils.getSubTagValue(root, "methodName"));
				event.setOrderId(Long.valueOf(XMLDom4jUtils.getSubTagValue(root, "orderId")));
				event.setWorkOrderId(Long.valueOf(XMLDom4jUtils.getSubTagValue(root, "workOrderId")));
				// Boolean.valueOf yields true only for the text "true", ignoring case, so an
				// absent or other value means no automatic return.
				event.setIsAutomaticReturn(Boolean.valueOf(XMLDom4jUtils.getSubTagValue(root, "isAutomaticReturn")));
			} else {
				// Any message other than a TextMessage must be an ObjectMessage holding an
				// IomJmsCommandDto, or this cast throws into the Throwable handler.
				event = (IomJmsCommandDto) ((ObjectMessage) message).getObject();
			}

			t = (UserTransaction) WebJNDINames.singleton().getInitialContext().lookup(JNDINames.USERTRANSACTION_JNDI_NAME);

			t.begin();

			WorkOrderManager workOrderManager = new WorkOrderManager();

			Tool tool = new Tool();
			// The target method must take exactly two Long parameters, in order: order id, then
			// work order id.
			Class[] pars = new Class[] { java.lang.Long.class, java.lang.Long.class };
			Object paraValues[] = new Object[] { event.getOrderId(), event.getWorkOrderId() };
			try {
				tool.methodInvoke(event.getClassName(), event.getMethodName(), pars, paraValues);

				if (event.getIsAutomaticReturn()) {
					workOrderManager.finishAutoWorkOrder(event.getWorkOrderId(), new Boolean(true), null);
				}
			} catch (Exception e) {
				// 更新运行状态
				WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
				// A failed command is recorded, not rethrown, so the transaction still commits
				// with the failure state; only an error from these updates reaches the outer
				// rollback.
				AutoWorkOrderDAO autoWorkOrderDAO = AutoWorkOrderDAOFactory.getDAO();
				WorkOrderDto workOrderDto = new WorkOrderDto();
				workOrderDto.setId(event.getWorkOrderId());
				workOrderDto.setWorkOrderState("10E");
				workOrderDAO.updateWorkOrder(workOrderDto);
				AutoWorkOrderDto autoWorkOrderDto = new AutoWorkOrderDto();
				autoWorkOrderDto.setId(event.getWorkOrderId());
				autoWorkOrderDto.setSuccessFlag("0");
				// The stored content is the exception's message, which may be null.
				autoWorkOrderDto.setReturnContent(e.getMessage());
				autoWorkOrderDAO.updateAutoWorkOrder(autoWorkOrderDto);
			}

			t.commit();

		} catch (JMSException e) {
			rollbackQuietly(t);
			_logger.debug("JMS异常:" + e.getMessage());
			throw new EJBException(e);
		} catch (SQLException e) {
			rollbackQuietly(t);
			_logger.debug("SQL异常:" + e.getMessage());
			throw new EJBException(e);
		} catch (Throwable e) {
			rollbackQuietly(t);
			_logger.debug("Throwable异常:" + e.getMessage());
			// Errors and other non-Exception throwables are wrapped because EJBException takes an
			// Exception.
			throw new EJBException(e instanceof Exception ? (Exception) e : new Exception(e));
		}

	}

	/**
	 * Returns at once when the failure came before the transaction lookup, and skips rollback when
	 * no transaction is active. Rollback errors are only logged, so the caller's original
	 * exception is the one rethrown.
	 */
	private void rollbackQuietly(UserTransaction t) {
		if (t == null) {
			return;
		}
		try {
			if (t.getStatus() != Status.STATUS_NO_TRANSACTION) {
				t.rollback();
			}
		} catch (Exception e) {
			_logger.debug("Rollback异常:" + e.getMessage());
		}
	}

	public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext) {
		this.messageDrivenContext = messageDrivenContext;
	}
}
