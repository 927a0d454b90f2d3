package com.zterc.uos.runtime;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.service.parameter.ParameterRepository;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.ejb.MessageDrivenBean;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.log4j.Logger;

/**
 * Stand-in for the application server that hosts the webapp: what the server would give the code,
 * started with the webapp and stopped with it.
 * <ul>
 * <li>the naming service (HostNamingContext) with the UserTransaction (HostUserTransaction) bound
 * under JNDINames.USERTRANSACTION_JNDI_NAME and USERTRANSACTION_COMP_NAME, the queue connection
 * factory under JNDINames.QUEUE_CONNECTION_FACTORY and the names of runtime.jms_queue_factories,
 * and the queues of runtime.jms_queues;</li>
 * <li>the JMS provider: an embedded ActiveMQ broker (vm:// transport, no persistence) holding those
 * queues;</li>
 * <li>the EJB container's part for message-driven beans: each bean of runtime.jms_mdbs
 * ("class@queue name", comma separated) gets its context and ejbCreate, then listens to its queue;
 * </li>
 * <li>the timer service: each job of runtime.scheduler_jobs ("class.method:seconds", comma
 * separated) runs on a new instance of its class every so many seconds;</li>
 * <li>the database: one connection is opened at start, so the schema is in place before the first
 * call.</li>
 * </ul>
 * As a container, it rolls back a UserTransaction that a request, a message delivery or a job run
 * leaves open.
 */
public class HostListener implements ServletContextListener, ServletRequestListener {

	private static Logger logger = Logger.getLogger(HostListener.class);

	private static final String BROKER_NAME = "iom";

	private static final String DEFAULT_QUEUES = "jms/iomorder/Queue,jms/uosflow/Queue,jms/pfintf/queue";

	private static final String DEFAULT_QUEUE_FACTORIES = "jms/uosflow/QueueConnectionFactory";

	private static final String DEFAULT_MDBS = "com.welvitor.iom.datacommon.WorkOrderMDBBean@jms/iomorder/Queue";

	private static final String DEFAULT_JOBS = "com.welvitor.iom.jobschedule.AutoWorkOrderExecuteJob.execute:60,"
			+ "com.welvitor.iom.jobschedule.AutoOrderExecuteJob.execute:300,"
			+ "com.welvitor.iom.jobschedule.AutoOrderExecuteJob.sendErrMsg:300";

	private BrokerService broker;

	private List connections = new ArrayList();

	private List beans = new ArrayList();

	private ScheduledExecutorService scheduler;

