package com.zterc.uos;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.UOSError: an error code with its message and its
 * resolution text. A subclass fills message and resolve from its own bundle in initialize(code),
 * which the constructor calls.
 */
public class UOSError implements Serializable {

	private String errorCode;

	private String errorMessage;

	private String errorResolve;

	public UOSError(String errorCode) {
		this.errorCode = errorCode;
		this.errorMessage = errorCode;
		this.errorResolve = "";
		initialize(errorCode);
	}

	/**
	 * Looks up message and resolution for the code; the subclasses override it.
	 */
	public void initialize(String errorCode) {
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorResolve() {
		return errorResolve;
	}

	public void setErrorResolve(String errorResolve) {
		this.errorResolve = errorResolve;
	}

	public String toString() {
		return errorCode + ": " + errorMessage;
	}
}
