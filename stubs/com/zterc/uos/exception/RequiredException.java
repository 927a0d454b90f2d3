package com.zterc.uos.exception;

import com.zterc.uos.UOSException;

/**
 * Stand-in for the framework class com.zterc.uos.exception.RequiredException: a required
 * value is missing; the message names it.
 */
public class RequiredException extends UOSException {

	public RequiredException(String message) {
		super(new CommonError("RequiredException"), message);
	}
}
