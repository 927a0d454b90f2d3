package com.zterc.uos.helpers;

/**
 * Stand-in for the framework class com.zterc.uos.helpers.DAOSysException: a failure inside a DAO.
 */
public class DAOSysException extends RuntimeException {

	public DAOSysException(String message) {
		super(message);
	}
}
