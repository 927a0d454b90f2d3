package com.zterc.uos.exception;

import com.zterc.uos.UOSException;

/**
 * Stand-in for the framework class com.zterc.uos.exception.UOSServiceException.
 */
public class UOSServiceException extends UOSException {

	public UOSServiceException(String message) {
		super(new CommonError("UOSServiceException"), message);
	}
}
