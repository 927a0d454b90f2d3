package com.zterc.uos.exception;

import com.zterc.uos.UOSException;

/**
 * Stand-in for the framework class com.zterc.uos.exception.UOSServiceException: a call of a
 * framework service (the system log, say) failed.
 */
public class UOSServiceException extends UOSException {

	public UOSServiceException(String message) {
		super(new CommonError("UOSServiceException"), message);
	}
}
