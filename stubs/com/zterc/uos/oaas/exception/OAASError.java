package com.zterc.uos.oaas.exception;

import com.zterc.uos.UOSError;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.exception.OAASError: an error of the
 * organisation/staff services; the code is its own message.
 */
public class OAASError extends UOSError {

	public OAASError(String errorCode) {
		super(errorCode);
	}
}
