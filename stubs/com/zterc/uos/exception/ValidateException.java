package com.zterc.uos.exception;

import com.zterc.uos.UOSException;

/**
 * Stand-in for the framework class com.zterc.uos.exception.ValidateException: a value
 * failed a check of the business rules.
 */
public class ValidateException extends UOSException {

	public ValidateException(String message) {
		super(new CommonError("ValidateException"), message);
	}
}
