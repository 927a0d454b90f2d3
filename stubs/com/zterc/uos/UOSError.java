package com.zterc.uos;

import java.io.Serializable;
import java.util.MissingResourceException;

/**
 * Stand-in for the framework class com.zterc.uos.UOSError: an error code with its message and its
 * resolution text. A subclass fills message and resolve from its own bundle in initialize(code),
 * which the constructor calls; a code with no bundle entry (a free text) keeps the text as its message.
 */
public class UOSError implements Serializable {

	private String errorCode;

	private String errorMessage;

	private String errorResolve;

	public UOSError(String errorCode) {
		this.errorCode = errorCode;
		this.errorMessage = errorCode;
		this.errorResolve = "";
		try {
			initialize(errorCode);
		} catch (MissingResourceException e) {
			// no entry for this code: the text stays the message
		}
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
