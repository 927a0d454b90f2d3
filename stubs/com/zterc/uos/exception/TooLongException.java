package com.zterc.uos.exception;

import com.zterc.uos.UOSException;

/**
 * Stand-in for the framework class com.zterc.uos.exception.TooLongException: a value is
 * longer than its column allows; the message names it.
 */
public class TooLongException extends UOSException {

	public TooLongException(String message) {
		super(new CommonError("TooLongException"), message);
	}
}
