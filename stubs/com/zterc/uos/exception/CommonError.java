package com.zterc.uos.exception;

import com.zterc.uos.UOSError;

/**
 * Stand-in for the framework class com.zterc.uos.exception.CommonError: an error whose code is its
 * own message (the callers pass a plain text or a code with no bundle behind it).
 */
public class CommonError extends UOSError {

	public CommonError(String errorCode) {
		super(errorCode);
	}
}
