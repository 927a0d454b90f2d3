package com.zterc.uos.runtime;

import java.sql.SQLException;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import com.zterc.uos.helpers.DAOUtils;

/**
 * Stand-in for the application server's UserTransaction, bound in the naming service by the host:
 * keeps the state of the transaction of each thread (begin, commit, rollback, rollback only) as the
 * JTA contract gives it. Its resource is the database: between begin and commit or rollback the
 * DAOs of the thread share one connection (DAOUtils), which commits or rolls back with it.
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
		if (status() != Status.STATUS_NO_TRANSACTION) {
			STATUS.remove();
			try {
				DAOUtils.endTransaction(false);
			} catch (SQLException e) {
				// the connection is closed all the same
			}
		}
	}

	public void begin() throws NotSupportedException, SystemException {
		if (status() != Status.STATUS_NO_TRANSACTION) {
			throw new NotSupportedException("a transaction is already active on this thread");
		}
		STATUS.set(new Integer(Status.STATUS_ACTIVE));
		DAOUtils.beginTransaction();
	}

	public void commit() throws RollbackException, SystemException {
		int status = status();
		if (status == Status.STATUS_NO_TRANSACTION) {
			throw new IllegalStateException("no transaction on this thread");
		}
		STATUS.remove();
		try {
			DAOUtils.endTransaction(status != Status.STATUS_MARKED_ROLLBACK);
		} catch (SQLException e) {
			throw new SystemException(e.toString());
		}
		if (status == Status.STATUS_MARKED_ROLLBACK) {
			throw new RollbackException("the transaction was marked for rollback");
		}
	}

	public void rollback() throws SystemException {
		if (status() == Status.STATUS_NO_TRANSACTION) {
			throw new IllegalStateException("no transaction on this thread");
		}
		STATUS.remove();
		try {
			DAOUtils.endTransaction(false);
		} catch (SQLException e) {
			throw new SystemException(e.toString());
		}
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

	/**
	 * The timeout is ignored in this stub and a transaction never ends by time, unlike JTA, where
	 * this sets the timeout of transactions the thread begins afterwards.
	 */
	public void setTransactionTimeout(int seconds) throws SystemException {
	}
}
