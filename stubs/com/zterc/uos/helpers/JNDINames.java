package com.zterc.uos.helpers;

/**
 * Stand-in for the framework class com.zterc.uos.helpers.JNDINames: the JNDI names under which the
 * application server binds the resources the code looks up.
 */
public class JNDINames {

	/** The UserTransaction in the component's name space. */
	public static final String USERTRANSACTION_COMP_NAME = "java:comp/UserTransaction";

	/** The UserTransaction in the global name space. */
	public static final String USERTRANSACTION_JNDI_NAME = "javax.transaction.UserTransaction";

	/** The connection factory of the application's own queues (jms/iomorder/Queue). */
	public static final String QUEUE_CONNECTION_FACTORY = "jms/iomorder/QueueConnectionFactory";
}