	public void contextInitialized(ServletContextEvent event) {
		try {
			start();
		} catch (Exception e) {
			logger.error("the host did not start", e);
			throw new IllegalStateException("the host did not start: " + e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		if (scheduler != null) {
			scheduler.shutdownNow();
		}
		for (int i = 0; i < connections.size(); i++) {
			try {
				((QueueConnection) connections.get(i)).close();
			} catch (Exception e) {
				logger.warn("closing a JMS connection: " + e);
			}
		}
		for (int i = 0; i < beans.size(); i++) {
			((MessageDrivenBean) beans.get(i)).ejbRemove();
		}
		if (broker != null) {
			try {
				broker.stop();
				broker.waitUntilStopped();
			} catch (Exception e) {
				logger.warn("stopping the broker: " + e);
			}
		}
	}

	public void requestInitialized(ServletRequestEvent event) {
	}

	public void requestDestroyed(ServletRequestEvent event) {
		HostUserTransaction.endThread();
	}

	private void start() throws Exception {
		HostNamingContext.install();
		Context context = new InitialContext();
		HostUserTransaction userTransaction = new HostUserTransaction();
		context.rebind(JNDINames.USERTRANSACTION_JNDI_NAME, userTransaction);
		context.rebind(JNDINames.USERTRANSACTION_COMP_NAME, userTransaction);

		broker = new BrokerService();
		broker.setBrokerName(BROKER_NAME);
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setUseShutdownHook(false);
		broker.setDataDirectoryFile(new File(System.getProperty("java.io.tmpdir"), "iom-activemq"));
		broker.start();
		broker.waitUntilStarted();

		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://" + BROKER_NAME + "?create=false");
		factory.setTrustedPackages(new ArrayList(Arrays.asList(new String[] { "com.welvitor", "com.zterc",
				"java.lang", "java.util", "java.math", "java.sql" })));
		context.rebind(JNDINames.QUEUE_CONNECTION_FACTORY, factory);
		String[] factoryNames = list(setting("runtime.jms_queue_factories", DEFAULT_QUEUE_FACTORIES));
		for (int i = 0; i < factoryNames.length; i++) {
			context.rebind(factoryNames[i], factory);
		}
		String[] queueNames = list(setting("runtime.jms_queues", DEFAULT_QUEUES));
		for (int i = 0; i < queueNames.length; i++) {
			context.rebind(queueNames[i], new ActiveMQQueue(queueNames[i]));
		}

		Connection connection = DAOUtils.getConnection();
		connection.close();

		String[] mdbs = list(setting("runtime.jms_mdbs", DEFAULT_MDBS));
		for (int i = 0; i < mdbs.length; i++) {
			int at = mdbs[i].indexOf('@');
			startBean(factory, mdbs[i].substring(0, at).trim(),
					(Queue) context.lookup(mdbs[i].substring(at + 1).trim()), userTransaction);
		}

		String[] jobs = list(setting("runtime.scheduler_jobs", DEFAULT_JOBS));
		if (jobs.length > 0) {
			scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, "iom-jobs");
					thread.setDaemon(true);
					return thread;
				}
			});
		}
		for (int i = 0; i < jobs.length; i++) {
			int colon = jobs[i].lastIndexOf(':');
			String target = jobs[i].substring(0, colon).trim();
			long seconds = Long.parseLong(jobs[i].substring(colon + 1).trim());
			int dot = target.lastIndexOf('.');
			scheduler.scheduleWithFixedDelay(job(target.substring(0, dot), target.substring(dot + 1)),
					seconds, seconds, TimeUnit.SECONDS);
		}
		logger.info("host started: broker vm://" + BROKER_NAME + ", queues " + Arrays.asList(queueNames)
				+ ", message-driven beans " + Arrays.asList(mdbs) + ", jobs " + Arrays.asList(jobs));
	}

	/**
	 * Makes the bean, gives it its context and ejbCreate, and sets it as the listener of the queue.
	 */
	private void startBean(ActiveMQConnectionFactory factory, String className, Queue queue,
			HostUserTransaction userTransaction) throws Exception {
		final ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Object bean = Class.forName(className, true, loader).newInstance();
		((MessageDrivenBean) bean).setMessageDrivenContext(new HostMessageDrivenContext(userTransaction));
		bean.getClass().getMethod("ejbCreate", new Class[0]).invoke(bean, new Object[0]);
		beans.add(bean);
		final MessageListener listener = (MessageListener) bean;
		QueueConnection connection = factory.createQueueConnection();
		connections.add(connection);
		// One bean instance with one session per queue, so the messages of a queue are handled one
		// at a time, where an EJB container can run several pooled instances of the bean at once.
		QueueSession session = connection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
		session.createReceiver(queue).setMessageListener(new MessageListener() {
			public void onMessage(Message message) {
				Thread thread = Thread.currentThread();
				ClassLoader previous = thread.getContextClassLoader();
				thread.setContextClassLoader(loader);
				try {
					listener.onMessage(message);
				} finally {
					HostUserTransaction.endThread();
					thread.setContextClassLoader(previous);
				}
			}
		});
		connection.start();
	}

	/**
	 * One run of a job: the method, without arguments, on a new instance of the class.
	 */
	private Runnable job(final String className, final String methodName) {
		return new Runnable() {
			public void run() {
				try {
					Class jobClass = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
					Method method = jobClass.getMethod(methodName, new Class[0]);
					method.invoke(jobClass.newInstance(), new Object[0]);
				} catch (Throwable t) {
					logger.error("job " + className + "." + methodName + " failed", t);
				} finally {
					HostUserTransaction.endThread();
				}
			}
		};
	}

	private static String setting(String name, String defaultValue) {
		ParameterDTO parameter = ParameterRepository.getInstance().getParameter(name);
		return parameter == null || parameter.getValue() == null ? defaultValue : parameter.getValue();
	}

	private static String[] list(String value) {
		List items = new ArrayList();
		String[] parts = value.split(",");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].trim().length() > 0) {
				items.add(parts[i].trim());
			}
		}
		return (String[]) items.toArray(new String[items.size()]);
	}
}
