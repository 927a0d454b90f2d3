package com.zterc.uos.exception;

import com.zterc.uos.UOSException;

/**
 * Stand-in for the framework class com.zterc.uos.exception.ValidateException.
 */
public class ValidateException extends UOSException {

	public ValidateException(String message) {
		super(new CommonError("ValidateException"), message);
	}
}
