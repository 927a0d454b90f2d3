package com.zterc.uos.runtime;

import java.security.Identity;
import java.security.Principal;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.MessageDrivenContext;
import javax.ejb.TimerService;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Stand-in for the EJB container's MessageDrivenContext, which the host hands to a message-driven
 * bean (setMessageDrivenContext) before ejbCreate: the bean's transaction is the host's
 * UserTransaction and lookup goes to the host's naming service. A message-driven bean has no home,
 * no caller and here no timer service: those calls throw IllegalStateException, as the container's.
 */
public class HostMessageDrivenContext implements MessageDrivenContext {

	private final UserTransaction userTransaction;

	public HostMessageDrivenContext(UserTransaction userTransaction) {
		this.userTransaction = userTransaction;
	}

	public UserTransaction getUserTransaction() {
		return userTransaction;
	}

	public void setRollbackOnly() {
		try {
			userTransaction.setRollbackOnly();
		} catch (SystemException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public boolean getRollbackOnly() {
		try {
			return userTransaction.getStatus() == Status.STATUS_MARKED_ROLLBACK;
		} catch (SystemException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public Object lookup(String name) {
		try {
			return new InitialContext().lookup(name);
		} catch (NamingException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public Properties getEnvironment() {
		return new Properties();
	}

	public EJBHome getEJBHome() {
		throw new IllegalStateException("a message-driven bean has no home");
	}

	public EJBLocalHome getEJBLocalHome() {
		throw new IllegalStateException("a message-driven bean has no home");
	}

	public Identity getCallerIdentity() {
		throw new IllegalStateException("a message-driven bean has no caller");
	}

	public Principal getCallerPrincipal() {
		throw new IllegalStateException("a message-driven bean has no caller");
	}

	public boolean isCallerInRole(Identity role) {
		throw new IllegalStateException("a message-driven bean has no caller");
	}

	public boolean isCallerInRole(String roleName) {
		throw new IllegalStateException("a message-driven bean has no caller");
	}

	/**
	 * This stub always throws, where an EJB 2.1 or later container gives a message-driven bean its
	 * TimerService.
	 */
	public TimerService getTimerService() {
		throw new IllegalStateException("no timer service");
	}
}
