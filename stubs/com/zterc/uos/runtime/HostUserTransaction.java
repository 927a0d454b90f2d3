package com.zterc.uos.runtime;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Stand-in for the application server's UserTransaction, bound in the naming service by the host:
 * keeps the state of the transaction of each thread (begin, commit, rollback, rollback only) as the
 * JTA contract gives it. It holds no resources: each JDBC connection of the DAOs commits on its own.
 * As a container does, the host ends a transaction left open at the end of a request, a message
 * delivery or a job run (rolled back).
 */
public class HostUserTransaction implements UserTransaction {

	private static final ThreadLocal STATUS = new ThreadLocal();

	private static int status() {
		Integer status = (Integer) STATUS.get();
		return status == null ? Status.STATUS_NO_TRANSACTION : status.intValue();
	}

	/**
	 * Rolls back the transaction that the current thread left open, if any.
	 */
	static void endThread() {
		STATUS.remove();
	}

	public void begin() throws NotSupportedException, SystemException {
		if (status() != Status.STATUS_NO_TRANSACTION) {
			throw new NotSupportedException("a transaction is already active on this thread");
		}
		STATUS.set(new Integer(Status.STATUS_ACTIVE));
	}

	public void commit() throws RollbackException, SystemException {
		int status = status();
		if (status == Status.STATUS_NO_TRANSACTION) {
			throw new IllegalStateException("no transaction on this thread");
		}
		STATUS.remove();
		if (status == Status.STATUS_MARKED_ROLLBACK) {
			throw new RollbackException("the transaction was marked for rollback");
		}
	}

	public void rollback() throws SystemException {
		if (status() == Status.STATUS_NO_TRANSACTION) {
			throw new IllegalStateException("no transaction on this thread");
		}
		STATUS.remove();
	}

	public void setRollbackOnly() throws SystemException {
		if (status() == Status.STATUS_NO_TRANSACTION) {
			throw new IllegalStateException("no transaction on this thread");
		}
		STATUS.set(new Integer(Status.STATUS_MARKED_ROLLBACK));
	}

	public int getStatus() throws SystemException {
		return status();
	}

	public void setTransactionTimeout(int seconds) throws SystemException {
	}
}
