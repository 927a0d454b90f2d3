package com.zterc.uos.exception;

import com.zterc.uos.UOSException;

/**
 * Stand-in for the framework class com.zterc.uos.exception.TooLongException.
 */
public class TooLongException extends UOSException {

	public TooLongException(String message) {
		super(new CommonError("TooLongException"), message);
	}
}
