package com.zterc.uos.oaas.exception;

import com.zterc.uos.UOSException;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.exception.OAASException: a failure of the
 * organisation/staff services.
 */
public class OAASException extends UOSException {

	public OAASException(String message) {
		super(new OAASError("OAASException"), message);
	}

	public OAASException(OAASError error, String detail) {
		super(error, detail);
	}

	public OAASException(OAASError error, Throwable cause) {
		super(error, cause);
	}
}
