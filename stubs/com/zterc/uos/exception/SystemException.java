package com.zterc.uos.exception;

import com.zterc.uos.UOSException;

/**
 * Stand-in for the framework class com.zterc.uos.exception.SystemException: a technical failure
 * (database, naming, I/O) wrapped for the business caller.
 */
public class SystemException extends UOSException {

	public SystemException(String message) {
		super(new CommonError("SystemException"), message);
	}

	public SystemException(Throwable cause) {
		super(new CommonError("SystemException"), cause);
	}
}
